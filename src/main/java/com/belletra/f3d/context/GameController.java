/*
 * Holds the game state, which the render thread reads each frame and the main thread changes,
 * hence volatile. Pause and resume only move between RUNNING and PAUSE, so DESTROYED is final.
 */
package com.belletra.f3d.context;

import android.opengl.GLSurfaceView;

/**
 * 游戏状态：暂停时场景不再更新（消息照常交给场景），销毁后不再出帧。
 */
public class GameController {

	public enum GameState {
		RUNNING, PAUSE, DESTROYED
	}

	public interface DestroyListener {
		void onDestroy();
	}

	private final GLSurfaceView mView;
	private volatile GameState mGameState = GameState.RUNNING;

	public GameController(GLSurfaceView view) {
		mView = view;
	}

	public GameState getGameState() {
		return mGameState;
	}

	public void pauseGameInMainThread() {
		if (mGameState == GameState.RUNNING) {
			mGameState = GameState.PAUSE;
		}
	}

	public void resumeGameInMainThread() {
		if (mGameState == GameState.PAUSE) {
			mGameState = GameState.RUNNING;
		}
	}

	/** Activity 恢复后继续渲染（GLSurfaceView.onResume），游戏状态不变 */
	public void resumeGameRender() {
		mView.onResume();
	}

	/** 停止游戏，在主线程调用 listener 释放场景 */
	public void destroyInMainThread(DestroyListener listener) {
		// Set before the listener runs, so the next frame already stops.
		mGameState = GameState.DESTROYED;
		listener.onDestroy();
	}
}
