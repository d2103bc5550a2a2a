/*
 * Subclasses supply the game's name, config, scene factory, switcher, preloader and lifecycle
 * hooks. onCreate points WooUtils.mainThreadHandler at this activity, and startGame builds and
 * registers the Game. onPause and onResume forward to the GLSurfaceView before calling the
 * subclass hooks.
 */
package com.belletra.f3d.framework;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.belletra.f3d.components.Preloader;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.components.SceneSwitcher;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.util.WooUtils;

/**
 * 游戏界面的基类：startGame 造游戏并显示加载界面，生命周期转给 onGamePause/onGameResume/onGameDestroy，
 * WooUtils.mainThreadHandler 的消息交给 handleMessage。
 */
public abstract class GameActivity extends Activity {
	private Game mGame;

	protected abstract String getGameName();

	protected abstract void onGameDestroy();

	protected abstract void onGameResume();

	protected abstract void onGamePause();

	protected abstract boolean isFullScreen();

	protected abstract void handleMessage(Message msg);

	protected abstract void onAttachGameView(GLSurfaceView gameView);

	protected abstract GameConfig getGameConfig();

	protected abstract Preloader getGamePreloader();

	protected abstract SceneFactory getSceneFactory();

	protected abstract SceneSwitcher getSceneSwitcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so this runs before a
		// subclass sets its layout.
		if (isFullScreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// 成为正在运行的 GameActivity
		WooUtils.mainThreadHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				GameActivity.this.handleMessage(msg);
				return true;
			}
		});
	}

	/** 造游戏，显示加载界面，把游戏的 GLSurfaceView 交给 onAttachGameView */
	protected void startGame() {
		// startGame must run during onCreate, because onResume follows it and uses mGame.
		mGame = GameFactory.createGame(this);
		getGamePreloader().show(this);
		onAttachGameView(mGame.getView());
	}

	public Game getGame() {
		return mGame;
	}

	/** 每个新场景画完第一帧后调用一次（渲染线程） */
	public void onDrawFirstFrame() {
		WLog.d(getGameName() + ": first frame drawn");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView has to be told of pause and resume so it can stop and restart its render
		// thread.
		mGame.getView().onPause();
		onGamePause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGame.getView().onResume();
		onGameResume();
	}

	@Override
	protected void onDestroy() {
		onGameDestroy();
		super.onDestroy();
	}
}
