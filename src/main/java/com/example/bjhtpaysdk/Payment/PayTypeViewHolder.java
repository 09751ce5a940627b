/*
 * Holds a row's layout and logo views while PayTypeAdapter.getView fills them in.
 */
package com.example.bjhtpaysdk.Payment;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class PayTypeViewHolder {
	final PayTypeAdapter adapter;
	
	RelativeLayout layout;
	ImageView logo;
	
	PayTypeViewHolder(final PayTypeAdapter adapter) {
		this.adapter = adapter;
	}
}
