/*
 * Adapts NetCallback's untyped network hooks for a HEAD request whose body is a JSONObject into
 * calls on a RequestCallback. Each onNet override casts the builder to OkHeadBuilder and hands off
 * to a notify method. That method first runs NetCallback's own handling of the event, then reports
 * to the listener, if any, with headRequest.request. Success and error results are built by
 * headRequest.httpClient, so the HeadRequest must have its request and httpClient in place before
 * the first event arrives.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONObject;

/**
 * Turns network events for a JSON object body into RequestCallback calls. Unlike
 * JsonObjectResultCallback, results only go through toResult.
 */
class HeadJsonObjectCallback extends NetCallback {
    /**
     * Read at each event rather than copied here, so the listener sees whatever request and client
     * the HeadRequest holds when the event fires.
     */
    final HeadRequest headRequest;
    /**
     * Raw type, so result types are not checked at compile time: the listener gets whatever
     * toResult builds, whatever its declared T.
     */
    final RequestCallback callback;

    HeadJsonObjectCallback(HeadRequest headRequest, RequestCallback callback) {
        this.headRequest = headRequest;
        this.callback = callback;
    }

    public void notifyStart(OkHeadBuilder builder) {
        // super is required here. onNetStart below forwards to this method, so an unqualified call
        // would loop until the stack overflows. The same applies in each notify method.
        super.onNetStart(builder);
        // A null callback is tolerated, and then only the base hook runs.
        if (callback != null) {
            callback.onStart(headRequest.request);
        }
    }

    public void notifyProgress(OkHeadBuilder builder, float progress, float total, float speed) {
        // Progress, total and speed pass through unchanged and in the same order, filling
        // RequestCallback.onProgress's three float parameters by position.
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            callback.onProgress(headRequest.request, progress, total, speed);
        }
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Success and error both wrap the response with toResult. The listener tells them
            // apart by which method is called.
            callback.onError(headRequest.request, headRequest.httpClient.toResult(headRequest.request, response));
        }
    }

    public void notifyEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(headRequest.request);
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(headRequest.request, headRequest.httpClient.toResult(headRequest.request, response));
        }
    }

    // NetCallback dispatches through the untyped hooks; forward them to the typed handlers
    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse goes into the typed parameter as an unchecked conversion, so nothing
        // here checks that its body really is a JSONObject.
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
