/*
 * Presents an about screen with the app version, a back button, an update-check button and a
 * feedback entry. The update button first checks connectivity and then registers an update
 * listener. When an update is reported, a dialog shows its version name and notes, and its button
 * starts the download; otherwise a tip says the app is current. Tapping the feedback text opens
 * the bug report screen.
 */
package com.sybevio.sshmt.newadded.view.activity.protocol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.newadded.view.activity.ShakeToReportBugActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.TopTipView;
import com.sybevio.sshmt.utils.NetUtils;

public class AboutThisActivity extends BaseActivity {
    @Bind(R.id.navi_container)
    FrameLayout navi_container;
    NaviBarBuilder navigationBarView;
    @Bind(R.id.version)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_this);
        ButterKnife.bind(this);
        // The label is a fixed literal, so it has to be edited by hand to match each release.
        version.setText("V 1.9.4");
        navigationBarView = new NaviBarBuilder(getApplicationContext());
        navigationBarView
                .buildLeftView()
                .buildImg(R.drawable.navi_back)
                .buildCenterView()
                .buildTitleText("关于")
                .buildRightView()
                .buildSideText("检查更新");
        navi_container.addView(navigationBarView.build());
        navigationBarView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查更新
                if (NetUtils.checkNet(AboutThisActivity.this)) {
                    updataVersion();
                } else {
                    Toast.makeText(AboutThisActivity.this, "网络不可用", Toast.LENGTH_LONG).show();
                }
            }
        });
        navigationBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 检查更新
    private void updataVersion() {
        // Registration happens on every tap of the update button; the callbacks below run when the
        // check answers.
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(String result) {

                // The result string is parsed into an AppBean that supplies the title, notes and
                // download URL. It is final so the dialog's click handler can read it.
                final AppBean appBean = getAppBeanFromString(result);
                new AlertDialog.Builder(AboutThisActivity.this)
                        .setTitle("发现新版本" + appBean.getVersionName())
                        .setMessage(appBean.getReleaseNote())
                        .setNegativeButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        TopTipView tipView = new TopTipView(AboutThisActivity.this);
                                        tipView.show("即将下载更新,请耐心等待");
                                        startDownloadTask(
                                                AboutThisActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                }).show();

            }

            @Override
            public void onNoUpdateAvailable() {
                // Reached when the check finds nothing newer, so the user still gets feedback for
                // the tap.
                TopTipView tipView = new TopTipView(AboutThisActivity.this);
                tipView.show("当前版本已经是最新版本");
            }
        });
    }
    /**
     * The view binder calls this with no arguments when text_feedback is tapped, so the signature
     * must stay as it is.
     */
    @OnClick(R.id.text_feedback)
    public void clickFeedBack(){
        startActivity(new Intent(this, ShakeToReportBugActivity.class));
    }
}
