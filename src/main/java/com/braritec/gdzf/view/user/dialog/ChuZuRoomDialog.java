/*
 * Inflates dialog_chuzu_room and shows a confirmation built from the "name" argument. OK copies
 * the "id", "type", "name" and "room_order" arguments unchanged into the intent for
 * UploadRoomActivity_hezu, starts it and then dismisses the dialog. Cancel only dismisses.
 */
package com.braritec.gdzf.view.user.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.activity.UploadRoomActivity_hezu;

/**
 * Asks whether to put a closed room up for rent again (arguments "id", "type", "name",
 * "room_order"); OK opens the screen where its price and area are entered.
 */
public class ChuZuRoomDialog extends DialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show. The dialog or its
        // window can be null, for example when the fragment is not shown as a dialog, so both are
        // checked.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_chuzu_room, container, false);
        // Missing arguments become an empty Bundle, so the reads below return defaults or null
        // instead of throwing.
        final Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content_chuzu_room);
        // The "" default keeps "null" out of the message; a name "A101" gives "确认重新出租A101吗？".
        String name = arguments.getString("name", "");
        tvContent.setText("确认重新出租" + name + "吗？");
        view.findViewById(R.id.tv_ok_chuzu_room).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), UploadRoomActivity_hezu.class);
            // These reads have no default, so an absent key is passed on as a null extra.
            intent.putExtra("id", arguments.getString("id"));
            intent.putExtra("type", arguments.getString("type"));
            intent.putExtra("name", arguments.getString("name"));
            intent.putExtra("room_order", arguments.getString("room_order"));
            startActivity(intent);
            // Dismissal is allowed after the state has been saved, which can happen once the new
            // activity starts covering this one.
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_cancle_chuzu_room).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
