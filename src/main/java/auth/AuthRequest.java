/*
 * Holds login and session request fields and turns them into JSONObject payloads for different
 * calls. Callers fill the public fields, then call one builder, and each builder creates a fresh
 * object, so one instance can be built more than once. Most builders use single-letter keys and
 * add TYAppService.appid, while buildLoginJson uses named keys and an MD5 of the password.
 */
package auth;

import com.sdk.tysdk.interfaces.JsonParseInterface;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthRequest implements JsonParseInterface {
    //用户名
    public String userName;
    //密码（登录时以md5形式发送）
    public String password;
    //登录类型
    public int loginType;
    //扩展属性
    public String extra;
    //状态
    public int status;
    //扩展属性A
    public String extraOne;
    //扩展属性B
    public String extraTwo;
    //扩展属性C
    public String extraThree;
    public String unusedE;
    public int unusedF;
    public String unusedB;
    public String unusedC;

    //设备ID
    public String deviceId;
    //签名
    public String sign;
    //渠道
    public String channel;

    /**
     * With only these defaults, buildJson sends c=2, i=0 and j as an empty string.
     */
    public AuthRequest() {
        unusedF = 0;
        loginType = 2;
        extra = "";
        status = 0;
        extraOne = "";
        extraTwo = "";
        extraThree = "";
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key whose value is null, so an unset userName, password,
            // deviceId, sign or channel leaves its key out.
            jsonObject.put("a", userName);
            jsonObject.put("b", password);
            jsonObject.put("c", loginType);
            jsonObject.put("e", deviceId);
            jsonObject.put("f", sign);
            jsonObject.put("g", TYAppService.appid);
            jsonObject.put("h", channel);
            jsonObject.put("i", status);
            jsonObject.put("j", extra);

        } catch (JSONException e) {
            // The partly filled object is still returned, so callers get no error signal.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject buildExtendedJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a", userName);
            jsonObject.put("b", password);
            jsonObject.put("c", loginType);
            jsonObject.put("e", deviceId);
            jsonObject.put("f", sign);
            jsonObject.put("g", TYAppService.appid);
            jsonObject.put("h", channel);
            // Here i and j carry extraOne and extraTwo, while buildJson puts status and extra
            // under the same keys.
            jsonObject.put("i", extraOne);
            jsonObject.put("j", extraTwo);
            jsonObject.put("k", extraThree);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject buildLoginJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", userName);
            // Only this builder hashes the password; the others send it as stored.
            jsonObject.put("password", Md5Util.md5(password));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     {
     "a": "appid",
     }

     */
    public JSONObject buildAppIdJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a", TYAppService.appid); // appid
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /*{
        "a": "",
        "b": "",
        "d": "",
        "e": "",
        "f": ""
     }*/
    public JSONObject buildSessionJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a", userName);
            // loginType moves to b and deviceId to d, a different layout from buildJson.
            jsonObject.put("b", loginType);
            jsonObject.put("d", deviceId);
            jsonObject.put("e", sign);
            jsonObject.put("f", TYAppService.appid); // appid
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {

    }

    @Override
    public String getShotName() {
        // Callers get null as the short name.
        return null;
    }
}
