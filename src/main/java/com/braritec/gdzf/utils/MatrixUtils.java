package com.braritec.gdzf.utils;

import android.graphics.Matrix;

/**
 * Maps points through a matrix in place.
 */
public class MatrixUtils {

    /** pts holds x, y pairs; each pair is replaced by its mapped point. */
    public static void mapPoints(Matrix matrix, float[] pts) {
        matrix.mapPoints(pts);
    }
}
