package com.sybevio.sshmt.newadded.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Test host for the profile tab until NewMainActivity lands: holds FragmentProfile, and its tab
 * button "我的" enters the fragment as the main screen's bottom bar does.
 */
public class ProfileHostActivity extends FragmentActivity {

    FragmentProfile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button tab = new Button(this);
        tab.setText("我的");
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profile.enterFragment();
            }
        });
        root.addView(tab);
        setContentView(root);
        profile = new FragmentProfile();
        getSupportFragmentManager().beginTransaction().add(content.getId(), profile).commitNow();
    }
}
