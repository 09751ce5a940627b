/*
 * Holds one banner's fields. SlideShowView reads getUrl for the carousel image and getGoodsId to
 * decide whether a tap opens a goods page.
 */
package com.selvaren.mobile.entity;

public class BannerEntity {
	private String id = "";
	/**
	 * Defaults to the empty string, which SlideShowView treats like null and ignores on tap.
	 */
	private String goodsId = "";
	private String type = "";
	private String title = "";
	private String url = "";
	/**
	 * taxis is the only numeric field and reads 0 until set.
	 */
	private int taxis;
	private String creatDate = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTaxis(int taxis) {
		this.taxis = taxis;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

}
