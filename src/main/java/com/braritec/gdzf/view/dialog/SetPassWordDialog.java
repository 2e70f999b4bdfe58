/*
 * Dialog with cancel and confirm buttons: cancel only closes it, while confirm opens
 * ForgetPsw2Activity and then closes it.
 */
package com.braritec.gdzf.view.dialog;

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
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.activity.ForgetPsw2Activity;

public class SetPassWordDialog extends DialogFragment {
    EditText etTitle;
    EditText etContent;
    TextView tvNo;
    TextView tvOk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the two buttons close the dialog; back presses and outside taps do not.
        setCancelable(false);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_set_password, container, false);
        tvNo = view.findViewById(R.id.tv_cancle_set_password);
        tvOk = view.findViewById(R.id.tv_ok_set_password);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ForgetPsw2Activity.class);
                // The activity is started before the dismiss, while the fragment is still attached
                // and getContext returns its host.
                startActivity(intent);
                dismissAllowingStateLoss();

            }
        });

        return view;
    }
}
