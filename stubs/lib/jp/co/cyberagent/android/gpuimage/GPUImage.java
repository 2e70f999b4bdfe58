// Stand-in for gpuimage-library 1.4.0 (jp.co.cyberagent.android.gpuimage), which draws with OpenGL ES
// 2.0 and so can't run on the JVM host: only the members the app calls, with the filters applied on
// the CPU (see GPUImageView). GPUImage itself only carries the ways a picture fills its view.
package jp.co.cyberagent.android.gpuimage;

public class GPUImage {

    /** CENTER_INSIDE shows the whole picture; CENTER_CROP fills the view, cutting off the overflow. */
    public enum ScaleType {
        CENTER_INSIDE,
        CENTER_CROP
    }
}
