/*
 * Shows a bottom sheet built from the dialog_contract_me layout, whose only wired control is a
 * close image. onCreateDialog anchors the window at the bottom with full width and one screen of
 * height. onCreateView supplies the content on a transparent background. Nothing is posted or
 * returned to the caller, and closing just dismisses the dialog.
 */
package com.braritec.gdzf.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ScreenUtils;

public class ContractMeDialog_hezu extends DialogFragment {

    ImageView imageClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies this flag to the dialog it shows, so the back key does not close
        // it.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bottom gravity, zero decor padding and MATCH_PARENT width stretch the window across the
        // screen. Its height comes from ScreenUtils.getScreenHeight.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_contract_me, null);
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getScreenHeight(getContext());
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned here becomes the dialog's content, so the close listener set below is
        // the one that works.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_contract_me,container,false);

        imageClose = v.findViewById(R.id.image_close_contract_me);

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the close tap go through even after the host
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        });



        return v;
    }
}
