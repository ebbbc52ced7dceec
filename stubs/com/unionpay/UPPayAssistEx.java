// Stand-in for com.unionpay.UPPayAssistEx (the UnionPay payment SDK, not served here).
// There is no payment service here: the pay screen it opens answers "cancel", i.e. unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * 银联支付入口（替身）。打开支付界面，结果经调用方的 onActivityResult 的 "pay_result" 返回。
 */
public class UPPayAssistEx {

	/** 打开支付界面所用的请求码（调用方不看请求码） */
	public static final int REQUEST_CODE = 10;

	/**
	 * @param activity 发起支付并接收结果的界面
	 * @param payActivity 支付界面类
	 * @param spId 未用
	 * @param sysProvider 未用
	 * @param tn 交易流水号
	 * @param mode "00" 正式环境，"01" 测试环境
	 * @return 0：已打开支付界面
	 */
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
