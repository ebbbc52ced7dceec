/*
 * Shows the logged-in profile page inside FragmentProfile's pager. onCreateView builds the title
 * bar and registers a listener on an AccountBindingQueryController that writes the bound accounts
 * into text_bind_state. When the parent forwards onLogined, the page fills in the name, phone and
 * a password-strength label from LoginStatus, then runs the binding query; its result is posted to
 * the UI thread. Click handlers open password editing, account binding and the about page. The
 * exit button clears the stored login after confirmation and moves the parent pager back to page
 * 0.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.AccountBindingQueryController;
import com.sybevio.sshmt.newadded.controllers.Controller;
import com.sybevio.sshmt.newadded.data.LoginStatusDataProvider;
import com.sybevio.sshmt.newadded.model.login.AccountBindingItem;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.model.login.LoginUserInfoItem;
import com.sybevio.sshmt.newadded.view.activity.account.bind.AccountBindActivity;
import com.sybevio.sshmt.newadded.view.activity.account.sshmtpassword.ForgetPasswordActivity;
import com.sybevio.sshmt.newadded.view.activity.protocol.AboutThisActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.PullScrollView;
import com.sybevio.sshmt.newadded.view.viewcomponent.SimpleMessageDialogPlus;
import com.sybevio.sshmt.utils.AlgorithmUtil;

import java.util.List;

public class FragmentProfileLogined extends Fragment implements FragmentProfile.LoginFragmentCallback, PullScrollView.OnTurnListener {
    NaviBarBuilder navigationBarView;
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    @Bind(R.id.text_bind_state)
    TextView text_bind_state;
    @Bind(R.id.text_goto_bind_mobile)
    TextView text_goto_bind_mobile;
    @Bind(R.id.text_goto_edit_psd)
    TextView text_goto_edit_psd;
    @Bind(R.id.text_name)
    TextView text_name;
    @Bind(R.id.text_phone)
    TextView text_phone;
    @Bind(R.id.text_psd_strenth)
    TextView text_psd_strenth;
    @Bind(R.id.view_exit)
    Button view_exit;


    /**
     * A new controller is created on each onCreateView, so the listener it holds writes into the
     * current view; onLogined executes it.
     */
    AccountBindingQueryController accountBindingQueryController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_profile_new, container, false);
        ButterKnife.bind(this, view);

        navigationBarView = new NaviBarBuilder(getContext());
        navigationBarView
                .buildCenterView()
                .buildTitleText("个人信息");
        navi_container.addView(navigationBarView.build());
        accountBindingQueryController = new AccountBindingQueryController();

        //设置查询控制器的回调，显示账号绑定状态
        accountBindingQueryController.addListeners(new Controller.Listener<AccountBindingItem>() {
            // This two-argument success callback is empty; the one-argument onSucess below renders
            // the result.
            @Override
            public void onSucess(int requestCode, AccountBindingItem result) {

            }

            @Override
            public void onSucess(final AccountBindingItem result) {
                FragmentActivity activity = getActivity();
                // Query results that arrive after the fragment has left its activity are dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder builder = new StringBuilder();
                        // Each bound entry adds its name, so every bound account is shown.
                        // The order of the data decides the order of the names.
                        List<AccountBindingItem.BodyEntity.DataEntity> dataEntities = result.getBody().getData();
                        for(AccountBindingItem.BodyEntity.DataEntity dataentity :
                                dataEntities) {
                            // Only the types citizenCard and wechat are matched, and only when
                            // bound; any other type adds nothing.
                            if (dataentity.getType().equals("citizenCard") && dataentity.isIsBind()) {
                                builder.append("张家港12345 ");
                                continue;
                            }
                            if (dataentity.getType().equals("wechat") && dataentity.isIsBind()) {
                                builder.append("微信 ");
                                continue;
                            }
                        }
                        // An empty builder means nothing matched. For example, data holding only
                        // an unbound wechat entry shows the fallback text, while a bound wechat
                        // entry shows its label followed by a space.
                        if (!builder.toString().equals("")) {
                            text_bind_state.setText(builder);
                        }
                        else {
                            text_bind_state.setText("无绑定");
                        }
                    }
                });

            }

            @Override
            public void onFailed(String message) {

            }

            @Override
            public void onFinally() {

            }
        });

        return view;
    }

    /**
     * This PullScrollView turn callback does nothing on this page.
     */
    @Override
    public void onTurn() {

    }

    @OnClick(R.id.text_goto_edit_psd)
    public void gotoEditPsd() {
        Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Unlike the other handlers, this starts the activity with the fragment's own startActivity
     * instead of going through getContext().
     */
    @OnClick(R.id.text_bind)
    public void clickToBindText() {
        startActivity(new Intent(getActivity(), AccountBindActivity.class));
    }


    /**
     * Enabled buttons get the login button background and disabled ones the disabled colour; the
     * text is set to message in both cases.
     */
    private void enableComfirmTextButton(TextView button,
                                         boolean isEnable, final String message) {
        if (!isEnable) {
            button.setEnabled(false);
            button.setBackgroundResource(R.color.color_button_disable);
            button.setText(message);
        } else {
            button.setText(message);
            button.setEnabled(true);
            button.setBackgroundResource(R.drawable.style_btn_bg_login);
        }
    }

    @OnClick(R.id.view_about)
    public void clickViewAbout(){
        getContext().startActivity(new Intent(getActivity(), AboutThisActivity.class));
    }

    @OnClick(R.id.view_exit)
    public void clickViewExit() {
        // The confirmation dialog appears only when LoginStatus says the user is logged in;
        // otherwise the click does nothing.
        if(LoginStatus.getStatus().isIsLogined()) {
            SimpleMessageDialogPlus.Builder dialogPlusBuilder = new SimpleMessageDialogPlus.Builder(getContext());
            dialogPlusBuilder.buildComfirmButtonText("退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The in-memory status is cleared before the stored login is removed. The
                    // parent pager then returns to page 0, the not-logged-in page, which requires
                    // the parent fragment to be a FragmentProfile.
                    LoginStatus.getStatus().clearStatus();
                    LoginStatusDataProvider.loginOut(getContext());
                    ((FragmentProfile)getParentFragment()).viewpager_profile.setCurrentItem(0);
                }
            })
                    .buildMessageText("您确定要退出登录?");
            dialogPlusBuilder.build().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Progress, end, enter and leave events need no change on this page, so these hooks are empty.
     */
    @Override
    public void onLogining() {
    }

    @Override
    public void onLogined() {
        // Reads the cached user info from LoginStatus; the page is updated only when the body code
        // is 1.
        LoginUserInfoItem loginUserInfoItem = LoginStatus.getStatus().getLoginUserInfoItem();

        if (loginUserInfoItem.getBody().getCode() == 1) {
            text_name.setText(loginUserInfoItem.getBody().getData().getFirstname());
            text_phone.setText(loginUserInfoItem.getBody().getData().getTelephone());
            // The strength is compared as text: 1 gives the low label, 2 the medium label, and any
            // other value, such as 3 or 0, the high label.
            String pwdStength = String.valueOf(AlgorithmUtil.getPwdStrength(LoginStatus.getStatus().getPassword()));
            if("1".equals(pwdStength)){
                text_psd_strenth.setText("低等强度");
            }else if("2".equals(pwdStength)){
                text_psd_strenth.setText("中等强度");
            }else {
                text_psd_strenth.setText("高等强度");
            }
            // Asks the shop which accounts are bound; the listener set in onCreateView shows them.
            accountBindingQueryController.execute(0);
        }
    }

    @Override
    public void onFinally() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {

    }
}
