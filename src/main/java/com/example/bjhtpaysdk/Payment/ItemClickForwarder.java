/*
 * Forwards a row click to the adapter's clickListener, read at click time, and drops the click
 * when it is null.
 */
package com.example.bjhtpaysdk.Payment;

import android.view.View;

final class ItemClickForwarder implements View.OnClickListener {
	final PayTypeAdapter adapter;

	ItemClickForwarder(final PayTypeAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		if (this.adapter.clickListener != null)
			this.adapter.clickListener.onClick(view);
	}
}
