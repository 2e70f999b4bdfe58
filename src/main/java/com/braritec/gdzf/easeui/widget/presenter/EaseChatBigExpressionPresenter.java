/*
 * Shows big-expression (sticker) chat messages by reusing the text presenter's behaviour, but
 * building an EaseChatRowBigExpression row for each message and doing nothing for received ones.
 */
package com.braritec.gdzf.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.braritec.gdzf.easeui.widget.chatrow.EaseChatRow;
import com.braritec.gdzf.easeui.widget.chatrow.EaseChatRowBigExpression;

/**
 * 表情消息处理
 */
public class EaseChatBigExpressionPresenter extends EaseChatTextPresenter{
    /**
     * Each call builds a fresh row from the message, its list position and the owning adapter.
     */
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter){
        return new EaseChatRowBigExpression(cxt, message, position, adapter);
    }

    /**
     * handle receive message
     */
    @Override
    protected void handleReceiveMessage(EMMessage message){
        // do nothing
    }

}
