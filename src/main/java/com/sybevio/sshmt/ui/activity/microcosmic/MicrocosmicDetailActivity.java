/*
 * Shows one citizen help post (a Microcosmic passed in the launching intent's extras) with its
 * author, text, status, photos and two comment lists, and lets a logged-in user follow or unfollow
 * it. onCreate runs initData, which fills the views and then fires the comment request. Every
 * server call goes through an HttpAsyncTask tagged with a request code, and reportBackContent
 * routes each response by that code. The followed-post ids are kept as a JSON list through
 * takeString and saveString and updated after each successful follow change. onBackPressed hands
 * the post, with its current follow flag, back to the caller.
 */
package com.sybevio.sshmt.ui.activity.microcosmic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.microcosmic.adapter.MicrocosmicCommentsAdapter;
import com.sybevio.sshmt.microcosmic.po.Comment;
import com.sybevio.sshmt.microcosmic.po.Dispatch;
import com.sybevio.sshmt.microcosmic.po.Microcosmic;
import com.sybevio.sshmt.microcosmic.po.Reply;
import com.sybevio.sshmt.ui.activity.AbstractSlideMenuActivity;
import com.sybevio.sshmt.ui.core.CircleImageView;
import com.sybevio.sshmt.ui.core.ImageZoomDialog;
import com.sybevio.sshmt.utils.BeansUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 微观页面详细信息
 * */
public class MicrocosmicDetailActivity extends AbstractSlideMenuActivity implements IContentReportor{

	/**
	 * Request codes attached to each HttpRequestEntity; reportBackContent matches them against the
	 * response code to choose the handler.
	 */
	public static final String MO_CONCERN = "MO_CONCERN";//关注
	public static final String MO_CANCEL_CONCERN = "MO_CANCEL_CONCERN";//取消关注
	public static final String MO_GET_COMMENT_LIST = "MO_GET_COMMENT_LIST";
	public static final String MO_GET_COMMENT_LIST_REPLIED = "MO_GET_COMMENT_LIST_REPLIED";
	public static final String MO_GET_SATISFACTION = "MO_GET_SATISFACTION";

	/**用于异步执行网络请求*/
	private HttpAsyncTask httpAsyncTask;
	private Gson gson = new Gson();
	/**
	 * Post being shown: read from the intent in initData, its concerned flag changed by follow
	 * responses, and returned to the caller in onBackPressed.
	 */
	private Microcosmic mo;
	private ImageView userphoto;//菜单栏头像
	/**
	 * Assigned at the end of onCreate, after initData has already run.
	 */
	private DisplayImageOptions options;
	/**
	 * Raw list of followed post ids, parsed by Gson from the JSON string stored under
	 * CONCERNED_IDS and written back after each successful follow or unfollow.
	 */
	private List concernedMoIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because getBindMenuView returns it.
		this.userphoto = (ImageView) findViewById(R.id.userAvatar);
		((TextView) this.findViewById(R.id.actionbar_title)).setText(R.string.title_mo_detail);
		this.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
		initData();
		//最上面菜单栏的头像

		ImageView userAvatar = (ImageView) this.findViewById(R.id.userAvatar);
		if(UserSession.getInstance().isLogined()){

			userAvatar.setImageDrawable(this.getResources().getDrawable(R.drawable.header_icon));
		}else{
			//用户⇔"匿名用户"显示不一样
			userAvatar.setImageDrawable(this.getResources().getDrawable(R.drawable.unlogin_header));
		}

		// Loading placeholder for the loading, empty-URI and failed cases; RGB_565 uses 2 bytes
		// per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loading)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}
	//点击返回键，带回数据并关闭页面
	@Override
	public void onBackPressed() {

		// The result carries the post so the caller can pick up a changed follow state.
		Intent intent = new Intent();
		intent.putExtra(Contants.MO.microcosmic.name(), mo);

		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	private void initData() {

		// Gson returns null for a null input string, so the fallback below gives an empty list
		// when nothing has been stored yet.
		concernedMoIds = gson.fromJson(takeString(Contants.MO.CONCERNED_IDS.name()), List.class);

		if (concernedMoIds == null) {
			concernedMoIds = new ArrayList();
		}

		// Precondition: the intent extras must hold a Microcosmic under this key, or the calls on
		// mo below fail.
		Bundle bundle = getIntent().getExtras();
		mo = (Microcosmic)bundle.get(Contants.MO.microcosmic.name());
		CircleImageView imgHead = (CircleImageView)findViewById(R.id.imgHead);
		//匿名用户
		if (!UserSession.getInstance().isLogined() && mo.getIsAnonymous().equals("1")) {

			imgHead.setImageDrawable(getResources().getDrawable(R.drawable.anonymous));
		}
		else if(UserSession.getInstance().isLogined()
				&& !mo.getUserId().equals(UserSession.getInstance().getUserBasic().getUserid()) && mo.getIsAnonymous().equals("1")){
			//登陆用户查看别人的匿名帖

			imgHead.setImageDrawable(getResources().getDrawable(R.drawable.anonymous));
		}else{//自己的帖，或者非匿名帖

			ImageLoader.getInstance().displayImage(mo.getUserPhotoUrl(), imgHead);
		}

		TextView usernameTv = ((TextView) this.findViewById(R.id.user_name));
		// Matches 11-digit mobile numbers with prefixes 145, 147, 177, 178, 13x, 15x (except 154)
		// or 18x; the class [^4,\D] also excludes the comma.
		String regex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
		if (Pattern.matches(regex, mo.getUserName())) {

			// Splits into 3-4-4 digit groups, so "13812345678" shows as "138****5678".
			regex = "(\\d{3})(\\d{4})(\\d{4})";
			//手机号中间四位隐藏
			usernameTv.setText(mo.getUserName().replaceAll(regex, "$1****$3"));
		} else {

			usernameTv.setText(mo.getUserName());
		}
		((TextView)findViewById(R.id.title)).setText(mo.getTitle());
		((TextView)findViewById(R.id.content)).setText(mo.getContent());
		((TextView)findViewById(R.id.date)).setText(DateUtil.formatDate(mo.getCreateTimeDate(), "yyyy-MM-dd HH:mm"));
		// The government status text, when present, takes precedence over the post's own status.
		if (StringUtils.isNotBlank(mo.getGovStatus())) {

			((TextView) this.findViewById(R.id.state)).setText(mo.getGovStatusZh());
		} else {

			((TextView) this.findViewById(R.id.state)).setText(mo.getStatusZh());
		}
		((TextView)findViewById(R.id.address)).setText(mo.getLocation());

		// The author is detected by user name; the follow button is hidden for them.
		if (StringUtils.equals(mo.getUserName(), UserSession.getInstance().getUserName())) {
			findViewById(R.id.concern_button).setVisibility(View.GONE);
		} else {

			// Sets the flag if the post's observe id is in the stored list; the button background
			// then reflects it.
			for (Object concernedId : concernedMoIds) {

				if (mo.getObserveId().equals(concernedId)) {
					mo.setConcerned(true);
				}
			}

			if (mo.isConcerned()) {
				findViewById(R.id.concern_button).setBackgroundResource(R.drawable.praise_button_pressed);
			} else {
				findViewById(R.id.concern_button).setBackgroundResource(R.drawable.praise_button_unpressed);
			}
		}
	//关注按钮
		findViewById(R.id.concern_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Requires login; a followed post is unfollowed, and the author cannot follow
				// their own post.
				if (!UserSession.getInstance().isLogined()) {

					Toast.makeText(getApplicationContext(), getString(R.string.warn_need_login), Toast.LENGTH_SHORT).show();
				} else {

					if (mo.isConcerned()) {

						makeCancelConcernRequest(mo.getObserveId());
					} else {

						if (mo.getUserName().equals(UserSession.getInstance().getUserName())) {
							Toast.makeText(getApplicationContext(), "亲！不能关注自己发布的求助噢！", Toast.LENGTH_SHORT).show();
						}
						else {
							makeConcernRequest(mo.getObserveId());
						}
					}
				}
			}
		});

		//多图片链接url
		if (StringUtils.isNotBlank(mo.getPhotoUrl())) {
			// Photo URLs are comma-separated and laid out three per row; the zoom dialog always
			// gets the full array.
			final String[] arrPhotoUrl = mo.getPhotoUrl().split(",");
			LinearLayout photoLayout = (LinearLayout) this.findViewById(R.id.photo_layout);
			photoLayout.setVisibility(View.VISIBLE);
			photoLayout.removeAllViews();

			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(localDisplayMetrics);

			// Counts across all rows, so each image keeps its index in arrPhotoUrl: with 5 URLs,
			// the second image of row two has index 4.
			int postion = -1;
			//将1,2,3分为一组，显示在每一行中
			for(String[] arr : splitStringArray(arrPhotoUrl, 3)) {

				LinearLayout groupLayout = new LinearLayout(this);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(5,0,0,0);
				for (String photoUrl : arr) {
					final int curPostion = ++postion;
					ImageView photoView = new ImageView(this);
					photoView.setImageDrawable(getResources().getDrawable(R.drawable.loading));
					ImageLoader.getInstance().displayImage(photoUrl, photoView, options);
					// Square of 80dp converted to pixels, for example 160px at density 2.0;
					// RadioGroup.LayoutParams is a subclass of LinearLayout.LayoutParams.
					LinearLayout.LayoutParams params =
							new RadioGroup.LayoutParams(Math.round(80.0F * localDisplayMetrics.density), Math.round(80.0F * localDisplayMetrics.density));
					params.setMargins(0, 0, 10, 10);
					photoView.setScaleType(ImageView.ScaleType.FIT_XY);
					groupLayout.addView(photoView, params);

					photoView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ImageZoomDialog.showImageZoomDialog(MicrocosmicDetailActivity.this, arrPhotoUrl, curPostion);
						}
					});
				}
				photoLayout.addView(groupLayout, params1);
			}
		}

		// Comments are requested only after the post's own fields are shown.
		makeCommentRequest(mo.getObserveId());
	}

	/**
	 * Sends the observe id with a request ticket and shows a progress dialog; the lists are built
	 * in reportBackContent under MO_GET_COMMENT_LIST.
	 */
	private void makeCommentRequest(String moId) {

		showProgressDialog(getString(R.string.info_fetching));
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.OBSERVE_ID.name(), moId);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_GET_COMMENT_LIST.getValue());
		httpRequestEntity.setRequestCode(MO_GET_COMMENT_LIST);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**   点击关注   */
	public void makeConcernRequest(String moId) {

		// Sends the post id and the current user id, so a logged-in session is required; the click
		// listener checks this first.
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.ID.name(), moId);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(), UserSession.getInstance().getUserBasic().getUserid());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_CONCERN.getValue());
		httpRequestEntity.setRequestCode(MO_CONCERN);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**   点击取消关注   */
	public void makeCancelConcernRequest(String moId) {

		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.ID.name(), moId);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.USER_ID.name(), UserSession.getInstance().getUserBasic().getUserid());
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_CANCEL_CONCERN.getValue());
		httpRequestEntity.setRequestCode(MO_CANCEL_CONCERN);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * Triggered from addAutoReplay; its response replaces the reply list with server replies.
	 */
	public void makeRepliedCommentRequest(String moId) {

		showProgressDialog(getString(R.string.info_fetching));
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.OBSERVE_ID.name(), moId);
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.MO_GET_COMMENT_LIST_REPLIED.getValue());
		httpRequestEntity.setRequestCode(MO_GET_COMMENT_LIST_REPLIED);
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {

		if(MO_GET_COMMENT_LIST.equals(responseContent.getResponseCode())) {
			HandleResult handleResult = super.processCommonContent(responseContent);
			if(handleResult.isFail()) {
				this.showAlertDialog(handleResult.getMessage(), null);
			}
			else {

				// Reads the post again from the intent into a local that shadows the field.
				Microcosmic mo = (Microcosmic)getIntent().getExtras().get(Contants.MO.microcosmic.name());

				List<Comment> dispatches = new ArrayList<Comment>();
				// Generated status entries come first, followed by the server's disList entries,
				// whose map keys are lowercased before bean conversion.
				dispatches.addAll(addAutoDispatcher(mo));
				Object disObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.disList.name());
				for(Object obj : (List)disObj) {
					dispatches.add((Dispatch)BeansUtil.map2Bean2((Map)BeansUtil.lowerKeyMap((Map)obj), Dispatch.class));
				}
				ListView dispatchListView = (ListView) findViewById(R.id.dispatchListView);
				MicrocosmicCommentsAdapter commentsAdapter = new MicrocosmicCommentsAdapter(this, dispatches);
				dispatchListView.setAdapter(commentsAdapter);

				List<Comment> replies = new ArrayList<Comment>();
				// addAutoReplay may also start the MO_GET_COMMENT_LIST_REPLIED request; when that
				// response arrives, it sets a new adapter on applyListView, replacing the one
				// built here.
				replies.addAll(addAutoReplay(mo));

				Object replyObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.replyList.name());

				for(Object obj : (List)replyObj) {
					// Unlike the dispatch maps, reply maps are converted with their keys
					// unchanged.
					obj = (LinkedTreeMap)obj;
					replies.add((Reply)BeansUtil.map2Bean2((Map)obj, Reply.class));
				}

				ListView applyListView = (ListView) findViewById(R.id.applyListView);
				MicrocosmicCommentsAdapter commentsAdapter1 = new MicrocosmicCommentsAdapter(this, replies);
				applyListView.setAdapter(commentsAdapter1);
			}
		} else if(MO_CONCERN.equals(responseContent.getResponseCode())) {

			// "000000" in the head's rtnCode means success; on failure only a toast is shown and
			// no state changes.
			if(!"000000".equals(responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()))) {
				this.showToast(this, "添加关注失败！", Toast.LENGTH_SHORT);
			}
			else {
				findViewById(R.id.concern_button).setBackgroundResource(R.drawable.praise_button_pressed);
				this.showToast(this, "添加关注成功！", Toast.LENGTH_SHORT);
				mo.setConcerned(true);

				// The contains check keeps ids unique, and the updated list is stored at once so
				// other screens reading CONCERNED_IDS see it.
				if (!contains(concernedMoIds, mo)) {
					concernedMoIds.add(mo.getObserveId());
					saveString(Contants.MO.CONCERNED_IDS.name(), gson.toJson(concernedMoIds));
				}
			}
		} else if(MO_CANCEL_CONCERN.equals(responseContent.getResponseCode())) {
			if(!"000000".equals(responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()))) {
				this.showToast(this, "取消关注失败！", Toast.LENGTH_SHORT);
			}
			else {
				findViewById(R.id.concern_button).setBackgroundResource(R.drawable.praise_button_unpressed);
				this.showToast(this, "取消关注成功！", Toast.LENGTH_SHORT);
				mo.setConcerned(false);

				if (contains(concernedMoIds, mo)) {
					// remove(Object) drops the first element equal to the id.
					concernedMoIds.remove(mo.getObserveId());
					saveString(Contants.MO.CONCERNED_IDS.name(), gson.toJson(concernedMoIds));
				}
			}
		} else if(MO_GET_COMMENT_LIST_REPLIED.equals(responseContent.getResponseCode())) {
			HandleResult handleResult = super.processCommonContent(responseContent);

			if(handleResult.isFail()) {

				this.showAlertDialog(handleResult.getMessage(), null);
			} else {
				Microcosmic microcosmic = (Microcosmic)getIntent().getExtras().get(Contants.MO.microcosmic.name());
				List<Comment> replies = new ArrayList<Comment>();

				// These replies come from moReplyList and are converted with map2Bean rather than
				// map2Bean2.
				Object replyObj = responseContent.getInMapBody(Contants.PROTOCOL_RESP_BODY.moReplyList.name());
				for(Object obj : (List)replyObj) {
					obj = (LinkedTreeMap)obj;
					Reply reply = (Reply)BeansUtil.map2Bean((Map)obj, Reply.class);
					// Every server reply here is shown under the same fixed replier name.
					reply.setReplierName("12345便民服务中心");
					replies.add(reply);
				}

				ListView applyListView = (ListView) findViewById(R.id.applyListView);
				MicrocosmicCommentsAdapter commentsAdapter = new MicrocosmicCommentsAdapter(this, replies);
				applyListView.setAdapter(commentsAdapter);
			}
		}
	}

	@Override
	protected View getContentViewGroup() {
		this.setOrderid(3);
		// Inflating with a null parent means layout parameters on the layout's root are not
		// applied.
		return this.getLayoutInflater().inflate(R.layout.microcosmic_detail, null);
	}

	@Override
	protected View getBindMenuView() {
		return this.userphoto;
	}

	/**
	 * Matches by comparing each stored id, cast to String, with the post's observe id; returns
	 * false for an empty list.
	 */
	private boolean contains(List list, Microcosmic mo) {

		for (Object id : list) {

			if (StringUtils.equals((String)id, mo.getObserveId())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Builds local status entries shown before server dispatches. Because && binds tighter than
	 * ||, the second case is (status 03 and gov 02) or status 02. Status 03 with gov 02 gives both
	 * entries, status 02 gives only the second, and status 03 with gov 01 gives none.
	 */
	private List<Dispatch> addAutoDispatcher(Microcosmic mo) {
		List<Dispatch> dispatches = new ArrayList<Dispatch>();
		if(StringUtils.equals(mo.getStatus(), "03") && mo.getGovStatus() != null && !mo.getGovStatus().equals("01")) {
			Dispatch dispatch = new Dispatch();
			dispatch.setRECEIVER_NAME("市民网页");
			dispatch.setDISPATCH_COMMENT("您的求助已转到相关部门，正在受理中，请耐心等待！欢迎继续发表求助！");
			dispatch.setDISPATCH_TIME(mo.getAuditTime());
			dispatches.add(dispatch);
		}

		if (StringUtils.equals(mo.getStatus(), "03") && StringUtils.equals(mo.getGovStatus(), "02")
				|| StringUtils.equals(mo.getStatus(), "02")) {
			Dispatch dispatch = new Dispatch();
			dispatch.setRECEIVER_NAME("市民网页");
			dispatch.setDISPATCH_COMMENT("正在受理中，请耐心等待…");
			dispatch.setDISPATCH_TIME(mo.getAuditTime());
			dispatches.add(dispatch);
		}

		return dispatches;
	}

	/**
	 * Status 03 with gov status 01 starts a request for the replied comments and adds nothing
	 * locally. Status 04 with a non-blank audit comment adds that comment as the first reply.
	 */
	private List<Reply> addAutoReplay(Microcosmic mo) {
		List<Reply> replies = new ArrayList<Reply>();

		if(StringUtils.equals(mo.getStatus(), "03") && StringUtils.equals(mo.getGovStatus(), "01")) {
			this.makeRepliedCommentRequest(mo.getObserveId());
		}

		if (StringUtils.equals(mo.getStatus(), "04") && StringUtils.isNotBlank(mo.getAuditComment())) {
			Reply reply = new Reply();
			reply.setREPLIER_NAME("市民网页");
			reply.setREPLY_CONTENT(mo.getAuditComment());
			reply.setREPLY_TIME_STR(mo.getAuditTime());
			replies.add(0, reply);
		}

		return replies;
	}

	/**
	 * Returns ceil(length / lengthToSplit) chunks, with the last one shorter when needed, because
	 * subarray clips the end index. For example, 7 URLs split by 3 give [0,3), [3,6) and [6,7). An
	 * empty array gives no chunks.
	 */
	private static List<String[]> splitStringArray(String[] arrayString, int lengthToSplit){
		List<String[]> list = new ArrayList<String[]>();
		String[] arrayResult;
		int arrayLength = arrayString.length;
		int splitSize = (int)Math.ceil(((double)arrayLength) / lengthToSplit);

		for(int i = 0; i < splitSize; i++){
			arrayResult = ArrayUtils.subarray(arrayString, i * lengthToSplit, (i +1)* lengthToSplit);
			list.add(arrayResult);
		}
		return list;
	}
}
