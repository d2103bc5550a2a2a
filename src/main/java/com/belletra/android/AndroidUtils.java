/*
 * Sends a launcher INSTALL_SHORTCUT broadcast that targets the app's own launch intent, with the
 * name and icon taken from the given resource ids.
 */
package com.belletra.android;

import android.content.Context;
import android.content.Intent;

/**
 * Android 小工具。
 */
public class AndroidUtils {

	/** 发送 INSTALL_SHORTCUT 广播, 在桌面添加启动本应用的快捷方式 */
	public static void addShortcutToDesktop(Context context, int nameRes, int iconRes) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameRes));
		// Asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(shortcut);
	}
}
