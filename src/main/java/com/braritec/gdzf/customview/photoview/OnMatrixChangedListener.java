package com.braritec.gdzf.customview.photoview;

import android.graphics.RectF;

/**
 * Told by PhotoView whenever its zoom or pan changes, with the rectangle the picture now covers.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
