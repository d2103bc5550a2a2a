/*
 * Drives the 2D overlay of a race: it builds either a normal-race or a gold-race layout into the
 * view_2d root, chosen by PlayerInfo.MAP_ID, and forwards live race values (time, ranking, speed,
 * group, gold) to it. At the end of a race it swaps that layout for a finish screen. One instance
 * is held statically: createSingleton must run before getInstance, and release clears that
 * reference. The pause dialog's buttons post messages to the main-thread handler and report
 * mission failures, while showGuide can put a first-play guide in front of the start view.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.pay.PaymentManager;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.dialog.MyDialogGameContinueNext;
import com.belletra.jsbc.view2d.dialog.MyDialogGamePause;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.tools.gjsTools;

import java.util.HashMap;

public class GameViewManager {

    /**
     * Shared instance, assigned only by createSingleton and set back to null by release.
     */
    private static GameViewManager mGameViewManager;
    private Activity mActivity;
    private CustomAnimation mCustomAnimation;
    private GoldRaceLayout mGoldRaceLayout;

    private ViewGroup mRootView; // 2D视图所在root
    /**
     * In-race view taken from whichever layout init built; show attaches it to the root, and
     * clear2DView detaches it again.
     */
    private ViewGroup mGameView_2d;
    private NormalRaceLayout mNormalRaceLayout;

    private Dialog mPauseDialog = null;

    /**
     * An Android view that already has a parent cannot be added again, so call this only after the
     * root has been emptied, as entryNext does after a finish screen.
     */
    public void show() {
        mRootView.addView(mGameView_2d);
    }

    /**
     * Non-null while a finish screen is on the root; showPauseDialog checks it so the pause dialog
     * does not open over results.
     */
    private View mFinishLayout;

    private Start mStartView;

    /**
     * Ranking and time are cached from the update calls so that FinishNormal can show the last
     * values.
     */
    private int mRanking;
    private long mTime;

    // for report.
    private String mFirstMissionId = null;
    private String mMissionId;

    /**
     * Last gold value from updateGoldNum, passed to FinishGold together with the layout's record.
     */
    private long mGoldNum;

    private GameViewManager(Activity activity) {
        mActivity = activity;
        init();
        // The mission id is read once here, so each report from this instance uses the race that
        // was current at construction.
        mMissionId = Race.getCurrentRaceName();
    }

    /**
     * A later call with another activity is ignored until release clears the instance.
     */
    public static void createSingleton(Activity activity) {
        if (mGameViewManager == null) {
            mGameViewManager = new GameViewManager(activity);
        }
    }

    public static GameViewManager getInstance() {
        if (mGameViewManager == null) {
            throw new RuntimeException("should call GameViewManager.createSingleton() first!");
        }
        return mGameViewManager;
    }

    /**
     * Only the layout matching the race type at construction exists, so this relies on MAP_ID
     * still naming the same kind of race.
     */
    public void disableTouch() {
        if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
            mNormalRaceLayout.disableButton();
        } else {
            mGoldRaceLayout.disableButton();
        }
    }

    /**
     * Does nothing in a gold race.
     */
    public void drawAgain(Activity activity) {
        if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
            mNormalRaceLayout.drawAgain(activity);
        }
    }

    public void enableTouch() {
        if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
            mNormalRaceLayout.enableButton();
        } else {
            mGoldRaceLayout.enableButton();
        }
    }

    /**
     * Removes the finish screen and puts the in-race view back on the root.
     */
    public void entryNext() {
        clearResultView();
        show();
    }

    public void handleRandomItem(String what) {
        mNormalRaceLayout.initRandomItem(what);
    }

    /**
     * After this the instance is detached from the static field, its views and activity are
     * dropped, and it cannot be used again; createSingleton then builds a fresh one.
     */
    public void release() {
        if (mNormalRaceLayout != null) {
            mNormalRaceLayout.clearRandomItem();
        }
        if (mGameViewManager != null) {
            mGameViewManager = null;
        }
        mGameView_2d.removeAllViews();
        mGameView_2d = null;
        clearAllDialogs();
        mActivity = null;
        clear2DView();
        mRootView = null;
        mCustomAnimation = null;
    }

    /**
     * Resets the normal-race counters through the update methods. If total_group is still 0,
     * updateCurrentGroup(0) matches it and shows the last-group notice. In a gold race nothing is
     * reset.
     */
    public void restart() {
        if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
            mNormalRaceLayout.clearRandomItem();
            clearAllAnim();
            updateCurrentGroup(0);
            updateRanking(0);
            updateSpeed(0);
            updateTime(0);
            clearAllDialogs();
        }
    }

    /**
     * The gift dialog opens first when item flag 4 is 1, and the finish screen is built in either
     * case.
     */
    public void showFinish() {
        if (gjsTools.isItemOpen(4) == 1) {
            showGameSuccessGift();
        }
        if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
            showFinishGold();
        } else {
            showFinishNormal();
        }
    }

    /**
     * Emptying the root also removes the in-race view; FinishGold receives both the current gold
     * and the layout's record gold.
     */
    public void showFinishGold() {
        if (PlayerInfo.mGoldGuide) {
            PlayerInfo.mGoldGuide = false;
        }
        clear2DView();
        FinishGold finishGold = new FinishGold(mActivity, mGoldNum, mGoldRaceLayout.getRecordGoldNum());
        mFinishLayout = finishGold.showFinish();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(mFinishLayout, lp);
    }

    public void showGuideHand() {
        mCustomAnimation.showGuideHand();
    }

    public void showMineHit() {
        mCustomAnimation.showMineHit();
    }

    public void showMissileHit() {
        mCustomAnimation.showMissileHit();
    }

    /**
     * Audio is paused even when the dialog is not shown, that is while a finish screen is up or
     * the dialog is already showing.
     */
    public void showPauseDialog() {
        AudioPlayer.getSingleton().pause();
        if (mFinishLayout == null) {
            if (mPauseDialog != null && !mPauseDialog.isShowing()) {
                mPauseDialog.show();
            }
        }
    }

    public void showStartView() {
        // for report.
        Report.account.setLv(ReportHelper.getPlayerLvWhenRacing());
        disableTouch();
        // The guide path runs when item flag 3 is 0 or in any gold race; otherwise the normal
        // layout receives pay index 11.
        if (gjsTools.isItemOpen(3) == 0 || Util.isGoldRace(PlayerInfo.MAP_ID)) {
            showGuide();
        } else {
            mNormalRaceLayout.click_setPayindex(11);
        }
    }

    /**
     * Example: after updateTotalGroup(3), updateCurrentGroup(3) shows the last-group notice.
     */
    public void updateCurrentGroup(int num) {
        mNormalRaceLayout.updateCurrentGroup(num);
        if (num == total_group) {
            mCustomAnimation.showLastNotice();
        }
    }

    public void updateGoldNum(long gold) {
        mGoldNum = gold;
        mGoldRaceLayout.updateGold(gold);
    }

    public void updateRanking(int num) {
        mNormalRaceLayout.updateRanking(num);
        mRanking = num;
    }

    public void updateSpeed(int num) {
        mNormalRaceLayout.updateSpeed(num);
    }

    public void updateTime(long time) {
        mTime = time;
        if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
            mGoldRaceLayout.updateGoldTime(time);
        } else {
            mNormalRaceLayout.updateTime(time);
        }
    }

    /**
     * Stays 0 until updateTotalGroup is called.
     */
    private int total_group;

    public void updateTotalGroup(int num) {
        mNormalRaceLayout.updateTotalGroup(num);
        total_group = num;
    }

    private void addFinishLayout2RootLayout() {
        FinishNormal finishNormal = new FinishNormal(mActivity, mRanking, mTime);
        mFinishLayout = finishNormal.showFinish();
        mRootView.addView(mFinishLayout);
    }

    private void clear2DView() {
        mRootView.removeAllViews();
    }

    private void clearAllAnim() {
        mNormalRaceLayout.clearAllItemAnim();
    }

    /**
     * This only drops the reference to the finish screen and does not remove it from the root;
     * callers empty the root with clear2DView.
     */
    private void clearAllDialogs() {
        if (mFinishLayout != null) {
            mFinishLayout = null;
        }

        if (mPauseDialog != null) {
            mPauseDialog.dismiss();
        }
    }

    private void clearResultView() {
        mRootView.removeView(mFinishLayout);
        mFinishLayout = null;
    }

    private void init() {
        // findViewById needs the activity's content view to be set already, and the root must be a
        // RelativeLayout or this cast throws.
        mRootView = (RelativeLayout) mActivity.findViewById(R.id.view_2d);
        mStartView = new Start(mActivity);
        if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
            initNormalRaceLayout();
        } else {
            initGoldRaceLayout();
        }
        mCustomAnimation = new CustomAnimation(mActivity);
        // The pause listeners read mPauseDialog when they are clicked, which is after initPause
        // has assigned it from create.
        initPause();
    }

    private void initGoldRaceLayout() {
        mGoldRaceLayout = new GoldRaceLayout(mActivity);
        mGameView_2d = (ViewGroup) mGoldRaceLayout.getView();
    }

    private void initNormalRaceLayout() {
        mNormalRaceLayout = new NormalRaceLayout(mActivity);
        mGameView_2d = (ViewGroup) mNormalRaceLayout.get2DView();
    }

    private void initPause() {
        MyDialogGamePause.Builder builder = new MyDialogGamePause.Builder(mActivity);

        builder.setContinueButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RESUME_GAME);
                mPauseDialog.dismiss();
            }
        });

        builder.setAgainButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The restart is posted before the dialog closes, and the failure reports follow.
                WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RESTART_GAME);
                mPauseDialog.dismiss();

                // for report.
                if (mFirstMissionId != null) {
                    Report.mission.onFailed(mFirstMissionId, "中途重新开始比赛");
                }
                Report.mission.onFailed(mMissionId, "中途重新开始比赛");
                // Clearing the field means a later failure reports only the base mission id,
                // unless a guide sets it again.
                mFirstMissionId = null;
            }
        });

        builder.setExitButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // for report.
                if (mFirstMissionId != null) {
                    Report.mission.onFailed(mFirstMissionId, "中途退出比赛");
                }
                Report.mission.onFailed(mMissionId, "中途退出比赛");
                mFirstMissionId = null;

                WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RETURN_TO_SECLECT_MAP);
                mPauseDialog.dismiss();
            }
        });

        // The flag passed to create is true for a normal race and false for a gold race.
        mPauseDialog = builder.create(!Util.isGoldRace(PlayerInfo.MAP_ID));
    }

    /**
     * Order matters here. The root is emptied first, then mFinishLayout is nulled by
     * clearAllDialogs, and only then is the new finish layout added and stored.
     */
    private void showFinishNormal() {
        clear2DView();
        clearAllDialogs();
        addFinishLayout2RootLayout();
    }

    private void showGuide() {
        // for report.
        Report.mission.onBegin(mMissionId);
        Log.e("", "start teach" + PlayerInfo.mGoldGuide);
        if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
            if (PlayerInfo.mGoldGuide) {
                // In a gold race with the guide flag set, the start view waits until the guide
                // image is tapped, and the click clears that flag.
                View guide_img = mGameView_2d.findViewById(R.id.gold_guide);
                guide_img.setVisibility(View.VISIBLE);
                guide_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFirstMissionId = "第一次" + mMissionId;
                        Report.mission.onBegin(mFirstMissionId);
                        v.setVisibility(View.GONE);
                        showStartViewNow();
                        PlayerInfo.mGoldGuide = false;
                    }
                });
            } else {
                showStartViewNow();
            }
        } else {
            if (PlayerInfo.Guide) {
                // The first-play id is set before the stub is looked up, so failure reports
                // include it even when no guide is inflated.
                mFirstMissionId = "第一次" + mMissionId;
                ViewStub guide_img = (ViewStub) mGameView_2d.findViewById(R.id.normal_guide);

                // An inflated ViewStub replaces itself in its parent, so a later lookup such as
                // after a restart returns null and goes straight to the start view.
                if (guide_img == null) {
                    showStartViewNow();
                } else {
                    View view = guide_img.inflate();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Report.mission != null) {
                                Report.mission.onBegin(mFirstMissionId);
                            }
                            v.setVisibility(View.GONE);
                            showStartViewNow();
                            Init.save(mActivity);
                        }
                    });
                }
            } else {
                showStartViewNow();
            }
        }

    }

    private void showGameSuccessGift() {
        // Item counts shown in the victory gift dialog.
        HashMap<String, Integer> gameSuccessGiftHashMap = new HashMap<String, Integer>();
        gameSuccessGiftHashMap.put("item1", 2);
        gameSuccessGiftHashMap.put("item2", 2);
        gameSuccessGiftHashMap.put("item3", 2);
        gameSuccessGiftHashMap.put("item4", 1);

        MyDialogGameContinueNext.Builder builder = new MyDialogGameContinueNext.Builder(mActivity, gameSuccessGiftHashMap);
        builder.setGiftGetButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(mActivity, "比赛胜利！", Toast.LENGTH_SHORT).show();
                Init.save(mActivity);
                // Only a return value of 1 reports the next-level mission as begun and completed;
                // any other value shows a payment-failure toast.
                if (PaymentManager.getInstance().getPayment().payForGameContinueNextGift(mActivity) == 1) {
                    Report.mission.onBegin("下一关");
                    Report.mission.onCompleted("下一关");
                } else {
                    Toast.makeText(mActivity, "下一关支付失败！", Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.create().show();
    }

    /**
     * Public so guide clicks and other callers can show the start view directly; it throws after
     * release because mActivity is then null.
     */
    public void showStartViewNow() {
        if (mActivity == null) {
            throw new RuntimeException("GameViewManager.showStartViewNow: mActivity == null");
        }

        FrameLayout layout = (FrameLayout) mActivity.findViewById(R.id.game_start);

        if (layout == null) {
            throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
        }

        // mStartView is reused between races, so it is first detached from this container; adding
        // it while it still has a parent would throw.
        layout.removeAllViews();

        mStartView.setVisibility(View.VISIBLE);
        layout.addView(mStartView);
        // The notice is shown in normal races only.
        if (!Util.isGoldRace(PlayerInfo.MAP_ID)) {
            mCustomAnimation.showSuccessNotice();
        }
    }
}
