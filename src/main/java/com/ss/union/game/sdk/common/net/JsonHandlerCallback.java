/*
 * Bridges NetCallback events for GetRequest.enqueueJson. Start, progress and end are passed
 * straight to the caller's RequestCallback, while success and error are routed through
 * HttpClientImpl so the JSON body settles the outcome. A response that arrives through
 * onNetSuccess can still end in onError when its "message" is not "success". Failures get
 * error_code, error_msg and logid lifted from the body's "data" object.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import httpapi.HttpRequest;
import httpapi.RequestCallback;

import org.json.JSONObject;

class JsonHandlerCallback extends NetCallback {
    final GetRequest getRequest;
    final RequestCallback<JSONObject, HttpRequest> callback;

    JsonHandlerCallback(GetRequest request, RequestCallback<JSONObject, HttpRequest> requestCallback) {
        this.getRequest = request;
        this.callback = requestCallback;
    }

    /**
     * Each override casts to OkGetBuilder, so this adapter works only on the OkGetBuilder that
     * GetRequest registers it with.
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
    public void onNetProgress(NetBuilder builder, float readBytes, float totalBytes, float progress) {
        notifyProgress((OkGetBuilder) builder, readBytes, totalBytes, progress);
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

    public void notifyProgress(OkGetBuilder okGetBuilder, float readBytes, float totalBytes, float progress) {
        super.onNetProgress(okGetBuilder, readBytes, totalBytes, progress);
        if (callback != null) {
            callback.onProgress(getRequest.self, readBytes, totalBytes, progress);
        }
    }

    public void notifyError(OkGetBuilder okGetBuilder, NetResponse<JSONObject, OkGetBuilder> response) {
        super.onNetError(okGetBuilder, response);
        // handleJsonBody does its own null check on callback, so none is needed here. Base
        // handling still runs first.
        getRequest.httpClient.handleJsonBody(getRequest.self, response, callback);
    }

    public void notifyEnd(OkGetBuilder okGetBuilder) {
        super.onNetEnd(okGetBuilder);
        if (callback != null) {
            callback.onEnd(getRequest.self);
        }
    }

    public void notifySuccess(OkGetBuilder okGetBuilder, NetResponse<JSONObject, OkGetBuilder> response) {
        super.onNetSuccess(okGetBuilder, response);
        // handleJsonResponse reads "message" and "server_timestamp" from response.data to choose
        // between onSuccess and onError.
        getRequest.httpClient.handleJsonResponse(getRequest.self, response, callback);
    }
}
