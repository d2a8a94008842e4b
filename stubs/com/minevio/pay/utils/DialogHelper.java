// Stand-in for the H5 pay plug-in's dialog helper, for tests and the example; not the real library.
package com.minevio.pay.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

public class DialogHelper {
    /** Sizes the dialog to four fifths of the screen's width. */
    public static void resize(Activity activity, Dialog dialog) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        dialog.getWindow().setAttributes(lp);
    }
}
