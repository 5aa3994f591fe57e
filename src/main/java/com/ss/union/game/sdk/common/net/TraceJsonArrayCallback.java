/*
 * Forwards the library's lifecycle events for a JSON-array request to a caller's RequestCallback.
 * The superclass hook runs first, then the caller is told, skipping that step when no callback was
 * given. Events name traceRequest.request, which TraceRequest's constructor sets to the
 * TraceRequest itself. Error and success responses are converted by traceRequest.client.toResult,
 * so both reach the caller as a NetResult. TraceRequest.enqueueJsonArray builds one of these.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.HttpRequest;
import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import org.json.JSONArray;

class TraceJsonArrayCallback extends NetCallback<JSONArray, OkTraceBuilder> {
    /**
     * Null is allowed; each hook checks before calling it.
     */
    final RequestCallback<JSONArray, HttpRequest> callback;
    final TraceRequest traceRequest;

    TraceJsonArrayCallback(TraceRequest traceRequest, RequestCallback<JSONArray, HttpRequest> callback) {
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
    public void onNetError(OkTraceBuilder traceBuilder, NetResponse<JSONArray, OkTraceBuilder> netResponse) {
        super.onNetError(traceBuilder, netResponse);
        if (callback != null) {
            // Error results take the same toResult route as successes.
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
    public void onNetSuccess(OkTraceBuilder traceBuilder, NetResponse<JSONArray, OkTraceBuilder> netResponse) {
        super.onNetSuccess(traceBuilder, netResponse);
        if (callback != null) {
            callback.onSuccess(traceRequest.request, traceRequest.client.toResult(traceRequest.request, netResponse));
        }
    }
}
