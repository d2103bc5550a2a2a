/*
 * Builds a gift notice from an items map. create() inflates the builder's layout and shows each of
 * four counts, or hides it when missing or zero. On collect it calls the optional listener and
 * then dismisses. The package-private constructor lets MyDialogNewbieGuide reuse this with another
 * layout, provided that layout has the same view ids.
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
 * 随机登录礼包对话框: 显示四种道具的数量 ("item1".."item4", 为 0 的不显示) 和领取按钮.
 */
public class MyDialogGiftNotice extends Dialog {

	public MyDialogGiftNotice(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private HashMap<String, Integer> items;
		private DialogInterface.OnClickListener giftGetButtonClickListener;
		private int layoutId;

		public Builder(Context context, HashMap<String, Integer> items) {
			// The public constructor always uses the normal login-gift layout.
			this(context, items, R.layout.dialog_nromal_gift);
		}

		Builder(Context context, HashMap<String, Integer> items, int layoutId) {
			this.context = context;
			this.items = items;
			this.layoutId = layoutId;
		}

		public Builder setGiftGetButton(DialogInterface.OnClickListener listener) {
			this.giftGetButtonClickListener = listener;
			return this;
		}

		public MyDialogGiftNotice create() {
			final MyDialogGiftNotice dialog = new MyDialogGiftNotice(context, R.style.Theme_Dialog_Custom);
			View layout = LayoutInflater.from(context).inflate(layoutId, null);
			dialog.setContentView(layout);
			// Not cancelable, so the dialog closes only through the collect button.
			dialog.setCancelable(false);

			showNum(layout, R.id.gift_item1_num, "item1");
			showNum(layout, R.id.gift_item2_num, "item2");
			showNum(layout, R.id.gift_item3_num, "item3");
			showNum(layout, R.id.gift_item4_num, "item4");

			layout.findViewById(R.id.gift_dialog_get).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener runs before dismiss here, the reverse order of the win-gift
					// dialog.
					if (giftGetButtonClickListener != null) {
						giftGetButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
					dialog.dismiss();
				}
			});
			return dialog;
		}

		private void showNum(View layout, int id, String key) {
			Integer num = items.get(key);
			TextView tv = (TextView) layout.findViewById(id);
			// Null and 0 both hide the label: with {item1: 2} only "x2" shows and the other three
			// are hidden.
			if (num == null || num == 0) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setText("x" + num);
			}
		}
	}
}
