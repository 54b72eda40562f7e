/*
 * Passes info and debug messages with the caller's tag to android.util.Log, so all logging goes
 * through one place.
 */
package com.solsalin.shared;

import android.util.Log;

/**
 * The app's log, written through android.util.Log.
 */
public class VDSLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
