/*
 * Plain row data for the pay-type list, with both fields public and unchecked.
 */
package com.example.bjhtpaysdk.Entity;

/**
 * 支付选择页面的一行：图标（drawable名称）和支付通道名称
 */
public class PayTypeModel {
	public String payLogo;
	public String payUseChnname;
}
