/*
 * Adapts the address list of a UserAddrListEntity to rows of myself_06_item. getUser_addr() is
 * read afresh on every call, so count, item and row follow the current list. Rows reuse
 * convertView, with a ViewHolder cached in its tag to skip repeated findViewById lookups. Each row
 * shows name, phone and address, and shows tex_moren only when the address status is "1".
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvaren.mobile.entity.UserAddrEntity;
import com.selvaren.mobile.entity.UserAddrListEntity;
import com.selvaren.mobile.yiyuanjingxi.R;

/**
 * 领奖时选择收货地址的列表，每行对应useradd_list.getUser_addr()中同一位置的地址
 */
public class Myself06Adapter extends BaseAdapter {

	private Context context;
	private UserAddrListEntity useradd_list;

	public Myself06Adapter(Context context, UserAddrListEntity useradd_list) {
		this.context = context;
		this.useradd_list = useradd_list;
	}

	@Override
	public int getCount() {
		// getUser_addr() must not be null; later list changes show after notifyDataSetChanged.
		return useradd_list.getUser_addr().size();
	}

	@Override
	public Object getItem(int position) {
		return useradd_list.getUser_addr().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an address when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent leaves the item root without layout params from a
			// parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.myself_06_item, null);
			holder = new ViewHolder();
			holder.tex_name = (TextView) convertView.findViewById(R.id.tex_name);
			holder.tex_phone = (TextView) convertView.findViewById(R.id.tex_phone);
			holder.tex_address = (TextView) convertView.findViewById(R.id.tex_address);
			holder.tex_moren = (TextView) convertView.findViewById(R.id.tex_moren);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddrEntity addr = useradd_list.getUser_addr().get(position);
		holder.tex_name.setText(addr.getName());
		holder.tex_phone.setText(addr.getPhone());
		holder.tex_address.setText(addr.getAddr());
		// Visibility is set in both branches because a reused row may still show the previous
		// address's marker. "1".equals also copes with a null status.
		holder.tex_moren.setVisibility("1".equals(addr.getStatus()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		TextView tex_name;
		TextView tex_phone;
		TextView tex_address;
		TextView tex_moren;
	}
}
