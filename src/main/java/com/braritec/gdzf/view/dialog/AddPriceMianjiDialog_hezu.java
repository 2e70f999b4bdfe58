/*
 * Collects the area and price for one room in a small dialog and posts them back via EventBus. The
 * caller passes the room position and any earlier values through the argument bundle; the area
 * field gets focus and the keyboard. Confirm requires both fields to be filled, then posts
 * MsgAddPriceAndMianjiBack and dismisses, while cancel and close dismiss without posting.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.view.user.message.MsgAddPriceAndMianjiBack;

import org.greenrobot.eventbus.EventBus;

public class AddPriceMianjiDialog_hezu extends DialogFragment {

    TextView tvOk, tvNO, tvNameNum;
    EditText etJiage, etMianji;
    ImageView imageClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press does not cancel the dialog; only the three buttons close it.
        setCancelable(false);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View mView = inflater.inflate(R.layout.dialog_add_price_mianji, container, false);
        tvNO = mView.findViewById(R.id.tv_cancle_add_price_mianji_dialog);
        tvOk = mView.findViewById(R.id.tv_ok_add_price_mianji_dialog);
        tvNameNum = mView.findViewById(R.id.tv_ciwo_num_dialog);
        etJiage = mView.findViewById(R.id.et_add_price_ciwo_dialog);
        etMianji = mView.findViewById(R.id.et_add_mianji_ciwo_dialog);
        imageClose = mView.findViewById(R.id.image_close_add_mianji_ciwo_dialog);


        etMianji.requestFocus();
        KeybordS.openKeybord(etMianji, getContext());

        // Expects an argument bundle with position, price and mianji; a missing position reads as
        // 0 and a missing string as null, which isEmpty treats as empty.
        Bundle args = getArguments();
        position = args.getInt("position");
        price = args.getString("price");
        mianji = args.getString("mianji");

        // Position 0 is labelled as the master bedroom; any other value is labelled with its
        // number, e.g. position 2 gives "卧室2".
        if (position == 0) {
            tvNameNum.setText("主卧");
        } else {
            tvNameNum.setText("卧室" + position);
        }
        if (!TextUtils.isEmpty(mianji))
            etMianji.setText(mianji + "");
        if (!TextUtils.isEmpty(price))
            etJiage.setText(price + "");

        tvNO.setOnClickListener(v -> {
            KeybordS.closeKeybord(etJiage, getContext());
            KeybordS.closeKeybord(etMianji, getContext());

            dismissAllowingStateLoss();
        });
        tvOk.setOnClickListener(v -> {
            KeybordS.closeKeybord(etJiage, getContext());
            KeybordS.closeKeybord(etMianji, getContext());

            // Area is checked before price, so with both empty only the area prompt appears, and
            // the dialog stays open until both are filled.
            if (TextUtils.isEmpty(etMianji.getText().toString())) {
                Toast.makeText(getContext(), "请输入面积", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(etJiage.getText().toString())) {
                    Toast.makeText(getContext(), "请输入价格", Toast.LENGTH_SHORT).show();
                } else {
                    // The raw field text is sent unparsed, together with the position taken from
                    // the arguments.
                    MsgAddPriceAndMianjiBack mainJI = new MsgAddPriceAndMianjiBack();
                    mainJI.setPosition(position);
                    mainJI.setMianji(etMianji.getText().toString());
                    mainJI.setPrice(etJiage.getText().toString());
                    EventBus.getDefault().post(mainJI);
                    dismissAllowingStateLoss();
                }
            }
        });
        imageClose.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        return mView;
    }

    /**
     * Defaults that onCreateView overwrites from the arguments.
     */
    int position = 1;
    String price = "";
    String mianji = "";

}
