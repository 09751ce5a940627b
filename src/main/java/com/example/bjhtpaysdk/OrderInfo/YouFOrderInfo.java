/*
 * Order fields supplied by the host app, all as text. youf_orderId alone is private. It holds the
 * payment server's order number, which the Alipay, JD and UnionPay launchers send as the trade
 * number.
 */
package com.example.bjhtpaysdk.OrderInfo;

/**
 * 充值订单信息，由接入方填写
 */
public class YouFOrderInfo {
	/** 商户订单号 */
	public String orderId;
	/** 商品单价 */
	public String goodsPrice;
	/** 商品数量 */
	public String goodsNum;
	/** 订单总价，须等于单价乘数量 */
	public String price;
	public String goodsName;
	public String describe;
	/** 充值手机号码 */
	public String tel;
	public String returnUrl;
	public String appName;
	public String serverId;
	/** 支付服务器生成的订单号 */
	private String youf_orderId;

	public String getServerId() {
		return serverId;
	}

	public String getYouf_orderId() {
		return youf_orderId;
	}

	public void setYouf_orderId(String youf_orderId) {
		this.youf_orderId = youf_orderId;
	}
}
