package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class ShopBuyListEntity extends BaseForm {
	private String cookie = "";
	private int what;
	private int page;
	private int pages;
	private String count = "";
	private String total = "";
	private String row = "";
	private String uid = "";
	private String code = "";
	private List<ShopBuyEntity> shop_buy = new ArrayList<ShopBuyEntity>();
	private List<ShopBuyEntity> temp_list = new ArrayList<ShopBuyEntity>();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ShopBuyEntity> getShop_buy() {
		return shop_buy;
	}

	public List<ShopBuyEntity> getTemp_list() {
		return temp_list;
	}

}
