/*
 * Stand-in for the unserved okhttputils library (com.zhy.http.okhttp): the callback that gets a
 * request's answer as text. Both methods are called on the Android main thread; id is the
 * request's id (always 0, the callers set none).
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /** Network failure, cancelled call, or an HTTP status outside 200..299. */
    public abstract void onError(Call call, Exception e, int id);

    /** The body of a successful (2xx) answer, decoded by its charset (UTF-8 by default). */
    public abstract void onResponse(String response, int id);
}
