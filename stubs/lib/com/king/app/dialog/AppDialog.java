// Stand-in for the unserved AppUpdater library (com.king.app): builds and shows the update dialog
// (title, content, cancel and OK buttons inside the configured layout). The library's Kotlin object is
// called both as AppDialog.INSTANCE.x() from Java and AppDialog.x() from Kotlin, hence static methods
// plus an INSTANCE field. Button ids: tvDialogTitle, tvDialogContent, btnDialogCancel, btnDialogOK.
package com.king.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the update dialog's title, content and two buttons in code, and keeps the shown dialog in
 * a static field. Because of that field, dismissDialog closes whichever dialog is open and
 * showDialog replaces it.
 */
public final class AppDialog {
    public static final AppDialog INSTANCE = new AppDialog();

    private static Dialog sDialog;

    private AppDialog() {
    }

    public static View createAppDialogView(Context context, final AppDialogConfig config) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 16);
        box.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setId(idOf(context, "tvDialogTitle"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        title.setText(config.title);
        box.addView(title);

        TextView content = new TextView(context);
        content.setId(idOf(context, "tvDialogContent"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setPadding(0, pad, 0, pad);
        content.setText(config.content);
        box.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setId(idOf(context, "btnDialogCancel"));
        cancel.setText(config.cancel);
        cancel.setVisibility(config.hideCancel ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(context);
        ok.setId(idOf(context, "btnDialogOK"));
        ok.setText(config.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.onClickOk != null) {
                    config.onClickOk.onClick(v);
                } else {
                    dismissDialog();
                }
            }
        });
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);

        // The library looks these views up by id inside the inflated layout. This stub instead
        // adds its own column to the layout's root, and returns the bare column when that root is
        // not a ViewGroup.
        if (config.layoutId != 0) {
            View frame = LayoutInflater.from(context).inflate(config.layoutId, null);
            if (frame instanceof ViewGroup) {
                ((ViewGroup) frame).addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return frame;
            }
        }
        return box;
    }

    /** Shows the view as a dialog; isCancel lets Back and outside taps close it. */
    public static void showDialog(Context context, View contentView, boolean isCancel) {
        dismissDialog();
        Dialog dialog = new Dialog(context);
        dialog.setContentView(contentView);
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        sDialog = dialog;
        dialog.show();
    }

    public static void dismissDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }

    private static int idOf(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
