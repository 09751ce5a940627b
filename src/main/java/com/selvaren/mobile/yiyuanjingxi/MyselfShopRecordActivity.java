/*
 * Shows the purchase record screen with two text tabs, undraw and draw, above a shared container.
 * Each tap calls setTabSelection, which first resets both tab colours to black. It then colours
 * the chosen tab and swaps that tab's fragment into the container in a fresh transaction. The
 * first tab is selected when the screen is created, and the async callbacks are left empty.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.ShopBuyListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 我的购买记录
 */
public class MyselfShopRecordActivity extends Activity implements OnClickListener,OnAsyncCompletionListener {

	private ImageView bg_back;		//返回键

	private TextView draw;
	private TextView undraw;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private UndrawListFragment undraw_fragment;
	private DrawListFragment draw_fragment;
	private SharedPreferences sharedata;
	private Editor editor;
	private ShopBuyListEntity shop_list;
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenStatusTool.setStatusBarTint(this);
		setContentView(R.layout.activity_myself_shopping_record);
		undraw=(TextView) findViewById(R.id.undraw);
		draw=(TextView) findViewById(R.id.draw);
		bg_back=(ImageView) findViewById(R.id.bg_back);

		fragmentManager = getFragmentManager();
		undraw.setOnClickListener(this);
		draw.setOnClickListener(this);
		bg_back.setOnClickListener(this);
		// The undraw tab and its fragment are shown when the screen opens.
		setTabSelection(0);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.undraw:
			setTabSelection(0);
			break;
		case R.id.draw:
			setTabSelection(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The text colours must be reset before the chosen tab is coloured, or both tabs would stay
	 * highlighted after a switch.
	 */
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public void setTabSelection(int index) {
		// 重置按钮
		clearSelection();
		// 开启一个Fragment事务
		transaction = fragmentManager.beginTransaction();
		// An index other than 0 or 1 colours neither tab and commits an empty transaction, so the
		// container keeps its current fragment with both tabs black.
		switch (index) {
		case 0:
			undraw.setTextColor(CommParam.MAIN_COLOR);
			// Each fragment is created on first use and kept in a field, so switching back reuses
			// the same instance instead of making a new one.
			if (undraw_fragment == null) {
				// 如果undraw_fragment为空，则创建一个
				undraw_fragment = new UndrawListFragment();
			}
				transaction.replace(R.id.container, undraw_fragment);
			break;
		case 1:
			draw.setTextColor(CommParam.MAIN_COLOR);
			if (draw_fragment == null) {
				// 如果draw_fragment为空，则创建一个
				draw_fragment = new DrawListFragment();
			}
				transaction.replace(R.id.container, draw_fragment);
			break;
		}
		// A fresh transaction is begun on every call because a committed transaction cannot be
		// committed again.
		transaction.commit();
	}
	
	/**
	 * 清除掉所有的选中状态。
	 */
	@SuppressLint("ResourceAsColor")
	private void clearSelection() {
		// The resource id is resolved to its color value before it is set.
		undraw.setTextColor(getResources().getColor(R.color.tex_black));
		draw.setTextColor(getResources().getColor(R.color.tex_black));
	}
	

	@Override
	public void onPostExecute(Object obj) {
		
	}


	@Override
	public void onProgressUpdate(Object obj) {
		
	}


	@Override
	public void onExecuteError(Object obj) {
		
	}
}
