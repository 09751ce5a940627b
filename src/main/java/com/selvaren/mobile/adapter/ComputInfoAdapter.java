/*
 * Shows how a draw result is worked out, as one flat list built from a ComputInfoEntity. The rows
 * come in this order: the before records, a header row with the creation time, the main records, a
 * row that writes out the three calculation steps, and the after records. The section sizes are
 * captured once in the constructor, and getCount and every position test in getView depend on
 * them. Each getView call inflates a fresh layout for its row type and fills it from the matching
 * list.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvaren.mobile.entity.ComputEntity;
import com.selvaren.mobile.entity.ComputInfoEntity;
import com.selvaren.mobile.yiyuanjingxi.R;

public class ComputInfoAdapter extends BaseAdapter {
 
   private Context context;
   private ComputInfoEntity myComput;
   /**
    * Sizes of the before, main and after lists, read once. The counts do not follow later changes
    * to those lists.
    */
   private int no1=0,no2 = 0,no3 = 0;
   public ComputInfoAdapter(Context context,ComputInfoEntity myComput){
	   this.context = context;
	   this.myComput = myComput;
	   no1 = myComput.getBefore().size();
	   no2 = myComput.getList().size();
	   no3 = myComput.getAfter().size();
   }
	@Override
	public int getCount() {
		// The two extra rows are the header at index no1 and the calculation row at index no1 +
		// no2 + 1. For example, no1 = 2, no2 = 100 and no3 = 3 give 107 rows.
		return no1 + no2 + no3 + 2;
	}

	@Override
	public Object getItem(int position) {
		// Rows are identified only by position, so no item object is returned.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_date,tv_time,tv_code,tv_name,tv_01,tv_02,tv_03;
		// With no1 = 2 and no2 = 100, positions 0–1 are before records, 2 is the header, and 3–102
		// are main records at list index position − 3. Position 103 is the calculation row, and
		// positions 104 and later are after records at index position − 104.
		if(position < no1){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comput_item01, null);
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_date.setText(myComput.getBefore().get(position).getB());
			tv_time.setText(myComput.getBefore().get(position).getC());
			// Before and after rows leave the code column empty. Only main records show getA.
			tv_code.setText("");
			tv_name.setText(myComput.getBefore().get(position)
					.getNickname());
		}else if(position == no1){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comput_item02, null);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_time.setText("截止揭晓时间【"+myComput.getCreatmicrotime()+"】");
		}else if(position > no1 && position <= no2 + no1){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comput_item, null);
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_date.setText(myComput.getList().get(position - no1 -1).getB());
			tv_time.setText(myComput.getList().get(position - no1 -1).getC());
			tv_code.setText(myComput.getList().get(position - no1 -1).getA());
			tv_name.setText(myComput.getList().get(position - no1 -1).getNickname());
		}else if(position == no2 + no1 + 1){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comput_item03, null);
			tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
			tv_02 = (TextView) convertView.findViewById(R.id.tv_02);
			tv_03 = (TextView) convertView.findViewById(R.id.tv_03);
			// The remainder of (total + ssc_code) divided by fenshu, cast to int, and the winning
			// code is 10000001 plus it. For example, total 1000, ssc_code 5 and fenshu 7 give 1005
			// % 7 = 4, so the code is 10000005.
			int yushu = (int) ((myComput.getTotal() + myComput.getSsc_code()) % myComput.getFenshu());
			int code = 10000001 + yushu;
			tv_01.setText("1、求和："+myComput.getTotal()+"(上面100条云购记录时间取值相加之和)");
			tv_02.setText("2、取余："+myComput.getTotal()+"(100条时间记录之和)+"+myComput.getSsc_code()+"(最近一期中国福利彩票老时时彩的开奖结果)%"+myComput.getFenshu()+"(本商品总需参与次数)="+yushu+"(余数)");
			tv_03.setText("3、结果："+yushu+"(余数)+10000001 = "+code);


		}else if(position > no2 + no1 + 1){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comput_item01, null);
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_date.setText(myComput.getAfter().get(position - no1 - no2 - 2)
					.getB());
			tv_time.setText(myComput.getAfter().get(position - no1 - no2 - 2)
					.getC());
			tv_code.setText("");
			tv_name.setText(myComput.getAfter().get(position - no1 - no2 - 2)
					.getNickname());
		}
		return convertView;
	}
	static class ViewHolder {
		TextView tv_date;
		TextView tv_time;
		TextView tv_name;
		TextView tv_code;
		TextView tv_01;
		TextView tv_02;
		TextView tv_03;
	}
	
}
