/*
 * Data holder extending BaseForm that mixes string fields with int, float and long values and a
 * list of image strings. Strings default to the empty string, numbers to zero, and the images list
 * is created together with the object. Instances also appear nested inside other holders such as
 * GoodsDetailsEntity and the goods lists. Most fields have both accessors, while a few can only be
 * set.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class GoodsEntity extends BaseForm {
	private String id = "";
	/**
	 * id and goodsId are independent fields; neither is derived from the other.
	 */
	private String goodsId = "";
	private String title = "";
	/**
	 * qishu is an int here, whereas other holders in this package store a field of the same name
	 * as a string.
	 */
	private int qishu;
	/**
	 * price is text while total is a float, so any arithmetic on price needs parsing by the
	 * caller.
	 */
	private String price = "";
	private float total;
	private String fenshu = "";
	private String canyushu = "";
	private String imageUrl = "";
	private int typeId;
	private String description = "";
	private String originprice = "";
	private String nums = "";
	private String g_status = "";
	/**
	 * status is an int and g_status a string; they are stored separately, and nothing here keeps
	 * them in step.
	 */
	private int status;
	/**
	 * countdown is held as a long, which leaves room beyond the int range.
	 */
	private long countdown;
	private String winningcode = "";
	private String nickname = "";
	private String winuserid = "";
	private String disclosedate = "";
	private String facepic = "";
	private String cookie = "";
	/**
	 * Created together with the object and returned as the live list by getImages, so callers add
	 * image strings in place; there is no setter to replace it.
	 */
	private List<String> images = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getQishu() {
		return qishu;
	}

	public void setQishu(int qishu) {
		this.qishu = qishu;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public String getFenshu() {
		return fenshu;
	}

	public void setFenshu(String fenshu) {
		this.fenshu = fenshu;
	}

	public String getCanyushu() {
		return canyushu;
	}

	public void setCanyushu(String canyushu) {
		this.canyushu = canyushu;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOriginprice(String originprice) {
		this.originprice = originprice;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getG_status() {
		return g_status;
	}

	public void setG_status(String g_status) {
		this.g_status = g_status;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public String getWinningcode() {
		return winningcode;
	}

	public void setWinningcode(String winningcode) {
		this.winningcode = winningcode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getWinuserid() {
		return winuserid;
	}

	public void setWinuserid(String winuserid) {
		this.winuserid = winuserid;
	}

	public String getDisclosedate() {
		return disclosedate;
	}

	public void setDisclosedate(String disclosedate) {
		this.disclosedate = disclosedate;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public List<String> getImages() {
		return images;
	}

}
