// Stand-in for an outside channel/billing SDK (com.uuvSqkER.xi49eCgn.In9aTeqew, outside code; the names
// are the SDK's own). Billing stand-in: every task answers onFailed (unpaid).
package com.uuvSqkER.xi49eCgn;

import android.app.Activity;

import com.uuvSqkER.xi49eCgn.layout.Ox2bmsIhS;
import com.uuvSqkER.xi49eCgn.vo.Ca95YDG2m;

/** 渠道与计费 SDK 替身. */
public class In9aTeqew {

    /** 渠道号: "0" (MainActivity.CHANNEL_W). */
    public static String getChannel() {
        return "0";
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void getTask(Ca95YDG2m info, String taskType, String columnId, String exdata,
            Ox2bmsIhS listener) {
        listener.onFailed();
    }
}
