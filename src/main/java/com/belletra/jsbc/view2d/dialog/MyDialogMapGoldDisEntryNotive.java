/*
 * Builds a one-button notice dialog with no title bar. create() inflates the layout and wires its
 * close button. If a listener is set, it is called with BUTTON_NEGATIVE instead of the default
 * dismiss and must close the dialog itself. Otherwise the button just dismisses.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.belletra.jpfc73.m4399.R;

/**
 * 金币赛未达到开启条件时的提示框（dialog_map_gold__disentry_notive），只有一个关闭按钮。
 */
public class MyDialogMapGoldDisEntryNotive extends Dialog {

	public MyDialogMapGoldDisEntryNotive(Context context) {
		super(context);
		// requestWindowFeature has to come before any content is set, so it sits in the
		// constructor ahead of create()'s setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private final Context context;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		public MyDialogMapGoldDisEntryNotive create() {
			final MyDialogMapGoldDisEntryNotive dialog = new MyDialogMapGoldDisEntryNotive(context);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_map_gold__disentry_notive, null);
			layout.findViewById(R.id.map_gold_disentry_notive_negative).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							if (negativeButtonClickListener != null) {
								negativeButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							} else {
								dialog.dismiss();
							}
						}
					});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
