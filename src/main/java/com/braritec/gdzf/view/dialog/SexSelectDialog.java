/*
 * Lets the user pick a sex from two options, showing the current value passed in the "sex"
 * argument as the selected one. A tap on either option marks it, posts a MessageSex holding "男" or
 * "女" on the default EventBus, and closes the dialog at once.
 */
package com.braritec.gdzf.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageSex;

import org.greenrobot.eventbus.EventBus;

public class SexSelectDialog extends DialogFragment {

    TextView tvNan,tvNv;
    /**
     * Holds the incoming argument only; the posted value comes from the tapped option, not from
     * this field.
     */
    String strSex="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);   //false不可消去，true点击屏幕以外处可以消失
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));    //背景设为透明
        View view = inflater.inflate(R.layout.dialog_sex_select,container,false);
        tvNan = (TextView)view.findViewById(R.id.tv_nan_dialog_sex);
        tvNv = (TextView)view.findViewById(R.id.tv_nv_dialog_sex);
        // Default selection, overridden below when the argument is empty or one of the two known
        // values; any other string leaves tvNan selected.
        tvNan.setSelected(true);


        // Requires arguments to be set before showing; an empty or missing "sex" value clears both
        // options so nothing appears chosen.
        strSex = getArguments().getString("sex");
        if (TextUtils.isEmpty(strSex)){
            tvNv.setSelected(false);
            tvNan.setSelected(false);
        }else if (strSex.equals("男")){
            tvNan.setSelected(true);
            tvNv.setSelected(false);
        }else if (strSex.equals("女")){
            tvNv.setSelected(true);
            tvNan.setSelected(false);
        }

        tvNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before posting, though the dialog closes right after, so
                // the event is what carries the choice to listeners.
                tvNan.setSelected(true);
                tvNv.setSelected(false);
                MessageSex messageSex = new MessageSex();
                messageSex.setStrSex("男");
                EventBus.getDefault().post(messageSex);
                dismissAllowingStateLoss();
            }
        });

        tvNv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNv.setSelected(true);
                tvNan.setSelected(false);
                MessageSex messageSex = new MessageSex();
                messageSex.setStrSex("女");
                EventBus.getDefault().post(messageSex);
                dismissAllowingStateLoss();
            }
        });

        return view;
    }


}
