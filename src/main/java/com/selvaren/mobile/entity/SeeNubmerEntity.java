package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class SeeNubmerEntity extends BaseForm {
	private String id = "";
	private String qishu = "";
	private String uid = "";
	private int page;
	private int pages;
	private String code = "";
	private String list = "";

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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

}
