package com.braritec.gdzf.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers of the crop and edit screens: a picture's proportions (read from its header
 * only), decoding within a size limit with the camera's rotation applied, and saving as JPEG.
 */
public class ImageUtils {

    /** Long side over short side, e.g. 1.5 for 3000x2000; 1 when the picture can't be read. */
    public static double getImageRadio(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options o = readBounds(resolver, uri);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return 1;
        }
        return (double) Math.max(o.outWidth, o.outHeight) / Math.min(o.outWidth, o.outHeight);
    }

    /** Height over width, e.g. 1.5 for a 2000-wide, 3000-high picture; 1 when it can't be read. */
    public static float getImageRadioH_W(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options o = readBounds(resolver, uri);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return 1f;
        }
        return (float) o.outHeight / o.outWidth;
    }

    /**
     * Decodes the file scaled down by powers of two until it fits maxWidth x maxHeight (either
     * way round), then turns it as its EXIF orientation says. Null if it can't be decoded.
     */
    public static Bitmap decodeBitmapWithOrientationMax(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        int maxLong = Math.max(maxWidth, maxHeight);
        int maxShort = Math.min(maxWidth, maxHeight);
        int sample = 1;
        while (longSide / sample > maxLong || shortSide / sample > maxShort) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = readRotation(path);
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Writes the bitmap as a JPEG and returns the file's path. With isDir the name is a folder and
     * the file is named by the current time in it; otherwise the name is the file itself, given
     * ".jpg" when it has no extension. Missing folders are made.
     */
    public static String saveToFile(String fileName, boolean isDir, Bitmap bitmap) throws IOException {
        File file;
        if (isDir) {
            file = new File(fileName, System.currentTimeMillis() + ".jpg");
        } else {
            file = new File(fileName);
            if (!file.getName().contains(".")) {
                file = new File(fileName + ".jpg");
            }
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private static BitmapFactory.Options readBounds(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                in = new FileInputStream(uri.getPath());
            } else {
                in = resolver.openInputStream(uri);
            }
            BitmapFactory.decodeStream(in, null, o);
        } catch (IOException | SecurityException e) {
            o.outWidth = -1;
            o.outHeight = -1;
        } finally {
            IOUtil.closeStream(in);
        }
        return o;
    }

    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
