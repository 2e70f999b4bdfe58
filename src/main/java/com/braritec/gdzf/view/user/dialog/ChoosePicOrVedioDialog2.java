/*
 * Shows the same picture-or-video layout as a non-cancelable dialog, but reads no arguments and
 * always reports the choice as a MessageChoosePicOrVedio2 on EventBus. The picture option posts
 * type "1" and the video option type "2", each then closing the dialog. Tapping rl or ll closes it
 * without posting.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio2;

import org.greenrobot.eventbus.EventBus;

public class ChoosePicOrVedioDialog2 extends DialogFragment {
    RelativeLayout rl;
    TextView tvPic;
    TextView tvVedio;
    LinearLayout ll;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches are disabled, so the click handlers are the only way to
        // close the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_choose_pic_vedio, container, false);
        rl = (RelativeLayout) view.findViewById(R.id.rl_pic_vedio_dialog);
        tvPic = (TextView) view.findViewById(R.id.tv_pic_dialog);
        tvVedio = (TextView) view.findViewById(R.id.tv_vedio_dialog);
        ll = (LinearLayout) view.findViewById(R.id.ll_pic_vedio_dialog);


        tvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageChoosePicOrVedio2 re = new MessageChoosePicOrVedio2();
                re.setType("1");
                EventBus.getDefault().post(re);
                dismissAllowingStateLoss();
            }
        });
        tvVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageChoosePicOrVedio2 re = new MessageChoosePicOrVedio2();
                re.setType("2");
                EventBus.getDefault().post(re);
                dismissAllowingStateLoss();
            }
        });
        // No message is posted here, so subscribers see no choice when the dialog is closed this
        // way.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
