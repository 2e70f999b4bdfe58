/*
 * A non-cancelable prompt that shows the text passed in the "content" argument, or the layout's
 * default text if none is given. The cancel and OK buttons do the same thing: each posts a new
 * MsgRoomIsNull event and closes. Listeners therefore cannot tell which button was pressed.
 */
package com.braritec.gdzf.view.user.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MsgRoomIsNull;

import org.greenrobot.eventbus.EventBus;

public class RoomIsNullDialog_hezu extends DialogFragment {

    TextView tvNO;
    TextView tvOk;
    TextView tvContent;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
    }

    String type = "0";
    String newid = "";
    String pid = "";
    String first_label = "";
    String second_label = "";
    String nums = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_room_is_null, container, false);

        tvNO = (TextView) view.findViewById(R.id.tv_cancle_dialog_sure_dalian);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_dialog_sure_dalian);
        tvContent = (TextView) view.findViewById(R.id.tv_content_dalian_dialog);

        // Arguments are null when the fragment was created without setArguments. A missing or
        // empty "content" leaves the text from the layout in place.
        Bundle arguments = getArguments();
        if (null != arguments) {
            String content = arguments.getString("content");
            if (!TextUtils.isEmpty(content)) {//根据传递来的参数，设置显示内容
                tvContent.setText(content);

            }


        }
        // This handler is identical to the OK handler below, so either button gives the same
        // result.
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgRoomIsNull msgRoomIsNull = new MsgRoomIsNull();
                EventBus.getDefault().post(msgRoomIsNull);
                dismissAllowingStateLoss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgRoomIsNull msgRoomIsNull = new MsgRoomIsNull();
                EventBus.getDefault().post(msgRoomIsNull);
                dismissAllowingStateLoss();
            }
        });


        return view;
    }

}
