/*
 * Serializable record of one ad entry, holding image, title and link as plain strings.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class ADListBean implements Serializable {
    public String img;
    public String title;
    public String url;
}
