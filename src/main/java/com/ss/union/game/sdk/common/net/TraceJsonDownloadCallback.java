/*
 * Bridges a download whose result is parsed as a JSONObject to the caller's RequestCallback. For
 * each library event, the superclass hook runs first, then the event is forwarded if a callback
 * was supplied. Events name traceDownload.request rather than the builder. Error and success
 * responses are turned into a NetResult by traceDownload.client.toResult. This mirrors
 * TraceFileCallback, differing only in the result type carried through.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.DownloadRequest;
import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;

import org.json.JSONObject;

class TraceJsonDownloadCallback extends NetCallback<JSONObject, OkDownloadBuilder> {
    /**
     * Null is allowed; each hook checks before forwarding.
     */
    final RequestCallback<JSONObject, DownloadRequest> callback;
    final TraceDownload traceDownload;

    TraceJsonDownloadCallback(TraceDownload traceDownload, RequestCallback<JSONObject, DownloadRequest> callback) {
        this.traceDownload = traceDownload;
        this.callback = callback;
    }

    @Override
    public void onNetStart(OkDownloadBuilder okDownloadBuilder) {
        super.onNetStart(okDownloadBuilder);
        if (callback != null) {
            callback.onStart(traceDownload.request);
        }
    }

    @Override
    public void onNetProgress(OkDownloadBuilder okDownloadBuilder, float soFarBytes, float totalBytes, float percent) {
        super.onNetProgress(okDownloadBuilder, soFarBytes, totalBytes, percent);
        if (callback != null) {
            callback.onProgress(traceDownload.request, soFarBytes, totalBytes, percent);
        }
    }

    @Override
    public void onNetError(OkDownloadBuilder okDownloadBuilder, NetResponse<JSONObject, OkDownloadBuilder> netResponse) {
        super.onNetError(okDownloadBuilder, netResponse);
        if (callback != null) {
            // Both failure and success reach the caller as a NetResult built by the same client
            // conversion.
            callback.onError(traceDownload.request, traceDownload.client.toResult(traceDownload.request, netResponse));
        }
    }

    @Override
    public void onNetEnd(OkDownloadBuilder netBuilder) {
        super.onNetEnd(netBuilder);
        if (callback != null) {
            callback.onEnd(traceDownload.request);
        }
    }

    @Override
    public void onNetSuccess(OkDownloadBuilder okDownloadBuilder, NetResponse<JSONObject, OkDownloadBuilder> netResponse) {
        super.onNetSuccess(okDownloadBuilder, netResponse);
        if (callback != null) {
            callback.onSuccess(traceDownload.request, traceDownload.client.toResult(traceDownload.request, netResponse));
        }
    }
}
