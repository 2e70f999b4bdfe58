package com.braritec.gdzf.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache on disk: its size for the settings screen, and clearing it.
 */
public class DataCleanManager {

    /**
     * Size of the internal cache folder plus the external one (when the card is mounted), as text
     * such as "0K", "12.5KB" or "3.2MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * Empties the internal cache folder and, when the card is mounted, the external one.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }

    private static String formatSize(double size) {
        double kilo = size / 1024;
        if (kilo < 1) {
            return "0K";
        }
        double mega = kilo / 1024;
        if (mega < 1) {
            return new BigDecimal(kilo).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double giga = mega / 1024;
        if (giga < 1) {
            return new BigDecimal(mega).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(giga).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
