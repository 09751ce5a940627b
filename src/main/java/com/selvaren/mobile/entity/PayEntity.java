/*
 * Plain holder mixing strings with a double price and an int payNo. Strings start empty and
 * numbers start at 0, and goodsid and id can be set but not read back here.
 */
package com.selvaren.mobile.entity;

public class PayEntity {
	private String goodsid = "";
	private String id = "";
	private double price;
	private int payNo;
	private String title = "";
	private String img = "";

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getPayNo() {
		return payNo;
	}

	public void setPayNo(int payNo) {
		this.payNo = payNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
