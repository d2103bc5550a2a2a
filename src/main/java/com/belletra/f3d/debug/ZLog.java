package com.belletra.f3d.debug;

import android.util.Log;

import com.belletra.f3d.config.Config3D;

/**
 * 带自定义 tag 的日志，只在 Config3D.debug 打开时输出。
 */
public class ZLog {

	public static void d(String tag, String msg) {
		// Checked on every call, so changing Config3D.debug at run time takes effect at once.
		if (Config3D.debug) {
			Log.d(tag, msg);
		}
	}
}
