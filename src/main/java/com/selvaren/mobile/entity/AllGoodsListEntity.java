/*
 * Data holder extending BaseForm with string fields, int counters and two GoodsEntity lists.
 * Strings start empty, ints start at zero, and both lists are created together with the object.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class AllGoodsListEntity extends BaseForm {
	private String cookie = "";
	private String type = "";
	/**
	 * what, page, pages, count, total and row are ints that read 0 until set.
	 */
	private int what;
	private int page;
	private int pages;
	private int count;
	private int total;
	private int row;
	private String code = "";
	private String search = "";
	/**
	 * Neither list has a setter, and the getters hand out the live lists rather than copies, so
	 * callers fill or clear them in place.
	 */
	private List<GoodsEntity> goods_list = new ArrayList<GoodsEntity>();
	private List<GoodsEntity> temp_list = new ArrayList<GoodsEntity>();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public void setCount(int count) {
		this.count = count;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSearch() {
		return search;
	}

	public List<GoodsEntity> getGoods_list() {
		return goods_list;
	}

	public List<GoodsEntity> getTemp_list() {
		return temp_list;
	}

}
