/*
 * Shows an info screen whose layout subclasses can swap through getLayoutId; every exit path goes
 * through back(). It shares the Init.Voice flag with other screens to decide whether background
 * music keeps playing when this screen pauses.
 */
package com.belletra.jsbc.view2d.about;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;

/**
 * 关于: 游戏名称、类型、版本, 返回按钮.
 */
public class About extends BaseActivity {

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
		// Regaining focus restarts stopped music and clears Init.Voice, so a later onPause that
		// isn't a return to the game pauses the music.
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
		setContentView(getLayoutId());
	}

	/** 页面布局, 帮助页和设置页换成自己的 */
	protected int getLayoutId() {
		return R.layout.about_activity;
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
		// Must be set before finish(), because the onPause that follows reads it.
		Init.Voice = true;
		finish();
	}
}
