/*
 * A non-cancelable prompt that shows the text passed as the "content" argument and lets the user
 * accept or decline. Accept posts a MessageUpdate on EventBus and closes; decline only closes, so
 * subscribers hear nothing. The dialog does no network or other work itself; a MessageUpdate
 * subscriber acts on the choice.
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
import com.braritec.gdzf.view.user.message.MessageUpdate;

import org.greenrobot.eventbus.EventBus;

public class UpdateDialog extends DialogFragment {

    TextView tvNO;

    TextView tvOk;

    TextView tvInfo;
    String content = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps are ignored, so one of the two buttons must close it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_update, container, false);

        tvOk = view.findViewById(R.id.tv_update_ok);
        tvNO = view.findViewById(R.id.tv_update_cancel);
        tvInfo = view.findViewById(R.id.tv_update_info);

        // A null Bundle throws here; a missing key gives null, which the TextView shows as empty
        // text.
        content = getArguments().getString("content");

        tvInfo.setText(content);

        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageUpdate messageUpdate = new MessageUpdate();
                // The event is posted with no fields set, so subscribers act on its arrival alone.
                EventBus.getDefault().post(messageUpdate);
                dismissAllowingStateLoss();
            }
        });

        return view;
    }
}
