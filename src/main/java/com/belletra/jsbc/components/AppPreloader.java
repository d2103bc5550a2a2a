/*
 * Keeps the loading view in a static field so dismiss and isLoding work without a reference to the
 * preloader. show stacks a full-size view over the current content. dismiss removes it from its
 * parent, and further calls do nothing.
 */
package com.belletra.jsbc.components;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.f3d.components.Preloader;
import com.belletra.jpfc73.m4399.R;

/**
 * 比赛的加载界面（layout loading），盖在比赛界面上，第一帧画出后由 RaceActivity 关闭。
 */
public class AppPreloader implements Preloader {
	private static View sLoadingView;

	public static boolean isLoding() {
		return sLoadingView != null;
	}

	public static void dismiss() {
		if (sLoadingView != null) {
			((ViewGroup) sLoadingView.getParent()).removeView(sLoadingView);
			sLoadingView = null;
		}
	}

	@Override
	public void show(Activity activity) {
		sLoadingView = activity.getLayoutInflater().inflate(R.layout.loading, null);
		activity.addContentView(sLoadingView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
