/*
 * Runs a GameActivity under Robolectric and drives its renderer by hand, with every hook appending
 * to one shared log. Messages go in through the GameHandler registered under the game's name, and
 * the main looper's clock sets each frame's dt. The controller pauses, resumes and destroys the
 * game between frames. A single string compare then checks the order of all the effects at once.
 */
package com.belletra.f3d.framework;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Message;

import com.belletra.f3d.components.Preloader;
import com.belletra.f3d.components.Scene;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.components.SceneSwitcher;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameController;
import com.belletra.f3d.util.WooUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The frame loop as a GameActivity runs it: one queued message per frame, updates only while running. */
@RunWith(RobolectricTestRunner.class)
public class GameFrameworkTest {
	/**
	 * Static so that the activity, which Robolectric builds itself, and the test share one log;
	 * the test empties it first.
	 */
	static final StringBuilder log = new StringBuilder();

	public static class TestGameActivity extends GameActivity {
		@Override protected void onCreate(android.os.Bundle b) { super.onCreate(b); startGame(); }
		@Override protected String getGameName() { return "TEST"; }
		@Override protected void onGameDestroy() { }
		@Override protected void onGameResume() { }
		@Override protected void onGamePause() { }
		@Override protected boolean isFullScreen() { return true; }
		@Override protected void handleMessage(Message msg) { log.append("main").append(msg.what).append(' '); }
		@Override protected void onAttachGameView(GLSurfaceView v) { setContentView(v); }
		@Override protected GameConfig getGameConfig() { return new GameConfig(); }
		@Override public void onDrawFirstFrame() { log.append("first "); }

		@Override protected Preloader getGamePreloader() {
			return a -> log.append("loading ");
		}

		@Override protected SceneFactory getSceneFactory() {
			return c -> new Scene() {
				@Override public void handleMessage(int id, Object[] data) { log.append(id).append(data[0]).append(' '); }
				@Override public void update(long dt) { log.append("update").append(dt).append(' '); }
			};
		}

		@Override protected SceneSwitcher getSceneSwitcher() {
			// A null old scene marks the first load, logged as "scene"; a restart passes the
			// current scene and logs "switch".
			return (o, n) -> log.append(o == null ? "scene " : "switch ");
		}
	}

	@Test
	public void framesDeliverMessagesAndUpdateUnlessPaused() {
		log.setLength(0);
		TestGameActivity activity = Robolectric.buildActivity(TestGameActivity.class).setup().get();
		Game game = activity.getGame();
		// The key has to match what getGameName returns, "TEST".
		GameHandler handler = GameFactory.getGameHandler("TEST");
		GameController controller = game.getGameContext().getGameController();
		handler.sendMessage(1, "a");
		handler.sendMessage(2, "b");
		// First frame: message 1 only, an update with dt 0, and the first-frame hook.
		game.getRenderer().onDrawFrame(null);
		// Moves the clock 40 ms, which the next frame reports as update40 while it takes message
		// 2.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(40));
		game.getRenderer().onDrawFrame(null);
		controller.pauseGameInMainThread();
		handler.sendMessage(3, "c");
		// The two paused frames and the resumed one together add only "3c update0"; no clock time
		// has passed since the last frame, hence dt 0.
		game.getRenderer().onDrawFrame(null);
		game.getRenderer().onDrawFrame(null);
		controller.resumeGameInMainThread();
		game.getRenderer().onDrawFrame(null);
		handler.restartCurrentScene();
		// After restartCurrentScene the switcher runs with the old scene, then the new scene
		// updates and the first-frame hook fires again.
		game.getRenderer().onDrawFrame(null);
		// A message sent to the main-thread handler reaches the activity's handleMessage once the
		// looper runs.
		WooUtils.mainThreadHandler.sendEmptyMessage(7);
		shadowOf(getMainLooper()).idle();
		controller.destroyInMainThread(() -> log.append("destroyed "));
		// A frame after destroy adds nothing to the log.
		game.getRenderer().onDrawFrame(null);
		assertEquals("loading scene 1a update0 first 2b update40 3c update0 switch update0 first main7 destroyed ",
				log.toString());
		assertEquals(GameController.GameState.DESTROYED, controller.getGameState());
	}
}
