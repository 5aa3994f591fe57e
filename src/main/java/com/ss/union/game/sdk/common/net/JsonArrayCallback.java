/*
 * Adapts the network library's callback for a POST request that expects a JSON array to a
 * caller-supplied RequestCallback. The library calls the untyped onNet* overrides. Each one casts
 * the builder to OkPostBuilder and hands off to the matching notify* method. That method first
 * runs the base NetCallback behaviour, then reports start, progress, end, success or error if a
 * caller callback was given. Success and error responses are turned into results by the owning
 * request's httpClient.toResult, tagged with that request.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONArray;

class JsonArrayCallback extends NetCallback {

	/**
	 * Optional: every notify method checks it for null, so a request can be enqueued without a
	 * listener.
	 */
	final RequestCallback callback;
	final OkPostRequest okPostRequest;

	JsonArrayCallback(OkPostRequest okPostRequest, RequestCallback callback) {
		this.okPostRequest = okPostRequest;
		this.callback = callback;
	}

	public void notifyStart(OkPostBuilder okPostBuilder) {
		// This calls super rather than this.onNetStart. The override below forwards here, so going
		// through this would loop until the stack overflows.
		super.onNetStart(okPostBuilder);
		if (this.callback != null) {
			callback.onStart(okPostRequest.request);
		}
	}

	public void notifyProgress(OkPostBuilder builder, float total, float currentLength, float progress) {
		super.onNetProgress(builder, total, currentLength, progress);
		if (this.callback != null) {
			callback.onProgress(okPostRequest.request, total, currentLength, progress);
		}
	}


	public void notifyError(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
		super.onNetError(builder, response);
		if (this.callback != null) {
			callback.onError(
					okPostRequest.request,
					okPostRequest.httpClient.toResult(okPostRequest.request, response)
			);
		}
	}

	public void notifyEnd(OkPostBuilder builder) {
		super.onNetEnd(builder);
		if (callback != null) {
			callback.onEnd(okPostRequest.request);
		}
	}

	public void notifySuccess(OkPostBuilder builder, NetResponse<JSONArray, OkPostBuilder> response) {
		super.onNetSuccess(builder, response);
		if (this.callback != null) {
			callback.onSuccess(
					okPostRequest.request,
					okPostRequest.httpClient.toResult(okPostRequest.request, response)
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
	public void onNetProgress(NetBuilder builder, float total, float currentLength, float progress) {
		notifyProgress((OkPostBuilder) builder, total, currentLength, progress);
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
