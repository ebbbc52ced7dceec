/*
 * Shows one of the bundled HTML agreements in a WebView, chosen by the "type" extra of the
 * starting intent; the back button calls onBackPressed.
 */
package com.sybevio.sshmt.ui.activity.authentication;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.ui.activity.BaseActivity;

public class RealNameAuthProtocolContentActivity extends BaseActivity {

    private WebView myWebView;

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.realname_authentication_protocol_content);

        String type = getIntent().getStringExtra("type");

        tvTitle = (TextView) findViewById(R.id.tv_title);

        myWebView = (WebView) findViewById(R.id.webview);

        // "1" and "2" load the certification and service agreements and keep the layout's title.
        // Only "3" sets its own title. Any other value loads nothing, and a missing extra throws
        // at the equals call.
        if (type.equals("1")) {
            myWebView.loadUrl("file:///android_asset/xieyi/renzhengxieyi.html");
        } else if (type.equals("2")) {
            myWebView.loadUrl("file:///android_asset/xieyi/servicexieyi.html");
        } else if (type.equals("3")) {
            tvTitle.setText("市民用户服务协议");
            myWebView.loadUrl("file:///android_asset/xieyi/userprotocol.html");
        }

        findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
