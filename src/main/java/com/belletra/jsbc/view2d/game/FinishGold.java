/*
 * Settles a finished coin race and builds its result view. It credits only the coins not yet added
 * to money during the race and stores the total for maps 50 to 52. It then saves and reports the
 * level done. Finally it inflates the screen, whose two buttons send messages to RaceActivity.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 金币赛结算（finish_gold）：比赛中还没记账的金币记进钱里，记下这条赛道最后一次得到的金币，存档；
 * 按钮：选赛道、去强化。
 */
public class FinishGold {
	private final Activity mActivity;
	private final long mGold;
	private final long mRecordedGold;

	/** gold: 这次得到的金币; recordedGold: 比赛中已经记进钱里的部分 */
	public FinishGold(Activity activity, long gold, long recordedGold) {
		mActivity = activity;
		mGold = gold;
		mRecordedGold = recordedGold;
	}

	public View showFinish() {
		// Adds only the difference: 12000 earned with 9000 already recorded adds 3000, so no coins
		// are paid twice. The long difference is cast to int.
		PlayerInfo.setMoney(PlayerInfo.getMoney() + (int) (mGold - mRecordedGold));
		switch (PlayerInfo.MAP_ID) {
		case 50:
			PlayerInfo.mLastGetGoldNumRack50 = mGold;
			break;
		case 51:
			PlayerInfo.mLastGetGoldNumRack51 = mGold;
			break;
		case 52:
			PlayerInfo.mLastGetGoldNumRack52 = mGold;
			break;
		default:
			break;
		}
		// Saved before the view exists, so money and record are stored before any button can be
		// tapped.
		Init.save(mActivity);
		Report.mission.onCompleted(Race.getCurrentRaceName());

		View view = mActivity.getLayoutInflater().inflate(R.layout.finish_gold, null);
		Util.showNum((ViewGroup) view.findViewById(R.id.gold_finish_gold_num), mActivity, mGold, 50);
		FinishNormal.sendOnClick(view, R.id.gold_finish_menu, RaceActivity.MSG_RETURN_TO_SECLECT_MAP);
		FinishNormal.sendOnClick(view, R.id.gold_finish_next, RaceActivity.MSG_RETURN_TO_ENCHANCE_CAR);
		return view;
	}
}
