/*
 * Serves four pages to a ViewPager from a fixed list of views. Each page is filled with a grid
 * bound to one list from the goods entity when the pager instantiates it. Each time this happens a
 * new MainGridViewAdapter is built, so that page's bitmap map starts empty again.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.GoodsListEntity;
import com.selvaren.mobile.yiyuanjingxi.R;

import java.util.List;

public class MainPagerAdapter extends PagerAdapter{

	public List<View> mListViews;
	private GoodsListEntity goodsList ;
	private GoodsEntity goods ;
	private String data ; 
	private String[] urls ;
	private Context context;
	
	public MainPagerAdapter( List<View> mListViews ,Context context,GoodsListEntity goodsList) {
		this.mListViews = mListViews;
		this.context = context;
		this.goodsList = goodsList;
	}
	
	@Override
	public int getCount() {
		// The page count follows the view list; only positions 0 to 3 get a grid adapter in
		// instantiateItem.
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		switch (arg1) {
		case 0:
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			GridView hot_gridview = (GridView) arg0.findViewById(R.id.hot_gridview);
			MainGridViewAdapter hot_adapter = new MainGridViewAdapter(
					context,goodsList.getOrde_list());
			// A transparent drawable as selector removes the default highlight on tapped cells.
			hot_gridview.setSelector(new ColorDrawable(0));
			hot_gridview.setAdapter(hot_adapter);
			hot_gridview.setFocusable(false);
			break;
		case 1:
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			GridView new_gridview = (GridView) arg0.findViewById(R.id.new_gridview);
			MainGridViewAdapter new_adapter = new MainGridViewAdapter(
					context,goodsList.getNew_list());
			new_gridview.setSelector(new ColorDrawable(0));
			new_gridview.setAdapter(new_adapter);
			new_gridview.setFocusable(false);
			break;
		case 2:
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			GridView all_gridview = (GridView) arg0.findViewById(R.id.need_gridview);
			MainGridViewAdapter all_adapter = new MainGridViewAdapter(
					context,goodsList.getAllowance_list());
			all_gridview.setSelector(new ColorDrawable(0));
			all_gridview.setAdapter(all_adapter);
			all_gridview.setFocusable(false);
			break;
		case 3:
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			GridView value_gridview = (GridView) arg0.findViewById(R.id.value_gridview);
			MainGridViewAdapter value_adapter = new MainGridViewAdapter(
					context,goodsList.getNum_list());
			value_gridview.setSelector(new ColorDrawable(0));
			value_gridview.setAdapter(value_adapter);
			value_gridview.setFocusable(false);
			break;
		}
		// The page view itself serves as the key object, which is why isViewFromObject compares by
		// identity.
		return mListViews.get(arg1);
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(mListViews.get(arg1));
	}

	@Override
	public int getItemPosition(Object object) {
		// Defers to the base class, which by default reports pages as unchanged, so
		// notifyDataSetChanged does not rebuild existing pages.
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
