/*
 * Plain holder of five string fields and a double costNo; the strings start empty and costNo
 * starts at 0.
 */
package com.selvaren.mobile.entity;

public class RechargeEntity {
	private String id = "";
	private String order_code = "";
	private String order_status = "";
	/**
	 * cost and costNo are stored independently, so setting one leaves the other unchanged; costNo
	 * has no getter here.
	 */
	private String cost = "";
	private double costNo;
	/**
	 * creat_date is kept as text, in whatever form the caller sets.
	 */
	private String creat_date = "";

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setCostNo(double costNo) {
		this.costNo = costNo;
	}

	public String getCreat_date() {
		return creat_date;
	}

	public void setCreat_date(String creat_date) {
		this.creat_date = creat_date;
	}

}
