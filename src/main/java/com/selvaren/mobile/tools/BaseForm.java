package com.selvaren.mobile.tools;

import com.selvaren.mobile.impl.OnAsyncCompletionListener;

/**
 * 实体基类：保存异步任务的回调
 */

public class BaseForm {
	private OnAsyncCompletionListener listener;

	public BaseForm() {
	}

	public OnAsyncCompletionListener getListener() {
		return listener;
	}

	public void setListener(OnAsyncCompletionListener listener) {
		this.listener = listener;
	}

}
