/*
 * Shows a user's saved addresses as list rows and sends a set-default or delete request when a
 * row's buttons are tapped. getView binds each row through a cached ViewHolder and attaches fresh
 * click listeners. The edit button starts MyselfAddAddressActivity with the row's fields, while
 * the other two buttons push the row onto pendingRows and run a UserAcynService with this adapter
 * as listener. Replies arrive in onPostExecute, which takes the oldest pending row, updates the
 * shared address list in place and calls notifyDataSetChanged. onExecuteError drops that row so
 * later replies stay matched.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserAddrEntity;
import com.selvaren.mobile.entity.UserAddrListEntity;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.yiyuanjingxi.MyselfAddAddressActivity;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.LinkedList;

public class MyselfAddrAdapter extends BaseAdapter implements OnAsyncCompletionListener{
	
	private Context context;
	/**
	 * Backing data, read on every call. onPostExecute changes it in place, so whoever else holds
	 * this object sees the same edits.
	 */
	private UserAddrListEntity useradd_list;
	/**
	 * Holds the login cookie that each request carries; an absent cookie is sent as an empty
	 * string.
	 */
	private SharedPreferences sharedata;
	/**
	 * Replaced on each set-default or delete tap, so it refers only to the latest request built.
	 */
	private UserEntity user;
	/**
	 * Rows whose set-default or delete requests are in flight, in the order sent; the AsyncTasks run
	 * one at a time, so onPostExecute applies each result to the row at the head.
	 */
	private LinkedList<UserAddrEntity> pendingRows = new LinkedList<UserAddrEntity>();
	public MyselfAddrAdapter(Context context, UserAddrListEntity useradd_list) {
		this.context=context;
		this.useradd_list=useradd_list;
		sharedata = context.getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return useradd_list.getUser_addr().size();
	}

	@Override
	public Object getItem(int position) {
		return useradd_list.getUser_addr().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only for a newly inflated row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myself_addr_item, null);
			holder = new ViewHolder();
			holder.tex_address = (TextView) convertView.findViewById(R.id.tex_address);
			holder.tex_name = (TextView) convertView.findViewById(R.id.tex_name);
			holder.tex_phone = (TextView) convertView.findViewById(R.id.tex_phone);
			holder.tex_moren = (TextView) convertView.findViewById(R.id.tex_moren);
			holder.btn_bianji = (Button) convertView.findViewById(R.id.btn_bianji);
			holder.btn_moren = (Button) convertView.findViewById(R.id.btn_moren);
			holder.btn_shanchu = (Button) convertView.findViewById(R.id.btn_shanchu);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tex_address.setText(useradd_list.getUser_addr().get(position).getAddr().toString());
		holder.tex_name.setText(useradd_list.getUser_addr().get(position).getName().toString());
		holder.tex_phone.setText(useradd_list.getUser_addr().get(position).getPhone().toString());
		// Only status "1" shows the label. INVISIBLE rather than GONE keeps the label's space in
		// the row layout.
		if (useradd_list.getUser_addr().get(position).getStatus().equals("1")) {
			holder.tex_moren.setVisibility(View.VISIBLE);
		}else {
			holder.tex_moren.setVisibility(View.INVISIBLE);
		}
		// Listeners are set on every bind because a recycled row would otherwise still act on the
		// position it was first bound to.
		holder.btn_bianji.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MyselfAddAddressActivity.class);
				// Raises the global edit flag before launching; the bundle carries the row's id,
				// name, phone and address under the keys below.
				CommParam.ADD_EDIT= true;
				Bundle bundle = new Bundle();
				bundle.putString("addr_id", useradd_list.getUser_addr().get(position).getAddr_id());
				bundle.putString("name", useradd_list.getUser_addr().get(position).getName());
				bundle.putString("phone", useradd_list.getUser_addr().get(position).getPhone());
				bundle.putString("address", useradd_list.getUser_addr().get(position).getAddr());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		holder.btn_moren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				user = new UserEntity();
				user.setListener(MyselfAddrAdapter.this);
				user.setCookie(sharedata.getString("cookie", ""));
				// The address id is passed through the entity's name field.
				user.setName(useradd_list.getUser_addr().get(position).getAddr_id());
				// Queued, so a second tap before the first reply arrives leaves that reply's row.
				pendingRows.add(useradd_list.getUser_addr().get(position));
				UserAcynService acyn = new UserAcynService(user, 12);
				acyn.execute();
			}
		});
		holder.btn_shanchu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				user = new UserEntity();
				user.setListener(MyselfAddrAdapter.this);
				user.setCookie(sharedata.getString("cookie", ""));
				user.setName(useradd_list.getUser_addr().get(position).getAddr_id());
				pendingRows.add(useradd_list.getUser_addr().get(position));
				// Type 13 is used here in place of 12; the row is queued the same way so
				// onPostExecute can remove that exact row.
				UserAcynService acyn = new UserAcynService(user, 13);
				acyn.execute();
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView tex_address ;
		TextView tex_name ;
		TextView tex_phone ;
		TextView tex_moren ;
		Button btn_moren ;
		Button btn_shanchu ;
		Button btn_bianji ;
	}

	@Override
	public void onPostExecute(Object obj) {
		// Takes the oldest pending row. If none is queued, addr is null, so a "moren" reply leaves
		// every status at "0" and a "del" reply matches no row.
		UserAddrEntity addr = pendingRows.poll();
		if (obj.equals("moren")) {
			// Every row is reset to "0" and only the row matching addr by reference gets "1", so
			// at most one default remains; e.g. a reply for the third of three rows leaves
			// statuses 0, 0, 1.
			for (int i = 0; i < useradd_list.getUser_addr().size(); i++) {
				useradd_list.getUser_addr().get(i).setStatus("0");
				if (useradd_list.getUser_addr().get(i) == addr) {
					useradd_list.getUser_addr().get(i).setStatus("1");
				}
			}
			Toast.makeText(context, "设置默认成功！", Toast.LENGTH_SHORT).show();
			MyselfAddrAdapter.this.notifyDataSetChanged();
		} else if(obj.equals("morenErr")) {
			// The row was already dequeued above, so a failed reply only shows the toast and
			// leaves the list as it was.
			Toast.makeText(context, "设置默认失败！", Toast.LENGTH_SHORT).show();
		}
		
		if (obj.equals("del")) {
			// Removes the tapped row itself, wherever earlier replies have moved it.
			useradd_list.getUser_addr().remove(addr);
			Toast.makeText(context, "删除地址成功！", Toast.LENGTH_SHORT).show();
			MyselfAddrAdapter.this.notifyDataSetChanged();
		} else if (obj.equals("delErr")) {
			Toast.makeText(context, "删除地址失败！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {
	}

	@Override
	public void onExecuteError(Object obj) {
		// Drops the head row so the next reply is not applied to the row of the request that
		// failed.
		pendingRows.poll();
	}

}
