package com.braritec.gdzf.customview.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * A sticker picture put on an edited photo. It draws its bitmap stretched to its bounds, with a
 * soft drop shadow of its shape while it is being edited (switched off before the photo is saved). Its current
 * size is the size of its bounds, or the bitmap's own size before it has any, and never goes
 * below the minimum size.
 */
public class StickerDrawable extends BitmapDrawable {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dropShadow = true;
    private Bitmap shadowShape;
    private float minWidth;
    private float minHeight;

    public StickerDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        shadowPaint.setColor(0x55000000);
        shadowPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
    }

    public void setMinSize(float width, float height) {
        minWidth = width;
        minHeight = height;
    }

    public void setDropShadow(boolean dropShadow) {
        this.dropShadow = dropShadow;
        invalidateSelf();
    }

    public float getCurrentWidth() {
        Rect b = getBounds();
        return Math.max(minWidth, b.isEmpty() ? getIntrinsicWidth() : b.width());
    }

    public float getCurrentHeight() {
        Rect b = getBounds();
        return Math.max(minHeight, b.isEmpty() ? getIntrinsicHeight() : b.height());
    }

    @Override
    public void draw(Canvas canvas) {
        if (dropShadow && getBitmap() != null) {
            if (shadowShape == null) {
                shadowShape = getBitmap().extractAlpha();
            }
            RectF shadow = new RectF(getBounds());
            shadow.offset(4, 4);
            canvas.drawBitmap(shadowShape, null, shadow, shadowPaint);
        }
        super.draw(canvas);
    }
}
