/*
 * Serializable pair of strings u and p, and the constructor takes u first, then p.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class TYUI implements Serializable {
    public String p;
    public String u;

    public TYUI(String u, String p) {
        this.u = u;
        this.p = p;
    }
}
