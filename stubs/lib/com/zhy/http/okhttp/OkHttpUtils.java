/*
 * Stand-in for the unserved okhttputils library (com.zhy.http.okhttp, "com.zhy:okhttputils"),
 * written from the app's callers on top of the real okhttp3: OkHttpUtils.postString() sends a
 * string body (JSON), OkHttpUtils.post() sends a form (multipart when files are added). The
 * request runs on OkHttp's dispatcher; the StringCallback is called on the Android main thread.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.request.RequestCall;

public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    /** Cancels the queued and running requests built with this tag; their callbacks get onError. */
    public void cancelTag(Object tag) {
        RequestCall.cancel(tag);
    }

    /** A POST whose body is one string (content) of the given media type. */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** A POST of form fields (addParams) and files (addFile, sent as multipart/form-data). */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
