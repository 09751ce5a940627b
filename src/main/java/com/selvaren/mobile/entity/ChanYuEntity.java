/*
 * Plain holder of nine string fields with paired getters and setters, each initialised to the
 * empty string so an unset field reads as "" rather than null. It has no base class and no
 * behaviour beyond storing values.
 */
package com.selvaren.mobile.entity;

public class ChanYuEntity {
	private String goodsid = "";
	private String userid = "";
	private String creatdate = "";
	/**
	 * qishu and count are kept as strings, so any numeric use needs parsing by the caller, and an
	 * unset value is the empty string, not 0.
	 */
	private String qishu = "";
	private String count = "";
	private String nickname = "";
	private String facepic = "";
	private String addr = "";
	private String status = "";

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCreatdate() {
		return creatdate;
	}

	public void setCreatdate(String creatdate) {
		this.creatdate = creatdate;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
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

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
