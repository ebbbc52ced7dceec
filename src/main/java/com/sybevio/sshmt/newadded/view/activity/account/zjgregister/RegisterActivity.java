/*
 * Lets the user sign up for a 12345 account by phone number or by citizen card, using two text
 * tabs that switch between two support fragments in R.id.layout_register_fragment. Each tab click
 * recolors the tabs through selectTab and then swaps in a new fragment with replace, so the
 * container holds one fragment at a time. On recreation the fragment manager restores the fragment
 * that was showing, and onCreate only recolors the tabs to match it.
 */
package com.sybevio.sshmt.newadded.view.activity.account.zjgregister;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.fragment.register.FragmentCitizenCardRegister;
import com.sybevio.sshmt.newadded.view.fragment.register.ZJGFragmentCommonRegister;

/**
 * 注册12345账户：两种注册方式（手机号注册 ZJGFragmentCommonRegister、市民卡注册
 * FragmentCitizenCardRegister）以标签切换，默认显示手机号注册。
 * 两个 Fragment 是 support 包的 Fragment，所以这里继承 FragmentActivity。
 */
public class RegisterActivity extends FragmentActivity {

    NaviBarBuilder navigationBarView;
    TextView text_register_by_phone;
    TextView text_register_by_citizen_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zjg_register);
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView().buildImg(R.drawable.navi_back)
                .buildCenterView().buildTitleText("注册12345账户");
        ((FrameLayout) findViewById(R.id.navi_container)).addView(navigationBarView.build());
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both tabs must be found before the listeners are set and before the first
        // showCommonRegister, which recolors them.
        text_register_by_phone = (TextView) findViewById(R.id.text_register_by_phone);
        text_register_by_citizen_card = (TextView) findViewById(R.id.text_register_by_citizen_card);
        text_register_by_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommonRegister();
            }
        });
        text_register_by_citizen_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCitizenCardRegister();
            }
        });
        // 重建时 FragmentManager 会自己恢复当前的 Fragment
        if (savedInstanceState == null) {
            showCommonRegister();
        } else if (getSupportFragmentManager().findFragmentById(R.id.layout_register_fragment)
                instanceof FragmentCitizenCardRegister) {
            // The restored fragment decides the highlight: the citizen card tab when it is a
            // FragmentCitizenCardRegister, and the phone tab for anything else, including an empty
            // container.
            selectTab(text_register_by_citizen_card, text_register_by_phone);
        } else {
            selectTab(text_register_by_phone, text_register_by_citizen_card);
        }
    }

    /**
     * 手机号注册
     */
    private void showCommonRegister() {
        selectTab(text_register_by_phone, text_register_by_citizen_card);
        // A new instance is built on every call, so tapping the phone tab again, even while it is
        // showing, replaces the current form with an empty one.
        showFragment(new ZJGFragmentCommonRegister());
    }

    /**
     * 市民卡注册
     */
    private void showCitizenCardRegister() {
        selectTab(text_register_by_citizen_card, text_register_by_phone);
        showFragment(new FragmentCitizenCardRegister());
    }

    private void selectTab(TextView selected, TextView other) {
        // Selection shows only as text color, and nothing stores which tab is active, which is why
        // onCreate works it out from the fragment instead.
        selected.setTextColor(getResources().getColor(R.color.button_color_normal));
        other.setTextColor(getResources().getColor(R.color.color_tab_unselected));
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever is in the container, and with no addToBackStack the back key
        // leaves the screen instead of returning to the other tab. commit is asynchronous, so the
        // new fragment appears only after this call returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_register_fragment, fragment)
                .commit();
    }
}
