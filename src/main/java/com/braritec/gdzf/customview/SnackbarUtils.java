/*
 * Wraps one Snackbar and returns itself from each styling method, so the calls chain before
 * show(). Each method changes the Snackbar's own view, so the changes appear in what show()
 * displays.
 */
package com.braritec.gdzf.customview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A short Snackbar message with its look set step by step: centred text, place, rounded corners, see-through, margins. */
public class SnackbarUtils {
    private final Snackbar snackbar;

    private SnackbarUtils(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static SnackbarUtils Short(View view, String message) {
        return new SnackbarUtils(Snackbar.make(view, message, Snackbar.LENGTH_SHORT));
    }

    public SnackbarUtils messageCenter() {
        // The message text view is looked up by the design library's id; if it is absent, the
        // message keeps its alignment.
        TextView text = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        if (text != null) {
            text.setGravity(Gravity.CENTER);
            text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        return this;
    }

    /** Where the message stands in its FrameLayout parent (e.g. Gravity.BOTTOM). */
    public SnackbarUtils gravityFrameLayout(int gravity) {
        View view = snackbar.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only parents that give FrameLayout params are changed; under any other parent, the
        // gravity is left as it was.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            view.setLayoutParams(params);
        }
        return this;
    }

    public SnackbarUtils radius(float radius) {
        View view = snackbar.getView();
        Drawable old = view.getBackground();
        GradientDrawable background = new GradientDrawable();
        // Keeps the current plain background colour and falls back to a fixed dark grey when the
        // background is not a single colour; the radius is in pixels.
        background.setColor(old instanceof ColorDrawable ? ((ColorDrawable) old).getColor() : Color.parseColor("#323232"));
        background.setCornerRadius(radius);
        view.setBackground(background);
        return this;
    }

    public SnackbarUtils alpha(float alpha) {
        snackbar.getView().setAlpha(alpha);
        return this;
    }

    public SnackbarUtils margins(int margin) {
        View view = snackbar.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Margins are in pixels on all four sides and are applied only when the parent's params
        // carry margins.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
        }
        return this;
    }

    public void show() {
        snackbar.show();
    }
}
