/*
 * Carries one request's outcome: HTTP status and raw body, a separate code and message, parsed
 * data or the error, the headers, and the builder that made the request. Both factories fill every
 * field through create, so success always leaves error null and error always leaves data null. All
 * fields are public and mutable, so receivers may read or change them directly.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.Map;

/**
 * 请求结果
 *
 * @param <T> 结果类型
 * @param <R> 请求Builder类型
 */
public class NetResponse<T, R extends NetBuilder> {
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public int code;
    public String message;
    public T data;
    public Throwable error;
    public Map<String, String> headers;
    public R request;

    public static <T, R extends NetBuilder> NetResponse<T, R> success(int httpCode, String httpMessage, String httpBody, int code, String message, T data, Map<String, String> headers, NetBuilder request) {
        return create(httpCode, httpMessage, httpBody, code, message, data, null, headers, request);
    }

    public static <T, R extends NetBuilder> NetResponse<T, R> error(int httpCode, String httpMessage, String httpBody, int code, String message, Throwable error, Map<String, String> headers, NetBuilder request) {
        return create(httpCode, httpMessage, httpBody, code, message, null, error, headers, request);
    }

    /**
     * The caller must pass a builder of type R. The cast is unchecked, so a mismatch surfaces only
     * where request is later used as R.
     */
    @SuppressWarnings("unchecked")
    private static <T, R extends NetBuilder> NetResponse<T, R> create(int httpCode, String httpMessage, String httpBody, int code, String message, T data, Throwable error, Map<String, String> headers, NetBuilder request) {
        NetResponse<T, R> response = new NetResponse<>();
        response.httpCode = httpCode;
        response.httpMessage = httpMessage;
        response.httpBody = httpBody;
        response.code = code;
        response.message = message;
        response.data = data;
        response.error = error;
        response.headers = headers;
        response.request = (R) request;
        return response;
    }
}
