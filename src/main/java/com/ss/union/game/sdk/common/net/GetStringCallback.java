/*
 * Bridges NetCallback events from an OkGetBuilder to a RequestCallback of String, giving the
 * listener getRequest.self instead of the builder. The untyped onNet overrides cast the builder
 * and delegate to typed notify methods. Those methods call the NetCallback hook through super,
 * then the listener if one is set. Success and error results both come from
 * getRequest.httpClient.toResult.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import httpapi.HttpRequest;
import httpapi.RequestCallback;

/**
 * Adapter from NetCallback events to a RequestCallback of String. Unlike ResponseCallback it also
 * forwards progress.
 */
class GetStringCallback extends NetCallback {
    /**
     * The request handed to the listener is getRequest.self, and getRequest.httpClient converts
     * each NetResponse.
     */
    final GetRequest getRequest;
    /**
     * Null is allowed; events then stop at the NetCallback hooks.
     */
    final RequestCallback<String, HttpRequest> callback;

    GetStringCallback(GetRequest request, RequestCallback<String, HttpRequest> requestCallback) {
        this.getRequest = request;
        this.callback = requestCallback;
    }

    /**
     * The casts require an OkGetBuilder; GetRequest registers this callback on its own
     * OkGetBuilder.
     */
    @Override
    public void onNetEnd(NetBuilder builder) {
        // Every untyped hook here only casts and delegates, keeping the listener logic in the
        // typed notify methods.
        notifyEnd((OkGetBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        // The untyped NetResponse is accepted as a NetResponse of String without a check, so its
        // data is assumed to be text.
        notifyError((OkGetBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float readBytes, float totalBytes, float progress) {
        notifyProgress((OkGetBuilder) builder, readBytes, totalBytes, progress);
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        notifyStart((OkGetBuilder) builder);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        notifySuccess((OkGetBuilder) builder, response);
    }

    public void notifyStart(OkGetBuilder okGetBuilder) {
        // A super call is required: calling onNetStart on this object would re-enter notifyStart
        // through the override and never return.
        super.onNetStart(okGetBuilder);
        if (callback != null) {
            callback.onStart(getRequest.self);
        }
    }

    public void notifyProgress(OkGetBuilder okGetBuilder, float readBytes, float totalBytes, float progress) {
        // The superclass hook runs before the user callback; readBytes, totalBytes and progress
        // pass through unchanged.
        super.onNetProgress(okGetBuilder, readBytes, totalBytes, progress);
        if (callback != null) {
            callback.onProgress(getRequest.self, readBytes, totalBytes, progress);
        }
    }

    public void notifyError(OkGetBuilder okGetBuilder, NetResponse<String, OkGetBuilder> response) {
        // The superclass hook runs first, and delivery is skipped when callback is null.
        super.onNetError(okGetBuilder, response);
        if (callback != null) {
            // toResult copies the NetResponse fields as they are, so the error result holds
            // whatever data, codes and headers the response carried.
            callback.onError(getRequest.self,
                    getRequest.httpClient.toResult(getRequest.self, response));
        }
    }

    public void notifyEnd(OkGetBuilder okGetBuilder) {
        super.onNetEnd(okGetBuilder);
        if (callback != null) {
            // onEnd receives only the request, with no result attached.
            callback.onEnd(getRequest.self);
        }
    }

    public void notifySuccess(OkGetBuilder okGetBuilder, NetResponse<String, OkGetBuilder> response) {
        super.onNetSuccess(okGetBuilder, response);
        if (callback != null) {
            // Uses the same conversion as the error path, so success and failure results share one
            // shape.
            callback.onSuccess(getRequest.self,
                    getRequest.httpClient.toResult(getRequest.self, response));
        }
    }
}
