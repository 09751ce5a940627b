/*
 * Mutable result record handed to OnPayCallBackListener. Only resultCode and codeInfo can be read
 * back; order id, goods name and amount (countNum, as text) are write-only here.
 */
package com.example.bjhtpaysdk.Entity;

/**
 * 支付结果：结果编码及其说明，订单号、商品名称和金额
 */
public class PayResult {
	private String resultCode;
	private String orderid;
	private String goodsName;
	private String countNum;
	private String codeInfo;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setCountNum(String countNum) {
		this.countNum = countNum;
	}

	public String getCodeInfo() {
		return codeInfo;
	}

	public void setCodeInfo(String codeInfo) {
		this.codeInfo = codeInfo;
	}
}
