/*
 * Dialog for choosing how a finished event's reward is received. The two options are mutually
 * exclusive and share the type field. OK sends the current value, "1" or "2", in a
 * MessageHuodongMaiOfGetself event, and cancel closes without sending anything.
 */
package com.braritec.gdzf.main.dialog;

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
import com.braritec.gdzf.view.user.message.MessageHuodongMaiOfGetself;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks how a finished event's reward is to be had: picked up (type "1") or sent by post ("2").
 * Argument "type": the way picked at first. OK posts MessageHuodongMaiOfGetself with the way.
 */
public class GetRewardDialog extends DialogFragment {

    /**
     * The chosen way, always "1" or "2". Each option tap rewrites it, and OK reads it at the
     * moment of the click.
     */
    String type = "1";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_get_reward, container, false);
        final TextView tvSelf = view.findViewById(R.id.tv_self_get_reward);
        final TextView tvPost = view.findViewById(R.id.tv_post_get_reward);
        Bundle arguments = getArguments();
        // Only an exact "2" preselects posting. Null arguments, a missing key or any other value,
        // such as "3", fall back to "1".
        if (arguments != null && "2".equals(arguments.getString("type"))) {
            type = "2";
        } else {
            type = "1";
        }
        // The selected state of the two views mirrors type, so exactly one option appears chosen
        // from the start.
        tvSelf.setSelected("1".equals(type));
        tvPost.setSelected("2".equals(type));
        tvSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field and both selections change together, keeping exactly one option
                // selected.
                type = "1";
                tvSelf.setSelected(true);
                tvPost.setSelected(false);
            }
        });
        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                tvSelf.setSelected(false);
                tvPost.setSelected(true);
            }
        });
        view.findViewById(R.id.tv_ok_get_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new event is made for each tap and carries the type current at that moment;
                // for example, "2" after the user tapped the post option.
                MessageHuodongMaiOfGetself message = new MessageHuodongMaiOfGetself();
                message.setType(type);
                EventBus.getDefault().post(message);
                dismissAllowingStateLoss();
            }
        });
        // Cancel posts nothing, so the choice made in this dialog is discarded.
        view.findViewById(R.id.tv_cancle_get_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
