package com.braritec.gdzf.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A sticker placed on the picture editor's overlay (MyImageViewDrawableOverlay). It keeps the
 * sticker's rectangle and rotation; when selected it shows a frame with a delete handle at the
 * top-left corner and a handle at the bottom-right corner that resizes and turns it. Dragging
 * inside moves it. Whether it may be deleted, resized or moved can each be switched off (the
 * room logo allows none). Coordinates are the overlay view's own.
 */
public class MyHighlightView {
    /** What a touch at a point hits. */
    static final int HIT_NONE = 0;
    static final int HIT_MOVE = 1;
    static final int HIT_GROW = 2;
    static final int HIT_DELETE = 3;

    public interface OnDeleteClickListener {
        void onDeleteClick();
    }

    private final Drawable content;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private final RectF rect = new RectF();
    private float rotation;
    private int padding;
    private boolean selected;
    private boolean deleteable = true;
    private boolean scaleable = true;
    private boolean moveable = true;
    private OnDeleteClickListener onDeleteClickListener;

    // state of a resize/turn drag
    private float startDistance;
    private float startAngle;
    private float startRotation;
    private final RectF startRect = new RectF();

    /**
     * @param context the overlay view it is drawn on
     * @param styleId a theme whose colorAccent colours the frame (white when it has none)
     * @param content the sticker picture
     */
    public MyHighlightView(View context, int styleId, Drawable content) {
        this.content = content;
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        int frameColor = Color.WHITE;
        TypedArray a = context.getContext().obtainStyledAttributes(styleId, new int[]{android.R.attr.colorAccent});
        frameColor = a.getColor(0, frameColor);
        a.recycle();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(frameColor);
        handlePaint.setColor(frameColor);
        markPaint.setColor(Color.BLACK);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        onDeleteClickListener = listener;
    }

    public void setDeleteable(boolean deleteable) {
        this.deleteable = deleteable;
    }

    public void setScaleable(boolean scaleable) {
        this.scaleable = scaleable;
    }

    public void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }

    /**
     * Places the sticker: cropRect is its rectangle in picture coordinates, mapped onto the view
     * by imageMatrix. imageRect (the picture's area) and keepAspect are not needed by this view.
     */
    public void setup(Context ctx, Matrix imageMatrix, Rect imageRect, RectF cropRect, boolean keepAspect) {
        rect.set(cropRect);
        imageMatrix.mapRect(rect);
        rotation = 0;
        content.setBounds(round(rect));
    }

    public Drawable getContent() {
        return content;
    }

    /** The sticker's rectangle (before its rotation) in view coordinates. */
    public RectF getCropRectF() {
        return new RectF(rect);
    }

    /** Its rotation, about the rectangle's centre. */
    public Matrix getCropRotationMatrix() {
        Matrix m = new Matrix();
        m.postRotate(rotation, rect.centerX(), rect.centerY());
        return m;
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    void fireDelete() {
        if (deleteable && onDeleteClickListener != null) {
            onDeleteClickListener.onDeleteClick();
        }
    }

    boolean isMoveable() {
        return moveable;
    }

    boolean isScaleable() {
        return scaleable;
    }

    void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.rotate(rotation, rect.centerX(), rect.centerY());
        content.setBounds(round(rect));
        content.draw(canvas);
        if (selected) {
            RectF frame = new RectF(rect);
            frame.inset(-padding, -padding);
            canvas.drawRect(frame, framePaint);
            if (deleteable) {
                canvas.drawCircle(frame.left, frame.top, handleRadius, handlePaint);
                float d = handleRadius / 2;
                canvas.drawLine(frame.left - d, frame.top - d, frame.left + d, frame.top + d, markPaint);
                canvas.drawLine(frame.left - d, frame.top + d, frame.left + d, frame.top - d, markPaint);
            }
            if (scaleable) {
                canvas.drawCircle(frame.right, frame.bottom, handleRadius, handlePaint);
                float d = handleRadius / 2;
                canvas.drawLine(frame.right - d, frame.bottom - d, frame.right + d, frame.bottom + d, markPaint);
            }
        }
        canvas.restoreToCount(save);
    }

    /** What a touch at (x, y) hits, the handles counting only while selected. */
    int getHit(float x, float y) {
        float[] p = {x, y};
        Matrix unrotate = new Matrix();
        unrotate.postRotate(-rotation, rect.centerX(), rect.centerY());
        unrotate.mapPoints(p);
        RectF frame = new RectF(rect);
        frame.inset(-padding, -padding);
        if (selected) {
            if (deleteable && near(p, frame.left, frame.top)) {
                return HIT_DELETE;
            }
            if (scaleable && near(p, frame.right, frame.bottom)) {
                return HIT_GROW;
            }
        }
        return frame.contains(p[0], p[1]) ? HIT_MOVE : HIT_NONE;
    }

    private boolean near(float[] p, float x, float y) {
        float dx = p[0] - x;
        float dy = p[1] - y;
        return dx * dx + dy * dy <= handleRadius * handleRadius * 2;
    }

    void moveBy(float dx, float dy) {
        rect.offset(dx, dy);
    }

    /** Begins a resize/turn drag from the handle at (x, y). */
    void startGrow(float x, float y) {
        startRect.set(rect);
        startRotation = rotation;
        startDistance = distance(x, y);
        startAngle = angle(x, y);
    }

    /** Resizes about the centre by how far (x, y) is from it, and turns by its angle. */
    void growTo(float x, float y) {
        if (startDistance <= 0) {
            return;
        }
        float scale = distance(x, y) / startDistance;
        float w = Math.max(20, startRect.width() * scale);
        float h = w * startRect.height() / Math.max(1f, startRect.width());
        float cx = startRect.centerX();
        float cy = startRect.centerY();
        rect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        rotation = startRotation + angle(x, y) - startAngle;
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - rect.centerX(), y - rect.centerY());
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - rect.centerY(), x - rect.centerX()));
    }

    private static Rect round(RectF r) {
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
