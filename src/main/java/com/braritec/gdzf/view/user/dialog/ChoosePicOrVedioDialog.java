/*
 * Shows a non-cancelable dialog that asks for a picture or a video, reports the choice over
 * EventBus, then closes. The "type" argument picks which message class carries the choice: "news",
 * "roomMate" and "topic" each have their own class, and any other value uses
 * MessageChoosePicOrVedio. The picture option posts type "1" and the video option type "2".
 * Tapping the outer layouts closes the dialog without posting anything.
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
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio;
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio3;
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio4;
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio5;

import org.greenrobot.eventbus.EventBus;

public class ChoosePicOrVedioDialog extends DialogFragment {
    RelativeLayout rl;
    TextView tvPic;
    TextView tvVedio;
    LinearLayout ll;
    /**
     * Starts as "", so with no arguments both buttons fall to the last branch and post
     * MessageChoosePicOrVedio.
     */
    String type = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches cannot close the dialog; it closes only through the click
        // handlers below.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout define the visible shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_choose_pic_vedio, container, false);
        rl = (RelativeLayout) view.findViewById(R.id.rl_pic_vedio_dialog);
        tvPic = (TextView) view.findViewById(R.id.tv_pic_dialog);
        tvVedio = (TextView) view.findViewById(R.id.tv_vedio_dialog);
        ll = (LinearLayout) view.findViewById(R.id.ll_pic_vedio_dialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        tvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the message class by type, each carrying "1" for a picture; for example,
                // type "topic" posts MessageChoosePicOrVedio3.
                if (type.equals("news")) {
                    MessageChoosePicOrVedio5 re = new MessageChoosePicOrVedio5();
                    re.setType("1");
                    EventBus.getDefault().post(re);
                    dismissAllowingStateLoss();
                } else if (type.equals("roomMate")) {
                    MessageChoosePicOrVedio4 re = new MessageChoosePicOrVedio4();
                    re.setType("1");
                    EventBus.getDefault().post(re);
                    dismissAllowingStateLoss();
                } else if (type.equals("topic")) {
                    MessageChoosePicOrVedio3 re = new MessageChoosePicOrVedio3();
                    re.setType("1");
                    EventBus.getDefault().post(re);
                    dismissAllowingStateLoss();
                } else {
                    MessageChoosePicOrVedio re = new MessageChoosePicOrVedio();
                    re.setType("1");
                    EventBus.getDefault().post(re);
                    dismissAllowingStateLoss();
                }
            }
        });
        tvVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same mapping as the picture button, but each message carries "2".
                if (type.equals("news")) {
                    MessageChoosePicOrVedio5 re = new MessageChoosePicOrVedio5();
                    re.setType("2");
                    EventBus.getDefault().post(re);
                    dismissAllowingStateLoss();
                } else if (type.equals("roomMate")) {
                    MessageChoosePicOrVedio4 re = new MessageChoosePicOrVedio4();
                    re.setType("2");
                    EventBus.getDefault().post(re);
                    dismissAllowingStateLoss();
                } else if (type.equals("topic")) {
                    MessageChoosePicOrVedio3 re = new MessageChoosePicOrVedio3();
                    re.setType("2");
                    EventBus.getDefault().post(re);
                    dismissAllowingStateLoss();
                } else {
                    MessageChoosePicOrVedio re = new MessageChoosePicOrVedio();
                    re.setType("2");
                    EventBus.getDefault().post(re);
                    dismissAllowingStateLoss();
                }
            }
        });
        // Both rl and ll close the dialog without posting, so a subscriber receives nothing when
        // the user backs out this way.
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
