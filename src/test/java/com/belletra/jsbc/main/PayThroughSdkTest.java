package com.belletra.jsbc.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import cn.m4399.operate.SingleOperateCenter;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.view2d.about.About;
import com.tools.gjsCallback;
import com.tools.gjsTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen's pay: gjsTools.setPay through the 4399 SDK (BaseActivity's listener) answers payfail unless paid. */
@RunWith(RobolectricTestRunner.class)
public class PayThroughSdkTest {

    @After
    public void tearDown() {
        SingleOperateCenter.setTestPaid(false);
    }

    @Test
    public void unpaidUnlessTestSaysPaid() {
        Context ctx = RuntimeEnvironment.getApplication();
        MainActivity.mProcessLive = true;
        AudioPlayer.createSingleton(ctx);
        SoundPlayer.createSingleton(ctx);
        About screen = Robolectric.buildActivity(About.class).setup().get();
        final StringBuilder got = new StringBuilder();
        gjsCallback cb = new gjsCallback() {
            public void payok(int index) {
                got.append("ok").append(index).append(' ');
            }

            public void payfail(int index) {
                got.append("fail").append(index).append(' ');
            }
        };
        gjsTools.setPay(screen, 7, cb);
        shadowOf(getMainLooper()).idle();
        SingleOperateCenter.setTestPaid(true);
        gjsTools.setPay(screen, 9, cb);
        shadowOf(getMainLooper()).idle();
        assertEquals("fail7 ok9 ", got.toString());
    }
}
