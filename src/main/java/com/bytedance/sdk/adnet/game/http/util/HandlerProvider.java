/*
 * Creates a new Handler on the main looper at each call, so work posted to it runs on the main
 * thread.
 */
package com.bytedance.sdk.adnet.game.http.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 分发回调到主线程的Handler
 */
public class HandlerProvider {

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
