/*
 * Static, process-wide holder of the player's save state. Init.newPlayer resets it, Init.load
 * overlays the saved file and Init.save writes it out, while screens read and change the fields
 * directly between those calls. A change survives a restart only after Init.save runs.
 */
package com.belletra.jsbc.view2d.init2d;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 玩家存档数据（全部静态）。Init.load 填入新玩家的默认值或存档，Init.save 写回私有文件 "playerData"。
 */
public class PlayerInfo {

	/**
	 * Used as an index into Init.ALL_CAR, for example by CarStreng; newPlayer sets 0.
	 */
	public static int CAR_ID; // 当前选中的车
	public static int MAP_ID; // 当前选中的赛道id
	/**
	 * Position in Init.ALL_MAP; Util.getNextMapId adds one to it and wraps back to 0.
	 */
	public static int GALLERY_ID; // 当前赛道在选图画廊中的位置
	public static int OperationMode; // 0 重力感应, 1 触屏

	public static boolean Guide; // 第一次普通赛显示引导
	public static boolean mGoldGuide; // 第一次金币赛显示引导
	public static boolean isVoiceEnable;
	public static boolean mNewPlayerGift;
	public static boolean mNewbieGuideGift;

	public static long mLastLoginDate;
	public static long mLastGetGoldNumRack50; // 各金币赛最后一次得到的金币
	public static long mLastGetGoldNumRack51;
	public static long mLastGetGoldNumRack52;

	/** 已拥有的车id */
	public static ArrayList<Integer> car = new ArrayList<Integer>();
	/**
	 * 每张地图一项: "id" Integer, "time" Long (-1 未解锁; 普通赛: 最好成绩毫秒, 0 无;
	 * 金币赛: 进入时刻毫秒, 0 可进入), "ranking" Integer (最好名次, 0 无)
	 */
	public static ArrayList<HashMap<String, Object>> map = new ArrayList<HashMap<String, Object>>();
	/** 已强化的车id */
	public static ArrayList<Integer> streng = new ArrayList<Integer>();

	/**
	 * The counters below sit behind plain getters and setters that store any int as given, with no
	 * range check; a new player starts them at 0.
	 */
	private static int money;
	private static int itemSpeedUp;
	private static int itemMissile;
	private static int itemMine;
	private static int mDouble;
	private static int attrace;
	private static int nitrogen;
	private static int overTime;

	public static int getMoney() {
		return money;
	}

	public static void setMoney(int value) {
		money = value;
	}

	public static int getItemSpeedUp() {
		return itemSpeedUp;
	}

	public static void setItemSpeedUp(int value) {
		itemSpeedUp = value;
	}

	public static int getItemMissile() {
		return itemMissile;
	}

	public static void setItemMissile(int value) {
		itemMissile = value;
	}

	public static int getItemMine() {
		return itemMine;
	}

	public static void setItemMine(int value) {
		itemMine = value;
	}

	public static int getDouble() {
		return mDouble;
	}

	public static void setDouble(int value) {
		mDouble = value;
	}

	public static int getAttrace() {
		return attrace;
	}

	public static void setAttrace(int value) {
		attrace = value;
	}

	public static int getNitrogen() {
		return nitrogen;
	}

	public static void setNitrogen(int value) {
		nitrogen = value;
	}

	public static int getOverTime() {
		return overTime;
	}

	public static void setOverTime(int value) {
		overTime = value;
	}
}
