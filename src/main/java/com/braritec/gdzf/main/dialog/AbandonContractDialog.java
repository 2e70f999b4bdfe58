/*
 * Confirmation dialog for giving up a contract. It holds no contract itself, so OK only broadcasts
 * MsgGiveUpContract2 and the subscribed screen decides what to give up. Both buttons close the
 * dialog.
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
import com.braritec.gdzf.view.user.message.MsgGiveUpContract2;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks whether to give up a contract (MyHeTongActivity_hezu). OK posts MsgGiveUpContract2, on which
 * the screen gives up the contract it noted when the dialog opened; cancel only closes.
 */
public class AbandonContractDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window's default background so only the layout's own background shows. The
        // check is there because a DialogFragment used as an embedded fragment has no dialog.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Reuses the yes/no layout that OkOrNoDialog uses and sets its three texts here instead of
        // reading arguments.
        View view = inflater.inflate(R.layout.dialog_ok_or_no, container, false);
        TextView tvContent = view.findViewById(R.id.tv_content_dialog);
        TextView tvOk = view.findViewById(R.id.tv_ok_dialog);
        TextView tvCancle = view.findViewById(R.id.tv_cancle_dialog);
        tvContent.setText("确定要放弃该合同吗？");
        tvOk.setText("确定");
        tvCancle.setText("取消");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before dismissing. The event carries no data, so a subscriber must
                // already know which contract is meant.
                EventBus.getDefault().post(new MsgGiveUpContract2());
                // Allowing state loss lets the tap close the dialog even after the host has saved
                // its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
