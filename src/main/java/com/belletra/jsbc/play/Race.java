/*
 * Race state changes on the render thread through handleMessage and update. update advances speed
 * and distance; updateRace then moves the rivals and works out rank, lap, item boxes and finish.
 * The results are copied into final locals that ui posts to the main looper, one snapshot per
 * frame. mState goes from STATE_READY to STATE_RUNNING on MSG_START, to STATE_FINISHED at the
 * finish, and back to STATE_READY on restart.
 */
package com.belletra.jsbc.play;

import android.os.Handler;
import android.os.Looper;

import com.belletra.f3d.components.Scene;
import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

import java.util.Arrays;

/**
 * 普通赛的场景。
 * 注意：这是 3D 比赛的简单替身（真正的 3D 比赛比它所有的调用者加起来还大），什么也不画。
 * 它由车的数据（Init.ALL_CAR，强化过的车每项多一格）、赛道的圈数和用过的道具算出比赛：
 * 时钟、车速、圈数、和几个对手比的名次，在 UI 线程上交给 GameViewManager 显示，
 * 每跑一段给一个随机道具，跑完调用 GameViewManager.showFinish。
 * 倒计时（Start）结束才开始；经游戏的消息队列收到开始、重新开始、道具和操作方式。
 */
public class Race extends Scene {
	/** 倒计时结束，开始比赛（Start 发出） */
	public static final int MSG_START = 1;
	/** 使用道具，数据 {名字, 附加数据}（Handler3D） */
	public static final int MSG_USE_ITEM = 2;
	/** 切换操作方式，数据 {0 重力感应 / 1 触屏}（Handler3D） */
	public static final int MSG_SWITCH_OPERATION_MODE = 3;

	protected static final int STATE_READY = 0;
	protected static final int STATE_RUNNING = 1;
	protected static final int STATE_FINISHED = 2;

	protected static final long BOOST_TIME = 3000;	// 加速持续 (ms)
	private static final long HIT_TIME = 2000;		// 对手被导弹/地雷打中后停下 (ms)
	private static final float LAP_LENGTH = 2000f;	// 一圈 (米)
	private static final float ITEM_BOX_DISTANCE = 1500f;	// 每跑这么远捡到一个随机道具
	private static final String[] RANDOM_ITEMS = { "SpeedUp", "Missile", "Mine" };
	private static final int RIVALS = 5;

	private final Handler mUiHandler = new Handler(Looper.getMainLooper());
	private final float mTopSpeed;		// 米/秒
	private final float mAcceleration;	// 米/秒²
	private final int mLaps;
	private final float[] mRivalSpeed = new float[RIVALS];
	private final float[] mRivalDistance = new float[RIVALS];
	private final long[] mRivalStop = new long[RIVALS];
	private volatile boolean mDestroyed;
	private int mLap;
	private int mItemBoxes;

	protected int mState;
	protected int mOperationMode = PlayerInfo.OperationMode; // 替身自己开车，只记下操作方式
	protected float mSpeed;
	protected float mDistance;
	protected long mTime;
	protected long mBoostLeft;

	public Race() {
		// Falls back to the first car; if several cars match PlayerInfo.CAR_ID, the last one wins.
		CarData car = Init.ALL_CAR.get(0);
		for (CarData c : Init.ALL_CAR) {
			if (c.getId() == PlayerInfo.CAR_ID) {
				car = c;
			}
		}
		// Bonus is 1 when CarData.getEnchanced names this car or Util.checkStreng returns true.
		// Example: max speed 4, control 5 and no bonus give 210 km/h, that is 58.3 m/s, times
		// 0.85, about 49.6 m/s.
		int bonus = CarData.getEnchanced() == car.getId() || Util.checkStreng(car.getId()) ? 1 : 0;
		// 直道最高 165..285 km/h，弯道按操控打折
		mTopSpeed = (150 + 15 * (car.getMax_speed() + bonus)) / 3.6f
				* (0.7f + 0.03f * (car.getControl() + bonus));
		// Example: acceleration 3 with no bonus gives 8.5 m/s².
		mAcceleration = 4 + 1.5f * (car.getAcceleration() + bonus);
		int gallery = 0;
		// gallery is the Init.ALL_MAP index whose id equals PlayerInfo.MAP_ID, or 0 if none does;
		// it also sets the rivals' pace.
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).get("id") == PlayerInfo.MAP_ID) {
				gallery = i;
			}
		}
		mLaps = Init.ALL_MAP.get(gallery).get("laps");
		// 对手匀速跑，画廊越靠后越快
		for (int i = 0; i < RIVALS; i++) {
			// Example: gallery 0 gives 34.2 m/s for rival 0 and 41.8 m/s for rival 4.
			mRivalSpeed[i] = (38 + 1.2f * gallery) * (0.9f + 0.05f * i);
		}
		reset();
	}

	/** 比赛名（上报用），界面在比赛场景造出之前就会问 */
	public static String getCurrentRaceName() {
		return (Util.isGoldRace(PlayerInfo.MAP_ID) ? "黄金赛道" : "赛道") + PlayerInfo.MAP_ID;
	}

	@Override
	public void handleMessage(int msgId, Object[] data) {
		switch (msgId) {
		case MSG_START:
			if (mState == STATE_READY) {
				mState = STATE_RUNNING;
			}
			break;
		case RaceActivity.MSG_RESTART_GAME:
			reset();
			break;
		case MSG_USE_ITEM:
			if (mState == STATE_RUNNING) {
				useItem((String) data[0]);
			}
			break;
		case MSG_SWITCH_OPERATION_MODE:
			mOperationMode = (Integer) data[0];
			break;
		default:
			break;
		}
	}

	@Override
	public void update(long deltaTime) {
		if (mState != STATE_RUNNING) {
			return;
		}
		mTime += deltaTime;
		// boost is read before mBoostLeft shrinks, so the frame in which it runs out is still
		// boosted. Afterwards, any speed above mTopSpeed drops straight to the cap.
		boolean boost = mBoostLeft > 0;
		mBoostLeft -= Math.min(mBoostLeft, deltaTime);
		float cap = boost ? mTopSpeed * 1.3f : mTopSpeed;
		// Example without boost: 8.5 m/s² over a 16 ms frame adds 0.136 m/s.
		mSpeed = Math.min(cap, mSpeed + (boost ? 3 : 1) * mAcceleration * deltaTime / 1000f);
		mDistance += mSpeed * deltaTime / 1000f;
		updateRace(deltaTime);
	}

	/** 销毁后不再向界面发更新 */
	public void destroy() {
		mDestroyed = true;
	}

	/** 回到起跑线，等倒计时 */
	protected void reset() {
		resetCar();
		Arrays.fill(mRivalDistance, 0f);
		Arrays.fill(mRivalStop, 0L);
		mLap = 1;
		mItemBoxes = 0;
		final int laps = mLaps;
		ui(new Runnable() {
			@Override
			public void run() {
				GameViewManager view = GameViewManager.getInstance();
				view.updateTotalGroup(laps);
				view.updateCurrentGroup(1);
				view.updateRanking(RIVALS + 1);
				view.updateSpeed(0);
				view.updateTime(0);
			}
		});
	}

	protected void resetCar() {
		mState = STATE_READY;
		mSpeed = 0;
		mDistance = 0;
		mTime = 0;
		mBoostLeft = 0;
	}

	protected void useItem(String name) {
		if ("SpeedUp".equals(name)) {
			mBoostLeft = BOOST_TIME;
		} else if ("Missile".equals(name)) { // 打中前面最近的对手
			hitRival(1);
		} else if ("Mine".equals(name)) { // 后面最近的对手碰上地雷
			hitRival(-1);
		}
	}

	/** 跑过一帧后：对手、名次、圈数、随机道具，交给界面 */
	protected void updateRace(long deltaTime) {
		float total = mLaps * LAP_LENGTH;
		int ranking = 1;
		for (int i = 0; i < RIVALS; i++) {
			// A hit rival stands still while its stop time counts down, possibly below zero, and
			// moves again from the next frame.
			if (mRivalStop[i] > 0) {
				mRivalStop[i] -= deltaTime;
			} else {
				mRivalDistance[i] += mRivalSpeed[i] * deltaTime / 1000f;
			}
			// Only rivals strictly ahead lower the rank, so ties go to the player; two rivals
			// ahead give rank 3.
			if (mRivalDistance[i] > mDistance) {
				ranking++;
			}
		}
		final boolean finished = mDistance >= total;
		// 冲线的时刻从这一帧多跑的路程倒推
		final long time = finished ? mTime - (long) ((mDistance - total) * 1000 / mSpeed) : mTime;
		// Example: 2500 m gives lap 2; at the finish the lap stays at mLaps.
		final int lap = finished ? mLaps : 1 + (int) (mDistance / LAP_LENGTH);
		final boolean newLap = lap != mLap;
		mLap = lap;
		String item = null;
		// Boxes fall at 1500, 3000, 4500 m and onward, at most one per frame, cycling through
		// SpeedUp, Missile and Mine.
		if (!finished && mDistance >= (mItemBoxes + 1) * ITEM_BOX_DISTANCE) {
			item = RANDOM_ITEMS[mItemBoxes % RANDOM_ITEMS.length];
			mItemBoxes++;
		}
		final String randomItem = item;
		final int rank = ranking;
		// Example: 50 m/s is 180 km/h and is sent as 720.
		final int speed = (int) (mSpeed * 3.6f * 4); // updateSpeed 显示它的 1/4，即 km/h
		if (finished) {
			mState = STATE_FINISHED;
		}
		ui(new Runnable() {
			@Override
			public void run() {
				GameViewManager view = GameViewManager.getInstance();
				view.updateSpeed(speed);
				view.updateTime(time);
				view.updateRanking(rank);
				if (newLap) {
					view.updateCurrentGroup(lap);
				}
				if (randomItem != null) {
					view.handleRandomItem(randomItem);
				}
				if (finished) {
					view.showFinish();
				}
			}
		});
	}

	/** 在 UI 线程上运行；比赛销毁后不再运行 */
	protected void ui(final Runnable r) {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mDestroyed) {
					r.run();
				}
			}
		});
	}

	/** direction 1: 前面最近的对手，-1: 后面最近的对手，停下 HIT_TIME */
	private void hitRival(int direction) {
		int hit = -1;
		float nearest = Float.MAX_VALUE;
		for (int i = 0; i < RIVALS; i++) {
			// gap is positive only on the chosen side. With the player at 1000 m and rivals at
			// 900, 1100 and 1300 m, a missile stops the rival at 1100 and a mine the one at 900.
			float gap = (mRivalDistance[i] - mDistance) * direction;
			if (gap > 0 && gap < nearest) {
				nearest = gap;
				hit = i;
			}
		}
		if (hit >= 0) {
			mRivalStop[hit] = HIT_TIME;
		}
	}
}
