/*
 * One method per network outcome: raw success string, error, parse failure, null result, parsed
 * bean, expired login, expired interface and phone binding.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;

public interface onNetListener{
	void getSuccess(String result);
	void getError(OnetError mError);
	void parseError();
	void getNull();
	void afterParse(OnetBean entity);
	void needLoginOverdue(OnetError mError);
	void interfaceOverdue(OnetError mError);
	void needBindPhone(OnetError mError);
}
