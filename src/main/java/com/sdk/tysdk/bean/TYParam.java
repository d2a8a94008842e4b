/*
 * Serializable set of three string settings: app id, client id and client key.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public class TYParam implements Serializable {
    public String TY_APPID;
    public String TY_CLIENTID;
    public String TY_CLIENTKEY;
}
