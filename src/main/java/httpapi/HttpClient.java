/*
 * Abstract entry point that creates a request for each HTTP method. It also holds state shared by
 * all requests: common headers and params, which each request can switch off, and cancellation by
 * tag or of everything.
 */
package httpapi;

import android.content.Context;

import java.util.Map;

/**
 * The HTTP client a game calls. Call init once before any request.
 */
public abstract class HttpClient {
    public abstract void init(Context context, String userAgent);

    public abstract HttpRequest get(String url);

    public abstract HttpRequest head(String url);

    public abstract HttpRequest trace(String url);

    public abstract NetRequest post(String url);

    /**
     * download gives a DownloadRequest, whose file form writes the body to disk instead of handing
     * it over as a value.
     */
    public abstract DownloadRequest download(String url);

    public abstract void addCommonHeader(String key, String value);

    public abstract Map<String, String> getCommonHeaders();

    /**
     * Common params go in the URL, or in the form or multipart body of a POST.
     */
    public abstract void addCommonParam(String key, String value);

    public abstract Map<String, String> getCommonParams();

    public abstract void cancelRequest(String tag);

    public abstract void cancelAll();
}
