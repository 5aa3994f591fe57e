/*
 * Sends a TRACE request with no body, passing the verb to the generic method() call because
 * OkHttp's builder has no TRACE shortcut.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import okhttp3.Request;

/**
 * TRACE请求
 */
public class OkTraceBuilder extends NetBuilder<OkTraceBuilder> {

    @Override
    public String method() {
        return "TRACE";
    }

    @Override
    protected void configureRequest(Request.Builder builder) {
        builder.method(method(), null);
    }
}
