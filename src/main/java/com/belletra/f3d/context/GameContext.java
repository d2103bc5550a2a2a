/*
 * Hands scenes the GameController that one Game builds around its GLSurfaceView.
 */
package com.belletra.f3d.context;

/**
 * 游戏的上下文，交给场景。
 */
public class GameContext {
	private final GameController mGameController;

	public GameContext(GameController controller) {
		mGameController = controller;
	}

	public GameController getGameController() {
		return mGameController;
	}
}
