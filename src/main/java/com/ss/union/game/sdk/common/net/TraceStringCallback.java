/*
 * Passes a download's network events on to the caller's RequestCallback as String results. The
 * class extends NetCallback<String, OkDownloadBuilder>, so its overrides get the builder and
 * response already typed and need no casts or bridge methods. Each event first runs NetCallback's
 * own handling through super. Then, if a callback was given, the event is reported with
 * traceDownload.request as the request.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.DownloadRequest;
import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;

class TraceStringCallback extends NetCallback<String, OkDownloadBuilder> {
    final RequestCallback<String, DownloadRequest> callback;
    final TraceDownload traceDownload;

    TraceStringCallback(TraceDownload traceDownload, RequestCallback<String, DownloadRequest> callback) {
        this.traceDownload = traceDownload;
        this.callback = callback;
    }

    @Override
    public void onNetStart(OkDownloadBuilder okDownloadBuilder) {
        // super runs even when callback is null, so the base class handling is never skipped.
        super.onNetStart(okDownloadBuilder);
        if (callback != null) {
            callback.onStart(traceDownload.request);
        }
    }

    @Override
    public void onNetProgress(OkDownloadBuilder okDownloadBuilder, float soFarBytes, float totalBytes, float percent) {
        super.onNetProgress(okDownloadBuilder, soFarBytes, totalBytes, percent);
        if (callback != null) {
            // The three floats are passed on unchanged and in the same order; this class computes
            // none of them.
            callback.onProgress(traceDownload.request, soFarBytes, totalBytes, percent);
        }
    }

    @Override
    public void onNetError(OkDownloadBuilder okDownloadBuilder, NetResponse<String, OkDownloadBuilder> netResponse) {
        super.onNetError(okDownloadBuilder, netResponse);
        if (callback != null) {
            // toResult pairs the String response with the download request; the success path uses
            // the same conversion.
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
    public void onNetSuccess(OkDownloadBuilder okDownloadBuilder, NetResponse<String, OkDownloadBuilder> netResponse) {
        super.onNetSuccess(okDownloadBuilder, netResponse);
        if (callback != null) {
            callback.onSuccess(traceDownload.request, traceDownload.client.toResult(traceDownload.request, netResponse));
        }
    }
}
