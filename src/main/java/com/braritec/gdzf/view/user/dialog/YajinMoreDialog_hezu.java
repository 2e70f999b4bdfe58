/*
 * A non-cancelable dialog that inflates dialog_yajin_more on a transparent window background and
 * closes when its OK text is tapped.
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

public class YajinMoreDialog_hezu extends DialogFragment {

    TextView tvContent;
    TextView tvNO;
    TextView tvOk;
    EditText etAdd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
    }

    String content = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_yajin_more, container, false);

        // tvOk is the only view looked up from the layout; the other view fields are not assigned
        // in this class.
        tvOk = (TextView) view.findViewById(R.id.tv_ok_yajin_more);


        // Because cancel is disabled, tapping OK is the only way the user can close this dialog.
        // Tapping it only dismisses, with no event or result passed back.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });


        return view;
    }

}
