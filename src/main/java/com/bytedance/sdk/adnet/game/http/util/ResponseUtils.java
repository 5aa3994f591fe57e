/*
 * Reads a response body as text, flattens headers into a map, and parses text as JSON. Where
 * documented, read and parse failures become empty or null results instead of exceptions.
 */
package com.bytedance.sdk.adnet.game.http.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response的读取与转换
 */
public class ResponseUtils {

    public static String readBody(ResponseBody body) throws IOException {
        // A null body reads as an empty string. string() consumes the body, so it can be read only
        // once.
        return body == null ? "" : body.string();
    }

    /**
     * 读取失败时返回空字符串
     */
    public static String readErrorBody(ResponseBody body) {
        try {
            return readBody(body);
        } catch (Throwable ignore) {
            return "";
        }
    }

    public static Map<String, String> getHeaders(Response response) {
        Map<String, String> result = new HashMap<>();
        Headers headers = response.headers();
        for (String name : headers.names()) {
            // Headers.get returns the last value for a name, so repeated headers such as
            // Set-Cookie keep only their last value. The HashMap does not keep header order.
            result.put(name, headers.get(name));
        }
        return result;
    }

    /**
     * 无法转换时返回null
     */
    public static JSONObject toJsonObject(String content) {
        try {
            return new JSONObject(content);
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * 无法转换时返回null
     */
    public static JSONArray toJsonArray(String content) {
        try {
            return new JSONArray(content);
        } catch (Throwable ignore) {
            return null;
        }
    }
}
