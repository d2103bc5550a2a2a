package com.belletra.f3d.util;

import android.os.Handler;

/**
 * 框架的主线程工具。
 */
public class WooUtils {
	/** 主线程 (main looper) 的 Handler：每条消息交给正在运行的 GameActivity.handleMessage，由 GameActivity.onCreate 设置 */
	public static Handler mainThreadHandler;
}
