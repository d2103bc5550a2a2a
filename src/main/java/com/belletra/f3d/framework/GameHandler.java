/*
 * Adds a scene restart to the inherited message queue; the restart only raises the owning Game's
 * flag.
 */
package com.belletra.f3d.framework;

import com.belletra.f3d.message.MuliteMessageHandler;

/**
 * 游戏的消息队列：渲染线程每帧把第一条交给当前场景。
 */
public class GameHandler extends MuliteMessageHandler {
	private final Game mGame;

	GameHandler(Game game) {
		mGame = game;
	}

	/** 下一帧用 SceneFactory 造新场景替换当前场景，新场景画完第一帧后再调用 onDrawFirstFrame */
	public void restartCurrentScene() {
		mGame.restartCurrentScene();
	}
}
