/*
 * Measures how long the player stays on one screen between playBegin and playPause, and reports it
 * as an event keyed by screen name. It also derives a player level from saved progress.
 * setActivityName must run first, because playPause does nothing without a context.
 */
package com.belletra.jsbc.report;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.belletra.jsbc.thridparty.report.Event;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.HashMap;

/**
 * 统计辅助: 每个界面的游戏时长、玩家等级。
 */
public class ReportHelper {

	public static boolean isNewPlayer = false;
	public static boolean isFirstRace = false;

	private static String sActivityName = "";
	private static Context sContext;
	private static long sBeginTime = -1;

	public static void setActivityName(Activity activity) {
		sActivityName = activity.getClass().getSimpleName();
		sContext = activity.getApplicationContext();
	}

	public static void playBegin() {
		sBeginTime = SystemClock.elapsedRealtime();
	}

	/** 上报从 playBegin 到现在在当前界面的时长（秒） */
	public static void playPause() {
		// Skips if playBegin hasn't run since the last report; resetting sBeginTime to -1 below
		// keeps one stretch from being reported twice.
		if (sBeginTime < 0 || sContext == null) {
			return;
		}
		long seconds = (SystemClock.elapsedRealtime() - sBeginTime) / 1000;
		sBeginTime = -1;
		// The first-race flag wins over the new-player flag when choosing the event id.
		String id = isFirstRace ? "首次游戏时长" : (isNewPlayer ? "新玩家游戏时长" : "游戏时长");
		Report.event.onEvent(sContext, id, Event.create(sActivityName, seconds));
	}

	/** 等级 = 拥有的车数 + 取得过前三名的赛道数 */
	public static int getPlayerLv() {
		int lv = PlayerInfo.car.size();
		for (HashMap<String, Object> m : PlayerInfo.map) {
			int ranking = (Integer) m.get("ranking");
			if (ranking >= 1 && ranking <= 3) {
				lv++;
			}
		}
		// Level is at least 1, even with no cars and no top-three maps.
		return Math.max(lv, 1);
	}

	/** 比赛中的等级: 正在比赛的赛道在画廊中的位置 + 1 */
	public static int getPlayerLvWhenRacing() {
		return PlayerInfo.GALLERY_ID + 1;
	}
}
