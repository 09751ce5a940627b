/*
 * Shows the logged-in user's shopping cart and checks it out. onResume shows the login prompt when
 * there is no cookie; otherwise it reloads the cart through PeriodsAcynService code 3 into a fresh
 * ShopCartListEntity. On "cart" the adapter is rebuilt, each row's server quantity is stored in
 * server_nums, and MainActivity's cart state is rebuilt. Settling first sends local quantity
 * changes as deltas with UserAcynService code 11, then buys all row ids with PeriodsAcynService
 * code 8. "buy" reloads the cart, and "buyErr" shows the server's message.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.ShopCartAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.entity.ShopCartListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;

import java.util.HashMap;

/**
 * 购物车
 */
@SuppressLint("NewApi")
public class CartFragment extends Fragment implements View.OnClickListener, OnAsyncCompletionListener {

	private RelativeLayout cart_unland_layout;// 未登录
	private TextView cart_btn_land;// 登录
	private ListView cart_listview;
	private TextView cart_empty;// 购物车为空
	private TextView shopping_no;// 合计
	private TextView cart_settle;// 结算

	private SharedPreferences sharedata;
	private ShopCartListEntity shopCart_list;
	private ShopCartAdapter adapter;
	private ShopCartEntity shop_cart;
	/** 服务器上各行的数量，结算前把本地的改动同步过去 */
	private HashMap<String, Integer> server_nums = new HashMap<String, Integer>();

	private RoundProcessDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View cart_layout = inflater.inflate(R.layout.fragment_cart, container, false);
		CommParam.MAIN_PAGE = 3;
		cart_unland_layout = (RelativeLayout) cart_layout.findViewById(R.id.cart_unland_layout);
		cart_btn_land = (TextView) cart_layout.findViewById(R.id.cart_btn_land);
		cart_listview = (ListView) cart_layout.findViewById(R.id.cart_listview);
		cart_empty = (TextView) cart_layout.findViewById(R.id.cart_empty);
		shopping_no = (TextView) cart_layout.findViewById(R.id.shopping_no);
		cart_settle = (TextView) cart_layout.findViewById(R.id.cart_settle);

		progressDialog = new RoundProcessDialog(getActivity());
		// The preferences come from CommParam.SHAREDATA, which must already be set before onResume
		// reads the cookie from it.
		sharedata = CommParam.SHAREDATA;
		shop_cart = new ShopCartEntity();
		shop_cart.setListener(this);

		cart_btn_land.setOnClickListener(this);
		cart_settle.setOnClickListener(this);
		return cart_layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 未登录时只显示登录入口
		if (sharedata.getString("cookie", "").equals("")) {
			cart_unland_layout.setVisibility(View.VISIBLE);
			return;
		}
		cart_unland_layout.setVisibility(View.GONE);
		loadCart();
	}

	/**
	 * 服务器的结果是追加到列表里的，所以每次用新的实体
	 */
	private void loadCart() {
		shopCart_list = new ShopCartListEntity();
		shopCart_list.setListener(this);
		shopCart_list.setCookie(sharedata.getString("cookie", ""));
		PeriodsAcynService service = new PeriodsAcynService(shopCart_list, 3);
		service.execute();
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_btn_land:// 登录
			startActivity(new Intent(getActivity(), MyselfLandActivity.class));
			break;

		case R.id.cart_settle:// 结算
			// shopCart_list stays null until onResume has started a load with a cookie.
			if (shopCart_list == null || shopCart_list.getShopCart().size() == 0) {
				Toast.makeText(getActivity(), "购物车为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String ids = "";
			for (ShopCartEntity cart : shopCart_list.getShopCart()) {
				// 数量的改动只在本地，先按差值加减到服务器的购物车；AsyncTask依次执行，所以在购买之前完成
				int change = cart.getNums() - server_nums.get(cart.getId());
				// If the server had 2 and the user set 5, change is 3 and an add of 3 is sent;
				// lowering the count to 1 sends -1 instead.
				if (change != 0) {
					ShopCartEntity add = new ShopCartEntity();
					add.setListener(this);
					add.setGoodsid(cart.getGoodsid());
					add.setNums(change);
					add.setCookie(shopCart_list.getCookie());
					UserAcynService service = new UserAcynService(add, 11);
					service.execute();
					// The new quantity is recorded before the request completes, so a second
					// settle tap does not send the same delta again.
					server_nums.put(cart.getId(), cart.getNums());
				}
				// ids builds a comma list such as "7,9,12" with no leading comma.
				ids += (ids.equals("") ? "" : ",") + cart.getId();
			}
			shop_cart.setId(ids);
			shop_cart.setCookie(shopCart_list.getCookie());
			PeriodsAcynService buy = new PeriodsAcynService(shop_cart, 8);
			buy.execute();
			progressDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		// 请求完成前已切换到别的页面
		if (getActivity() == null) {
			return;
		}
		if (obj.equals("cart")) {
			progressDialog.close();
			// The adapter is given the total TextView directly, so it can update the total itself.
			adapter = new ShopCartAdapter(getActivity(), shopCart_list);
			adapter.shopping_no = shopping_no;
			cart_listview.setAdapter(adapter);
			cart_listview.setEmptyView(cart_empty);
			adapter.notifyList();
			// 购物车角标与服务器的购物车一致
			server_nums.clear();
			CommParam.CART_NO = 0;
			CommParam.CART_LIST.clear();
			// The cast requires the fragment to be hosted by MainActivity.
			MainActivity parentActivity = (MainActivity) getActivity();
			parentActivity.initShopCart();
			// addShopCart is called once for each row, whatever that row's quantity.
			for (ShopCartEntity cart : shopCart_list.getShopCart()) {
				server_nums.put(cart.getId(), cart.getNums());
				parentActivity.addShopCart(cart.getGoodsid());
			}
		} else if (obj.equals("cartErr")) {
			progressDialog.close();
			Toast.makeText(getActivity(), "获取购物车失败", Toast.LENGTH_SHORT).show();
		} else if (obj.equals("buy")) {
			progressDialog.close();
			Toast.makeText(getActivity(), "购买成功", Toast.LENGTH_SHORT).show();
			// Reloading after a purchase refreshes both the list and server_nums from the server.
			loadCart();
		} else if (obj.equals("buyErr")) {
			progressDialog.close();
			// 余额不足等失败显示服务器的信息
			Toast.makeText(getActivity(), shop_cart.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		// Only the dialog closes on error; the list and server_nums keep their previous contents.
		progressDialog.close();
	}
}
