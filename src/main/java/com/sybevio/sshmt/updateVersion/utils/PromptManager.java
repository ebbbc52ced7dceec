/*
 * Shows at most one blocking progress dialog at a time, held in a static field that
 * showLoadDataDialog replaces and closeLoadDataDialog clears, plus three short Toast helpers.
 */
package com.sybevio.sshmt.updateVersion.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示信息管理：加载对话框和各类 Toast。
 */
public class PromptManager {

	/**
	 * 当前显示的加载对话框，同一时间只有一个。
	 */
	private static ProgressDialog dialog;

	/**
	 * 显示不可取消的加载对话框；已有对话框时先关闭它。
	 */
	public static void showLoadDataDialog(Context context, String msg) {
		// Closing first means the old dialog is dismissed rather than left on screen with nothing
		// referring to it.
		closeLoadDataDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 关闭加载对话框；没有对话框时什么也不做。
	 */
	public static void closeLoadDataDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so it does not keep that
		// dialog or its Context reachable.
		dialog = null;
	}

	/**
	 * 在屏幕中间显示的 Toast。
	 */
	public static void showToastAtPostion(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 网络不可用的提示。
	 */
	public static void showNoNetWork(Context context) {
		Toast.makeText(context, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
	}
}
