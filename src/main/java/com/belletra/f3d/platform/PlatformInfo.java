/*
 * Each createSingleton call replaces the instance with the density read from the Context's display
 * metrics, for example 2.0 on a 320 dpi screen. getSingleton returns null before the first call.
 */
package com.belletra.f3d.platform;

import android.content.Context;

/**
 * 设备信息单例，启动时由 Context 的 display metrics 生成。
 */
public class PlatformInfo {
	private static PlatformInfo sInstance;
	private final float mScreenDensity;

	private PlatformInfo(Context context) {
		mScreenDensity = context.getResources().getDisplayMetrics().density;
	}

	public static void createSingleton(Context context) {
		sInstance = new PlatformInfo(context);
	}

	public static PlatformInfo getSingleton() {
		return sInstance;
	}

	public float getScreenDensity() {
		return mScreenDensity;
	}
}
