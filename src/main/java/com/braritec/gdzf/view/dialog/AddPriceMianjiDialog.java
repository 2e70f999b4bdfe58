/*
 * Shows a non-cancelable dialog for editing the price and area of one entry, prefilled from the
 * fragment arguments. onCreateView binds the views, reads position, price and mianji from the
 * arguments, and wires three controls. The confirm button requires both fields to be non-empty,
 * then posts a MessageAddPriceAndMianjiBack on the default EventBus with the position and the two
 * typed strings. The cancel and close controls dismiss without posting anything.
 */
package com.braritec.gdzf.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.view.user.message.MessageAddPriceAndMianjiBack;

import org.greenrobot.eventbus.EventBus;

public class AddPriceMianjiDialog extends DialogFragment {



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so a back press or an outside touch leaves it open; only the click
        // handlers set up in onCreateView dismiss it.
        setCancelable(false);
    }

    int position = 1;
    String price = "";
    String mianji = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Color value 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.dialog_add_price_mianji, container, false);
        tvNO = view.findViewById(R.id.tv_cancle_add_price_mianji_dialog);
        tvOk = view.findViewById(R.id.tv_ok_add_price_mianji_dialog);
        tvNameNum = view.findViewById(R.id.tv_ciwo_num_dialog);

        etJiage = view.findViewById(R.id.et_add_price_ciwo_dialog);
        etMianji = view.findViewById(R.id.et_add_mianji_ciwo_dialog);
        imageClose = view.findViewById(R.id.image_close_add_mianji_ciwo_dialog);
        // getArguments() must be non-null here or the next line throws; a missing position key
        // reads as 0 and gets the position-0 label.
        Bundle bundle = getArguments();
        position =  bundle.getInt("position");
        price = bundle.getString("price");
        mianji = bundle.getString("mianji");
        // Position 0 gets a fixed label, and any other value is appended to a second label, so
        // position 3 shows that label followed by 3.
        if (position == 0) {
            tvNameNum.setText("主卧");
        } else {
            tvNameNum.setText("卧室" + position);
        }
        etMianji.setText("" + mianji);
        etJiage.setText("" + price);
        tvNO.setOnClickListener(v -> {
            // The keyboard is closed for both fields before dismissing, because either field may
            // hold focus.
            KeybordS.closeKeybord(etJiage, getContext());
            KeybordS.closeKeybord(etMianji, getContext());

            dismissAllowingStateLoss();
        });
        tvOk.setOnClickListener(v -> {
            KeybordS.closeKeybord(etJiage, getContext());
            KeybordS.closeKeybord(etMianji, getContext());
            // An empty price or area stops here with a toast, and the dialog stays open; both
            // values are sent as raw text without numeric parsing.
            if (TextUtils.isEmpty(etJiage.getText().toString())) {
                Toast.makeText(getContext(), "请输入价格", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(etMianji.getText().toString())) {
                Toast.makeText(getContext(), "请输入面积", Toast.LENGTH_SHORT).show();
                return;
            }
            MessageAddPriceAndMianjiBack messageAddPriceAndMianjiBack = new MessageAddPriceAndMianjiBack();
            messageAddPriceAndMianjiBack.setPosition(position);
            messageAddPriceAndMianjiBack.setMianji(etMianji.getText().toString());
            messageAddPriceAndMianjiBack.setPrice(etJiage.getText().toString());
            // The event carries the position read from the arguments alongside the two edited
            // strings, and the dialog is dismissed only after it is posted.
            EventBus.getDefault().post(messageAddPriceAndMianjiBack);

            dismissAllowingStateLoss();
        });
        imageClose.setOnClickListener(v -> {

            dismissAllowingStateLoss();

        });
        return view;
    }

    TextView tvNameNum;
    TextView tvOk;
    EditText etJiage;
    EditText etMianji;
    TextView tvNO;
    ImageView imageClose;
}
