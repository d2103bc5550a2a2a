/*
 * Lets the 2D overlay act on the running race without touching it directly. Pause and resume are
 * sent as messages to the main-thread handler, for RaceActivity to act on. Item use and the
 * control mode go through the game handler registered under RaceActivity.GAME_NAME to the race's
 * own queue.
 */
package com.belletra.jsbc.util;

import com.belletra.f3d.framework.GameFactory;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;

/**
 * 2D 界面对比赛的操作：暂停/继续交给 RaceActivity（主线程），道具和操作方式交给比赛的消息队列。
 */
public class Handler3D {

	public static void pauseGameWithMenu() {
		pauseGame(RaceActivity.MSG_ARG_SHOW_PAUSE_MENU);
	}

	public static void pauseGameWithoutMenu() {
		pauseGame(RaceActivity.MSG_ARG_DONT_SHOW_PAUSE_MENU);
	}

	public static void resumeGame() {
		WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RESUME_GAME);
	}

	/** 使用道具：name 为 SpeedUp/Missile/Mine 或 DoublePrize/AutoEatGold/AddSpeed/AddTime */
	public static void useItem(String name, Object data) {
		// Name and extra data travel together as a two-element array in the message payload.
		GameFactory.getGameHandler(RaceActivity.GAME_NAME).sendMessage(Race.MSG_USE_ITEM,
				new Object[] { name, data });
	}

	/** mode: 0 重力感应, 1 触屏 */
	public static void switchOperationMode(int mode) {
		GameFactory.getGameHandler(RaceActivity.GAME_NAME).sendMessage(
				Race.MSG_SWITCH_OPERATION_MODE, mode);
	}

	private static void pauseGame(int showMenu) {
		// The menu flag rides in arg1 of the message; arg2 is 0.
		WooUtils.mainThreadHandler.obtainMessage(RaceActivity.MSG_PAUSE_GAME, showMenu, 0)
				.sendToTarget();
	}
}
