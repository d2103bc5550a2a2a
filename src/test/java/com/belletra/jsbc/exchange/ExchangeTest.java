package com.belletra.jsbc.exchange;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.stub.exchange.ExchangeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Exchange: the main menu's exchange button, code checks against the exchange server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ExchangeServer.stop();
    }

    private AlertDialog open() {
        activity.exchange(null); // android:onClick="exchange" of the main menu
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the code, presses 兑换 and waits (bounded) for the notice; the server answers on a background thread. */
    private String enter(AlertDialog dialog, String code) throws InterruptedException {
        ((EditText) shadowOf(dialog).getView()).setText(code);
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private int tries() {
        return activity.getSharedPreferences("tries", 0).getInt("TryTimes", 0);
    }

    @Test
    public void goodCodeGivesGoldOnceAndIsSaved() throws Exception {
        ExchangeServer.start("AB12C");
        PlayerInfo.setMoney(1000);
        AlertDialog first = open();
        assertTrue(enter(first, "AB12C").contains("成功"));
        assertEquals(5001000, PlayerInfo.getMoney());
        PlayerInfo.setMoney(0);
        Init.load(activity);
        assertEquals(5001000, PlayerInfo.getMoney());

        AlertDialog again = open(); // the first dialog closed after the award
        assertNotSame(first, again);
        assertTrue(enter(again, "AB12C").contains("使用过"));
        assertEquals(5001000, PlayerInfo.getMoney());
        assertEquals(0, tries());
    }

    @Test
    public void wrongLengthCountsTriesAndThreeLock() throws Exception {
        AlertDialog dialog = open();
        for (int i = 1; i <= 3; i++) {
            assertTrue(enter(dialog, "AB1").contains("无效"));
            assertEquals(i, tries());
        }
        assertTrue(enter(dialog, "AB12C").contains("30分钟"));
    }

    @Test
    public void unknownCodeCountsATry() throws Exception {
        ExchangeServer.start("AB12C");
        assertTrue(enter(open(), "ZZ99Z").contains("不存在"));
        assertEquals(1, tries());
    }

    @Test
    public void serverDownIsNoticedWithoutATry() throws Exception {
        assertTrue(enter(open(), "AB12C").contains("网络"));
        assertEquals(0, tries());
    }
}
