/*
 * Fills the title and message from the arguments, clears the window background so only the
 * layout's own shape shows, and wires the two buttons. The listener is kept only in a field, so it
 * has to be set on each instance before it is shown; a copy the framework rebuilds from saved
 * state has none, and its OK then only closes.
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

/**
 * A yes/no question with a title. Arguments: "title" and "content". OK calls the OK listener and
 * closes; cancel just closes.
 */
public class OkOrNoDialog2 extends DialogFragment {

    public interface OnOkListener {
        void onOkListener();
    }

    private OnOkListener onOkListener;

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown as a plain view rather than as a dialog,
        // hence the check.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_ok_or_no2, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_ok_or_no2);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content_ok_or_no2);
        Bundle arguments = getArguments();
        // Without arguments both texts keep whatever the layout sets.
        if (arguments != null) {
            tvTitle.setText(arguments.getString("title"));
            tvContent.setText(arguments.getString("content"));
        }
        view.findViewById(R.id.tv_ok_ok_or_no2).setOnClickListener(v -> {
            if (onOkListener != null) {
                onOkListener.onOkListener();
            }
            // dismissAllowingStateLoss closes even after the host has saved its state, where
            // dismiss would throw.
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_cancle_ok_or_no2).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
