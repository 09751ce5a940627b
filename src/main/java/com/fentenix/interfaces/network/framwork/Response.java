package com.fentenix.interfaces.network.framwork;

import org.json.JSONObject;

/**
 * 服务器应答的基类。应答体为 {"Header":{"RetCode":0,"ErrMsg":""}, ...}，子类读取其余部分。
 */
public class Response {

	/**
	 * 应答头：状态码和错误信息。
	 */
	public static class Header {
		public int RetCode;
		public String ErrMsg;
	}

	/**
	 * Never null, even on a bare Response; decodeJson fills it.
	 */
	private final Header mHeader = new Header();

	public Header getmHeader() {
		return mHeader;
	}

	/**
	 * Builds a response of the given type from a reply body; null when the body is missing or has
	 * no header.
	 */
	public static Response decodeJson(Class<? extends Response> type, JSONObject json) {
		if (json == null) {
			return null;
		}
		try {
			// type needs a no-argument constructor; reflection failures also return null.
			Response response = type.getDeclaredConstructor().newInstance();
			JSONObject header = json.getJSONObject("Header");
			// getInt makes RetCode mandatory: a missing or non-numeric value returns null instead
			// of a response.
			response.mHeader.RetCode = header.getInt("RetCode");
			response.mHeader.ErrMsg = header.optString("ErrMsg");
			// An exception thrown by a subclass's decodeBody also gives null.
			response.decodeBody(json);
			return response;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 子类从应答体中读取自己的字段。
	 */
	protected void decodeBody(JSONObject json) {
	}
}
