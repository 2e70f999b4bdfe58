package com.braritec.gdzf.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a list that sits inside a scrolling parent (a ScrollView or a
 * dialog's scroll area). It measures itself from its rows (auto-measure), so under a parent that
 * leaves the height open the list takes the full height of all rows and the parent scrolls.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
