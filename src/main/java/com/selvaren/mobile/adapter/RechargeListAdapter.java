/*
 * Lists recharge orders, one row per entry, showing the order code, a fixed payment-method label,
 * the creation date, the cost with a currency sign and a status text. Only the status text depends
 * on the order status: "1" reads as paid, and any other value as not completed.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvaren.mobile.entity.RechargeEntity;
import com.selvaren.mobile.entity.RechargeListEntity;
import com.selvaren.mobile.yiyuanjingxi.R;

public class RechargeListAdapter extends BaseAdapter{

	private Context context;
	private RechargeListEntity recharge_list;
	public RechargeListAdapter(Context context, RechargeListEntity recharge_list) {
		this.context = context;
		this.recharge_list = recharge_list;
	}
	
	@Override
	public int getCount() {
		return recharge_list.getRecharge().size();
	}

	@Override
	public Object getItem(int position) {
		return recharge_list.getRecharge().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Row views are looked up once and kept in the tag; recycled rows reuse them and have
		// every field overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rechargelist_item, null);
			holder = new ViewHolder() ;
			holder.order_code = (TextView) convertView.findViewById(R.id.order_code);
			holder.pay_way =(TextView) convertView.findViewById(R.id.pay_way);
			holder.pay_time =(TextView) convertView.findViewById(R.id.pay_time);
			holder.pay_succ =(TextView) convertView.findViewById(R.id.pay_succ);
			holder.pay_count =(TextView) convertView.findViewById(R.id.pay_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag() ;
		}
		// Compared as a string, so only the exact value "1" counts as paid. The two branches
		// differ only in the status text.
		if (recharge_list.getRecharge().get(position).getOrder_status().equals("1")) {
			holder.order_code.setText("订单号:"+recharge_list.getRecharge().get(position).getOrder_code());
			holder.pay_way.setText("支付宝支付");
			holder.pay_time.setText(recharge_list.getRecharge().get(position).getCreat_date());
			// The cost is shown as returned, with no number formatting applied here, after the
			// currency sign.
			holder.pay_count.setText("￥"+recharge_list.getRecharge().get(position).getCost());
			holder.pay_succ.setText("支付成功");
		} else {
			holder.order_code.setText("订单号:"+recharge_list.getRecharge().get(position).getOrder_code());
			holder.pay_way.setText("支付宝支付");
			holder.pay_time.setText(recharge_list.getRecharge().get(position).getCreat_date());
			holder.pay_count.setText("￥"+recharge_list.getRecharge().get(position).getCost());
			holder.pay_succ.setText("支付未完成");
		}
		
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder{
		TextView order_code;
		TextView pay_way;
		TextView pay_time;
		TextView pay_succ;
		TextView pay_count;
	}
}
