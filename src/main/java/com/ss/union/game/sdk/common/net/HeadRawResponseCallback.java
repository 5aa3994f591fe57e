/*
 * Adapts NetCallback's untyped hooks for a HEAD request whose result keeps the OkHttp Response
 * itself. Each onNet override casts the builder to OkHeadBuilder and calls the matching notify
 * method. That method runs NetCallback's handling first, then calls the optional listener with
 * headRequest.request. Results are built by headRequest.httpClient.toRawResult, so the
 * HeadRequest's client must be set before events start.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;

/**
 * Turns the network layer's events for a HEAD request into RequestCallback calls that carry the
 * raw response. It has no progress override, so progress events reach only NetCallback's default.
 */
class HeadRawResponseCallback extends NetCallback {
    /**
     * Looked up on every event, so the request reported is the one the HeadRequest holds at that
     * moment.
     */
    final HeadRequest headRequest;
    final RequestCallback callback;

    HeadRawResponseCallback(HeadRequest headRequest, RequestCallback callback) {
        this.headRequest = headRequest;
        this.callback = callback;
    }

    public void notifyStart(OkHeadBuilder builder) {
        // This must call super, not onNetStart. The override below forwards back here, so an
        // unqualified call would recurse until the stack overflows.
        super.onNetStart(builder);
        // A null callback is allowed, and the base hook has still run first.
        if (callback != null) {
            callback.onStart(headRequest.request);
        }
    }

    /**
     * Error and success both convert through toRawResult, so the listener gets the same result
     * type from either event.
     */
    public void notifyError(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            callback.onError(headRequest.request, headRequest.httpClient.toRawResult(headRequest.request, response));
        }
    }

    public void notifyEnd(OkHeadBuilder builder) {
        // Start and end carry only the request, never a result, so they need nothing from the
        // client.
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(headRequest.request);
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<Response, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(headRequest.request, headRequest.httpClient.toRawResult(headRequest.request, response));
        }
    }

    // NetCallback dispatches through the untyped hooks; forward them to the typed handlers
    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The untyped NetResponse reaches the Response-typed parameter by unchecked conversion, so
        // no check is made here on the body type.
        notifyError((OkHeadBuilder) builder, response);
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
