/*
 * Extends the shared request options with a target file and four asynchronous forms. The forms
 * differ only in how the body reaches the listener: as the written File, a String, a JSONObject or
 * an open HttpResponse.
 */
package httpapi;

import httpmodel.HttpResponse;

import java.io.File;

import org.json.JSONObject;

/**
 * A download (GET). enqueueFile writes the body to the file given to setFile, reporting progress
 * as it writes; the other forms give the body as the GET requests do.
 */
public interface DownloadRequest extends RequestOptions {
    DownloadRequest setFile(File file);

    void enqueueFile(RequestCallback<File, DownloadRequest> callback);

    void enqueueString(RequestCallback<String, DownloadRequest> callback);

    void enqueueJsonObject(RequestCallback<JSONObject, DownloadRequest> callback);

    void enqueueResponse(RequestCallback<HttpResponse, DownloadRequest> callback);
}
