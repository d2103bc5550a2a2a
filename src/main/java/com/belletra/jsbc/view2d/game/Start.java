/*
 * Shows the pre-race countdown in a centered image view. Attaching restarts the step at 0 and
 * posts a tick chain on this view's queue, one tick per second. After the last image, the race
 * starts either at once or after a helper thread waits out the pause. Detaching removes the
 * pending tick and start runnables.
 */
package com.belletra.jsbc.view2d.game;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.framework.GameFactory;
import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;

/**
 * 开始倒计时 3、2、1、GO，放进 game_start 后开始。GO 时若界面已暂停（RaceActivity.mActivityPause），
 * 一个线程在 Start.class 上等到 RaceActivity 唤醒；然后打开按钮并通知比赛开始。
 */
public class Start extends FrameLayout {
	private static final int[] IMGS = { R.drawable.game_star_3, R.drawable.game_star_2,
			R.drawable.game_star_1, R.drawable.game_star_go };
	private static final int[] SOUNDS = { R.raw.three, R.raw.two, R.raw.one, R.raw.go };

	private final ImageView mImage;
	private int mStep;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mImage.setImageResource(IMGS[mStep]);
			SoundPlayer.getSingleton().playSound(SOUNDS[mStep]);
			// mStep advances after use, so the fourth tick shows GO and then goes to start instead
			// of posting again: GO comes about 3 s after attach.
			if (++mStep < IMGS.length) {
				postDelayed(this, 1000);
			} else {
				waitActivityThenGo();
			}
		}
	};

	private final Runnable mGo = new Runnable() {
		@Override
		public void run() {
			GameViewManager.getInstance().enableTouch();
			GameFactory.getGameHandler(RaceActivity.GAME_NAME).sendMessage(Race.MSG_START, null);
			AudioPlayer.getSingleton().play(R.raw.game_3d, true);
			// GO stays on screen 0.5 s before the view hides.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					setVisibility(GONE);
				}
			}, 500);
		}
	};

	public Start(Context context) {
		super(context);
		mImage = new ImageView(context);
		addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resetting here means every re-attach plays the full countdown again.
		mStep = 0;
		post(mTick);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTick);
		removeCallbacks(mGo);
		super.onDetachedFromWindow();
	}

	private void waitActivityThenGo() {
		// Not paused: start at once, already on the UI thread where the ticks run.
		if (!RaceActivity.mActivityPause) {
			mGo.run();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// wait() needs the Start.class monitor, and the flag is checked again under it
				// because it may have cleared since the UI-thread check.
				synchronized (Start.class) {
					// RaceActivity 先唤醒再清除 mActivityPause，所以只等一次
					if (RaceActivity.mActivityPause) {
						try {
							Start.class.wait();
						} catch (InterruptedException e) {
							// Interrupted: give up without starting the race.
							return;
						}
					}
				}
				// Hands mGo back to the UI thread, since it touches views.
				post(mGo);
			}
		}).start();
	}
}
