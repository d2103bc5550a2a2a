package com.belletra.f3d.config;

import com.belletra.f3d.resource.Res;

/**
 * 引擎全局配置：调试开关和资源加载方式。
 */
public class Config3D {
	public static boolean debug;						// 打开 WLog.d / ZLog 输出
	public static Res.LoadType loadType = Res.LoadType.ASSETS;	// 资源从 assets 还是 sd 卡加载
	/**
	 * Set by ExtConfig.init. It ends with "/", so file names are appended directly.
	 */
	public static String sdDir;						// SD 加载时文件名的前缀目录
}
