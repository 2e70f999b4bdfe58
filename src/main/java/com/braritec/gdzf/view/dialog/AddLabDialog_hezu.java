/*
 * Shows a dialog with a text field and two buttons. Cancel hides the keyboard and dismisses the
 * dialog. OK hides the keyboard and rejects empty input with a toast; otherwise it wraps the text
 * in a MessageAddLab, posts it on the default EventBus, clears the field and dismisses the dialog.
 * The text leaves only through that event, so whoever needs it must be registered on the default
 * bus before OK is pressed.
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

public class AddLabDialog_hezu extends DialogFragment {
    TextView tvNO;
    TextView tvOk;
    EditText etNick;

    Gson gson = new Gson();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key does not cancel this dialog, so only the two buttons below dismiss it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_add_lab, container, false);
        tvNO = view.findViewById(R.id.tv_cancle_add_lab);
        tvOk = view.findViewById(R.id.tv_ok_add_lab);
        etNick = view.findViewById(R.id.et_add_lab);
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons hide the soft keyboard before the dialog goes away.
                KeybordS.closeKeybord(etNick, getContext());
                AddLabDialog_hezu.this.dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(v -> {
            KeybordS.closeKeybord(etNick, getContext());
            // TextUtils.isEmpty is true only for null or zero-length text, and the text is not
            // trimmed, so input of only spaces such as "  " passes and is posted.
            if(TextUtils.isEmpty(etNick.getText().toString())){
                ToastUtils.showToast(getContext(), "输入内容不能为空");
            }else {
                MessageAddLab messageAddLab = new MessageAddLab();
                messageAddLab.setContent(etNick.getText().toString());
                // Delivered to subscribers registered for MessageAddLab on the default EventBus;
                // the field is then cleared and the dialog dismissed, while empty input leaves the
                // dialog open with a toast.
                EventBus.getDefault().post(messageAddLab);
                etNick.setText("");
                AddLabDialog_hezu.this.dismissAllowingStateLoss();
            }
        });
        return view;
    }
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:

                    break;
            }
        }
    };
}
