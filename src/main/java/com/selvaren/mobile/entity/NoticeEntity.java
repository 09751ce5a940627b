/*
 * Plain holder of four string fields, each starting as the empty string; typeid can be set but has
 * no getter here.
 */
package com.selvaren.mobile.entity;

public class NoticeEntity {
	private String id = "";
	private String title = "";
	private String description = "";
	private String typeid = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

}
