/*
 * Lists the logged-in user's show posts in a pull-to-refresh AutoListView. The uid and cookie from
 * "taobaoData" go into a ShowListEntity, which is also the list the adapter draws. AutoListener
 * requests a page through GoodsAcynService code 5 and merges the returned page on completion: a
 * refresh replaces the list and a load-more appends to it. Tapping a row copies that post's fields
 * into a Bundle and opens ShowDatilActivity.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.MainShowAdapter;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 晒单页面
 */
public class MyselfShowActivity extends Activity {

	
	private ImageView bg_back;		//返回键
	
	private RoundProcessDialog progressDialog;
	private SharedPreferences sharedata;
	private Editor editor;
	private MainShowAdapter adapter;
	private ShowListEntity show_list;
	private  AutoListView show_shopping_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_show);
		ScreenStatusTool.setStatusBarTint(this);//状态栏颜色更改
		bg_back=(ImageView)findViewById(R.id.bg_back);
		show_shopping_list=(AutoListView) findViewById(R.id.show_shopping_list);
		sharedata = getSharedPreferences("taobaoData",
				Context.MODE_PRIVATE);
		editor = sharedata.edit();
		progressDialog=new RoundProcessDialog(MyselfShowActivity.this);
		/*
		 * 加载晒单信息
		 */
		show_list=new ShowListEntity();
		// The uid and cookie become empty strings when absent; getData relies on the empty cookie
		// to skip the request.
		show_list.setUid(sharedata.getString("uid", ""));
		show_list.setCookie(sharedata.getString("cookie", ""));
		// Building the listener also creates the adapter and attaches it, so it must run before
		// initData fills the list.
		AutoListener showlistener=new AutoListener(show_list);
		show_shopping_list.setOnLoadListener(showlistener);
		show_shopping_list.setOnRefreshListener(showlistener);
		showlistener.initData();
		bg_back.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		show_shopping_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent show_intent = new Intent(MyselfShowActivity.this,
						ShowDatilActivity.class);
				Bundle show_bundle = new Bundle();
				// The click position is shifted down by one before indexing, so a tap at position
				// 3 reads item 2 of the loaded posts.
				show_bundle.putString("title", show_list.getShow_list().get(arg2-1).getTitle().toString());
				show_bundle.putString("content", show_list.getShow_list().get(arg2-1).getContent().toString());
				show_bundle.putString("facepic", show_list.getShow_list().get(arg2-1).getFacepic().toString());
				show_bundle.putString("nickname", show_list.getShow_list().get(arg2-1).getNickname().toString());
				show_bundle.putString("creatdate", show_list.getShow_list().get(arg2-1).getCreatdate().toString());
				show_bundle.putString("winno", show_list.getShow_list().get(arg2-1).getWinningcode().toString());
				show_bundle.putString("qishu", show_list.getShow_list().get(arg2-1).getQishu().toString());
				show_bundle.putString("goods_title", show_list.getShow_list().get(arg2-1).getGoods_title().toString());
				// The picture list is passed as an ArrayList, which putStringArrayList requires.
				show_bundle.putStringArrayList("pics", show_list.getShow_list().get(arg2-1).getPic());
				show_intent.putExtras(show_bundle);
				startActivity(show_intent);
			}
		});
	}
	
	/**
	 * Bridges the list view's refresh and load-more gestures to the service and merges each
	 * returned page into the shown list.
	 */
	class AutoListener implements AutoListView.OnRefreshListener,
			AutoListView.OnLoadListener,OnAsyncCompletionListener {

		/**
		 * Here this is the same object as show_list, so the cookie check and the service in
		 * getData act on the entity the adapter shows.
		 */
		ShowListEntity result;

		public AutoListener(ShowListEntity result) {
			this.result = result;
			// The adapter is stored in the outer field, which onPostExecute uses to redraw.
			adapter=new MainShowAdapter(MyselfShowActivity.this,result);
			show_shopping_list.setAdapter(adapter);
		}

		private void initData() {// 首次初始化数据
			loadData(0);
		}

		private void loadData(int what) {// 根据标识what刷新数据
			// what selects the merge in onPostExecute: 0 replaces the list and 1 appends the page.
			result.setWhat(what);
			getData();
		}

		public ShowListEntity getData() {// 获取具体的item内容
			result.setListener(this);
			// Without a login cookie no request is sent and no callback follows, so a
			// pull-to-refresh or load-more started here is marked complete at once.
			if (show_list.getCookie().equals("")) {
				Toast.makeText(MyselfShowActivity.this, "获取晒单信息失败。请登录！", Toast.LENGTH_SHORT)
						.show();
				show_shopping_list.onRefreshComplete();
				show_shopping_list.onLoadComplete();
			}else{
				// A new service is made for each request, and 5 selects the show-post query it
				// runs on this entity.
				GoodsAcynService service = new GoodsAcynService(show_list, 5);
				service.execute();
			}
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
			progressDialog.close();
			// A what of 0 clears the list before copying in the page, so a refresh drops rows that
			// are no longer returned.
			switch (result.getWhat()) {
			case 0:
				show_shopping_list.onRefreshComplete();
				result.getShow_list().clear();
				result.getShow_list().addAll(result.getTemp_list());
				break;
			case 1:
				show_shopping_list.onLoadComplete();
				result.getShow_list().addAll(result.getTemp_list());
				break;
			}
			// The size reported to the list is capped at 10. A page of 7 reports 7, and a page of
			// 15 reports 10.
			show_shopping_list.setResultSize(result.getTemp_list().size()<=10?result.getTemp_list().size():10);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onExecuteError(Object obj) {
			// Both loading states are ended because the failed request may have been either a
			// refresh or a load-more.
			show_shopping_list.onRefreshComplete();
			show_shopping_list.onLoadComplete();
		}

		@Override
		public void onProgressUpdate(Object obj) {

		}

	}

}
