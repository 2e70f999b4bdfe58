package com.braritec.gdzf.main.dialog;

import android.content.Context;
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
 * The user agreement and privacy terms, shown on the first run's guide. Agreeing records it (the
 * "first" key of the "guide3" preferences) so it is not asked again; declining closes the guide
 * and leaves it unseen, so the next launch asks again.
 */
public class FirstPageXieyiDialog extends DialogFragment {

    TextView tvAgree;
    TextView tvDisagree;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_xieyi_first_page, container, false);
        tvAgree = view.findViewById(R.id.tv_agree_xieyi);
        tvDisagree = view.findViewById(R.id.tv_disagree_xieyi);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSharedPreferences("guide3", Context.MODE_PRIVATE).edit()
                        .putString("first", "1").apply();
                dismissAllowingStateLoss();
            }
        });
        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSharedPreferences("guide", Context.MODE_PRIVATE).edit().remove("202").apply();
                dismissAllowingStateLoss();
                getActivity().finish();
            }
        });
        return view;
    }
}
