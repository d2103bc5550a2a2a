/*
 * Tests the main menu's exchange dialog end to end. open finds and clicks the button. enter types
 * a code, presses the positive button and waits for a toast. The checks then read the toast text,
 * the player's gold and the stored try count. ExchangeServer is started with one valid code or
 * left down, and tearDown stops it after each test.
 */
package com.belletra.jsbc.exchange;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Exchange: the main menu's exchange button, code checks against the exchange server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // frames wait for the clock, so the menu's endless animations can't spin the looper forever
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ExchangeServer.stop();
    }

    private AlertDialog open() {
        ArrayList<View> button = new ArrayList<View>(); // the main menu's 兑换 button (android:onClick="exchange")
        activity.getWindow().getDecorView().findViewsWithText(button, "兑换", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The click opens a new AlertDialog, which the shadow keeps as the latest one.
        button.get(0).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the code, presses 兑换 and waits (bounded, the clock moving) for the notice; the server answers on a background thread. */
    private String enter(AlertDialog dialog, String code) throws InterruptedException {
        ((EditText) shadowOf(dialog).getView()).setText(code);
        // Reset so the loop below waits for this press's toast and not an earlier one.
        ShadowToast.reset();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Up to 200 rounds of 25 ms real sleep, about 5 s in all, give the server's thread time to
        // answer; if no toast comes, null is returned and assertNotice fails.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); // runs frames too
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertNotice(String part, String notice) {
        // The notice is the failure message, so a wrong or missing toast shows up in the report.
        assertTrue(notice, notice != null && notice.contains(part));
    }

    private int tries() {
        // The count lives in the "tries" preferences under TryTimes and reads 0 when unset.
        return activity.getSharedPreferences("tries", 0).getInt("TryTimes", 0);
    }

    @Test
    public void goodCodeGivesGoldOnceAndIsSaved() throws Exception {
        ExchangeServer.start("AB12C");
        PlayerInfo.setMoney(1000);
        AlertDialog first = open();
        assertNotice("成功", enter(first, "AB12C"));
        // 1000 plus the 5,000,000 award.
        assertEquals(5001000, PlayerInfo.getMoney());
        PlayerInfo.setMoney(0);
        // Zeroing the gold and then reloading with Init.load shows the award was written to
        // storage.
        Init.load(activity);
        assertEquals(5001000, PlayerInfo.getMoney());

        AlertDialog again = open(); // the first dialog closed after the award
        assertNotSame(first, again);
        // The same code a second time is refused, gives no gold and does not count as a try.
        assertNotice("使用过", enter(again, "AB12C"));
        assertEquals(5001000, PlayerInfo.getMoney());
        assertEquals(0, tries());
    }

    @Test
    public void wrongLengthCountsTriesAndThreeLock() throws Exception {
        AlertDialog dialog = open();
        for (int i = 1; i <= 3; i++) {
            // "AB1" is shorter than the 5-character code and is refused without any server, adding
            // one try each time.
            assertNotice("无效", enter(dialog, "AB1"));
            assertEquals(i, tries());
        }
        // No server runs in this test, yet the fourth attempt gets the lock notice and not the
        // network one. So the lock is checked first, even for a well-formed code.
        assertNotice("30分钟", enter(dialog, "AB12C"));
    }

    @Test
    public void unknownCodeCountsATry() throws Exception {
        ExchangeServer.start("AB12C");
        // A well-formed code the server does not know counts one try.
        assertNotice("不存在", enter(open(), "ZZ99Z"));
        assertEquals(1, tries());
    }

    @Test
    public void serverDownIsNoticedWithoutATry() throws Exception {
        // With no server, the network notice comes and the try count stays 0.
        assertNotice("网络", enter(open(), "AB12C"));
        assertEquals(0, tries());
    }
}
