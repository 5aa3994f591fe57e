/*
 * Bridges NetCallback's untyped events for a TRACE request with a String body to a
 * RequestCallback. Each onNet override casts to OkTraceBuilder and calls a typed notify method,
 * which runs NetCallback's handling before calling the optional listener. Results for both success
 * and error come from traceRequest.client.toResult, so the TraceRequest must have its client and
 * request set before events start.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

/**
 * Forwards OkTraceBuilder events for a string body to RequestCallback, passing
 * traceRequest.request as the request.
 */
class TraceRequestStringCallback extends NetCallback {
    /**
     * Read on each event, so the request and client reported are those the TraceRequest holds at
     * that time.
     */
    final TraceRequest traceRequest;
    /**
     * Raw type, so the listener's declared result type goes unchecked at compile time.
     */
    final RequestCallback callback;

    TraceRequestStringCallback(TraceRequest traceRequest, RequestCallback callback) {
        this.traceRequest = traceRequest;
        this.callback = callback;
    }

    public void notifyStart(OkTraceBuilder builder) {
        // super is needed here. The onNetStart override forwards to this method, so an unqualified
        // call would recurse without end. Every notify method follows this rule.
        super.onNetStart(builder);
        // The listener is optional. When it is null, only the base hook sees the event.
        if (callback != null) {
            callback.onStart(traceRequest.request);
        }
    }

    public void notifyProgress(OkTraceBuilder builder, float progress, float total, float speed) {
        // Values are forwarded unchanged in the order onProgress declares.
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            callback.onProgress(traceRequest.request, progress, total, speed);
        }
    }

    public void notifyError(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Error and success both convert through toResult, so the listener gets the same
            // result type either way.
            callback.onError(traceRequest.request, traceRequest.client.toResult(traceRequest.request, response));
        }
    }

    public void notifyEnd(OkTraceBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(traceRequest.request);
        }
    }

    public void notifySuccess(OkTraceBuilder builder, NetResponse<String, OkTraceBuilder> response) {
        // The base hook runs before the listener here too, so NetCallback's own success handling
        // has finished before user code sees the result.
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(traceRequest.request, traceRequest.client.toResult(traceRequest.request, response));
        }
    }

    // NetCallback dispatches through the untyped hooks; forward them to the typed handlers
    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast assumes an OkTraceBuilder, and any other builder raises ClassCastException.
        notifyEnd((OkTraceBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // Unchecked conversion from the raw NetResponse; the String body type is assumed, not
        // checked.
        notifyError((OkTraceBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
        notifyProgress((OkTraceBuilder) builder, progress, total, speed);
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
