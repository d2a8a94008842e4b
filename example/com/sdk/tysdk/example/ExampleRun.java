/*
 * Runs the example game end to end in one JUnit test. The platform server starts first, so the
 * SDK's init request has something to reach. The activity is then built and set up, which runs its
 * onCreate and begins init. The test keeps driving the main looper until the login dialog shows or
 * 15 seconds pass. It then prints the activity's logged callbacks, whether init finished, and
 * whether the dialog is up.
 */
package com.sdk.tysdk.example;

import android.app.Dialog;
import android.os.Looper;

import com.sdk.tysdk.TYFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import platform.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game under Robolectric, the SDK pointed at the platform stand-in on this
 * machine, and prints what came back (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void start() throws InterruptedException {
        PlatformServer.start();
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // The 15000 ms deadline keeps the loop finite when init fails and the dialog never
        // appears.
        long end = System.currentTimeMillis() + 15000;
        while (!loginShowing() && System.currentTimeMillis() < end) {
            // Each turn runs main-looper tasks due within the next 50 ms of Robolectric's clock,
            // so callbacks posted from worker threads get delivered. The short real sleep gives
            // the network threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleGameActivity.TAG)) {
            System.out.println("[example] " + item.msg);
        }
        System.out.println("[example] init succeeded: " + TYFactory.getTYApi().isInit());
        System.out.println("[example] login dialog showing: " + loginShowing());
    }

    private static boolean loginShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }
}
