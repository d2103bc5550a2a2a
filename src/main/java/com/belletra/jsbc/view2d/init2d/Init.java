/*
 * Loads the car and track tables from asset text files into ALL_CAR and ALL_MAP. It then fills
 * PlayerInfo with new-player defaults and overlays whatever the private Properties save file
 * holds. save writes the same keys back, so a key renamed in load must be renamed in save too.
 * ReadMap must finish before newPlayer, which reads the first ALL_MAP entry and builds one
 * PlayerInfo.map entry per track.
 */
package com.belletra.jsbc.view2d.init2d;

import android.content.Context;

import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.view2d.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * 读取车和赛道数据（assets/car.txt, assets/map.txt），并存取玩家存档（私有文件 "playerData"，
 * Properties 格式）。
 */
public class Init {

	private static final String PLAYER_FILE = "playerData";

	/** 为 true 时表示正在进入游戏的另一个界面，onPause 不暂停音乐 */
	public static boolean Voice;

	/**
	 * Cleared and refilled on each ReadCar call, so reading again from another screen replaces the
	 * list instead of duplicating it.
	 */
	public static ArrayList<CarData> ALL_CAR = new ArrayList<CarData>();
	/** 画廊顺序的赛道: "id", "laps", "reward1", "reward2", "reward3" */
	public static ArrayList<HashMap<String, Integer>> ALL_MAP = new ArrayList<HashMap<String, Integer>>();

	/** 每行: id 价格(万金币) 最高速度 加速 操控 */
	public static void ReadCar(Context context) {
		ALL_CAR.clear();
		// Each row must hold at least five integers; v[0]..v[4] go to the CarData constructor in
		// file order.
		for (int[] v : readLines(context, "car.txt")) {
			ALL_CAR.add(new CarData(v[0], v[1], v[2], v[3], v[4]));
		}
	}

	/** 每行: id 圈数 第一名奖励 第二名奖励 第三名奖励 */
	public static void ReadMap(Context context) {
		ALL_MAP.clear();
		// A row such as 1 3 5000 3000 1000 becomes id 1, 3 laps and rewards 5000, 3000 and 1000
		// for places one to three.
		for (int[] v : readLines(context, "map.txt")) {
			HashMap<String, Integer> m = new HashMap<String, Integer>();
			m.put("id", v[0]);
			m.put("laps", v[1]);
			m.put("reward1", v[2]);
			m.put("reward2", v[3]);
			m.put("reward3", v[4]);
			ALL_MAP.add(m);
		}
	}

	/** 读入车和赛道数据，再读存档；没有存档时为新玩家 */
	public static void load(Context context) {
		// newPlayer reads ALL_MAP, so the tables come first. Defaults are set before the file
		// check, so a missing or unreadable save still leaves a complete new-player state.
		ReadCar(context);
		ReadMap(context);
		newPlayer();
		if (!Util.isFileExist(PLAYER_FILE, context)) {
			return;
		}
		Properties p = new Properties();
		try {
			// The whole file is parsed before any field is assigned, so an IOException here leaves
			// only the defaults in place.
			InputStream in = context.openFileInput(PLAYER_FILE);
			try {
				p.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			WLog.e("load playerData failed: " + e);
			return;
		}
		// Each key missing from the file keeps the value newPlayer just set, so saves with fewer
		// keys still load.
		PlayerInfo.CAR_ID = getInt(p, "CAR_ID", PlayerInfo.CAR_ID);
		PlayerInfo.MAP_ID = getInt(p, "MAP_ID", PlayerInfo.MAP_ID);
		PlayerInfo.GALLERY_ID = getInt(p, "GALLERY_ID", PlayerInfo.GALLERY_ID);
		PlayerInfo.OperationMode = getInt(p, "OperationMode", PlayerInfo.OperationMode);
		PlayerInfo.Guide = getBool(p, "Guide", PlayerInfo.Guide);
		PlayerInfo.mGoldGuide = getBool(p, "mGoldGuide", PlayerInfo.mGoldGuide);
		PlayerInfo.isVoiceEnable = getBool(p, "isVoiceEnable", PlayerInfo.isVoiceEnable);
		PlayerInfo.mNewPlayerGift = getBool(p, "mNewPlayerGift", PlayerInfo.mNewPlayerGift);
		PlayerInfo.mNewbieGuideGift = getBool(p, "mNewbieGuideGift", PlayerInfo.mNewbieGuideGift);
		PlayerInfo.mLastLoginDate = getLong(p, "mLastLoginDate", 0);
		PlayerInfo.mLastGetGoldNumRack50 = getLong(p, "mLastGetGoldNumRack50", 0);
		PlayerInfo.mLastGetGoldNumRack51 = getLong(p, "mLastGetGoldNumRack51", 0);
		PlayerInfo.mLastGetGoldNumRack52 = getLong(p, "mLastGetGoldNumRack52", 0);
		PlayerInfo.setMoney(getInt(p, "money", 0));
		PlayerInfo.setItemSpeedUp(getInt(p, "itemSpeedUp", 0));
		PlayerInfo.setItemMissile(getInt(p, "itemMissile", 0));
		PlayerInfo.setItemMine(getInt(p, "itemMine", 0));
		PlayerInfo.setDouble(getInt(p, "double", 0));
		PlayerInfo.setAttrace(getInt(p, "attrace", 0));
		PlayerInfo.setNitrogen(getInt(p, "nitrogen", 0));
		PlayerInfo.setOverTime(getInt(p, "overTime", 0));
		// A missing key keeps newPlayer's list (car 0 owned, nothing strengthened); an empty value
		// clears it.
		readIds(p.getProperty("car"), PlayerInfo.car);
		readIds(p.getProperty("streng"), PlayerInfo.streng);
		// Only tracks in the current ALL_MAP are restored, and a saved map.<id> for an id no
		// longer listed is ignored. Example: map.3=95230,2 gives time 95230 and ranking 2.
		for (HashMap<String, Object> m : PlayerInfo.map) {
			String v = p.getProperty("map." + m.get("id"));
			if (v != null) { // 格式: 时间,名次
				String[] s = v.split(",");
				m.put("time", Long.parseLong(s[0]));
				m.put("ranking", Integer.parseInt(s[1]));
			}
		}
	}

	/**
	 * Writes every PlayerInfo field under the keys load reads; Set and CarStreng call it right
	 * after each change.
	 */
	public static void save(Context context) {
		Properties p = new Properties();
		p.setProperty("CAR_ID", "" + PlayerInfo.CAR_ID);
		p.setProperty("MAP_ID", "" + PlayerInfo.MAP_ID);
		p.setProperty("GALLERY_ID", "" + PlayerInfo.GALLERY_ID);
		p.setProperty("OperationMode", "" + PlayerInfo.OperationMode);
		p.setProperty("Guide", "" + PlayerInfo.Guide);
		p.setProperty("mGoldGuide", "" + PlayerInfo.mGoldGuide);
		p.setProperty("isVoiceEnable", "" + PlayerInfo.isVoiceEnable);
		p.setProperty("mNewPlayerGift", "" + PlayerInfo.mNewPlayerGift);
		p.setProperty("mNewbieGuideGift", "" + PlayerInfo.mNewbieGuideGift);
		p.setProperty("mLastLoginDate", "" + PlayerInfo.mLastLoginDate);
		p.setProperty("mLastGetGoldNumRack50", "" + PlayerInfo.mLastGetGoldNumRack50);
		p.setProperty("mLastGetGoldNumRack51", "" + PlayerInfo.mLastGetGoldNumRack51);
		p.setProperty("mLastGetGoldNumRack52", "" + PlayerInfo.mLastGetGoldNumRack52);
		p.setProperty("money", "" + PlayerInfo.getMoney());
		p.setProperty("itemSpeedUp", "" + PlayerInfo.getItemSpeedUp());
		p.setProperty("itemMissile", "" + PlayerInfo.getItemMissile());
		p.setProperty("itemMine", "" + PlayerInfo.getItemMine());
		p.setProperty("double", "" + PlayerInfo.getDouble());
		p.setProperty("attrace", "" + PlayerInfo.getAttrace());
		p.setProperty("nitrogen", "" + PlayerInfo.getNitrogen());
		p.setProperty("overTime", "" + PlayerInfo.getOverTime());
		p.setProperty("car", joinIds(PlayerInfo.car));
		p.setProperty("streng", joinIds(PlayerInfo.streng));
		for (HashMap<String, Object> m : PlayerInfo.map) {
			// Stored as time,ranking, e.g. -1,0 for a locked track, matching the split in load.
			p.setProperty("map." + m.get("id"), m.get("time") + "," + m.get("ranking"));
		}
		try {
			OutputStream out = context.openFileOutput(PLAYER_FILE, Context.MODE_PRIVATE);
			try {
				p.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			WLog.e("save playerData failed: " + e);
		}
	}

	/** 新玩家: 拥有第一辆车, 第一张图打开, 其余普通赛道加锁, 金币赛打开 */
	private static void newPlayer() {
		PlayerInfo.CAR_ID = 0;
		PlayerInfo.GALLERY_ID = 0;
		// Requires ALL_MAP to be non-empty; the first gallery track becomes the selected one.
		PlayerInfo.MAP_ID = ALL_MAP.get(0).get("id");
		PlayerInfo.OperationMode = 0;
		PlayerInfo.Guide = true;
		PlayerInfo.mGoldGuide = true;
		PlayerInfo.isVoiceEnable = true;
		PlayerInfo.mNewPlayerGift = false;
		PlayerInfo.mNewbieGuideGift = false;
		PlayerInfo.mLastLoginDate = 0;
		PlayerInfo.mLastGetGoldNumRack50 = 0;
		PlayerInfo.mLastGetGoldNumRack51 = 0;
		PlayerInfo.mLastGetGoldNumRack52 = 0;
		PlayerInfo.setMoney(0);
		PlayerInfo.setItemSpeedUp(0);
		PlayerInfo.setItemMissile(0);
		PlayerInfo.setItemMine(0);
		PlayerInfo.setDouble(0);
		PlayerInfo.setAttrace(0);
		PlayerInfo.setNitrogen(0);
		PlayerInfo.setOverTime(0);
		// A new player starts with car 0 owned and no strengthened cars.
		PlayerInfo.car.clear();
		PlayerInfo.car.add(0);
		PlayerInfo.streng.clear();
		PlayerInfo.map.clear();
		for (int i = 0; i < ALL_MAP.size(); i++) {
			int id = ALL_MAP.get(i).get("id");
			HashMap<String, Object> m = new HashMap<String, Object>();
			m.put("id", id);
			// Open (0) for the first gallery track and every gold race, locked (-1) otherwise;
			// e.g. gallery ids 1, 3, 50 give 0, -1, 0.
			m.put("time", (i == 0 || Util.isGoldRace(id)) ? 0L : -1L);
			m.put("ranking", 0);
			PlayerInfo.map.add(m);
		}
	}

	/** 读 assets 中的文本，跳过空行和 # 注释行，每行一组整数 */
	private static ArrayList<int[]> readLines(Context context, String file) {
		// Reads the asset as UTF-8 and trims each line before splitting it on runs of whitespace,
		// so 4  2 7 6 5 parses to {4, 2, 7, 6, 5}.
		ArrayList<int[]> rows = new ArrayList<int[]>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					context.getAssets().open(file), "UTF-8"));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] s = line.split("\\s+");
					int[] v = new int[s.length];
					for (int i = 0; i < s.length; i++) {
						v[i] = Integer.parseInt(s[i]);
					}
					rows.add(v);
				}
			} finally {
				br.close();
			}
		} catch (IOException e) {
			// An IOException is rethrown unchecked with the file name, so callers of ReadCar and
			// ReadMap need no catch.
			throw new RuntimeException("读取 " + file + " 失败", e);
		}
		return rows;
	}

	private static int getInt(Properties p, String key, int def) {
		String v = p.getProperty(key);
		// A missing key returns def; a present but non-numeric value throws NumberFormatException.
		return v == null ? def : Integer.parseInt(v);
	}

	private static long getLong(Properties p, String key, long def) {
		String v = p.getProperty(key);
		return v == null ? def : Long.parseLong(v);
	}

	private static boolean getBool(Properties p, String key, boolean def) {
		String v = p.getProperty(key);
		// Boolean.parseBoolean gives true only for true in any letter case, so any other stored
		// text reads as false.
		return v == null ? def : Boolean.parseBoolean(v);
	}

	private static String joinIds(ArrayList<Integer> ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			// Comma-joined without a trailing comma: [0, 2] gives 0,2 and an empty list gives an
			// empty string.
			sb.append(i == 0 ? "" : ",").append(ids.get(i));
		}
		return sb.toString();
	}

	private static void readIds(String v, ArrayList<Integer> ids) {
		if (v == null) {
			return;
		}
		// Runs only when the key exists and replaces the list. Splitting an empty value yields one
		// empty piece, which the length check drops, so the list ends up empty.
		ids.clear();
		for (String s : v.split(",")) {
			if (s.length() > 0) {
				ids.add(Integer.parseInt(s));
			}
		}
	}
}
