/*
 * Static payment controller. getInstance stores the host activity and, on first use, loads the
 * server URLs and wxpay settings from preferences. Pay validates an order, works out an operator
 * type from the IMSI and calls showPayTypes, which opens YoufPayActivity with the usable channels.
 * makeOrder posts a signed order and hands the reply to OrderCreateCallback. updatePayType reads a
 * reply and, on ret 6, dispatches on the type code to a launcher, a web page, an SMS-code request
 * or a carrier SDK call; payTelecomWithSms and payWebGameWithCode then submit the entered code.
 * All state (activity, application, orderInfo, payType, the current PayUi) is static, so
 * getInstance must run first, and one payment at a time uses it.
 */
package com.example.bjhtpaysdk.Payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.example.bjhtpaysdk.Application.YoufApplication;
import com.example.bjhtpaysdk.Entity.PayTypeModel;
import com.example.bjhtpaysdk.OrderInfo.YouFOrderInfo;
import com.example.bjhtpaysdk.PaymentType.AlipayLauncher;
import com.example.bjhtpaysdk.PaymentType.JdPayLauncher;
import com.example.bjhtpaysdk.PaymentType.UnionPayLauncher;
import com.example.bjhtpaysdk.PaymentType.WebPay;
import com.example.bjhtpaysdk.PaymentType.WxPayConfig;
import com.example.bjhtpaysdk.http.ApiUrls;
import com.example.bjhtpaysdk.http.HttpPostTask;
import com.example.bjhtpaysdk.util.AppKeyUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unicom.dcLoader.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class YoufPayment {

	/**
	 * Passed as youfType to make Pay detect the operator from the IMSI.
	 */
	public static final int AUTOMATIC = -1;
	/**
	 * Also triggers IMSI detection in Pay, because Pay checks payType against it after copying
	 * youfType in.
	 */
	public static final int DEFAULT = 0;

	private static YoufPayment instance = null;

	protected static YoufApplication application = null;
	protected static YouFOrderInfo orderInfo;
	/**
	 * Operator type passed to PaymentConfig.findUsableChannel. After Pay it is 1, 2 or 3 from the
	 * IMSI prefix, 0 for an unknown prefix, -99 when there is no IMSI, or else the caller's own
	 * youfType.
	 */
	protected static int payType = 0;

	/** 支付页对象 */
	static PayUi callback = null;
	/**
	 * Reset to false at the start of each Pay.
	 */
	protected static boolean paying = false;
	/**
	 * Host activity used for every preferences read, intent and SDK call here; getInstance must
	 * set it before anything else runs.
	 */
	public static Activity activity;

	/**
	 * Reads activity, so it is reached through getInstance. It copies the stored URLs and wxpay
	 * config into the static ApiUrls and WxPayConfig fields, with empty strings for absent keys.
	 * Because getInstance caches the instance, this loading happens only once, and later changes
	 * to those preferences are not picked up.
	 */
	public YoufPayment() {
		application = (YoufApplication) activity.getApplication();

		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"youfurl", Activity.MODE_PRIVATE);
		ApiUrls.makeOrderUrl = sharedPreferences.getString(
				"MAKEORDER_URL", "");
		ApiUrls.updatePayTypeUrl = sharedPreferences.getString(
				"UPDATEPAYTYPE_URL", "");
		ApiUrls.webPayTypeUrl = sharedPreferences.getString(
				"WEBPAYTYPE_URL", "");

		sharedPreferences = activity.getSharedPreferences(
				"wxpay", Activity.MODE_PRIVATE);
		WxPayConfig.appId = sharedPreferences.getString("APP_ID", "");
		WxPayConfig.mchId = sharedPreferences.getString("MCH_ID", "");
		WxPayConfig.apiKey = sharedPreferences.getString("API_KEY", "");
		WxPayConfig.notifyUrl = sharedPreferences.getString("NOTIFY_URL", "");
	}

	/**
	 * 显示支付选择页面
	 * Shows the page for selecting payment type.
	 */
	public static void showPayTypes() {
		// 支付类型列表
		boolean hasMobilePayType = true;
		// Entries are added in a fixed order: operator channels first, then wxpay, alipay, online
		// and yinlian; the page receives them in that order.
		ArrayList<PayTypeModel> payTypes = new ArrayList<PayTypeModel>();
		// A non-empty channel name is stored on the model for the page to use, and an empty one
		// skips the operator. Double.valueOf relies on Pay having already checked that price is
		// numeric.
		String payUseChnname=PaymentConfig.findUsableChannel(Double.valueOf(orderInfo.price),"mobile",payType);
		if (!payUseChnname.equals("")) {
			PayTypeModel chinaMobile = new PayTypeModel();
			chinaMobile.payLogo = "htpay_logo_chinamobile";
			chinaMobile.payUseChnname = payUseChnname;
			payTypes.add(chinaMobile);
			// hasMobilePayType starts true and is cleared by any operator that matched. If none
			// matched, it finally takes PaymentConfig.isAnyOperatorEnabled() and goes to the page
			// with the list.
			hasMobilePayType = false;
		}
		payUseChnname=PaymentConfig.findUsableChannel(Double.valueOf(orderInfo.price),"unicom",payType);
		if (!payUseChnname.equals("")) {
			// The unicom SDK is initialised as soon as a unicom channel is listed, before
			// updatePayType's type-5 branch can call its pay method.
			Utils.getInstances().initSDK(activity, 0);
			PayTypeModel chinaUnicom = new PayTypeModel();
			chinaUnicom.payLogo = "htpay_logo_chinaunicom";
			chinaUnicom.payUseChnname = payUseChnname;
			payTypes.add(chinaUnicom);
			hasMobilePayType = false;
		}
		payUseChnname=PaymentConfig.findUsableChannel(Double.valueOf(orderInfo.price),"telecom",payType);
		if (!payUseChnname.equals("")) {
			PayTypeModel chinaDianxin = new PayTypeModel();
			chinaDianxin.payLogo = "htpay_logo_chinadianxin";
			chinaDianxin.payUseChnname = payUseChnname;
			payTypes.add(chinaDianxin);
			hasMobilePayType = false;
		}

		// 判断微信支付是否可用
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"wxpay", Activity.MODE_PRIVATE);
		String enable = sharedPreferences.getString("enable", "");
		// The flag is stored as a string and compared with "true"; a missing key reads as empty
		// and hides the channel.
		if (enable.equals("true")) {
			IWXAPI api = WXAPIFactory.createWXAPI(activity,
					WxPayConfig.appId);
			// The wxpay entry is added only if the installed app reports API support for the
			// configured appId.
			boolean isPaySupported = api.isWXAppSupportAPI();
			if (isPaySupported) {
				PayTypeModel wxPay = new PayTypeModel();
				wxPay.payLogo = "htpay_logo_wxpay";
				wxPay.payUseChnname = "wxpay";
				payTypes.add(wxPay);
			}
		}

		// 判断支付宝支付是否可用
		sharedPreferences = activity.getSharedPreferences("alipay",
				Activity.MODE_PRIVATE);
		enable = sharedPreferences.getString("enable", "");
		if (enable.equals("true")) {
			PayTypeModel alipay = new PayTypeModel();
			alipay.payLogo = "htpay_logo_alipay";
			alipay.payUseChnname = "alipay";
			payTypes.add(alipay);
		}

		// 判断京东支付是否可用
		sharedPreferences = activity.getSharedPreferences("jdpay",
				Activity.MODE_PRIVATE);
		enable = sharedPreferences.getString("enable", "");
		if (enable.equals("true")) {
			PayTypeModel jdpay = new PayTypeModel();
			// Enabled through the jdpay preferences but listed under the channel name online.
			jdpay.payLogo = "htpay_logo_online";
			jdpay.payUseChnname = "online";
			payTypes.add(jdpay);
		}

		// 判断银联移动支付是否可用
		sharedPreferences = activity.getSharedPreferences("unionpay",
				Activity.MODE_PRIVATE);
		enable = sharedPreferences.getString("enable", "");
		if (enable.equals("true")) {
			PayTypeModel unionpay = new PayTypeModel();
			unionpay.payLogo = "htpay_logo_yinlian";
			unionpay.payUseChnname = "yinlian";
			payTypes.add(unionpay);
		}

		// 判断手机支付通道可用性
		if (hasMobilePayType)
			hasMobilePayType = PaymentConfig.isAnyOperatorEnabled();

		// 进入支付选择页面
		YoufPayActivity.start(activity, payTypes, hasMobilePayType);
	}

	/**
	 * 生成订单
	 * 
	 * @param payTypeCode
	 *            支付通道编号
	 * @param callback
	 *            支付页面的回调对象
	 */
	@SuppressLint("SimpleDateFormat")
	protected static void makeOrder(String payTypeCode, final PayUi callback) {
		// 订单编号
		String orderId = orderInfo.orderId;
		// random1 falls in 1000..10999, so the suffix has four or five digits.
		int random1 = (int) (Math.random() * 10000) + 1000;
		// An earlier suffix is replaced rather than stacked: 12345 becomes 12345_4821, and
		// retrying 12345_4821 gives 12345 with a new random suffix. An id such as a_b_c keeps only
		// a.
		if (orderId.split("_").length == 1)
			orderId = orderId + "_" + random1;
		else
			orderId = orderId.split("_")[0] + "_" + random1;

		// Written back to the shared orderInfo, so the telecom and web-game requests later send
		// this suffixed id.
		orderInfo.orderId = orderId;

		// Stored statically so that updatePayType, which runs after the reply, can reach the same
		// page.
		YoufPayment.callback = callback;
		callback.showProgress();

		String serverId = orderInfo.getServerId();
		// A null serverId or returnUrl becomes an empty string, so no null value enters the
		// parameter map.
		if (serverId == null || serverId.equals(""))
			serverId = "";

		String returnUrl = orderInfo.returnUrl;
		if (returnUrl == null || returnUrl.equals(""))
			returnUrl = "";

		// 生成订单时间
		String orderTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
				.format(new Date());

		// 准备参数
		Map<String, String> params = new HashMap<String, String>();
		// Pay refuses to start while the appId or app key is empty, so both are present here.
		params.put("appId", application.getAppId());
		params.put("userId", orderInfo.tel);
		// 商户订单号
		params.put("orderId", orderInfo.orderId);
		params.put("payNum", orderInfo.goodsPrice);
		params.put("goodsNum", orderInfo.goodsNum);
		params.put("countNum", orderInfo.price);
		// goodsName and describe are encoded from default-charset bytes with Base64.DEFAULT, which
		// wraps lines and ends with a newline. The signature covers the encoded text.
		params.put("goodsName", Base64.encodeToString(orderInfo.goodsName.getBytes(), Base64.DEFAULT));
		// 订单生成时间
		params.put("orderTime", orderTime);
		params.put("serverId", serverId);
		params.put("returnUrl", returnUrl);
		params.put("describe", Base64.encodeToString(orderInfo.describe.getBytes(), Base64.DEFAULT));

		// sig = digest(concatSortedValues(params) + digest(appKey)). It is computed before sig is
		// put in the map, so it does not sign itself; the server has to rebuild the same string
		// from the same values.
		String orderString = PaymentConfig.concatSortedValues(params);
		String sig = AppKeyUtil.digest(orderString
				+ AppKeyUtil.digest(application.getAppKey()));
		params.put("sig", sig);

		// Asynchronous: makeOrder returns at once with progress still shown, and the reply goes to
		// OrderCreateCallback along with the chosen payTypeCode.
		new HttpPostTask(params, new OrderCreateCallback(payTypeCode)).execute(ApiUrls.makeOrderUrl);
	}

	/**
	 * Takes a server reply and the selected type code as text, and uses the callback that
	 * makeOrder or a pay method stored earlier. Only ret 6 goes on. Any other ret, unparsable JSON
	 * or a null reply closes the page and reports code 7.
	 */
	public static void updatePayType(String str, String payType) {
		Log.i("ply_更新支付类型结果", "" + str);

		if (str != null) {
			try {
				JSONObject json = new JSONObject(str);
				// toString followed by parseInt accepts ret either as a JSON number or as a
				// string, e.g. 6 or "6".
				int ret = Integer.parseInt(json.get("ret").toString());

				// 6 is the value ResultNotifier labels as a successful pay-type change, and 7,
				// reported on every failure path here, is its failure counterpart.
				if (ret == 6) {
					int payType_int = Integer.parseInt(payType);

					callback.hideProgress();

					// Codes 1, 2, 3 and 6 open the web pay page. 4, 7 and 10 start AlipayLauncher,
					// JdPayLauncher and UnionPayLauncher. 5 calls the unicom SDK. 8 and 9 request
					// an SMS code and leave the page open for entering it. 11 first fetches a
					// transaction number. An unlisted code only hides progress.
					switch (payType_int) {
					case 10:
						callback.close();
						new UnionPayLauncher(activity).launch();

						break;

					case 4:
						callback.close();
						new AlipayLauncher(activity).launch();

						break;

					case 7:
						callback.close();
						// Of the launchers, only this one receives the order and the caller's
						// listener directly.
						new JdPayLauncher(activity, orderInfo,
								application.getPayCallBack())
								.launch();

						break;


					case 1:
						// 网页支付
						callback.close();
						openWebPay();
						break;

					case 2:
						// 网页支付
						callback.close();
						openWebPay();
						break;

					case 3:
						// 网页支付
						callback.close();
						openWebPay();
						break;

					case 5:
						callback.close();
						HashMap<String, String> paramsMap;
						// 发起支付
						SharedPreferences sharedPreferences = activity.getSharedPreferences(
								"UnicomWoStore", Activity.MODE_PRIVATE);
						// Settings come from the UnicomWoStore preferences. The pay code is looked
						// up with the price text itself as key, e.g. key 6 for a price that Pay
						// trimmed from 6.0 to 6.
						String cpid = sharedPreferences.getString("cpid",
								"YOUR_CP_ID");
						String code = sharedPreferences.getString("code",
								"hw23");
						String payCode = sharedPreferences.getString(
								orderInfo.price, "");
						String channelid = sharedPreferences.getString("channel",
								"YOUR_CHANNEL_ID");
						String appid = sharedPreferences.getString("appid",
								"YOUR_APP_ID");
						String ordername = orderInfo.appName;
						String description = orderInfo.goodsName;

						UUID ruuId = UUID.randomUUID();
						ruuId.toString().replace('-', 'a');
						ruuId.toString().substring(18, ruuId.toString().length());

						String orderPrice = orderInfo.price;
						Double tempNumber = Double.parseDouble(orderPrice);
						// Prices below 10 are zero-padded to two digits using their integer part,
						// so 6 becomes 06 and 6.5 also becomes 06; a price of 12.5 is passed on
						// unchanged.
						if (tempNumber.intValue() < 10) {
							orderPrice = "0" + tempNumber.intValue();
						}

						// productid is the pay code, the padded price, the code setting and the
						// server order id joined without separators.
						String productid = payCode + orderPrice + code
								+ orderInfo.getYouf_orderId();

						Utils.getInstances().pay(activity, appid, cpid,
								channelid, ordername, payCode, description, orderPrice,
								productid, new UnicomPayResultListener());

						break;

					case 8:
						// 发起支付
						sharedPreferences = activity.getSharedPreferences(
								"TelecomEsurfing", Activity.MODE_PRIVATE);
						// Requests an SMS code for the telecom channel. payTelecomWithSms later
						// sends the user's code with the same cpid, outTradeNo and sin.
						cpid = sharedPreferences.getString("cpid", "YOUR_CP_ID");
						String smsUrl = sharedPreferences.getString(
								"getmobilekey_url", ApiUrls.telecomSmsUrl);
						payCode = sharedPreferences.getString(orderInfo.price, "");
						String KEY = sharedPreferences.getString("key", "");
						String cbaddress = sharedPreferences.getString(
								"callBackPath", "");

						paramsMap = new HashMap<String, String>();
						paramsMap.put("paymentUser",orderInfo.tel);
						paramsMap.put("outTradeNo", cpid+ orderInfo.orderId);
						paramsMap.put("subject", Base64.encodeToString(orderInfo.goodsName.getBytes(), Base64.DEFAULT));
						paramsMap.put("cpid", cpid);
						paramsMap.put("sin", payCode);
						paramsMap.put("callBackPath", cbaddress);
						// sign = digest(sorted query of the six fields + "&KEY=" + key). It is
						// added only after signing, so it is not part of its own input.
						String sign = PaymentConfig.buildSortedQuery(paramsMap)
								+ "&KEY=" + KEY;
						sign = AppKeyUtil.digest(sign);
						paramsMap.put("sign", sign);

						new HttpPostTask(paramsMap, new SmsSendResultCallback())
								.execute(smsUrl);

						break;

					case 6:
						callback.close();
						openWebPay();
						break;

					case 9:
						// 发起支付
						sharedPreferences = activity.getSharedPreferences(
								"WebpageGame", Activity.MODE_PRIVATE);
						// Requests a code for the web-game channel; payWebGameWithCode later sends
						// it back with the same cporder. No signature is added to this request.
						cpid = sharedPreferences.getString("cpid", "YOUR_CP_ID");
						smsUrl = sharedPreferences.getString("getmobilekey_url",
								ApiUrls.webGameSmsUrl);
						payCode = sharedPreferences.getString(orderInfo.price, "");

						paramsMap = new HashMap<String, String>();
						paramsMap.put("tel", orderInfo.tel);
						paramsMap.put("cporder", cpid+ orderInfo.orderId);
						paramsMap.put("paycode", payCode);
						paramsMap.put("cpid", cpid);

						new HttpPostTask(paramsMap, new SmsResendResultCallback()).execute(smsUrl);
						break;

					case 11:
						// Fetches a transaction number from TN_URL, and UnionPayLaunchCallback
						// handles the reply.
						sharedPreferences = activity.getSharedPreferences("unionpay", Activity.MODE_PRIVATE);
						String tnUrl = sharedPreferences.getString("TN_URL", "");
						String unionpayKey = sharedPreferences.getString("key", "");

						paramsMap = new HashMap<String, String>();
						paramsMap.put("orderId", orderInfo.getYouf_orderId());
						paramsMap.put("orderDesc", Base64.encodeToString(orderInfo.goodsName.getBytes(), Base64.DEFAULT));
						paramsMap.put("txnTime", (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date()));
						// txnAmt is the price in cents. The price is formatted to at most two
						// decimals, multiplied by 100 as a float and rounded, e.g. 19.9 gives
						// 1990, with Math.round absorbing the float error of 19.9f * 100.
						DecimalFormat decimalFormat = new DecimalFormat("#0.##");
						BigDecimal valuePrice = new BigDecimal(orderInfo.price);
						Float floatPrice = Float.parseFloat(decimalFormat.format(valuePrice)) * 100;
						paramsMap.put("txnAmt", Math.round(floatPrice) + "");
						sign = PaymentConfig.buildSortedQuery(paramsMap) + "&KEY=" + unionpayKey;
						sign = AppKeyUtil.digest(sign);

						paramsMap.put("sign", sign);

						// Progress is shown again because it was hidden before the switch.
						callback.showProgress();
						new HttpPostTask(paramsMap, new UnionPayLaunchCallback()).execute(tnUrl);
						break;
					}
				} else {
					callback.hideProgress();
					callback.close();
					ResultNotifier.notifyResult(application.getPayCallBack(),
							7, orderInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				callback.hideProgress();
				callback.close();
				ResultNotifier.notifyResult(application.getPayCallBack(),
						7, orderInfo);
			}
		} else {
			callback.close();
			ResultNotifier.notifyResult(application.getPayCallBack(),
					7, orderInfo);
		}
	}


	/**
	 * Sends the SMS code the user typed, str, to the telecom pay URL, and the reply goes to
	 * PaymentQueryCallback. cpid + orderId and the price-keyed pay code must match the type-8
	 * request, so orderInfo.orderId must not change between the two steps. The sign is built the
	 * same way, but with smscode where callBackPath was.
	 */
	protected static void payTelecomWithSms(String str, final PayUi callback) {
		YoufPayment.callback = callback;

		callback.showProgress();

		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"TelecomEsurfing", Activity.MODE_PRIVATE);
		String cpid = sharedPreferences.getString("cpid", "YOUR_CP_ID");
		String payUrl = sharedPreferences.getString("pay_url",
				ApiUrls.telecomPayUrl);
		String payCode = sharedPreferences.getString(orderInfo.price, "");
		String KEY = sharedPreferences.getString("key", "");

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("paymentUser", orderInfo.tel);
		paramsMap.put("outTradeNo", cpid
				+ orderInfo.orderId);
		paramsMap.put("subject", Base64.encodeToString(orderInfo.goodsName.getBytes(), Base64.DEFAULT));
		paramsMap.put("cpid", cpid);
		paramsMap.put("sin", payCode);
		paramsMap.put("smscode", str);
		String sign = PaymentConfig.buildSortedQuery(paramsMap) + "&KEY="
				+ KEY;
		sign = AppKeyUtil.digest(sign);
		paramsMap.put("sign", sign);

		new HttpPostTask(paramsMap, new PaymentQueryCallback()).execute(payUrl);
	}

	private static void openWebPay() {
		// The URL is webPayTypeUrl with the server order id appended directly, with no separator
		// added.
		Intent intent = new Intent(activity, WebPay.class);
		intent.putExtra("url", ApiUrls.webPayTypeUrl
				+ orderInfo.getYouf_orderId());
		activity.startActivity(intent);
	}

	/**
	 * Submits the entered code for the web-game channel, and the reply goes to OrderQueryCallback.
	 * cporder matches the type-9 request only while orderInfo.orderId stays unchanged between the
	 * two steps.
	 */
	protected static void payWebGameWithCode(String str, final PayUi callback) {
		YoufPayment.callback = callback;

		callback.showProgress();

		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"WebpageGame", Activity.MODE_PRIVATE);
		String cpid = sharedPreferences.getString("cpid", "YOUR_CP_ID");
		String payUrl = sharedPreferences.getString("pay_url",
				ApiUrls.webGamePayUrl);
		String payCode = sharedPreferences.getString(orderInfo.price, "");

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("code", str);
		paramsMap.put("cporder", cpid+ orderInfo.orderId);
		paramsMap.put("paycode", payCode);
		paramsMap.put("cpid", cpid);

		new HttpPostTask(paramsMap, new OrderQueryCallback()).execute(payUrl);
	}

	/**
	 * Replaces the stored activity on every call, even when the instance already exists; the
	 * constructor's preference loading runs only on the first call.
	 */
	public static YoufPayment getInstance(Activity activity) {
		YoufPayment.activity = activity;
		if (instance == null) {
			instance = new YoufPayment();
		}

		return instance;
	}

	/**
	 * 支付，step 1:获取订单支付类型
	 * 
	 * @param orderInfo
	 *            充值信息
	 * @param onlinePayCallBack
	 *            支付回调
	 * @param youfType
	 *            支付通道类型
	 */
	public void Pay(YouFOrderInfo orderInfo, OnPayCallBackListener onlinePayCallBack, int youfType) {

		// 检查初始化信息
		boolean isInited = !application.getAppId().equals("") && !application.getAppKey().equals("");
		// Stops with a toast, without notifying the listener and without touching any state, when
		// the appId or app key is empty.
		if(!isInited) {
			Toast.makeText(activity, "请先配置AndroidManifest.xml", Toast.LENGTH_SHORT).show();
			return;
		}

		paying = false;

		// 保存订单信息
		application.setPayCallBack(onlinePayCallBack);
		application.setOrderInfo(orderInfo);
		// The caller's object is kept by reference, so the later tel replacement, price trimming
		// and orderId suffix change the caller's own instance.
		YoufPayment.orderInfo = orderInfo;

		// 检查充值的手机号码格式
		if (!PaymentConfig.isValidMobile(YoufPayment.orderInfo.tel)) {
			// Falls back to the number ResultNotifier saved after the last code-8 result, or to an
			// empty string if none was saved.
			SharedPreferences sharedPreferences1 = activity.getSharedPreferences("youforder", Context.MODE_PRIVATE);
			String tel = sharedPreferences1.getString(
					"ordertel", "");
			YoufPayment.orderInfo.tel = tel;
		}

		// 验证订单信息是否完整
		if (YoufPayment.orderInfo.orderId == null || YoufPayment.orderInfo.orderId.equals("")
				|| YoufPayment.orderInfo.goodsNum == null || YoufPayment.orderInfo.goodsNum.equals("")
				|| YoufPayment.orderInfo.goodsPrice == null || YoufPayment.orderInfo.goodsPrice.equals("")
				|| YoufPayment.orderInfo.price == null || YoufPayment.orderInfo.price.equals("")
				|| YoufPayment.orderInfo.describe == null || YoufPayment.orderInfo.describe.equals("")) {
			// A missing or empty field reports code 4; tel and goodsName are not part of this
			// check.
			ResultNotifier.notifyResult(application.getPayCallBack(),
					4, YoufPayment.orderInfo);
			return;
		} else {
			try {
				// goodsNum × goodsPrice must equal price within 1e-6: 3 × 2.5 passes for price 7.5
				// and fails for 8 with code 10. A non-numeric field also reports 10.
				int oprNum = Integer.parseInt(YoufPayment.orderInfo.goodsNum);
				double oprPrice = Double
						.parseDouble(YoufPayment.orderInfo.goodsPrice);
				// 浮点运算有误差，按容差比较
				if (!(Math.abs((oprNum * oprPrice) - Double
						.parseDouble(YoufPayment.orderInfo.price)) < 0.000001)) {
					ResultNotifier.notifyResult(application.getPayCallBack(),
							10, YoufPayment.orderInfo);
					return;
				}
			} catch (Exception e) {
				ResultNotifier.notifyResult(application.getPayCallBack(),
						10, YoufPayment.orderInfo);
				return;
			}

			// A whole price loses its fraction: "6.00" parses to 6.0, the digits after the dot are
			// "0", and price becomes "6"; "6.50" gives "5" and stays as written. Later lookups use
			// this text as a preference key.
			Double tempNumber = Double.parseDouble(YoufPayment.orderInfo.price);
			String number = tempNumber.toString();
			number = number.substring(number.lastIndexOf(".") + 1);
			if (number.equals("0"))
				YoufPayment.orderInfo.price = tempNumber.intValue() + "";

			// payType takes the caller's type first. The check below tests both values, so
			// AUTOMATIC and DEFAULT both lead to detection, and any other type is kept as given.
			YoufPayment.payType = youfType;
			// 根据IMSI判断运营商
			if (youfType == AUTOMATIC || payType == DEFAULT) {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				String imsi = tm.getSubscriberId();
				if (imsi == null) {
					// -99 marks that no IMSI could be read.
					payType = -99;
				} else {
					SharedPreferences mobile = activity.getSharedPreferences(
							"mobile", Activity.MODE_PRIVATE);
					SharedPreferences unicom = activity.getSharedPreferences(
							"unicom", Activity.MODE_PRIVATE);
					SharedPreferences telecom = activity.getSharedPreferences(
							"telecom", Activity.MODE_PRIVATE);
					String mobileCodes = mobile.getString(
							"mobileimsi", PaymentConfig.mobileOperatorCodes);
					String unicomCodes = unicom.getString(
							"unicomimsi", PaymentConfig.unicomOperatorCodes);
					String telecomCodes = telecom.getString(
							"telecomimsi", PaymentConfig.telecomOperatorCodes);
					// The first five IMSI digits (country and network code) are searched for as a
					// substring of each operator's code list, stored or default, in mobile,
					// unicom, telecom order. A match in the mobile list gives 1, and no match
					// gives 0.
					if (mobileCodes.contains(imsi.subSequence(0, 5))){
						payType = 1;
					}else if (unicomCodes.contains(imsi.subSequence(0, 5))){
						payType = 2;
					}else if (telecomCodes.contains(imsi.subSequence(0, 5))){
						payType = 3;
					}else {
						payType = 0;
					}
				}
			}

			// 显示支付界面
			showPayTypes();
		}
	}

}
