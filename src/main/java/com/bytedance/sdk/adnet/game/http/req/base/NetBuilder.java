/*
 * Builds and runs OkHttp requests from a fluent set of url, query parameter, header, tag and
 * timeout settings, then delivers the result either synchronously as a NetResponse or
 * asynchronously through a NetCallback. Every execution goes through buildRequest, which merges
 * common and custom headers, appends query parameters to the url and lets the subclass finish the
 * Request.Builder in configureRequest. The synchronous methods chain: string() reads the body of
 * executeSync's Response, and json() and jsonArray() parse the text from string(). The
 * asynchronous methods all call enqueue, which picks the conversion from the requested class and
 * posts onNetStart, then onNetSuccess or onNetError each followed by onNetEnd, through the shared
 * Handler. Failures other than SocketException are retried until currentRetry reaches maxRetry,
 * and each outcome carries a code: 10000 for success, 10001 to 10006 for the failure kinds.
 */
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.util.NetworkUtils;
import com.bytedance.sdk.adnet.game.http.util.UserAgentProvider;
import com.bytedance.sdk.adnet.game.http.util.ResponseUtils;
import com.bytedance.sdk.adnet.game.http.util.HandlerProvider;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 协议请求Builder
 */
public abstract class NetBuilder<T extends NetBuilder> {

    /**
     * 请求的绝对地址
     */
    private String url;

    /**
     * 请求的附加参数key-value
     */
    private Map<String, String> urlParams;

    /**
     * 请求方法，由子类提供
     */
    public abstract String method();

    /**
     * 请求的header, key-value
     */
    private Map<String, String> headers;

    /**
     * 请求的回调
     */
    private NetCallback callback;

    /**
     * 创建时获取的OkHttpClient
     */
    private OkHttpClient okHttpClient = NetClient.getInstance().getOkHttpClient();

    /**
     * 用于分发回调的Handler
     */
    private Handler handler;

    /**
     * 已重试次数
     */
    private int currentRetry = 0;

    /**
     * 最大可重试次数
     */
    private int maxRetry = 0;

    /**
     * 请求tag
     */
    private Object tag;

    /**
     * 读取超时时间，-1表示未设置
     */
    private int readTimeoutSecond = -1;

    /**
     * 写入超时时间，-1表示未设置
     */
    private int writeTimeoutSecond = -1;

    /**
     * 连接超时时间，-1表示未设置
     */
    private int connTimeoutSecond = -1;

    /**
     * 是否启用公共header,如果COMMON_HEADER为空，该参数会被忽略
     */
    private boolean commonHeaderEnabled = true;

    /**
     * 是否启用公共公共参数,如果COMMON_PARAM为空，该参数会被忽略
     */
    private boolean commonParamEnabled = true;

    /**
     * 子类实现配置
     *
     * @param builder request builder
     */
    protected abstract void configureRequest(Request.Builder builder);

    /**
     * Field initializers run before this body, so okHttpClient is already taken from NetClient;
     * the Handler and the retry limit are also read once here, and maxRetry is a copied int, so a
     * later change to NetClient's retry count does not reach an existing builder.
     */
    public NetBuilder() {
        this.handler = HandlerProvider.getHandler();
        this.maxRetry = NetClient.getInstance().retryCount();
    }

    /**
     * urlParam uses this to leave common params out of the query string for builders that are
     * NetBodyBuilder instances.
     */
    protected boolean isBodyBuilder() {
        return this instanceof NetBodyBuilder;
    }

    /**
     * Setters return this cast to the self type T so calls chain on the concrete subclass; the url
     * is kept as given and only gets the query string appended in buildRequest.
     */
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public String url() {
        return url;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public Object tag() {
        return this.tag;
    }

    /**
     * A repeated key replaces the earlier value; insertion order is kept here but lost once
     * entries are copied into the HashMap in headers() or mergeHeaders().
     */
    public T header(String key, String value) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, value);
        return (T) this;
    }

    /**
     * Returns a new map each time, so edits to it do not change the builder; null entries are
     * skipped.
     */
    public Map<String, String> headers() {
        Map  result = new HashMap<>();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry value : headers.entrySet()) {
                if (value != null) {
                    result.put(value.getKey(), value.getValue());
                }
            }
        }
        // Common headers do not override custom ones with the same key, as in mergeHeaders, which
        // buildRequest uses.
        if (commonHeaderEnabled) {
            Map<String, String> COMMON_HEADER = NetClient.getInstance().commonHeaders();
            if (COMMON_HEADER != null && !COMMON_HEADER.isEmpty()) {
                for (Map.Entry value : COMMON_HEADER.entrySet()) {
                    if (value != null && !result.containsKey(value.getKey())) {
                        result.put(value.getKey(), value.getValue());
                    }
                }
            }
        }

        return result;
    }

    /**
     * A repeated key replaces the earlier value; values are URL-encoded only later, in
     * appendParams.
     */
    public T urlParam(String key, String value) {
        if (urlParams == null) {
            urlParams = new LinkedHashMap<>();
        }
        urlParams.put(key, value);
        return (T) this;
    }

    /**
     * Unlike headers(), common params are put after custom ones and do replace a custom param with
     * the same key, e.g. custom v=1 and common v=2 give v=2. This merged map is what buildRequest
     * appends to the url.
     */
    public Map<String, String> urlParam() {
        Map  result = new HashMap<>();

        if (urlParams != null && !urlParams.isEmpty()) {
            for (Map.Entry value : urlParams.entrySet()) {
                if (value != null) {
                    result.put(value.getKey(), value.getValue());
                }
            }
        }

        // Builders carrying a body skip common params here even when commonParamEnabled is true.
        if (commonParamEnabled && !isBodyBuilder()) {

            Map<String, String> COMMON_PARAM = NetClient.getInstance().commonParams();
            if (COMMON_PARAM != null && !COMMON_PARAM.isEmpty()) {
                for (Map.Entry value : COMMON_PARAM.entrySet()) {
                    if (value != null) {
                        result.put(value.getKey(), value.getValue());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only positive values are stored; 0 or a negative value leaves the previous value, initially
     * -1. These timeouts are only reported in the h_out_time_rwc header by buildRequest; this
     * class does not set them on the OkHttpClient.
     */
    public T timeoutReadSecond(int readTimeoutSecond) {
        if (readTimeoutSecond > 0) {
            this.readTimeoutSecond = readTimeoutSecond;
        }
        return (T) this;
    }

    public T timeoutWriteSecond(int writeTimeoutSecond) {
        if (writeTimeoutSecond > 0) {
            this.writeTimeoutSecond = writeTimeoutSecond;
        }
        return (T) this;
    }

    public T timeoutConnSecond(int connTimeoutSecond) {
        if (connTimeoutSecond > 0) {
            this.connTimeoutSecond = connTimeoutSecond;
        }
        return (T) this;
    }

    /**
     * When false, neither headers() nor mergeHeaders adds NetClient's common headers.
     */
    public T enableCommonHeader(boolean enable) {
        this.commonHeaderEnabled = enable;
        return (T) this;
    }

    public boolean enableCommonHeader() {
        return this.commonHeaderEnabled;
    }

    /**
     * When false, urlParam adds no common params to the query string.
     */
    public T enableCommonParam(boolean enable) {
        this.commonParamEnabled = enable;
        return (T) this;
    }

    public boolean enableCommonParam() {
        return this.commonParamEnabled;
    }

    /**
     * 同步执行，返回Response原始内容
     */
    public final NetResponse<Response, T> response() {

        // The Response is not closed here; when the result code is 10000 the caller holds an open
        // body and must close it.
        return executeSync();
    }

    /**
     * 异步执行，返回Response原始内容。如果产生异常，会调用onNetError
     *
     * @param callback 请求回调
     */
    public final void response(NetCallback<Response, T> callback) {
        // The async paths all share enqueue. The result type comes from which method was called.
        enqueue(callback, Response.class);
    }

    /**
     * 同步执行，返回string类型的body内容。读取后会关闭body
     */
    public final NetResponse<String, T> string() {
        // Reads the whole body into a String once; a failed read gives code 10005 with an empty
        // httpBody, and in every case the finally block closes the body. On success the text is
        // passed both as httpBody and as data.
        NetResponse result = executeSync();
        if (result.data != null && result.code == 10000) {
            try {
                String bodyContent = ((Response) result.data).body().string();
                return NetResponse.success(result.httpCode, result.httpMessage, bodyContent, 10000, "Net request success", bodyContent, result.headers, this);
            } catch (Throwable throwable) {
                return NetResponse.error(result.httpCode, result.httpMessage, "", 10005, "Network error when data convert", new IOException("Network error when data convert"), result.headers, this);
            } finally {
                try {
                    ((Response) result.data).body().close();
                } catch (Throwable ignore) {
                }
            }
        } else {
            // Failures from executeSync are copied over unchanged, only retyped for String data.
            return NetResponse.error(result.httpCode, result.httpMessage, result.httpBody, result.code, result.message, result.error, result.headers, result.request);
        }
    }

    /**
     * 异步执行，返回string类型的body内容。如果产生异常，会调用onNetError
     *
     * @param callback 请求回调
     */
    public final void string(NetCallback<String, T> callback) {
        enqueue(callback, String.class);
    }

    /**
     * 同步执行，返回JSONObject类型的body内容。如果返回内容无法转换为JSONObject,会返回错误结果
     */
    public final NetResponse<JSONObject, T> json() {
        // Builds on string(), so the body is already read and closed before parsing; text that is
        // not a JSON object, such as "[1]", ends as 10005.
        NetResponse<String, T> result = string();
        if (result.data != null && result.code == 10000) {
            try {
                return NetResponse.success(result.httpCode, result.httpMessage, result.httpBody, 10000, "Net request success", new JSONObject(result.data), result.headers, this);
            } catch (Throwable throwable) {
                return NetResponse.error(result.httpCode, result.httpMessage, "", 10005, "Network error when data convert", new IOException("Network error when data convert"), result.headers, this);
            }
        }

        return NetResponse.error(result.httpCode, result.httpMessage, result.httpBody, result.code, result.message, result.error, result.headers, result.request);
    }

    /**
     * 异步执行，返回JSONObject类型的body内容。如果返回内容无法转换为JSONObject,会异步的调用onNetError
     *
     * @param callback 请求回调
     */
    public final void json(NetCallback<JSONObject, T> callback) {
        enqueue(callback, JSONObject.class);
    }

    /**
     * 同步执行，返回JSONArray类型的body内容。如果返回内容无法转换为JSONArray,会返回错误结果
     */
    public final NetResponse<JSONArray, T> jsonArray() {
        // Works like json() but expects a JSON array, so a body of "{}" ends as 10005.
        NetResponse<String, T> result = string();
        if (result.data != null && result.code == 10000) {
            try {
                return NetResponse.success(result.httpCode, result.httpMessage, result.httpBody, 10000, "Net request success", new JSONArray(result.data), result.headers, this);
            } catch (Throwable throwable) {
                return NetResponse.error(result.httpCode, result.httpMessage, "", 10005, "Network error when data convert", new IOException("Network error when data convert"), result.headers, this);
            }
        }

        return NetResponse.error(result.httpCode, result.httpMessage, result.httpBody, result.code, result.message, result.error, result.headers, result.request);
    }

    /**
     * 异步执行，返回JSONArray类型的body内容。如果返回内容无法转换为JSONArray,会异步的调用onNetError
     *
     * @param callback 请求回调
     */
    public final void jsonArray(NetCallback<JSONArray, T> callback) {
        enqueue(callback, JSONArray.class);
    }

    /**
     * 同步请求Call
     *
     * @return Response
     */
    private final NetResponse<Response, T> executeSync() {
        // Each attempt builds a fresh Request, so a retry picks up the url, headers and params as
        // they are at that moment.
        try {
            Response response = okHttpClient.newCall(buildRequest()).execute();
            // Non-2xx HTTP responses are not retried; they return 10006 along with the error body
            // read by ResponseUtils.
            if (!response.isSuccessful()) {
                return NetResponse.error(response.code(), response.message(), ResponseUtils.readErrorBody(response.body()), 10006, "Network error 200 < Http code < 300", new IOException("Network error 200 < Http code < 300"), ResponseUtils.getHeaders(response), this);
            } else {
                return NetResponse.success(response.code(), response.message(), "", 10000, "Net request success", response, ResponseUtils.getHeaders(response), this);
            }
        } catch (Throwable throwable) {
            // Retries by recursion while the throwable is not a SocketException and currentRetry
            // is below maxRetry. With maxRetry 2, the first two failures raise currentRetry to 1
            // and 2 and the third failure returns an error, so at most three attempts run; a
            // SocketException ends at once.
            if (!(throwable instanceof SocketException) && currentRetry < maxRetry && maxRetry > 0) {
                currentRetry++;
                return executeSync();
            } else {
                // The code only reflects connectivity at the moment of failure: 10003 when
                // NetworkUtils reports a network, 10002 when it does not.
                if (NetworkUtils.isNetworkAvailable(true)) {
                    return NetResponse.error(-1, "", "", 10003, "Network error when connected, IOException", throwable, new HashMap<String, String>(), this);
                } else {
                    return NetResponse.error(-1, "", "", 10002, "No network available", throwable, new HashMap<String, String>(), this);
                }
            }
        }
    }

    /**
     * 异步请求Call
     *
     * @param callback 请求回调
     * @param targetCls 结果类型
     */
    protected final void enqueue(final NetCallback callback, final Class targetCls) {
        // 成员变量设置为请求回调
        this.callback = callback;

        // The callback is stored in a field because the notify methods read it from there; a later
        // enqueue on the same builder replaces it. notifyStart is posted before buildRequest runs,
        // so a build failure still shows onNetStart before the 10001 error.
        try {
            // 发送start回调
            notifyStart();

            // 将请求加入队列
            okHttpClient.newCall(buildRequest()).enqueue(new Callback() {
                // Runs on an OkHttp dispatcher thread; results reach the callback only through the
                // Handler posts in the notify methods.
                @Override
                public void onFailure(Call call, IOException e) {
                    // SocketException或重试次数用尽时直接回调错误
                    if (e instanceof SocketException
                            || currentRetry >= maxRetry
                            || maxRetry <= 0) {
                        NetResponse netNetResponse;

                        if (NetworkUtils.isNetworkAvailable(true)) {
                            netNetResponse = NetResponse.error(-1, "", "", 10003, "Network error when connected, IOException", e, new HashMap<String, String>(), NetBuilder.this);
                        } else {
                            netNetResponse = NetResponse.error(-1, "", "", 10002, "No network available", e, new HashMap<String, String>(), NetBuilder.this);
                        }
                        notifyError(netNetResponse);
                    } else {
                        // The same Request is sent again with this same Callback instance, so the
                        // retry passes back through these checks; onNetStart is not sent again.
                        currentRetry++;
                        okHttpClient.newCall(call.request()).enqueue(this);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Cleared only for Response.class, where the open Response is handed to the
                    // callback and the finally block must leave it open.
                    boolean needCloseBody = true;
                    try {
                        // A canceled call returns without any callback, not even onNetEnd; the
                        // finally block still closes the body.
                        if (call.isCanceled()) {
                            return;
                        }

                        // Non-2xx codes give 10006 and are never retried, unlike transport
                        // failures in onFailure.
                        if (!response.isSuccessful()) {
                            NetResponse netNetResponse = NetResponse.error(response.code(), response.message(), ResponseUtils.readErrorBody(response.body()), 10006, "Network error 200 < Http code < 300", new IOException("Network error 200 < Http code < 300"), ResponseUtils.getHeaders(response), NetBuilder.this);

                            notifyError(netNetResponse);

                            return;
                        }
                        int code = response.code();
                        String message = response.message();
                        // With no callback set, nothing is read or converted and the body is just
                        // closed.
                        if (NetBuilder.this.callback != null) {
                            String contentBody = "";
                            Object resTargetBody = null;

                            // The class identity picks the conversion: for String the text is both
                            // data and httpBody; for JSONObject and JSONArray the text stays in
                            // httpBody and the parsed value becomes data.
                            if (targetCls == String.class) {
                                resTargetBody = contentBody = ResponseUtils.readBody(response.body());
                            } else if (targetCls == JSONObject.class) {
                                contentBody = ResponseUtils.readBody(response.body());
                                resTargetBody = ResponseUtils.toJsonObject(contentBody);
                            } else if (targetCls == JSONArray.class) {
                                contentBody = ResponseUtils.readBody(response.body());
                                resTargetBody = ResponseUtils.toJsonArray(contentBody);
                            } else if (targetCls == Response.class) {
                                // Here data is the live Response and httpBody stays empty; the
                                // callback then owns closing the body.
                                resTargetBody = response;
                                needCloseBody = false;
                            } else {
                                // Other types are left to the subclass. An error is caught below and
                                // reported as 10004, with onNetEnd still sent.
                                resTargetBody = convert(response, targetCls);
                            }

                            // A null converted result gives 10005 with the raw text, unless
                            // allowResponseNull(true) was set, in which case it is delivered as a
                            // success with null data.
                            if (resTargetBody == null && !allowNullResponse) {
                                NetResponse netNetResponse = NetResponse.error(code, message, contentBody, 10005, "Network error when data convert", new IOException("Network error when data convert"), ResponseUtils.getHeaders(response), NetBuilder.this);

                                notifyError(netNetResponse);
                            } else {
                                NetResponse netNetResponse = NetResponse.success(code, message, contentBody, 10000, "Net request success", resTargetBody, ResponseUtils.getHeaders(response), NetBuilder.this);

                                notifySuccess(netNetResponse);
                            }

                        }
                    } catch (Throwable throwable) {
                        // Exceptions from reading or converting are all reported as 10004 with
                        // empty headers.
                        NetResponse netNetResponse = NetResponse.error(-1, "", "", 10004, "Network error when parse body", throwable, new HashMap<String, String>(), NetBuilder.this);

                        notifyError(netNetResponse);
                    } finally {
                        // Runs on every path, including the early returns for canceled and non-2xx
                        // calls.
                        if (needCloseBody) {
                            try {
                                response.body().close();
                            } catch (Throwable ignored) {

                            }
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            // Reached when buildRequest, newCall or enqueue throws before the call is queued, e.g.
            // a url that Request.Builder rejects; onNetStart has already been posted by then.
            NetResponse netNetResponse = NetResponse.error(-1, "", "", 10001, "Net request error before call okHttpClient.newCall(request).enqueue(callback)", throwable, new HashMap<String, String>(), NetBuilder.this);

            notifyError(netNetResponse);
        }
    }

    /**
     * 将Response转换为String、JSONObject、JSONArray、Response以外的类型，由子类提供
     */
    protected Object convert(Response response, Class targetCls) throws IOException {
        // The default refuses every other class; subclasses override this to add result types.
        // Only the async path in enqueue calls it, so the synchronous methods never reach it.
        throw new ClassCastException("Only support type: String、JSONObject JSONArray，current type is" + targetCls.getSimpleName());
    }

    /**
     * 根据请求信息，构建一个请求的Request
     *
     * @return 请求对象
     */
    private Request buildRequest() {
        // Order matters because Request.Builder.header replaces an earlier value of the same name:
        // User-Agent first, then the merged headers, which may replace it, then h_out_time_rwc,
        // and configureRequest last so the subclass has the final say.
        Request.Builder builder = new Request.Builder();

        // 设置tag
        if (tag != null) {
            builder.tag(tag);
        }

        // userAgent为空时不设置该header
        String userAgent = NetworkUtils.getUserAgent(UserAgentProvider.get());
        // TextUtils.isEmpty treats null and "" alike, so neither adds a User-Agent header.
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }

        // 根据开关设置header
        Map<String, String> requestHeader = mergeHeaders();
        if (!requestHeader.isEmpty()) {

            for (String key : requestHeader.keySet()) {
                String value = requestHeader.get(key);

                try {
                    // The name is URL-encoded; the value only when it holds a character that a
                    // header can't carry (outside printable ASCII), so "Bearer x" goes as it is.
                    // If encoding throws, the pair is set unencoded.
                    key = URLEncoder.encode(key, "UTF-8");
                    if (!value.matches("[\\t\\x20-\\x7e]*")) value = URLEncoder.encode(value, "UTF-8");
                } catch (Throwable ignore) {
                }
                builder.header(key, value);
            }

        }

        String path = url();
        // append url param
        Map<String, String> param = urlParam();
        if (param != null && !param.isEmpty()) {
            // The map from urlParam already holds common params when they are enabled and this is
            // not a body builder.
            path = appendParams(path, param);
        }

        // 上报超时时间
        if (readTimeoutSecond != -1 || writeTimeoutSecond != -1 || connTimeoutSecond != -1) {
            // Example: with only readTimeoutSecond set to 10 the header value is "10_-1_-1"; unset
            // timeouts stay -1.
            builder.header("h_out_time_rwc", readTimeoutSecond + "_" + writeTimeoutSecond + "_" + connTimeoutSecond);
        }

        builder.url(path);
        // The url is already set when the subclass runs, and the subclass sets the method and body
        // here; whatever it sets replaces earlier values.
        configureRequest(builder);
        return builder.build();
    }

    protected String appendParams(String path, final Map<String, String> param) {
        if (!TextUtils.isEmpty(path) && param != null && !param.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder(path);
            if (path.contains("?")) {
                stringBuilder.append("&");
            } else {
                stringBuilder.append("?");
            }

            for (String key : param.keySet()) {
                String value = param.get(key);
                try {
                    // If encoding throws, the raw value read just above is appended instead.
                    value = URLEncoder.encode(param.get(key), "UTF-8");
                } catch (Throwable ignore) {
                }
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(value);
                stringBuilder.append("&");
            }
            stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            path = stringBuilder.toString();
        }
        return path;
    }

    /**
     * Common headers go in first and custom headers after, so a custom header with the same name
     * wins; headers() reaches the same precedence by checking containsKey.
     */
    protected Map<String, String> mergeHeaders() {
        Map<String, String> result = new HashMap<>();
        if (commonHeaderEnabled) {
            Map<String, String> COMMON_HEADER = NetClient.getInstance().commonHeaders();

            if (COMMON_HEADER != null && !COMMON_HEADER.isEmpty()) {
                Iterator<String> headers = COMMON_HEADER.keySet().iterator();
                while (headers.hasNext()) {
                    String headName = headers.next();
                    result.put(headName, COMMON_HEADER.get(headName));
                }
            }
        }

        // 加入自定义的header
        if (headers != null) {
            if (!headers.isEmpty()) {
                Iterator<String> headers = this.headers.keySet().iterator();
                while (headers.hasNext()) {
                    String headName = headers.next();
                    result.put(headName, this.headers.get(headName));
                }
            }
        }

        return result;
    }

    /**
     * Makes async results whose converted data is null count as success instead of 10005; the
     * synchronous methods do not read this flag.
     */
    public T allowResponseNull(boolean allowNull) {
        this.allowNullResponse = allowNull;
        return (T) this;
    }

    /**
     * The callback is read again inside run because the field may be replaced before the Handler
     * runs the post.
     */
    private void notifyStart() {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNetStart(NetBuilder.this);
                }
            }
        });
    }

    /**
     * 当网络请求进度改变时候调用
     *
     * @param soFarBytes  已完成的大小
     * @param totalBytes  总共的大小
     * @param percent   百分比进度
     */
    protected void notifyProgress(final float soFarBytes, final float totalBytes, final float percent) {
        // Not called in this class; subclasses that track transfer progress call it, and the three
        // values are forwarded as given.
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNetProgress(NetBuilder.this, soFarBytes, totalBytes, percent);
                }
            }
        });
    }

    /**
     * onNetError and onNetEnd run in the same posted Runnable, so onNetEnd directly follows the
     * error.
     */
    protected void notifyError(final NetResponse netNetResponse) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNetError(NetBuilder.this, netNetResponse);
                    callback.onNetEnd(NetBuilder.this);
                }
            }
        });
    }

    /**
     * Pairs success with onNetEnd in one post, the same way notifyError pairs the error.
     */
    protected void notifySuccess(final NetResponse netNetResponse) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNetSuccess(NetBuilder.this, netNetResponse);
                    callback.onNetEnd(NetBuilder.this);
                }
            }
        });
    }

    /**
     * 允许结果回调中的data 为空
     */
    private boolean allowNullResponse = false;
}
