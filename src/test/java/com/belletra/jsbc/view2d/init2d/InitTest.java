/*
 * Checks that progress survives a save and reload. A fresh load with no playerData file must give
 * a new player's defaults, then many PlayerInfo fields and map records are changed and saved, the
 * in-memory copies are overwritten, and a second load must bring every saved value back. Map
 * records are read through Util: checkIsHasMap gives a stored time, 0 for an open map with no time
 * and -1 for a locked one, and returnMapRanking gives the stored place.
 */
package com.belletra.jsbc.view2d.init2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belletra.jsbc.view2d.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Progress survives a restart: a new player's defaults, then save and load of "playerData". */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

	@Test
	public void newPlayerProgressSurvivesRestart() {
		Context ctx = RuntimeEnvironment.getApplication();
		Init.load(ctx);
		// Loading alone does not create the file; only the save below does.
		assertFalse(Util.isFileExist("playerData", ctx));
		assertEquals(4, Init.ALL_CAR.size());
		assertEquals(17, Init.ALL_MAP.size());
		assertEquals(Arrays.asList(0), PlayerInfo.car);
		assertEquals(1, PlayerInfo.MAP_ID);
		assertTrue(PlayerInfo.Guide && PlayerInfo.mGoldGuide && PlayerInfo.isVoiceEnable);
		assertEquals(0, PlayerInfo.OperationMode);
		// A new player has map 1 and map 51 open with no time yet, while map 3 is still locked.
		assertEquals(0L, Util.checkIsHasMap(1));
		assertEquals(-1L, Util.checkIsHasMap(3));
		assertEquals(0L, Util.checkIsHasMap(51));

		PlayerInfo.setMoney(1234567);
		PlayerInfo.setItemMine(4);
		PlayerInfo.setOverTime(2);
		PlayerInfo.car.add(2);
		PlayerInfo.streng.add(2);
		PlayerInfo.CAR_ID = 2;
		PlayerInfo.GALLERY_ID = 5;
		PlayerInfo.MAP_ID = 6;
		PlayerInfo.OperationMode = 1;
		PlayerInfo.Guide = false;
		PlayerInfo.mLastGetGoldNumRack51 = 777;
		// Setting a time on map 3 also opens it, so after the reload it returns 65432 instead of
		// -1.
		Util.updateMapTime(3, 65432);
		Util.updateMapRanking(3, 2);
		Util.updateMapTime(50, 1000L);
		Init.save(ctx);
		// The file now exists, so the next load reads it instead of building defaults.
		assertTrue(Util.isFileExist("playerData", ctx));

		// 模拟重启: 清掉内存中的数据再读
		PlayerInfo.setMoney(0);
		PlayerInfo.setItemMine(0);
		PlayerInfo.car.clear();
		PlayerInfo.streng.clear();
		// The map records are emptied so that all 17 after the load can only come from the file.
		PlayerInfo.map.clear();
		PlayerInfo.CAR_ID = 0;
		PlayerInfo.Guide = true;
		PlayerInfo.mLastGetGoldNumRack51 = 0;
		Init.load(ctx);

		assertEquals(1234567, PlayerInfo.getMoney());
		assertEquals(4, PlayerInfo.getItemMine());
		assertEquals(2, PlayerInfo.getOverTime());
		assertEquals(Arrays.asList(0, 2), PlayerInfo.car);
		assertTrue(Util.checkStreng(2));
		assertEquals(2, PlayerInfo.CAR_ID);
		assertEquals(5, PlayerInfo.GALLERY_ID);
		assertEquals(6, PlayerInfo.MAP_ID);
		assertEquals(1, PlayerInfo.OperationMode);
		assertFalse(PlayerInfo.Guide);
		// mGoldGuide was never changed, so it stays at its new-player value of true.
		assertTrue(PlayerInfo.mGoldGuide);
		assertEquals(777, PlayerInfo.mLastGetGoldNumRack51);
		assertEquals(65432L, Util.checkIsHasMap(3));
		assertEquals(2, Util.returnMapRanking(3));
		assertEquals(1000L, Util.checkIsHasMap(50));
		// Map 4 was not touched and is still locked after the reload.
		assertEquals(-1L, Util.checkIsHasMap(4));
		assertEquals(17, PlayerInfo.map.size());
	}
}
