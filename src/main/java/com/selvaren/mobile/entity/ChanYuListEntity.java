/*
 * Data holder extending BaseForm that pairs two ChanYuEntity lists with counters and strings. page
 * and pages are ints, while count, total and row are stored as strings.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class ChanYuListEntity extends BaseForm {
	/**
	 * Created together with the object and exposed only through getters that return the live
	 * lists, so callers add to or clear them in place.
	 */
	private List<ChanYuEntity> chanyu = new ArrayList<ChanYuEntity>();
	private List<ChanYuEntity> templist = new ArrayList<ChanYuEntity>();
	private String cookie = "";
	private String count = "";
	private String total = "";
	/**
	 * page and pages read 0 until set.
	 */
	private int page;
	private int pages;
	private String row = "";
	private String uid = "";
	private String code = "";

	public List<ChanYuEntity> getChanyu() {
		return chanyu;
	}

	public List<ChanYuEntity> getTemplist() {
		return templist;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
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

	public void setRow(String row) {
		this.row = row;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
