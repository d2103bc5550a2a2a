package com.belletra.f3d.resource;

import android.content.Context;

/**
 * 动画 3d 模型加载器，由 Res.init 创建。本工程中只有构造。
 */
public class Animated3DLoader {

	public Animated3DLoader(Context context) {
	}
}
