/*
 * Static helpers that log at debug level, or errors with their stack, under one tag, each prefixed
 * with the caller's class, method and line.
 */
package com.selneno.assets.debug;

import android.util.Log;

/**
 * Writes the app's debug messages to Android's log, tagged with the calling class and method.
 */
public final class DebugLog {
	private static final String TAG = "FoodDictionary";

	public static void init() {
		Log.d(TAG, "debug log started");
	}

	public static void trace() {
		Log.d(TAG, caller());
	}

	public static void logMethod() {
		Log.d(TAG, caller() + "()");
	}

	public static void log(String message) {
		Log.d(TAG, caller() + ": " + message);
	}

	public static void log(Throwable throwable) {
		Log.e(TAG, caller(), throwable);
	}

	private static String caller() {
		// [0] getStackTrace, [1] caller(), [2] the DebugLog method, [3] its caller
		StackTraceElement element = Thread.currentThread().getStackTrace()[3];
		return element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber();
	}
}
