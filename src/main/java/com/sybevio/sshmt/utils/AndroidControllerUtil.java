/*
 * Stateless helpers: an emptiness test for EditText, a ListView height that fits all rows, dialogs
 * that all carry the same fixed title, and a Toast whose duration may be given in milliseconds.
 */
package com.sybevio.sshmt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

/**
 * 界面控件的常用操作：输入框判空、列表高度、提示框和 Toast
 */
public class AndroidControllerUtil {

	private static final String DIALOG_TITLE = "提示";

	/**
	 * 输入框内容（去掉首尾空白后）是否为空
	 */
	public static boolean isEmptyTextEditText(EditText editText) {
		return editText.getText() == null || editText.getText().toString().trim().length() == 0;
	}

	/**
	 * 按所有子项的高度之和设置 ListView 的高度（放在 ScrollView 中时使用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height; a new view is built for each row because none is recycled.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Three rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154; an empty adapter gives
		// 0.
		int height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		listView.setLayoutParams(params);
	}

	/**
	 * 只有"确定"按钮的提示框，按下后关闭
	 */
	public static void showAlertDialog(Context context, String message) {
		showAlertDialog(context, message, "确定", null);
	}

	/**
	 * 单按钮提示框；okListener 为 null 时按下按钮只关闭对话框
	 */
	public static void showAlertDialog(Context context, String message, String okText,
			DialogInterface.OnClickListener okListener) {
		// A null okListener still closes the dialog, because AlertDialog buttons dismiss it after
		// their listener runs.
		new AlertDialog.Builder(context).setTitle(DIALOG_TITLE).setMessage(message)
				.setPositiveButton(okText, okListener).show();
	}

	/**
	 * 双按钮提示框，可按返回键取消
	 */
	public static void showAlertDialog(Context context, String message, String okText,
			DialogInterface.OnClickListener okListener, String noText, DialogInterface.OnClickListener noListener) {
		// Unlike showConfirmDialog, this keeps the default cancelable setting, so back dismisses
		// it without calling either listener.
		new AlertDialog.Builder(context).setTitle(DIALOG_TITLE).setMessage(message)
				.setPositiveButton(okText, okListener).setNegativeButton(noText, noListener).show();
	}

	/**
	 * 确认框：必须按两个按钮之一才会关闭
	 */
	public static void showConfirmDialog(Context context, String message, String okText,
			DialogInterface.OnClickListener okListener, String cancelText, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context).setTitle(DIALOG_TITLE).setMessage(message).setCancelable(false)
				.setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
	}

	/**
	 * 显示 Toast。duration 可为 Toast.LENGTH_SHORT/LENGTH_LONG，也可为毫秒数（3000 毫秒及以上按长时间显示）
	 */
	public static void showToast(Context context, String message, int duration) {
		// Toast.LENGTH_LONG is 1 and LENGTH_SHORT is 0. So 1, or any value of 3000 or more, shows
		// long, while 0, 2000 or a negative value shows short.
		int length = (duration == Toast.LENGTH_LONG || duration >= 3000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast.makeText(context, message, length).show();
	}
}
