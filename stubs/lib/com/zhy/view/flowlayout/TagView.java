/*
 * Stand-in for the unserved flowlayout library (com.zhy.view.flowlayout): the checkable frame a
 * TagFlowLayout puts around each tag view; the tag view takes its drawable state (so
 * state_checked selectors in the app's backgrounds show the selection).
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

class TagView extends FrameLayout implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    TagView(Context context) {
        super(context);
    }

    View getTagView() {
        return getChildAt(0);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
