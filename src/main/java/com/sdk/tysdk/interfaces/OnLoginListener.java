/*
 * Login outcome: success with login and real-name data, or an error through a deprecated method.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.RealNameInfo;

public interface OnLoginListener {
    /**
     * 登录成功
     * 返回用户信息实体类
     */
    void loginSuccess(LoginSucParam iLoginSucParam, RealNameInfo iRealNameInfo);

    /**
     * 登录出错
     */
    @Deprecated
    void loginError(ErrorMsg mErrorMsg);
}
