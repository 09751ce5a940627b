/*
 * Fills a list with one row per goods-type entry, showing its title and an image fetched by URL.
 * getView reuses inflated rows through a ViewHolder stored as the view's tag. For the image it
 * checks this adapter's own URL-to-bitmap map first, then the loader's memory cache, and otherwise
 * shows a placeholder and starts a download. When a download finishes, onImageLoaded stores the
 * bitmap in the map and calls notifyDataSetChanged, so the next bind for that URL is served from
 * the map.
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

import com.selvaren.mobile.entity.GoodsTypeEntity;
import com.selvaren.mobile.entity.GoodsTypeListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.HashMap;

public class ClassifyAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback {
	private Context context;
	private GoodsTypeListEntity goodsType_list;
	/**
	 * Bitmaps keyed by image URL. They come either from the loader's memory cache or from
	 * onImageLoaded, and the code here never removes an entry.
	 */
	private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	public ClassifyAdapter(Context context,GoodsTypeListEntity goodsType_list){
		this.context = context;
		this.goodsType_list = goodsType_list;
	}
	@SuppressWarnings("unchecked")
	@Override
	public int getCount() {
		return goodsType_list.getGoods_type().size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getItem(int position) {
		return goodsType_list.getGoods_type().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder   holder;
		// The row's URL is the key into both the map and the loader, so two entries with the same
		// URL share one bitmap.
		String url = goodsType_list.getGoods_type().get(position).getUrl();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.classify_item, null);
			holder = new ViewHolder();
			holder.classify_img = (ImageView) convertView.findViewById(R.id.classify_img);
			holder.classify_text = (TextView) convertView.findViewById(R.id.classify_text);
			holder.line = (TextView) convertView.findViewById(R.id.line);
			// Tagging the holder lets a recycled convertView skip the findViewById calls. The line
			// view is looked up but not set in this method.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.classify_text.setText(goodsType_list.getGoods_type().get(position).getTitle());
		// Only the in-memory map and the loader's memory cache are checked; on a miss the view
		// shows the placeholder until the download completes.
		if(bitmaps.containsKey(url)){  
			   holder.classify_img.setImageBitmap(bitmaps.get(url)); 
			  }else{  
			   // A new loader is built for each map miss, with file caching under the app's
			   // internal files directory.
			   AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);  
			   asyncImageLoader.setCache2File(true);  
			   // 保存缓存图片的目录  
			   asyncImageLoader.setCachedDir(context.getFilesDir().getAbsolutePath());  
			   // 从缓存中获取图片  
			   Bitmap cachedImage = asyncImageLoader.getBitmapFromMemory(url);  
			   if (cachedImage != null) {  
			    holder.classify_img.setImageBitmap(cachedImage);  
			    // 保存图片  
			    bitmaps.put(url, cachedImage);  
			   } else {  
			    holder.classify_img.setImageResource(R.drawable.loadimg);
			    // 从指定链接获取图片  
			    asyncImageLoader.downloadImage(url, true, this);  
			   }  
			  } 
		return convertView;
	}
	class ViewHolder{
		TextView classify_text;
		ImageView classify_img;
		TextView line;
	}
	@Override
	public void onImageLoaded(Bitmap imageBitmap, String imageUrl) {
		// The first bitmap stored for a URL is kept. A repeat load only triggers the refresh.
		if(! bitmaps.containsKey(imageUrl)){  
			   bitmaps.put(imageUrl,imageBitmap);  
			  }  
		notifyDataSetChanged();
	}

}
