/*
 * Car upgrade screen that shows the chosen car's picture, name and money, three current stat bars
 * and three bars with the +2 upgrade. The upgrade button opens an in-screen purchase panel:
 * click_setPayindex stores the pay index in payIndexs and fills the panel, and click_new_buy
 * passes that index to gjsTools.setPay. Only the payok callback records the car in
 * PlayerInfo.streng, saves and redraws. Back, next and the system back key all return to
 * SelectCar, with Init.Voice set so onPause keeps the music running.
 */
package com.belletra.jsbc.view2d.streng;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.gui.RelativeLayout2;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.util.Util;
import com.tools.gjsCallback;
import com.tools.gjsTools;

/**
 * 强化车辆界面（启动参数 "index" 为车id）：显示车和强化前后的属性（强化 +2 格），
 * 通过包点弹窗购买强化（包点 7..10 对应车 0..3），只有支付成功才记录强化并保存。
 */
public class CarStreng extends BaseActivity {
	/** click_setPayindex 数组中第一个强化包点的下标 */
	private static final int STRENG_PAY_INDEX = 7;
	/**
	 * Number of bar segments the upgrade adds to each of the three stats.
	 */
	private static final int STRENG_ADD = 2;

	/**
	 * Pay index chosen by the last click_setPayindex call and read by click_new_buy, so the panel
	 * must be opened first; it starts at 0.
	 */
	public int payIndexs = 0;
	private int mCarIndex;
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.streng_car);
		// Reloads the car table so ALL_CAR is filled before it is indexed here.
		Init.ReadCar(getApplicationContext());
		// The extra is used as an index into ALL_CAR and into the four-name array below, so it
		// must be 0 to 3.
		mCarIndex = getIntent().getIntExtra("index", PlayerInfo.CAR_ID);
		CarData car = Init.ALL_CAR.get(mCarIndex);
		findViewById(R.id.streng_car_img).setBackgroundResource(car.getImg());
		findViewById(R.id.streng_name).setBackgroundResource(new int[] {
				R.drawable.select_car_car1_name, R.drawable.select_car_car2_name,
				R.drawable.select_car_car3_name, R.drawable.select_car_car4_name }[mCarIndex]);
		click_init();
		update();
	}

	/** 属性条、强化按钮和金币 */
	private void update() {
		CarData car = Init.ALL_CAR.get(mCarIndex);
		// Upper rows show the stats as they are now, with the bonus only after upgrading; lower
		// rows always preview the upgraded stats. For speed 5, not upgraded, row 1 has 5 segments
		// and row 4 has 5 plain plus 2 highlighted.
		boolean streng = Util.checkStreng(mCarIndex);
		int now = streng ? STRENG_ADD : 0;
		setBar(R.id.streng_bar_bg1, R.id.streng_bar1, car.getMax_speed(), now);
		setBar(R.id.streng_bar_bg2, R.id.streng_bar2, car.getAcceleration(), now);
		setBar(R.id.streng_bar_bg3, R.id.streng_bar3, car.getControl(), now);
		setBar(R.id.streng_bar_bg4, R.id.streng_bar4, car.getMax_speed(), STRENG_ADD);
		setBar(R.id.streng_bar_bg5, R.id.streng_bar5, car.getAcceleration(), STRENG_ADD);
		setBar(R.id.streng_bar_bg6, R.id.streng_bar6, car.getControl(), STRENG_ADD);

		View button = findViewById(R.id.streng_attribute);
		if (streng) {
			button.setBackgroundResource(R.drawable.select_car_strenged);
			// Once the car is upgraded the button is disabled, and streng() checks again as well.
			button.setClickable(false);
		} else {
			button.setBackgroundResource(R.drawable.selecter_streng_streng);
			button.setClickable(true);
		}
		Util.showNum((ViewGroup) findViewById(R.id.money), getApplicationContext(),
				PlayerInfo.getMoney(), 1);
	}

	/** 10 格底条，value 格属性，extra 格强化（custom_progress_top2） */
	private void setBar(int bgId, int barId, int value, int extra) {
		ViewGroup bg = (ViewGroup) findViewById(bgId);
		ViewGroup bar = (ViewGroup) findViewById(barId);
		// Both rows are rebuilt from scratch, so update can run again after a purchase without
		// piling up segments.
		bg.removeAllViews();
		bar.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A negative right margin of 4 dp makes neighbouring segments overlap.
		lp.rightMargin = SelectCar.convertdipTopx(getApplicationContext(), -4);
		for (int i = 0; i < 10; i++) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_bottom);
			bg.addView(iv, lp);
		}
		for (int i = 0; i < value + extra; i++) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(i < value ? R.drawable.custom_progress_top1
					: R.drawable.custom_progress_top2);
			bar.addView(iv, lp);
		}
	}

	/** 强化按钮：打开对应车的强化包点 */
	public void streng(View view) {
		if (!Util.checkStreng(mCarIndex)) {
			// The pay index is 7 plus the car id, e.g. car 2 uses 9.
			click_setPayindex(STRENG_PAY_INDEX + mCarIndex);
		}
	}

	@Override
	public void back(View v) {
		back();
	}

	@Override
	public void store(View v) {
		Init.Voice = true;
		startActivity(new Intent(getApplicationContext(), Store.class));
	}

	/** 和商店一样，下一步回到选车界面 */
	@Override
	public void next(View v) {
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		startActivity(new Intent(getApplicationContext(), SelectCar.class));
		// Set before finish so the onPause that follows skips pausing the music; onPause then
		// clears the flag.
		Init.Voice = true;
		finish();
	}

	@Override
	protected void onPause() {
		// Music pauses only when the screen is left other than through back() or store().
		if (!Init.Voice) {
			AudioPlayer.getSingleton().pause();
		}
		Init.Voice = false;
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}
			Init.Voice = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	// 多功能包点购买
	private void click_init() {
		findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
	}

	// 取消
	public void click_new_cha(View view) {
		findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
	}

	// 购买：只有支付成功才记录强化
	public void click_new_buy(View view) {
		gjsTools.setPay(this, payIndexs, new gjsCallback() {

			@Override
			public void payok(int payIndex) {
				Log.e("", "强化成功:" + payIndex);
				findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
				// The guard keeps streng free of duplicates if payok fires for a car already
				// upgraded.
				if (!Util.checkStreng(mCarIndex)) {
					PlayerInfo.streng.add(mCarIndex);
				}
				Init.save(getApplicationContext());
				update();
			}

			@Override
			public void payfail(int payIndex) {
				// A failed payment only closes the panel and records nothing.
				Log.e("", "强化失败:" + payIndex);
				findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
			}
		});
	}

	/** 显示强化包点弹窗（包点 index = 7 + 车id） */
	private void click_setPayindex(int index) {
		payIndexs = index;
		int[] imgIds = new int[] { R.drawable.buy_car_qianghuabaoshijie,
				R.drawable.buy_car_qianghuaaodi, R.drawable.buy_car_qianghualanbo,
				R.drawable.buy_car_qianghuabujiadi };
		// The panel image is picked by index minus 7, so only indexes 7 to 10 are valid. The
		// button image is picked by gjsTools.isItemOpen(0), which must return 0, 1 or 2.
		findViewById(R.id.new_player_layout_new).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.buy_img)).setImageResource(imgIds[index - STRENG_PAY_INDEX]);
		((ImageView) findViewById(R.id.store_positiveButton)).setImageResource(new int[] {
				R.drawable.banner_goumai, R.drawable.banner_lingqu,
				R.drawable.banner_zhuangbei }[gjsTools.isItemOpen(0)]);
		// The info TextView is created and added to the panel once, then reused each time the
		// panel opens again.
		if (tv == null) {
			tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			((RelativeLayout2) findViewById(R.id.new_player_layout_new)).addView(tv);
		}
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		gjsTools.setText(tv, index, width, height);
	}
}
