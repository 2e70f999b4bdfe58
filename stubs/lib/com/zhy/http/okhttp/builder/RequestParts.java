/*
 * Stand-in for the unserved okhttputils library (com.zhy.http.okhttp): what both request builders
 * share (the URL check and the headers). Not part of the library's surface.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

final class RequestParts {

    private final Headers.Builder headers = new Headers.Builder();
    String url;
    Object tag;

    /** A later value for the same name (any case) replaces the earlier one; null values are skipped. */
    void header(String name, String value) {
        if (name == null || value == null) {
            return;
        }
        try {
            headers.set(name, value);
        } catch (IllegalArgumentException nonAscii) {
            headers.removeAll(name);
            headers.addUnsafeNonAscii(name, value);
        }
    }

    Request post(RequestBody body) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not an http(s) url: " + url);
        }
        return new Request.Builder().url(parsed).headers(headers.build()).tag(tag).post(body).build();
    }
}
