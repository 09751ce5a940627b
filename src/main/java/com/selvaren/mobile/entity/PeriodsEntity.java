/*
 * Holds one record of plain string fields with a getter and setter for each. Every field starts as
 * "", so getters return an empty string rather than null unless a setter was given null. Setters
 * store values as given, with no trimming, parsing or checks. Any number-like content is kept as
 * text, and callers must convert it themselves.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class PeriodsEntity extends BaseForm {
	/**
	 * All eleven fields default to "", including id, so an unset record reads as empty strings
	 * throughout.
	 */
	private String id = "";
	private String qishu = "";
	private String winuserid = "";
	private String goodsid = "";
	private String winningcode = "";
	private String disclosedate = "";
	private String canyushu = "";
	private String nickname = "";
	private String facepic = "";
	private String nums = "";
	private String chanyu="";
	

	/**
	 * Each getter returns the stored value unchanged; no field is derived from another.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWinuserid() {
		return winuserid;
	}

	public void setWinuserid(String winuserid) {
		this.winuserid = winuserid;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getWinningcode() {
		return winningcode;
	}

	public void setWinningcode(String winningcode) {
		this.winningcode = winningcode;
	}

	public String getDisclosedate() {
		return disclosedate;
	}

	public void setDisclosedate(String disclosedate) {
		this.disclosedate = disclosedate;
	}

	public String getCanyushu() {
		return canyushu;
	}

	public void setCanyushu(String canyushu) {
		this.canyushu = canyushu;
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

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getChanyu() {
		return chanyu;
	}

	public void setChanyu(String chanyu) {
		// No validation here: null or any text replaces the default "".
		this.chanyu = chanyu;
	}

}
