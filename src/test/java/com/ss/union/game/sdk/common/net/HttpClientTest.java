/*
 * Checks the requests that HttpClient opens against a local MockWebServer. The tests cover
 * logging, common headers and params, reading options back, each synchronous and callback result
 * form, the JSON success envelope, HEAD and TRACE, and the codes carried by errors. Each call
 * needs a reply queued with answer() or server.enqueue() before it runs, because the server hands
 * out queued replies in order. taken() then returns the recorded requests in the same order, so
 * every taken() must match one call already made.
 */
package com.ss.union.game.sdk.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ss.union.game.sdk.common.util.logger.LoggerConfig;

import httpapi.HttpRequest;
import httpapi.RequestOptions;
import httpmodel.HttpResponse;
import httpmodel.NetResult;

import java.util.Collections;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class HttpClientTest extends NetTestBase {

    @Test
    public void logsEachRequestUnderItsTagOnlyWhileEnabled() throws Exception {
        // The tag is LoggerConfig.tag with "NET_" in front. ShadowLog gathers Log calls under
        // Robolectric, so the logs can be read back per tag.
        String tag = "NET_" + LoggerConfig.tag;
        // LogFlags.enabled is static and set directly. NetTestBase.stopServer sets it back to
        // false after each test, so turning it on here cannot make other tests log.
        NetConfig.LogFlags.enabled = true;
        answer(200, "ok");
        client.get(url("/logged")).executeString();
        // The request is logged as a line beginning "--> GET", and its reply as a line beginning
        // "<-- " followed by the status.
        assertTrue(ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("--> GET")));
        assertTrue(ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("<-- 200")));

        // The logs are cleared so that the empty check below only sees what the quiet request
        // wrote.
        ShadowLog.clear();
        NetConfig.LogFlags.enabled = false;
        answer(200, "ok");
        client.get(url("/quiet")).executeString();
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());
    }

    @Test
    public void commonHeadersAndParamsRideEachRequestUnlessSwitchedOff() throws Exception {
        // These headers and params are added on the client, not on a request, so every request it
        // opens from now on carries them.
        client.addCommonHeader("X-Common", "c");
        client.addCommonHeader("X-Same", "common");
        client.addCommonParam("channel", "store");
        assertEquals("c", client.getCommonHeaders().get("X-Common"));
        assertEquals("store", client.getCommonParams().get("channel"));

        answer(200, "ok");
        HttpRequest request = client.get(url("/common"));
        // When a request's own header has the same name as a common header, the request's value
        // wins, both in getHeaders() and on the wire.
        request.addHeader("X-Same", "own");
        assertEquals("own", request.getHeaders().get("X-Same"));
        request.executeString();
        RecordedRequest sent = taken();
        assertEquals("c", sent.getHeader("X-Common"));
        assertEquals("own", sent.getHeader("X-Same"));
        assertEquals("store", sent.getRequestUrl().queryParameter("channel"));
        // "ac" and "timestamp" are never added by the test, yet they travel with the common
        // params. They disappear with them when common params are switched off, as the checks on
        // /plain show.
        assertEquals("mobile", sent.getRequestUrl().queryParameter("ac"));
        long timestamp = Long.parseLong(sent.getRequestUrl().queryParameter("timestamp"));
        // The timestamp is in milliseconds and must lie within 60000 ms of the test's own clock.
        assertTrue(Math.abs(System.currentTimeMillis() - timestamp) < 60000);

        answer(200, "ok");
        HttpRequest plain = client.get(url("/plain"));
        // Common values are switched off for this one request only. The client still holds them
        // for later requests.
        plain.setCommonHeaderEnabled(false);
        plain.setCommonParamEnabled(false);
        plain.executeString();
        sent = taken();
        assertNull(sent.getHeader("X-Common"));
        assertNull(sent.getRequestUrl().queryParameter("channel"));
        assertNull(sent.getRequestUrl().queryParameter("ac"));
    }

    @Test
    public void everyRequestReadsBackTheOptionsSetOnIt() {
        String url = url("/options");
        // All five kinds of request share the RequestOptions surface. The download request is only
        // configured here, never sent, so no reply is queued for any of them.
        for (RequestOptions request : new RequestOptions[]{client.get(url), client.head(url), client.trace(url),
                client.post(url), client.download(url)}) {
            request.addUrlParam("q", "a b").addHeader("X-Own", "1").setTag("tag")
                    .setCommonHeaderEnabled(false).setCommonParamEnabled(false);
            assertEquals(url, request.getUrl());
            // getUrlParams gives back the raw value "a b", not an encoded one.
            assertEquals(Collections.singletonMap("q", "a b"), request.getUrlParams());
            assertEquals(Collections.singletonMap("X-Own", "1"), request.getHeaders());
            assertEquals("tag", request.getTag());
            assertFalse(request.isCommonHeaderEnabled() || request.isCommonParamEnabled());
        }
    }

    @Test
    public void getSendsItsOptionsAndGivesEachResultForm() throws Exception {
        HttpRequest request = client.get(url("/get"));
        // The Authorization value holds '/', ';' and ':' to show that header values are sent as
        // they are.
        request.addUrlParam("q", "a b").addHeader("X-Own", "1").addHeader("Authorization", "Bearer a/b;c:d");
        answer(200, "text");
        NetResult<String, HttpRequest> string = request.executeString();
        assertEquals("text", string.data);
        // 10000 is the code a successful result carries here, next to its data.
        assertEquals(10000, string.code);
        // The result refers back to the very request object that produced it.
        assertSame(request, string.request);
        RecordedRequest sent = taken();
        // The server decodes the query to "a b", so the space was encoded on the way out and
        // decoded on arrival.
        assertEquals("a b", sent.getRequestUrl().queryParameter("q"));
        assertEquals("1", sent.getHeader("X-Own"));
        assertEquals("Bearer a/b;c:d", sent.getHeader("Authorization"));

        answer(200, "{\"a\":1}");
        assertEquals(1, client.get(url("/get")).executeJson().data.getInt("a"));
        answer(200, "[1,2]");
        assertEquals(2, client.get(url("/get")).executeJsonArray().data.length());

        // executeResponse gives the raw HttpResponse. A 201 status and a custom header can
        // therefore be read from it directly.
        server.enqueue(new MockResponse().setResponseCode(201).addHeader("X-Raw", "r").setBody("raw"));
        NetResult<HttpResponse, HttpRequest> raw = client.get(url("/get")).executeResponse();
        assertEquals(201, raw.data.code());
        assertEquals("r", raw.data.header("X-Raw"));
        assertEquals("raw", raw.data.string());
    }

    @Test
    public void eachEnqueueDeliversTheBodyWithStartAndEndOnTheMainThread() throws Exception {
        // One request object is enqueued four times in a row. Each enqueue uses up one queued
        // reply, so every answer() call sits directly before its enqueue.
        for (Function<String, HttpRequest> open : new Function[]{
                (Function<String, HttpRequest>) client::get, (Function<String, HttpRequest>) client::trace,
                (Function<String, HttpRequest>) client::post}) {
            HttpRequest request = open.apply(url("/async"));
            answer(200, "plain");
            // run() blocks until the callback reaches its end event, pumping the main looper while
            // it waits.
            Recorder<String, HttpRequest> string = run(request::enqueueString);
            assertEquals("plain", string.assertEnded("success", request).result.data);

            answer(200, "{\"a\":1}");
            Recorder<JSONObject, HttpRequest> json = run(request::enqueueJsonObject);
            assertEquals(1, json.assertEnded("success", request).result.data.getInt("a"));

            answer(200, "[1,2,3]");
            Recorder<JSONArray, HttpRequest> array = run(request::enqueueJsonArray);
            assertEquals(3, array.assertEnded("success", request).result.data.length());

            answer(200, "raw");
            Recorder<HttpResponse, HttpRequest> raw = run(request::enqueueResponse);
            assertEquals("raw", raw.assertEnded("success", request).result.data.string());
        }
    }

    @Test
    public void enqueueJsonSucceedsOnlyForTheSuccessEnvelope() throws Exception {
        for (Function<String, HttpRequest> open : new Function[]{
                (Function<String, HttpRequest>) client::get, (Function<String, HttpRequest>) client::trace,
                (Function<String, HttpRequest>) client::post}) {
            HttpRequest request = open.apply(url("/envelope"));
            // enqueueJson, unlike enqueueJsonObject, looks for an envelope. Here
            // "message":"success" makes the call succeed, and server_timestamp 1234 comes out as
            // result.serverTime.
            answer(200, "{\"message\":\"success\",\"server_timestamp\":1234,\"data\":{}}");
            Recorder<JSONObject, HttpRequest> ok = run(request::enqueueJson);
            assertEquals(1234, ok.assertEnded("success", request).result.serverTime);

            // With any message other than "success" the call ends in error. error_code, error_msg
            // and logid are then read from the envelope's "data" object into errorCode, errorMsg
            // and logId.
            String failed = "{\"message\":\"error\",\"data\":{\"error_code\":42,\"error_msg\":\"bad\",\"logid\":\"L1\"}}";
            answer(200, failed);
            NetResult<JSONObject, HttpRequest> refused = run(request::enqueueJson).assertEnded("error", request).result;
            assertEquals(42, refused.errorCode);
            assertEquals("bad", refused.errorMsg);
            assertEquals("L1", refused.logId);

            // The same body under status 500 gives code 10006, the code of an HTTP error. The
            // envelope fields are still parsed from the body.
            answer(500, failed);
            NetResult<JSONObject, HttpRequest> httpError = run(request::enqueueJson).assertEnded("error", request).result;
            assertEquals(10006, httpError.code);
            assertEquals(42, httpError.errorCode);
            assertEquals("L1", httpError.logId);

            // If there is no "data" object, errorCode falls back to -1 and errorMsg to the whole
            // body text.
            answer(200, "{\"message\":\"error\"}");
            NetResult<JSONObject, HttpRequest> bare = run(request::enqueueJson).assertEnded("error", request).result;
            assertEquals(-1, bare.errorCode);
            assertEquals("{\"message\":\"error\"}", bare.errorMsg);
        }
    }

    @Test
    public void headAndTraceOfferTheSameSurfaceAsGet() throws Exception {
        // The common header is added before HEAD and TRACE are opened, and both of them send it.
        client.addCommonHeader("X-Common", "c");
        HttpRequest head = client.head(url("/head"));
        head.addUrlParam("k", "v").addHeader("X-Head", "h").setTag("head");
        assertEquals("v", head.getUrlParams().get("k"));
        assertEquals("head", head.getTag());
        // A bare MockResponse is a 200 with an empty body. That is what a HEAD reply looks like.
        server.enqueue(new MockResponse().addHeader("X-Back", "b"));
        assertEquals("b", head.executeResponse().data.header("X-Back"));
        RecordedRequest sent = taken();
        assertEquals("HEAD", sent.getMethod());
        assertEquals("v", sent.getRequestUrl().queryParameter("k"));
        assertEquals("h", sent.getHeader("X-Head"));
        assertEquals("c", sent.getHeader("X-Common"));

        server.enqueue(new MockResponse());
        // An empty body converts to "" for enqueueString and still counts as success.
        assertEquals("", run(head::enqueueString).assertEnded("success", head).result.data);
        // With null responses allowed, the empty body turns into success with null data for
        // enqueueJsonObject.
        head.setAllowResponseNull(true);
        server.enqueue(new MockResponse());
        assertNull(run(head::enqueueJsonObject).assertEnded("success", head).result.data);
        // Both enqueued HEAD calls were recorded and are taken in turn, proving that neither fell
        // back to another method.
        assertEquals("HEAD", taken().getMethod());
        assertEquals("HEAD", taken().getMethod());

        HttpRequest trace = client.trace(url("/trace"));
        trace.addUrlParam("k", "t").addHeader("X-Trace", "t");
        answer(200, "traced");
        assertEquals("traced", trace.executeString().data);
        sent = taken();
        assertEquals("TRACE", sent.getMethod());
        assertEquals("t", sent.getRequestUrl().queryParameter("k"));
        assertEquals("t", sent.getHeader("X-Trace"));
        assertEquals("c", sent.getHeader("X-Common"));
    }

    @Test
    public void errorsCarryTheirCodes() throws Exception {
        answer(500, "broken");
        NetResult<String, HttpRequest> http = client.get(url("/error")).executeString();
        // A 500 reply gives code 10006, while httpCode and httpBody keep the raw status and body.
        assertEquals(10006, http.code);
        assertEquals(500, http.httpCode);
        assertEquals("broken", http.httpBody);

        answer(200, "not json");
        NetResult<JSONObject, HttpRequest> convert = client.get(url("/text")).executeJson();
        // A 200 reply whose body does not parse as JSON gives 10005 from executeJson, with
        // httpCode still 200.
        assertEquals(10005, convert.code);
        assertEquals(200, convert.httpCode);

        answer(200, "not json");
        HttpRequest lenient = client.get(url("/text"));
        // With null responses allowed, the same unparsable body ends in success with null data
        // instead of 10005.
        lenient.setAllowResponseNull(true);
        assertNull(run(lenient::enqueueJsonObject).assertEnded("success", lenient).result.data);

        // A server is started and shut down again to get a URL whose port no longer accepts
        // connections. The refused call ends in error with code 10003.
        MockWebServer closed = new MockWebServer();
        closed.start();
        String refused = closed.url("/").toString();
        closed.shutdown();
        HttpRequest request = client.get(refused);
        assertEquals(10003, run(request::enqueueString).assertEnded("error", request).result.code);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once Robolectric reports no active network, the same refused URL gives 10002 instead of
        // 10003.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(10002, client.get(refused).executeString().code);
    }
}
