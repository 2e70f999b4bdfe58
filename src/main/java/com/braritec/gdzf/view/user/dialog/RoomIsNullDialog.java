/*
 * A dialog that cannot be cancelled by back or outside touch. It shows an optional "content"
 * argument in place of the layout's text. Both buttons post a new MessageRoomIsNull and then
 * close, so a subscriber receives one identical event whichever button was pressed.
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
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageRoomIsNull;

import org.greenrobot.eventbus.EventBus;

/**
  *描述: 已被抢完历史记录
*/
public class RoomIsNullDialog extends DialogFragment {
    TextView tvNO;
    TextView tvContent;
    TextView tvOk;
    String type = "0";
    String newid = "";
    String pid = "";
    String first_label = "";
    String second_label = "";
    String nums = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without cancel, the only way out is a button, so the event is always posted once before
        // the dialog goes away.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_room_is_null, container, false);
        tvNO = (TextView) view.findViewById(R.id.tv_cancle_dialog_sure_dalian);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_dialog_sure_dalian);
        tvContent = (TextView) view.findViewById(R.id.tv_content_dalian_dialog);
        Bundle arguments = getArguments();
        // A missing bundle, a missing key or an empty string all keep the layout's own text.
        if(arguments!=null){
            String content = arguments.getString("content");
            if(!TextUtils.isEmpty(content)){
                tvContent.setText(content);
            }
        }
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageRoomIsNull messageRoomIsNull = new MessageRoomIsNull();
                // Posted before dismissing. The event carries no fields.
                EventBus.getDefault().post(messageRoomIsNull);
                RoomIsNullDialog.this.dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageRoomIsNull messageRoomIsNull = new MessageRoomIsNull();
                EventBus.getDefault().post(messageRoomIsNull);
                RoomIsNullDialog.this.dismissAllowingStateLoss();
            }
        });

        return view;
    }
}
