/*
 * Holds a record of mostly string fields with a getter and setter for each. All strings start as
 * "" and the single int starts at 0, so an untouched instance has no null fields. Setters store
 * values as given without checks, so a null passed in is kept. The record carries its own cookie
 * string alongside the other data.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class UserWonEntity extends BaseForm {
	private String id = "";
	private String pid = "";
	private String goodsid = "";
	private String qishu = "";
	private String disclosedate = "";
	private String winningcode = "";
	private String winuserid = "";
	private String nickname = "";
	private String title = "";
	/**
	 * The only non-string field, defaulting to 0; this class gives its values no meaning and only
	 * stores them.
	 */
	private int flag = 0;
	private String chanyu = "";
	private String image = "";
	private String expcom = "";
	private String expno = "";
	private String expcode = "";
	/**
	 * Stored per record, separately from CommParam.COOKIE and the "cookie" preference.
	 */
	private String cookie = "";
	private String periods_show_id = "";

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

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getDisclosedate() {
		return disclosedate;
	}

	public void setDisclosedate(String disclosedate) {
		this.disclosedate = disclosedate;
	}

	public String getWinningcode() {
		return winningcode;
	}

	public void setWinningcode(String winningcode) {
		this.winningcode = winningcode;
	}

	public String getWinuserid() {
		return winuserid;
	}

	public void setWinuserid(String winuserid) {
		this.winuserid = winuserid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChanyu() {
		return chanyu;
	}

	public void setChanyu(String chanyu) {
		this.chanyu = chanyu;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Accepts any int; no range is enforced.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getExpcom() {
		return expcom;
	}

	public void setExpcom(String expcom) {
		this.expcom = expcom;
	}

	public String getExpno() {
		return expno;
	}

	public void setExpno(String expno) {
		this.expno = expno;
	}

	public String getExpcode() {
		return expcode;
	}

	public void setExpcode(String expcode) {
		this.expcode = expcode;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getPeriods_show_id() {
		return periods_show_id;
	}

	public void setPeriods_show_id(String periods_show_id) {
		this.periods_show_id = periods_show_id;
	}

}
