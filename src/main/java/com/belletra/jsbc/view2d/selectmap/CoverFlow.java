/*
 * Gallery that tells an optional OnListener about each touch before passing the event on for
 * normal scrolling.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 选赛道的旋转木马（Gallery），把触摸状态报告给 OnListener：按住时 2，松开时 1。
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {
	private OnListener mOnListener;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchStateListener(OnListener listener) {
		mOnListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnListener != null) {
			int action = event.getAction();
			// UP and CANCEL report 1; DOWN, MOVE and every other action report 2.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mOnListener.setOnMonitor(1);
			} else {
				mOnListener.setOnMonitor(2);
			}
		}
		// The event reaches Gallery whether or not a listener is set.
		return super.onTouchEvent(event);
	}
}
