/*
 * Shows a caller-supplied text and collects an address, which it hands on by posting a
 * MsgCloseContractDetail on the default EventBus. The host must supply an arguments bundle holding
 * a "content" string before showing the dialog. Because onCreate turns off cancelling, only the
 * cancel and confirm buttons close it. While the user types, the field's text is rewrapped as
 * underlined HTML.
 */
package com.braritec.gdzf.view.user.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MsgCloseContractDetail;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：添加地址
 */

public class AddAddressDialog_hezu extends DialogFragment {

    TextView tvNO, tvOk;

    EditText etAdd;

    TextView tvContent;

    /**
     * Text read from the "content" argument and shown above the input.
     */
    String content = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and touches outside no longer dismiss the dialog.
        setCancelable(false);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_add_address, container, false);
        tvNO = view.findViewById(R.id.tv_cancle_address_dialog);
        tvOk = view.findViewById(R.id.tv_ok_address_dialog);
        etAdd = view.findViewById(R.id.et_add_address_dialog);
        tvContent = view.findViewById(R.id.tv_content_address_dialog);

        etAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("<p><u>").append(s.toString()).append("</u></p>");
                // setText would fire afterTextChanged again. Detaching the watcher around the call
                // prevents an endless loop, and reattaching it keeps later edits underlined.
                etAdd.removeTextChangedListener(this);
                etAdd.setText(Html.fromHtml(stringBuilder.toString()));
                etAdd.addTextChangedListener(this);
            }
        });

        // getArguments() is used directly, so showing the dialog without arguments throws here.
        content = getArguments().getString("content");
        tvContent.setText(content);
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allowing state loss avoids an exception if the host has already saved its state.
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgCloseContractDetail msg = new MsgCloseContractDetail();
                // getText() returns the underlined text; toString() drops the styling, so only the
                // plain address is sent.
                msg.setAddress(etAdd.getText().toString());
                EventBus.getDefault().post(msg);
                dismissAllowingStateLoss();
            }
        });

        return view;
    }
}
