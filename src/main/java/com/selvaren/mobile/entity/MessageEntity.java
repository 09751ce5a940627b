/*
 * Plain holder of seven string fields and an int type; the strings start empty and type starts at
 * 0.
 */
package com.selvaren.mobile.entity;

public class MessageEntity {
	private String action = "";
	private String content = "";
	/**
	 * is_read is kept as a string, so callers compare its text rather than test a boolean; unset,
	 * it is the empty string.
	 */
	private String is_read = "";
	private String id = "";
	private String param = "";
	private String time = "";
	private String title = "";
	/**
	 * type is the only numeric field, so an unset message reports 0.
	 */
	private int type;

	public void setAction(String action) {
		this.action = action;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
