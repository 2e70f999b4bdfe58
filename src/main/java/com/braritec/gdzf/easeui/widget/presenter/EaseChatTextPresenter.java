/*
 * Builds the row for a text message and, for a received message, marks it read in its sender's
 * conversation. A subclass can change the row by overriding onCreateChatRow, and createChatRow
 * still does the read marking.
 */
package com.braritec.gdzf.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.braritec.gdzf.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * Text messages: makes a message's row, and counts a received message as read once its row is made
 * (shown).
 */
public class EaseChatTextPresenter {

    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        EaseChatRow row = onCreateChatRow(cxt, message, position, adapter);
        // Only received messages are marked read. The row is built first, so if the row
        // constructor throws, the message stays unread.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            handleReceiveMessage(message);
        }
        return row;
    }

    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRow(cxt, message, position, adapter);
    }

    protected void handleReceiveMessage(EMMessage message) {
        // The false argument asks the SDK not to create a missing conversation. A message with no
        // stored conversation therefore gets null and is left unmarked.
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(message.getFrom(), EMConversation.EMConversationType.Chat, false);
        if (conversation != null) {
            conversation.markMessageAsRead(message.getMsgId());
        }
    }
}
