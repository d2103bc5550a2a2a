package com.belletra.f3d.debug;

import android.util.Log;

import com.belletra.f3d.config.Config3D;

/**
 * 引擎日志，tag 为 "WLog"。d 只在 Config3D.debug 打开时输出，d2 和 e 总是输出。
 */
public class WLog {
	private static final String TAG = "WLog";

	public static void d(String msg) {
		// Callers still build the message string when debug is off.
		if (Config3D.debug) {
			Log.d(TAG, msg);
		}
	}

	public static void d2(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
