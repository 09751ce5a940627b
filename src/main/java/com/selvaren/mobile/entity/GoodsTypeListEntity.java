/*
 * Data holder extending BaseForm with three string fields and a GoodsTypeEntity list. The list is
 * created together with the object, and getGoods_type returns it live for callers to fill, since
 * no setter exists.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeListEntity extends BaseForm {
	private String cookie = "";
	private String code = "";
	private String uid = "";
	private List<GoodsTypeEntity> goods_type = new ArrayList<GoodsTypeEntity>();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public List<GoodsTypeEntity> getGoods_type() {
		return goods_type;
	}

}
