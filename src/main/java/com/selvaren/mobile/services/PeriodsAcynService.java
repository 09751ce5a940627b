/*
 * Runs one request to the app's POST API on an AsyncTask background thread, chosen by the integer
 * nub, and writes the parsed JSON into the entity handed to the matching constructor. Each
 * constructor stores one entity, or two for one cart constructor, and takes the completion
 * listener from it. doInBackground builds the c/a parameter list, posts it with
 * RequestByPost.postDate, fills the entity's fields and lists, and returns a short string tag, or
 * for nub 17 the refreshed entity itself. onPostExecute hands a non-null result to the listener's
 * onPostExecute and null to onExecuteError, and the caller then reads the fetched data back from
 * its own entity. AsyncTask lets an instance execute only once, so each request needs a new
 * instance.
 */
package com.selvaren.mobile.services;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.RequestByPost;
import com.selvaren.mobile.countdown.CountDownTask;
import com.selvaren.mobile.entity.ChanYuEntity;
import com.selvaren.mobile.entity.ChanYuListEntity;
import com.selvaren.mobile.entity.NoticeEntity;
import com.selvaren.mobile.entity.NoticeListEntity;
import com.selvaren.mobile.entity.PeriodsEntity;
import com.selvaren.mobile.entity.PeriodsListEntity;
import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.RechargeEntity;
import com.selvaren.mobile.entity.RechargeListEntity;
import com.selvaren.mobile.entity.SeeNubmerEntity;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.entity.ShopCartListEntity;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.entity.TheNewestListEntity;
import com.selvaren.mobile.entity.UserAddrEntity;
import com.selvaren.mobile.entity.UserAddrListEntity;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.entity.UserWonEntity;
import com.selvaren.mobile.entity.UserWonListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 异步数据请求服务，按 nub 选择接口
 * 
 */
public class PeriodsAcynService extends AsyncTask<Object, Object, Object> {
	/**
	 * Raw body of the most recent postDate call; case 11 overwrites it four times in one run, and
	 * case 2 caches it as-is for the first page.
	 */
	private String data = "";
	/**
	 * Parsed form of data, rebuilt after each request; optInt("code") returns 0 when the key is
	 * absent, which every case handles as a non-success.
	 */
	private JSONObject jsonObject;
	/**
	 * Taken from the entity's getListener() in every constructor; onPostExecute and
	 * onProgressUpdate call it without a null check, so the entity must supply a listener.
	 */
	private OnAsyncCompletionListener listener;
	/**
	 * Set from CommParam.SHAREDATA at the start of doInBackground; only case 2 writes through
	 * editor, to cache the first page of results.
	 */
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	/**
	 * Selects the switch case in doInBackground; a value with no case at all makes the task return
	 * the empty string.
	 */
	private int nub;
	// 参与的人
	private ChanYuListEntity chanyu_list;
	// 消息中心
	private NoticeListEntity notice_list;
	// 计算详情
	private PeriodsListEntity periods_list;
	// 充值记录
	private RechargeListEntity recharge_list;
	//查看号码
	private SeeNubmerEntity myNumber;
	// 购物车
	private ShopCartEntity shop_cart;
	//购物车列表
	private ShopCartListEntity shopCart_list;
	//晒单详情
	private ShowListEntity show;
	//最新揭晓
	private TheNewestEntity mNewest;
	// 最新揭晓
	private TheNewestListEntity newest_list;
	// 用户地址
	private UserAddrEntity userAdd;
	/**
	 * Filled by case 4, which appends each returned address to getUser_addr().
	 */
	private UserAddrListEntity useradd_list;
	// 用户
	private UserListEntity user_list;
	// 用户奖品
	private UserWonEntity user_won;
	//中奖记录
	private UserWonListEntity user_won_list;

	
	// 参与的人
	public PeriodsAcynService(ChanYuListEntity chanyu_list, int nub) {
		// Calling getListener() here dereferences the argument at once, so a null entity throws
		// from the constructor rather than from the background thread; the other single-entity
		// constructors follow the same pattern.
		this.chanyu_list = chanyu_list;
		listener = this.chanyu_list.getListener();
		this.nub = nub;

	}
	//消息中心
	public PeriodsAcynService(NoticeListEntity notice_list, int nub) {
		this.notice_list = notice_list;
		listener = this.notice_list.getListener();
		this.nub = nub;
	}

	// 计算详情
	public PeriodsAcynService(PeriodsListEntity periods_list, int nub) {
		this.periods_list = periods_list;
		listener = this.periods_list.getListener();
		this.nub = nub;
	}
	// 充值记录
	public PeriodsAcynService(RechargeListEntity recharge_list, int nub) {
		this.recharge_list = recharge_list;
		listener = this.recharge_list.getListener();
		this.nub = nub;
	}
	//查看号码
	public PeriodsAcynService(SeeNubmerEntity myNumber, int nub) {
		this.myNumber = myNumber;
		this.listener = this.myNumber.getListener();
		this.nub = nub;
	}

	// 购物车
	public PeriodsAcynService(ShopCartEntity shop_cart, int nub) {
		this.shop_cart = shop_cart;
		listener = this.shop_cart.getListener();
		this.nub = nub;
	}

	// 购物车
	public PeriodsAcynService(ShopCartEntity shop_cart,ShopCartListEntity shopCart_list, int nub) {
		// The listener comes from shop_cart, not the list; case 6 reads the id and cookie from
		// shop_cart and writes the returned paging counters into shopCart_list, so both must be
		// non-null.
		this.shop_cart = shop_cart;
		this.shopCart_list = shopCart_list;
		listener = this.shop_cart.getListener();
		this.nub = nub;
	}
	// 购物车列表
	public PeriodsAcynService(ShopCartListEntity shopCart_list, int nub) {
		this.shopCart_list = shopCart_list;
		listener = this.shopCart_list.getListener();
		this.nub = nub;
	}
	//晒单详情
	public PeriodsAcynService(ShowListEntity show, int nub) {
		this.show = show;
		listener = this.show.getListener();
		this.nub = nub;
	}
	
	//最新揭晓
	public PeriodsAcynService(TheNewestEntity mNewest, int nub) {
		this.mNewest = mNewest;
		listener = this.mNewest.getListener();
		this.nub = nub;
	}
	
	// 最新揭晓
	public PeriodsAcynService(TheNewestListEntity newest_list, int nub) {
		this.newest_list = newest_list;
		listener = this.newest_list.getListener();
		this.nub = nub;
	}

	// 用户地址
	public PeriodsAcynService(UserAddrEntity userAdd, int nub) {
		this.userAdd = userAdd;
		listener = this.userAdd.getListener();
		this.nub = nub;
	}
	// 用户地址
	public PeriodsAcynService(UserAddrListEntity useradd_list, int nub) {
		this.useradd_list = useradd_list;
		listener = this.useradd_list.getListener();
		this.nub = nub;
	}

	// 用户
	public PeriodsAcynService(UserListEntity user_list, int nub) {
		this.user_list = user_list;
		listener = this.user_list.getListener();
		this.nub = nub;
	}
	// 用户
	public PeriodsAcynService(UserWonEntity user_won, int nub) {
		this.user_won = user_won;
		listener = this.user_won.getListener();
		this.nub = nub;
	}
	
	// 中奖记录
	public PeriodsAcynService(UserWonListEntity user_won_list, int nub) {
		this.user_won_list = user_won_list;
		listener = this.user_won_list.getListener();
		this.nub = nub;
	}

	/**
	 * Runs on the background thread with the values passed to execute, which only case 15 reads.
	 * The result is a tag string, the mNewest entity for a successful case 17, or null when
	 * anything thrown inside the try ends the run, such as a JSONException from an empty or
	 * malformed body or a NullPointerException when an expected array or object is missing.
	 */
	protected Object doInBackground(Object... params) {
		String back = "";
		// CommParam.SHAREDATA must already be set before the task runs; edit() is called for every
		// nub even though only case 2 commits anything.
		sharedata = CommParam.SHAREDATA;
		editor = sharedata.edit();

		try {

			// Each case reads only the entity passed to the constructor it expects. Cases 0, 1, 2,
			// 3, 4, 5, 7, 9, 10, 11, 12, 13, 14, 15 and 17 each need their own single-entity
			// constructor. Case 6 needs the ShopCartEntity plus ShopCartListEntity constructor,
			// and case 8 needs a ShopCartEntity constructor. A mismatched nub and constructor
			// throws inside the try, and the task yields null.
			switch (nub) {

			// 首页 计算详情
			case 0:
				// The temporary list is emptied before the request, so the listener only sees
				// items from this page, and it stays empty if the request fails.
				periods_list.getTemp_periods().clear();
				List<NameValuePair> params0 = new ArrayList<NameValuePair>();
				// what selects the request: 0 loads the first page with no page parameter, 1 asks
				// for the page after the stored one; any other value posts an empty parameter
				// list.
				if (periods_list.getWhat() == 0) {
					
					params0.add(new BasicNameValuePair("c", "Periods"));
					params0.add(new BasicNameValuePair("a", "index"));
					params0.add(new BasicNameValuePair("cookie", periods_list
							.getCookie()));
					params0.add(new BasicNameValuePair("id", periods_list
							.getId()));

				} else if (periods_list.getWhat() == 1) {// 下一页
					
					params0.add(new BasicNameValuePair("c", "Periods"));
					params0.add(new BasicNameValuePair("a", "index"));
					params0.add(new BasicNameValuePair("cookie", periods_list
							.getCookie()));
					params0.add(new BasicNameValuePair("id", periods_list
							.getId()));
					// Example: after the first load stored page 1, a what of 1 sends page=2; on
					// success the response's page value then replaces the stored page.
					params0.add(new BasicNameValuePair("page", (periods_list
							.getPage() + 1) + ""));
				}

				data = RequestByPost.postDate("https://lottery-api.example/api.php", params0);
				// No empty-body check comes before this parse, so an empty response throws
				// JSONException and the task yields null instead of "mainErr".
				jsonObject = new JSONObject(data);

				// Only code 1 counts as success; cookie and paging counters are updated only in
				// this branch, so a failed call keeps the previous page and pages.
				if (jsonObject.optInt("code") == 1) {

					// 基本信息
					periods_list.setCookie(jsonObject.optString("cookie"));
					periods_list.setCode(jsonObject.optString("code"));
					periods_list.setPage(jsonObject.optInt("page"));
					periods_list.setPages(jsonObject.optInt("pages"));
					periods_list.setCount(jsonObject.optString("count"));

					JSONArray jsonArray_periods = jsonObject
							.optJSONArray("periodsShow");
					for (int i = 0; i < jsonArray_periods.length(); i++) {
						// Each element is cast to JSONObject; a non-object element throws
						// ClassCastException, which the outer catch turns into a null result.
						JSONObject jsonObject2 = (JSONObject) jsonArray_periods
								.opt(i);
						PeriodsEntity mPeriods = new PeriodsEntity();
						mPeriods.setId(jsonObject2.optString("id"));
						mPeriods.setWinuserid(jsonObject2
								.optString("winuserid"));
						mPeriods.setGoodsid(jsonObject2.optString("goodsid"));
						mPeriods.setWinningcode(jsonObject2
								.optString("winningcode"));
						mPeriods.setDisclosedate(jsonObject2
								.optString("disclosedate"));
						mPeriods.setNums(jsonObject2.optString("nums"));
						mPeriods.setChanyu(jsonObject2.optString("chanyu"));
						mPeriods.setQishu(jsonObject2.optString("qishu"));
						mPeriods.setNickname(jsonObject2.optString("nickname"));
						mPeriods.setFacepic(CommParam.GetCommUrl(jsonObject2
								.optString("facepic")));
						// facepic is passed through CommParam.GetCommUrl before storage, while the
						// other fields keep the strings exactly as received.
						periods_list.getTemp_periods().add(mPeriods);
					}

					// The tag tells the listener which request finished; the success and error
					// tags here differ only by the Err suffix.
					back = "main";

				} else {

					back = "mainErr";

				}
				break;

			// 参与的人
			case 1:
				List<NameValuePair> params1 = new ArrayList<NameValuePair>();
				// 参与的人
				params1.add(new BasicNameValuePair("c", "Periods"));
				params1.add(new BasicNameValuePair("a", "chanyu"));
				// The qishu parameter is read from the entity's total field and the id parameter
				// from its count field, so the caller must put those values there before
				// executing.
				params1.add(new BasicNameValuePair("qishu", chanyu_list
						.getTotal()));
				params1.add(new BasicNameValuePair("cookie", chanyu_list
						.getCookie()));
				// Unlike cases 0 and 7, the stored page is sent unchanged, so the entity's page
				// field must already hold the page wanted.
				params1.add(new BasicNameValuePair("page", chanyu_list.getPage()
						+ ""));
				params1.add(new BasicNameValuePair("id", chanyu_list.getCount()));

				data = RequestByPost.postDate("https://lottery-api.example/api.php", params1);
				jsonObject = new JSONObject(data);

				if (jsonObject.optInt("code") == 1) {

					chanyu_list.setCode(jsonObject.optString("code"));
					chanyu_list.setPage(jsonObject.optInt("page"));
					chanyu_list.setPages(jsonObject.optInt("pages"));
					chanyu_list.setRow(jsonObject.optString("row"));
					chanyu_list.setUid(jsonObject.optString("uid"));
					chanyu_list.setCookie(jsonObject.optString("cookie"));

					JSONArray jsonArray_chanyu = jsonObject
							.optJSONArray("periodsShow");
					// The list is cleared only after a successful response, so on failure the
					// previous items remain in getTemplist().
					chanyu_list.getTemplist().clear();
					for (int i = 0; i < jsonArray_chanyu.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_chanyu
								.opt(i);
						ChanYuEntity mChanyu = new ChanYuEntity();
						
						mChanyu.setGoodsid(jsonObject2.optString("goodsid"));
						mChanyu.setUserid(jsonObject2.optString("user_id"));
						mChanyu.setCreatdate(jsonObject2.optString("creat_date"));
						mChanyu.setQishu(jsonObject2.optString("qishu"));
						mChanyu.setCount(jsonObject2.optString("nums"));
						mChanyu.setNickname(jsonObject2.optString("nickname"));
						mChanyu.setFacepic(CommParam.GetCommUrl(jsonObject2
								.optString("facepic")));
						mChanyu.setAddr(jsonObject2.optString("addr"));
						chanyu_list.getTemplist().add(mChanyu);
					}
					// This case reuses the "newest" and "newestErr" tags of case 2, so a listener
					// shared by both cannot tell them apart from the tag alone.
					back = "newest";
				} else {

					back = "newestErr";
				}
				break;

			// 最新揭晓
			case 2:
				newest_list.getTempList().clear();
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();

				// what 0 always restarts at page 1; what 1 requests the next page only while the
				// stored page is below pages.
				if (newest_list.getWhat() == 0) {
					int page = 1;
					params2.add(new BasicNameValuePair("c", "Periods"));
					params2.add(new BasicNameValuePair("a", "news"));
					params2.add(new BasicNameValuePair("page", page + ""));
					params2.add(new BasicNameValuePair("cookie", newest_list
							.getCookie()));

				} else if (newest_list.getWhat() == 1) {

					// Example: page 2 of 3 sends page=3; page 3 of 3 adds nothing, leaving params2
					// empty.
					if (newest_list.getPage() < newest_list.getPages()) {
						int page = newest_list.getPage() + 1;
						params2.add(new BasicNameValuePair("c", "Periods"));
						params2.add(new BasicNameValuePair("a", "news"));
						params2.add(new BasicNameValuePair("page", page + ""));
						params2.add(new BasicNameValuePair("cookie",
								newest_list.getCookie()));
					}
				}

				// When no page remains to load, nothing is requested. back stays "", which the
				// listener receives as a non-null result.
				if (!params2.isEmpty()) {

					data = RequestByPost.postDate("https://lottery-api.example/api.php", params2);
					
					// An empty body yields "newestErr" here before reaching the JSON parser; break
					// leaves the switch and still reaches return back.
					if(data.equals("")){
						back = "newestErr";
						break;
					}
					jsonObject = new JSONObject(data);

					if (jsonObject.optInt("code") == 1) {

						JSONArray jsonArray_newest = jsonObject
								.optJSONArray("periodsShow");

						newest_list.setCode(jsonObject.optString("code"));
						// page and pages are read as strings and parsed; a missing or non-numeric
						// value throws NumberFormatException, which ends the task with null.
						newest_list.setPage(Integer.parseInt(jsonObject
								.optString("page")));
						newest_list.setPages(Integer.parseInt(jsonObject
								.optString("pages")));
						newest_list.setCount(jsonObject.optString("count"));
						newest_list.setTotal(jsonObject.optString("total"));
						newest_list.setRow(jsonObject.optString("row"));
						newest_list.setUid(jsonObject.optString("uid"));
						newest_list.setCookie(jsonObject.optString("cookie"));

						// 缓存第一页数据
						if (newest_list.getPage() == 1) {

							// The raw first-page body and a timestamp from
							// CountDownTask.elapsedRealtime() are committed under fixed keys,
							// replacing any earlier cache; later pages are never cached.
							editor.putString("data_periods_news", data);
							editor.putLong("updatetime_periods_news",
									CountDownTask.elapsedRealtime());
							editor.commit();
						}

						for (int i = 0; i < jsonArray_newest.length(); i++) {

							JSONObject jsonObject2 = (JSONObject) jsonArray_newest
									.opt(i);
							TheNewestEntity mNewEntity = new TheNewestEntity();
							
							mNewEntity.setId(jsonObject2.optString("id"));
							mNewEntity.setTitle(jsonObject2.optString("title"));
							mNewEntity.setGoodsid(jsonObject2
									.optString("goodsid"));
							mNewEntity.setQishu(jsonObject2.optString("qishu"));
							mNewEntity.setTotal(jsonObject2.optString("total"));
							mNewEntity.setWinningcode(jsonObject2
									.optString("winningcode"));
							mNewEntity.setWinuserid(jsonObject2
									.optString("winuserid"));
							mNewEntity.setStatus(jsonObject2.optInt("status"));
							mNewEntity.setPrice(jsonObject2.optString("price"));
							
							// The countdown arrives in seconds: it is scaled to milliseconds and
							// added to the current CountDownTask.elapsedRealtime() reading, so 90
							// becomes that reading plus 90000. getLong throws if the key is
							// missing or not numeric, which aborts the whole task with null.
							mNewEntity.setCountdown(CountDownTask.elapsedRealtime() + (jsonObject2.getLong("countdown")*1000));
							
							mNewEntity
									.setImage(CommParam.GetCommUrl(jsonObject2
											.optString("image")));
							mNewEntity.setNickname(jsonObject2
									.optString("nickname"));
							mNewEntity.setDisclosedate(jsonObject2
									.optString("disclosedate"));
							mNewEntity.setNums(jsonObject2.optInt("nums"));
							mNewEntity.setFacepic(jsonObject2
									.optString("facepic"));
							newest_list.getTempList().add(mNewEntity);

						}
						back = "newest";

					} else {

						back = "newestErr";
					}
				}

				break;

			// ----------------------------购物车模块----------------------------
			// 购物车列表
			case 3:
				List<NameValuePair> params3 = new ArrayList<NameValuePair>();
				params3.add(new BasicNameValuePair("c", "ShopCart"));
				params3.add(new BasicNameValuePair("a", "index"));
				params3.add(new BasicNameValuePair("cookie", shopCart_list
						.getCookie()));

				data = RequestByPost.postDate("https://lottery-api.example/api.php", params3);

				// The empty-body check comes before parsing here, so an empty response gives
				// "cartErr" rather than null.
				if (data.equals("")) {
					back = "cartErr";
					break;
				}

				jsonObject = new JSONObject(data);

				if (jsonObject.optInt("code") == 1) {

					shopCart_list.setCode(jsonObject.optString("code"));
					shopCart_list.setPage(jsonObject.optInt("page"));
					shopCart_list.setPages(jsonObject.optInt("pages"));
					shopCart_list.setCount(jsonObject.optInt("count"));
					shopCart_list.setTotal(jsonObject.optInt("total"));
					shopCart_list.setRow(jsonObject.optInt("row"));
					shopCart_list.setUid(jsonObject.optString("uid"));
					shopCart_list.setCookie(jsonObject.optString("cookie"));

					JSONArray jsonArray_cart = jsonObject
							.optJSONArray("shopCart");
					// Items are appended to getShopCart() without clearing it first, so running
					// this case again on the same entity adds to the items already there.
					for (int i = 0; i < jsonArray_cart.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_cart
								.opt(i);
						ShopCartEntity mShopCart = new ShopCartEntity();
						mShopCart.setId(jsonObject2.optString("id"));
						mShopCart.setNums(jsonObject2.optInt("nums"));
						mShopCart.setGoodsid(jsonObject2.optString("goodsId"));
						mShopCart.setUpddatedate(jsonObject2
								.optString("updatedate"));
						mShopCart.setTitle(jsonObject2.optString("title"));
						mShopCart.setQishu(jsonObject2.optInt("qishu"));
						mShopCart.setImage(CommParam.GetCommUrl(jsonObject2
								.optString("image")));
						mShopCart.setPrice(jsonObject2.optDouble("price"));
						mShopCart.setFenshu(jsonObject2.optInt("fenshu"));
						mShopCart.setCanyushu(jsonObject2.optInt("canyushu"));
						mShopCart.setOriginprice(jsonObject2.optString("originprice"));
						shopCart_list.getShopCart().add(mShopCart);
					}

					back = "cart";
				} else {
					back = "cartErr";
				}
				break;

			// 用户地址
			case 4:

				List<NameValuePair> param4 = new ArrayList<NameValuePair>();

				param4.add(new BasicNameValuePair("c", "UserAddr"));
				param4.add(new BasicNameValuePair("a", "index"));
				param4.add(new BasicNameValuePair("cookie", useradd_list
						.getCookie()));

				data = RequestByPost.postDate("https://lottery-api.example/api.php", param4);
				jsonObject = new JSONObject(data);

				// No empty check precedes the parse above, so an empty body throws and yields null
				// rather than one of the three address tags.
				if (jsonObject.optInt("code") == 1) {

					useradd_list.setCode(jsonObject.optString("code"));
					useradd_list.setCookie(jsonObject.optString("cookie"));

					JSONArray jsonArray_addr = jsonObject
							.optJSONArray("userAddr");

					for (int i = 0; i < jsonArray_addr.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_addr
								.opt(i);
						UserAddrEntity mAddrEntity = new UserAddrEntity();
						mAddrEntity.setAddr(jsonObject2.optString("addr"));
						mAddrEntity
								.setAddr_id(jsonObject2.optString("addr_id"));
						mAddrEntity.setUserid(jsonObject2.optString("userid"));
						mAddrEntity.setPhone(jsonObject2.optString("phone"));
						mAddrEntity.setName(jsonObject2.optString("name"));
						mAddrEntity.setMore(jsonObject2.optString("more"));
						mAddrEntity.setStatus(jsonObject2.optString("status"));
						// Addresses are appended without clearing getUser_addr(), so the caller
						// must start from an empty list to avoid duplicates across runs.
						useradd_list.getUser_addr().add(mAddrEntity);
					}

					back = "addr";

				} else if (jsonObject.optInt("code") == 500) {

					// Code 500 gets its own "addrEmp" tag; every other code except 1 gives
					// "addrErr".
					back = "addrEmp";

				} else {

					back = "addrErr";
				}
				break;

			// 充值记录
			case 5:

				List<NameValuePair> params5 = new ArrayList<NameValuePair>();
				params5.add(new BasicNameValuePair("c", "User"));
				params5.add(new BasicNameValuePair("a", "recharge"));
				params5.add(new BasicNameValuePair("cookie", recharge_list
						.getCookie()));

				data = RequestByPost.postDate("https://lottery-api.example/api.php", params5);
				jsonObject = new JSONObject(data);

				if (jsonObject.optInt("code") == 1) {

					recharge_list.setCode(jsonObject.optString("code"));
					recharge_list.setCookie(jsonObject.optString("cookie"));
					recharge_list.setRechargecount(jsonObject
							.optString("rechargecount"));

					// The records come under the key list and, as in the address case, are
					// appended to getRecharge() without clearing.
					JSONArray jsonArray_recharge = jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonArray_recharge.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_recharge
								.opt(i);
						RechargeEntity mRecharge = new RechargeEntity();
						mRecharge.setId(jsonObject2.optString("id"));
						mRecharge.setOrder_code(jsonObject2
								.optString("order_code"));
						mRecharge.setOrder_status(jsonObject2
								.optString("order_status"));
						mRecharge.setCost(jsonObject2.optString("cost"));
						// cost is stored twice, as the original string and as a double; optDouble
						// gives NaN when the value is missing or not numeric.
						mRecharge.setCostNo(jsonObject2.optDouble("cost"));
						mRecharge.setCreat_date(jsonObject2
								.optString("creat_date"));
						recharge_list.getRecharge().add(mRecharge);
					}
					back = "cz";
				} else {
					back = "czErr";
				}
				break;

			// 删除购物车
			case 6:
				List<NameValuePair> params6 = new ArrayList<NameValuePair>();
				params6.add(new BasicNameValuePair("c", "ShopCart"));
				params6.add(new BasicNameValuePair("a", "del"));
				// Deletion needs the two-entity constructor: the id and cookie come from
				// shop_cart, and the response's counters go into shopCart_list below.
				params6.add(new BasicNameValuePair("id", shop_cart.getId()));
				params6.add(new BasicNameValuePair("cookie", shop_cart.getCookie()));

				data = RequestByPost.postDate("https://lottery-api.example/api.php", params6);
				jsonObject = new JSONObject(data);

				if (jsonObject.optInt("code") == 1) {

					shop_cart.setCode(jsonObject.optString("code"));
					// Only the list's summary fields are refreshed; getShopCart() is left
					// unchanged, so the deleted item stays there until removed elsewhere or
					// reloaded with case 3.
					shopCart_list.setCode(jsonObject.optString("code"));
					shopCart_list.setPage(jsonObject.optInt("page"));
					shopCart_list.setPages(jsonObject.optInt("pages"));
					shopCart_list.setCount(jsonObject.optInt("count"));
					shopCart_list.setTotal(jsonObject.optInt("total"));
					shopCart_list.setRow(jsonObject.optInt("row"));
					shopCart_list.setUid(jsonObject.optString("uid"));
					shopCart_list.setCookie(jsonObject.optString("cookie"));

					back = "del";

				} else {

					back = "delErr";
				}
				break;

			// ----------------------------用户中心模块----------------------------
			// 中奖记录
			case 7:
				// Same paging scheme as case 0: what 0 omits the page, what 1 sends the stored
				// page plus one, and the temporary list is cleared first.
				user_won_list.getTemplist().clear();
				List<NameValuePair> params7 = new ArrayList<NameValuePair>();
				if (user_won_list.getWhat() == 0) {
					params7.add(new BasicNameValuePair("c", "User"));
					params7.add(new BasicNameValuePair("a", "periods"));
					params7.add(new BasicNameValuePair("cookie", user_won_list.getCookie()));

				} else if (user_won_list.getWhat() == 1) {
					params7.add(new BasicNameValuePair("c", "User"));
					params7.add(new BasicNameValuePair("a", "periods"));
					params7.add(new BasicNameValuePair("cookie", user_won_list.getCookie()));
					params7.add(new BasicNameValuePair("page", (user_won_list.getPage() + 1) + ""));
				}

				data = RequestByPost.postDate("https://lottery-api.example/api.php", params7);
				
				// An empty body gives "netErr", separate from "zjjlErr" for a non-1 code, so the
				// caller can tell an empty reply from a refused request.
				if(data.equals("")){
					back = "netErr";
					break;
				}
				
				jsonObject = new JSONObject(data);
				if(jsonObject.optInt("code") == 1){
					
					user_won_list.setCode(jsonObject.optString("code"));
					user_won_list.setPage(jsonObject.optInt("page"));
					user_won_list.setPages(jsonObject.optInt("pages"));
					user_won_list.setCount(jsonObject.optString("count"));
					user_won_list.setTotal(jsonObject.optString("total"));
					user_won_list.setRow(jsonObject.optString("row"));
					user_won_list.setUid(jsonObject.optString("uid"));
					user_won_list.setCookie(jsonObject.optString("cookie"));
					// The won records come under the key periods; image goes through GetCommUrl
					// while the other fields are stored as received.
					JSONArray jsonArray_won = jsonObject.optJSONArray("periods");
					for (int k = 0; k < jsonArray_won.length(); k++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_won
								.opt(k);
						UserWonEntity mUserWonEntity = new UserWonEntity();
						mUserWonEntity.setId(jsonObject2.optString("id"));
						mUserWonEntity.setGoodsid(jsonObject2
								.optString("goodsid"));
						mUserWonEntity.setImage(CommParam.GetCommUrl(jsonObject2
								.optString("image")));
						mUserWonEntity.setQishu(jsonObject2.optString("qishu"));
						mUserWonEntity.setDisclosedate(jsonObject2
								.optString("disclosedate"));
						mUserWonEntity.setFlag(jsonObject2.optInt("flag"));
						mUserWonEntity.setWinningcode(jsonObject2
								.optString("winningcode"));
						mUserWonEntity.setWinuserid(jsonObject2
								.optString("winuserid"));
						mUserWonEntity.setTitle(jsonObject2.optString("title"));
						mUserWonEntity.setExpno(jsonObject2.optString("expno"));
						mUserWonEntity.setExpcom(jsonObject2.optString("expcom"));
						mUserWonEntity.setExpcode(jsonObject2.optString("expcode"));						
						mUserWonEntity.setChanyu(jsonObject2.optString("chanyu"));
						mUserWonEntity.setPeriods_show_id(jsonObject2
								.optString("periods_show_id"));
						user_won_list.getTemplist().add(mUserWonEntity);
					}
					back = "zjjl";
				}else{
					back = "zjjlErr";
				}
				break;

			// 立即购买
			case 8:
				// Buying sends the shop_cart id under the key data rather than id, with the same
				// cookie the other cart requests use.
				List<NameValuePair> param8 = new ArrayList<NameValuePair>();
				param8.add(new BasicNameValuePair("c", "ShopBuy"));
				param8.add(new BasicNameValuePair("a", "buy"));
				param8.add(new BasicNameValuePair("data", shop_cart.getId()));
				param8.add(new BasicNameValuePair("cookie",shop_cart.getCookie()));
				data = RequestByPost.postDate("https://lottery-api.example/api.php", param8);
				
				// On an empty body the entity gets code "-1" and a fixed message, so a listener
				// reading getCode() and getMsg() sees a failure even without a server reply.
				if(data.equals("")){
					back = "buyErr";
					shop_cart.setCode("-1");
					shop_cart.setMsg("服务器错误。");
				}else{
					jsonObject = new JSONObject(data);
					// Code and cookie are written before the success test, so the entity's cookie
					// is replaced by the response's value, or by the empty string when the key is
					// absent, on success and failure alike.
					shop_cart.setCode(jsonObject.optString("code"));
					shop_cart.setCookie(jsonObject.optString("cookie"));
					// Both branches store code and msg and differ only in the tag, so the caller
					// can show the server's msg for either outcome.
					if (jsonObject.optInt("code") == 1) {   //立即购买
						back = "buy";
						shop_cart.setCode(jsonObject.optString("code"));
						shop_cart.setMsg(jsonObject.optString("msg"));
						
					}else{
						shop_cart.setCode(jsonObject.optString("code"));
						shop_cart.setMsg(jsonObject.optString("msg"));
						back = "buyErr";

					}
				}
				
				break;

			// 领取奖品
			case 9:
				List<NameValuePair> params9 = new ArrayList<NameValuePair>();
				params9.add(new BasicNameValuePair("c", "User"));
				params9.add(new BasicNameValuePair("a", "getaward"));
				// The request values are packed into a UserAddrEntity: name carries goodsid, phone
				// carries qishu, addr_id is sent as is, and more carries the cookie.
				params9.add(new BasicNameValuePair("goodsid", userAdd.getName()));
				params9.add(new BasicNameValuePair("qishu", userAdd.getPhone()));
				params9.add(new BasicNameValuePair("addr_id", userAdd.getAddr_id()));
				params9.add(new BasicNameValuePair("cookie", userAdd.getMore()));
				
				data = RequestByPost.postDate("https://lottery-api.example/api.php", params9);
				if(!data.equals("")){
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						// Only the tag reports the outcome; no response fields are copied back
						// into userAdd.
						back = "getaward";
					}else{
						back = "getawardErr";
					}
				}else{
					back = "getawardErr";
				}
				
				break;
			// 明细code
			case 10:
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("c", "Goods"));
				list.add(new BasicNameValuePair("a", "getCode"));
				// Takes id, qishu, page and uid from the SeeNubmerEntity; no cookie is sent for
				// this request.
				list.add(new BasicNameValuePair("id", myNumber.getId()));
				list.add(new BasicNameValuePair("qishu", myNumber.getQishu()));
				list.add(new BasicNameValuePair("page", myNumber.getPage() + ""));
				list.add(new BasicNameValuePair("uid", myNumber.getUid()));
				
				data = RequestByPost.postDate("https://lottery-api.example/api.php", list);
				
				if(!data.equals("")){
					jsonObject = new JSONObject(data);
					if(jsonObject.optInt("code") == 1){
						 JSONArray jsonArray_number = jsonObject.optJSONArray("list");
						 // The array's JSON text has its outer brackets cut off and every double
						 // quote removed, leaving a comma-separated string: ["101","102"] becomes
						 // 101,102, and an empty array gives the empty string.
						 String numbers = jsonArray_number.toString().substring(1,jsonArray_number.toString().length()-1).replace("\"","");
						 myNumber.setList(numbers);
						 myNumber.setCode(jsonObject.optString("code"));
						 myNumber.setPage(jsonObject.optInt("page"));
						 myNumber.setPages(jsonObject.optInt("pages"));
						 back = "code";
					}else{
						back = "codeErr";
					}
				}else{ 
					back = "codeErr";
				}
				break;
				
				//用户中心
			case 11:
				// 获取用户信息
				List<NameValuePair> info = new ArrayList<NameValuePair>();
				// Case 11 runs four requests in turn, all keyed by user_list.getUser_id(): info,
				// shown posts, won items and participation. Success never sets a tag, so full
				// success returns the empty string; a failed step sets "codeErr" and the later
				// steps still run, so "codeErr" stays even if they succeed.
				info.add(new BasicNameValuePair("c", "UserCenter"));
				info.add(new BasicNameValuePair("a", "index"));
				info.add(new BasicNameValuePair("uid", user_list.getUser_id()));

				data = RequestByPost.postDate("https://lottery-api.example/api.php", info);
				if (!data.equals("")) {
					jsonObject = new JSONObject(data);

					if (jsonObject.optInt("code") == 1) {

						JSONObject jsonObject_info = jsonObject
								.optJSONObject("info");

						UserEntity mUserEntity = new UserEntity();
						mUserEntity.setNickname(jsonObject_info
								.optString("nickname"));
						mUserEntity
								.setFacepic(CommParam.GetCommUrl(jsonObject_info
										.optString("facepic")));
						mUserEntity.setPhone(jsonObject_info
								.optString("phone"));
						// A fresh UserEntity replaces the stored user each run, unlike the three
						// lists filled below, which are appended to.
						user_list.setUser(mUserEntity);

					} else {

						back = "codeErr";
					}
				} else {
					back = "codeErr";
				}
				
				
				// 用户晒单
				List<NameValuePair> show = new ArrayList<NameValuePair>();
				// Each step reuses data and jsonObject, so after the switch they hold only the
				// last request's response.
				show.add(new BasicNameValuePair("c", "UserCenter"));
				show.add(new BasicNameValuePair("a", "periodsShow"));
				show.add(new BasicNameValuePair("uid", user_list.getUser_id()));

				data = RequestByPost.postDate("https://lottery-api.example/api.php", show);

				if (!data.equals("")) {
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						JSONArray jsonArray_show = jsonObject
								.optJSONArray("periodsShow");

						for (int k = 0; k < jsonArray_show.length(); k++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray_show.opt(k);

							PeriodsShowEntity mPeriodsShowEntity = new PeriodsShowEntity();
							mPeriodsShowEntity.setId(jsonObject2.optString("id"));
							mPeriodsShowEntity.setGoodsid(jsonObject2
									.optString("goodsid"));
							mPeriodsShowEntity.setUserid(jsonObject2
									.optString("userid"));
							mPeriodsShowEntity.setContent(jsonObject2
									.optString("content"));
							mPeriodsShowEntity.setPic1(CommParam
									.GetCommUrl(jsonObject2.optString("pic1")));
							mPeriodsShowEntity.setPic2(CommParam
									.GetCommUrl(jsonObject2.optString("pic2")));
							mPeriodsShowEntity.setPic3(CommParam
									.GetCommUrl(jsonObject2.optString("pic3")));
							mPeriodsShowEntity.setCreatdate(jsonObject2
									.optString("creatdate"));
							mPeriodsShowEntity.setQishu(jsonObject2
									.optString("qishu"));
							mPeriodsShowEntity.setTitle(jsonObject2
									.optString("title"));

							mPeriodsShowEntity.setGoods_title(jsonObject2
									.optString("goods_title"));
							mPeriodsShowEntity.setNickname(jsonObject2
									.optString("nickname"));
							mPeriodsShowEntity.setFacepic(CommParam
									.GetCommUrl(jsonObject2.optString("facepic")));

							// Appends to the list nested in user_list's show container; that
							// container must already exist, or the NullPointerException ends the
							// task with null.
							user_list.getShow_list().getShow_list()
									.add(mPeriodsShowEntity);
						}
					} else {

						back = "codeErr";
					}
				} else {
					back = "codeErr";
				}

				// 用户中奖
				List<NameValuePair> won = new ArrayList<NameValuePair>();
				won.add(new BasicNameValuePair("c", "UserCenter"));
				won.add(new BasicNameValuePair("a", "periods"));
				won.add(new BasicNameValuePair("uid", user_list.getUser_id()));

				data = RequestByPost.postDate("https://lottery-api.example/api.php", won);
				if (!data.equals("")) {
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						JSONArray jsonArray_periods = jsonObject
								.optJSONArray("list");
						for (int h = 0; h < jsonArray_periods.length(); h++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray_periods
									.opt(h);

							PeriodsEntity mPeriodsEntity = new PeriodsEntity();
							mPeriodsEntity.setId(jsonObject2.optString("id"));
							mPeriodsEntity
									.setGoodsid(jsonObject2.optString("goodsid"));
							// The won item's image is stored in PeriodsEntity's facepic field
							// after conversion by GetCommUrl.
							mPeriodsEntity.setFacepic(CommParam
									.GetCommUrl(jsonObject2.optString("image")));
							mPeriodsEntity
									.setQishu(jsonObject2.optString("qishu"));
							mPeriodsEntity.setDisclosedate(jsonObject2
									.optString("disclosedate"));
							mPeriodsEntity.setChanyu(jsonObject2
									.optString("chanyu"));
							mPeriodsEntity.setWinningcode(jsonObject2
									.optString("winningcode"));
							mPeriodsEntity.setWinuserid(jsonObject2
									.optString("winuserid"));
							mPeriodsEntity.setNickname(jsonObject2.optString("nickname"));

							user_list.getWon_list().getPeriods()
									.add(mPeriodsEntity);
						}
					} else {

						back = "codeErr";
					}
				} else {
					back = "codeErr";
				}

				// 用户参与
				List<NameValuePair> canyu = new ArrayList<NameValuePair>();
				canyu.add(new BasicNameValuePair("c", "UserCenter"));
				canyu.add(new BasicNameValuePair("a", "chanyu"));
				canyu.add(new BasicNameValuePair("uid", user_list.getUser_id()));
				data = RequestByPost.postDate("https://lottery-api.example/api.php", canyu);
				if (!data.equals("")) {
					jsonObject = new JSONObject(data);

					if (jsonObject.optInt("code") == 1) {

						JSONArray jsonArray_canyu = jsonObject
								.optJSONArray("list");
						for (int l = 0; l < jsonArray_canyu.length(); l++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray_canyu
									.opt(l);

							ChanYuEntity mChanyuEntity = new ChanYuEntity();
							
							
							mChanyuEntity
									.setGoodsid(jsonObject2.optString("goods_id"));
							mChanyuEntity
									.setUserid(jsonObject2.optString("user_id"));
							mChanyuEntity.setCreatdate(jsonObject2
									.optString("creat_date"));
							mChanyuEntity.setQishu(jsonObject2
									.optString("qishu"));
							mChanyuEntity
									.setCount(jsonObject2.optString("num"));
							// The goods title is stored in nickname and the image in facepic, and
							// the count comes from num, not nums as in case 1.
							mChanyuEntity.setNickname(jsonObject2
									.optString("title"));
							mChanyuEntity
									.setStatus(jsonObject2.optString("status"));
							
							mChanyuEntity.setFacepic(CommParam
									.GetCommUrl(jsonObject2.optString("image")));

							user_list.getChanyu().getChanyu()
									.add(mChanyuEntity);
						}

					} else {

						back = "codeErr";
					}
				} else {
					back = "codeErr";
				}

				break;

			// 查看我的晒单详情
			case 12:
				List<NameValuePair> seeshow = new ArrayList<NameValuePair>();
				seeshow.add(new BasicNameValuePair("c", "PeriodsShow"));
				seeshow.add(new BasicNameValuePair("a", "info"));
				// this.show is required: the List named show declared in case 11 stays in scope
				// for the rest of the switch block, so a bare show here would name that list, not
				// the field.
				seeshow.add(new BasicNameValuePair("pid", this.show.getGoodsid()));

				data = RequestByPost.postDate("https://lottery-api.example/api.php", seeshow);
				if (!data.equals("")) {
					jsonObject = new JSONObject(data);

					if (jsonObject.optInt("code") == 1) {

						JSONArray jsonArray_show = jsonObject
								.optJSONArray("periodsShow");
						for (int k = 0; k < jsonArray_show.length(); k++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray_show
									.opt(k);

							PeriodsShowEntity mShowEntity = new PeriodsShowEntity();
							mShowEntity.setContent(jsonObject2
									.optString("content"));
							mShowEntity
									.setTitle(jsonObject2.optString("title"));
							mShowEntity.setPic1(CommParam
									.GetCommUrl(jsonObject2.optString("pic1")));
							mShowEntity.setPic2(CommParam
									.GetCommUrl(jsonObject2.optString("pic2")));
							mShowEntity.setPic3(CommParam
									.GetCommUrl(jsonObject2.optString("pic3")));
							mShowEntity.setNickname(jsonObject2
									.optString("nickname"));
							mShowEntity.setCreatdate(jsonObject2
									.optString("creatdate"));
							mShowEntity
									.setUserid(jsonObject2.optString("userid"));
							mShowEntity.setFacepic(CommParam
									.GetCommUrl(jsonObject2.optString("facepic")));
							mShowEntity.setGoodsid(jsonObject2
									.optString("goodsid"));
							// Entries are appended to the field's show list; no tag is set on
							// success, so a successful run returns the empty string.
							this.show.getShow_list().add(mShowEntity);
						}

					} else {
						back = "codeErr";
					}
				} else {
					back = "codeErr";
				}
				break;
				
		//确认收货
			case 13:
				List<NameValuePair> receipt = new ArrayList<NameValuePair>();
				receipt.add(new BasicNameValuePair("c", "User"));
				receipt.add(new BasicNameValuePair("a", "checkReceipt"));
				// Reads goodsid, qishu and cookie from the UserWonEntity, the same three values
				// case 15 sends.
				receipt.add(new BasicNameValuePair("goodsid", user_won.getGoodsid()));
				receipt.add(new BasicNameValuePair("qishu", user_won.getQishu()));
				receipt.add(new BasicNameValuePair("cookie", user_won.getCookie()));
				
				data = RequestByPost.postDate("https://lottery-api.example/api.php", receipt);
				if(!data.equals("")){
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						// Shares the "getaward" and "getawardErr" tags with case 9, so the tag
						// alone does not say which request finished.
						back = "getaward";
					}else{
						back = "getawardErr";
					}
				}else{
					back = "getawardErr";
				}
				
				break;
				
		//获取资讯
			case 14:
				// Only c and a are sent; no cookie, page or id accompanies this request.
				List<NameValuePair> noticeList = new ArrayList<NameValuePair>();
				noticeList.add(new BasicNameValuePair("c", "Article"));
				noticeList.add(new BasicNameValuePair("a", "lists"));
				
				data = RequestByPost.postDate("https://lottery-api.example/api.php", noticeList);

				if (!data.equals("")) {
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						JSONArray jsonArray_show = jsonObject
								.optJSONArray("list");
						for (int k = 0; k < jsonArray_show.length(); k++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray_show.opt(k);
							NoticeEntity mNoticeEntity = new NoticeEntity();
							mNoticeEntity.setId(jsonObject2.optString("id"));
							mNoticeEntity.setTitle(jsonObject2
									.optString("title"));
							mNoticeEntity.setDescription(jsonObject2
									.optString("description"));
							mNoticeEntity.setTypeid(jsonObject2.optString("typeid"));
							
							// Notices are appended to getNotice() without clearing; as in cases 11
							// and 12, success leaves back empty.
							notice_list.getNotice().add(mNoticeEntity);
						}
					} else {

						back = "codeErr";
					}
				} else {
					back = "codeErr";
				}
				
				break;
				
		//晒单
			case 15:
				List<NameValuePair> addShow = new ArrayList<NameValuePair>();
				addShow.add(new BasicNameValuePair("c", "PeriodsShow"));
				addShow.add(new BasicNameValuePair("a", "add"));
				addShow.add(new BasicNameValuePair("cookie", user_won.getCookie()));
				addShow.add(new BasicNameValuePair("goodsid", user_won.getGoodsid()));
				addShow.add(new BasicNameValuePair("qishu", user_won.getQishu()));
				// 标题和内容由execute的参数传入
				addShow.add(new BasicNameValuePair("title", params[0].toString()));
				// Both values go through toString(), so execute must be given at least two
				// non-null arguments; fewer throws ArrayIndexOutOfBoundsException and a null
				// throws NullPointerException, both ending the task with null.
				addShow.add(new BasicNameValuePair("content", params[1].toString()));

				data = RequestByPost.postDate("https://lottery-api.example/api.php", addShow);
				if(!data.equals("")){
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						back = "addshow";
					}else{
						back = "addshowErr";
					}
				}else{
					back = "addshowErr";
				}

				break;

		//最新揭晓详情
			case 17:
				// Fetches the detail of one item by mNewest's id and cookie and writes every field
				// back into that same entity.
				List<NameValuePair> curList = new ArrayList<NameValuePair>();
				curList.add(new BasicNameValuePair("c", "Periods"));
				curList.add(new BasicNameValuePair("a", "getCode"));
				curList.add(new BasicNameValuePair("id", mNewest.getId()));
				curList.add(new BasicNameValuePair("cookie", mNewest.getCookie()));
				
				data = RequestByPost.postDate("https://lottery-api.example/api.php", curList);
				

				if(data.equals("")){
					back = "newErr";
					break;
				}
				
				jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1) {
					JSONObject jsonObject2 = jsonObject.optJSONObject("info");
					mNewest.setId(jsonObject2.optString("id"));
					mNewest.setTitle(jsonObject2.optString("title"));
					mNewest.setGoodsid(jsonObject2.optString("goodsid"));
					mNewest.setQishu(jsonObject2.optString("qishu"));
					mNewest.setTotal(jsonObject2.optString("total"));
					mNewest.setWinningcode(jsonObject2.optString("winningcode"));
					mNewest.setWinuserid(jsonObject2.optString("winuserid"));
					mNewest.setStatus(jsonObject2.optInt("status"));
					// Same conversion as case 2: the countdown in seconds becomes a deadline on
					// the CountDownTask.elapsedRealtime() clock, and a missing key aborts the task
					// with null.
					mNewest.setCountdown(CountDownTask.elapsedRealtime() + (jsonObject2.getLong("countdown")*1000));
					mNewest.setImage(CommParam.GetCommUrl(jsonObject2.optString("image")));
					mNewest.setDisclosedate(jsonObject2.optString("disclosedate"));
					mNewest.setNickname(jsonObject2.optString("nickname"));
					mNewest.setFacepic(CommParam.GetCommUrl(jsonObject2.optString("facepic")));
					mNewest.setNums(jsonObject2.optInt("nums"));
					// The cookie is read from the info object here, not from the top level of the
					// response as in the other cases.
					mNewest.setCookie(jsonObject2.optString("cookie"));
					
					// Returning the entity instead of a tag means the listener receives a
					// TheNewestEntity on success and the String "newErr" on failure, so it has to
					// check the result's type.
					return mNewest;
				}else{
					back = "newErr";
				}
	
				break;
				
			}

			// Unless something was thrown, every case except a successful 17 ends here; a nub with
			// no case, or a case that sets no tag, returns the empty string, which onPostExecute
			// still routes to the success callback.
			return back;

		} catch (Throwable e1) {
			// Throwable is caught so any failure in networking or parsing reaches the listener
			// through onExecuteError rather than escaping the background thread.
			e1.printStackTrace();
			return null;
		}

	}

	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground; the only split is null against non-null, so
		// failure tags such as "cartErr" also go to onPostExecute and the listener must inspect
		// them.
		if (result != null) {
			listener.onPostExecute(result);
		} else {
			// result is always null here, so the listener gets no detail about the cause; only the
			// printed stack trace from doInBackground records it.
			listener.onExecuteError(result);
		}
	}

	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// The values given to publishProgress are not passed on; the listener always receives
		// null.
		listener.onProgressUpdate(null);
	}
}
