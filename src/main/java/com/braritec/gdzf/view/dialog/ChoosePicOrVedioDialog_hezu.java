/*
 * Offers a choice between picture and video and reports it on EventBus, picking the message class
 * from the "type" argument. The picture label posts type "1" and the video label posts type "2".
 * "news" maps to MsgChoosePicOrVedio5, "roomMate" to MsgChoosePicOrVedio4, "topic" to
 * MsgChoosePicOrVedio3, and anything else, including no arguments at all, to MsgChoosePicOrVedio.
 * Each choice dismisses the dialog after posting, while taps on either container dismiss it
 * without posting. There is no onCreateDialog override, so DialogFragment's default dialog is used
 * with a transparent window background.
 */
package com.braritec.gdzf.view.dialog;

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
import com.braritec.gdzf.view.user.message.MsgChoosePicOrVedio;
import com.braritec.gdzf.view.user.message.MsgChoosePicOrVedio3;
import com.braritec.gdzf.view.user.message.MsgChoosePicOrVedio4;
import com.braritec.gdzf.view.user.message.MsgChoosePicOrVedio5;

import org.greenrobot.eventbus.EventBus;

public class ChoosePicOrVedioDialog_hezu extends DialogFragment {

    /**
     * These containers serve only as tap targets that close the dialog.
     */
    RelativeLayout rl;
    LinearLayout ll;

    TextView tvPic,tvVedio;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies this flag to its default dialog, so the back key does not dismiss
        // it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_choose_pic_vedio,container,false);


        rl = v.findViewById(R.id.rl_pic_vedio_dialog);
        tvPic = v.findViewById(R.id.tv_pic_dialog);
        tvVedio = v.findViewById(R.id.tv_vedio_dialog);
        ll = v.findViewById(R.id.ll_pic_vedio_dialog);

        // Without arguments, type stays "". With arguments, the bundle must hold a non-null
        // "type", because both click handlers call type.equals on it.
        Bundle bundle = getArguments();
        if (bundle!=null){
            type = bundle.getString("type");
        }

        tvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, type "roomMate" with a tap on this label posts MsgChoosePicOrVedio4
                // with type "1" and then closes the dialog.
                if (type.equals("news")){
                    MsgChoosePicOrVedio5 messageChoosePicOrVedio5 = new MsgChoosePicOrVedio5();
                    messageChoosePicOrVedio5.setType("1");
                    EventBus.getDefault().post(messageChoosePicOrVedio5);
                    dismissAllowingStateLoss();
                }else if (type.equals("roomMate")){
                    MsgChoosePicOrVedio4 messageChoosePicOrVedio4 = new MsgChoosePicOrVedio4();
                    messageChoosePicOrVedio4.setType("1");
                    EventBus.getDefault().post(messageChoosePicOrVedio4);
                    dismissAllowingStateLoss();
                }else if (type.equals("topic")){
                    MsgChoosePicOrVedio3 messageChoosePicOrVedio3 = new MsgChoosePicOrVedio3();
                    messageChoosePicOrVedio3.setType("1");
                    EventBus.getDefault().post(messageChoosePicOrVedio3);
                    dismissAllowingStateLoss();
                }else {
                    MsgChoosePicOrVedio messageChoosePicOrVedio = new MsgChoosePicOrVedio();
                    messageChoosePicOrVedio.setType("1");
                    EventBus.getDefault().post(messageChoosePicOrVedio);
                    dismissAllowingStateLoss();
                }

            }
        });
        tvVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same dispatch as the picture label, except that every message carries "2".
                if (type.equals("news")){
                    MsgChoosePicOrVedio5 messageChoosePicOrVedio5 = new MsgChoosePicOrVedio5();
                    messageChoosePicOrVedio5.setType("2");
                    EventBus.getDefault().post(messageChoosePicOrVedio5);
                    dismissAllowingStateLoss();
                }else if (type.equals("roomMate")){
                    MsgChoosePicOrVedio4 messageChoosePicOrVedio4 = new MsgChoosePicOrVedio4();
                    messageChoosePicOrVedio4.setType("2");
                    EventBus.getDefault().post(messageChoosePicOrVedio4);
                    dismissAllowingStateLoss();
                }else if (type.equals("topic")){
                    MsgChoosePicOrVedio3 messageChoosePicOrVedio3 = new MsgChoosePicOrVedio3();
                    messageChoosePicOrVedio3.setType("2");
                    EventBus.getDefault().post(messageChoosePicOrVedio3);
                    dismissAllowingStateLoss();
                }else {
                    MsgChoosePicOrVedio messageChoosePicOrVedio = new MsgChoosePicOrVedio();
                    messageChoosePicOrVedio.setType("2");
                    EventBus.getDefault().post(messageChoosePicOrVedio);
                    dismissAllowingStateLoss();
                }



            }
        });
        // Closing through either container sends no event, so subscribers cannot tell this apart
        // from the dialog never having been used.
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

        return v;
    }



    /**
     * The default "" sends both labels to the plain MsgChoosePicOrVedio branch.
     */
    String type="";


}
