/*
 * Stand-in for the chat SDK (io.hyphenate:hyphenate-chat), whose classes can't run on the JVM under
 * Robolectric (they fail bytecode verification, and the SDK's native part never starts). It keeps the
 * chat in memory for as long as the app's process (its Application) lives: who is logged in, and each
 * user's conversations (see EMChatManager). Login takes any non-empty name and password, as the app's
 * server has already opened the chat account; logout ends the connection.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    /** The error code of a login without a user name or password. */
    static final int INVALID_USER_NAME_OR_PASSWORD = 101;

    private static EMClient instance;
    private static Object instanceApp;

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;
    private String pushToken;

    private EMClient() {
    }

    /** The client of the running app: a new process (Application) starts with an empty chat. */
    public static synchronized EMClient getInstance() {
        Object app = currentApplication();
        if (instance == null || app != instanceApp) {
            instance = new EMClient();
            instanceApp = app;
        }
        return instance;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Nothing to set up: the in-memory chat is ready at once. */
    public boolean isSdkInited() {
        return true;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(INVALID_USER_NAME_OR_PASSWORD, "user name or password is empty");
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        callback.onSuccess();
    }

    /** Ends the connection; unbindToken also forgets the push token sent for this user. */
    public void logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
            if (unbindToken) {
                pushToken = null;
            }
        }
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    /** The logged-in user, or null. */
    synchronized String currentUser() {
        return currentUser;
    }

    /** Keeps the device's push token (there is no push service to hand it on to). */
    public synchronized void sendHMSPushTokenToServer(String token) {
        pushToken = token;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
