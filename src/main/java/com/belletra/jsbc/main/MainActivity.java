/*
 * Drives the game's main menu. It starts music and one-time setup, shows the start page and,
 * depending on flags from gjsTools, a purchase popup, and routes button taps to other screens.
 * Static fields such as _instance, channel and mHasInited outlive a single activity object, so
 * one-time setup runs only once per process. Init.Voice is set before each in-app navigation so
 * that onPause keeps the music playing, and onWindowFocusChanged clears it again. Purchases go
 * through gjsTools using the popup index kept in payIndexs, while the recharge SDK set up in
 * initSDK forwards its results to gjsTools.checkPay. Exiting saves player data and ends the
 * process.
 */
package com.belletra.jsbc.main;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.belletra.android.AndroidUtils;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.gui.RelativeLayout2;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.ExtConfig;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.debug.DebugMenu;
import com.belletra.jsbc.debug.MemProfilingWindow;
import com.belletra.jsbc.exchange.Exchange;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.report.Event;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.about.About;
import com.belletra.jsbc.view2d.dialog.MyDialogGiftNotice;
import com.belletra.jsbc.view2d.dialog.MyDialogNewbieGuide;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.util.Util;
import com.tools.gjsCallback;
import com.tools.gjsTools;
import com.umeng.analytics.MobclickAgent;
import com.uuvSqkER.xi49eCgn.In9aTeqew;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	/**
	 * Set to true in onCreate and never reset here. Because it is static, it shows whether any
	 * instance of this activity has been created in the current process.
	 */
	public static boolean mProcessLive = false;

	/**
	 * One hour in milliseconds: 1000 * 60 * 60 = 3,600,000.
	 */
	private static final long TIME_FOR_GIVING_GIFT = 1000 * 60 * 60;

	/**
	 * Points at the most recently created instance; onCreate assigns it before super.onCreate
	 * runs.
	 */
	public static MainActivity _instance;

	public static Handler startPay;

	/**
	 * Divides by the density scale and adds 0.5 before the int cast, so positive values round half
	 * up. For example, 150 px at scale 1.5 gives 100.5, which truncates to 100.
	 */
	public static int px2dip(float pxValue, float scale) {
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 方法点击响应
	 * 
	 * @param view
	 */
	public void about(View view) {
		// Setting Voice before leaving makes onPause skip pausing the background music, so it
		// keeps playing on the next screen. onWindowFocusChanged clears Voice when focus returns.
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), About.class);
		startActivity(intent);
	}

	public void begin(View view) {
		// The button stays disabled while car selection is launched and this activity finishes,
		// then it is enabled again.
		view.setEnabled(false);
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), SelectCar.class);
		startActivity(intent);
		// Unlike about, help, set and store, this finishes the menu, so going back from car
		// selection does not return to this instance.
		finish();
		view.setEnabled(true);
	}

	private Exchange mExchange = null;

	public void exchange(View v) {
		// The exchange dialog is built on the first tap and reused after that.
		if (mExchange == null) {
			mExchange = new Exchange(this);
		}
		mExchange.show();
	}

	public void exit(View view) {
		exit();
	}

	public void help(View view) {
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), Help.class);
		startActivity(intent);
	}

	public void click_init() {
		findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
	}

	/**
	 * Hides the purchase popup. When the popup was opened with index 12, cancelling also opens the
	 * exit confirmation.
	 */
	public void click_new_cha(View view) {
		Log.e("", "取消");
		findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
		if (payIndexs == 12) {
			exit();
		}

	}

	/**
	 * Index of the item shown in the purchase popup. click_setPayindex sets it, and click_new_buy
	 * and click_new_cha read it.
	 */
	int payIndexs = 0;

	// 购买物品
	public void click_new_buy(View view) {
		Log.e("ysw", "购买");
		// The callback gets the index back. Only indices 11 and 12 grant rewards on success, while
		// a failure hides the popup for any index.
		gjsTools.setPay(this, payIndexs, new gjsCallback() {

			@Override
			public void payok(int payIndex) {
				Log.e("", "购买成功:" + payIndex);
				if (payIndex == 12 || payIndex == 11) {
					findViewById(R.id.new_player_layout_new).setVisibility(
							View.GONE);
					// Adds 2,000,000 money plus item counts from gjsTools.getItems(3, k), using k
					// = 0 for speed-up, 2 for missile and 1 for mine. It then saves so the grant
					// persists.
					PlayerInfo.setMoney(PlayerInfo.getMoney() + 2000000);
					PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp()
							+ gjsTools.getItems(3, 0));
					PlayerInfo.setItemMissile(PlayerInfo.getItemMissile()
							+ gjsTools.getItems(3, 2));
					PlayerInfo.setItemMine(PlayerInfo.getItemMine()
							+ gjsTools.getItems(3, 1));
					Init.save(getApplicationContext());
				}
			}

			@Override
			public void payfail(int payIndex) {
				Log.e("", "购买失败:" + payIndex);
				findViewById(R.id.new_player_layout_new).setVisibility(
						View.GONE);
			}
		});
	}

	// 修改购买按钮
	public void click_checkbuy(int type) {

		// type indexes this three-element array, so it must be 0, 1 or 2; any other value throws
		// ArrayIndexOutOfBoundsException.
		int[] imagesid = new int[] { R.drawable.banner_goumai,
				R.drawable.banner_lingqu, R.drawable.banner_zhuangbei };

		((ImageView) findViewById(R.id.store_positiveButton))
				.setImageResource(imagesid[type]);
	}

	// 修改购买文字
	public void click_checkText(int index) {
		// Each call adds another TextView to the popup layout. gjsTools.setText fills it using the
		// index and the screen width and height in pixels.
		RelativeLayout2 ll = (RelativeLayout2) findViewById(R.id.new_player_layout_new);
		TextView tv = new TextView(this);
		ll.addView(tv);
		WindowManager wm1 = this.getWindowManager();
		int width1 = wm1.getDefaultDisplay().getWidth();
		int height1 = wm1.getDefaultDisplay().getHeight();
		gjsTools.setText(tv, index, width1, height1);
	}

	public void click_setPayindex(int index) {
		// The index is kept for click_new_buy and click_new_cha. It must be from 0 to 12 to fit
		// imgIds.
		payIndexs = index;
		int[] imgIds = new int[] { R.drawable.buy_pop_lbjn,
				R.drawable.buy_pop_bmw, R.drawable.buy_pop_bjdwl,
				R.drawable.buy_pop_money, R.drawable.buy_pop_lxfd,
				R.drawable.buy_pop_ykqyd, R.drawable.buy_pop_pllb,
				R.drawable.buy_car_qianghuabaoshijie,
				R.drawable.buy_car_qianghuaaodi,
				R.drawable.buy_car_qianghualanbo,
				R.drawable.buy_car_qianghuabujiadi, R.drawable.buy_dalibao,
				R.drawable.buy_dalibao_exit };

		Log.e("", "pay id " + imgIds[index]);

		// The popup is made visible first, then its image, button and text are set for the chosen
		// index.
		findViewById(R.id.new_player_layout_new).setVisibility(View.VISIBLE);

		((ImageView) findViewById(R.id.buy_img)).setImageResource(imgIds[index]);
		
		// The button image is chosen by gjsTools.isItemOpen(0), so that value must be 0 to 2 to
		// fit click_checkbuy.
		click_checkbuy(gjsTools.isItemOpen(0));
		click_checkText(index);
	}

	public void newPlayer(View view) {
		Log.e("", "购买新手礼包");
		// Only the give-up button is handled: it shows the start page and hides the new-player
		// gift layout.
		if (view.getId() == R.id.gift_dialog_give_up) {
			// 点击放弃领取新手礼包
			findViewById(R.id.begin_page).setVisibility(View.VISIBLE);
			findViewById(R.id.new_player_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public void next(View view) {
	}

	@Override
	public void back(View view) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	private DebugMenu mDebugMenu;

	TextView tv;

	private static boolean mHasInited = false;// 只执行一次的初始化操作

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// On regaining focus with sound enabled, restarts the music if it stopped and clears
		// Voice. The next onPause then pauses the music unless a navigation has set Voice again.
		if (hasFocus && PlayerInfo.isVoiceEnable) {
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}
			Init.Voice = false;
		}

		super.onWindowFocusChanged(hasFocus);
	}

	public void set(View view) {
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), Set.class);
		startActivity(intent);
	}

	@Override
	public void store(View view) {
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), Store.class);
		startActivity(intent);
	}

	@Override
	protected boolean hasAppProcessDie() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 ends the app through doExit. Other results are ignored, and super is not
		// called.
		if (requestCode == 1) {
			doExit();
		}
	}

	/**
	 * Channel values. channel starts as CHANNEL_W, and onCreate overwrites it with whatever
	 * In9aTeqew.getChannel returns.
	 */
	public static final String CHANNEL_W = "0";
	public static final String CHANNEL_B = "1";
	public static String channel = CHANNEL_W;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The channel is read before super.onCreate, so it is already set while the base class
		// initialises.
		channel = In9aTeqew.getChannel();// 设置渠道

		Config3D.debug = false;
		Debug.startProfiling("MainActivity onCreate");

		mProcessLive = true;

		_instance = this;
		super.onCreate(savedInstanceState);
		// 只执行一次的操作
		if (mHasInited == false) {

			// mHasInited is static, so after the first onCreate in a process, recreated activities
			// skip config setup and Init.load and keep the player data already loaded.
			initOnlyOnce();

			mHasInited = true;
		}

		// Runs on every create; initMusic only starts playback when nothing is already playing.
		initMusic();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout must be inflated before the animation and visibility steps below, which look
		// up views by id.
		setContentView(R.layout.main_activity);
		playAnimationOfStoreButton();
		playAnimationOfStartGameButton();
		initReportParams();

		Debug.endProfiling("MainActivity onCreate");

		// Both popups start hidden. isItemOpen(1) then decides: 0 shows only the start page, and
		// any other value also opens the purchase popup with index 11.
		findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
		findViewById(R.id.new_player_layout).setVisibility(View.GONE);
		if (gjsTools.isItemOpen(1) == 0) {
			findViewById(R.id.begin_page).setVisibility(View.VISIBLE);
			findViewById(R.id.new_player_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.begin_page).setVisibility(View.VISIBLE);
			click_setPayindex(11);
		}

		// When isItemOpen(5) is 1, text for index 13 is added to the start page, sized from the
		// screen pixels as in click_checkText.
		if (gjsTools.isItemOpen(5) == 1) {
			RelativeLayout2 ll = (RelativeLayout2) findViewById(R.id.begin_page);
			TextView tvs = new TextView(this);
			ll.addView(tvs);
			WindowManager wm1 = this.getWindowManager();
			int width1 = wm1.getDefaultDisplay().getWidth();
			int height1 = wm1.getDefaultDisplay().getHeight();
			gjsTools.setText(tvs, 13, width1, height1);
		}

	}

	private gjsCallback callback;

	@Override
	public void initSDK() {

		// 初始化渠道并且设置账号
		mOpeCenter = SingleOperateCenter.getInstance();
		// Configures the SDK with debug off, orientation 0 and excess support on before init is
		// called below.
		new OperateCenterConfig.Builder(this)
				.setDebugEnabled(false).setOrientation(0)
				.setSupportExcess(true).setGameKey("118257").setGameName("极品疯狂赛车")
				.build();

		// onRechargeFinished passes status 1 on success or 0 otherwise to gjsTools.checkPay,
		// together with gjsTools.pp and gjsTools.mCallBack, then shows the SDK's message in a
		// toast.
		SingleOperateCenter.SingleRechargeListener singleRechargeListener = new SingleOperateCenter.SingleRechargeListener() {
			@Override
			public void onRechargeFinished(boolean success, String resultMsg) {
				Log.d("ysw", "充值订单查询");
				if (success) {
					gjsTools.checkPay(1, gjsTools.pp, gjsTools.mCallBack);
				} else {
					gjsTools.checkPay(0, gjsTools.pp, gjsTools.mCallBack);
				}
				showInToast(resultMsg);
			}

			@Override
			public boolean notifyDeliverGoods(boolean isPayed,
					final RechargeOrder order) {
				// Delivery follows isPayed directly: goods are delivered only when the order is
				// reported as paid.
				boolean deliver = false;
				if (isPayed) {
					Log.d("ysw", "单机充值发放物品, [" + order + "]");
					deliver = true;
				} else {
					Log.d("ysw", "单机充值查询到的订单状态不正常，建议不要发放物品");
					deliver = false;
				}
				return deliver;
			}
		};
		// init takes the listener, so the listener is built first.
		mOpeCenter.init(this, singleRechargeListener);

	}

	@Override
	public void showInToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SDK when the activity is destroyed and clears the reference.
		mOpeCenter.destroy();
		mOpeCenter = null;
	}

	@Override
	protected void onPause() {
		// Music pauses only when Voice is false, that is, when the pause did not come from an
		// in-app navigation. The analytics pause hooks run after super.onPause.
		if (!Init.Voice) {
			AudioPlayer.getSingleton().pause();
		}
		super.onPause();
		MobclickAgent.onPause(this);
		In9aTeqew.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The memory-class event is sent on every resume while the new-player gift flag is still
		// set.
		if (PlayerInfo.mNewPlayerGift) {
			reportMemoryLimit();
		}

		MobclickAgent.onResume(this);
		In9aTeqew.onResume(this);

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private void addShortcutToDesktop() {
		// Uses the app name and launcher icon resources for the shortcut.
		AndroidUtils.addShortcutToDesktop(this,
				R.string.app_name, R.drawable.ic_launcher);
	}

	private void doExit() {
		finish();
		// finish alone would leave the process and its static state alive. System.exit(0) ends the
		// process, so the next launch runs initOnlyOnce again.
		System.exit(0);
	}

	private void exit() {
		// Cancel only dismisses the dialog. The neutral confirm button goes through exitNotice,
		// which saves before ending the process.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setMessage("是否退出游戏？");
		builder.setNeutralButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						exitNotice();
					}
				});
		builder.create().show();
	}

	private void exitNotice() {
		// Audio is released and reporting paused, then player data is saved before the process
		// ends.
		AudioPlayer.getSingleton().destory();

		Report.base.onPause(this);
		Init.save(getApplicationContext());

		doExit();
	}

	/**
	 * giveGift fills this map and passes it to the gift notice dialog. Every case writes all four
	 * keys, so counts from an earlier gift are overwritten.
	 */
	HashMap<String, Integer> randomGiftHashMap = new HashMap<String, Integer>();
	HashMap<String, Integer> newbieGuideGiftHashMap = new HashMap<String, Integer>();

	private void giveGift() {
		// randomCase is 1, 2 or 3: the number of item kinds granted.
		Random random = new Random();
		// 随机生成一个数字
		int randomCase = random.nextInt(3) + 1;
		// 随机赠送道具个数
		int itemNum_1;
		int itemNum_2;
		int itemNum_3;
		switch (randomCase) {
		case 1:
			itemNum_1 = random.nextInt(5) + 1;
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + itemNum_1);
			// 记录本次领取的道具信息
			randomGiftHashMap.put("item1", itemNum_1);
			randomGiftHashMap.put("item2", 0);
			randomGiftHashMap.put("item3", 0);
			randomGiftHashMap.put("item4", 0);
			break;

		case 2:
			// itemNum_1 is 1 to 5, and itemNum_2 is 1 to max(1, 5 - itemNum_1). With 2 speed-ups
			// the missile count is 1 to 3; with 5 it is exactly 1.
			itemNum_1 = random.nextInt(5) + 1;
			itemNum_2 = random
					.nextInt(Math.max(1, 5 - itemNum_1)) + 1;

			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + itemNum_1);
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + itemNum_2);

			// 记录本次领取的道具信息
			randomGiftHashMap.put("item1", itemNum_1);
			randomGiftHashMap.put("item2", itemNum_2);
			randomGiftHashMap.put("item3", 0);
			randomGiftHashMap.put("item4", 0);

			Log.i("msg", "get item1, nume==" + itemNum_1);
			Log.i("msg", "get item2, nume==" + itemNum_2);
			break;
		case 3:
			// Speed-up is 1 to 3, missile 1 to 4 minus speed-up, and mine 1 to 5 minus both. For
			// example, 1 and 1 give a mine count of 1 to 3, so the total stays at most 5.
			itemNum_1 = random.nextInt(3) + 1;
			itemNum_2 = random.nextInt(5 - itemNum_1 - 1) + 1;
			itemNum_3 = random.nextInt(5 - itemNum_2 - itemNum_1) + 1;

			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + itemNum_1);
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + itemNum_2);
			PlayerInfo.setItemMine(PlayerInfo.getItemMine() + itemNum_3);
			// 记录本次领取的道具信息
			randomGiftHashMap.put("item1", itemNum_1);
			randomGiftHashMap.put("item2", itemNum_2);
			randomGiftHashMap.put("item3", itemNum_3);
			randomGiftHashMap.put("item4", 0);
			break;
		default:
			// randomCase is always 1 to 3, so this branch is not reached.
			throw new RuntimeException("随机数错误！");
		}
	}

	private void initMusic() {
		// Both singletons are created from the application context rather than from this activity.
		AudioPlayer.createSingleton(this.getApplicationContext());
		SoundPlayer.createSingleton(this.getApplicationContext());
		// The scroll sound is registered only once, even though this runs on every onCreate.
		if (SoundPlayer.getSingleton().hasSound(R.raw.scroller_2d) == false) {
			SoundPlayer.getSingleton().addSound(R.raw.scroller_2d);
		}

		// 播放背景音乐
		if (PlayerInfo.isVoiceEnable) {
			// The looping menu track starts only when nothing is playing. With sound off, both
			// players are disabled instead.
			if (AudioPlayer.getSingleton().isPlaying() == false) {
				AudioPlayer.getSingleton().play(R.raw.game_2d, true);
			}
		} else {
			AudioPlayer.getSingleton().disable();
			SoundPlayer.getSingleton().disableSound();
		}
	}

	private void initOnlyOnce() {
		WLog.d("init only once");

		// 初始化常量及配置
		Constant.init(this.getApplicationContext());
		ExtConfig.init(this.getApplicationContext());

		// Only logs here. The check looks for the "playerData" file before Init.load runs.
		if (isNewPlayer()) {
			WLog.d("new player");
		}

		// Loads saved player data into the PlayerInfo statics, which initMusic and
		// initReportParams later read.
		Init.load(this);

		if (AppConfig.ENABLE_DEBUG_WINDOW) {
			MemProfilingWindow.enable(this, MemProfilingWindow.class);
		}
	}

	private void initReportParams() {
		// These flags only go from false to true here; a returning player leaves ReportHelper
		// unchanged.
		if (PlayerInfo.mNewPlayerGift) {
			ReportHelper.isNewPlayer = true;
		}

		// 是否是第一次游戏
		if (PlayerInfo.Guide) {
			ReportHelper.isFirstRace = true;
		}
	}

	private boolean isNewPlayer() {
		return !Util.isFileExist("playerData", this);
	}

	private void playAnimationOfStartGameButton() {
		// 加载动画
		ImageView begin_left_out = (ImageView) findViewById(R.id.main_begin_left_out);
		ImageView begin_left_inter = (ImageView) findViewById(R.id.main_begin_left_inter);
		ImageView begin_right_out = (ImageView) findViewById(R.id.main_begin_right_out);
		ImageView begin_right_inter = (ImageView) findViewById(R.id.main_begin_right_inter);

		Animation anim_begin_inter = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.anim_main_begin_inter);
		Animation anim_begin_out = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.anim_main_begin_out);

		// The two animations are crossed: left inner and right outer share one, and left outer and
		// right inner share the other. startAnimation starts at once, while setAnimation only
		// attaches the animation to the view.
		begin_left_inter.startAnimation(anim_begin_inter);
		begin_left_out.setAnimation(anim_begin_out);

		begin_right_inter.startAnimation(anim_begin_out);
		begin_right_out.setAnimation(anim_begin_inter);

	}

	private void playAnimationOfStoreButton() {

	}

	private void recordLoginDate() {
		// Stores the current time in milliseconds and saves it immediately.
		PlayerInfo.mLastLoginDate = new Date().getTime();
		Init.save(this);
	}

	private void reportMemoryLimit() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass returns the per-app heap limit in megabytes, sent as the label of a
		// distribution event.
		int limit = am.getMemoryClass();
		String id = "APP内存上限";
		String label = "" + limit;
		Map<String, Object> desc = Event.create("分布", label);
		Report.event.onEvent(getApplicationContext(), id, desc);
	}

	private void showNewbieGuideGift() {
		// Lists one of each of the four items for the dialog; nothing is granted until the button
		// is tapped.
		if (PlayerInfo.mNewbieGuideGift) {
			newbieGuideGiftHashMap.put("item1", 1);
			newbieGuideGiftHashMap.put("item2", 1);
			newbieGuideGiftHashMap.put("item3", 1);
			newbieGuideGiftHashMap.put("item4", 1);
			// 新手引导礼包时,显示赠送道具Dialog

			MyDialogNewbieGuide.Builder builder = new MyDialogNewbieGuide.Builder(
					this, newbieGuideGiftHashMap);
			builder.setGiftGetButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// 发放礼包
					Toast.makeText(getApplicationContext(), "领取新手引导礼包！",
							Toast.LENGTH_SHORT).show();
					// The flag is cleared and saved before the payment call, so the gift is not
					// offered again.
					PlayerInfo.mNewbieGuideGift = false;
					Init.save(getApplicationContext());
					PaymentManager.getInstance().getPayment()
							.payForNewbieGuideGift(getApplicationContext());

					// The mission is reported as begun and completed in the same tap.
					Report.mission.onBegin("领取新手引导礼");
					Report.mission.onCompleted("领取新手引导礼包");

				}

			});

			builder.create().show();

		}
	}

	private void showNewPlayerGift() {
		View begin_page = findViewById(R.id.begin_page);
		View playerGift = findViewById(R.id.new_player_layout);
		// Shows either the gift layout or the start page, never both.
		if (PlayerInfo.mNewPlayerGift) {
			playerGift.setVisibility(View.VISIBLE);
			begin_page.setVisibility(View.GONE);
		} else {
			playerGift.setVisibility(View.GONE);
			begin_page.setVisibility(View.VISIBLE);
		}
	}

	private void showNormalGift() {
		long lastLoginDate = PlayerInfo.mLastLoginDate;
		long nowDate = new Date().getTime();
		// 第一次登陆
		if (lastLoginDate == 0) {
			lastLoginDate = nowDate;
			PlayerInfo.mLastLoginDate = nowDate;
			recordLoginDate();
		}

		// giveGift fills randomGiftHashMap before the dialog builder reads it, and the login time
		// is then saved again.
		giveGift();
		// 更新记录登录时间
		recordLoginDate();
		// 显示随机礼包Dialog
		MyDialogGiftNotice.Builder builder = new MyDialogGiftNotice.Builder(
				this, randomGiftHashMap);
		builder.setGiftGetButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The confirm button only shows a toast; giveGift has already added the items.
				Toast.makeText(getApplicationContext(), "领取成功！",
						Toast.LENGTH_SHORT).show();
			}

		});

		builder.create().show();

	}

}
