package com.sdk.tysdk.net.request;

/**
 * @描述: 服务器的请求请求数据之后的回调。
 */
public interface HttpResponseHandler<T> {

    /**
     * 请求返回数据之后的回调。
     * 
     * @param data
     *            服务器返回的数据。
     */
    public void onResponse(@SuppressWarnings("unchecked") T data);

}
