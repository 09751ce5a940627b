/*
 * Click listener that sends any click on its view to the owning YoufPayActivity's cancelPay,
 * whichever view was clicked.
 */
package com.example.bjhtpaysdk.Payment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final YoufPayActivity activity;

    BackClickListener(final YoufPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.cancelPay();
    }
}
