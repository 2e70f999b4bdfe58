package com.braritec.gdzf.customview.GifEncodeDecode_hezu.Utils;

import java.io.File;

/**
 * File-name helpers of the GIF converter.
 */
public class CommonUtils {

    /** The last part of a path, e.g. "a.gif" for "/x/y/a.gif". */
    public static String fileName(String path) {
        return new File(path).getName();
    }

    /** The folder of a path, e.g. "/x/y" for "/x/y/a.gif". */
    public static String parentPath(String path) {
        String parent = new File(path).getParent();
        return parent == null ? "" : parent;
    }

    /**
     * A path in the folder that no file has yet, made from the name: "a.gif" gives "a_1.gif",
     * then "a_2.gif" and so on.
     */
    public static String createUniqueFileName(String parent, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        int i = 1;
        File file;
        do {
            file = new File(parent, base + "_" + i + ext);
            i++;
        } while (file.exists());
        return file.getAbsolutePath();
    }
}
