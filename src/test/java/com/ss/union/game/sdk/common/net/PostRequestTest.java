/*
 * Checks how a POST request builds its body. Plain params become a form that also holds the common
 * params, while files, or a forced flag, make a multipart body. Each raw body setter sends its own
 * content and Content-Type, and gzip compresses the body. Every send goes through post(), which
 * queues an "ok" reply, executes the request synchronously and returns what the server recorded.
 */
package com.ss.union.game.sdk.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import httpapi.NetRequest;
import httpmodel.FileParam;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import okhttp3.mockwebserver.RecordedRequest;
import okio.GzipSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PostRequestTest extends NetTestBase {

    private File file(String name, String content) throws Exception {
        // Each file gets its own temporary directory, so its name is exactly the one given, which
        // the multipart filename checks rely on.
        File file = new File(Files.createTempDirectory("post").toFile(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private RecordedRequest post(NetRequest request) throws Exception {
        answer(200, "ok");
        assertEquals("ok", request.executeString().data);
        return taken();
    }

    @Test
    public void formFieldsOfEachTypeArriveAsAFormWithTheCommonParams() throws Exception {
        client.addCommonParam("channel", "store");
        NetRequest request = client.post(url("/form"));
        // Each typed put returns the request, so the calls chain. 1.5f and 2.5 are written into
        // the form as "1.5" and "2.5".
        request.putIntParam("i", 1).putFloatParam("f", 1.5f).putLongParam("l", 2L).putDoubleParam("d", 2.5)
                .putBooleanParam("b", true).putStringParam("s", "a b");
        assertEquals("a b", request.getParams().get("s"));

        RecordedRequest sent = post(request);
        assertEquals("POST", sent.getMethod());
        assertTrue(sent.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        String body = sent.getBody().readUtf8();
        // The fields arrive in the order they were put, with the space encoded as "%20" rather
        // than "+". The common params follow after a trailing "&".
        assertTrue(body, body.startsWith("i=1&f=1.5&l=2&d=2.5&b=true&s=a%20b&"));
        assertTrue(body, body.contains("channel=store") && body.contains("ac=mobile") && body.contains("timestamp="));
        // For a POST the common params go into the form body, not into the query string.
        assertNull(sent.getRequestUrl().queryParameter("channel"));
    }

    @Test
    public void filesArriveAsMultipartTypedUntypedAndInLists() throws Exception {
        NetRequest request = client.post(url("/files"));
        request.putFileParam("plain", file("plain.txt", "P"))
                .putFileParamTyped("typed", file("typed.png", "T"), FileParam.ContentType.parse("image/png"))
                .putFileParamTyped("untyped", file("untyped.bin", "U"), null)
                .putFileListParam("list", Arrays.asList(file("one.txt", "1"), file("two.txt", "2")));
        // getFileParam is keyed by the field name. A file put with a null content type is still
        // kept, under its file name.
        assertEquals("image/png", request.getFileParam().get("typed").contentType.toString());
        assertEquals("untyped.bin", request.getFileParam().get("untyped").fileName);
        assertEquals(2, request.getFileListParam().get("list").size());

        RecordedRequest sent = post(request);
        assertTrue(sent.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = sent.getBody().readUtf8();
        // Each file becomes one part carrying its own filename. A file list sends one part per
        // file, all under the same field name "list".
        for (String part : new String[]{"name=\"plain\"; filename=\"plain.txt\"", "name=\"typed\"; filename=\"typed.png\"",
                "Content-Type: image/png", "name=\"untyped\"; filename=\"untyped.bin\"",
                "name=\"list\"; filename=\"one.txt\"", "name=\"list\"; filename=\"two.txt\""}) {
            assertTrue(part, body.contains(part));
        }

        NetRequest forced = client.post(url("/forced"));
        // setForceMultipart sends even string-only params as multipart.
        forced.putStringParam("k", "v").setForceMultipart(true);
        sent = post(forced);
        assertTrue(sent.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(sent.getBody().readUtf8().contains("name=\"k\""));
    }

    @Test
    public void eachRawBodyArrivesWithItsContentType() throws Exception {
        File upload = file("up.txt", "file body");
        FileParam.ContentType csv = FileParam.ContentType.parse("text/csv");
        JSONObject object = new JSONObject().put("o", 2);
        // Each row holds the body setter, the Content-Type prefix the server must see, and the
        // exact body text.
        Object[][] cases = {
                {(Consumer<NetRequest>) r -> r.setUpString("s"), "text/plain", "s"},
                {(Consumer<NetRequest>) r -> r.setUpStringTyped("a,b", csv), "text/csv", "a,b"},
                {(Consumer<NetRequest>) r -> r.setUpBytes(new byte[]{'b'}), "application/octet-stream", "b"},
                {(Consumer<NetRequest>) r -> r.setUpBytesTyped(new byte[]{'c'}, csv), "text/csv", "c"},
                {(Consumer<NetRequest>) r -> r.setUpJsonString("{\"j\":1}"), "application/json", "{\"j\":1}"},
                {(Consumer<NetRequest>) r -> r.setUpJson(object), "application/json", "{\"o\":2}"},
                {(Consumer<NetRequest>) r -> r.setUpJsonArray(new JSONArray().put(3)), "application/json", "[3]"},
                {(Consumer<NetRequest>) r -> r.setUpFile(upload), "application/octet-stream", "file body"},
                {(Consumer<NetRequest>) r -> r.setUpFileTyped(upload, csv), "text/csv", "file body"},
        };
        for (Object[] c : cases) {
            NetRequest request = client.post(url("/raw"));
            ((Consumer<NetRequest>) c[0]).accept(request);
            RecordedRequest sent = post(request);
            // The header is checked with startsWith, so a charset parameter after the media type
            // still passes.
            assertTrue(c[1] + " " + sent.getHeader("Content-Type"), sent.getHeader("Content-Type").startsWith((String) c[1]));
            assertEquals(c[2], sent.getBody().readUtf8());
        }

        NetRequest request = client.post(url("/raw"));
        // Several raw bodies are set on one request, and each getter still returns its own value.
        // Which of them is actually sent is not checked here.
        request.setUpJsonString("{}").setUpBytes(new byte[]{1}).setUpString("s").setUpFile(upload);
        assertEquals("{}", request.getUpJson());
        assertArrayEquals(new byte[]{1}, request.getUpBytes());
        assertEquals("s", request.getUpString());
        assertEquals(upload, request.getUpFile());
    }

    @Test
    public void gzipCompressesTheBody() throws Exception {
        NetRequest request = client.post(url("/gzip"));
        request.putStringParam("k", "v").setGzipEnabled(true);
        assertTrue(request.isGzipEnabled());
        RecordedRequest sent = post(request);
        assertEquals("gzip", sent.getHeader("Content-Encoding"));
        // With Content-Encoding "gzip", the body is decompressed with okio's GzipSource before it
        // is read as the form.
        String body = Okio.buffer(new GzipSource(sent.getBody())).readUtf8();
        // After decompression the form still starts with "k=v&", followed by the common params.
        assertTrue(body, body.startsWith("k=v&"));
    }
}
