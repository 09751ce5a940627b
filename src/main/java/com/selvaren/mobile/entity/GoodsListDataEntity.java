/*
 * Data holder extending BaseForm that pairs an int page, 0 until set, with a GoodsEntity list that
 * is created together with the object and handed out live by getGoods_list.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class GoodsListDataEntity extends BaseForm {
	private int page;
	private List<GoodsEntity> goods_list = new ArrayList<GoodsEntity>();

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<GoodsEntity> getGoods_list() {
		return goods_list;
	}

}
