/*
 * update records only the first pointer's coordinates. The move distances are zeroed on every
 * event and set only on ACTION_MOVE. They are measured from the previous event's point, which
 * every event refreshes.
 */
package com.belletra.f3d.util;

import android.view.MotionEvent;

/**
 * 一次触摸事件的摘要：状态，以及第一个手指相对上一个事件移动的距离。
 * 由 update(MotionEvent) 逐个事件填写。
 */
public class TouchData {

	public static enum TouchState {
		DOWN, MOVE, UP, MULIT_TOUCH
	}

	private TouchState mState = TouchState.UP;
	private float mLastX;
	private float mLastY;
	private float mMoveDistanceX;
	private float mMoveDistanceY;

	/**
	 * 第二个手指按下为 MULIT_TOUCH；抬起任一手指或取消为 UP。
	 */
	public void update(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		mMoveDistanceX = 0f;
		mMoveDistanceY = 0f;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mState = TouchState.DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			mState = TouchState.MOVE;
			mMoveDistanceX = x - mLastX;
			// Example: a down at (100, 200) followed by a move to (130, 190) gives (30, -10).
			mMoveDistanceY = y - mLastY;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mState = TouchState.MULIT_TOUCH;
			break;
		// ACTION_UP, ACTION_POINTER_UP and ACTION_CANCEL all end up here.
		default:
			mState = TouchState.UP;
			break;
		}
		mLastX = x;
		mLastY = y;
	}

	public TouchState getState() {
		return mState;
	}

	public boolean isTouchMulit() {
		return mState == TouchState.MULIT_TOUCH;
	}

	public float getMoveDistanceX() {
		return mMoveDistanceX;
	}

	public float getMoveDistanceY() {
		return mMoveDistanceY;
	}
}
