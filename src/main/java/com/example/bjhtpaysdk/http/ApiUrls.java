/*
 * Mutable static endpoint addresses. The first three start empty until assigned, while the SMS
 * channel pairs start with fixed defaults.
 */
package com.example.bjhtpaysdk.http;

/**
 * 支付服务器地址：前三项由支付配置（SharedPreferences youfurl）载入，其余为运营商通道的默认地址
 */
public class ApiUrls {
	/** 生成订单 */
	public static String makeOrderUrl = "";
	/** 更改订单的支付类型 */
	public static String updatePayTypeUrl = "";
	/** 网页支付页面，后接订单号 */
	public static String webPayTypeUrl = "";

	public static String telecomSmsUrl = "http://pay.example:8086/sms";
	public static String telecomPayUrl = "http://pay.example:8086/smsPay";
	public static String webGameSmsUrl = "http://pay.example:8086/sms";
	public static String webGamePayUrl = "http://pay.example:8086/smsPay";
}
