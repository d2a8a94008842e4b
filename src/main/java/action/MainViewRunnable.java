/*
 * Starts TYActivity with a null pay param, which makes it build its tabbed user center rather than
 * a pay page.
 */
package action;

import android.app.Activity;

import com.sdk.tysdk.ui.TYActivity;

/**
 * Opens the SDK's user center.
 */
public class MainViewRunnable implements Runnable {
    private final Activity activity;

    public MainViewRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TYActivity.start(activity, null);
    }
}
