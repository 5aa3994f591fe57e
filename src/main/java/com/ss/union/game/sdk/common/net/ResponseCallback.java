/*
 * Bridges NetCallback events for GetRequest.enqueueResponse, where the payload is the raw okhttp
 * Response rather than parsed content. Start and end are forwarded as they are. Success and error
 * wrap the response through httpClient.toRawResult, so the caller receives an HttpResponse inside
 * the NetResult.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;

import httpapi.HttpRequest;
import httpapi.RequestCallback;

import httpmodel.HttpResponse;

/**
 * onNetProgress is not overridden, so unlike the JSON adapters this class never calls the caller's
 * onProgress.
 */
class ResponseCallback extends NetCallback {
    final GetRequest getRequest;
    final RequestCallback<HttpResponse, HttpRequest> callback;

    ResponseCallback(GetRequest request, RequestCallback<HttpResponse, HttpRequest> requestCallback) {
        this.getRequest = request;
        this.callback = requestCallback;
    }

    /**
     * The cast expects the OkGetBuilder that GetRequest registers this adapter with.
     */
    @Override
    public void onNetEnd(NetBuilder builder) {
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkGetBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkGetBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkGetBuilder) builder, response);
    }

    public void notifyStart(OkGetBuilder okGetBuilder) {
        super.onNetStart(okGetBuilder);
        if (callback != null) {
            callback.onStart(getRequest.self);
        }
    }

    /**
     * The error result carries the raw response and the NetResponse's own codes and messages.
     * Nothing is parsed from the body.
     */
    public void notifyError(OkGetBuilder okGetBuilder, NetResponse<Response, OkGetBuilder> response) {
        super.onNetError(okGetBuilder, response);
        if (callback != null) {
            callback.onError(getRequest.self,
                    getRequest.httpClient.toRawResult(getRequest.self, response));
        }
    }

    public void notifyEnd(OkGetBuilder okGetBuilder) {
        super.onNetEnd(okGetBuilder);
        if (callback != null) {
            callback.onEnd(getRequest.self);
        }
    }

    /**
     * The same toRawResult conversion is used for success, so success and error differ only in
     * which callback method runs.
     */
    public void notifySuccess(OkGetBuilder okGetBuilder, NetResponse<Response, OkGetBuilder> response) {
        super.onNetSuccess(okGetBuilder, response);
        if (callback != null) {
            callback.onSuccess(getRequest.self,
                    getRequest.httpClient.toRawResult(getRequest.self, response));
        }
    }
}
