/*
 * Shows the feedback screen with a custom navigation bar. The bar has a back image on the left and
 * a title in the centre. It is built into the bound navi_container, and tapping its left view
 * finishes the activity.
 */
package com.sybevio.sshmt.newadded.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;

/**
 * The unqualified BaseActivity resolves to this package, not to
 * com.sybevio.sshmt.ui.activity.BaseActivity.
 */
public class ShakeToReportBugActivity extends BaseActivity{
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laytou_shake_to_report_bug_new);
        ButterKnife.bind(this);
        // This must run after ButterKnife.bind, because navi_container is null until binding
        // assigns it.
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView.buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("问题反馈");
        navi_container.addView(navigationBarView.build());

        // getLeftView is used after build(), so the listener is attached to the view the bar
        // actually shows.
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShakeToReportBugActivity.this.finish();
            }
        });




    }
}
