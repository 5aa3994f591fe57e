/*
 * Runs requests against the local server to check that a read timeout set on one request fails
 * only that request. It also checks that a cookie from one reply is sent on the next request, and
 * that cancelling by tag or cancelling all ends the calls still in flight with an error. The
 * cancel test waits until the server has actually received the calls before cancelling them.
 */
package com.ss.union.game.sdk.common.net;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import httpapi.HttpRequest;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

/** The net layer under the client: timeouts, cookies and cancelling. */
public class NetClientTest extends NetTestBase {

    @Test
    public void aReadTimeoutFailsOnlyTheRequestThatSetIt() throws Exception {
        // The reply's headers are held back for 3 seconds. The request sets a read timeout of 1
        // and ends with code 10003. The next request, without that setting, waits the full 3
        // seconds and gets the body, so the timeout does not stick to the client.
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(3, SECONDS));
        HttpRequest hurried = client.get(url("/slow"));
        hurried.setReadTimeout(1);
        assertEquals(10003, hurried.executeString().code);
        // The timeout is not sent to the server as an "h_out_time_rwc" header.
        assertNull(taken().getHeader("h_out_time_rwc"));

        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(3, SECONDS));
        assertEquals("late", client.get(url("/slow")).executeString().data);
    }

    @Test
    public void aCookieTheServerSetsIsSentBack() throws Exception {
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "session=abc; Path=/"));
        client.get(url("/login")).executeString();
        answer(200, "ok");
        client.get(url("/next")).executeString();
        // The first recorded request is the login one and is dropped. The second is the one that
        // should carry the cookie.
        taken();
        assertEquals("session=abc", taken().getHeader("Cookie"));
    }

    @Test
    public void cancelByTagStopsThatRequestAndCancelAllStopsEveryOne() throws Exception {
        // One delayed reply is queued for each of the four calls. The 1 second delay keeps each
        // call open long enough to be cancelled.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("late").setHeadersDelay(1, SECONDS));
        }
        HttpRequest first = client.get(url("/a"));
        first.setTag("a");
        HttpRequest second = client.get(url("/b"));
        second.setTag("b");
        Recorder<String, HttpRequest> a = new Recorder<>();
        Recorder<String, HttpRequest> b = new Recorder<>();
        first.enqueueString(a);
        second.enqueueString(b);
        // Cancelling only after the server has seen both calls means the cancel hits running
        // calls, not calls still waiting to start.
        waitForRequests(2);
        client.cancelRequest("a");
        // Index 1 is the outcome that follows "start". Only the call tagged "a" is cancelled, and
        // "b" still succeeds.
        assertEquals("error", a.await().events.get(1));
        assertEquals("success", b.await().events.get(1));

        Recorder<String, HttpRequest> c = new Recorder<>();
        Recorder<String, HttpRequest> d = new Recorder<>();
        client.get(url("/c")).enqueueString(c);
        client.get(url("/d")).enqueueString(d);
        waitForRequests(4);
        client.cancelAll();
        assertEquals("error", c.await().events.get(1));
        assertEquals("error", d.await().events.get(1));
    }

    /**
     * Polls the server's request count every 10 ms for up to 5 seconds, then asserts it, so a call
     * that never arrives fails the test instead of hanging it.
     */
    private void waitForRequests(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (server.getRequestCount() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue(server.getRequestCount() >= count);
    }
}
