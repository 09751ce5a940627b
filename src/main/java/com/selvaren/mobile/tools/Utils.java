/*
 * Converts full-width characters to half-width: the ideographic space becomes an ASCII space, and
 * characters U+FF01 to U+FF5E move down by 0xFEE0, so U+FF21 becomes 0x41 'A'.
 */
package com.selvaren.mobile.tools;

public class Utils {

	/**
	 * 全角字符转半角，避免TextView因全角符号提前换行
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
