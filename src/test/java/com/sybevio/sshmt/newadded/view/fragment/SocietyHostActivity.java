package com.sybevio.sshmt.newadded.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Test host for the society tab, which no screen of the app hosts (NewMainActivity has four tabs without it):
 * holds FragmentSociety and enters it as a tab bar would.
 */
public class SocietyHostActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        FragmentSociety society = new FragmentSociety();
        getSupportFragmentManager().beginTransaction().add(content.getId(), society).commitNow();
        society.enterFragment();
    }
}
