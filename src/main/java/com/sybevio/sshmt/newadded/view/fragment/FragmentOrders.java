/*
 * Shows the orders screen. onCreateView inflates the layout, binds views and puts a navigation bar
 * with a centred title into navi_container; onViewCreated then sets fitsSystemWindows on a view
 * inside that bar. Four click handlers each open an order activity, but only after a login step.
 * The goods handler goes through UniformLoginManager.requestLogin and shows a toast when the user
 * is not logged in. The hospital, call-car and home-making handlers call UserLogin.autoLogin and
 * start their activity only on success.
 */
package com.sybevio.sshmt.newadded.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.domain.CallBack;
import com.sybevio.sshmt.newadded.domain.UniformLoginManager;
import com.sybevio.sshmt.newadded.domain.UserLogin;
import com.sybevio.sshmt.newadded.view.activity.callcar.CallCarOrderActivity;
import com.sybevio.sshmt.newadded.view.activity.hospital.OrderActivity;
import com.sybevio.sshmt.newadded.view.activity.housemaking.HouseMakingOrderActivity;
import com.sybevio.sshmt.newadded.view.activity.shop.order.OrderListActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;

public class FragmentOrders extends Fragment implements FragmentLifeCycle {
    /**
     * Created in onCreateView and read in onViewCreated, so it is set by the time the second
     * method runs in the fragment lifecycle.
     */
    NaviBarBuilder navigationBarView;
    @Bind(R.id.navi_container)
    FrameLayout navi_container;

    @Bind(R.id.view_hospital_order)
    View view_hospital_order;
    @Bind(R.id.view_callcar_order)
    View view_callcar_order;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_orders, container, false);
        // Binding must come before navi_container is used below, because the binder is what
        // assigns that field.
        ButterKnife.bind(this, view);
        navigationBarView = new NaviBarBuilder(getActivity());
        navigationBarView.buildCenterView()
                .buildTitleText("所有订单");
        // The bar is built only after its title is configured, and the resulting view becomes a
        // child of the bound container.
        navi_container.addView(navigationBarView.build());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated already runs on the main thread, so runOnUiThread runs the change at once
        // rather than queuing it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigationBarView.getWholeView().findViewById(R.id.view_set).setFitsSystemWindows(true);
            }
        });
    }

    @OnClick(R.id.view_good_order)
    public void clickViewGoodOrder() {
        // requestLogin picks the callback. notLoginingTip shows the login-required toast,
        // isLogined opens the goods order list, and isNotLogined does nothing.
        UniformLoginManager.requestLogin(new UniformLoginManager.LoginedCallBack() {
            @Override
            public void notLoginingTip() {
                BaiduMapApplication.getInstance().showToastMessage("需要登录才能继续操作哦！");
            }

            @Override
            public void isLogined() {
                // The intent takes the host activity as its source, and the activity is started
                // through getContext().
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                getContext().startActivity(intent);
            }

            @Override
            public void isNotLogined() {
            }
        }, getActivity());
    }

    @OnClick(R.id.view_homemaking_order)
    public void clickHomeMakingOrder(){
        // autoLogin reports through CallBack. Only onSucess opens HouseMakingOrderActivity; start
        // and error results leave the screen unchanged.
        UserLogin.getInstance().autoLogin(new CallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResult(String error_message) {

            }

            @Override
            public void onSucess() {
                Intent intent = new Intent(getActivity(), HouseMakingOrderActivity.class);
                getContext().startActivity(intent);
            }
        },getActivity());
    }

    @OnClick(R.id.view_hospital_order)
    public void clickHospitalOrder() {
        // This follows the same pattern as the home-making handler, but opens OrderActivity on
        // success.
        UserLogin.getInstance().autoLogin(new CallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResult(String error_message) {

            }

            @Override
            public void onSucess() {
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                getContext().startActivity(intent);
            }
        },getActivity());
    }

    @OnClick(R.id.view_callcar_order)
    public void clickCallCarOrder() {
        // This follows the same pattern again, but opens CallCarOrderActivity on success.
        UserLogin.getInstance().autoLogin(new CallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onErrorResult(String error_message) {

            }

            @Override
            public void onSucess() {
                Intent intent = new Intent(getActivity(), CallCarOrderActivity.class);
                getContext().startActivity(intent);
            }
        },getActivity());

    }

    /**
     * Both FragmentLifeCycle hooks are empty, so entering or leaving this tab changes nothing
     * here.
     */
    @Override
    public void enterFragment() {
    }

    @Override
    public void leaveFragment() {

    }
}
