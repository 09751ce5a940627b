/*
 * Shows participants from a ChanYuListEntity, one row each with an avatar, nickname, address,
 * count, formatted creation time and a status label. Rows are recycled through a ViewHolder tag.
 * Avatars go through CacheImage, which builds a new AsyncImageLoader that caches files under
 * CommParam.SDCARD_PATH. A memory-cache hit is shown at once; otherwise a placeholder is shown and
 * a download started. onImageLoaded records the bitmap and calls notifyDataSetChanged so the rows
 * are bound again.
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
import com.selvaren.mobile.entity.ChanYuEntity;
import com.selvaren.mobile.entity.ChanYuListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.HashMap;

public class JoinListAdapter extends BaseAdapter implements
		AsyncImageLoader.ImageCallback {
	private ChanYuListEntity chanyu_list;
	/**
	 * Written only by onImageLoaded. getView never reads it, so each bind asks the loader again.
	 */
	private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private Context context;

	public JoinListAdapter(Context context, ChanYuListEntity chanyu_list) {
		this.chanyu_list = chanyu_list;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getCount() {
		return chanyu_list.getChanyu().size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getItem(int position) {
		return chanyu_list.getChanyu().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String url = chanyu_list.getChanyu().get(position).getFacepic();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.join_list_item, null);
			holder = new ViewHolder();
			holder.join_list_img = (ImageView) convertView.findViewById(R.id.join_list_img);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_adrr = (TextView) convertView.findViewById(R.id.text_adrr);
			holder.text_count = (TextView) convertView.findViewById(R.id.text_count);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			// Tagging the holder lets a recycled convertView reuse the looked-up views.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The image is requested on every bind without checking the local map. After
		// notifyDataSetChanged, the downloaded bitmap is shown only if the loader's memory cache
		// returns it.
		CacheImage(chanyu_list.getChanyu().get(position).getFacepic(), holder.join_list_img);
		// Each field is converted with toString, so these getters must return non-null values.
		holder.text_name.setText(chanyu_list.getChanyu().get(position).getNickname().toString());
		holder.text_adrr.setText(chanyu_list.getChanyu().get(position).getAddr().toString());
		holder.text_count.setText(chanyu_list.getChanyu().get(position).getCount().toString());
		// creatdate is formatted by DateUtils.getStrTime before display.
		holder.text_time.setText(DateUtils.getStrTime(chanyu_list.getChanyu().get(position).getCreatdate()));
		// Cleared first, so an empty status or a code other than 1, 2 and 3 shows no text; a
		// non-numeric status throws NumberFormatException.
		holder.tv_status.setText("");
		if(!chanyu_list.getChanyu().get(position).getStatus().equals("")){
			int status = Integer.valueOf(chanyu_list.getChanyu().get(position).getStatus());
			switch(status){
			case 1:
				holder.tv_status.setText("已开奖");
				break;
			case 2:
				holder.tv_status.setText("正在揭晓");
				break;
			case 3:
				holder.tv_status.setText("未开奖");
				break;
			}
		}
		return convertView;
	}
	class ViewHolder{
		ImageView join_list_img;
		TextView text_name;
		TextView text_adrr;
		TextView text_count;
		TextView text_time;
		TextView tv_status;
	}

	@Override
	public void onImageLoaded(Bitmap imageBitmap, String imageUrl) {
		// Only the first bitmap for a URL is kept. Every load still triggers a refresh.
		if(! bitmaps.containsKey(imageUrl)){  
			   bitmaps.put(imageUrl,imageBitmap);  
			  }  
		notifyDataSetChanged();
	}
	/**
	 * Shows the avatar for url in image_view: the cached bitmap if the loader's memory has it,
	 * otherwise the placeholder, with a download whose result comes back through onImageLoaded.
	 */
	private void CacheImage(String url,ImageView image_view){
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);  
		   asyncImageLoader.setCache2File(true);  
		   // 保存缓存图片的目录  
		   asyncImageLoader.setCachedDir(CommParam.SDCARD_PATH);  
		   // 从缓存中获取图片  
		   Bitmap cachedImage = asyncImageLoader.getBitmapFromMemory(url);  
		   if (cachedImage != null) {  
			   image_view.setImageBitmap(cachedImage);  
		   } else {  
			   image_view.setImageResource(R.drawable.loadimg);
		    // 从指定链接获取图片  
		    asyncImageLoader.downloadImage(url, true, this);  
		   }  
	}
	

}
