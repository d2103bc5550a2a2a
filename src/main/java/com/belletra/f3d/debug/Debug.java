/*
 * Keeps start times per name in a static map. endProfiling removes the entry and logs through
 * WLog.d, so output needs Config3D.debug, and an end without a start logs nothing.
 */
package com.belletra.f3d.debug;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * 简单计时：startProfiling 记下开始时间，同名的 endProfiling 输出经过的毫秒数。
 */
public class Debug {
	private static final HashMap<String, Long> sStartTimes = new HashMap<String, Long>();

	public static void startProfiling(String name) {
		sStartTimes.put(name, SystemClock.uptimeMillis());
	}

	public static void endProfiling(String name) {
		Long start = sStartTimes.remove(name);
		if (start != null) {
			WLog.d(name + " takes " + (SystemClock.uptimeMillis() - start) + " ms");
		}
	}
}
