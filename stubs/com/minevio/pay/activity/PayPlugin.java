// Stand-in for the H5 pay plug-in's entry point, for tests and the example; not the real library.
package com.minevio.pay.activity;

import android.app.Activity;

import com.minevio.pay.bean.RequestMsg;
import com.minevio.pay.utils.PayDialogInfo;

public class PayPlugin {
    /**
     * Pays the request through the H5 page; the answer comes back through PayHandlerManager.
     */
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        PayDialogInfo.start(activity, msg);
    }
}
