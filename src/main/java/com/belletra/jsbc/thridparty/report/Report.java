/*
 * Exposes analytics through shared helper objects grouped by topic (session, account, events,
 * levels, items, rewards). Each helper forwards to the Umeng game or analytics agent. init starts
 * the game agent only when sdk is SDK_UMENG; any other value leaves it uninitialised.
 */
package com.belletra.jsbc.thridparty.report;

import android.app.Activity;
import android.content.Context;

import com.belletra.f3d.debug.WLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

/**
 * 统计上报，交给友盟 (UMGameAgent / MobclickAgent)。友盟的 app key 从 AndroidManifest 的
 * UMENG_APPKEY 读取；没有 key 时友盟只打日志，不发送。
 */
public class Report {

	/** 友盟统计 */
	public static final int SDK_UMENG = 1;

	/**
	 * Shared single instances; callers go through these fields, as in
	 * Report.mission.onCompleted(id).
	 */
	public static final Base base = new Base();
	public static final Account account = new Account();
	public static final Event event = new Event();
	public static final Mission mission = new Mission();
	public static final Item item = new Item();
	public static final Pay pay = new Pay();

	/** appId, partnerId 是其他统计SDK的参数，友盟不用 */
	public static void init(Activity activity, int sdk, String appId, String partnerId) {
		if (sdk == SDK_UMENG) {
			UMGameAgent.init(activity);
		}
	}

	/** 会话 */
	public static class Base {
		/**
		 * Paired with onPause below; the agent measures a session between the two calls.
		 */
		public void onResume(Context context) {
			MobclickAgent.onResume(context);
		}

		public void onPause(Context context) {
			MobclickAgent.onPause(context);
		}
	}

	/** 玩家账号 */
	public static class Account {
		/** 友盟按设备自动统计玩家，无需注册 */
		public void register(Context context) {
		}

		public void setLv(int lv) {
			UMGameAgent.setPlayerLevel(lv);
		}
	}

	/** 关卡/任务 */
	public static class Mission {
		public void onBegin(String id) {
			UMGameAgent.startLevel(id);
		}

		public void onCompleted(String id) {
			UMGameAgent.finishLevel(id);
		}

		/**
		 * The reason only reaches the log; failLevel is given just the id.
		 */
		public void onFailed(String id, String reason) {
			WLog.d("mission failed: " + id + ", " + reason);
			UMGameAgent.failLevel(id);
		}
	}

	/** 道具消耗 */
	public static class Item {
		public void onUseItem(String name, int num) {
			UMGameAgent.use(name, num, 0);
		}
	}

	/** 奖励 */
	public static class Pay {
		public void onReward(int gold, String reason) {
			WLog.d("reward: " + gold + ", " + reason);
			UMGameAgent.bonus(gold, 1); // 1: 游戏内奖励
		}
	}
}
