/*
 * Shows a goods list with a title and optional category type taken from the Intent, plus
 * pull-to-refresh and load-more. AutoListener binds the adapter to the entity and sets the
 * entity's "what" flag: 0 for initial load or refresh, 1 for load-more. It then starts an async
 * request. When the request completes, onPostExecute either replaces or extends the goods list
 * from the temp list and tells the list view how many items arrived.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.adapter.MainFiveAdapter;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.RoundProcessDialog;

public class MainTenActivity extends Activity implements View.OnClickListener {

	private ImageView bg_back;

	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	private AutoListView five_list;

	private AllGoodsListEntity all_goods;

	private MainFiveAdapter five_adapter;

	private RoundProcessDialog progressDialog;

	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_ten);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		title = (TextView) findViewById(R.id.title);
		five_list = (AutoListView) findViewById(R.id.five_list);
		// A transparent color drawable as the selector removes the row press highlight.
		five_list.setSelector(new ColorDrawable(0));
		sharedata = getSharedPreferences("taobaoData", 0);
		editor = sharedata.edit();
		progressDialog = new RoundProcessDialog(this);

		// 获取传递过来的参数标题
		Bundle bundle = MainTenActivity.this.getIntent().getExtras();

		title.setText(bundle.getString("title"));

		all_goods = new AllGoodsListEntity();
		all_goods.setCookie(sharedata.getString("cookie", ""));// session_id
		// The type is null when opened from the "all goods" entry.
		all_goods.setType(bundle.getString("type"));

		AutoListener listener = new AutoListener(all_goods);

		five_list.setOnLoadListener(listener);

		five_list.setOnRefreshListener(listener);
		// 初始化数据
		listener.initData();

		// 监听
		bg_back.setOnClickListener(this);

		progressDialog.show();
	}

	/**
	 * Serves as both the list's refresh/load callbacks and the async completion listener, so each
	 * request it starts reports back here.
	 */
	class AutoListener implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener,
			OnAsyncCompletionListener {

		// 操作对象
		AllGoodsListEntity result;

		public AutoListener(AllGoodsListEntity result) {
			this.result = result;
			// The adapter is built over the same entity whose goods list onPostExecute edits, and
			// notifyDataSetChanged then redraws it.
			five_adapter = new MainFiveAdapter(MainTenActivity.this, result);

			five_list.setAdapter(five_adapter);

		}

		// 初始化数据
		private void initData() {
			loadData(0);
		}

		// 加载数据
		private void loadData(int what) {
			// The what value is read back in onPostExecute to choose between replacing and
			// appending.
			result.setWhat(what); // 设置目标对象的what

			getData(); // 调用获取数据

		}

		/** 获取数据 */
		public AllGoodsListEntity getData() {
			result.setListener(this);

			// all_goods is the same object passed to the constructor as result, so the listener
			// set just above is the one the service reports to.
			GoodsAcynService acyn = new GoodsAcynService(all_goods, 1);
			acyn.execute();

			return result;
		}

		@Override
		public void onRefresh() {
			loadData(0);
		}

		@Override
		public void onLoad() {
			loadData(1);
		}

		@Override
		public void onPostExecute(Object obj) {
			// Closes the dialog on every completion, which is only needed the first time.
			progressDialog.close();
			switch (result.getWhat()) {
			case 0:
				five_list.onRefreshComplete();
				result.getGoods_list().clear();
				result.getGoods_list().addAll(result.getTemp_list());

				break;
			case 1:
				five_list.onLoadComplete();
				result.getGoods_list().addAll(result.getTemp_list());

				break;
			}
			// The count passed is capped at 10, for example 7 new items give 7 and 15 give 10, and
			// the list view uses it to decide whether more can be loaded.
			five_list
					.setResultSize(result.getTemp_list().size() <= 10 ? result
							.getTemp_list().size() : 10); // 刷新完成，传入加载数据数量，用以下次能否加载更多判断

			five_adapter.notifyDataSetChanged();

		}

		@Override
		public void onProgressUpdate(Object obj) {

		}

		@Override
		public void onExecuteError(Object obj) {

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.bg_back:
			this.finish();
			break;
		default:
			break;
		}

	}

}
