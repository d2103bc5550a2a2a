/*
 * Shared helpers for the 2D screens: digit-image rendering of numbers and times, plus track,
 * gold-race and car rules. The rules read Init's tables and PlayerInfo's save state. Track state
 * lives in PlayerInfo.map entries keyed by id, where time -1 means locked. Most rule methods look
 * an id up there with findPlayerMap or scan ALL_MAP in gallery order.
 */
package com.belletra.jsbc.view2d.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.HashMap;

/**
 * 2D 界面共用的工具: 数字图片显示，以及赛道、金币赛、车辆的规则（数据在 PlayerInfo 和 Init 中）。
 */
public class Util {

	/** 为 true 时进入选图界面即打开全部赛道 */
	public static boolean unLockAll = false;
	/** 商店道具单价（金币） */
	public static int itemgold_1 = 10000;

	/**
	 * Each digit table is indexed by the digit value 0 to 9.
	 */
	private static final int[] NUM_25 = { R.drawable.num_25_px_0,
			R.drawable.num_25_px_1, R.drawable.num_25_px_2,
			R.drawable.num_25_px_3, R.drawable.num_25_px_4,
			R.drawable.num_25_px_5, R.drawable.num_25_px_6,
			R.drawable.num_25_px_7, R.drawable.num_25_px_8,
			R.drawable.num_25_px_9 };
	private static final int[] NUM_35 = { R.drawable.num_35_px_0,
			R.drawable.num_35_px_1, R.drawable.num_35_px_2,
			R.drawable.num_35_px_3, R.drawable.num_35_px_4,
			R.drawable.num_35_px_5, R.drawable.num_35_px_6,
			R.drawable.num_35_px_7, R.drawable.num_35_px_8,
			R.drawable.num_35_px_9 };
	private static final int[] NUM_72 = { R.drawable.num_72_px_0,
			R.drawable.num_72_px_1, R.drawable.num_72_px_2,
			R.drawable.num_72_px_3, R.drawable.num_72_px_4,
			R.drawable.num_72_px_5, R.drawable.num_72_px_6,
			R.drawable.num_72_px_7, R.drawable.num_72_px_8,
			R.drawable.num_72_px_9 };
	private static final int[] NUM_YELLOW = { R.drawable.num_yellow_0,
			R.drawable.num_yellow_1, R.drawable.num_yellow_2,
			R.drawable.num_yellow_3, R.drawable.num_yellow_4,
			R.drawable.num_yellow_5, R.drawable.num_yellow_6,
			R.drawable.num_yellow_7, R.drawable.num_yellow_8,
			R.drawable.num_yellow_9 };
	private static final int[] NUM_GOLD = { R.drawable.gold_num_0,
			R.drawable.gold_num_1, R.drawable.gold_num_2,
			R.drawable.gold_num_3, R.drawable.gold_num_4,
			R.drawable.gold_num_5, R.drawable.gold_num_6,
			R.drawable.gold_num_7, R.drawable.gold_num_8,
			R.drawable.gold_num_9 };

	/**
	 * 清空 group 后每位数字加一个 ImageView。type: 0 道具数, 1 金钱, 2 车价, 3 速度, 50 金币赛金币
	 */
	public static void showNum(ViewGroup group, Context context, long num, int type) {
		int[] imgs;
		switch (type) {
		case 1:
			imgs = NUM_YELLOW;
			break;
		case 2:
			imgs = NUM_35;
			break;
		case 3:
			imgs = NUM_72;
			break;
		case 50:
			imgs = NUM_GOLD;
			break;
		default:
			imgs = NUM_25;
			break;
		}
		group.removeAllViews();
		// Negative numbers show as 0, and each decimal digit picks its own image, e.g. 1205 with
		// type 1 gives yellow 1, 2, 0, 5. Types not listed fall back to the 25 px digits.
		String digits = String.valueOf(Math.max(num, 0));
		for (int i = 0; i < digits.length(); i++) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(imgs[digits.charAt(i) - '0']);
			group.addView(iv);
		}
	}

	/** 比赛用时 分:秒:百分秒 */
	public static void showTime(View minTen, View minOne, View secTen,
			View secOne, View msecTen, View msecOne, long time, int type) {
		// Hundredths, seconds and minutes are taken from milliseconds, so 83456 gives 01:23:45.
		// Minutes stop at 99 so two digit views suffice.
		long cs = time / 10 % 100;
		long sec = time / 1000 % 60;
		long min = Math.min(time / 60000, 99);
		minTen.setBackgroundResource(numToImg25((int) (min / 10)));
		minOne.setBackgroundResource(numToImg25((int) (min % 10)));
		secTen.setBackgroundResource(numToImg25((int) (sec / 10)));
		secOne.setBackgroundResource(numToImg25((int) (sec % 10)));
		msecTen.setBackgroundResource(numToImg25((int) (cs / 10)));
		msecOne.setBackgroundResource(numToImg25((int) (cs % 10)));
	}

	/** 分:秒。type 0 金币赛计时 (35px), 2 最好成绩 (25px) */
	public static void showTime(View minTen, View minOne, View secTen,
			View secOne, long time, int type) {
		// Type 0 uses the 35 px digits and anything else the 25 px ones; 125000 ms shows 02:05.
		int[] imgs = type == 0 ? NUM_35 : NUM_25;
		long sec = time / 1000 % 60;
		long min = Math.min(time / 60000, 99);
		minTen.setBackgroundResource(imgs[(int) (min / 10)]);
		minOne.setBackgroundResource(imgs[(int) (min % 10)]);
		secTen.setBackgroundResource(imgs[(int) (sec / 10)]);
		secOne.setBackgroundResource(imgs[(int) (sec % 10)]);
	}

	public static int numToImg25(int num) {
		// Math.abs keeps negative input in range: -17 gives the image for 7.
		return NUM_25[Math.abs(num % 10)];
	}

	public static int numToImg35(int num) {
		return NUM_35[Math.abs(num % 10)];
	}

	public static int numToImg72(int num) {
		return NUM_72[Math.abs(num % 10)];
	}

	public static boolean isGoldRace(int mapId) {
		// Gold races are told apart only by id, 50 and above.
		return mapId >= 50;
	}

	/** 存档中的时间: -1 未解锁 (未知的图也是 -1), 否则为记录的时间, 金币赛 0 表示可进入 */
	public static long checkIsHasMap(int mapId) {
		HashMap<String, Object> m = findPlayerMap(mapId);
		return m == null ? -1L : (Long) m.get("time");
	}

	/** 金币赛要求: 画廊中它前面的普通赛道取得过前三名。普通赛道没有要求 */
	public static boolean checkIsSuccess(int mapId) {
		if (!isGoldRace(mapId)) {
			return true;
		}
		// The loop starts at 1 because the entry at gallery position 0 has no predecessor, and a
		// gold race there or one missing from ALL_MAP gives false. With gallery ids 1, 3, 50, race
		// 50 needs a ranking of 1 to 3 on track 3.
		for (int i = 1; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).get("id") == mapId) {
				int ranking = returnMapRanking(galleryID2MapID(i - 1));
				return ranking >= 1 && ranking <= 3;
			}
		}
		return false;
	}

	/** 0 可进入, 1 普通赛道未解锁, -1 金币赛要求未达到, -2 金币赛等待中 */
	public static int checkCanIntoThisRace(int mapId) {
		if (!isGoldRace(mapId)) {
			// Ordinary tracks only need to be unlocked. Gold races first need the ranking rule,
			// then a time of exactly 0; any other stored time means the race is waiting.
			return checkIsHasMap(mapId) == -1L ? 1 : 0;
		}
		if (!checkIsSuccess(mapId)) {
			return -1;
		}
		return checkIsHasMap(mapId) != 0L ? -2 : 0;
	}

	/** 画廊中下一个位置的赛道id，最后一个之后回到第一个 */
	public static int getNextMapId() {
		int next = PlayerInfo.GALLERY_ID + 1;
		if (next >= Init.ALL_MAP.size()) {
			next = 0;
		}
		return galleryID2MapID(next);
	}

	public static int galleryID2MapID(int galleryId) {
		return Init.ALL_MAP.get(galleryId).get("id");
	}

	/** 名次 1-3 的奖励金币, 其他名次 0; 未知的赛道返回 -1 */
	public static int getMapReward(int mapId, int ranking) {
		for (HashMap<String, Integer> m : Init.ALL_MAP) {
			if (m.get("id") == mapId) {
				// The key is reward<ranking>, so only rankings 1 to 3 hit a stored value; ranking
				// 0 or 4 finds no key and gives 0.
				Integer reward = m.get("reward" + ranking);
				return reward == null ? 0 : reward;
			}
		}
		return -1;
	}

	/** 最好名次, 0 表示没有 */
	public static int returnMapRanking(int mapId) {
		HashMap<String, Object> m = findPlayerMap(mapId);
		return m == null ? 0 : (Integer) m.get("ranking");
	}

	public static void updateMapTime(int mapId, long time) {
		HashMap<String, Object> m = findPlayerMap(mapId);
		if (m != null) {
			m.put("time", time);
		}
	}

	/** 只保留最好的名次 */
	public static void updateMapRanking(int mapId, int ranking) {
		HashMap<String, Object> m = findPlayerMap(mapId);
		// A ranking of 0 or below is ignored. A stored 0 or a worse (larger) rank is replaced, so
		// stored 3 and new 2 gives 2, while new 4 keeps 3.
		if (m != null && ranking > 0) {
			int old = (Integer) m.get("ranking");
			if (old == 0 || ranking < old) {
				m.put("ranking", ranking);
			}
		}
	}

	/** 打开所有未解锁的普通赛道, 有新打开的返回 true */
	public static boolean unLockAllMap() {
		boolean opened = false;
		for (HashMap<String, Object> m : PlayerInfo.map) {
			// Opens every entry still at -1, gold races included, and leaves other times alone.
			if ((Long) m.get("time") == -1L) {
				m.put("time", 0L);
				opened = true;
			}
		}
		return opened;
	}

	public static boolean hasCar(int carId) {
		return PlayerInfo.car.contains(carId);
	}

	/** 车价以万金币为单位 */
	public static boolean hasEnoughGoldToBuy(int carIndex) {
		// A price of 3 means 30000 gold is needed.
		return PlayerInfo.getMoney() >= Init.ALL_CAR.get(carIndex).getPrice() * 10000;
	}

	public static boolean checkStreng(int carId) {
		return PlayerInfo.streng.contains(carId);
	}

	public static boolean isFileExist(String fileName, Context context) {
		// Checks the app's private files directory, where openFileOutput writes.
		return context.getFileStreamPath(fileName).exists();
	}

	private static HashMap<String, Object> findPlayerMap(int mapId) {
		for (HashMap<String, Object> m : PlayerInfo.map) {
			// Linear scan that returns the first entry with this id, or null.
			if ((Integer) m.get("id") == mapId) {
				return m;
			}
		}
		return null;
	}
}
