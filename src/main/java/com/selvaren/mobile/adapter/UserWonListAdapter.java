/*
 * Binds a user's won records from a UserWonListEntity into list rows and drives the prize workflow
 * from each row. A record's flag (0 to 3) chooses the action button text and which express and
 * show views are visible. Taps open the claim, tracking or show activities. For flag 2, a tap
 * sends a confirm-receipt request through PeriodsAcynService using one shared UserWonEntity,
 * records the row in confirmPosition and shows a progress dialog. onPostExecute closes the dialog,
 * and on success it sets that row's flag to 3 and refreshes.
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
import com.selvaren.mobile.entity.UserWonEntity;
import com.selvaren.mobile.entity.UserWonListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.yiyuanjingxi.AddShowActivity;
import com.selvaren.mobile.yiyuanjingxi.Myself06Activity;
import com.selvaren.mobile.yiyuanjingxi.Myself07Activity;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.HashMap;

/**
 * 我的中奖记录适配器类
 * 
 * 
 */
public class UserWonListAdapter extends BaseAdapter implements OnAsyncCompletionListener, AsyncImageLoader.ImageCallback{

	private Context context;
	/**
	 * Source of all rows: getCount, getItem and getView read its getUser_won() list, and its
	 * cookie goes into confirm requests.
	 */
	private UserWonListEntity user_won_list;
	
	private HashMap<String, Bitmap> bitmaps;
	/**
	 * Row of the latest confirm-receipt request; onPostExecute sets flag 3 on this row, so a
	 * second tap before the reply arrives moves it to the newer row.
	 */
	private int confirmPosition=0;
	
	/**
	 * 中奖记录列表适配器构造函数
	 * 
	 * @param context
	 * @param user_won_list
	 */
	public UserWonListAdapter(Context context, UserWonListEntity user_won_list) {
		this.bitmaps = new HashMap<String, Bitmap>();
		this.context = context;
		this.user_won_list = user_won_list;
		// One UserWonEntity, with this adapter as its listener, is reused for every confirm
		// request; each tap overwrites its goodsid, qishu and cookie.
		user_won=new UserWonEntity();
		user_won.setListener(this);
		progressDialog= new RoundProcessDialog(context);
	}
	@Override
	public int getCount() {
		return user_won_list.getUser_won().size();
	}
	@Override
	public Object getItem(int position) {
		return user_won_list.getUser_won().get(position);
	}
	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.myself_won_item, null);
			holder = new ViewHolder();
			holder.the_newest_img = (ImageView) convertView.findViewById(R.id.the_newest_img);
			holder.get_show_img = (TextView) convertView.findViewById(R.id.get_show_img);
			holder.title_text = (TextView) convertView.findViewById(R.id.title_text);
			holder.this_jion_no = (TextView) convertView.findViewById(R.id.this_jion_no);
			holder.wenner_no_txet = (TextView) convertView.findViewById(R.id.wenner_no_txet);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.get_won_img = (TextView) convertView.findViewById(R.id.get_won_img);
			holder.tv_exp_tital = (TextView) convertView.findViewById(R.id.tv_exp_tital);
			holder.tv_exp_no = (TextView) convertView.findViewById(R.id.tv_exp_no);
			holder.tv_exp_show = (TextView) convertView.findViewById(R.id.tv_exp_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CacheImage( user_won_list.getUser_won().get(position).getImage(), holder.the_newest_img );
		// The title reads "(第N期）" followed by the goods title, with N taken from getQishu.
		holder.title_text.setText("(第" + user_won_list.getUser_won().get(position).getQishu() + "期）"
				+ user_won_list.getUser_won().get(position).getTitle());
		holder.this_jion_no.setText( user_won_list.getUser_won().get(position).getChanyu() );
		holder.wenner_no_txet.setText( user_won_list.getUser_won().get(position).getWinningcode());
		String time=DateUtils.getStrTime(user_won_list.getUser_won().get(position).getDisclosedate());
		holder.text_time.setText(time);
		// Read once at bind time and captured by the click listener, so a tap acts on the state
		// the row showed when it was bound.
		final int flag=user_won_list.getUser_won().get(position).getFlag();
		// Flag 0 means claim, 1 awaiting shipment, 2 confirm receipt with tracking info, 3
		// received with a show button; the default case labels the button like 0 and hides only
		// the show button.
		switch( flag ){
		case 0://去领奖，未领奖
			holder.get_won_img.setText("领奖");
			holder.get_show_img.setVisibility(View.GONE);
			holder.tv_exp_tital.setVisibility(View.GONE);
			holder.tv_exp_show.setVisibility(View.GONE);
			holder.tv_exp_no.setVisibility(View.GONE);
			break;
		case 1://未发货
			holder.get_won_img.setText("待发货");
			holder.get_show_img.setVisibility(View.GONE);
			holder.tv_exp_tital.setVisibility(View.GONE);
			holder.tv_exp_show.setVisibility(View.GONE);
			holder.tv_exp_no.setVisibility(View.GONE);
			break;
		case 2://去收货
			holder.get_won_img.setText("确认到货");
			
			holder.get_show_img.setVisibility(View.GONE);
			holder.tv_exp_no.setVisibility(View.VISIBLE);
			holder.tv_exp_no.setText(user_won_list.getUser_won().get(position).getExpcom()+" "+user_won_list.getUser_won().get(position).getExpno());
			holder.tv_exp_show.setVisibility(View.VISIBLE);
			holder.tv_exp_tital.setVisibility(View.VISIBLE);
			break;
		case 3://已经收货，可以晒单
			holder.get_won_img.setText("已领奖");
			
			holder.get_show_img.setVisibility(View.VISIBLE);
			holder.tv_exp_tital.setVisibility(View.VISIBLE);
			holder.tv_exp_no.setVisibility(View.VISIBLE);
			holder.tv_exp_no.setText(user_won_list.getUser_won().get(position).getExpcom()+" "+user_won_list.getUser_won().get(position).getExpno());
			holder.tv_exp_show.setVisibility(View.VISIBLE);
			// Any periods_show_id other than "0" labels the button as already shown; the same test
			// guards the show button's click.
			if( !user_won_list.getUser_won().get(position).getPeriods_show_id().equals("0") ){
				holder.get_show_img.setText("已晒单");
			}else{
				holder.get_show_img.setText("晒单");
			}
			break;
		default://去领奖，未领奖
			holder.get_won_img.setText("领奖");
			holder.get_show_img.setVisibility(View.GONE);
			break;
		}
		//点击领奖事件
		holder.get_won_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flag 0 sets CommParam.ADD_EDIT and opens Myself06Activity with the record's
				// goodsid, qishu, winningcode and expcode; flags 1 and 3 do nothing.
				if( flag == 0 ){
					Intent intent=new Intent( context, Myself06Activity.class );
					CommParam.ADD_EDIT=true;
					Bundle bundle=new Bundle();
					bundle.putString("goodsid", user_won_list.getUser_won().get(position).getGoodsid());
					bundle.putString("qishu", user_won_list.getUser_won().get(position).getQishu());
					bundle.putString("winningcode", user_won_list.getUser_won().get(position).getWinningcode());
					bundle.putString("expcode", user_won_list.getUser_won().get(position).getExpcode());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				else if( flag == 1 ){
					//未发货，不处理
				}
				else if( flag == 2 ){
					//点击确认收货
					user_won.setGoodsid(user_won_list.getUser_won().get(position).getGoodsid());
					user_won.setQishu(user_won_list.getUser_won().get(position).getQishu());
					user_won.setCookie(user_won_list.getCookie());
					confirmPosition=position;
					final PeriodsAcynService action = new PeriodsAcynService(user_won, 13);
					action.execute();
					progressDialog.show();
					
				}
				else if( flag == 3 ){
					//已收货，不处理
				}
			}
		});
		holder.tv_exp_show.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// An expcode of "virtual" gets a toast instead of opening the Myself07Activity
				// tracking screen.
				if( user_won_list.getUser_won().get(position).getExpcode().equals("virtual")){
					Toast.makeText(context, "这个商品是虚拟物品！", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent(context, Myself07Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("expressCom", user_won_list.getUser_won().get(position).getExpcom());
					bundle.putString("express", user_won_list.getUser_won().get(position).getExpcode());
					bundle.putString("expressNo", user_won_list.getUser_won().get(position).getExpno());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		holder.get_show_img.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// AddShowActivity opens only while periods_show_id is "0"; otherwise a toast says
				// the show was already posted.
				if( !user_won_list.getUser_won().get(position).getPeriods_show_id().equals("0") ){
					Toast.makeText(context, "已经晒过单啦！", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent(context, AddShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("goodsid", user_won_list.getUser_won().get(position).getGoodsid());
					bundle.putString("qishu", user_won_list.getUser_won().get(position).getQishu());
					bundle.putString("canyu", user_won_list.getUser_won().get(position).getChanyu());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView title_text;//商品标题
		ImageView the_newest_img;//商品图片
		TextView get_won_img;//领奖或者确认收货
		TextView get_show_img;//晒单
		TextView this_jion_no;//一共参与多少次了
		TextView wenner_no_txet;//中奖号码
		TextView text_time;//揭晓时间
		
		TextView tv_exp_show;//显示物流
		TextView tv_exp_no;//快递信息和号码
		TextView tv_exp_tital;//运单号码：
	}
//属性
	private  UserWonEntity user_won;
	/**
	 * Created once in the constructor and shown while a confirm request runs.
	 */
	private RoundProcessDialog progressDialog;
	@Override
	public void onPostExecute(Object obj) {
		// The dialog closes on every reply; only the exact string "getaward" counts as success.
		progressDialog.close();
		if( obj.equals("getaward") ){
			Toast.makeText(context, "收货成功！", Toast.LENGTH_SHORT).show();
			// Setting flag 3 locally and refreshing switches the row to the received layout
			// without reloading the list.
			user_won_list.getUser_won().get(confirmPosition).setFlag(3);
			notifyDataSetChanged();
		}else{
			Toast.makeText(context, "收货失败，请再试一遍！", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onProgressUpdate(Object obj) {
		
	}
	@Override
	public void onExecuteError(Object obj) {
		
	}
	
	
	/**
	 * 异步加载图片
	 */
	private void CacheImage(String url, ImageView image) {
		AsyncImageLoader loader = new AsyncImageLoader(context);
		loader.setCache2File(true);
		loader.setCachedDir(CommParam.SDCARD_PATH);
		Bitmap bitmap = loader.getBitmapFromMemory(url);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageResource(R.drawable.loadimg);
			loader.downloadImage(url, true, this);
		}
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// Stores the first bitmap seen for each URL, then refreshes so visible rows are bound
		// again through CacheImage.
		boolean cached = bitmaps.containsKey(imageUrl);
		if (!cached) {
			bitmaps.put(imageUrl, bitmap);
		}
		notifyDataSetChanged();
	}
}
