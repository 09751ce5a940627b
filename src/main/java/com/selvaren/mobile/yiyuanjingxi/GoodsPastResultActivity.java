/*
 * Shows the past periods and winners of one item in a list with pull-to-refresh and load-more. The
 * item id from the extras and the stored cookie go into a PeriodsListEntity that the adapter also
 * reads. Refresh and load both run PeriodsAcynService code 0 and differ only in the what flag, 0
 * or 1. onPostExecute reads that flag back: a refresh clears the shown periods before appending
 * the new batch from getTemp_periods, and a load only appends.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.selvaren.mobile.adapter.PastResultsAdapter;
import com.selvaren.mobile.entity.PeriodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 往期揭晓，一件商品以前各期的中奖者
 */
public class GoodsPastResultActivity extends Activity implements OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener, OnAsyncCompletionListener {
	private ImageView bg_back;
	private AutoListView past_list;
	private PastResultsAdapter adapter;
	private PeriodsListEntity periods_list;
	private SharedPreferences sharedata;
	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_past_result);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		past_list = (AutoListView) findViewById(R.id.past_list);
		sharedata = getSharedPreferences("taobaoData", 0);
		progressDialog = new RoundProcessDialog(GoodsPastResultActivity.this);

		Bundle bundle = this.getIntent().getExtras();
		periods_list = new PeriodsListEntity();
		periods_list.setListener(this);
		periods_list.setId(bundle.getString("id"));
		periods_list.setCookie(sharedata.getString("cookie", ""));
		adapter = new PastResultsAdapter(this, periods_list);
		past_list.setAdapter(adapter);
		past_list.setOnRefreshListener(this);
		past_list.setOnLoadListener(this);
		bg_back.setOnClickListener(this);
		// The first load goes through onRefresh, so the what flag is 0. The dialog is shown only
		// for this first load and not for later pulls or loads.
		onRefresh();
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		periods_list.setWhat(0);
		new PeriodsAcynService(periods_list, 0).execute();
	}

	@Override
	public void onLoad() {
		periods_list.setWhat(1);
		new PeriodsAcynService(periods_list, 0).execute();
	}

	@Override
	public void onPostExecute(Object obj) {
		progressDialog.close();
		// The flag is read from the entity when the result arrives, so it reflects the request
		// that was started most recently.
		switch (periods_list.getWhat()) {
		case 0:
			past_list.onRefreshComplete();
			periods_list.getPeriods().clear();
			break;
		case 1:
			past_list.onLoadComplete();
			break;
		}
		periods_list.getPeriods().addAll(periods_list.getTemp_periods());
		// setResultSize receives the batch size capped at 10: a batch of 7 passes 7 and a batch of
		// 15 passes 10.
		past_list.setResultSize(periods_list.getTemp_periods().size() <= 10 ? periods_list.getTemp_periods().size() : 10);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		progressDialog.close();
	}
}
