package com.sybevio.sshmt.ui.activity.callcar;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sybevio.sshmt.newadded.controllers.PayWeChatInitController;

/**
 * 应用的 Application：全局单例、全局 Context 及可在任意线程调用的 Toast 提示。
 */
public class BaiduMapApplication extends Application {

	private static BaiduMapApplication instance = null;

	private Handler mainHandler = null;

	/**
	 * Set in onCreate, so it is null before the application has started.
	 */
	public static BaiduMapApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mainHandler = new Handler(Looper.getMainLooper());
		PayWeChatInitController.initController(this);
	}

	/**
	 * The application context, for helpers that live longer than any screen.
	 */
	public Context getContext() {
		return getApplicationContext();
	}

	/**
	 * Shows a short toast. Safe from any thread: off the main thread the toast is posted to the
	 * main Looper.
	 */
	public void showToastMessage(final String message) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
