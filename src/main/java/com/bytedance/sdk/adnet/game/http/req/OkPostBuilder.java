/*
 * Sends a POST whose body comes from NetBodyBuilder, so only the verb is supplied here.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBodyBuilder;

/**
 * POST请求
 */
public class OkPostBuilder extends NetBodyBuilder<OkPostBuilder> {

    @Override
    public String method() {
        return "POST";
    }
}
