package com.braritec.gdzf.utils;

import com.braritec.gdzf.MyApp;

import java.io.File;

/**
 * Where the picture editor writes its files: cropped pictures go to the app's cache folder and
 * edited pictures to a "photos" folder in the app's own files. Both folders are made on demand.
 */
public class FileUtils {
    private static FileUtils instance;

    private FileUtils() {
    }

    public static synchronized FileUtils getInst() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /** The app's cache folder. */
    public String getCacheDir() {
        return ensure(MyApp.getApp().getCacheDir()).getAbsolutePath();
    }

    /** The folder for edited pictures. */
    public String getPhotoSavedPath() {
        return ensure(new File(MyApp.getApp().getFilesDir(), "photos")).getAbsolutePath();
    }

    private static File ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
