/*
 * Runs the track-selection screen, where the player picks a map from a CoverFlow carousel and then
 * either enters the race, pays to unlock the map or pays for a gold race ticket. Each carousel
 * selection writes PlayerInfo.GALLERY_ID and MAP_ID and calls update(), which redraws the gold
 * race panel or the normal race panel. The value from Util.checkIsHasMap drives most choices: -1
 * leads to the map purchase, and for gold races any nonzero value leads to the ticket purchase. A
 * background UpdateGoldTimeThread draws the gold race countdown. It is stopped, and mHasDestroyed
 * is set, before leaving through back() or entryGame().
 */
package com.belletra.jsbc.view2d.selectmap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.payitem.PayItem;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.dialog.MyDialogMapGoldDisEntryNotive;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.util.Util;

/**
 * @类说明 选择赛道
 */
public class SelectMap extends BaseActivity implements OnListener {
	private CoverFlow mCoverFlow; // 旋转木马
	private Dialog mDialog; // 当前显示的对话框

	// 购买赛道时赠送的金币
	private static final int GIVING_GOLD_WHEN_BUY_MAP = 1500000;

	private Dialog mBuyMapDialog;
	private UpdateGoldTimeThread mUpdateGoldTimeThread;
	/**
	 * Overlay view for the current map that setOnMonitor toggles during carousel touches.
	 * updateLock, updateRanking and updateGoldRace set it, and it is null when nothing applies.
	 */
	private View mNowShowView;
	/**
	 * Set by back, entryGame and onDestroy so that late carousel selection callbacks no longer
	 * play sounds or touch the stopped thread.
	 */
	private boolean mHasDestroyed;

	@Override
	public void back(View view) {
		back();
		
	}

	@Override
	public void next(View view) {
		// Decision order: a locked map (-1) goes to payment; a gold race below the checkIsSuccess
		// requirement gets the notice dialog; a gold race with a nonzero value buys a ticket;
		// otherwise the race starts.
		if (Util.checkIsHasMap(PlayerInfo.MAP_ID) != -1L) { // 地图已近解锁
			if (Util.isGoldRace(PlayerInfo.MAP_ID)) { // 判断是否为金币赛
				if (!Util.checkIsSuccess(PlayerInfo.MAP_ID)) { // 未达到要求的人数
					noticeDialogGoldDisEntryNotive();
				} else {
					if (Util.checkIsHasMap(PlayerInfo.MAP_ID) != 0L) {
						noticeDialogGoldTimeDisEntry();
					} else {
						// The gold race bonus flag copies PlayerInfo.mGoldGuide, so a free entry
						// gives the big gold only when that flag is set.
						if (PlayerInfo.mGoldGuide){
							GoldRace.GIVE_BIG_GOLD = true;
						}else{
							GoldRace.GIVE_BIG_GOLD = false;
						}
						entryGame();
					}
				}
			} else {
				entryGame();
			}

		} else {
			noticeDialogBuyMap(PlayerInfo.MAP_ID);
		}

		
	}

	@Override
	public void store(View view) {
		// Setting Init.Voice before leaving tells onPause to keep the background music playing
		// into the Store screen.
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), Store.class);
		startActivity(intent);
		
	}

	@Override
	public void onBackPressed() {
		back();
	}
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Init.ReadMap(getApplicationContext());
		PayItem payItem = PaymentManager.getInstance().getPayItem("Map") ;
		
		// With no "Map" pay item, or a price of zero or less, there is nothing to sell, so every
		// map is unlocked up front.
		if ( payItem == null || payItem.getPriceRmb() <= 0 ){
			Util.unLockAllMap();
		}
		
		if (Util.unLockAll) {
			Util.unLockAllMap();
		}
		
		screenInit();

		mCoverFlow.setFadingEdgeLength(0);
		mCoverFlow.setHorizontalFadingEdgeEnabled(false);
		mCoverFlow.setHorizontalScrollBarEnabled(false);
		mCoverFlow.setAdapter(new ImageAdapter(this));

		ImageAdapter imageAdapter = new ImageAdapter(this);
		mCoverFlow.setAdapter(imageAdapter);
		// Restores the carousel to the position saved by the last selection.
		mCoverFlow.setSelection(PlayerInfo.GALLERY_ID);
		mCoverFlow.setAnimationDuration(100);

		showWinDow();
		mCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (!mHasDestroyed) {
					SoundPlayer.getSingleton().playSound(R.raw.scroller_2d);
					
					// The selected gallery position is converted by Util into the map id that all
					// later checks read.
					PlayerInfo.GALLERY_ID = position;
					PlayerInfo.MAP_ID = Util.galleryID2MapID(position);
					
					// Points the countdown thread at the new map, so its one-second loop draws
					// only this map's time.
					mUpdateGoldTimeThread.setCurrentMapId(PlayerInfo.MAP_ID);
					update();
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a tap on the already selected item opens the unlock or ticket flow; taps on
				// other positions do nothing here.
				if (PlayerInfo.GALLERY_ID == position) {
					showDialogMapClick();
				}
			}
		});

		showMoney();
		mCoverFlow.setOnTouchStateListener(this);
		
		// Built after screenInit because its constructor looks up the countdown digit ImageViews
		// in the layout set there.
		mUpdateGoldTimeThread = new UpdateGoldTimeThread(this);
		mUpdateGoldTimeThread.start();
		
		
	}

	@Override
	public void setOnMonitor(int state) {
		if (mNowShowView != null) {
			// State 2 hides the overlay and state 1 shows it again; any other state leaves it as
			// it is.
			if (state == 2) {
				mNowShowView.setVisibility(View.GONE);
			}
			if (state == 1) {
				mNowShowView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		mUpdateGoldTimeThread.destroy();
		mHasDestroyed = true;
	}

	@Override
	protected void onPause() { // 活动暂停，Init.Voice 为 false 时暂停背景音乐
		
		// Music pauses only when the pause did not come from this screen's own navigation, which
		// sets Init.Voice first. Resetting the flag makes the next pause stop the music unless it
		// is set again.
		if (!Init.Voice) {
			AudioPlayer.getSingleton().pause();
		}
		Init.Voice = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		// Restarts the looping game_2d track when returning, if nothing is playing.
		if (!AudioPlayer.getSingleton().isPlaying()) {
			AudioPlayer.getSingleton().play(R.raw.game_2d, true);
			AudioPlayer.getSingleton().start();
		}

		super.onResume();
	}

	/*
	 * 根据金币赛 和 普通赛 进行分别调用不同的界面显示函数
	 */
	protected void update() {
		if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
			updateGoldRace();
		} else {
			updateNormalRace();
		}
	}

	private void back() {
		// The thread is stopped here as well as in onDestroy, so the countdown stops before the
		// next activity starts.
		mHasDestroyed = true;
		
		mUpdateGoldTimeThread.destroy();
		Intent intent = new Intent(getApplicationContext(), SelectCar.class);

		startActivity(intent);// 启动另一个Activity

		Init.Voice = true;
		finish();// 终止当前的Activity

		
	}

	private void buyGoldRaceTicket() {
		String buyItemCode = "GoldRaceTicket";
		// A pay result of 1 counts as success. Only then does the race start, with the big gold
		// bonus forced on for ticket entry.
		if (PaymentManager.getInstance().getPayment()
				.pay(null, buyItemCode) == 1) {
			// 指定只能门票进
			GoldRace.GIVE_BIG_GOLD = true;
			entryGame();
		}
	}

	private void buyMap(int mapIndex) {
		String name = "Map";
		 // Each purchase attempt is reported as a mission. Result 1 unlocks maps and reports the
		 // gold reward, -1 and 0 report two different failure reasons, and any other result is not
		 // reported.
		 Report.mission.onBegin("\u8d2d\u4e70\u5730\u56fe");
		int result = PaymentManager.getInstance().getPayment().pay(null, name);
		if (result == 1) {
			Report.mission.onCompleted("\u8d2d\u4e70\u5730\u56fe");
			openMap(mapIndex);
			Report.pay.onReward(GIVING_GOLD_WHEN_BUY_MAP, "\u8d2d\u4e70\u5730\u56fe\u8d60\u9001");
		} else if (result == -1) {
			Report.mission.onFailed("\u8d2d\u4e70\u5730\u56fe", "\u53d6\u6d88\u8d2d\u4e70");
		} else if (result == 0) {
			Report.mission.onFailed("\u8d2d\u4e70\u5730\u56fe", "\u8ba1\u8d39\u5931\u8d25");
		}

	}

	private void dialogClickGoldRack() {
		// Unlike next(), a tap never starts the race. It only offers the ticket when the value is
		// above 0, or shows the notice when the requirement is not met.
		if (Util.checkIsSuccess(PlayerInfo.MAP_ID)) {
			if (Util.checkIsHasMap(PlayerInfo.MAP_ID) > 0L) {
				noticeDialogGoldTimeDisEntry();
			}
		} else {
			noticeDialogGoldDisEntryNotive();
		}
	}

	private void dialogClickNormalRack() {
		// A tap on a normal map does something only when the map is locked.
		if (Util.checkIsHasMap(PlayerInfo.MAP_ID) == -1L) {
			noticeDialogBuyMap(PlayerInfo.MAP_ID);
		}
	}

	private void entryGame() {
		// Map ids of 50 or more, which include the 50–52 handled in updateLastGetGold, only get a
		// short toast with the id appended and stay on this screen.
		if (PlayerInfo.MAP_ID >= 50) {
			Log.e("", "nextDay");
			Toast.makeText(
					getApplicationContext(),
					"\u6682\u672a\u5f00\u653e\uff0c\u656c\u8bf7\u671f\u5f85" + PlayerInfo.MAP_ID, Toast.LENGTH_SHORT).show();
		} else {
			mHasDestroyed = true;
			mUpdateGoldTimeThread.destroy();
			Intent intent = new Intent(getApplicationContext(), RaceActivity.class);
			// CLEAR_TOP together with finish() leaves this screen off the back stack once the race
			// starts.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	private void noticeDialogBuyMap(int mapIndex) {
		// Goes straight to the payment call; no confirmation dialog is shown.
		buyMap(mapIndex);
	}

	private void noticeDialogGoldDisEntryNotive() {
		// mDialog is reused so that no more than one notice dialog is on screen at a time.
		if (mDialog == null || !mDialog.isShowing()) {
			MyDialogMapGoldDisEntryNotive.Builder builder = new MyDialogMapGoldDisEntryNotive.Builder(
					this);
			builder.setNegativeButton(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mDialog = builder.create();
			mDialog.show();
		}
	}

	private void noticeDialogGoldTimeDisEntry() {
		// The ticket purchase is skipped while a notice dialog is still showing.
		if (mDialog == null || !mDialog.isShowing()) {
			buyGoldRaceTicket();
		}
	}

	private void openMap(int mapIndex) {
		// mapIndex is not read. The gold bonus and save happen only when Util.unLockAllMap()
		// returns true, for example 200000 becoming 1700000.
		if (Util.unLockAllMap()) {
			PlayerInfo.setMoney(PlayerInfo.getMoney() + GIVING_GOLD_WHEN_BUY_MAP); // 打开赛道赠送金币 再保存起来
			Init.save(getApplicationContext());
			// 更新赛道选择界面
			getWindow().getDecorView().post(new Runnable() {
				public void run() {
					updateLock();
				}
			});
		}
	}

	/**
	 * 初始化得到所需的View
	 */
	private void screenInit() {
		setContentView(R.layout.select_map);
		mCoverFlow = (CoverFlow) findViewById(R.id.coverflow);
		mCoverFlow.setSpacing(150); // coverFlow的间距
	}

	private void showDialogMapClick() {
		if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
			dialogClickNormalRack();
		} else {
			dialogClickGoldRack();
		}
	}

	/**
	 * 显示对应赛的金币赛
	 */
	private void showGoldShouldView() {
		// Hides the normal race panel, ranking and lock, then picks the gold panel background by
		// checkIsSuccess. The gold count is shown only when the requirement is met.
		View gold_view = findViewById(R.id.gold_center);
		ViewGroup normal_view = (ViewGroup) findViewById(R.id.normal_center);

		View ranking = findViewById(R.id.select_map_ranking); // 排名
		View lock = findViewById(R.id.select_map_map_lock); // 加锁
		ranking.setVisibility(View.GONE);
		normal_view.setVisibility(View.GONE);
		lock.setVisibility(View.GONE);
		if (!Util.checkIsSuccess(PlayerInfo.MAP_ID)) { // 未达到开启金币赛的要求
			gold_view.setBackgroundResource(R.drawable.gold_center_text_2);
			findViewById(R.id.gold_num).setVisibility(View.GONE);
		} else {
			// 更改金币数目
			updateLastGetGold();
			
			gold_view.setBackgroundResource(R.drawable.select_map_gold_center);
			findViewById(R.id.gold_num).setVisibility(View.VISIBLE);
		}
		gold_view.setVisibility(View.VISIBLE);
	}

	private void showMoney() {
		ViewGroup layout_money = (ViewGroup) findViewById(R.id.money);
		Util.showNum(layout_money, getApplicationContext(),
				PlayerInfo.getMoney(), 1);
	}

	/**
	 * 显示普通赛的金币赛
	 */
	private void showNormalShouldView() {
		View gold_notive = findViewById(R.id.gold_center);
		ViewGroup normal_notive = (ViewGroup) findViewById(R.id.normal_center);
		View wenhao = findViewById(R.id.select_map_gold_wenhao);
		View gold_time = findViewById(R.id.show_gold_time);
		View gold_img = findViewById(R.id.gold_num);
		gold_img.setVisibility(View.GONE);
		gold_time.setVisibility(View.GONE);
		gold_notive.setVisibility(View.GONE);
		wenhao.setVisibility(View.GONE);

		normal_notive.setVisibility(View.VISIBLE);
	}

	private void showWinDow() {
		// Reads the "state" extra set by whoever started this screen: -1 shows the notice, -2 buys
		// a ticket and 1 buys the map. An extras bundle without that key gives 0, which reaches
		// the throw.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			int state = bundle.getInt("state");
			switch (state) {
			case -1:
				noticeDialogGoldDisEntryNotive();
				break;
			case -2:
				noticeDialogGoldTimeDisEntry();
				break;
			case 1:
				noticeDialogBuyMap(PlayerInfo.MAP_ID);
				break;
			default:
				throw new RuntimeException("\u7f16\u53f7\u9519\u8bef====" + state);
			}
		}
	}

	/**
	 * 更新最好成绩
	 */
	@SuppressLint("UseValueOf")
	private void updateBestResult() {
		// The value from checkIsHasMap is drawn as the best time; a locked map (-1) is drawn as 0.
		long bestTime = Util.checkIsHasMap(PlayerInfo.MAP_ID);
		ImageView iv1 = (ImageView) findViewById(R.id.select_map_map_time_1);
		ImageView iv2 = (ImageView) findViewById(R.id.select_map_map_time_2);
		ImageView iv3 = (ImageView) findViewById(R.id.select_map_map_time_3);
		ImageView iv4 = (ImageView) findViewById(R.id.select_map_map_time_4);
		if (bestTime != -1L) {
			Util.showTime(iv1, iv2, iv3, iv4, bestTime, 2);
		} else {
			Util.showTime(iv1, iv2, iv3, iv4, 0L, 2);
		}
	}

	/**
	 * 更新第一名金额
	 */
	private void updateFirstReward() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.select_map_one_money);
		int reward = Util.getMapReward(PlayerInfo.MAP_ID, 1);
		// A negative reward is treated as an invalid map id and stops the app with an exception;
		// the second and third place methods do the same.
		if (reward < 0) {
			throw new RuntimeException("\u5730\u56fe\u7d22\u5f15\u9519\u8bef\uff01");
		}
		Util.showNum(viewGroup, getApplicationContext(), reward, 1);
	}

	/**
	 * 更改金币赛
	 */
	private void updateGoldRace() {
		View wenhao = findViewById(R.id.select_map_gold_wenhao);
		// Below the requirement only the "wenhao" overlay is shown. Otherwise a value of 0 picks
		// the can-enter text and any other value picks the countdown text.
		if (!Util.checkIsSuccess(PlayerInfo.MAP_ID)) { // 未达到金币赛条件
			wenhao.setVisibility(View.VISIBLE);
			mNowShowView = wenhao;
		} else {
			wenhao.setVisibility(View.GONE);
			// 修改文字
			View view = findViewById(R.id.select_map_gold_text);
			if (Util.checkIsHasMap(PlayerInfo.MAP_ID) == 0L){
				view.setBackgroundResource(R.drawable.select_map_can_gold_text);
			} else{
				view.setBackgroundResource(R.drawable.select_map_gold_counddown_text);
			}
			// 设置剩余时间
			View gold_all_time = findViewById(R.id.show_gold_time);
			gold_all_time.setVisibility(View.VISIBLE);
			mNowShowView = gold_all_time;
			
			// Draws the countdown at once instead of waiting up to a second for the thread's next
			// tick.
			mUpdateGoldTimeThread.updateGoldTime(PlayerInfo.MAP_ID);
			
		}

		showGoldShouldView();
	}
	
	private void updateLastGetGold() {
		ViewGroup goldNum = (ViewGroup) findViewById(R.id.gold_num);
		long num = 0;
		// Only maps 50, 51 and 52 have a stored last gold amount; any other id shows 0.
		switch (PlayerInfo.MAP_ID) {
		case 50:
			num = PlayerInfo.mLastGetGoldNumRack50;
			break;
		case 51:
			num = PlayerInfo.mLastGetGoldNumRack51;
			break;
		case 52:
			num = PlayerInfo.mLastGetGoldNumRack52;
			break;

		default:
			break;
		}
		Util.showNum(goldNum, getApplicationContext(), num, 1);
	}

	/**
	 * 更新地图的锁
	 */
	private void updateLock() {
		View lock = findViewById(R.id.select_map_map_lock);
		if (Util.checkIsHasMap(PlayerInfo.MAP_ID) == -1L) {
			lock.setVisibility(View.VISIBLE);
			mNowShowView = lock;
		} else {
			lock.setVisibility(View.GONE);
			mNowShowView = null;
		}
	}

	/**
	 * 更新普通赛
	 */
	private void updateNormalRace() {
		// updateRanking runs after updateLock and overwrites mNowShowView. The ranking badge, or
		// null when there is no place 1–3, is therefore what setOnMonitor toggles.
		updateBestResult();
		updateFirstReward();
		updateSecondReward();
		updateThirdReward();
		updateLock();
		updateRanking();

		showNormalShouldView();
	}

	/**
	 * 更新第几名的等级或者没名次
	 */
	private void updateRanking() {
		int ranking = 0;
		// Locked maps keep ranking 0, which falls to the default case and hides the badge.
		if (Util.checkIsHasMap(PlayerInfo.MAP_ID) != -1L) { // 设置排名,如果没有打开的图就排名为0即不显示
			ranking = Util.returnMapRanking(PlayerInfo.MAP_ID);
		}
		
		View iv = findViewById(R.id.select_map_ranking);
		mNowShowView = iv;
		switch (ranking) {
		case 1:
			iv.setBackgroundResource(R.drawable.select_map_ranking_first);
			iv.setVisibility(View.VISIBLE);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.select_map_ranking_second);
			iv.setVisibility(View.VISIBLE);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.select_map_ranking_third);
			iv.setVisibility(View.VISIBLE);
			break;
		default:
			iv.setVisibility(View.GONE);
			mNowShowView = null;
		}
	}

	/**
	 * 更新第二名的金额
	 */
	private void updateSecondReward() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.select_map_two_money);
		int reward = Util.getMapReward(PlayerInfo.MAP_ID, 2);
		if (reward < 0) {
			throw new RuntimeException("\u5730\u56fe\u7d22\u5f15\u9519\u8bef\uff01");
		}
		Util.showNum(viewGroup, getApplicationContext(), reward, 1);
	}

	/**
	 * 更新第三名的金额
	 */
	private void updateThirdReward() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.select_map_three_money);
		int reward = Util.getMapReward(PlayerInfo.MAP_ID, 3);
		if (reward < 0) {
			throw new RuntimeException("\u5730\u56fe\u7d22\u5f15\u9519\u8bef\uff01");
		}
		Util.showNum(viewGroup, getApplicationContext(), reward, 1);
	}

}
