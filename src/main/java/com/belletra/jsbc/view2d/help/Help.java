/*
 * Help screen that keeps all of About's behaviour and only swaps in the help_activity layout.
 */
package com.belletra.jsbc.view2d.help;

import com.belletra.jpfc73.m4399.R;
import com.belletra.jsbc.view2d.about.About;

/**
 * 帮助: 操作、道具、金币赛、商店的说明, 返回按钮. 与关于页相同, 只是布局不同.
 */
public class Help extends About {

	@Override
	protected int getLayoutId() {
		return R.layout.help_activity;
	}
}
