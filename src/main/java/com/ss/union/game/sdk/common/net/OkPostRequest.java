/*
 * Implements the NetRequest options, parameters and body API over a single OkPostBuilder, which
 * holds all request state. Each setter writes straight into the builder and returns this for
 * chaining, and each getter reads back from it. File parameters come back converted from the
 * library's FileWrapper into FileParam, with content types mapped by httpClient.parseMediaType.
 * The enqueue methods pick a callback adapter for each response type and register it on the
 * builder. The execute methods take the builder's direct response and convert it with
 * httpClient.toResult or toRawResult.
 */
package com.ss.union.game.sdk.common.net;

import httpapi.HttpRequest;
import httpapi.NetRequest;
import httpapi.RequestCallback;
import httpapi.RequestOptions;
import httpapi.RequestParams;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import okhttp3.MediaType;

import httpmodel.FileParam;
import httpmodel.HttpResponse;
import httpmodel.NetResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
class OkPostRequest extends NetRequest {
	// Shared with the callbacks, which reach it through okPostRequest.httpClient to convert
	// responses.
	final HttpClientImpl httpClient;
	final OkPostBuilder builder;

	// Always this request; the callbacks and the httpClient conversions receive it as the request
	// object reported back to the caller.
	NetRequest request = this;

	OkPostRequest(HttpClientImpl httpClient, OkPostBuilder builder) {
		this.httpClient = httpClient;
		this.builder = builder;
	}

	@Override
	public NetRequest setUrl(String url) {
		// Setters return this, typed as NetRequest, RequestParams or RequestOptions as the
		// interface declares, so calls can be chained across all three.
		this.builder.url(url);
		return this;
	}

	@Override
	public String getUrl() {
		return builder.url();
	}

	@Override
	public RequestParams setGzipEnabled(boolean gzipEnabled) {
		this.builder.enableGzip(gzipEnabled);
		return this;
	}

	@Override
	public boolean isGzipEnabled() {
		return this.builder.isEnableGzip();
	}

	@Override
	public boolean isForceMultipart() {
		return this.builder.isForceMultipart();
	}

	@Override
	public RequestParams setForceMultipart(boolean forceMultipart) {
		this.builder.forceMultipart(forceMultipart);
		return this;
	}

	@Override
	public RequestOptions addHeader(String name, String value) {
		this.builder.header(name, value);
		return this;
	}

	@Override
	public Map<String, String> getHeaders() {
		return this.builder.headers();
	}

	@Override
	public RequestOptions setCommonHeaderEnabled(boolean commonHeaderEnabled) {
		this.builder.enableCommonHeader(commonHeaderEnabled);
		return this;
	}

	@Override
	public boolean isCommonHeaderEnabled() {
		return this.builder.enableCommonHeader();
	}

	@Override
	public RequestOptions setTag(Object tag) {
		this.builder.tag(tag);
		return this;
	}

	@Override
	public Object getTag() {
		return this.builder.tag();
	}

	@Override
	public RequestOptions setConnTimeout(int connTimeout) {
		this.builder.timeoutConnSecond(connTimeout);
		return this;
	}

	@Override
	public RequestOptions setReadTimeout(int readTimeout) {
		this.builder.timeoutReadSecond(readTimeout);
		return this;
	}

	@Override
	public RequestOptions setWriteTimeout(int writeTimeout) {
		this.builder.timeoutWriteSecond(writeTimeout);
		return this;
	}

	@Override
	public RequestParams putIntParam(String key, int value) {
		// Each typed value goes to an overload of builder.param; getParams reads back a
		// String-to-String map from the builder.
		this.builder.param(key, value);
		return this;
	}

	@Override
	public RequestParams putFloatParam(String key, float value) {
		this.builder.param(key, value);
		return this;
	}

	@Override
	public RequestParams putLongParam(String key, long value) {
		this.builder.param(key, value);
		return this;
	}

	@Override
	public RequestParams putDoubleParam(String key, double value) {
		this.builder.param(key, value);
		return this;
	}

	@Override
	public RequestParams putBooleanParam(String key, boolean value) {
		this.builder.param(key, value);
		return this;
	}

	@Override
	public RequestParams putStringParam(String key, String value) {
		this.builder.param(key, value);
		return this;
	}

	@Override
	public RequestParams putFileParam(String key, File file) {
		this.builder.param(key, file);
		return this;
	}

	@Override
	public RequestParams putFileParamTyped(String key, File file, FileParam.ContentType contentType) {
		// A null contentType falls back to the untyped form, as in the setUp...Typed methods.
		if (contentType == null) return putFileParam(key, file);
		// The content type's string form is parsed by OkHttp's MediaType.parse, which returns null
		// for a string it cannot parse.
		this.builder.param(key, file, MediaType.parse(contentType.toString()));
		return this;
	}

	@Override
	public RequestParams putFileListParam(String key, List<File> fileList) {
		// The whole list goes under one key; getFileListParam reads such lists back, separately
		// from the single-file map of getFileParam.
		this.builder.param(key, fileList);
		return this;
	}

	@Override
	public Map<String, String> getParams() {
		return this.builder.param();
	}

	@Override
	public RequestParams setUpString(String s) {
		this.builder.upString(s);
		return this;
	}

	@Override
	public RequestParams setUpBytes(byte[] bytes) {
		this.builder.upBytes(bytes);
		return this;
	}

	@Override
	public RequestParams setUpBytesTyped(byte[] bytes, FileParam.ContentType contentType) {
		if (contentType == null) {
			return setUpBytes(bytes);
		}
		this.builder.upBytes(bytes, MediaType.parse(contentType.toString()));
		return this;
	}

	@Override
	public RequestParams setUpJsonString(String jsonString) {
		this.builder.upJson(jsonString);
		return this;
	}

	@Override
	public RequestParams setUpStringTyped(String s, FileParam.ContentType contentType) {
		if (contentType == null) {
			return setUpString(s);
		}
		this.builder.upString(s, MediaType.parse(contentType.toString()));
		return this;
	}

	@Override
	public RequestParams setUpFile(File file) {
		this.builder.upFile(file);
		return this;
	}

	@Override
	public RequestParams setUpFileTyped(File file, FileParam.ContentType contentType) {
		if (contentType == null) {
			return setUpFile(file);
		}
		this.builder.upFile(file, MediaType.parse(contentType.toString()));
		return this;
	}

	@Override
	public RequestParams setUpJson(JSONObject jsonObject) {
		this.builder.upJson(jsonObject);
		return this;
	}

	@Override
	public RequestParams setUpJsonArray(JSONArray jsonArray) {
		this.builder.upJson(jsonArray);
		return this;
	}

	@Override
	public String getUpJson() {
		return this.builder.upJson();
	}

	@Override
	public byte[] getUpBytes() {
		return this.builder.upBytes();
	}

	@Override
	public String getUpString() {
		return this.builder.upString();
	}

	@Override
	public File getUpFile() {
		return this.builder.upFile();
	}

	@Override
	public Map<String, FileParam> getFileParam() {
		// A fresh HashMap is built on each call, so a null or empty builder map yields an empty
		// map, never null, and changing the result does not touch the builder.
		Map<String, FileWrapper> old = this.builder.fileParam();
		Map<String, FileParam> result = new HashMap<>();
		if (old != null && !old.isEmpty()) {
			for (Map.Entry<String, FileWrapper> entry : old.entrySet()) {
				// Null entries or values are skipped, so such keys are absent from the result
				// rather than mapped to null.
				if (entry == null || entry.getValue() == null) {
					continue;
				}
				FileWrapper fileParam = entry.getValue();
				// Example: {"avatar": wrapper} becomes {"avatar": FileParam(file, fileName, parsed
				// type, fileSize)}, with the type mapped by httpClient.parseMediaType.
				result.put(entry.getKey(), new FileParam(
						fileParam.file,
						fileParam.fileName,
						httpClient.parseMediaType(fileParam.contentType),
						fileParam.fileSize
				));
			}
		}
		return result;
	}

	@Override
	public Map<String, List<FileParam>> getFileListParam() {
		Map<String, List<FileWrapper>> old = this.builder.fileParams();
		Map<String, List<FileParam>> result = new HashMap<>();
		if (old != null && !old.isEmpty()) {
			for (Map.Entry<String, List<FileWrapper>> entry : old.entrySet()) {
				// A null list drops its key, but an empty list, or one holding only nulls, still
				// maps its key to an empty list. For example, {"a": null, "b": [null, w]} gives
				// {"b": [FileParam of w]}, and {"c": []} gives {"c": []}.
				if (entry == null || entry.getValue() == null) {
					continue;
				}
				List<FileParam> fileParams = new ArrayList<>();
				List<FileWrapper> value = entry.getValue();
				if (value.size() > 0) {
					for (FileWrapper fileParam : value) {
						if (fileParam == null) {
							continue;
						}
						fileParams.add(new FileParam(
								fileParam.file,
								fileParam.fileName,
								httpClient.parseMediaType(fileParam.contentType),
								fileParam.fileSize
						));
					}
				}
				result.put(entry.getKey(), fileParams);
			}
		}
		return result;
	}

	@Override
	public Map<String, String> getUrlParams() {
		return this.builder.urlParam();
	}

	@Override
	public RequestOptions addUrlParam(String name, String value) {
		this.builder.urlParam(name, value);
		return this;
	}

	@Override
	public RequestOptions setCommonParamEnabled(boolean commonParamEnabled) {
		this.builder.enableCommonParam(commonParamEnabled);
		return this;
	}

	@Override
	public boolean isCommonParamEnabled() {
		return this.builder.enableCommonParam();
	}

	@Override
	public RequestOptions setAllowResponseNull(boolean allowNull) {
		// The flag is passed to the builder unchanged; how a null body is then treated is decided
		// by the library.
		this.builder.allowResponseNull(allowNull);
		return this;
	}

	@Override
	public void enqueueString(RequestCallback<String, HttpRequest> callback) {
		// Each enqueue method wraps the caller callback in the adapter that matches the builder
		// call: string, json, response or jsonArray.
		this.builder.string(new StringCallback(this, callback));
	}

	@Override
	public void enqueueJson(RequestCallback<JSONObject, HttpRequest> callback) {
		// enqueueJson and enqueueJsonObject both register on builder.json but use different
		// adapters. This one lets httpClient's handleJson methods deliver success and error; the
		// other converts both with toResult.
		this.builder.json(new JsonObjectCallback(this, callback));
	}

	@Override
	public void enqueueResponse(RequestCallback<HttpResponse, HttpRequest> callback) {
		this.builder.response(new RawResponseCallback(this, callback));
	}

	@Override
	public void enqueueJsonArray(RequestCallback<JSONArray, HttpRequest> callback) {
		this.builder.jsonArray(new JsonArrayCallback(this, callback));
	}

	@Override
	public void enqueueJsonObject(RequestCallback<JSONObject, HttpRequest> callback) {
		this.builder.json(new JsonObjectProgressCallback(this, callback));
	}

	@Override
	public NetResult<JSONObject, HttpRequest> executeJson() {
		// The no-argument builder call returns the response itself instead of taking a callback,
		// and toResult wraps it with this request.
		return this.httpClient.toResult(this.request, this.builder.json());
	}

	@Override
	public NetResult<String, HttpRequest> executeString() {
		return this.httpClient.toResult(this.request, this.builder.string());
	}

	@Override
	public NetResult<JSONArray, HttpRequest> executeJsonArray() {
		return this.httpClient.toResult(this.request, this.builder.jsonArray());
	}

	@Override
	public NetResult<HttpResponse, HttpRequest> executeResponse() {
		// Raw responses use toRawResult instead of toResult, matching RawResponseCallback.
		return this.httpClient.toRawResult(this.request, this.builder.response());
	}
}
