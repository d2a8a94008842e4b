/*
 * Sends SDK requests to the server and loads images into views. Each request path adds device and
 * game fields to the caller's map through addPara, turns the map into JSON with Gson, AES-encrypts
 * that JSON into a "data" field beside plain agent fields, and posts it through TYHttp. Every
 * listener callback is then reposted through a Handler onto the thread that made the call. addPara
 * draws its identity fields from static state in TYAppService. The image loader tries the memory
 * cache, then the local cache, then the network, and isNetWorkConneted reports connectivity,
 * showing a toast when no network is active.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.OnetBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.OnGetBitmapCallBack;
import com.sdk.tysdk.interfaces.onNetListener;
import com.sdk.tysdk.net.TYHttp;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.wxaes.AES;
import com.sdk.tysdk.utils.wxaes.AesException;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and keeps no state of its own besides the log tag.
 */
public final   class HttpUtils {
	private final static  String TAG = HttpUtils.class.getSimpleName();

	/**
	 * Posts an encrypted request without a file. The caller's map is changed in place, so reusing
	 * it for another call keeps the added fields. If encryption throws AesException, the stack
	 * trace is printed, nothing is sent and the listener is never called.
	 */
	public static void onNetAcition(final String url, Map<String, Object> map,
			final onNetListener listener) {
		LG.e_("请求 url " + url + "\n\n");
		String json = "";
		try {
			String channel = "";
			String channel1 = "";
			// channel is read through ChannelUtil only when an activity is registered; otherwise
			// it stays empty and addPara falls back to other sources.
			if (TYSDKManager.sActivity != null) {
				channel = ChannelUtil.getChannel(TYSDKManager.sActivity,
						ChannelUtil.AGENT_FILE);
			} else if (TYSDKManager.sActivity != null) {
				channel = ChannelUtil.getChannel(TYSDKManager.sActivity,
						ChannelUtil.AGENT_FILE);
			}
			LG.e_("请求 ---> channel " + channel);
			LG.e_("请求 ---> channel2 " + channel1);

			// Example: model "X1" on API 30 with release "11" gives "X1,sys ver30,sys api11,sdk
			// ver " followed by Config.SDKVER.
			map.put("client", Build.MODEL + ",sys ver" + Build.VERSION.SDK_INT
					+ ",sys api" + Build.VERSION.RELEASE + ",sdk ver "
					+ Config.SDKVER);
			map.put("devicecode", "android");
			map.put("targetSdkVersion", TYAppService.targetSdkVersion + "");

			
			// addPara runs after the client fields, so agent, imei and id keys that the caller
			// already set are kept, but android_id and sdkver are always overwritten.
			Map<String, Object> params = addPara(map, channel, channel1);
			Gson gson = new Gson();
			json = gson.toJson(params);
			LG.e_("请求 " + "未加密---> " + json);
			Map<String, Object> postParams = new HashMap<String, Object>();
			// Only the JSON is encrypted; the agent fields travel beside it in plain form.
			postParams.put("data", AES.encrypt(json));
			postParams.put("agentgame", TYAppService.agentid + "");
			postParams.put("agentgame1", channel + "");
			postParams.put("agentgame2", channel1 + "");
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread that has one, usually the main thread, and every listener callback runs on
			// that thread.
			final Handler handler = new Handler();
			TYHttp.Post(url, postParams, new onNetListener() {
				@Override
				public void getSuccess(final String s) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.getSuccess(s);
						}
					});
				}

				@Override
				public void getError(final OnetError onetError) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.getError(onetError);
						}
					});
				}

				@Override
				public void parseError() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.parseError();
						}
					});
				}

				@Override
				public void getNull() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.getNull();
						}
					});
				}

				@Override
				public void afterParse(final OnetBean result) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.afterParse(result);
						}
					});
				}

				@Override
				public void needLoginOverdue(final OnetError onetError) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Before the error is forwarded, an expired login shows the SDK's
							// expiry prompt and exits, but only when a logout callback is
							// registered.
							if (TYSDKManager.sLogoutCallBack != null) {
								TYSDKManager.showLoginExpiredAndExit();
							}
							listener.needLoginOverdue(onetError);
						}
					});
				}

				@Override
				public void interfaceOverdue(final OnetError onetError) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.interfaceOverdue(onetError);
						}
					});
				}

				@Override
				public void needBindPhone(final OnetError onetError) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.needBindPhone(onetError);
						}
					});
				}
			});
		} catch (AesException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same flow as the map-only variant and adds the file string under "uploadfile",
	 * outside the encrypted data. It does not add targetSdkVersion, and its needLoginOverdue only
	 * forwards the error without the expiry prompt.
	 */
	public static void onNetAcition(final String url,
			Map<String, Object> map, final String fileStr,
			final onNetListener listener) {

		LG.e_("请求 url " + url + "\n\n");
		String json = "";
		try {
			String channel = "";
			String channel1 = "";
			if (TYSDKManager.sActivity != null) {
				channel = ChannelUtil.getChannel(TYSDKManager.sActivity,
						ChannelUtil.AGENT_FILE);
			} else if (TYSDKManager.sActivity != null) {
				channel = ChannelUtil.getChannel(TYSDKManager.sActivity,
						ChannelUtil.AGENT_FILE);
			}
			LG.e_("请求 ---> channel " + channel);
			LG.e_("请求 ---> channel2 " + channel1);

			map.put("client", Build.MODEL + ",sys ver" + Build.VERSION.SDK_INT
					+ ",sys api" + Build.VERSION.RELEASE + ",sdk ver "
					+ Config.SDKVER);
			map.put("devicecode", "android");

			Map<String, Object> params = addPara(map, channel, channel1);
			Gson gson = new Gson();
			json = gson.toJson(params);
			LG.e_("请求 " + "未加密---> " + json);
			Map<String, Object> postParams = new HashMap<String, Object>();
			postParams.put("data", AES.encrypt(json));
			postParams.put("uploadfile", fileStr);
			postParams.put("agentgame", TYAppService.agentid + "");
			postParams.put("agentgame1", channel + "");
			postParams.put("agentgame2", channel1 + "");
			final Handler handler = new Handler();
			TYHttp.Post(url, postParams, new onNetListener() {
				@Override
				public void getSuccess(final String s) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.getSuccess(s);
						}
					});
				}

				@Override
				public void getError(final OnetError onetError) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.getError(onetError);
						}
					});
				}

				@Override
				public void parseError() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.parseError();
						}
					});
				}

				@Override
				public void getNull() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.getNull();
						}
					});
				}

				@Override
				public void afterParse(final OnetBean result) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.afterParse(result);
						}
					});
				}

				@Override
				public void needLoginOverdue(final OnetError onetError) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.needLoginOverdue(onetError);
						}
					});
				}

				@Override
				public void interfaceOverdue(final OnetError onetError) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.interfaceOverdue(onetError);
						}
					});
				}

				@Override
				public void needBindPhone(final OnetError onetError) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.needBindPhone(onetError);
						}
					});
				}
			});
		} catch (AesException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes shared fields into par and returns that same map, not a copy.
	 */
	private static Map<String, Object> addPara(Map<String, Object> par,
			String channel, String channel1) {
		String agent = "";
		agent = TYAppService.agentid + "";
		// agent falls back from the service id to channel, then to channel1. Example: an empty
		// agentid with channel "abc" sends "abc" as both agent_id and agentgame. If all three are
		// empty, both are sent as empty strings.
		if (TextUtils.isEmpty(agent)){
			LG.e_("请求--->添加参数 从服务中获得的agent为空"+agent);
			if (!TextUtils.isEmpty(channel)) {
				agent = channel;
			} else {
				LG.e_("请求--->添加参数 agent1为空"+agent);
				if (!TextUtils.isEmpty(channel1)) {
					agent = channel1;
				} else {
					LG.e_("请求--->添加参数 agent2为空"+agent);
				}
			}
		}
		LG.e_("请求--->添加参数"+agent);
		if (!par.containsKey("agent_id"))
			par.put("agent_id", agent + "");
		if (!par.containsKey("agentgame"))
			par.put("agentgame", agent + "");
		// Without device info the literal text "null" is sent for imei, and the same holds for
		// android_id below.
		if (!par.containsKey("imei")) {
			if (TYAppService.dm != null) {
				par.put("imei", TYAppService.dm.imeil + "");
			} else {
				par.put("imei", "null");
			}
		}
		if (!par.containsKey("game_id"))
			par.put("game_id", TYAppService.appid + "");
		if (!par.containsKey("client_id"))
			par.put("client_id", TYAppService.clientId + "");
		if (!par.containsKey("clientKey"))
			par.put("clientKey", TYAppService.clientKey + "");
		if (TYAppService.dm != null) {
			par.put("android_id", TYAppService.dm.android_id + "");
		} else {
			par.put("android_id", "null");
		}
		par.put("sdkver", Config.SDKVER);
		return par;
	}

	/**
	 * Loads an image in three steps: memory cache, then local cache, then network. The network
	 * request still goes out after a local hit, so the view may be set twice. With a null imageview
	 * nothing is shown and a network result is not posted.
	 */
	public static void onNetAcition(final ImageView imageview, final String imgUrl) {
		// context stays null when there is no view, and it is still passed to the local cache and
		// the download call.
		Context context = null;
		if (null != imageview)
			context = imageview.getContext();
		Bitmap bitmap = LruCacheUtils.getInstance().getBitmapFromMemCache(imgUrl);
		if (null != bitmap) {
			if (null != imageview)
				imageview.setImageBitmap(bitmap);
		} else if (null == bitmap) {
			Bitmap cacheBitmap = new BitmapCache().getBitmapFromLocal(imgUrl, context);
			if (null != cacheBitmap && null != imageview)
				imageview.setImageBitmap(cacheBitmap);
			// Only a network result is added to the memory cache, so a hit in the local cache
			// alone is read from disk again on the next call.
			AppUtils.getBitmap4UrlCon(imgUrl, new OnGetBitmapCallBack() {
				@Override
				public void getBitmap(final Bitmap bitmap) {
					if (null == imageview)
						return;
					// The download callback may run off the main thread, so post moves
					// setImageBitmap onto the view's UI thread.
					imageview.post(new Runnable() {
						@Override
						public void run() {
							if (null != bitmap) {
								if (null != imageview)
									imageview.setImageBitmap(bitmap);
								LruCacheUtils.getInstance().addBitmapToMemoryCache(imgUrl,
										bitmap);
							}
						}
					});
				}
			},context);
		}
	}
	/**
	 * 网络状态检测
	 */
	public static boolean isNetWorkConneted(final Context context) {
		// Any exception, such as one from a null context, returns false without a toast.
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
					// A network that is connected or connecting returns its availability directly,
					// so a false result here also skips the toast.
					return activeNetworkInfo.isAvailable();// 有没有可用网络
				}
			}
		} catch (Exception e) {
			LG.e(TAG, "网络错误200");
			return false;
		}
		// Reached when there is no ConnectivityManager or no active connected network; the user
		// sees a toast before false is returned.
		AppUtils.show(context, "网络错误");
		LG.e(TAG, "网络错误201");
		return false;
	}
}
