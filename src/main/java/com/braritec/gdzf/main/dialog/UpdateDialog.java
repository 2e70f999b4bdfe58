/*
 * Reads the UpgradeModel from the arguments, shows its notes, hides cancel for a forced update
 * and, on 升级, starts AppUpdater with the package link. Being non-cancelable, it can be left only
 * by its buttons, so a forced update leaves 升级 as the one way out.
 */
package com.braritec.gdzf.main.dialog;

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
import com.braritec.gdzf.view.pop.model.UpgradeModel;
import com.king.app.updater.AppUpdater;

/**
 * Offers a newer version (the "update" argument, an UpgradeModel): its notes; "升级" downloads the
 * package; "取消" closes, and is not offered when the update is forced ("2").
 */
public class UpdateDialog extends DialogFragment {

    TextView tvContent;
    TextView tvOk;
    TextView tvCancel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and taps outside no longer close the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Colour 0 is a fully transparent ARGB value.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_update_main, container, false);
        tvContent = view.findViewById(R.id.tv_content_update_main);
        tvOk = view.findViewById(R.id.tv_ok_update_main);
        tvCancel = view.findViewById(R.id.tv_cancel_update_main);

        // Missing arguments or a missing key give a null model: the layout's default text, both
        // buttons, and an OK that only closes.
        final UpgradeModel model = getArguments() == null ? null : (UpgradeModel) getArguments().getSerializable("update");
        if (model != null) {
            tvContent.setText(model.getUpdate_note());
            // Any force value other than "2", null included, keeps cancel.
            if ("2".equals(model.getForce())) {
                tvCancel.setVisibility(View.GONE);
            }
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link starts no download, but the dialog still closes.
                if (model != null && !TextUtils.isEmpty(model.getApp_link())) {
                    new AppUpdater.Builder().serUrl(model.getApp_link()).build(getContext()).start();
                }
                dismissAllowingStateLoss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
