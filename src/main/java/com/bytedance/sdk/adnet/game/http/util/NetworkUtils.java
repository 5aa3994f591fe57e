/*
 * Checks connectivity through the context stored on NetClient and makes User-Agent strings
 * acceptable as header values.
 */
package com.bytedance.sdk.adnet.game.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.sdk.adnet.game.http.NetClient;

/**
 * 网络状态与User-Agent
 */
public class NetworkUtils {

    /**
     * @param defaultValue 无法判断（未初始化或无权限）时的返回值
     */
    public static boolean isNetworkAvailable(boolean defaultValue) {
        // Any failure, such as a null context before init or a refused permission, is caught and
        // turns into defaultValue. A missing active network gives false.
        try {
            Context context = NetClient.getInstance().context();
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    /**
     * OkHttp只接受可打印的ASCII字符作为header的值，其他字符转为\\uXXXX
     */
    public static String getUserAgent(String userAgent) {
        if (userAgent == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (char c : userAgent.toCharArray()) {
            // Keeps tab and codes 0x20 to 0x7e. Anything else is escaped per UTF-16 unit, so é
            // (0xe9) becomes a backslash, the letter u and 00e9, and an emoji becomes two such
            // escapes.
            if ((c > '\u001f' || c == '\t') && c < '\u007f') {
                result.append(c);
            } else {
                result.append(String.format("\\u%04x", (int) c));
            }
        }
        return result.toString();
    }
}
