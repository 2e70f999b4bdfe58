package com.braritec.gdzf.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text tag on a picture (made by RandomDragTagLayout): a white dot with the text on a dark strip
 * beside it, to its left or to its right. It can be dragged over the picture; a tap without
 * dragging tells the onDragClickListener. Its place is kept as fractions of the layout's size
 * (getPercentTransX/Y), so it lands on the same spot of the picture at any size.
 */
public class RandomDragTagView extends LinearLayout {
    private final int index;
    private final TextView textView;
    private final View dot;
    private boolean showLeftView;
    private String tagText = "";
    private int textColor = Color.WHITE;
    private float downRawX;
    private float downRawY;
    private float downTransX;
    private float downTransY;
    private boolean dragged;

    public interface onDragClickListener {
        void onClick();
    }

    public RandomDragTagView(Context context, int index) {
        super(context);
        this.index = index;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        dot = new View(context);
        GradientDrawable dotBg = new GradientDrawable();
        dotBg.setShape(GradientDrawable.OVAL);
        dotBg.setColor(Color.WHITE);
        dotBg.setStroke((int) (2 * density), 0x88000000);
        dot.setBackground(dotBg);
        int dotSize = (int) (10 * density);
        textView = new TextView(context);
        textView.setTextSize(13);
        textView.setSingleLine();
        int padH = (int) (8 * density);
        int padV = (int) (3 * density);
        textView.setPadding(padH, padV, padH, padV);
        GradientDrawable textBg = new GradientDrawable();
        textBg.setColor(0x99000000);
        textBg.setCornerRadius(12 * density);
        textView.setBackground(textBg);
        LayoutParams dotLp = new LayoutParams(dotSize, dotSize);
        dotLp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
        addView(dot, dotLp);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows text at (x, y) in the layout, the text to the left of the dot when showLeftView. */
    public void initTagView(String text, float x, float y, boolean showLeftView) {
        this.showLeftView = showLeftView;
        if (showLeftView) {
            removeView(dot);
            addView(dot);
        }
        setDragText(text);
        setTranslationX(x);
        setTranslationY(y);
    }

    /** As above, with the text in this colour ("#RRGGBB" or "#AARRGGBB"). */
    public void initTagView(String text, float x, float y, boolean showLeftView, String color) {
        initTagView(text, x, y, showLeftView);
        try {
            setDragTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            setDragTextColor(Color.WHITE);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setDragText(String text) {
        tagText = text == null ? "" : text;
        if (TextUtils.isEmpty(tagText)) {
            textView.setText("点击输入文字");
            textView.setTextColor(0xAAFFFFFF);
        } else {
            textView.setText(tagText);
            textView.setTextColor(textColor);
        }
    }

    public void setDragTextColor(int color) {
        textColor = color;
        if (!TextUtils.isEmpty(tagText)) {
            textView.setTextColor(color);
        }
    }

    public String getTagText() {
        return tagText;
    }

    /** The text colour as eight hex digits AARRGGBB, e.g. "FFFF3366". */
    public String getTagTextColor() {
        return String.format("%08X", textColor);
    }

    public boolean isShowLeftView() {
        return showLeftView;
    }

    public float getPercentTransX() {
        View parent = (View) getParent();
        return parent == null || parent.getWidth() == 0 ? 0 : getTranslationX() / parent.getWidth();
    }

    public float getPercentTransY() {
        View parent = (View) getParent();
        return parent == null || parent.getHeight() == 0 ? 0 : getTranslationY() / parent.getHeight();
    }

    /** The listener is this view's click listener: a tap that does not drag, or a tap on its words. */
    public void setOnDragClickListener(onDragClickListener listener) {
        setOnClickListener(listener == null ? null : v -> listener.onClick());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTransX = getTranslationX();
                downTransY = getTranslationY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragged || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragged = true;
                    ViewGroup parent = (ViewGroup) getParent();
                    setTranslationX(Math.max(0, Math.min(downTransX + dx, parent.getWidth() - getWidth())));
                    setTranslationY(Math.max(0, Math.min(downTransY + dy, parent.getHeight() - getHeight())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
