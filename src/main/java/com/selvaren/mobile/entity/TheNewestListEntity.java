package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class TheNewestListEntity extends BaseForm {
	private String cookie = "";
	private int what;
	private int page;
	private int pages;
	private String code = "";
	private String count = "";
	private String total = "";
	private String row = "";
	private String uid = "";
	private List<TheNewestEntity> newest = new ArrayList<TheNewestEntity>();
	private List<TheNewestEntity> tempList = new ArrayList<TheNewestEntity>();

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

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setCode(String code) {
		this.code = code;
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

	public List<TheNewestEntity> getNewest() {
		return newest;
	}

	public List<TheNewestEntity> getTempList() {
		return tempList;
	}

}
