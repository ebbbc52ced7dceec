/*
 * Shows one knowledge-base answer: the title from the launching intent goes into a TextView, and
 * the "context" extra is rendered as HTML in a WebView. Its ask button applies the same login
 * check as KnowledgeBase before it opens the posting screen.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicReleaseActivity;

public class KnowledgeBaseInfo extends AbstractSlideMenuActivity {
	private WebView myWebView;
	private ImageView userphoto;
	private TextView textview;
	private TextView contentview;
	private Button askBtn;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		textview=(TextView)findViewById(R.id.titleView);
		contentview=(TextView)findViewById(R.id.contentView);
		myWebView=(WebView)findViewById(R.id.webview);
		askBtn=(Button)findViewById(R.id.askBtn);
		userphoto=(ImageView)findViewById(R.id.user_photo);
		Intent intent=getIntent();    
		Bundle bundle = intent.getExtras();
		// Expects both extras from the launching activity; KnowledgeBase fills "context" with an
		// already decoded answer and "title" with the row title.
		String context=bundle.getString("context");
		String title=bundle.getString("title");
		textview.setText(title);
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// A null base URL and an explicit UTF-8 encoding make the text render directly as an HTML
		// page.
		myWebView.loadDataWithBaseURL(null,context, "text/html", "utf-8",null); 
		myWebView.setOnTouchListener(ontouch);
		askBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Users who are not logged in are sent to LoginActivity through a dialog;
				// otherwise MicrocosmicReleaseActivity opens.
				if(!UserSession.getInstance().isLogined()){
					showAlertDialog("您尚未登录，请先登录",new DialogInterface.OnClickListener(){

						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(KnowledgeBaseInfo.this,LoginActivity.class);
							startActivity(intent);
						}
						
					},null);
				}
				else{
		   		 	Intent intent = new Intent(KnowledgeBaseInfo.this, MicrocosmicReleaseActivity.class);
		   		 	startActivity(intent);
		   	}
			}
		});
    }
	
	public void returnHandle(View view){
		finish();
	}
	
	// Keeps the parent from intercepting touches so the web view can handle them
	View.OnTouchListener ontouch=new View.OnTouchListener() {      
	     // On down, move, up and cancel the parent is told not to intercept, so scroll gestures
	     // stay in the WebView for the whole gesture. Returning false lets the WebView still
	     // handle each event itself.
	     public boolean onTouch(View v, MotionEvent event) {      
	       boolean b = false;      
	      switch(event.getAction()) {      
	      case MotionEvent.ACTION_DOWN:      
	         v.getParent().requestDisallowInterceptTouchEvent(true);      
	        break;        
	     case MotionEvent.ACTION_MOVE:        
	        case MotionEvent.ACTION_UP:        
	          v.getParent().requestDisallowInterceptTouchEvent(true);      
	        break;        
	      case MotionEvent.ACTION_CANCEL:        
	         v.getParent().requestDisallowInterceptTouchEvent(true);      
	        break;      
	      }      
	         return b;      
	     }      
	  }; 
	@Override
	protected View getContentViewGroup() {
		// Supplies the base activity with the inflated knowledge_base_info layout.
		return getLayoutInflater().inflate(R.layout.knowledge_base_info, null);

	}


	@Override
	protected View getBindMenuView() {
		return userphoto;
	}

}
