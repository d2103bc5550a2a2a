package com.belletra.f3d.resource;

import android.content.Context;

/**
 * 组合 3d 模型加载器，由 Res.init 创建。本工程中只有构造。
 */
public class Object3DGroupLoader {

	public Object3DGroupLoader(Context context) {
	}
}
