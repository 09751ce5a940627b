/*
 * Data holder extending BaseForm that stores page counters, a total, status strings and a
 * MessageEntity list; page, pages and total are ints starting at 0.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class MessageListEntity extends BaseForm {
	private String cookie = "";
	private int page;
	private int pages;
	private String code = "";
	private String msg = "";
	private String uid = "";
	private int total;
	/**
	 * Created together with the object and returned live by getList; there is no setter, so
	 * callers fill or clear this same list.
	 */
	private List<MessageEntity> list = new ArrayList<MessageEntity>();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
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

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<MessageEntity> getList() {
		return list;
	}

}
