/*
 * Runs an Android CountDownTimer and reports each tick to a NumberCallBack as the whole seconds
 * left plus "s", then reports the end.
 */
package com.sybevio.sshmt.newadded.view.viewcomponent;

import android.os.CountDownTimer;

/**
 * 计时器
 */
public class TimerCount extends CountDownTimer {

    private NumberCallBack callBack;

    public TimerCount(long millisInFuture, long countDownInterval, NumberCallBack callback) {
        super(millisInFuture, countDownInterval);
        this.callBack = callback;
    }

    @Override
    public void onFinish() {
        callBack.onFinished();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left gives "2s".
        callBack.onCount(millisUntilFinished / 1000 + "s");
    }

    /**
     * 自定义回调接口
     */
    public interface NumberCallBack {
        void onCount(String number);

        void onFinished();
    }
}
