/*
 * Passes a trace request's network events on to the caller's RequestCallback. The okhttp Response
 * in each NetResponse is converted into a raw result by the request's client. The untyped
 * NetCallback hooks cast the builder to OkTraceBuilder and call typed notify methods, which run
 * NetCallback's handling through super before reporting. No progress hook is overridden here, so
 * this class forwards no progress events.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;

class TraceRawCallback extends NetCallback {
    final TraceRequest traceRequest;
    /**
     * May be null; each notify method checks it before reporting, and the super handling runs
     * either way.
     */
    final RequestCallback callback;

    TraceRawCallback(TraceRequest traceRequest, RequestCallback callback) {
        this.traceRequest = traceRequest;
        this.callback = callback;
    }

    public void notifyStart(OkTraceBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            callback.onStart(traceRequest.request);
        }
    }

    public void notifyError(OkTraceBuilder builder, NetResponse<Response, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Error and success both use toRawResult, so the caller gets the same result shape for
            // both outcomes.
            callback.onError(traceRequest.request, traceRequest.client.toRawResult(traceRequest.request, response));
        }
    }

    public void notifyEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(traceRequest.request);
        }
    }

    public void notifySuccess(OkTraceBuilder builder, NetResponse<Response, OkTraceBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(traceRequest.request, traceRequest.client.toRawResult(traceRequest.request, response));
        }
    }

    // NetCallback dispatches through the untyped hooks; forward them to the typed handlers
    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast fails for any builder that is not an OkTraceBuilder.
        notifyEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        notifyError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkTraceBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkTraceBuilder) builder, response);
    }
}
