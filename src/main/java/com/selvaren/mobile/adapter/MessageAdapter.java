/*
 * Lists the user's messages and lets each one be opened or deleted, depending on the edit flag. A
 * tap records the row in index, puts its id (and its type, when opening) into the single shared
 * UserEntity, and starts a request while a progress dialog is shown. onPostExecute closes the
 * dialog and acts on the reply string. It opens a screen and marks the message read, removes the
 * row, or shows the server message.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.MessageEntity;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.yiyuanjingxi.MyselfWinListActivity;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter implements OnAsyncCompletionListener {
	private Context context;
	private LayoutInflater inflater;
	private List<MessageEntity> list;
	/**
	 * When true, rows show the delete button; otherwise they show the view button instead.
	 */
	private boolean edit = false;
	/**
	 * Row of the last tapped message, set on click and read in onPostExecute; a second tap before
	 * the reply arrives replaces it.
	 */
	private int index = -1;
	/**
	 * One request entity is shared by every row; its id and type are overwritten before each
	 * request, and onPostExecute reads the type back from it.
	 */
	private UserEntity user;
	private RoundProcessDialog progressDialog;
	private SharedPreferences sharedata;
	private String cookie = "";
	
	public MessageAdapter(Context context,List<MessageEntity> list,boolean edit){
		inflater=LayoutInflater.from( context );
		this.list = list;
		this.context = context;
		this.edit =  edit;
		progressDialog = new RoundProcessDialog(context);
		sharedata = context.getSharedPreferences("taobaoData",
				Context.MODE_PRIVATE);
		// The cookie is read once and attached to the shared entity, so every request from this
		// adapter uses the same login state.
		cookie = sharedata.getString("cookie", "");
		user = new UserEntity();
		user.setListener(this);
		user.setCookie(cookie);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHodler;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.message_item,null);
			viewHodler = new ViewHolder();
			viewHodler.btn_del = (TextView)convertView.findViewById( R.id.btn_del);
			viewHodler.tex_news  = (TextView)convertView.findViewById( R.id.tex_news);
			viewHodler.tex_time  = (TextView)convertView.findViewById( R.id.tex_time);
			viewHodler.tex_content  = (TextView)convertView.findViewById( R.id.tex_content);
			viewHodler.btn_look = (TextView)convertView.findViewById( R.id.btn_look);
			convertView.setTag(viewHodler);
		  
		}else{
			viewHodler = (ViewHolder)convertView.getTag();
		}
		
		if(edit == false){
			viewHodler.btn_del.setVisibility(View.GONE);
			viewHodler.btn_look.setVisibility(View.VISIBLE);
		}else{
			viewHodler.btn_del.setVisibility(View.VISIBLE);
			viewHodler.btn_look.setVisibility(View.GONE);
		}
		// Click listeners are set again on each bind because rows are recycled; each one captures
		// that row's final position.
		viewHodler.btn_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index =position;
				DelMessage(list.get(position).getId());
			}
		});
		viewHodler.btn_look.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index =position;
				GotoActivity(list.get(position).getType(),list.get(position).getId());
			}
		});
		viewHodler.tex_news.setText(list.get(position).getTitle());
		viewHodler.tex_time.setText(DateUtils.getStrTimeN(list.get(position).getTime()));
		viewHodler.tex_content.setText(list.get(position).getContent());
		// Any is_read value other than "0" counts as read and is drawn in gray; "0" uses the main
		// and black colors.
		if(!list.get(position).getIs_read().equals("0")){
			viewHodler.tex_news.setTextColor(CommParam.MAIN_GRAY);
			viewHodler.tex_time.setTextColor(CommParam.MAIN_GRAY);
			viewHodler.tex_content.setTextColor(CommParam.MAIN_GRAY);
		}else{
			viewHodler.tex_news.setTextColor(CommParam.MAIN_COLOR);
			viewHodler.tex_time.setTextColor(CommParam.MAIN_BLACK);
			viewHodler.tex_content.setTextColor(CommParam.MAIN_BLACK);
		}
		return convertView;
	}
	
	private void GotoActivity(int type,String id) {
		user.setId(id);
		// The type is stored so that onPostExecute can pick a screen after the reply; DelMessage
		// does not set it, so a delete request keeps the type from the last view request.
		user.setType(type);
		UserAcynService Httpservice = new UserAcynService(user, 19);
		Httpservice.execute();
		// The dialog is closed only in onPostExecute.
		progressDialog.show();
	}
	
	
	private void DelMessage(String id) {
		user.setId(id);
		UserAcynService Httpservice = new UserAcynService(user, 20);
		Httpservice.execute();
		progressDialog.show();
	}
	
	@Override
	public void onPostExecute(Object obj) {
		progressDialog.close();
		
		if(obj.equals("msg")){
			// Types 1 to 4 each open MyselfWinListActivity; any other type opens nothing but still
			// marks the message read below.
			switch (user.getType()) {
				case 1:
					Intent intent1 = new Intent(context,MyselfWinListActivity.class);
					context.startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent(context,MyselfWinListActivity.class);
					context.startActivity(intent2);
					break;
				
				case 3:
					Intent intent3 = new Intent(context,MyselfWinListActivity.class);
					context.startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(context,MyselfWinListActivity.class);
					context.startActivity(intent4);
					break;
				
			default:
				break;
			}
			// The row is marked read locally with "1", which matches the gray branch in getView.
			list.get(index).setIs_read("1");
			notifyDataSetChanged();
		}else if(obj.equals("del")){//删除
			// Removes by the stored index; this is only correct if the list has not changed since
			// the tap.
			list.remove(index);
			notifyDataSetChanged();
			Toast.makeText(context, "已删除", Toast.LENGTH_SHORT).show();
		}else if(obj.equals("Err")){
			// For "Err", the text shown comes from the message that the shared entity holds after
			// the request.
			Toast.makeText(context, user.getMsg(), Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public void onProgressUpdate(Object obj) {
	}
	@Override
	public void onExecuteError(Object obj) {
	}
	static class ViewHolder{
		TextView btn_del;
		TextView tex_news;
		TextView tex_time;
		TextView tex_content;
		TextView btn_look;
	}

}
