/*
 * Opens About, Help and Set one by one as separate activities. setUp marks the process live and
 * creates the audio singletons; tearDown turns voice, music and sound back on and resets the
 * control mode, because the Set test changes these static values. About and Help share a helper
 * that checks each expected string appears once in the window and that Back finishes the page and
 * sets Init.Voice. The Set test reads which drawable each toggle shows and reloads saved settings
 * after each pair of taps to prove the choice was stored.
 */
package com.belletra.jsbc.view2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.about.About;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.set.Set;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** About, Help and Set, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        MainActivity.mProcessLive = true;
        AudioPlayer.createSingleton(ctx);
        SoundPlayer.createSingleton(ctx);
    }

    @After
    public void tearDown() {
        PlayerInfo.isVoiceEnable = true;
        PlayerInfo.OperationMode = 0;
        AudioPlayer.getSingleton().enable();
        SoundPlayer.getSingleton().enableSound();
    }

    private static void assertShowsTextsAndBackFinishes(Activity page, int... texts) {
        for (int text : texts) {
            ArrayList<View> found = new ArrayList<View>();
            // The window's whole view tree is searched for the string; the expected count of
            // exactly 1 fails both when a text is missing and when it appears twice, and the
            // string itself is the failure message.
            page.getWindow().getDecorView().findViewsWithText(found, page.getString(text), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(page.getString(text), 1, found.size());
        }
        // Init.Voice is cleared first, so the later assert proves that Back is what sets it again.
        Init.Voice = false;
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
        assertTrue(Init.Voice); // the menu music keeps playing
    }

    @Test
    public void aboutAndHelpShowTheirTextsAndGoBack() {
        assertShowsTextsAndBackFinishes(Robolectric.buildActivity(About.class).setup().get(),
                R.string.app_name_in_about, R.string.app_type_in_about, R.string.app_version_in_about);
        assertShowsTextsAndBackFinishes(Robolectric.buildActivity(Help.class).setup().get(),
                R.string.app_help_title, R.string.app_help_text1, R.string.app_help_text2, R.string.app_help_text3,
                R.string.app_help_text4, R.string.app_help_text5, R.string.app_help_text6);
    }

    private static int shown(Activity a, int id) {
        // The ImageView cast requires the id to name an ImageView; the shadow reports which
        // drawable resource the image was loaded from, so toggles are compared by resource id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void setTogglesSoundAndControlSavedForTheNextStart() {
        // Every media source is given a 1000 ms duration so the shadow media player can prepare
        // and play the menu music.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PlayerInfo.isVoiceEnable = true;
        PlayerInfo.OperationMode = 0;
        // Music is started first so that switching voice off has playback to stop and switching it
        // on has playback to resume.
        AudioPlayer.getSingleton().play(R.raw.game_2d, true); // the menu music
        Set set = Robolectric.buildActivity(Set.class).setup().get();
        // With voice on and mode 0, the on and power images are the selected ones.
        assertEquals(R.drawable.set_on_ed, shown(set, R.id.set_voice_on_state));
        assertEquals(R.drawable.set_power_ed, shown(set, R.id.set_poter_state));

        set.findViewById(R.id.set_voice_off_state).performClick();
        set.findViewById(R.id.set_touch_state).performClick();
        assertFalse(AudioPlayer.getSingleton().isPlaying());
        assertEquals(R.drawable.set_off_ed, shown(set, R.id.set_voice_off_state));
        assertEquals(R.drawable.set_touch_ed, shown(set, R.id.set_touch_state));

        // Memory is set back to the opposite values, so only Init.load can bring back what Set
        // saved.
        PlayerInfo.isVoiceEnable = true;
        PlayerInfo.OperationMode = 0;
        Init.load(set);
        assertFalse(PlayerInfo.isVoiceEnable);
        assertEquals(1, PlayerInfo.OperationMode);

        set.findViewById(R.id.set_voice_on_state).performClick();
        set.findViewById(R.id.set_poter_state).performClick();
        // Switching voice back on resumes the music, and the reload shows voice on and mode 0 were
        // saved.
        assertTrue(AudioPlayer.getSingleton().isPlaying());
        Init.load(set);
        assertTrue(PlayerInfo.isVoiceEnable);
        assertEquals(0, PlayerInfo.OperationMode);

        set.findViewById(R.id.back).performClick();
        assertTrue(set.isFinishing());
    }
}
