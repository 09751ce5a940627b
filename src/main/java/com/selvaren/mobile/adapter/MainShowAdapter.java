/*
 * Lists users' posts, each showing a nickname, a comment, an issue-and-goods title, a relative
 * time and up to four pictures. The first picture slot is the poster's face image and the other
 * three are content pictures. Pictures come from this adapter's bitmap map or the loader's memory
 * cache, or else from a download. When a download finishes, onImageLoaded stores the bitmap and
 * calls notifyDataSetChanged so the rows bind again and read it from the map.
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
import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainShowAdapter extends BaseAdapter implements
		AsyncImageLoader.ImageCallback {

	private Context context;
	private ShowListEntity list_show;
	/**
	 * Bitmaps by URL that have been loaded during this adapter's lifetime; entries are never
	 * removed.
	 */
	private HashMap<String, Bitmap> bitmaps;


	public MainShowAdapter(Context context, ShowListEntity list_show) {
		this.context = context;
		this.list_show = list_show;
		bitmaps = new HashMap<String, Bitmap>();
	}

	@Override
	public int getCount() {
		return list_show.getShow_list().size();
	}

	@Override
	public Object getItem(int position) {
		return list_show.getShow_list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_show_item, null);
			viewHodler = new ViewHolder();
			// The views are added in the order avatar, then content pictures 1 to 3, which must
			// match the order of urlList built in getView.
			viewHodler.myImageViews.add((ImageView) convertView
					.findViewById(R.id.myself_icon));
			viewHodler.myImageViews.add((ImageView) convertView
					.findViewById(R.id.content_img_1));
			viewHodler.myImageViews.add((ImageView) convertView
					.findViewById(R.id.content_img_2));
			viewHodler.myImageViews.add((ImageView) convertView
					.findViewById(R.id.content_img_3));
			viewHodler.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHodler.text_comment = (TextView) convertView
					.findViewById(R.id.text_comment);
			viewHodler.goods_title = (TextView) convertView
			.findViewById(R.id.goods_title);
			viewHodler.text_time = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}

		viewHodler.user_name.setText(list_show.getShow_list().get(position)
				.getNickname());
		viewHodler.text_comment.setText(list_show.getShow_list().get(position)
				.getTitle());
		// Puts the issue number in a bracketed prefix ahead of the goods title.
		viewHodler.goods_title.setText("(第"+list_show.getShow_list().get(position)
				.getQishu()+"期)"+list_show.getShow_list().get(position)
				.getGoods_title());
		// The raw creation date is first turned into a time string by DateUtils and then into a
		// relative form by the shared date tool.
		String time = DateUtils.getStrTime(list_show.getShow_list().get(position)
				.getCreatdate());
		viewHodler.text_time.setText(CommParam.DATA_TOOL
				.getRencentTime(time));
		// URLs in the same slot order as myImageViews: face picture first, then pic1 to pic3.
		List<String> urlList = new ArrayList<String>();
		urlList.add(list_show.getShow_list().get(position).getFacepic());
		urlList.add(list_show.getShow_list().get(position).getPic1());
		urlList.add(list_show.getShow_list().get(position).getPic2());
		urlList.add(list_show.getShow_list().get(position).getPic3());
		// The avatar slot is reset to the default portrait before loading, so a recycled row does
		// not show the previous poster's face while the download runs.
		viewHodler.myImageViews.get(0).setImageResource(
				R.drawable.my_portrait);
		// The loop relies on urlList and myImageViews having the same length, which is four each.
		for (int i = 0; i < viewHodler.myImageViews.size(); i++) {
			// Each URL must be non-null; an empty string is treated as "no picture".
			String url = urlList.get(i).toString();
			// 判断图片是否带路径
			if (i > 0 && url.equals("")) {
				viewHodler.myImageViews.get(i).setVisibility(View.GONE);
			} else {
				viewHodler.myImageViews.get(i).setVisibility(View.VISIBLE);
				if (bitmaps.containsKey(url)) {
					viewHodler.myImageViews.get(i).setImageBitmap(
							bitmaps.get(url));
				} else {
					// A new loader is created for each missing picture and set to cache files in
					// the app's cache directory.
					AsyncImageLoader imageLoader = new AsyncImageLoader(context);
					imageLoader.setCache2File(true);
					imageLoader.setCachedDir(context.getCacheDir()
							.getAbsolutePath());
					Bitmap bitmap = imageLoader.getBitmapFromMemory(url);
					if (bitmap != null) {
						viewHodler.myImageViews.get(i).setImageBitmap(bitmap);
						bitmaps.put(url, bitmap);
					} else {
						// Content pictures show the placeholder until the download returns, so a
						// recycled view does not keep an old image.
						if (i > 0) {
							viewHodler.myImageViews.get(i).setImageResource(R.drawable.loadimg);
						}
						imageLoader.downloadImage(url, true, this);
					}
				}
			}
		}
		
		return convertView;
	}
	
    @Override  
    public void onImageLoaded(Bitmap bitmap,  String imageUrl) {  
    	 // The first bitmap stored for a URL is kept, and a later result for the same URL does not
    	 // replace it.
    	 if (! bitmaps.containsKey(imageUrl)){
    		 bitmaps.put(imageUrl, bitmap);
    	 }

         notifyDataSetChanged();
    } 
	
    
    /**
     * myself_icon is never assigned; the avatar view is reached as myImageViews.get(0).
     */
    static class ViewHolder{
    	ImageView myself_icon;
		TextView user_name;
		TextView text_comment;
		TextView text_time;
		List<ImageView> myImageViews = new ArrayList<ImageView>();
		TextView goods_title;
		public ViewHolder() {
			super();
		}
    }

}
