/*
 * Account settings screen that fills its views from the UserSession singleton and sends each row
 * to a follow-up screen or action. Changing the avatar runs as a chain of activity results. A
 * popup offers camera or gallery, and either result goes to a square crop. The cropped bitmap is
 * Base64-encoded and uploaded through HttpAsyncTask, whose response arrives in reportBackContent.
 * The bitmap waits in userAvatar between the upload and that callback, so the session icon changes
 * only after the server reports success.
 */
package com.sybevio.sshmt.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.common.UserAuth;
import com.sybevio.sshmt.common.UserBasic;
import com.sybevio.sshmt.common.UserSession;
import com.sybevio.sshmt.http.protocol.HttpAsyncTask;
import com.sybevio.sshmt.http.protocol.HttpRequestEntity;
import com.sybevio.sshmt.http.protocol.IContentReportor;
import com.sybevio.sshmt.http.protocol.RequestContentTemplate;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.ui.activity.authentication.RealNameAuthenticationMainActivity;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.ImageBase64Util;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class MyAccountSettingActivity extends BaseActivity implements IContentReportor {
	private LinearLayout editUserHead;
	private ImageView userHead;
	private Button btnGotoAuth;
	/**
	 * Cropped avatar set by makeUploadRequest and read back in reportBackContent once the upload
	 * succeeds; each new crop overwrites it.
	 */
	private Bitmap userAvatar;
	/**
	 * Avatar picker popup, built on the first tap of the avatar row and reused on later taps.
	 */
	private PopupWindow popup = null;
	private TextView tvPasswordStrength;

	/* 请求识别码 */
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * Request codes tell apart the three results handled in onActivityResult: gallery pick, camera
	 * capture and crop.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESIZE_REQUEST_CODE = 2;

	/**
	 * Camera output file in the external storage root; photo() points the camera at it and the
	 * camera branch of onActivityResult reads the same path back.
	 */
	private static final String IMAGE_FILE_NAME = "header.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting);
		editUserHead = (LinearLayout) findViewById(R.id.edit_user_head_icon);
		userHead = (ImageView) findViewById(R.id.user_head);
		findViewById(R.id.imageButton1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnGotoAuth = (Button) findViewById(R.id.btn_goto_authentication);
		tvPasswordStrength = (TextView) findViewById(R.id.password_strength_input); // 密码强度

		// Listeners are attached before initData fills the views; both use the view fields looked
		// up above.
		addAction();
		initData();
	}

	
	@Override
	protected void onResume() {
		// The name is read again on every resume, so a name saved in MyAccountSettingNameActivity
		// shows when this screen returns to the front.
		super.onResume();
		((TextView) findViewById(R.id.user_name_input)).setText(UserSession.getInstance().getUserBasic().getName());
	}


	private void initData() {
		// The other fields are read only here at creation and keep these values while the activity
		// lives.
		UserBasic user = UserSession.getInstance().getUserBasic();
		UserAuth userAuth = UserSession.getInstance().getUserAuth();
		userHead.setImageBitmap(UserSession.getInstance().getHeaderIcon());
		((TextView) findViewById(R.id.user_name_input)).setText(user.getName());
		((TextView) findViewById(R.id.account_name_input)).setText(UserSession.getInstance().getUserAuth().getLogin());

		// 根据用户级别来显示
		if (user.getLevel().equals("0201")) {
			((TextView) findViewById(R.id.indentify_input)).setText("普通实名认证审核中");
			// Level "0201" shows the under-review label and hides the authentication button, as
			// "03" does; any level not listed falls to the last branch, which shows the
			// unauthenticated label with the button visible.
			btnGotoAuth.setVisibility(View.GONE);
		} else if (user.getLevel().equals("02")) {
			((TextView) findViewById(R.id.indentify_input)).setText("普通实名认证");
			// At level "02" the button shows only while the auth record has a null or empty card
			// number; a null userAuth hides it.
			if (userAuth != null && (userAuth.getCardnum() == null || (userAuth.getCardnum() != null && userAuth.getCardnum().equals("")))) {
				btnGotoAuth.setVisibility(View.VISIBLE);
			} else {
				btnGotoAuth.setVisibility(View.GONE);
			}
		} else if (user.getLevel().equals("03")) {
			((TextView) findViewById(R.id.indentify_input)).setText("高级实名认证");
			btnGotoAuth.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.indentify_input)).setText("未认证");
			btnGotoAuth.setVisibility(View.VISIBLE);
		}

		// 手机号中间五位用*号遮盖
		String phoneRegex = "(\\d{3})(\\d{5})(\\d{3})";
		// Masks the middle five digits of an 11-digit run: "12345678901" becomes "123*****901"; a
		// number with fewer than 11 digits matches nothing and is shown unchanged.
		String phoneReplace = UserSession.getInstance().getUserAuth().getMobilenum().replaceAll(phoneRegex, "$1*****$3");
		((TextView) findViewById(R.id.mobilephone_input)).setText(phoneReplace);

		// 密码强度
		if (userAuth != null && userAuth.getPwdstrength() != null && !userAuth.getPwdstrength().equals("")) {
			// Strength code "1" shows weak, "2" medium and any other non-empty value high; a null
			// or empty code leaves the label as laid out.
			if ("1".equals(userAuth.getPwdstrength())) {
				tvPasswordStrength.setText("强度(弱)");
			} else if ("2".equals(userAuth.getPwdstrength())) {
				tvPasswordStrength.setText("强度(中)");
			} else {
				tvPasswordStrength.setText("强度(高)");
			}
		}
	}

	private void addAction() {
		// 修改头像
		editUserHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popup == null) {
					initPopupWindow();
				}
				WindowManager.LayoutParams params = getWindow().getAttributes();
				// Dims this window while the popup is shown; the popup's dismiss listener sets
				// alpha back to 1.
				params.alpha = 0.5f;
				getWindow().setAttributes(params);
				popup.setOutsideTouchable(true);
				popup.showAtLocation(editUserHead, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			}
		});

		// 退出登录
		findViewById(R.id.exit_login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logout empties the stored concerned ids and the session, restores the default
				// header icon and records a manual logout flag before leaving.
				saveString(Contants.MO.CONCERNED_IDS.name(), "");
				UserSession.getInstance().clear();
				UserSession.getInstance().setHeaderIcon(getResources().getDrawable(R.drawable.unlogin_header));
				saveBoolean("manul_logout", true);
				Intent intent = new Intent(MyAccountSettingActivity.this, MainActivity.class);
				// If MainActivity is already in the task, CLEAR_TOP closes the activities above
				// it, and finish() removes this one as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		// 打开12345介绍页
		findViewById(R.id.edit_12345_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAccountSettingActivity.this, MyAccountSettingIntroductionActivity.class);
				startActivity(intent);
			}
		});

		// 修改姓名
		findViewById(R.id.user_name_input).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    // Only level "01" may edit the name; StringUtils.equals treats a null level as a
			    // non-match, so that user gets the toast.
			    if(StringUtils.equals(UserSession.getInstance().getUserBasic().getLevel(), "01")){
                    // 普通用户可以修改
                    Intent intent = new Intent(MyAccountSettingActivity.this, MyAccountSettingNameActivity.class);
                    startActivity(intent);
                }else{
                    showToast(MyAccountSettingActivity.this,"只有普通用户可以修改姓名！", 0);
                }
			}
		});

		// 去实名认证
		btnGotoAuth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyAccountSettingActivity.this, RealNameAuthenticationMainActivity.class);
				startActivity(intent);
			}
		});

		// 去修改密码
		findViewById(R.id.btn_goto_modify_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyAccountSettingActivity.this, ModifyPasswordActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 创建选择头像的弹出窗口
	 */
	protected void initPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.microcosmic_add_picture_popup, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// Full-screen and focusable, so taps and the back key go to the popup rather than to the
		// activity behind it.
		popup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		// A background drawable is set so that outside touches and back can dismiss the popup,
		// which then runs the listener below.
		popup.setBackgroundDrawable(new PaintDrawable(0));
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (popup != null) {
					// Undoes the dimming applied when the popup was shown.
					WindowManager.LayoutParams params = getWindow().getAttributes();
					params.alpha = 1f;
					getWindow().setAttributes(params);
					popup.dismiss();
				}
			}
		});

		/* 调用系统照相机拍照 */
		Button taking_pictures = (Button) view.findViewById(R.id.taking_pictures);
		/* 从相册中选择图片 */
		Button gallery = (Button) view.findViewById(R.id.select_from_photo);
		/* 取消选择 */
		Button cancle = (Button) view.findViewById(R.id.add_cancel);
		/* 拍照单击事件 */
		taking_pictures.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing right after launching removes the dim before the camera or gallery
				// result comes back.
				photo();
				popup.dismiss();
			}
		});
		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(galleryIntent, IMAGE_REQUEST_CODE);
				popup.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	protected void photo() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断是否有内存卡
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera save the photo to header.jpg rather than return it in
			// the intent, so the camera result branch reads the file instead of data.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
			openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result at any step ends the avatar chain with nothing uploaded.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The gallery result carries the picked image's URI, which goes straight to the
				// cropper.
				resizeImage(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					resizeImage(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case RESIZE_REQUEST_CODE:
				if (data != null) {
					// The crop result carries the bitmap in its extras, so the upload starts from
					// here.
					makeUploadRequest(data);
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void resizeImage(Uri data) {
		// Asks a crop activity for a 1:1 crop scaled to 150 by 150 pixels; with return-data set,
		// the bitmap comes back in the result extras under "data", which makeUploadRequest reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		startActivityForResult(intent, RESIZE_REQUEST_CODE);
	}

	private void makeUploadRequest(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			userAvatar = (Bitmap) extras.getParcelable("data");
			RequestContentTemplate reqContent = new RequestContentTemplate();
			// The request carries the login ticket, and the image travels as a Base64 string under
			// the HEADPHOTO body key.
			reqContent.setRequestTicket(true);
			reqContent.appendBody(Contants.PROTOCOL_REQ_BODY.HEADPHOTO.name(), ImageBase64Util.bitmapToBase64(userAvatar));
			HttpRequestEntity httpRequestEntity = new HttpRequestEntity(reqContent, Contants.SERVER_HOST, Contants.PROTOCOL_COMMAND.USER_UPDATE_AVATAR.getValue());
			// This activity is passed as the reporter, so the server response comes back through
			// reportBackContent.
			HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this, this);
			httpAsyncTask.execute(httpRequestEntity);
		}
	}

	@Override
	public void reportBackContent(ResponseContentTamplate responseContent) {
		// The base activity's common handling decides success or failure; only on success does the
		// uploaded bitmap replace the session icon and appear in the view.
		HandleResult handleResult = super.processCommonContent(responseContent);
		if (handleResult.isFail()) {
			showToast(this, "头像上传失败：" + handleResult.getMessage(),Toast.LENGTH_LONG);
		} else {
			UserSession.getInstance().setBitMapHeaderIcon(userAvatar);
			userHead.setImageBitmap(UserSession.getInstance().getHeaderIcon());
		}
	}
}
