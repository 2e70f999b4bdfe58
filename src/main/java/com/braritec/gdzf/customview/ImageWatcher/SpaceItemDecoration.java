/*
 * Adds a coloured gap below each item of a RecyclerView. getItemOffsets reserves spacePx under
 * every child, and onDraw fills that strip across the list's padded width. setSpace and
 * setSpaceColor return this so they can be chained. The gap stays 0 until setSpace is called, and
 * the colour is 0 (fully transparent) until setSpaceColor.
 */
package com.braritec.gdzf.customview.ImageWatcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap below every row of a list (in dp), filled with a colour.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint();
    private int spacePx;

    public SpaceItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0);
    }

    /** The gap in dp. */
    public SpaceItemDecoration setSpace(int spaceDp) {
        // Rounds to the nearest pixel: 5dp at density 1.5 gives 7.5+0.5, which truncates to 8.
        spacePx = (int) (spaceDp * density + 0.5f);
        return this;
    }

    public SpaceItemDecoration setSpaceColor(int color) {
        paint.setColor(color);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom side gets space, so the last item also has a gap under it.
        outRect.set(0, 0, 0, spacePx);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts where the child ends, so it covers the reserved offset.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + spacePx, paint);
        }
    }
}
