/*
 * A DialogFragment that keeps the framework dialog, gives its window a see-through background and
 * uses a centred indeterminate ProgressBar as its view. BaseActivity and BaseFragment add it under
 * the tag "progress" and remove it when the reply arrives.
 */
package com.braritec.gdzf.base;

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
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A waiting spinner shown over a screen while a request runs. It can't be cancelled by the
 * user; the screen dismisses it when the reply arrives.
 */
public class ProgressDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot close it, so only its owner's hideProgress removes it.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // Removes the default dialog frame so that only the spinner shows. The window is
            // checked before it is used.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Taps outside the spinner do not close it either.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The FrameLayout centres the spinner at its own size instead of stretching it to fill the
        // dialog.
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar bar = new ProgressBar(inflater.getContext());
        bar.setIndeterminate(true);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
