/*
 * Shows a non-cancelable dialog with a text taken from the arguments and reports the user's answer
 * over EventBus as a MessageLiuYanBack. The event holds the caller's id and a status: "0" from the
 * no button and "1" from the OK button. Either button posts, then dismisses the dialog.
 */
package com.braritec.gdzf.view.user.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageLiuYanBack;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看留言的dialog
 */
public class LookLiuYanDialog extends DialogFragment {

    TextView tvNO;
    TextView tvOk;
    TextView tvContent;
    RelativeLayout rl;

    /**
     * Both fields are replaced from the arguments in onCreateView.
     */
    String content = "",id = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_look_liuyan,container,false);

        tvNO =  view.findViewById(R.id.tv_cancle_address_dialog);
        tvOk =  view.findViewById(R.id.tv_ok_address_dialog);
        tvContent =  view.findViewById(R.id.tv_content_liuyan_dialog);
        rl =  view.findViewById(R.id.rl_look_liuyan_dialog);

        // The dialog must be created with a Bundle holding "content" and "id". A null Bundle
        // throws here, and a missing key gives null.
        Bundle bundle = getArguments();
        content = bundle.getString("content");
        id = bundle.getString("id");
        tvContent.setText(content);
        // The no button posts status "0" with the id passed back unchanged, then closes the
        // dialog.
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageLiuYanBack messageLiuYanBack = new MessageLiuYanBack();
                messageLiuYanBack.setId(id);
                messageLiuYanBack.setStatus("0");
                EventBus.getDefault().post(messageLiuYanBack);
                dismissAllowingStateLoss();
            }
        });
        // OK posts the same event with status "1". These two handlers are the only posts, so no
        // other status is ever sent.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageLiuYanBack messageLiuYanBack = new MessageLiuYanBack();
                messageLiuYanBack.setId(id);
                messageLiuYanBack.setStatus("1");
                EventBus.getDefault().post(messageLiuYanBack);
                dismissAllowingStateLoss();
            }
        });

        return view;
    }
}
