/*
 * startGame calls show once, before attaching the game view.
 */
package com.belletra.f3d.components;

import android.app.Activity;

/**
 * 加载界面：startGame 时显示，在游戏画出第一帧之前盖住游戏。
 */
public interface Preloader {
	void show(Activity activity);
}
