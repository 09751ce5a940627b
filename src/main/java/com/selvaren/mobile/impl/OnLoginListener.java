/*
 * onSignin receives an activity name and parameter map and returns a boolean.
 */
package com.selvaren.mobile.impl;

import java.util.HashMap;

public interface OnLoginListener {
	boolean onSignin(String activityName, HashMap<String, Object> params);
}
