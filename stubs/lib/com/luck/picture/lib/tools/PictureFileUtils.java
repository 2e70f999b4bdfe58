/*
 * Stand-in for the unserved PictureSelector library, old 2.x API (com.luck.picture.lib), written
 * from the app's callers: the folder where this stand-in keeps camera shots and copies of
 * picked files, and its clean-up.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

    /** Same folder name as PictureSelector uses for its files. */
    private static final String DIR = "PictureSelector";

    private PictureFileUtils() {
    }

    /** Deletes the files in the cache folder. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = new File(context.getCacheDir(), DIR).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
        }
    }
}
