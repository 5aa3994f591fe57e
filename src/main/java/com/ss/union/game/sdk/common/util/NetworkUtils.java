/*
 * Reports the type of the active connection as a short lowercase word, using the Context held by
 * NetClient and the platform ConnectivityManager.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.sdk.adnet.game.http.NetClient;

/**
 * Network state, read through the Context that the client was initialised with.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * The type of the active connection as a short word ("wifi", "mobile", "ethernet", ...), or
     * "none" when there is none or it can't be read.
     */
    public static String getAccessType() {
        try {
            // Any failure from here on, such as a null context or a SecurityException from the
            // connectivity service, reaches the catch and yields "none".
            Context context = NetClient.getInstance().context();
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A network that exists but is still connecting counts as "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "mobile";
                case ConnectivityManager.TYPE_ETHERNET:
                    return "ethernet";
                // Every type not listed, for example Bluetooth or VPN, reports "other".
                default:
                    return "other";
            }
        } catch (Throwable ignore) {
            return "none";
        }
    }
}
