/*
 * Formats millisecond timestamps as date strings through a lazily created singleton. Each method
 * builds a fresh SimpleDateFormat, so no formatter state is shared between calls or threads.
 * Formatting uses the device's default locale and time zone, so the same instant can print as a
 * different day on another device.
 */
package com.sdk.tysdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

    private static DateUtil instance = null;

    private DateUtil() {

    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static DateUtil getInstance() {
        if (instance == null) {
            instance = new DateUtil();
        }
        return instance;
    }

    /**
     * 自定义格式化time
     *
     * @param fomart
     * @return
     */
    public String getCurrentDateFormat(String fomart) {
        long millions = System.currentTimeMillis();
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(fomart);
        Date d = new Date(millions);
        return dateFormat.format(d);
    }

    /**
     * 默认格式 "yyyy-MM-dd"
     *
     * @return
     */
    public String getCurrentDateFormatDefult() {
        long millions = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(millions);
        return dateFormat.format(d);
    }

    /**
     * DataSafeUtil.getApiToken signs with this day string, so changing the pattern changes every
     * request signature.
     */
    public String getCurrentDateFormatDefult(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(timestamp);
        return dateFormat.format(d);
    }

    public String getCurrentDateFormatDefult(long timestamp, String newFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(newFormat);
        Date d = new Date(timestamp);
        return dateFormat.format(d);
    }


}
