/*
 * Lists the user's saved delivery addresses and opens the add form. onResume reloads the list
 * through PeriodsAcynService operation 4 whenever a cookie is saved. onPostExecute then sets a new
 * MyselfAddrAdapter on list_addr when the result is "addr". The plus button clears
 * CommParam.ADD_EDIT before opening MyselfAddAddressActivity, so that form starts blank.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.MyselfAddrAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserAddrListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class MyselfAddressActivity extends Activity implements OnClickListener,
		OnAsyncCompletionListener {

	private ListView list_addr;
	private MyselfAddrAdapter adapter;
	private ImageView bg_back;
	private TextView jia_img;
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	private UserAddrListEntity useradd_list;
	private RoundProcessDialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_address);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		jia_img = (TextView) findViewById(R.id.jia_img);
		list_addr = (ListView) findViewById(R.id.list_addr);
		sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		editor = sharedata.edit();
		progressDialog = new RoundProcessDialog(this);
		jia_img.setOnClickListener(this);
		bg_back.setOnClickListener(this);
		// A ColorDrawable of 0 is fully transparent, which hides the highlight when a row is
		// pressed.
		list_addr.setSelector(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.jia_img:
			// Clearing ADD_EDIT first makes sure the form opens in add mode, even if an earlier
			// edit left the flag set.
			CommParam.ADD_EDIT = false;
			Intent intent = new Intent(MyselfAddressActivity.this,
					MyselfAddAddressActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume rather than onCreate refreshes the list after returning from the add
		// or edit form; without a saved cookie, the list stays as it was.
		if (!sharedata.getString("cookie", "").equals("")) {
			useradd_list = new UserAddrListEntity();
			useradd_list.setListener(this);
			useradd_list.setCookie(sharedata.getString("cookie", ""));
			PeriodsAcynService service = new PeriodsAcynService(useradd_list, 4);
			service.execute();
			progressDialog.show();
		}
	}

	@Override
	public void onProgressUpdate(Object result) {
	}

	@Override
	public void onPostExecute(Object result) {
		// The dialog closes for every result; "addrErr" and any other result leave the current
		// list unchanged.
		progressDialog.close();
		if (result.equals("addr")) {
			adapter = new MyselfAddrAdapter(MyselfAddressActivity.this,
					useradd_list);
			list_addr.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (result.equals("addrErr")) {
		}
	}

	@Override
	public void onExecuteError(Object result) {
		// On a network failure only a toast is shown, and the list keeps what it last displayed.
		progressDialog.close();
		Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}
}
