package com.braritec.gdzf.utils;

import java.io.File;

/** Deletes a file the app made (a cut picture, a compressed video). */
public class DeleteFileUtil {

    /** Deletes the file at the path; true when it was there and is gone. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
