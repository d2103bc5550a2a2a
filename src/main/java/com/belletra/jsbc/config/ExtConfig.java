/*
 * The trailing slash lets file names be appended directly to Config3D.sdDir.
 */
package com.belletra.jsbc.config;

import android.content.Context;

import com.belletra.f3d.config.Config3D;

/**
 * 运行时才能确定的配置。
 */
public class ExtConfig {

	/** SD 模式加载资源时的目录: 应用的私有文件目录 */
	public static void init(Context context) {
		Config3D.sdDir = context.getFilesDir().getAbsolutePath() + "/";
	}
}
