/*
 * Hosts the five bottom tabs and the shopping-cart badge. Each tab click swaps one lazily created
 * fragment into the container and records the index in CommParam.MAIN_PAGE. onResume reopens that
 * tab and resyncs the badge from CommParam.CART_NO. The cart methods keep CART_LIST, CART_NO and
 * the badge in step. Back must be pressed twice within two seconds to exit.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jauker.widget.BadgeView;
import com.selvaren.mobile.comm.CommParam;

public class MainActivity extends Activity implements View.OnClickListener {

	private ImageView tab_main_page, tab_allgoods, tab_shopping_cart,
			tab_newest, tab_myself;
	public LinearLayout ll_shopcart;
	public BadgeView badgeView;

	// Fragment对象
	private FrontFragment main_page_fragment;
	private NewPublishFragment allgoods_fragment;
	private ShowFragment newest_fragment;
	private MyselfFragment myself_fragment;
	private CartFragment shopping_cart_fragment;

	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;

	/**
	 * Time of the last back press in milliseconds. Because it starts at 0, the first press always
	 * shows the toast instead of exiting.
	 */
	long exitTime = 0;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		tab_main_page = (ImageView) findViewById(R.id.tab_main_page);
		tab_allgoods = (ImageView) findViewById(R.id.tab_allgoods);
		tab_newest = (ImageView) findViewById(R.id.tab_newest);
		tab_shopping_cart = (ImageView) findViewById(R.id.tab_shopping_cart);
		tab_myself = (ImageView) findViewById(R.id.tab_myself);
		ll_shopcart = (LinearLayout) findViewById(R.id.ll_shopcart);
		fragmentManager = getFragmentManager();

		badgeView = new BadgeView(this);

		badgeView.setTargetView(ll_shopcart);

		badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
		badgeView.setBadgeMargin(0, 0, 10, 0);
		badgeView.setTypeface(Typeface.create(Typeface.SANS_SERIF, 2));
		badgeView.setBackground(20, CommParam.MAIN_COLOR);
		// 监听
		tab_main_page.setOnClickListener(this);
		tab_allgoods.setOnClickListener(this);
		tab_newest.setOnClickListener(this);
		tab_shopping_cart.setOnClickListener(this);
		tab_myself.setOnClickListener(this);

	}

	// 用于初始化购物车
	public void initShopCart() {
		// The badge is hidden first and shown again only for a positive count, so an empty cart
		// shows no badge.
		badgeView.setVisibility(View.INVISIBLE);
		badgeView.setBadgeCount(CommParam.CART_NO);
		if (CommParam.CART_NO > 0) {
			badgeView.setVisibility(View.VISIBLE);
		}

	}

	// 将商品加入到购物车
	public void addShopCart(String goods_id) {
		// Duplicate goods ids are ignored, so the count rises once per distinct id.
		if (!CommParam.CART_LIST.contains(goods_id)) {
			CommParam.CART_LIST.add(goods_id);
			CommParam.CART_NO = CommParam.CART_NO + 1;
			badgeView.setBadgeCount(CommParam.CART_NO);
			badgeView.setVisibility(View.VISIBLE);
		}

	}

	// 将商品从购物车中删除
	public void subShopCart(String goods_id) {
		// The count is lowered and the id removed from the list independently, and the badge is
		// hidden once the count reaches zero or below.
		CommParam.CART_NO = CommParam.CART_NO - 1;
		CommParam.CART_LIST.remove(goods_id);
		badgeView.setBadgeCount(CommParam.CART_NO);
		if (CommParam.CART_NO <= 0) {
			badgeView.setVisibility(View.INVISIBLE);
		}

	}

	// 点击返回键，退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

			// Example: a press at time T shows the toast and stores T, and a second press at
			// T+1500 ms falls into the else branch and exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, R.string.toast_quit,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();

			} else {
				finish();
				// Ends the whole process after finishing this activity.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this activity shows the last tab chosen, because the index is stored in the
		// static CommParam.MAIN_PAGE.
		setTabSelection(CommParam.MAIN_PAGE);
		initShopCart();

	}

	@Override
	public void onClick(View v) {
		// Each case both shows the tab and stores its index so onResume can restore it.
		switch (v.getId()) {
		case R.id.tab_main_page:
			setTabSelection(0);
			CommParam.MAIN_PAGE = 0;
			break;
		case R.id.tab_allgoods:
			setTabSelection(1);
			CommParam.MAIN_PAGE = 1;

			break;
		case R.id.tab_newest:
			setTabSelection(2);
			CommParam.MAIN_PAGE = 2;
			break;
		case R.id.tab_shopping_cart:
			setTabSelection(3);
			CommParam.MAIN_PAGE = 3;
			break;

		case R.id.tab_myself:
			setTabSelection(4);
			CommParam.MAIN_PAGE = 4;
			break;

		default:
			break;
		}
	}

	// fragment选择

	@SuppressLint("NewApi")
	public void setTabSelection(int index) {
		// All five icons are reset to unselected before the chosen one is highlighted.
		clearSelection(); // 清除上次选择

		transaction = fragmentManager.beginTransaction();
		switch (index) {
		case 0:
			tab_main_page.setImageResource(R.drawable.main_page_select);
			// Each fragment is created on its first selection and reused afterwards, and replace
			// swaps out whatever fragment is in the container.
			if (main_page_fragment == null) {

				main_page_fragment = new FrontFragment();

			}
			transaction.replace(R.id.container, main_page_fragment);

			break;
		case 1:
			tab_allgoods.setImageResource(R.drawable.allgoods_select);
			if (allgoods_fragment == null) {
				allgoods_fragment = new NewPublishFragment();
			}
			transaction.replace(R.id.container, allgoods_fragment);

			break;
		case 2:
			tab_newest.setImageResource(R.drawable.newest_select);
			if (newest_fragment == null) {
				newest_fragment = new ShowFragment();
			}
			transaction.replace(R.id.container, newest_fragment);

			break;
		case 3:
			tab_shopping_cart.setImageResource(R.drawable.shopping_cart_select);
			if (shopping_cart_fragment == null) {
				shopping_cart_fragment = new CartFragment();
			}

			transaction.replace(R.id.container, shopping_cart_fragment);

			break;
		case 4:
			tab_myself.setImageResource(R.drawable.myself_select);
			if (myself_fragment == null) {
				myself_fragment = new MyselfFragment();
			}
			transaction.replace(R.id.container, myself_fragment);

			break;
		}

		// A new transaction is begun and committed on every call. An index outside 0 to 4 commits
		// an empty transaction and leaves every icon unselected.
		transaction.commit();
	}

	private void clearSelection() {
		tab_main_page.setImageResource(R.drawable.main_page_unselect);
		tab_allgoods.setImageResource(R.drawable.allgoods_unselect);
		tab_newest.setImageResource(R.drawable.newest_unselect);
		tab_shopping_cart.setImageResource(R.drawable.shopping_cart_unselect);
		tab_myself.setImageResource(R.drawable.myself_unselect);

	}

}
