/*
 * Non-cancelable dialog that asks for a label and hands it to listeners by posting a MessageAddLab
 * on the default EventBus. Both buttons hide the soft keyboard first. Confirm rejects empty input
 * with a toast and leaves the dialog open; otherwise it posts the text, clears the field and
 * dismisses.
 */
package com.braritec.gdzf.view.user.dialog;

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

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and touches outside can't dismiss it, so the buttons are the only way out.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_add_lab, container, false);
        tvNO = (TextView) view.findViewById(R.id.tv_cancle_add_lab);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_add_lab);
        etNick = (EditText) view.findViewById(R.id.et_add_lab);

        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the keyboard before dismissal keeps it from staying on screen once the
                // dialog is gone.
                KeybordS.closeKeybord(etNick, getContext());
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(view1 -> {
            KeybordS.closeKeybord(etNick, getContext());
            // Only zero-length text is refused; text made only of spaces passes and is posted.
            if (TextUtils.isEmpty(etNick.getText().toString())) {
                ToastUtils.showToast(getContext(), "输入内容不能为空");
            } else {
                MessageAddLab msg = new MessageAddLab();
                msg.setContent(etNick.getText().toString());
                EventBus.getDefault().post(msg);
                // The field is cleared after posting, so a reused instance starts empty.
                etNick.setText("");
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

}
