/*
 * This activity shows three tabs chosen by a radio group: a paged news list, a paged announcement
 * list, and a hot-question list with keyword search. Each make*Request method builds a
 * RequestContentTemplate, tags it with a request-code string, and runs it in the single
 * httpAsyncTask field with this activity as the IContentReportor; callers run destroyHttpTask
 * first. reportBackContent routes each response by that code: refresh responses replace a list's
 * rows, load-more responses append, and the static page counters take the server's page number.
 * Hot-answer rows are mirrored by a parallel list of answer strings that row clicks read by
 * position.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.convenientnews.ConvenientNews;
import com.sybevio.sshmt.convenientnews.ConvenientNewsAdapter;
import com.sybevio.sshmt.convenientnews.ConvenientNewsInformation;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.knowledgebase.HotAnswers;
import com.sybevio.sshmt.knowledgebase.HotAnswersAdapter;
import com.sybevio.sshmt.microcosmic.drag.MicrocosmicListView;
import com.sybevio.sshmt.ui.activity.microcosmic.MicrocosmicReleaseActivity;
import com.sybevio.sshmt.ui.core.ClearFitedEditText;
import com.sybevio.sshmt.utils.AlgorithmUtil;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ConvenientNewsActivity extends AbstractSlideMenuActivity implements
		IContentReportor {

	/**
	 * Pull-to-refresh list for news, bound to convenientNewsAdapter; its pull gestures call
	 * makeNewsRefreshRequest or makeNewsMoreRequest.
	 */
	private MicrocosmicListView convenientNewsListView;

	/**
	 * Same kind of list for announcements, driven by makeAnnounceRefreshRequest and
	 * makeAnnounceMoreRequest.
	 */
	private MicrocosmicListView convenientAnnListView;

	/**
	 * News and announcements use separate instances of the same adapter class, so refreshing or
	 * clearing one tab leaves the other tab's rows alone.
	 */
	private ConvenientNewsAdapter convenientNewsAdapter;
	
	private ConvenientNewsAdapter  convenientAnnAdapter;

	private RadioGroup convenientRadioGroup;

	private RadioButton convenientNewsButton;

	/**
	 * Container for the news content; hotanswerLinear is shown instead when the hot-answer tab is
	 * checked.
	 */
	private LinearLayout convinientNewsLinear;

	private LinearLayout hotanswerLinear;

	private ImageView userphoto;
	private Button searchbutton;
	/**
	 * Its visibility marks the search mode: VISIBLE means the full hot list is shown, GONE means
	 * search results are shown. Enter hides it; the clear icon and the search button show it
	 * again.
	 */
	private LinearLayout hideLayout;
	private ListView hotAnswersListView;
	private ClearFitedEditText clearFitedEditText;
	/**
	 * Last trimmed text submitted with Enter; the question response keeps only titles that contain
	 * it.
	 */
	private String searchText;

	/**
	 * Still-encoded answer string of the hot-answer row most recently clicked.
	 */
	private String context;

	HotAnswersAdapter hotAnswersAdapter;

	private RadioButton hotAnswerButton;
	private RadioButton convenientAnounceButton;
	/**
	 * Time the last news refresh request was sent, shown as the list's refresh label once the
	 * response arrives; null until the first refresh.
	 */
	private Date convenientNewsUpdateDate = null;

	private Date convenientAnnUpdateDate = null;

	private Handler handler = null;

	/**
	 * Handle to the one request in flight. Each make*Request overwrites it, so destroyHttpTask
	 * must run first or the earlier task can no longer be reached.
	 */
	private HttpAsyncTask httpAsyncTask;
	private int flags = 0;

	/**
	 * Request codes are set on each HttpRequestEntity and compared with
	 * responseContent.getResponseCode() in reportBackContent, so every code must be distinct.
	 */
	private String request_news_more = "request_news_more";

	private String request_news_refresh = "request_news_refresh";

	private String request_anounce_more = "request_anounce_more";

	private String request_anounce_refresh = "request_anounce_refresh";

	private String requestQuestion = "request_question";

	private String queryHotanswer = "query_hotanswer";

	/**
	 * Static, so the counters are shared by every instance of this activity. A refresh sets one to
	 * 1, a non-empty response sets it to the server's clamped curPage, and load-more asks for the
	 * value plus one.
	 */
	private static int pageNews = 0;
	private static int pageAnn = 0;

	/**
	 * Sent as pageSize in every news and announcement request.
	 */
	private int PAGE_COUNT = 10;
	private int dataCount;
	/**
	 * Pattern for the refresh-time label, with two spaces between the date and the time.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

	/**
	 * Answer strings kept in step with hotAnswersAdapter rows: entry i is the answer for row i, so
	 * the list and the adapter must be cleared and filled together.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view is looked up here before any listener below uses it.
		convenientNewsListView = (MicrocosmicListView) findViewById(R.id.conNews);
		convenientAnnListView = (MicrocosmicListView)findViewById(R.id.conAnn);
		convenientNewsButton = (RadioButton) findViewById(R.id.convenient_news_button);
		convenientAnounceButton = (RadioButton) findViewById(R.id.convenient_anounce_button);
		hotAnswerButton = (RadioButton) findViewById(R.id.hot_answer_button);
		hotanswerLinear = (LinearLayout) findViewById(R.id.hotquestion);
		convinientNewsLinear = (LinearLayout) findViewById(R.id.convenient_news_content);
		userphoto = (ImageView) findViewById(R.id.user_photo);
		searchbutton = (Button) findViewById(R.id.search_button);
		hideLayout = (LinearLayout) findViewById(R.id.rlayout1);
		hotAnswersListView = (ListView) findViewById(R.id.hot_answers);
		clearFitedEditText = (ClearFitedEditText) findViewById(R.id.knowledge_base_search_text);
		hotAnswersAdapter = new HotAnswersAdapter(this);
		convenientNewsAdapter = new ConvenientNewsAdapter(this);
		convenientAnnAdapter = new ConvenientNewsAdapter(this);
		
		// 初始化选项卡按钮
		initRadioButton();

		// The progress dialog opens before the first news load is sent.
		showProgressDialog("正在查询，请稍后。");
		// 首先从网络中取公开信息列表
		destroyHttpTask();
		makeNewsRefreshRequest();
		convenientNewsListView
				.setMicrocosmicListViewListener(new MicrocosmicListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						// 刷新
						destroyHttpTask();
						// Refresh stops any load-more animation, then reloads from page 1.
						convenientNewsListView.stopLoadMore();
						makeNewsRefreshRequest();
					}

					@Override
					public void onLoadMore() {
						destroyHttpTask();
						// Load-more stops any refresh animation, then asks for the next page.
						convenientNewsListView.stopRefresh();
						makeNewsMoreRequest();
					}
				});
		// 设置是否需要滚动
		convenientNewsListView.setPullRefreshEnable(true);
		convenientAnnListView.setPullLoadEnable(true);

		convenientNewsListView.setAdapter(convenientNewsAdapter);
		
		//设置公告监听
		convenientAnnListView.setMicrocosmicListViewListener(new MicrocosmicListView.IXListViewListener(){
			@Override
			public void onRefresh(){
				destroyHttpTask();
				convenientAnnListView.stopLoadMore();
				makeAnnounceRefreshRequest();
			}
			
			@Override
			public void onLoadMore(){
				destroyHttpTask();
				convenientAnnListView.stopRefresh();
				makeAnnounceMoreRequest();
			}
		});
		
		// The announcement list allows both pull directions from the start; updatePullMoreView
		// adjusts load-more after each refresh.
		this.convenientAnnListView.setPullRefreshEnable(true);
		this.convenientAnnListView.setPullLoadEnable(true);
		this.convenientAnnListView.setAdapter(convenientAnnAdapter);
		
		
		//知识库的获取
		clearFitedEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				InputMethodManager imm;
				// Only the key-down event counts, so a single Enter press submits once and not
				// again on key-up.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);

					imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// Empty input hides the search button and returns false, so the key event is
					// passed on and no request is sent.
					searchText = clearFitedEditText.getText().toString().trim();
					if (searchText.equals("")) {
						searchbutton.setVisibility(View.GONE);
						return false;
					} else {
						// Search mode: hides hideLayout and empties the hot-answer rows before the
						// question request; the matches are added in reportBackContent under
						// requestQuestion.
						showProgressDialog("正在查询，请稍后。");
						hideLayout.setVisibility(View.GONE);
						hotAnswersAdapter.removeAllHotAnswers();
						hotAnswersListView.setAdapter(hotAnswersAdapter);
						hotAnswersAdapter.notifyDataSetChanged();
						destroyHttpTask();
						makeQuestionRequest(searchText);
						// Returning true consumes the Enter key.
						return true;
					}

				}
				return false;
			}
		});

		clearFitedEditText.setClearListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear icon reloads the full hot list only in search-result mode. Focus is
				// switched off so the keyboard does not come back until the field is touched.
				if (hideLayout.getVisibility() != View.VISIBLE) {
					clearFitedEditText.setFocusable(false);
					clearFitedEditText.setFocusableInTouchMode(false);
					hotAnswersAdapter.removeAllHotAnswers();
					showProgressDialog("正在查询，请稍后。");
					destroyHttpTask();
					makeQueryRequest();
					searchbutton.setVisibility(View.GONE);
					hideLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		clearFitedEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touch turns focus back on after the clear listener removed it, and shows the
				// search button; returning false lets the edit text still handle the touch.
				searchbutton.setVisibility(View.VISIBLE);
				clearFitedEditText.setFocusable(true);
				clearFitedEditText.setFocusableInTouchMode(true);
				return false;
			}
		});
		searchbutton.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// In full-list mode the button only empties the field and hides the keyboard. In
				// result mode it also clears the rows, shows hideLayout and reloads the full hot
				// list.
				if (hideLayout.getVisibility() == View.VISIBLE) {
					searchbutton.setVisibility(View.GONE);
					clearFitedEditText.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				} else {
					searchbutton.setVisibility(View.GONE);
					clearFitedEditText.setText("");
					hotAnswersAdapter.removeAllHotAnswers();
					hideLayout.setVisibility(View.VISIBLE);

					showProgressDialog("正在查询，请稍后。");
					destroyHttpTask();
					makeQueryRequest();
				}
			}
		});

		hotAnswersListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes the parallel answer list; the answer is
						// Base64-decoded to UTF-8 before being passed on, and the title comes from
						// the adapter row at the same position.
						context = list.get(position);
						String contentValue = AlgorithmUtil
								.getUTF8StringByBase64String(context);

						HotAnswers hotanswer = (HotAnswers)hotAnswersAdapter.getItem(position);
						String title = hotanswer.getName();

						Intent intent = new Intent(ConvenientNewsActivity.this,
								KnowledgeBaseInfo.class);
						Bundle bundle = new Bundle();
						bundle.putString("context", contentValue);
						bundle.putString("title", title);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

		convenientNewsButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// Fires when the button is checked and when it is unchecked, so leaving
						// the news tab also stops its animations and drops its request.
						convenientNewsListView.stopLoadMore();
						convenientNewsListView.stopRefresh();
						destroyHttpTask();
					}
				});
		
		convenientAnounceButton
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,
					boolean arg1) {
				convenientAnnListView.stopLoadMore();
				convenientAnnListView.stopRefresh();
				destroyHttpTask();
			}
		});

		hotAnswerButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// The hot-answer list has no pull animations, so only the request is
						// dropped.
						destroyHttpTask();
					}
				});

		// 给新闻的ListView设置点击事件
		AdapterView.OnItemClickListener listionerNews = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取用户在list中点击的item
				ConvenientNews convenientNews = (ConvenientNews) convenientNewsAdapter
						.getItem(position);
				// The release time and title pass through unchanged; only the content is
				// Base64-decoded before it goes into the extras.
				String title = convenientNews.getTitle();
				String time = convenientNews.getReleasetime();
				String context = convenientNews.getContent();

				String contentValue = AlgorithmUtil
						.getUTF8StringByBase64String(context);

				// 将点击获取到的数据传到详情界面
				Intent intent = new Intent(ConvenientNewsActivity.this,
						ConvenientNewsInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("context", contentValue);
				bundle.putString("time", time);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};

		
		//给公告的ListView设置点击事件
		AdapterView.OnItemClickListener listionerAnn = new AdapterView.OnItemClickListener(){
			// Same handling as the news list, but it reads rows from the announcement adapter.
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id){
				//获取用户在list中点击的item
				ConvenientNews convenientNews = (ConvenientNews) convenientAnnAdapter
						.getItem(position);
				String title = convenientNews.getTitle();
				String time = convenientNews.getReleasetime();
				String context = convenientNews.getContent();

				String contentValue = AlgorithmUtil
						.getUTF8StringByBase64String(context);

				// 将点击获取到的数据传到详情界面
				Intent intent = new Intent(ConvenientNewsActivity.this,
						ConvenientNewsInfo.class);
				Bundle bundle = new Bundle();
				bundle.putString("context", contentValue);
				bundle.putString("time", time);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
		// Each list gets its own click listener, so a row is always read from the adapter that
		// fills it.
		convenientNewsListView.setOnItemClickListener(listionerNews);
		convenientAnnListView.setOnItemClickListener(listionerAnn);
	}

	/** 初始化选项卡按钮 */
	private void initRadioButton() {
		// On each tab switch the group listener shows one container, colors the checked button
		// white and the others black, empties that tab's adapter and reloads it from the start
		// with a progress dialog.
		convenientRadioGroup = (RadioGroup) this
				.findViewById(R.id.convenient_radio_group);
		convenientRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.convenient_news_button:
							hotanswerLinear.setVisibility(View.GONE);
							convenientNewsListView.setVisibility(View.VISIBLE);
							convenientAnnListView.setVisibility(View.GONE);
							convenientNewsButton.setTextColor(getResources()
									.getColor(android.R.color.white));
							convenientAnounceButton.setTextColor(getResources()
									.getColor(android.R.color.black));
							hotAnswerButton.setTextColor(getResources()
									.getColor(android.R.color.black));
							// Rows are cleared before the request, so the previous result is not
							// shown while loading.
							convenientNewsAdapter.removeConvenientNews();
							convenientNewsAdapter.notifyDataSetChanged();

							showProgressDialog("正在查询，请稍后。");
							destroyHttpTask();
							makeNewsRefreshRequest();
							break;

						case R.id.convenient_anounce_button:
							hotanswerLinear.setVisibility(View.GONE);
							convenientNewsListView.setVisibility(View.GONE);
							convenientAnnListView.setVisibility(View.VISIBLE);
							convenientNewsButton.setTextColor(getResources()
									.getColor(android.R.color.black));
							convenientAnounceButton.setTextColor(getResources()
									.getColor(android.R.color.white));
							hotAnswerButton.setTextColor(getResources()
									.getColor(android.R.color.black));
							convenientAnnAdapter.removeConvenientNews();
							convenientAnnAdapter.notifyDataSetChanged();

							showProgressDialog("正在查询，请稍后。");
							destroyHttpTask();
							makeAnnounceRefreshRequest();
							break;
						case R.id.hot_answer_button:
							hotanswerLinear.setVisibility(View.VISIBLE);
							convenientNewsListView.setVisibility(View.GONE);
							convenientAnnListView.setVisibility(View.GONE);
							convenientNewsButton.setTextColor(getResources()
									.getColor(android.R.color.black));
							convenientAnounceButton.setTextColor(getResources()
									.getColor(android.R.color.black));
							hotAnswerButton.setTextColor(getResources()
									.getColor(android.R.color.white));
							// The hot tab always reloads the full list, even if search results
							// were showing.
							hotAnswersAdapter.removeAllHotAnswers();
							hotAnswersAdapter.notifyDataSetChanged();
							// 发起网络请求，获取热点问题
							showProgressDialog("正在查询，请稍后。");
							destroyHttpTask();
							makeQueryRequest();
							break;
						default:
							break;
						}
					}
				});

		// 设置选项卡的标色以及默认选中那个选项卡
		if (convenientNewsButton != null) {
			// Checking the news button makes it the default tab; its white text is also set
			// directly here.
			convenientNewsButton.setChecked(true);
			convenientNewsButton.setTextColor(getResources().getColor(
					android.R.color.white));
		}
	}
	

	/** 询问问题 按钮动作 */
	public void askQuestion(View view) {

		// 检查是否需要登录
		if (!UserSession.getInstance().isLogined()) {
			// Not logged in: the dialog's button opens LoginActivity, and the method returns
			// without opening the release screen.
			showAlertDialog("您尚未登录，请先登录",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									ConvenientNewsActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}
					}, null);

			return;

		}
		// Logged-in users go straight to MicrocosmicReleaseActivity.
		Intent intent = new Intent(ConvenientNewsActivity.this,
				MicrocosmicReleaseActivity.class);
		startActivity(intent);
	}

	/** 从服务端拼去信息 初始化界面 */
	private void makeNewsRefreshRequest() {
		// Records the send time for the refresh label and resets pageNews to 1, so the request
		// always asks for the first page.
		this.convenientNewsUpdateDate = new Date();
		pageNews = 1;

		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(), pageNews + "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pageSize.name(), this.PAGE_COUNT
				+ "");
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_NEWS.getValue());
		httpRequestEntity.setRequestCode(request_news_refresh);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(httpRequestEntity);

	}

	/** 加载更多新闻 */
	private void makeNewsMoreRequest() {

		RequestContentTemplate reqContent = new RequestContentTemplate();
		// pageNews itself is not changed here; it moves only when a non-empty response arrives.
		// Example: with pageNews at 3 this asks for page 4, and if page 4 comes back empty
		// pageNews stays 3, so the next pull asks for page 4 again.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(),
				(pageNews + 1) + "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pageSize.name(), this.PAGE_COUNT
				+ "");
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_NEWS.getValue());
		httpRequestEntity.setRequestCode(request_news_more);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(httpRequestEntity);

	}

	/**
	 * 网络请求 向服务端提问
	 */
	private void makeQuestionRequest(String searchText) {

		RequestContentTemplate reqContent = new RequestContentTemplate();
		// The question request sends the text and curPage -1 with no pageSize; its response is not
		// passed through parseConv.
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.question.name(), searchText);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(), "-1");
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_QUESTION.getValue());
		httpRequestEntity.setRequestCode(requestQuestion);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(httpRequestEntity);
	}

	/** 从服务端拼去信息 初始化界面 */
	private void makeAnnounceRefreshRequest() {
		// Mirrors makeNewsRefreshRequest for announcements, resetting pageAnn to 1.
		this.convenientAnnUpdateDate = new Date();
		pageAnn = 1;

		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(), pageAnn + "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pageSize.name(), this.PAGE_COUNT
				+ "");
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_ANOUNCE.getValue());
		httpRequestEntity.setRequestCode(request_anounce_refresh);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(httpRequestEntity);

	}

	/** 更多公告 */
	private void makeAnnounceMoreRequest() {

		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.curPage.name(),
				(pageAnn + 1) + "");
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.pageSize.name(), this.PAGE_COUNT
				+ "");
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE_ANOUNCE.getValue());
		httpRequestEntity.setRequestCode(request_anounce_more);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(httpRequestEntity);

	}

	/** 网络请求 搜索热点问题 */
	public void makeQueryRequest() {

		// The full hot-question list is requested with an empty body.
		RequestContentTemplate reqContent = new RequestContentTemplate();
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(
				reqContent, Contants.SERVER_HOST,
				Contants.PROTOCOL_COMMAND.KNOWLEDGE_BASE.getValue());
		httpRequestEntity.setRequestCode(queryHotanswer);
		this.httpAsyncTask = new HttpAsyncTask(this, this);
		this.httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	protected View getContentViewGroup() {
		// The layout is inflated with no parent.
		return getLayoutInflater().inflate(R.layout.convenient_news, null);
	}

	@Override
	protected View getBindMenuView() {
		// The user photo view is the one this activity returns from getBindMenuView.
		return userphoto;
	}

	public void returnHandle(View view) {
		finish();
	}

	/**
	 * Stops the pull animation and shows when the last refresh was sent; with no refresh recorded
	 * the label is empty.
	 */
	private void stopNewsRefreshLoading() {
		this.convenientNewsListView.stopRefresh();
		if (this.convenientNewsUpdateDate == null) {
			convenientNewsListView.setRefreshTime("");
		} else {
			convenientNewsListView.setRefreshTime(df
					.format(convenientNewsUpdateDate));
		}

	}
	
	private void stopAnnRefreshLoading(){
		this.convenientAnnListView.stopRefresh();
		if(this.convenientAnnUpdateDate == null){
			convenientAnnListView.setRefreshTime("");
		}else{
			convenientAnnListView.setRefreshTime(df.format(convenientAnnUpdateDate));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// Responses are routed by the code set on their request; a code that matches none of the
		// branches is ignored.
		if (request_news_refresh.equals(responseContent.getResponseCode())) {
			// 首先停止下拉
			this.stopNewsRefreshLoading();
			ConvenientNewsInformation info = new ConvenientNewsInformation();
			// If parsing fails, parseConv has already shown a toast and the rows stay as they
			// were, but the load-more switch is still updated below.
			if (this.parseConv(responseContent, info)) {
				List<ConvenientNews> refreshMoList = info.getRefreshMoList();
				// An empty first page clears the old rows; pageNews stays 1 from the refresh
				// request.
				if (refreshMoList == null || refreshMoList.isEmpty()) {
					showToast(this, "没有新闻消息。", Toast.LENGTH_SHORT);
					convenientNewsAdapter.clearData();
				} else {
					pageNews = info.getPageNo();
					// Refresh replaces the adapter's rows instead of appending.
					convenientNewsAdapter.removeAndAdd(refreshMoList);
				}
			}
			// Load-more is offered only when the list has at least one row.
			updatePullMoreView(convenientNewsListView, convenientNewsAdapter);
		} else if (request_news_more
				.equals(responseContent.getResponseCode())) {
			// 首先停止加载更多
			this.convenientNewsListView.stopLoadMore();
			ConvenientNewsInformation info = new ConvenientNewsInformation();
			if (this.parseConv(responseContent, info)) {
				List<ConvenientNews> refreshMoList = info.getRefreshMoList();
				if (refreshMoList == null || refreshMoList.isEmpty()) {
					showToast(this, "没有更多的新闻了。",
							Toast.LENGTH_SHORT);
				} else {
					pageNews  = info.getPageNo();
					// Load-more appends the new page to the existing rows.
					convenientNewsAdapter.addData(refreshMoList, false);
				}
			}
		} else if (request_anounce_refresh.equals(responseContent.getResponseCode())){
			// Announcement responses follow the same steps as news, with their own adapter,
			// counter and messages.
			this.stopAnnRefreshLoading();
			ConvenientNewsInformation info = new ConvenientNewsInformation();
			if(this.parseConv(responseContent, info)){
				List<ConvenientNews> refreshMoList = info.getRefreshMoList();
				if(refreshMoList == null || refreshMoList.isEmpty()){
					showToast(this,"没有公告消息。",Toast.LENGTH_SHORT);
					convenientAnnAdapter.clearData();
				}else{
					pageAnn = info.getPageNo();
					convenientAnnAdapter.removeAndAdd(refreshMoList);
				}
			}
			updatePullMoreView(convenientAnnListView, convenientAnnAdapter);
		}else if (request_anounce_more.equals(responseContent.getResponseCode())){
			this.convenientAnnListView.stopLoadMore();
			ConvenientNewsInformation info = new ConvenientNewsInformation();
			if(this.parseConv(responseContent, info)){
				List<ConvenientNews> refreshMoList = info.getRefreshMoList();
				if(refreshMoList == null || refreshMoList.isEmpty()){
					showToast(this,"没有更多的公告了。",Toast.LENGTH_SHORT);
				}else{
					pageAnn = info.getPageNo();
					convenientAnnAdapter.addData(refreshMoList, false);
				}
			}
		}
		else if (requestQuestion.equals(responseContent.getResponseCode())) {
			// 粗处理，不检查意外
			HandleResult handleResult = super
					.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				super.dismissProgressDialog();
				showAlertDialog(handleResult.getMessage());
				return;
			}
			Object body = responseContent.getBody();
			if (body == null) {
				super.dismissProgressDialog();
				showAlertDialog("服务器响应异常，请稍后重试。");
				return;
			}
			// 处理热点内容
			List<Map<String, Object>> messageStr = (List<Map<String, Object>>) responseContent
					.getInMapBody(Contants.PROTOCOL_RESP_BODY.messagelist.name());
			if (hotAnswersAdapter != null) {
				// Old rows and answers are cleared together before refilling, so their positions
				// stay aligned.
				hotAnswersAdapter.removeAllHotAnswers();
			}
			if (list != null) {
				list.clear();
			}
			for (int i = 0; i < messageStr.size(); i++) {
				Map<String, Object> map = messageStr.get(i);
				String title;
				if (map.containsKey("question")) {
					title = map.get("question").toString();
				} else {
					title = "";
				}
				String answer;
				if (map.containsKey("answer")) {
					answer = map.get("answer").toString();
				} else {
					answer = "";
				}
				// Only questions whose title contains the current search text become rows, and the
				// answer list keeps step with them.
				if (title.indexOf(searchText) != -1) {
					list.add(answer);
					HotAnswers hotAnswers = new HotAnswers(title);
					hotAnswers.setContent(answer);
					hotAnswersAdapter.addHotAnswers(hotAnswers);
				}

			}
			// With no matches an alert is shown and the method returns without rebinding the
			// adapter.
			if (hotAnswersAdapter.getCount() == 0) {
				showAlertDialog("没有符合的相关信息！！");
				return;
			}
			// Rebinding the adapter after filling it makes the list show the filtered rows.
			hotAnswersListView.setAdapter(hotAnswersAdapter);
			hotAnswersAdapter.notifyDataSetChanged();
			return;
		} else if (queryHotanswer.equals(responseContent.getResponseCode())) {
			// 粗处理，不检查意外
			HandleResult handleResult = super
					.processCommonContent(responseContent);
			// The full hot list uses the same failure checks as the question response, then fills
			// the rows through updateListView.
			if (handleResult.isFail()) {
				super.dismissProgressDialog();
				showAlertDialog(handleResult.getMessage());
				return;

			} else {
				Object body = responseContent.getBody();
				if (body == null) {
					super.dismissProgressDialog();
					showAlertDialog("服务器响应异常，请稍后重试。");
					return;
				}
				updateListView(responseContent);
			}
		}
	}

	/**
	 * Adds every question and answer pair without filtering. Only the answer list is cleared here;
	 * the callers empty the adapter before sending the request.
	 */
	@SuppressWarnings("unchecked")
	public void updateListView(ResponseContentTamplate responseContent) {
		{
			// 处理热点内容
			List<Map<String, Object>> messageStr = (List<Map<String, Object>>) responseContent
					.getInMapBody(Contants.PROTOCOL_RESP_BODY.messagelist.name());
			String title = "";
			String answer = "";
			if (list != null) {
				list.clear();
			}
			for (int i = 0; i < messageStr.size(); i++) {
				Map<String, Object> map = messageStr.get(i);

				if (map.containsKey("question")) {
					title = map.get("question").toString();
				} else {
					title = "";
				}

				if (map.containsKey("answer")) {
					answer = map.get("answer").toString();
				} else {
					answer = "";
				}
				list.add(answer);
				HotAnswers hotAnswers = new HotAnswers(title);
				hotAnswers.setContent(answer);
				hotAnswersAdapter.addHotAnswers(hotAnswers);

			}

		}
		// The adapter is rebound and notified after all rows are added.
		hotAnswersListView.setAdapter(hotAnswersAdapter);
		hotAnswersAdapter.notifyDataSetChanged();

	}

	@Override
	public void showAlertDialog(String message) {
		// A one-argument alert is shown with no click action.
		super.showAlertDialog(message, null);
	}

	@Override
	public void showProgressDialog(String message) {
		super.showProgressDialog(message);
	}

	/** 解析新界面的信息 */
	@SuppressWarnings("rawtypes")
	private boolean parseConv(ResponseContentTamplate responseContent,
			ConvenientNewsInformation info) {
		// Returns true only after the common check passes and pageCount, curPage, pageSize and
		// messagelist all have the expected types; each failure shows a toast and leaves info
		// partly filled.
		HandleResult handleResult = super
				.processCommonContent(responseContent);
		if (handleResult.isFail()) {
			showToast(this, "刷新失败，请稍后尝试。",
					Toast.LENGTH_SHORT);
			return false;
		}

		Object pagesum = responseContent
				.getInMapBody(Contants.PROTOCOL_RESP_BODY.pageCount.name());
		// Numbers are expected as Double values and are truncated by intValue.
		if (pagesum == null || !(pagesum instanceof Double)) {
			showToast(this, "数据异常，请稍后尝试。",
					Toast.LENGTH_SHORT);
			return false;
		}
		int pageCount = ((Double) pagesum).intValue();

		// 其次确定新的curPage值
		Object curpage = responseContent
				.getInMapBody(Contants.PROTOCOL_RESP_BODY.curPage.name());
		if (curpage == null || !(curpage instanceof Double)) {
			showToast(this, "数据异常，请稍后尝试。",
					Toast.LENGTH_SHORT);
			return false;
		}
		int pageNo = ((Double) curpage).intValue();
		Object page = responseContent
				.getInMapBody(Contants.PROTOCOL_RESP_BODY.pageSize.name());
		if (page == null || !(page instanceof Double)) {
			showToast(this, "数据异常，请稍后尝试。",
					Toast.LENGTH_SHORT);
			return false;
		}
		int pageSize = ((Double) page).intValue();

		// The page number is clamped to the page count. Example: curPage 5 with pageCount 3 gives
		// pageNo 3, so a later load-more asks for page 4.
		if (pageNo > pageCount) {
			pageNo = pageCount;
		}
		info.setPageNo(pageNo);
		info.setPageSize(pageSize);
		info.setPageCount(pageCount);

		Object messageStr = responseContent
				.getInMapBody(Contants.PROTOCOL_RESP_BODY.messagelist.name());
		if (messageStr == null || !(messageStr instanceof List)) {
			showToast(this, "数据异常，请稍后尝试。",
					Toast.LENGTH_SHORT);
			return false;
		}

		List<ConvenientNews> refreshMoList = new ArrayList<ConvenientNews>();
		for (Object listElement : (List<?>) messageStr) {
			// A single null or non-map element rejects the whole response, and none of its rows
			// are used.
			if (listElement == null || !(listElement instanceof Map)) {
				showToast(this, "数据异常，请稍后尝试。",
						Toast.LENGTH_SHORT);
				return false;
			}

			Map map = (Map) listElement;
			// Each map is turned into a ConvenientNews bean by BeansUtil.map2Bean, in server
			// order.
			ConvenientNews convenientNews = (ConvenientNews) BeansUtil
					.map2Bean(map, ConvenientNews.class);
			refreshMoList.add(convenientNews);
		}
		info.setRefreshMoList(refreshMoList);
		return true;
	}

	/**
	 * 根据适配器中的数据条数设置是否可以加载更多
	 */
	private void updatePullMoreView(MicrocosmicListView refreshView,
			ConvenientNewsAdapter refreshViewAdapter) {

		// A null adapter leaves the list's load-more setting unchanged.
		if (refreshViewAdapter != null) {
			if (refreshViewAdapter.getCount() <= 0) {
				refreshView.setPullLoadEnable(false);
			} else {
				refreshView.setPullLoadEnable(true);
			}
		}
	}

	/**
	 * The null check makes repeated calls harmless; clearing the field keeps a later call from
	 * acting on the same task again.
	 */
	private void destroyHttpTask() {
		if (this.httpAsyncTask != null) {
			this.httpAsyncTask.distroy(true);
			this.httpAsyncTask = null;
		}
	}
}
