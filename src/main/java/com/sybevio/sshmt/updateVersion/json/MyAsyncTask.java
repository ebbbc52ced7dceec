package com.sybevio.sshmt.updateVersion.json;

import android.content.Context;
import android.os.AsyncTask;

import com.sybevio.sshmt.updateVersion.utils.PromptManager;
import com.sybevio.sshmt.utils.NetUtils;

/**
 * 
 * 类说明: 对AsyncTask进行封装，加入网络判断
 */
public abstract class MyAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {
	private Context context;

	public MyAsyncTask(Context context) {
		this.context = context;
	}
	/**
	 * Starts the task only when NetUtils.checkNet passes. Otherwise it closes the loading dialog
	 * shown for the task, shows the no-network prompt and returns null, so callers must not use
	 * the return value unchecked.
	 */
	public final AsyncTask<Params, Void, Result> executeProxy(Params... params) {
		//判断网络是否正常的类
		if (NetUtils.checkNet(context)) {
			return execute(params);
		} else {
			PromptManager.closeLoadDataDialog();
			PromptManager.showNoNetWork(context);
		}
		return null;
	}

}
