/*
 * getIdentifier returns 0 when no resource of that name and type exists in the app's package.
 */
package com.example.bjhtpaysdk.util;

import android.content.Context;

/**
 * 按名称查找资源编号，SDK不依赖接入方的R类
 */
public class ResourceUtil {

	public static int getResId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
