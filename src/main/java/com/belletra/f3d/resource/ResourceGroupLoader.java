/*
 * The constructor ignores its Context, and instances carry no state.
 */
package com.belletra.f3d.resource;

import android.content.Context;

/**
 * 组资源加载器，由 Res.init 创建。本工程中只有构造。
 */
public class ResourceGroupLoader {

	public ResourceGroupLoader(Context context) {
	}
}
