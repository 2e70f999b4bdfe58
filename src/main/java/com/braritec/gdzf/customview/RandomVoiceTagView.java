/*
 * Draws a rounded tag with a speaker icon and a text, and moves it by changing its own translation
 * inside the parent. onTouchEvent records the start point on ACTION_DOWN. On ACTION_MOVE it turns
 * the finger's offset into a clamped translation once a move passes the touch slop. On ACTION_UP,
 * a gesture that never got that far becomes performClick, which calls both listeners.
 * getPercentTransX/Y read the translation back as a share of the parent's size.
 */
package com.braritec.gdzf.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Voice tag on a picture (made by RandomDragTagLayout): a speaker mark with the recording's
 * length (e.g. 1'15'') on a dark strip. It can be dragged over the picture; a tap without
 * dragging tells its listeners, which play or stop the recording and call startPlay()/stopPlay(),
 * during which the speaker blinks. Its place is kept as fractions of the layout's size.
 */
public class RandomVoiceTagView extends LinearLayout {
    /**
     * Fixed at construction and only returned by getIndex().
     */
    private final int index;
    private final ImageView speaker;
    private final TextView textView;
    private onDragClickListener dragClickListener;
    private onLabClickListener labClickListener;
    /**
     * Screen coordinates from ACTION_DOWN; raw values are used because the view's own coordinates
     * move with its translation during a drag.
     */
    private float downRawX;
    private float downRawY;
    private float downTransX;
    private float downTransY;
    /**
     * Set once a move passes the slop and cleared only at the next ACTION_DOWN, so a drag never
     * ends in a click.
     */
    private boolean dragged;

    public interface onDragClickListener {
        void onClick();
    }

    public interface onLabClickListener {
        void onClick();
    }

    public RandomVoiceTagView(Context context, int index) {
        super(context);
        this.index = index;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (8 * density);
        int padV = (int) (3 * density);
        setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(12 * density);
        setBackground(bg);
        speaker = new ImageView(context);
        speaker.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        int size = (int) (18 * density);
        addView(speaker, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);
        textView.setPadding((int) (4 * density), 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the length text at (x, y) in the layout; the tag can be dragged whatever isEdit. */
    public void initTagView(String text, float x, float y, boolean isEdit) {
        setDragText(text);
        setTranslationX(x);
        setTranslationY(y);
    }

    /** As above; whether the recording was made on this device changes nothing in the tag. */
    public void initTagView(String text, float x, float y, boolean isEdit, boolean isSelfCreate) {
        initTagView(text, x, y, isEdit);
    }

    public int getIndex() {
        return index;
    }

    public void setDragText(String text) {
        textView.setText(text);
    }

    /** Shows that the recording plays: the speaker blinks until stopPlay(). */
    public void startPlay() {
        // Fades between full and 0.2 opacity, 500 ms each way, without end; a second call replaces
        // the running animation.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        speaker.startAnimation(blink);
    }

    public void stopPlay() {
        speaker.clearAnimation();
    }

    public float getPercentTransX() {
        View parent = (View) getParent();
        // Zero without a parent or before the parent has a width; a translation of 150 in a parent
        // 600 wide gives 0.25.
        return parent == null || parent.getWidth() == 0 ? 0 : getTranslationX() / parent.getWidth();
    }

    public float getPercentTransY() {
        View parent = (View) getParent();
        return parent == null || parent.getHeight() == 0 ? 0 : getTranslationY() / parent.getHeight();
    }

    public void setOnDragClickListener(onDragClickListener listener) {
        dragClickListener = listener;
    }

    public void setOnLabClickListener(onLabClickListener listener) {
        labClickListener = listener;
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
                // Keeps an enclosing scroll container from taking the gesture; returning true is
                // what brings the later MOVE and UP events here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // After the slop is passed, even small moves follow the finger, and the tag jumps
                // by the whole offset from the down point.
                if (dragged || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragged = true;
                    ViewGroup parent = (ViewGroup) getParent();
                    // Clamps to the parent: a parent 600 px wide with a 120 px tag keeps x in
                    // 0..480, and a tag wider than its parent stays at 0.
                    setTranslationX(Math.max(0, Math.min(downTransX + dx, parent.getWidth() - getWidth())));
                    setTranslationY(Math.max(0, Math.min(downTransY + dy, parent.getHeight() - getHeight())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                return true;
            // Other actions, a cancel among them, are consumed with no click.
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // Fires any plain OnClickListener and the accessibility event first, then the drag
        // listener, then the lab listener.
        super.performClick();
        if (dragClickListener != null) {
            dragClickListener.onClick();
        }
        if (labClickListener != null) {
            labClickListener.onClick();
        }
        return true;
    }
}
