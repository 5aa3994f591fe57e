/*
 * Exposes an OkTraceBuilder through the HttpRequest interface. Setters write into the builder and
 * return this, and the Option, add and setConnTimeout variants forward to those setters. The
 * execute methods call the builder without a callback and wrap the response it returns through the
 * client, pairing it with request. The enqueue methods hand the builder a Trace callback wrapper
 * that holds this object, so events reach the caller naming request.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.HttpRequest;
import httpapi.RequestCallback;
import httpapi.RequestOptions;
import httpmodel.HttpResponse;
import httpmodel.NetResult;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HttpRequest backed by an OkTraceBuilder. Every option and getter reads or writes the builder, so
 * the builder holds the only copy of the settings.
 */
class TraceRequest extends HttpRequest {
    /**
     * All options are stored only in the builder, so getters show the latest setter call.
     */
    final OkTraceBuilder traceBuilder;
    /**
     * Converts builder responses into NetResult objects. The callback wrappers also use it through
     * their traceRequest reference.
     */
    final HttpClientImpl client;

    /**
     * The object reported in every result and callback event; the constructor points it at this
     * TraceRequest.
     */
    HttpRequest request;

    TraceRequest(HttpClientImpl client, OkTraceBuilder traceBuilder) {
        this.client = client;
        this.traceBuilder = traceBuilder;
        // Without this assignment, results and callbacks would carry a null request.
        this.request = this;
    }

    @Override
    public String getUrl() {
        return traceBuilder.url();
    }

    @Override
    public Map<String, String> getHeaders() {
        return traceBuilder.headers();
    }

    public RequestOptions setUrlOption(String url) {
        return setUrl(url);
    }

    @Override
    public NetResult<JSONArray, HttpRequest> executeJsonArray() {
        // The no-argument jsonArray call returns the response, which toResult wraps together with
        // request.
        return client.toResult(request, traceBuilder.jsonArray());
    }

    @Override
    public NetResult<String, HttpRequest> executeString() {
        return client.toResult(request, traceBuilder.string());
    }

    @Override
    public Map<String, String> getUrlParams() {
        return traceBuilder.urlParam();
    }

    public RequestOptions setWriteTimeoutOption(int timeoutWriteSecond) {
        return setWriteTimeout(timeoutWriteSecond);
    }

    @Override
    public boolean isCommonParamEnabled() {
        return traceBuilder.enableCommonParam();
    }

    public RequestOptions setCommonParamOption(boolean commonParam) {
        return setCommonParamEnabled(commonParam);
    }

    @Override
    public NetResult<HttpResponse, HttpRequest> executeResponse() {
        // Raw responses use toRawResult instead of toResult, producing an HttpResponse result.
        return client.toRawResult(request, traceBuilder.response());
    }

    @Override
    public void enqueueString(RequestCallback<String, HttpRequest> callback) {
        // The string response is delivered through TraceRequestStringCallback, which holds this
        // request.
        traceBuilder.string(new TraceRequestStringCallback(this, callback));
    }

    @Override
    public NetResult<JSONObject, HttpRequest> executeJson() {
        return client.toResult(request, traceBuilder.json());
    }

    /**
     * Shares traceBuilder.json with enqueueJsonObject; only the wrapper differs.
     * TraceJsonResultCallback routes success and errors through the client's JSON handlers.
     */
    @Override
    public void enqueueJson(RequestCallback<JSONObject, HttpRequest> callback) {
        traceBuilder.json(new TraceJsonResultCallback(this, callback));
    }

    @Override
    public void enqueueResponse(RequestCallback<HttpResponse, HttpRequest> callback) {
        // TraceRawCallback carries the raw HttpResponse form to the caller.
        traceBuilder.response(new TraceRawCallback(this, callback));
    }

    /**
     * Setters return this so calls can be chained; the Option methods forward to them.
     */
    public HttpRequest setReadTimeout(int timeout) {
        traceBuilder.timeoutReadSecond(timeout);
        return this;
    }

    public HttpRequest setTag(Object tag) {
        traceBuilder.tag(tag);
        return this;
    }

    public HttpRequest setUrl(String url) {
        traceBuilder.url(url);
        return this;
    }

    @Override
    public void enqueueJsonArray(RequestCallback<JSONArray, HttpRequest> callback) {
        // TraceJsonArrayCallback forwards errors and successes to the caller through toResult.
        traceBuilder.jsonArray(new TraceJsonArrayCallback(this, callback));
    }

    public HttpRequest setHeader(String key, String value) {
        traceBuilder.header(key, value);
        return this;
    }

    @Override
    public void enqueueJsonObject(RequestCallback<JSONObject, HttpRequest> jsonCallback) {
        // This uses the same builder call as enqueueJson, but TraceJsonCallback sends errors
        // straight to onError instead of through the client's JSON handlers.
        traceBuilder.json(new TraceJsonCallback(this, jsonCallback));
    }

    public HttpRequest setCommonHeaderEnabled(boolean enableCommonHeader) {
        traceBuilder.enableCommonHeader(enableCommonHeader);
        return this;
    }

    @Override
    public RequestOptions addHeader(String key, String value) {
        // addHeader and setHeader make the same builder call. Whether a repeated key replaces or
        // adds a value depends on builder.header.
        return setHeader(key, value);
    }

    public HttpRequest setWriteTimeout(int timeout) {
        traceBuilder.timeoutWriteSecond(timeout);
        return this;
    }

    @Override
    public Object getTag() {
        return traceBuilder.tag();
    }

    public HttpRequest setUrlParam(String key, String value) {
        traceBuilder.urlParam(key, value);
        return this;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return traceBuilder.enableCommonHeader();
    }

    public HttpRequest setCommonParamEnabled(boolean enableCommonParam) {
        traceBuilder.enableCommonParam(enableCommonParam);
        return this;
    }

    public HttpRequest setConnectTimeout(int timeout) {
        traceBuilder.timeoutConnSecond(timeout);
        return this;
    }

    public HttpRequest setAllowResponseNull(boolean allowNull) {
        traceBuilder.allowResponseNull(allowNull);
        return this;
    }

    @Override
    public RequestOptions addUrlParam(String key, String value) {
        // addUrlParam is setUrlParam under the RequestOptions name and returns the same object.
        return setUrlParam(key, value);
    }

    public RequestOptions setCommonHeaderOption(boolean enableCommonHeader) {
        return setCommonHeaderEnabled(enableCommonHeader);
    }

    public RequestOptions setAllowNullOption(boolean allowNull) {
        return setAllowResponseNull(allowNull);
    }

    public RequestOptions setTagOption(Object tag) {
        return setTag(tag);
    }

    @Override
    public RequestOptions setConnTimeout(int timeoutConnSecond) {
        // The overridden name is setConnTimeout, while the builder write happens in
        // setConnectTimeout.
        return setConnectTimeout(timeoutConnSecond);
    }

    public RequestOptions setReadTimeoutOption(int timeoutReadSecond) {
        return setReadTimeout(timeoutReadSecond);
    }
}
