/*
 * Holds the merchant appId and appKey read from manifest meta-data, plus the pay callback and the
 * current order. Other payment classes fetch these by casting getApplication() to this class, so
 * the order must be set before a launcher reads it. On creation it reads the raw resource
 * htpay_config as one UTF-8 string, because the \A delimiter makes next() return the whole stream.
 * It then passes that text, with this context, to PaymentConfig.saveXmlConfig.
 */
package com.example.bjhtpaysdk.Application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.example.bjhtpaysdk.OrderInfo.YouFOrderInfo;
import com.example.bjhtpaysdk.Payment.OnPayCallBackListener;
import com.example.bjhtpaysdk.Payment.PaymentConfig;
import com.example.bjhtpaysdk.util.ResourceUtil;

import java.util.Scanner;

/**
 * 支付SDK的Application：保存商户信息、支付回调和订单信息，启动时载入支付通道配置
 */
public class YoufApplication extends Application {

	/**
	 * Set by the host app and read back by the payment screen and launchers.
	 */
	private OnPayCallBackListener payCallBack;
	private YouFOrderInfo orderInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// 支付通道配置（res/raw/htpay_config.xml）
		PaymentConfig.saveXmlConfig(new Scanner(getResources().openRawResource(
				ResourceUtil.getResId(this, "raw", "htpay_config")), "UTF-8").useDelimiter("\\A").next(), this);
	}

	/** 商户appId，在AndroidManifest.xml的meta-data YOUF_APPID中配置 */
	public String getAppId() {
		return getMetaData("YOUF_APPID");
	}

	/** 商户appKey，在AndroidManifest.xml的meta-data YOUF_APPKEY中配置 */
	public String getAppKey() {
		return getMetaData("YOUF_APPKEY");
	}

	/**
	 * Returns "" rather than null when the package is not found, the application has no meta-data
	 * bundle, or the key is absent. A numeric meta-data value comes back as its decimal text via
	 * toString().
	 */
	private String getMetaData(String name) {
		try {
			Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public void setPayCallBack(OnPayCallBackListener payCallBack) {
		this.payCallBack = payCallBack;
	}

	public OnPayCallBackListener getPayCallBack() {
		return payCallBack;
	}

	public void setOrderInfo(YouFOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public YouFOrderInfo getOrderInfo() {
		return orderInfo;
	}
}
