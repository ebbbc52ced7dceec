/*
 * Shows a knowledge base of questions and answers: on start it fetches a "hot answers" list, and
 * pressing Enter in the search box runs a question search instead. Every request goes out through
 * an HttpAsyncTask, and the results come back in reportBackContent, which routes them by response
 * code. The HotAnswersAdapter items and the parallel `list` of raw answers are filled together, so
 * a list position matches an adapter position. Tapping an item decodes its answer and opens
 * KnowledgeBaseInfo with the answer and its title.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.knowledgebase.HotAnswers;
import com.sybevio.sshmt.knowledgebase.HotAnswersAdapter;
import com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicReleaseActivity;
import com.sybevio.sshmt.ui.core.ClearFitedEditText;
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.Contants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server responses reach this activity through reportBackContent, because this instance is passed
 * as the reporter to each HttpAsyncTask.
 */
public class KnowledgeBase extends AbstractSlideMenuActivity implements IContentReportor{

	/**
	 * Shown while hot answers are being browsed, and hidden while keyword search results are
	 * shown.
	 */
	private LinearLayout hideLayout;
	/**
	 * Made visible by touching the search box; pressing it hides it again and reloads the hot
	 * answers.
	 */
	private Button searchbutton;
	private ImageView userphoto;
	private ListView hotAnswersListView;
	HotAnswersAdapter hotAnswersAdapter;
	/**
	 * Holds only the most recently started request, since each make*Request method replaces it.
	 */
	private HttpAsyncTask httpAsyncTask;
	/**
	 * Set when Enter is pressed; the question branch of reportBackContent reads it back to filter
	 * titles.
	 */
	private String searchText;
	private String context;
	/**
	 * The views are looked up after super.onCreate, which must already have attached the layout
	 * from getContentViewGroup, or findViewById would not find them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchbutton=(Button)findViewById(R.id.search_button);
		userphoto=(ImageView)findViewById(R.id.user_photo);
		hideLayout=(LinearLayout)findViewById(R.id.rlayout1);
		hotAnswersListView=(ListView)findViewById(R.id.hot_answers);
		hotAnswersAdapter=new HotAnswersAdapter(this);
		clearFitedEditText=(ClearFitedEditText)findViewById(R.id.knowledge_base_search_text);
		
		clearFitedEditText.setOnKeyListener(new View.OnKeyListener() {
	         
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                 // If the event is a key-down event on the "enter" button
                 if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
               	  	InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
                 	imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);  
                 	if (imm.isActive()) {  
                     imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);  
                 }  
                   // The old results are cleared from both the adapter and `list` before the
                   // search starts, so the two stay aligned when the new results are appended.
                   searchText = clearFitedEditText.getText().toString().trim();
                   showProgressDialog("正在查询，请稍后。");
                   hideLayout.setVisibility(View.GONE);
                   hotAnswersAdapter.removeAllHotAnswers();
                   list.clear();
                   hotAnswersListView.setAdapter(hotAnswersAdapter);
       			   hotAnswersAdapter.notifyDataSetChanged();
                   makeQuestionRequest(searchText);
                  
                 // Returning true consumes the Enter key, so the edit text does not handle it too.
                 return true;
                 }
                 return false;
            }
    });
		// Clearing the search box goes back to browsing: the results are emptied and the hot
		// answers are fetched again.
		clearFitedEditText.setClearListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hotAnswersAdapter.removeAllHotAnswers();
				list.clear();
				showProgressDialog("正在查询，请稍后。");
				makeQueryRequest();
				searchbutton.setVisibility(Button.GONE);
				hideLayout.setVisibility(View.VISIBLE);
			}
		});
		// Returns false so the edit text still gets the touch for focus and cursor placement; the
		// only side effect is showing the search button.
		clearFitedEditText.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				searchbutton.setVisibility(Button.VISIBLE);
				return false;
			}
		});
		searchbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				searchbutton.setVisibility(Button.GONE);
				// Clearing the text here, together with emptying both collections, returns the
				// screen to the same state as the clear listener.
				clearFitedEditText.setText("");
				hotAnswersAdapter.removeAllHotAnswers();
				list.clear();
				hideLayout.setVisibility(View.VISIBLE);
				showProgressDialog("正在查询，请稍后。");
				makeQueryRequest();
			}
		});
		hotAnswersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override 
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				
				// Depends on `list` and the adapter sharing positions; the raw answer and the
				// title for this row are read from each at the same index.
				context = list.get(position);
				// The stored answer is decoded with AlgorithmUtil.getUTF8StringByBase64String
				// before it is handed on, so KnowledgeBaseInfo receives the decoded text under the
				// "context" key.
				String contentValue=AlgorithmUtil.getUTF8StringByBase64String(context);
				HotAnswers hotanswer=(HotAnswers)hotAnswersAdapter.getItem(position);
				String title=hotanswer.getName();
				Intent intent=new Intent(KnowledgeBase.this,KnowledgeBaseInfo.class);
				Bundle bundle=new Bundle();
				bundle.putString("context",contentValue);
				bundle.putString("title",title);
				intent.putExtras(bundle);
				startActivity(intent);
			} 
		});
		// The first hot-answers load starts as soon as the activity is created.
		showProgressDialog("正在查询，请稍后。");
		makeQueryRequest();
	}


	public void returnHandle(View view){
		finish();
	}
	/**
	 * Users who are not logged in get a dialog whose button opens LoginActivity; logged-in users
	 * go straight to MicrocosmicReleaseActivity.
	 */
	public void askQuestion(View view){
		if(!UserSession.getInstance().isLogined()){
			showAlertDialog("您尚未登录，请先登录",new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {
					Intent intent=new Intent(KnowledgeBase.this,LoginActivity.class);
					startActivity(intent);
				}
				
			},null);
		}else{
   		 Intent intent = new Intent(this, MicrocosmicReleaseActivity.class);
   		 startActivity(intent);
   	}
	}
	
	/**
	 * One-argument overload that shows a dialog with no button listener.
	 */
	public void showAlertDialog(String message){
		  super.showAlertDialog(message, null);
	}
	public void showProgressDialog(String message) {
		super.showProgressDialog(message);
	}
	
	/**
	 * Sends an empty body; its response is tagged queryHotanswer and ends up in updateListView.
	 */
	public void makeQueryRequest(){
		RequestContentTemplate reqContent = new RequestContentTemplate();
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST,Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE.getValue());
		httpRequestEntity.setRequestCode(queryHotanswer);
		httpAsyncTask = new HttpAsyncTask(this,this);
		httpAsyncTask.execute(httpRequestEntity);
	
	}
	
	/**
	 * Sends the current searchText as the title with curPage "-1", tagged requestAnounce.
	 */
	private void makeAnnounceRequest(){
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.title.name(),searchText);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(),"-1");
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST,Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_ANOUNCE.getValue());
		httpRequestEntity.setRequestCode(requestAnounce);
		httpAsyncTask = new HttpAsyncTask(this,this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	private void makeNewsRequest(){
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.title.name(),searchText);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(),"-1");
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST,Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_NEWS.getValue());
		httpRequestEntity.setRequestCode(requestNews);
		httpAsyncTask = new HttpAsyncTask(this,this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	
	/**
	 * Sends the typed text as the question with curPage "-1"; the server result is filtered again
	 * on the client when it returns.
	 */
	private void makeQuestionRequest(String searchText){
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.question.name(),searchText);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(),"-1");
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent,Contants.SERVER_HOST,Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_QUESTION.getValue());
		httpRequestEntity.setRequestCode(requestQuestion);
		httpAsyncTask = new HttpAsyncTask(this,this);
		httpAsyncTask.execute(httpRequestEntity);
	}
	private ClearFitedEditText clearFitedEditText;
	// Answers kept at the same positions as the adapter's items
	private ArrayList<String> list = new ArrayList<String>();
	
	/**
	 * These tags are set on outgoing requests, and reportBackContent matches the response code
	 * against them.
	 */
	private String requestAnounce="request_anounce";
	private String requestNews="request_news";
	private String requestQuestion="request_question";
	private String queryHotanswer="query_hotanswer";
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		if(requestQuestion.equals(responseContent.getResponseCode())){
			HandleResult handleResult = super.processCommonContent(responseContent);
			// On failure the progress dialog is closed and the message from processCommonContent
			// is shown.
			if(handleResult.isFail()){
				super.dismissProgressDialog();
				showAlertDialog(handleResult.getMessage());
			}else{
				@SuppressWarnings("unchecked")
				Object body = responseContent.getBody();
				// A successful response with a null body is treated as a server error.
				if(body==null){
					 super.dismissProgressDialog();
					 showAlertDialog("服务器响应异常，请稍后重试。");
				}else{
					String title;
					String answer;
	                List<Map<String,Object>> messageStr = (List<Map<String,Object>>)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.messagelist.name());
	                for(int i=0;i<messageStr.size();i++){
	                	Map<String, Object> map=(Map<String, Object>)messageStr.get(i);
	                	// When the question or answer key is missing, an empty string is used, so
	                	// a row can still be built.
	                	if (map.containsKey("question")){
	                	title=map.get("question").toString();
	                	}else{
	                	title = "";	
	                    }
	                	if (map.containsKey("answer")){
	                	answer=map.get("answer").toString();
	                	}else{
	                	answer = "";	
	                    }
	                	// Only titles that contain searchText are kept: a search for "tax" keeps
	                	// "tax refund" and drops "pension". An empty searchText matches every
	                	// title, because indexOf("") returns 0.
	                	if(title.indexOf(searchText)!=-1){
	                		list.add(answer);
	                		HotAnswers hotAnswers=new HotAnswers(title);
	                		hotAnswers.setContent(answer);
	       				    hotAnswersAdapter.addHotAnswers(hotAnswers);
	                    }
	                }
	                // If no row passed the filter, a no-matching-results alert is shown instead of
	                // refreshing the list.
	                if(hotAnswersAdapter.getCount()==0){
	                    showAlertDialog("没有符合的相关信息！！");
	                }else{
	                    hotAnswersListView.setAdapter(hotAnswersAdapter);
	     			    hotAnswersAdapter.notifyDataSetChanged();
	                }
				}
		    }
		}else if(queryHotanswer.equals(responseContent.getResponseCode())){
			// Handles the hot-answer list with the same failure and null-body checks as the
			// question branch.
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()){
				super.dismissProgressDialog();
				showAlertDialog(handleResult.getMessage());
			}else{
				@SuppressWarnings("unchecked")
				Object body = responseContent.getBody();
				if(body==null){
					 super.dismissProgressDialog();
					 showAlertDialog("服务器响应异常，请稍后重试。");
				}else{
					updateListView(responseContent);
  			     }
				}
		}
	}
	
	/**
	 * Appends every entry of messagelist without filtering, adding each answer to `list` and to
	 * the adapter in the same order. Callers clear both first, so old rows do not pile up.
	 */
	public void updateListView(ResponseContentTamplate responseContent){
		String title;
		String answer;
        List<Map<String,Object>> messageStr = (List<Map<String,Object>>)responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.messagelist.name());
        for(int i=0;i<messageStr.size();i++){
        	Map<String, Object> map=(Map<String, Object>)messageStr.get(i);
        	if (map.containsKey("question")){
        	title=map.get("question").toString();
        	}else{
        	title = "";	
            }
        	if (map.containsKey("answer")){
        	answer=map.get("answer").toString();
        	}else{
        	answer = "";	
            }
        	list.add(answer);
        	HotAnswers hotAnswers=new HotAnswers(title);
        	hotAnswers.setContent(answer);
        	hotAnswersAdapter.addHotAnswers(hotAnswers);
        }
        // The adapter is set again and notified so the new rows are drawn.
        hotAnswersListView.setAdapter(hotAnswersAdapter);
	    hotAnswersAdapter.notifyDataSetChanged();
	}
	protected void onStart() {  
        super.onStart();  
	}


	@Override
	protected View getContentViewGroup() {
		return getLayoutInflater().inflate(R.layout.knowledge_base, null);

	}


	@Override
	protected View getBindMenuView() {
		return userphoto;
	}

}
