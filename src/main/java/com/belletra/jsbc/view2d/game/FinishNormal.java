/*
 * Settles a finished normal race, then builds the result screen. It updates the stored best time
 * and ranking for the current map and pays the map reward for places 1 to 3. It then ends the
 * guide, saves and reports. The inflated view shows this time, the best time and the reward.
 * Buttons hand control back to RaceActivity as main-thread messages through sendOnClick, which
 * FinishGold also uses.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 普通赛结算（finish_normal）：记下赛道的最好成绩和名次，前三名发赛道奖励，引导结束，存档；
 * 按钮交给 RaceActivity：再来一次、下一赛道、选赛道、选车。
 */
public class FinishNormal {
	/**
	 * Images for first through seventh place; any ranking above 7 shows the last one.
	 */
	private static final int[] RANKING_IMGS = { R.drawable.finish_no1, R.drawable.finish_no2,
			R.drawable.finish_no3, R.drawable.finish_no4, R.drawable.finish_no5,
			R.drawable.finish_no6, R.drawable.finish_no7 };

	private final Activity mActivity;
	private final int mRanking;
	private final long mTime;

	public FinishNormal(Activity activity, int ranking, long time) {
		mActivity = activity;
		mRanking = ranking;
		mTime = time;
	}

	public View showFinish() {
		int mapId = PlayerInfo.MAP_ID;
		long best = Util.checkIsHasMap(mapId);
		// A stored best of 0 or less counts as no record, so the first finish always sets it.
		// Later, only a strictly lower time replaces it: best 65000 and time 63000 stores 63000.
		if (best <= 0 || mTime < best) {
			best = mTime;
			Util.updateMapTime(mapId, best);
		}
		Util.updateMapRanking(mapId, mRanking);
		boolean win = mRanking <= 3;
		// Places below third get 0, and the money update still runs with it.
		int reward = win ? Util.getMapReward(mapId, mRanking) : 0;
		PlayerInfo.setMoney(PlayerInfo.getMoney() + reward);
		// Finishing a normal race turns the guide flag off.
		PlayerInfo.Guide = false;
		// Saved after every record and money change, so they persist together.
		Init.save(mActivity);
		Report.mission.onCompleted(Race.getCurrentRaceName());
		SoundPlayer.getSingleton().playSound(win ? R.raw.win : R.raw.lost);

		View view = mActivity.getLayoutInflater().inflate(R.layout.finish_normal, null);
		((ImageView) view.findViewById(R.id.finish_top_text)).setImageResource(
				win ? R.drawable.finish_top_text_win : R.drawable.finish_top_text_lost);
		((ImageView) view.findViewById(R.id.finish_top_ranking)).setImageResource(
				RANKING_IMGS[Math.min(mRanking, RANKING_IMGS.length) - 1]);
		Util.showTime(view.findViewById(R.id.finish_now_fen_1), view.findViewById(R.id.finish_now_fen_2),
				view.findViewById(R.id.finish_now_miao_1), view.findViewById(R.id.finish_now_miao_2),
				view.findViewById(R.id.finish_now_haomiao_1), view.findViewById(R.id.finish_now_haomiao_2),
				mTime, 1);
		Util.showTime(view.findViewById(R.id.finish_best_fen_1), view.findViewById(R.id.finish_best_fen_2),
				view.findViewById(R.id.finish_best_miao_1), view.findViewById(R.id.finish_best_miao_2),
				view.findViewById(R.id.finish_best_haomiao_1), view.findViewById(R.id.finish_best_haomiao_2),
				best, 1);
		Util.showNum((ViewGroup) view.findViewById(R.id.finish_small_num), mActivity, reward, 1);

		view.findViewById(R.id.finish_again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 结算界面换回比赛界面，再重新开始
				GameViewManager.getInstance().entryNext();
				WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RESTART_GAME);
			}
		});
		sendOnClick(view, R.id.next, RaceActivity.MSG_ENTRY_RACE);
		sendOnClick(view, R.id.finish_menu, RaceActivity.MSG_RETURN_TO_SECLECT_MAP);
		sendOnClick(view, R.id.select_car, RaceActivity.MSG_RETURN_TO_SECLECT_CAR);
		return view;
	}

	/**
	 * Shared helper for both result screens; the message carries only its what code.
	 */
	static void sendOnClick(View parent, int id, final int msg) {
		parent.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button on the first tap keeps a double tap from queuing the same
				// message twice.
				v.setEnabled(false);
				WooUtils.mainThreadHandler.sendEmptyMessage(msg);
			}
		});
	}
}
