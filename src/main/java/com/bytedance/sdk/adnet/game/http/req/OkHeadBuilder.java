/*
 * Sends a HEAD request with no body; method() names the verb and configureRequest applies it to
 * the OkHttp builder.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.Request;

/**
 * HEAD请求
 */
public class OkHeadBuilder extends NetBuilder<OkHeadBuilder> {

    @Override
    public String method() {
        return "HEAD";
    }

    @Override
    protected void configureRequest(Request.Builder builder) {
        builder.head();
    }
}
