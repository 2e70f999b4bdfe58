package com.braritec.gdzf.customview.tagflexboxlayout;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Holder of one tag in a TagFlexboxLayout: it wraps the view the adapter made for the tag and
 * carries the tag's checked state, which it passes to that view as its selected state (so a
 * selector background or text colour shows the check).
 */
public class TagView extends FrameLayout implements Checkable {
    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
