/*
 * Wraps an OkHttp Response so callers can read its status, headers and body without using OkHttp
 * types.
 */
package httpmodel;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Response;

/**
 * A raw response whose body is still open: read it with string(), or close it.
 */
public class HttpResponse implements Closeable {
    private final Response response;

    public HttpResponse(Response response) {
        this.response = response;
    }

    public int code() {
        // Status and headers come from the Response itself, so they stay readable after the body
        // is read or closed.
        return response.code();
    }

    public String header(String name) {
        return response.header(name);
    }

    /**
     * Reads the whole body and closes it.
     */
    public String string() throws IOException {
        return response.body().string();
    }

    @Override
    public void close() {
        response.close();
    }
}
