/*
 * Name editing screen. The field starts with the session name, clickDone checks the entry and
 * sends it to the server, and reportBackContent handles the reply. While a request is pending, the
 * navigation bar shows progress and the confirm button is disabled; both are reset when the
 * response arrives. On success the new name is written into the session user, which the account
 * screen reads again in its onResume.
 */
package com.sybevio.sshmt.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.newadded.domain.Request;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.utils.Contants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAccountSettingNameActivity extends com.sybevio.sshmt.newadded.view.activity.BaseActivity
        implements IContentReportor {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.user_name_input)
    EditTextPlus user_name_input;
    @Bind(R.id.btn_done)
    Button btn_done;

    NaviBarBuilder navigationBarView;
    private Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setting_name);
        // Binding must follow setContentView, because the generated binder looks up the three
        // annotated views in the inflated layout.
        ButterKnife.bind(this);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)  // 返回箭头
                .buildCenterView().buildTitleText("修改名字");         // 标题
        navi_container.addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The Request object is used only to run the shared response checks in reportBackContent.
        request = new Request(this);
        initData();
    }

    public void initData(){
        user_name_input.setText(UserSession.getInstance().getUserBasic().getName());
    }

    private void makeRequest(){
        // 封装数据
        RequestContentTemplate reqContent = new RequestContentTemplate();
        reqContent.setRequestTicket(true);
        // Sends the field's current text under the NAME body key with the login ticket; the reply
        // comes to reportBackContent because this activity is the reporter.
        reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.NAME.name(), user_name_input.getText());
        HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
                Contants.PROTOCOL_COMMAND.USER_UPDATE_NAME.getValue());
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this, this);
        httpAsyncTask.execute(httpRequestEntity);
    }

    @Override
    public void reportBackContent(ResponseContentTamplate responseContent) {
        // Progress and button state are reset before the result is checked, so a failed request
        // leaves the screen ready for another try.
        navigationBarView.dismissProgressBar();
        enableComfirmButton(true);
        HandleResult handleResult = request.processCommonContent(responseContent);
        if (handleResult.isFail()) {
            ViewUtils.showDialogMessage(this, "姓名修改失败");
        } else {
            BaiduMapApplication.getInstance().showToastMessage("姓名修改成功");
            // Updates the shared session name so other screens show it without a new request.
            UserSession.getInstance().getUserBasic().setName(user_name_input.getText());  // 修改全局姓名
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.btn_done)
    public void clickDone(){
        if(user_name_input.getText().equals("")){
            user_name_input.showTooltip("请输入姓名");
        }
        else{
            // Accepts only 2 to 4 characters from the basic CJK ideograph range. A two-character
            // Chinese name passes; a single character, five characters, or any Latin letter or
            // space fails.
            Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5]{2,4}$");
            Matcher matcher = pattern.matcher(user_name_input.getText());
            if(!matcher.matches()){
                user_name_input.showTooltip("仅限2~4个汉字");
            }
            else{
                navigationBarView.showProgressBar("正在修改");
                enableComfirmButton(false);
                makeRequest();
            }
        }
    }

    /**
     * 使能/禁止确认按钮
     * @param isEnable
     */
    private void enableComfirmButton(boolean isEnable) {
        // The background changes with the enabled state: the disabled colour while a request is
        // pending, the login-style drawable otherwise.
        if (isEnable == false) {
            btn_done.setEnabled(false);
            btn_done.setBackgroundResource(R.color.color_button_disable);
        } else {
            btn_done.setEnabled(true);
            btn_done.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }
}
