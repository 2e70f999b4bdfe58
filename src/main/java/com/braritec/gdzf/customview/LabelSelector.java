package com.braritec.gdzf.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Chooser of the kind of label to put on an edited picture: a transparent layer over the picture
 * with a bar of two choices, a text label ("文字") and a place label ("地点"). A tap elsewhere on
 * the layer goes to its click listener, with the tapped point kept (getmLastTouchX/Y).
 */
public class LabelSelector extends FrameLayout {
    private final TextView txtBtn;
    private final TextView addrBtn;
    private final LinearLayout bar;
    private float mLastTouchX;
    private float mLastTouchY;

    public LabelSelector(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(16 * density);
        bar.setBackground(bg);
        txtBtn = choice(context, "文字", density);
        addrBtn = choice(context, "地点", density);
        bar.addView(txtBtn);
        bar.addView(addrBtn);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (12 * density);
        addView(bar, lp);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView choice(Context context, String text, float density) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        int h = (int) (16 * density);
        int v = (int) (8 * density);
        tv.setPadding(h, v, h, v);
        return tv;
    }

    public void setTxtClicked(OnClickListener listener) {
        txtBtn.setOnClickListener(listener);
    }

    public void setAddrClicked(OnClickListener listener) {
        addrBtn.setOnClickListener(listener);
    }

    /** Shows the layer with its bar at the top of the picture. */
    public void showToTop() {
        setVisibility(View.VISIBLE);
        bringToFront();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public float getmLastTouchX() {
        return mLastTouchX;
    }

    public float getmLastTouchY() {
        return mLastTouchY;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastTouchX = event.getX();
            mLastTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }
}
