/*
 * Wraps each adapter-made tag view in a TagView holder and lays the holders out left to right,
 * starting a new row when the next tag, margins included, would pass the right padding edge.
 * rebuild() recreates every holder from the adapter and then reapplies checkedPosition, so the
 * check survives notifyDataChanged(), while setAdapter() resets it to -1 first. onMeasure and
 * onLayout walk the children with the same wrapping rule, so the measured size matches where the
 * tags are placed.
 */
package com.braritec.gdzf.customview.tagflexboxlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tags laid out in rows that wrap, like words in a paragraph, from a TagFlexboxAdapter. A tap on a
 * tag checks it (and unchecks the one checked before) or, when it was checked, unchecks it; the
 * OnCheckChangeListener is told the new state and the tag's index. setChecked(i) checks tag i
 * from code (-1 checks none).
 */
public class TagFlexboxLayout extends ViewGroup {
    private TagFlexboxAdapter<?> adapter;
    private OnCheckChangeListener onCheckChangeListener;
    /**
     * Index of the checked tag, -1 for none. It is kept across rebuild() and not range-checked: an
     * index past the new count leaves every tag unchecked.
     */
    private int checkedPosition = -1;

    public interface OnCheckChangeListener {
        void onCheckChange(boolean isChecked, int position);
    }

    public TagFlexboxLayout(Context context) {
        this(context, null);
    }

    public TagFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagFlexboxAdapter<?> adapter) {
        this.adapter = adapter;
        // Reset before rebuild() so an index from the old adapter is not applied to the new tags.
        checkedPosition = -1;
        // Attaching lets the adapter's notifyDataChanged() call rebuild() on this layout.
        adapter.attach(this);
        rebuild();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /** Checks the tag at this index and unchecks the others; -1 unchecks all. */
    public void setChecked(int position) {
        // Stored so rebuild() can reapply it. The loop casts every child to TagView, which holds
        // while children come only from rebuild().
        checkedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(i == position);
        }
    }

    void rebuild() {
        // Every holder is recreated, so earlier holders and their click listeners are dropped.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(makeTag(adapter, i));
        }
        setChecked(checkedPosition);
    }

    private <T> TagView makeTag(TagFlexboxAdapter<T> adapter, final int position) {
        final TagView tagView = new TagView(getContext());
        View child = adapter.getView(tagView, adapter.getItem(position), position);
        // A view the adapter reuses may still sit in another parent. It is detached first because
        // a view can have only one parent, and addView throws otherwise.
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // The tag's margins go to its holder; the view itself fills the holder.
        LayoutParams childLp = child.getLayoutParams();
        // Copying into a fresh MarginLayoutParams keeps the child's width, height and margins. A
        // child without margin params gets wrap-content and zero margins.
        tagView.setLayoutParams(childLp instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) childLp)
                : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tagView.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final copy captured in makeTag, so each holder's listener
                // reports its own index.
                boolean check = !tagView.isChecked();
                setChecked(check ? position : -1);
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCheckChange(check, position);
                }
            }
        });
        return tagView;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Children must carry MarginLayoutParams because onMeasure and onLayout cast each child's
     * params to read its margins.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Room per row inside the padding. With no width limit, every tag goes on one row.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A new row starts only when the current row already has a tag, so a tag wider than
            // maxLine gets a row of its own. Example: with maxLine 300 and three tags 120 wide,
            // the rows are 240 and 120, usedWidth is 240, and totalHeight is the sum of each row's
            // tallest tag.
            if (lineWidth > 0 && lineWidth + cw > maxLine) {
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        // Closes the last row, which the loop never flushes.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // An exact width is taken as given. Otherwise the layout asks for the widest row plus
        // padding, bounded by the spec through resolveSize.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x starts at the left padding, so the wrap test x > getPaddingLeft() means the row
        // already holds a tag, mirroring lineWidth > 0 in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // The child gets its measured size, shifted by its own left and top margins inside its
            // slot.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
