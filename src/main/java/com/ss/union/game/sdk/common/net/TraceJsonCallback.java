/*
 * Relays lifecycle events of a JSON-object request from the network library to a caller's
 * RequestCallback. Each hook runs the superclass first, then forwards the event when a callback
 * exists. Events name traceRequest.request, and responses are converted with toResult.
 * TraceRequest.enqueueJsonObject uses this type. Unlike TraceJsonResultCallback, which enqueueJson
 * uses for the same builder call, errors here go straight to onError without passing through the
 * client's JSON handlers.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.HttpRequest;
import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import org.json.JSONObject;

class TraceJsonCallback extends NetCallback<JSONObject, OkTraceBuilder> {
    /**
     * Null is allowed; every hook checks it.
     */
    final RequestCallback<JSONObject, HttpRequest> callback;
    final TraceRequest traceRequest;

    TraceJsonCallback(TraceRequest traceRequest, RequestCallback<JSONObject, HttpRequest> callback) {
        this.traceRequest = traceRequest;
        this.callback = callback;
    }

    @Override
    public void onNetStart(OkTraceBuilder traceBuilder) {
        super.onNetStart(traceBuilder);
        if (callback != null) {
            callback.onStart(traceRequest.request);
        }
    }

    @Override
    public void onNetProgress(OkTraceBuilder traceBuilder, float soFarBytes, float totalBytes, float percent) {
        super.onNetProgress(traceBuilder, soFarBytes, totalBytes, percent);
        if (callback != null) {
            callback.onProgress(traceRequest.request, soFarBytes, totalBytes, percent);
        }
    }

    @Override
    public void onNetError(OkTraceBuilder traceBuilder, NetResponse<JSONObject, OkTraceBuilder> netResponse) {
        super.onNetError(traceBuilder, netResponse);
        if (callback != null) {
            // The error response is wrapped by toResult and passed directly, with no JSON body
            // handling.
            callback.onError(traceRequest.request, traceRequest.client.toResult(traceRequest.request, netResponse));
        }
    }

    @Override
    public void onNetEnd(OkTraceBuilder netBuilder) {
        super.onNetEnd(netBuilder);
        if (callback != null) {
            callback.onEnd(traceRequest.request);
        }
    }

    @Override
    public void onNetSuccess(OkTraceBuilder traceBuilder, NetResponse<JSONObject, OkTraceBuilder> netResponse) {
        super.onNetSuccess(traceBuilder, netResponse);
        if (callback != null) {
            callback.onSuccess(traceRequest.request, traceRequest.client.toResult(traceRequest.request, netResponse));
        }
    }
}
