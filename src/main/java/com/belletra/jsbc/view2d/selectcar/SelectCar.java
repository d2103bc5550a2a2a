/*
 * Car selection screen built from a horizontally scrolling strip with one item per entry in
 * Init.ALL_CAR, a row of label images that mark the selection, and panels for attributes, price,
 * discount and strengthen state. onCreate builds the layout, fills the strip, wires the labels,
 * then calls OnViewChange with the current car. OnViewChange writes the selection into
 * PlayerInfo.CAR_ID and mCarIndex and refreshes every panel from them. Buying runs through
 * showBuyCarDialog, which picks the gold purchase, an RMB payment or the gjsTools pay-item popup;
 * success ends in openCar, which records ownership, saves and clears lock overlays. Init.Voice is
 * set before screen switches so that onPause leaves the music playing.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.RelativeLayout2;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.jsbc.view2d.util.Util;
import com.tools.gjsCallback;
import com.tools.gjsTools;

public class SelectCar extends BaseActivity implements OnViewChangeListener, android.view.View.OnClickListener
{
private LayoutInflater mInflater;
/**
 * Index of the pay item shown in the popup; click_setPayindex sets it and click_new_buy passes it
 * to gjsTools.setPay.
 */
public int	payIndexs=0;
private ImageView[] mImageViews;        // 滚动图片标题
private CustomGroupViewCar mScrollLayout;      // 图片滚动层
/**
 * Number of items in the scroll strip, fixed in initTop; setCurPoint uses it as the upper bound
 * for label indexes.
 */
private int mViewCount;
/**
 * Position of the one label image kept disabled to mark the current selection.
 */
private int mCurSel;
private Dialog mBuyCarDialog;
private Activity mActivity;

/**
 * Selected car index, kept equal to PlayerInfo.CAR_ID by recordIndex; the arrow buttons, setBar,
 * next, streng and the discount panel read it.
 */
private int mCarIndex;

/**
 * Order matters: screenMatching must set the content view before any view lookup, and init needs
 * Init.ReadCar to have filled Init.ALL_CAR.
 */
public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// exchangeCar returns its first argument, so CAR_ID is left unchanged here.
		PlayerInfo.CAR_ID = exchangeCar(PlayerInfo.CAR_ID, 1, 2);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		showWinDow();
		screenMatching();
		Init.ReadCar( getApplicationContext() );
		init();
		hideDiscountInfo();
		View playerGift = findViewById(R.id.new_player_layout);
		// findViewById returns null when the layout has no such view, so the gift panel is hidden
		// only when it exists.
		if (playerGift!=null)
		playerGift.setVisibility(View.GONE);
		click_init();
}
/**
 * 根据启动参数修改对应的car_id
 */
private void showWinDow() {
	Bundle bundle = getIntent().getExtras();
	// The remap applies only when the "from" extra equals CAR_ID as text. For example, CAR_ID 1
	// with from "1" becomes 3, 0 becomes 2 and 2 becomes 1; other ids are kept.
	if (bundle != null
			&& (PlayerInfo.CAR_ID + "").equals(bundle.getString("from"))) {
		switch (PlayerInfo.CAR_ID) {
		case 0:
			PlayerInfo.CAR_ID = 2;
			break;
		case 1:
			PlayerInfo.CAR_ID = 3;
			break;
		case 2:
			PlayerInfo.CAR_ID = 1;
			break;
		}
	}
}

private void screenMatching() {
		// Every later findViewById depends on this content view. The strip is created with the
		// current CAR_ID and added at full width under select_car_viewGroup.
		setContentView(R.layout.select_car);
		mScrollLayout = new CustomGroupViewCar(getApplicationContext(),
				null, Gravity.BOTTOM, PlayerInfo.CAR_ID);
		LinearLayout layout = (LinearLayout) findViewById(R.id.select_car_viewGroup);
		LayoutParams lParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(mScrollLayout, lParams);
		RelativeLayout streng_rl = (RelativeLayout)findViewById(R.id.streng_rl);
		streng_rl.setVisibility(View.VISIBLE);
		ImageView money_bg = (ImageView)findViewById(R.id.money_bg);
		ImageView money_bg_big = (ImageView)findViewById(R.id.money_bg_big);
		money_bg.setVisibility(View.VISIBLE);
		money_bg_big.setVisibility(View.GONE);
}

private void init() 
{
		// The strip items must exist before initTop reads the child count, and the first refresh
		// comes last so that every panel it updates is in place.
		updateMoney();
		addDate2ScrollView();
		initTop();
		OnViewChange(PlayerInfo.CAR_ID);
}
	
private void initTop() {
		// Takes one child of llayout per strip item as a label and tags it with its position for
		// onClick. This assumes llayout has at least as many children as there are cars.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout);
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new ImageView[mViewCount];

		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = (ImageView) linearLayout.getChildAt(i);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(this);
			mImageViews[i].setTag(i);
		}
		mCurSel = PlayerInfo.CAR_ID;
		// CAR_ID must be a valid label position, or this indexing throws.
		mImageViews[mCurSel].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);

}
//车身属性
private void updateAttribute()
{	
		// Each bar shows the current car's value through setBar, in the order max speed,
		// acceleration, control.
		ViewGroup speedBar = (ViewGroup)findViewById(R.id.select_car_bar1);
		ViewGroup accelerationBar = (ViewGroup)findViewById(R.id.select_car_bar2);
		ViewGroup controlBar = (ViewGroup)findViewById(R.id.select_car_bar3);
		setBar(speedBar,Init.ALL_CAR.get(PlayerInfo.CAR_ID).getMax_speed());
		setBar(accelerationBar,Init.ALL_CAR.get(PlayerInfo.CAR_ID).getAcceleration());
		setBar(controlBar,Init.ALL_CAR.get(PlayerInfo.CAR_ID).getControl());
}

/**
 * 车id转换，目前原样返回
 */
private int exchangeCar(int inputCar, int originalCar, int afterCar) {
	return inputCar;
}

private void addDate2ScrollView()
{
		// Items are inflated in list order, so the strip position equals the ALL_CAR index that
		// every other method uses.
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		for (int i = 0; i <Init.ALL_CAR.size(); i++)
		{
			View item = mInflater.inflate(R.layout.select_car_item, null);
			item.findViewById(R.id.select_car_car_img).setBackgroundResource(Init.ALL_CAR.get(exchangeCar(i, 1, 2)).getImg());
			boolean hasCar = Util.hasCar(Init.ALL_CAR.get(exchangeCar(i, 1, 2)).getId());
			final int carId = Init.ALL_CAR.get(exchangeCar(i, 1, 2)).getId();
			
			// The lock overlay is shown only for cars the player does not own.
			if( hasCar ) {
				item.findViewById(R.id.select_car_car_lock).setVisibility(View.GONE);
			} else {
				item.findViewById(R.id.select_car_car_lock).setVisibility(View.VISIBLE);
			}
			final int carIndex = exchangeCar(i, 1, 2);
			// carId and carIndex are captured per item. Ownership is rechecked at click time, so a
			// car bought after the strip was built opens no dialog.
			item.findViewById(R.id.select_car_car_img).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if( !Util.hasCar(carId) ) {
						showBuyCarDialog(carIndex);
					}
				}
			});
			mScrollLayout.addView(item);	
		}
}
	
private void updateAllCarLockImgState() 
{
	// Hides the lock on each strip item whose car id appears in PlayerInfo.car. It only hides
	// locks and never shows them; the cost is cars times owned entries.
	for (int i = 0; i < Init.ALL_CAR.size(); i++) {
		for (int j = 0; j < PlayerInfo.car.size(); j++) {
			int id = PlayerInfo.car.get(j);
			if (Init.ALL_CAR.get(i).getId() == id) {
				mScrollLayout.getChildAt(exchangeCar(i, 1, 2))
						.findViewById(R.id.select_car_car_lock)
						.setVisibility(View.GONE);
			}
		}
	}
}
		
private void updateMoney()
{
		//金币显示
		ViewGroup layout_money = (LinearLayout)findViewById(R.id.money);
		ViewGroup layout_money2 = (LinearLayout)findViewById(R.id.money2);
		// Only money2 is used to show gold; the money layout stays hidden.
		layout_money.setVisibility(View.GONE);
		layout_money2.setVisibility(View.VISIBLE);
		Util.showNum(layout_money2, getApplicationContext(), PlayerInfo.getMoney(), 1);
}
	
/**
 * Ownership is added and saved before any UI work, and duplicates are not checked. Lock removal
 * and the panel refresh are posted to the decor view, so they run on the UI thread after the
 * current event.
 */
private void openCar(int carIndex)
{
	//加载车
	PlayerInfo.car.add(carIndex);
	//保存这个信息
	Init.save(SelectCar.this);
	//去除车的锁
	this.getWindow().getDecorView().post(
			new Runnable() {
				public void run() {
					mScrollLayout.getChildAt(exchangeCar(carIndex,1,2))
							.findViewById(R.id.select_car_car_lock)
							.setVisibility(View.GONE);
					updateAllCarLockImgState();
					//更新特征
					OnViewChange(exchangeCar(PlayerInfo.CAR_ID,1,2));
				}
			});
	Report.account.setLv(ReportHelper.getPlayerLv());
}

//人民币购买车
final void buyCarWithRmb(final int carIndex){
	// Only indexes 1 to 3 have pay items, and the car opens only when pay returns 1; any other
	// index throws.
	switch (carIndex) {
	case 1:
		if (PaymentManager.getInstance().getPayment().pay(null, "Car_2") == 1) {
			openCar(carIndex);
			//更新界面
			Toast.makeText(this, "计费成功", Toast.LENGTH_SHORT).show();
		}
		break;
	case 2:
		if (PaymentManager.getInstance().getPayment().pay(null, "Car_3") == 1) {
			openCar(carIndex);
			//更新界面
			Toast.makeText(this, "计费成功", Toast.LENGTH_SHORT).show();
		}
		break;
	case 3:
		// getCar4Name ignores its argument and returns "Car_4", so this value has no effect.
		int resCarIndex = 0;//车的资源类型
		String carName = getCar4Name(resCarIndex);
		if (PaymentManager.getInstance().getPayment().pay(null, carName) == 1) {
			openCar(carIndex);
			//更新界面
			Toast.makeText(this, "计费成功", Toast.LENGTH_SHORT).show();
		}
		break;
	default:
		throw new RuntimeException("购买车的索引错误!");
	}
}

private String getCar4Name(int price) {
	String carName = "Car_4";
	return carName;
}

/**是否拥有车2*/
public static boolean checkHasCar2(){
	// Scans PlayerInfo.car for the value 1, which is the index the Javadoc calls car 2; an empty
	// list gives false.
	boolean result = false;
	for (int i = 0; i < PlayerInfo.car.size(); i++) {
		if (PlayerInfo.car.get(i)==1) {
			result = true;
			break;
		}
	}
	return result;
}
/**隐藏折扣及提示文字*/
private void hideDiscountInfo(){
	findViewById(R.id.select_car_zhekou).setVisibility(View.GONE);
	findViewById(R.id.select_car_ts).setVisibility(View.GONE);
}
/**
 * 显示属性条，已强化的车额外显示2格
 * @param layout
 * @param iret
 */
private void setBar(ViewGroup layout,int iret)
{
		// Redraws one bar with iret filled cells, plus two highlighted cells when the selected car
		// is strengthened. Each call also rebuilds all three background rows with ten cells each,
		// so the three calls in updateAttribute repeat that work.
		layout.removeAllViews();
		int streng = 0 ;
		boolean isStreng = false;
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// For example, -4 dip at density 2.0 gives (int)(-0.5 - 8) = -8 px, a negative margin that
		// makes neighbouring cells overlap.
		lp.rightMargin = convertdipTopx(getApplicationContext(), -4);
		
		LinearLayout ll1 = (LinearLayout)findViewById(R.id.select_car_bar_bg1);
		LinearLayout ll2 = (LinearLayout)findViewById(R.id.select_car_bar_bg2);
		LinearLayout ll3 = (LinearLayout)findViewById(R.id.select_car_bar_bg3);
		
		ll1.removeAllViews();
		ll2.removeAllViews();
		ll3.removeAllViews();
		
		// mCarIndex was set by recordIndex before updateAttribute runs, so it matches the car
		// whose values are drawn.
		if (Util.checkStreng(mCarIndex)) {
			streng = 2;
			isStreng = true;
		}
		int i;
		for (i = 0; i < 10; i++){
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_bottom);
			
			ImageView iv2 = new ImageView(getApplicationContext());
			iv2.setBackgroundResource(R.drawable.custom_progress_bottom);
			
			ImageView iv3 = new ImageView(getApplicationContext());
			iv3.setBackgroundResource(R.drawable.custom_progress_bottom);
			// The last of the ten background cells gets no margin.
			if (i == 9) {
				ll1.addView(iv);
				ll2.addView(iv2);
				ll3.addView(iv3);
			}else{
				ll1.addView(iv, lp);
				ll2.addView(iv2, lp);
				ll3.addView(iv3, lp);
			}
		}
		// Strengthened example with iret 5: i runs 0 to 6; cells 0 to 4 are normal, cell 5 is
		// highlighted with the margin and cell 6 is highlighted without it. Unstrengthened with
		// iret 5, cell 4 is the last and has no margin. With iret 0, no cells are drawn.
		for (i = 0; i < iret + streng; i++) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_top1);
			
			if (isStreng) {
				if (i == iret + 1) {
					ImageView iv2 = new ImageView(getApplicationContext());
					iv2.setBackgroundResource(R.drawable.custom_progress_top2);
					layout.addView(iv2);
				}else {
					if (i == iret) {
						ImageView iv2 = new ImageView(getApplicationContext());
						iv2.setBackgroundResource(R.drawable.custom_progress_top2);
						layout.addView(iv2,lp);
					}else{
						layout.addView(iv,lp);
					}
				}
			} else {
				if (i == iret + streng - 1){
					layout.addView(iv);
				} else {
					layout.addView(iv,lp);
				}
			}
		}
}

public static int convertdipTopx(Context context, int dipvalue) {
	float scale = context.getResources().getDisplayMetrics().density;
	// Rounds half away from zero by adding ±0.5 before truncating, with the sign taken from
	// dipvalue. For example, 3 dip at density 1.5 gives (int)(0.5 + 4.5) = 5, and -3 gives
	// (int)(-0.5 - 4.5) = -5.
	return (int) ((dipvalue >= 0 ? 1 : -1) * .5f + dipvalue * scale);
}

private void setCurPoint(int index)
{
	// Out-of-range indexes and repeats are ignored. Otherwise the old label is re-enabled before
	// the new one is disabled, so exactly one label stays disabled.
	if (index < 0 || index > mViewCount - 1 || mCurSel == index)
	{
		return;
	}
	
	mImageViews[mCurSel].setEnabled(true);
	mImageViews[index].setEnabled(false);
	mCurSel = index;
}

//滚动后调用
@Override
public void OnViewChange(int index) 
{	
		//滚动
		
		SoundPlayer.getSingleton().playSound(R.raw.scroller_2d);
	
	
		//记录下信息
		recordIndex(index);
		//强化的处理
		updateEnchanceState();
		//价格
		updatePrice(PlayerInfo.CAR_ID);
		//箭头处理
		updateScrollGuide();
		//选中点
		setCurPoint(index);
		//车参数bar
		updateAttribute();
		//车名字
		updateCarName();
		//下一页按钮的处理
		updateNextButton();
		//折扣
		updateZheKouState();
}

private void updateAttributeTS()
{
	View view = findViewById(R.id.select_car_ts);
	if (PlayerInfo.CAR_ID == 1) {
		view.setVisibility(View.VISIBLE);
	}else{
		view.setVisibility(View.GONE);
	}
}

private void updateNextButton()
{
	// The button shows the forward image for owned cars and the buy image otherwise, matching
	// next(), which moves on only for owned cars.
	View next = findViewById(R.id.next);
	if (Util.hasCar(PlayerInfo.CAR_ID)) {
		next.setBackgroundResource(R.drawable.selecter_page_next);
	} else {
		next.setBackgroundResource(R.drawable.selecter_buy);
	}
}
	
private void updateCarName()
{
		// Only ids 0 to 3 have name images; any other CAR_ID throws, so each added car needs its
		// own case here.
		switch (PlayerInfo.CAR_ID) {
		case 0:
			findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car1_name);
			break;
		case 1:
			findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car2_name);
			break;
		case 2:
			findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car3_name);
			break;
		case 3:
			findViewById(R.id.select_car_name2).setBackgroundResource(R.drawable.select_car_car4_name);
			break;
		default:
			throw new RuntimeException("车的索引错误！");
		}
}
	
//记录当前选中的车信息
private void recordIndex(int index){
		// Keeps mCarIndex and PlayerInfo.CAR_ID equal. Every refresh step after this one in
		// OnViewChange reads one or the other.
		mCarIndex = exchangeCar(index, 1, 2);
		PlayerInfo.CAR_ID = mCarIndex;
}
	
//强化的处理
private void updateEnchanceState(){
	ImageView streng_button = (ImageView)findViewById(R.id.select_car_streng);
	ImageView streng_light = (ImageView)findViewById(R.id.select_streng_light);
	// There are three states. A car not owned hides the button and the light. An owned,
	// strengthened car shows the static image, is not clickable and stops the light. An owned,
	// unstrengthened car shows the clickable button with the light fading from 0 to 1 each second.
	if (!Util.hasCar(PlayerInfo.CAR_ID)) {//没有车，就不能进行强化
		streng_button.setVisibility(View.GONE);
		streng_light.setVisibility(View.GONE);
	}else {
		if (Util.checkStreng(PlayerInfo.CAR_ID)) {//已强化
			streng_button.setBackgroundResource(R.drawable.select_car_strenged);
			streng_button.setClickable(false);
			streng_button.setVisibility(View.VISIBLE);
			streng_light.clearAnimation();
			streng_light.setVisibility(View.GONE);
		}else{//没强化
			streng_button.setClickable(true);
			//设置强化按钮的动画，非常简单的强化动画
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(1000);
			// The animation repeats until the strengthened branch clears it.
			anim.setRepeatCount(Animation.INFINITE);
			anim.setRepeatMode(Animation.RESTART);
			streng_button.setBackgroundResource(R.drawable.selecter_car_streng);
			streng_button.setEnabled(true);
			streng_button.setVisibility(View.VISIBLE);
			
			streng_light.setVisibility(View.VISIBLE);
			streng_light.startAnimation(anim);
		}
	}
}
	
private void updateZheKouState()
{
	View zhekouView = findViewById(R.id.select_car_zhekou);
	// The discount banner shows only for unowned cars 1 to 3, with one image per index. Any other
	// unowned index hides it, yet the light animation still starts below.
	if (Util.hasCar(PlayerInfo.CAR_ID)) {
		zhekouView.setVisibility(View.GONE);
	} else {
		zhekouView.setVisibility(View.VISIBLE);
		switch (mCarIndex) {
		case 1:
			findViewById(R.id.select_car_zk).setBackgroundResource(R.drawable.select_car_zhekou1);
			break;
		case 2:
			findViewById(R.id.select_car_zk).setBackgroundResource(R.drawable.select_car_zhekou2);
			break;
		case 3:
			findViewById(R.id.select_car_zk).setBackgroundResource(R.drawable.select_car_zhekou3);
			break;
		//加车一定要改这里
		default:
			zhekouView.setVisibility(View.GONE);
			break;
		}
		zheKouAnim();
	}
}

//折扣效果
private void zheKouAnim()
{
	// Each call starts a new endless pulse from 0.3 to 1.0; startAnimation replaces whatever
	// animation the view was running.
	View light = findViewById(R.id.select_car_zhekou_light);
	AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
	anim.setDuration(1000);
	anim.setRepeatCount(Animation.INFINITE);
	anim.setRepeatMode(Animation.RESTART);
	light.startAnimation(anim);
}
	
private void updateScrollGuide()
{
		// The left arrow hides at index 0 and the right arrow at the last index. With a single car
		// the first branch matches, so the right arrow stays visible.
		if(mCarIndex == 0)//第一辆车
		{
			View view2 = findViewById(R.id.select_car_left);
			view2.setVisibility(View.INVISIBLE);
			View view = findViewById(R.id.select_car_right);
			view.setVisibility(View.VISIBLE);
		} 
		else if(mCarIndex == Init.ALL_CAR.size() - 1) //最后一辆车
		{
			View view2 = findViewById(R.id.select_car_left);
			view2.setVisibility(View.VISIBLE);
			View view = findViewById(R.id.select_car_right);
			view.setVisibility(View.INVISIBLE);
		} 
		else //中间车
		{
			View view2 = findViewById(R.id.select_car_left);
			view2.setVisibility(View.VISIBLE);
			View view = findViewById(R.id.select_car_right);
			view.setVisibility(View.VISIBLE);
		}
}

//显示价格
private void updatePrice(int num)
{
		LinearLayout ll  = (LinearLayout) findViewById(R.id.select_car_price);
		// Shows the raw list price; the gold purchase charges this value times 10000.
		Util.showNum(ll, getApplicationContext(), Init.ALL_CAR.get(num).getPrice(), 2);
}

@Override
public void onClick(View v) 
{
		// Tags are positions set by initTop or rewritten by updateCarLabels. The label is marked
		// first, then the strip scrolls to that position.
		int pos = (Integer)v.getTag();
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);
}

private String getCarName(int carIndex) {
	// Uses the same index-to-item mapping as buyCarWithRmb; index 0 has no item and throws.
	String s;
	switch (carIndex) {
	case 1:
		s = "Car_2";
		break;
	case 2:
		s = "Car_3";
		break;
	case 3:
		s = "Car_4";
		break;
	default:
		throw new RuntimeException("错误的车辆索引："+carIndex);
	}
	return s;
}


final void buyCarWithGold(int carIndex) {
	//金币购买
	int price = Init.ALL_CAR.get(carIndex).getPrice()*10000;
	// Only a result of 1 counts as paid. reduceMoney then prices PlayerInfo.CAR_ID rather than
	// carIndex, so the charge matches only when carIndex is the selected car.
	if (PaymentManager.getInstance().getPayment().payWithGold(null, getCarName(carIndex), 1, price) == 1) {
		Log.e("", "show 1");
		//显示对应车的车的信息
		openCar(carIndex);
		//减少对应的金币
		reduceMoney();
		updateMoney();
		// The save follows the gold deduction, so the reduced balance is stored along with the car
		// opened earlier.
		Init.save(SelectCar.this);
	} else {//钱不够
		Log.e("", "show 2");
		//暂时只弹出对话框
		showGoldNotEnoughDialog("金币不够, 是否到商城购买?");
	}
}

//显示购买此车的对话框
private void showBuyCarDialog(final int carIndex){
		// With enough gold, the gold purchase runs directly. Without it,
		// AppConfig.ENABLE_BIG_FEE_USE_GOLD picks between the shop prompt for cars 1 to 3 (the RMB
		// payment for other indexes) and the pay-item popup.
		if (!Util.hasEnoughGoldToBuy(carIndex)) {//不够就显示购买界面
			// 如果金额太大, 走人民币渠道
			if (AppConfig.ENABLE_BIG_FEE_USE_GOLD) {
				if (carIndex == 1 || carIndex == 2 || carIndex == 3) {
					showGoldNotEnoughDialog("金币不够, 是否到商城购买?");
				} else {
					buyCarWithRmb(carIndex);
				}
			}else {
				// Fixed at 1, so case 1 is the branch that runs.
				int showlibaoIndex = 1; //0为旧的礼包界面，1为新的包点购买
				switch (showlibaoIndex) {
					case 0:// 礼包界面
						View playerGift = findViewById(R.id.new_player_layout);
						//选车界面
						View begin_page = findViewById(R.id.llayout);
						View next = findViewById(R.id.next);
						//金币显示
						ViewGroup layout_money = (LinearLayout)findViewById(R.id.money);
						ViewGroup layout_money2 = (LinearLayout)findViewById(R.id.money2);
						
						RelativeLayout streng_rl = (RelativeLayout)findViewById(R.id.streng_rl);
						ImageView money_bg = (ImageView)findViewById(R.id.money_bg);
						ImageView money_back = (ImageView)findViewById(R.id.back);
						if (playerGift!=null){
							playerGift.setVisibility(View.VISIBLE);
							begin_page.setVisibility(View.GONE);
							layout_money.setVisibility(View.GONE);
							layout_money2.setVisibility(View.GONE);
							next.setVisibility(View.GONE);
							streng_rl.setVisibility(View.GONE);
							money_bg.setVisibility(View.GONE);
							money_back.setVisibility(View.GONE);
						}
						break;
					case 1:		//新购买  包点
						// Pay items count from 0 and purchasable cars from 1, so car 1 maps to
						// item 0. Car 0 would give -1, which fails the imgIds lookup in
						// click_setPayindex.
						click_setPayindex(carIndex-1);
						
						break;
					default:
						break;
				}

			}
		}else {
			buyCarWithGold(carIndex);
		}
}
	
public void newPlayer(View view) {
	Log.e("", "购买选车界面大礼包");
	View view2 = null;
	// Only the give-up button is handled. It hides the gift panel and restores the views that case
	// 0 of showBuyCarDialog hid.
	switch (view.getId()) {
	case R.id.gift_dialog_give_up:// 放弃礼包
		view2 = findViewById(R.id.new_player_layout);
		view2.setVisibility(View.GONE);
		findViewById(R.id.llayout).setVisibility(View.VISIBLE);
		findViewById(R.id.next).setVisibility(View.VISIBLE);
		findViewById(R.id.money).setVisibility(View.VISIBLE);
		findViewById(R.id.money2).setVisibility(View.VISIBLE);
		findViewById(R.id.streng_rl).setVisibility(View.VISIBLE);
		findViewById(R.id.money_bg).setVisibility(View.VISIBLE);
		findViewById(R.id.back).setVisibility(View.VISIBLE);
		break;
	default:
		// do nothing
		break;
	}
}


final void showGoldNotEnoughDialog(String str){
	// OK dismisses the dialog and opens the store; Cancel only dismisses.
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage(str);
	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			goToStore();
		}
	});
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
	builder.create().show();
}

private void goToStore(){
	// Voice is set before leaving so that onPause keeps the background music playing.
	Init.Voice = true;
	Intent intent = new Intent(getApplicationContext(), Store.class);
	startActivity(intent);
}

//减少财富
private void reduceMoney()
{
		// For example, a list price of 2 subtracts 20000; nothing here stops the balance from
		// going below zero.
		int price = Init.ALL_CAR.get(PlayerInfo.CAR_ID).getPrice()*10000;
		PlayerInfo.setMoney(PlayerInfo.getMoney() - price);
}
	
@Override
public void back(View view) 
{
		back();
}
	
private void back()
{
		// Returns to the main screen and closes this one; Voice keeps the music running through
		// the switch.
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);  
		startActivity(intent); 
		Init.Voice = true;
		finish();
}
	
public void clickLeft(View view) 
{
	// At index 0 nothing happens. The exchangeCar calls around the decrement return their input,
	// so the step is just minus one.
	if (mCarIndex > 0) {
		mCarIndex = exchangeCar(mCarIndex, 1, 2);
		mCarIndex = mCarIndex - 1;
		mCarIndex = exchangeCar(mCarIndex, 1, 2);
		OnViewChange(mCarIndex);
		// When the index is within the label count, OnViewChange has already set mCurSel to it
		// through setCurPoint. updateCarLabels then returns at its first check, so it only acts
		// for indexes past the labels.
		updateCarLabels(mCarIndex);
		mScrollLayout.snapToScreen(mCarIndex);
	}
}

public void clickRight(View view) 
{
	// Mirror of clickLeft, bounded by the last index of ALL_CAR.
	if(mCarIndex < Init.ALL_CAR.size() - 1)
	{
		mCarIndex =  exchangeCar(mCarIndex, 1, 2);
		mCarIndex = mCarIndex + 1;
		mCarIndex = exchangeCar(mCarIndex, 1, 2);
		OnViewChange(mCarIndex);
		updateCarLabels(mCarIndex);
		mScrollLayout.snapToScreen(mCarIndex);
	}
}
	
@Override
public void next(View view) 
{
	// The button is disabled while the check runs and enabled again at the end. A strengthened car
	// is marked in CarData first. An owned car starts SelectMap and finishes this screen;
	// otherwise the buy flow starts for the current car.
	view.setEnabled(false);
	boolean isIntent = false;
	// 先进行强化的处理
	if (Util.checkStreng(mCarIndex))
		CarData
				.setEnchanced(mCarIndex);
	Intent intent;
	for (int i = 0; i < PlayerInfo.car.size(); i++) {
		if (PlayerInfo.car.get(i) == mCarIndex) {
			isIntent = true;
			intent = new Intent(getApplicationContext(), SelectMap.class);
			startActivity(intent);
			Init.Voice = true;
			finish();
		}
	}
	if (!isIntent) {
		// 这里要做车的处理
		showBuyCarDialog(PlayerInfo.CAR_ID);
		view.setEnabled(true);
	} 
	view.setEnabled(true);
}
	
public void streng(View view) 
{
	// Opens CarStreng with the selected index in the "index" extra and finishes this screen.
	// Unlike store and back, it does not set Init.Voice.
	Intent intent = new Intent(getApplicationContext(), CarStreng.class);
	intent.putExtra("index", mCarIndex);
	startActivity(intent);
	finish();
}
@Override
public void onBackPressed()
{
	back();
}

@Override
protected void onPause() {
	// Pauses the music unless a screen switch set Voice. The flag is then cleared, so a later
	// pause without a switch does pause.
	if(!Init.Voice)
	{
		AudioPlayer.getSingleton().pause();
	}
	Init.Voice = false;
	super.onPause();
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// The strip and the label array are released only after super.onDestroy, and the null check
	// covers the case where the strip was never created.
	if (mScrollLayout != null) {
		mScrollLayout.removeAllViews();
		mScrollLayout = null;
	}
	mImageViews = null;
}

@Override
public void onWindowFocusChanged(boolean hasFocus) {
	// On regaining focus the music restarts if it is stopped, and Voice is cleared so the next
	// plain pause takes effect.
	if (hasFocus) {
		if(!AudioPlayer.getSingleton().isPlaying())
		{
			AudioPlayer.getSingleton().start();
		}
		Init.Voice = false;
	}
	super.onWindowFocusChanged(hasFocus);
}

/**
 * The discount banner runs the same purchase routing as tapping an unowned car image.
 */
public void zheKou(View view){
	//弹窗口
	showBuyCarDialog(PlayerInfo.CAR_ID);
}

private void updateCarLabels(int index) {
           // Scrolls the label row when there are more cars than labels. If a label already holds
           // the index, only that label is disabled. Otherwise the row shifts: moving right puts
           // the index on the last label, clamped to 0 through numCars minus labels, and moving
           // left puts it on the first. For example, 6 cars, 4 labels, first tag 0 and index 5
           // give start max(0, min(2, 2)) = 2, so the tags become 2 to 5.
           int numCars = Init.ALL_CAR.size();
            if (index < 0 || index > numCars - 1 || mCurSel == index) {
                return;
            }

            boolean alreadyInList = false;
            for (int i=0; i<mImageViews.length; ++i) {
                int tag = (Integer) mImageViews[i].getTag();
                if (tag == index) {
                    mImageViews[i].setEnabled(false);
                    alreadyInList = true;
                } else {
                    mImageViews[i].setEnabled(true);
                }
            }
            if (!alreadyInList) {
                int startIdx = (Integer) mImageViews[0].getTag();
                if (index > startIdx) {
                    startIdx = Math.max(0, Math.min(numCars - mImageViews.length, index - mImageViews.length + 1));
                } else {
                    startIdx = index;
                }
                for (int i=0; i<mImageViews.length; ++i) {
                    int resId = carIdToLabelResource(startIdx + i);
                    mImageViews[i].setBackgroundResource(resId);
                    mImageViews[i].setTag(startIdx + i);
                    if (index == startIdx + i) {
                        mImageViews[i].setEnabled(false);
                    } else {
                        mImageViews[i].setEnabled(true);
                    }
                }
            }

            mCurSel = index;
        }

private int carIdToLabelResource(int carId) {
            // There are only four label images, so a carId above 3 throws
            // ArrayIndexOutOfBoundsException.
            int[] iconRes = new int[] {
                        R.drawable.car1,
                        R.drawable.car2,
                        R.drawable.car3,
                        R.drawable.car4
            };
	return iconRes[carId];
}
// 商店
@Override
public void store(View view) {
	// Same store switch as goToStore, triggered from a layout button.
	Init.Voice = true;
	Intent intent = new Intent(getApplicationContext(), Store.class);
	startActivity(intent);
}
//多功能包点购买
public void click_init(){
	// The pay-item popup starts hidden; click_setPayindex shows it and click_new_cha or a payment
	// result hides it.
	findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
}
//取消
public void click_new_cha(View view){
	Log.e("", "取消");
	findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
}
//购买
public void click_new_buy(View view){
	
	// Pays for payIndexs. On success, items 0 to 2 close the popup, save, redraw the gold and open
	// car payIndex + 1, so item 0 unlocks car 1; other items only log. On failure the popup
	// closes.
	gjsTools.setPay(this,payIndexs, new gjsCallback() {
		
		@Override
		public void payok(int payIndex) {
			Log.e("", "购买成功:"+payIndex);
			switch (payIndex) {
				case 0:
					findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
					PlayerInfo.setMoney(PlayerInfo.getMoney() + 0);
					Init.save(getApplicationContext());
					updateMoney();
					openCar(payIndex+1);
					//保存这个信息
					Init.save(SelectCar.this);
					break;
				case 1:
					findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
					PlayerInfo.setMoney(PlayerInfo.getMoney() + 0);
					Init.save(getApplicationContext());
					updateMoney();
					openCar(payIndex+1);
					//保存这个信息
					Init.save(SelectCar.this);
					break;
				case 2:
					findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
					PlayerInfo.setMoney(PlayerInfo.getMoney() + 0);
					Init.save(getApplicationContext());
					updateMoney();
					openCar(payIndex+1);
					//保存这个信息
					Init.save(SelectCar.this);
					break;
				default:
					break;
			}
			
		}
		
		@Override
		public void payfail(int payIndex) {
			Log.e("", "购买失败:"+payIndex);
			findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
		}
	});
}


/**
 * 按钮图片处理
 * @param type
 */
public void click_checkbuy(int type){
	((ImageView)findViewById(R.id.store_positiveButton)).setImageResource(new int[]{R.drawable.banner_goumai,R.drawable.banner_lingqu,R.drawable.banner_zhuangbei}[type]);
}

/**
 * Price label inside the popup, created on first use and reused for later popups.
 */
TextView tv;
public void click_checkText(int index){
	RelativeLayout2 ll= (RelativeLayout2)findViewById(R.id.new_player_layout_new);
	// On the first call the label is only created and added. On later calls it is also positioned
	// from gjsTools coordinates.
	boolean first = false;
	if(tv==null){
		first = true;
		tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT;
		tv.setLayoutParams(lp);
		ll.addView(tv);
	}
	WindowManager wm1 = getWindowManager();
	 int width1 = wm1.getDefaultDisplay().getWidth();
	 int height1 = wm1.getDefaultDisplay().getHeight();
	 gjsTools.setText(tv, index, width1, height1);
	 if (!first) {//需要调整
		 // 按800x480的基准坐标缩放到屏幕
		int wxs=(gjsTools.getChecksJX(index, 0)+85);
		 tv.setX( (float)wxs*width1/800);
		 int hxs=(gjsTools.getChecksJX(index, 1)+75);
		 tv.setY( (float)hxs*height1/480);
	}
	 Log.e("", "mWidth = "+width1+"."+tv.getX());
	 Log.e("", "mWheight1 = "+height1+"."+tv.getY());
}
/**
 * @param index 购买项的索引
 */
public void click_setPayindex(int index){
	// imgIds has 11 entries, so the index must be 0 to 10. A larger index throws at the log line,
	// before the popup is shown.
	payIndexs=index;
	int[] imgIds = new int[]{R.drawable.buy_pop_lbjn,R.drawable.buy_pop_bmw,
		R.drawable.buy_pop_bjdwl,R.drawable.buy_pop_money,
		R.drawable.buy_pop_lxfd,R.drawable.buy_pop_ykqyd,
		R.drawable.buy_pop_pllb,R.drawable.buy_car_qianghuabaoshijie,
		R.drawable.buy_car_qianghuaaodi,R.drawable.buy_car_qianghualanbo,
		R.drawable.buy_car_qianghuabujiadi};
	Log.e("", "pay id "+imgIds[index]);
	findViewById(R.id.new_player_layout_new).setVisibility(View.VISIBLE);
	((ImageView)findViewById(R.id.buy_img)).setImageResource(imgIds[index]);
	// The button image comes from a three-entry array, so isItemOpen(0) must return 0, 1 or 2.
	click_checkbuy((gjsTools.isItemOpen(0)));
	click_checkText(index);
}

}
