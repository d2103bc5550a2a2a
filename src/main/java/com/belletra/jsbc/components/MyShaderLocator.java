/*
 * Hands the AssetManager to jPCT's ShaderLocator and adds no behaviour of its own.
 */
package com.belletra.jsbc.components;

import android.content.res.AssetManager;

import com.threed.jpct.ShaderLocator;

/**
 * 比赛用的着色器从 assets 读取。
 */
public class MyShaderLocator extends ShaderLocator {

	public MyShaderLocator(AssetManager assets) {
		super(assets);
	}
}
