/*
 * Static helpers that read and write boolean flags in SharedPreferences. The quick-login flag
 * lives in "tysdk_user", the notice and init-status flags live in "game_pay_sdk", and a first-run
 * marker has its own file. Every getter defaults to false except the first-run check, which
 * defaults to true.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    public static final String USER_PREFS = "tysdk_user";
    public static final String KEY_IS_QUIK_LOGIN = "IS_QUIK_LOGIN";

    public static final String GAME_PAY_PREFS = "game_pay_sdk";
    public static final String KEY_IS_NOTICE = "IS_NOTICE";

    public static final String KEY_INIT_STATUS = "INIT_STATUS";

    /**
     * 是否启用快速登陆
     */
    public static void setQuickLogin(Context context, boolean isQuik) {
        SharedPreferences sp = context.getSharedPreferences(USER_PREFS,
                Context.MODE_PRIVATE);
        // commit blocks until the value is written and returns a success flag, which is ignored
        // here.
        sp.edit().putBoolean(KEY_IS_QUIK_LOGIN, isQuik).commit();
    }

    public static boolean isQuickLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_PREFS,
                Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_IS_QUIK_LOGIN, false);
    }

    public static void setNoticeShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences(GAME_PAY_PREFS,
                Context.MODE_PRIVATE);
        // Only ever set to true; no method here clears it.
        sp.edit().putBoolean(KEY_IS_NOTICE, true).commit();
    }

    public static boolean isNoticeShown(Context context) {
        SharedPreferences sp = context.getSharedPreferences(GAME_PAY_PREFS,
                Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_IS_NOTICE, false);
    }

    public static void setInitStatus(boolean isInit, Context context) {
        SharedPreferences sp = context.getSharedPreferences(GAME_PAY_PREFS,
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_INIT_STATUS, isInit).commit();
    }

    public static boolean isInitStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(GAME_PAY_PREFS,
                Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_INIT_STATUS, false);
    }

    public static boolean checkFirstRun(Context context) {
        boolean isFirstRun;
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("yby_icon_fisrt", Context.MODE_PRIVATE);
        // Because the default is true, the first call returns true and stores false, so every
        // later call returns false. apply writes in the background, but the in-memory value
        // updates at once.
        isFirstRun = sharedPreferences.getBoolean("isfirst", true);
        if (isFirstRun) {
            sharedPreferences.edit().putBoolean("isfirst", false)
                    .apply();
        }
        return isFirstRun;
    }
}
