/*
 * Holds a list payload for goods: four goods lists, banners, newest entries and type entries, plus
 * code, uid and cookie strings. The constructor fills every list with an empty ArrayList, so the
 * getters return empty lists, not null, until a setter stores something else. The three strings
 * start null. Setters keep the passed list reference without copying it, so later changes by the
 * caller show through.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */

public class GoodsListEntity extends BaseForm {
	private List<GoodsEntity> new_list;
	private List<GoodsEntity> num_list;
	private List<GoodsEntity> orde_list;
	private List<GoodsEntity> allowance_list;
	private List<BannerEntity> banner_list;
	private List<TheNewestEntity> newest;
	private List<GoodsTypeEntity> myType;
	private String code;
	private String uid;
	private String cookie;

	public GoodsListEntity() {
		super();
		setNew_list(new ArrayList<GoodsEntity>());
		setNum_list(new ArrayList<GoodsEntity>());
		setOrde_list(new ArrayList<GoodsEntity>());
		setAllowance_list(new ArrayList<GoodsEntity>());
		// Assigned directly rather than through setBanner_list; the effect is the same as the
		// setter.
		banner_list = new ArrayList<BannerEntity>();
		setNewest(new ArrayList<TheNewestEntity>());
		setMyType(new ArrayList<GoodsTypeEntity>());
	}

	public List<BannerEntity> getBanner_list() {
		return banner_list;
	}

	public void setBanner_list(List<BannerEntity> banner_list) {
		this.banner_list = banner_list;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * Returns the stored list itself, so callers can add to it in place.
	 */
	public List<TheNewestEntity> getNewest() {
		return newest;
	}

	public void setNewest(List<TheNewestEntity> newest) {
		this.newest = newest;
	}

	public List<GoodsEntity> getNew_list() {
		return new_list;
	}

	public void setNew_list(List<GoodsEntity> new_list) {
		this.new_list = new_list;
	}

	public List<GoodsEntity> getNum_list() {
		return num_list;
	}

	public void setNum_list(List<GoodsEntity> num_list) {
		this.num_list = num_list;
	}

	public List<GoodsEntity> getOrde_list() {
		return orde_list;
	}

	public void setOrde_list(List<GoodsEntity> orde_list) {
		this.orde_list = orde_list;
	}

	public List<GoodsEntity> getAllowance_list() {
		return allowance_list;
	}

	public void setAllowance_list(List<GoodsEntity> allowance_list) {
		this.allowance_list = allowance_list;
	}

	public List<GoodsTypeEntity> getMyType() {
		return myType;
	}

	public void setMyType(List<GoodsTypeEntity> myType) {
		this.myType = myType;
	}

}
