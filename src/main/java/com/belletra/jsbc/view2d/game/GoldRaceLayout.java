/*
 * Builds and drives the 2D overlay of a gold-collecting race: it inflates one layout, wires four
 * consumable item buttons, a pause button and a control-mode toggle, and shows the gold count and
 * time that callers push in. Item counts live in PlayerInfo; a tap spends one when the count is
 * positive, otherwise it tries a purchase through PaymentManager and, on success, credits one and
 * re-runs the same tap on the view's message queue so the new item is spent. Collected gold is
 * added to the player's money in steps of at least 200000, measured against mRecordGoldNum. Each
 * change to counts, money or mode is persisted with Init.save.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.payitem.PayItem;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

import java.util.Date;


public class GoldRaceLayout {

    /**
     * Item type codes shared by the switch methods; ITEM_TYPE_ALL is handled only by updateItem,
     * which expands it into the four others, while addItem, getItemName and useItem3D throw on it.
     */
    public static final int ITEM_TYPE_ALL = 0;
    public static final int ITEM_TYPE_DOUBLE = 1;
    public static final int ITEM_TYPE_ATTRACE = 2;
    public static final int ITEM_TYPE_NITROGEN = 3;
    public static final int ITEM_TYPE_OVERTIME = 4;

    private View mView;
    private View control;
    private View pause;
    private View mDouble;
    private View mAttrace;
    private View mNitrogen;
    private View mOverTime;

    private Dialog mBuyItemDialog;

    /**
     * Gold total at the last time gold was added to the player's money; saveMoney measures new
     * gold against it so no gold is counted twice.
     */
    private long mRecordGoldNum;

    private Activity mActivity;

    /**
     * init runs first because it inflates mView, which every other member depends on; the gold
     * record then starts at zero, so the first transfer is measured from no gold.
     */
    public GoldRaceLayout(Activity activity) {
        mActivity = activity;
        init(activity);
        mRecordGoldNum = 0L;
    }

    public long getRecordGoldNum() {
        return mRecordGoldNum;
    }

    /**
     * Inflated with a null parent, so the caller must attach getView() itself; the helpers below
     * all call findViewById on mView, so inflation has to come before them.
     */
    private void init(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.game_view_2d_gold, null);

        initItem();
        initGravity();
        initPause();
        recordGoldTime();
    }

    /**
     * A stored time is written only when Util.checkIsHasMap returns 0 for the current map, so a
     * time that already exists is never overwritten, and the save runs only in that case.
     */
    private void recordGoldTime() {
        long goldTime = Util.checkIsHasMap(PlayerInfo.MAP_ID);
        if (goldTime == 0) {
            Date date = new Date();
            Util.updateMapTime(PlayerInfo.MAP_ID, date.getTime());
            Log.i("goldrace_time", "recordGoldTime = " + date.getTime());
            Init.save(mActivity);
        }
    }

    /**
     * Pausing is handed entirely to Handler3D; this button is also switched off by disableButton.
     */
    private void initPause() {
        pause = mView.findViewById(R.id.game_pause);
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler3D.pauseGameWithMenu();
            }
        });

    }

    /**
     * Each button sends its tap to its own click method; the closing updateItem call fills in all
     * four count displays from PlayerInfo before the overlay is shown.
     */
    private void initItem() {
        mDouble = mView.findViewById(R.id.gold_double);
        mAttrace = mView.findViewById(R.id.gold_attrace);
        mNitrogen = mView.findViewById(R.id.gold_nitrogen);
        mOverTime = mView.findViewById(R.id.gold_timeadd);

        mDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemDouble();
            }
        });
        mAttrace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemAttrace();
            }
        });
        mNitrogen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemNitrogen();
            }
        });
        mOverTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItemOvertime();
            }
        });

        updateItem(ITEM_TYPE_ALL);
    }

    /**
     * OperationMode 0 shows the gravity icon and any other value shows the touch icon; a tap flips
     * between 0 and 1, changes the icon and shows a hint for the new mode, tells the 3D side, and
     * saves the choice.
     */
    private void initGravity() {
        control = mView.findViewById(R.id.gold_gravity);
        if (PlayerInfo.OperationMode == 0) {
            control.setBackgroundResource(R.drawable.game_gravity);
        } else {
            control.setBackgroundResource(R.drawable.game_touch);
        }
        control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerInfo.OperationMode == 0) {
                    control.setBackgroundResource(R.drawable.game_touch);
                    Toast.makeText(mActivity, "点按屏幕两侧，控制赛车。", Toast.LENGTH_SHORT).show();
                    PlayerInfo.OperationMode = 1;
	                Handler3D.switchOperationMode(PlayerInfo.OperationMode);

	                PlayerInfo.OperationMode = 1;
	                Init.save(mActivity);
                } else {
                    control.setBackgroundResource(R.drawable.game_gravity);
                    Toast.makeText(mActivity, "左右倾斜手机，控制赛车。", Toast.LENGTH_SHORT).show();
	                PlayerInfo.OperationMode = 0;
	                Handler3D.switchOperationMode(PlayerInfo.OperationMode);

	                PlayerInfo.OperationMode = 0;
	                Init.save(mActivity);
                }
            }
        });

    }

    public View getView() {
        return mView;
    }

    /**
     * Called with the running gold total, not an increment; each call plays the pickup sound,
     * shows the number and then may transfer gold to money.
     */
    public void updateGold(long gold) {
        SoundPlayer.getSingleton().playSound(R.raw.eat_small_gold);
        ViewGroup goldNumLayout = (ViewGroup) mView.findViewById(R.id.gold_moeny);
        goldNumLayout.setVisibility(View.VISIBLE);
        Util.showNum(goldNumLayout, mActivity, gold, 50);

        saveMoney(gold);
    }

    /**
     * Example: with the record at 0, a total of 150000 does nothing; 230000 adds 230000 to money
     * and moves the record to 230000; a later 400000 is only 170000 past it, so nothing happens
     * until the total reaches 430000.
     */
    private void saveMoney(long gold) {
        if (gold - mRecordGoldNum >= 200000) {
            int money = (int) (gold - mRecordGoldNum);
            money += PlayerInfo.getMoney();
            PlayerInfo.setMoney(money);

            mRecordGoldNum = gold;

            Init.save(mActivity);
        }
    }

    /**
     * Turns off all six touch targets at once; enableButton turns the same six back on.
     */
    public void disableButton() {
        mDouble.setEnabled(false);
        mAttrace.setEnabled(false);
        mNitrogen.setEnabled(false);
        mOverTime.setEnabled(false);
        pause.setEnabled(false);
        control.setEnabled(false);
    }

    public void enableButton() {
        mDouble.setEnabled(true);
        mAttrace.setEnabled(true);
        mNitrogen.setEnabled(true);
        mOverTime.setEnabled(true);
        pause.setEnabled(true);
        control.setEnabled(true);

    }

    /**
     * The four digit image views are looked up on each call and handed to Util.showTime with the
     * raw time value.
     */
    public void updateGoldTime(long time) {

        ImageView time_one = (ImageView) mView.findViewById(R.id.gold_time_one);
        ImageView time_two = (ImageView) mView.findViewById(R.id.gold_time_two);
        ImageView time_three = (ImageView) mView.findViewById(R.id.gold_time_three);
        ImageView time_four = (ImageView) mView.findViewById(R.id.gold_time_four);
        Util.showTime(time_one, time_two, time_three, time_four, time, 0);
    }

    @SuppressWarnings("deprecation")
    private void updateItem(int type) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = -5;
        switch (type) {
        case ITEM_TYPE_ALL:
            updateItem(ITEM_TYPE_DOUBLE);
            updateItem(ITEM_TYPE_ATTRACE);
            updateItem(ITEM_TYPE_NITROGEN);
            updateItem(ITEM_TYPE_OVERTIME);
            break;
        case ITEM_TYPE_DOUBLE:
            LinearLayout doubleNum = (LinearLayout) mView.findViewById(R.id.gold_double_num);
            Util.showNum(doubleNum, mActivity, PlayerInfo.getDouble(), 0);
            break;
        case ITEM_TYPE_ATTRACE:
            LinearLayout attraceNum = (LinearLayout) mView.findViewById(R.id.gold_attrace_num);
            Util.showNum(attraceNum, mActivity, PlayerInfo.getAttrace(), 0);
            break;
        case ITEM_TYPE_NITROGEN:
            LinearLayout nitrogenNum = (LinearLayout) mView.findViewById(R.id.gold_nitrogen_num);
            Util.showNum(nitrogenNum, mActivity, PlayerInfo.getNitrogen(), 0);
            break;
        case ITEM_TYPE_OVERTIME:
            LinearLayout overTimeNum = (LinearLayout) mView.findViewById(R.id.gold_time_num);
            Util.showNum(overTimeNum, mActivity, PlayerInfo.getOverTime(), 0);
            break;
        default:
            throw new RuntimeException("道具id错误");
        }

    }

    /**
     * With stock, the 3D side is told to apply the item and one is taken off; with none, the
     * purchase path runs only if PaymentManager knows the item, otherwise the tap does nothing.
     * The three click methods below follow the same pattern with their own item names.
     */
    private void clickItemDouble() {
        if (PlayerInfo.getDouble() > 0) {
            Handler3D.useItem("DoublePrize", null);
            useItem(ITEM_TYPE_DOUBLE);
        } else {
            PayItem item = PaymentManager.getInstance().getPayItem("DoublePrize");
            if (item != null) {
                showBuyItemDialog(ITEM_TYPE_DOUBLE, item.getDesc());
            }
        }
    }

    private void clickItemAttrace() {
        if (PlayerInfo.getAttrace() > 0) {
            Handler3D.useItem("AutoEatGold", null);
            useItem(ITEM_TYPE_ATTRACE);
        } else {
            PayItem item = PaymentManager.getInstance().getPayItem("AutoEatGold");
            if (item != null) {
                showBuyItemDialog(ITEM_TYPE_ATTRACE, item.getDesc());
            }
        }
    }

    private void clickItemNitrogen() {
        if (PlayerInfo.getNitrogen() > 0) {
            Handler3D.useItem("AddSpeed", null);
            useItem(ITEM_TYPE_NITROGEN);
        } else {
            PayItem item = PaymentManager.getInstance().getPayItem("AddSpeed");
            if (item != null) {
                showBuyItemDialog(ITEM_TYPE_NITROGEN, item.getDesc());
            }
        }
    }

    private void clickItemOvertime() {
        if (PlayerInfo.getOverTime() > 0) {
            Handler3D.useItem("AddTime", null);
            useItem(ITEM_TYPE_OVERTIME);
        } else {
            PayItem item = PaymentManager.getInstance().getPayItem("AddTime");
            if (item != null) {
                showBuyItemDialog(ITEM_TYPE_OVERTIME, item.getDesc());
            }
        }
    }

    /**
     * Takes one from the item's count, refreshes only that item's display and saves, so the spent
     * item stays spent after a restart.
     */
    private void useItem(int arg) {
        addItem(arg, -1);
        updateItem(arg);
        Init.save(mActivity);
    }

    /**
     * Re-runs the click method for a type; after buyItem has added one, the count is positive, so
     * the click spends it instead of starting another purchase.
     */
    private void useItem3D(int arg){
        Log.i("msg", "useItem2D()");
        switch (arg) {
            case GoldRaceLayout.ITEM_TYPE_DOUBLE:
                clickItemDouble();
                break;
            case GoldRaceLayout.ITEM_TYPE_ATTRACE:
                clickItemAttrace();
                break;
            case GoldRaceLayout.ITEM_TYPE_NITROGEN:
                clickItemNitrogen();
                break;
            case GoldRaceLayout.ITEM_TYPE_OVERTIME:
                clickItemOvertime();
                break;
            default:
                throw new RuntimeException("错误的道具类型："+arg);
        }
    }

    /**
     * Adds num to the stored count for the type, so a negative num spends items; it writes to
     * PlayerInfo only and leaves saving to the caller.
     */
    private static void addItem(int arg, int num) {
        switch (arg) {
            case ITEM_TYPE_DOUBLE:
                PlayerInfo.setDouble(PlayerInfo.getDouble() + num);
                break;
            case ITEM_TYPE_ATTRACE:
                PlayerInfo.setAttrace(PlayerInfo.getAttrace() + num);
                break;
            case ITEM_TYPE_NITROGEN:
                PlayerInfo.setNitrogen(PlayerInfo.getNitrogen() + num);
                break;
            case ITEM_TYPE_OVERTIME:
                PlayerInfo.setOverTime(PlayerInfo.getOverTime() + num);
                break;
            default:
                throw new RuntimeException("错误的道具类型："+arg);
        }
    }


    /**
     * Only a return value of 1 counts as a successful purchase; then one item is added and the
     * posted re-click spends it and saves through useItem, while any other result leaves the
     * counts unchanged.
     */
    public void buyItem(final int arg) {
        String name = getItemName(arg);
        int result = PaymentManager.getInstance().getPayment().payItemByType(null, name);
        if (result == 1) {
            addItem(arg, 1);
            Window window = mActivity.getWindow();
            window.getDecorView().post(new Runnable() {
                @Override public void run() {
                    useItem3D(arg);
                }
            });
        }
    }

    /**
     * These names must match the ones the click methods pass to Handler3D and PaymentManager,
     * because the purchase is looked up by this string.
     */
    private String getItemName(int arg) {
        String itemName = null;
        switch (arg) {
            case ITEM_TYPE_DOUBLE:
                itemName = "DoublePrize";
                break;
            case ITEM_TYPE_ATTRACE:
                itemName = "AutoEatGold";
                break;
            case ITEM_TYPE_NITROGEN:
                itemName = "AddSpeed";
                break;
            case ITEM_TYPE_OVERTIME:
                itemName = "AddTime";
                break;
            default:
                throw new RuntimeException("错误的黄金赛道道具类型： " + arg);
		}
        return itemName;
	}

	/**
	 * A purchase starts only when mBuyItemDialog is not already showing; afterwards every count
	 * display is refreshed so a credited item appears even before the posted re-click runs.
	 */
	private void showBuyItemDialog(final int type, String msg) {
		if (mBuyItemDialog != null && mBuyItemDialog.isShowing()) {
		} else {
			buyItem(type);
			updateItem(ITEM_TYPE_ALL);
		}
	}

}
