/*
 * Stand-in for the chat SDK (io.hyphenate:hyphenate-chat), whose classes can't run on the JVM under
 * Robolectric: the answer to a call that finishes later (here: login).
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
