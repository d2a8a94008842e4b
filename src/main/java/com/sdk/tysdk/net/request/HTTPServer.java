/*
 * Runs every request on a shared worker pool. Each one is a form-encoded POST with 15-second
 * connect and read timeouts. A status of 300 or more, or any exception, goes to the handler's
 * onFailure with the status reached and the url. Otherwise the whole body, decoded as UTF-8, goes
 * to onSuccess. Handlers are called on the worker thread, so anything touching views has to move
 * to the main thread itself.
 */
package com.sdk.tysdk.net.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request's body as a form POST on a worker thread and reports the reply to the
 * request's handler on that thread.
 */
public final class HTTPServer {
    /**
     * A single shared instance, so all requests share one pool.
     */
    private static final HTTPServer INSTANCE = new HTTPServer();
    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent requests never
     * wait on each other.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool();

    public static HTTPServer getInstance() {
        return INSTANCE;
    }

    public void doRequest(final HttpRequest request) {
        // The url is read on the caller's thread, before the task is queued.
        final String url = request.getUrl();
        workers.execute(new Runnable() {
            @Override
            public void run() {
                // This stays 0 when the failure comes before any response code, such as a refused
                // connection or a connect timeout.
                int status = 0;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    // With no data the POST is sent with an empty body.
                    if (request.data != null) {
                        out.write(request.data);
                    }
                    out.close();
                    status = conn.getResponseCode();
                    // Redirects count as failures here too. For example, a 302 reports
                    // onFailure(302, url) and the body is never read.
                    if (status >= 300) {
                        request.mHttpResponseHandler.onFailure(status, url);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read returns -1 at end of stream, which ends the loop.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    // The reply's declared charset is ignored; the bytes are always decoded as
                    // UTF-8.
                    request.mHttpResponseHandler.onSuccess(status, new String(body.toByteArray(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    request.mHttpResponseHandler.onFailure(status, url);
                }
            }
        });
    }
}
