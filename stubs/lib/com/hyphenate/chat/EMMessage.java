/*
 * Stand-in for the chat SDK (io.hyphenate:hyphenate-chat), whose classes can't run on the JVM under
 * Robolectric: one chat message, its two sides, its text, its time, its string attributes, and whether
 * its receiver has read it. A sent message is SEND on the sender's side and a copy of it RECEIVE (and
 * unread) on the receiver's.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Direct {
        SEND, RECEIVE
    }

    private static final AtomicLong IDS = new AtomicLong();

    private final String msgId;
    private String from;
    private final String to;
    private final EMMessageBody body;
    private final Direct direct;
    private long msgTime;
    private boolean unread;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(String msgId, String from, String to, EMMessageBody body, Direct direct) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.body = body;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
    }

    /** A text message to the user "username", from whoever sends it. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(String.valueOf(IDS.incrementAndGet()), null, username, new EMTextMessageBody(content),
                Direct.SEND);
    }

    /** The receiver's copy of a sent message: the same id, text, time and attributes, unread. */
    EMMessage received() {
        EMMessage copy = new EMMessage(msgId, from, to, body, Direct.RECEIVE);
        copy.msgTime = msgTime;
        copy.unread = true;
        copy.attributes.putAll(attributes);
        return copy;
    }

    void sentBy(String sender) {
        from = sender;
        msgTime = System.currentTimeMillis();
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    String getTo() {
        return to;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    boolean isUnread() {
        return unread;
    }

    void markRead() {
        unread = false;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }
}
