/*
 * Implements DownloadRequest by delegating everything to an OkDownloadBuilder. Every setter writes
 * the builder and returns this, and every getter reads the builder back. Each enqueue method wraps
 * the caller's listener in a new adapter bound to this request and hands it to the builder.
 * Because the adapters are fresh each time, one request can be enqueued more than once.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.DownloadRequest;
import httpapi.RequestCallback;
import httpmodel.HttpResponse;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * DownloadRequest backed by an OkDownloadBuilder. Every option and getter reads or writes the
 * builder, and each enqueue wraps the callback in its download adapter.
 */
class TraceDownload implements DownloadRequest {
    /**
     * Holds all of the request's options, so what a getter returns is whatever the builder
     * currently holds.
     */
    final OkDownloadBuilder builder;
    /**
     * Passed on to the adapters through this, which they reach for building results.
     */
    final HttpClientImpl client;

    /**
     * The request that results and callbacks report; it is this instance.
     */
    DownloadRequest request;

    TraceDownload(HttpClientImpl client, OkDownloadBuilder builder) {
        this.client = client;
        this.builder = builder;
        // Not final: a listener sees whatever this field holds when an event fires, and it starts
        // as this instance.
        this.request = this;
    }

    @Override
    public DownloadRequest setFile(File file) {
        // builder.file is overloaded: given a File it sets the target, while enqueueFile passes it
        // a callback instead.
        builder.file(file);
        return this;
    }

    @Override
    public void enqueueFile(RequestCallback<File, DownloadRequest> callback) {
        // A new adapter per call, so the same request can be enqueued again in a different form,
        // as the tests do with string, JSON and raw forms in turn.
        builder.file(new TraceFileCallback(this, callback));
    }

    @Override
    public void enqueueString(RequestCallback<String, DownloadRequest> callback) {
        builder.string(new TraceStringCallback(this, callback));
    }

    @Override
    public void enqueueJsonObject(RequestCallback<JSONObject, DownloadRequest> callback) {
        builder.json(new TraceJsonDownloadCallback(this, callback));
    }

    @Override
    public void enqueueResponse(RequestCallback<HttpResponse, DownloadRequest> callback) {
        builder.response(new TraceResponseCallback(this, callback));
    }

    @Override
    public DownloadRequest setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public DownloadRequest addHeader(String name, String value) {
        builder.header(name, value);
        return this;
    }

    @Override
    public DownloadRequest addUrlParam(String name, String value) {
        builder.urlParam(name, value);
        return this;
    }

    @Override
    public DownloadRequest setTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public DownloadRequest setConnTimeout(int timeout) {
        // The int goes straight to a method that takes seconds, so a value of 10 means ten
        // seconds.
        builder.timeoutConnSecond(timeout);
        return this;
    }

    @Override
    public DownloadRequest setReadTimeout(int timeout) {
        builder.timeoutReadSecond(timeout);
        return this;
    }

    @Override
    public DownloadRequest setWriteTimeout(int timeout) {
        builder.timeoutWriteSecond(timeout);
        return this;
    }

    @Override
    public DownloadRequest setAllowResponseNull(boolean allowResponseNull) {
        builder.allowResponseNull(allowResponseNull);
        return this;
    }

    @Override
    public DownloadRequest setCommonHeaderEnabled(boolean enabled) {
        builder.enableCommonHeader(enabled);
        return this;
    }

    @Override
    public DownloadRequest setCommonParamEnabled(boolean enabled) {
        builder.enableCommonParam(enabled);
        return this;
    }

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
        // The no-argument urlParam overload reads back what addUrlParam has put.
        return builder.urlParam();
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return builder.enableCommonHeader();
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
    }
}
