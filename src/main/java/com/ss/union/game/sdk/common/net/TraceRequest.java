package com.ss.union.game.sdk.common.net;

import request.BaseRequest;
import request.RequestCallback;
import request.RequestOptions;
import result.HttpResponse;
import result.NetResult;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BaseRequest backed by an OkTraceBuilder. Every option and getter reads or writes the builder, so
 * the builder holds the only copy of the settings.
 */
class TraceRequest extends BaseRequest {
    final OkTraceBuilder traceBuilder;
    final HttpClientImpl client;

    BaseRequest request;

    TraceRequest(HttpClientImpl client, OkTraceBuilder traceBuilder) {
        this.client = client;
        this.traceBuilder = traceBuilder;
        // Results and callbacks report this field rather than this. It starts as the request
        // itself and is not final, so reassigning it changes what callers receive.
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

    @Override
    public RequestOptions setUrlOption(String url) {
        return setUrl(url);
    }

    /**
     * Synchronous getters call the builder directly and wrap its output with client.toResult
     * against request.
     */
    @Override
    public NetResult<JSONArray, BaseRequest> getJsonArrayResult() {
        return client.toResult(request, traceBuilder.jsonArray());
    }

    @Override
    public NetResult<String, BaseRequest> getStringResult() {
        return client.toResult(request, traceBuilder.string());
    }

    @Override
    public Map<String, String> getUrlParams() {
        return traceBuilder.urlParam();
    }

    @Override
    public RequestOptions setReadTimeoutOption(int timeoutWriteSecond) {
        return setWriteTimeout(timeoutWriteSecond);
    }

    @Override
    public boolean isCommonParamEnabled() {
        return traceBuilder.enableCommonParam();
    }

    @Override
    public RequestOptions setCommonParamOption(boolean commonParam) {
        return setCommonParamEnabled(commonParam);
    }

    @Override
    public NetResult<HttpResponse, BaseRequest> getResponseResult() {
        // Raw responses use toRawResult instead of toResult.
        return client.toRawResult(request, traceBuilder.response());
    }

    @Override
    public void stringAsync(RequestCallback<String, BaseRequest> callback) {
        traceBuilder.string(new TraceRequestStringCallback(this, callback));
    }

    @Override
    public NetResult<JSONObject, BaseRequest> getJsonResult() {
        return client.toResult(request, traceBuilder.json());
    }

    /**
     * Shares traceBuilder.json with jsonAsync; only the wrapper differs. TraceJsonResultCallback
     * routes success and errors through the client's JSON handlers.
     */
    @Override
    public void jsonResultAsync(RequestCallback<JSONObject, BaseRequest> callback) {
        traceBuilder.json(new TraceJsonResultCallback(this, callback));
    }

    @Override
    public void responseAsync(RequestCallback<HttpResponse, BaseRequest> callback) {
        traceBuilder.response(new TraceRawCallback(this, callback));
    }

    /**
     * Setters return this so calls can be chained; the Option overrides forward to them.
     */
    public BaseRequest setReadTimeout(int timeout) {
        traceBuilder.timeoutReadSecond(timeout);
        return this;
    }

    public BaseRequest setTag(Object tag) {
        traceBuilder.tag(tag);
        return this;
    }

    public BaseRequest setUrl(String url) {
        traceBuilder.url(url);
        return this;
    }

    @Override
    public void jsonArrayAsync(RequestCallback<JSONArray, BaseRequest> callback) {
        traceBuilder.jsonArray(new TraceJsonArrayCallback(this, callback));
    }

    public BaseRequest setHeader(String key, String value) {
        traceBuilder.header(key, value);
        return this;
    }

    @Override
    public void jsonAsync(RequestCallback<JSONObject, BaseRequest> jsonCallback) {
        traceBuilder.json(new TraceJsonCallback(this, jsonCallback));
    }

    public BaseRequest setCommonHeaderEnabled(boolean enableCommonHeader) {
        traceBuilder.enableCommonHeader(enableCommonHeader);
        return this;
    }

    @Override
    public RequestOptions setHeaderOption(String key, String value) {
        return setHeader(key, value);
    }

    public BaseRequest setWriteTimeout(int timeout) {
        traceBuilder.timeoutWriteSecond(timeout);
        return this;
    }

    @Override
    public Object getTag() {
        return traceBuilder.tag();
    }

    public BaseRequest setUrlParam(String key, String value) {
        traceBuilder.urlParam(key, value);
        return this;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return traceBuilder.enableCommonHeader();
    }

    public BaseRequest setCommonParamEnabled(boolean enableCommonParam) {
        traceBuilder.enableCommonParam(enableCommonParam);
        return this;
    }

    public BaseRequest setConnectTimeout(int timeout) {
        traceBuilder.timeoutConnSecond(timeout);
        return this;
    }

    public BaseRequest setAllowResponseNull(boolean allowNull) {
        traceBuilder.allowResponseNull(allowNull);
        return this;
    }

    @Override
    public RequestOptions setUrlParamOption(String key, String value) {
        return setUrlParam(key, value);
    }

    @Override
    public RequestOptions setCommonHeaderOption(boolean enableCommonHeader) {
        return setCommonHeaderEnabled(enableCommonHeader);
    }

    @Override
    public RequestOptions setAllowNullOption(boolean allowNull) {
        return setAllowResponseNull(allowNull);
    }

    @Override
    public RequestOptions setTagOption(Object tag) {
        return setTag(tag);
    }

    @Override
    public RequestOptions setConnectTimeoutOption(int timeoutConnSecond) {
        return setConnectTimeout(timeoutConnSecond);
    }

    @Override
    public RequestOptions setReadTimeoutOption2(int timeoutReadSecond) {
        // Sets the read timeout in seconds via timeoutReadSecond.
        return setReadTimeout(timeoutReadSecond);
    }
}
