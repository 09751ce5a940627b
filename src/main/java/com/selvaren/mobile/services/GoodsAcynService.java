/*
 * Runs one of several goods-related API requests on a background thread, chosen by the integer
 * code given to the constructor, and writes the parsed reply into the entity object that was
 * passed in. Each constructor stores one entity and takes the completion listener from it.
 * doInBackground posts form parameters through RequestByPost, parses the JSON reply, fills the
 * entity's fields and lists, and returns a short string tag naming the outcome. onPostExecute
 * passes that tag to the listener's success callback, or calls its error callback when an
 * exception made the background step return null. Each case reads only the entity field its code
 * expects, so the constructor and the code must match.
 */
package com.selvaren.mobile.services;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.RequestByPost;
import com.selvaren.mobile.countdown.CountDownTask;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.entity.BannerEntity;
import com.selvaren.mobile.entity.ComputEntity;
import com.selvaren.mobile.entity.ComputInfoEntity;
import com.selvaren.mobile.entity.GoodsDetailsEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.GoodsListDataEntity;
import com.selvaren.mobile.entity.GoodsListEntity;
import com.selvaren.mobile.entity.GoodsTypeEntity;
import com.selvaren.mobile.entity.GoodsTypeListEntity;
import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description 物品异步处理
 */
public class GoodsAcynService extends AsyncTask<Object, Object, Object> {
	/**
	 * Target of the home-page request (code 0). Code 8 also appends to its newest list. It stays
	 * null unless the GoodsListEntity constructor was used.
	 */
	private GoodsListEntity goodsList;
	/**
	 * Target of the category request (code 4).
	 */
	private GoodsTypeListEntity goodsType_list;
	/**
	 * Target of the paged category goods request (code 1) and the search request (code 6).
	 */
	private AllGoodsListEntity all_goods;
	/**
	 * Target of the show-list requests: code 2 for all shows and code 5 for one user's shows.
	 */
	private ShowListEntity list_show;
	/**
	 * Target of the recommended-goods request (code 7).
	 */
	private GoodsListDataEntity tuijianList;
	/**
	 * Target of the two-step goods detail request (code 3). Its goods list must already hold the
	 * goods id and qishu before the task runs.
	 */
	private GoodsDetailsEntity goodsDetail;
	/**
	 * Target of the winning-calculation request (code 19).
	 */
	private ComputInfoEntity myComput;
	/**
	 * Copied from whichever entity the constructor received. It gets the result tag or the error
	 * callback on the UI thread.
	 */
	private OnAsyncCompletionListener listener;
	/**
	 * Assigned from CommParam.SHAREDATA at the start of every doInBackground run. Codes 0 and 2
	 * use it to cache raw replies.
	 */
	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	/**
	 * Holds the most recently parsed reply. Code 3 reuses it for both of its requests, and codes 2
	 * and 5 read it even when the current reply was not parsed.
	 */
	private JSONObject jsonObject;
	/**
	 * Raw text of the last POST reply. Most cases compare it with an empty string before parsing
	 * it.
	 */
	private String data = "";
	/**
	 * Selects the switch case in doInBackground. The cases shown are 0 to 8 and 19. Any other
	 * value leaves the result as the empty string that back starts with.
	 */
	private int nub;

	/**
	 * Builds a task for the home page (code 0) or the newest list (code 8). goodsList must be
	 * non-null, because its listener is read at once.
	 */
	public GoodsAcynService(GoodsListEntity goodsList, int nub) {
		this.goodsList = goodsList;
		this.listener = goodsList.getListener();
		this.nub = nub;
	}

	/**
	 * Builds a task for the winning-calculation data (code 19). myComput must be non-null, because
	 * getListener is called on it here.
	 */
	public GoodsAcynService(ComputInfoEntity myComput, int nub) {
		this.myComput = myComput;
		this.listener = myComput.getListener();
		this.nub = nub;
	}

	/**
	 * Builds a task for goods details (code 3). goodsDetail must be non-null, and its goods entity
	 * must be set before execute, because the request reads its id and qishu.
	 */
	public GoodsAcynService(GoodsDetailsEntity goodsDetail, int nub) {
		this.goodsDetail = goodsDetail;
		this.listener = goodsDetail.getListener();
		this.nub = nub;
	}

	/**
	 * Builds a task for the recommended list (code 7). The page sent to the server is read from
	 * tuijianList when the task runs, not when it is built.
	 */
	public GoodsAcynService(GoodsListDataEntity tuijianList, int nub) {
		this.tuijianList = tuijianList;
		this.listener = tuijianList.getListener();
		this.nub = nub;
	}

	/**
	 * Builds a task for the show lists (codes 2 and 5). getWhat and getPage on the entity decide
	 * whether the first page or the next page is requested.
	 */
	public GoodsAcynService(ShowListEntity list_show, int nub) {
		this.list_show = list_show;
		this.listener = list_show.getListener();
		this.nub = nub;
	}

	/**
	 * Builds a task for the category list (code 4).
	 */
	public GoodsAcynService(GoodsTypeListEntity goodsType_list, int nub) {
		this.goodsType_list = goodsType_list;
		this.listener = goodsType_list.getListener();
		this.nub = nub;
	}

	/**
	 * Builds a task for paged category goods (code 1) or search (code 6), depending on the code
	 * passed with it.
	 */
	public GoodsAcynService(AllGoodsListEntity all_goods, int nub) {
		this.all_goods = all_goods;
		this.listener = all_goods.getListener();
		this.nub = nub;
	}

	/**
	 * Runs on the worker thread and ignores params. It returns a tag: a bare word such as "main"
	 * or "gdls" on a code-1 reply, the same word with "Err" appended on failure, "search" from
	 * case 6 whatever the code, an empty string for an unknown nub, or null if anything throws
	 * inside the try block.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		String back = "";
		// These two lines sit outside the try block. A failure here propagates out of
		// doInBackground instead of becoming a null result.
		sharedata = CommParam.SHAREDATA;
		editor = sharedata.edit();
		try {
			switch (nub) {
			case 0:// 首页
				// The "c" and "a" pairs name the server controller and action. The cookie from the
				// entity is sent so the server can continue the session.
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("c", "index"));
				list.add(new BasicNameValuePair("a", "index"));
				list.add(new BasicNameValuePair("cookie", goodsList.getCookie()));
				// An empty reply skips parsing and yields "mainErr". Otherwise the JSON must carry
				// code 1 to count as success.
				data = RequestByPost.postDate("http://api.example/api.php", list);
				if (!data.equals("")) {
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						// The raw reply and a CountDownTask elapsed-time stamp are committed
						// before any parsing. The cache is therefore written even if a later
						// section throws and the task returns null.
						editor.putString("data_index_index", data);
						editor.putLong("updatetime_index_index",CountDownTask.elapsedRealtime());
						editor.commit();
						
						goodsList.setCode(jsonObject.optString("code"));
						// The reply's cookie replaces the one that was sent, so the next request
						// from this entity uses the server's latest value.
						goodsList.setCookie(jsonObject.optString("cookie"));
						// These are static fields shared across the app, and they are written here
						// from the worker thread.
						CommParam.SHARE_TIMES = jsonObject.optString("sharetimes");
						CommParam.SHARE_MONEY = jsonObject.optString("sharemoney");
						// 图片轮播数据
						JSONArray banner;
						JSONObject bannerObject;
						BannerEntity myBanner;
						banner = new JSONArray();
						// The empty JSONArray is replaced at once. optJSONArray gives null when
						// the key is missing, so the length call in the loop then throws and the
						// whole task returns null.
						banner = jsonObject.optJSONArray("banner");
						// The list is cleared before it is filled, so reloading the home page
						// replaces the banners instead of appending to them.
						goodsList.getBanner_list().clear();
						for (int i = 0; i < banner.length(); i++) {
							myBanner = new BannerEntity();
							// The cast assumes every element is a JSON object. A non-object
							// element throws ClassCastException, which the outer catch turns into
							// a null result.
							bannerObject = (JSONObject) banner.opt(i);
							myBanner.setId(bannerObject.optString("id"));
							myBanner.setGoodsId(bannerObject.optString("goodsid"));
							myBanner.setType(bannerObject.optString("type"));
							myBanner.setTitle(bannerObject.optString("title"));
							// Relative paths from the server are passed through
							// CommParam.GetCommUrl before they are stored. The other image fields
							// below are handled the same way.
							myBanner.setUrl(CommParam.GetCommUrl(bannerObject.optString("url")));
							// optInt gives 0 when taxis is missing or not numeric, so such banners
							// get taxis 0.
							myBanner.setTaxis(bannerObject.optInt("taxis"));
							myBanner.setCreatDate(bannerObject.optString("creatdate"));
							goodsList.getBanner_list().add(myBanner);
						}
						// 分类数据
						JSONArray type;
						JSONObject typeObject;
						GoodsTypeEntity mytype;
						type = new JSONArray();
						type = jsonObject.optJSONArray("type");
						// Clears the category list, then refills it from the "type" array using
						// the same clear-then-fill pattern as the banners.
						goodsList.getMyType().clear();
						for (int i = 0; i < type.length(); i++) {
							typeObject = (JSONObject) type.opt(i);
							mytype = new GoodsTypeEntity();
							mytype.setId(typeObject.optString("id"));
							mytype.setTitle(typeObject.optString("typename"));
							mytype.setUrl_main(CommParam.GetCommUrl(typeObject.optString("url_main")));
							goodsList.getMyType().add(mytype);
						}
						// 最新揭晓数据
						JSONArray publish;
						JSONObject publishObject;
						TheNewestEntity publishThing;
						publish = new JSONArray();
						publish = jsonObject.optJSONArray("publish");
						// Clears the newest-published list before refilling it, so it holds only
						// this reply's entries.
						goodsList.getNewest().clear();
						for (int i = 0; i < publish.length(); i++) {
							publishObject = (JSONObject) publish.opt(i);
							publishThing = new TheNewestEntity();
							publishThing.setId(publishObject.optString("id"));
							publishThing.setGoodsid(publishObject.optString("goodsid"));
							publishThing.setTitle(publishObject.optString("title"));
							publishThing.setQishu(publishObject.optString("qishu"));
							publishThing.setTotal(publishObject.optString("total"));
							publishThing.setDisclosedate(publishObject.optString("disclosedate"));
							// getLong, unlike the opt getters, throws when countdown is missing or
							// not numeric, and that fails the whole task. The value is scaled by
							// 1000, so 90 becomes 90000.
							publishThing.setCountdown(publishObject.getLong("countdown") * 1000);
							publishThing.setWinningcode(publishObject.optString("winningcode"));
							publishThing.setStatus(publishObject.optInt("status"));
							publishThing.setWinuserid(publishObject.optString("winuserid"));
							publishThing.setImage(CommParam.GetCommUrl(publishObject.optString("image")));
							publishThing.setNickname(publishObject.optString("nickname"));
							publishThing.setFacepic(CommParam.GetCommUrl(publishObject.optString("facepic")));
							publishThing.setPhone(publishObject.optString("phone"));
							publishThing.setIp(publishObject.optString("ip"));
							publishThing.setArea(publishObject.optString("area"));
							goodsList.getNewest().add(publishThing);
						}
						// 最新上架
						JSONArray new_list;
						JSONObject new_object;
						GoodsEntity new_goods;
						new_list = new JSONArray();
						// Each of the four goods sections that follow reads a different array into
						// its own list using the same field mapping.
						new_list = jsonObject.optJSONArray("order_new");
						goodsList.getNew_list().clear();
						for (int i = 0; i < new_list.length(); i++) {
							new_object = (JSONObject) new_list.opt(i);
							new_goods = new GoodsEntity();
							new_goods.setId(new_object.optString("id"));
							new_goods.setGoodsId(new_object.optString("goodsid"));
							new_goods.setTitle(new_object.optString("title"));
							new_goods.setQishu(new_object.optInt("qishu"));
							new_goods.setPrice(new_object.optString("price"));
							// getDouble is strict, so a missing total aborts the task. The value
							// is narrowed to float, so large totals lose precision.
							new_goods.setTotal((float) new_object.getDouble("total"));
							new_goods.setFenshu(new_object.optString("fenshu"));
							new_goods.setCanyushu(new_object.optString("canyushu"));
							new_goods.setImageUrl(CommParam.GetCommUrl(new_object.optString("image")));
							goodsList.getNew_list().add(new_goods);
						}
						// 人气推荐
						JSONArray num_list;
						JSONObject num_object;
						GoodsEntity num_goods;
						num_list = new JSONArray();
						// Reads the "order_num" section into its own list with the same strict
						// total.
						num_list = jsonObject.optJSONArray("order_num");
						goodsList.getNum_list().clear();
						for (int i = 0; i < num_list.length(); i++) {
							num_object = (JSONObject) num_list.opt(i);
							num_goods = new GoodsEntity();
							num_goods.setId(num_object.optString("id"));
							num_goods.setGoodsId(num_object.optString("goodsid"));
							num_goods.setTitle(num_object.optString("title"));
							num_goods.setQishu(num_object.optInt("qishu"));
							num_goods.setTotal((float) num_object.getDouble("total"));
							num_goods.setPrice(num_object.optString("price"));
							num_goods.setFenshu(num_object.optString("fenshu"));
							num_goods.setCanyushu(num_object.optString("canyushu"));
							num_goods.setImageUrl(CommParam.GetCommUrl(num_object.optString("image")));
							goodsList.getNum_list().add(num_goods);
						}
						// 热门推荐
						JSONArray orde_list;
						JSONObject orde_object;
						GoodsEntity orde_goods;
						orde_list = new JSONArray();
						// Reads the "order_hot" section with the same pattern.
						orde_list = jsonObject.optJSONArray("order_hot");
						goodsList.getOrde_list().clear();
						for (int i = 0; i < orde_list.length(); i++) {
							orde_object = (JSONObject) orde_list.opt(i);
							orde_goods = new GoodsEntity();
							orde_goods.setId(orde_object.optString("id"));
							orde_goods.setGoodsId(orde_object.optString("goodsid"));
							orde_goods.setTitle(orde_object.optString("title"));
							orde_goods.setQishu(orde_object.optInt("qishu"));
							orde_goods.setTotal((float) orde_object.getDouble("total"));
							orde_goods.setPrice(orde_object.optString("price"));
							orde_goods.setFenshu(orde_object.optString("fenshu"));
							orde_goods.setCanyushu(orde_object.optString("canyushu"));
							orde_goods.setImageUrl(CommParam.GetCommUrl(orde_object.optString("image")));
							goodsList.getOrde_list().add(orde_goods);
						}
						// 津贴推荐
						JSONArray allowance_list;
						JSONObject allowance_object;
						GoodsEntity allowance_goods;
						allowance_list = new JSONArray();
						// Reads the "order_allowance" section with the same pattern, which is the
						// last home-page section.
						allowance_list = jsonObject.optJSONArray("order_allowance");
						goodsList.getAllowance_list().clear();
						for (int i = 0; i < allowance_list.length(); i++) {
							allowance_object = (JSONObject) allowance_list.opt(i);
							allowance_goods = new GoodsEntity();
							allowance_goods.setId(allowance_object.optString("id"));
							allowance_goods.setGoodsId(allowance_object.optString("goodsid"));
							allowance_goods.setTitle(allowance_object.optString("title"));
							allowance_goods.setQishu(allowance_object.optInt("qishu"));
							allowance_goods.setTotal((float) allowance_object.getDouble("total"));
							allowance_goods.setPrice(allowance_object.optString("price"));
							allowance_goods.setFenshu(allowance_object.optString("fenshu"));
							allowance_goods.setCanyushu(allowance_object.optString("canyushu"));
							allowance_goods.setImageUrl(CommParam.GetCommUrl(allowance_object.optString("image")));
							goodsList.getAllowance_list().add(allowance_goods);
						}
						// Reached only after all six sections have parsed, so "main" means every
						// home list was replaced.
						back = "main";
					} else
						back = "mainErr";
				} else {
					back = "mainErr";
				}
				break;
			case 1:// 选择分类后返回的数据
				// temp_list is cleared first, so after this call it holds only the goods from this
				// page.
				all_goods.getTemp_list().clear();
				List<NameValuePair> s_list1 = new ArrayList<NameValuePair>();
				// With what 0 the first page is requested and no page pair is sent. With what 1
				// the next page is requested. Any other value sends an empty parameter list.
				if (all_goods.getWhat() == 0) {
					s_list1.add(new BasicNameValuePair("c", "Goods"));
					s_list1.add(new BasicNameValuePair("a", "index"));
					s_list1.add(new BasicNameValuePair("sortType", "new"));
					s_list1.add(new BasicNameValuePair("type", all_goods.getType()));
					s_list1.add(new BasicNameValuePair("cookie", all_goods.getCookie()));
				} else if (all_goods.getWhat() == 1) {
					// Example: if the entity's page is 2, this sends page "3".
					int pages = all_goods.getPage() + 1;
					s_list1.add(new BasicNameValuePair("c", "Goods"));
					s_list1.add(new BasicNameValuePair("a", "index"));
					s_list1.add(new BasicNameValuePair("sortType", "new"));
					s_list1.add(new BasicNameValuePair("type", all_goods.getType()));
					s_list1.add(new BasicNameValuePair("cookie", all_goods.getCookie()));
					s_list1.add(new BasicNameValuePair("page", pages + ""));
				}
				data = RequestByPost.postDate("http://api.example/api.php", s_list1);
				// There is no empty check in this case. An empty reply makes the JSONObject
				// constructor throw, which gives a null result instead of "gdlsErr".
				jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1) {
					all_goods.setCookie(jsonObject.optString("cookie"));
					all_goods.setCode(jsonObject.optString("code"));
					// The paging fields are overwritten from the reply. The next call with what 1
					// then asks for the server's page plus one.
					all_goods.setPages(jsonObject.optInt("pages"));
					all_goods.setPage(jsonObject.optInt("page"));
					all_goods.setCount(jsonObject.optInt("count"));
					all_goods.setTotal(jsonObject.optInt("total"));
					all_goods.setRow(jsonObject.optInt("row"));

					JSONArray gdls;
					JSONObject object;
					GoodsEntity goods;
					// A missing "goods" array leaves gdls null, and the loop then throws.
					gdls = jsonObject.optJSONArray("goods");
					for (int i = 0; i < gdls.length(); i++) {
						object = (JSONObject) gdls.opt(i);
						goods = new GoodsEntity();

						goods.setId(object.optString("id"));
						goods.setTitle(object.optString("title"));
						goods.setTypeId(object.optInt("typeid"));
						goods.setDescription(object.optString("description"));
						goods.setImageUrl(CommParam.GetCommUrl(object.optString("image")));
						goods.setCanyushu(object.optString("canyushu"));
						goods.setFenshu(object.optString("fenshu"));
						goods.setPrice(object.optString("price"));
						goods.setQishu(object.optInt("qishu"));
						goods.setPrice(object.optString("price"));
						all_goods.getTemp_list().add(goods);
					}
					back = "gdls";
				} else
					back = "gdlsErr";
				break;
			case 2: {// 所有晒单的数据
				// temp_list is cleared first, so it holds only this page of shows.
				list_show.getTemp_list().clear();
				List<NameValuePair> list_getAllShow = new ArrayList<NameValuePair>();
				// This follows the same first-page and next-page rule as code 1. Here the goods id
				// selects whose shows are returned.
				if (list_show.getWhat() == 0) {
					list_getAllShow.add(new BasicNameValuePair("c", "PeriodsShow"));
					list_getAllShow.add(new BasicNameValuePair("a", "index"));
					list_getAllShow.add(new BasicNameValuePair("cookie", list_show.getCookie()));
					list_getAllShow.add(new BasicNameValuePair("id", list_show.getGoodsid()));
				} else if (list_show.getWhat() == 1) {
					int pages = list_show.getPage() + 1;
					list_getAllShow.add(new BasicNameValuePair("c", "PeriodsShow"));
					list_getAllShow.add(new BasicNameValuePair("a", "index"));
					list_getAllShow.add(new BasicNameValuePair("page", pages + ""));
					list_getAllShow.add(new BasicNameValuePair("cookie", list_show.getCookie()));
					list_getAllShow.add(new BasicNameValuePair("id", list_show.getGoodsid()));
				}
				data = RequestByPost.postDate("http://api.example/api.php", list_getAllShow);
				// When the reply is empty, jsonObject is not reassigned. On a fresh task it is
				// still null, so the code check below throws and the task returns null.
				if (!data.equals("")) {
					jsonObject = new JSONObject(data);
				}
				if (jsonObject.optInt("code") == 1) {
					list_show.setCookie(jsonObject.optString("cookie"));
					list_show.setPage(jsonObject.optInt("page"));
					list_show.setPages(jsonObject.optInt("pages"));
					// Only the all-shows path caches its raw reply and elapsed-time stamp. The
					// user-show path in code 5 does not.
					editor.putString("data_show_news", data);//页面私有数据
					editor.putLong("updatetime_show_news", CountDownTask.elapsedRealtime());
					editor.commit();
					JSONArray jsonArray_showList;
					JSONObject jsonObject_showList;
					PeriodsShowEntity myShow_showList;
					// Each element becomes one PeriodsShowEntity added to temp_list.
					jsonArray_showList = jsonObject.optJSONArray("periodsShow");
					for (int i = 0; i < jsonArray_showList.length(); i++) {
						jsonObject_showList = (JSONObject) jsonArray_showList.opt(i);
						myShow_showList = new PeriodsShowEntity();

						myShow_showList.setId(jsonObject_showList.optString("id"));
						myShow_showList.setGoodsid(jsonObject_showList.optString("goodsid"));
						myShow_showList.setUserid(jsonObject_showList.optString("userid"));
						myShow_showList.setContent(jsonObject_showList.optString("content"));
						myShow_showList.setPic1(CommParam.GetCommUrl(jsonObject_showList.optString("pic1")));
						myShow_showList.setPic2(CommParam.GetCommUrl(jsonObject_showList.optString("pic2")));
						myShow_showList.setPic3(CommParam.GetCommUrl(jsonObject_showList.optString("pic3")));
						myShow_showList.setTitle(jsonObject_showList.optString("title"));
						myShow_showList.setGoods_title(jsonObject_showList.optString("goods_title"));
						myShow_showList.setQishu(jsonObject_showList.optString("qishu"));
						myShow_showList.setWinningcode(jsonObject_showList.optString("winningcode"));
						myShow_showList.setCreatdate(jsonObject_showList.optString("creatdate"));
						myShow_showList.setNickname(jsonObject_showList.optString("nickname"));
						myShow_showList.setFacepic(CommParam.GetCommUrl(jsonObject_showList.optString("facepic")));
						String pic;// 晒图片地址
						JSONArray jsonArray_pics = new JSONArray();
						jsonArray_pics = jsonObject_showList.optJSONArray("pics");
						// A missing "pics" key leaves jsonArray_pics null, so this call throws and
						// the task returns null.
						if (!jsonArray_pics.equals("[]")) {
							// Unlike the other image fields, each pics entry is prefixed with a
							// fixed host string instead of going through GetCommUrl.
							for (int e = 0; e < jsonArray_pics.length(); e++) {
								pic = jsonArray_pics.get(e).toString();
								myShow_showList.getPic().add("http://api.example" + pic);
							}
						}
						list_show.getTemp_list().add(myShow_showList);
					}
					back = "swls";
				} else {
					back = "swlsErr";
				}
				break;
			}
			case 3: {// 获取商品详情
				// The info request is keyed by the goods id and qishu of the goods entity that is
				// already set on goodsDetail.
				List<NameValuePair> s_list3 = new ArrayList<NameValuePair>();
				s_list3.add(new BasicNameValuePair("c", "Goods"));
				s_list3.add(new BasicNameValuePair("a", "info"));
				s_list3.add(new BasicNameValuePair("cookie", goodsDetail.getCookie()));
				s_list3.add(new BasicNameValuePair("id", goodsDetail.getGoods_list().getGoodsId()));
				s_list3.add(new BasicNameValuePair("period", goodsDetail.getGoods_list().getQishu()+""));
				data = RequestByPost.postDate("http://api.example/api.php", s_list3);
				// There is no empty check before parsing. An empty reply throws, and the task
				// returns null.
				jsonObject = new JSONObject(data);
				// When the code is not 1, the goods entity passed in is kept, and the second
				// request below still runs with its id and qishu.
				if (jsonObject.optInt("code") == 1) {
					goodsDetail.setCookie(jsonObject.optString("cookie"));
					JSONArray jsonArray_pic;
					String pics;
					jsonArray_pic = new JSONArray();
					// The gallery images are gathered into a new GoodsEntity, which replaces the
					// old one only once the goods object below has parsed.
					jsonArray_pic = jsonObject.optJSONArray("images");
					GoodsEntity info_goods = new GoodsEntity();
					for (int i = 0; i < jsonArray_pic.length(); i++) {
						pics = jsonArray_pic.get(i).toString();
						info_goods.getImages().add(CommParam.GetCommUrl(pics));
					}
					JSONObject goods;
					// getJSONObject throws if "goods" is missing, so the old goods entity stays in
					// place and the task returns null.
					goods = jsonObject.getJSONObject("goods");

					// The entity id is taken from psid, while goodsid is stored in its own field.
					info_goods.setId(goods.optString("psid"));
					info_goods.setGoodsId(goods.optString("goodsid"));
					info_goods.setTypeId(goods.optInt("typeid"));
					info_goods.setTitle(goods.optString("title"));
					info_goods.setImageUrl(CommParam.GetCommUrl(goods.optString("image")));
					info_goods.setDescription(goods.optString("description"));
					info_goods.setOriginprice(goods.optString("originprice"));
					info_goods.setQishu(goods.optInt("qishu"));
					info_goods.setFenshu(goods.optString("fenshu"));
					info_goods.setCanyushu(goods.optString("canyushu"));
					info_goods.setPrice(goods.optString("price"));
					info_goods.setNums(goods.optString("nums"));
					info_goods.setG_status(goods.optString("g_status"));
					info_goods.setStatus(goods.optInt("status"));
					// This uses the same strict countdown read and the same scaling by 1000 as the
					// home-page list.
					info_goods.setCountdown(goods.getLong("countdown") * 1000);
					goodsDetail.setGoods_list(info_goods);
				}
				// Status 3 asks for the previous period's record. For example, qishu 12 sends
				// "11". Any other status sends the current qishu.
				String qishu = "";
				if (goodsDetail.getGoods_list().getStatus() == 3) {
					qishu = (goodsDetail.getGoods_list().getQishu() - 1) + "";
				} else {
					qishu = goodsDetail.getGoods_list().getQishu() + "";
				}

				List<NameValuePair> s_list4 = new ArrayList<NameValuePair>();
				s_list4.add(new BasicNameValuePair("c", "Periods"));
				s_list4.add(new BasicNameValuePair("a", "index"));
				// The cookie sent here may already be the one returned by the info request above.
				s_list4.add(new BasicNameValuePair("cookie", goodsDetail.getCookie()));
				s_list4.add(new BasicNameValuePair("id", goodsDetail.getGoods_list().getGoodsId()));
				s_list4.add(new BasicNameValuePair("qishu", qishu));
				data = RequestByPost.postDate("http://api.example/api.php", s_list4);
				// An empty reply gives "detailErr" without parsing.
				if (data.equals("")) {
					back = "detailErr";
				} else {
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						goodsDetail.setCookie(jsonObject.optString("cookie"));
						JSONArray woner;
						JSONObject woner_ibject;
						GoodsEntity woner_info;
						woner = new JSONArray();
						woner = jsonObject.optJSONArray("periodsShow");
						// Each element overwrites woner_info, so only the last entry in
						// periodsShow remains on goodsDetail. An empty array leaves the previous
						// value in place.
						for (int i = 0; i < woner.length(); i++) {
							woner_ibject = (JSONObject) woner.opt(i);
							woner_info = new GoodsEntity();
							woner_info.setWinningcode(woner_ibject.optString("winningcode"));
							woner_info.setNickname(woner_ibject.optString("nickname"));
							woner_info.setWinuserid(woner_ibject.optString("winuserid"));
							woner_info.setDisclosedate(woner_ibject.optString("disclosedate"));
							woner_info.setCanyushu(woner_ibject.optString("canyushu"));
							woner_info.setNums(woner_ibject.optString("nums"));
							// The face picture goes through GetCommUrl like the other image paths.
							woner_info.setFacepic(CommParam.GetCommUrl(woner_ibject.optString("facepic")));
							goodsDetail.setWoner_info(woner_info);
						}
						// "detail" depends only on the second request's code. The first request
						// may have failed and left the goods entity unchanged.
						back = "detail";
					} else
						back = "detailErr";
				}
				break;
			}
			case 4:// 获取分类数据
				List<NameValuePair> s_list5 = new ArrayList<NameValuePair>();
				s_list5.add(new BasicNameValuePair("c", "GoodsType"));
				s_list5.add(new BasicNameValuePair("a", "index"));
				s_list5.add(new BasicNameValuePair("cookie", goodsType_list.getCookie()));
				// The category list is requested with only the cookie. An empty reply gives
				// "classErr".
				data = RequestByPost.postDate("http://api.example/api.php", s_list5);
				if (data.equals("")) {
					back = "classErr";
				} else {
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						goodsType_list.setCode(jsonObject.optString("code"));
						goodsType_list.setCookie(jsonObject.optString("cookie"));
						// The reply's uid is stored on the category entity along with the cookie
						// and code.
						goodsType_list.setUid(jsonObject.optString("uid"));
						JSONArray classData = jsonObject.optJSONArray("type");
						JSONObject classobj;
						GoodsTypeEntity goods_type;
						for (int i = 0; i < classData.length(); i++) {
							classobj = (JSONObject) classData.opt(i);
							goods_type = new GoodsTypeEntity();
							goods_type.setId(classobj.optString("id"));
							goods_type.setTitle(classobj.optString("title"));
							goods_type.setUrl(CommParam.GetCommUrl(classobj.optString("url")));
							goods_type.setStatus(classobj.optString("status"));
							goods_type.setTaxis(classobj.optString("taxis"));
							// The list is not cleared first, so a second run on the same entity
							// appends duplicate categories.
							goodsType_list.getGoods_type().add(goods_type);
						}
						back = "class";
					} else {
						back = "classErr";
					}
				}
				break;
			case 5:// 获取我的晒单数据
				// This case matches code 2 but also sends the uid, so the server can narrow the
				// shows to one user.
				list_show.getTemp_list().clear();
				List<NameValuePair> list_MyShow = new ArrayList<NameValuePair>();
				if (list_show.getWhat() == 0) {
					list_MyShow.add(new BasicNameValuePair("c", "PeriodsShow"));
					list_MyShow.add(new BasicNameValuePair("a", "index"));
					list_MyShow.add(new BasicNameValuePair("cookie", list_show.getCookie()));
					list_MyShow.add(new BasicNameValuePair("id", list_show.getGoodsid()));
					list_MyShow.add(new BasicNameValuePair("uid", list_show.getUid()));
				} else if (list_show.getWhat() == 1) {
					int pages = list_show.getPage() + 1;
					list_MyShow.add(new BasicNameValuePair("c", "PeriodsShow"));
					list_MyShow.add(new BasicNameValuePair("a", "index"));
					list_MyShow.add(new BasicNameValuePair("page", pages + ""));
					list_MyShow.add(new BasicNameValuePair("cookie", list_show.getCookie()));
					list_MyShow.add(new BasicNameValuePair("id", list_show.getGoodsid()));
					list_MyShow.add(new BasicNameValuePair("uid", list_show.getUid()));
				}
				data = RequestByPost.postDate("http://api.example/api.php", list_MyShow);
				// As in code 2, an empty reply leaves jsonObject unassigned. On a fresh task the
				// next line then throws and the result is null.
				if (!data.equals(""))
					jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1) {
					list_show.setCookie(jsonObject.optString("cookie"));
					list_show.setPage(jsonObject.optInt("page"));
					list_show.setPages(jsonObject.optInt("pages"));
					JSONArray jsonArray_myShow;
					JSONObject jsonObject_myShow;
					PeriodsShowEntity myShow_myShow;
					// This path does not cache its reply, unlike code 2.
					jsonArray_myShow = jsonObject.optJSONArray("periodsShow");
					for (int i = 0; i < jsonArray_myShow.length(); i++) {
						jsonObject_myShow = (JSONObject) jsonArray_myShow.opt(i);
						myShow_myShow = new PeriodsShowEntity();

						myShow_myShow.setId(jsonObject_myShow.optString("id"));
						myShow_myShow.setGoodsid(jsonObject_myShow.optString("goodsid"));
						myShow_myShow.setUserid(jsonObject_myShow.optString("userid"));
						myShow_myShow.setContent(jsonObject_myShow.optString("content"));
						myShow_myShow.setPic1(CommParam.GetCommUrl(jsonObject_myShow.optString("pic1")));
						myShow_myShow.setPic2(CommParam.GetCommUrl(jsonObject_myShow.optString("pic2")));
						myShow_myShow.setPic3(CommParam.GetCommUrl(jsonObject_myShow.optString("pic3")));
						myShow_myShow.setTitle(jsonObject_myShow.optString("title"));
						myShow_myShow.setGoods_title(jsonObject_myShow.optString("goods_title"));
						myShow_myShow.setQishu(jsonObject_myShow.optString("qishu"));
						myShow_myShow.setWinningcode(jsonObject_myShow.optString("winningcode"));
						myShow_myShow.setCreatdate(jsonObject_myShow.optString("creatdate"));
						myShow_myShow.setNickname(jsonObject_myShow.optString("nickname"));
						myShow_myShow.setFacepic(CommParam.GetCommUrl(jsonObject_myShow.optString("facepic")));
						String pic;// 晒图片地址
						JSONArray jsonArray_pics = new JSONArray();
						jsonArray_pics = jsonObject_myShow.optJSONArray("pics");
						// The same null and prefix rules apply as in code 2: a missing "pics" key
						// throws, and each path is prefixed with the fixed host string.
						if (!jsonArray_pics.equals("[]")) {
							for (int e = 0; e < jsonArray_pics.length(); e++) {
								pic = jsonArray_pics.get(e).toString();
								myShow_myShow.getPic().add("http://api.example" + pic);
							}
						}
						list_show.getTemp_list().add(myShow_myShow);
					}
					back = "show";
				} else {
					back = "showErr";
				}
				break;
			case 6: {// 商品搜索
				// Search sends only the query, with no cookie or page, so a single page of matches
				// comes back.
				List<NameValuePair> search = new ArrayList<NameValuePair>();
				search.add(new BasicNameValuePair("c", "Goods"));
				search.add(new BasicNameValuePair("a", "index"));
				search.add(new BasicNameValuePair("q", all_goods.getSearch()));
				data = RequestByPost.postDate("http://api.example/api.php", search);
				// An empty reply throws here and gives a null result.
				jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1) {
					all_goods.setCode(jsonObject.optString("code"));
					JSONArray searchData;
					JSONObject obj;
					GoodsEntity searchGoods;
					// Results are appended to goods_list, not temp_list, and that list is not
					// cleared, so repeated searches on one entity accumulate results.
					searchData = jsonObject.optJSONArray("goods");
					for (int i = 0; i < searchData.length(); i++) {
						obj = (JSONObject) searchData.opt(i);
						searchGoods = new GoodsEntity();
						searchGoods.setId(obj.optString("id"));
						searchGoods.setTitle(obj.optString("title"));
						searchGoods.setDescription(obj.optString("description"));
						searchGoods.setImageUrl(CommParam.GetCommUrl(obj.optString("image")));
						searchGoods.setCanyushu(obj.optString("canyushu"));
						searchGoods.setFenshu(obj.optString("fenshu"));
						searchGoods.setPrice(obj.optString("price"));
						searchGoods.setQishu(obj.optInt("qishu"));
						searchGoods.setTypeId(obj.optInt("typeid"));
						all_goods.getGoods_list().add(searchGoods);
					}
					// Both branches return "search". The listener can tell the cases apart only by
					// the entity's code, which is updated only on code 1.
					back = "search";
				} else
					back = "search";
				break;
			}
			case 7:// 人气推荐
				List<NameValuePair> getLuckGoods = new ArrayList<NameValuePair>();
				getLuckGoods.add(new BasicNameValuePair("c", "index"));
				getLuckGoods.add(new BasicNameValuePair("a", "recommend"));
				// The page is sent as stored, unlike codes 1, 2 and 5, which add one.
				getLuckGoods.add(new BasicNameValuePair("page", tuijianList.getPage() + ""));

				data = RequestByPost.postDate("http://api.example/api.php", getLuckGoods);
				if (!data.equals("")) {
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						// 人气推荐
						JSONArray tuijianArray;
						JSONObject tuijianob;
						GoodsEntity tuijianGoods;
						tuijianArray = new JSONArray();
						tuijianArray = jsonObject.optJSONArray("recommend");
						// The list is cleared only after a code-1 reply, so a failed request keeps
						// the previous recommendations.
						tuijianList.getGoods_list().clear();
						for (int i = 0; i < tuijianArray.length(); i++) {
							tuijianob = (JSONObject) tuijianArray.opt(i);
							tuijianGoods = new GoodsEntity();
							tuijianGoods.setId(tuijianob.optString("id"));
							tuijianGoods.setGoodsId(tuijianob.optString("goodsid"));
							tuijianGoods.setTitle(tuijianob.optString("title"));
							tuijianGoods.setQishu(tuijianob.optInt("qishu"));
							// The strict getDouble read means a missing total aborts the task.
							tuijianGoods.setTotal((float) tuijianob.getDouble("total"));
							tuijianGoods.setFenshu(tuijianob.optString("fenshu"));
							tuijianGoods.setCanyushu(tuijianob.optString("canyushu"));
							tuijianGoods.setImageUrl(CommParam.GetCommUrl(tuijianob.optString("image")));
							tuijianList.getGoods_list().add(tuijianGoods);
						}
						back = "tuijian";
					} else {
						back = "tuijianErr";
					}
				} else {
					back = "tuijianErr";
				}
				break;
			case 8:// 最新揭晓
				List<NameValuePair> getTheNewest = new ArrayList<NameValuePair>();
				getTheNewest.add(new BasicNameValuePair("c", "index"));
				// No cookie is sent for the newest-published list.
				getTheNewest.add(new BasicNameValuePair("a", "newPublish"));
				data = RequestByPost.postDate("http://api.example/api.php", getTheNewest);
				if (!data.equals("")) {
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						// 最新揭晓
						JSONArray publish;
						JSONObject publishObject;
						TheNewestEntity publishThing;
						publish = new JSONArray();
						publish = jsonObject.optJSONArray("publish");
						// Entries go into goodsList's newest list, so this code needs a task built
						// with the GoodsListEntity constructor. Otherwise goodsList is null and
						// the task fails.
						for (int i = 0; i < publish.length(); i++) {
							publishObject = (JSONObject) publish.opt(i);
							publishThing = new TheNewestEntity();
							publishThing.setId(publishObject.optString("id"));
							publishThing.setGoodsid(publishObject.optString("goodsid"));
							publishThing.setTitle(publishObject.optString("title"));
							publishThing.setQishu(publishObject.optString("qishu"));
							publishThing.setTotal(publishObject.optString("total"));
							publishThing.setDisclosedate(publishObject.optString("disclosedate"));
							publishThing.setCountdown(publishObject.getLong("countdown") * 1000);
							publishThing.setWinningcode(publishObject.optString("winningcode"));
							publishThing.setStatus(publishObject.optInt("status"));
							publishThing.setWinuserid(publishObject.optString("winuserid"));
							publishThing.setImage(CommParam.GetCommUrl(publishObject.optString("image")));
							publishThing.setNickname(publishObject.optString("nickname"));
							publishThing.setFacepic(CommParam.GetCommUrl(publishObject.optString("facepic")));
							// The newest list is not cleared, so repeated loads append to whatever
							// the home-page request left there.
							goodsList.getNewest().add(publishThing);
						}
						back = "newest";
					} else {
						back = "newestErr";
					}
				} else {
					back = "newestErr";
				}
				break;
			//=========================获取中奖计算数据==================================
			case 19: {
				// The request is keyed by the goods id and qishu on myComput. No cookie is sent.
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("c", "Periods"));
				param.add(new BasicNameValuePair("a", "list100"));
				param.add(new BasicNameValuePair("id", myComput.getId()));
				param.add(new BasicNameValuePair("qishu", myComput.getQishu()));
				data = RequestByPost.postDate("http://api.example/api.php", param);
				if (data.equals("")) {
					back = "computErr";
					// On an empty reply, a fixed message is stored for the listener to show, and
					// the server is not parsed.
					myComput.setMsg("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				} else {
					jsonObject = new JSONObject(data);
					if (jsonObject.optInt("code") == 1) {
						myComput.setCookie(jsonObject.optString("cookie"));
						myComput.setCode(jsonObject.optInt("code"));
						myComput.setCreatmicrotime(jsonObject.optString("creatmicrotime"));
						// ssc_code is read as an int. total and fenshu below are read as longs,
						// and each becomes 0 when missing.
						myComput.setSsc_code(jsonObject.optInt("ssc_code"));
						myComput.setSsc_expect(jsonObject.optString("ssc_expect"));
						myComput.setTotal(jsonObject.optLong("total"));
						myComput.setFenshu(jsonObject.optLong("fenshu"));
						myComput.setUid(jsonObject.optString("uid"));
						myComput.setCookie(jsonObject.optString("cookie"));
						//往期数据
						JSONArray listA;
						JSONObject objectA;
						ComputEntity entiyA;
						// The "after", "before" and "list" arrays each fill their own list on
						// myComput. Each list is appended to without clearing, so reusing the
						// entity adds rows again.
						listA = jsonObject.optJSONArray("after");
						for (int i = 0; i < listA.length(); i++) {
							objectA = (JSONObject) listA.opt(i);
							entiyA = new ComputEntity();
							entiyA.setA(objectA.optString("a"));
							entiyA.setB(objectA.optString("b"));
							entiyA.setC(objectA.optString("c"));
							entiyA.setNickname(objectA.optString("nickname"));
							entiyA.setQishu(objectA.optString("qishu"));
							entiyA.setTitle(objectA.optString("title"));
							myComput.getAfter().add(entiyA);
						}
						//临近100
						JSONArray listB;
						JSONObject objectB;
						ComputEntity entiyB;
						// The "before" array fills the second list using the same six-field
						// mapping.
						listB = jsonObject.optJSONArray("before");
						for (int i = 0; i < listB.length(); i++) {
							objectB = (JSONObject) listB.opt(i);
							entiyB = new ComputEntity();
							entiyB.setA(objectB.optString("a"));
							entiyB.setB(objectB.optString("b"));
							entiyB.setC(objectB.optString("c"));
							entiyB.setNickname(objectB.optString("nickname"));
							entiyB.setQishu(objectB.optString("qishu"));
							entiyB.setTitle(objectB.optString("title"));
							myComput.getBefore().add(entiyB);
						}
						//全部详情
						JSONArray list_;
						JSONObject object_;
						ComputEntity entiy_;
						// The "list" array holds the full detail rows and uses the same mapping.
						list_ = jsonObject.optJSONArray("list");
						for (int i = 0; i < list_.length(); i++) {
							object_ = (JSONObject) list_.opt(i);
							entiy_ = new ComputEntity();
							entiy_.setA(object_.optString("a"));
							entiy_.setB(object_.optString("b"));
							entiy_.setC(object_.optString("c"));
							entiy_.setNickname(object_.optString("nickname"));
							entiy_.setQishu(object_.optString("qishu"));
							entiy_.setTitle(object_.optString("title"));
							myComput.getList().add(entiy_);
						}
						back = "comput";
					}else {
						// For a code other than 1, the server's code and msg are kept on myComput
						// so the listener can report why it failed.
						back = "computErr";
						myComput.setCode(jsonObject.optInt("code"));
						myComput.setMsg(jsonObject.optString("msg"));
					}
				}
				break;
			}
			//=========================中奖计算数据结束==================================
			}
			// Every tag, including those ending in "Err", is non-null. They all reach the
			// listener's onPostExecute, so the listener must check the tag itself.
			return back;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs on the UI thread after doInBackground. Only null goes to onExecuteError, and the
	 * argument it passes is always null.
	 */
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null)
			listener.onPostExecute(result);
		else
			listener.onExecuteError(result);
	}

	/**
	 * doInBackground never calls publishProgress. When this does run, it passes null to the
	 * listener and drops the values.
	 */
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		listener.onProgressUpdate(null);
	}

}
