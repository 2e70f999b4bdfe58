// Stand-in for the unserved com.imagezoom copy of ImageViewTouch: the same view is served as
// it.sephiroth.android.library.imagezoom.ImageViewTouch (imagezoom 1.0.5), which this subclass reuses.
package com.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {
    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
