package com.braritec.gdzf.customview.photoviewerlibrary.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable picture of the picture viewer pages (pinch, double-tap and drag to zoom; taps reach
 * the click listener); the same view as customview.photoview.PhotoView.
 */
public class PhotoView extends com.braritec.gdzf.customview.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
