/*
 * Hosts the profile tab as a two-page pager. Page 0 is the not-logged-in fragment and page 1 is
 * the logged-in fragment. enterFragment and leaveFragment pass through to both pages via
 * LoginFragmentCallback. enterFragment then checks the stored LoginStatus: if the user is logged
 * in, it shows page 1 and notifies the pages; if a login is in progress, it registers a
 * LoginController listener that forwards each result to the pages on the UI thread. The adapter,
 * the forwarding methods and onActivityResult all share lists, and the forwarding methods cast
 * every element to LoginFragmentCallback.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.controllers.LoginController;
import com.sybevio.sshmt.newadded.controllers.ProcessController;
import com.sybevio.sshmt.newadded.domain.UniformLoginManager;
import com.sybevio.sshmt.newadded.model.login.LoginStatus;
import com.sybevio.sshmt.newadded.view.viewcomponent.NoScrollableViewPager;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

import java.util.ArrayList;
import java.util.List;

public class FragmentProfile extends Fragment implements FragmentLifeCycle{
    /**
     * Filled once, on the first onCreateView. Later view recreations reuse the same two child
     * fragments, so index 0 and 1 keep their meaning.
     */
    final List<Fragment> lists = new ArrayList();
    @Bind(R.id.viewpager_profile)
    NoScrollableViewPager viewpager_profile;


    ViewPager.OnPageChangeListener onPageChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment5, container, false);

        ButterKnife.bind(this, view);
        if (lists.isEmpty()) {
        FragmentProfileNoLogined f1 = new FragmentProfileNoLogined();
        FragmentProfileLogined f2 = new FragmentProfileLogined();
        // Order matters: setCurrentItem(1) elsewhere means the logged-in page only because f2 is
        // added second.
        lists.add(f1);
        lists.add(f2);
        }

        // getItem hands back the stored instances rather than creating new ones, so the pager and
        // the forwarding methods act on the same fragments.
        viewpager_profile.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return lists.get(position);
            }

            @Override
            public int getCount() {
                return lists.size();
            }
        });

        // Every callback is empty; the listener is registered but does not react to page changes.
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewpager_profile.addOnPageChangeListener(onPageChangeListener);
        // With only two pages, this keeps both created, so the logged-in page's views exist while
        // page 0 is showing.
        viewpager_profile.setOffscreenPageLimit(2);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void enterFragment() {
        // Each page gets onEnter before the login check, so it hears that the tab is shown before
        // any onLogined or onLogining.
        for (Fragment fragment : lists
                ) {
            ((LoginFragmentCallback)fragment).onEnter();
        }

        initAutoLogin();
    }

    @Override
    public void leaveFragment() {
        for (Fragment fragment : lists
                ) {
            ((LoginFragmentCallback)fragment).onLeave();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to this fragment are handed to both pages whatever their requestCode,
        // and each page decides whether the result is its own.
        for (Fragment fragment : lists
                ) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    //自动登录的付加接口
    private void initAutoLogin() {
        //从本地获取，判断是否是自动登录
        if (LoginStatus.getStatus().isIsLogined()) {
            // Page 1 is shown first and the pages are notified afterwards, so the logged-in page
            // fills its fields while it is the visible one.
            viewpager_profile.setCurrentItem(1);
            onCallLogined();
        }
        else if (LoginStatus.getStatus().isIsLogining()) {
            //当前出于自动登录中，根据返回所得来反应，还是保持界面，即不必提示
            onCallLogining();
            // A new listener is added each time enterFragment finds a login in progress.
            LoginController.getInstance().addListeners(new ProcessController.ProcessListener() {
                @Override
                public void onSucess(int requestCode, Object result) {

                }

                @Override
                public void onSucess(Object result) {
                    //登录成功
                    Activity activity = getActivity();
                    // When the fragment has been detached, getActivity() is null and the result is
                    // dropped.
                    if (activity == null) {
                        return;
                    }
                    // The pager and page views are changed only inside runOnUiThread, so the
                    // thread the controller calls back on does not matter.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewpager_profile.setCurrentItem(1);
                            onCallLogined();
                        }
                    });
                }

                @Override
                public void onFailed(String message) {
                    //自动登录失败的界面回调
                    BaiduMapApplication.getInstance().showToastMessage("自动登录失败");
                    // After a failed auto login, one more attempt runs with the stored username
                    // and password, and its callbacks are all empty. The dialog is built on the
                    // main thread.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    UniformLoginManager.requestAutoLogin(new UniformLoginManager.LoginedCallBack() {
                        @Override
                        public void notLoginingTip() {

                        }

                        @Override
                        public void isLogined() {

                        }

                        @Override
                        public void isNotLogined() {

                        }
                    }, activity, LoginStatus.getStatus().getUsername(), LoginStatus.getStatus().getPassword());
                        }
                    });
                }

                @Override
                public void onFinally() {
                    // The end of the login attempt reaches the pages as onFinally, with the same
                    // detached check.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCallFinally();
                        }
                    });
                }

                @Override
                public void onProgress() {
                    // Progress reports put the pages back into their logging-in state.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCallLogining();
                        }
                    });
                }
            });
        }
    }


    /**
     * The contract every element of lists must meet. onLogining, onLogined and onFinally follow
     * the login progress; onEnter and onLeave follow the tab's enterFragment and leaveFragment.
     */
    public interface LoginFragmentCallback {
        void onLogining();
        void onLogined();
        void onFinally();
        void onEnter();
        void onLeave();
    }

    /**
     * Each onCall method forwards its event in list order, page 0 then page 1; the listener in
     * initAutoLogin calls them inside runOnUiThread.
     */
    public void onCallLogining() {
        for (Fragment fragment:
                lists) {
            ((LoginFragmentCallback)fragment).onLogining();
        }
    }

    public void onCallLogined() {
        for (Fragment fragment:
                lists) {
            ((LoginFragmentCallback)fragment).onLogined();
        }
    }

    public void onCallFinally() {
        for (Fragment fragment:
                lists) {
            ((LoginFragmentCallback)fragment).onFinally();
        }
    }

}
