/*
 * Handles uncaught exceptions by finding the innermost cause and passing it to an optional
 * callback. It then shows the cause's class, message and stack trace in a non-cancelable dialog
 * whose button ends the process.
 */
package com.belletra.f3d.debug;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private Context mContext;
	private String mErrorTrace;
	private CallBack mCallBack;

	public ExceptionHandler(Context context) {
		mContext = context;
	}

	public void setCallBack(CallBack cb) {
		mCallBack = cb;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		Throwable cause = ex;

		// Follows getCause until it returns null and keeps the last non-null one, so a
		// RuntimeException wrapping an IOException is reported as the IOException.
		do {
			cause = ex;
			ex = ex.getCause();
		} while (ex != null);

		ex = cause;
		if (mCallBack != null) {
			mCallBack.onExceptionHappen(mContext, ex);
		}

		StackTraceElement[] ste = ex.getStackTrace();
		String msg = ex.getMessage();
		// Class.toString prefixes "class ", which is stripped to leave the bare class name.
		String cls = ex.getClass().toString().replace("class ", "");
		mErrorTrace = cls + ": " + (msg == null ? "" : msg) + "\n";

		for (StackTraceElement s : ste) {
			mErrorTrace += s.toString() + "\n";
		}

		// The dialog is built on a new thread that prepares and runs its own Looper, which an
		// AlertDialog needs on the thread that creates it.
		new Thread() {
			@Override
			public void run() {
				try {
					Looper.prepare();
					Dialog exceptionDialog = new AlertDialog.Builder(mContext)
							.setTitle("很抱歉，游戏崩溃了:").setCancelable(false)
							.setMessage(mErrorTrace)
							.setNeutralButton("灭了它！", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
									System.exit(0);
								}
							}).create();

					WindowManager.LayoutParams lp = exceptionDialog.getWindow()
							.getAttributes();
					lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
					exceptionDialog.getWindow().setAttributes(lp);
					exceptionDialog.show();
					Looper.loop();
				} catch (Exception e) {
					WLog.e("异常捕捉器本身异常！");
					e.printStackTrace();
					System.exit(0);
				}
			}
		}.start();
	}

	public interface CallBack {
		void onExceptionHappen(Context c, Throwable ex);
	}
}
