/*
 * Holds one process-wide configuration and the single OkHttpClient built from it, and hands out a
 * fresh request builder on each call. Callers set options on the shared instance through init and
 * the chained setters, then call build(), which creates the client with the optional cookie jar,
 * DNS and tnc interceptor, followed by the timeout and logging interceptors. Builders and
 * utilities read the context, common headers and common params back through getInstance(). The
 * static cancel methods act on that same client, so build() must run before any request or cancel.
 */
package com.bytedance.sdk.adnet.game.http;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求入口：init(context)...build()创建唯一的OkHttpClient，get()、post()等创建请求Builder
 */
public class NetClient {

    private static final NetClient INSTANCE = new NetClient();

    /**
     * NetBuilder上报超时时间的header，格式为read_write_conn（秒），-1表示未设置
     */
    private static final String TIMEOUT_HEADER = "h_out_time_rwc";

    private Context context;
    private boolean cookieOpen;
    private Dns dns;
    private Interceptor tnc;
    private LogCallback logCallback;
    private ICommonParam commonHeader;
    private ICommonParam commonParam;
    private OkHttpClient okHttpClient;

    public static NetClient getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the shared instance so setters can be chained. Until this runs, context() returns
     * null and isNetworkAvailable falls back to its default.
     */
    public static NetClient init(Context context) {
        INSTANCE.context = context;
        return INSTANCE;
    }

    public NetClient cookieOpen() {
        this.cookieOpen = true;
        return this;
    }

    public NetClient dns(Dns dns) {
        this.dns = dns;
        return this;
    }

    public NetClient tnc(Interceptor tnc) {
        this.tnc = tnc;
        return this;
    }

    public NetClient log(LogCallback logCallback) {
        this.logCallback = logCallback;
        return this;
    }

    public NetClient commonHeader(ICommonParam commonHeader) {
        this.commonHeader = commonHeader;
        return this;
    }

    public NetClient commonParam(ICommonParam commonParam) {
        this.commonParam = commonParam;
        return this;
    }

    /**
     * dns, tnc and cookieOpen take effect only here, so changing them later needs another build().
     * A rebuild replaces the client, and cancel and cancelAll then reach only calls on the new
     * one. logCallback is different, because LogInterceptor reads it on every request.
     */
    public NetClient build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (cookieOpen) {
            // With no store given, CookieManager keeps cookies in memory for this client only, and
            // ACCEPT_ALL takes every cookie the server sends.
            builder.cookieJar(new JavaNetCookieJar(new CookieManager(null, CookiePolicy.ACCEPT_ALL)));
        }
        if (dns != null) {
            builder.dns(dns);
        }
        if (tnc != null) {
            builder.addInterceptor(tnc);
        }
        // Application interceptors run in the order added: tnc, then timeout, then log. So the
        // timeout header is already gone when the request is logged. No timeouts are set here, so
        // the OkHttp builder defaults apply unless the header overrides them.
        okHttpClient = builder.addInterceptor(new TimeoutInterceptor()).addInterceptor(new LogInterceptor()).build();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Context context() {
        return context;
    }

    /**
     * 失败后的重试次数，未开放设置
     */
    public int retryCount() {
        return 0;
    }

    public Map<String, String> commonHeaders() {
        // The provider is asked again on each call, so its map may change between requests. Null
        // means no provider was set.
        return commonHeader == null ? null : commonHeader.commonParam();
    }

    public Map<String, String> commonParams() {
        return commonParam == null ? null : commonParam.commonParam();
    }

    /**
     * 取消tag相同的排队中和执行中的请求
     */
    public static void cancel(String tag) {
        // tag must be non-null, and only requests whose tag equals it match. Queued calls are
        // scanned before running ones, so a call promoted from the queue between the two scans is
        // still found among the running calls.
        for (Call call : INSTANCE.okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : INSTANCE.okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static void cancelAll() {
        INSTANCE.okHttpClient.dispatcher().cancelAll();
    }

    public static OkGetBuilder get() {
        return new OkGetBuilder();
    }

    public static OkHeadBuilder head() {
        return new OkHeadBuilder();
    }

    public static OkTraceBuilder trace() {
        return new OkTraceBuilder();
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder();
    }

    public static OkDownloadBuilder download() {
        return new OkDownloadBuilder();
    }

    /**
     * 按TIMEOUT_HEADER设置本次请求的超时时间，并移除该header
     */
    private static class TimeoutInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The format is read_write_conn in seconds. For example, "10_-1_5" sets a 10 s read
            // timeout and a 5 s connect timeout and keeps the write default; any part of 0 or less
            // keeps its default. A value without three integer parts makes split or parseInt throw
            // out of the chain.
            String timeouts = request.header(TIMEOUT_HEADER);
            if (timeouts == null) {
                return chain.proceed(request);
            }
            String[] rwc = timeouts.split("_");
            int read = Integer.parseInt(rwc[0]);
            int write = Integer.parseInt(rwc[1]);
            int conn = Integer.parseInt(rwc[2]);
            if (read > 0) {
                chain = chain.withReadTimeout(read, TimeUnit.SECONDS);
            }
            if (write > 0) {
                chain = chain.withWriteTimeout(write, TimeUnit.SECONDS);
            }
            if (conn > 0) {
                chain = chain.withConnectTimeout(conn, TimeUnit.SECONDS);
            }
            // The header is used only on this side and is stripped before sending. The adjusted
            // chain carries the new timeouts into later interceptors and the network call.
            return chain.proceed(request.newBuilder().removeHeader(TIMEOUT_HEADER).build());
        }
    }

    /**
     * 按LogCallback的开关输出请求和响应
     */
    private class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Read once so the switches stay consistent for this request, even if log() installs
            // another callback meanwhile.
            LogCallback callback = logCallback;
            Request request = chain.request();
            if (callback == null || !callback.isOpen()) {
                return chain.proceed(request);
            }
            boolean printHeader = callback.isPrintHeader();
            log(callback, "--> " + request.method() + " " + request.url());
            if (printHeader) {
                logHeaders(callback, request.headers());
            }
            long start = System.nanoTime();
            Response response;
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                log(callback, "<-- HTTP FAILED: " + e);
                throw e;
            }
            // Covers the rest of the chain and is truncated, so 1,999,999 ns logs as 1ms.
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            log(callback, "<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + "ms)");
            if (printHeader) {
                logHeaders(callback, response.headers());
            }
            return response;
        }

        private void logHeaders(LogCallback callback, Headers headers) {
            for (int i = 0; i < headers.size(); i++) {
                log(callback, headers.name(i) + ": " + headers.value(i));
            }
        }

        private void log(LogCallback callback, String line) {
            // A true return consumes the line; otherwise it goes to Logcat at debug level under
            // logTag().
            if (!callback.interceptorLog(line)) {
                Log.d(callback.logTag(), line);
            }
        }
    }
}
