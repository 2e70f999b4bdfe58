// Stand-in for gpuimage-library 1.4.0 (jp.co.cyberagent.android.gpuimage), which draws with OpenGL ES
// 2.0 and so can't run on the JVM host: a tone curve filter computed on the CPU. Each curve is given
// by control points (x, y in 0..1) joined by a natural cubic spline; a colour channel goes through
// its own curve (red, green, blue) and then through the composite curve. Unset curves leave values
// as they are.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Arrays;
import java.util.Comparator;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    private int[] rgb = identity();
    private int[] red = identity();
    private int[] green = identity();
    private int[] blue = identity();

    public GPUImageToneCurveFilter() {
    }

    public void setRgbCompositeControlPoints(PointF[] points) {
        rgb = curve(points);
    }

    public void setRedControlPoints(PointF[] points) {
        red = curve(points);
    }

    public void setGreenControlPoints(PointF[] points) {
        green = curve(points);
    }

    public void setBlueControlPoints(PointF[] points) {
        blue = curve(points);
    }

    @Override
    Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = rgb[red[(c >> 16) & 0xFF]];
            int g = rgb[green[(c >> 8) & 0xFF]];
            int b = rgb[blue[c & 0xFF]];
            px[i] = (c & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int[] identity() {
        int[] t = new int[256];
        for (int i = 0; i < 256; i++) {
            t[i] = i;
        }
        return t;
    }

    /** The 256 output values of the natural cubic spline through the points. */
    static int[] curve(PointF[] points) {
        if (points == null || points.length < 2) {
            return identity();
        }
        PointF[] p = points.clone();
        Arrays.sort(p, new Comparator<PointF>() {
            @Override
            public int compare(PointF a, PointF b) {
                return Float.compare(a.x, b.x);
            }
        });
        int n = p.length;
        double[] x = new double[n];
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = p[i].x * 255.0;
            y[i] = p[i].y * 255.0;
        }
        // second derivatives of the natural spline (zero at both ends), by the tridiagonal system
        double[] m = new double[n];
        double[] c = new double[n];
        double[] d = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double h0 = x[i] - x[i - 1];
            double h1 = x[i + 1] - x[i];
            double a = h0 / 6;
            double bb = (h0 + h1) / 3;
            double cc = h1 / 6;
            double rhs = (y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0;
            double denom = bb - a * c[i - 1];
            c[i] = cc / denom;
            d[i] = (rhs - a * d[i - 1]) / denom;
        }
        for (int i = n - 2; i >= 1; i--) {
            m[i] = d[i] - c[i] * m[i + 1];
        }
        int[] table = new int[256];
        int k = 0;
        for (int v = 0; v < 256; v++) {
            double out;
            if (v <= x[0]) {
                out = y[0];
            } else if (v >= x[n - 1]) {
                out = y[n - 1];
            } else {
                while (k < n - 2 && v > x[k + 1]) {
                    k++;
                }
                double h = x[k + 1] - x[k];
                double t1 = (x[k + 1] - v) / h;
                double t2 = (v - x[k]) / h;
                out = t1 * y[k] + t2 * y[k + 1]
                        + ((t1 * t1 * t1 - t1) * m[k] + (t2 * t2 * t2 - t2) * m[k + 1]) * h * h / 6;
            }
            table[v] = (int) Math.max(0, Math.min(255, Math.round(out)));
        }
        return table;
    }
}
