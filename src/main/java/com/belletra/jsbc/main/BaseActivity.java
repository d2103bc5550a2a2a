/*
 * Common base for the game's activities. On creation it either restarts through MainActivity when
 * MainActivity.mProcessLive is false, or sets up statistics reporting, a process-wide
 * uncaught-exception handler and the payment SDK. Lifecycle callbacks log through WLog and keep
 * the report session paired, ending play time in onPause and starting it in onResume. Payment
 * results from the SDK are forwarded to gjsTools.checkPay, and subclasses supply the back, store
 * and next handlers.
 */
package com.belletra.jsbc.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.belletra.f3d.debug.ExceptionHandler;
import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.report.Report;
import com.tools.gjsTools;

@SuppressLint("Registered")
public abstract class BaseActivity extends Activity {
    /**
     * Both fields hold the same SingleOperateCenter instance after initSDK; being public static,
     * they can be reached without an activity reference.
     */
    public static  SingleOperateCenter mOpeCenter;
    public static  SingleOperateCenter mOpeCenter1;
    
    /**
     * if the process was killed by android OS, then start MainActivity, and
     * exit from Process.
     */
    protected boolean hasAppProcessDie() {
        // Reads a static flag owned by MainActivity; a false value sends onCreate down the restart
        // path.
        return !MainActivity.mProcessLive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WLog.d("activity onCreate");
        ReportHelper.setActivityName(this);
        if (hasAppProcessDie()) {
            WLog.d2("process was killed by system! jump to MainActivity!");
            // Sends the user back to MainActivity, finishes this activity and then ends the whole
            // process.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
            System.exit(0); // exit process too
            WLog.d("after exit");
        } else {
            // Reporting and the SDK are set up on every creation; only the exception handler is
            // guarded.
            initReport();
            // install the uncaught exception handler only once
            if (!mHasInited) {
                initExceptionhandler(getApplicationContext());
                mHasInited = true;
            }
            initSDK();
        }
    }

    /**
     * Static, so it lasts for the process lifetime and the handler is installed once per process.
     */
    private static boolean mHasInited = false;

    //单机初始化 
    public void initSDK() {
        // Runs on each onCreate; the config and the recharge listener are rebuilt and passed to
        // init each time.
        mOpeCenter = SingleOperateCenter.getInstance();
        mOpeCenter1=mOpeCenter;
        //设置sdk相关参数，游戏名，游戏key，是否开启adb，游戏屏幕横竖屏
        new OperateCenterConfig.Builder(this).setDebugEnabled(false)
                .setOrientation(0)
                .setSupportExcess(true).setGameKey("YOUR_GAME_KEY")
                .setGameName("极品疯狂赛车").build();
        SingleOperateCenter.SingleRechargeListener singleRechargeListener = new SingleOperateCenter.SingleRechargeListener() {

            @Override
            public void onRechargeFinished(boolean success, String msg) {
                // 支付成功或者失败的回调, 如果是成功的话则可以到支付服务器二次验证一下
                Log.d("ysw", "充值订单查询");
                // The SDK's success flag becomes 1 or 0 for checkPay, passed along with the values
                // gjsTools keeps in pp and mCallBack.
                if(success){
                    gjsTools.checkPay(1,gjsTools.pp, gjsTools.mCallBack);// 1 代表支付成功
                }else{
                    gjsTools.checkPay(0,gjsTools.pp, gjsTools.mCallBack);// 0 代表支付失败
                }
                showInToast(msg);
            }

            @Override
            public boolean notifyDeliverGoods(boolean shouldDeliver, RechargeOrder order) {

                // The return value mirrors shouldDeliver; the order is only logged.
                boolean isOrderStateNormal = true;
                if(shouldDeliver){
                    Log.d("ysw", "单机充值发放物品, [" + order + "]");

                }else{

                    Log.d("ysw", "单机充值查询到的订单状态不正常，建议不要发放物品");
                    isOrderStateNormal = false;
                }
                return isOrderStateNormal;
            }
        };
        mOpeCenter.init(this, singleRechargeListener);
    }

    public void showInToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void initReport() {
        String appId = "YOUR_REPORT_APP_ID"; // 移动统计后台申请获得
        String partenerId = "YOUR_REPORT_PARTNER_ID";
        Report.init(this, AppConfig.REPORT_SDK, appId, partenerId);
    }

    /**
     * Replaces the default handler for every thread in the process; ExceptionHandler receives the
     * application context.
     */
    public static void initExceptionhandler(Context ctx) {
        ExceptionHandler hd = new ExceptionHandler(ctx);
        hd.setCallBack(new UncaughtExceptionCallBack());
        Thread.setDefaultUncaughtExceptionHandler(hd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WLog.d("activity onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        WLog.d("activity onPause");
        // playPause here and playBegin in onResume bracket each foreground period for
        // ReportHelper.
        ReportHelper.playPause();
        Report.base.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WLog.d("activity onResume");
        ReportHelper.setActivityName(this);
        Report.base.onResume(this);
        ReportHelper.playBegin();

        // Registration and level are sent again on every resume, so the reported level is whatever
        // ReportHelper.getPlayerLv returns at that moment.
        Report.account.register(this); // 注册玩家账号，统计后台会自动统计玩家账号
        
        WLog.d("set LV: " + ReportHelper.getPlayerLv());
        Report.account.setLv(ReportHelper.getPlayerLv()); // 统计后台会自动根据玩家等级1-N，分配账号玩到的等级区间
    }

    @Override
    protected void onStop() {
        super.onStop();
        WLog.d("activity onStop");
    }

    /**
     * Subclasses must implement these three handlers; each receives the View that triggered it.
     */
    public abstract void back(View v);

    public abstract void store(View v);

    public abstract void next(View v);
}
