package com.belletra.f3d.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belletra.jpfc73.m4399.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

	@Test
	public void disabledSoundPlaysNothingUntilEnabled() {
		SoundPlayer.createSingleton(RuntimeEnvironment.getApplication());
		SoundPlayer player = SoundPlayer.getSingleton();
		int sound = R.raw.win; // played by no screen, so not loaded before
		player.disableSound();
		player.playSound(sound);
		assertFalse(player.hasSound(sound));

		player.enableSound();
		player.playSound(sound);
		assertTrue(player.hasSound(sound));
	}
}
