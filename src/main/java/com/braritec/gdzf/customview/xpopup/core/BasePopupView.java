package com.braritec.gdzf.customview.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.braritec.gdzf.customview.xpopup.animator.PopupAnimator;

/**
 * A popup shown over the current activity: a full-window layer (dimmed when hasShadowBg) that
 * holds the popup's content, inflated from getImplLayoutId(). Tapping outside the content or
 * pressing back dismisses it. The content is placed next to popupInfo.atView (below it, or above
 * it when there is no room below), else at the last touch point of a watched view, else in the
 * middle; subclasses place it elsewhere through {@link #placeContent}.
 */
public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private final FrameLayout contentContainer;
    private boolean contentReady;
    private boolean showing;

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), limit(heightMeasureSpec, getMaxHeight()));
            }
        };
        contentContainer.setClickable(true);
        addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setFocusableInTouchMode(true);
    }

    private static int limit(int spec, int max) {
        if (max <= 0) {
            return spec;
        }
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
    }

    /** Layout of the popup's content; 0 when the content is built in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest width of the content in pixels; 0 means no limit beyond the window. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest height of the content in pixels; 0 means no limit beyond the window. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Animation for the content as it appears; null shows it at once. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** The view the content is put into. */
    protected ViewGroup getPopupContentView() {
        return contentContainer;
    }

    /** Runs once, before the first showing, after the content layout is inflated. */
    protected void initPopupContent() {
    }

    /** Runs each time the popup has been put on screen. */
    protected void onShow() {
    }

    /** Runs each time the popup has been taken off the screen. */
    protected void onDismiss() {
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (!contentReady) {
            contentReady = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
            }
            initPopupContent();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) {
            animator.setTargetView(contentContainer);
            animator.animateShow();
        }
        if (popupInfo.autoOpenSoftInput) {
            EditText field = findEditText(contentContainer);
            if (field != null) {
                field.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this layer missed the content (which consumes its own), so an
        // outside tap closes the popup.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = contentContainer.getMeasuredWidth();
        int h = contentContainer.getMeasuredHeight();
        int[] at = placeContent(w, h, right - left, bottom - top);
        contentContainer.layout(at[0], at[1], at[0] + w, at[1] + h);
    }

    /**
     * Top-left corner of the content inside this full-window layer, for content of size w x h in
     * a layer of size width x height.
     */
    protected int[] placeContent(int w, int h, int width, int height) {
        int[] self = new int[2];
        getLocationOnScreen(self);
        int x;
        int y;
        if (popupInfo.atView != null) {
            int[] anchor = new int[2];
            popupInfo.atView.getLocationOnScreen(anchor);
            x = anchor[0] - self[0];
            int below = anchor[1] - self[1] + popupInfo.atView.getHeight();
            int above = anchor[1] - self[1] - h;
            y = (below + h <= height || above < 0) ? below : above;
        } else if (popupInfo.touchPoint != null) {
            x = (int) popupInfo.touchPoint.x - self[0];
            int below = (int) popupInfo.touchPoint.y - self[1];
            y = (below + h <= height || below - h < 0) ? below : below - h;
        } else {
            x = (width - w) / 2;
            y = (height - h) / 2;
        }
        y += popupInfo.offsetY;
        x = Math.max(0, Math.min(x, width - w));
        y = Math.max(0, Math.min(y, height - h));
        return new int[]{x, y};
    }
}
