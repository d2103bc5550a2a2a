/*
 * Shows a redeem-code dialog, checks the entered code against a remote server on a background
 * thread and, on success, adds gold to the player's saved money. Before each attempt, the
 * positive-button handler reads a failure counter and a timestamp kept in private
 * SharedPreferences to decide whether an attempt is allowed. It then checks the code length,
 * starts the request and handles the numeric reply back on the UI thread. Dialog flags are
 * switched through reflection so the input dialog stays open across failed attempts and closes
 * only on success, cancel or lockout.
 */
package com.belletra.jsbc.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.widget.EditText;
import android.widget.Toast;

import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

public class Exchange {
    /**
     * Lockout window in milliseconds: 30 × 60 × 1000 = 1,800,000, i.e. 30 minutes.
     */
    private static final long RETRY_INTERVAL = 30 * 60 * 1000;
    /**
     * Failures allowed before the lockout check applies; only wrong-length codes and codes the
     * server reports as not found count as failures.
     */
    private static final int MAX_RETRY = 3;
    /**
     * Integer replies expected on the server's first line; any other value, including the -1 left
     * when the request or parse fails, is reported as a network error.
     */
    private static int CODE_NOT_FOUND = 0;
    private static int CODE_OK = 1;
    private static int CODE_USED = 2;
    protected AlertDialog progressDialog;
    protected AlertDialog inputDialog;
    /**
     * True from the start of a request until its reply is handled; while set, clicks on the redeem
     * button do not start another attempt.
     */
    protected boolean isLoading = false;
    /**
     * Preferences file holding the TryTimes and LastTryTime keys; they persist across launches, so
     * a lockout survives restarts.
     */
    private static final String PREF_NAME = "tries";
    private final int CODE_LENGTH = 5;
    private Activity mActivity;
    private static final int AWARD_GOLD = 5000000;
    /**
     * Last segment of the package name, sent as the app parameter; stays null if the name has no
     * dot.
     */
    private String mAppType = null;
    /**
     * Code being redeemed; set on the UI thread before the worker thread starts and read by that
     * thread to build the URL.
     */
    private String currCode = null;
    /**
     * Prevents a second input dialog while one is open; cleared on cancel, on lockout and on
     * successful redemption.
     */
    private boolean mIsShowing;

    /**
     * Example: a package name x.y.z gives index 3 and mAppType z.
     */
    public Exchange(Activity activity) {
        mActivity = activity;
        String name = mActivity.getPackageName();
        int index = name.lastIndexOf('.');
        if (index >= 0) {
            mAppType = name.substring(index + 1);
        }
    }

    public void show() {
        if (!mIsShowing) {
            mIsShowing = true;
            final EditText input = new EditText(mActivity);
            input.setSingleLine();
            // Limits typed characters to ASCII letters and digits while asking the keyboard for
            // capitals.
            input.setKeyListener(new NumberKeyListener() {

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                }

                @Override
                protected char[] getAcceptedChars() {
                    // Fills 62 slots: indices 0–25 hold a–z, 26–51 hold A–Z and 52–61 hold 0–9.
                    char[] chars = new char[62];
                    int i;
                    for (i = 0; i < 26; i++) {
                        chars[i] = (char) ('a' + i);
                    }
                    for (i = 0; i < 26; i++) {
                        chars[26 + i] = (char) (i + 'A');
                    }
                    for (i = 0; i < 10; i++) {
                        chars[52 + i] = (char) (i + '0');
                    }
                    return chars;
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).
            setTitle("奖品兑换").setMessage("请输入您获得的" + mActivity.getResources().getString(R.string.app_name) + "游戏兑换码, 兑换奖品").
            setIcon(android.R.drawable.ic_dialog_info).setView(input).
            setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    // An attempt is allowed while fewer than MAX_RETRY failures are stored;
                    // otherwise the counter is reset only once more than RETRY_INTERVAL has passed
                    // since LastTryTime.
                    boolean canTry = false;
                    if (!isLoading) {
                        if (getTryTimes() < MAX_RETRY) {
                            canTry = true;
                        } else {
                            long last = getLastTryTime();
                            long curr = System.currentTimeMillis();
                            // LastTryTime is -1 after a reset, so the first blocked click stamps
                            // the current time; the 30 minutes are counted from that click, not
                            // from the third failure.
                            if (last < 0) {// 需要初始化last time.
                                last = System.currentTimeMillis();
                                setLastTryTime(last);
                            }
                            // Example: stamped at t, a click at t + 1,800,001 ms passes and clears
                            // both stored values; a click at t + 1,800,000 is still blocked.
                            if ((curr - last) > RETRY_INTERVAL) {
                                canTry = true;
                                setTryTimes(0);
                                setLastTryTime(-1);
                            } else {
                                showNotify("连续输入错误3次, 30分钟后再试!");
                                // Lets this button click close the input dialog while the user has
                                // to wait.
                                setDialogClosable(dialog, true);
                                mIsShowing = false;
                            }
                        }
                    }
                    if (canTry) {
                        // Marks the dialog as not showing so this click does not dismiss it,
                        // keeping it open for another try.
                        setDialogClosable(dialog, false);
                        final String code = input.getText().toString();
                        // A wrong-length code fails locally without a request and still counts
                        // toward the lockout.
                        if (code.length() != CODE_LENGTH) {
                            showNotify("兑换码无效, 请重新输入兑换码.");
                            increaseTryTimes();
                        } else {
                            currCode = code;
                            isLoading = true;
                            progressDialog = new AlertDialog.Builder(mActivity).setMessage("正在兑换, 请稍候...").create();
                            progressDialog.show();
                            // The network call runs off the UI thread; its result comes back
                            // through runOnUiThread, where the dialogs and toasts are updated.
                            new Thread() {
                                public void run() {
                                    int result = -1;
                                    try {
                                        URL url = new URL(AppConfig.EXCHANGE_SERVER + "?code=" + currCode + "&app=" + mAppType);
                                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                        // An empty body makes readLine return null; that
                                        // exception, like a non-numeric line or a connection
                                        // failure, leaves result at -1.
                                        result = Integer.parseInt(reader.readLine().trim());
                                        reader.close();
                                        conn.disconnect();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    final int res = result;
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressDialog.dismiss();
                                            isLoading = false;
                                            if (res == CODE_OK) {
                                                giveAward();
                                                showNotify("兑换成功, 获得" + AWARD_GOLD + "金币!");
                                                // The flag must be restored before dismiss,
                                                // otherwise the dialog treats itself as already
                                                // hidden and stays on screen.
                                                setDialogClosable(inputDialog, true);
                                                inputDialog.dismiss();
                                                mIsShowing = false;
                                            } else if (res == CODE_USED) {
                                                showNotify("该兑换码已经使用过了.");
                                            } else if (res == CODE_NOT_FOUND) {
                                                showNotify("兑换码不存在, 请重新输入兑换码.");
                                                increaseTryTimes();
                                            } else {
                                                showNotify("网络错误, 请稍后再试.");
                                            }
                                        }
                                    });
                                }
                            }.start();
                        }
                    }
                }

            }).
            setNegativeButton("取消", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Restores the flag so this click closes the dialog even if an earlier attempt
                    // left it marked as not showing.
                    setDialogClosable(dialog, true);
                    mIsShowing = false;
                }
            });
            inputDialog = builder.create();
            inputDialog.setCanceledOnTouchOutside(false);
            // The dialog can be closed only through its buttons, so mIsShowing is reset only by
            // the button handlers.
            inputDialog.setCancelable(false);
            inputDialog.show();
        }
    }

    private void showNotify(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    // Toggles the dialog's internal "mShowing" flag so a button click does or does not close it.
    private void setDialogClosable(DialogInterface dialog, boolean closable) {
        try {
            // The field is looked up on the dialog's direct superclass; if it is absent or
            // inaccessible, the exception is only printed and the dialog keeps its normal close
            // behaviour.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, closable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void setLastTryTime(long last) {
        SharedPreferences settings = mActivity.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before the click handler continues.
        settings.edit().putLong("LastTryTime", last).commit();
    }

    private void setTryTimes(int tries) {
        SharedPreferences settings = mActivity.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        settings.edit().putInt("TryTimes", tries).commit();
    }

    private long getLastTryTime() {
        SharedPreferences settings = mActivity.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        // -1 means no lockout start has been recorded.
        return settings.getLong("LastTryTime", -1);
    }

    private int getTryTimes() {
        SharedPreferences settings = mActivity.getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        // Defaults to 0 when nothing has been stored.
        return settings.getInt("TryTimes", 0);
    }

    /**
     * Read, increment, then write; both callers run on the UI thread.
     */
    private void increaseTryTimes() {
        int tries = getTryTimes();
        tries++;
        setTryTimes(tries);
    }

    /**
     * Adds 5,000,000 to the current money and saves the game state at once, so the award is kept
     * if the process ends.
     */
    private void giveAward() {
        int gold = PlayerInfo.getMoney() + AWARD_GOLD;
        PlayerInfo.setMoney(gold);
        Init.save(mActivity);
    }
}
