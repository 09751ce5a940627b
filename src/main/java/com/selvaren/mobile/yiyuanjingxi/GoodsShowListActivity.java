/*
 * Lists the shows users posted for one item, with pull-to-refresh, load-more and tap-to-open. The
 * item id from the extras and the cookie from taobaoData go into a ShowListEntity that the adapter
 * also reads. Refresh and load each run GoodsAcynService code 5 and set the what flag to 0 or 1.
 * onPostExecute uses that flag to clear or keep the shown list before appending the new batch from
 * getTemp_list. Tapping a row opens ShowDatilActivity with that row's PeriodsShowEntity.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.selvaren.mobile.adapter.MainShowAdapter;
import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 一件商品的晒单
 */
public class GoodsShowListActivity extends Activity implements OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener, OnAsyncCompletionListener {
	private ImageView bg_back;
	private AutoListView goods_show_list;
	private MainShowAdapter adapter;
	private ShowListEntity show_list;
	private SharedPreferences sharedata;
	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_show_list);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		goods_show_list = (AutoListView) findViewById(R.id.goods_show_list);
		sharedata = getSharedPreferences("taobaoData", 0);
		progressDialog = new RoundProcessDialog(GoodsShowListActivity.this);

		Bundle bundle = this.getIntent().getExtras();
		show_list = new ShowListEntity();
		show_list.setListener(this);
		show_list.setGoodsid(bundle.getString("goods_id"));
		show_list.setCookie(sharedata.getString("cookie", ""));
		adapter = new MainShowAdapter(this, show_list);
		goods_show_list.setAdapter(adapter);
		goods_show_list.setOnRefreshListener(this);
		goods_show_list.setOnLoadListener(this);
		goods_show_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item at the tapped position is cast to PeriodsShowEntity, so the adapter's
				// getItem must return that type.
				ShowDatilActivity.start(GoodsShowListActivity.this, (PeriodsShowEntity) arg0.getItemAtPosition(arg2));
			}
		});
		bg_back.setOnClickListener(this);
		onRefresh();
		// The dialog appears only for the first load; later refreshes and loads show no dialog.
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

	/**
	 * 用5号请求（uid为空即所有人），不覆盖晒单页面的缓存
	 */
	@Override
	public void onRefresh() {
		show_list.setWhat(0);
		new GoodsAcynService(show_list, 5).execute();
	}

	@Override
	public void onLoad() {
		show_list.setWhat(1);
		new GoodsAcynService(show_list, 5).execute();
	}

	@Override
	public void onPostExecute(Object obj) {
		progressDialog.close();
		switch (show_list.getWhat()) {
		case 0:
			goods_show_list.onRefreshComplete();
			// Clearing before the append makes a refresh replace the list: a refreshed batch of 10
			// shows 10 rows, not the old rows plus 10.
			show_list.getShow_list().clear();
			break;
		case 1:
			goods_show_list.onLoadComplete();
			break;
		}
		show_list.getShow_list().addAll(show_list.getTemp_list());
		// setResultSize receives the batch size capped at 10, for example 4 for a short last
		// batch.
		goods_show_list.setResultSize(show_list.getTemp_list().size() <= 10 ? show_list.getTemp_list().size() : 10);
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
