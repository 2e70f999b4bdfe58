/*
 * Non-cancelable dialog that asks for a label and posts the entered text in a MessageAddLab on the
 * default EventBus. Cancel clears the field and dismisses. Confirm copies the text into content,
 * refuses an empty value with a toast and otherwise posts it and dismisses.
 */
package com.braritec.gdzf.view.user.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageAddLab;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：添加标签
 */

public class AddLabDialog_hezu extends DialogFragment {

    TextView tvNO,tvOk;

    EditText etAdd;

    /**
     * The text read on the last confirm; it starts empty.
     */
    String content = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and touches outside are ignored, so only the two buttons close the dialog.
        setCancelable(false);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_add_lab, container, false);
        tvNO = view.findViewById(R.id.tv_cancle_add_lab);
        tvOk = view.findViewById(R.id.tv_ok_add_lab);
        etAdd = view.findViewById(R.id.et_add_lab);
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before dismissal means nothing typed remains if the same instance is
                // shown again.
                etAdd.setText("");
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content = etAdd.getText().toString();
                // Text made only of spaces counts as non-empty and is posted.
                if (TextUtils.isEmpty(content)){
                    Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                }else{
                    MessageAddLab msg = new MessageAddLab();
                    msg.setContent(content);
                    EventBus.getDefault().post(msg);
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }

}
