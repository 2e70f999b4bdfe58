/*
 * Builds a Dialog whose content is a 48 dp indeterminate ProgressBar centred in a FrameLayout on a
 * transparent window, and wraps show, dismiss and a showing check around it.
 */
package com.braritec.gdzf.customview.circleprogressdialog.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Waiting dialog: a round spinning progress indicator in the middle of the screen, which the
 * caller dismisses once the work is done.
 */
public class CircleProgressDialog {
    private final Dialog dialog;

    public CircleProgressDialog(Context context) {
        dialog = new Dialog(context);
        FrameLayout frame = new FrameLayout(context);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        frame.addView(bar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        dialog.setContentView(frame);
        // Back presses and outside taps cannot close it, so only dismiss() ends the wait.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // Clears the window's own background so only the spinner is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void show() {
        // Showing or dismissing twice in a row does nothing the second time.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
