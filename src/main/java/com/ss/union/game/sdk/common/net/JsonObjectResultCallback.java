/*
 * Passes the network layer's untyped NetCallback events for a HEAD request's JSON call on to the
 * caller's RequestCallback. Each onNet hook casts the builder to OkHeadBuilder and forwards to a
 * notify method. That method first runs NetCallback's own handling through super and then reports
 * with headRequest.request. Start, progress and end go straight to the callback, while success and
 * error are routed through httpClient.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONObject;

/**
 * This works like HeadJsonObjectCallback, but success and error are handed to httpClient's JSON
 * handlers instead of being converted here.
 */
class JsonObjectResultCallback extends NetCallback {
    final HeadRequest headRequest;
    final RequestCallback callback;

    JsonObjectResultCallback(HeadRequest headRequest, RequestCallback callback) {
        this.headRequest = headRequest;
        this.callback = callback;
    }

    public void notifyStart(OkHeadBuilder builder) {
        // super reaches NetCallback's implementation, not the override below; calling onNetStart
        // without super would loop back into this method.
        super.onNetStart(builder);
        if (callback != null) {
            callback.onStart(headRequest.request);
        }
    }

    public void notifyProgress(OkHeadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            callback.onProgress(headRequest.request, progress, total, speed);
        }
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        // Error responses use handleJsonBody and successes use handleJsonResponse, and the
        // callback is passed on as given in both cases.
        headRequest.httpClient.handleJsonBody(headRequest.request, response, callback);
    }

    public void notifyEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(headRequest.request);
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        headRequest.httpClient.handleJsonResponse(headRequest.request, response, callback);
    }

    // NetCallback dispatches through the untyped hooks; forward them to the typed handlers
    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast throws ClassCastException for any builder that is not an OkHeadBuilder, so this
        // adapter fits only requests built on one.
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
        notifyProgress((OkHeadBuilder) builder, progress, total, speed);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkHeadBuilder) builder, response);
    }
}
