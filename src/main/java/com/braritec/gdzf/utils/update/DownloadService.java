/*
 * Each queued intent runs one download on the IntentService worker thread. onHandleIntent reads
 * the "url" extra and download streams the HTTP body into update.apk. The file is then wrapped in
 * a URI and opened with ACTION_VIEW as an APK. A missing or empty URL does nothing, and any
 * IOException or RuntimeException along the way ends in a short toast on the main thread.
 */
package com.braritec.gdzf.utils.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the new app from the "url" extra into the app's Download folder and hands it to the
 * system installer through UpdateApkFileProvider (authority: package name + ".update.provider").
 */
public class DownloadService extends IntentService {

    /**
     * One client is shared by every instance, so OkHttp's connection pool is reused across
     * downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is handled like a missing extra, so both reach the early return below.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            File apk = download(url);
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".update.provider", apk)
                    : Uri.fromFile(apk);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because a service has no activity task, and the read grant lets
            // the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        } catch (IOException | RuntimeException e) {
            // onHandleIntent runs off the main thread and a Toast needs a Looper, so the toast is
            // posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The same message shows for every failure, and the exception itself is
                    // dropped.
                    Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private File download(String url) throws IOException {
        // This returns null when external storage is unavailable, so a folder under the internal
        // files directory is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // An existing folder passes the isDirectory test; mkdirs returning false only matters when
        // the folder is absent.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no folder " + dir);
        }
        // The name is fixed, so each download overwrites the previous file, which FileOutputStream
        // truncates.
        File apk = new File(dir, "update.apk");
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // Any non-2xx reply, for example 404, becomes an IOException reading "HTTP 404" and
            // leads to the toast.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream and may fill less than the buffer, so only n
                // bytes are written each time.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return apk;
    }
}
