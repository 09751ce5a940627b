/*
 * Data holder extending BaseForm with five string fields, each starting as the empty string, so
 * getId and getCookie return "" rather than null unless a caller sets null.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class AddCartEntity extends BaseForm {
	private String id = "";
	private String cookie = "";
	private String code = "";
	private String shopCartNum = "";
	private String uid = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setShopCartNum(String shopCartNum) {
		this.shopCartNum = shopCartNum;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
