/*
 * Runs DownloadRequest against a mock web server through NetTestBase's helpers. It checks the file
 * form on success and on a 404, and the string, JSON and raw forms on one reused request.
 */
package com.ss.union.game.sdk.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import httpapi.DownloadRequest;
import httpmodel.HttpResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;

public class DownloadRequestTest extends NetTestBase {

    @Test
    public void downloadWritesTheBodyToTheFileWithRisingProgress() throws Exception {
        // 300 * 1024 = 307200 bytes from a fixed seed, so every run serves the same content.
        byte[] bytes = new byte[300 * 1024];
        new Random(7).nextBytes(bytes);
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
        File target = new File(Files.createTempDirectory("download").toFile(), "game.bin");

        DownloadRequest request = client.download(url("/file")).setFile(target);
        Recorder<File, DownloadRequest> recorder = run(request::enqueueFile).assertEnded("success", request);
        assertEquals(target, recorder.result.data);
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));

        // Each entry is (soFar, total, percent), and the loop checks that soFar never goes down.
        float last = 0;
        for (float[] progress : recorder.progress) {
            assertTrue(progress[0] >= last);
            last = progress[0];
        }
        float[] end = recorder.progress.get(recorder.progress.size() - 1);
        // With zero tolerance, the final entry must be exactly (307200, 307200, 100).
        assertArrayEquals(new float[]{bytes.length, bytes.length, 100f}, end, 0f);
    }

    @Test
    public void aMissingFileEndsIn10006WithoutSuccess() throws Exception {
        // The 404 with body "gone" must end in error code 10006, with the body kept in httpBody.
        answer(404, "gone");
        File target = new File(Files.createTempDirectory("download").toFile(), "missing.bin");
        DownloadRequest request = client.download(url("/missing")).setFile(target);
        Recorder<File, DownloadRequest> recorder = run(request::enqueueFile).assertEnded("error", request);
        assertEquals(10006, recorder.result.code);
        assertEquals("gone", recorder.result.httpBody);
        // No file is left at the target after a failed download.
        assertFalse(target.exists());
    }

    @Test
    public void stringJsonAndRawFormsGiveTheBody() throws Exception {
        // One request is enqueued three times, and each answer queues the mock response that the
        // next enqueue consumes.
        DownloadRequest request = client.download(url("/body"));
        answer(200, "text");
        assertEquals("text", run(request::enqueueString).assertEnded("success", request).result.data);
        answer(200, "{\"v\":3}");
        Recorder<JSONObject, DownloadRequest> json = run(request::enqueueJsonObject);
        assertEquals(3, json.assertEnded("success", request).result.data.getInt("v"));
        answer(200, "raw");
        Recorder<HttpResponse, DownloadRequest> raw = run(request::enqueueResponse);
        // string() reads the still-open body that the raw form hands over.
        assertEquals("raw", raw.assertEnded("success", request).result.data.string());
    }
}
