/*
 * Drives RaceActivity under Robolectric through whole races without a GL thread. setUp resets
 * static flags, creates the audio singletons and loads saved progress. open builds the activity
 * for one gallery, and frames advances the game by calling the renderer's onDrawFrame directly and
 * then letting the main looper run one simulated second so posted UI work lands. runUntil,
 * countdown, click and pauseDialog are built on those two steps, and state reads the game
 * controller's state so pauses and resumes can be asserted. Progress lives in static PlayerInfo
 * fields, so tests call Init.load again to check what was saved rather than what is held in
 * memory.
 */
package com.belletra.jsbc.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.context.GameController.GameState;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.components.AppPreloader;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.game.FinishGold;
import com.belletra.jsbc.view2d.game.FinishNormal;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.jsbc.view2d.util.Util;

import com.tools.gjsTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The race screen, its frames played by calling the renderer as the GL thread would. */
@RunWith(RobolectricTestRunner.class)
public class RaceActivityTest {
	private Context ctx;
	private ActivityController<RaceActivity> controller;
	private RaceActivity race;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Both flags are static, so they are set before every test instead of relying on whatever
		// value a previous test left.
		MainActivity.mProcessLive = true;
		RaceActivity.mActivityPause = false;
		AudioPlayer.createSingleton(ctx);
		SoundPlayer.createSingleton(ctx);
		// Loads saved progress into PlayerInfo before any race is opened; tests compare against
		// the values read here.
		Init.load(ctx);
	}

	@After
	public void tearDown() {
		// Item-open slot 3 is set to 1 by goldRaceOpenedOnAGoldMap; it is put back to 0 here so it
		// does not carry into other tests.
		gjsTools.setItemOpen(3, 0);
		// controller is only assigned in open, so every test in this class must call open before
		// tearDown runs.
		controller.pause().stop().destroy();
	}

	private void open(int galleryId) {
		PlayerInfo.GALLERY_ID = galleryId;
		// The map id is derived from the gallery id: gallery 1 gives map 50, a gold map, and
		// gallery 2 gives map 3, as the tests assert.
		PlayerInfo.MAP_ID = Util.galleryID2MapID(galleryId);
		controller = Robolectric.buildActivity(RaceActivity.class).setup();
		race = controller.get();
		// Report is set up after setup(), so anything it records during create or resume happens
		// before this call.
		Report.init(race, AppConfig.REPORT_SDK, null, null); // BaseActivity did it on the screens before
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			// The renderer is given a null GL object, so each frame only steps game logic; idleFor
			// then moves the looper clock by one second, so n frames also means n simulated
			// seconds for delayed UI messages.
			race.getGame().getRenderer().onDrawFrame(null);
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	private void runUntil(int viewId) {
		// Capped at 200 frames, about 200 simulated seconds, so a race that never shows the view
		// fails at the assert below instead of looping forever.
		for (int i = 0; i < 200 && race.findViewById(viewId) == null; i++) {
			frames(1);
		}
		assertNotNull(race.findViewById(viewId));
	}

	/** The countdown runs out, then the next frame hands its start message to the race. */
	private void countdown() {
		// The four seconds pass on the looper with no frame drawn; the single frame after that is
		// what lets the race pick up the start message.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		frames(1);
	}

	private void click(View v) {
		// performClick runs the listener at once; idle then runs anything the listener posted to
		// the main looper before the caller asserts.
		v.performClick();
		shadowOf(getMainLooper()).idle();
	}

	private void click(int id) {
		click(race.findViewById(id));
	}

	private GameState state() {
		return race.getGame().getGameContext().getGameController().getGameState();
	}

	private Dialog pauseDialog() {
		// Tapping pause must both set the game state to PAUSE and show a dialog; the latest shown
		// dialog is returned so the caller can press one of its buttons.
		click(R.id.game_pause);
		assertEquals(GameState.PAUSE, state());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void normalRaceFromSelectMap() {
		// Two speed-up items and no missiles, so item 1 can be used once and item 2 opens the buy
		// popup instead.
		PlayerInfo.setItemSpeedUp(2);
		PlayerInfo.setItemMissile(0);
		Util.unLockAllMap();
		// Money is read before the race so the finish reward can be checked as a difference.
		int money = PlayerInfo.getMoney();
		open(0);
		// The loading flag is still set right after setup; only the first drawn frame removes the
		// loading view.
		assertTrue(AppPreloader.isLoding());
		frames(1); // first frame: loading gone, HUD and the first race's guide
		assertNull(race.findViewById(R.id.loading));
		// Item buttons stay disabled until the countdown has run out.
		assertFalse(race.findViewById(R.id.itme_1).isEnabled());
		click(R.id.normal_center);
		countdown();
		assertTrue(race.findViewById(R.id.itme_1).isEnabled());

		click(R.id.itme_1); // an owned item is used and saved
		click(R.id.itme_2); // none owned: game paused under the buy popup
		assertEquals(View.VISIBLE, race.findViewById(R.id.new_player_layout_new).getVisibility());
		assertEquals(GameState.PAUSE, state());
		click(R.id.store_negativeButton);
		assertEquals(GameState.RUNNING, state());
		click(R.id.game_gravity);
		// Reloading from storage proves the changes were saved: the speed-up count went from 2 to
		// 1 and the gravity button set OperationMode to 1.
		Init.load(ctx);
		assertEquals(1, PlayerInfo.getItemSpeedUp());
		assertEquals(1, PlayerInfo.OperationMode);

		click(pauseDialog().findViewById(R.id.dialog_game_continue));
		assertEquals(GameState.RUNNING, state());
		frames(5);
		click(pauseDialog().findViewById(R.id.dialog_game_again)); // back to the start line
		countdown();
		runUntil(R.id.finish_layout);
		int ranking = Util.returnMapRanking(1);
		assertTrue(ranking >= 1 && ranking <= 6);
		assertTrue(Util.checkIsHasMap(1) > 0); // best time kept
		// Only places 1 to 3 pay a map reward; a finish in place 4, 5 or 6 gives 0, so money must
		// then equal the value read before the race.
		int reward = ranking <= 3 ? Util.getMapReward(1, ranking) : 0;
		Init.load(ctx);
		assertEquals(money + reward, PlayerInfo.getMoney());
		// The guide flag is cleared once a race has been finished.
		assertFalse(PlayerInfo.Guide);

		click(R.id.finish_again); // the HUD comes back for a new run
		frames(1);
		assertNull(race.findViewById(R.id.finish_layout));
		// game_pause back in the layout shows the HUD replaced the finish layout after one frame.
		assertNotNull(race.findViewById(R.id.game_pause));
		countdown();
		runUntil(R.id.finish_layout);
		click(R.id.next); // next normal map (gallery 2, skipping the gold race at 1)
		assertEquals(3, PlayerInfo.MAP_ID);
		frames(1);
		assertNull(race.findViewById(R.id.finish_layout));
		countdown();
		click(pauseDialog().findViewById(R.id.dialog_game_exit));
		// Exiting from the pause dialog finishes the race and starts SelectMap.
		assertTrue(race.isFinishing());
		assertEquals(SelectMap.class.getName(),
				shadowOf(race).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lostRacePaysNothingAndCarLeadsToSelectCar() {
		int money = PlayerInfo.getMoney();
		open(0);
		frames(1);
		// The finish screen is built directly with place 4 and time 95000, so no race is played;
		// showFinish returns its root view.
		View finish = new FinishNormal(race, 4, 95000).showFinish();
		// Place 4 pays nothing, yet the ranking and the time are still stored for map 1.
		assertEquals(money, PlayerInfo.getMoney());
		assertEquals(4, Util.returnMapRanking(1));
		assertEquals(95000L, Util.checkIsHasMap(1));
		click(finish.findViewById(R.id.select_car));
		Intent next = shadowOf(race).getNextStartedActivity();
		assertEquals(SelectCar.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void goldRaceOpenedOnAGoldMap() {
		PlayerInfo.setDouble(1);
		GoldRace.GIVE_BIG_GOLD = true; // first gold race, as SelectMap sets it
		gjsTools.setItemOpen(3, 1); // the pack offered before a normal race does not stop it
		int money = PlayerInfo.getMoney();
		open(1);
		// Gallery 1 resolves to map 50, the gold race map.
		assertEquals(50, PlayerInfo.MAP_ID);
		frames(1);
		assertNotNull(race.findViewById(R.id.gold_moeny));
		// The double button stays disabled until the gold guide is dismissed and the countdown
		// ends.
		assertFalse(race.findViewById(R.id.gold_double).isEnabled());
		click(R.id.gold_guide);
		countdown();
		click(R.id.gold_double);
		Init.load(ctx);
		// Using the double item takes the only one owned, and the reload shows the count of 0 was
		// saved.
		assertEquals(0, PlayerInfo.getDouble());
		frames(30); // the big gold is passed: some gold already credited
		// At least 200000 gold is credited during the race, before the finish menu appears.
		assertTrue(PlayerInfo.getMoney() >= money + 200000);
		assertNull(race.findViewById(R.id.gold_finish_menu));
		runUntil(R.id.gold_finish_menu); // the time limit ends it
		Init.load(ctx);
		long gold = PlayerInfo.mLastGetGoldNumRack50;
		assertTrue(gold > 500000);
		// The full total kept in mLastGetGoldNumRack50 equals the money gained, so gold credited
		// mid-race plus the finish credit add up to exactly that total.
		assertEquals(money + gold, PlayerInfo.getMoney());
		click(R.id.gold_finish_menu);
		assertEquals(SelectMap.class.getName(),
				shadowOf(race).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void goldFinishCreditsTheRestAndLeadsToStrengthen() {
		int money = PlayerInfo.getMoney();
		open(7);
		frames(1);
		// The money rises by 50000, which is 450000 minus 400000, so the finish credits only the
		// part of the first value beyond the second.
		View finish = new FinishGold(race, 450000, 400000).showFinish();
		assertEquals(money + 50000, PlayerInfo.getMoney());
		// The whole first value, not the 50000 difference, is kept in mLastGetGoldNumRack51.
		assertEquals(450000L, PlayerInfo.mLastGetGoldNumRack51);
		click(finish.findViewById(R.id.gold_finish_next));
		Intent next = shadowOf(race).getNextStartedActivity();
		assertEquals(CarStreng.class.getName(), next.getComponent().getClassName());
		// The intent's "index" extra carries the current car id to the strengthen screen.
		assertEquals(PlayerInfo.CAR_ID, next.getIntExtra("index", -1));
	}
}
