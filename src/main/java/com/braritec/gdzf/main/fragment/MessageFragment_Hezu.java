/*
 * Keeps two counts and joins them: newNum, from the last countNewMessage reply, and the unread
 * counts of the listed chats; postUnreadNum adds them each time either side is refreshed.
 * onCreated registers with EventBus and loads the chats, onResume asks for the counts and reloads
 * the chats, and each MsgEMRefresh reloads the chats again. The counts reply goes through
 * mHandler, which parses it and updates the labels. ChatAdapter draws straight from the
 * conversations field, so every reload refills that list and then notifies the adapter.
 */
package com.braritec.gdzf.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.user.activity.DianzanActivity_hezu;
import com.braritec.gdzf.view.user.activity.NoteActivity_hezu;
import com.braritec.gdzf.view.user.activity.PinglunActivity_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageUnreadNum;
import com.braritec.gdzf.view.user.message.MsgEMRefresh;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The messages tab: likes, comments and notices (each opens its list, with the count of new ones from
 * Api/Partner/countNewMessage), and the chats of the signed-in user (a tap opens the chat). The sum of
 * new messages and unread chats goes to the main screen's badge as MessageUnreadNum.
 */
public class MessageFragment_Hezu extends BaseFragment {

    TextView tvGoodNum;
    TextView tvReplyNum;
    TextView tvNoticeNum;
    RecyclerView recyclerView;
    TextView tvNull;
    /**
     * Read directly by ChatAdapter for its rows and its item count.
     */
    List<EMConversation> conversations = new ArrayList<>();
    ChatAdapter adapter;
    /**
     * Sum of the three counts from the last successful reply, 0 when signed out; kept so that a
     * chat reload posts a badge that still includes it.
     */
    int newNum = 0;
    Gson gson = new Gson();

    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_message_hezu);
        tvGoodNum = (TextView) findViewById(R.id.tv_good_num_message_hezu);
        tvReplyNum = (TextView) findViewById(R.id.tv_reply_num_message_hezu);
        tvNoticeNum = (TextView) findViewById(R.id.tv_notice_num_message_hezu);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_chat_message_hezu);
        tvNull = (TextView) findViewById(R.id.tv_null_message_hezu);

        findViewById(R.id.ll_good_message_hezu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.startActivityAfterLogin(getContext(), new Intent(getContext(), DianzanActivity_hezu.class));
            }
        });
        findViewById(R.id.ll_reply_message_hezu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.startActivityAfterLogin(getContext(), new Intent(getContext(), PinglunActivity_hezu.class));
            }
        });
        findViewById(R.id.ll_notice_message_hezu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.startActivityAfterLogin(getContext(), new Intent(getContext(), NoteActivity_hezu.class));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChatAdapter();
        recyclerView.setAdapter(adapter);

        // Registered only after the adapter exists, since refreshChats ends in
        // adapter.notifyDataSetChanged.
        EventBus.getDefault().register(this);
        loadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening a list reads its messages, so the counts are asked again on coming back.
        postHttpNewMessage();
        loadConversations();
    }

    /** A chat message came in (MineFragment_hezu listens to the chat server). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChats(MsgEMRefresh msgEMRefresh) {
        // MAIN thread mode because the reload touches the adapter and views.
        loadConversations();
    }

    /** The chats of the signed-in user, the latest first; none while the chat service is not running. */
    void loadConversations() {
        conversations.clear();
        // Signed out, or with the chat SDK not initialised, the list stays empty: the empty text
        // shows and the chat part of the badge is 0.
        if (AccountManager.INSTANCE.isLogin() && EMClient.getInstance().isSdkInited()) {
            for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
                // Empty conversations are left out, so every listed one has a last message, which
                // the sort and the rows rely on.
                if (c.getAllMsgCount() != 0 && c.getLastMessage() != null) {
                    conversations.add(c);
                }
            }
            Collections.sort(conversations, new Comparator<EMConversation>() {
                @Override
                public int compare(EMConversation a, EMConversation b) {
                    // b before a gives newest first; Long.compare avoids the overflow a
                    // subtraction cast to int could give.
                    return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
                }
            });
        }
        adapter.notifyDataSetChanged();
        tvNull.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(conversations.isEmpty() ? View.GONE : View.VISIBLE);
        postUnreadNum();
    }

    /**
     * Example: two chats with 2 and 3 unread and newNum 4 post emNum 5, readNum 4 and unReadNum 9;
     * readNum carries newNum.
     */
    void postUnreadNum() {
        int emNum = 0;
        // Only listed chats count, so nothing is added for skipped empty conversations or while
        // signed out.
        for (EMConversation c : conversations) {
            emNum += c.getUnreadMsgCount();
        }
        MessageUnreadNum unreadNum = new MessageUnreadNum();
        unreadNum.setEmNum(emNum);
        unreadNum.setReadNum(newNum);
        unreadNum.setUnReadNum(emNum + newNum);
        EventBus.getDefault().post(unreadNum);
    }

    static void showNum(TextView tv, int num) {
        // Example: 120 shows "99+", 0 hides the label.
        tv.setText(num > 99 ? "99+" : String.valueOf(num));
        tv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the counts message is handled, and not once the view is gone, since the labels
            // belong to it.
            if (msg.what != 1 || getView() == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(msg.obj.toString());
                // Any other code leaves the labels and newNum as they were; optInt gives 0 for a
                // missing key.
                if (json.getInt("code") == 1) {
                    JSONObject data = json.getJSONObject("data");
                    int good = data.optInt("good_num");
                    int reply = data.optInt("reply_num");
                    int notice = data.optInt("notice_num");
                    showNum(tvGoodNum, good);
                    showNum(tvReplyNum, reply);
                    showNum(tvNoticeNum, notice);
                    newNum = good + reply + notice;
                    postUnreadNum();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /** Counts of new likes, comments and notices; only for a signed-in user. */
    public void postHttpNewMessage() {
        // Signed out, no request is made and the counts drop to 0 but no badge is posted here; in
        // onResume the loadConversations that follows posts it.
        if (!AccountManager.INSTANCE.isLogin()) {
            newNum = 0;
            if (getView() != null) {
                showNum(tvGoodNum, 0);
                showNum(tvReplyNum, 0);
                showNum(tvNoticeNum, 0);
            }
            return;
        }
        JSONObject obj = new JSONObject();
        // obj is still empty here, so rawString may be empty, in which case the signed text holds
        // only nonce and timestamp; the signing fields are added only after the signature is made.
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(obj));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String sign = HMACSHA1.encryptSHA1(android.text.TextUtils.isEmpty(rawString)
                ? "nonce=" + nonce + "&timestamp=" + timeStamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp);
        try {
            obj.put("signture", sign);
            obj.put("timestamp", timeStamp);
            obj.put("nonce", nonce);
            obj.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent with the account's token and ukey headers; a failed call changes nothing, so the
        // labels keep their last counts.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Partner/countNewMessage")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(obj.toString())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is handed to mHandler as message 1, where parsing and label
                        // updates happen.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * One row per conversation: the other side's name, the last message, its time and the unread
     * count; a tap opens ChatActivity for that conversation.
     */
    class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message_hezu, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final EMConversation c = conversations.get(position);
            EMMessage last = c.getLastMessage();
            // the other side's name, as the chat screen puts it on each message
            String said = last.getStringAttribute(last.direct() == EMMessage.Direct.RECEIVE
                    ? "from_username" : "to_username", "");
            // An empty name attribute falls back to the conversation id.
            final String name = android.text.TextUtils.isEmpty(said) ? c.conversationId() : said;
            holder.tvName.setText(name);
            // Non-text bodies show the placeholder [消息].
            holder.tvContent.setText(last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "[消息]");
            holder.tvTime.setText(TimeUtils.stampToDayAndHour(String.valueOf(last.getMsgTime())));
            showNum(holder.tvUnread, c.getUnreadMsgCount());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The conversation id is both userId and to_user_id; the signed-in account
                    // supplies the from_ fields, and the shown name is both to_username and nick.
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", c.conversationId());
                    intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                    intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                    intent.putExtra("to_user_id", c.conversationId());
                    intent.putExtra("to_username", name);
                    intent.putExtra("nick", name);
                    intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvContent;
            TextView tvTime;
            TextView tvUnread;

            Holder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name_chat_message_hezu);
                tvContent = itemView.findViewById(R.id.tv_content_chat_message_hezu);
                tvTime = itemView.findViewById(R.id.tv_time_chat_message_hezu);
                tvUnread = itemView.findViewById(R.id.tv_unread_chat_message_hezu);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops chat refreshes, and clearing the handler drops a counts reply still
        // queued, which would otherwise reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar and no immersive bar for this tab; its visibility callbacks do nothing.
        return ActionBarStyle.NONE;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void onLazyBeforeView() {
    }

    @Override
    public void onLazyAfterView() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }
}
