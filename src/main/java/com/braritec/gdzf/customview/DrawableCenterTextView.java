/*
 * Shifts the canvas before normal TextView drawing so that a compound drawable and its text are
 * centered together as one block. For a left drawable it moves the canvas right by half the width
 * left after the drawable, the padding and an estimated text width. For a top or bottom drawable
 * it moves the canvas down by the same rule, using heights. A right drawable causes no shift.
 */
package com.braritec.gdzf.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 让复合图片与文字一起居中绘制的 TextView
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The array holds the left, top, right and bottom drawables at indices 0 to 3.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableTop = drawables[1];
            // Translations add up, so a view with both a left and a top drawable is shifted on
            // both axes.
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    float textWidth;
                    int drawablePadding;
                    float bodyWidth;
                    // 文字尺寸用固定字符估算
                    switch (i) {
                        case 0://left
                            // The block is centered only when the real text is as wide as this
                            // sample. Example: view width 300, sample 80, drawable 24, padding 8
                            // gives body 112 and a shift of (300-112)/2 = 94.
                            textWidth = getPaint().measureText("正正正正");
                            drawablePadding = getCompoundDrawablePadding();
                            bodyWidth = textWidth + drawable.getIntrinsicWidth() + drawablePadding;
                            canvas.translate((getWidth() - bodyWidth) / 2, 0);
                            break;
                        case 1://top
                        case 3://bottom
                            // One character's width is used as the text height. Example: height
                            // 120, character 16, drawable 48, padding 8 gives 72 and a shift of
                            // 24.
                            textWidth = getPaint().measureText("正");
                            drawablePadding = getCompoundDrawablePadding();
                            bodyWidth = textWidth + drawable.getIntrinsicHeight() + drawablePadding;
                            canvas.translate(0, (getHeight() - bodyWidth) / 2);
                            break;
                    }
                }
            }
        }
        // The base class draws text and drawables in the shifted coordinates, so they all move by
        // the same offset.
        super.onDraw(canvas);
    }
}
