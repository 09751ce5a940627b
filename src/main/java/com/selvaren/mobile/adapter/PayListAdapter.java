/*
 * Lists the items in the global pay list, with a picture, title, count and subtotal for each. The
 * adapter keeps the list object that CommParam.payList referred to when it was built. Later
 * changes to that list show on the next refresh, but a new list later assigned to
 * CommParam.payList does not. Pictures come from AsyncImageLoader's memory cache or are downloaded
 * while a placeholder shows, and each finished download refreshes the whole list.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.PayEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayListAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback{

	private Context context;
	private List<PayEntity> payList = new ArrayList<PayEntity>();
	private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	public PayListAdapter(Context context) {
		this.context = context;
		// Replaces the empty list from the field initializer with a reference to the shared list,
		// not a copy.
		payList = CommParam.payList;
	}

	@Override
	public int getCount() {
		return payList.size();
	}

	@Override
	public Object getItem(int position) {
		return payList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recharge_item, null);
			holder = new ViewHolder();
			holder.iv_goodsimg = (ImageView) convertView.findViewById(R.id.iv_goodsimg);
			holder.tv_goodsinfo = (TextView) convertView.findViewById(R.id.tv_goodsinfo);
			holder.tv_renci = (TextView) convertView.findViewById(R.id.tv_renci);
			holder.tv_xiaoji = (TextView) convertView.findViewById(R.id.tv_xiaoji);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CacheImage(payList.get(position).getImg(),holder.iv_goodsimg);
		holder.tv_goodsinfo.setText(payList.get(position).getTitle());
		// Shows the count followed by a suffix, e.g. a count of 3 shows "3人次/".
		holder.tv_renci.setText(payList.get(position).getPayNo()+"人次/");
		// Subtotal is count times price with two decimals, e.g. 3 × 1.0 shows "￥3.00".
		holder.tv_xiaoji.setText("￥"+String.format("%.2f", payList.get(position).getPayNo()*payList.get(position).getPrice()));
		return convertView;
	}
	class ViewHolder{
		ImageView iv_goodsimg;
		TextView tv_goodsinfo;
		TextView tv_renci;
		TextView tv_xiaoji;
	}
	/**
	 * Runs on every bind. Files are cached under CommParam.SDCARD_PATH, and a miss starts a
	 * download with this adapter as callback.
	 */
	private void CacheImage(String url , ImageView image){
		AsyncImageLoader async=new AsyncImageLoader(context);
		async.setCache2File(true);
		async.setCachedDir(CommParam.SDCARD_PATH);
		Bitmap bitmap=async.getBitmapFromMemory(url);
		if (bitmap!=null) {
			image.setImageBitmap(bitmap);
		}else {
			image.setImageResource(R.drawable.loadimg);
			async.downloadImage(url, true, this);
		}
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		if(!bitmaps.containsKey(imageUrl) ) {
			bitmaps.put(imageUrl, bitmap);
		}
		// Refreshing rebinds every visible row, which calls CacheImage again for each picture.
		PayListAdapter.this.notifyDataSetChanged();
	}

}
