/*
 * Abstract request that offers each body form twice: a blocking execute variant that returns a
 * NetResult, and an enqueue variant that reports through a RequestCallback. The form chosen fixes
 * the result's data type: String, JSONObject, JSONArray or an open HttpResponse.
 */
package httpapi;

import httpmodel.HttpResponse;
import httpmodel.NetResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A GET, HEAD, TRACE or POST request. The execute methods block and return the result; the
 * enqueue methods return at once and report to the callback on the main thread.
 */
public abstract class HttpRequest implements RequestOptions {
    public abstract NetResult<String, HttpRequest> executeString();

    public abstract NetResult<JSONObject, HttpRequest> executeJson();

    public abstract NetResult<JSONArray, HttpRequest> executeJsonArray();

    /**
     * The response body is left open: read or close the HttpResponse.
     */
    public abstract NetResult<HttpResponse, HttpRequest> executeResponse();

    /**
     * The String form hands the body text to the listener without parsing it.
     */
    public abstract void enqueueString(RequestCallback<String, HttpRequest> callback);

    /**
     * Succeeds only for a JSON body whose "message" is "success"; otherwise the error code,
     * message and log id come from its "data".
     */
    public abstract void enqueueJson(RequestCallback<JSONObject, HttpRequest> callback);

    /**
     * Passes any JSON object on.
     */
    public abstract void enqueueJsonObject(RequestCallback<JSONObject, HttpRequest> callback);

    public abstract void enqueueJsonArray(RequestCallback<JSONArray, HttpRequest> callback);

    public abstract void enqueueResponse(RequestCallback<HttpResponse, HttpRequest> callback);
}
