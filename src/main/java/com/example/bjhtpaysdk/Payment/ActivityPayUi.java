/*
 * Adapts YoufPayActivity to the PayUi interface, so payment code can close the page and show or
 * dismiss its progressDialog without touching the activity directly.
 */
package com.example.bjhtpaysdk.Payment;

/**
 * 支付页面
 */
final class ActivityPayUi implements PayUi {

    final YoufPayActivity activity;

    ActivityPayUi(final YoufPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void close() {
        this.activity.finish();
    }

    @Override
    public final void showProgress() {
        this.activity.progressDialog.show();
    }

    @Override
    public final void hideProgress() {
        this.activity.progressDialog.dismiss();
    }

}
