/*
 * Sends the role info JSON to GameApi.uploadRoleInfo and logs how the upload went. Neither the
 * success nor the failure reaches the game. Only the info object is kept; the activity given to
 * the constructor is not stored.
 */
package action;

import android.app.Activity;
import android.util.Log;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import api.GameApi;

/**
 * Uploads the game's role info; a missing key or a failed upload is logged, not thrown.
 */
public class SetInfoRunnable implements Runnable {
    private static final String TAG = "SetInfoRunnable";
    private final JSONObject info;

    public SetInfoRunnable(Activity activity, JSONObject info) {
        this.info = info;
    }

    @Override
    public void run() {
        try {
            // uploadRoleInfo throws JSONException while it reads info. In that case no request is
            // sent and only the exception's message is logged.
            GameApi.uploadRoleInfo(info, new NewNetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e(TAG, "setInfo: uploaded");
                }

                @Override
                public void onFail(OnetError error) {
                    // A null error still logs the failure line, just without a message.
                    Log.e(TAG, "setInfo: upload failed " + (error == null ? "" : error.getMsg()));
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "setInfo: " + e.getMessage());
        }
    }
}
