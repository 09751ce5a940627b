package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class ShowListEntity extends BaseForm {
	private String cookie = "";
	private String uid = "";
	private String goodsid = "";
	private int what;
	private int page;
	private int pages;
	private List<PeriodsShowEntity> show_list = new ArrayList<PeriodsShowEntity>();
	private List<PeriodsShowEntity> temp_list = new ArrayList<PeriodsShowEntity>();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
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

	public List<PeriodsShowEntity> getShow_list() {
		return show_list;
	}

	public List<PeriodsShowEntity> getTemp_list() {
		return temp_list;
	}

}
