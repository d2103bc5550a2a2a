/*
 * Callback that snapToScreen calls with the page index it starts scrolling to.
 */
package com.belletra.jsbc.view2d.selectcar;

/**
 * 滚动翻页回调：CustomGroupViewCar 停到某一页时通知。
 */
public interface OnViewChangeListener {
	public void OnViewChange(int index);
}
