package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * An error code and its message, as reported to the game and to the SDK's screens.
 */
public class ErrorMsg implements Serializable {
    /**
     * The fields are public; OnetError's getters and setters read and write these same fields.
     */
    public int code;
    public String msg;

    public ErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
