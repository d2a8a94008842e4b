package com.sdk.tysdk.net.request;

/**
 * @描述: HTTP请求的回调接口类。
 */
public abstract class HTTPRequestHandler {

    /**
     * 请求成功回调。
     *
     * @param statusCode 请求的HTTP状态码。
     * @param data       请求回来的数据。
     */
    public abstract void onSuccess(int statusCode, String data);
    
    /**
     * 请求失败回调。
     *
     * @param statusCode 请求的HTTP状态码。
     * @param url        发生请求失败的URL。
     */
    public abstract void onFailure(int statusCode, String url);
}
