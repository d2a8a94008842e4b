package com.sdk.tysdk.bean;

/**
 * The "error" part of a server reply, {"code":N,"msg":"..."}; an ErrorMsg so that screens can
 * treat every failure alike.
 */
public class OnetError extends ErrorMsg {

    public OnetError() {
        // Code 0 and a null msg until set.
        super(0, null);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
