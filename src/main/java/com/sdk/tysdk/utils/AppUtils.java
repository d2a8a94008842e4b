/*
 * Static helpers for an SDK that runs inside a host app: screen and package queries, intents that
 * open other apps, the dialer, the browser, the camera and the gallery, toasts and the clipboard,
 * and payment outcome handling. Several methods reach the platform's internal ActivityThread by
 * reflection to list, find or finish activities, and they swallow any failure. Payment results go
 * from onPayReqFail or onPayReqSuc to TYSDKManager.sPaymentListener, then to TYEvent events that
 * close the payment screens. toAlipay returns its result through a Handler message tagged
 * alipay_code. The class's own state is a few static fields, and it also reads static fields of
 * TYAppService.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.event.ClosAllEvent;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnGetBitmapCallBack;
import com.sdk.tysdk.ui.TYAppService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class AppUtils {

    /**
     * 获取屏幕方向 true: 横屏 false:竖屏
     *
     * @param activity
     * @return
     */
    public static boolean isLand(Context activity) {
        // Orientation comes only from the current pixel size, not from the configuration. For
        // example, width 1920 and height 1080 gives true. A square screen gives false, so it
        // counts as portrait.
        int height = DimensionUtil.getHeight(activity);
        int width = DimensionUtil.getWidth(activity);

        if (width > height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parsed once when the class loads and shared by every call to setTextViewBackground, which
     * also returns it to the caller.
     */
    private static int themeColor = Color.parseColor("#30B8FF");

    private static final String TAG = "AppUtils";

    /**
     * 根据主题色设置给定控件背景
     *
     * @param view
     * @return 主题色
     */
    public static int setTextViewBackground(TextView view) {

        if (null != view) {
            // A new drawable is built on each call, so views never share one drawable instance and
            // its corner radius or color.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(10f);
            drawable.setColor(themeColor);
            view.setBackgroundDrawable(drawable);
        }

        // The color is returned even when view is null, so callers can still read the theme color.
        return themeColor;

    }

    /**
     * 生成随机字符串
     *
     * @param length 希望的长度
     * @return 一个长度为length的随机字符串
     */
    public static String getRandomString(int length) {
        // Alphabet of 62 characters (digits, lowercase, uppercase), each with equal chance per
        // position.
        StringBuffer buffer = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        int range = buffer.length();
        // A length of zero or less skips the loop and gives an empty string. For example, length 4
        // calls nextInt(62) four times.
        for (int i = 0; i < length; i++) {
            sb.append(buffer.charAt(random.nextInt(range)));
        }
        return sb.toString();
    }

    /**
     * 用base64将图片转换成文本
     *
     * @param bitmap
     * @return
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        // A null bitmap gives an empty string instead of throwing.
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 100 drops any alpha channel. Transparent pixels are encoded as opaque.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks. A receiver that expects one unbroken
        // line must strip them or use NO_WRAP.
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
    }

    public static String getCharacterAndNumber() {
        String res = "";
        // The pattern gives 14 digits at one-second resolution, such as 20240101093005. Two calls
        // within the same second return the same string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        res = dateFormat.format(curDate);
        return res;
    }


    /**
     * 获取 app icon
     *
     * @param context
     * @return
     */
    public static Drawable getAppIcon(Context context) {

        // Loads the icon of the calling app's own package. Returns null when the name is empty or
        // the package lookup fails.
        String packageName = context.getPackageName();

        if (TextUtils.isEmpty(packageName)) {

            return null;

        }

        PackageManager pm = context.getPackageManager();

        ApplicationInfo info = null;

        try {

            info = pm.getApplicationInfo(packageName, 0);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

            return null;

        }

        if (info == null) {

            return null;

        }

        return info.loadIcon(pm);

    }

    /**
     * 通过 URL 获取 Bitmap
     *
     * @param
     * @return
     */
    public static void getBitmap4UrlCon(final String url, final OnGetBitmapCallBack callBack, final Context context) {

        // An empty url only logs, and the callback is never called, so callers must not wait on it
        // in that case.
        if (TextUtils.isEmpty(url)) {

            Log.i(TAG, "url is null");

            return;

        }

        // The network read runs on a new raw thread each time. The callback is called on that
        // background thread, so UI work inside it must be posted to the main thread.
        new Thread(new Runnable() {

            @Override

            public void run() {

                try {

                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

                    connection.setUseCaches(true);

                    connection.setDoInput(true);

                    connection.connect();

                    InputStream in = connection.getInputStream();

                    Bitmap bitmap = BitmapFactory.decodeStream(in);

                    // The decoded bitmap goes to BitmapCache before the null check, so the cache
                    // call can receive null when the stream does not decode.
                    new BitmapCache().setBitmap2Local(url, bitmap, context);

                    in.close();


                    // The callback fires only for a decoded bitmap. A null decode or an
                    // IOException ends the work with no callback at all.
                    if (bitmap != null) {

                        callBack.getBitmap(bitmap);

                    }

                } catch (IOException e) {

                    e.printStackTrace();

                }
            }
        }).start();
    }

    /**
     * Finishes every activity of this process whose internal record is paused or stopped, leaving
     * only the resumed ones. It reads ActivityThread.mActivities by reflection, and any reflection
     * failure is printed and ignored.
     */
    public static void recycle() {

        try {

            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");

            // currentActivityThread is static, so the receiver passed to invoke is ignored.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);

            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");

            activitiesField.setAccessible(true);

            Map<Object, Object> activities = null;

            if (activities == null) {

                activities = (Map<Object, Object>) activitiesField.get(activityThread);

                for (Map.Entry<Object, Object> entry : activities.entrySet()) {
                    Object value = entry.getValue();
                    Class<?> activityRecordClass = null;
                    // The record class is found by its simple name, which differs between platform
                    // releases, so both known names are accepted.
                    for (Class<?> cls : activityThreadClass.getDeclaredClasses()) {
                        if (cls.getSimpleName().equals("ActivityRecord") || cls.getSimpleName().equals("ActivityClientRecord")) {
                            activityRecordClass = cls;
                            break;
                        }
                    }
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    boolean paused = pausedField.getBoolean(value);
                    Field stoppedField = activityRecordClass.getDeclaredField("stopped");
                    stoppedField.setAccessible(true);
                    boolean stopped = stoppedField.getBoolean(value);
                    // A record counts if either flag is set, so an activity that is paused but not
                    // yet stopped is finished too.
                    if (paused || stopped) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        Activity activity = (Activity) activityField.get(value);
                        activity.finish();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 app 获取所有 Activity 列表
     */
    public static List<Activity> getActivitiesByApplication(Application application) {
        // Follows Application.mLoadedApk, then mActivityThread, then mActivities, and collects the
        // activity field of each record. The result is an empty list when mActivities is not a
        // Map. It is null when any step of the reflection throws.
        List<Activity> list = new ArrayList<>();
        try {
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object mLoadedApk = loadedApkField.get(application);

            Field activityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            Object mActivityThread = activityThreadField.get(mLoadedApk);

            Field activitiesField = mActivityThread.getClass().getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object mActivities = activitiesField.get(mActivityThread);
            if (mActivities instanceof Map) {
                Map<Object, Object> activitiesMap = (Map) mActivities;
                for (Map.Entry<Object, Object> activityRecordEntry : activitiesMap.entrySet()) {
                    Object activityClientRecord = activityRecordEntry.getValue();
                    Field activityField = activityClientRecord.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    // The list can hold null entries if a record's activity field is not set yet.
                    Activity activity = (Activity) activityField.get(activityClientRecord);
                    list.add(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        if (null != list) {
            for (Activity activity : list) {
            }
        }
        return list;
    }

    /**
     * 获取当前的 Activity
     *
     * @return
     */
    public static Activity getCurrentActivity() {
        // Returns the activity of the first record whose paused flag is false. With several
        // unpaused records, the map's iteration order picks one. Returns null when none match.
        Activity result = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    result = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 目标 app 是否安装（且版本号大于 1009）
     *
     * @param context
     * @return
     */
    public static boolean TYAPP(Context context) {
        // Scans every installed package on each call. True only when the fixed package is present
        // with versionCode strictly above 1009: version 1010 gives true and 1009 gives false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);

        if (pinfo != null) {

            for (int i = 0; i < pinfo.size(); i++) {

                String packName = pinfo.get(i).packageName;
                int versionCode = pinfo.get(i).versionCode;
                if (packName.equals("com.tianyuyou.shop") && versionCode > 1009) {

                    return true;

                }
            }

        }

        return false;
    }

    /**
     * 获取目标 app 的版本号
     *
     * @param context
     * @return
     */
    public static int getTyAppVerCode(Context context) {
        // Returns the versionCode of the same fixed package that TYAPP checks, or 0 when it is not
        // installed or the package list is null.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);

        if (pinfo != null) {

            for (int i = 0; i < pinfo.size(); i++) {

                String packName = pinfo.get(i).packageName;
                int versionCode = pinfo.get(i).versionCode;
                if (packName.equals("com.tianyuyou.shop")) {

                    return versionCode;

                }
            }

        }
        return 0;
    }


    /**
     * 复制到剪切板
     *
     * @param context
     * @param text
     */
    public static void showCopy(Context context, String text) {
        // A null context only logs. A null text still creates a clip, with no context check on the
        // text.
        if (context == null) {
            Log.e("showCopy", "context is null");
            return;
        }
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器：
        ClipData mClipData = ClipData.newPlainText("simple text", text);
        clip.setPrimaryClip(mClipData);
        // The toast is shown whether or not setting the clip worked, so it must run on a thread
        // with a Looper.
        Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
    }

    /**
     * 获取版本名
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays empty when the package lookup fails. It may also become null if the manifest
        // declares no versionName.
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 是否有 微信App
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvailible(Context context) {
        // Same linear scan as hasOtherAPP, with a fixed package name.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);

        if (pinfo != null) {

            for (int i = 0; i < pinfo.size(); i++) {

                String packName = pinfo.get(i).packageName;

                if (packName.equals("com.tencent.mm")) {

                    return true;

                }
            }

        }


        return false;
    }

    /**
     * 是否安装目标 app
     *
     * @param context
     * @return
     */
    public static boolean isTYYApp(Context context) {
        // Unlike TYAPP, any installed version of the package counts.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);

        if (pinfo != null) {

            for (int i = 0; i < pinfo.size(); i++) {

                String packName = pinfo.get(i).packageName;

                if (packName.equals("com.tianyuyou.shop")) {

                    return true;

                }
            }

        }

        return false;
    }

    /**
     * Name of a marker file at the external storage root. isOutPutLog reports only whether that
     * file exists.
     */
    private static String fileName = "zxcvbnm";

    /**
     * 判断是否开启日志
     */
    public static boolean isOutPutLog() {

        // Nothing is read from the file. Its presence alone turns the flag on, and the result is
        // logged on every call.
        String path = Environment.getExternalStorageDirectory() + "/" + fileName;

        boolean res = new File(path).exists();

        Log.e("log ++--", "" + res);

        return res;
    }

    /**
     * QQ 加群
     *
     * @return 加入失败 返回 false
     */
    public static boolean joinQQGroup(Activity activity, String key) {
        Intent intent = new Intent();
        // The key is appended raw after an already URL-encoded query, so the caller must pass a
        // key that needs no further encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + key));
        // Any exception, usually ActivityNotFoundException when nothing handles the scheme, is
        // reported as false instead of being thrown.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Log.e(TAG, "joinQQGroup: exception" + e.toString());
            return false;
        }

    }

    /**
     * QQ 客服
     *
     * @param qqnumber
     * @param context
     */
    public static void startQQCustomService(String qqnumber, Context context) {
        // Chooses between the app's own URL scheme and a web fallback, based on whether the
        // package is installed.
        boolean qqInstalled = hasOtherAPP("com.tencent.mobileqq", context);
        String url = null;
        if (qqInstalled) {
            url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqnumber + "&version=1&src_type=web&web_src=oicqzone.com";
        } else { // 其他问题 调用web QQ端
            url = "http://wap.qq.com/msgrd?v=3&uin=" + qqnumber + "&site=qq&menu=yes";
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity is not guarded here, so an ActivityNotFoundException reaches the caller.
        context.startActivity(intent);
    }

    /**
     * 检测 目标 App 是否安装
     *
     * @param pkName
     * @param context
     * @return
     */
    public static boolean hasOtherAPP(String pkName, Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);

        if (pinfo != null) {

            for (int i = 0; i < pinfo.size(); i++) {

                String packName = pinfo.get(i).packageName;

                if (packName.equals(pkName)) {

                    return true;

                }
            }

        }


        return false;
    }

    /**
     * 照相
     *
     * @param requestCode
     */
    public static Uri cameraPhoto(Activity activity, int requestCode) {
        // The file name is the 14-digit timestamp from getCharacterAndNumber, so the name is
        // unique only to the second.
        String fileName = AppUtils.getCharacterAndNumber();
        String filepath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + fileName + ".png";
        Uri cameraUri = Uri.fromFile(new File(filepath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes to this file. The returned Uri is how the
        // caller finds the photo in onActivityResult.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, requestCode);
        return cameraUri;
    }

    /**
     * 相册
     *
     * @param requestCode
     */
    public static void doPickPhotoFromGallery(Activity activity, int requestCode) {
        try {
            final Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The result arrives in the activity's onActivityResult under requestCode, with the
            // picked image's content Uri.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught. It shows a short toast instead of
            // crashing.
            Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Whether target is on the same host as base; a missing url or host counts as another host.
     */
    public static boolean isSameHost(String base, String target) {
        if (target == null || base == null) {
            return false;
        }
        String baseHost = Uri.parse(base).getHost();
        String targetHost = Uri.parse(target).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
    }

    /**
     * 用系统浏览器打开链接
     */
    public static void openWebView(Activity activity, String data) {
        // A null activity is logged and an empty link is ignored silently. Neither case throws.
        if (activity == null) {
            Log.e("apput_tysdk", "openWebView: activity 找不到了");
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(data);
        intent.setData(content_url);
        // Any app that handles ACTION_VIEW for the Uri may open it. ActivityNotFoundException is
        // not caught.
        activity.startActivity(intent);
    }

    /**
     * 退出应用
     */
    public static void exit(Activity activity) {
        // Home is started before the process is killed, so the user lands on the launcher instead
        // of seeing the task restart.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // Ends the whole process at once. Code after this call, and pending finally blocks, do not
        // run.
        System.exit(0);
    }

    /**
     * 拨打电话
     */
    public static final void toTel(Activity activity, String phone_number) {
        // ACTION_CALL dials right away, without the dialer screen, and needs the CALL_PHONE
        // permission to have been granted.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number)));
    }

    public static final void openApp(Activity activity, String json) {
        if (activity == null) {
            return;
        }
        // With a new enough version of the target app installed, the json is sent to it through a
        // custom scheme and action. Otherwise the download link is opened through the event bus
        // instead.
        if (AppUtils.TYAPP(activity)) {

            String scheme = "sdktotyy";
            String host = "www.partner.example";
            String action = "android.tysdk.scheme.main";
            // json is concatenated without encoding, so characters such as & or # in it change how
            // the query is parsed.
            Uri uri = Uri.parse(scheme + "://" + host + "?json=" + json);
            Intent intent = new Intent(action);
            intent.setData(uri);
            activity.startActivity(intent);

        } else {
            // When the init data has not loaded yet, nothing happens and the caller gets no
            // signal.
            if (TYAppService.sNewInitSdkBean != null) {
                String tyyappdownloadurl = TYAppService.sNewInitSdkBean.tyyappdownloadurl;
                TYEvent.getDefault().post(new OpenWebView(tyyappdownloadurl));
            }
        }
    }

    /**
     * Same package name that the fixed checks above spell out as a literal.
     */
    static String tyyPackageName = "com.tianyuyou.shop";

    public static void openApp(Activity activity, String pkn, String key, String value) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(pkn)) {
            return;
        }
        PackageManager manager = activity.getPackageManager();
        // Returns without a trace when the package has no launchable activity or is not installed.
        Intent intent = manager.getLaunchIntentForPackage(pkn);
        if (intent == null) {
            return;
        }
        // Appending "" turns null into the text "null". For example, a null key and value give an
        // extra named "null" with the value "null".
        intent.putExtra(key + "", value + "");
        activity.startActivity(intent);
    }


    /**
     * 在控制台打印SDK有用信息
     */
    public static final String putSDKInfo(Context ac) {
        String info = "";

        // Collects the SDK's identifiers from static fields of TYAppService into a multi-line
        // text, logs it and returns it. TYAppService.dm must be set before this is called.
        String agentid = TYAppService.agentid;
        String imeil = TYAppService.dm.imeil;
        String appid = TYAppService.appid;
        String clientId = TYAppService.clientId;
        String clientKey = TYAppService.clientKey;
        String android_id = TYAppService.dm.android_id;
        String gamechannel = "";
        if (ac != null) {
            // Appending "" makes a null channel print as "null". With a null context the channel
            // stays empty.
            gamechannel = ChannelUtil.getChannel(ac, ChannelUtil.AGENT_FILE) + "";
        }
        String CIE = TYAppService.clientIdEntifier;

        info += "agentid    : " + agentid + "\n";
        info += "imeil    : " + imeil + "\n";
        info += "appid    : " + appid + "\n";
        info += "clientId    : " + clientId + "\n";
        info += "clientKey    : " + clientKey + "\n";
        info += "clientIdEntifier    : " + CIE + "\n";
        info += "从metainfo读取的渠道    : " + gamechannel + "\n";
        info += "android_id    : " + android_id + "\n";

        LG.e("tysdk_info_log", info);

        return info;
    }

    public static final void show(final Context context, final String text) {
        if (context == null) {
            return;
        }
        // Toasts need a Looper thread, so calls from a background thread are posted to the main
        // looper. On the main thread the toast is shown directly.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LG.i("tysdk_show_nomain", "" + text);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // text + "" shows a null text as "null" instead of throwing.
                    Toast.makeText(context, text + "", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            LG.i("tysdk_show", "" + text);
            Toast.makeText(context, text + "", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * <p/>
     * 客户端与游戏服务器验证码请求失败
     */
    public static final void onPayReqFail(Activity ac, String msg, double charge_money) {
        // Reports a failed order request: it builds an error with code -1, informs the payment
        // listener, resets the payment state, and closes the payment screen.
        Log.d("AppUtils", "onPayReqFail() called with: msg = [" + msg + "], charge_money = [" + charge_money + "]");
        PaymentErrorMsg paymentErrorMsg = new PaymentErrorMsg();
        paymentErrorMsg.code = -1;
        // An empty msg falls back to a default message.
        paymentErrorMsg.msg = TextUtils.isEmpty(msg) ? "请求下单失败了" : msg;
        paymentErrorMsg.money = charge_money;

        if (null != TYSDKManager.sPaymentListener) {
            TYSDKManager.sPaymentListener.paymentError(paymentErrorMsg);
            // The toast is shown only when a listener is registered, so with no listener the user
            // sees nothing.
            AppUtils.show(ac, paymentErrorMsg.msg);
        }

        // Posted in every case, with amount 0.0, after the listener call.
        TYEvent.getDefault().post(new WFTPayEvent(0.0));

        // With an activity, only that screen is finished. Without one, a ClosAllEvent asks every
        // subscriber to close instead.
        if (ac != null) {
            ac.finish();
        } else {
            TYEvent.getDefault().post(new ClosAllEvent());
        }
    }

    /**
     * <p/>
     * 客户端与游戏服务器验证码请求成功
     */
    public static final void onPayReqSuc(Activity ac, String msg, double charge_money) {
        // Mirrors onPayReqFail, but calls paymentSuccess with a PaymentCallbackInfo that carries
        // no code.
        Log.d("AppUtils", "onPayReqSuc() called with: msg = [" + msg + "], charge_money = [" + charge_money + "]");
        PaymentCallbackInfo paymentCallbackInfo = new PaymentCallbackInfo();
        // The default text for an empty msg is the same one the failure path uses.
        paymentCallbackInfo.msg = TextUtils.isEmpty(msg) ? "请求下单失败了" : msg;
        paymentCallbackInfo.money = charge_money;

        if (null != TYSDKManager.sPaymentListener) {
            TYSDKManager.sPaymentListener.paymentSuccess(paymentCallbackInfo);
            AppUtils.show(ac, paymentCallbackInfo.msg);
        }

        // As in the failure path, the payment state is reset and the screen is closed after the
        // listener call.
        TYEvent.getDefault().post(new WFTPayEvent(0.0));

        if (ac != null) {
            ac.finish();
        } else {
            TYEvent.getDefault().post(new ClosAllEvent());
        }
    }

    /**
     * The what value of the Message that toAlipay sends. A handler must check for it before
     * reading obj as the result string.
     */
    public static final int alipay_code = 1000;

    /**
     * @param ctx          上下文
     * @param orderInfo    订单信息
     * @param aliHandler   支付宝支付后，结果的通知Handler,调用者需要自己实现并进行处理
     * @param backListener
     */
    public static void toAlipay(final Activity ctx, final String orderInfo, final Handler aliHandler, NetCallBack backListener) {
        try {
            // PayTask.pay blocks until the user finishes, so it runs on a pool thread. The result
            // then returns through aliHandler on that handler's own looper.
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(ctx);
                    // The second argument asks the payment library to show its own loading view
                    // while it works.
                    String pay = alipay.pay(orderInfo, true);
                    Message msg = new Message();
                    msg.what = alipay_code;
                    msg.obj = pay;
                    aliHandler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ErrorMsg errorMsg = new ErrorMsg(100, "创建订单失败");
            if (backListener != null) {
                backListener.onInitFail(errorMsg);
            }
        }
    }

    /**
     * 转义后放入 JS 单引号字符串中，防止参数破坏脚本
     */
    private static String escapeJs(String value) {
        // String.valueOf turns null into the text "null". Backslashes are doubled first, so the
        // backslashes added by the later steps are not doubled again. For example, a\b becomes
        // a\\b and it's becomes it\'s.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }


    /**
     * Calls a page function with one string argument. Nothing runs when func is empty or is the
     * text "undefined" that a page may pass.
     */
    public static void loadFunc(final WebView webView, final String func, final String data) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(func)) {
            return;
        }
        if (TextUtils.equals("undefined", func)) {
            return;
        }
        // Posting runs loadUrl on the WebView's UI thread, so this method can be called from any
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Only data is escaped; func is put into the script as given. For example, func cb
                // and data a'b give javascript: cb('a\'b').
                webView.loadUrl("javascript: " + func + "('" + escapeJs(data) + "')");
            }
        });
    }

    /**
     * Same as the one-argument form, with both values escaped and passed as two quoted arguments
     * in order.
     */
    public static void loadFunc(final WebView webView, final String func, final String data1, final String data2) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(func)) {
            return;
        }
        if (TextUtils.equals("undefined", func)) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript: " + func + "('" + escapeJs(data1) + "','" + escapeJs(data2) + "')");
            }
        });
    }


    /**
     * 背景适应版本 兼容
     *
     * @param view
     * @param mDrawable
     */
    public static void setBackgroundOfVersion(View view, Drawable mDrawable) {

        // setBackground exists only from API 16 on. Older releases need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(mDrawable);
        } else {
            view.setBackgroundDrawable(mDrawable);
        }

    }

    /**
     * 数字格式化
     *
     * @param x
     * @return
     */
    public static float format(float x) {
        // Locale.US forces '.' as the separator so that parseFloat can read the text back. For
        // example, 3.14159f becomes "3.14" and then 3.14f, and 0.5f becomes ".50" and then 0.5f.
        DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(decimalFormat.format(x));
    }


    public static String getApplicationName(Context context) {

        if (context == null) {

            return "";

        }

        if (context.getApplicationContext() == null) {

            return "";

        }

        Context appContext = context.getApplicationContext();

        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {

            packageManager = appContext.getPackageManager();

            // Reads the label of the calling app's own package. A null context or application
            // context returns "" first.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {

            applicationInfo = null;

        }

        // The label is cast to String, so a styled CharSequence label would throw a
        // ClassCastException here.
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);

        return applicationName;
    }


    /**
     * Starts whatever handles the action and the Uri. An empty action or scheme, or a null
     * context, only logs.
     */
    public static void openAppWithScheme(Context context, String action, String scheme) {

        if (context == null) {
            Log.e("tysdk", "openAppWithScheme: context is null");
            return;
        }

        if (TextUtils.isEmpty(action)) {
            Log.e("tysdk", "openAppWithScheme: action is null");
            return;
        }

        if (TextUtils.isEmpty(scheme)) {
            Log.e("tysdk", "openAppWithScheme: url is null");
            return;
        }

        Intent intent = new Intent(action, Uri.parse(scheme));

        // Not guarded, so an ActivityNotFoundException reaches the caller.
        context.startActivity(intent);

    }


    /**
     * 获取 sdk 版本
     *
     * @param context
     * @return
     */
    public static int targetSdkVersion_get(Context context) {
        // Reads this app's targetSdkVersion from its manifest, not the device's API level. Returns
        // 0 for a null context, a missing package manager, package name or info, or any exception.
        int targetSdkVersion = 0;

        if (context == null) {
            return targetSdkVersion;
        }

        try {
            if (context.getPackageManager() == null) {
                return targetSdkVersion;
            }
            if (TextUtils.isEmpty(context.getPackageName())) {
                return targetSdkVersion;

            }
            if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0) == null) {

                return targetSdkVersion;

            }

            // The package info is looked up a second time after the null check above. Both calls
            // ask for the same package with flags 0.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if (info == null) {

                return targetSdkVersion;

            }

            if (info != null && info.applicationInfo != null) {

                targetSdkVersion = info.applicationInfo.targetSdkVersion;

                Log.e("tysdk", "targetSdkVersion: " + targetSdkVersion);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return targetSdkVersion;

    }

    public static boolean veris6(Context context) {

        // Compares the app's target with API 23. For example, a target of 23 gives true and 22
        // gives false. A lookup failure yields 0 and so gives false.
        if (targetSdkVersion_get(context) >= Build.VERSION_CODES.M) {

            Log.e("tysdk", "veris6: true");

            return true;

        }

        Log.e("tysdk", "veris6: false");

        return false;

    }

    /**
     * 判断 assets 中 是否有 该文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static boolean fileIsOnAssets(Context context, String fileName) {

        // An empty name or a null context gives false before the asset manager is touched.
        if (TextUtils.isEmpty(fileName)) {

            return false;

        }

        if (context == null) {

            return false;

        }

        AssetManager assetManager = context.getAssets();

        if (assetManager == null) {

            return false;

        }

        try {

            /**
             *  String path, an empty string should be used instead of null, which will give you
             *  a list of resource roots.
             */
            String[] list = assetManager.list("");

            if (list == null) {

                return false;

            }

            if (list.length <= 0) {

                return false;

            }

            for (String filename : list) {

                if (TextUtils.isEmpty(filename)) {

                    continue;

                }

                if (TextUtils.equals(fileName, filename)) {

                    Log.e("tysdk", "fileIsOnAssets: " + fileName);

                    return true;

                }

            }

        } catch (IOException e) {

            // A listing failure is printed and treated as not found.
            e.printStackTrace();

        }

        return false;

    }

}
