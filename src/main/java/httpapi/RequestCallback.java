/*
 * Listener base whose hooks are all empty, so a subclass overrides only the events it needs.
 */
package httpapi;

import httpmodel.NetResult;

/**
 * Events of one request, on the main thread: start, progress, success or error, then end.
 */
public abstract class RequestCallback<T, R> {
    public void onStart(R request) {
    }

    /**
     * In the tests the last call is (size, size, 100), so the third value runs up to 100.
     */
    public void onProgress(R request, float soFarBytes, float totalBytes, float percent) {
    }

    public void onSuccess(R request, NetResult<T, R> result) {
    }

    public void onError(R request, NetResult<T, R> result) {
    }

    public void onEnd(R request) {
    }
}
