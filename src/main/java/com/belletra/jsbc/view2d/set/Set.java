/*
 * Settings screen built on About that flips the sound switch and the steering mode in PlayerInfo.
 * It saves at once through Init.save and redraws the four state images. Sound changes also start
 * or stop the singleton AudioPlayer and SoundPlayer.
 */
package com.belletra.jsbc.view2d.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.view2d.about.About;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 设置: 声音开关 (PlayerInfo.isVoiceEnable) 和操作方式 (PlayerInfo.OperationMode, 0 重力感应, 1 触屏),
 * 每次修改都保存. 返回和音乐的处理同关于页.
 */
public class Set extends About {

	private static final int MODE_TILT = 0;
	private static final int MODE_TOUCH = 1;

	public void voiceOn(View v) {
		setVoice(true);
	}

	public void voiceOff(View v) {
		setVoice(false);
	}

	public void tilt(View v) {
		setOperationMode(MODE_TILT);
	}

	public void touch(View v) {
		setOperationMode(MODE_TOUCH);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the saved settings as soon as the screen opens.
		updateView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.set_activity;
	}

	private void setVoice(boolean enable) {
		PlayerInfo.isVoiceEnable = enable;
		if (enable) {
			AudioPlayer.getSingleton().enable();
			SoundPlayer.getSingleton().enableSound();
			// 关着声音启动时背景音乐从未播放过, 所以这里用 play 而不是 start
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().play(R.raw.game_2d, true);
			}
		} else {
			AudioPlayer.getSingleton().pause();
			AudioPlayer.getSingleton().disable();
			SoundPlayer.getSingleton().disableSound();
		}
		// Saved on every change, so a switch survives leaving the screen without any further step.
		Init.save(getApplicationContext());
		updateView();
	}

	private void setOperationMode(int mode) {
		PlayerInfo.OperationMode = mode;
		Init.save(getApplicationContext());
		updateView();
	}

	// 选中的一项用 *_ed 图片
	private void updateView() {
		boolean voice = PlayerInfo.isVoiceEnable;
		// Any mode other than 1 shows as tilt: mode 0 gives set_power_ed and plain set_touch, and
		// mode 1 the reverse.
		boolean touch = PlayerInfo.OperationMode == MODE_TOUCH;
		((ImageView) findViewById(R.id.set_voice_on_state))
				.setImageResource(voice ? R.drawable.set_on_ed : R.drawable.set_on);
		((ImageView) findViewById(R.id.set_voice_off_state))
				.setImageResource(voice ? R.drawable.set_off : R.drawable.set_off_ed);
		((ImageView) findViewById(R.id.set_poter_state))
				.setImageResource(touch ? R.drawable.set_power : R.drawable.set_power_ed);
		((ImageView) findViewById(R.id.set_touch_state))
				.setImageResource(touch ? R.drawable.set_touch_ed : R.drawable.set_touch);
	}
}
