/*
 * Only a builder subclass reusing the gift notice builder with the newbie layout; create() returns
 * a MyDialogGiftNotice, since no dialog type is defined here.
 */
package com.belletra.jsbc.view2d.dialog;

import android.content.Context;

import com.belletra.jpfc73.m4399.R;

import java.util.HashMap;

/**
 * 新手引导礼包对话框: 与随机登录礼包相同 (四种道具的数量和领取按钮), 用 dialog_newbie_guide_gift 布局.
 */
public class MyDialogNewbieGuide {

	public static class Builder extends MyDialogGiftNotice.Builder {

		public Builder(Context context, HashMap<String, Integer> items) {
			super(context, items, R.layout.dialog_newbie_guide_gift);
		}
	}
}
