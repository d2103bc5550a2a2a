package com.belletra.f3d.components;

/**
 * 新场景替换旧场景时调用（渲染线程）；第一个场景的 oldScene 为 null。
 */
public interface SceneSwitcher {
	/**
	 * Called before the new scene receives its first message or update.
	 */
	void switchScene(Scene oldScene, Scene newScene);
}
