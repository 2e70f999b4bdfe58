/*
 * Asks for one line of text in a transparent dialog and hands it on over EventBus. Confirming with
 * non-empty text posts a MessageAddLab carrying the text, clears the field and dismisses. Empty
 * text shows a toast and keeps the dialog open. Both buttons close the soft keyboard before
 * anything else.
 */
package com.braritec.gdzf.view.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.user.message.MessageAddLab;

import org.greenrobot.eventbus.EventBus;

public class AddLabDialog extends DialogFragment {

    TextView tvNO, tvOk;
    EditText etNick;
    Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies this flag to its dialog, so the back key does not dismiss it;
        // only the two buttons do.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing the window background leaves only the layout's own drawing visible around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_add_lab, container, false);
        tvNO = (TextView) view.findViewById(R.id.tv_cancle_add_lab);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_add_lab);
        etNick = (EditText) view.findViewById(R.id.et_add_lab);
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordS.closeKeybord(etNick, getContext());
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(v -> {
            KeybordS.closeKeybord(etNick, getContext());
            // Only a zero-length string is rejected; text made only of spaces passes and is posted
            // as typed.
            if (TextUtils.isEmpty(etNick.getText().toString())) {
                ToastUtils.showToast(getContext(), "输入内容不能为空");
            } else {
                // Subscribers get the text only through the posted message's content; nothing is
                // returned to whoever showed the dialog.
                MessageAddLab mal = new MessageAddLab();
                mal.setContent(etNick.getText().toString());
                EventBus.getDefault().post(mal);
                etNick.setText("");
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };


}
