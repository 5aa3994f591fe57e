/*
 * Takes a file's name and length once, at construction, so later changes on disk are not
 * reflected; File.length() gives 0 for a missing file.
 */
package com.bytedance.sdk.adnet.game.http.bean;

import java.io.File;

import okhttp3.MediaType;

/**
 * 上传的文件参数
 */
public class FileWrapper {
    public final File file;
    public final String fileName;
    public final MediaType contentType;
    public final long fileSize;

    public FileWrapper(File file, MediaType contentType) {
        this.file = file;
        this.fileName = file.getName();
        this.contentType = contentType;
        this.fileSize = file.length();
    }
}
