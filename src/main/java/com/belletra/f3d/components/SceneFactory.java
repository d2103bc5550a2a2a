/*
 * Game.drawFrame calls createScene with its GameContext whenever a new scene is pending.
 */
package com.belletra.f3d.components;

import com.belletra.f3d.context.GameContext;

/**
 * 造场景：游戏开始和 restartCurrentScene 时各调用一次（渲染线程）。
 */
public interface SceneFactory {
	Scene createScene(GameContext context);
}
