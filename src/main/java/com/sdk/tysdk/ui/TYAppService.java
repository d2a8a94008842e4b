/*
 * Holds the SDK's process-wide state in static fields and runs a service that keeps the process in
 * the foreground. Other code reads and writes the fields directly. clearServiceData resets the
 * session values but keeps device info, app ids, keys, agent id, version and targetSdkVersion.
 * startService starts the service only when isServiceRunning finds none, and each start command
 * posts a foreground notification and asks to be restarted if killed.
 */
package com.sdk.tysdk.ui;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.utils.DeviceMsg;

import java.math.BigDecimal;
import java.util.List;

public final class TYAppService extends Service {
    public static DeviceMsg dm;//设备信息
    public static String clientIdEntifier;
    public static boolean sIsInitSuccess = false;
    /**
     * Settings and values here stay until set again or reset by clearServiceData; none are saved
     * across process death.
     */
    public static boolean iscanshake = false;
    public static TYUserInfo tyuserinfo;
    /**
     * null means no balance is known yet; clearServiceData returns both balances to null.
     */
    public static BigDecimal usermoney = null;//平台币余额
    public static BigDecimal usertyb = null;//代金券余额
    public static float rate = 0;//平台币充值
    public static List<String> payway;
    public static NewInitSdkBean sNewInitSdkBean;  //初始化
    public static String version;
    public static String appid;
    public static String token;
    public static String clientKey;
    public static String clientId;
    public static String agentid;
    public static String server_id = null;
    public static String nickname;
    public static String avatar;
    public static String game_icon;
    public static String game_name;
    public static boolean hasnewnotice = false;
    public static int redindex = 0;
    public static boolean sSDKInit;

    public static int targetSdkVersion = 0;

    public static void clearServiceData() {
        // clientIdEntifier and token reset to empty strings, not null, so a null check on them
        // does not detect a cleared state.
        clientIdEntifier = "";
        sIsInitSuccess = false;
        iscanshake = false;
        tyuserinfo = null;
        usermoney = null;
        usertyb = null;
        rate = 0;
        payway = null;
        token = "";
        server_id = null;
        nickname = null;
        avatar = null;
        game_icon = null;
        game_name = null;
        sNewInitSdkBean = null;
        hasnewnotice = false;
        redindex = 0;
        sSDKInit = false;

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only as a started service.
        return null;
    }

    /**
     * service 是否运行
     */
    public static boolean isServiceRunning(Context ctx) {
        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        // From Android 8 this list holds only the caller's own services, which still includes this
        // service when started by the same app.
        List<ActivityManager.RunningServiceInfo> info = am
                .getRunningServices(Integer.MAX_VALUE);
        if (null == info || 0 == info.size()) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            // The match is by full class name, so any running instance of this class counts.
            if (info.get(i).service.getClassName().equals(
                    TYAppService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动service
     */
    public static void startService(Context ctx) {
        boolean isRunning = isServiceRunning(ctx);

        if (!isRunning) {
            Intent service = new Intent(ctx, TYAppService.class);
            // The intent names this class explicitly, so the service of this package is the one
            // started.
            service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startService(service);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        handCommand();
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent, which handCommand does not read.
        return START_STICKY;
    }

    private void handCommand() {
        {
            Intent nfIntent = new Intent();
            // The content intent wraps an empty Intent, so tapping the notification opens nothing
            // particular.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, nfIntent,
                    0);

            Notification.Builder builder = new Notification.Builder(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 a foreground notification needs a channel.
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel("tysdk", "tysdk", NotificationManager.IMPORTANCE_LOW));
                builder.setChannelId("tysdk");
            }
            // The notification has no title, text or icon set here; it is built only to keep the
            // service in the foreground.
            Notification notification = builder
                    .setAutoCancel(true).setContentIntent(pIntent)
                    .setWhen(System.currentTimeMillis()).setOngoing(true)
                    .getNotification();
            // The id must not be 0: Android puts the service in the foreground only with another id.
            startForeground(1, notification);
        }
    }

}
