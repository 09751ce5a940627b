/*
 * Shows the logged-in user's winning records in a pull-to-refresh AutoListView. On each resume
 * with the "Login" flag at 1, initList builds a fresh UserWonListEntity, listener and adapter,
 * then loads the first page through PeriodsAcynService code 7. AutoListener merges each reply into
 * the shown list by the entity's what flag. It handles "zjjl" as a page, "netErr" as a connection
 * failure, and any other reply as a message shown before closing the screen.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.UserWonListAdapter;
import com.selvaren.mobile.entity.UserWonListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.RoundProcessDialog;

/**
 * 获奖记录
 */
public class MyselfWinListActivity extends Activity implements OnClickListener {

	private UserWonListEntity user_won_list;
	private ImageView bg_back;		//返回键
	private RoundProcessDialog progressDialog;
	private SharedPreferences sharedata;
	private Editor editor;
	private  AutoListView won_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winning_list);
		bg_back =(ImageView)findViewById(R.id.bg_back);
		won_list=(AutoListView) findViewById(R.id.won_list);
		// A selector of colour 0 is fully transparent, so tapped rows show no highlight.
		won_list.setSelector(new ColorDrawable(0));//取消点击的黄色
		bg_back.setOnClickListener(this);
		sharedata = getSharedPreferences("taobaoData",
				Context.MODE_PRIVATE);
		editor = sharedata.edit();
	}
	
	/************************************************
	 * 生成获取列表操作，目前只有登录后生成
	 ***********************************************/
	public void initList(){
		// Each call replaces the entity, listener and adapter, so every resume reloads from the
		// first page and drops any pages loaded before.
		user_won_list = new UserWonListEntity();
		user_won_list.setCookie(sharedata.getString("cookie", ""));
		AutoListener listener = new AutoListener(user_won_list);
		won_list.setOnLoadListener(listener);
		won_list.setOnRefreshListener(listener);
		listener.initData();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		/********************************************************
		 * 获取列表操作
		 *********************************************************/
		if(sharedata.getInt("Login", 0)==1){

			initList();
			
		}

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	class AutoListener implements AutoListView.OnRefreshListener,
	AutoListView.OnLoadListener,OnAsyncCompletionListener {

	UserWonListEntity result;
	UserWonListAdapter adapter;

	public AutoListener(UserWonListEntity result) {
		this.result = result;
		adapter=new UserWonListAdapter(MyselfWinListActivity.this,result);
		won_list.setAdapter(adapter);
	}

	private void initData() {// 首次初始化数据
		loadData(0);
	}

	private void loadData(int what) {// 根据标识what刷新数据
		result.setWhat(what);
		getData();
	}

	public void getData() {// 获取具体的item内容
		result.setListener(this);
		// 7 selects the winning-record query, and a new service object is made for each request.
		PeriodsAcynService service = new PeriodsAcynService(result, 7);
		service.execute();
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
			// "zjjl" is the reply that carries a page in the entity's temporary list.
			if (obj.equals("zjjl")) {
				switch (result.getWhat()) {
				case 0:
					result.getUser_won().clear();
					result.getUser_won().addAll(result.getTemplist());
					won_list.onRefreshComplete();
					break;
				case 1:
					result.getUser_won().addAll(result.getTemplist());
					won_list.onLoadComplete();
					break;
				}
				int pagesize = result.getTemplist().size();
				// A full page of 50 reports 10 to the list and any shorter page reports 3. For
				// example, 50 rows give 10 and 12 rows give 3.
				won_list.setResultSize(pagesize == 50 ? 10
						: 3);
				adapter.notifyDataSetChanged();
			} else if (obj.equals("netErr")) {
				won_list.onRefreshComplete();
				won_list.onLoadComplete();
				Toast.makeText(MyselfWinListActivity.this,
						"网络连接失败", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(MyselfWinListActivity.this,
						obj.toString(), Toast.LENGTH_SHORT)
						.show();
				// Any other reply is shown as-is and the screen closes.
				finish();
			}
		}

		@Override
		public void onExecuteError(Object obj) {

		}

		@Override
		public void onProgressUpdate(Object obj) {

		}

	}
}
