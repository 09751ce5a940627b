/*
 * Posts one what-1 message to the activity's countdownHandler about once a second. The handler
 * does the decrementing, so the loop ends only after the handler has pushed the shared
 * countdownSeconds below zero.
 */
package com.example.bjhtpaysdk.Payment;

/**
 * 验证码倒计时线程，每秒通知Handler更新一次
 */
final class CountdownThread extends Thread {

    final YoufPayActivity activity;

    CountdownThread(final YoufPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!interrupted()) {
            while (activity.countdownSeconds >= 0) {
                try {
                    activity.countdownHandler.sendEmptyMessage(1);
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
