/*
 * onPreExecute shows the optional spinner, doInBackground posts a signed JSON body and returns the
 * reply text or null, and onPostExecute closes the spinner, reads the reply and picks the dialog
 * or the notification. The dialog field is the only state the steps share. As with any AsyncTask,
 * a task object runs once.
 */
package com.braritec.gdzf.utils.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the server whether a newer app exists ("Api/Member/checkUpdate", type "4"). When the
 * reply has code 1, a link and a force mark other than "0", the update is offered: type 1 as a
 * dialog (UpdateDialog), type 2 as a notification whose tap starts the download. With
 * showProgressDialog the check shows a spinner and tells when the app is already the newest.
 */
public class CheckUpdateTask extends AsyncTask<Void, Void, String> {

    /**
     * Any type other than TYPE_NOTIFICATION ends up with the dialog.
     */
    static final int TYPE_DIALOG = 1;
    static final int TYPE_NOTIFICATION = 2;
    private static final String CHANNEL_ID = "app_update";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final int type;
    private final boolean showProgressDialog;
    private ProgressDialog dialog;

    public CheckUpdateTask(Context context, int type, boolean showProgressDialog) {
        this.context = context;
        this.type = type;
        this.showProgressDialog = showProgressDialog;
    }

    @Override
    protected void onPreExecute() {
        if (showProgressDialog) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("正在检查新版本...");
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "4");
            // This runs before the sign fields are added, so only type enters the signed text:
            // Gson writes the JSONObject as {"nameValuePairs":{"type":"4"}}, which SignUtils
            // unwraps to type=4.
            String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(obj));
            String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
            String timestamp = TimeUtils.getStamp10();
            // With rawString type=4 the signed text is rawString=type=4 followed by the nonce and
            // timestamp pairs; the shorter form only applies when rawString comes out empty.
            String signStr = TextUtils.isEmpty(rawString)
                    ? "nonce=" + nonce + "&timestamp=" + timestamp
                    : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
            // The body carries the sign together with the nonce, timestamp and rawString it was
            // built from.
            obj.put("signture", HMACSHA1.encryptSHA1(signStr));
            obj.put("timestamp", timestamp);
            obj.put("nonce", nonce);
            obj.put("rawString", rawString);
            Request request = new Request.Builder()
                    .url(AppValue.APP_URL + "Api/Member/checkUpdate")
                    .addHeader("Accept-Language", "zh")
                    .addHeader("Platform", "android")
                    .addHeader("app-cate", "2")
                    .addHeader("token", AccountManager.INSTANCE.getToken())
                    .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                    .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), obj.toString()))
                    .build();
            // try-with-resources closes the response, so the body is read in full inside it; a
            // missing body gives null, like a failed call.
            try (Response response = CLIENT.newCall(request).execute()) {
                return response.body() == null ? null : response.body().string();
            }
        } catch (IOException | JSONException e) {
            // Network and JSON errors both become null, which onPostExecute reports as a failed
            // check when the spinner is on.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        String link = null;
        String note = "";
        try {
            if (result != null) {
                JSONObject reply = new JSONObject(result);
                JSONObject data = reply.optJSONObject("data");
                // force defaults to "0", so a reply without it offers no update.
                if ("1".equals(reply.optString("code")) && data != null
                        && !"0".equals(data.optString("force", "0"))) {
                    // The null fallback keeps link null when app_link is absent, and an empty
                    // app_link also counts as no update below.
                    link = data.optString("app_link", null);
                    note = data.optString("update_note", "");
                }
            }
        } catch (JSONException e) {
            // A reply that isn't JSON lands here; since result is not null, the spinner case then
            // says the app is already the newest.
            link = null;
        }
        if (TextUtils.isEmpty(link)) {
            if (showProgressDialog) {
                // Without a spinner the check stays silent, whether it failed or found nothing.
                Toast.makeText(context, result == null ? "检查更新失败" : "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (type == TYPE_NOTIFICATION) {
            showNotification(note, link);
        } else {
            UpdateDialog.show(context, note, link);
        }
    }

    private void showNotification(String note, String link) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // From Android O a notification needs a channel, and creating it again on each check is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", link);
        // FLAG_IMMUTABLE exists from API 23; FLAG_UPDATE_CURRENT makes a repeat offer replace the
        // url extra of the earlier pending intent, which shares request code 0.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pending = PendingIntent.getService(context, 0, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo_orange)
                .setContentTitle(context.getString(R.string.android_auto_update_dialog_title))
                .setContentText(note)
                .setContentIntent(pending)
                .setAutoCancel(true);
        // The title string's id serves as the notification id, so a newer offer replaces the one
        // still shown.
        nm.notify(R.string.android_auto_update_dialog_title, builder.build());
    }
}
