package com.example.bjhtpaysdk.Payment;

import android.view.View;

final class PayClickListener implements View.OnClickListener {

    final YoufPayActivity activity;

    PayClickListener(final YoufPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        activity.cancelPay();
    }
}
