/*
 * Exercises SelectMap, built directly with or without a "state" extra, by moving its CoverFlow
 * with setSelection. Each selection sets PlayerInfo.MAP_ID and GALLERY_ID and decides which badges
 * show. The tests cover a normal map's record and race start, a gold map that stays closed until
 * the map before it is won and then only answers with a toast, and the requirement dialog that a
 * "state" extra opens. tearDown destroys the controller so the screen's timer thread stops, so
 * every test must call open.
 */
package com.belletra.jsbc.view2d.selectmap;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.view2d.dialog.MyDialogMapGoldDisEntryNotive;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map carousel as SelectCar (or the race, with "state") opens SelectMap. */
@RunWith(RobolectricTestRunner.class)
public class SelectMapTest {
	private ActivityController<SelectMap> controller;
	private SelectMap screen;

	@Before
	public void setUp() {
		Context ctx = RuntimeEnvironment.getApplication();
		MainActivity.mProcessLive = true;
		AudioPlayer.createSingleton(ctx);
		SoundPlayer.createSingleton(ctx);
		Init.load(ctx);
	}

	@After
	public void tearDown() {
		controller.destroy(); // stops the gold timer thread
	}

	private void open(Intent intent) {
		// setup runs create, start and resume; the idle after it lets posted layout and selection
		// work finish.
		controller = Robolectric.buildActivity(SelectMap.class, intent).setup();
		screen = controller.get();
		shadowOf(getMainLooper()).idle();
	}

	private void select(int position) {
		((CoverFlow) screen.findViewById(R.id.coverflow)).setSelection(position);
		shadowOf(getMainLooper()).idle();
	}

	private int visibility(int id) {
		return screen.findViewById(id).getVisibility();
	}

	private String started() {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void normalMapShowsItsRecordAndNextStartsTheRace() {
		// A place of 2 on map 3 is stored before opening, so that map's ranking badge has
		// something to show.
		Util.updateMapRanking(3, 2);
		open(null);
		// Carousel position 2 is gallery 2, which maps to map 3.
		select(2);
		assertEquals(3, PlayerInfo.MAP_ID);
		assertEquals(2, PlayerInfo.GALLERY_ID);
		assertEquals(View.VISIBLE, visibility(R.id.normal_center));
		assertEquals(View.VISIBLE, visibility(R.id.select_map_ranking));
		assertEquals(View.GONE, visibility(R.id.show_gold_time));

		// the ranking badge hides while the carousel is touched
		View flow = screen.findViewById(R.id.coverflow);
		// Down and up are sent at the same point 300 ms apart: the badge is hidden while pressed
		// and shown again on release.
		long t = SystemClock.uptimeMillis();
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		assertEquals(View.GONE, visibility(R.id.select_map_ranking));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 400, 100, 0));
		assertEquals(View.VISIBLE, visibility(R.id.select_map_ranking));

		screen.findViewById(R.id.next).performClick();
		assertEquals(RaceActivity.class.getName(), started());
		// Starting the race also finishes SelectMap.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void goldMapNeedsItsRequirementThenAnswersNotYetOpen() {
		open(null);
		// Position 1 is the gold map 50; the question mark shows while its requirement is not met.
		select(1);
		assertEquals(50, PlayerInfo.MAP_ID);
		assertEquals(View.VISIBLE, visibility(R.id.select_map_gold_wenhao));
		screen.findViewById(R.id.next).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyDialogMapGoldDisEntryNotive);
		// The negative button closes the requirement dialog.
		dialog.findViewById(R.id.map_gold_disentry_notive_negative).performClick();
		assertFalse(dialog.isShowing());

		Util.updateMapRanking(1, 1); // the map before it won
		// Moving away and back makes the screen read the new ranking for position 1 again.
		select(0);
		select(1);
		assertEquals(View.VISIBLE, visibility(R.id.show_gold_time));
		screen.findViewById(R.id.next).performClick();
		// Once the requirement is met, Next answers with a toast and the screen stays open instead
		// of starting a race.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u6682\u672a\u5f00\u653e"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void stateFromTheRaceOpensTheRequirementDialogAndBackGoesToSelectCar() {
		// A "state" extra of -1 makes the screen show the requirement dialog as soon as it opens.
		open(new Intent(RuntimeEnvironment.getApplication(), SelectMap.class).putExtra("state", -1));
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialogMapGoldDisEntryNotive);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		screen.findViewById(R.id.back).performClick();
		assertEquals(SelectCar.class.getName(), started());
	}
}
