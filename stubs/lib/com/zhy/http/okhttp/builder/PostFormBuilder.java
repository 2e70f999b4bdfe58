/*
 * Stand-in for the unserved okhttputils library (com.zhy.http.okhttp): builds a form POST. Without
 * files the fields go url-encoded; with addFile the request is multipart/form-data, the fields
 * first, then the files in the order added (each typed by its file name's extension).
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private final RequestParts parts = new RequestParts();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<FilePart> files = new ArrayList<>();

    private static final class FilePart {
        final String name;
        final String filename;
        final File file;

        FilePart(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }

    public PostFormBuilder url(String url) {
        parts.url = url;
        return this;
    }

    public PostFormBuilder addHeader(String name, String value) {
        parts.header(name, value);
        return this;
    }

    /** A later value for the same key replaces the earlier one; a null value is sent empty. */
    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value != null ? value : "");
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FilePart(name, filename, file));
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (FilePart f : files) {
                multipart.addFormDataPart(f.name, f.filename,
                        RequestBody.create(guessType(f.filename), f.file));
            }
            body = multipart.build();
        }
        return new RequestCall(parts.post(body));
    }

    private static MediaType guessType(String filename) {
        String type = null;
        if (filename != null) {
            try {
                type = URLConnection.getFileNameMap().getContentTypeFor(filename);
            } catch (RuntimeException ignored) {
                // unknown extension
            }
        }
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }
}
