/*
 * Adapts the HttpRequest base to one onNetListener. The constructor stores the converted parameter
 * string as the request body, and each outcome hook called by the base's response handler is
 * forwarded to the matching listener method, or skipped when the listener is null.
 */
package com.sdk.tysdk.net;

import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.onNetListener;
import com.sdk.tysdk.net.request.HttpRequest;
import com.sdk.tysdk.net.utils.NetTextUtils;

public class PostRequest extends HttpRequest {
	private onNetListener listener;
	public PostRequest(String url, String paramsStr, onNetListener listener) {
		// The base constructor writes url into the static HTTP_DOMAIN, so each new request
		// replaces the domain seen by every HttpRequest.
		super(url);
		this.data = NetTextUtils.getBytesUTF8(paramsStr);
		this.listener = listener;
	}

	@Override
	protected void afterParseJson(OnetBean result) {
		// The base calls this after every parsed response, even when the bean is null, so
		// afterParse comes after the more specific callback.
		if (listener != null) {
			listener.afterParse(result);
		}
	}
	@Override
	protected void dataNull() {
		if (listener != null) {
			listener.getNull();
		}
	}
	@Override
	protected void parseError() {
		if (listener != null) {
			listener.parseError();
		}
	}
	@Override
	protected void onRequestError(OnetError onetError) {
		if (listener != null) {
			listener.getError(onetError);
		}
	}
	@Override
	protected void onRequestSuccess(String result) {
		if (listener != null) {
			listener.getSuccess(result);
		}
	}
	@Override
	protected void needLoginOverdue(OnetError onetError) {
		if (listener != null) {
			listener.needLoginOverdue(onetError);
		}
	}
	@Override
	protected void interfaceOverdue(OnetError onetError) {
		if (listener != null) {
			listener.interfaceOverdue(onetError);
		}
	}
	@Override
	protected void needBindPhone(OnetError onetError) {
		if (listener != null) {
			listener.needBindPhone(onetError);
		}
	}
}
