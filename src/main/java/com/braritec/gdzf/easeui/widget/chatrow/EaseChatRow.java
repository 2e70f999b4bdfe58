package com.braritec.gdzf.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * One chat message as a row: what the user sent stands on the right in an orange bubble, what came in
 * on the left in a white one, under the writer's name (its "from_username" attribute) when it has one.
 * A list that reuses rows fills one again with setUpView.
 */
public class EaseChatRow extends LinearLayout {

    protected EMMessage message;
    protected final TextView nameView;
    protected final TextView contentView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        nameView = new TextView(context);
        nameView.setTextSize(12);
        nameView.setTextColor(Color.parseColor("#999999"));
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView = new TextView(context);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.setTextColor(Color.parseColor("#333333"));
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (message != null) {
            setUpView(message, position);
        }
    }

    public void setUpView(EMMessage message, int position) {
        this.message = message;
        boolean mine = isMine();
        setGravity(mine ? Gravity.END : Gravity.START);
        String name = message.getStringAttribute("from_username", "");
        nameView.setText(name);
        nameView.setVisibility(!mine && !TextUtils.isEmpty(name) ? VISIBLE : GONE);
        onSetUpView();
    }

    /** Shows the message's text in its bubble. */
    protected void onSetUpView() {
        contentView.setText(textOf(message));
        contentView.setTextSize(15);
        contentView.setBackgroundColor(Color.parseColor(isMine() ? "#FFE0B2" : "#FFFFFF"));
    }

    protected boolean isMine() {
        return message.direct() == EMMessage.Direct.SEND;
    }

    /** The message's text ("[消息]" for a message that carries none). */
    public static String textOf(EMMessage message) {
        return message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "[消息]";
    }
}
