/*
 * Logs used heap (total minus free) and max heap in KB through WLog.d, so output also needs
 * Config3D.debug.
 */
package com.belletra.jsbc.debug;

import android.app.Activity;

import com.belletra.f3d.debug.WLog;

/**
 * 内存调试: 只在 AppConfig.ENABLE_DEBUG_WINDOW 时启用, 打印当前内存。
 */
public class MemProfilingWindow {

	public static void enable(Activity activity, Class<?> cls) {
		Runtime rt = Runtime.getRuntime();
		WLog.d(cls.getSimpleName() + " " + activity.getLocalClassName() + " mem used: "
				+ (rt.totalMemory() - rt.freeMemory()) / 1024 + "KB, max: "
				+ rt.maxMemory() / 1024 + "KB");
	}
}
