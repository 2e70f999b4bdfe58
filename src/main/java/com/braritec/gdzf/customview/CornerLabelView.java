/*
 * Draws a red right triangle over the top-left half of the view and, when text is set, writes it
 * in white along the triangle's long edge. The text is read once, from android:text in the
 * constructor, and the class has no setter.
 */
package com.braritec.gdzf.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Corner ribbon for a list picture: a filled triangle in the view's top-left corner with a short
 * text (android:text) written along its diagonal.
 */
public class CornerLabelView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every onDraw and reset first, so drawing allocates no new path.
     */
    private final Path path = new Path();
    private CharSequence text;

    public CornerLabelView(Context context) {
        this(context, null);
    }

    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getText(0);
        a.recycle();
        fillPaint.setColor(Color.parseColor("#FF5A5A"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp: scaledDensity follows the user's font-size setting, while onMeasure uses plain
        // density.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is a 48 dp square. resolveSize replaces it under EXACTLY and caps it
        // under AT_MOST, so the view, and with it the triangle, may end up non-square.
        int side = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(0, h);
        path.close();
        canvas.drawPath(path, fillPaint);
        if (text != null && text.length() > 0) {
            canvas.save();
            // (w/3, h/3) is the centroid of the triangle (0,0), (w,0), (0,h). The -45 degree turn
            // lies along the long edge only when w equals h. Lowering the baseline by a third of
            // the text size roughly centres the letters on that point.
            canvas.translate(w / 3f, h / 3f);
            canvas.rotate(-45);
            canvas.drawText(text.toString(), 0, textPaint.getTextSize() / 3, textPaint);
            canvas.restore();
        }
    }
}
