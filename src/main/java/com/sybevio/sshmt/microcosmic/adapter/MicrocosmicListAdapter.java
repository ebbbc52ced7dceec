/*
 * Backs a feed of Microcosmic posts held in the adapter's own list, which callers fill and trim
 * with addData, removeAndAdd, removeData and clearData. getView binds each post into a row showing
 * avatar, masked user name, status, question, date, up to six photo thumbnails and location.
 * Tapping a row opens the detail activity with the post as an extra. Tapping the concern button
 * flips the post's flag at once, sends the request through the SocietyRequest given to setRequest,
 * and restores the flag if the request fails. The tapped button and post are kept in fields so
 * that toggleConcerButton can set both later.
 */
package com.sybevio.sshmt.microcosmic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.microcosmic.po.Microcosmic;
import com.sybevio.sshmt.newadded.domain.HomeKeepingRequest;
import com.sybevio.sshmt.newadded.domain.request.SocietyRequest;
import com.sybevio.sshmt.newadded.view.activity.society.CitizenHelpDetailActivity;
import com.sybevio.sshmt.newadded.view.viewcomponent.TopTipView;
import com.sybevio.sshmt.ui.core.CircleImageView;
import com.sybevio.sshmt.ui.core.ImageZoomDialog;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class MicrocosmicListAdapter extends BaseAdapter {

	private Context context;
	private List<Microcosmic> listViewData;
	Gson gson = new Gson();
	/**
	 * The post whose concern button was last tapped by a logged-in user. It stays null until such
	 * a tap; toggleConcerButton updates it.
	 */
	Microcosmic mo;
	/**
	 * The button of that same tapped row, paired with mo.
	 */
	Button concernButton;
	/**
	 * Used only for photo thumbnails; the avatar loads with the image loader's default options.
	 */
	DisplayImageOptions options;
	/**
	 * While null, a logged-in concern tap only records the row and sends nothing.
	 */
	private SocietyRequest request;

	public MicrocosmicListAdapter(Context context) {
		super();
		this.context = context;
		listViewData = new ArrayList<Microcosmic>();

		// Thumbnails are cached on disk but not in memory and decoded as RGB_565, two bytes per
		// pixel. The loading drawable covers the loading, empty-URI and failure cases.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loading)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	@Override
	public int getCount() {
		return listViewData.size();
	}

	@Override
	public Object getItem(int position) {
		return listViewData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below capture this row's post; it shadows the field of the
		// same name.
		final Microcosmic mo = listViewData.get(position);
		ViewItemHolder viewItemHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.microcosmic_list_item, null);
			viewItemHolder = new ViewItemHolder();
			viewItemHolder.imgHead = (CircleImageView) convertView.findViewById(R.id.imgHead);
			viewItemHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewItemHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewItemHolder.concern = (Button) convertView.findViewById(R.id.concern_button);
			viewItemHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewItemHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewItemHolder.state = (TextView) convertView.findViewById(R.id.state);
			viewItemHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewItemHolder.photoLayout1 = (LinearLayout) convertView.findViewById(R.id.photo_layout1);
			viewItemHolder.photoLayout2 = (LinearLayout) convertView.findViewById(R.id.photo_layout2);
			convertView.setTag(viewItemHolder);
		}
		else {
			viewItemHolder =  (ViewItemHolder) convertView.getTag();
			// Pending loads are cancelled so an earlier task cannot paint an old image into the
			// reused views.
			ImageLoader.getInstance().cancelDisplayTask(viewItemHolder.imgHead);
			cancleLoadingImage(viewItemHolder.photoLayout1);
			cancleLoadingImage(viewItemHolder.photoLayout2);
		}
		// A new listener is set on every bind so it refers to this position's post. The context
		// must be an Activity for the cast to succeed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, CitizenHelpDetailActivity.class);
				// putExtra only accepts Parcelable or Serializable objects, so Microcosmic must be
				// one of them.
				intent.putExtra(Contants.MO.microcosmic.name(), mo);
				((Activity) context).startActivity(intent);
			}
		});


		// An anonymous post ("1") shows the anonymous drawable to logged-out viewers and to
		// logged-in users other than its author. The author, and everyone for non-anonymous posts,
		// sees the photo URL.
		if(!UserSession.getInstance().isLogined() && mo.getIsAnonymous().equals("1"))
		{
			viewItemHolder.imgHead.setImageDrawable(context.getResources().getDrawable(R.drawable.anonymous));
		}
		else if(UserSession.getInstance().isLogined() && !mo.getUserId().equals(UserSession.getInstance().getUserBasic().getUserid())&& mo.getIsAnonymous().equals("1")){
			viewItemHolder.imgHead.setImageDrawable(context.getResources().getDrawable(R.drawable.anonymous));
		}else
		{
			ImageLoader.getInstance().displayImage(mo.getUserPhotoUrl(), viewItemHolder.imgHead);
		}



		//userName手机号隐藏处理
		String regex = "^((14[57])|(17[78])|(13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
		// Only an 11-digit number with one of the listed prefixes is masked: the first three and
		// last four digits are kept, so "13812345678" becomes "138****5678". Any other name is
		// shown as is.
		if(Pattern.matches(regex, mo.getUserName())){
			String regex1 = "(\\d{3})(\\d{4})(\\d{4})";
			viewItemHolder.userName.setText(mo.getUserName().replaceAll(regex1, "$1****$3"));
		}else{
			viewItemHolder.userName.setText(mo.getUserName());
		}

		viewItemHolder.title.setText(mo.getTitle());
		// A non-blank government status takes precedence over the plain status label.
		if(StringUtils.isNotBlank(mo.getGovStatus())){
			viewItemHolder.state.setText(mo.getGovStatusZh());			
		}else {
			viewItemHolder.state.setText(mo.getStatusZh());				
		}
		viewItemHolder.content.setText("问："+ mo.getContent());
		viewItemHolder.date.setText(DateUtil.formatDate(mo.getCreateTimeDate(), "yyyy-MM-dd HH:mm"));

		// Users cannot favourite their own posts; ownership is judged by comparing user names.
		if(mo.getUserName().equals(UserSession.getInstance().getUserName())){
			viewItemHolder.concern.setVisibility(View.GONE);
		}else {
			viewItemHolder.concern.setVisibility(View.VISIBLE);
			if (mo.isConcerned()) {
				viewItemHolder.concern.setBackgroundResource(R.drawable.praise_button_pressed);
			} else {
				viewItemHolder.concern.setBackgroundResource(R.drawable.praise_button_unpressed);
			}
			// Final copy so the listener changes the button of this row, not of a later binding.
			final ViewItemHolder holder = viewItemHolder;
			viewItemHolder.concern.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(!UserSession.getInstance().isLogined()){
						Toast.makeText(context, context.getString(R.string.warn_need_login), Toast.LENGTH_SHORT).show();
					}else{
						// The tapped row is the one toggleConcerButton flips.
						concernButton = holder.concern;
						MicrocosmicListAdapter.this.mo = mo;
						if(request != null) {
							// The item flag and the button flip before the request is sent. A
							// failed request restores the flag and rebinds the list.
							if(mo.isConcerned()) {
								new TopTipView((Activity) context).show("收藏已取消");
								mo.setConcerned(false);
								holder.concern.setBackgroundResource(R.drawable.praise_button_unpressed);
								request.makeCancelConcernRequest(mo.getObserveId(), new HomeKeepingRequest.SimpleCallback() {

									@Override
									public void onSucessed() {
									}

									@Override
									public void onFailed() {
										mo.setConcerned(true);
										// Rebinding every visible row redraws the button from the
										// restored flag.
										notifyDataSetChanged();
									}
								});

							}else {
								new TopTipView((Activity) context).show("已添加到收藏");
								mo.setConcerned(true);
								holder.concern.setBackgroundResource(R.drawable.praise_button_pressed);
								request.makeConcernRequest(mo.getObserveId(), new HomeKeepingRequest.SimpleCallback() {

									@Override
									public void onSucessed() {
									}

									@Override
									public void onFailed() {
										mo.setConcerned(false);
										notifyDataSetChanged();
									}
								});

							}
						}
					}
				}

			});			
		}

		if(StringUtils.isNotBlank(mo.getPhotoUrl())) {
			// URLs are comma-separated and at most six are shown. The first three go in
			// photoLayout1 and the rest in photoLayout2, which is shown only when needed; four
			// URLs, for example, give three plus one.
			final String arrPhotoUrl[] = mo.getPhotoUrl().split(",");
			final int maxPhotoNum = 6;
			viewItemHolder.photoLayout1.setVisibility(View.VISIBLE);
			// Recycled rows still hold the previous post's thumbnails, so both rows are emptied
			// first.
			viewItemHolder.photoLayout1.removeAllViews();
			viewItemHolder.photoLayout2.removeAllViews();
			viewItemHolder.photoLayout2.setVisibility(View.GONE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			int picCount = NumberUtils.min(arrPhotoUrl.length, maxPhotoNum);
			for(int i = 0; i < picCount; i++) {
				ImageView photoView = new ImageView(context);
				ImageLoader.getInstance().displayImage(arrPhotoUrl[i], photoView,options );
				final int finalI = i;
				photoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The dialog receives the full URL array, including any beyond the sixth,
						// together with the tapped index.
						ImageZoomDialog.showImageZoomDialog(context, arrPhotoUrl, finalI);
					}
				});
				// Each thumbnail is an 80dp square; at density 2.0 that is 160 px. The 10-unit
				// margins are raw pixels.
				LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(Math.round(80 * displayMetrics.density), Math.round(80 * displayMetrics.density));
				params.setMargins(0, 0, 10, 10);
				photoView.setScaleType(ImageView.ScaleType.FIT_XY);
				if(i < 3) viewItemHolder.photoLayout1.addView(photoView, params);
				if(i >= 3){
					viewItemHolder.photoLayout2.setVisibility(View.VISIBLE);
					viewItemHolder.photoLayout2.addView(photoView, params);
				}
			}
		} else {
			viewItemHolder.photoLayout1.setVisibility(View.GONE);
			viewItemHolder.photoLayout2.setVisibility(View.GONE);
		}
		if(StringUtils.isNotBlank(mo.getLocation())){
			viewItemHolder.address.setVisibility(View.VISIBLE);
			viewItemHolder.address.setText(mo.getLocation());
		}else {
			// INVISIBLE keeps the address's space in the layout, unlike GONE.
			viewItemHolder.address.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Cancels pending loads for every ImageView child; a null layout is ignored.
	 */
	private void cancleLoadingImage(LinearLayout layout) {
		if(layout != null) {
			int childCoun = layout.getChildCount();
			for (int i = 0; i < childCoun; i++) {
				View child = layout.getChildAt(i);
				if(child != null && child instanceof ImageView)
					ImageLoader.getInstance().cancelDisplayTask((ImageView) child);
			}
		}
	}

	class ViewItemHolder {
		CircleImageView imgHead;
		TextView userName;
		TextView title;
		Button concern;
		TextView content;
		TextView date;
		TextView address;
		TextView state;
		private LinearLayout photoLayout1, photoLayout2;
	}

	public SocietyRequest getRequest() {
		return request;
	}

	public void setRequest(SocietyRequest request) {
		this.request = request;
	}

	/**
	 * Reads the fields set by the last logged-in concern tap, so calling it before any such tap
	 * finds them null.
	 */
	public void toggleConcerButton(boolean isConcern) {
		if (isConcern) {
			concernButton.setBackgroundResource(R.drawable.praise_button_pressed);
		} else {
			concernButton.setBackgroundResource(R.drawable.praise_button_unpressed);
		}
		mo.setConcerned(isConcern);
	}

	/**
	 * With insertHead, items are prepended and a long toast reports the count, or that there are
	 * no updates. Appending gives no toast. The list is redrawn only when new items arrive.
	 */
	public void addData(List<Microcosmic> list, boolean insertHead) {
		if(insertHead) {
			if (list.size() > 0) {
				listViewData.addAll(0, list);
				Toast.makeText(context, "有" + list.size() + "条更新",1).show();
			} else {
				Toast.makeText(context, "没有新更新",1).show();
			}
		} else listViewData.addAll(list);

		if (list.size() > 0)
			notifyDataSetChanged();
	}

	/**
	 * Appends by rebuilding through a temporary copy, ending with the same order as a plain
	 * append. It always notifies, even for an empty list.
	 */
	public void addData(List<Microcosmic> list) {
		List<Microcosmic> temps = new ArrayList<Microcosmic>();
		temps.addAll(listViewData);
		temps.addAll(list);
		listViewData.clear();
		listViewData.addAll(temps);
		notifyDataSetChanged();
	}

	/**
	 * Replaces all contents with the given list and always notifies.
	 */
	public void removeAndAdd(List<Microcosmic> list) {
		if (listViewData != null) {
			listViewData.clear();
		} else {
			listViewData = new ArrayList<Microcosmic>();
		}
		listViewData.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Removes only the first post whose id matches, then stops. With no match, the list is
	 * unchanged and nothing is notified.
	 */
	public void removeData(String moId) {
		for (Iterator<Microcosmic> iterator = listViewData.iterator(); iterator.hasNext();) {
			Microcosmic mo = iterator.next();
			if (mo.getObserveId().equals(moId)) {
				iterator.remove();
				notifyDataSetChanged();
				break;
			}
		}
	}

	public void clearData() {
		listViewData.clear();
		notifyDataSetChanged();
	}
}
