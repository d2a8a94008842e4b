/*
 * Stores the SDK credentials and app version, then settles TYAppService.agentid and writes it to
 * the CacheStore and to the "agent.sp" preferences. A non-empty channel from the agent file
 * overrides the current id. A usable id is saved together with the stored install code. Otherwise
 * an agent recorded for this package is adopted only if its install code beats the saved one;
 * failing that, the saved agent is restored.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import auth.AgentInfo;
import auth.CacheStore;

import agent.AgentLookup;

import com.sdk.tysdk.ui.TYAppService;

public final class SdkInfoUtil {

    private static final String TAG = SdkInfoUtil.class.getSimpleName();

    /**
     * Data is configured only when access is already held; otherwise only the permission request
     * is made and nothing is stored.
     */
    public static void requestPermissions_configAndSavaeData(Activity act, int requestCode) {
        if (PermissionUtil.canREAD_WRITE(act)) {
            configAndSavaeData(act);
        } else {
            PermissionUtil.requestPermissions_EXTERNAL_STORAGE(act, requestCode);
        }
    }

    public static void configAndSavaeData(Activity act) {

        CacheStore cacheStore = CacheStore.get(act);
        // The three credential entries share the same 3600 * 24 lifetime argument used by every
        // timed put here.
        cacheStore.put("appid", TYAppService.appid, 3600 * 24);
        cacheStore.put("clientId", TYAppService.clientId, 3600 * 24);
        cacheStore.put("clientKey", TYAppService.clientKey, 3600 * 24);

        TYAppService.version = AppUtils.getVersionName(act);
        Log.e(TAG, "tysdk_app_ver: " + TYAppService.version);

        String channelid = ChannelUtil.getChannel(act, ChannelUtil.AGENT_FILE);

        if (!TextUtils.isEmpty(channelid)) {
            TYAppService.agentid = channelid;

            // Unlike the other agentid puts, this one passes no lifetime argument.
            cacheStore.put("agentid", TYAppService.agentid);

            Log.e(TAG, "configAndSavaeData: channel is not null");
        } else {
            Log.e(TAG, "configAndSavaeData: channel is null");
        }
        LG.d(TAG, "agentid:" + TYAppService.agentid);

        SharedPreferences sp = act.getSharedPreferences("agent.sp", Context.MODE_PRIVATE);
        // A first run reads installCode 0 and agent "", so any recorded agent with a positive
        // install code wins below.
        int installCode = sp.getInt("installCode", 0);
        String savedAgentId = sp.getString("agent", "");
        // "0" and "default" count as no agent, like an empty id; the saved installCode is
        // rewritten unchanged.
        if (!TextUtils.isEmpty(TYAppService.agentid) && !"0".equals(TYAppService.agentid) && !"default".equals(TYAppService.agentid)) {
            Log.e(TAG, "log8 ");
            sp.edit().putString("agent", TYAppService.agentid).putInt("installCode", installCode).apply();
        } else {
            Log.e(TAG, "log1 ");

            // No usable channel: try the agent recorded for this package, else the saved one
            AgentInfo myAgent = null;
            // Lookup needs storage read and write access; without it myAgent stays null and the
            // saved agent is used.
            if (PermissionUtil.canREAD_WRITE(act)) {
                Log.e(TAG, "configAndSavaeData: canWrite");
                myAgent = AgentLookup.from(act).findByPackage(act.getPackageName());
            }
            if (myAgent != null) {
                Log.e(TAG, "log2 ");

                // Example: saved code 2 and recorded code 3 adopts the recorded agent; a recorded
                // code of 2 or less falls back to the saved agent.
                if (myAgent.getInstallCode() > installCode) {
                    TYAppService.agentid = myAgent.getAgent();
                    sp.edit().putInt("installCode", myAgent.getInstallCode()).putString("agent", myAgent.getAgent()).apply();
                    Log.e(TAG, "log3 ");

                } else {
                    Log.e(TAG, "log4 ");

                    if (!TextUtils.isEmpty(savedAgentId)) {
                        Log.e(TAG, "log5 ");

                        TYAppService.agentid = savedAgentId;
                        cacheStore.put("agentid", TYAppService.agentid, 3600 * 24);
                    }
                }
            } else {
                Log.e(TAG, "log6 ");

                // With no saved agent, agentid keeps its current empty, "0" or "default" value.
                if (!TextUtils.isEmpty(savedAgentId)) {
                    TYAppService.agentid = savedAgentId;
                    cacheStore.put("agentid", TYAppService.agentid, 3600 * 24);
                    Log.e(TAG, "log7 ");
                }
            }
        }
    }

}
