/*
 * Keeps one row per username in a small SQLite database, reached only through get(). saveAccount
 * and removeAccount write rows. hasAccount, getAccounts and getLastAccount read them back, and the
 * two lists are built as AuthRequest objects ordered by descending _id. The helper opens the
 * database lazily on the first read or write.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import auth.AuthRequest;

/**
 * 本机保存的登录账号（用户名、密码），最近保存的排在最前
 */
public class AccountStore {
    private static final String DB_NAME = "tysdk_accounts.db";
    private static final String TABLE = "accounts";
    /**
     * Read and replaced only inside the synchronized get.
     */
    private static AccountStore sInstance;
    private final Context appContext;
    private final SQLiteOpenHelper helper;

    private AccountStore(Context appContext) {
        this.appContext = appContext;
        this.helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE username is what lets saveAccount's REPLACE overwrite an account
                // instead of adding a second row. AUTOINCREMENT never reuses an id, so the row
                // saved last always has the largest _id.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " username TEXT NOT NULL UNIQUE, password TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 每个应用一个实例；应用换了（如测试中）就重新打开
     */
    public static synchronized AccountStore get(Context context) {
        Context app = context.getApplicationContext();
        // Compares by identity, so a different application context gets a new helper on the same
        // database file.
        if (sInstance == null || sInstance.appContext != app) {
            sInstance = new AccountStore(app);
        }
        return sInstance;
    }

    public void saveAccount(String user, String pwd) {
        ContentValues values = new ContentValues();
        values.put("username", user);
        values.put("password", pwd);
        // On a username clash SQLite's REPLACE deletes the old row and inserts a new one with a
        // higher _id, which moves the account to the front. For example, saving alpha (id 1), then
        // beta (id 2), then alpha again (id 3) lists alpha before beta.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean hasAccount(String user) {
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"_id"}, "username = ?",
                new String[]{user}, null, null, null)) {
            // True only when some row matches; try-with-resources closes the cursor either way.
            return c.moveToFirst();
        }
    }

    public void removeAccount(String user) {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{user});
    }

    public List<AuthRequest> getAccounts() {
        return query(null);
    }

    public AuthRequest getLastAccount() {
        // A limit of "1" under "_id DESC" keeps just the newest row; an empty table gives null.
        List<AuthRequest> list = query("1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A null limit returns every row. Column indexes 0 and 1 follow the order of the projection
     * array.
     */
    private List<AuthRequest> query(String limit) {
        List<AuthRequest> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"username", "password"}, null,
                null, null, null, "_id DESC", limit)) {
            while (c.moveToNext()) {
                AuthRequest item = new AuthRequest();
                item.userName = c.getString(0);
                item.password = c.getString(1);
                list.add(item);
            }
        }
        return list;
    }
}
