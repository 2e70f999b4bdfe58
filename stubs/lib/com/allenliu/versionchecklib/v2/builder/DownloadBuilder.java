// Stand-in for the unserved CheckVersionLib library: asks (title, content, 取消 / 立即下载) and, when
// confirmed, downloads the new APK on a worker thread into the app's external files folder (Download/),
// reporting the outcome in a Toast. Installing is left to the user.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class DownloadBuilder {
    private final UIData uiData;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public void executeMission(Context context) {
        final Context app = context.getApplicationContext();
        // Here the context must be an activity for this AlertDialog to show, unlike the library,
        // which asks the question in an activity of its own.
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setNegativeButton("取消", null)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(app, uiData.getDownloadUrl());
                    }
                })
                .show();
    }

    private static void download(final Context context, final String url) {
        if (url == null || url.isEmpty()) {
            Toast.makeText(context, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Unlike the library, which shows the download's progress and then opens the installer for
        // the new APK, this stub shows nothing while the file loads and only reports the outcome
        // in a Toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = fetch(context, url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, apk != null ? "下载完成：" + apk.getAbsolutePath() : "下载失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "VersionDownload").start();
    }

    private static File fetch(Context context, String url) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "download");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File apk = new File(dir, context.getPackageName() + ".apk");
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
