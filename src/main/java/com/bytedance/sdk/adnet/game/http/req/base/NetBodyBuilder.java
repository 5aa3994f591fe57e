/*
 * Builds the body for verbs that carry one, either from a single raw payload or from named fields
 * and files. Setters only record values. configureRequest picks the body, optionally wraps it in
 * gzip, and applies it with method(). Fields, files and file lists keep insertion order in
 * LinkedHashMaps, and NetClient's common params are merged into form and multipart bodies only.
 * Every setter mutates this builder and returns it cast to T, so subclass setters chain.
 */
package com.bytedance.sdk.adnet.game.http.req.base;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带请求体的请求Builder。请求体依次取：upString、upJson、upBytes、upFile；都未设置时，有文件参数或
 * forceMultipart时为multipart，否则为form。公共参数不加在url上，而是放入form或multipart
 */
public abstract class NetBodyBuilder<T extends NetBodyBuilder> extends NetBuilder<T> {

    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * Setting the same key again replaces the earlier value within each map. A key used both as a
     * field and as a file yields two multipart parts.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, FileWrapper> fileParams = new LinkedHashMap<>();
    private final Map<String, List<FileWrapper>> fileListParams = new LinkedHashMap<>();

    private String upString;
    private MediaType upStringType;
    private String upJson;
    private byte[] upBytes;
    private MediaType upBytesType;
    private File upFile;
    private MediaType upFileType;

    private boolean enableGzip;
    private boolean forceMultipart;

    /**
     * The numeric and boolean overloads store String.valueOf, so 1.5f becomes "1.5" and true
     * becomes "true".
     */
    public T param(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, float value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, double value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, boolean value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    public T param(String key, File file) {
        return param(key, file, STREAM);
    }

    public T param(String key, File file, MediaType contentType) {
        fileParams.put(key, new FileWrapper(file, contentType));
        return (T) this;
    }

    /**
     * Every file in the list gets the octet-stream type. A later call with the same key replaces
     * the whole list rather than appending to it.
     */
    public T param(String key, List<File> files) {
        List<FileWrapper> wrappers = new ArrayList<>();
        for (File file : files) {
            wrappers.add(new FileWrapper(file, STREAM));
        }
        fileListParams.put(key, wrappers);
        return (T) this;
    }

    /**
     * Returns the live map, so changes made through it reach the body.
     */
    public Map<String, String> param() {
        return params;
    }

    public Map<String, FileWrapper> fileParam() {
        return fileParams;
    }

    public Map<String, List<FileWrapper>> fileParams() {
        return fileListParams;
    }

    public T upString(String upString) {
        return upString(upString, TEXT);
    }

    /**
     * A null contentType goes straight to RequestBody.create, which then sends the text as UTF-8
     * with no Content-Type.
     */
    public T upString(String upString, MediaType contentType) {
        this.upString = upString;
        this.upStringType = contentType;
        return (T) this;
    }

    public String upString() {
        return upString;
    }

    public T upJson(String upJson) {
        this.upJson = upJson;
        return (T) this;
    }

    /**
     * The JSON is turned into text now, so later edits to the object do not change the body.
     */
    public T upJson(JSONObject upJson) {
        return upJson(upJson.toString());
    }

    public T upJson(JSONArray upJson) {
        return upJson(upJson.toString());
    }

    public String upJson() {
        return upJson;
    }

    public T upBytes(byte[] upBytes) {
        return upBytes(upBytes, STREAM);
    }

    public T upBytes(byte[] upBytes, MediaType contentType) {
        this.upBytes = upBytes;
        this.upBytesType = contentType;
        return (T) this;
    }

    public byte[] upBytes() {
        return upBytes;
    }

    public T upFile(File upFile) {
        return upFile(upFile, STREAM);
    }

    public T upFile(File upFile, MediaType contentType) {
        this.upFile = upFile;
        this.upFileType = contentType;
        return (T) this;
    }

    public File upFile() {
        return upFile;
    }

    /**
     * 是否gzip压缩请求体
     */
    public T enableGzip(boolean enableGzip) {
        // When on, whichever body is chosen (raw, form or multipart) is compressed, so the server
        // must accept gzip request bodies.
        this.enableGzip = enableGzip;
        return (T) this;
    }

    public boolean isEnableGzip() {
        return enableGzip;
    }

    /**
     * 没有文件参数时也使用multipart
     */
    public T forceMultipart(boolean forceMultipart) {
        this.forceMultipart = forceMultipart;
        return (T) this;
    }

    public boolean isForceMultipart() {
        return forceMultipart;
    }

    @Override
    protected void configureRequest(Request.Builder builder) {
        // The body is built when this runs, not when the setters were called, so params and common
        // params are read at this point.
        RequestBody body = body();
        if (enableGzip) {
            builder.header("Content-Encoding", "gzip");
            body = gzip(body);
        }
        builder.method(method(), body);
    }

    private RequestBody body() {
        // A raw payload returns early, so params, files and common params are all ignored once
        // upString, upJson, upBytes or upFile is set.
        if (upString != null) {
            return RequestBody.create(upStringType, upString);
        } else if (upJson != null) {
            return RequestBody.create(JSON, upJson);
        } else if (upBytes != null) {
            return RequestBody.create(upBytesType, upBytes);
        } else if (upFile != null) {
            return RequestBody.create(upFileType, upFile);
        }

        // Copies params so that merging common params never alters the builder's own map.
        Map<String, String> form = new LinkedHashMap<>(params);
        Map<String, String> commonParams = NetClient.getInstance().commonParams();
        if (enableCommonParam() && commonParams != null) {
            // putAll runs after the copy, so a common param overrides a user param with the same
            // name: user a=1 plus common a=2 sends a=2. Merging also depends on
            // enableCommonParam().
            form.putAll(commonParams);
        }
        // Form encoding is chosen only when there are no files and forceMultipart is off. An empty
        // form still yields a body with no fields, not null.
        if (!forceMultipart && fileParams.isEmpty() && fileListParams.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            return builder.build();
        }
        // Parts go in this order: text fields (user keys first, then new common keys), then single
        // files, then each file list in insertion order.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : form.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
            addFilePart(builder, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, List<FileWrapper>> entry : fileListParams.entrySet()) {
            // Each file in a list becomes its own part under the shared key, so key "imgs" with
            // two files yields two parts named imgs.
            for (FileWrapper file : entry.getValue()) {
                addFilePart(builder, entry.getKey(), file);
            }
        }
        return builder.build();
    }

    private static void addFilePart(MultipartBody.Builder builder, String key, FileWrapper file) {
        // The part uses the file name captured in FileWrapper. The file contents are read only
        // when the body is written.
        builder.addFormDataPart(key, file.fileName, RequestBody.create(file.contentType, file.file));
    }

    /**
     * Wraps the body so its bytes are compressed as they are written, keeping the original content
     * type. contentLength is not overridden, so it stays -1 and the compressed size is never
     * declared up front.
     */
    private static RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing flushes the remaining compressed data and writes the gzip trailer;
                // without it the body would end incomplete.
                gzipSink.close();
            }
        };
    }
}
