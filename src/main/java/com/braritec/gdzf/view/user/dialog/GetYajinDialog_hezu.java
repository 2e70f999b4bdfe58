/*
 * A non-cancelable notice dialog with a transparent window background that shows the
 * dialog_get_yajin layout and closes only when its OK text is tapped.
 */
package com.braritec.gdzf.view.user.dialog;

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

public class GetYajinDialog_hezu extends DialogFragment {
    TextView tvOk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With cancel disabled, tvOk is the only way to close this dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent window background lets the layout's own shape and corners show through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_get_yajin, container, false);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_get_yajin_dialog);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss also works after the host has saved its state, where a
                // plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
