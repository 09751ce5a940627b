/*
 * Plain holder of six string fields, each starting as the empty string. url and url_main are
 * separate values with their own accessors, and status and taxis can be set but not read back
 * through this class.
 */
package com.selvaren.mobile.entity;

public class GoodsTypeEntity {
	private String id = "";
	private String title = "";
	private String url = "";
	private String url_main = "";
	private String status = "";
	private String taxis = "";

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_main() {
		return url_main;
	}

	public void setUrl_main(String url_main) {
		this.url_main = url_main;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTaxis(String taxis) {
		this.taxis = taxis;
	}

}
