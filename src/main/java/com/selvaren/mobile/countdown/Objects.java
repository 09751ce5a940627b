/*
 * Null-safe equality: two nulls are equal, otherwise it uses a.equals(b).
 */
package com.selvaren.mobile.countdown;

public class Objects {
	private static final String TAG = "Objects";
	
	public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
