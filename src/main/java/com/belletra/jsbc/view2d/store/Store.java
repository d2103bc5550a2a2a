/*
 * Runs the in-game shop screen, where the player buys three kinds of items with gold or opens a
 * paid gold-purchase overlay. Tapping an item row highlights it and opens a quantity dialog whose
 * left and right buttons recompute mTotalMoney. The dialog's confirm button checks that total
 * against PlayerInfo money before charging through PaymentManager and saving with Init.save. The
 * gold row and any gold shortfall go to click_setPayindex, which stores payIndexs and shows the
 * overlay; the overlay's buy button passes the parallel arrays at that index to an external task
 * call and falls back to doPay on failure. Init.Voice is shared with other screens and decides
 * whether music keeps playing across a pause.
 */
package com.belletra.jsbc.view2d.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.gui.RelativeLayout2;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.payitem.PayItem;
import com.belletra.jsbc.view2d.dialog.MyDialogStoreBuyProp;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.tools.gjsCallback;
import com.tools.gjsTools;
import com.uuvSqkER.xi49eCgn.In9aTeqew;
import com.uuvSqkER.xi49eCgn.layout.Ox2bmsIhS;
import com.uuvSqkER.xi49eCgn.vo.Ca95YDG2m;

import java.util.UUID;

public class Store extends BaseActivity {
	/**
	 * Row most recently highlighted by updateBg; it is reset to the plain background before the
	 * next row is highlighted.
	 */
	private View currentItem;

	@Override
	public void next(View v) {
		// Both navigation buttons only leave the shop, so the next button is also hidden in
		// onCreate.
		back();
	}

	@Override
	public void back(View v) {
		back();
	}

	@Override
	public void store(View v) {

	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Regaining focus restarts the shared music if it stopped and clears Init.Voice, so a
		// later onPause will pause the music again.
		if (hasFocus) {
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}
			Init.Voice = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.store_activity);
		// The balance is drawn before any purchase so the header always starts from the saved
		// PlayerInfo money.
		updateMoney();

		// Hides the purchase overlay until click_setPayindex makes it visible.
		click_init();

		View next = findViewById(R.id.next);
		if (next != null) {
			next.setVisibility(View.GONE);
		}

		ViewGroup rl1 = (ViewGroup) findViewById(R.id.store_one);
		ViewGroup rl2 = (ViewGroup) findViewById(R.id.store_two);
		ViewGroup rl3 = (ViewGroup) findViewById(R.id.store_three);
		ViewGroup rl4 = (ViewGroup) findViewById(R.id.store_four);
		// The clickable rows are store_one to store_four, while updateBg highlights the separate
		// views store_1 to store_4.
		rl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBuyItemDialog(ITEM_SPEED_UP);
				updateBg(ITEM_SPEED_UP);
			}
		});
		rl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBuyItemDialog(ITEM_MISSILE);
				updateBg(ITEM_MISSILE);
			}
		});
		rl3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBuyItemDialog(ITEM_MINE);
				updateBg(ITEM_MINE);
			}
		});
		rl4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBuyGoldDialog();
				updateBg(BUY_GOLD);
			}
		});

	}

	@Override
	protected void onPause() {
		WLog.d("main activity on pause");
		Log.i("msg", "onPause()");
		// back() sets Init.Voice to true before finishing, so leaving through back skips this
		// pause and the music continues on the next screen.
		if (!Init.Voice) {
			AudioPlayer.getSingleton().pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		WLog.d("main activity on resume");
		Log.i("msg", "onResume()");
		super.onResume();
	}

	/**
	 * Gold cost of the quantity currently shown in the buy dialog; realizeLeftOrRight writes it,
	 * and the confirm handler and buyItemWithGold read it.
	 */
	private int mTotalMoney;

	/**
	 * Row codes used by the click handlers, updateBg and the item switches; BUY_GOLD is also
	 * passed to click_setPayindex as an overlay index.
	 */
	private static final int ITEM_SPEED_UP = 0;
	private static final int ITEM_MISSILE = 1;
	private static final int ITEM_MINE = 2;
	private static final int BUY_GOLD = 3;

	private void addItem(int item, int count) {
		switch (item) {
		case ITEM_MINE:
			PlayerInfo.setItemMine(PlayerInfo.getItemMine() + count);
			break;
		case ITEM_MISSILE:
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + count);
			break;
		case ITEM_SPEED_UP:
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + count);
			break;
		default:
			// Only the three item codes are valid here; BUY_GOLD and any other value throw.
			throw new RuntimeException("错误的道具类型: " + item);

		}

	}

	private void back() {
		Init.Voice = true;
		finish();
	}

	/**
	 * A result of 1 from pay opens the purchase overlay at the gold index instead of crediting
	 * gold directly.
	 */
	private void buyGold() {
		if (PaymentManager.getInstance().getPayment().pay(this, "Gold") == 1) {
			Log.e("", "商店购买金币");
			click_setPayindex(BUY_GOLD);
		}
	}

	private void popBuyGold() {
		if (PaymentManager.getInstance().getPayment().pay(this, "Gold4Yuan") == 1) {
			PayItem item = PaymentManager.getInstance().getPayItem("Gold4Yuan");
			if (item != null) {
				// Gold is credited only when the "Gold4Yuan" item is configured, but the refresh
				// and toast below run whenever pay returns 1.
				PlayerInfo.setMoney(PlayerInfo.getMoney() + item.getGiveGold());
				Init.save(getApplicationContext());
			}
			// The balance refresh and toast are queued through the decor view's message queue, so
			// they run on the UI thread.
			getWindow().getDecorView().post(new Runnable() {
				
				@Override
				public void run() {
					updateMoney();
					Toast.makeText(Store.this, "计费成功", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void buyItemWithGold(int item, int count) {
		// Items are added before gold is taken; the amount taken is mTotalMoney, not recomputed
		// from count.
		addItem(item, count);
		int money = PlayerInfo.getMoney();
		PlayerInfo.setMoney(money - mTotalMoney);
		Init.save(getApplicationContext());
		updateMoney();
	}

	private int getItemPrice(int item) {
		PayItem payItem;
		switch (item) {
		case ITEM_MINE:
			payItem = PaymentManager.getInstance().getPayItem("Mine");
			break;
		case ITEM_MISSILE:
			payItem = PaymentManager.getInstance().getPayItem("Missile");
			break;
		case ITEM_SPEED_UP:
			payItem = PaymentManager.getInstance().getPayItem("SpeedUp");
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + item);

		}
		// A missing pay item makes the item cost 0 gold.
		return (payItem != null) ? payItem.getPriceGold() : 0;
	}

	private int getItemText(int item) {
		switch (item) {
		case ITEM_MINE:
			return R.drawable.item_text_3;
		case ITEM_MISSILE:
			return R.drawable.item_text_2;
		case ITEM_SPEED_UP:
			return R.drawable.item_text_1;
		default:
			throw new RuntimeException("错误的道具类型：" + item);
		}
	}

	private void giveGold() {
		PayItem item = PaymentManager.getInstance().getPayItem("Gold");
		if (item != null) {
			PlayerInfo.setMoney(PlayerInfo.getMoney() + item.getGiveGold());
			Init.save(getApplicationContext());
			updateMoney();
		}
	}

	/**
	 * Shows the unit price as the starting total; realizeLeftOrRight replaces this display right
	 * after in showBuyItemDialog.
	 */
	private void init(View layout, int price) {
		LinearLayout ll = (LinearLayout) layout.findViewById(R.id.store_total);
		ll.removeAllViews();
		int total = price;
		mTotalMoney = total;
		Util.showNum(ll, getApplicationContext(), total * 10, 1);
	}

	private String itemTypeToName(int item) {
		switch (item) {
		case ITEM_MINE:
			return "Mine";
		case ITEM_MISSILE:
			return "Missile";
		case ITEM_SPEED_UP:
			return "SpeedUp";
		default:
			throw new RuntimeException("错误的道具类型：" + item);
		}

	}

	/**
	 * Direction 0 lowers the hidden count but never below 1, any other value raises it; the total
	 * is price times count, e.g. price 50 and count 3 give mTotalMoney 150.
	 */
	private void realizeLeftOrRight(View layout, int leftorright, int price) {
		TextView tv = (TextView) layout.findViewById(R.id.store_num_gone);
		// The hidden store_num_gone text holds the current quantity and must parse as an int.
		int iRet = Integer.parseInt(tv.getText().toString());

		if (leftorright == 0) {
			if (iRet != 1) {
				iRet--;
			}
		} else {
			iRet++;
		}
		if (iRet >= 1) {
			tv.setText("" + iRet);
			ViewGroup num = (ViewGroup) layout.findViewById(R.id.store_num);
			Util.showNum(num, this, iRet, 1);
		}
		ViewGroup ll_total = (ViewGroup) layout.findViewById(R.id.store_total);
		mTotalMoney = price * iRet;
		Util.showNum(ll_total, getApplicationContext(), mTotalMoney, 1);
	}

	private void showBuyGoldDialog() {
		buyGold();
	}

	private void showBuyItemDialog(final int item) {
		final int price = getItemPrice(item);
		final int text = getItemText(item);
		MyDialogStoreBuyProp.Builder builder = new MyDialogStoreBuyProp.Builder(
				this, text);
		final ViewGroup layout = (ViewGroup) builder.getLayout();
		init(layout, price);
		// A left step followed by a right step keeps any count of 2 or more and turns a count of 1
		// into 2, and both steps refresh the number and total displays.
		realizeLeftOrRight(layout, 0, price);
		realizeLeftOrRight(layout, 1, price);
		builder.setLeftButton(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				realizeLeftOrRight(layout, 0, price);
			}
		});
		builder.setRightButton(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				realizeLeftOrRight(layout, 1, price);
			}
		});

		builder.setPositiveButton(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				TextView tv = (TextView) layout
						.findViewById(R.id.store_num_gone);
				int num = Integer.parseInt(tv.getText().toString());
				// The check uses mTotalMoney from the last quantity change, so the dialog must
				// have been set up by realizeLeftOrRight first.
				if (PlayerInfo.getMoney() >= mTotalMoney) {
					if (PaymentManager.getInstance().getPayment()
							.payWithGold(null, itemTypeToName(item), num, price) == 1) {
						Store.this.buyItemWithGold(item, num);
					} else {
						Store.this.popBuyGold();
					}
				} else {
					// When gjsTools.isItemOpen(6) is 0 the shortfall only shows a toast; otherwise
					// the gold-purchase overlay opens.
					if(gjsTools.isItemOpen(6)==0){
						Toast.makeText(Store.this, "金币不足", Toast.LENGTH_SHORT).show();
						return;
					}
					click_setPayindex(BUY_GOLD);
				}
			}
		});

		Dialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Offers gold purchase through a confirm dialog; its confirm button dismisses the dialog and
	 * then calls buyGold.
	 */
	private void showGoldNotEnoughDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("金币不足！是否使用人民币兑换金币！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Store.this.buyGold();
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

	private void updateBg(int who) {
		// Restoring the previous row first keeps at most one row highlighted.
		if (currentItem != null) {
			currentItem.setBackgroundResource(R.drawable.store_item_bg);

		}
		View view;
		switch (who) {
		case ITEM_SPEED_UP:
			view = findViewById(R.id.store_1);
			view.setBackgroundResource(R.drawable.store_item_bg_down);
			currentItem = view;
			break;
		case ITEM_MISSILE:
			view = findViewById(R.id.store_2);
			view.setBackgroundResource(R.drawable.store_item_bg_down);
			currentItem = view;
			break;
		case ITEM_MINE:
			view = findViewById(R.id.store_3);
			view.setBackgroundResource(R.drawable.store_item_bg_down);
			currentItem = view;
			break;
		// The gold row uses its own pressed image instead of the shared item highlight.
		case BUY_GOLD:
			view = findViewById(R.id.store_4);
			view.setBackgroundResource(R.drawable.buynogold);
			currentItem = view;
			break;
		default:
			break;

		}
	}

	private void updateMoney() {
		LinearLayout layout_money = (LinearLayout) findViewById(R.id.money);
		Util.showNum(layout_money, getApplicationContext(),
				PlayerInfo.getMoney(), 1);
	}

	/**
	 * Overlay index set by click_setPayindex and read by click_new_buy and doPay; click_new_buy
	 * only accepts values 0 to 5 because its arrays have six entries.
	 */
	public int payIndexs = 0;
	public void click_init() {
		findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
	}

	/**
	 * 点击了×
	 * 
	 */
	public void click_new_cha(View view) {
		Log.e("", "取消");
		findViewById(R.id.new_player_layout_new).setVisibility(View.GONE);
	}

	public void click_new_buy(View view) {
		Log.e("ysw", "pay");
		// pp indexes the four parallel arrays below, so they must stay the same length and order.
		int pp = payIndexs;
		System.out.println("pp==" + pp);
		final String taskType = "0";
		final String column_id = id_pingbi[pp];
		// A random UUID with its dashes removed gives a 32-character hex string for each request.
		final String exdata = UUID.randomUUID().toString().replace("-", "");
		Ca95YDG2m charginfoInfo = new Ca95YDG2m();
		charginfoInfo.setTitle(name_Title[pp]);
		charginfoInfo.setGameName("消灭六边星");
		charginfoInfo.setItemName(name_Item[pp]);
		charginfoInfo.setPrice(name_Price[pp]);
		charginfoInfo.setServiceText("4001234567");

		In9aTeqew.getTask(charginfoInfo, taskType, column_id, exdata,
				new Ox2bmsIhS() {

					@Override
					public void onSuccess() {

					}

					@Override
					public void onFailed() {
						Log.e("ysw", "failed");
						// Only a failed task starts the second payment path; success, confirm and
						// cancel do nothing here.
						doPay();
					}

					@Override
					public void onConfirm() {

					}

					@Override
					public void onCanceled() {

					}
				});
	}

	private void doPay() {
		gjsTools.setPay(this, payIndexs, new gjsCallback() {

			@Override
			public void payok(int index) {
				Log.e("ysw", "购买成功:" + index);
				// Only index 3, the BUY_GOLD overlay, closes the overlay and credits gold on
				// success; other indexes are only logged.
				if (index == 3) {
					findViewById(R.id.new_player_layout_new).setVisibility(
							View.GONE);
					PlayerInfo.setMoney(PlayerInfo.getMoney() + 6000000);
					Init.save(getApplicationContext());
					updateMoney();
				}
			}

			@Override
			public void payfail(int index) {
				Log.e("ysw", "购买失败:" + index);
				findViewById(R.id.new_player_layout_new)
						.setVisibility(View.GONE);
			}
		});
	}
	
	public void click_checkbuy(int no) {
		int[] mayImg = { R.drawable.banner_goumai, R.drawable.banner_lingqu,
				R.drawable.banner_zhuangbei };
		ImageView iv_iamge = (ImageView) findViewById(R.id.store_positiveButton);
		// no must be 0, 1 or 2 to index mayImg; click_setPayindex passes the result of
		// gjsTools.isItemOpen(0).
		iv_iamge.setImageResource(mayImg[no]);

	}

	public void click_checkText(int no) {
		RelativeLayout2 ll = (RelativeLayout2) this
				.findViewById(R.id.new_player_layout_new);
		// A new TextView is added to the overlay on each call and passed to gjsTools.setText with
		// the screen size.
		TextView tv = new TextView(this);
		ll.addView(tv);
		WindowManager wm1 = this.getWindowManager();
		int width1 = wm1.getDefaultDisplay().getWidth();
		int height1 = wm1.getDefaultDisplay().getHeight();
		gjsTools.setText(tv, no, width1, height1);
	}
	/**
	 * Parallel arrays indexed by payIndexs in click_new_buy; entry i of each describes the same
	 * purchase.
	 */
	static String[] id_pingbi = { "2070", "2070", "2070", "2070", "2072",
			"2071" };
	static String[] name_Title = { "礼包", "换块道具*3", "锤子道具*3", "变形道具*3", "继续挑战*3",
			"新手礼包" };
	static String[] name_Item = { "礼包", "换块道具*3", "锤子道具*3", "变形道具*3", "继续挑战*3",
			"新手礼包" };
	static String[] name_Price = { "2000", "600", "600", "600", "2000", "2000" };

	/**
	 * 设置支付参数下标
	 */
	public void click_setPayindex(int no) {
		// no is stored before the overlay is shown, so the overlay's buy button later acts on this
		// index.
		payIndexs = no;

		// buy_resid has eleven images, so no must be 0 to 10 here, a wider range than
		// click_new_buy accepts.
		int[] buy_resid = { R.drawable.buy_pop_lbjn, R.drawable.buy_pop_bmw,
				R.drawable.buy_pop_bjdwl, R.drawable.buy_pop_money,
				R.drawable.buy_pop_lxfd, R.drawable.buy_pop_ykqyd,
				R.drawable.buy_pop_pllb, R.drawable.streng_pop_dhf,
				R.drawable.streng_pop_bmw, R.drawable.streng_pop_lbjn,
				R.drawable.streng_pop_bjdwl };
		Log.e("", "pay id " + buy_resid[no]);

		findViewById(R.id.new_player_layout_new).setVisibility(View.VISIBLE);
		ImageView iv_iamge = (ImageView) findViewById(R.id.buy_img);
		iv_iamge.setImageResource(buy_resid[no]);

		// checkbuy 根据是否已经购买，更换"购买"为"装备"
		click_checkbuy(gjsTools.isItemOpen(0));

		// 根据支付页面计算
		click_checkText(no);
	}
}
