/*
 * Event invitation dialog. The page address comes from the "url" argument when the view is built.
 * "去看看" opens that address in WebViewActivity_Huodong and closes the dialog, and the cross only
 * closes it.
 */
package com.braritec.gdzf.main.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.webview.WebViewActivity_Huodong;

/** Invites to an activity (event): "去看看" opens its page (the "url" argument), the cross closes. */
public class ActivityDialog extends DialogFragment {

    TextView tvGo;
    ImageView imageClose;
    /**
     * Starts empty, so a missing argument leaves nothing to open.
     */
    String url = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Colour 0 is fully transparent, so only the layout's own drawing shows around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_activity_main, container, false);
        tvGo = view.findViewById(R.id.tv_go_activity_dialog);
        imageClose = view.findViewById(R.id.image_close_activity_dialog);
        // Without arguments url stays "", and the go button then only closes the dialog.
        if (getArguments() != null) {
            url = getArguments().getString("url", "");
        }
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url skips the web page but still dismisses, so the go button
                // always closes the dialog.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getContext(), WebViewActivity_Huodong.class);
                    // The address is passed on under the same "url" key it arrived with.
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                dismissAllowingStateLoss();
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
