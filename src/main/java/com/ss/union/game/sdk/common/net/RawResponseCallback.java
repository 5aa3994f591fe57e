/*
 * Relays library events to a caller RequestCallback for a POST whose result is the raw OkHttp
 * Response; OkPostRequest.enqueueResponse creates it. Start and end are passed on directly.
 * Success and error are wrapped by httpClient.toRawResult instead of toResult, so the caller
 * receives an HttpResponse-based result. No progress handler is overridden, so progress events
 * reach only the base NetCallback, and the caller's onProgress is never called from here.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;

class RawResponseCallback extends NetCallback {
	/**
	 * May be null; each notify method checks it before calling.
	 */
	final RequestCallback callback;
	final OkPostRequest okPostRequest;

	RawResponseCallback(OkPostRequest okPostRequest, RequestCallback callback) {
		this.okPostRequest = okPostRequest;
		this.callback = callback;
	}

	public void notifyStart(OkPostBuilder okPostBuilder) {
		super.onNetStart(okPostBuilder);
		if (callback != null) {
			callback.onStart(okPostRequest.request);
		}
	}

	public void notifyError(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
		// super is required here: onNetError below forwards to this method, so calling the
		// overridden method would recurse without end.
		super.onNetError(builder, response);
		if (this.callback != null) {
			callback.onError(
					okPostRequest.request,
					okPostRequest.httpClient.toRawResult(okPostRequest.request, response)
			);
		}
	}

	public void notifyEnd(OkPostBuilder builder) {
		super.onNetEnd(builder);
		if (callback != null) {
			callback.onEnd(okPostRequest.request);
		}
	}

	public void notifySuccess(OkPostBuilder builder, NetResponse<Response, OkPostBuilder> response) {
		super.onNetSuccess(builder, response);
		if (this.callback != null) {
			callback.onSuccess(
					okPostRequest.request,
					okPostRequest.httpClient.toRawResult(okPostRequest.request, response)
			);
		}
	}

	// Library entry points forward to the typed handlers above.
	@Override
	public void onNetEnd(NetBuilder builder) {
		notifyEnd((OkPostBuilder) builder);
	}

	@Override
	public void onNetError(NetBuilder builder, NetResponse response) {
		notifyError((OkPostBuilder) builder, response);
	}

	@Override
	public void onNetStart(NetBuilder builder) {
		notifyStart((OkPostBuilder) builder);
	}

	@Override
	public void onNetSuccess(NetBuilder builder, NetResponse response) {
		notifySuccess((OkPostBuilder) builder, response);
	}
}
