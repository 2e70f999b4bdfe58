/*
 * Builds the bar entirely in code: a white vertical LinearLayout holding a 48 dp row, with the
 * back arrow on the left and the title centred, plus an optional thin divider. The bar is always
 * built; the style only decides whether the divider is added and whether the bar is visible.
 * BaseFragment always adds getView above its content, while BaseActivity places it only when the
 * style is not NONE.
 */
package com.braritec.gdzf.base.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;

/**
 * The navigation bar a screen puts above its content, built for an ActionBarStyle: NONE shows
 * nothing; the GENERIC styles show a bar with a centred bold title and a back button on the left,
 * with a dividing line unless the style says NOT_DIVIDING.
 */
public class ActionBar {

    private final ActionBarStyle style;
    private final LinearLayout view;
    private final TextView titleView;

    /**
     * The context should be the screen itself: the back arrow can only act on an Activity.
     */
    public ActionBar(final Context context, ActionBarStyle style) {
        this.style = style;
        float density = context.getResources().getDisplayMetrics().density;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        FrameLayout bar = new FrameLayout(context);
        TextView back = new TextView(context);
        back.setText("<");
        back.setTextSize(18);
        back.setGravity(Gravity.CENTER);
        back.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other context makes the tap do nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        bar.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        bar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The row is 48 dp high; at density 2.75 it is 132 px.
        view.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        // Only these two styles get the divider; every other style, NONE included, gets none.
        if (style == ActionBarStyle.GENERIC_BAR || style == ActionBarStyle.GENERIC_BACK_BAR) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
            // Half a dp, rounded down but never under 1 px: density 1 gives 0.5, which becomes 0
            // and is raised to 1; density 4 gives 2 px.
            view.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(1, (int) (density / 2))));
        }
        // NONE hides the bar with GONE, so it takes no space; the view still exists, so
        // BaseFragment can add it unchanged.
        view.setVisibility(style == ActionBarStyle.NONE ? View.GONE : View.VISIBLE);
    }

    public ActionBarStyle getStyle() {
        return style;
    }

    /** The bar's view, to be placed above the content. */
    public View getView() {
        return view;
    }

    public void setTitle(CharSequence title) {
        // Works for every style; under NONE the text is set but stays hidden.
        titleView.setText(title);
    }
}
