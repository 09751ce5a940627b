/*
 * Supplies one row per pay-type model to a list. Each row shows the model's logo, carries its
 * payUseChnname as the click tag, and sends clicks through ItemClickForwarder to the listener
 * given at construction. Row backgrounds depend on position, so the list draws as one grouped
 * block.
 */
package com.example.bjhtpaysdk.Payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.bjhtpaysdk.Entity.PayTypeModel;
import com.example.bjhtpaysdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public final class PayTypeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount is 0 until setPayTypes supplies a list.
	 */
	private List payTypes = new ArrayList();
	View.OnClickListener clickListener;

	public PayTypeAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		this.clickListener = listener;
	}

	public final void setPayTypes(List payTypes) {
		// A null list is ignored and the previous list stays; a given list is kept by reference,
		// not copied.
		if (payTypes != null) {
			this.payTypes = payTypes;
		}
	}

	@Override
	public final int getCount() {
		return this.payTypes.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.payTypes.get(position);
	}

	@Override
	public final long getItemId(int id) {
		// The position serves as the id.
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new holder and row are made on every call; convertView is not used.
		PayTypeViewHolder viewHolder = new PayTypeViewHolder(this);

		View view = 
		LayoutInflater.from(this.context).inflate(
				ResourceUtil.getResId(this.context, "layout", 
						"htpay_item_pay_type"), 
						parent, 
						false
		);

		viewHolder.layout = (RelativeLayout) view.findViewById(ResourceUtil
				.getResId(this.context, "id", "item_pay_type_layout"));
		viewHolder.layout.setTag(((PayTypeModel) this.payTypes.get(position)).payUseChnname);
		viewHolder.layout.setOnClickListener(new ItemClickForwarder(this));

		viewHolder.logo = ((ImageView) view.findViewById(ResourceUtil
				.getResId(this.context, "id", "iv_item_paylogo")));

		// Example with three items: position 0 gets the top selector, 1 the middle and 2 the
		// bottom; a single item gets the single selector.
		if (this.getCount() > 1){
			if (position == 0)
				viewHolder.layout.setBackgroundResource(ResourceUtil
					.getResId(this.context, "drawable",
							"htpay_bg_item_top_selector"));
			else if (position == this.getCount() - 1)
				viewHolder.layout.setBackgroundResource(ResourceUtil
					.getResId(this.context, 
							"drawable",
							"htpay_bg_item_bottom_selector"));
			else 
				viewHolder.layout.setBackgroundResource(ResourceUtil
					.getResId(this.context, "drawable",
							"htpay_bg_item_middle_selector"));
        }else {
        	viewHolder.layout.setBackgroundResource(ResourceUtil.getResId(this.context, "drawable", "htpay_bg_item_single_selector"));
        }
		// payLogo names a drawable that is looked up by name at run time.
		viewHolder.logo.setImageResource(ResourceUtil.getResId(this.context,
				"drawable", ((PayTypeModel)this.payTypes
			.get(position)).payLogo));
		return view;
	}
}
