/*
 * Bridges NetCallback's untyped events for a HEAD request with a String body to a RequestCallback.
 * Each onNet override casts the builder to OkHeadBuilder and calls the typed notify method. That
 * method lets NetCallback handle the event first and then tells the listener, if one was given.
 * Success and error results are both produced by headRequest.httpClient.toResult, so the
 * HeadRequest must hold its client before any event arrives.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

/**
 * Turns network events for a string body into RequestCallback calls. The request passed along is
 * headRequest.request, which the HeadRequest sets to itself.
 */
class HeadStringCallback extends NetCallback {
    /**
     * Not copied: request and httpClient are read through this reference at each event.
     */
    final HeadRequest headRequest;
    /**
     * Kept raw, so the compiler does not tie the listener's result type to String.
     */
    final RequestCallback callback;

    HeadStringCallback(HeadRequest headRequest, RequestCallback callback) {
        this.headRequest = headRequest;
        this.callback = callback;
    }

    public void notifyStart(OkHeadBuilder builder) {
        // This calls super rather than onNetStart, because the override below forwards back here
        // and would recurse without end. The same holds for every notify method.
        super.onNetStart(builder);
        // A null callback is accepted. The base hook still runs, so the request works without a
        // listener.
        if (callback != null) {
            callback.onStart(headRequest.request);
        }
    }

    public void notifyProgress(OkHeadBuilder builder, float progress, float total, float speed) {
        // The three floats go on to onProgress unchanged and in the same order.
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            callback.onProgress(headRequest.request, progress, total, speed);
        }
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<String, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // The listener tells error from success only by which method it receives, because the
            // result comes from the same toResult call either way.
            callback.onError(headRequest.request, headRequest.httpClient.toResult(headRequest.request, response));
        }
    }

    public void notifyEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(headRequest.request);
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<String, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(headRequest.request, headRequest.httpClient.toResult(headRequest.request, response));
        }
    }

    // NetCallback dispatches through the untyped hooks; forward them to the typed handlers
    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast throws ClassCastException if this callback is ever given a builder other than
        // an OkHeadBuilder.
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Unchecked conversion of the raw NetResponse. If the body is not a String, nothing fails
        // here; it fails only where the data is read as one.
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
