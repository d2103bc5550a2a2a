/*
 * Builds the win-gift dialog. create() inflates the layout and fills the four count labels from
 * the items map in NUM_IDS order. It then wires the collect button to dismiss the dialog and call
 * the optional listener.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belletra.jpfc73.m4399.R;

import java.util.HashMap;

/**
 * 比赛胜利礼包（dialog_game_success_gift）：显示四种道具的数量（"item1".."item4"）和领取按钮。
 */
public class MyDialogGameContinueNext extends Dialog {

	public MyDialogGameContinueNext(Context context) {
		super(context, R.style.Theme_Dialog_Custom);
	}

	public static class Builder {
		/**
		 * Index i shows the value under key "item"+(i+1), so gift_item1_num shows
		 * items.get("item1").
		 */
		private static final int[] NUM_IDS = { R.id.gift_item1_num, R.id.gift_item2_num,
				R.id.gift_item3_num, R.id.gift_item4_num };

		private final Context context;
		private final HashMap<String, Integer> items;
		private DialogInterface.OnClickListener giftGetListener;

		public Builder(Context context, HashMap<String, Integer> items) {
			this.context = context;
			this.items = items;
		}

		public Builder setGiftGetButton(DialogInterface.OnClickListener listener) {
			giftGetListener = listener;
			return this;
		}

		public MyDialogGameContinueNext create() {
			final MyDialogGameContinueNext dialog = new MyDialogGameContinueNext(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_game_success_gift, null);
			// Every label is shown here, zero counts included: a count of 0 shows as "x0".
			for (int i = 0; i < NUM_IDS.length; i++) {
				((TextView) layout.findViewById(NUM_IDS[i])).setText("x" + items.get("item" + (i + 1)));
			}
			layout.findViewById(R.id.game_continue_gift_get).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses before calling the listener, which always receives
					// BUTTON_POSITIVE.
					dialog.dismiss();
					if (giftGetListener != null) {
						giftGetListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
