/*
 * Stand-in for the unserved okhttputils library (com.zhy.http.okhttp): builds a POST whose body is
 * one string (content) of a media type (text/plain;charset=utf-8 unless mediaType is given).
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private final RequestParts parts = new RequestParts();
    private String content;
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        parts.url = url;
        return this;
    }

    public PostStringBuilder addHeader(String name, String value) {
        parts.header(name, value);
        return this;
    }

    /** Marks the request, so that OkHttpUtils.cancelTag(tag) can cancel it. */
    public PostStringBuilder tag(Object tag) {
        parts.tag = tag;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        RequestBody body = RequestBody.create(mediaType != null ? mediaType : TEXT_PLAIN,
                content != null ? content : "");
        return new RequestCall(parts.post(body));
    }
}
