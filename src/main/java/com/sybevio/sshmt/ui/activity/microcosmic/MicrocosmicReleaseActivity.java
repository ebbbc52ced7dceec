/*
 * Screen for writing and submitting a help request with a title, content, location, contact number
 * and up to six photos. A Baidu LocationClient listener fills the address field and the latitude
 * and longitude fields. Photo paths come back from the camera or gallery through onActivityResult
 * into Bimp.drr, and loading() decodes them on a background thread into Bimp.bmp, refreshing the
 * grid through the handler. On submit, makeUploadRequest validates the form and uploads each
 * bitmap. reportBackContent collects the returned file names and counts down a shared
 * PicCountHolder, and the last upload triggers makeReleaseRequest. The releasing flag blocks a
 * second submit while a submission is pending.
 */
package com.sybevio.sshmt.ui.activity.microcosmic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.liutaw.navigationbarlib.NaviBarBuilder;
import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.microcosmic.addpics.Bimp;
import com.sybevio.sshmt.microcosmic.addpics.FileUtils;
import com.sybevio.sshmt.microcosmic.addpics.GridAdapter;
import com.sybevio.sshmt.newadded.domain.Request;
import com.sybevio.sshmt.newadded.view.ViewUtils;
import com.sybevio.sshmt.newadded.view.activity.BaseActivity;
import com.sybevio.sshmt.ui.activity.callcar.BaiduMapApplication;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_COMMAND;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_REQ_BODY;
import com.sybevio.sshmt.utils.Contants.PROTOCOL_RESP_BODY;
import com.sybevio.sshmt.utils.DateUtil;
import com.sybevio.sshmt.utils.ImageBase64Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class MicrocosmicReleaseActivity extends BaseActivity implements IContentReportor{
	/**
	 * Request codes are set on each HttpRequestEntity, and reportBackContent compares them with
	 * the response code to tell release responses from upload responses.
	 */
	public static final String MO_RELEASE = "MO_RELEASE"; // 微观发布
	public static final String MO_UPLOAD_PIC = "MO_UPLOAD_PIC"; // 图片上传
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int RESULT_LOAD_IMAGE = 1;
	private Button releaseButton;
	private Button locationButton;
	private GridView gridview;
	private GridAdapter adapter;
	private PopupWindow popup;
	private EditText etInputContacts;
	/**
	 * File path of the latest camera capture, set in photo() before the camera starts and added to
	 * Bimp.drr when TAKE_PICTURE returns RESULT_OK.
	 */
	private String path = "";
	@Bind(R.id.navi_container) FrameLayout navi_container;
	NaviBarBuilder navigationBarView;
	Request request;
	/**
	 * Last fix from the location listener; if no fix has arrived, the release request sends the
	 * default "0.0".
	 */
	private double latitude;
	private double longitude;
	private EditText locationInput;
	private LocationClient locationClient;
	private HttpAsyncTask httpAsyncTask;
	@Bind(R.id.checkbox_feedback_houseorder)CheckBox checkbox_feedback_houseorder;
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	/**
	 * Server file names of uploaded pictures, each followed by "&"; makeReleaseRequest strips the
	 * final "&", so "a&b&" is sent as "a&b".
	 */
	private String imageFileNames = "";
	/**
	 * Upload tasks of the current batch, kept so finishUploadTask can call distroy(true) on each
	 * of them.
	 */
	private List<HttpAsyncTask> uploadPicTaskList = null;
	/**
	 * True while a submission's uploads or release request are pending.
	 */
	private boolean releasing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microcosmic_release);
		ButterKnife.bind(this);
		navigationBarView = new NaviBarBuilder(getApplicationContext());
		navigationBarView.buildLeftView().buildImg(R.drawable.navi_back).buildCenterView().buildTitleText("发布新求助")
		;
		navi_container.addView(navigationBarView.build());
		navigationBarView.getLeftView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		request = new Request(this);
		locationInput = (EditText) findViewById(R.id.mo_location_input);
		locationButton = (Button) findViewById(R.id.location_button);
		// The client asks for bd09ll coordinates and address details; it is started if needed, and
		// a fix is requested right away.
		locationClient = new LocationClient(this);
		LocationClientOption option =new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setProdName("LocationDemo");
		locationClient.setLocOption(option);
		if (!locationClient.isStarted()) {
			locationClient.start();
			locationClient.requestLocation();
		}else{
			locationClient.requestLocation();
		}
		locationClient.registerLocationListener(new BDLocationListener() {

			// Builds the address by joining district, street and street number and skipping null
			// parts, so district "D", a null street and number "5" give "D5"; a null location
			// leaves every field as it was.
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					String address = "";
					if(location.getDistrict() != null){
						address += location.getDistrict();
					}
					if(location.getStreet() != null){
						address += location.getStreet();
					}
					if(location.getStreetNumber() != null){
						address += location.getStreetNumber();
					}
					locationInput.setText(address);
				}
			}
		});
		initGridView();
		Bimp.clear();
		releaseButton = (Button) findViewById(R.id.release_button);
		etInputContacts = (EditText) findViewById(R.id.et_input_contacts);
		// Prefills the contact field with the session's mobile number when user auth exists and
		// that number is not the empty string.
		if(UserSession.getInstance().getUserAuth() != null
				&& !"".equals(UserSession.getInstance().getUserAuth().getMobilenum())) {
			String userPhone = UserSession.getInstance().getUserAuth().getMobilenum();
			etInputContacts.setText(userPhone);
		}
		addAction();
	}

	/**
	 * Wires the location button to request a fresh fix and the release button to start a
	 * submission.
	 */
	private void addAction() {
		locationButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				locationClient.start();
				if (!locationClient.isStarted()) {
					locationClient.start();
					locationClient.requestLocation();
				}else{
					locationClient.requestLocation();
				}
				locationClient.requestLocation();
			}

		});
		releaseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Ignores taps while an upload batch or release request is pending, so the same
				// request cannot be sent twice.
				if (releasing) {
					return;
				}
				//请求网络
				makeUploadRequest();//先上传图片获取图片名称
				
				
			}
		});
	}
	/**
	 * Stops and drops the location client, resets the shared Bimp picture state, and calls
	 * distroy(true) on any upload tasks still listed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		Bimp.clear();
		finishUploadTask();
	}
	/**
	 * Stops location updates while the screen is hidden; the location button starts the client
	 * again.
	 */
	protected void onStop() {
		locationClient.stop();
		super.onStop();
	}

	/**
	 * On return from the camera, gallery or preview screen, loads any paths added to Bimp.drr
	 * since the last pass; onActivityResult has added them by then.
	 */
	protected void onResume() {
		loading();
		super.onResume();
	}
	/**
	 * Builds an option with gcj02 coordinates and address lookup, and replaces the client's
	 * current option with it.
	 */
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		String tempcoor="gcj02";
		option.setCoorType(tempcoor);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}
	/**
	 * Returns at once when the GPS provider is on; otherwise it shows a dialog whose positive
	 * button opens the system location settings and whose negative button only closes the dialog.
	 */
	private void openGPSSettings() {
	    LocationManager alm = (LocationManager)this.getSystemService( Context.LOCATION_SERVICE );
	    
	    if ( alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
	        return;
	    }
	    Dialog dialog=new AlertDialog.Builder(this)
    	.setTitle("是否打开GPS")
		.setMessage("如需获取更精确的位置服务，请您在室外时\n设置GPS打开")
		.setPositiveButton("设置", new DialogInterface.OnClickListener() {
		
		
		public void onClick(DialogInterface dialog, int whichButton) {
		
		 //跳转GPS设置界面
			 Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
			 MicrocosmicReleaseActivity.this.startActivityForResult(intent,0);
 
			}
			}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				
				public void onClick(DialogInterface dialog, int which) {
				
					}
					}).create();
		dialog.show();
	}
	private void initGridView() { // 显示已有的照片 +初始化
		// Gives Bimp a fresh bitmap list before the loading thread starts appending to it.
		Bimp.bmp = new ArrayList<Bitmap>(); // new 图片资源
		gridview = (GridView) findViewById(R.id.add_picture_gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		loading();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dims the window to alpha 0.5 while the add-picture popup is shown; the popup's
				// dismiss listener restores full alpha.
				if (position == Bimp.bmp.size()) { // + 添加图片的布局
					if (popup == null) {
						initPopupWindow();
					}
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha = 0.5f;
					getWindow().setAttributes(params);
					popup.setOutsideTouchable(true);
					popup.showAtLocation(gridview,
							Gravity.BOTTOM | Gravity.LEFT, 0, 0);
				} else {
					// Any other cell opens MicrocosmicPhotoActivity, passing the tapped index as
					// "ID".
					Intent intent = new Intent(MicrocosmicReleaseActivity.this,
							MicrocosmicPhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Bimp.max counts the paths in Bimp.drr that are already decoded. Each pass decodes drr at
	 * index max into bmp, saves the bitmap under the file name without directory or extension
	 * ("/x/myimage/123.jpg" gives "123"), advances max and posts a refresh. The thread ends when
	 * max equals the size of drr. A path that throws IOException is removed from drr, so the loop
	 * moves on instead of retrying it.
	 */
	private void loading() {
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					if (Bimp.max == Bimp.drr.size()) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else {
						try {
							String path = Bimp.drr.get(Bimp.max);
							Bitmap bm = Bimp.revitionImageSize(path);
							Bimp.bmp.add(bm);
							String newStr = path.substring(
									path.lastIndexOf("/") + 1,
									path.lastIndexOf("."));

							FileUtils.saveBitmap(bm, "" + newStr);
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} catch (IOException e) {

							e.printStackTrace();
							Bimp.drr.remove(Bimp.max);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed, so messages from the loading thread run on the
	 * main thread, where the adapter may be changed; message 1 redraws the grid.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds the focusable add-picture popup once; a background drawable is set so touches outside
	 * the popup can dismiss it.
	 */
	protected void initPopupWindow() {
		View view = getLayoutInflater().inflate(
				R.layout.microcosmic_add_picture_popup, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		popup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new PaintDrawable(0));
		popup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (popup != null) {
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha = 1f;
					getWindow().setAttributes(params);
					popup.dismiss();
				}
			}
		});
		Button bt1 = (Button) view.findViewById(R.id.taking_pictures);
		Button bt2 = (Button) view.findViewById(R.id.select_from_photo);
		Button bt3 = (Button) view.findViewById(R.id.add_cancel);
		
		// Each of the three buttons dismisses the popup after its action: start the camera, pick
		// from the gallery, or nothing.
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				photo();
				popup.dismiss();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
				popup.dismiss();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	/**
	 * Runs only when external storage is mounted. It creates the myimage directory if needed and
	 * names the file after the current time in milliseconds. The camera is asked to write to that
	 * file, and its path is kept in path so onActivityResult can add it.
	 */
	@SuppressLint("SdCardPath")
	public void photo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory()+"/myimage/");
			if(!dir.exists()){
				dir.mkdirs();
			}
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
			path  = file.getPath();
			Uri imageUri = Uri.fromFile(file);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(openCameraIntent, TAKE_PICTURE);
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A resultCode of -1 is RESULT_OK. New paths are added only while Bimp.drr holds fewer than
	 * six, and onResume then runs loading() to decode them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			if (Bimp.drr.size() < 6 && resultCode == -1) {
				Bimp.drr.add(path);
			}
			break;
		case RESULT_LOAD_IMAGE:
			if (Bimp.drr.size() < 6 && resultCode == -1) {
				if(null != data){
					// Reads the DATA column of the picked image URI to get a file path; a null
					// path is skipped.
					Uri selectedImage = data.getData();
			        String[] filePathColumns = {MediaStore.Images.Media.DATA};
			        Cursor c = this.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
			        c.moveToFirst();
			        int columnIndex = c.getColumnIndex(filePathColumns[0]);
			        String picturePath = c.getString(columnIndex); 
			        if (picturePath != null) {
			        	Bimp.drr.add(picturePath);
			        }
			        c.close();
				}
			}
			break;

		}
	}
	/**
	 * Sends the form as a MO_RELEASE request; the response comes back to reportBackContent with
	 * the MO_RELEASE code.
	 */
	private void makeReleaseRequest(){
		EditText titleInput = (EditText) findViewById(R.id.mo_title_input);
		EditText contentInput = (EditText) findViewById(R.id.mo_content_input);
		// Reads the location field again through findViewById, so any text the user typed over the
		// located address is what gets sent.
		EditText locationInput = (EditText) findViewById(R.id.mo_location_input);
		RequestContentTemplate reqContent = new RequestContentTemplate();
		reqContent.setRequestTicket(true);
		reqContent.appendBody(PROTOCOL_REQ_BODY.HAPPEN_TIME.name(), DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		reqContent.appendBody(PROTOCOL_REQ_BODY.LOCATION.name(), locationInput.getText().toString());
		reqContent.appendBody(PROTOCOL_REQ_BODY.CONTENT.name(), contentInput.getText().toString());
		// Unchecked sends IS_PUBLIC "0" and IS_ANONYMOUS "0"; checked sends IS_ANONYMOUS "1" and
		// no IS_PUBLIC entry.
		if(!checkbox_feedback_houseorder.isChecked()){
			reqContent.appendBody(PROTOCOL_REQ_BODY.IS_PUBLIC.name(), "0");
			reqContent.appendBody(PROTOCOL_REQ_BODY.IS_ANONYMOUS.name(), "0");
			
		}else{
			reqContent.appendBody(PROTOCOL_REQ_BODY.IS_ANONYMOUS.name(), "1");
		}
		
		reqContent.appendBody(PROTOCOL_REQ_BODY.CITY_ID.name(), "0521");
		reqContent.appendBody(PROTOCOL_REQ_BODY.USER_ID.name(), UserSession.getInstance().getUserBasic().getUserid());
		reqContent.appendBody(PROTOCOL_REQ_BODY.LONGITUDE.name(), "" + longitude);
		reqContent.appendBody(PROTOCOL_REQ_BODY.LATITUDE.name(), "" + latitude);
		// Sends a null email when the session has no user auth.
		reqContent.appendBody(PROTOCOL_REQ_BODY.CONTACT_EMAIL.name(), UserSession.getInstance().getUserAuth() == null ? null : UserSession.getInstance().getUserAuth().getEmail());
		reqContent.appendBody(PROTOCOL_REQ_BODY.CONTACT_MOBILE.name(), etInputContacts.getText().toString());
		// 图片名称list
		if(StringUtils.isNotBlank(imageFileNames) && imageFileNames.length() > 1){
			reqContent.appendBody(PROTOCOL_REQ_BODY.FILE_NAME.name(), imageFileNames.substring(0, imageFileNames.length() - 1));
		}
		reqContent.appendBody(PROTOCOL_REQ_BODY.TITLE.name(), titleInput.getText().toString());
		reqContent.appendBody(PROTOCOL_REQ_BODY.REQUEST_CHANNEL.name(), "02");
		HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
				PROTOCOL_COMMAND.MO_RELEASE.getValue());
		httpRequestEntity.setRequestCode(MO_RELEASE);
		httpRequestEntity.addHttpHeader("Referer", Contants.SERVER_HOST + "/mo");
		httpAsyncTask = new HttpAsyncTask(this, this);
		httpAsyncTask.execute(httpRequestEntity);
	}

	/**
	 * Fields are checked in this order: title, content, contact, then the phone pattern. The first
	 * failure shows a toast and returns before releasing is set. With no bitmaps it goes straight
	 * to the release request. With one to six, it sends one MO_UPLOAD_PIC request per bitmap as
	 * Base64, and the release waits for every upload to succeed.
	 */
	private void makeUploadRequest(){
		EditText titleInput = (EditText) findViewById(R.id.mo_title_input);
		EditText contentInput = (EditText) findViewById(R.id.mo_content_input);
		String phoneNo = etInputContacts.getText().toString();
		if (StringUtils.isBlank(titleInput.getText().toString())) {
			showToast(this, "请输入标题", Toast.LENGTH_SHORT);
			return;
		} else if (StringUtils.isBlank(contentInput.getText().toString())) {
			showToast(this, "请输入内容", Toast.LENGTH_SHORT);
			return;
		} else if (StringUtils.isBlank(phoneNo)) {
			showToast(this, "请输入联系方式", Toast.LENGTH_SHORT);
			return;
		}else  if(!Pattern.matches(Contants.phoneRegex, phoneNo)){
			showToast(this, "手机号码格式不正确！", 2000);
			return;
		}

		List<Bitmap> bitmaps = Bimp.bmp;
		if(bitmaps==null|| bitmaps.isEmpty()){
			releasing = true;
			navigationBarView.showProgressBar();
			makeReleaseRequest();
			return;
		}else{
			// Rejects more than six bitmaps without sending anything.
			if(bitmaps.size()>6){
				showToast(this, "亲，一次最多能上传6张图片！", Toast.LENGTH_SHORT);
				return;
			}

			// All requests in the batch share this one holder as their data, so each response
			// counts down the same value, starting at the number of bitmaps.
			PicCountHolder holder = new PicCountHolder();
			holder.count = bitmaps.size();
			if(holder.count>0){
				uploadPicTaskList = new ArrayList<HttpAsyncTask>();
				releasing = true;
				// Clears names from any earlier batch, since each upload response appends to this
				// string.
				imageFileNames = "";
				showToast(this, "正在上传图片", Toast.LENGTH_SHORT);
				navigationBarView.showProgressBar();

				for(int i=0;i<holder.count;i++){
					RequestContentTemplate reqContent = new RequestContentTemplate();
					reqContent.setRequestTicket(true);
					reqContent.appendBody(PROTOCOL_REQ_BODY.IMGSTR.name(),ImageBase64Util.bitmapToBase64(bitmaps.get(i)));

					HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST,
							PROTOCOL_COMMAND.MO_UPLOAD_PIC.getValue());
					httpRequestEntity.setRequestCode(MO_UPLOAD_PIC);
					httpRequestEntity.setData(holder);

					HttpAsyncTask uploadTask = new HttpAsyncTask(this, this);
					uploadPicTaskList.add(uploadTask);
					uploadTask.execute(httpRequestEntity);
				}

			}
		}


	}
	/**
	 * Calls distroy(true) on every listed upload task and empties the list; it does nothing when
	 * the list is null or empty.
	 */
	private void finishUploadTask(){
		if(uploadPicTaskList!=null&&!uploadPicTaskList.isEmpty()){
			for(HttpAsyncTask t:uploadPicTaskList){
				if(t!=null)
					t.distroy(true);
			}
			uploadPicTaskList.clear();
		}
	}
	/**
	 * Routes each response by its request code. A failed release or upload resets releasing so the
	 * user can submit again. A successful release leaves it set and shows a dialog whose button
	 * returns RESULT_OK and closes the screen.
	 */
	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		if(responseContent.getResponseCode().equals(MO_RELEASE)){
			HandleResult handleResult = request.processCommonContent(responseContent);
			if (handleResult.isFail()) {
				releasing = false;
				navigationBarView.dismissProgressBar();
				showAlertDialog(handleResult.getMessage(), null);
			} else {
				showAlertDialog("您的求助已发布，请等待审核！", new OnClickListener() {

					@Override
					public void onClick(View v) {
						setResult(RESULT_OK);
						finish();
					}
				});
			}

		}else if(responseContent.getResponseCode().equals(MO_UPLOAD_PIC)){
			// 图片上传
			HandleResult handleResult = request.processCommonContent(responseContent, false);
			if (handleResult.isFail()) {
				releasing = false;
				navigationBarView.dismissProgressBar();
				showAlertDialog("求助发布失败：" + handleResult.getMessage(), null);
				finishUploadTask();
			} else {
				String fileName = (String) responseContent.getInMapBody(PROTOCOL_RESP_BODY.fileName.name());
				Log.i(MicrocosmicReleaseActivity.class.getSimpleName(),
						"图片URL=" + responseContent.getInMapBody(PROTOCOL_RESP_BODY.fileURL.name()));
				imageFileNames += (fileName + "&");
				
				//计算是否全部上传完成，完成则调用上传主要信息
				Object data = responseContent.getData();
				// The count can only be kept when the response carries back the holder passed with
				// setData; otherwise the submission ends as failed.
				if(data==null||!(data instanceof PicCountHolder)){
					releasing = false;
					showAlertDialog("求助发布失败：" + handleResult.getMessage(), null);
					finishUploadTask();
					return;
				}
				PicCountHolder holder = (PicCountHolder) data;
				// With three pictures the count goes 3, 2, 1, 0, and only the third successful
				// response sends the release and resets the picture state.
				holder.count = holder.count - 1;
				if(holder.count==0){
					//图片上传完成
					makeReleaseRequest();
					Bimp.clear();
					finishUploadTask();
				}

			}
		}
	}
	/**
	 * Mutable counter shared by reference among all upload requests of one batch.
	 */
	private class PicCountHolder{
		private int count = 0;
	}
	/**
	 * The context and duration are ignored; the text is shown through the application's own toast
	 * method.
	 */
	public void showToast(Context context, String text, int longtime) {
		BaiduMapApplication.getInstance().showToastMessage(text);
	}

	/**
	 * The listener may be null, as on the failure paths.
	 */
	public void showAlertDialog(String text, OnClickListener listener) {
		ViewUtils.showDialogMessage(this, text, listener);
	}
}
