/*
 * Horizontal pager that lays its children side by side, one container width apart, and scrolls
 * between them. Once a drag passes the touch slop it takes the touch from its children, and finger
 * movement scrolls it directly. On release, the fling speed or the nearest page picks the target,
 * and snapToScreen animates there through the Scroller and computeScroll. mCurScreen holds the
 * target page, which onSizeChanged restores.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向翻页的容器：每个子View占一屏宽，滑动或 snapToScreen 翻页，停下时通知 OnViewChangeListener。
 */
public class CustomGroupViewCar extends ViewGroup {
	/**
	 * Fling threshold in pixels per second, the unit computeCurrentVelocity(1000) yields.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mGravity;
	private final int mTouchSlop;
	private int mCurScreen;
	private float mLastMotionX;
	private boolean mDragging;
	private OnViewChangeListener mOnViewChangeListener;

	public CustomGroupViewCar(Context context, AttributeSet attrs, int gravity, int page) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGravity = gravity;
		mCurScreen = page;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child gets the parent's own specs, so it can be as wide as the container; the
			// container takes the tallest child's height.
			child.measure(widthMeasureSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int h = child.getMeasuredHeight();
			// With bottom gravity children sit on the bottom edge, otherwise at the top. Child i
			// starts at i*width, e.g. width 480 puts child 2 at x 960.
			int top = (mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? b - t - h : 0;
			child.layout(i * width, top, i * width + child.getMeasuredWidth(), top + h);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Stops any running animation so computeScroll doesn't move the view off the page just
		// restored; e.g. page 1 at width 480 gives scrollX 480.
		mScroller.forceFinished(true);
		scrollTo(mCurScreen * w, 0);
	}

	/** 滚到第 whichScreen 页并通知监听者 */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta == 0 && whichScreen == mCurScreen) {
			return;
		}
		// The animation lasts two ms per pixel, so 240 px takes 480 ms. The listener is told as
		// the scroll starts, not when it stops.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		mCurScreen = whichScreen;
		invalidate();
		if (mOnViewChangeListener != null) {
			mOnViewChangeListener.OnViewChange(mCurScreen);
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		// Rounds to the nearest page: width 480 and scrollX 700 give (700+240)/480 = 1; a width of
		// 0 before layout keeps mCurScreen.
		snapToScreen(width == 0 ? mCurScreen : (getScrollX() + width / 2) / width);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A DOWN during a running scroll is captured at once so the user can catch the moving
			// page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left (x shrinking) scrolls the content toward later pages.
			scrollBy((int) (mLastMotionX - x), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// Positive velocity means a rightward fling, which goes back one page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}
}
