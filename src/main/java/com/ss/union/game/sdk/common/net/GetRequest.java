package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;

import httpapi.NetClient2;
import httpapi.RequestCallback;
import httpapi.RequestOptions;

import httpmodel.HttpResponse;
import httpmodel.NetResult;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NetClient2 adapter over an OkGetBuilder. Every setter writes straight into the builder and
 * returns this for chaining, and responses are converted through httpClient.
 */
class GetRequest extends NetClient2 {
    final OkGetBuilder builder;
    final HttpClientImpl httpClient;
    /**
     * The object handed to callbacks and results as the request; it starts as this.
     */
    NetClient2 self = this;

    GetRequest(HttpClientImpl impl, OkGetBuilder builder) {
        this.httpClient = impl;
        this.builder = builder;
    }

    public NetClient2 withTag(Object tag) {
        this.builder.tag(tag);
        return this;
    }

    public NetClient2 withWriteTimeout(int time) {
        this.builder.timeoutWriteSecond(time);
        return this;
    }

    public NetClient2 withReadTimeout(int time) {
        this.builder.timeoutReadSecond(time);
        return this;
    }

    public NetClient2 withConnTimeout(int time) {
        this.builder.timeoutConnSecond(time);
        return this;
    }

    public NetClient2 withAllowNullResponse(boolean allowNullResponse) {
        this.builder.allowResponseNull(allowNullResponse);
        return this;
    }

    public NetClient2 withCommonHeader(boolean isCommonHeaderEnable) {
        this.builder.enableCommonHeader(isCommonHeaderEnable);
        return this;
    }

    public NetClient2 withCommonParam(boolean isCommonParamEnable) {
        this.builder.enableCommonParam(isCommonParamEnable);
        return this;
    }

    public NetClient2 withHeader(String key, String value) {
        this.builder.header(key, value);
        return this;
    }

    public NetClient2 withUrlParam(String key, String value) {
        this.builder.urlParam(key, value);
        return this;
    }

    public NetClient2 withUrl(String url) {
        this.builder.url(url);
        return this;
    }

    @Override
    public void enqueueResponseCallback(RequestCallback<HttpResponse, NetClient2> requestCallback) {
        // Each enqueue variant registers a different adapter. Only enqueueJsonCallback applies the
        // "message" == "success" rule through JsonHandlerCallback. enqueueJsonObjectCallback
        // passes any parsed JSON to onSuccess.
        this.builder.response(new ResponseCallback(this, requestCallback));
    }

    @Override
    public void enqueueJsonCallback(RequestCallback<JSONObject, NetClient2> requestCallback) {
        this.builder.json(new JsonHandlerCallback(this, requestCallback));
    }

    @Override
    public void enqueueJsonObjectCallback(RequestCallback<JSONObject, NetClient2> requestCallback) {
        this.builder.json(new JsonCallback(this, requestCallback));
    }

    @Override
    public void enqueueJsonArrayCallback(RequestCallback<JSONArray, NetClient2> requestCallback) {
        this.builder.jsonArray(new JsonArrayCallback(this, requestCallback));
    }

    @Override
    public void enqueueStringCallback(RequestCallback<String, NetClient2> requestCallback) {
        this.builder.string(new StringCallback(this, requestCallback));
    }

    /**
     * The RequestOptions setters below delegate to the with* methods, so both paths change the
     * same builder.
     */
    @Override
    public RequestOptions setUrl(String url) {
        return withUrl(url);
    }

    @Override
    public NetResult<HttpResponse, NetClient2> getResponse() {
        // The no-argument builder calls return a NetResponse directly, which is converted with
        // self as the request.
        return httpClient.toRawResult(self, builder.response());
    }

    @Override
    public NetResult<JSONObject, NetClient2> getJsonResult() {
        return httpClient.toResult(self, builder.json());
    }

    @Override
    public NetResult<JSONArray, NetClient2> getJsonArrayResult() {
        return httpClient.toResult(self, builder.jsonArray());
    }

    @Override
    public NetResult<String, NetClient2> getStringResult() {
        return httpClient.toResult(self, builder.string());
    }

    @Override
    public RequestOptions addUrlParam(String name, String value) {
        return withUrlParam(name, value);
    }

    @Override
    public RequestOptions addHeader(String name, String value) {
        return withHeader(name, value);
    }

    @Override
    public RequestOptions setReadTimeoutValue(int value) {
        return withReadTimeout(value);
    }

    @Override
    public RequestOptions setConnTimeout(int value) {
        return withConnTimeout(value);
    }

    @Override
    public RequestOptions setAllowResponseNull(boolean allowResponseNull) {
        return withAllowNullResponse(allowResponseNull);
    }

    @Override
    public RequestOptions setCommonParamEnabled(boolean enabled) {
        return withCommonParam(enabled);
    }

    @Override
    public RequestOptions setCommonHeaderEnabled(boolean enabled) {
        return withCommonHeader(enabled);
    }

    @Override
    public RequestOptions setWriteTimeout(int value) {
        return withWriteTimeout(value);
    }

    @Override
    public RequestOptions setTag(Object tag) {
        return withTag(tag);
    }

    /**
     * The getters read back from the builder, so they reflect every with* and set* call made
     * before.
     */
    @Override
    public String getUrl() {
        return builder.url();
    }

    @Override
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return builder.enableCommonHeader();
    }

}
