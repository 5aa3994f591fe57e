/*
 * Adapts an OkHeadBuilder to the HttpRequest API, and the builder is the only store of URL,
 * headers, URL params, timeouts, tag and flags. Every option setter writes into the builder and
 * every getter reads from it. The blocking execute methods run the builder and turn its result
 * into a NetResult through httpClient. The enqueue methods wrap the caller's callback in an
 * adapter that receives this request, so the adapter can reach httpClient and the request field.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.HttpRequest;
import httpapi.RequestCallback;
import httpapi.RequestOptions;
import httpmodel.HttpResponse;
import httpmodel.NetResult;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class HeadRequest extends HttpRequest {

    /**
     * Converts builder responses into NetResult values; the callback adapters reach it through
     * their HeadRequest.
     */
    final HttpClientImpl httpClient;
    /**
     * Holds all option state, since no option value is kept on this object itself.
     */
    final OkHeadBuilder builder;

    HeadRequest(HttpClientImpl client, OkHeadBuilder builder) {
        // the request handed to callbacks and results is this instance
        request = this;
        this.httpClient = client;
        this.builder = builder;
    }

    @Override
    public String getUrl() {
        return builder.url();
    }

    @Override
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    /**
     * The methods that return RequestOptions (url, header, urlParam, the timeouts, tag and the
     * flags) only call the matching set or add method, so both call styles change the same
     * builder.
     */
    public RequestOptions url(String url) {
        return setUrl(url);
    }

    @Override
    public NetResult<JSONArray, HttpRequest> executeJsonArray() {
        // Runs the builder's JSON array call synchronously and pairs its result with request in a
        // NetResult.
        return httpClient.toResult(request, builder.jsonArray());
    }

    @Override
    public NetResult<String, HttpRequest> executeString() {
        return httpClient.toResult(request, builder.string());
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    public RequestOptions writeTimeout(int timeout) {
        return setWriteTimeout(timeout);
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
    }

    public RequestOptions commonParamEnabled(boolean enable) {
        return setCommonParamEnabled(enable);
    }

    @Override
    public NetResult<HttpResponse, HttpRequest> executeResponse() {
        // The raw response goes through toRawResult, which matches HeadRawResponseCallback's
        // conversion.
        return httpClient.toRawResult(request, builder.response());
    }

    @Override
    public void enqueueString(RequestCallback<String, HttpRequest> callback) {
        // The adapter gets this instance rather than the bare callback so it can report with
        // request and convert through httpClient.
        builder.string(new HeadStringCallback(this, callback));
    }

    @Override
    public NetResult<JSONObject, HttpRequest> executeJson() {
        return httpClient.toResult(request, builder.json());
    }

    @Override
    public void enqueueJson(RequestCallback<JSONObject, HttpRequest> callback) {
        // This is the same builder.json call as enqueueJsonObject, but with
        // JsonObjectResultCallback, so success and error go through httpClient's JSON handlers.
        builder.json(new JsonObjectResultCallback(this, callback));
    }

    @Override
    public void enqueueResponse(RequestCallback<HttpResponse, HttpRequest> callback) {
        builder.response(new HeadRawResponseCallback(this, callback));
    }

    /**
     * Each set or add method changes the builder and returns this, so calls chain:
     * setUrl(u).setReadTimeout(10).addHeader(k, v) leaves all three values in one builder.
     */
    public HttpRequest setReadTimeout(int timeout) {
        builder.timeoutReadSecond(timeout);
        return this;
    }

    public HttpRequest setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public HttpRequest setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public void enqueueJsonArray(RequestCallback<JSONArray, HttpRequest> callback) {
        builder.jsonArray(new HeadJsonArrayCallback(this, callback));
    }

    public HttpRequest addHeader(String name, String value) {
        builder.header(name, value);
        return this;
    }

    @Override
    public void enqueueJsonObject(RequestCallback<JSONObject, HttpRequest> callback) {
        // Uses the same builder.json call as enqueueJson; only the adapter wrapped around the
        // callback differs.
        builder.json(new HeadJsonObjectCallback(this, callback));
    }

    public HttpRequest setCommonHeaderEnabled(boolean enable) {
        builder.enableCommonHeader(enable);
        return this;
    }

    public RequestOptions header(String name, String value) {
        return addHeader(name, value);
    }

    public RequestOptions commonHeaderEnabled(boolean enable) {
        return setCommonHeaderEnabled(enable);
    }

    public HttpRequest setWriteTimeout(int timeout) {
        builder.timeoutWriteSecond(timeout);
        return this;
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    public HttpRequest addUrlParam(String name, String value) {
        builder.urlParam(name, value);
        return this;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return builder.enableCommonHeader();
    }

    /**
     * Set to this in the constructor; the adapters and execute methods pass it on, so every result
     * and callback carries this same request object.
     */
    HttpRequest request;

    public HttpRequest setCommonParamEnabled(boolean enable) {
        builder.enableCommonParam(enable);
        return this;
    }

    public HttpRequest setConnTimeout(int timeout) {
        builder.timeoutConnSecond(timeout);
        return this;
    }

    /**
     * The builder alone decides how a null response is handled once this flag is set.
     */
    public HttpRequest setAllowResponseNull(boolean enable) {
        builder.allowResponseNull(enable);
        return this;
    }

    public RequestOptions urlParam(String name, String value) {
        return addUrlParam(name, value);
    }

    public RequestOptions allowResponseNull(boolean enable) {
        return setAllowResponseNull(enable);
    }

    public RequestOptions tag(Object tag) {
        return setTag(tag);
    }

    public RequestOptions connTimeout(int timeout) {
        return setConnTimeout(timeout);
    }

    public RequestOptions readTimeout(int timeout) {
        return setReadTimeout(timeout);
    }
}
