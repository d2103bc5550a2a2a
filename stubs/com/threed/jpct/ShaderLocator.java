// Stand-in for the jPCT renderer library's ShaderLocator: reads shader sources from the app's assets.
package com.threed.jpct;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShaderLocator {
	private final AssetManager mAssets;

	public ShaderLocator(AssetManager assets) {
		mAssets = assets;
	}

	/** The source of the shader file with this name in assets, or null when there is none. */
	public String getShaderCode(String name) {
		try (InputStream in = mAssets.open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
