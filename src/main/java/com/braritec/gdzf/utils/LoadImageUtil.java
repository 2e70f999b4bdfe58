package com.braritec.gdzf.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture of the network into the pictures folder. Both calls block, so they run off the
 * main thread; isSaveSuccess tells how the last save went.
 */
public class LoadImageUtil {
    private static boolean saveSuccess;

    /** Downloads the picture at url; null when it can't be had. */
    public static Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Writes the bitmap as a JPEG into Pictures/gdzf; a null bitmap counts as a failed save. */
    public static void saveImageToGallery(Bitmap bitmap) {
        saveSuccess = false;
        if (bitmap == null) {
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gdzf");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                saveSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            saveSuccess = false;
        }
    }

    public static boolean isSaveSuccess() {
        return saveSuccess;
    }
}
