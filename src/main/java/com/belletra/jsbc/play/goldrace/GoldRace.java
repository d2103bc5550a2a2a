/*
 * Runs a timed coin race on top of Race. Each update counts the time down and pays coins for each
 * spacing mark the car has newly passed. It also pays the big coin once, at its distance. Results
 * are copied into final locals and handed to the runnable passed to ui(), so that runnable reads
 * no mutable race fields. When time runs out, the state becomes finished and the finish screen is
 * shown.
 */
package com.belletra.jsbc.play.goldrace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.view2d.game.GameViewManager;

/**
 * 金币赛的场景，和 Race 一样是 3D 比赛的简单替身：限时内路上每隔一段有一个金币，
 * 平时只吃到一半（两条路线），吸金（AutoEatGold）时全吃到，双倍（DoublePrize）时每个翻倍，
 * 氮气（AddSpeed）加速，加时（AddTime）延长时限；GIVE_BIG_GOLD 时路上还有一个大金币。
 * 金币总数和剩余时间交给 GameViewManager，时间到调用 showFinish。
 */
public class GoldRace extends Race {
	/** 第一次进金币赛或买了门票进：路上放一个大金币 */
	public static boolean GIVE_BIG_GOLD = false;

	private static final long TIME_LIMIT = 60000;
	private static final long ADD_TIME = 10000;
	private static final long ITEM_TIME = 10000;	// 双倍、吸金持续 (ms)
	private static final float GOLD_SPACING = 10f;	// 金币间隔 (米)
	private static final int SMALL_GOLD = 3000;
	private static final int BIG_GOLD = 500000;
	private static final float BIG_GOLD_DISTANCE = 1000f;

	// 只在 reset 中赋值：Race 的构造函数已调用 reset，这里的字段不能再有初始值
	private long mTimeLeft;
	private long mDoubleLeft;
	private long mAttraceLeft;
	private long mGold;
	private int mGoldPassed;
	private boolean mBigGold;

	@Override
	protected void reset() {
		resetCar();
		mTimeLeft = TIME_LIMIT;
		mDoubleLeft = 0;
		mAttraceLeft = 0;
		mGold = 0;
		mGoldPassed = 0;
		mBigGold = GIVE_BIG_GOLD;
		ui(new Runnable() {
			@Override
			public void run() {
				GameViewManager.getInstance().updateTime(TIME_LIMIT);
			}
		});
	}

	@Override
	protected void useItem(String name) {
		// Timed items restart at the full 10 s rather than stacking, while AddTime adds 10 s to
		// whatever is left; unknown names are ignored.
		if ("DoublePrize".equals(name)) {
			mDoubleLeft = ITEM_TIME;
		} else if ("AutoEatGold".equals(name)) {
			mAttraceLeft = ITEM_TIME;
		} else if ("AddSpeed".equals(name)) {
			mBoostLeft = BOOST_TIME;
		} else if ("AddTime".equals(name)) {
			mTimeLeft += ADD_TIME;
		}
	}

	@Override
	protected void updateRace(long deltaTime) {
		mTimeLeft -= deltaTime;
		long gold = mGold;
		// Marks passed so far at 10 m spacing: 45 m gives 4. Only marks above mGoldPassed are new,
		// so with mGoldPassed 2 the loop pays i=3 and i=4 and no coin is counted twice.
		int passed = (int) (mDistance / GOLD_SPACING);
		for (int i = mGoldPassed + 1; i <= passed; i++) {
			// Without AutoEatGold only even-numbered marks pay, so in the example above only i=4
			// adds 3000, or 6000 while DoublePrize is active.
			if (mAttraceLeft > 0 || i % 2 == 0) {
				gold += mDoubleLeft > 0 ? 2 * SMALL_GOLD : SMALL_GOLD;
			}
		}
		mGoldPassed = passed;
		// Item timers tick after this frame's coins are counted, so the last frame still pays at
		// the item rate; negative values simply read as off.
		mDoubleLeft -= deltaTime;
		mAttraceLeft -= deltaTime;
		// The big coin pays once, because mBigGold is cleared the first time the distance reaches
		// 1000 m.
		if (mBigGold && mDistance >= BIG_GOLD_DISTANCE) {
			mBigGold = false;
			gold += BIG_GOLD;
		}
		// The coin count is pushed to the view only when it changed, and time is clamped at 0 for
		// display.
		final boolean goldChanged = gold != mGold;
		final long total = gold;
		final long timeLeft = Math.max(mTimeLeft, 0);
		final boolean finished = mTimeLeft <= 0;
		mGold = gold;
		if (finished) {
			mState = STATE_FINISHED;
		}
		ui(new Runnable() {
			@Override
			public void run() {
				GameViewManager view = GameViewManager.getInstance();
				view.updateTime(timeLeft);
				if (goldChanged) {
					view.updateGoldNum(total);
				}
				if (finished) {
					view.showFinish();
				}
			}
		});
	}
}
