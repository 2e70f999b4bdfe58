package com.braritec.gdzf.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.view.Bean.TagItem;

/**
 * Text tag put on a picture being edited: a white dot marking the point and, next to it, the
 * tag's text on a dark rounded strip. An empty label (setEmpty) shows only the dot, as the
 * marker of where the next tag goes. Its top-left corner is placed by updateLocation(x, y).
 */
public class LabelView extends LinearLayout {
    private final TextView textView;
    private TagItem tagInfo;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int dotSize = (int) (10 * density);
        View dot = new View(context);
        GradientDrawable dotBg = new GradientDrawable();
        dotBg.setShape(GradientDrawable.OVAL);
        dotBg.setColor(Color.WHITE);
        dotBg.setStroke((int) (2 * density), 0x88000000);
        dot.setBackground(dotBg);
        addView(dot, new LayoutParams(dotSize, dotSize));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);
        int padH = (int) (8 * density);
        int padV = (int) (3 * density);
        textView.setPadding(padH, padV, padH, padV);
        GradientDrawable textBg = new GradientDrawable();
        textBg.setColor(0x99000000);
        textBg.setCornerRadius(12 * density);
        textView.setBackground(textBg);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (4 * density);
        addView(textView, lp);
    }

    /** Shows this tag's text. */
    public void init(TagItem tagItem) {
        tagInfo = tagItem;
        textView.setText(tagItem.getName());
        textView.setVisibility(VISIBLE);
    }

    /** Turns this into the marker without text. */
    public void setEmpty() {
        tagInfo = null;
        textView.setText("");
        textView.setVisibility(GONE);
    }

    /** Moves the label's top-left corner to (x, y) in its parent. */
    public void updateLocation(int x, int y) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams lp = (MarginLayoutParams) params;
            lp.leftMargin = x;
            lp.topMargin = y;
            setLayoutParams(lp);
        } else {
            setX(x);
            setY(y);
        }
    }

    public String getText() {
        return textView.getText().toString();
    }

    public TagItem getTagInfo() {
        return tagInfo;
    }
}
