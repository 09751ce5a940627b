/*
 * Static WeChat Pay merchant settings, all null until something assigns them.
 */
package com.example.bjhtpaysdk.PaymentType;

/**
 * 微信支付的商户配置，由支付配置（SharedPreferences wxpay）载入
 */
public class WxPayConfig {
	public static String appId;
	public static String mchId;
	public static String apiKey;
	public static String notifyUrl;
}
