/*
 * Outcome of one request. The final fields are fixed at construction, while the four envelope
 * fields below are public and mutable and are filled in afterwards.
 */
package httpmodel;

import java.util.Map;

/**
 * The result of a request: code 10000 on success, else the error code with its message and cause.
 * The JSON envelope (enqueueJson) adds the server time and the server's error fields.
 */
public class NetResult<T, R> {
    /**
     * data takes the type of the body form requested. code is the library's own status and is
     * separate from httpCode.
     */
    public final T data;
    public final int httpCode;
    public final String httpMessage;
    public final String httpBody;
    public final int code;
    public final String message;
    public final Throwable error;
    public final Map<String, String> headers;
    public final R request;

    /**
     * Server time in seconds.
     */
    public long serverTime;
    public int errorCode;
    public String errorMsg;
    public String logId;

    public NetResult(T data, int httpCode, String httpMessage, String httpBody, int code, String message,
                     Throwable error, Map<String, String> headers, R request) {
        this.data = data;
        this.httpCode = httpCode;
        this.httpMessage = httpMessage;
        this.httpBody = httpBody;
        this.code = code;
        this.message = message;
        this.error = error;
        this.headers = headers;
        this.request = request;
    }

    /**
     * Writes the three server error fields in one call.
     */
    public void setError(int errorCode, String errorMsg, String logId) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.logId = logId;
    }
}
