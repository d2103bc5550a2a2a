// Stand-in for the jPCT renderer library's ShaderLocator: where the renderer would read its shader sources.
package com.threed.jpct;

import android.content.res.AssetManager;

public class ShaderLocator {
	private final AssetManager mAssets;

	public ShaderLocator(AssetManager assets) {
		mAssets = assets;
	}
}
