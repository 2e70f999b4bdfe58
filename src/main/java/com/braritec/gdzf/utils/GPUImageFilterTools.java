package com.braritec.gdzf.utils;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

/**
 * The picture filters of the photo editor. NORMAL leaves the picture as it is; each ACV_ type is
 * a tone curve (overall and per colour channel) giving the look its name says.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL,
        ACV_AIMEI,
        ACV_DANLAN,
        ACV_DANHUANG,
        ACV_FUGU,
        ACV_GAOLENG,
        ACV_HUAIJIU,
        ACV_JIAOPIAN,
        ACV_KEAI,
        ACV_LOMO,
        ACV_MORENJIAQIANG,
        ACV_NUANXIN,
        ACV_QINGXIN,
        ACV_RIXI,
        ACV_WENNUAN
    }

    private static final PointF[] IDENTITY = points(0, 0, 1, 1);

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case ACV_AIMEI: // soft, pinkish
                return curve(points(0, 0.05f, 0.5f, 0.52f, 1, 0.95f), points(0, 0.05f, 0.5f, 0.58f, 1, 1), IDENTITY, IDENTITY);
            case ACV_DANLAN: // light blue
                return curve(points(0, 0.04f, 0.5f, 0.53f, 1, 1), points(0, 0, 0.5f, 0.45f, 1, 1), IDENTITY, points(0, 0.1f, 0.5f, 0.6f, 1, 1));
            case ACV_DANHUANG: // yolk yellow
                return curve(IDENTITY, points(0, 0, 0.5f, 0.56f, 1, 1), points(0, 0, 0.5f, 0.54f, 1, 1), points(0, 0, 0.5f, 0.42f, 1, 0.95f));
            case ACV_FUGU: // retro: faded blacks, warm, blue pulled down
                return curve(points(0, 0.1f, 0.5f, 0.5f, 1, 0.9f), points(0, 0, 0.5f, 0.55f, 1, 1), IDENTITY, points(0, 0.15f, 1, 0.8f));
            case ACV_GAOLENG: // cool and contrasty
                return curve(points(0, 0, 0.25f, 0.2f, 0.75f, 0.8f, 1, 1), points(0, 0, 0.5f, 0.45f, 1, 1), IDENTITY, points(0, 0, 0.5f, 0.58f, 1, 1));
            case ACV_HUAIJIU: // nostalgic brown
                return curve(IDENTITY, points(0, 0.1f, 0.5f, 0.55f, 1, 0.95f), points(0, 0.05f, 0.5f, 0.5f, 1, 0.9f), points(0, 0.05f, 0.5f, 0.4f, 1, 0.75f));
            case ACV_JIAOPIAN: // film: soft toe and shoulder, a touch of green
                return curve(points(0, 0.05f, 0.25f, 0.2f, 0.75f, 0.82f, 1, 0.95f), IDENTITY, points(0, 0, 0.5f, 0.52f, 1, 1), IDENTITY);
            case ACV_KEAI: // bright and rosy
                return curve(points(0, 0, 0.5f, 0.6f, 1, 1), points(0, 0, 0.5f, 0.55f, 1, 1), IDENTITY, IDENTITY);
            case ACV_LOMO: // deep shadows, bluish
                return curve(points(0, 0, 0.25f, 0.15f, 0.75f, 0.85f, 1, 1), IDENTITY, IDENTITY, points(0, 0, 0.5f, 0.55f, 1, 1));
            case ACV_MORENJIAQIANG: // more contrast
                return curve(points(0, 0, 0.25f, 0.2f, 0.75f, 0.8f, 1, 1), IDENTITY, IDENTITY, IDENTITY);
            case ACV_NUANXIN: // warm and bright
                return curve(points(0, 0, 0.5f, 0.55f, 1, 1), points(0, 0, 0.5f, 0.58f, 1, 1), IDENTITY, points(0, 0, 0.5f, 0.45f, 1, 1));
            case ACV_QINGXIN: // fresh green-cyan
                return curve(points(0, 0, 0.5f, 0.58f, 1, 1), IDENTITY, points(0, 0, 0.5f, 0.55f, 1, 1), points(0, 0, 0.5f, 0.54f, 1, 1));
            case ACV_RIXI: // airy, lifted blacks, slightly cool
                return curve(points(0, 0.08f, 0.5f, 0.58f, 1, 0.98f), points(0, 0, 0.5f, 0.48f, 1, 1), IDENTITY, points(0, 0, 0.5f, 0.54f, 1, 1));
            case ACV_WENNUAN: // warm
                return curve(IDENTITY, points(0, 0, 0.5f, 0.56f, 1, 1), points(0, 0, 0.5f, 0.52f, 1, 1), points(0, 0, 0.5f, 0.44f, 1, 1));
            case NORMAL:
            default:
                return new GPUImageFilter();
        }
    }

    private static GPUImageToneCurveFilter curve(PointF[] rgb, PointF[] red, PointF[] green, PointF[] blue) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        filter.setRgbCompositeControlPoints(rgb);
        filter.setRedControlPoints(red);
        filter.setGreenControlPoints(green);
        filter.setBlueControlPoints(blue);
        return filter;
    }

    private static PointF[] points(float... xy) {
        PointF[] points = new PointF[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }

    /** Tells whether a filter has a strength to adjust; the tone curves and NORMAL have none. */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public boolean canAdjust() {
            return false;
        }
    }
}
