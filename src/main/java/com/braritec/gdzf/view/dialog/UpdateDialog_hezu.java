/*
 * A non-cancelable prompt that shows the text passed in the "content" argument. Confirm posts an
 * empty MsgUpdate on EventBus and closes; cancel closes without posting anything.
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
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MsgUpdate;

import org.greenrobot.eventbus.EventBus;

public class UpdateDialog_hezu extends DialogFragment {

    TextView tvOk, tvNO, tvInfo;

    String content = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_update, container, false);

        tvOk = (TextView) view.findViewById(R.id.tv_update_ok);
        tvNO = (TextView) view.findViewById(R.id.tv_update_cancel);
        tvInfo = (TextView) view.findViewById(R.id.tv_update_info);
        // An arguments bundle is required, or getString throws; a missing "content" key gives
        // null, which the TextView shows as empty text.
        Bundle bundle = getArguments();
        content = bundle.getString("content");
       tvInfo.setText(content);

        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel posts nothing, so subscribers never learn the prompt was declined.
                dismissAllowingStateLoss();

            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries no data; subscribers react to it being posted.
                MsgUpdate msgUpdate = new MsgUpdate();
                EventBus.getDefault().post(msgUpdate);

                dismissAllowingStateLoss();

            }
        });

        return view;
    }

}
