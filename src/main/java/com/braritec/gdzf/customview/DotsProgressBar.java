package com.braritec.gdzf.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sign-in week as a row of dots joined by a line: the dots up to the current position are
 * filled. setSet(false) shows the bar without a reached position (nothing filled yet).
 */
public class DotsProgressBar extends View {

    private static final int DOTS = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int doneColor = Color.parseColor("#FF9A2E");
    private final int restColor = Color.parseColor("#DDDDDD");
    private boolean set;
    private int position;

    public DotsProgressBar(Context context) {
        this(context, null);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the reached position is shown. */
    public void setSet(boolean set) {
        this.set = set;
        invalidate();
    }

    /** Fills the dots 0..position (the day reached in the week, counted from 0). */
    public void startToPosition(int position) {
        this.position = Math.max(0, Math.min(DOTS - 1, position));
        invalidate();
    }

    /** The number of filled dots. */
    private int getReached() {
        return set ? position + 1 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 4f;
        float step = (w - 2 * r) / (DOTS - 1);
        int reached = getReached();
        paint.setStrokeWidth(r / 2f);
        for (int i = 0; i < DOTS; i++) {
            float x = r + i * step;
            if (i > 0) {
                paint.setColor(i < reached ? doneColor : restColor);
                canvas.drawLine(x - step, h / 2f, x, h / 2f, paint);
            }
        }
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i < reached ? doneColor : restColor);
            canvas.drawCircle(r + i * step, h / 2f, r, paint);
        }
    }
}
