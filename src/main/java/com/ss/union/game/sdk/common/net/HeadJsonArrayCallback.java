/*
 * Bridges NetCallback events from an OkHeadBuilder to a raw RequestCallback, giving the listener
 * headRequest.request instead of the builder. NetCallback's untyped hooks cast the builder and
 * forward to typed notify methods. Each of those runs the base hook and then the listener when
 * present. Error and success responses are converted by headRequest.httpClient before delivery.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONArray;

/**
 * Turns network events for a JSON array body into RequestCallback calls, carrying the HeadRequest
 * as the request.
 */
class HeadJsonArrayCallback extends NetCallback {
    /**
     * request is what listeners receive instead of the OkHeadBuilder, and httpClient turns each
     * NetResponse into their result.
     */
    final HeadRequest headRequest;
    /**
     * Untyped, so nothing at compile time ties the result passed to onSuccess or onError to
     * JSONArray.
     */
    final RequestCallback callback;

    HeadJsonArrayCallback(HeadRequest headRequest, RequestCallback callback) {
        this.headRequest = headRequest;
        this.callback = callback;
    }

    public void notifyStart(OkHeadBuilder builder) {
        // The base hook runs first, then the listener. Call super explicitly: the untyped
        // onNetStart override forwards here, so dropping super would recurse without end. The same
        // applies to the other notify methods.
        super.onNetStart(builder);
        // The listener may be null, in which case only the base hook is notified.
        if (callback != null) {
            callback.onStart(headRequest.request);
        }
    }

    /**
     * Despite the names, the values arrive in NetCallback's order (bytes so far, total bytes,
     * percent) and are passed on in that order.
     */
    public void notifyProgress(OkHeadBuilder builder, float progress, float total, float speed) {
        super.onNetProgress(builder, progress, total, speed);
        if (callback != null) {
            callback.onProgress(headRequest.request, progress, total, speed);
        }
    }

    public void notifyError(OkHeadBuilder builder, NetResponse<JSONArray, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        if (callback != null) {
            // Error and success both go through httpClient.toResult with headRequest.request, so
            // listeners get one result shape either way.
            callback.onError(headRequest.request, headRequest.httpClient.toResult(headRequest.request, response));
        }
    }

    public void notifyEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(headRequest.request);
        }
    }

    public void notifySuccess(OkHeadBuilder builder, NetResponse<JSONArray, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        if (callback != null) {
            callback.onSuccess(headRequest.request, headRequest.httpClient.toResult(headRequest.request, response));
        }
    }

    // NetCallback dispatches through the untyped hooks; forward them to the typed handlers
    @Override
    public void onNetEnd(NetBuilder builder) {
        // The cast fails with ClassCastException for any builder that is not an OkHeadBuilder.
        notifyEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The raw NetResponse is converted to the typed form unchecked, so its data is assumed to
        // be a JSONArray.
        notifyError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float total, float speed) {
        notifyProgress((OkHeadBuilder) builder, progress, total, speed);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // Start events take the same cast-and-forward path as the other hooks.
        notifyStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkHeadBuilder) builder, response);
    }
}
