// Stand-in for the H5 pay plug-in's result dispatcher, for tests and the example; not the real library.
package com.minevio.pay.handle;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the plug-in's answers to the handlers the app registered.
 */
public class PayHandlerManager {
    private static final List<Handler> handlers = new ArrayList<>();

    public static synchronized void registerHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregisterHandler(Handler handler) {
        handlers.remove(handler);
    }

    public static synchronized void notifyMessage(int what, int arg1, int arg2) {
        for (Handler handler : handlers) {
            Message.obtain(handler, what, arg1, arg2).sendToTarget();
        }
    }
}
