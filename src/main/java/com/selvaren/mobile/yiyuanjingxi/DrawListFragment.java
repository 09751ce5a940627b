/*
 * Shows a paged, pull-to-refresh list of purchase records, using a cookie read from shared
 * preferences. AutoListener owns the ShopBuyListEntity and acts as the refresh listener, the
 * load-more listener and the async completion listener. Each request stores a mode on the entity:
 * 0 means refresh and 1 means load more. When the request completes, temp_list either replaces
 * shop_buy or is appended to it, and then the adapter is notified.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvaren.mobile.adapter.ShopRecordAdapter;
import com.selvaren.mobile.entity.ShopBuyListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AutoListView;
import com.selvaren.mobile.tools.RoundProcessDialog;

@SuppressLint("NewApi") public class DrawListFragment extends Fragment{
	private AutoListView draw_list;
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	private ShopRecordAdapter adapter;
	
	private ShopBuyListEntity shop_list;
	private RoundProcessDialog dialog;
	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.draw_fragment, container, false);
			draw_list=(AutoListView) rootView.findViewById(R.id.draw_list);
			
			sharedata = getActivity().getSharedPreferences("taobaoData", 0);
			editor = sharedata.edit();
			dialog=new RoundProcessDialog(getActivity());
			
			shop_list=new ShopBuyListEntity();
			shop_list.setCookie(sharedata.getString("cookie", ""));
			// The AutoListener constructor creates the adapter and sets it on draw_list, so
			// draw_list must already be found at this point.
			AutoListener result = new AutoListener(shop_list);
			draw_list.setOnLoadListener(result);
			draw_list.setOnRefreshListener(result);
			// The first load runs as a refresh (mode 0); the dialog shown below is closed by
			// either completion callback.
			result.initData();//加载数据
			
			dialog.show();			
			return rootView;
	}	
	class AutoListener implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener,OnAsyncCompletionListener{
		ShopBuyListEntity result;
		public AutoListener(ShopBuyListEntity result) {
			super();
			this.result = result;
			adapter= new ShopRecordAdapter(getActivity(), this.result);	
			draw_list.setAdapter(adapter);
		}
		
		private void initData() {
			loadData(0);
		}
		
		/**
		 * The mode is kept on the shared entity rather than passed along, and onPostExecute reads
		 * it back to choose between replacing and appending.
		 */
		private void loadData(int what) {
			result.setWhat(what);
			getData();
		}
		public ShopBuyListEntity getData() {
			result.setListener(this);
			// recordRequest supplies this fragment's request code, 2.
			UserAcynService acyn = new UserAcynService(result,recordRequest());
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
		public void onPostExecute(Object value) {
			dialog.close();
			// Any mode other than 0 or 1 changes neither list, but the result size and the notify
			// call below still run.
			switch(result.getWhat()) {
			case 0:
				draw_list.onRefreshComplete();
				result.getShop_buy().clear();
				result.getShop_buy().addAll(result.getTemp_list());
				
				break;
				
			case 1:
				draw_list.onLoadComplete();
				result.getShop_buy().addAll(result.getTemp_list());
				break;
			}
			// The size is capped at the page size: a temp_list of 7 gives 7, while 10 or 14 gives
			// 10.
			int pageSize = 10;
			draw_list.setResultSize(result.getTemp_list().size() <= pageSize ? result
					.getTemp_list().size() : pageSize);
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onProgressUpdate(Object value) {
		}

		@Override
		public void onExecuteError(Object value) {
			dialog.close();
			// Both completion calls run whichever request failed, so neither the refresh state nor
			// the load state is left pending.
			draw_list.onRefreshComplete();
			draw_list.onLoadComplete();
		}	
	}

	/** 参与记录请求:已揭晓为 2,未揭晓(UndrawListFragment)为 21 */
	int recordRequest() {
		return 2;
	}
}
