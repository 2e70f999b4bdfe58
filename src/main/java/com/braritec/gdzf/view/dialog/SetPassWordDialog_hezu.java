/*
 * Asks the user to set a password: confirming opens ForgetPsw2Activity and then closes the dialog,
 * while cancelling only closes it. No data is passed to the activity and nothing is posted back.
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

/**
 * 设置密码
 */

public class SetPassWordDialog_hezu extends DialogFragment {

    EditText etTitle,etContent;
    TextView tvNo,tvOk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);   //false不可消去，true点击屏幕以外处可以消失
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    //背景设为透明
        View view = inflater.inflate(R.layout.dialog_set_password,container,false);
        tvNo = (TextView)view.findViewById(R.id.tv_cancle_set_password);
        tvOk = (TextView)view.findViewById(R.id.tv_ok_set_password);
        // Since setCancelable(false) blocks back presses and outside taps, this button is the only
        // way to close without opening the activity.
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting first and dismissing second keeps getContext() available for the
                // Intent, since after dismissal the fragment may be detached.
                Intent intent = new Intent(getContext(), ForgetPsw2Activity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
