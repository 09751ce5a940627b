package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class TheNewestEntity extends BaseForm {
	private String id = "";
	private String goodsid = "";
	private String title = "";
	private String qishu = "";
	private String total = "";
	private String disclosedate = "";
	private long countdown;
	private String winningcode = "";
	private int status;
	private String winuserid = "";
	private String image = "";
	private String nickname = "";
	private String facepic = "";
	private String phone = "";
	private String ip = "";
	private String area = "";
	private String price = "";
	private int nums;
	private String cookie = "";
	private int position;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getDisclosedate() {
		return disclosedate;
	}

	public void setDisclosedate(String disclosedate) {
		this.disclosedate = disclosedate;
	}

	public long getCountdown() {
		return countdown;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public String getWinningcode() {
		return winningcode;
	}

	public void setWinningcode(String winningcode) {
		this.winningcode = winningcode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setWinuserid(String winuserid) {
		this.winuserid = winuserid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
