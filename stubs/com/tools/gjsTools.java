// Stand-in for the outside pay helper library (com.tools.gjsTools, outside code): the pay packs,
// their texts and places, and the remote switches. It pays through the 4399 stand-in, which answers
// unpaid unless a test says otherwise.
package com.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import cn.m4399.operate.SingleOperateCenter;

/** 计费点表 (下标同 click_setPayindex): 价格, 文字, 在 800x480 上的位置. */
public class gjsTools {
    public static int pp;
    public static gjsCallback mCallBack;

    // 0-2 车辆, 3 金币, 4-6 道具包, 7-10 车辆强化, 11 大礼包, 12 退出礼包, 13 开始页文字
    private static final String[] NAME = { "车辆2", "车辆3", "车辆4", "金币600万", "导弹包", "加速包",
            "地雷包", "强化车辆1", "强化车辆2", "强化车辆3", "强化车辆4", "大礼包", "退出礼包", "" };
    private static final int[] PRICE_FEN = { 1000, 1000, 1000, 600, 200, 200, 200, 600, 600, 600, 600,
            2000, 2000, 0 };
    private static final int[][] PLACE = { { 300, 250 }, { 300, 250 }, { 300, 250 }, { 300, 250 },
            { 300, 250 }, { 300, 250 }, { 300, 250 }, { 300, 250 }, { 300, 250 }, { 300, 250 },
            { 300, 250 }, { 300, 270 }, { 300, 270 }, { 115, 330 } };
    // 道具包 0-3 (3 为大礼包) 的道具数: 加速, 地雷, 导弹
    private static final int[][] ITEMS = { { 10, 0, 0 }, { 0, 10, 0 }, { 0, 0, 10 }, { 10, 10, 10 } };
    // 远程开关 0-6, 默认全关
    private static final int[] SWITCH = new int[7];

    public static int isItemOpen(int n) {
        return SWITCH[n];
    }

    /** Tests only: set remote switch n. */
    public static void setItemOpen(int n, int value) {
        SWITCH[n] = value;
    }

    public static void setPay(Context ctx, int index, gjsCallback callback) {
        pp = index;
        mCallBack = callback;
        SingleOperateCenter.getInstance().recharge(ctx, PRICE_FEN[index], NAME[index]);
    }

    public static void checkPay(int ok, int index, gjsCallback callback) {
        if (ok == 1) {
            callback.payok(index);
        } else {
            callback.payfail(index);
        }
    }

    /** item: 0 加速, 1 地雷, 2 导弹. */
    public static int getItems(int pack, int item) {
        return ITEMS[pack][item];
    }

    public static void setText(TextView tv, int index, int w, int h) {
        if (index == 13) {
            tv.setText("本游戏部分道具需付费购买");
        } else {
            tv.setText(NAME[index] + " 仅需" + PRICE_FEN[index] / 100 + "元");
        }
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f * h / 480);
        tv.setX((getChecksJX(index, 0) + 85) * w / 800f);
        tv.setY((getChecksJX(index, 1) + 75) * h / 480f);
    }

    /** axis 0 x, 1 y. */
    public static int getChecksJX(int index, int axis) {
        return PLACE[index][axis];
    }
}
