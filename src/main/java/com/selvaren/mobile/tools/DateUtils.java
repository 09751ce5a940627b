package com.selvaren.mobile.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器时间戳（秒）转为显示用的日期字符串
 */
public class DateUtils {

	/** 例：2017-07-14 10:40:00 */
	public static String getStrTime(String cc_time) {
		return format(cc_time, "yyyy-MM-dd HH:mm:ss");
	}

	/** 例：07-14 10:40 */
	public static String getStrTimeN(String cc_time) {
		return format(cc_time, "MM-dd HH:mm");
	}

	// 非数字（空串或已格式化的日期）原样返回
	private static String format(String cc_time, String pattern) {
		if (cc_time == null || !cc_time.trim().matches("\\d+")) {
			return cc_time == null ? "" : cc_time;
		}
		long seconds = Long.parseLong(cc_time.trim());
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
	}
}
