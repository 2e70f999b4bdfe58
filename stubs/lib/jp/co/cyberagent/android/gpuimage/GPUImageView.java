// Stand-in for gpuimage-library 1.4.0 (jp.co.cyberagent.android.gpuimage), which draws with OpenGL ES
// 2.0 and so can't run on the JVM host: a view showing a picture through a filter, the filter being
// applied on the CPU to the picture scaled to the view. capture() gives what the view shows (at
// the picture's own size before the view is laid out).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GPUImageView extends FrameLayout {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();
    private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_INSIDE;
    private Bitmap rendered;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        rendered = null;
        invalidate();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter == null ? new GPUImageFilter() : filter;
        rendered = null;
        invalidate();
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        this.scaleType = scaleType;
        rendered = null;
        invalidate();
    }

    /** What the view shows: the filtered picture at the view's size. */
    public Bitmap capture() throws InterruptedException {
        int w = getWidth() > 0 ? getWidth() : image == null ? 1 : image.getWidth();
        int h = getHeight() > 0 ? getHeight() : image == null ? 1 : image.getHeight();
        return render(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null && getWidth() > 0 && getHeight() > 0) {
            canvas.drawBitmap(render(getWidth(), getHeight()), 0, 0, paint);
        }
    }

    private Bitmap render(int w, int h) {
        if (rendered != null && rendered.getWidth() == w && rendered.getHeight() == h) {
            return rendered;
        }
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        if (image != null) {
            float scale = scaleType == GPUImage.ScaleType.CENTER_CROP
                    ? Math.max((float) w / image.getWidth(), (float) h / image.getHeight())
                    : Math.min((float) w / image.getWidth(), (float) h / image.getHeight());
            int dw = Math.round(image.getWidth() * scale);
            int dh = Math.round(image.getHeight() * scale);
            int left = (w - dw) / 2;
            int top = (h - dh) / 2;
            canvas.drawBitmap(image, null, new Rect(left, top, left + dw, top + dh), paint);
        }
        rendered = filter.apply(frame);
        return rendered;
    }
}
