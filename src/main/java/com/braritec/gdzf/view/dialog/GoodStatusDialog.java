/*
 * Selection is shown by comparing each option's own label text with the "content" argument, so
 * that argument must hold the exact label, while the posted result uses the codes "0" or "1"
 * instead. Because setCancelable(false) is called in onCreate, back presses and outside taps do
 * nothing. The close icon and the two options are then the only ways out.
 */
package com.braritec.gdzf.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageGoodReceiveStatus;

import org.greenrobot.eventbus.EventBus;

/**
 * Whether the goods of a refund were received: "未收到货" or "已收到货"; the one equal to the "content"
 * argument shows as chosen. Picking one posts MessageGoodReceiveStatus ("0" not received, "1"
 * received) and closes the dialog.
 */
public class GoodStatusDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the non-cancelable flag applies to it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_good_status, container, false);
        final TextView tvNo = view.findViewById(R.id.tv_no_good_status_dialog);
        final TextView tvYes = view.findViewById(R.id.tv_yes_good_status_dialog);
        ImageView imageClose = view.findViewById(R.id.image_close_good_status_dialog);
        String chosen = getArguments() == null ? "" : getArguments().getString("content", "");
        // Example: content "已收到货" selects only tvYes. Content "" or any text that is not one of
        // the two labels leaves both unselected.
        tvNo.setSelected(tvNo.getText().toString().equals(chosen));
        tvYes.setSelected(tvYes.getText().toString().equals(chosen));
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the icon posts nothing, so a receiver sees no change to the
                // earlier choice.
                dismissAllowingStateLoss();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("0");
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("1");
            }
        });
        return view;
    }

    /**
     * Both options funnel through here, so the message is always posted before the dialog closes.
     * The code is passed on unchanged.
     */
    private void choose(String confirmRecieve) {
        MessageGoodReceiveStatus message = new MessageGoodReceiveStatus();
        message.setConfirm_recieve(confirmRecieve);
        EventBus.getDefault().post(message);
        dismissAllowingStateLoss();
    }
}
