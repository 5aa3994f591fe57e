/*
 * Gives each test a fresh MockWebServer and the client from NetConfig, initialised with the
 * Robolectric application and "test-agent". The helpers build URLs on that server, queue replies
 * and take recorded requests with a timeout. Recorder is the callback for the enqueue forms. run()
 * starts a call with a new Recorder, then keeps idling the main looper until the call's end event
 * arrives.
 */
package com.ss.union.game.sdk.common.net;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import httpapi.HttpClient;
import httpapi.RequestCallback;
import httpmodel.NetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A local server and the client started as a game starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class NetTestBase {
    protected MockWebServer server;
    protected HttpClient client;

    @Before
    public void startClient() throws IOException {
        server = new MockWebServer();
        server.start();
        // init runs before every test, and it always runs before any request is opened.
        client = NetConfig.getHttpClient();
        client.init(RuntimeEnvironment.getApplication(), "test-agent");
    }

    @After
    public void stopServer() throws IOException {
        // The static log flag is reset here so that a test which turned logging on cannot affect
        // the ones that follow.
        NetConfig.LogFlags.enabled = false;
        server.shutdown();
    }

    protected String url(String path) {
        return server.url(path).toString();
    }

    protected void answer(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    protected RecordedRequest taken() throws InterruptedException {
        // Waits up to 5 seconds. MockWebServer returns null if no request arrives in that time.
        return server.takeRequest(5, SECONDS);
    }

    /** Starts a call with a new recorder and waits for its end. */
    protected static <T, R> Recorder<T, R> run(Consumer<Recorder<T, R>> start) throws InterruptedException {
        Recorder<T, R> recorder = new Recorder<>();
        start.accept(recorder);
        return recorder.await();
    }

    /** Records the events of one call, and whether each came on the main thread. */
    protected static class Recorder<T, R> extends RequestCallback<T, R> {
        final List<String> events = new ArrayList<>();
        final List<float[]> progress = new ArrayList<>();
        final List<R> requests = new ArrayList<>();
        NetResult<T, R> result;
        boolean offMain;

        private void event(String name, R request) {
            // offMain is only ever OR-ed, so a single event delivered off the main thread keeps it
            // true for the whole call.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            events.add(name);
            requests.add(request);
        }

        @Override
        public void onStart(R request) {
            event("start", request);
        }

        @Override
        public void onProgress(R request, float soFarBytes, float totalBytes, float percent) {
            // Progress goes into its own list and never into events, so progress calls do not
            // disturb the start, outcome, end sequence that assertEnded checks.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            progress.add(new float[]{soFarBytes, totalBytes, percent});
        }

        @Override
        public void onSuccess(R request, NetResult<T, R> result) {
            this.result = result;
            event("success", request);
        }

        @Override
        public void onError(R request, NetResult<T, R> result) {
            this.result = result;
            event("error", request);
        }

        @Override
        public void onEnd(R request) {
            event("end", request);
        }

        Recorder<T, R> await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 15000;
            // Callbacks run on the main thread only when its Robolectric looper is idled. The loop
            // idles it every 5 ms until "end" is seen or 15 seconds pass. It returns without
            // failing on timeout, so the caller's assertions report the missing events.
            while (!events.contains("end") && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return this;
        }

        /** Asserts start, the outcome and end, on the main thread, each with the given request. */
        Recorder<T, R> assertEnded(String outcome, R request) {
            // The list must be exactly these three events, so a missing, repeated or extra event
            // fails the check.
            assertEquals(Arrays.asList("start", outcome, "end"), events);
            assertEquals(Arrays.asList(request, request, request), requests);
            assertFalse(offMain);
            return this;
        }
    }
}
