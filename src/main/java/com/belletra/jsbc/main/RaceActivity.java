/*
 * Hosts a race as an Activity that places the 3D game view in the layout and a 2D overlay from
 * GameViewManager on top. Numeric Message codes drive it: handleMessage pauses, resumes or
 * restarts play, moves on to the next map, or finishes and opens a 2D screen such as map select,
 * car select or car upgrade. Static fields (activity, mActivityPause and the PlayerInfo values)
 * are shared with other screens. Threads waiting on the Start class monitor are woken through
 * releaseStartViewLock when play resumes or when window focus returns after a pause.
 */
package com.belletra.jsbc.main;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.components.Preloader;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.components.SceneSwitcher;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameController;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.framework.GameActivity;
import com.belletra.f3d.framework.GameFactory;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.components.AppPreloader;
import com.belletra.jsbc.components.AppSceneFactory;
import com.belletra.jsbc.components.AppSceneSwitcher;
import com.belletra.jsbc.components.MyShaderLocator;
import com.belletra.jsbc.config.Game3DConfig;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.game.Start;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.jsbc.view2d.util.Util;
import com.threed.jpct.GLSLShader;

/**
 * The game framework calls the protected factory methods below (config, preloader, scene factory,
 * scene switcher) to build the game, and calls the onGame hooks on lifecycle events.
 */
public class RaceActivity extends GameActivity {
    public static final String GAME_NAME = "CAR";
    /**
     * Static reference to the live instance: onCreate sets it, and prepareRetrun and onDestroy set
     * it back to null.
     */
    public static Activity activity;


    /** 暂停游戏 */
    public static final int MSG_PAUSE_GAME = 3400;
    /** 继续游戏 */
    public static final int MSG_RESUME_GAME = 3401;
    /** 重新开始游戏 */
    public static final int MSG_RESTART_GAME = 3402;
    /** 从报名动画中进入游戏 */
    public static final int MSG_ENTRY_RACE = 3503;


    /** 参数_显示菜单 */
    public static final int MSG_ARG_SHOW_PAUSE_MENU = 1;
    /** 参数_不显示菜单 */
    public static final int MSG_ARG_DONT_SHOW_PAUSE_MENU = 0;
    /** 从里程碑返回从选择地图 */
    public static final int MSG_RETURN_TO_SECLECT_MAP = 3500;
    /** 从金币赛道返回改装 */
    public static final int MSG_RETURN_TO_ENCHANCE_CAR = 3501;


    /** 从升级界面返回选择车辆 */
    public static final int MSG_RETURN_TO_SECLECT_CAR = 3502;

    /**
     * Set by prepareRetrun just before finish() so that messages still queued afterwards are
     * dropped by handleMessage; onCreate resets it.
     */
    private boolean mIsFinishing = false;
    /**
     * Set to true in onPause and cleared by resumeGame, destroyAll, or by onWindowFocusChanged
     * when focus comes back; while it is true, regaining focus wakes the waiters on Start.
     */
    public static boolean mActivityPause;

    @Override
    protected String getGameName() {
        return GAME_NAME;
    }

    @Override
    protected void onGameDestroy() {
        WLog.d("on game destroy");
        destroyAll();
    }

    @Override
    protected void onGameResume() {

        // While the preloader is still loading, rendering is not resumed here.
        if (AppPreloader.isLoding()) {
            return;
        }
        getGame().getGameContext().getGameController().resumeGameRender();
    }

    @Override
    protected void onGamePause() {
        WLog.d("on game pause");
        // Only acts if the controller is not already in PAUSE, so the pause dialog is not opened a
        // second time; during loading it does nothing at all.
        if (getGame().getGameContext().getGameController().getGameState() != GameController.GameState.PAUSE) {
            if (AppPreloader.isLoding()) {
                return;
            }
            pauseGame();
            GameViewManager.getInstance().showPauseDialog();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void handleMessage(Message msg) {
        if (mIsFinishing) {
            return;
        }
        switch (msg.what) {
            case MSG_PAUSE_GAME:
                WLog.d("pause game 1");
                System.out.println("MSG_PAUSE_GAME -------- msg.arg1 = "  + msg.arg1);
                pauseGame();
                // arg1 chooses whether the pause menu appears; MSG_ARG_DONT_SHOW_PAUSE_MENU pauses
                // without any dialog.
                if(msg.arg1 == MSG_ARG_SHOW_PAUSE_MENU){
                    GameViewManager.getInstance().showPauseDialog();
                    WLog.d("show pause game menu");
                }
                break;
            case MSG_RESUME_GAME:
                //Sound
                AudioPlayer.getSingleton().start();
                resumeGame();
                GameViewManager.getInstance().drawAgain(this);
                break;
            case MSG_RESTART_GAME:

                // A restart no longer counts as the first race for reporting.
                ReportHelper.isFirstRace = false;
                WLog.d("restart game 1");
                resumeGame();
                // The same restart code is also sent to the game handler registered under
                // GAME_NAME, and only after that are the 2D overlay and start view redrawn.
                GameFactory.getGameHandler(GAME_NAME).sendMessage(MSG_RESTART_GAME, null);

                GameViewManager.getInstance().restart();//发送消息通知其重新绘制
                showStartView();
                break;


            case MSG_RETURN_TO_SECLECT_MAP:
                retunToSeclectMap();
                break;
            case MSG_RETURN_TO_ENCHANCE_CAR:
                retunToEnchanceCar();
                break;

            case MSG_RETURN_TO_SECLECT_CAR:
                retunToSeclectCar();
                break;
            // Moves from the entry animation to the next map, which goes either into the next race
            // or back to map select.
            case MSG_ENTRY_RACE:// 从报名动画开始
                resumeGame();
                next();
                break;
            default:
                // Any code not listed throws, so each new message code needs a case here.
                throw new RuntimeException("undefined msg: " + msg.what);
        }
    }

    /**
     * 显示开始界面
     */
    private void showStartView() {
        GameViewManager.getInstance().showStartView();
    }

    /**
     * 暂停游戏和声音
     */
    private void pauseGame() {
        getGame().getGameContext().getGameController().pauseGameInMainThread();
        AudioPlayer.getSingleton().pause();
    }

    /**
     * 恢复游戏并唤醒开始界面
     */
    private void resumeGame() {
        AudioPlayer.getSingleton().start();
        WLog.d("resume game 1");
        getGame().getGameContext().getGameController().resumeGameInMainThread();
        releaseStartViewLock();
        mActivityPause = false;
    }

    private void releaseStartViewLock() {
        // notifyAll must run while holding the Start.class monitor, and it wakes every thread
        // waiting on that monitor.
        synchronized (Start.class) {
            WLog.d("notify RaceActivity");
            Start.class.notifyAll();
        }
    }

    /*加载2D界面*/
    private void show2DView() {

        Log.i("msg","show2DView");
        GameViewManager.getInstance().show();

    }

    private void destroyAll() {
        mActivityPause = false;
        releaseAll();

        System.gc();

    }

    private void next() {
        Log.e("", "GALLERY_ID =" + PlayerInfo.GALLERY_ID);
        // GALLERY_ID values 0, 6 and 11 get one extra step before updateRecordMapId adds one more,
        // so 6 ends up at 8; if ALL_MAP held 13 entries, 11 would become 12, which equals size
        // minus one, so it wraps to 0.
        if(PlayerInfo.GALLERY_ID == 0 || PlayerInfo.GALLERY_ID == 6 || PlayerInfo.GALLERY_ID == 11){
            PlayerInfo.GALLERY_ID = PlayerInfo.GALLERY_ID + 1;
        }
        int mapid = Util.getNextMapId();
        updateRecordMapId(mapid);
        // A result of 0 means the race can be entered; any other value is passed to SelectMap as
        // the "state" extra.
        int iret = Util.checkCanIntoThisRace(mapid);
        if (iret == 0) {
            entryNextRace();
        } else{
            retunToSeclectMapAndBuy(iret);
        }
    }


    /* 离开比赛界面前的准备 */
    private void prepareRetrun() {
        // Marks the activity as finishing before finish() so handleMessage ignores later messages,
        // and starts the looping 2D music for the next screen.
        ReportHelper.isFirstRace=false;
        activity = null;
        mIsFinishing = true;

        AudioPlayer.getSingleton().play(R.raw.game_2d, true);

        finish();
    }

    /**
     * retrun into seclectmap
     */
    private void retunToSeclectMap() {
        WLog.d("return to seclect map");
        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), SelectMap.class);
        startActivity(intent);

    }

    private void retunToSeclectMapAndBuy(int iret) {
        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), SelectMap.class);
        // SelectMap receives the non-zero result from Util.checkCanIntoThisRace under the key
        // "state".
        intent.putExtra("state", iret);
        startActivity(intent);
    }

    /**
     * retrun into enhance
     */
    private void retunToEnchanceCar() {
        WLog.d("return to enchance car");
        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(),CarStreng.class);
        // The current car id goes to the upgrade screen under "index" as an int.
        intent.putExtra("index",PlayerInfo.CAR_ID);
        startActivity(intent);
    }

    /**
     * * 强制选择车辆
     */
    private void retunToSeclectCar() {
        WLog.d("return to select car");
        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), SelectCar.class);
        // Unlike the upgrade screen, the car id goes here as a String under "from".
        intent.putExtra("from", "" + PlayerInfo.CAR_ID);
        WLog.d("from 1 "+PlayerInfo.CAR_ID);
        startActivity(intent);
    }

    private void entryNextRace() {

        // A gold map sets the static GoldRace.GIVE_BIG_GOLD flag from PlayerInfo.mGoldGuide before
        // the scene restarts.
        if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
            Toast.makeText(this, "进入黄金赛道", Toast.LENGTH_SHORT).show();

            if (PlayerInfo.mGoldGuide) {
                ZLog.d("view2d", "firset entry gold race, gen big gold");
                GoldRace.GIVE_BIG_GOLD = true;
            } else {
                ZLog.d("view2d", "not firset entry gold race");
                GoldRace.GIVE_BIG_GOLD = false;
            }
        } else {
            Toast.makeText(this, "进入第" + PlayerInfo.MAP_ID + "赛道", Toast.LENGTH_SHORT).show();
        }


        // The 2D overlay is released and created again before the current scene restarts, so the
        // new race starts with a fresh overlay.
        GameViewManager.getInstance().release();
        GameViewManager.createSingleton(this);
        getGame().getGameHandler().restartCurrentScene();

    }

    /**
     * Saves the next map id and advances GALLERY_ID by one, wrapping to 0 after the last index of
     * Init.ALL_MAP.
     */
    private void updateRecordMapId(int mapid) {

        // 切换到下一个地图
        PlayerInfo.MAP_ID = mapid;
        if (PlayerInfo.GALLERY_ID == Init.ALL_MAP.size() - 1) {
            PlayerInfo.GALLERY_ID = 0;
        } else {
            PlayerInfo.GALLERY_ID += 1;
        }
    }

    protected boolean hasAppProcessDie() {
        // MainActivity.mProcessLive being false means the process lost its static state, so this
        // screen cannot carry on.
        return !MainActivity.mProcessLive;
    }

    private void destroy2DView() {
        GameViewManager.getInstance().release();

    }

    /**
     * Leaving the method empty stops the back key from finishing the race screen.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    /**
     * 初始化 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WLog.d("RaceActivity: onCreate");
        ReportHelper.setActivityName(this);
        // When the process has died, MainActivity is started and System.exit(0) ends the process;
        // super.onCreate is not called in this branch.
        if (hasAppProcessDie()) {
            WLog.d("process was killed by system! jump to MainActivity!");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            System.exit(0);
        } else {
            super.onCreate(savedInstanceState);
            activity = this;
            mIsFinishing = false;

            setContentView(R.layout.match_activity);
            // The 2D manager and the shader locator must exist before startGame, so shaders are
            // loaded through the app's assets.
            GameViewManager.createSingleton(this);
            GLSLShader.setShaderLocator(new MyShaderLocator(getAssets()));
            startGame();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;

    }

    @Override
    protected void onPause() {
        super.onPause();
        ReportHelper.playPause();
        mActivityPause = true;
        // Forwards pause and resume to the reporting helpers, and onResume also registers the
        // account with Report.
        Report.base.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportHelper.setActivityName(this);

        ReportHelper.playBegin();
        Report.base.onResume(this);
        Report.account.register(this);
    }

    @Override
    protected void onStop() {
        WLog.d("RaceActivity: onStop");
        Log.i("msg", "onStop");
        super.onStop();
    }

    @Override
    protected void onAttachGameView(GLSurfaceView gameView) {

        // The framework's GL surface is added to the view_3d container of match_activity.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.view_3d);
        layout.addView(gameView);

    }

    @Override
    public void onDrawFirstFrame() {
        super.onDrawFirstFrame();

        WLog.d("on draw first frame");

        // Posted to the view's queue, so the preloader is dismissed and the 2D and start views
        // appear on the UI thread once the first frame is drawn.
        getGame().getView().post(new Runnable() {

            @Override
            public void run() {
                AppPreloader.dismiss();
                show2DView();
                showStartView();
            }
        });

    }

    /** 释放比赛 */
    private void releaseAll() {
        WLog.d("release all!");
        // The current race is destroyed inside the controller's destroy callback, while the 2D
        // view is released right after this call returns.
        getGame().getGameContext().getGameController().destroyInMainThread(new GameController.DestroyListener() {

            @Override
            public void onDestroy() {
                WLog.d("entry destroy listener");
                RaceManager.destroyCurrentRace();
            }
        });
        WLog.d("destroy 2d view!");
        destroy2DView();
    }

    @Override
    protected GameConfig getGameConfig() {

        // A new Game3DConfig is returned on each call; the preloader, scene factory and switcher
        // below are created the same way.
        return new Game3DConfig();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ZLog.d("view2d", "onWindowFocusChanged: " + hasFocus);
        // Regaining focus after onPause wakes the waiters on Start without going through
        // resumeGame, and clears the flag so this happens only once.
        if (mActivityPause) {
            if (hasFocus) {
                ZLog.d("view2d", "onWindowFocusChanged: from activity pause");
                releaseStartViewLock();
                mActivityPause = false;
            }
        }
        super.onWindowFocusChanged(hasFocus);


    }

    @Override
    protected Preloader getGamePreloader() {

        return new AppPreloader();
    }

    @Override
    protected SceneFactory getSceneFactory() {

        return new AppSceneFactory();
    }

    @Override
    protected SceneSwitcher getSceneSwitcher() {

        return new AppSceneSwitcher();
    }
}
