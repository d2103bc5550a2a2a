/*
 * Plays one-shot cue animations on views in the given activity's layout, found by id. Hit cues
 * shake sideways and the notice cues fade out, all through showOnce, which shows the view and
 * hides it again when the animation ends. The guide hand instead stays visible after it stops
 * bouncing.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.belletra.jpfc73.m4399.R;

/**
 * 比赛界面上的提示动画：引导手指、被导弹/地雷打中、最后一圈、开赛提示。
 */
public class CustomAnimation {
	private final Activity mActivity;

	public CustomAnimation(Activity activity) {
		mActivity = activity;
	}

	/** 指向随机道具的手指，跳动几下 */
	public void showGuideHand() {
		View hand = mActivity.findViewById(R.id.guide_hand);
		hand.setVisibility(View.VISIBLE);
		Animation a = new TranslateAnimation(0, 0, 0, 20);
		a.setDuration(400);
		a.setRepeatMode(Animation.REVERSE);
		// Nine repeats plus the first run make 10 passes of 400 ms, about 4 s, moving 20 px down
		// and back up 5 times.
		a.setRepeatCount(9);
		hand.startAnimation(a);
	}

	public void showMineHit() {
		showOnce(R.id.mine_hit, shake());
	}

	public void showMissileHit() {
		showOnce(R.id.missile_hit, shake());
	}

	public void showLastNotice() {
		showOnce(R.id.last_notice, fadeOut());
	}

	public void showSuccessNotice() {
		showOnce(R.id.success_notice, fadeOut());
	}

	private Animation shake() {
		Animation a = new TranslateAnimation(0, 20, 0, 0);
		// CycleInterpolator(5) swings the view to either side of rest 5 times within the 1 s,
		// ending at rest.
		a.setInterpolator(new CycleInterpolator(5));
		a.setDuration(1000);
		return a;
	}

	private Animation fadeOut() {
		Animation a = new AlphaAnimation(1f, 0f);
		// Stays fully visible for 1.5 s, then fades over 0.5 s: 2 s in all before showOnce hides
		// it.
		a.setStartOffset(1500);
		a.setDuration(500);
		return a;
	}

	/** 显示 view 播一次动画，播完隐藏 */
	private void showOnce(int id, Animation a) {
		final View v = mActivity.findViewById(id);
		v.setVisibility(View.VISIBLE);
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding here keeps the view from snapping back to full opacity once the animation
				// ends.
				v.setVisibility(View.GONE);
			}
		});
		v.startAnimation(a);
	}
}
