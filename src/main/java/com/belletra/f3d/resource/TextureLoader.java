/*
 * The constructor does nothing with its Context, so instances are stateless.
 */
package com.belletra.f3d.resource;

import android.content.Context;

/**
 * Texture加载器，由 Res.init 创建。本工程中只有构造。
 */
public class TextureLoader {

	public TextureLoader(Context context) {
	}
}
