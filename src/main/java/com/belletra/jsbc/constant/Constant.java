/*
 * Must run before any PlatformInfo.getSingleton call, which otherwise returns null.
 */
package com.belletra.jsbc.constant;

import android.content.Context;

import com.belletra.f3d.platform.PlatformInfo;

/**
 * 启动时初始化常量: 平台信息（屏幕密度等）。
 */
public class Constant {

	public static void init(Context context) {
		PlatformInfo.createSingleton(context);
	}
}
