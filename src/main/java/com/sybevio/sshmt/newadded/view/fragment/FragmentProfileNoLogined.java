/*
 * Profile tab shown while the user is logged out: a login/register button and an about entry.
 * Tapping login goes through UniformLoginManager, and on success it switches the parent
 * FragmentProfile's pager to page 1 and calls the parent's onCallLogined. The parent drives the
 * LoginFragmentCallback methods, which relabel the button and enable or disable it to match login
 * progress.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.UniformLoginManager;
import com.sybevio.sshmt.newadded.view.activity.protocol.AboutThisActivity;

public class FragmentProfileNoLogined extends Fragment implements FragmentProfile.LoginFragmentCallback{

    @Bind(R.id.btn_profile_login)
    Button btn_profile_login;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.layout_fragment_profile_no_logined, container,false);
        // The button field is null until this bind runs, so the callback methods below must not be
        // called before onCreateView.
        ButterKnife.bind(this,view);
        return view;
    }

    @OnClick(R.id.btn_profile_login)
    public void clickLogin(){
        UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
            @Override
            public void notLoginingTip() {

            }

            @Override
            public void isLogined() {
                ((FragmentProfile)getParentFragment()).viewpager_profile.setCurrentItem(1);
                ((FragmentProfile)getParentFragment()).onCallLogined();
            }

            @Override
            public void isNotLogined() {

            }
        },getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.view_about)
    public void clickViewAbout(){
        // Opens the about screen through the context, with the host activity as the Intent's
        // source.
        getContext().startActivity(new Intent(getActivity(), AboutThisActivity.class));
    }

    @Override
    public void onLogining(){
        // While login is in progress the button shows a progress label and is disabled so a second
        // request can't be started; onLogined and onFinally restore the original label and enable
        // it again.
        btn_profile_login.setText("自动登录中");
        btn_profile_login.setEnabled(false);
    }

    @Override
    public void onLogined() {
        btn_profile_login.setText("登录/注册");
        btn_profile_login.setEnabled(true);
    }

    @Override
    public void onFinally() {
        btn_profile_login.setText("登录/注册");
        btn_profile_login.setEnabled(true);
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onLeave() {

    }
}
