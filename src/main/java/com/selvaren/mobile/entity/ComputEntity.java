/*
 * Plain holder of six string fields, all starting as the empty string, with no base class; four of
 * the fields have getters, and two can only be set.
 */
package com.selvaren.mobile.entity;

public class ComputEntity {
	private String a = "";
	private String b = "";
	private String c = "";
	private String nickname = "";
	private String qishu = "";
	private String title = "";

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
