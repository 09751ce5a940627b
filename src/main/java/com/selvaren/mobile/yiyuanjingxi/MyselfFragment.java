/*
 * Shows the user's personal centre and keeps it in step with the login state stored in the
 * "taobaoData" preferences, which the login screen also writes. Each onResume reads the "Login"
 * flag and the "cookie": a logged-out state shows the logged-out layout, while a logged-in state
 * sends the cookie through UserAcynService in mode 4, and that request's completion arrives in
 * onPostExecute. A "login" result saves the session keys, switches to the logged-in layout and
 * fills in the avatar, balance and nickname through initShow and CacheImage. Any other result
 * wipes the session and the shared avatar. Taps on the page's controls open the matching screens.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.RoundProcessDialog;

/**
 * 我的个人中心页
 */
@SuppressLint("NewApi")
public class MyselfFragment extends Fragment implements View.OnClickListener, OnAsyncCompletionListener {

	/**
	 * The logged-in and logged-out layouts are swapped as a pair in onCreateView, onResume and
	 * onPostExecute, so that one of them is visible and the other is gone.
	 */
	private RelativeLayout land_layout;// 已登陆
	private RelativeLayout unland_layout;// 未登陆
	private TextView btn_land;// 注册/登录
	private TextView rechger;// 注册

	private ImageView myself_icon;
	private Button recharge;

	private TextView myself_no;// 昵称
	private TextView red_paper_text;// 红包金额

	private ImageView setting_img;
	private ImageView change_data_img;// 设置，编辑资料

	private ImageView rechage_list;
	private ImageView won_list;
	private ImageView qiangbao_list;// 充值记录,中奖记录,夺宝记录

	private ImageView my_show;// 分享晒单

	private ImageView add_my;
	private ImageView message_my;// 收货地址，信息中心
	private RelativeLayout kefu_layout;// 客服中心
	/**
	 * Starts false and is handed to the recharge screen as the "isOpenidLogin" extra.
	 */
	private boolean isOpenidLogin = false;// 是否通过公众号登录

	/**
	 * Keys used here are "Login" (0 or 1, read with default 0), "cookie", "uid" and "msgno". The
	 * login and edit screens read and write the same preference file.
	 */
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	/**
	 * Carries the cookie into the mode-4 request and holds the returned user, uid, cookie and
	 * message count that onPostExecute and initShow read.
	 */
	private UserListEntity user_list;

	private RoundProcessDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragment_myself = inflater.inflate(R.layout.fragment_myself, container, false);

		land_layout = (RelativeLayout) fragment_myself.findViewById(R.id.land_layout);
		unland_layout = (RelativeLayout) fragment_myself.findViewById(R.id.unland_layout);
		btn_land = (TextView) fragment_myself.findViewById(R.id.btn_land);
		rechger = (TextView) fragment_myself.findViewById(R.id.rechger);

		myself_icon = (ImageView) fragment_myself.findViewById(R.id.myself_icon);
		setting_img = (ImageView) fragment_myself.findViewById(R.id.setting_img);
		change_data_img = (ImageView) fragment_myself.findViewById(R.id.change_data_img);
		recharge = (Button) fragment_myself.findViewById(R.id.recharge);
		myself_no = (TextView) fragment_myself.findViewById(R.id.myself_no);
		red_paper_text = (TextView) fragment_myself.findViewById(R.id.red_paper_text);
		rechage_list = (ImageView) fragment_myself.findViewById(R.id.rechage_list);
		won_list = (ImageView) fragment_myself.findViewById(R.id.won_list);
		qiangbao_list = (ImageView) fragment_myself.findViewById(R.id.qiangbao_list);

		my_show = (ImageView) fragment_myself.findViewById(R.id.my_show);
		add_my = (ImageView) fragment_myself.findViewById(R.id.add_my);
		message_my = (ImageView) fragment_myself.findViewById(R.id.message_my);
		kefu_layout = (RelativeLayout) fragment_myself.findViewById(R.id.kefu_layout);
		// The logged-in layout is the starting state. onResume swaps it out when "Login" is 0, and
		// onPostExecute swaps it after the request.
		land_layout.setVisibility(View.VISIBLE);
		unland_layout.setVisibility(View.GONE);

		progressDialog = new RoundProcessDialog(getActivity());
		// Mode 0 is Context.MODE_PRIVATE.
		sharedata = getActivity().getSharedPreferences("taobaoData", 0);
		editor = sharedata.edit();
		user_list = new UserListEntity();
		// The listener must be set before onResume issues the request, because the service reports
		// back through this entity's listener into onPostExecute.
		user_list.setListener(MyselfFragment.this);

		btn_land.setOnClickListener(this);
		rechger.setOnClickListener(this);
		recharge.setOnClickListener(this);
		rechage_list.setOnClickListener(this);
		won_list.setOnClickListener(this);
		qiangbao_list.setOnClickListener(this);
		my_show.setOnClickListener(this);
		add_my.setOnClickListener(this);
		message_my.setOnClickListener(this);
		myself_icon.setOnClickListener(this);
		setting_img.setOnClickListener(this);
		change_data_img.setOnClickListener(this);
		kefu_layout.setOnClickListener(this);

		return fragment_myself;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myself_icon:// 头像
			Intent intent9 = new Intent(getActivity(), MyselfDataActivity.class);
			startActivity(intent9);
			break;

		case R.id.rechger:// 注册/登录
			Intent intent1 = new Intent(getActivity(), MyselfRegisterActivity.class);
			startActivity(intent1);
			break;

		case R.id.won_list:// 中奖名单
			Intent intent4 = new Intent(getActivity(), MyselfWinListActivity.class);
			startActivity(intent4);
			break;

		case R.id.setting_img:// 设置
			Intent intent10 = new Intent(getActivity(), MyselfSettingActivity.class);
			startActivity(intent10);
			break;

		case R.id.change_data_img:// 编辑资料
			// Uses the same test onResume uses to decide whether to fetch the user, so editing
			// needs both Login 1 and a non-empty cookie.
			if (sharedata.getInt("Login", 0) == 1 && !sharedata.getString("cookie", "").equals("")) {
				Intent intent11 = new Intent(getActivity(), MyselfDataActivity.class);
				startActivity(intent11);
			} else {
				Toast.makeText(getActivity(), "获取用户信息失败。请登录！", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_land:// 注册/登录
			Intent intent = new Intent(getActivity(), MyselfLandActivity.class);
			startActivity(intent);
			break;

		case R.id.recharge:// 充值
			Intent intent2 = new Intent(getActivity(), MyselfRechargeActivity.class);
			intent2.putExtra("isOpenidLogin", isOpenidLogin);
			startActivity(intent2);
			break;

		case R.id.rechage_list:// 充值记录
			Intent intent3 = new Intent(getActivity(), MyselfRechargeListActivity.class);
			startActivity(intent3);
			break;

		case R.id.qiangbao_list:// 夺宝记录
			Intent intent5 = new Intent(getActivity(), MyselfShopRecordActivity.class);
			startActivity(intent5);
			break;

		case R.id.my_show:// 分享晒单
			Intent intent6 = new Intent(getActivity(), MyselfShowActivity.class);
			startActivity(intent6);
			break;

		case R.id.add_my:// 收货地址
			Intent intent7 = new Intent(getActivity(), MyselfAddressActivity.class);
			startActivity(intent7);
			break;

		case R.id.message_my:// 信息中心
			Intent intent8 = new Intent(getActivity(), MyselfNewsActivity.class);
			startActivity(intent8);
			break;

		case R.id.kefu_layout:// 联系客服
			Intent intent12 = new Intent(getActivity(), CustomActivity.class);
			startActivity(intent12);
			break;

		default:
			break;
		}
	}

	/**
	 * 每次回到页面时刷新登录状态和用户信息
	 */
	@Override
	public void onResume() {
		super.onResume();
		// A missing key reads as 0, so a first launch shows the logged-out layout.
		if (sharedata.getInt("Login", 0) == 0) {
			land_layout.setVisibility(View.GONE);
			unland_layout.setVisibility(View.VISIBLE);
		}

		// With Login 1 and a stored cookie, the user is refetched on every resume. The dialog
		// shown here is closed at the end of onPostExecute. A Login of 1 with an empty cookie
		// matches neither branch and leaves the layouts as they are.
		if (sharedata.getInt("Login", 0) == 1 && !sharedata.getString("cookie", "").equals("")) {
			user_list.setCookie(sharedata.getString("cookie", ""));
			UserAcynService userAcynService = new UserAcynService(user_list, 4);
			userAcynService.execute();
			progressDialog.show();
		}
	}

	/**
	 * 显示头像、余额和昵称
	 */
	public void initShow() {
		// FACE_IMG is a static shared across screens, so once it is set the avatar is not
		// downloaded again until the session ends and it is cleared.
		if (CommParam.FACE_IMG != null) {
			myself_icon.setImageBitmap(CommParam.FACE_IMG);
		} else {
			// CacheImage may only set a placeholder and finish loading later; FACE_IMG is set to
			// the picture itself once it is there.
			CacheImage(user_list.getUser().getFacepic(), myself_icon);
		}
		// Balance and nickname come from the user object filled by the mode-4 request. initShow is
		// called only after a "login" result, so that object has been populated.
		red_paper_text.setText(user_list.getUser().getBalance());
		myself_no.setText(user_list.getUser().getNickname());
	}

	@Override
	public void onPostExecute(Object obj) {
		// Only the exact string "login" counts as success. Any other result is treated as an
		// expired session.
		if (obj.toString().equals("login")) {
			// The returned cookie, uid and message count replace the stored ones, and Login is set
			// to 1 so that the next onResume fetches again.
			editor.putString("cookie", user_list.getCookie());
			editor.putString("uid", user_list.getUid());
			editor.putInt("msgno", user_list.getMsgNum());
			editor.putInt("Login", 1);
			editor.commit();

			unland_layout.setVisibility(View.GONE);
			land_layout.setVisibility(View.VISIBLE);
			initShow();

		} else {
			Toast.makeText(getActivity(), "获取用户信息失败。请重新登录！", Toast.LENGTH_SHORT).show();
			editor.putString("cookie", "");
			editor.putString("uid", "");
			editor.putInt("Login", 0);
			editor.commit();
			// Clearing the shared avatar makes the next successful initShow load the picture again
			// instead of showing the previous user's image.
			CommParam.FACE_IMG = null;
			land_layout.setVisibility(View.GONE);
			unland_layout.setVisibility(View.VISIBLE);
		}
		// Runs after both branches, so the dialog opened in onResume is closed whatever the
		// result.
		progressDialog.close();
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {

	}

	/**
	 * Shows the image from the loader's memory cache right away if present; otherwise shows the
	 * loadimg placeholder and replaces it when the download calls back. The picture shown is kept
	 * in FACE_IMG for the other screens.
	 */
	private void CacheImage(String url, final ImageView image) {
		// A new loader is built on every call. The memory lookup on it decides between showing the
		// picture at once and starting a download.
		AsyncImageLoader load = new AsyncImageLoader(getActivity());
		// Downloads are also written to files under CommParam.SDCARD_PATH.
		load.setCache2File(true);
		load.setCachedDir(CommParam.SDCARD_PATH);

		Bitmap cachedImage = load.getBitmapFromMemory(url);

		if (cachedImage != null) {
			image.setImageBitmap(cachedImage);
			CommParam.FACE_IMG = cachedImage;
		} else {
			image.setImageResource(R.drawable.loadimg);
			load.downloadImage(url, true, new AsyncImageLoader.ImageCallback() {
				@Override
				public void onImageLoaded(Bitmap bitmap, String imageUrl) {
					image.setImageBitmap(bitmap);
					CommParam.FACE_IMG = bitmap;
				}
			});
		}
	}
}
