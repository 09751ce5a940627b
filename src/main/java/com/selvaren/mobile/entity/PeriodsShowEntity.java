/*
 * Plain holder of fourteen string fields and an ArrayList of strings, with no base class; the
 * strings start empty and the list is created together with the object.
 */
package com.selvaren.mobile.entity;

import java.util.ArrayList;

public class PeriodsShowEntity {
	private String id = "";
	private String goodsid = "";
	private String userid = "";
	private String content = "";
	/**
	 * pic1, pic2 and pic3 are separate from the pic list, and nothing here copies values between
	 * them, so code that fills one must fill the other itself if both are read.
	 */
	private String pic1 = "";
	private String pic2 = "";
	private String pic3 = "";
	private String title = "";
	private String goods_title = "";
	private String qishu = "";
	private String winningcode = "";
	private String creatdate = "";
	private String nickname = "";
	private String facepic = "";
	/**
	 * Declared as ArrayList rather than List; getPic returns this same instance for callers to
	 * append to, and there is no setter.
	 */
	private ArrayList<String> pic = new ArrayList<String>();

	/**
	 * id, goodsid and userid have only setters in this class.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getWinningcode() {
		return winningcode;
	}

	public void setWinningcode(String winningcode) {
		this.winningcode = winningcode;
	}

	public String getCreatdate() {
		return creatdate;
	}

	public void setCreatdate(String creatdate) {
		this.creatdate = creatdate;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public ArrayList<String> getPic() {
		return pic;
	}

}
