/*
 * Shows an update prompt that the user cannot dismiss with the back key or by touching outside it.
 * The prompt carries the given update log and has a download button and a cancel button. Pressing
 * download starts DownloadService with the download URL as an extra. The dialog appears only when
 * the context is an Activity that is not finishing; for any other context, show returns without
 * doing anything. The two button colours are applied after the dialog is shown.
 */
package com.braritec.gdzf.utils.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.braritec.gdzf.R;

public class UpdateDialog {
    @SuppressLint("ResourceAsColor")
    public static void show(final Context context, String updateLog, final String downloadUrl) {
        // An AlertDialog needs an Activity window, and showing one on a finishing Activity can
        // throw, so this guard drops the prompt silently instead.
        if (isContextValid(context)) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.android_auto_update_dialog_title)
                    .setMessage(updateLog)
                    .setPositiveButton(R.string.android_auto_update_dialog_btn_download,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    goToDownload(context, downloadUrl);
                                }
                            })
                    .setNegativeButton(R.string.android_auto_update_dialog_btn_cancel,
                            new DialogInterface.OnClickListener() {
                                // Cancel needs no action because the dialog closes itself when
                                // either button is pressed.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            })
                    .setCancelable(false)
                    .show();
            // getButton returns null until the dialog has been shown, which is why the colours are
            // set after show() and not on the builder.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.text_green));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.text_green));
        }
    }
    private static boolean isContextValid(Context context) {
        // An Application or Service context fails the instanceof test, so the update prompt is
        // skipped for those contexts.
        return context instanceof Activity && !((Activity)context).isFinishing();
    }
    private static void goToDownload(Context context, String downloadUrl) {
        // The intent's component is built from the application context, and DownloadService must
        // read the URL back under the same "url" key.
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("url", downloadUrl);
        context.startService(intent);
    }
}
