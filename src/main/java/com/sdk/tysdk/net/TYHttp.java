/*
 * Joins a parameter map into a form-style query string and sends it as the body of a PostRequest
 * through the HTTPServer singleton; results reach the caller only through the listener.
 */
package com.sdk.tysdk.net;

import com.sdk.tysdk.interfaces.onNetListener;
import com.sdk.tysdk.net.request.HTTPServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TYHttp {
	public static void Post(String urlPath,Map<String, Object> params,onNetListener listener)
	{
		String paramsStr = handParam(params);
		PostRequest request=new PostRequest(urlPath, paramsStr, listener);
		HTTPServer.getInstance().doRequest(request);
	}

	private static String handParam(Map<String, Object> params) {
		String query="";
		if(params!=null&&params.size()>0)
		{
			Set set = params.keySet();
			Iterator iterator = set.iterator();
			List<String> eachparams = new ArrayList<String>();
			while(iterator.hasNext())
			{
				String paramkey = (String) iterator.next();
				// String.valueOf turns a null value into the text null. Pairs follow the map's key
				// order, so {a=1, b=x+y} gives a=1&b=x%2By.
				String value = String.valueOf(params.get(paramkey));
				eachparams.add(paramkey + "=" + value);
			}
			int size = eachparams.size();
			for (String eachparam : eachparams) {
				if(eachparams.indexOf(eachparam)==size-1)
				{
					query+=eachparam;
				}else {
					query+=eachparam + "&";
				}

			}
		}
		// Escaping + keeps a literal plus from being read as a space by form decoding; a null or
		// empty map yields an empty string.
		query=query.replace("+", "%2B");
		return query;
	}
}
