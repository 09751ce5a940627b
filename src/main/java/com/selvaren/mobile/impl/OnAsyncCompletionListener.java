/*
 * Three callbacks, each passed an untyped Object that implementers must cast.
 */
package com.selvaren.mobile.impl;

public interface OnAsyncCompletionListener {
	void onProgressUpdate(Object callbackInfo);
	void onPostExecute(Object callbackInfo);
	void onExecuteError(Object callbackInfo);
}
