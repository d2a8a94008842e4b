/*
 * Serializable pair of a real name and its ID number. Both are set only by the constructor and
 * read through final getters, since no setters exist.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public final class RealNameInfo implements Serializable {

    public RealNameInfo(String realName, String realNameID) {
        this.realName = realName;
        this.realNameID = realNameID;
    }

    private String realName;

    public final String getRealName() {
        return realName;
    }

    private String realNameID;

    public final String getRealNameID() {
        return realNameID;
    }

}
