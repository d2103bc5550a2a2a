/*
 * Builds the pause menu: the setters only store listeners, and create(isNormalRace) inflates the
 * layout and attaches them. Listeners must therefore be set before create(). The builder never
 * dismisses the dialog itself, so each listener has to close it.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belletra.jpfc73.m4399.R;

/**
 * 比赛暂停菜单（dialog_game_pause）：继续、重新开始（只有普通赛）、退出。不能用返回键关掉。
 */
public class MyDialogGamePause extends Dialog {

	public MyDialogGamePause(Context context) {
		super(context, R.style.Theme_Dialog_Custom);
	}

	public static class Builder {
		private final Context context;
		private View.OnClickListener continueListener;
		private View.OnClickListener againListener;
		private View.OnClickListener exitListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContinueButton(View.OnClickListener listener) {
			continueListener = listener;
			return this;
		}

		public Builder setAgainButton(View.OnClickListener listener) {
			againListener = listener;
			return this;
		}

		public Builder setExitButton(View.OnClickListener listener) {
			exitListener = listener;
			return this;
		}

		public MyDialogGamePause create(boolean isNormalRace) {
			MyDialogGamePause dialog = new MyDialogGamePause(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_game_pause, null);
			layout.findViewById(R.id.dialog_game_continue).setOnClickListener(continueListener);
			View again = layout.findViewById(R.id.dialog_game_again);
			// Other race types get the again button removed from the layout (GONE), and its
			// listener is never attached.
			if (isNormalRace) {
				again.setOnClickListener(againListener);
			} else {
				again.setVisibility(View.GONE);
			}
			layout.findViewById(R.id.dialog_game_exit).setOnClickListener(exitListener);
			dialog.setContentView(layout);
			// Not cancelable: the back key or an outside touch can't close it, so the player must
			// pick a button.
			dialog.setCancelable(false);
			return dialog;
		}
	}
}
