/*
 * Lists goods with an image, issue number and title, total and joined counts, a remaining count
 * and a progress bar, plus taps that open details or add to the cart. Images are looked up in this
 * adapter's URL map, then in the loader's memory cache; otherwise a placeholder is shown and a
 * download started, and onImageLoaded stores the bitmap and refreshes. Tapping the cart icon calls
 * joincart, which either sends the user to log in or queues the goods id in goodsid_cart and
 * starts a UserAcynService request. onPostExecute and onExecuteError each poll one id off that
 * queue, and a success adds the id to CommParam.CART_LIST and increments CommParam.CART_NO.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.selvaren.mobile.entity.AllGoodsListEntity;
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

public class MainFiveAdapter extends BaseAdapter implements OnAsyncCompletionListener, AsyncImageLoader.ImageCallback {
	private Context context;
   private AllGoodsListEntity all_goods; 
   /**
    * Bitmaps keyed by image URL, filled from the loader's memory cache or by onImageLoaded.
    */
   private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
   public MainFiveAdapter(Context context,AllGoodsListEntity all_goods){
	   this.context = context;
	   this.all_goods = all_goods;
   }
	@SuppressWarnings("unchecked")
	@Override
	public int getCount() {
		return all_goods.getGoods_list().size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getItem(int position) {
		return all_goods.getGoods_list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder   holder;
		String url = all_goods.getGoods_list().get(position).getImageUrl();
	    if(convertView == null){
	    	  convertView = LayoutInflater.from(context).inflate(R.layout.main_five_item, null);
	    	  holder = new ViewHolder();
	    	  holder.iv_sing = (ImageView) convertView.findViewById(R.id.iv_sing);
	    	  holder.five_item_img = (ImageView) convertView.findViewById(R.id.five_item_img);
	    	  holder.shop_cart_img = (ImageView) convertView.findViewById(R.id.shop_cart_img);
	    	  holder.tex_goods = (TextView) convertView.findViewById(R.id.tex_goods);
	    	  holder.tv_zongxu = (TextView) convertView.findViewById(R.id.tv_zongxu);
	    	  holder.all_need = (TextView) convertView.findViewById(R.id.all_need);
	    	  holder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
	    	  holder.rest = (TextView) convertView.findViewById(R.id.rest);
	    	  holder.tv_shengyu = (TextView) convertView.findViewById(R.id.tv_shengyu);
	    	  holder.progressBar = (MyProgressBar) convertView.findViewById(R.id.progressBar);
	    	  convertView.setTag(holder);
	    }else{
	    	holder = (ViewHolder) convertView.getTag();
	    }
	    if(bitmaps.containsKey(url)){  
	   		   holder.five_item_img.setImageBitmap(bitmaps.get(url)); 
	   		  }else{  
	   		   // A new loader per map miss, caching files under the app's internal files
	   		   // directory.
	   		   AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);  
	   		   asyncImageLoader.setCache2File(true);  
	   		   // 保存缓存图片的目录  
	   		   asyncImageLoader.setCachedDir(context.getFilesDir().getAbsolutePath());  
	   		   // 从缓存中获取图片  
	   		   Bitmap cachedImage = asyncImageLoader.getBitmapFromMemory(url);  
	   		   if (cachedImage != null) {  
	   		    holder.five_item_img.setImageBitmap(cachedImage);  
	   		    // 保存图片  
	   		    bitmaps.put(url, cachedImage);  
	   		   } else {  
	   			holder.five_item_img.setImageResource(R.drawable.loadimg);
	   		    // 从指定链接获取图片  
	   		    asyncImageLoader.downloadImage(url, true, this);  
	   		   }  
	   		  } 
	   
	   holder.five_item_img.setOnClickListener(new View.OnClickListener(){
		   @Override
		    public void onClick(View v) {
		    	// The details screen gets the goods id and the issue number as strings in the
		    	// bundle.
		    	Intent intent = new Intent(context, GoodsDetailsActivity.class);
		    	Bundle bundle = new Bundle(); 
		    	bundle.putString("goodsid", all_goods.getGoods_list().get(position).getId());
		    	bundle.putString("qishu", all_goods.getGoods_list().get(position).getQishu()+"");
		    	intent.putExtras(bundle);
		    	context.startActivity(intent);
		  } 	   
	   });
	   
	   holder.shop_cart_img.setImageResource(R.drawable.shop_cart_img);
	   holder.shop_cart_img.setOnClickListener(new View.OnClickListener(){
		   @Override
		    public void onClick(View v) {
		    	joincart(position);
		    	}
	   });
	   // A price of exactly "1" hides iv_sing, and any other string shows it. Visibility is set in
	   // both branches because a recycled row may carry the previous state.
	   if(all_goods.getGoods_list().get(position).getPrice().equals("1")){
		   holder.iv_sing.setVisibility(View.GONE);
	   }else{
		   holder.iv_sing.setVisibility(View.VISIBLE);
	   }
	   holder.tex_goods.setText("(第"+all_goods.getGoods_list().get(position).getQishu()
			   +"期)"+all_goods.getGoods_list().get(position).getTitle());
	   holder.tv_zongxu.setText("总需人次:"+all_goods.getGoods_list().get(position).getFenshu());
	   holder.tv_canyu.setText(all_goods.getGoods_list().get(position).getCanyushu());
	   // Both counts are parsed as ints, so a non-numeric value throws NumberFormatException.
	   int canyu = Integer.valueOf(all_goods.getGoods_list().get(position).getCanyushu().toString());
	   int zongxu = Integer.valueOf(all_goods.getGoods_list().get(position).getFenshu().toString());
	   // A zero total is replaced by canyu + 1, so the division below never divides by zero and
	   // the remaining count shows 1. For example, canyu 5 gives zongxu 6 and progress 83.
	   if(zongxu == 0 ){
		   zongxu = canyu + 1;
	   }
	   holder.tv_shengyu.setText(String.valueOf((zongxu - canyu)));
	   // Integer division truncates the percentage. For example, canyu 37 and zongxu 120 give 3700
	   // / 120 = 30.
	   int pro = canyu * 100 / zongxu;
	   holder.progressBar.setProgress(pro);
		return convertView;
	}
	/**
	 * Ids of the items sent to the cart whose replies are pending, oldest first; the requests run
	 * one after another (AsyncTask.execute), so each completion takes the head.
	 */
	private LinkedList<String> goodsid_cart = new LinkedList<String>();
	public void joincart(int position){
		// An empty cookie means the user is not logged in. The login path sends no request and
		// queues nothing, so the queue is untouched.
		if(all_goods.getCookie().equals("")){
			Toast.makeText(context, "请登录账号", Toast.LENGTH_SHORT).show();
			Intent intent7 = new Intent(context, MainActivity.class);
			context.startActivity(intent7);
			CommParam.MAIN_PAGE=3;
		}else{
			AddCartEntity add_cart = new AddCartEntity();
			add_cart.setListener(this);
			// The id is appended before the request starts so the queue order matches request
			// order. getLast reads back the id just added.
			goodsid_cart.add(""+all_goods.getGoods_list().get(position).getId());
			add_cart.setId(goodsid_cart.getLast());
			add_cart.setCookie(all_goods.getCookie());
			UserAcynService service=new UserAcynService(add_cart,3);
			service.execute();
		}
	}
	@Override
	public void onPostExecute(Object object) {
		// The head is removed before the result is checked, so a failed request still drops its
		// id. On "joinErr" nothing is added to the cart.
		String goodsid = goodsid_cart.poll();
		if(object.equals("joinErr")){
			Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
		// A goods id is counted once: CART_NO grows only when the id is new to CART_LIST.
		if(! CommParam.CART_LIST.contains(goodsid)){
			CommParam.CART_LIST.add(goodsid);
			CommParam.CART_NO = CommParam.CART_NO + 1;
		}
	}
	class ViewHolder{
		ImageView five_item_img,iv_sing;
		ImageView shop_cart_img;
		TextView tex_goods;
		TextView tv_zongxu,all_need,tv_canyu,rest,tv_shengyu;
		MyProgressBar progressBar;
	}
	@Override
	public void onProgressUpdate(Object totalProgress) {
		
	}
	@Override
	public void onExecuteError(Object obj) {
		// Drops the failed request's id so the queue stays lined up with the requests still
		// pending.
		goodsid_cart.poll();
	}
	@Override
	public void onImageLoaded(Bitmap imageBitmap, String imageUrl) {
		// Only the first bitmap for a URL is kept. The refresh lets getView pick it up from the
		// map.
		if(! bitmaps.containsKey(imageUrl)){  
			   bitmaps.put(imageUrl,imageBitmap);  
			  }  
		notifyDataSetChanged();
	}

}
