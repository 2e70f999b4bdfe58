package com.braritec.gdzf.customview.xpopup.core;

import android.graphics.PointF;
import android.view.View;

/** Settings an XPopup.Builder hands to the popup it shows. */
public class PopupInfo {
    /** Dims the screen behind the popup. */
    public boolean hasShadowBg = true;
    /** View the popup is shown next to (below it, or above when there is no room below). */
    public View atView;
    /** Last touch point on a watched view, in screen pixels; used when atView is not set. */
    public PointF touchPoint;
    /** Focuses the popup's first text field and opens the keyboard when shown. */
    public boolean autoOpenSoftInput;
    /** Extra vertical shift of the popup, in pixels. */
    public int offsetY;
}
