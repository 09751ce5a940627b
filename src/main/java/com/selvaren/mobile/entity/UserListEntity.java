package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class UserListEntity extends BaseForm {
	private String cookie = "";
	private String uid = "";
	private String code = "";
	private int msgNum;
	private String user_id = "";
	private UserEntity user;
	private ShowListEntity show_list = new ShowListEntity();
	private PeriodsListEntity won_list = new PeriodsListEntity();
	private ChanYuListEntity chanyu = new ChanYuListEntity();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public UserEntity getUser() {
		return user;
	}

	public void setUser(UserEntity user) {
		this.user = user;
	}

	public ShowListEntity getShow_list() {
		return show_list;
	}

	public PeriodsListEntity getWon_list() {
		return won_list;
	}

	public ChanYuListEntity getChanyu() {
		return chanyu;
	}

}
