/*
 * Reads a cached server JSON response from CommParam.SHAREDATA off the UI thread, fills the list
 * entity chosen by mode, and reports a result tag through that entity's listener. Mode 0 refills
 * the home-page lists of a GoodsListEntity, mode 1 appends show records to a ShowListEntity, and
 * mode 2 rebuilds the newest-list of a TheNewestListEntity. The constructor used must match mode,
 * because only that entity field is set. Any exception makes doInBackground return null, which
 * onPostExecute routes to onExecuteError; any returned string, including the error tags, goes to
 * onPostExecute.
 */
package com.selvaren.mobile.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.entity.BannerEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.GoodsListEntity;
import com.selvaren.mobile.entity.GoodsTypeEntity;
import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.entity.TheNewestListEntity;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载商品信息
 */
public class GoodsLoading extends AsyncTask<Object, Object, Object> {

	/**
	 * Taken from the entity passed to each constructor; its callbacks run on the UI thread from
	 * onPostExecute and onProgressUpdate.
	 */
	private OnAsyncCompletionListener listener;
	/**
	 * Only the entity given to the constructor is set and the rest stay null, so mode 0 needs
	 * goodsList, mode 1 list_show and mode 2 newest_list; no mode reads all_goods or user_list.
	 */
	private AllGoodsListEntity all_goods;
	private GoodsListEntity goodsList;
	private ShowListEntity list_show;
	private TheNewestListEntity newest_list;

	private Context context;
	/**
	 * Selects which cached response is parsed; a value other than 0, 1 or 2 hits default and the
	 * task returns "".
	 */
	private int mode = 0;

	/**
	 * Cached JSON text; an empty string means nothing is cached and the mode reports its error
	 * tag.
	 */
	private String data = "";
	private JSONObject jsonObject;
	private SharedPreferences sharedata;
	private UserListEntity user_list;

	public GoodsLoading(AllGoodsListEntity all_goods, Context context, int mode) {
		this.all_goods = all_goods;
		this.listener = all_goods.getListener();
		this.mode = mode;
		this.context = context;
	}

	/**
	 * Use with mode 0, whose branch writes banners, types and goods lists into this entity.
	 */
	public GoodsLoading(GoodsListEntity goodsList, Context context, int mode) {
		this.goodsList = goodsList;
		this.listener = goodsList.getListener();
		this.mode = mode;
		this.context = context;
	}

	/**
	 * Use with mode 1; no context is kept.
	 */
	public GoodsLoading(ShowListEntity list_show, int mode) {
		this.list_show = list_show;
		this.listener = list_show.getListener();
		this.mode = mode;
	}

	/**
	 * Use with mode 2.
	 */
	public GoodsLoading(TheNewestListEntity newest_list, int mode) {
		this.newest_list = newest_list;
		this.listener = newest_list.getListener();
		this.mode = mode;
		this.context = context;
	}

	// 加载用户信息
	public GoodsLoading(UserListEntity user_list, Context context, int mode) {
		this.user_list = user_list;
		this.listener = user_list.getListener();
		this.mode = mode;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		String back = "";

		try {
			// No network call is made here; only the stored preferences are parsed, and a null
			// SHAREDATA makes getString throw so the task returns null.
			sharedata = CommParam.SHAREDATA;
			long updatetime = 0;
			switch (mode) {
			case 0:// 首页数据更新
				data = sharedata.getString("data_index_index", "");
				updatetime = sharedata.getLong("updatetime_index_index", 0);

				if (!data.equals("")) {
					jsonObject = new JSONObject(data);

					// optInt yields 0 when "code" is missing or not numeric, so such responses
					// take the "mainErr" path.
					if (jsonObject.optInt("code") == 1) {
						goodsList.setCode(jsonObject.optString("code"));
						goodsList.setCookie(jsonObject.optString("cookie"));// 分享者的cookie上级ID

						// Kept in CommParam statics, so other code sees them once this branch has
						// run.
						CommParam.SHARE_TIMES = jsonObject
								.optString("sharetimes");// 返利数
						CommParam.SHARE_MONEY = jsonObject
								.optString("sharemoney");// 返利金额

						// 处理轮播图信息
						JSONArray jsonArray_banner = new JSONArray();
						// optJSONArray returns null when the key is absent or not an array;
						// length() then throws and the task returns null, leaving any lists
						// refilled before this point already updated.
						jsonArray_banner = jsonObject.optJSONArray("banner");
						// Each list is cleared before refilling so a reload replaces entries
						// rather than duplicating them.
						goodsList.getBanner_list().clear();
						for (int j = 0; j < jsonArray_banner.length(); j++) {
							BannerEntity banner = new BannerEntity();
							// The cast requires every element to be an object; anything else
							// throws ClassCastException and fails the whole load.
							JSONObject jsonObject2 = (JSONObject) jsonArray_banner
									.opt(j);
							banner.setId(jsonObject2.optString("id"));
							banner.setGoodsId(jsonObject2.optString("goodsid"));
							banner.setType(jsonObject2.optString("type"));
							banner.setTitle(jsonObject2.optString("title"));
							// Server paths are passed through CommParam.GetCommUrl before being
							// stored.
							banner.setUrl(CommParam.GetCommUrl(jsonObject2
									.optString("url")));
							banner.setTaxis(jsonObject2.optInt("taxis"));
							banner.setCreatDate(jsonObject2
									.optString("creatdate"));

							goodsList.getBanner_list().add(banner);
						}

						// 处理类型信息
						JSONArray jsonArray = new JSONArray();
						jsonArray = jsonObject.optJSONArray("type");
						goodsList.getMyType().clear();
						for (int j = 0; j < jsonArray.length(); j++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray
									.opt(j);
							GoodsTypeEntity mytype = new GoodsTypeEntity();

							mytype.setId(jsonObject2.optString("id"));
							mytype.setTitle(jsonObject2.optString("typename"));
							mytype.setUrl_main(CommParam.GetCommUrl(jsonObject2
									.optString("url_main")));
							goodsList.getMyType().add(mytype);

						}

						// 处理最新揭晓
						JSONArray jsonArray_publish = new JSONArray();
						jsonArray_publish = jsonObject.optJSONArray("publish");
						goodsList.getNewest().clear();
						for (int m = 0; m < jsonArray_publish.length(); m++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray_publish
									.opt(m);

							TheNewestEntity newest = new TheNewestEntity();
							newest.setId(jsonObject2.optString("id"));
							newest.setGoodsid(jsonObject2.optString("goodsid"));
							newest.setTitle(jsonObject2.optString("title"));
							newest.setQishu(jsonObject2.optString("qishu"));
							newest.setTotal(jsonObject2.optString("total"));
							newest.setDisclosedate(jsonObject2
									.optString("disclosedate"));
							// Seconds are turned into milliseconds, e.g. 90 becomes 90000; getLong
							// throws when countdown is missing, unlike the opt calls around it.
							newest.setCountdown((jsonObject2
									.getLong("countdown") * 1000));
							newest.setWinningcode(jsonObject2
									.optString("winningcode"));
							newest.setStatus(jsonObject2.optInt("status"));
							newest.setWinuserid(jsonObject2
									.optString("winuserid"));
							newest.setImage(CommParam.GetCommUrl(jsonObject2
									.optString("image")));
							newest.setNickname(jsonObject2.optString("nickname"));
							newest.setFacepic(CommParam.GetCommUrl(jsonObject2
									.optString("facepic")));
							newest.setPhone(jsonObject2.optString("phone"));
							newest.setIp(jsonObject2.optString("ip"));
							newest.setArea(jsonObject2.optString("area"));
							goodsList.getNewest().add(newest);
						}

						// 处理商品信息最新
						JSONArray jsonArray_new = new JSONArray();
						jsonArray_new = jsonObject.optJSONArray("order_new");
						goodsList.getNew_list().clear();

						for (int j = 0; j < jsonArray_new.length(); j++) {
							JSONObject jsonObject1 = (JSONObject) jsonArray_new
									.opt(j);
							GoodsEntity goods = new GoodsEntity();
							goods.setId(jsonObject1.optString("id"));
							goods.setGoodsId(jsonObject1.optString("goodsid"));
							goods.setTitle(jsonObject1.optString("title"));
							goods.setQishu(jsonObject1.optInt("qishu"));
							goods.setPrice(jsonObject1.optString("price"));
							// getDouble is strict, so an item without a numeric total fails the
							// whole load; the value is narrowed to float.
							goods.setTotal((float) jsonObject1.getDouble("total"));
							goods.setFenshu(jsonObject1.optString("fenshu"));
							goods.setCanyushu(jsonObject1.optString("canyushu"));
							goods.setImageUrl(CommParam.GetCommUrl(jsonObject1
									.optString("image")));
							goodsList.getNew_list().add(goods);
						}

						// 处理商品信息最近人气
						JSONArray jsonArray_num = new JSONArray();
						jsonArray_num = jsonObject.optJSONArray("order_num");
						goodsList.getNum_list().clear();

						for (int j = 0; j < jsonArray_num.length(); j++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray_num
									.opt(j);
							GoodsEntity goods = new GoodsEntity();
							goods.setId(jsonObject2.optString("id"));
							goods.setGoodsId(jsonObject2.optString("goodsid"));
							goods.setTitle(jsonObject2.optString("title"));
							goods.setQishu(jsonObject2.optInt("qishu"));
							goods.setTotal((float) jsonObject2
									.getDouble("total"));
							goods.setPrice(jsonObject2.optString("price"));
							goods.setFenshu(jsonObject2.optString("fenshu"));
							goods.setCanyushu(jsonObject2.optString("canyushu"));
							goods.setImageUrl(CommParam.GetCommUrl(jsonObject2
									.optString("image")));
							goodsList.getNum_list().add(goods);
						}

						// 处理商品信息最近热门
						JSONArray jsonArray_hot = new JSONArray();
						jsonArray_hot = jsonObject.optJSONArray("order_hot");
						goodsList.getOrde_list().clear();

						for (int j = 0; j < jsonArray_hot.length(); j++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray_hot
									.opt(j);
							GoodsEntity goods = new GoodsEntity();
							goods.setId(jsonObject2.optString("id"));
							goods.setGoodsId(jsonObject2.optString("goodsid"));
							goods.setTitle(jsonObject2.optString("title"));
							goods.setQishu(jsonObject2.optInt("qishu"));
							goods.setTotal((float) jsonObject2
									.getDouble("total"));
							goods.setPrice(jsonObject2.optString("price"));
							goods.setFenshu(jsonObject2.optString("fenshu"));
							goods.setCanyushu(jsonObject2.optString("canyushu"));
							goods.setImageUrl(CommParam.GetCommUrl(jsonObject2
									.optString("image")));
							goodsList.getOrde_list().add(goods);
						}

						// 处理商品信息额外赠送
						JSONArray jsonArray_allowance = new JSONArray();
						jsonArray_allowance = jsonObject.optJSONArray("order_allowance");
						goodsList.getAllowance_list().clear();

						for (int j = 0; j < jsonArray_allowance.length(); j++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray_allowance
									.opt(j);
							GoodsEntity goods = new GoodsEntity();
							goods.setId(jsonObject2.optString("id"));
							goods.setGoodsId(jsonObject2.optString("goodsid"));
							goods.setTitle(jsonObject2.optString("title"));
							goods.setQishu(jsonObject2.optInt("qishu"));
							goods.setTotal((float) jsonObject2
									.getDouble("total"));
							goods.setPrice(jsonObject2.optString("price"));
							goods.setFenshu(jsonObject2.optString("fenshu"));
							goods.setCanyushu(jsonObject2.optString("canyushu"));
							goods.setImageUrl(CommParam.GetCommUrl(jsonObject2
									.optString("image")));
							goodsList.getAllowance_list().add(goods);
						}

						// Reached only after all six arrays have been parsed without error.
						back = "main";

					} else {
						back = "mainErr";
					}
				} else {// 首次进入首页没有数据
					back = "mainErr";
				}

				break;
			case 1:// 晒单数据信息
				data = sharedata.getString("data_show_news", "");
				updatetime = sharedata.getLong("updatetime_show_news", 0);

				if (!data.equals("")) {
					jsonObject = new JSONObject(data);
				}
				// The short-circuit keeps jsonObject from being read when nothing is cached, since
				// it is only built from non-empty data.
				if (!data.equals("") && jsonObject.optInt("code") == 1) { // 在有数据情况下
					list_show.setCookie(jsonObject.optString("cookie"));// cookie
					list_show.setPage(jsonObject.optInt("page"));// 当前页数
					list_show.setPages(jsonObject.optInt("pages"));// 总页数
					JSONArray jsonArray = jsonObject
							.optJSONArray("periodsShow");

					// Records are appended and temp_list is not cleared here, so repeated runs
					// accumulate entries unless the caller empties it.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						PeriodsShowEntity show = new PeriodsShowEntity();
						show.setId(jsonObject2.optString("id"));
						show.setGoodsid(jsonObject2.optString("goodsid"));
						show.setUserid(jsonObject2.optString("userid"));
						show.setContent(jsonObject2.optString("content"));
						show.setPic1(CommParam.GetCommUrl(jsonObject2
								.optString("pic1")));
						show.setPic2(CommParam.GetCommUrl(jsonObject2
								.optString("pic2")));
						show.setPic3(CommParam.GetCommUrl(jsonObject2
								.optString("pic3")));
						show.setTitle(jsonObject2.optString("title")); // 获奖者
						show.setGoods_title(jsonObject2
								.optString("goods_title"));// 商品名称title
						show.setQishu(jsonObject2.optString("qishu")); // 获奖商品期数
						show.setWinningcode(jsonObject2
								.optString("winningcode"));
						show.setCreatdate(jsonObject2.optString("creatdate"));
						show.setNickname(jsonObject2.optString("nickname"));
						show.setFacepic(CommParam.GetCommUrl(jsonObject2
								.optString("facepic")));
						// 取得图片链接
						JSONArray pics = new JSONArray();
						// A show without a "pics" array leaves pics null, and the length() call
						// below throws, so the task returns null.
						pics = jsonObject2.optJSONArray("pics");
						if (!(pics.equals("[]"))) {
							for (int j = 0; j < pics.length(); j++) {
								// Each element is stringified and prefixed with a fixed host
								// before being added to the show's picture list.
								String picpath = pics.get(j).toString();
								show.getPic().add(
										"http://mall.example" + picpath);
							}
						}
						list_show.getTemp_list().add(show);
					}

					back = "swls";
				} else {
					back = "swlsErr";
				}

				break;
			case 2:// 最新揭晓界面
				// Cleared before the cache is read, so "newestErr" or a thrown error leaves the
				// list empty.
				newest_list.getTempList().clear();
				data = sharedata.getString("data_periods_news", "");
				updatetime = sharedata.getLong("updatetime_periods_news", 0);

				if (!data.equals("")) {
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						JSONArray jsonArray_newest = jsonObject
								.optJSONArray("periodsShow");
						newest_list.setCode(jsonObject.optString("code"));
						// optString gives "" for a missing page, and parseInt then throws
						// NumberFormatException, so the task returns null.
						newest_list.setPage(Integer.parseInt(jsonObject
								.optString("page")));
						newest_list.setPages(Integer.parseInt(jsonObject
								.optString("pages")));
						newest_list.setCount(jsonObject.optString("count"));
						newest_list.setTotal(jsonObject.optString("total"));
						newest_list.setRow(jsonObject.optString("row"));
						newest_list.setUid(jsonObject.optString("uid"));

						for (int m = 0; m < jsonArray_newest.length(); m++) {
							TheNewestEntity newest = new TheNewestEntity();
							JSONObject jsonObject7 = (JSONObject) jsonArray_newest
									.opt(m);
							newest.setId(jsonObject7.optString("id"));
							newest.setTitle(jsonObject7.optString("title"));
							newest.setGoodsid(jsonObject7.optString("goodsid"));
							newest.setQishu(jsonObject7.optString("qishu"));
							newest.setTotal(jsonObject7.optString("total"));
							newest.setWinningcode(jsonObject7
									.optString("winningcode"));
							newest.setWinuserid(jsonObject7
									.optString("winuserid"));
							newest.setStatus(jsonObject7.optInt("status"));
							newest.setPrice(jsonObject7.optString("price"));
							// Unlike mode 0, the cached update time is added: countdown 90 with
							// updatetime 1000000 gives 1090000.
							newest.setCountdown((jsonObject7
									.getLong("countdown") * 1000 + updatetime));
							newest.setImage(CommParam.GetCommUrl(jsonObject7
									.optString("image")));
							newest.setNickname(jsonObject7.optString("nickname"));
							newest.setDisclosedate(jsonObject7
									.optString("disclosedate"));
							newest.setNums((jsonObject7.optInt("nums")));
							// Stored as given, without GetCommUrl, unlike facepic in mode 0.
							newest.setFacepic(jsonObject7.optString("facepic"));// 获奖者头像
							newest_list.getTempList().add(newest);
						}
						back = "newest";

					} else {
						back = "newestErr";
					}
				} else {
					back = "newestErr";
				}

				break;

			default:
				break;
			}

		} catch (Throwable t) {
			// The trace is printed and null signals failure to onPostExecute.
			t.printStackTrace();
			return null;
		}
		return back;

	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null) {
			listener.onPostExecute(result);
		} else {
			this.listener.onExecuteError(result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Only the first progress value is forwarded, so publishProgress must be given at least
		// one value.
		listener.onProgressUpdate(values[0]);
	}

}
