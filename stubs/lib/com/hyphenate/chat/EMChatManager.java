/*
 * Stand-in for the chat SDK (io.hyphenate:hyphenate-chat), whose classes can't run on the JVM under
 * Robolectric: keeps every user's conversations in memory (for the life of the app's process, see
 * EMClient). Sending stores the message in the sender's conversation with the receiver and a copy,
 * unread, in the receiver's conversation with the sender; when the receiver is the logged-in user, the
 * message listeners are told at once. Without a logged-in user nothing is sent.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    /** user -> (other user -> their conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Everything is in memory already. */
    public void loadAllConversations() {
    }

    /**
     * The logged-in user's conversation with "id"; a new empty one when there is none yet and
     * createIfNotExists (kept only while someone is logged in), else null.
     */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        String user = client.currentUser();
        if (user == null) {
            return createIfNotExists ? new EMConversation(id) : null;
        }
        return conversation(user, id, createIfNotExists);
    }

    /** The logged-in user's conversations by the other user's id (none while logged out). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = client.currentUser();
        if (user == null || !conversations.containsKey(user)) {
            return Collections.emptyMap();
        }
        return new LinkedHashMap<>(conversations.get(user));
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        String sender = client.currentUser();
        String receiver = message.getTo();
        if (sender == null || TextUtils.isEmpty(receiver)) {
            return;
        }
        EMMessage copy;
        synchronized (this) {
            message.sentBy(sender);
            conversation(sender, receiver, true).add(message);
            copy = message.received();
            conversation(receiver, sender, true).add(copy);
        }
        if (receiver.equals(client.currentUser())) {
            List<EMMessage> arrived = Collections.singletonList(copy);
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(arrived);
            }
        }
    }

    private EMConversation conversation(String user, String other, boolean create) {
        Map<String, EMConversation> mine = conversations.get(user);
        if (mine == null) {
            if (!create) {
                return null;
            }
            mine = new LinkedHashMap<>();
            conversations.put(user, mine);
        }
        EMConversation c = mine.get(other);
        if (c == null && create) {
            c = new EMConversation(other);
            mine.put(other, c);
        }
        return c;
    }
}
