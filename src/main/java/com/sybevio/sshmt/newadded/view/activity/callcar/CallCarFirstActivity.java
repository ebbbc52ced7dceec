/*
 * Collects a rider's name, phone and gender for calling a car and hands them back to the calling
 * screen as a CallcarUser result. The intent extra "code" picks the mode: 1 prefills the whole
 * form from a passed "userinfo" object, while any other value (default 2) prefills only the phone
 * from the logged-in session. Both text fields report edits to updateComfirmButtonStatus, which
 * keeps the continue button disabled while either field is blank. clickContinueCallCar checks the
 * phone format, fills the CallcarUser and finishes with RESULT_OK.
 */
package com.sybevio.sshmt.newadded.view.activity.callcar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.newadded.Utils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.EditTextPlus;
import com.sybevio.sshmt.ui.activity.callcar.entiry.CallcarUser;

/**
 * 首次叫车-打车
 */
public class CallCarFirstActivity extends BaseActivity {

    NaviBarBuilder navigationBarView;

    @Bind(R.id.navi_container)
    FrameLayout navi_container;

    @Bind(R.id.edit_plus_name)
    EditTextPlus edit_plus_name;

    @Bind(R.id.edit_plus_mobile)
    EditTextPlus edit_plus_mobile;

    @Bind(R.id.btn_continue_callcar)
    Button btn_continue_callcar;

    @Bind(R.id.activity_main_tooltipRelativeLayout)
    ToolTipRelativeLayout activity_main_tooltipRelativeLayout;

    @Bind(R.id.radio_btn_sir)
    RadioButton radio_btn_sir;

    @Bind(R.id.radio_btn_lady)
    RadioButton radio_btn_lady;
    /**
     * 1 编辑 2 新建
     */
    int code;

    /**
     * 提示
     */
    private com.nhaarman.supertooltips.ToolTip toolTip;
    /**
     * bundle中用户创建简单信息
     */

    CallcarUser callcarUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_call_car_commit);

        ButterKnife.bind(this);

        // A missing extra falls back to 2, so the screen opens in the new-user mode.
        code = getIntent().getIntExtra("code", 2);
        String title;
        String tips;
        if (code == 1) {
            title = "修改信息";
            tips = "修改成功后，下次招车即生效";
            callcarUser = (CallcarUser) getIntent().getSerializableExtra("userinfo");
            if (callcarUser != null) {
                edit_plus_name.setText(callcarUser.getUsername());
                edit_plus_mobile.setText(callcarUser.getPhone());
                // Gender 0 checks the sir button and any other stored value checks the lady
                // button, matching how clickContinueCallCar writes it back.
                if (callcarUser.getGender() == 0) {
                    radio_btn_sir.setChecked(true);
                } else {
                    radio_btn_lady.setChecked(true);
                }
            }
        } else {
            title = "首次叫车";
            tips = "司机会通过此信息与您联系";
            // Prefill happens only when the session has auth data and its mobile number is not the
            // empty string.
            if (UserSession.getInstance().getUserAuth() != null && !"".equals(UserSession.getInstance().getUserAuth().getMobilenum())) {
                String userPhone = UserSession.getInstance().getUserAuth().getMobilenum();
                edit_plus_mobile.setText(userPhone);
            }
        }


        //initTitle navigationBarView
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText(title);
        navi_container.addView(navigationBarView.build());
        // Going back finishes without calling setResult, so the caller receives RESULT_CANCELED
        // and no user info.
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //used for tooltip
        toolTip = new com.nhaarman.supertooltips.ToolTip()
                .withText(tips)
                .withTextColor(Color.BLACK)
                .withAnimationType(com.nhaarman.supertooltips.ToolTip.AnimationType.FROM_TOP);

        edit_plus_name.setCallBack(new EditTextPlus.TextChangedCallBack() {
            @Override
            public void afterChanged() {
                updateComfirmButtonStatus();
            }
        });
        edit_plus_mobile.setCallBack(new EditTextPlus.TextChangedCallBack() {
            @Override
            public void afterChanged() {
                updateComfirmButtonStatus();
            }
        });

        // With a length filter of 1, the name field accepts at most one character.
        InputFilter[] filters = {new InputFilter.LengthFilter(1)};
        edit_plus_name.getEditText().setFilters(filters);
        edit_plus_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        // Runs once by hand so the button already matches any prefilled text before the user edits
        // anything.
        updateComfirmButtonStatus();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Placed in onStart rather than onCreate, so the tip is shown next to the name field every
        // time the activity becomes visible again.
        activity_main_tooltipRelativeLayout.showToolTipForView(toolTip, edit_plus_name);
    }

    /**
     * Sets the text in both branches; disabled uses the flat disabled colour as background,
     * enabled uses the login button drawable.
     */
    private void enableComfirmButton(Button bt, boolean enable, String text) {
        if (!enable) {
            bt.setEnabled(false);
            bt.setBackgroundResource(R.color.color_button_disable);
            bt.setText(text);
        } else {
            bt.setText(text);
            bt.setEnabled(true);
            bt.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }

    /**
     * Checks the mobile field first and then the name, both after trimming; for example, mobile
     * "13800000000" with name "  " trims to an empty name and keeps the button disabled.
     */
    private void updateComfirmButtonStatus() {
        if (edit_plus_mobile.getText().trim().equals("")) {
            enableComfirmButton(btn_continue_callcar, false, "继续叫车");
        } else if (edit_plus_name.getText().trim().equals("")) {
            enableComfirmButton(btn_continue_callcar, false, "继续叫车");
        } else {
            enableComfirmButton(btn_continue_callcar, true, "继续叫车");
        }
    }

    @OnClick(R.id.btn_continue_callcar)
    public void clickContinueCallCar() {

        // Phone format is checked only here, not while typing; a bad number shows a tooltip and
        // leaves the activity open with the form intact.
        if (!Utils.isPhoneNumberRight(edit_plus_mobile.getText())) {
            edit_plus_mobile.showTooltip("手机号码格式不正确");
            return;
        }

        Intent i = new Intent();
        // In edit mode the passed object is updated in place; in new mode, or if no object was
        // passed, a fresh one is created.
        if (callcarUser == null) {
            callcarUser = new CallcarUser();
        }
        // Writes 0 for sir and 1 otherwise, which includes the case where neither radio button is
        // checked.
        if (radio_btn_sir.isChecked()) {
            callcarUser.setGender(0);
        } else {
            callcarUser.setGender(1);
        }
        callcarUser.setPhone(edit_plus_mobile.getText());
        callcarUser.setUsername(edit_plus_name.getText());
        i.putExtra("userinfo", callcarUser);
        // The caller reads the result from the "userinfo" extra, the same key used to pass data in
        // for editing.
        setResult(RESULT_OK, i);
        finish();
    }

}
