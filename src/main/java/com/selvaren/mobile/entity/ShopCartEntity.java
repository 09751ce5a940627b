package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class ShopCartEntity extends BaseForm {
	private String id = "";
	private String cookie = "";
	private String code = "";
	private String msg = "";
	private String goodsid = "";
	private int nums;
	private String upddatedate = "";
	private String title = "";
	private int qishu;
	private String image = "";
	private double price;
	private int fenshu;
	private int canyushu;
	private String originprice = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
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

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public void setUpddatedate(String upddatedate) {
		this.upddatedate = upddatedate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getQishu() {
		return qishu;
	}

	public void setQishu(int qishu) {
		this.qishu = qishu;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getFenshu() {
		return fenshu;
	}

	public void setFenshu(int fenshu) {
		this.fenshu = fenshu;
	}

	public int getCanyushu() {
		return canyushu;
	}

	public void setCanyushu(int canyushu) {
		this.canyushu = canyushu;
	}

	public void setOriginprice(String originprice) {
		this.originprice = originprice;
	}

}
