/*
 * Supplies AgreementActivity with the rules title and the raw regular text resource.
 */
package com.selvaren.mobile.yiyuanjingxi;

/**
 * 规则说明
 */
public class RegularActivity extends AgreementActivity {
	@Override
	protected String titleText() {
		return "规则说明";
	}

	@Override
	protected int rawText() {
		return R.raw.regular;
	}
}
