/*
 * Opens CarStreng for car 0 from an intent in setUp and taps the strengthen button, once with the
 * paid switch on and once without. Stat bars are drawn one child view per point, so cells counts
 * them to read a stat. tearDown clears the paid switch so a successful payment does not carry into
 * other tests.
 */
package com.belletra.jsbc.view2d.streng;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.operate.SingleOperateCenter;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Strengthening a car through the pay popup, as SelectCar opens CarStreng. */
@RunWith(RobolectricTestRunner.class)
public class CarStrengTest {
	private Context ctx;
	private CarStreng screen;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		MainActivity.mProcessLive = true;
		AudioPlayer.createSingleton(ctx);
		SoundPlayer.createSingleton(ctx);
		Init.load(ctx);
		// The "index" extra picks the car whose stats are shown and strengthened.
		Intent intent = new Intent(ctx, CarStreng.class).putExtra("index", 0);
		screen = Robolectric.buildActivity(CarStreng.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		SingleOperateCenter.setTestPaid(false);
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private int cells(int id) {
		return ((ViewGroup) screen.findViewById(id)).getChildCount();
	}

	@Test
	public void paidStrengthenRecordsTheCarAndSaves() {
		// Bar 1 shows car 0's speed of 3; bar 4 shows 5, the +2 a strengthen gives.
		assertEquals(3, cells(R.id.streng_bar1)); // car 0: speed 3
		assertEquals(5, cells(R.id.streng_bar4)); // strengthened: +2
		click(R.id.streng_attribute);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.new_player_layout_new).getVisibility());
		// The paid switch is set only after the popup opens, so the tap below is the one that
		// succeeds.
		SingleOperateCenter.setTestPaid(true);
		click(R.id.store_positiveButton);
		assertTrue(Util.checkStreng(0));
		// After paying, bar 1 grows from 3 to 5, and the reload shows the strengthen was saved.
		assertEquals(5, cells(R.id.streng_bar1));
		assertEquals(View.GONE, screen.findViewById(R.id.new_player_layout_new).getVisibility());
		Init.load(ctx);
		assertTrue(Util.checkStreng(0));
	}

	@Test
	public void unpaidStrengthensNothingAndBackGoesToSelectCar() {
		click(R.id.streng_attribute);
		click(R.id.store_positiveButton);
		// Without the paid switch, the popup closes and car 0 is not strengthened.
		assertFalse(Util.checkStreng(0));
		assertEquals(View.GONE, screen.findViewById(R.id.new_player_layout_new).getVisibility());
		// Back from CarStreng starts SelectCar.
		click(R.id.back);
		assertEquals(SelectCar.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
