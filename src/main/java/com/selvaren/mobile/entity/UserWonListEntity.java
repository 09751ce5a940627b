package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class UserWonListEntity extends BaseForm {
	private String cookie = "";
	private int what;
	private int page;
	private int pages;
	private String code = "";
	private String count = "";
	private String total = "";
	private String row = "";
	private String uid = "";
	private List<UserWonEntity> user_won = new ArrayList<UserWonEntity>();
	private List<UserWonEntity> templist = new ArrayList<UserWonEntity>();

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

	public List<UserWonEntity> getUser_won() {
		return user_won;
	}

	public List<UserWonEntity> getTemplist() {
		return templist;
	}

}
