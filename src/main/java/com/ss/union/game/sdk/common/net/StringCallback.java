/*
 * Connects the library's callback events for a POST read as a String to a caller RequestCallback;
 * OkPostRequest.enqueueString creates it. The library invokes the untyped onNet* overrides, which
 * cast to OkPostBuilder and pass on to the typed notify* methods. Those methods run the base
 * NetCallback handling first, then inform the caller if there is one. Success and error both
 * become a NetResult through httpClient.toResult, tagged with the owning request.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

class StringCallback extends NetCallback {

	final RequestCallback callback;
	final OkPostRequest okPostRequest;

	StringCallback(OkPostRequest okPostRequest, RequestCallback callback) {
		this.okPostRequest = okPostRequest;
		this.callback = callback;
	}

	public void notifyStart(OkPostBuilder okPostBuilder) {
		super.onNetStart(okPostBuilder);
		if (this.callback != null) {
			callback.onStart(okPostRequest.request);
		}
	}

	public void notifyProgress(OkPostBuilder builder, float total, float currentLength, float progress) {
		super.onNetProgress(builder, total, currentLength, progress);
		if (this.callback != null) {
			// Total, current length and progress are handed on exactly as the library reported
			// them, with no scaling.
			callback.onProgress(okPostRequest.request, total, currentLength, progress);
		}
	}

	public void notifyError(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
		super.onNetError(builder, response);
		if (this.callback != null) {
			// Errors are reported with a converted result as well, so the caller can inspect it
			// the same way as on success.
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

	public void notifySuccess(OkPostBuilder builder, NetResponse<String, OkPostBuilder> response) {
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
		// The raw NetResponse is assigned to a NetResponse<String, ...> parameter without a type
		// check; the String body type rests on registration through builder.string.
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
