package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class RechargeListEntity extends BaseForm {
	private String cookie = "";
	private String code = "";
	private String rechargecount = "";
	private List<RechargeEntity> recharge = new ArrayList<RechargeEntity>();

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setRechargecount(String rechargecount) {
		this.rechargecount = rechargecount;
	}

	public List<RechargeEntity> getRecharge() {
		return recharge;
	}

}
