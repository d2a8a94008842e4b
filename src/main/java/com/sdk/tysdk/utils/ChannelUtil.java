/*
 * Reads a channel identifier stored inside the app's own APK. getChannel opens the installed APK
 * as a zip and scans for entries whose names start with the given prefix. It reads a matching
 * entry, parses the text as JSON and returns its "agentgame" string. An entry that fails to read
 * or parse is skipped and the scan goes on. If no entry succeeds, or the APK cannot be opened, the
 * empty string comes back, and the zip is closed in finally either way.
 */
package com.sdk.tysdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public final class ChannelUtil {

    public static final String AGENT_FILE = "META-INF/gamechannel";

    /**
     * 获取渠道信息
     *
     * @param context Context
     * @param keyStr  apk中条目名前缀
     * @return 渠道信息
     */
    public static String getChannel(Context context, String keyStr) {
        String resultStr = "";
        // sourceDir is the path of the installed base APK, opened here as an ordinary zip file.
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            // One buffer is shared across all matching entries; it is emptied after a failed entry.
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                // This is a prefix match, so the first matching entry in zip order that parses
                // wins, whatever follows the prefix in its name.
                if (entry.getName().startsWith(keyStr)) {
                    InputStream inputStream = zipfile.getInputStream(entry);
                    try {
                        byte[] buffer = new byte[1024];
                        int length = 0;
                        // Copies the entry in 1024-byte chunks until read returns -1 at end of
                        // entry.
                        while (-1 != (length = inputStream.read(buffer))) {
                            arrayOutputStream.write(buffer, 0, length);
                            arrayOutputStream.flush();
                        }
                        // 字节流转换为utf8格式的字符串
                        String contentJson = arrayOutputStream.toString("utf-8");
                        arrayOutputStream.close();
                        inputStream.close();
                        JSONObject jsonObject = new JSONObject(contentJson);
                        // getString throws when "agentgame" is absent, which sends control to the
                        // catch and on to the next matching entry.
                        resultStr = jsonObject.getString("agentgame");
                        LG.e_(keyStr + " 渠道信息1 " + resultStr);
                        return resultStr;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // reset empties the shared buffer so a failed entry's bytes do not prefix
                        // the next entry's text; closing a ByteArrayOutputStream has no effect, so
                        // the buffer stays usable.
                        arrayOutputStream.reset();
                        arrayOutputStream.close();
                        inputStream.close();
                    }

                }
            }
        } catch (IOException e) {
            LG.e_(keyStr + " 获得渠道信息异常1 " + e.toString());
            e.printStackTrace();
        }
        finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    LG.e_(keyStr + " 获得渠道信息异常2 " + e.toString());
                    e.printStackTrace();
                }
            }
        }
        // Reached only when no entry returned early, so resultStr is still "".
        LG.e_(keyStr + " 渠道信息2 " + resultStr);
        return resultStr;
    }
}
