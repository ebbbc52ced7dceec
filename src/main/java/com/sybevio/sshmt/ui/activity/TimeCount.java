/*
 * Counts down on a verification-code button. While ticking, the button cannot be clicked and shows
 * the seconds left; on finish, it becomes clickable again with its retry text. The caller must
 * call start().
 */
package com.sybevio.sshmt.ui.activity;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时期间按钮不可点，显示剩余秒数；结束后恢复为“重新获取”。
 */
public class TimeCount extends CountDownTimer {

    private final Button button;

    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);// 参数依次为总时长,计时的时间间隔,显示倒计时的按钮
        this.button = button;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        button.setText("重新获取");
        button.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        // Set on every tick, so the button is disabled from the first tick even if the caller left
        // it clickable.
        button.setClickable(false);
        // Integer division rounds down. For example, 59 999 ms left shows 59 seconds, and the last
        // tick before finishing can show 0.
        button.setText("剩余" + millisUntilFinished / 1000 + "秒");
    }
}
