/*
 * Serializable message with a package name and one key and value string pair, all set by the
 * constructor.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class OpenNewApp implements Serializable {

    public OpenNewApp(String packageName, String key, String value) {
        this.packageName = packageName;
        this.key = key;
        this.value = value;
    }

    public String packageName;
    public String key;
    public String value;
}
