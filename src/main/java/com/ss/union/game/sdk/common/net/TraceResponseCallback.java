/*
 * Bridges a download that returns the raw okhttp3 Response to a caller expecting HttpResponse
 * results. For each library event, the superclass hook runs first, then the event is forwarded if
 * a callback exists. Events name traceDownload.request. Error and success responses are converted
 * by traceDownload.client.toRawResult, which gives the caller an HttpResponse-typed NetResult even
 * though the library delivers a Response. The other download callbacks use toResult instead.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.DownloadRequest;
import httpapi.RequestCallback;
import httpmodel.HttpResponse;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import okhttp3.Response;

class TraceResponseCallback extends NetCallback<Response, OkDownloadBuilder> {
    /**
     * Null is allowed; every hook checks before forwarding.
     */
    final RequestCallback<HttpResponse, DownloadRequest> callback;
    final TraceDownload traceDownload;

    TraceResponseCallback(TraceDownload traceDownload, RequestCallback<HttpResponse, DownloadRequest> callback) {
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
    public void onNetError(OkDownloadBuilder okDownloadBuilder, NetResponse<Response, OkDownloadBuilder> netResponse) {
        super.onNetError(okDownloadBuilder, netResponse);
        if (callback != null) {
            // toRawResult is what connects the library's Response type to the HttpResponse type
            // the callback declares, on the error path as well.
            callback.onError(traceDownload.request, traceDownload.client.toRawResult(traceDownload.request, netResponse));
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
    public void onNetSuccess(OkDownloadBuilder okDownloadBuilder, NetResponse<Response, OkDownloadBuilder> netResponse) {
        super.onNetSuccess(okDownloadBuilder, netResponse);
        if (callback != null) {
            // The success path uses the same raw conversion, so caller-side types match for both
            // outcomes.
            callback.onSuccess(traceDownload.request, traceDownload.client.toRawResult(traceDownload.request, netResponse));
        }
    }
}
