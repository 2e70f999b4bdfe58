/*
 * Shows the dialog_yajin_more layout as a dialog that only its OK button can close.
 * setCancelable(false) in onCreate stops the back key and outside touches from dismissing it, and
 * onCreateView gives the window a transparent background, inflates the layout and makes
 * tv_ok_yajin_more dismiss the dialog.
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
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.gdzf.R;

public class YajinMoreDialog extends DialogFragment {

    TextView tvNO,tvOk,tvContent;
    EditText etAdd;
    String content = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is shown, so closing it depends entirely on the OK listener set
        // in onCreateView.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_yajin_more,container,false);
        tvOk = view.findViewById(R.id.tv_ok_yajin_more);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        return view;
    }
}
