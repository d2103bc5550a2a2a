package com.belletra.jsbc.view2d.selectmap;

/**
 * CoverFlow 的触摸状态回调：2 表示正在触摸，1 表示已松开。
 */
public interface OnListener {
	/**
	 * Called on every touch event the CoverFlow receives.
	 */
	public void setOnMonitor(int state);
}
