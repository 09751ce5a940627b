/*
 * Runs one user-related API call off the main thread as an Android AsyncTask, picking the request
 * from the integer nub given at construction. Each entity constructor stores one entity plus the
 * listener taken from it; doInBackground posts form parameters to the single API address through
 * RequestByPost.postDate, parses the JSON reply and writes fields back onto that same entity. It
 * then returns a short string tag. onPostExecute runs on the UI thread and passes a non-null tag
 * to listener.onPostExecute and a null one to listener.onExecuteError, after which the listener
 * reads results from the entity it handed in. Only the WeChat login path uses the Context, saving
 * the cookie to SharedPreferences and reporting it through publishProgress.
 */
package com.selvaren.mobile.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.RequestByPost;
import com.selvaren.mobile.entity.AddCartEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.MessageEntity;
import com.selvaren.mobile.entity.MessageListEntity;
import com.selvaren.mobile.entity.ShopBuyEntity;
import com.selvaren.mobile.entity.ShopBuyListEntity;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.tools.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户相关接口的异步任务,nub 决定请求类型
 */
public class UserAcynService extends AsyncTask<Object, Object, Object> {
	/**
	 * Only the entity field matching the chosen constructor is set; the others stay null, so nub
	 * must select a case that reads that field, or the resulting NullPointerException is caught
	 * and the task ends in onExecuteError.
	 */
	private UserEntity user;
	private AddCartEntity add_cart;
	private ShopBuyListEntity shop_list;
	private MessageListEntity msgList;
	private UserListEntity user_list;
	private ShopCartEntity shopCart;
	private Context context;
	private JSONObject jsonObject;
	private GoodsEntity myWin;
	private OnAsyncCompletionListener listener;
	private int nub;
	/**
	 * Stays 0 unless the three-argument AddCartEntity constructor sets it; case 3 returns "now"
	 * for any non-zero value and "add" for 0.
	 */
	private int btn = 0;
	/**
	 * Raw response text; cases 0, 4, 7, 9, 16, 17, 18, 19 and 20 treat an empty string as a failed
	 * request before parsing.
	 */
	private String data = "";
	/**
	 * 微信登录
	 * @param listener
	 */
	public UserAcynService(int nub,Context context,OnAsyncCompletionListener listener) {
		this.nub = nub;
		this.context = context;
		this.listener = listener;
	}
	/**
	 * 用户相关请求
	 * @param user
	 */
	public UserAcynService(UserEntity user,int nub) {
		this.user = user;
		this.nub = nub;
		// The listener comes from the entity, so the entity must carry one before execute, because
		// onPostExecute and onProgressUpdate call it without a null check.
		this.listener = user.getListener();
	}
	/**
	 * 物品,加入购物车
	 * @param add_cart
	 */
	public UserAcynService(AddCartEntity add_cart,int nub) {
		this.add_cart = add_cart;
		this.nub = nub;
		this.listener = add_cart.getListener();
	}
	/**
	 * 获取参与列表
	 * @param shop_list
	 */
	public UserAcynService(ShopBuyListEntity shop_list,int nub) {
		this.shop_list = shop_list;
		this.nub = nub;
		this.listener = shop_list.getListener();
	}
	/**
	 * 获取消息
	 * @param msgList
	 */
	public UserAcynService(MessageListEntity msgList,int nub) {
		this.msgList = msgList;
		this.nub = nub;
		this.listener = msgList.getListener();
	}
	/**
	 * 用户信息
	 * @param user_list
	 */
	public UserAcynService(UserListEntity user_list,int nub) {
		this.user_list = user_list;
		this.nub = nub;
		this.listener = user_list.getListener();
	}
	/**
	 * 添加购物车
	 * @param shopCart
	 */
	public UserAcynService(ShopCartEntity shopCart,int nub) {
		this.shopCart = shopCart;
		this.nub = nub;
		this.listener = shopCart.getListener();
	}
	/**
	 * 获取商品详细信息
	 * @param myWin
	 */
	public UserAcynService(GoodsEntity myWin,int nub) {
		this.myWin = myWin;
		this.nub = nub;
		this.listener = myWin.getListener();
	}
	/**
	 * 立即购买
	 * @param add_cart
	 */
	public UserAcynService(AddCartEntity add_cart,int nub,int btn) {
		this.add_cart = add_cart;
		this.btn = btn;
		this.nub = nub;
		this.listener = add_cart.getListener();
	}
	
	/**
	 * Builds the parameter list for the case named by nub, posts it and turns the reply into a
	 * tag. Any Throwable (network, JSON parsing, missing fields, null entity, bad casts) is caught
	 * and printed, and null is returned. Several cases can finish with back still "", which is
	 * non-null and so reaches listener.onPostExecute: cases 1, 5 and 8 always do, case 9 does on a
	 * non-empty reply, and case 11 does when nums is zero. In those cases the outcome is read from
	 * the entity's code.
	 */
	@Override
	protected Object doInBackground(Object... params){
		String back = "";
		try {
			switch (nub) {
			case 0:
				//带参数时为微信登录,否则为手机号登录
				if(params.length != 0){
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("c", "Login"));
					param.add(new BasicNameValuePair("a", "weixin"));	
					param.add(new BasicNameValuePair("openid", params[0].toString()));
					param.add(new BasicNameValuePair("nickname", params[1].toString()));
					param.add(new BasicNameValuePair("sex", params[2].toString()));
					param.add(new BasicNameValuePair("facepic", params[3].toString()));
					data = RequestByPost.postDate("http://shop-api.example/api.php", param);
					if(data.equals("")){
						// Both WeChat outcomes return null, so this branch always ends in
						// onExecuteError; a successful login is reported only through the progress
						// callback.
						back = null;
					}else{
						jsonObject = new JSONObject(data);
						// optString yields "" when the reply has no cookie, so an empty cookie can
						// be stored over an earlier one.
						SharedPreferences sharedata = context.getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedata.edit(); 
						editor.putString("cookie", jsonObject.optString("cookie"));
						editor.commit();
						// publishProgress delivers the cookie to onProgressUpdate on the UI thread
						// before the task finishes.
						publishProgress(jsonObject.optString("cookie"));
						back = null;
					}					
	            }else{
	       			List<NameValuePair> param = new ArrayList<NameValuePair>();
	    			param.add(new BasicNameValuePair("c", "Login"));
	    			param.add(new BasicNameValuePair("a", "index"));	
	    			param.add(new BasicNameValuePair("phone", user.getPhone()));
	    			// The password is hashed with MD5Util before it is sent, as it also is for
	    			// registration and password reset.
	    			param.add(new BasicNameValuePair("password", MD5Util.MD5(user.getPassword())));
	    			data = RequestByPost.postDate("http://shop-api.example/api.php", param);
	    			if(data.equals("")){
	    				back = "loginErr";
	    			}else{
	    				jsonObject = new JSONObject(data);			
	    				// optInt gives 0 for a missing or non-numeric code and converts a string
	    				// "1" to 1, so both 1 and "1" count as success here.
	    				if(jsonObject.optInt("code") == 1){
	    					user.setCode(jsonObject.optString("code"));
	    					user.setCookie(jsonObject.optString("cookie"));
	    					user.setUid(jsonObject.optString("uid"));
	    					back = "login";
	    				}else{
	    					back = "loginErr";
	    				}
	    			}
	            }
				break;
			case 1:
				//修改头像
				List<NameValuePair> param1 = new ArrayList<NameValuePair>();
				param1.add(new BasicNameValuePair("c", "User"));
				param1.add(new BasicNameValuePair("a", "update"));
				param1.add(new BasicNameValuePair("cookie", user.getCookie()));
				param1.add(new BasicNameValuePair("baseIcon", user.getIconpath()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param1);						
				// There is no empty-reply check, so an empty body makes JSONObject throw and the
				// task returns null. code and msg are set only when the server reports failure, so
				// on success they keep the entity's earlier values.
				jsonObject = new JSONObject(data);	
				if (jsonObject.optInt("code") != 1) {
					user.setCode(jsonObject.optString("code"));
					user.setMsg(jsonObject.optString("msg"));
				}
				break;
			case 2:
				//获取参与列表(type 1)
				 shop_list.getTemp_list().clear();
				 List<NameValuePair> param2 = new ArrayList<NameValuePair>();
				 // what 0 asks for the first page without a page parameter; what 1 asks for the
				 // stored page plus one, so a stored page 2 requests page 3. Any other value sends
				 // no parameters at all.
				 if(shop_list.getWhat() == 0){
					 param2.add(new BasicNameValuePair("c", "User"));
					 param2.add(new BasicNameValuePair("a", "chanyu"));	
					 param2.add(new BasicNameValuePair("cookie", shop_list.getCookie()));
					 param2.add(new BasicNameValuePair("type", "1"));	
				 }else if(shop_list.getWhat() == 1){
					 int pageNo = shop_list.getPage() + 1;
					 param2.add(new BasicNameValuePair("c", "User"));
					 param2.add(new BasicNameValuePair("a", "chanyu"));	
					 param2.add(new BasicNameValuePair("page", pageNo + ""));
					 param2.add(new BasicNameValuePair("cookie", shop_list.getCookie()));
					 param2.add(new BasicNameValuePair("type", "1"));
				 }
				 data = RequestByPost.postDate("http://shop-api.example/api.php", param2);						
				 jsonObject = new JSONObject(data);
				 if(jsonObject.optInt("code") == 1){
					 shop_list.setCode(jsonObject.optString("code"));
					 // The stored page is replaced by the page the server reports, and the next
					 // what 1 call counts on from that value.
					 shop_list.setPage(jsonObject.optInt("page"));
					 shop_list.setPages(jsonObject.optInt("pages"));
					 shop_list.setCount(jsonObject.optString("count"));
					 shop_list.setTotal(jsonObject.optString("total"));
					 shop_list.setRow(jsonObject.optString("row"));
					 shop_list.setUid(jsonObject.optString("uid"));
					 shop_list.setCookie(jsonObject.optString("cookie"));
					 // getJSONArray throws when periods is absent, and a non-object element makes
					 // the cast throw; either one discards the whole page and returns null.
					 JSONArray jsonArray_buy = jsonObject.getJSONArray("periods");
					 for(int i = 0 ; i < jsonArray_buy.length() ; i++){
						 JSONObject jsonObject2 = (JSONObject) jsonArray_buy.opt(i);
						 ShopBuyEntity shop = new ShopBuyEntity();
						 shop.setId(jsonObject2.optString("id"));
						 shop.setUserid(jsonObject2.optString("user_id"));
						 shop.setGoodsid(jsonObject2.optString("goods_id"));
						 shop.setQishu(jsonObject2.optString("qishu"));
						 shop.setImage(CommParam.GetCommUrl(jsonObject2.optString("image")));
						 shop.setTitle(jsonObject2.optString("title"));
						 shop.setNum(jsonObject2.optString("num"));
						 shop.setWinningcode(jsonObject2.optString("winningcode"));
						 shop.setStatus(jsonObject2.optString("status"));
						 shop.setCanyushu(jsonObject2.optInt("canyushu"));
						 shop.setFenshu(jsonObject2.optInt("fenshu"));
						 shop.setTotal(jsonObject2.optString("total"));
						 shop.setNickname(jsonObject2.optString("nickname"));
						 shop.setDisclosedate(jsonObject2.optString("disclosedate"));
						 // getLong throws if countdown is missing. The value is multiplied by 1000
						 // in long arithmetic, so 90 becomes 90000.
						 shop.setCountdown(jsonObject2.getLong("countdown")*1000);
						 shop_list.getTemp_list().add(shop);
					 }
					 back = "cart";
				 }else{
					 back = "cartErr";
				 }
				break;
			case 3:
				//加入购物车
				if (btn != 0) {
					back = "now";
				} else {
					back = "add";
				}
				List<NameValuePair> param3 = new ArrayList<NameValuePair>();
				param3.add(new BasicNameValuePair("c", "ShopCart"));
				param3.add(new BasicNameValuePair("a", "add"));
				param3.add(new BasicNameValuePair("id", add_cart.getId()));
				param3.add(new BasicNameValuePair("num", "1"));
				param3.add(new BasicNameValuePair("cookie", add_cart.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param3);	
				jsonObject = new JSONObject(data);				
				if (jsonObject.optString("code").equals("1")) {
					add_cart.setCode(jsonObject.optString("code"));
					add_cart.setShopCartNum(jsonObject.optString("shopCartNum"));
					add_cart.setUid(jsonObject.optString("uid"));
					add_cart.setCookie(jsonObject.optString("cookie"));
				}else{
					back = "joinErr";
				}
				break;
			case 4:
				//获取用户信息
				List<NameValuePair> param4 = new ArrayList<NameValuePair>();
				param4.add(new BasicNameValuePair("c", "User"));
				param4.add(new BasicNameValuePair("a", "index"));
				param4.add(new BasicNameValuePair("cookie", user_list.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param4);
				// An empty reply is reported as loginErr, the same tag as a rejected cookie.
				if(data.equals("")){
					back = "loginErr";
				}
				else{
					jsonObject = new JSONObject(data);
					if(jsonObject.optInt("code") == 1){
						UserEntity userObject = new UserEntity();
						// optJSONObject returns null when info is missing; the next line then
						// throws, and the task ends with null rather than loginErr.
						JSONObject userjb = jsonObject.optJSONObject("info");
						userObject.setId(userjb.optString("id"));
						userObject.setNickname(userjb.optString("nickname"));
						userObject.setFacepic(CommParam.GetCommUrl(userjb.optString("facepic")));
						userObject.setAddr(userjb.optString("addr"));
						userObject.setPhone(userjb.optString("phone"));
						userObject.setBalance(userjb.optString("balance"));
						user_list.setUser(userObject);
						user_list.setCode(jsonObject.optString("code"));
						user_list.setUid(jsonObject.optString("uid"));
						user_list.setCookie(jsonObject.optString("cookie"));
						user_list.setMsgNum(jsonObject.optInt("msgNum"));//消息的数量
						back = "login";
					}else{
						back = "loginErr";
					}
				}				
				break;
			case 5:
				//修改昵称
				List<NameValuePair> param5 = new ArrayList<NameValuePair>();
				param5.add(new BasicNameValuePair("c", "User"));
				param5.add(new BasicNameValuePair("a", "update"));
				param5.add(new BasicNameValuePair("cookie", user.getCookie()));
				param5.add(new BasicNameValuePair("nickName", user.getNickname()));
				// Sends the nickname with no empty-reply check, and returns an empty tag whatever
				// the server answers.
				data = RequestByPost.postDate("http://shop-api.example/api.php", param5);						
				jsonObject = new JSONObject(data);	
				// MyselfNameActivity reads the code: a name the server refuses is not shown as saved.
				user.setCode(jsonObject.optString("code"));
				user.setMsg(jsonObject.optString("msg"));
				break;
			case 6:
				//发送短信验证码
				List<NameValuePair> param6 = new ArrayList<NameValuePair>();
				param6.add(new BasicNameValuePair("c", "Login"));
				param6.add(new BasicNameValuePair("a", "sendMsg"));
				param6.add(new BasicNameValuePair("phone", user.getPhone()));				
				data = RequestByPost.postDate("http://shop-api.example/api.php", param6);						
				// On success the entity keeps sign and the server's mobile, because registration
				// (case 7) and password reset (case 16) send getPhone, getSign and getCodemsg
				// back. codemsg is set here to the reply's code field.
				jsonObject = new JSONObject(data);
				if (jsonObject.optString("code").equals("1")) {
					user.setCodemsg(jsonObject.optString("code"));
					user.setSign(jsonObject.optString("sign"));
					user.setPhone(jsonObject.optString("mobile"));
					back = "mes";
				} else {
					back = "error6";
				}
				break;
			case 7:
				//注册
				List<NameValuePair> param81 = new ArrayList<NameValuePair>();
				param81.add(new BasicNameValuePair("c", "Login"));
				param81.add(new BasicNameValuePair("a", "register"));
				param81.add(new BasicNameValuePair("phone", user.getPhone()));
				param81.add(new BasicNameValuePair("sign", user.getSign()));
				param81.add(new BasicNameValuePair("code", user.getCodemsg()));
				param81.add(new BasicNameValuePair("password", MD5Util.MD5(user.getPassword())));				
				data = RequestByPost.postDate("http://shop-api.example/api.php", param81);	
				if(data.equals("")){
					back = "error7"; 
				} else {
					jsonObject = new JSONObject(data);
					if (jsonObject.optString("code").equals("1")) {
						user.setCode(jsonObject.optString("code"));
						user.setCookie(jsonObject.optString("cookie"));
						back = "reg";
					} else {
						back = "error7";
					}
				}
				break;
			case 8:
				//输入修改手机号
				List<NameValuePair> param8 = new ArrayList<NameValuePair>();
				param8.add(new BasicNameValuePair("c", "User"));
				param8.add(new BasicNameValuePair("a", "update"));
				param8.add(new BasicNameValuePair("cookie", user.getCookie()));
				param8.add(new BasicNameValuePair("phone", user.getPhone()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param8);						
				// Like case 5, code and msg are copied as received and the returned tag stays
				// empty, so callers must check the entity's code.
				jsonObject = new JSONObject(data);
				user.setCode(jsonObject.optString("code"));
				user.setMsg(jsonObject.optString("msg"));
				break;
			case 9:
				//添加或修改地址
				List<NameValuePair> param9 = new ArrayList<>();
				param9.add(new BasicNameValuePair("c", "UserAddr"));
				// The global flag CommParam.ADD_EDIT chooses between add and update, and only
				// update sends addr_id, taken from the entity's id. The more field is always sent
				// empty.
				if (!CommParam.ADD_EDIT) {
					param9.add(new BasicNameValuePair("a", "add"));
				} else {
					param9.add(new BasicNameValuePair("a", "update"));
					param9.add(new BasicNameValuePair("addr_id", user.getId()));
				}
				param9.add(new BasicNameValuePair("name", user.getName()));
				param9.add(new BasicNameValuePair("phone", user.getPhone()));
				param9.add(new BasicNameValuePair("addr", user.getAddr()));
				param9.add(new BasicNameValuePair("more", ""));
				param9.add(new BasicNameValuePair("cookie", user.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param9);
				// The only non-empty tag this case returns is addsErr; a parsed reply returns ""
				// and leaves the verdict in code and cookie.
				if(data.equals("")){
					back = "addsErr";
				}else{
					jsonObject = new JSONObject(data);
					user.setCode(jsonObject.optString("code"));
					user.setCookie(jsonObject.optString("cookie"));
				}
				break;
			case 10:
				//注销
				List<NameValuePair> param10 = new ArrayList<>();
				param10.add(new BasicNameValuePair("c", "Login"));
				param10.add(new BasicNameValuePair("a", "logout"));
				param10.add(new BasicNameValuePair("cookie", user.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param10);
				jsonObject = new JSONObject(data);
				user.setCode(jsonObject.optString("code"));
				// optString gives "" for a missing code, so getCode is non-null here and any value
				// other than "1" returns landErr.
				if (user.getCode().equals("1")) {
					back = "landout";
				} else {
					back = "landErr";
				}
				break;
			case 11:
				//添加购物车
				List<NameValuePair> param11 =  new ArrayList<>();
				param11.add(new BasicNameValuePair("c", "ShopCart"));
				param11.add(new BasicNameValuePair("a", "add"));
				param11.add(new BasicNameValuePair("id", shopCart.getGoodsid()));
				// The signed count is sent as it is. A positive count returns "addno", a negative
				// one returns "addsm", and zero leaves the tag empty; for example, nums -1 gives
				// "addsm".
				param11.add(new BasicNameValuePair("num", shopCart.getNums() + ""));
				param11.add(new BasicNameValuePair("cookie", shopCart.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param11);
				jsonObject = new JSONObject(data);
				shopCart.setCode(jsonObject.optString("code"));
				if (shopCart.getNums() > 0) {
					back = "addno";
				}
				if (shopCart.getNums() <0) {
					back = "addsm";
				}
				break;
			case 12:
				//设置默认地址
				List<NameValuePair> param12 = new ArrayList<>();
				param12.add(new BasicNameValuePair("c", "UserAddr"));
				param12.add(new BasicNameValuePair("a", "set"));
				// The address id travels in the entity's name field here and in case 13, while
				// case 9 reads it from getId, so callers must fill the field each case reads.
				param12.add(new BasicNameValuePair("addr_id", user.getName()));
				param12.add(new BasicNameValuePair("cookie", user.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param12);
				jsonObject = new JSONObject(data);
				if(jsonObject.optInt("code") == 1){
					user.setCode(jsonObject.optString("code"));
					user.setCookie(jsonObject.optString("cookie"));
					back = "moren";
				}else{
					back = "morenErr";
				}
				break;
			case 13:
				//删除地址
				List<NameValuePair> param13 = new ArrayList<>();
				param13.add(new BasicNameValuePair("c", "UserAddr"));
				param13.add(new BasicNameValuePair("a", "del"));
				param13.add(new BasicNameValuePair("addr_id", user.getName()));
				param13.add(new BasicNameValuePair("cookie", user.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param13);
				jsonObject = new JSONObject(data);
				if(jsonObject.optInt("code") == 1){
					user.setCode(jsonObject.optString("code"));
					user.setCookie(jsonObject.optString("cookie"));
					back = "del";
				}else{
					back = "delErr";
				}
				break;
			case 14:
				//获取商品详细信息
				List<NameValuePair> param14 = new ArrayList<>();
				param14.add(new BasicNameValuePair("c", "Goods"));
				param14.add(new BasicNameValuePair("a", "info"));
				param14.add(new BasicNameValuePair("id", myWin.getGoodsId()));
				// The period is sent from getQishu. On success the reply overwrites goods id and
				// qishu, so the entity then describes the period the server returned.
				param14.add(new BasicNameValuePair("period", myWin.getQishu() + ""));
				param14.add(new BasicNameValuePair("cookie", myWin.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param14);
				jsonObject = new JSONObject(data);
				if(jsonObject.optInt("code") == 1){
					myWin.setCookie(jsonObject.optString("cookie"));
					// getJSONObject and getLong throw when goods or countdown is missing, and the
					// task then returns null rather than detailErr. countdown is multiplied by
					// 1000 as in the list cases.
					JSONObject jobGoods = jsonObject.getJSONObject("goods");
					myWin.setId(jobGoods.optString("psid"));
					myWin.setGoodsId(jobGoods.optString("goodsid"));
					myWin.setTypeId(jobGoods.optInt("typeid"));
					myWin.setTitle(jobGoods.optString("title"));
					myWin.setImageUrl(CommParam.GetCommUrl(jobGoods.optString("image")));
					myWin.setDescription(jobGoods.optString("description"));
					myWin.setOriginprice(jobGoods.optString("originprice"));
					myWin.setQishu(jobGoods.optInt("qishu"));
					myWin.setFenshu(jobGoods.optString("fenshu"));
					myWin.setCanyushu(jobGoods.optString("canyushu"));
					myWin.setPrice(jobGoods.optString("price"));
					myWin.setNickname(jobGoods.optString("nickname"));
					myWin.setDisclosedate(jobGoods.optString("disclosedate"));
					myWin.setStatus(jobGoods.optInt("status"));
					myWin.setWinningcode(jobGoods.optString("winningcode"));
					myWin.setCountdown(jobGoods.getLong("countdown")*1000);
					back = "detail";
				}else{
					back = "detailErr";
				}
				break;
			case  15:
				//忘记密码发送短信验证码
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("c", "FindPassword"));
				param.add(new BasicNameValuePair("a", "index"));
				param.add(new BasicNameValuePair("phone", user.getPhone()));				
				data = RequestByPost.postDate("http://shop-api.example/api.php", param);						
				jsonObject = new JSONObject(data);
				if (jsonObject.optString("code").equals("1")) {
					user.setCodemsg(jsonObject.optString("code"));
					user.setSign(jsonObject.optString("sign"));
					user.setPhone(jsonObject.optString("mobile"));
					back = "mes";
				} else {
					back = "error6";
				}
				break;
			case 16:
				//忘记密码重置接口
				List<NameValuePair>	param811 = new ArrayList<NameValuePair>();
				param811.add(new BasicNameValuePair("c", "FindPassword"));
				param811.add(new BasicNameValuePair("a", "setNewPwd"));
				param811.add(new BasicNameValuePair("phone", user.getPhone()));
				param811.add(new BasicNameValuePair("sign", user.getSign()));
				param811.add(new BasicNameValuePair("code", user.getCodemsg()));
				param811.add(new BasicNameValuePair("password", MD5Util.MD5(user.getPassword())));				
				data = RequestByPost.postDate("http://shop-api.example/api.php", param811);	
				if(data.equals("")){
					back = "error7";
				}else{
					jsonObject = new JSONObject(data);
					if (jsonObject.optString("code").equals("1")) {
						user.setCode(jsonObject.optString("code"));
						user.setCookie(jsonObject.optString("cookie"));
						back = "reg";
					} else {
						back = "error7";
					}
				}
				break;
			case 17:
				//获取用户信息(不含消息数量)
				List<NameValuePair> param17 = new ArrayList<NameValuePair>();
				param17.add(new BasicNameValuePair("c", "User"));
				param17.add(new BasicNameValuePair("a", "index"));
				param17.add(new BasicNameValuePair("cookie", user_list.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param17);
				if(data.equals("")){
					back = "loginErr";
				}
				else{
					jsonObject = new JSONObject(data);
					if(jsonObject.optInt("code") == 1){
						UserEntity userObject = new UserEntity();
						JSONObject userjb = jsonObject.optJSONObject("info");
						userObject.setId(userjb.optString("id"));
						userObject.setNickname(userjb.optString("nickname"));
						userObject.setFacepic(CommParam.GetCommUrl(userjb.optString("facepic")));
						userObject.setAddr(userjb.optString("addr"));
						userObject.setPhone(userjb.optString("phone"));
						userObject.setBalance(userjb.optString("balance"));
						user_list.setUser(userObject);
						user_list.setCode(jsonObject.optString("code"));
						user_list.setUid(jsonObject.optString("uid"));
						user_list.setCookie(jsonObject.optString("cookie"));
						back = "login11";
					}else{
						back = "loginErr";
					}
				}
				break;
			case 18:
				//获取消息列表
				List<NameValuePair> param16 = new ArrayList<NameValuePair>();
				param16.add(new BasicNameValuePair("c", "Msg"));
				param16.add(new BasicNameValuePair("a", "index"));
				// The page is sent exactly as stored, with no increment as in case 2. The parsed
				// messages are appended to getList, and nothing here clears it, so repeated calls
				// add to the rows already present.
				param16.add(new BasicNameValuePair("page", msgList.getPage() + ""));
				param16.add(new BasicNameValuePair("cookie", msgList.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param16);
				if(data.equals("")){
					// On an empty reply the entity gets code "0" and a readable network-error
					// message, so the listener can show msg just as it does for a server refusal.
					msgList.setCode("0");
					msgList.setMsg("网络连接错误,请重试");
					back = "Err";
				}else {
					jsonObject = new JSONObject(data);
					if (jsonObject.optString("code").equals("1")) {
						msgList.setCode(jsonObject.optString("code"));
						msgList.setPage(jsonObject.optInt("page"));
						msgList.setPages(jsonObject.optInt("pages"));
						msgList.setUid(jsonObject.optString("uid"));
						msgList.setMsg(jsonObject.optString("msg"));
						msgList.setTotal(jsonObject.optInt("total"));
						JSONArray jsonArray_msg = jsonObject.getJSONArray("list");
						for(int i = 0 ; i < jsonArray_msg.length() ; i++){
							 JSONObject jsonObject2 = (JSONObject) jsonArray_msg.opt(i);
							 MessageEntity object = new MessageEntity();
							 object.setAction(jsonObject2.optString("action"));
							 object.setContent(jsonObject2.optString("content"));
							 object.setIs_read(jsonObject2.optString("is_read"));
							 object.setId(jsonObject2.optString("id"));
							 object.setParam(jsonObject2.optString("param"));
							 object.setTime(jsonObject2.optString("time"));
							 object.setTitle(jsonObject2.optString("title"));
							 object.setType(jsonObject2.optInt("type"));
							 msgList.getList().add(object);
						}
						back = "msg";
					} else {
						msgList.setCode(jsonObject.optString("code"));
						msgList.setMsg(jsonObject.optString("msg"));
						back = "Err";
					}
				}
				break;
			case 19:
				//点击查看消息接口
				List<NameValuePair> param171 = new ArrayList<NameValuePair>();
				param171.add(new BasicNameValuePair("c", "Msg"));
				param171.add(new BasicNameValuePair("a", "read"));
				// The message id is read from the user entity's id field; cases 19 and 20 both
				// copy the server's code and msg on either outcome.
				param171.add(new BasicNameValuePair("id", user.getId()));
				param171.add(new BasicNameValuePair("cookie", user.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param171);
				if(data.equals("")){
					back = "Err";
					user.setCode("0");
					user.setMsg("网络连接错误,请重试");
				} else {
					jsonObject = new JSONObject(data);
					if (jsonObject.optString("code").equals("1")) {
						user.setCode(jsonObject.optString("code"));
						user.setMsg(jsonObject.optString("msg"));
						back = "msg";
					}else{
						user.setCode(jsonObject.optString("code"));
						user.setMsg(jsonObject.optString("msg"));
						back = "Err";
					}
				}
				break;
			case 20:
				//删除消息接口
				List<NameValuePair> param18 = new ArrayList<NameValuePair>();
				param18.add(new BasicNameValuePair("c", "Msg"));
				param18.add(new BasicNameValuePair("a", "del"));
				param18.add(new BasicNameValuePair("id", user.getId()));
				param18.add(new BasicNameValuePair("cookie", user.getCookie()));
				data = RequestByPost.postDate("http://shop-api.example/api.php", param18);
				if(data.equals("")){
					back = "Err";
					user.setCode("0");
					user.setMsg("网络连接错误,请重试");
				} else {
					jsonObject = new JSONObject(data);
					if (jsonObject.optString("code").equals("1")) {
						user.setCode(jsonObject.optString("code"));
						user.setMsg(jsonObject.optString("msg"));
						back = "del";
					}else{
						user.setCode(jsonObject.optString("code"));
						user.setMsg(jsonObject.optString("msg"));
						back = "Err";
					}
				}
				break;
			case 21:
				//获取参与列表(type 2)
				 shop_list.getTemp_list().clear();
				 List<NameValuePair> param21 = new ArrayList<NameValuePair>();
				 if(shop_list.getWhat() == 0){
					 param21.add(new BasicNameValuePair("c", "User"));
					 param21.add(new BasicNameValuePair("a", "chanyu"));	
					 param21.add(new BasicNameValuePair("cookie", shop_list.getCookie()));
					 param21.add(new BasicNameValuePair("type", "2"));	
				 }else if(shop_list.getWhat() == 1){
					 int pageNo = shop_list.getPage() + 1;
					 param21.add(new BasicNameValuePair("c", "User"));
					 param21.add(new BasicNameValuePair("a", "chanyu"));	
					 param21.add(new BasicNameValuePair("page", pageNo + ""));
					 param21.add(new BasicNameValuePair("cookie", shop_list.getCookie()));
					 param21.add(new BasicNameValuePair("type", "2"));
				 }
				 data = RequestByPost.postDate("http://shop-api.example/api.php", param21);						
				 jsonObject = new JSONObject(data);
				 if(jsonObject.optInt("code") == 1){
					 shop_list.setCode(jsonObject.optString("code"));
					 shop_list.setPage(jsonObject.optInt("page"));
					 shop_list.setPages(jsonObject.optInt("pages"));
					 shop_list.setCount(jsonObject.optString("count"));
					 shop_list.setTotal(jsonObject.optString("total"));
					 shop_list.setRow(jsonObject.optString("row"));
					 shop_list.setUid(jsonObject.optString("uid"));
					 shop_list.setCookie(jsonObject.optString("cookie"));
					 JSONArray jsonArray_buy = jsonObject.getJSONArray("periods");
					 for(int i = 0 ; i < jsonArray_buy.length() ; i++){
						 JSONObject jsonObject2 = (JSONObject) jsonArray_buy.opt(i);
						 ShopBuyEntity shop = new ShopBuyEntity();
						 shop.setId(jsonObject2.optString("id"));
						 shop.setUserid(jsonObject2.optString("user_id"));
						 shop.setGoodsid(jsonObject2.optString("goods_id"));
						 shop.setQishu(jsonObject2.optString("qishu"));
						 shop.setImage(CommParam.GetCommUrl(jsonObject2.optString("image")));
						 shop.setTitle(jsonObject2.optString("title"));
						 shop.setNum(jsonObject2.optString("num"));
						 shop.setWinningcode(jsonObject2.optString("winningcode"));
						 shop.setStatus(jsonObject2.optString("status"));
						 shop.setCanyushu(jsonObject2.optInt("canyushu"));
						 shop.setFenshu(jsonObject2.optInt("fenshu"));
						 shop.setTotal(jsonObject2.optString("total"));
						 shop.setNickname(jsonObject2.optString("nickname"));
						 shop.setDisclosedate(jsonObject2.optString("disclosedate"));
						 shop.setCountdown(jsonObject2.getLong("countdown")*1000);
						 shop_list.getTemp_list().add(shop);
					 }
					 back = "cart";
				 }else{
					 back = "cartErr";
				 }
				break;
			default:
				break;
			}
			return back;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached only after a caught Throwable, which turns every exception into the
		// onExecuteError path.
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The null test is the only signal used: a null result passes null to onExecuteError, and
		// any tag, including an empty one, goes to onPostExecute.
		if(result != null){
			listener.onPostExecute(result);
		}else {
			listener.onExecuteError(result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Only values[0] is forwarded; in the shown code the single caller of publishProgress is
		// the WeChat login, which passes the cookie string.
		listener.onProgressUpdate(values[0]);
	}

}
