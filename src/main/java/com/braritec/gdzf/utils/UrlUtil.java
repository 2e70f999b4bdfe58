package com.braritec.gdzf.utils;

import java.util.Locale;

/**
 * Tells pictures by the end of their address or path (any query string is ignored, case too).
 */
public class UrlUtil {

    /** True for a .gif address. */
    public static boolean isGifSuffix(String url) {
        return "gif".equals(suffix(url));
    }

    /** True for a still picture: .jpg, .jpeg, .png, .webp or .bmp. */
    public static boolean isImageSuffix(String url) {
        String s = suffix(url);
        return "jpg".equals(s) || "jpeg".equals(s) || "png".equals(s) || "webp".equals(s) || "bmp".equals(s);
    }

    private static String suffix(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
