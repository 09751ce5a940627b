/*
 * Data holder extending BaseForm that combines string identifiers, int codes, two long counters
 * and three ComputEntity lists. Strings start empty, numbers start at zero, and the lists are
 * created together with the object.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class ComputInfoEntity extends BaseForm {
	private String id = "";
	private String qishu = "";
	private String cookie = "";
	/**
	 * code and ssc_code are ints, unlike the string code fields in other holders of this package,
	 * so an unset value reads 0.
	 */
	private int code;
	private String creatmicrotime = "";
	private int ssc_code;
	private String ssc_expect = "";
	/**
	 * total and fenshu are longs, so values beyond the int range fit without overflow.
	 */
	private long total;
	private long fenshu;
	private String uid = "";
	private String msg = "";
	/**
	 * The three lists have no setters; their getters return the live lists for callers to fill in
	 * place.
	 */
	private List<ComputEntity> before = new ArrayList<ComputEntity>();
	private List<ComputEntity> after = new ArrayList<ComputEntity>();
	private List<ComputEntity> list = new ArrayList<ComputEntity>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCreatmicrotime() {
		return creatmicrotime;
	}

	public void setCreatmicrotime(String creatmicrotime) {
		this.creatmicrotime = creatmicrotime;
	}

	public int getSsc_code() {
		return ssc_code;
	}

	public void setSsc_code(int ssc_code) {
		this.ssc_code = ssc_code;
	}

	public void setSsc_expect(String ssc_expect) {
		this.ssc_expect = ssc_expect;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getFenshu() {
		return fenshu;
	}

	public void setFenshu(long fenshu) {
		this.fenshu = fenshu;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<ComputEntity> getBefore() {
		return before;
	}

	public List<ComputEntity> getAfter() {
		return after;
	}

	public List<ComputEntity> getList() {
		return list;
	}

}
