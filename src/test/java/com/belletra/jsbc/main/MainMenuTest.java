/*
 * Builds MainActivity under Robolectric and checks what the main menu shows and does: the begin
 * page and its start-button animations, the music, the screens its buttons launch, its dialogs and
 * the pack popup. gjsTools item switches 1 and 5 decide whether the popup and the begin-page text
 * appear, and SingleOperateCenter's test flag decides the payment outcome. Purchases are checked
 * on PlayerInfo and again after Init.load reloads the saved data.
 */
package com.belletra.jsbc.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m4399.operate.SingleOperateCenter;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.view2d.about.About;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.store.Store;
import com.tools.gjsTools;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The main menu: begin page, start-button animation, music, its buttons and the pack pay popup (index 11). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @After
    public void tearDown() {
        // Both switches and the paid flag go back to off, so the next test starts from the plain
        // menu.
        gjsTools.setItemOpen(1, 0);
        gjsTools.setItemOpen(5, 0);
        SingleOperateCenter.setTestPaid(false);
    }

    private static MainActivity start() {
        // setup runs create, start and resume and makes the window visible, so the buttons can be
        // found and clicked.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The menu buttons carry a content description (their label). */
    public static View button(Activity a, String label) {
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Throws if no view carries that description.
        return found.get(0);
    }

    @Test
    public void startShowsBeginPageAnimatedStartButtonAndMusic() {
        // Every data source gets a length of 1000 ms and no preparation delay, so the shadow
        // player can load and start the menu music.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        if (AudioPlayer.getSingleton() != null) {
            AudioPlayer.getSingleton().destory(); // music left by an earlier test
        }
        // Sound is switched on so that the menu starts its music.
        PlayerInfo.isVoiceEnable = true;
        // only created: once drawn, the finished start-button animations are cleared from their views
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();

        // Only the begin page shows; both pack popups stay hidden while switch 1 is off.
        assertEquals(View.VISIBLE, a.findViewById(R.id.begin_page).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.new_player_layout_new).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.new_player_layout).getVisibility());
        for (int id : new int[] { R.id.main_begin_left_out, R.id.main_begin_left_inter,
                R.id.main_begin_right_out, R.id.main_begin_right_inter }) {
            // Each of the four start-button views has an animation attached.
            assertNotNull(a.findViewById(id).getAnimation());
        }
        // The music singleton, made anew for this activity, is playing.
        assertTrue(AudioPlayer.getSingleton().isPlaying());
    }

    @Test
    public void switchFiveAddsTheBeginPageText() {
        gjsTools.setItemOpen(5, 1);
        ViewGroup page = (ViewGroup) start().findViewById(R.id.begin_page);
        // With switch 5 on, the page's last child is a text view with nonempty text.
        TextView text = (TextView) page.getChildAt(page.getChildCount() - 1);
        assertTrue(text.getText().length() > 0);
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity a = start();
        Object[][] cases = { { "关于", About.class }, { "帮助", Help.class }, { "设置", Set.class },
                { "商店", Store.class }, { "开始", SelectCar.class } };
        for (Object[] c : cases) {
            // Each click starts one activity, and getNextStartedActivity takes them in the order
            // started, so each result pairs with its button.
            button(a, (String) c[0]).performClick();
            assertEquals(((Class<?>) c[1]).getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(a.isFinishing()); // begin leaves the menu
    }

    @Test
    public void exchangeAndExitOpenTheirDialogs() {
        MainActivity a = start();
        button(a, "兑换").performClick();
        AlertDialog exchange = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exchange.isShowing());
        // Dismissed so that the next latest dialog is the exit one.
        exchange.dismiss();

        button(a, "退出").performClick(); // its 确定 would end the process: not clicked
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // The exit dialog's text sits in the platform's message view.
        assertEquals("是否退出游戏？", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void switchShowsPackPopupAndUnpaidBuyClosesItWithoutGold() {
        gjsTools.setItemOpen(1, 1);
        MainActivity a = start();
        View popup = a.findViewById(R.id.new_player_layout_new);
        assertEquals(View.VISIBLE, popup.getVisibility());
        // The popup shows the buy_dalibao picture, checked by the resource its drawable was made
        // from.
        assertEquals(R.drawable.buy_dalibao,
                shadowOf(((ImageView) a.findViewById(R.id.buy_img)).getDrawable()).getCreatedFromResId());

        int money = PlayerInfo.getMoney();
        a.findViewById(R.id.store_positiveButton).performClick();
        // The pay result is handled through the main looper, so the looper must run before the
        // checks.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, popup.getVisibility());
        // An unpaid buy closes the popup and leaves the gold as it was.
        assertEquals(money, PlayerInfo.getMoney());
    }

    @Test
    public void paidPackGrantsGoldAndItems() {
        gjsTools.setItemOpen(1, 1);
        SingleOperateCenter.setTestPaid(true);
        MainActivity a = start();
        int money = PlayerInfo.getMoney();
        int speedUp = PlayerInfo.getItemSpeedUp();
        int missile = PlayerInfo.getItemMissile();
        int mine = PlayerInfo.getItemMine();

        a.findViewById(R.id.store_positiveButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.new_player_layout_new).getVisibility());
        // A paid pack adds 2,000,000 gold plus the item counts from gjsTools.getItems with first
        // argument 3: second argument 0 for speed-ups, 2 for missiles and 1 for mines.
        assertEquals(money + 2000000, PlayerInfo.getMoney());
        assertEquals(speedUp + gjsTools.getItems(3, 0), PlayerInfo.getItemSpeedUp());
        assertEquals(missile + gjsTools.getItems(3, 2), PlayerInfo.getItemMissile());
        assertEquals(mine + gjsTools.getItems(3, 1), PlayerInfo.getItemMine());

        Init.load(a); // the whole purchase is saved
        assertEquals(money + 2000000, PlayerInfo.getMoney());
        assertEquals(speedUp + gjsTools.getItems(3, 0), PlayerInfo.getItemSpeedUp());
        assertEquals(missile + gjsTools.getItems(3, 2), PlayerInfo.getItemMissile());
        assertEquals(mine + gjsTools.getItems(3, 1), PlayerInfo.getItemMine());
    }

    @Test
    public void closingPackPopupKeepsTheMenu() {
        gjsTools.setItemOpen(1, 1);
        MainActivity a = start();
        a.findViewById(R.id.store_negativeButton).performClick();
        // The close button hides only the popup; the menu activity stays open.
        assertEquals(View.GONE, a.findViewById(R.id.new_player_layout_new).getVisibility());
        assertFalse(a.isFinishing());
    }
}
