/*
 * Loads the stored conversation with userId on creation, marks it read, and shows it in a
 * RecyclerView of EaseChatRow rows backed by the messages list. send() and the IM message listener
 * both append to that list and then refresh the adapter and scroll to the last row. The listener
 * is registered at the end of onCreate and removed in onDestroy. Intent extras supply the peer's
 * id, the title, and the attributes copied onto each outgoing message.
 */
package com.braritec.gdzf.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.seltador.nqd.base.actionbar.ActionBarStyle;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat through the IM service with the user of "userId" (else "he_talk_id" or
 * "to_user_id"). Shows the conversation, sends typed text, and shows what arrives while open.
 * Each sent message carries the two sides' ids, names and head images ("from_*" and "to_*"
 * extras) as attributes, so the other side can show who wrote; the first one also carries the
 * room card ("room_json") when the chat was started from a room.
 */
public class ChatActivity extends BaseActivity {

    /**
     * Extras copied from the launching intent onto each sent message as string attributes. An
     * extra that is absent is left out.
     */
    private static final String[] USER_KEYS = {"from_uid", "from_user_id", "from_headportrait", "from_username",
            "to_uid", "to_user_id", "to_headportrait", "to_username"};

    private String userId;
    private String roomJson;
    /**
     * Messages shown, oldest first: stored history, then sent and received messages in the order
     * they were added. In this class the list is changed only on the UI thread.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private RecyclerView recyclerView;
    private EditText etContent;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(final List<EMMessage> list) {
            // The list and adapter are changed on the UI thread, whatever thread delivers the
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage message : list) {
                        // Only messages sent by this chat's peer are shown. Messages from other
                        // senders are ignored here.
                        if (userId.equals(message.getFrom())) {
                            messages.add(message);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    scrollToEnd();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        // The first non-empty of three extras names the peer. If all are empty the result is ""
        // and the activity finishes below.
        userId = firstNonEmpty(intent.getStringExtra("userId"), intent.getStringExtra("he_talk_id"),
                intent.getStringExtra("to_user_id"));
        roomJson = intent.getStringExtra("room_json");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_chat);
        // The title falls back from the peer's name to a nickname to the raw id.
        tvTitle.setText(firstNonEmpty(intent.getStringExtra("to_username"), intent.getStringExtra("nick"), userId));
        findViewById(R.id.tv_back_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycle_chat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);
        etContent = (EditText) findViewById(R.id.et_content_chat);
        findViewById(R.id.tv_send_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(etContent.getText().toString().trim());
            }
        });
        // Checked after the views are set up, so an activity that finishes here has its views but
        // never loads history or registers the listener.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(userId, EMConversation.EMConversationType.Chat, true);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            // Messages are marked read once, on opening. Messages that arrive later through the
            // listener are only shown.
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        scrollToEnd();
        // Registered only when userId is non-empty, which onDestroy relies on when it unregisters.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    private void send(String text) {
        // The text is already trimmed, so blank input sends nothing and leaves the field
        // unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, userId);
        Intent intent = getIntent();
        for (String key : USER_KEYS) {
            String value = intent.getStringExtra(key);
            if (value != null) {
                message.setAttribute(key, value);
            }
        }
        // The room card goes on the first sent message only. Clearing roomJson afterwards keeps
        // later messages without it.
        if (!TextUtils.isEmpty(roomJson)) {
            message.setAttribute("room_json", roomJson);
            roomJson = null;
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // The message is added to the list right after sendMessage is called, not when the service
        // confirms delivery.
        messages.add(message);
        adapter.notifyDataSetChanged();
        scrollToEnd();
        // The field is cleared only when something was sent, since empty text returns earlier.
        etContent.setText("");
    }

    private void scrollToEnd() {
        // Guards against scrolling to index -1 on an empty list.
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Returns the first argument that is neither null nor empty, else "". It never returns null,
     * so userId.equals(...) in the listener cannot be called on null.
     */
    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate, where the listener was added only when userId was non-empty.
        if (!TextUtils.isEmpty(userId)) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /** A row per message (EaseChatRow): mine on the right, theirs on the left. */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // All rows share one view type. Each row is set up for its message by setUpView on
            // bind, so any row can be reused for any message.
            EaseChatRow row = new EaseChatRow(parent.getContext(), null, 0, null);
            // RecyclerView params: full width, with height from the content.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.row.setUpView(messages.get(position), position);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final EaseChatRow row;

            Holder(EaseChatRow row) {
                super(row);
                this.row = row;
            }
        }
    }
}
