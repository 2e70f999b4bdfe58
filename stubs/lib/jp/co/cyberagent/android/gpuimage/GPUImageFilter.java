// Stand-in for gpuimage-library 1.4.0 (jp.co.cyberagent.android.gpuimage), which draws with OpenGL ES
// 2.0 and so can't run on the JVM host: the plain filter, which leaves the picture as it is.
// Subclasses change the colours of a picture on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** The picture with this filter applied; the plain filter returns it unchanged. */
    Bitmap apply(Bitmap source) {
        return source;
    }
}
