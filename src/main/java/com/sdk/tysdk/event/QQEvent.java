/*
 * Serializable message carrying one QQ number string.
 */
package com.sdk.tysdk.event;

import java.io.Serializable;

public class QQEvent implements Serializable  {
    public String qq;
    public QQEvent(String qq) {
        this.qq = qq;
    }
}
