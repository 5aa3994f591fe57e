/*
 * Describes how a POST body is built: key-value params, single files, file lists, or a raw body
 * set with the setUp methods. Switches force multipart or turn on gzip. Each setter returns the
 * params for chaining, and the getters read back what was put.
 */
package httpapi;

import httpmodel.FileParam;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The body of a POST. A raw body (setUp...) is sent if set; else a multipart body when there are
 * files or multipart is forced; else a form of the params.
 */
public interface RequestParams {
    /**
     * All typed puts read back through getParams, whose values are Strings.
     */
    RequestParams putIntParam(String key, int value);

    RequestParams putFloatParam(String key, float value);

    RequestParams putLongParam(String key, long value);

    RequestParams putDoubleParam(String key, double value);

    RequestParams putBooleanParam(String key, boolean value);

    RequestParams putStringParam(String key, String value);

    RequestParams putFileParam(String key, File file);

    /**
     * The Typed variants take a ContentType, which only ContentType.parse can create, so it has
     * already passed media-type validation.
     */
    RequestParams putFileParamTyped(String key, File file, FileParam.ContentType contentType);

    RequestParams putFileListParam(String key, List<File> fileList);

    Map<String, String> getParams();

    Map<String, FileParam> getFileParam();

    Map<String, List<FileParam>> getFileListParam();

    RequestParams setForceMultipart(boolean forceMultipart);

    boolean isForceMultipart();

    RequestParams setGzipEnabled(boolean gzipEnabled);

    boolean isGzipEnabled();

    RequestParams setUpString(String s);

    RequestParams setUpStringTyped(String s, FileParam.ContentType contentType);

    RequestParams setUpBytes(byte[] bytes);

    RequestParams setUpBytesTyped(byte[] bytes, FileParam.ContentType contentType);

    RequestParams setUpJsonString(String jsonString);

    /**
     * setUpJson and setUpJsonArray have no getters of their own, and the JSON getter, getUpJson,
     * returns a String.
     */
    RequestParams setUpJson(JSONObject jsonObject);

    RequestParams setUpJsonArray(JSONArray jsonArray);

    RequestParams setUpFile(File file);

    RequestParams setUpFileTyped(File file, FileParam.ContentType contentType);

    String getUpString();

    byte[] getUpBytes();

    String getUpJson();

    File getUpFile();
}
