package com.braritec.gdzf.customview.coordinatortablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The topic header of a neighbourhood screen: as CoordinatorTabLayout, with one more line of text
 * under the tabs (setNumSpread), e.g. how many rooms or posts the shown page holds.
 */
public class CoordinatorTabLayout2 extends CoordinatorTabLayout {
    private final TextView tvNumSpread;

    public CoordinatorTabLayout2(Context context) {
        this(context, null);
    }

    public CoordinatorTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvNumSpread = new TextView(context);
        tvNumSpread.setTextColor(Color.GRAY);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tvNumSpread.setPadding(pad * 2, pad, pad * 2, pad);
        addView(tvNumSpread);
    }

    public void setNumSpread(String numSpread) {
        tvNumSpread.setText(numSpread);
    }
}
