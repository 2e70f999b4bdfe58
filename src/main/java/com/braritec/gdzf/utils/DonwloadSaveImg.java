/*
 * A worker thread fetches the URL through one OkHttp client shared by every instance and streams
 * the body into a file in the app's pictures folder. It then has the media scanner index that file
 * and posts a message to the main thread for the callback. The callback field is read only when
 * that posted task runs, so a callback set after the download starts still gets the message.
 */
package com.braritec.gdzf.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a picture and saves it in the pictures folder, off the main thread; the callback
 * gets a message for the user on the main thread ("图片已保存至..." or "保存失败").
 */
public class DonwloadSaveImg {

    public interface DownLoadSuccess {
        void loadSuccess(String message);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private DownLoadSuccess callBack;

    public void setDownLoadCallBack(DownLoadSuccess callBack) {
        this.callBack = callBack;
    }

    public void donwloadImg(final Context context, final String url) {
        // Only the application context is kept, so the worker thread does not hold on to the
        // context it was given.
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File file = save(app, url);
                    Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                    app.sendBroadcast(scan);
                    message = "图片已保存至" + file.getParent();
                } catch (IOException | RuntimeException e) {
                    // Both I/O errors and runtime errors end in the failure message, for example
                    // the IllegalArgumentException that OkHttp's request builder throws for a
                    // malformed URL. The callback hears of the outcome either way.
                    message = "保存失败";
                }
                final String result = message;
                // The message is posted to the main looper, so the callback runs on the main
                // thread and may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback set, the message is dropped.
                        if (callBack != null) {
                            callBack.loadSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static File save(Context context, String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // A reply outside 2xx, or one with no body, becomes an IOException carrying the status
            // code, and so ends as the failure message.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // When external app storage is unavailable, a pictures folder under the internal files
            // is used instead.
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("no folder " + dir);
            }
            // The last URL segment is the file name: ".../a/b.png" gives "b.png". A URL that ends
            // in "/" or carries a query gets a millisecond-time name ending in ".jpg". A file that
            // already has the name is overwritten.
            String name = url.substring(url.lastIndexOf('/') + 1);
            if (name.isEmpty() || name.contains("?")) {
                name = System.currentTimeMillis() + ".jpg";
            }
            File file = new File(dir, name);
            // The streams close here, and the response closes in the outer try, whether or not the
            // copy fails.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }
    }
}
