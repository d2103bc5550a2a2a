/*
 * Owns the GLSurfaceView, its renderer and a GameHandler queue. Other threads put messages into
 * the queue, and drawFrame takes them on the render thread. restartCurrentScene only raises
 * mNewScene. On the next frame the scene is built through SceneFactory, the old and new scenes go
 * to SceneSwitcher, and the activity hears of the first frame.
 */
package com.belletra.f3d.framework;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.belletra.f3d.components.Scene;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.components.SceneSwitcher;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameController;
import com.belletra.f3d.context.GameController.GameState;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 一个游戏：GLSurfaceView、它的 Renderer、消息队列和当前场景。
 * 每帧（Renderer.onDrawFrame，渲染线程）：需要时换新场景，把队列的第一条消息交给场景，
 * 未暂停时更新场景，帧时间取自 SystemClock.uptimeMillis。
 */
public class Game {
	private final GameActivity mActivity;
	private final SceneFactory mSceneFactory;
	private final SceneSwitcher mSceneSwitcher;
	private final GameHandler mGameHandler = new GameHandler(this);
	private final GLSurfaceView mView;
	private final GameContext mGameContext;
	private Scene mScene;
	/**
	 * True at start so the first frame builds the first scene; volatile because other threads set
	 * it.
	 */
	private volatile boolean mNewScene = true;
	private long mLastFrameTime;

	private final GLSurfaceView.Renderer mRenderer = new GLSurfaceView.Renderer() {
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			gl.glViewport(0, 0, width, height);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			if (gl != null) { // 没有 GL 上下文时只推进场景
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			}
			drawFrame();
		}
	};

	Game(GameActivity activity, GameConfig config, SceneFactory factory, SceneSwitcher switcher) {
		mActivity = activity;
		mSceneFactory = factory;
		mSceneSwitcher = switcher;
		mView = new GLSurfaceView(activity);
		// GLSurfaceView requires the client version before setRenderer, which starts the render
		// thread.
		mView.setEGLContextClientVersion(config.getGLVersion());
		mView.setRenderer(mRenderer);
		mGameContext = new GameContext(new GameController(mView));
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	public GameHandler getGameHandler() {
		return mGameHandler;
	}

	public GLSurfaceView getView() {
		return mView;
	}

	/** 渲染线程每帧调用它的 onDrawFrame */
	public GLSurfaceView.Renderer getRenderer() {
		return mRenderer;
	}

	void restartCurrentScene() {
		mNewScene = true;
	}

	private void drawFrame() {
		long now = SystemClock.uptimeMillis();
		// The first frame gets a delta of 0 instead of the whole uptime.
		long delta = mLastFrameTime == 0 ? 0 : now - mLastFrameTime;
		mLastFrameTime = now;
		GameController controller = mGameContext.getGameController();
		if (controller.getGameState() == GameState.DESTROYED) {
			return;
		}
		// Copying the flag keeps this frame's switch and its onDrawFirstFrame call together; a
		// restart asked for after the clear waits for the next frame.
		boolean newScene = mNewScene;
		if (newScene) {
			mNewScene = false;
			Scene scene = mSceneFactory.createScene(mGameContext);
			mSceneSwitcher.switchScene(mScene, scene);
			mScene = scene;
		}
		// 每帧只处理一条消息
		if (mGameHandler.hasMessage()) {
			// The message is handled before update, so a start message counts in this same frame.
			// A backlog of 30 messages takes 30 frames to clear, and messages are still handled
			// while paused.
			mScene.handleMessage(mGameHandler.getFirstMessageId(), mGameHandler.getFirstMessageData());
			mGameHandler.clearFirstMsg();
		}
		if (controller.getGameState() == GameState.RUNNING) {
			mScene.update(delta);
		}
		if (newScene) {
			mActivity.onDrawFirstFrame();
		}
	}
}
