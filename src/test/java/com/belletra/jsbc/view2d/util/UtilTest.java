/*
 * Checks Util's game rules against player state loaded by Init.load under Robolectric: map locking
 * and unlocking, best rankings and rewards, gold-race entry, gallery-to-map ids, next-map choice,
 * car purchase checks, and the digit images drawn into views. Tests change static PlayerInfo
 * fields directly (GALLERY_ID, money, streng) and read the results back through Util.
 */
package com.belletra.jsbc.view2d.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Util's map, gold race, next map and car rules on a new player, and the digit rows. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Robolectric's application context, used both for Init.load and to build the views the digit
	 * tests fill.
	 */
	private Context ctx;

	@Before
	public void newPlayer() {
		ctx = RuntimeEnvironment.getApplication();
		Init.load(ctx);
	}

	@Test
	public void mapStatesUnlockAndRanking() {
		// On a fresh player, map 1 answers 0 (can enter) and map 3 answers 1 (locked); an id with
		// no map gives -1L.
		assertEquals(0, Util.checkCanIntoThisRace(1));
		assertEquals(1, Util.checkCanIntoThisRace(3));
		assertEquals(-1L, Util.checkIsHasMap(99));
		// true means something was unlocked, so a second call with nothing left to unlock returns
		// false.
		assertTrue(Util.unLockAllMap());
		assertEquals(0, Util.checkCanIntoThisRace(3));
		assertFalse(Util.unLockAllMap());

		// Only a better (lower) place is kept: 2 then 3 leaves 2, and 1 then replaces it.
		Util.updateMapRanking(3, 2);
		Util.updateMapRanking(3, 3);
		assertEquals(2, Util.returnMapRanking(3));
		Util.updateMapRanking(3, 1);
		assertEquals(1, Util.returnMapRanking(3));

		// First place on map 1 pays 20000, fourth place pays 0, and an unknown map gives -1.
		assertEquals(20000, Util.getMapReward(1, 1));
		assertEquals(0, Util.getMapReward(1, 4));
		assertEquals(-1, Util.getMapReward(99, 1));
	}

	@Test
	public void goldRaceNeedsPodiumOnMapBeforeItThenWaits() {
		// Gold race 50 is closed (-1) until map 1 has a top-three place; fourth is not enough,
		// third is. Race 51 stays unmet, and a time stored as now gives -2.
		assertEquals(-1, Util.checkCanIntoThisRace(50));
		Util.updateMapRanking(1, 4);
		assertFalse(Util.checkIsSuccess(50));
		Util.updateMapRanking(1, 3);
		assertTrue(Util.checkIsSuccess(50));
		assertFalse(Util.checkIsSuccess(51));
		assertEquals(0, Util.checkCanIntoThisRace(50));
		Util.updateMapTime(50, System.currentTimeMillis());
		assertEquals(-2, Util.checkCanIntoThisRace(50));
	}

	@Test
	public void galleryAndNextMapSkippingGoldPositions() {
		// Gallery positions 1, 7 and 12 hold gold races; every other position maps to id pos + 1.
		for (int pos = 0; pos < Init.ALL_MAP.size(); pos++) {
			int id = Util.galleryID2MapID(pos);
			boolean gold = pos == 1 || pos == 7 || pos == 12;
			assertEquals(gold, Util.isGoldRace(id));
			if (!gold) {
				assertEquals(pos + 1, id);
			}
		}
		// RaceActivity.next 在 0, 6, 11 先跳过金币赛的位置
		PlayerInfo.GALLERY_ID = 6 + 1;
		// GALLERY_ID 7 is a gold position, so the next is position 8 (id 9); 5 gives position 6
		// (id 7); 16 wraps to id 1.
		assertEquals(9, Util.getNextMapId());
		PlayerInfo.GALLERY_ID = 5;
		assertEquals(7, Util.getNextMapId());
		PlayerInfo.GALLERY_ID = 16;
		assertEquals(1, Util.getNextMapId());
	}

	@Test
	public void carPurchaseChecks() {
		assertTrue(Util.hasCar(0));
		assertFalse(Util.hasCar(1));
		// Car prices are multiplied by 10000 to get gold, so money one short fails and the exact
		// cost passes.
		int cost = Init.ALL_CAR.get(1).getPrice() * 10000;
		PlayerInfo.setMoney(cost - 1);
		assertFalse(Util.hasEnoughGoldToBuy(1));
		PlayerInfo.setMoney(cost);
		assertTrue(Util.hasEnoughGoldToBuy(1));
		assertTrue(Util.hasEnoughGoldToBuy(0));
		assertFalse(Util.checkStreng(1));
		PlayerInfo.streng.add(1);
		assertTrue(Util.checkStreng(1));
	}

	@Test
	public void showNumAndTimeDigits() {
		LinearLayout row = new LinearLayout(ctx);
		// The stale child shows that showNum replaces the row's views: 2705 in style 1 gives four
		// yellow digits, most significant first.
		row.addView(new ImageView(ctx));
		Util.showNum(row, ctx, 2705, 1);
		int[] yellow = { R.drawable.num_yellow_2, R.drawable.num_yellow_7,
				R.drawable.num_yellow_0, R.drawable.num_yellow_5 };
		assertEquals(4, row.getChildCount());
		for (int i = 0; i < 4; i++) {
			ImageView iv = (ImageView) row.getChildAt(i);
			assertEquals(yellow[i], shadowOf(iv.getDrawable()).getCreatedFromResId());
		}
		Util.showNum(row, ctx, 8, 50);
		assertEquals(1, row.getChildCount());
		assertEquals(R.drawable.gold_num_8,
				shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());

		ImageView[] t = new ImageView[4];
		for (int i = 0; i < 4; i++) {
			t[i] = new ImageView(ctx);
		}
		// 125000 ms is 2 min 5 s, shown as backgrounds on minute and second digit pairs.
		Util.showTime(t[0], t[1], t[2], t[3], 125000L, 2); // 02:05
		int[] want = { R.drawable.num_25_px_0, R.drawable.num_25_px_2,
				R.drawable.num_25_px_0, R.drawable.num_25_px_5 };
		for (int i = 0; i < 4; i++) {
			assertEquals(want[i], shadowOf(t[i].getBackground()).getCreatedFromResId());
		}
	}
}
