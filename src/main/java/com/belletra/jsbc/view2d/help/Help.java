package com.belletra.jsbc.view2d.help;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;

/**
 * 帮助: 操作、道具、金币赛、商店的说明, 返回按钮.
 */
public class Help extends BaseActivity {

	@Override
	public void next(View v) {
		back();
	}

	@Override
	public void back(View v) {
		back();
	}

	@Override
	public void store(View v) {

	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}
			Init.Voice = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.help_activity);
	}

	@Override
	protected void onPause() {
		// Init.Voice 为 true 时是回到游戏内的界面, 音乐继续播放
		if (!Init.Voice) {
			AudioPlayer.getSingleton().pause();
		}
		super.onPause();
	}

	private void back() {
		Init.Voice = true;
		finish();
	}
}
