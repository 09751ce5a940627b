package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class UserAddrListEntity extends BaseForm {
	private String cookie = "";
	private String code = "";
	private List<UserAddrEntity> user_addr = new ArrayList<UserAddrEntity>();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<UserAddrEntity> getUser_addr() {
		return user_addr;
	}

}
