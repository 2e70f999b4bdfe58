/*
 * Draws one pie from the values given to setData: the values are summed and each slice gets its
 * share of 360 degrees, starting at the top and going clockwise, coloured by its position.
 */
package com.braritec.gdzf.customview.pieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small pie chart (an event's progress): each PieData is a slice sized by its value, drawn from
 * the top clockwise in the chart's colours.
 */
public class MyPieChat extends View {

    /**
     * Slice colours by index, cycling, so a fifth slice reuses the first colour.
     */
    private static final int[] COLORS = {Color.parseColor("#3DA8F5"), Color.parseColor("#E5E5E5"),
            Color.parseColor("#FF9A2E"), Color.parseColor("#7ED321")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<PieData> data = new ArrayList<>();

    public MyPieChat(Context context) {
        this(context, null);
    }

    public MyPieChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list is copied, and null simply empties the chart.
     */
    public void setData(ArrayList<PieData> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 40 dp square; resolveSize yields to an exact size or a smaller AT_MOST limit.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieData d : data) {
            // Negative values count as zero, here and in the sweeps, so they draw nothing.
            total += Math.max(0, d.getValue());
        }
        // With no positive value nothing is drawn, which also avoids dividing by zero.
        if (total <= 0) {
            return;
        }
        // The largest centred square keeps the pie round in a view that is not square.
        float side = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - side) / 2f, (getHeight() - side) / 2f, (getWidth() + side) / 2f, (getHeight() + side) / 2f);
        float start = -90;
        for (int i = 0; i < data.size(); i++) {
            // For example, values 3 and 1 give a total of 4: the first slice sweeps 270 degrees
            // from -90 (the top), the second 90 degrees from 180.
            float sweep = 360f * Math.max(0, data.get(i).getValue()) / total;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
