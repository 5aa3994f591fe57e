/*
 * STAND-IN. The SDK's traffic-control service, a server that can't be had here, is not rebuilt:
 * this interceptor passes every request on unchanged, so the client's requests run.
 */
package com.ss.union.game.sdk.common.net.tnc;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The client's traffic control: none, each request goes on as it is.
 */
public class TncConfig implements Interceptor {

    public TncConfig(String userAgent) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
