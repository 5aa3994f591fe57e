/*
 * Forwards a JSON-object request's events, but routes the outcome through the client rather than
 * straight to the caller. Start, progress and end behave like the other trace callbacks: the
 * superclass runs, then the caller is told if present. Success is handed to
 * client.handleJsonResponse and errors to client.handleJsonBody, each with the request and the raw
 * callback. How the result is judged and delivered is therefore decided in those client methods.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.HttpRequest;
import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import org.json.JSONObject;

class TraceJsonResultCallback extends NetCallback<JSONObject, OkTraceBuilder> {
    /**
     * Unlike start, progress and end, the outcome hooks pass this on without a null check. Any
     * null handling then falls to the client's handlers.
     */
    final RequestCallback<JSONObject, HttpRequest> callback;
    final TraceRequest traceRequest;

    TraceJsonResultCallback(TraceRequest traceRequest, RequestCallback<JSONObject, HttpRequest> callback) {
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
        // The error response, including any body, goes to the client's handler instead of directly
        // to onError.
        traceRequest.client.handleJsonBody(traceRequest.request, netResponse, callback);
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
        // Success is not forwarded as-is; the client's JSON handler decides what the caller
        // receives.
        traceRequest.client.handleJsonResponse(traceRequest.request, netResponse, callback);
    }
}
