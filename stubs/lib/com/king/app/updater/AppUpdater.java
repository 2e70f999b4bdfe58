// Stand-in for the unserved AppUpdater library (com.king.app): downloads the new APK from the given
// address into the app's external files folder (Download/) on a worker thread and says so in a Toast.
// Installing is left to the user (no package installer is driven).
package com.king.app.updater;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdater {
    private final Context context;
    private final String url;

    private AppUpdater(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    public static class Builder {
        private String url;

        /** (sic) the library's spelling. */
        public Builder serUrl(String url) {
            this.url = url;
            return this;
        }

        public AppUpdater build(Context context) {
            return new AppUpdater(context, url);
        }
    }

    /**
     * Downloads on a plain named thread and reports only by Toast, once at the start and once at
     * the end, unlike the library, which downloads in a service and shows progress in a
     * notification.
     */
    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (url == null || url.isEmpty()) {
            Toast.makeText(context, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, "正在下载新版本…", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, apk != null ? "下载完成：" + apk.getAbsolutePath() : "下载失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "AppUpdater").start();
    }

    private File download() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "download");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (!name.endsWith(".apk")) {
            name = context.getPackageName() + ".apk";
        }
        File apk = new File(dir, name);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return apk;
        } catch (IOException e) {
            apk.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
