/*
 * Data holder extending BaseForm that pairs a cookie string with two GoodsEntity objects.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class GoodsDetailsEntity extends BaseForm {
	private String cookie = "";
	/**
	 * Unlike woner_info, this field starts as null, so callers must either set it through
	 * setGoods_list or check it before reading fields from it.
	 */
	private GoodsEntity goods_list;
	private GoodsEntity woner_info = new GoodsEntity();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public GoodsEntity getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(GoodsEntity goods_list) {
		this.goods_list = goods_list;
	}

	public GoodsEntity getWoner_info() {
		return woner_info;
	}

	public void setWoner_info(GoodsEntity woner_info) {
		this.woner_info = woner_info;
	}

}
