/*
 * Opens Store the way the app does, by tapping the Store button on a real MainActivity, pausing
 * the menu, building Store from the started intent and then stopping the menu. The tests buy items
 * in the count dialog with gold, fail a purchase for lack of gold, send the gold pack through the
 * pay popup without paying, and ask for the "Gold" pay item from a background thread. Each click
 * idles the main looper so dialogs and toasts are in place before asserts, and bought counts and
 * money are checked again after Init.load.
 */
package com.belletra.jsbc.view2d.store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.MainMenuTest;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The store's item dialog and gold pack, as the menu opens Store. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private Context ctx;
	private Store screen;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		MainActivity.mProcessLive = true;
		AudioPlayer.createSingleton(ctx);
		SoundPlayer.createSingleton(ctx);
		Init.load(ctx);
	}

	/** As the host opens it: the main menu's Store button, Store from the started intent over the paused menu. */
	private void open() {
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
		MainMenuTest.button(menu.get(), "\u5546\u5e97").performClick(); // 商店
		// The menu is paused before Store is created and stopped after, the order in which one
		// activity covers another.
		menu.pause();
		screen = Robolectric.buildActivity(Store.class, shadowOf(menu.get()).getNextStartedActivity()).setup().get();
		menu.stop();
	}

	private void click(View v) {
		v.performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void itemDialogCountsAndBuysWithGold() {
		PlayerInfo.setMoney(20000); // exactly the total of two
		open();
		click(screen.findViewById(R.id.store_one));
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView num = (TextView) dialog.findViewById(R.id.store_num_gone);
		assertEquals("1", num.getText().toString());
		// The total is drawn one digit per child view, so five children show the 10000 price of a
		// single item.
		assertEquals(5, ((ViewGroup) dialog.findViewById(R.id.store_total)).getChildCount()); // 10000
		// Right, right, left moves the count 1, 2, 3 and back to 2.
		click(dialog.findViewById(R.id.store_dialog_right));
		click(dialog.findViewById(R.id.store_dialog_right));
		click(dialog.findViewById(R.id.store_dialog_left));
		assertEquals("2", num.getText().toString());
		// Two items at 10000 each take all 20000 gold, and the dialog closes.
		click(dialog.findViewById(R.id.store_positiveButton));
		assertFalse(dialog.isShowing());
		assertEquals(2, PlayerInfo.getItemSpeedUp());
		assertEquals(0, PlayerInfo.getMoney());
		Init.load(ctx);
		assertEquals(2, PlayerInfo.getItemSpeedUp());
		assertEquals(0, PlayerInfo.getMoney());
	}

	@Test
	public void shortOfGoldBuysNothing() {
		open();
		click(screen.findViewById(R.id.store_two));
		// No gold is set in this test, so the positive button only shows a toast and no missile is
		// added.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.store_positiveButton));
		assertEquals("\u91d1\u5e01\u4e0d\u8db3", ShadowToast.getTextOfLatestToast());
		assertEquals(0, PlayerInfo.getItemMissile());
	}

	@Test
	public void goldPackGoesThroughThePayPopupAndUnpaidGivesNoGold() {
		open();
		click(screen.findViewById(R.id.store_four));
		View popup = screen.findViewById(R.id.new_player_layout_new);
		assertEquals(View.VISIBLE, popup.getVisibility());
		// Without the paid switch the payment does not finish: the popup closes and no gold is
		// added.
		click(screen.findViewById(R.id.store_positiveButton));
		assertEquals(View.GONE, popup.getVisibility());
		assertEquals(0, PlayerInfo.getMoney());
	}

	@Test
	public void goldPayItemAskedFromTheGameThreadToastsOnTheUiThread() throws Exception {
		open();
		// The pay item is requested from a plain thread, as the game thread would request it; any
		// exception there is caught by the handler below instead of being lost.
		Thread game = new Thread(() -> PaymentManager.getInstance().getPayItem("Gold"));
		AtomicReference<Throwable> failure = new AtomicReference<>();
		game.setUncaughtExceptionHandler((t, e) -> failure.set(e));
		game.start();
		game.join();
		// join waits for the thread, and idle then runs the toast it posted to the main looper.
		shadowOf(getMainLooper()).idle();
		assertNull(failure.get());
		assertEquals("\u70b9\u51fb\u83b7\u5f97\u66f4\u591a\u91d1\u5e01~", ShadowToast.getTextOfLatestToast());
	}
}
