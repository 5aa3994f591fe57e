/*
 * Implements HttpClient on top of NetClient. init configures NetClient with DNS, TNC, logging and
 * two providers that pull common headers and params from CommonParams. The factory methods wrap
 * NetClient's get, post, head, trace and download builders in request objects bound to this
 * client. Those request objects and their callback adapters call back into toResult, toRawResult,
 * handleJsonBody and handleJsonResponse to turn a NetResponse into the NetResult the caller sees.
 * addCommonHeader and addCommonParam write into CommonParams, which in this code is read back only
 * by the providers installed in init.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.MediaType;
import okhttp3.Response;
import com.ss.union.game.sdk.common.net.dns.DnsConfig;
import com.ss.union.game.sdk.common.net.tnc.TncConfig;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.logger.LoggerConfig;

import httpapi.DownloadRequest;
import httpapi.HttpClient;
import httpapi.HttpRequest;
import httpapi.NetRequest;
import httpapi.RequestCallback;
import httpapi.RequestOptions;

import httpmodel.FileParam;
import httpmodel.HttpResponse;
import httpmodel.NetResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class HttpClientImpl extends HttpClient {
    /**
     * Headers and params shared by the whole process, fed to NetClient through the providers
     * registered in init. Access is synchronized on the class, and the getters return copies
     * taken under the lock, so a request reading one is not disturbed by another thread's writes.
     */
    private static class CommonParams {
        /**
         * Keys are unique, so a second putHeader with the same key replaces the earlier value.
         */
        private static final Map<String, String> headers = new HashMap<>();
        private static final Map<String, String> params = new HashMap<>();

        static synchronized Map<String, String> getHeaders() {
            return new HashMap<>(headers);
        }

        static synchronized void putHeader(String key, String value) {
            headers.put(key, value);
        }

        static synchronized Map<String, String> getParams() {
            // "ac" and "timestamp" are rewritten on every read. Any value stored under these keys
            // with putParam is overwritten before the copy is taken.
            params.put("ac", NetworkUtils.getAccessType());
            // The timestamp is milliseconds since the epoch, turned into decimal text by string
            // concatenation. For example, 1234567 becomes "1234567".
            params.put("timestamp", System.currentTimeMillis() + "");
            return new HashMap<>(params);
        }

        static synchronized void putParam(String key, String value) {
            params.put(key, value);
        }
    }

    /**
     * Copies each NetResponse field and the request into a NetResult without looking at the body.
     * Because of this, callers that need the "message" and "data" rules go through the handle
     * methods instead.
     */
    final <R extends RequestOptions, T, R1 extends NetBuilder> NetResult<T, R> toResult(R req,
                                                                                      NetResponse<T, R1> response) {
        return new NetResult<>(response.data, response.httpCode, response.httpMessage, response.httpBody, response.code,
                response.message, response.error, response.headers, req);
    }

    // Failed request: takes error code, message and log id from the "data" object of the raw body
    final <R extends RequestOptions, R1 extends NetBuilder> void handleJsonBody(R req,
                                                                                NetResponse<JSONObject, R1> response, RequestCallback<JSONObject, R> callback) {
        if (callback != null) {
            NetResult<JSONObject, R> netResult = toResult(req, response);
            // A failed response has no server timestamp to read, so the local clock in whole
            // seconds is used. For example, 1234567 ms becomes 1234 by integer division.
            netResult.serverTime = System.currentTimeMillis() / 1000L;
            if (!TextUtils.isEmpty(response.httpBody)) {
                // The error is set to -1 and the full body first. If the body is not JSON or has
                // no "data" object, this is the error the callback receives.
                netResult.setError(-1, response.httpBody, "");
                try {
                    JSONObject dataObj = new JSONObject(response.httpBody);
                    // optJSONObject returns null when "data" is absent or not an object. The next
                    // call then throws, and the catch keeps the -1 error set above.
                    dataObj = dataObj.optJSONObject("data");
                    // error_msg falls back to the raw body just stored, and logid falls back to
                    // "". For example, data {"error_code":1001} gives code 1001 with the body as
                    // the message.
                    netResult.setError(
                            dataObj.optInt("error_code", -1),
                            dataObj.optString("error_msg", netResult.errorMsg),
                            dataObj.optString("logid", ""));
                } catch (Throwable ignore) {
                }
                callback.onError(req, netResult);
            } else {
                // With an empty body, setError is not called, and the result carries the
                // NetResponse fields exactly as converted.
                callback.onError(req, netResult);
            }
        }
    }

    // Successful request: reports success only when the server's "message" is "success"
    final <R extends RequestOptions, R1 extends NetBuilder> void handleJsonResponse(R req,
                                                                                    NetResponse<JSONObject, R1> response, RequestCallback<JSONObject, R> callback) {
        if (callback != null) {
            NetResult<JSONObject, R> netResult = toResult(req, response);
            // server_timestamp is read from the top-level body. When it is missing, local time in
            // seconds is used as in handleJsonBody.
            netResult.serverTime = response.data.optLong("server_timestamp", System.currentTimeMillis() / 1000L);
            // The match is exact and case-sensitive. A missing "message" makes optString return
            // "", so that response takes the error path.
            if ("success".equals(response.data.optString("message"))) {
                callback.onSuccess(req, netResult);
            } else {
                // Same fallback order as handleJsonBody. For example,
                // {"message":"fail","data":{"error_code":5}} reaches onError with code 5, the raw
                // body as message and an empty logid.
                netResult.setError(-1, response.httpBody, "");
                try {
                    JSONObject dataObj = response.data.optJSONObject("data");
                    netResult.setError(
                            dataObj.optInt("error_code", -1),
                            dataObj.optString("error_msg", netResult.errorMsg),
                            dataObj.optString("logid", ""));
                } catch (Throwable ignore) {
                }
                callback.onError(req, netResult);
            }
        }
    }

    /**
     * Returns null for a null type, an empty type string, or any text FileParam.ContentType.parse
     * fails on. This method never throws.
     */
    final FileParam.ContentType parseMediaType(MediaType mediaType) {
        try {
            if (mediaType == null || TextUtils.isEmpty(mediaType.toString())) {
                return null;
            }
            return FileParam.ContentType.parse(mediaType.toString());
        } catch (Throwable ignore) {
        }
        return null;
    }

    @Override
    public void cancelRequest(String tag) {
        // The tag is the value given to a request through setTag or withTag.
        NetClient.cancel(tag);
    }

    final <R extends RequestOptions, R1 extends NetBuilder> NetResult<HttpResponse, R> toRawResult(R req,
                                                                                                  NetResponse<Response, R1> response) {
        return new NetResult<>(new HttpResponse(response.data), response.httpCode, response.httpMessage,
                response.httpBody, response.code, response.message, response.error, response.headers, req);
    }

    @Override
    public void cancelAll() {
        NetClient.cancelAll();
    }

    @Override
    public void addCommonHeader(String key, String value) {
        CommonParams.putHeader(key, value);
    }

    @Override
    public Map<String, String> getCommonHeaders() {
        // Returns the map NetClient reports, not the CommonParams map itself.
        return NetClient.getInstance().commonHeaders();
    }

    @Override
    public void addCommonParam(String key, String value) {
        CommonParams.putParam(key, value);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return NetClient.getInstance().commonParams();
    }

    @Override
    public DownloadRequest download(String url) {
        // Each factory wraps the builder NetClient returns in a request object tied to this client
        // and sets the URL before returning it.
        return new TraceDownload(this, NetClient.download()).setUrl(url);
    }

    @Override
    public HttpRequest get(String url) {
        return new GetRequest(this, NetClient.get()).withUrl(url);
    }

    @Override
    public HttpRequest head(String url) {
        return new HeadRequest(this, NetClient.head()).setUrl(url);
    }

    @Override
    public void init(Context context, String userAgent) {
        // The application context is used rather than the one passed in. The same userAgent
        // configures both DNS and TNC.
        NetClient.init(context.getApplicationContext()).cookieOpen()
                .dns(new DnsConfig(userAgent))
                .tnc(new TncConfig(userAgent)).log(
                        new LogCallback() {
                            @Override
                            public boolean isOpen() {
                                // Logging and header printing follow the same flag, and
                                // NetConfig.LogFlags.enabled is read each time either method is
                                // called.
                                return NetConfig.LogFlags.enabled;
                            }

                            @Override
                            public boolean isPrintHeader() {
                                return NetConfig.LogFlags.enabled;
                            }

                            @Override
                            public String logTag() {
                                return "NET_" + LoggerConfig.tag;
                            }

                            @Override
                            public boolean interceptorLog(String log) {
                                // Returns false for every log line.
                                return false;
                            }
                        }
                ).commonHeader(
                        new ICommonParam() {
                            @Override
                            public Map<String, String> commonParam() {
                                // Returns a fresh copy on each call, so later addCommonHeader
                                // calls show up on the next read.
                                return CommonParams.getHeaders();
                            }
                        }
                ).commonParam(
                        new ICommonParam() {
                            @Override
                            public Map<String, String> commonParam() {
                                // Each call also refreshes "ac" and "timestamp" before the copy is
                                // taken.
                                return CommonParams.getParams();
                            }
                        })
                .build();
    }

    @Override
    public NetRequest post(String url) {
        return new OkPostRequest(this, NetClient.post()).setUrl(url);
    }

    @Override
    public HttpRequest trace(String url) {
        return new TraceRequest(this, NetClient.trace()).setUrl(url);
    }
}
