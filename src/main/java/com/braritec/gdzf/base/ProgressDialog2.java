/*
 * Has the same frameless, non-cancellable dialog setup as ProgressDialog, but its view is built in
 * code: a vertical box with a dark, half-clear rounded background, holding the spinner above a
 * white caption. BaseActivity shows it through showProgress3 under the tag "progress3" and removes
 * it in hideProgress3.
 */
package com.braritec.gdzf.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting spinner of dialogs and editing screens: a dark rounded box with a spinner and
 * "加载中...". The user can't cancel it; the owner dismisses it.
 */
public class ProgressDialog2 extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot close it; only the owner's hideProgress3 does.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Clears the dialog frame so that only the rounded box is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The sizes below are in dp and become pixels through this density. At density 3, the 20
        // dp padding is 60 px and the 8 dp corner radius is 24 px.
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(inflater.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // The colour is #AARRGGBB: an alpha of 0x99, which is 153 of 255 or about 60% opaque, over
        // black, so the screen shows through.
        bg.setColor(Color.parseColor("#99000000"));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        ProgressBar bar = new ProgressBar(inflater.getContext());
        bar.setIndeterminate(true);
        box.addView(bar);
        TextView text = new TextView(inflater.getContext());
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        // The 8 dp top padding spaces the caption below the spinner. The int cast truncates, so at
        // density 1.33 this is 10.64 cut to 10 px.
        text.setPadding(0, (int) (8 * density), 0, 0);
        box.addView(text);
        return box;
    }
}
