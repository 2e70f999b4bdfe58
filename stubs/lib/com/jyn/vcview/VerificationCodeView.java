// Stand-in for the unserved VerificationCodeView library (com.jyn.vcview): a row of six digit boxes.
// It is a numeric EditText (max six digits) that draws each typed digit in its own box; every change is
// reported to onTextChange, and the sixth digit to onComplete with the whole code.
package com.jyn.vcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Draws six boxes over one numeric EditText whose own text is transparent, and reports each edit
 * to the listener. The library's view lets the number of boxes and their size be set through XML
 * attributes. This stub never reads the AttributeSet, so the count stays at six and each box at
 * most 44dp.
 */
public class VerificationCodeView extends EditText {
    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    private static final int BOX_COUNT = 6;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDigitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBoxSize;
    private final float mGap;
    private OnCodeFinishListener mListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBoxSize = 44 * density;
        mGap = 8 * density;
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOX_COUNT)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        setTextColor(Color.TRANSPARENT);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(density);
        mDigitPaint.setColor(Color.parseColor("#333333"));
        mDigitPaint.setTextAlign(Paint.Align.CENTER);
        mDigitPaint.setTextSize(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (mListener != null) {
                    mListener.onTextChange(VerificationCodeView.this, content);
                    if (content.length() == BOX_COUNT) {
                        mListener.onComplete(VerificationCodeView.this, content);
                    }
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) (BOX_COUNT * mBoxSize + (BOX_COUNT - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) mBoxSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String code = getText() == null ? "" : getText().toString();
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float box = Math.min(mBoxSize, (available - (BOX_COUNT - 1) * mGap) / BOX_COUNT);
        float used = BOX_COUNT * box + (BOX_COUNT - 1) * mGap;
        float left = getPaddingLeft() + (available - used) / 2 + getScrollX();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - box) / 2;
        Paint.FontMetrics fm = mDigitPaint.getFontMetrics();
        for (int i = 0; i < BOX_COUNT; i++) {
            float x = left + i * (box + mGap);
            boolean current = isFocused() && i == Math.min(code.length(), BOX_COUNT - 1);
            mBoxPaint.setColor(current ? Color.parseColor("#FF6200") : Color.parseColor("#D7D7D7"));
            canvas.drawRect(new RectF(x, top, x + box, top + box), mBoxPaint);
            if (i < code.length()) {
                canvas.drawText(code.substring(i, i + 1), x + box / 2, top + box / 2 - (fm.ascent + fm.descent) / 2, mDigitPaint);
            }
        }
    }
}
