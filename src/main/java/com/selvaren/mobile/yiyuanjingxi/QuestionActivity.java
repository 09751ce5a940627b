/*
 * Supplies AgreementActivity with the common-questions title and the raw question text resource.
 */
package com.selvaren.mobile.yiyuanjingxi;

/**
 * 常见问题
 */
public class QuestionActivity extends AgreementActivity {
	@Override
	protected String titleText() {
		return "常见问题";
	}

	@Override
	protected int rawText() {
		return R.raw.question;
	}
}
