/*
 * Shows a grid of goods with a title, a participation progress bar, counts, a picture, a detail
 * link and an add-to-cart button. getView fills each recycled cell and loads its picture, falling
 * back to AsyncImageLoader, whose onImageLoaded callback stores the bitmap and redraws the grid.
 * An add-to-cart tap queues the item's position and starts a request with this adapter as its
 * listener. onPostExecute and onExecuteError then take that position off the queue, so the queue
 * and the replies must stay in the same order.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.AddCartEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.yiyuanjingxi.GoodsDetailsActivity;
import com.selvaren.mobile.yiyuanjingxi.MainActivity;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MainGridViewAdapter extends BaseAdapter  implements OnAsyncCompletionListener,AsyncImageLoader.ImageCallback{

	private Context context;
	private List<GoodsEntity> data_list;
	/**
	 * Bitmaps already shown by this adapter, keyed by image URL; getView checks here before asking
	 * the loader, so a redraw does not start the download again.
	 */
	private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	/**
	 * Indexes of the items whose add-to-cart requests are in flight, oldest first; the requests
	 * run one after another (AsyncTask.execute), so each reply takes the head.
	 */
	private LinkedList<Integer> pendingPosition = new LinkedList<Integer>();
	private SharedPreferences sharedata;
	private String cookie = "";
	public MainGridViewAdapter( Context context,List<GoodsEntity> list){
		this.context = context;
		this.data_list=list;
		sharedata = context.getSharedPreferences("taobaoData", Context.MODE_PRIVATE); 
		// The cookie is read only once, here, so a login that happens after the adapter is built
		// is not seen by joincart.
		cookie = sharedata.getString("cookie","");
	}
	@Override
	public int getCount() {
		return data_list.size();
	}

	@Override
	public Object getItem(int position) {
		return data_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is stored as the view's tag on first inflation, and recycled cells reuse it
		// instead of looking up their child views again.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_viewpager_item, null);
			viewHolder.iv_sing = (ImageView) convertView.findViewById(R.id.iv_sing);
			viewHolder.viewpager_img = (ImageView) convertView
					.findViewById(R.id.viewpager_img);
			viewHolder.goods_content = (TextView) convertView
				.findViewById(R.id.goods_content);
			viewHolder.tv_zongxu = (TextView) convertView
					.findViewById(R.id.tv_zongxu);
			viewHolder.tv_canyu = (TextView) convertView
					.findViewById(R.id.tv_canyu);
			viewHolder.shop_cart_img = (ImageView) convertView.findViewById(R.id.shop_cart_img);
			viewHolder.tv_shengyu = (TextView) convertView.findViewById(R.id.tv_shengyu);
			viewHolder.progressBar = (MyProgressBar) convertView.findViewById(R.id.progressBar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.goods_content.setText(data_list.get(position).getTitle());
		// Both counts come in as strings and are parsed on every bind; text that is not a number
		// throws NumberFormatException here.
		int canyu = Integer.parseInt(data_list.get(position).getCanyushu());
		int zongxu = Integer.parseInt(data_list.get(position).getFenshu());
		// A total of zero takes this branch and skips the division below; the remaining count is
		// still total minus participants.
		if(zongxu==0){
			viewHolder.progressBar.setProgress(0);
			viewHolder.tv_zongxu
			.setText("总需人次:"+ data_list.get(position).getFenshu());
			viewHolder.tv_canyu.setText(data_list.get(position).getCanyushu());
			viewHolder.tv_shengyu.setText(""+ (zongxu-canyu));
		}else{
			// Integer percentage that rounds down: 30 participants of 200 gives 30 * 100 / 200 =
			// 15.
			int jindu = canyu * 100 /zongxu;
			viewHolder.progressBar.setProgress(jindu);
			viewHolder.tv_zongxu
				.setText("总需人次:"+ data_list.get(position).getFenshu());
			viewHolder.tv_canyu.setText(data_list.get(position).getCanyushu());
			viewHolder.tv_shengyu.setText(""+ (zongxu-canyu));
		}
		// The marker image is hidden only when the price string is exactly "1" and shown for any
		// other value.
		if(data_list.get(position).getPrice().equals("1")){
			viewHolder.iv_sing.setVisibility(View.GONE);
		}else{
			viewHolder.iv_sing.setVisibility(View.VISIBLE);
		}
		String url = data_list.get(position).getImageUrl();
		// Lookup order is this adapter's map, then the loader's memory cache, then a download; the
		// last case shows the placeholder so that a recycled cell does not keep another item's
		// picture.
		if (bitmaps.containsKey(url)) {
			viewHolder.viewpager_img.setImageBitmap(bitmaps.get(url));
		} else {
			AsyncImageLoader imageLoader = new AsyncImageLoader(context);
			imageLoader.setCache2File(true);
			imageLoader.setCachedDir(context.getCacheDir().getAbsolutePath());
			Bitmap bitmap = imageLoader.getBitmapFromMemory(url);
			if (bitmap != null) {
				viewHolder.viewpager_img.setImageBitmap(bitmap);
				bitmaps.put(url, bitmap);
			} else {
				viewHolder.viewpager_img
						.setImageResource(R.drawable.loadimg);
				// The download reports back through onImageLoaded, which fills the map and
				// redraws; the next getView for this cell then finds the bitmap in the map.
				imageLoader.downloadImage(url, true, this);
			}
		}
		
		// Listeners are set again on every bind because cells are recycled; each one captures the
		// current final position.
		viewHolder.viewpager_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context.getApplicationContext(),
						GoodsDetailsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("goodsid", ""+data_list.get(position).getGoodsId());
				bundle.putString("qishu",""+data_list.get(position).getQishu());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			
		});
		
		viewHolder.shop_cart_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				joincart(position);
			}
		});
		
		return convertView;
	}


	class ViewHolder {
		TextView goods_content;
		ImageView viewpager_img;
		TextView tv_zongxu;
		TextView tv_canyu;
		TextView tv_shengyu;
		MyProgressBar progressBar;
		ImageView shop_cart_img;
		ImageView iv_sing;
	}
	
	
	public void joincart(int position){
		// An empty cookie means no login: the item is not sent, and the parent screen switches tab
		// instead.
		if(cookie.equals("")){
			Toast.makeText(context, "请登录账号", Toast.LENGTH_SHORT).show();
			// This cast requires the adapter's context to be a MainActivity; any other context
			// throws ClassCastException.
			MainActivity parentActivity = (MainActivity) context;
			parentActivity.setTabSelection(3);
		}else{
			AddCartEntity add_cart = new AddCartEntity();
	   	  	add_cart.setListener(this);
			add_cart.setId(""+data_list.get(position).getGoodsId());
			add_cart.setCookie(cookie);
			// The position is queued before execute so that it is already at the tail when the
			// reply arrives.
			pendingPosition.add(position);
			UserAcynService Httpservice = new UserAcynService(add_cart, 3);
			Httpservice.execute();
		}
	}
	@Override
	public void onPostExecute(Object obj) {
		// Takes the oldest queued position; this depends on exactly one position having been
		// queued for every reply.
		int position = pendingPosition.poll();
		if(obj.equals("joinErr")){
			Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
		MainActivity parentActivity = (MainActivity) context;
		// The goods id is compared as a string with the shared cart list, so an item already
		// present is not added to the parent's cart twice.
		if(!CommParam.CART_LIST.contains(""+data_list.get(position).getGoodsId())){
			parentActivity.addShopCart(""+data_list.get(position).getGoodsId());
		}
		
	}
	@Override
	public void onProgressUpdate(Object obj) {
	}
	@Override
	public void onExecuteError(Object obj) {
		// Drops the failed request's position so later replies still line up with their own items.
		pendingPosition.poll();
	}
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		if (! bitmaps.containsKey(imageUrl)){
			bitmaps.put(imageUrl, bitmap);
		}
		// Redraws every visible cell, and each one picks up any bitmap that is now in the map.
		notifyDataSetChanged();
	}

}
