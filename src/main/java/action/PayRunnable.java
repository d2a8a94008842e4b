/*
 * Keeps the game's order and, when run, passes it to TYActivity. TYActivity then opens either the
 * web pay page or the native pay screen.
 */
package action;

import android.app.Activity;

import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.ui.TYActivity;

/**
 * Opens the SDK's pay screen for the game's order.
 */
public class PayRunnable implements Runnable {
    private final Activity activity;
    private final TYPayParam param;

    public PayRunnable(Activity activity, TYPayParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void run() {
        TYActivity.start(activity, param);
    }
}
