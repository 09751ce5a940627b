/*
 * Binds past draw results to list rows, each showing the period number, formatted disclosure date,
 * winner's nickname, participation count, winning code and a face picture. Pictures are looked up
 * first in this adapter's own URL-keyed map, then in AsyncImageLoader's memory cache. Otherwise
 * they are downloaded while a placeholder shows. The download callback stores the bitmap in the
 * map and refreshes the list, so the next bind finds it in the first lookup.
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

import com.selvaren.mobile.entity.PeriodsEntity;
import com.selvaren.mobile.entity.PeriodsListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.HashMap;

public class PastResultsAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback{
	private Context context;
	private PeriodsListEntity periods_list;
	/**
	 * URL-to-bitmap cache owned by this adapter. Entries are never removed, so it grows with each
	 * distinct picture shown.
	 */
	private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	public PastResultsAdapter(Context context, PeriodsListEntity periods_list) {
		this.context=context;
		this.periods_list=periods_list;
	}
	
	@Override
	public int getCount() {
		return periods_list.getPeriods().size();
	}

	@Override
	public Object getItem(int position) {
		return periods_list.getPeriods().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String url = periods_list.getPeriods().get(position).getFacepic();
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.past_results_item, null);
			holder = new ViewHolder();
			
			holder.qi_count = (TextView) convertView.findViewById(R.id.qi_count);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.wonner_name = (TextView) convertView.findViewById(R.id.wonner_name);
			holder.text_count = (TextView) convertView.findViewById(R.id.text_count);
			holder.text_won_nb = (TextView) convertView.findViewById(R.id.text_won_nb);
			holder.myself_icon = (ImageView) convertView.findViewById(R.id.myself_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Wraps the period number, e.g. a value of 12 shows "(第12期)".
		holder.qi_count.setText("(第"+periods_list.getPeriods().get(position).getQishu().toString()+"期"+")");
		String time = DateUtils.getStrTime(periods_list.getPeriods().get(position).getDisclosedate().toString());
		holder.text_time.setText(time);
		holder.wonner_name.setText(periods_list.getPeriods().get(position).getNickname().toString());
		// Appends "人次" to the count, e.g. 35 shows "35人次".
		holder.text_count.setText( new StringBuilder(String.valueOf(periods_list.getPeriods().get(position).getChanyu().toString())).append("人次").toString());
		holder.text_won_nb.setText(periods_list.getPeriods().get(position).getWinningcode());
		
		// Checked first, so a picture this adapter has already seen needs no loader.
		if (bitmaps.containsKey(url)) {
			holder.myself_icon.setImageBitmap(bitmaps.get(url));
		} else{
			// A new loader is made on each miss; its file cache is written under the app's
			// internal files directory.
			AsyncImageLoader async=new AsyncImageLoader(context);
			async.setCache2File(true);
			async.setCachedDir(context.getFilesDir().getAbsolutePath());
			Bitmap bitmap=async.getBitmapFromMemory(url);
			if (bitmap!=null) {
				holder.myself_icon.setImageBitmap(bitmap);
				// Copied into the map so later binds of this URL skip the loader.
				bitmaps.put(url, bitmap);
			}else {
				// Placeholder shown until onImageLoaded refreshes the list.
				holder.myself_icon.setImageResource(R.drawable.loadimg);
				async.downloadImage(url, true, this);
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView qi_count ;
		TextView text_time ;
		TextView wonner_name ;
		TextView text_count ;
		TextView text_won_nb ;
		ImageView myself_icon ;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// Keeps the first bitmap stored for a URL; the refresh then rebinds visible rows, which
		// read it from the map.
		if(!bitmaps.containsKey(imageUrl) ) {   
            bitmaps.put(imageUrl, bitmap); 
        }
		PastResultsAdapter.this.notifyDataSetChanged();
	}
	

}
