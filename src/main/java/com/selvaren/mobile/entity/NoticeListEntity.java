/*
 * Data holder extending BaseForm whose only field of its own is a NoticeEntity list, created
 * together with the object and returned live by getNotice.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class NoticeListEntity extends BaseForm {
	private List<NoticeEntity> notice = new ArrayList<NoticeEntity>();

	public List<NoticeEntity> getNotice() {
		return notice;
	}

}
