// Stand-in for the unserved BadgeView library (q.rorbin.badgeview): a red number badge drawn over the
// target view's corner (through the target's overlay, so the target's layout is left untouched).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable mDrawable = new BadgeDrawable();
    private View mTarget;
    private int mNumber;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mGravityOffset;

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(Color.parseColor("#E84E40"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(11));
        mGravityOffset = dp(1);
    }

    @Override
    public Badge bindTarget(final View targetView) {
        if (mTarget == targetView) {
            return this;
        }
        if (mTarget != null) {
            mTarget.getOverlay().remove(mDrawable);
            mTarget.removeOnLayoutChangeListener(mLayoutListener);
        }
        mTarget = targetView;
        // A null target unbinds the badge in this stub. The library's QBadgeView throws
        // IllegalStateException for a null target.
        if (targetView != null) {
            mDrawable.setBounds(0, 0, targetView.getWidth(), targetView.getHeight());
            targetView.getOverlay().add(mDrawable);
            targetView.addOnLayoutChangeListener(mLayoutListener);
            targetView.invalidate();
        }
        return this;
    }

    private final OnLayoutChangeListener mLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int ol, int ot, int or, int ob) {
            mDrawable.setBounds(0, 0, right - left, bottom - top);
        }
    };

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mNumber = badgeNumber;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        mTextPaint.setTextSize(isDpValue ? dp(size) : size);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        mGravityOffset = isDpValue ? dp(offset) : offset;
        refresh();
        return this;
    }

    /** The text the badge shows; null when hidden, "" for a dot. */
    private String getBadgeText() {
        if (mNumber == 0) {
            return null;
        }
        if (mNumber < 0) {
            return "";
        }
        return mNumber > 99 ? "99+" : String.valueOf(mNumber);
    }

    private void refresh() {
        mDrawable.invalidateSelf();
        if (mTarget != null) {
            mTarget.invalidate();
        }
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void drawBadge(Canvas canvas, float width, float height) {
        String text = getBadgeText();
        if (text == null) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float badgeHeight = text.isEmpty() ? dp(8) : textHeight + dp(2);
        float badgeWidth = Math.max(badgeHeight, mTextPaint.measureText(text) + dp(8));
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left;
        if (horizontal == Gravity.LEFT) {
            left = mGravityOffset;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (width - badgeWidth) / 2;
        } else {
            left = width - badgeWidth - mGravityOffset;
        }
        float top;
        if (vertical == Gravity.BOTTOM) {
            top = height - badgeHeight - mGravityOffset;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (height - badgeHeight) / 2;
        } else {
            top = mGravityOffset;
        }
        RectF rect = new RectF(left, top, left + badgeWidth, top + badgeHeight);
        canvas.drawRoundRect(rect, badgeHeight / 2, badgeHeight / 2, mBackgroundPaint);
        if (!text.isEmpty()) {
            canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTarget == null) {
            drawBadge(canvas, getWidth(), getHeight());
        }
    }

    private class BadgeDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas, getBounds().width(), getBounds().height());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
