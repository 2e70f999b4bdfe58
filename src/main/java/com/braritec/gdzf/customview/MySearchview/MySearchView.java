/*
 * Inflates the search bar layout into this horizontal row and wires its three parts. Text edits
 * and search actions are posted on the default EventBus, not sent to a listener, so they reach
 * whoever is registered for those message types. The touch and message callbacks are checked for
 * null, so either can be left unset.
 */
package com.braritec.gdzf.customview.MySearchview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageCheckEditNull;
import com.braritec.gdzf.view.user.message.MessageSearchRoom;

import org.greenrobot.eventbus.EventBus;

/**
 * Search bar of the room list: a back button, the search field and a message button. Each change
 * of the text is posted as MessageCheckEditNull (content = the text); the keyboard's search action
 * posts the text as MessageSearchRoom. Touching the field calls the etCallBack, the message button
 * its listener, the back button closes the activity.
 */
public class MySearchView extends LinearLayout {

    public interface OnClickMessage {
        void onClickMessage();
    }

    /**
     * Public so that callers can read or set the text directly. Setting the text also posts
     * MessageCheckEditNull through the watcher.
     */
    public EditText et_search;
    private ImageView imageBack;
    private ImageView imageMessage;
    private etCallBack etCallBack;
    private OnClickMessage onClickMessage;

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_my_search, this, true);
        imageBack = (ImageView) findViewById(R.id.image_back_my_search);
        et_search = (EditText) findViewById(R.id.et_search_my_search);
        imageMessage = (ImageView) findViewById(R.id.image_message_my_search);

        // Outside an Activity context the back button does nothing.
        imageBack.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        imageMessage.setOnClickListener(v -> {
            if (onClickMessage != null) {
                onClickMessage.onClickMessage();
            }
        });
        // Returns false so the EditText still handles the touch itself (focus, cursor, keyboard).
        // The callback runs on every press, not only the first.
        et_search.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && etCallBack != null) {
                etCallBack.etAciton();
            }
            return false;
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posted after every edit, including one that empties the field, which gives
                // content "". Unlike the search message, the text is not trimmed.
                MessageCheckEditNull message = new MessageCheckEditNull();
                message.setContent(s.toString());
                EventBus.getDefault().post(message);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key sends both a press and a release. The release is consumed
                // without posting, so each key press searches once.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Returning true marks the action as handled, so the TextView's own handling of it
                // does not run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    MessageSearchRoom message = new MessageSearchRoom();
                    message.setStr(et_search.getText().toString().trim());
                    EventBus.getDefault().post(message);
                    return true;
                }
                return false;
            }
        });
    }

    public void setBackVisiable(boolean visiable) {
        // GONE rather than INVISIBLE, so the search field takes the freed space.
        imageBack.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setMessageVisiable(boolean visiable) {
        imageMessage.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setOnClickEtBack(etCallBack etCallBack) {
        this.etCallBack = etCallBack;
    }

    public void setOnClickMessage(OnClickMessage onClickMessage) {
        this.onClickMessage = onClickMessage;
    }
}
