package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;

import httpapi.HttpRequest;
import httpapi.RequestCallback;
import httpapi.RequestOptions;

import httpmodel.HttpResponse;
import httpmodel.NetResult;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HttpRequest adapter over an OkGetBuilder. Every setter writes straight into the builder and
 * returns this for chaining, and responses are converted through httpClient.
 */
class GetRequest extends HttpRequest {
    /**
     * Holds every option of this request. The getters below read values back from here rather than
     * from fields of their own.
     */
    final OkGetBuilder builder;
    /**
     * Converts NetResponse into NetResult. The adapters reach it through getRequest.httpClient,
     * and handleJsonResponse and handleJsonBody are also called through it.
     */
    final HttpClientImpl httpClient;
    /**
     * Always refers to this object. Callbacks and NetResult instances receive it as the request,
     * and the adapters read it as getRequest.self.
     */
    HttpRequest self = this;

    GetRequest(HttpClientImpl impl, OkGetBuilder builder) {
        this.httpClient = impl;
        this.builder = builder;
    }

    public HttpRequest withTag(Object tag) {
        this.builder.tag(tag);
        return this;
    }

    /**
     * The int is passed to timeoutWriteSecond, so it is taken in seconds. The read and connect
     * setters below work the same way.
     */
    public HttpRequest withWriteTimeout(int time) {
        this.builder.timeoutWriteSecond(time);
        return this;
    }

    public HttpRequest withReadTimeout(int time) {
        this.builder.timeoutReadSecond(time);
        return this;
    }

    public HttpRequest withConnTimeout(int time) {
        this.builder.timeoutConnSecond(time);
        return this;
    }

    public HttpRequest withAllowNullResponse(boolean allowNullResponse) {
        this.builder.allowResponseNull(allowNullResponse);
        return this;
    }

    public HttpRequest withCommonHeader(boolean isCommonHeaderEnable) {
        this.builder.enableCommonHeader(isCommonHeaderEnable);
        return this;
    }

    public HttpRequest withCommonParam(boolean isCommonParamEnable) {
        this.builder.enableCommonParam(isCommonParamEnable);
        return this;
    }

    /**
     * Each call passes one key and value to the builder. Whether a repeated key is replaced or
     * appended depends on OkGetBuilder.
     */
    public HttpRequest withHeader(String key, String value) {
        this.builder.header(key, value);
        return this;
    }

    public HttpRequest withUrlParam(String key, String value) {
        this.builder.urlParam(key, value);
        return this;
    }

    public HttpRequest withUrl(String url) {
        this.builder.url(url);
        return this;
    }

    @Override
    public void enqueueResponse(RequestCallback<HttpResponse, HttpRequest> requestCallback) {
        // Each enqueue variant registers a different adapter. Only enqueueJson applies the
        // "message" == "success" rule through JsonHandlerCallback. enqueueJsonObject
        // passes any parsed JSON to onSuccess.
        this.builder.response(new ResponseCallback(this, requestCallback));
    }

    @Override
    public void enqueueJson(RequestCallback<JSONObject, HttpRequest> requestCallback) {
        // JsonHandlerCallback sends success through httpClient.handleJsonResponse and failure
        // through handleJsonBody. The server's JSON therefore decides which callback method fires.
        this.builder.json(new JsonHandlerCallback(this, requestCallback));
    }

    @Override
    public void enqueueJsonObject(RequestCallback<JSONObject, HttpRequest> requestCallback) {
        this.builder.json(new JsonCallback(this, requestCallback));
    }

    @Override
    public void enqueueJsonArray(RequestCallback<JSONArray, HttpRequest> requestCallback) {
        this.builder.jsonArray(new GetJsonArrayCallback(this, requestCallback));
    }

    @Override
    public void enqueueString(RequestCallback<String, HttpRequest> requestCallback) {
        this.builder.string(new GetStringCallback(this, requestCallback));
    }

    /**
     * The RequestOptions methods each delegate to the matching with* method, so both naming styles
     * write the same builder field. The value returned is this request, typed as RequestOptions.
     */
    @Override
    public RequestOptions setUrl(String url) {
        return withUrl(url);
    }

    /**
     * Calls builder.response() without a callback, so the NetResponse is available when it
     * returns. toRawResult then wraps its okhttp Response in an HttpResponse.
     */
    @Override
    public NetResult<HttpResponse, HttpRequest> executeResponse() {
        return httpClient.toRawResult(self, builder.response());
    }

    /**
     * Converts with toResult directly. Unlike enqueueJson, no "message" check is made, serverTime
     * is not set, and no error fields are read from "data".
     */
    @Override
    public NetResult<JSONObject, HttpRequest> executeJson() {
        return httpClient.toResult(self, builder.json());
    }

    @Override
    public NetResult<JSONArray, HttpRequest> executeJsonArray() {
        return httpClient.toResult(self, builder.jsonArray());
    }

    @Override
    public NetResult<String, HttpRequest> executeString() {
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
    public RequestOptions setReadTimeout(int value) {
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
     * The getters read current builder state, so they reflect every with*, set* and add* call made
     * before them.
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
