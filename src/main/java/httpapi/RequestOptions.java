/*
 * Settings every request kind shares: target URL, extra headers and URL params, a tag, three
 * timeouts, and switches for the client's common headers and params.
 */
package httpapi;

import java.util.Map;

/**
 * Options shared by every request. Timeouts are in seconds; each setter returns the request for
 * chaining, and each getter reads back what was set.
 */
public interface RequestOptions {
    /**
     * Subtypes such as DownloadRequest narrow the return type, so a chain of setters keeps the
     * subtype.
     */
    RequestOptions setUrl(String url);

    RequestOptions addHeader(String name, String value);

    RequestOptions addUrlParam(String name, String value);

    RequestOptions setTag(Object tag);

    RequestOptions setConnTimeout(int timeout);

    RequestOptions setReadTimeout(int timeout);

    RequestOptions setWriteTimeout(int timeout);

    RequestOptions setAllowResponseNull(boolean allowResponseNull);

    RequestOptions setCommonHeaderEnabled(boolean enabled);

    RequestOptions setCommonParamEnabled(boolean enabled);

    String getUrl();

    Map<String, String> getHeaders();

    Map<String, String> getUrlParams();

    Object getTag();

    boolean isCommonHeaderEnabled();

    boolean isCommonParamEnabled();
}
