/*
 * Runs a countdown on a verification-code button. A lazily created singleton holds at most one
 * CountDownTimer. showTimer cancels any running timer, disables the button and updates its label
 * every second. onFinish then enables the button again and shows the resend text.
 */
package com.zenvirix.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.evrobex.zaixianjiaoyu.R;

/**
 * 获取验证码按钮的倒计时
 */
public class ShowTimerUtils {
    /**
     * Created on the first getInstence call and kept for the life of the process.
     */
    private static ShowTimerUtils instance;
    private CountDownTimer timer;

    private ShowTimerUtils() {
    }

    /**
     * 获取单例
     */
    public static synchronized ShowTimerUtils getInstence() {
        if (instance == null) {
            instance = new ShowTimerUtils();
        }
        return instance;
    }

    /**
     * 开始倒计时：按钮不可点击并显示剩余秒数，结束后恢复可点击并显示“重新获取”
     *
     * @param textView 获取验证码的按钮
     * @param seconds  倒计时秒数
     * @param context  上下文
     */
    public void showTimer(final TextView textView, int seconds, Context context) {
        // A new call replaces the running countdown, and the cancelled timer's onFinish does not
        // run.
        if (timer != null) {
            timer.cancel();
        }
        // Strings are read from the application context, so the callbacks hold no reference to the
        // given context.
        final Context appContext = context.getApplicationContext();
        textView.setEnabled(false);
        textView.setText(appContext.getString(R.string.hh_timer_countdown, seconds));
        // The 1000L factor makes the multiply use long; 60 seconds gives 60000 ms, with a tick
        // every 1000 ms.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 向上取整，避免计时误差使显示少一秒
                long left = (millisUntilFinished + 999) / 1000;
                // With 59400 ms left, (59400+999)/1000 gives 60, so the first tick still shows the
                // full count.
                textView.setText(appContext.getString(R.string.hh_timer_countdown, (int) left));
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(R.string.hh_timer_resend);
                // Clearing the field lets the next showTimer skip the cancel step.
                timer = null;
            }
        };
        timer.start();
    }
}
