package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class ShopCartListEntity extends BaseForm {
	private String cookie = "";
	private String code = "";
	private int page;
	private int pages;
	private int count;
	private int total;
	private int row;
	private String uid = "";
	private List<ShopCartEntity> shopCart = new ArrayList<ShopCartEntity>();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public List<ShopCartEntity> getShopCart() {
		return shopCart;
	}

}
