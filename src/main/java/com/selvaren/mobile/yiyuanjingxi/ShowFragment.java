/*
 * Lists every user's shared posts with pull-to-refresh and load-more, showing a stored copy first
 * when one exists. A single ShowListEntity carries the request, the page mode set by setWhat, and
 * the lists. Each request puts new items in temp_list, and onPostExecute merges them into
 * show_list: a refresh (what 0) replaces the list and a load (what 1) appends to it. When a reply
 * is "swls" and the stored update time is too old, a refresh follows.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.selvaren.mobile.adapter.MainShowAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.countdown.CountDownTask;
import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.services.GoodsLoading;
import com.selvaren.mobile.tools.AutoListView;

/**
 * 晒单页面，所有用户的晒单，先显示缓存
 */
@SuppressLint("NewApi")
public class ShowFragment extends Fragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener, OnAsyncCompletionListener {

	private MainShowAdapter adapter;
	private ShowListEntity show_list;
	private SharedPreferences sharedata;
	private AutoListView show_all_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View show_layout = inflater.inflate(R.layout.fragment_show, container, false);
		show_all_list = (AutoListView) show_layout.findViewById(R.id.show_all_list);
		sharedata = CommParam.SHAREDATA;
		show_list = new ShowListEntity();
		show_list.setListener(this);
		show_list.setCookie(sharedata.getString("cookie", ""));
		adapter = new MainShowAdapter(getActivity(), show_list);
		show_all_list.setAdapter(adapter);
		show_all_list.setOnRefreshListener(this);
		show_all_list.setOnLoadListener(this);
		show_all_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping a row opens its detail screen with the PeriodsShowEntity the adapter
				// holds at that position.
				ShowDatilActivity.start(getActivity(), (PeriodsShowEntity) arg0.getItemAtPosition(arg2));
			}
		});
		// 晒单缓存检测，无缓存时从服务器获取
		show_list.setWhat(0);
		// An empty stored "data_show_news" string means nothing is stored, so the server is asked
		// directly.
		if (sharedata.getString("data_show_news", "").equals("")) {
			new GoodsAcynService(show_list, 2).execute();
		} else {
			new GoodsLoading(show_list, 1).execute();
		}
		return show_layout;
	}

	@Override
	public void onRefresh() {
		show_list.setWhat(0);
		new GoodsAcynService(show_list, 2).execute();
	}

	@Override
	public void onLoad() {
		show_list.setWhat(1);
		new GoodsAcynService(show_list, 2).execute();
	}

	@Override
	public void onPostExecute(Object obj) {
		switch (show_list.getWhat()) {
		case 0:
			show_all_list.onRefreshComplete();
			show_list.getShow_list().clear();
			break;
		case 1:
			show_all_list.onLoadComplete();
			break;
		}
		show_list.getShow_list().addAll(show_list.getTemp_list());
		// Passes at most 10 as the result size: for example, 7 new items give 7 and 15 give 10.
		show_all_list.setResultSize(show_list.getTemp_list().size() <= 10 ? show_list.getTemp_list().size() : 10);
		adapter.notifyDataSetChanged();
		// 缓存数据过期时重新获取
		long outtime = CountDownTask.elapsedRealtime() - sharedata.getLong("updatetime_show_news", 0);
		if (obj.equals("swls") && (outtime > CommParam.SHOW_TIMEOUT || outtime < 0)) {
			onRefresh();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {

	}
}
