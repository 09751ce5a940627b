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

@SuppressLint("NewApi") public class UndrawListFragment extends Fragment{
	private AutoListView undraw_list;
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	private ShopRecordAdapter adapter;
	
	private ShopBuyListEntity shop_list;
	private RoundProcessDialog dialog;
	@SuppressLint("NewApi") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.undraw_fragment, container, false);
			undraw_list=(AutoListView) rootView.findViewById(R.id.undraw_list);
			
			sharedata = getActivity().getSharedPreferences("taobaoData", 0);
			editor = sharedata.edit();
			dialog=new RoundProcessDialog(getActivity());
			
			shop_list=new ShopBuyListEntity();
			shop_list.setCookie(sharedata.getString("cookie", ""));
			AutoListener result = new AutoListener(shop_list);
			undraw_list.setOnLoadListener(result);
			undraw_list.setOnRefreshListener(result);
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
			undraw_list.setAdapter(adapter);
		}
		
		private void initData() {
			loadData(0);
		}
		
		private void loadData(int what) {
			result.setWhat(what);
			getData();
		}
		public ShopBuyListEntity getData() {
			result.setListener(this);
			UserAcynService acyn = new UserAcynService(result,21);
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
			switch(result.getWhat()) {
			case 0:
				undraw_list.onRefreshComplete();
				result.getShop_buy().clear();
				result.getShop_buy().addAll(result.getTemp_list());
				
				break;
				
			case 1:
				undraw_list.onLoadComplete();
				result.getShop_buy().addAll(result.getTemp_list());
				break;
			}
			int pageSize = 10;
			undraw_list.setResultSize(result.getTemp_list().size() <= pageSize ? result
					.getTemp_list().size() : pageSize);
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onProgressUpdate(Object value) {
		}

		@Override
		public void onExecuteError(Object value) {
		}	
	}
}
