package com.sdk.tysdk.net.request;

import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.wxaes.AES;
import com.sdk.tysdk.utils.wxaes.AesException;

import java.util.HashMap;

public abstract class HttpRequest {
	public static final String HTTP_REQ_ENTITY_JOIN = "&";
	public static final String HTTP_REQ_ENTITY_MERGE = "=";

	/**
	 * Static, so the URL passed by the most recent constructor call replaces the domain for every
	 * instance.
	 */
	protected static String HTTP_DOMAIN = "";

	protected String path = "";

	    protected HttpRequest(String url) {
	        HTTP_DOMAIN = url;
	    }

	protected long requestTime = 0;
	private String getDomain() {
		return HTTP_DOMAIN;
	};
	protected String getUrl() {
		return getDomain() + path;
	};
	public byte[] data = null;

	public HashMap<String, String> cookieInfo = new HashMap<String, String>();

	protected abstract void afterParseJson(OnetBean result);
	protected abstract void dataNull();
	protected abstract void parseError();
	protected abstract void onRequestError(OnetError onetError);
	protected abstract void onRequestSuccess(String result);
	protected abstract void needLoginOverdue(OnetError onetError);
	protected abstract void interfaceOverdue(OnetError onetError);
	protected abstract void needBindPhone(OnetError onetError);

		public HTTPRequestHandler mHttpResponseHandler = new HTTPRequestHandler() {

        @Override
        public void onFailure(int statusCode, String url) {
			// A failure reaches the listener as an error with the computed code.
			int errorcode = 100000;
			if (statusCode != 0) {
				// 请求的结果码大于300就认为是请求不成功。
				if (statusCode > 300) {
					errorcode = 100102;// HTTP出错
				}
			}
			OnetError onetError = new OnetError();
			onetError.setCode(errorcode);
			onetError.setMsg("网络错误");
			onRequestError(onetError);
        }

		@Override
        public void onSuccess(int statusCode, String data) {
			// Outcomes are routed as follows. A bean with only a result is decrypted with AES and
			// reported as a success. A bean with only an error is routed by its code. A bean with
			// neither, or an unparseable body, goes to dataNull.
			OnetBean mOnetBean = JsonUtil.parseJsonToBean(data, OnetBean.class);
			if (mOnetBean == null) {
				dataNull();
			} else {
				if (mOnetBean.getError() == null && mOnetBean.getResult() != null) {
					try {
						String result = AES.decrypt(mOnetBean.getResult().getStringData());
						onRequestSuccess(result);

					} catch (AesException e) {
						// A decryption failure is reported as parseError, and the success callback
						// is not called.
						parseError();
						e.printStackTrace();
					}
				} else if (mOnetBean.getResult() == null && mOnetBean.getError() != null) {
					OnetError mOnetError = mOnetBean.getError();

					switch (mOnetError.getCode()) {
						case 99999://需要重新登录

							needLoginOverdue(mOnetError);
							break;
						case 88888://该接口已过期
							interfaceOverdue(mOnetError);
							break;
						case 99998://需要绑定手机号
							needBindPhone(mOnetError);
							break;
						default:
							onRequestError(mOnetBean.getError());
							break;
					}
				} else if (mOnetBean.getError() == null && mOnetBean.getResult() == null) {
					dataNull();
				}
			}
			// Runs after every branch, including when the bean is null.
			afterParseJson(mOnetBean);
        }
    };
}
