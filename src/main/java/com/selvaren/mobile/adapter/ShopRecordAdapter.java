/*
 * Binds each purchase record from a ShopBuyListEntity to a list item showing its period and title,
 * value, shares, progress and draw state. Cover images load asynchronously into the maps cache,
 * and each newly cached bitmap triggers a redraw so the row can show it. Tapping the cover opens
 * GoodsDetailsActivity for the goods id. Tapping tv_showcode opens BuyNumberActivity with the
 * record's goods id, period, user id, title and number. The status string selects whether the
 * winner, a pending draw or an open period is shown.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvaren.mobile.entity.ShopBuyEntity;
import com.selvaren.mobile.entity.ShopBuyListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.AsyncImageLoader.ImageCallback;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.yiyuanjingxi.BuyNumberActivity;
import com.selvaren.mobile.yiyuanjingxi.GoodsDetailsActivity;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.HashMap;

public class ShopRecordAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * Bitmaps keyed by image URL, filled by the loader callbacks; each new one redraws the list.
	 */
	private HashMap<String, Bitmap> maps = null;
	private ShopBuyListEntity shop_list;
	
	public ShopRecordAdapter(Context context,ShopBuyListEntity shop_list){
		
		this.context = context;
		this.shop_list = shop_list;
		
		maps = new HashMap<String, Bitmap>();
	}
	
	@Override
	public int getCount() {
		return shop_list.getShop_buy().size();
	}

	@Override
	public Object getItem(int position) {
		return shop_list.getShop_buy().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.myrecord_item, null);
			
			holder = new ViewHolder();
			holder.the_cart_img = (ImageView) convertView.findViewById(R.id.the_cart_img);
			holder.text_value = (TextView) convertView.findViewById(R.id.text_value);
			holder.all_need_no = (TextView) convertView.findViewById(R.id.all_need_no);
			holder.goods_title = (TextView) convertView.findViewById(R.id.goods_title);
			holder.rest_no = (TextView) convertView.findViewById(R.id.rest_no);
			holder.progressBar = (MyProgressBar) convertView.findViewById(R.id.progressBar);
			holder.tv_huojiangzhe_nn = (TextView) convertView.findViewById(R.id.tv_huojiangzhe_nn);
			holder.tv_huojiangzhe_cy= (TextView) convertView.findViewById(R.id.tv_huojiangzhe_cy);
			holder.tv_wincode= (TextView) convertView.findViewById(R.id.tv_wincode);
			holder.tv_wocanyu= (TextView) convertView.findViewById(R.id.tv_wocanyu);
			holder.tv_showcode= (TextView) convertView.findViewById(R.id.tv_showcode);
			holder.rv_001 = (RelativeLayout) convertView.findViewById(R.id.rv_001);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String url = shop_list.getShop_buy().get(position).getImage();
		// Both views are set visible on every bind, whatever state the reused item view carried.
		holder.rv_001.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.VISIBLE);
		final AsyncImageLoader loader = new AsyncImageLoader(this.context);
		loader.setCache2File(true);
		loader.setCachedDir(context.getCacheDir().getAbsolutePath());
		// The callback fills the map and redraws the list, so the row shows the image as soon as the
		// download finishes.
		loader.downloadImage(url, true, new ImageCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				if (bitmap != null && !maps.containsKey(imageUrl)) {
					maps.put(imageUrl, bitmap);
					notifyDataSetChanged();
				}
			}
		});
		
		// Rows whose image is not loaded yet show the placeholder, not a recycled row's bitmap.
		if (maps.containsKey(url)){
			holder.the_cart_img.setImageBitmap(maps.get(url));
		} else {
			holder.the_cart_img.setImageResource(R.drawable.loadimg);
		}
		holder.the_cart_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent is built on the application context and started from the adapter's
				// context; the detail screen gets the goods id as a string under "goodsid".
				Intent intent = new Intent(context.getApplicationContext(),GoodsDetailsActivity.class);
				Bundle bundle = new Bundle();
		        bundle.putString("goodsid", "" + shop_list.getShop_buy().get(position).getGoodsid());
		        intent.putExtras(bundle);
		        context.startActivity(intent);
			}
		});
		holder.tv_showcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BuyNumberActivity.class);
				Bundle bundle = new Bundle();
				// Here the goods id goes under the key "id", unlike the "goodsid" key used for the
				// detail screen.
				bundle.putString("id", shop_list.getShop_buy().get(position).getGoodsid());
				bundle.putString("qishu", shop_list.getShop_buy().get(position).getQishu());
				bundle.putString("uid", shop_list.getShop_buy().get(position).getUserid());
				bundle.putString("title", shop_list.getShop_buy().get(position).getTitle());
				bundle.putString("num", shop_list.getShop_buy().get(position).getNum());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		holder.goods_title.setText("（第"+shop_list.getShop_buy().get(position).getQishu()+"期）"+shop_list.getShop_buy().get(position).getTitle());
		// The value text uses getTotal as given, while the cart adapter computes its value as
		// shares times price.
		holder.text_value.setText("价值:￥"+shop_list.getShop_buy().get(position).getTotal());
		
		holder.tv_wocanyu.setText(shop_list.getShop_buy().get(position).getNum());
		int zongshu = shop_list.getShop_buy().get(position).getFenshu();
		int  canyushu = shop_list.getShop_buy().get(position).getCanyushu();
		// Remaining shares and the integer percent sold, e.g. 200 total with 50 taken shows 150
		// left and 25; a total of zero shows a full bar.
		int rest = zongshu - canyushu;
		holder.all_need_no.setText(""+shop_list.getShop_buy().get(position).getFenshu());
		holder.rest_no.setText(""+rest);
		if(zongshu == 0){
			holder.progressBar.setProgress(100);
		}else{
			holder.progressBar.setProgress((canyushu*100)/zongshu);
		}
		// Status "1" shows the winner's nickname and winning code, and forces 0 left and a full
		// bar over the values set above; getStatus must not return null here.
		if(shop_list.getShop_buy().get(position).getStatus().equals("1")){
			holder.tv_huojiangzhe_nn.setText(shop_list.getShop_buy().get(position).getNickname());
			holder.tv_huojiangzhe_cy.setText(""+shop_list.getShop_buy().get(position).getFenshu());
			holder.tv_wincode.setText(shop_list.getShop_buy().get(position).getWinningcode());
			shop_list.getShop_buy().get(position).getDisclosedate();
			DateUtils.getStrTime(shop_list.getShop_buy().get(position).getDisclosedate());
			holder.rest_no.setText("" + 0);
			holder.progressBar.setProgress(100);
		}else if(shop_list.getShop_buy().get(position).getStatus().equals("2")){
			holder.tv_huojiangzhe_nn.setText("");
			holder.tv_huojiangzhe_cy.setText(""+shop_list.getShop_buy().get(position).getFenshu());
			holder.tv_wincode.setText("揭晓中...");
			shop_list.getShop_buy().get(position).getDisclosedate();
			holder.rest_no.setText("" + 0);
			holder.progressBar.setProgress(100);
		}else if(shop_list.getShop_buy().get(position).getStatus().equals("3")){
			holder.tv_huojiangzhe_nn.setText("");
			holder.tv_huojiangzhe_cy.setText(""+shop_list.getShop_buy().get(position).getFenshu());
			holder.tv_wincode.setText("本期还未开奖");
		}
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views; it is stored as the item view's tag and read back when the
	 * view is reused.
	 */
	class ViewHolder {
		/** 封面图 */
		ImageView the_cart_img;
		/** 标题 */
		TextView goods_title;
		TextView text_value;
		TextView rest_no;
		TextView all_need_no;
		TextView tv_wincode;
		TextView tv_huojiangzhe_nn;
		TextView tv_huojiangzhe_cy;
		TextView tv_wocanyu;
		TextView tv_showcode;
		RelativeLayout rv_001;
		MyProgressBar progressBar;
	}
}
