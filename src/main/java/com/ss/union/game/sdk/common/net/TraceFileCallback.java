/*
 * Adapts the network library's download callback to the public RequestCallback when the result is
 * a File. Each hook first runs the superclass behaviour. If a caller callback was supplied, the
 * hook then forwards the same event, naming the TraceDownload's request instead of the library
 * builder. Error and success responses are both turned into a NetResult by the TraceDownload's
 * client through toResult. With a null callback, each hook does only the superclass work.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.DownloadRequest;
import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;

import java.io.File;

class TraceFileCallback extends NetCallback<File, OkDownloadBuilder> {
    /**
     * May be null; every hook checks it before forwarding, so a caller can start a download
     * without listening.
     */
    final RequestCallback<File, DownloadRequest> callback;
    /**
     * Supplies both the request object reported to the caller and the client that converts
     * responses.
     */
    final TraceDownload traceDownload;

    TraceFileCallback(TraceDownload traceDownload, RequestCallback<File, DownloadRequest> callback) {
        this.traceDownload = traceDownload;
        this.callback = callback;
    }

    @Override
    public void onNetStart(OkDownloadBuilder okDownloadBuilder) {
        super.onNetStart(okDownloadBuilder);
        if (callback != null) {
            // The caller receives traceDownload.request, not the OkDownloadBuilder, so listeners
            // only deal with the public request type.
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
    public void onNetError(OkDownloadBuilder okDownloadBuilder, NetResponse<File, OkDownloadBuilder> netResponse) {
        super.onNetError(okDownloadBuilder, netResponse);
        if (callback != null) {
            // Errors go through the same toResult conversion as successes, so the caller gets a
            // NetResult on either path.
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
    public void onNetSuccess(OkDownloadBuilder okDownloadBuilder, NetResponse<File, OkDownloadBuilder> netResponse) {
        super.onNetSuccess(okDownloadBuilder, netResponse);
        if (callback != null) {
            callback.onSuccess(traceDownload.request, traceDownload.client.toResult(traceDownload.request, netResponse));
        }
    }
}
