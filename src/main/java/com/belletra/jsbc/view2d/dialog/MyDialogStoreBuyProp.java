/*
 * Builds a purchase dialog whose layout is inflated once, in the builder constructor. The quantity
 * buttons and getLayout() can therefore be filled in before create(). create() attaches the buy
 * and close handlers to that same view and sets it as the dialog's content. Call create() once per
 * builder, since the held view can be attached to only one dialog.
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
 * 商店购买道具的对话框（dialog_store_buy_prop）：道具文字图、-/+ 数量、总价、购买与关闭。
 * 布局在构造时就生成，调用者可先通过 getLayout() 填数字再 create()。
 */
public class MyDialogStoreBuyProp extends Dialog {

	public MyDialogStoreBuyProp(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private final Context context;
		private final View layout;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context, int textDrawable) {
			this.context = context;
			layout = LayoutInflater.from(context).inflate(R.layout.dialog_store_buy_prop, null);
			// textDrawable becomes the background of the text view, choosing which item's title
			// image shows.
			layout.findViewById(R.id.text).setBackgroundResource(textDrawable);
		}

		public View getLayout() {
			return layout;
		}

		public Builder setLeftButton(View.OnClickListener listener) {
			// Left and right listeners go straight onto the view, unlike the buy listener, which
			// is stored until create().
			layout.findViewById(R.id.store_dialog_left).setOnClickListener(listener);
			return this;
		}

		public Builder setRightButton(View.OnClickListener listener) {
			layout.findViewById(R.id.store_dialog_right).setOnClickListener(listener);
			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public MyDialogStoreBuyProp create() {
			final MyDialogStoreBuyProp dialog = new MyDialogStoreBuyProp(context);
			layout.findViewById(R.id.store_positiveButton).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							if (positiveButtonClickListener != null) {
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
							// Buy calls the listener first and then dismisses; the close button
							// below only dismisses.
							dialog.dismiss();
						}
					});
			layout.findViewById(R.id.store_negativeButton).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
