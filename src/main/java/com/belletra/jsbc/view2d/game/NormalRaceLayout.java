/*
 * Builds and runs the 2D overlay shown during a race. It inflates one layout, wires the pause
 * button, the control-mode toggle, three item buttons and a purchase panel, and redraws the timer,
 * speed, group and ranking values that callers push in. Item counts live in PlayerInfo: each use
 * or purchase changes them through addItem, redraws the counter through updateItemNum, then calls
 * Init.save. Pressing an item whose count is zero pauses the game, hides the pause and item
 * buttons, and opens the purchase panel with a pay index held in payIndexs. The panel's buy and
 * cancel buttons later pass that index to gjsTools or close the panel and resume. A separate slot
 * offers one random free item at a time, guarded by mHasRandomItem.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.f3d.util.ThreadUtils;
import com.belletra.gui.RelativeLayout2;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.tools.gjsCallback;
import com.tools.gjsTools;

public class NormalRaceLayout {

	/**
	 * Used to inflate the layout, show Toasts, read the display size, and as the context for
	 * Init.save and gjsTools.setPay.
	 */
	private Activity mActivity;
	
	/**道具类型*/
	public static final int ITEM_TYPE_ALL=0;
	public static final int ITEM_TYPE_SPEED=1;
	public static final int ITEM_TYPE_MISSILE=2;
	public static final int ITEM_TYPE_MINE=3;
	
	private View mView;
	/**
	 * True while the random-item slot is on screen; initRandomItem ignores new items until a click
	 * or clearRandomItem sets it back to false.
	 */
	private boolean mHasRandomItem=false;
	private View prop1,prop2,prop3,pause;
	private View control;
	private Dialog mBuyItemDialog;
	int resetIndex = 0;
	/**
	 * Pay index of the purchase panel now open. click_setPayindex sets it, click_new_buy hands it
	 * to gjsTools, and click_new_cha treats 11 specially.
	 */
	public int payIndexs = 0;
	
	/**
	 * The whole view is built here, so get2DView can be called straight after construction.
	 */
	public NormalRaceLayout(Activity activity) {
		this.mActivity = activity;
		init();
	}
	
	/**
	 * mView must be inflated before the helpers look up its children; initGravity also assigns
	 * control, which disableButton and enableButton dereference.
	 */
	public void init() {
		mView = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.game_view_2d_normal, null);
		initItem();
		initGravity();
		initPause();
		click_init();
	}

	private void initPause() {
		pause = mView.findViewById(R.id.game_pause);
		pause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Handler3D.pauseGameWithMenu();
			}
		});
	}

	public View get2DView() {
		return mView;
	}
	public void closeItems(){
		mView.findViewById(R.id.new_player_layout).setVisibility(View.GONE);
		Handler3D.resumeGame();
	
	}
	/**
	 * Undoes the hiding done in buyItem and hides the gift panel, so the buttons come back
	 * whichever panel closed.
	 */
	public void resumeGameItem(){
		Handler3D.resumeGame();
		mView.findViewById(R.id.new_player_layout).setVisibility(View.GONE);
		//防止buy的时候 重叠
		mView.findViewById(R.id.game_pause).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.itme_1).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.itme_2).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.itme_3).setVisibility(View.VISIBLE);
	}
	/**
	 * Adds one speed item and saves, but does not redraw the counter.
	 */
	public void buyOK(){
		String name = getItemNameByType(ITEM_TYPE_SPEED);
		PaymentManager.getInstance().getPayItem(name);
		addItem(ITEM_TYPE_SPEED, 1);
		Init.save(mActivity);
	}
	/**
	 * 0 means the gift was declined, so the game just resumes; any other value counts as a
	 * purchase of one speed item.
	 */
	public void newPlayer(int num){
		if(num == 0){
			resumeGameItem();
		}
		else{
			Log.e("", "游戏中购买道具成功");
			buyOK();
			resumeGameItem();
		}
	}
	private void initItem() {
		prop1 = mView.findViewById(R.id.itme_1);
		prop2 = mView.findViewById(R.id.itme_2);
		prop3 = mView.findViewById(R.id.itme_3);
		mView.findViewById(R.id.new_player_layout).setVisibility(View.GONE);
		ImageView giveUpButton = (ImageView) mView.findViewById(R.id.gift_dialog_give_up);
		giveUpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newPlayer(0);
			}
		});
		ImageView buyGiftButton = (ImageView) mView.findViewById(R.id.buyGameLibao);
		buyGiftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newPlayer(1);
			}
		});
		
		ImageView buyButton = (ImageView) mView.findViewById(R.id.store_positiveButton);
		buyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The argument is not read by click_new_buy; payIndexs decides what is bought.
				click_new_buy(0);
			}
		});
		ImageView cancelButton = (ImageView) mView.findViewById(R.id.store_negativeButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click_new_cha();
			}
		});
		prop1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickItemSpeedUp();
			}
		});
		prop1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickItemSpeedUp();
			}
		});
		prop2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickItemMissile();
			}
		});
		
		prop3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickItemMine();
			}
		});
		// Draws all three counters once at startup from the loaded PlayerInfo values.
		updateItemNum(ITEM_TYPE_ALL);
	}
	
	/**
	 * A count of zero or below opens the purchase panel instead of using an item.
	 */
	protected void clickItemMine() {
		if(PlayerInfo.getItemMine()>0){
			useItem(ITEM_TYPE_MINE);
		}else{
			showBuyItemDialog(ITEM_TYPE_MINE);
		}
	}

	protected void clickItemMissile() {
		if(PlayerInfo.getItemMissile()>0){
			useItem(ITEM_TYPE_MISSILE);
		}else{
			showBuyItemDialog(ITEM_TYPE_MISSILE);
		}
	}

	protected void clickItemSpeedUp() {
		if(PlayerInfo.getItemSpeedUp()>0){
			useItem(ITEM_TYPE_SPEED);
		}else{
			showBuyItemDialog(ITEM_TYPE_SPEED);
		}
	}
	
	private void showBuyItemDialog(int type){
		buyItem(type);
		
	}
	
	/**暂停游戏并弹出对应道具的购买界面*/
	public void buyItem(int type){
		String name = getItemNameByType(type);
		Handler3D.pauseGameWithoutMenu();
		// Maps an item type to its pay index: speed 1 gives 5, missile 2 gives 4, mine 3 gives 6.
		// click_setPayindex then shows img1s at that index, for example img1s[4] for a missile.
		int[] iS = {0, 5, 4, 6};
		click_setPayindex(iS[type]);
		mView.findViewById(R.id.game_pause).setVisibility(View.GONE);
		mView.findViewById(R.id.itme_1).setVisibility(View.GONE);
		mView.findViewById(R.id.itme_2).setVisibility(View.GONE);
		mView.findViewById(R.id.itme_3).setVisibility(View.GONE);
	}
	
	private String getItemNameByType(int type) {
		String name;
		switch (type) {
		case ITEM_TYPE_SPEED:
			name="SpeedUp";
			break;
		case ITEM_TYPE_MISSILE:
			name="Missile";
			break;
		case ITEM_TYPE_MINE:
			name="Mine";
			break;

		default:
			throw new RuntimeException("错误的购买道具类型："+type);
		}
		return name;
	}
	


	/**
	 * Only reached when the count is above zero, so this path takes the count from at least 1 down
	 * to at least 0. The count is lowered and redrawn before the 3D side is told to use the item,
	 * then saved and reported.
	 */
	private void useItem(int type){
		//更新道具数量
		addItem(type, -1);
		updateItemNum(type);
		Handler3D.useItem(itemTypeToName(type), null);
		
		Init.save(mActivity);
		// 上报
		Report.item.onUseItem(itemTypeToName(type), 1);
	}
	
	/**
	 * Gives the same strings as getItemNameByType, and they match the names drawItemIcon checks.
	 */
	private String itemTypeToName(int type) {
		String name;
		switch (type) {
		case ITEM_TYPE_SPEED:
			name="SpeedUp";
			break;
		case ITEM_TYPE_MISSILE:
			name="Missile";
			break;
		case ITEM_TYPE_MINE:
			name="Mine";
			break;

		default:
			throw new RuntimeException("错误的道具类型："+type);
		}
		return name;
	}

	/**
	 * 更新道具数量
	 */
	private void updateItemNum(int type){
		int num_prop1,num_prop2,num_prop3;
		
		LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin=-5;
		switch (type) {
		case ITEM_TYPE_ALL:
			updateItemNum(ITEM_TYPE_SPEED);
			updateItemNum(ITEM_TYPE_MISSILE);
			updateItemNum(ITEM_TYPE_MINE);
			break;
		case ITEM_TYPE_SPEED:
			ViewGroup layout_prop1 = ((ViewGroup) mView.findViewById(R.id.game_prop1_layout_num));
			// Old digit views are removed before new ones are added.
			layout_prop1.removeAllViews();
			num_prop1 = PlayerInfo.getItemSpeedUp();
			Util.showNum(layout_prop1, mActivity, num_prop1,0);
			//判断是否显示缺省图标
			if(num_prop1 == 0){
				mView.findViewById(R.id.game_prop1_light).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.game_prop1_light_no).setVisibility(View.VISIBLE);
			}
			else{
				mView.findViewById(R.id.game_prop1_light).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.game_prop1_light_no).setVisibility(View.INVISIBLE);
			}
			break;
		case ITEM_TYPE_MISSILE:
			ViewGroup layout_prop2 = ((ViewGroup) mView.findViewById(R.id.game_prop2_layout_num));
			num_prop2 = PlayerInfo.getItemMissile();
			Util.showNum(layout_prop2, mActivity, num_prop2,0);
			//判断是否显示缺省图标
			if(num_prop2 == 0){
				mView.findViewById(R.id.game_prop2_light).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.game_prop2_light_no).setVisibility(View.VISIBLE);
			}
			else{
				mView.findViewById(R.id.game_prop2_light).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.game_prop2_light_no).setVisibility(View.INVISIBLE);
			}
			break;
		case ITEM_TYPE_MINE:
			ViewGroup layout_prop3 = ((ViewGroup) mView.findViewById(R.id.game_prop3_layout_num));
			num_prop3 = PlayerInfo.getItemMine();
			Util.showNum(layout_prop3, mActivity, num_prop3,0);
			//判断是否显示缺省图标
			if(num_prop3 == 0){
				mView.findViewById(R.id.game_prop3_light).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.game_prop3_light_no).setVisibility(View.VISIBLE);
			}
			else{
				mView.findViewById(R.id.game_prop3_light).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.game_prop3_light_no).setVisibility(View.INVISIBLE);
			}
			break;
		default:
			throw new RuntimeException("道具id错误");
		}
	}
	
	/**
	 * num may be negative; no bound is applied here, so the caller decides whether the result can
	 * go below zero.
	 */
	private void addItem(int type,int num){
		switch (type) {
		case NormalRaceLayout.ITEM_TYPE_SPEED:
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp()+num);
			break;
		case NormalRaceLayout.ITEM_TYPE_MISSILE:
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile()+num);
			break;
		case NormalRaceLayout.ITEM_TYPE_MINE:
			PlayerInfo.setItemMine(PlayerInfo.getItemMine()+num);
			break;

		default:
			throw new RuntimeException("错误的道具类型："+type);
		}
	}
	
	
	/**
	 * Requires init to have run, since control is only set in initGravity.
	 */
	public void disableButton(){ 
		prop1.setEnabled(false);
		prop2.setEnabled(false);
		prop3.setEnabled(false);
		pause.setEnabled(false);
		control.setEnabled(false);
	}
	
	public void enableButton(){
		prop1.setEnabled(true);
		prop2.setEnabled(true);
		prop3.setEnabled(true);
		pause.setEnabled(true);
		control.setEnabled(true);
	}
	
	
	/**延迟刷新加速道具数量*/
	public void drawAgain(Activity activity){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ThreadUtils.sleep(500);
				if(mView!=null){
					mView.post(new Runnable() {
						
						@Override
						public void run() {
							updateItemNum(ITEM_TYPE_SPEED);
						}
					});
				}
			}
		}).start();
	}


	/**
	 * what should be one of the three item names for an icon to be set; any other string still
	 * shows the slot and is passed on unchanged when clicked.
	 */
	public void initRandomItem(final String what) {
		
		if(mHasRandomItem == false){
			mHasRandomItem = true;
			final View propLayout = mView.findViewById(R.id.game_random);
			ImageView iv = (ImageView)mView.findViewById(R.id.game_free_porp);
			propLayout.setVisibility(View.VISIBLE);
			drawItemIcon(iv,what);
			if(PlayerInfo.Guide	){
				GameViewManager.getInstance().showGuideHand();
			}
			
			// Clicking uses the item through Handler3D without touching the PlayerInfo counts,
			// hides the slot and any guide hand, and allows the next random item.
			propLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Handler3D.useItem(what, null);
					propLayout.setVisibility(View.GONE);
					ImageView hand = (ImageView)mView.findViewById(R.id.guide_hand); 
					if(hand.getVisibility() != View.GONE)
						hand.setVisibility(View.GONE);//guide
					mHasRandomItem = false;
				}
			});
		}
	}
	
	private void drawItemIcon(ImageView iv,String what){
		
		if(what.equals("SpeedUp")){
			iv.setBackgroundResource(R.drawable.item_add_speed);
		}else if(what.equals("Missile")){
			iv.setBackgroundResource(R.drawable.item_missile);
		}else if(what.equals("Mine")){
			iv.setBackgroundResource(R.drawable.item_mine);
		}
	}
	
	/**
	 * Hides the slot and allows a new random item even if the current one was never clicked.
	 */
	public void clearRandomItem(){
		mHasRandomItem = false;
		mView.findViewById(R.id.game_random).setVisibility(View.GONE);
	}

	/**
	 * 清除导弹和地雷命中的动画并隐藏
	 */
	public void clearAllItemAnim() {
		View v = mView.findViewById(R.id.missile_hit);
		v.clearAnimation();
		v = mView.findViewById(R.id.mine_hit);
		v.clearAnimation();
		//2D层
		v = mView.findViewById(R.id.missile_hit);
		v.setVisibility(View.GONE);
		v = mView.findViewById(R.id.mine_hit);
		v.setVisibility(View.GONE);
	}
	

	/**
	 * Looks up the six digit views and lets Util.showTime split the time value into minutes,
	 * seconds and fractions.
	 */
	public void updateTime(long time) {

		View minTen = mView.findViewById(R.id.game_time_minTen);
		View minOne = mView.findViewById(R.id.game_time_minOne);

		View secTen = mView.findViewById(R.id.game_time_secTen);
		View secOne = mView.findViewById(R.id.game_time_secOne);

		View msecTen = mView.findViewById(R.id.game_time_msecTen);
		View msecOne = mView.findViewById(R.id.game_time_msecOne);
		
		Util.showTime(minTen, minOne, secTen, secOne, msecTen, msecOne, time,
				0);
	}
	
	/**
	 * Scales the speed by 0.25 and truncates it; for example 203 becomes 50.75 and then 50.
	 */
	public void updateSpeed(int num){
		ViewGroup group = (ViewGroup) mView.findViewById(R.id.game_speed);

		Util.showNum(group,  mActivity,(int)(num*0.25),3);
	}

	public void updateTotalGroup(int num) {
		View view = mView.findViewById(R.id.game_total_group);
		view.setBackgroundResource(Util.numToImg25(num));
	}

	public void updateCurrentGroup(int num) {
		View view = mView.findViewById(R.id.game_current_group);
		view.setBackgroundResource(Util.numToImg25(num));
	}

	public void updateRanking(int num) {
		
		View view = mView.findViewById(R.id.game_current_ranking);
		view.setBackgroundResource(Util.numToImg72(num));
	}

	/**
	 * OperationMode 0 shows the gravity icon and any other value shows the touch icon. A click
	 * toggles between 0 and 1, updates the icon and Toast to the new mode, tells Handler3D, and
	 * saves.
	 */
	private void initGravity() {
		control = mView.findViewById(R.id.game_gravity);
		if(PlayerInfo.OperationMode==0){
			control.setBackgroundResource(R.drawable.game_gravity);
		}else{
			control.setBackgroundResource(R.drawable.game_touch);
		}
		control.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(PlayerInfo.OperationMode==0){
					control.setBackgroundResource(R.drawable.game_touch);
					Toast.makeText(mActivity, "点按屏幕两侧，控制赛车。", Toast.LENGTH_SHORT).show();
					
					PlayerInfo.OperationMode=1;
					Handler3D.switchOperationMode(PlayerInfo.OperationMode);
					//点按模式
					PlayerInfo.OperationMode=1;
					Init.save(mActivity);	
				}else{
					control.setBackgroundResource(R.drawable.game_gravity);
					Toast.makeText(mActivity, "左右倾斜手机，控制赛车。", Toast.LENGTH_SHORT).show();
					PlayerInfo.OperationMode=0;
					Handler3D.switchOperationMode(PlayerInfo.OperationMode);
					//重力感应模式
					PlayerInfo.OperationMode=0;
					Init.save(mActivity);	
				}
			}});
	}

	public void click_init() {		//初始化
		mView.findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
	}

	/**
	 * Pay index 11 leads to the start view instead of resuming the race.
	 */
	public void click_new_cha() {
		Log.e("", "取消");
		mView.findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
		if(payIndexs == 11)
			GameViewManager.getInstance().showStartViewNow();
		else
			resumeGameItem();
	}

	/**
	 * On success, pay index 11 adds the counts from gjsTools.getItems(3, k). Other indices map to
	 * a row first: 5 gives 0, 6 gives 1, 4 gives 2, and anything else stays 0. For example, a mine
	 * purchase (index 6) adds getItems(1,0) speed, getItems(1,2) missiles and getItems(1,1) mines.
	 * Both success paths redraw, save and close the panel, and a failure only closes it.
	 */
	public void click_new_buy(int index) {
			gjsTools.setPay(mActivity, payIndexs, new gjsCallback(){

				@Override
				public void payok(int payIndex) {
					Log.e("","购买成功:"+ payIndex);
					
					if(payIndex == 11){	//大礼包
						addItem(ITEM_TYPE_SPEED, gjsTools.getItems(3, 0));
						addItem(ITEM_TYPE_MISSILE, gjsTools.getItems(3, 2));
						addItem(ITEM_TYPE_MINE, gjsTools.getItems(3, 1));
						//刷新道具栏
						updateItemNum(NormalRaceLayout.ITEM_TYPE_SPEED);
						updateItemNum(NormalRaceLayout.ITEM_TYPE_MISSILE);
						updateItemNum(NormalRaceLayout.ITEM_TYPE_MINE);
						Init.save(mActivity);
						click_new_cha();	//恢复游戏
					}
					else{
						int pTypes = 0;
						if(payIndex == 5)
							pTypes = 0;
						if(payIndex == 6)
							pTypes = 1;
						if(payIndex == 4)
							pTypes = 2;
						addItem(ITEM_TYPE_SPEED, gjsTools.getItems(pTypes, 0));
						addItem(ITEM_TYPE_MISSILE, gjsTools.getItems(pTypes, 2));
						addItem(ITEM_TYPE_MINE, gjsTools.getItems(pTypes, 1));
						//刷新道具栏
						updateItemNum(NormalRaceLayout.ITEM_TYPE_SPEED);
						updateItemNum(NormalRaceLayout.ITEM_TYPE_MISSILE);
						updateItemNum(NormalRaceLayout.ITEM_TYPE_MINE);
						Init.save(mActivity);
						click_new_cha();	//恢复游戏
					}
				}

				@Override
				public void payfail(int payIndex) {
					Log.e("","购买失败:"+ payIndex);
					click_new_cha();	//恢复游戏
				}});

	}

	/**
	 * index must be 0 to 2; it picks the image shown on the panel's positive button.
	 */
	public void click_checkbuy(int index) {
		//购买界面
		int[] imgs = {R.drawable.banner_goumai, R.drawable.banner_lingqu, R.drawable.banner_zhuangbei}; 
		//购买按钮  领取按钮   齐偿按钮
		((ImageView)mView.findViewById(R.id.store_positiveButton)).setImageResource(imgs[index]);
	}

	/**
	 * Created lazily by the first click_checkText call and reused by later panels.
	 */
	TextView tv;

	/**
	 * The first call creates the TextView and adds it to the panel, and only later calls set its
	 * position. The position scales from an 800 by 480 reference; for example, at width 1600 with
	 * getChecksJX returning 15, x becomes (15 + 85) * 1600 / 800 = 200.
	 */
	public void click_checkText(int index) {

		Log.e("","mW new" + tv);
		RelativeLayout2 ll = (RelativeLayout2) mView.findViewById(R.id.new_player_layout_new);
		boolean isBegin = false;
		if(tv == null){
			isBegin = true;
			tv = new TextView(mView.getContext());
			tv.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT;
			tv.setLayoutParams(lp);
			ll.addView(tv);
		}
		WindowManager wm1 =  mActivity.getWindowManager();

		int width1 = wm1.getDefaultDisplay().getWidth();
		int height1 = wm1.getDefaultDisplay().getHeight();

		gjsTools.setText(tv, index, width1, height1);

		if(isBegin == false){
			tv.setX((float) (gjsTools.getChecksJX(index, 0) + 85) * width1 / 800.0F);
			tv.setY((float) (gjsTools.getChecksJX(index, 1) + 75) * height1 / 480.0F);
		}

	}

	/**
	 * index must be 0 to 11 to fit img1s. The index is stored, the panel is shown with its image,
	 * the button image comes from gjsTools.isItemOpen(0), and the text is placed for this index.
	 */
	public void click_setPayindex(int index) {
		payIndexs = index;
		int[] img1s = {R.drawable.buy_pop_lbjn,
				R.drawable.buy_pop_bmw,
				R.drawable.buy_pop_bjdwl,
				R.drawable.buy_pop_money,
				R.drawable.buy_pop_lxfd,
				R.drawable.buy_pop_ykqyd,
				R.drawable.buy_pop_pllb,
				R.drawable.buy_car_qianghuabaoshijie,
				R.drawable.buy_car_qianghuaaodi, R.drawable.buy_car_qianghualanbo, R.drawable.buy_car_qianghuabujiadi, R.drawable.buy_dalibao};
		Log.e("","pay id " + img1s[index]);
		mView.findViewById(R.id.new_player_layout_new).setVisibility(View.VISIBLE);
		((ImageView)mView.findViewById(R.id.buy_img)).setImageResource(img1s[index]);

		click_checkbuy(gjsTools.isItemOpen(0));
		click_checkText(index);
	}


}
