/*
 * Downloads a GET response body into a file. file(File) sets the target and must be called before
 * file(callback), which enqueues the request with File as the target type. convert then streams
 * the body into that file, reporting progress after each chunk, and returns the same file as the
 * result data.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载请求（GET），file(callback)把body写入file(File)指定的文件
 */
public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {

    /**
     * 下载保存的文件
     */
    private File file;

    @Override
    public String method() {
        return "GET";
    }

    @Override
    protected void configureRequest(Request.Builder builder) {
        builder.get();
    }

    public OkDownloadBuilder file(File file) {
        this.file = file;
        return this;
    }

    /**
     * 异步下载到文件，写入时回调进度，成功时返回该文件
     *
     * @param callback 请求回调
     */
    public final void file(NetCallback<File, OkDownloadBuilder> callback) {
        enqueue(callback, File.class);
    }

    /**
     * 在OkHttp的线程上写入文件
     */
    @Override
    protected Object convert(Response response, Class targetCls) throws IOException {
        // Any other target type falls back to the base conversion, so this builder still serves
        // ordinary requests.
        if (targetCls != File.class) {
            return super.convert(response, targetCls);
        }
        ResponseBody body = response.body();
        // contentLength is -1 when the server sends no length; percent is then reported as 0
        // throughout.
        long totalBytes = body.contentLength();
        InputStream input = body.byteStream();
        // FileOutputStream truncates an existing file. The stream is closed in finally even when
        // reading fails.
        OutputStream output = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long soFarBytes = 0;
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                soFarBytes += read;
                // For example, 4096 of 16384 bytes gives 25.0.
                notifyProgress(soFarBytes, totalBytes, totalBytes > 0 ? soFarBytes * 100f / totalBytes : 0);
            }
        } finally {
            output.close();
        }
        return file;
    }
}
