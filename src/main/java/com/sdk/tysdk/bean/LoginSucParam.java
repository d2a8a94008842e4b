/*
 * Serializable login result holding a member id, a user token and an extra LoginOtherParam.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

public final class LoginSucParam implements Serializable {
    public String mem_id;
    public String user_token;

    public LoginOtherParam mLoginOtherParam;
}
