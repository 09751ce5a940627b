/*
 * Shows the user's recharge records. One RechargeListEntity carrying the saved cookie is shared by
 * the list adapter and a background request, which fills it and reports back through
 * onPostExecute. The adapter is bound before the request starts, so the list stays empty until a
 * "cz" result refreshes it; any other result shows a failure toast.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.RechargeListAdapter;
import com.selvaren.mobile.entity.RechargeListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 充值记录
 */
public class MyselfRechargeListActivity extends Activity implements OnAsyncCompletionListener {
	private RechargeListEntity recharge_list;
	private RechargeListAdapter adapter;
	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_recharge_list);
		ScreenStatusTool.setStatusBarTint(this);
		findViewById(R.id.bg_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recharge_list = new RechargeListEntity();
		recharge_list.setCookie(getSharedPreferences("taobaoData", Context.MODE_PRIVATE).getString("cookie", ""));
		recharge_list.setListener(this);
		adapter = new RechargeListAdapter(this, recharge_list);
		((ListView) findViewById(R.id.recharge_list)).setAdapter(adapter);
		progressDialog = new RoundProcessDialog(this);
		progressDialog.show();
		// Request type 5 of PeriodsAcynService loads the recharge records into recharge_list.
		new PeriodsAcynService(recharge_list, 5).execute();
	}

	@Override
	public void onPostExecute(Object result) {
		progressDialog.close();
		if (result.equals("cz")) {
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "获取充值记录失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object result) {
	}

	@Override
	public void onExecuteError(Object result) {
		// A network error only closes the dialog; the list stays empty and no message is shown.
		progressDialog.close();
	}
}
