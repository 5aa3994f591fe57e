/*
 * Value object describing one file of a POST body, with a nested wrapper for its media type.
 */
package httpmodel;

import java.io.File;

import okhttp3.MediaType;

/**
 * A file of a POST body, as read back from the request.
 */
public class FileParam {
    public final File file;
    public final String fileName;
    public final ContentType contentType;
    public final long fileSize;

    public FileParam(File file, String fileName, ContentType contentType, long fileSize) {
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        this.fileSize = fileSize;
    }

    /**
     * A media type such as "image/png".
     */
    public static class ContentType {
        private final String value;

        /**
         * Private, so every instance comes from parse and holds text that OkHttp's MediaType
         * accepted.
         */
        private ContentType(String value) {
            this.value = value;
        }

        /**
         * @throws IllegalArgumentException if the value is not a media type
         */
        public static ContentType parse(String value) {
            // For example, "image/png" parses and is stored as MediaType prints it, while "png"
            // has no slash and throws.
            return new ContentType(MediaType.get(value).toString());
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
