/*
 * ExceptionHandler callback that passes each reported Throwable, with its Context, to
 * MobclickAgent.reportError.
 */
package com.belletra.jsbc.main;

import android.content.Context;

import com.belletra.f3d.debug.ExceptionHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 未捕获异常时把异常报给统计后台。
 */
public class UncaughtExceptionCallBack implements ExceptionHandler.CallBack {

	@Override
	public void onExceptionHappen(Context c, Throwable ex) {
		MobclickAgent.reportError(c, ex);
	}
}
