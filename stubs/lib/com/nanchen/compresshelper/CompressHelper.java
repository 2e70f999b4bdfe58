// Stand-in for the unserved CompressHelper library (com.nanchen.compresshelper): scales an image down to
// fit the maximum width/height and writes it as JPEG at the given quality into the cache folder. A file
// that can't be decoded as an image is copied unchanged, so callers always get a file back.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CompressHelper {
    private static final String TAG = "CompressHelper";
    private static volatile CompressHelper sDefault;

    private final Context context;
    private float maxWidth = 720;
    private float maxHeight = 960;
    private int quality = 80;

    private CompressHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** 720 x 960 at quality 80. */
    public static CompressHelper getDefault(Context context) {
        if (sDefault == null) {
            synchronized (CompressHelper.class) {
                if (sDefault == null) {
                    sDefault = new CompressHelper(context);
                }
            }
        }
        return sDefault;
    }

    public File compressToFile(File file) {
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        File out = new File(dir, base + "_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = decodeScaled(file);
        if (bitmap != null) {
            try (OutputStream os = new FileOutputStream(out)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os)) {
                    return out;
                }
            } catch (IOException e) {
                Log.w(TAG, "cannot write " + out, e);
            } finally {
                bitmap.recycle();
            }
        }
        // Not an image this host can decode: hand back a copy of the original.
        File copy = new File(dir, base + "_" + System.currentTimeMillis() + (dot > 0 ? name.substring(dot) : ""));
        try (InputStream in = new FileInputStream(file); OutputStream os = new FileOutputStream(copy)) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return copy;
        } catch (IOException e) {
            Log.w(TAG, "cannot copy " + file, e);
            return file;
        }
    }

    private Bitmap decodeScaled(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        float ratio = Math.min(1f, Math.min(maxWidth / bounds.outWidth, maxHeight / bounds.outHeight));
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= bounds.outWidth * ratio
                && bounds.outHeight / (sample * 2) >= bounds.outHeight * ratio) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bounds.outWidth * ratio));
        int height = Math.max(1, Math.round(bounds.outHeight * ratio));
        if (decoded.getWidth() == width && decoded.getHeight() == height) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    public static class Builder {
        private final CompressHelper helper;

        public Builder(Context context) {
            helper = new CompressHelper(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            helper.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            helper.maxHeight = maxHeight;
            return this;
        }

        /** JPEG quality, 0 to 100. */
        public Builder setQuality(int quality) {
            helper.quality = quality;
            return this;
        }

        public CompressHelper build() {
            return helper;
        }
    }
}
