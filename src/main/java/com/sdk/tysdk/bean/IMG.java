/*
 * Serializable result holding a numeric status and a file URL string.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class IMG implements Serializable {

    public int status;
    public String fileurl;
}
