// Stand-in for the 4399 single-player operate SDK (cn.m4399.operate.SingleOperateCenter, outside code).
// Billing stand-in: every recharge answers the registered listener UNPAID; only a test's own call
// setTestPaid(true) makes it answer paid.
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.recharge.RechargeOrder;

/** 4399 单机运营中心替身: 充值一律回答未支付. */
public class SingleOperateCenter {
    private static SingleOperateCenter sInstance;
    private static boolean sTestPaid = false;
    private Activity mActivity;
    private SingleRechargeListener mListener;
    private int mOrderNo = 0;

    public interface SingleRechargeListener {
        void onRechargeFinished(boolean success, String msg);

        boolean notifyDeliverGoods(boolean shouldDeliver, RechargeOrder order);
    }

    public static synchronized SingleOperateCenter getInstance() {
        if (sInstance == null) {
            sInstance = new SingleOperateCenter();
        }
        return sInstance;
    }

    /** Tests only: make the following recharges answer paid (true) or unpaid (false). */
    public static void setTestPaid(boolean paid) {
        sTestPaid = paid;
    }

    public void init(Activity activity, SingleRechargeListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /** Ends the session of the screen that registered last once it closes; a later screen's stays. */
    public void destroy() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            mActivity = null;
            mListener = null;
        }
    }

    /** 充值 priceFen 分购买 productName; 结果在主线程回给已注册的监听. */
    public void recharge(Context ctx, int priceFen, String productName) {
        final SingleRechargeListener listener = mListener;
        final boolean paid = sTestPaid;
        final RechargeOrder order = new RechargeOrder(String.valueOf(++mOrderNo), priceFen, productName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.notifyDeliverGoods(paid, order);
                    listener.onRechargeFinished(paid, paid ? "支付成功" : "支付未完成");
                }
            }
        });
    }
}
