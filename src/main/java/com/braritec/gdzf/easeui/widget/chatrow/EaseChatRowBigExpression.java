package com.braritec.gdzf.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * A big expression: the message's emoji drawn large on its own, without a bubble.
 */
public class EaseChatRowBigExpression extends EaseChatRow {

    public EaseChatRowBigExpression(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(textOf(message));
        contentView.setTextSize(48);
        contentView.setBackgroundColor(Color.TRANSPARENT);
    }
}
