package com.belletra.f3d.resource;

/**
 * 场景加载器，由 Res.init 创建。本工程中只有构造。
 */
public class SceneLoader {

	public SceneLoader() {
	}
}
