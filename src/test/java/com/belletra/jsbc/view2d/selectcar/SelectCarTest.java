/*
 * Opens SelectCar the way the app does, by tapping Start on a real MainActivity and building
 * SelectCar from the intent it started, then checks that the arrows, car labels, price digits,
 * lock icons and a swipe all follow PlayerInfo.CAR_ID. The other tests cover Next and Back routing
 * and buying a car either with gold or through the pay popup. click idles the main looper after
 * each tap so posted work runs before asserts, and car ownership and money are checked again after
 * Init.load to prove they were saved.
 */
package com.belletra.jsbc.view2d.selectcar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.operate.SingleOperateCenter;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.MainMenuTest;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The car selection screen as SelectCar opens it. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {
	private Context ctx;
	private SelectCar screen;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		MainActivity.mProcessLive = true;
		AudioPlayer.createSingleton(ctx);
		SoundPlayer.createSingleton(ctx);
		Init.load(ctx);
	}

	/** As the host opens it: the main menu's Start, SelectCar from the started intent, then the menu destroyed. */
	private void open() {
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
		// MainMenuTest.button finds the menu button by its visible text.
		MainMenuTest.button(menu.get(), "\u5f00\u59cb").performClick(); // 开始
		// SelectCar is built from the intent the menu actually started, so any extras the menu
		// adds reach the screen.
		screen = Robolectric.buildActivity(SelectCar.class, shadowOf(menu.get()).getNextStartedActivity()).setup().get();
		// The menu is destroyed only after SelectCar is built, matching the order in which the
		// real screens change.
		menu.destroy();
		shadowOf(getMainLooper()).idle();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private String started() {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void arrowsLabelsAndSwipeFollowTheCar() {
		open();
		ViewGroup labels = (ViewGroup) screen.findViewById(R.id.llayout);
		// On car 0 the left arrow is hidden, and the disabled label marks the current car.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.select_car_left).getVisibility());
		assertFalse(labels.getChildAt(0).isEnabled());

		click(R.id.select_car_right);
		assertEquals(1, PlayerInfo.CAR_ID);
		assertFalse(labels.getChildAt(1).isEnabled());
		assertTrue(labels.getChildAt(0).isEnabled());
		// The price is drawn as one child view per digit: car 1 costs 50 (in units of ten
		// thousand), giving two children, and car 3's 200 gives three.
		assertEquals(2, ((ViewGroup) screen.findViewById(R.id.select_car_price)).getChildCount()); // 50 (万)
		ViewGroup pages = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.select_car_viewGroup)).getChildAt(0);
		// Car 1 is not owned by a new player, so its page shows the lock, hides the strengthen
		// button and shows the discount.
		assertEquals(View.VISIBLE, pages.getChildAt(1).findViewById(R.id.select_car_car_lock).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.select_car_streng).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.select_car_zhekou).getVisibility()); // discount of a car not owned

		// Tapping a label jumps straight to that car without stepping through the others.
		labels.getChildAt(3).performClick();
		assertEquals(3, PlayerInfo.CAR_ID);
		// Car 3 is the last one, so the right arrow is hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.select_car_right).getVisibility());
		assertEquals(3, ((ViewGroup) screen.findViewById(R.id.select_car_price)).getChildCount()); // 200

		click(R.id.select_car_left);
		assertEquals(2, PlayerInfo.CAR_ID);

		// a quick swipe to the left turns to the next page
		shadowOf(getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The finger moves from x 600 to 100 in 30 ms; that distance and speed count as a swipe
		// and move from car 2 to car 3.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 50, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50, 0));
		assertEquals(3, PlayerInfo.CAR_ID);
	}

	@Test
	public void nextWithOwnedCarGoesToSelectMapAndBackToMenu() {
		open();
		// Car 0 is owned by a new player, so Next goes straight to SelectMap without buying.
		click(R.id.next);
		assertEquals(SelectMap.class.getName(), started());
		assertTrue(screen.isFinishing());

		// The first SelectCar finished, so a new one is opened to test Back.
		open();
		click(R.id.back);
		assertEquals(MainActivity.class.getName(), started());
	}

	@Test
	public void buyingWithEnoughGoldUnlocksTheCarAndTakesTheGold() {
		// 600000 gold covers car 1's price of 500000, leaving 100000.
		PlayerInfo.setMoney(600000);
		open();
		click(R.id.select_car_right);
		click(R.id.next);
		assertTrue(Util.hasCar(1));
		assertEquals(100000, PlayerInfo.getMoney());
		ViewGroup pages = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.select_car_viewGroup)).getChildAt(0);
		// After the purchase the lock on car 1's page is hidden.
		assertEquals(View.GONE, pages.getChildAt(1).findViewById(R.id.select_car_car_lock).getVisibility());
		Init.load(ctx);
		assertTrue(Util.hasCar(1));
		assertEquals(100000, PlayerInfo.getMoney());
	}

	@Test
	public void shortOfGoldOpensThePayPopupUnpaidGrantsNothingPaidGivesTheCar() {
		// A new player has no gold, so Next on car 1 shows the pay popup instead of buying.
		open();
		click(R.id.select_car_right);
		click(R.id.next);
		View popup = screen.findViewById(R.id.new_player_layout_new);
		assertEquals(View.VISIBLE, popup.getVisibility());
		click(R.id.store_positiveButton);
		assertEquals("\u652f\u4ed8\u672a\u5b8c\u6210", ShadowToast.getTextOfLatestToast()); // 支付未完成
		// An unfinished payment still closes the popup and leaves the car and money unchanged.
		assertEquals(View.GONE, popup.getVisibility());
		assertFalse(Util.hasCar(1));
		assertEquals(0, PlayerInfo.getMoney());

		// The paid switch is cleared in finally so a failing click cannot leave later tests with
		// payments succeeding.
		SingleOperateCenter.setTestPaid(true);
		try {
			click(R.id.next);
			click(R.id.store_positiveButton);
		} finally {
			SingleOperateCenter.setTestPaid(false);
		}
		assertEquals(View.GONE, popup.getVisibility());
		assertTrue(Util.hasCar(1));
		Init.load(ctx);
		assertTrue(Util.hasCar(1));
	}
}
