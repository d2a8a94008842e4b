/*
 * T is fixed per instance: success delivers T, failure delivers OnetError.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.OnetError;

public interface NewNetCallBack<T> {

    void onSuccess(T data);

    void onFail(OnetError error);
}
