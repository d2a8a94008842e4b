/*
 * Serializable message carrying one QQ group string.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class QQGroupEvent implements Serializable {
    public String qqGroup;

    public QQGroupEvent(String qqGroup) {
        this.qqGroup = qqGroup;
    }
}
