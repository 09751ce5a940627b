/*
 * Lets the user pick one of their saved addresses to claim an award for the goods and period
 * passed in the intent. onResume loads the address list through PeriodsAcynService operation 4,
 * and tapping a row sends that address id with goodsid and qishu through operation 9.
 * onPostExecute acts on the result string: "addr" fills the list, "addrEmp" opens the add-address
 * form, and either claim result shows a toast and closes the screen. useradd_list holds the loaded
 * addresses that the item click reads.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.Myself06Adapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserAddrEntity;
import com.selvaren.mobile.entity.UserAddrListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class Myself06Activity extends Activity implements OnClickListener,
		OnAsyncCompletionListener {
	private Myself06Adapter adapter;
	private ListView listView1;
	private TextView setting_addr;
	private SharedPreferences sharedata;
	private RelativeLayout cancel;
	private UserAddrListEntity useradd_list;
	private RoundProcessDialog progressDialog;
	/**
	 * goodsid and qishu are overwritten from the intent extras in onCreate and then sent with the
	 * claim request.
	 */
	private String goodsid = "";
	private String qishu = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_06);
		listView1 = (ListView) findViewById(R.id.listView1);
		setting_addr = (TextView) findViewById(R.id.setting_addr);
		cancel = (RelativeLayout) findViewById(R.id.cancel);
		sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		ScreenStatusTool.setStatusBarTint(this);

		setting_addr.setOnClickListener(this);
		cancel.setOnClickListener(this);
		progressDialog = new RoundProcessDialog(this);
		// The extras must include expcode, because its value is compared with equals; "virtual"
		// only shows a notice telling the user what to enter in the address.
		Bundle bundle = getIntent().getExtras();
		goodsid = bundle.getString("goodsid");
		qishu = bundle.getString("qishu");
		if (bundle.getString("expcode").equals("virtual")) {
			Toast.makeText(this, "您的商品是虚拟物品，请在地址信息填写QQ号码！", Toast.LENGTH_SHORT).show();
		}
		listView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				UserAddrEntity userAdd = new UserAddrEntity();
				userAdd.setListener(Myself06Activity.this);
				// The row position indexes into useradd_list's addresses, so this relies on the
				// list from onResume having loaded and matching what the adapter shows.
				userAdd.setAddr_id(useradd_list.getUser_addr().get(position)
						.getAddr_id());
				// For this request the entity's name and phone fields carry goodsid and qishu, and
				// setMore carries the cookie.
				userAdd.setName(goodsid);
				userAdd.setPhone(qishu);
				userAdd.setMore(sharedata.getString("cookie", ""));
				PeriodsAcynService service = new PeriodsAcynService(userAdd, 9);
				service.execute();
				progressDialog.show();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads on every resume, so an address added in MyselfAddAddressActivity
		// appears on return; with no saved cookie, no request is made.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_addr:
			// Setting ADD_EDIT to false makes MyselfAddAddressActivity open as a blank add form
			// instead of reading edit extras.
			CommParam.ADD_EDIT = false;
			Intent intent = new Intent(Myself06Activity.this,
					MyselfAddAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.cancel:
			finish();
			break;
		}

	}

	@Override
	public void onProgressUpdate(Object result) {
	}

	@Override
	public void onPostExecute(Object result) {
		progressDialog.close();
		if (result.equals("addr")) {
			adapter = new Myself06Adapter(Myself06Activity.this, useradd_list);
			listView1.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (result.equals("addrErr")) {
		} else if (result.equals("addrEmp")) {
			// With no addresses saved, the user goes straight to the add form, and onResume
			// reloads the list when they come back.
			Toast.makeText(this, "您没有地址信息，请在地址管理添加！", Toast.LENGTH_SHORT)
					.show();
			CommParam.ADD_EDIT = false;
			Intent intent = new Intent(Myself06Activity.this,
					MyselfAddAddressActivity.class);
			startActivity(intent);
		} else if (result.equals("getaward")) {
			Toast.makeText(this, "领奖成功，请耐心等待我们工作人员发货", Toast.LENGTH_SHORT).show();
			// Either claim result closes this screen; a failed claim returns the user to the
			// previous screen rather than keeping the list open.
			finish();
		} else if (result.equals("getawardErr")) {
			Toast.makeText(this, "领奖不成功，请重试", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onExecuteError(Object result) {
		// Any network failure closes the dialog and leaves whatever the list last showed.
		progressDialog.close();
		Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}
}
