package com.selvaren.mobile.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把日期（yyyy-MM-dd HH:mm:ss）显示为相对时间，如“5分钟前”
 */
public class DateHelper {
	private static final DateHelper instance = new DateHelper();

	public static DateHelper getInstance() {
		return instance;
	}

	public String getRencentTime(String time) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			return time;
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 60 * 24) {
			return minutes / 60 + "小时前";
		} else if (minutes < 60 * 24 * 30) {
			return minutes / (60 * 24) + "天前";
		}
		return time.substring(0, 10);
	}
}
