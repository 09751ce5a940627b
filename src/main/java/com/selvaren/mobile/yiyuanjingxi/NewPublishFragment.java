/*
 * Shows the newest-published goods in a pull-to-refresh grid with per-item countdowns. The first
 * load fetches through PeriodsAcynService code 2 when no cached "data_periods_news" exists, and
 * otherwise through GoodsLoading code 2. Both paths report to onPostExecute, which on "newest"
 * rebuilds or extends the grid, restarts the countdown and refetches when the stored update time
 * is too old. Header pulls set what to 0 and footer pulls set it to 1. onPostExecute reads that
 * flag to end the matching loading state and choose between replacing and appending.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.selvaren.mobile.adapter.TheNewestAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.countdown.CountDownTask;
import com.selvaren.mobile.customview.PullToRefreshView;
import com.selvaren.mobile.customview.PullToRefreshView.OnDownListener;
import com.selvaren.mobile.customview.PullToRefreshView.OnFooterRefreshListener;
import com.selvaren.mobile.customview.PullToRefreshView.OnHeaderRefreshListener;
import com.selvaren.mobile.entity.TheNewestListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsLoading;
import com.selvaren.mobile.services.PeriodsAcynService;

@SuppressLint("NewApi")
public class NewPublishFragment extends Fragment implements
		OnFooterRefreshListener,OnHeaderRefreshListener,OnDownListener,OnAsyncCompletionListener {

	private TheNewestAdapter adapter;
	private TheNewestListEntity newest_list;
	private SharedPreferences sharedata;
	private PullToRefreshView prl_myview;

	private CountDownTask mCountDownTask;

	private GridView newest_listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newest_layout = inflater.inflate(R.layout.fragment_new_publish,
				container, false);
		// This shared static field records which main page is showing and is set each time the
		// view is created.
		CommParam.MAIN_PAGE = 1;
		prl_myview=(PullToRefreshView) newest_layout.findViewById(R.id.prl_myview);
		newest_listview = (GridView) newest_layout.findViewById(R.id.newest_gird);
		newest_listview.setSelector(new ColorDrawable(0));//取消GridVies点击的黄色
		newest_listview.setHorizontalSpacing(1);
		newest_listview.setVerticalSpacing(1);
		// The fragment uses the preferences object held in CommParam instead of opening its own.
		sharedata = CommParam.SHAREDATA;
		newest_list = new TheNewestListEntity();
		newest_list.setListener(this);
		newest_list.setCookie(sharedata.getString("cookie", ""));
		// The adapter gets the entity's list itself, so rows added to getNewest() show after
		// notifyDataSetChanged.
		adapter = new TheNewestAdapter(getActivity(), newest_list.getNewest());
		newest_listview.setAdapter(adapter);
		prl_myview.setOnFooterRefreshListener(this);
		prl_myview.setOnHeaderRefreshListener(this);
		prl_myview.setOnDownListener(this);
		newest_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent newest_intent = new Intent(getActivity(),
						GoodsDetailsActivity.class);
				Bundle new_bundle = new Bundle();
				new_bundle.putString("goodsid", newest_list.getNewest()
						.get(arg2).getGoodsid());
				new_bundle.putString("qishu", newest_list.getNewest().get(arg2)
						.getQishu());
				newest_intent.putExtras(new_bundle);
				startActivity(newest_intent);

			}
		});
		
		// An empty cache string means no earlier data. The header spinner is shown and a network
		// fetch with what 0 replaces the grid, while otherwise GoodsLoading fills the grid from
		// the same entity.
		if (sharedata.getString("data_periods_news", "").equals("")) {// 首页数据缓存检测,初次启动老式获取方法
			prl_myview.headerRefreshing();
			newest_list.setWhat(0);// 刷新或者加载更多标识
			PeriodsAcynService service = new PeriodsAcynService(
					newest_list, 2);
			service.execute();
		} else {
			GoodsLoading service = new GoodsLoading(newest_list,2);
			service.execute();
		}

		return newest_layout;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		startCountDown();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		cancelCountDown();
	}
	
	/**
	 * A new countdown task is created on each resume and handed to the adapter so item timers tick
	 * again; the previous one is cancelled first.
	 */
	private void startCountDown() {
		if (mCountDownTask != null)
			mCountDownTask.cancel();
		mCountDownTask = CountDownTask.create();
		adapter.setCountDownTask(mCountDownTask);
	}
	
	private void cancelCountDown() {
		adapter.setCountDownTask(null);
		// This expects startCountDown to have run. onResume always calls it before onDestroy, so
		// the task is set here.
		mCountDownTask.cancel();
	}

	private void setGridData(int what) {
		if(what==0){
			newest_list.getNewest().clear();
		}
		newest_list.getNewest().addAll(newest_list.getTempList());
		// A new adapter is set only for a reload from the first page; a further page is added to the
		// list the adapter already shows, so the grid keeps its place. A new adapter has no
		// countdown task until startCountDown runs, which onPostExecute does right after this call.
		if(what==0){
			adapter = new TheNewestAdapter(getActivity(), newest_list.getNewest());
			newest_listview.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
	//pull方法
	
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// what 0 makes onPostExecute end the header state and replace the grid with the first
		// page.
		newest_list.setWhat(0);
		PeriodsAcynService service = new PeriodsAcynService(
				newest_list, 2);
		service.execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// what 1 makes onPostExecute end the footer state and append the page.
		newest_list.setWhat(1);
		PeriodsAcynService service = new PeriodsAcynService(
				newest_list, 2);
		service.execute();
	}
	@Override
	public void onPostExecute(Object obj) {
		if(newest_list.getWhat()==0){
			prl_myview.onHeaderRefreshComplete();
		}else{
			prl_myview.onFooterRefreshComplete();
		}
		if(obj.equals("newest")){
			// The countdown is stopped before the grid data changes and restarted after, so the
			// adapter, which setGridData may replace, gets a live task.
			cancelCountDown();
			this.setGridData(newest_list.getWhat());
			startCountDown();
			// 缓存数据过期时重新获取
			long outtime=CountDownTask.elapsedRealtime()-sharedata.getLong("updatetime_periods_news", 0);
			// A negative age, meaning a saved time later than now, also counts as expired.
			if(outtime>CommParam.NEWEST_TIMEOUT||outtime<0){
				newest_list.setWhat(0);
				PeriodsAcynService service = new PeriodsAcynService(
						newest_list, 2);
				service.execute();
			}
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}

	@Override
	public void onExecuteError(Object obj) {
		
	}

	@Override
	public void onDownRefresh(int act) {
		
	}
}
