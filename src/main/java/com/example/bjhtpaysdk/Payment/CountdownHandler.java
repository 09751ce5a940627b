/*
 * Handles what-1 ticks posted by CountdownThread and updates the activity's code button. While
 * countdownSeconds is positive, the button shows the seconds left; at zero or below, it is
 * re-enabled and gets its label back. Each tick then decrements the shared countdownSeconds.
 */
package com.example.bjhtpaysdk.Payment;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码倒计时的处理Handler
 */
final class CountdownHandler extends Handler {

    final YoufPayActivity activity;

    CountdownHandler(final YoufPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.countdownSeconds > 0) {
                    activity.codeButton.setText("还剩"
                            + activity.countdownSeconds + "秒");
                } else {
                    activity.codeButton.setEnabled(true);
                    activity.codeButton.setText("获取验证码");
                }

                activity.countdownSeconds -= 1;
                return;
            default:
                return;
        }
    }

}
