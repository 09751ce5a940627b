/*
 * Data holder extending BaseForm with five string fields and an int code; the strings start empty
 * and code starts at 0.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class PayInfoEntity extends BaseForm {
	/**
	 * cost is text, not a number, so callers parse it before any arithmetic.
	 */
	private String cost = "";
	private String cookie = "";
	private int code;
	private String order_code = "";
	private String callback_url = "";
	/**
	 * sign has only a setter, so it is stored but cannot be read through this class.
	 */
	private String sign = "";

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getCallback_url() {
		return callback_url;
	}

	public void setCallback_url(String callback_url) {
		this.callback_url = callback_url;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
