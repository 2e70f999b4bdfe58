package com.braritec.gdzf.utils;

import com.braritec.gdzf.MyApp;

/**
 * Sizes of the picture grid.
 */
public class DistanceUtil {

    /** The side of one cell of the four-column album grid: a quarter of the screen width. */
    public static int getCameraAlbumWidth() {
        return MyApp.getApp().getScreenWidth() / 4;
    }
}
