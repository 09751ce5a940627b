/*
 * Binds lottery-result rows from a list of TheNewestEntity into recycled list views, showing a
 * winner panel or a live countdown according to each row's status. Countdowns run on a
 * CountDownTask supplied from outside. When one finishes, doOnFinish fetches the result through
 * PeriodsAcynService, and onPostExecute copies it into the list and refreshes. Images are looked
 * up first in the adapter's own bitmaps map, then in an AsyncImageLoader's memory, and are
 * otherwise downloaded with this adapter as the callback. The adapter is the listener for both
 * image and service callbacks, and both paths end in notifyDataSetChanged.
 */
package com.selvaren.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvaren.mobile.countdown.CountDownInfo;
import com.selvaren.mobile.countdown.CountDownTask;
import com.selvaren.mobile.countdown.CountDownTimers;
import com.selvaren.mobile.countdown.Objects;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.tools.Utils;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 最新揭晓的数据绑定适配器
 * 
 */
public class TheNewestAdapter extends ArrayAdapter<TheNewestEntity> implements AsyncImageLoader.ImageCallback, OnAsyncCompletionListener{
	/**
	 * Same list instance handed to ArrayAdapter, so getItem(position) in doOnFinish and
	 * objects.get(pos) in onPostExecute reach the same elements.
	 */
	private List<TheNewestEntity> objects;
	/**
	 * Bitmaps keyed by image URL, filled by getView and onImageLoaded; entries are never removed,
	 * so the map grows with every distinct URL shown.
	 */
	private HashMap<String, Bitmap> bitmaps;
	private Context context;
	/**
	 * Null until setCountDownTask is called; while it is null, startCountDown and cancelCountDown
	 * do nothing and status-2 rows show no ticking time.
	 */
	private CountDownTask mCountDownTask;

	/**
	 * 最新揭晓的数据绑定适配器的构造函数
	 * 
	 * @param context
	 * @param objects
	 */
	public TheNewestAdapter(Context context, List<TheNewestEntity> objects) {
		super(context, 0, objects);
		this.context = context;
		this.objects = objects;
		this.bitmaps = new HashMap<String, Bitmap>();
    }

	public void setCountDownTask(CountDownTask task) {
        // Only a different task triggers notifyDataSetChanged, so visible status-2 rows are
        // rebound and start counting on the new task.
        if(!Objects.equals(mCountDownTask, task)) {
            this.mCountDownTask = task;
            notifyDataSetChanged();
        }
    }


    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TheNewestEntity object = objects.get(position);
		ViewHolder holder = null;
		// A null convertView means a fresh row: it is inflated and its child views are cached in a
		// ViewHolder on the tag, and recycled rows reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.publish_newest_item, null);
			holder = new ViewHolder();
			holder.the_newest_img = (ImageView) convertView.findViewById(R.id.the_newest_img);
			holder.iv_sing=(ImageView) convertView.findViewById(R.id.iv_sing);
			holder.goods_title = (TextView) convertView.findViewById(R.id.goods_title);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_num = (TextView) convertView.findViewById(R.id.text_num);
			holder.text_nb = (TextView) convertView.findViewById(R.id.text_nb);
			holder.text_date = (TextView) convertView.findViewById(R.id.text_date);
			holder.rv_win=(RelativeLayout) convertView.findViewById(R.id.rv_win);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = object.getImage();
		String title = object.getTitle();
		holder.goods_title.setText(Utils.ToDBC(title));
		int status = object.getStatus();
		// Status 1 shows the winner and 2 a countdown; any other value shows the winner panel
		// without setting its texts.
		switch(status){
		case 1:
			/*已经有人中奖，显示中奖用户*/
			holder.text_name.setText(object.getNickname());
			holder.text_num.setText(""+object.getNums());
			holder.text_nb.setText(object.getWinningcode());
			holder.text_date.setText(DateUtils.getStrTimeN(object.getDisclosedate()));
			holder.text_time.setVisibility(View.GONE);
			holder.rv_win.setVisibility(View.VISIBLE);
			// A recycled view may still be bound to another row's countdown, so the countdown is
			// cancelled for this view before the winner is shown.
			cancelCountDown(position, null, convertView);
			break;
		case 2://倒计时
			holder.text_time.setVisibility(View.VISIBLE);
			holder.rv_win.setVisibility(View.GONE);
			final CountDownInfo countDownInfo = new CountDownInfo();
	        // Tick interval in milliseconds, passed to until; doOnTick redraws the time text on
	        // each tick.
	        countDownInfo.countDownInterval = 10;
	        countDownInfo.millis = object.getCountdown();
	        // A countdown of zero or less has already ended, so nothing is started and any earlier
	        // countdown on this view is cancelled; the time text keeps its previous content.
	        if(countDownInfo.millis > 0) {
	        	startCountDown(position, countDownInfo, convertView);
	        } else {
	        	cancelCountDown(position, countDownInfo, convertView);
	        } 
			break;
		default:
			holder.text_time.setVisibility(View.GONE);
			holder.rv_win.setVisibility(View.VISIBLE);
			cancelCountDown(position, null, convertView);
			break;
		}
	
		// Example: the first bind of a URL shows the loadimg placeholder and starts a download;
		// onImageLoaded stores the bitmap and calls notifyDataSetChanged, and the next getView for
		// that row finds it here.
		if (bitmaps.containsKey(url)) {
			holder.the_newest_img.setImageBitmap(bitmaps.get(url));
        } 
	    else {
	    	AsyncImageLoader loader = new AsyncImageLoader(context);
			loader.setCache2File(true);
			loader.setCachedDir(context.getCacheDir().getAbsolutePath());
			Bitmap bitmap = loader.getBitmapFromMemory(url);
			if(bitmap != null) {
				holder.the_newest_img.setImageBitmap(bitmap);
				bitmaps.put(url, bitmap);
			} else {
				holder.the_newest_img.setImageResource(R.drawable.loadimg);
				loader.downloadImage(url, true, this);
			}
		}
		return convertView;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
        boolean cached = bitmaps.containsKey(imageUrl);
        if (!cached) {
        	bitmaps.put(imageUrl, bitmap);
        }
        notifyDataSetChanged();
	}
	
	/**
	 * The listener captures the position and countDownInfo given at bind time, so the callbacks
	 * know which row and interval they serve.
	 */
	private void startCountDown(final int position, final CountDownInfo countDownInfo, View view) {
        if(mCountDownTask != null) {
            mCountDownTask.until(view, countDownInfo.millis, countDownInfo.countDownInterval, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View view, long millisUntilFinished) {
                    doOnTick(position, view, millisUntilFinished, countDownInfo.countDownInterval);
                }

                @Override
                public void onFinish(View view) {
                    doOnFinish(position, view);
                }
            });
        }
    }
    
	@SuppressLint("SimpleDateFormat")
	private void doOnTick(int position, View view, long millisUntilFinished, long countDownInterval) {
        // view is the convertView passed to until, whose tag holds the ViewHolder set in getView.
        ViewHolder holder = ((ViewHolder)view.getTag());
	    // Formatting a duration as a Date in UTC; with mm:ss:SSS, 75,050 ms prints as 01:15:050,
	    // and the substring below keeps 01:15:05.
	    SimpleDateFormat sf = new SimpleDateFormat("mm:ss:SSS");
	    sf.setTimeZone(TimeZone.getTimeZone("UTC"));
	    Date d = new Date(millisUntilFinished);
	    // Only minutes, seconds and milliseconds are formatted, so any whole hours of remaining
	    // time do not appear in the text.
	    String str = sf.format(d);
        holder.text_time.setText(str.substring(0,8));
    }
    
    private void doOnFinish(int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Shows a pending label, then asks for the result; the entity records its position and
        // reports to this adapter's onPostExecute.
        holder.text_time.setText("正在揭晓...");
        final TheNewestEntity entity = getItem(position);
		entity.setPosition(position);
		entity.setListener(this);
		PeriodsAcynService service = new PeriodsAcynService(entity, 17);
		service.execute();
    }
    
    private void cancelCountDown(int position, CountDownInfo countDownInfo, View view) {
        if(mCountDownTask != null) {
            mCountDownTask.cancel(view);
        }
    }
    
	/**
	 * Cached child views of one row, stored as the row's tag so findViewById runs only when a row
	 * is inflated.
	 */
	static class ViewHolder {
		ImageView the_newest_img;
		ImageView iv_sing;
		TextView goods_title;
		TextView text_time;
		TextView text_name;
		TextView text_num;
		TextView text_nb;
		TextView text_date;
		TextView tv_sing;
		RelativeLayout rv_win;
	}
	@Override
	public void onPostExecute(Object obj) {
		// The string "newErr" signals failure, and the row then keeps its pending label; any other
		// result is cast to TheNewestEntity.
		if(obj.equals("newErr")){
			return;
    	}
		TheNewestEntity tentity = (TheNewestEntity) obj;
		int pos = tentity.getPosition(); 
		// Copies the result fields into the element at the position stored in doOnFinish; the
		// refresh rebinds that row, and status 1 then shows the winner panel.
		objects.get(pos).setStatus(tentity.getStatus());
		objects.get(pos).setNickname(tentity.getNickname());
		objects.get(pos).setWinningcode(tentity.getWinningcode());
		objects.get(pos).setDisclosedate(tentity.getDisclosedate());
		objects.get(pos).setNums(tentity.getNums());
		notifyDataSetChanged();
	}
	@Override
	public void onProgressUpdate(Object obj) {
		
	}
	@Override
	public void onExecuteError(Object obj) {
		
	}
}
