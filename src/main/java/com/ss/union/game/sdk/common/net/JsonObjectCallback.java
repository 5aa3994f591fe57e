/*
 * Bridges library events for a JSON-object POST to a RequestCallback, like the array variant.
 * Success and error responses, however, go to the owning request's httpClient (handleJsonResponse
 * and handleJsonBody) instead of being turned into results here. Start, progress and end are
 * reported directly, each guarded by a null check on the caller callback.
 * OkPostRequest.enqueueJson is where it is created.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.RequestCallback;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import org.json.JSONObject;

class JsonObjectCallback extends NetCallback {

	final RequestCallback callback;
	final OkPostRequest okPostRequest;

	JsonObjectCallback(OkPostRequest okPostRequest, RequestCallback callback) {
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
			callback.onProgress(okPostRequest.request, total, currentLength, progress);
		}
	}


	public void notifyError(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
		super.onNetError(builder, response);
		// Unlike start, progress and end, there is no null check on callback here. The callback is
		// passed through as is, so what happens without a listener depends on handleJsonBody.
		okPostRequest.httpClient.handleJsonBody(okPostRequest.request, response, callback);
	}

	public void notifyEnd(OkPostBuilder builder) {
		super.onNetEnd(builder);
		if (callback != null) {
			callback.onEnd(okPostRequest.request);
		}
	}

	public void notifySuccess(OkPostBuilder builder, NetResponse<JSONObject, OkPostBuilder> response) {
		super.onNetSuccess(builder, response);
		okPostRequest.httpClient.handleJsonResponse(okPostRequest.request, response, callback);
	}

	// Library entry points forward to the typed handlers above.
	@Override
	public void onNetEnd(NetBuilder builder) {
		// The cast holds because OkPostRequest registers this callback only on its own
		// OkPostBuilder; any other builder type would throw ClassCastException.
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
