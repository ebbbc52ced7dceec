/*
 * Shows one notification inside the slide-menu layout: a title plus an HTML body rendered in a
 * WebView, both taken from the starting intent's extras.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;

public class NotificationsDetailActivity extends AbstractSlideMenuActivity{

	private TextView title;
	private WebView myWebView;
	private ImageView userphoto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up straight after super.onCreate, with no setContentView call here, so
		// they must already be in the window by then.
		title = (TextView) findViewById(R.id.notifications_title);
		myWebView = (WebView) findViewById(R.id.webview);
		userphoto = (ImageView) findViewById(R.id.user_photo);
		Intent intent = getIntent();  
		Bundle bundle = intent.getExtras(); 
		String contentValue = bundle.getString("contentValue");
		String titleValue = bundle.getString("title");
		title.setText(titleValue);
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
	    // With a null base URL, contentValue is rendered as UTF-8 HTML; the intent must carry
	    // extras, or bundle is null.
	    myWebView.loadDataWithBaseURL(null, contentValue, "text/html", "utf-8", null);
	}
	
	@Override
	protected View getBindMenuView() {
		return userphoto;
	}

	@Override
	protected View getContentViewGroup() {
		return this.getLayoutInflater().inflate(R.layout.notifications_detail, null);
	}
	
	/**
	 * 点击退回
	 * @param view
	 */
	public void returnHandle(View view){
		this.finish();
	}

}
