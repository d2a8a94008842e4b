// Stand-in for the H5 pay plug-in's request listener, for tests and the example; not the real library.
package com.minevio.pay.thread;

/**
 * Told, on the UI thread, when a plug-in request starts, ends, fails or succeeds.
 */
public abstract class UINotifyListener {
    public void onPreExecute() {
    }

    public void onPostExecute() {
    }

    public void onError(Object object) {
    }

    public void onSucceed(Object object) {
    }
}
