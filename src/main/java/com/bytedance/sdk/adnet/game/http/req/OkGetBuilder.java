/*
 * Sends a GET request with no body; method() names the verb and configureRequest applies it to the
 * OkHttp builder.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.Request;

/**
 * GET请求
 */
public class OkGetBuilder extends NetBuilder<OkGetBuilder> {

    @Override
    public String method() {
        return "GET";
    }

    @Override
    protected void configureRequest(Request.Builder builder) {
        builder.get();
    }
}
