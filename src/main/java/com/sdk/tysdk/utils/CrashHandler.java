/*
 * toWork captures the current default handler and puts this one in its place only on the first
 * call. Later calls, from any context, do nothing. Each crash is appended to the log as a line
 * holding the time and thread name, followed by the stack trace.
 */
package com.sdk.tysdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Records an uncaught crash in the app's files dir (tysdk_crash.log), then hands it to the handler
 * that was there before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler installed;
    private final File log;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.log = new File(context.getApplicationContext().getFilesDir(), "tysdk_crash.log");
        this.previous = previous;
    }

    public static synchronized void toWork(Context context) {
        if (installed == null) {
            installed = new CrashHandler(context, Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // Append mode keeps earlier crashes. Any failure while writing is swallowed, so the
        // chained handler below still runs.
        try (PrintWriter out = new PrintWriter(new FileWriter(log, true))) {
            out.println(DateUtil.getInstance().getCurrentDateFormatDefult(System.currentTimeMillis()) + " " + thread.getName());
            error.printStackTrace(out);
        } catch (Exception ignored) {
        }
        // Passing the crash on lets whatever handled crashes before still run, such as the
        // platform default that ends the process.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
