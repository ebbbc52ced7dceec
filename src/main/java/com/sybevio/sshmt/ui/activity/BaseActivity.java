package com.sybevio.sshmt.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevio.sshmt.R;
import com.sybevio.sshmt.common.HandleResult;
import com.sybevio.sshmt.http.protocol.ResponseContentTamplate;
import com.sybevio.sshmt.utils.AndroidControllerUtil;
import com.sybevio.sshmt.utils.Contants;
import com.sybevio.sshmt.utils.DisplayConstant;
import com.sybevio.sshmt.utils.NetUtils;

/**
 * 所有Activity的基类，一些通用的操作，处理全部在此基类中处理。
 * 
 */
public abstract class BaseActivity extends Activity {
	//进度条
	protected ProgressDialog											progressDialog						= null;
	//自定义对话框
	protected AlertDialog												myDialog							= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 显示报错对话框
	 * 
	 * @param message
	 *            ：显示的提示
	 * @param okListener
	 *            ：按下确定键的监听器,传入null，可以自动处理关闭方法
	 */
	protected void showAlertDialog(String message, DialogInterface.OnClickListener okListener) {
		// If okListener is null, the dialog closes itself when 确定 is pressed.
		AndroidControllerUtil.showAlertDialog(this, message, "确定", okListener);
	}
	
	/**
	 * 显示报错对话框
	 * 
	 * @param message
	 *            ：显示的提示
	 */
	protected void showAlertDialog(String message) {
		AndroidControllerUtil.showAlertDialog(this, message);
	}

	/**
	 * 显示需要两个按钮的报错对话框
	 * 
	 * @param message
	 *            ：显示的提示
	 * @param okListener
	 *            ：按下确定键的监听器
	 * @param noListener
	 *            ：按下取消键的监听器
	 */
	protected void showAlertDialog(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener noListener) {
		AndroidControllerUtil.showAlertDialog(this, message, "确定", okListener, "取消", noListener);
	}
	
	/**
	 * 叫车订车取消提示框
	 * @param message
	 * @param okListener
	 * @param noListener
	 */	
	protected void showAlertDialogForCallcar(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener noListener) {
		AndroidControllerUtil.showAlertDialog(this, message, "取消订单", okListener, "继续等待", noListener);
	}
	
	/**
	 * 叫车订车返回提示框
	 * @param message
	 * @param okListener
	 * @param noListener
	 */	
	protected void showAlertDialogForCallcarBack(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener noListener) {
		AndroidControllerUtil.showAlertDialog(this, message, "否", okListener, "是", noListener);
	}

	/**
	 * 显示Toast显示
	 * 
	 * @param context
	 * @param message
	 * @param duration
	 */
	protected void showToast(Context context, String message, int duration) {
		AndroidControllerUtil.showToast(context, message, duration);
	}

	/**
	 * 显示等待进度条
	 */
	protected void showProgressDialog(String message) {
		// An earlier dialog is dismissed before the field is replaced, so dismissProgressDialog
		// can always reach the one that is showing.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		// Not cancelable: the back key leaves it open, and only code can close it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * 叫车等待的确定取消等待
	 */
	protected void showProgressDialogCallcar(String message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		// Unlike the other variants, this one stays cancelable, so the back key closes it.
		progressDialog.show();
	}

	/**
	 * 显示等待进度条，带按钮的版本
	 */
	protected void showProgressDialog(String message, String buttonText, DialogInterface.OnClickListener listener) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		// The button runs the listener. The dialog stays non-cancelable, so this button and code
		// are the only ways to close it.
		progressDialog.setButton(buttonText, listener);
		progressDialog.show();
	}

	/**
	 * 撤销进度条
	 */
	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Drops the reference without dismissing, so a dialog that is showing stays on screen.
	 */
	protected void clearProgressDialog() {
		progressDialog = null;
	}

	/**
	 * 显示带确认和取消按钮的提示对话框
	 * 
	 * @param message
	 * @param okListener
	 * @param cancelListener
	 */
	protected void showConfirmDialog(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		AndroidControllerUtil.showConfirmDialog(this, message, "确定", okListener, "取消", cancelListener);
	}

	/**
	 * 抽取错误提示框封装的类
	 * 
	 * @param responseContent
	 *            所有的子类请求返回内容
	 * @return 处理后生成的提示信息，包含了正常返回和错误提示。
	 */
	protected HandleResult processCommonContent(ResponseContentTamplate responseContent) {
		return processCommonContent(responseContent, true);
	}

	/**
	 * 抽取错误提示框封装的类
	 * 
	 * @param responseContent
	 *            所有的子类请求返回内容
	 * @param isProgressDialogDismiss
	 *            是否关闭进度条
	 * @return 处理后生成的提示信息，包含了正常返回和错误提示。
	 */
	protected HandleResult processCommonContent(ResponseContentTamplate responseContent, boolean isProgressDialogDismiss) {
		HandleResult handleResult = new HandleResult();
		// The dialog is dismissed before the response is inspected, so a null response still
		// closes it.
		if (isProgressDialogDismiss) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}

		// Checks run in order: no response, then a transport error message, then the head's
		// rtnCode. A result with no message set means the response succeeded.
		if (responseContent == null) {
			handleResult.setMessage("无法连接服务器。");
		} else if (responseContent.getErrorMsg() != null) {
			handleResult.setMessage(responseContent.getErrorMsg());
		} else if (!"000000".equals(responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()))) {
			handleResult.setMessage(String.valueOf(responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnMsg.name())));
			handleResult.setRtnCode((String) responseContent.getInMapHead(Contants.PROTOCOL_RESP_HEAD.rtnCode.name()));
		}
		return handleResult;
	}

	/**
	 * 子类继承如果有需要登陆判断的，在processCommonContent(ResponseContentTamplate
	 * responseContent)执行前执行此父类的isNeedLogin(ResponseContentTamplate
	 * responseContent)方法，并根据返回值进行下一步操作
	 * 
	 * @param responseContent
	 * @return
	 */
	protected boolean isNeedLogin(ResponseContentTamplate responseContent) {
		// The base version always returns false. Subclasses override it to recognise responses
		// that need a login.
		return false;
	}

	/**
	 * 显示自定义对话框
	 * 
	 * @param title
	 *            ：弹出框标题
	 * @param iconID
	 *            ：弹出框图标ID
	 * @param message
	 *            ：显示的提示
	 * @param leftText
	 *            ：按钮1 文本
	 * @param leftListener
	 *            ： 按钮1监听器
	 * @param rightText
	 *            ：按钮2文本
	 * @param rightListener
	 *            ：按钮2监听器
	 */
	protected void showCustomDialog(String title, int iconID, String message, String leftText, View.OnClickListener leftListener, String rightText,
			View.OnClickListener rightListener) {

		// show() must come before setContentView. AlertDialog builds its own content when first
		// shown, which would replace a layout set earlier.
		myDialog = new AlertDialog.Builder(this).setCancelable(false).create();

		myDialog.show();
		Window window = myDialog.getWindow();
		window.setContentView(R.layout.comm_tip_dialog);

		WindowManager.LayoutParams params = window.getAttributes();

		// The divisions are integer divisions. A 1080x1920 display gives 1080/5*4 = 864 wide and
		// 1920/3 = 640 high.
		params.width = DisplayConstant.displayWidth / 5 * 4;
		params.height = DisplayConstant.displayHeight / 3;
		window.setAttributes(params); // 设置宽和高

		// 显示对话框图标
		ImageView icon = (ImageView) window.findViewById(R.id.tip_icon);
		icon.setImageResource(iconID);

		TextView msg = (TextView) window.findViewById(R.id.tip_msg);
		msg.setText(message);

		Button leftButton = (Button) window.findViewById(R.id.tip_left_button);
		leftButton.setText(leftText);
		leftButton.setOnClickListener(leftListener);

		Button rightButton = (Button) window.findViewById(R.id.tip_right_button);
		rightButton.setText(rightText);
		rightButton.setOnClickListener(rightListener);
	}

	
	/**
	 * 关闭自定义对话框
	 */
	protected void closeCustomDialog() {
		// A dialog that exists but is not showing keeps its reference.
		if (myDialog != null) {
			if (myDialog.isShowing()) {
				myDialog.dismiss();
				myDialog = null;
			}
		}
	}

	/**
	 * 检查当前网络是否可用，如果可用返回true，不可用返回false并且提示网络不可用。
	 * 
	 * @return 网络是否可用
	 */
	protected boolean checkNetworkAvailableAndShow() {
		boolean isAvailable = NetUtils.isNetworkAvailable(this);
		if (!isAvailable) {
			showToast(this, "网络不可用。", Toast.LENGTH_SHORT);
		}
		return isAvailable;
	}

	/**
	 * 返回SharedPreferences对象
	 * 
	 * @return SharedPreferences对象
	 */
	private SharedPreferences getStore() {
		// Every subclass shares this one private preferences file, so keys must be unique across
		// the whole app.
		return getSharedPreferences("digitalChina", MODE_PRIVATE);
	}

	/**
	 * 返回存取对象
	 * 
	 * @return 存取对象
	 */
	private SharedPreferences.Editor getEditor() {
		return getStore().edit();
	}

	/**
	 * 存String对象的公共方法
	 * 
	 * @param key
	 *            字符串key,区分字符串的tag
	 * @param value
	 *            将要存储的值
	 * @return 存储是否成功
	 */
	protected boolean saveString(String key, String value) {
		// commit() writes synchronously and returns whether the write succeeded.
		return getEditor().putString(key, value).commit();
	}

	/**
	 * 存int对象的公共方法
	 * 
	 * @param key
	 *            字符串key,区分字符串的tag
	 * @param value
	 *            将要存储的值
	 * @return 存储是否成功
	 */
	protected boolean saveInt(String key, int value) {
		return getEditor().putInt(key, value).commit();
	}

	/**
	 * 存float对象的公共方法
	 * 
	 * @param key
	 *            字符串key,区分字符串的tag
	 * @param value
	 *            将要存储的值
	 * @return 存储是否成功
	 */
	protected boolean saveFloat(String key, float value) {
		return getEditor().putFloat(key, value).commit();
	}

	/**
	 * 存long对象的公共方法
	 * 
	 * @param key
	 *            字符串key,区分字符串的tag
	 * @param value
	 *            将要存储的值
	 * @return 存储是否成功
	 */
	protected boolean saveLong(String key, long value) {
		return getEditor().putLong(key, value).commit();
	}

	/**
	 * 存boolean对象的公共方法
	 * 
	 * @param key
	 *            字符串key,区分字符串的tag
	 * @param value
	 *            将要存储的值
	 * @return 存储是否成功
	 */
	protected boolean saveBoolean(String key, boolean value) {
		return getEditor().putBoolean(key, value).commit();
	}

	/**
	 * 取String值的方法
	 * 
	 * @param key
	 *            字符串key，对应String值的key。
	 * @return 对应String的key的值
	 */
	public String takeString(String key) {
		// A missing key returns "", which cannot be told apart from a stored empty string. The
		// other getters return 0 or false in the same way.
		return getStore().getString(key, "");
	}

	/**
	 * 取int的值的方法
	 * 
	 * @param key
	 *            字符串key，对应int值的key。
	 * @return 对应int的key的值
	 */
	protected int takeInt(String key) {
		return getStore().getInt(key, 0);
	}

	/**
	 * 取long的值的方法
	 * 
	 * @param key
	 *            字符串key，对应long值的key。
	 * @return 对应long的key的值。
	 */
	protected long takeLong(String key) {
		return getStore().getLong(key, 0L);
	}

	/**
	 * 取float值的方法
	 * 
	 * @param key
	 *            字符串key，对应float值的key。
	 * @return 对应float的key的值
	 */
	protected float takeFloat(String key) {
		return getStore().getFloat(key, 0F);
	}

	/**
	 * 取boolean 值的方法
	 * 
	 * @param key
	 *            字符串key，对应boolean值的key。
	 * @return 对应boolean的key的值
	 */
	protected boolean takeBoolean(String key) {
		return getStore().getBoolean(key, false);
	}
}
