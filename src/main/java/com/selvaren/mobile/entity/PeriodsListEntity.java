/*
 * Data holder extending BaseForm with the int fields what, page and pages, several string fields,
 * and two PeriodsEntity lists.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class PeriodsListEntity extends BaseForm {
	private String cookie = "";
	private String id = "";
	/**
	 * what, page and pages read 0 until set.
	 */
	private int what;
	private int page;
	private int pages;
	private String count = "";
	private String code = "";
	/**
	 * Both lists are created together with the object and have only getters returning the live
	 * lists, so callers fill or clear them in place.
	 */
	private List<PeriodsEntity> periods = new ArrayList<PeriodsEntity>();
	private List<PeriodsEntity> temp_periods = new ArrayList<PeriodsEntity>();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public void setCode(String code) {
		this.code = code;
	}

	public List<PeriodsEntity> getPeriods() {
		return periods;
	}

	public List<PeriodsEntity> getTemp_periods() {
		return temp_periods;
	}

}
