/*
 * Counts down, once a second, the time until the selected gold race map can be entered again, and
 * draws it as six digit images in hours, minutes and seconds. SelectMap sets the polled map with
 * setCurrentMapId and also calls updateGoldTime directly from the UI thread, which is why that
 * method is synchronized. The re-entry point is the "time" field of the matching PlayerInfo.map
 * entry plus six hours. Once it is reached, 0 is shown and passed to Util.updateMapTime. Drawing
 * is posted to the UI thread, and destroy() ends the loop after the current sleep.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import com.belletra.f3d.util.ThreadUtils;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/*
 * 负责更新金币赛时间的线程
 */
class UpdateGoldTimeThread extends Thread {
	
	/**
	 * 6 h × 3600 s × 1000 ms = 21,600,000 ms.
	 */
	private static final long GOLD_RACE_REENTRY_TIME = 21600000; // 6小时 毫秒数
	
	private boolean mRunning;
	
	private ImageView one;
	private ImageView two;
	private ImageView three;
	private ImageView four;
	private ImageView five;
	private ImageView six;

	private long mEntryTime = 0; // 可以重新进入金币赛的时间点（毫秒）
	/**
	 * Written from the UI thread through setCurrentMapId and read by the loop on every pass.
	 */
	private int mMapId;
	
	public UpdateGoldTimeThread(Activity activity) {
		one = (ImageView)activity.findViewById(R.id.map_gold_one);
		two = (ImageView)activity.findViewById(R.id.map_gold_two);
		three = (ImageView)activity.findViewById(R.id.map_gold_three);
		four = (ImageView)activity.findViewById(R.id.map_gold_four);
		five = (ImageView)activity.findViewById(R.id.map_gold_five);
		six = (ImageView)activity.findViewById(R.id.map_gold_six);
		
		setName("updateGoldTimeThread");
		mRunning = true;
	}
	
	public void destroy() {
		mRunning = false;
	}
	
	@Override
	public void run() {

		while (mRunning) {
			// Copied once so that the gold race check and the update in the same pass use the same
			// id.
			int currentMapId = mMapId; // 当前的mapID
			if (Util.isGoldRace(currentMapId)) { // 若是金币赛
				updateGoldTime(currentMapId);
			}
			ThreadUtils.sleep(1000); // 一秒钟更新一次
		}
	}
	
	/*
	 * 设置当前的地图的金币赛ID
	 */
	public void setCurrentMapId(int mapId){
		mMapId = mapId;
	}
	
	/*
	 * 更新金币赛的角标，显示剩余的金币赛时间
	 */ 
	public synchronized void updateGoldTime(int mapId) {
		// 计算可以再次进入的时间
		calcEntryTime(mapId);
		// 时间差，剩余多少秒可以再进去
		long leftTime = calcLeftTime();
		Log.d("goldrace_time", "left time: " + leftTime);
		// Any left time of zero or less counts as finished, so the display never shows a negative
		// value.
		if (leftTime <= 0) {
			showGoldTime(0);
			Util.updateMapTime(mapId, 0);
		} else {
			showGoldTime(leftTime);
		}
	}
	
	/*
	 * 计算进入的时间
	 */
	private void calcEntryTime(int mapId) {
		long startTime = getStartTimeOfGoldRace(mapId);
		mEntryTime = startTime + GOLD_RACE_REENTRY_TIME;
		Log.i("goldrace_time", "calcEntryTime = " + mEntryTime);
	}
	
	/*
	 * 计算剩余的时间
	 */
	private long calcLeftTime() {
		long nowTime = System.currentTimeMillis();
		// Division truncates toward zero: 1500 ms left gives 1 s, and -500 ms gives 0, which still
		// takes the finished path.
		return (mEntryTime - nowTime) / 1000;
	}

	/*
	 * 获取金币赛地图记录的时间
	 */
	private long getStartTimeOfGoldRace(int mapID) {
		for (int i = 0; i < PlayerInfo.map.size(); i++) {
			// Scans the entries for a matching "id". An id with no entry throws instead of
			// returning a default time.
			if (Integer.parseInt(PlayerInfo.map.get(i).get("id").toString()) == mapID) {
				long time = Long.parseLong(PlayerInfo.map.get(i).get("time")
						.toString());
				Log.i("goldrace_time", "getStartTimeOfGoldRace = " + time);
				return time; // 毫秒数
			}
		}
		throw new RuntimeException("\u9519\u8bef\u7684\u5730\u56feid: " + mapID);
	}
	
	/*
	 * 显示金币赛的剩余时间
	 */
	private void showGoldTime(final long time) {
		// Setting backgrounds must happen on the UI thread, so the work is posted through one of
		// the digit views. If that view was not found, nothing is drawn.
		if (two != null) {
			two.post(new Runnable(){
				@Override
				public void run() {
					updateGoldTimeInUIThread(time);
				}
			});
		}
	}
	
	private void updateGoldTimeInUIThread(long time) {
		if (one == null 
				|| two == null 
				|| three == null 
				|| four == null
				|| five == null
				|| six == null) {
			return;
		}
		
		Log.i("goldrace_time", "updateGoldTimeInUIThread0 = " + time);
		// Capped at 359999 s, which is 99:59:59, the most that two hour digits can show. Example:
		// 3725 s is drawn as 0,1 : 0,2 : 0,5, that is 01:02:05.
		if (time > 359999) {
			time = 359999;
		}
		Log.i("goldrace_time", "updateGoldTimeInUIThread1 = " + time);
		one.setBackgroundResource(Util.numToImg35((int)(time / 3600 / 10)));
		time = time % (3600 * 10);
		two.setBackgroundResource(Util.numToImg35((int)(time / 3600)));
		time = time % 3600;
		three.setBackgroundResource(Util.numToImg35((int) time / 60 / 10));
		time = time % (60 * 10);
		four.setBackgroundResource(Util.numToImg35((int) time / 60));
		time = time % 60;
		five.setBackgroundResource(Util.numToImg35((int) time / 10));
		time = time % 10;
		six.setBackgroundResource(Util.numToImg35((int) time));
	}
}
