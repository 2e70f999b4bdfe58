/*
 * Ad popup for an event on the main screen. The picture address "url" and the target page "mUrl"
 * come from the arguments. The dialog never dismisses itself: it posts MsgCloseAdv and leaves
 * closing to the subscriber.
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

import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MsgCloseAdv;
import com.braritec.gdzf.view.webview.WebViewActivity_Huodong;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

/**
 * An activity ad popped up on the main screen: its picture ("url"); a tap on it opens its page
 * ("mUrl"). Closing (or following) it posts MsgCloseAdv, on which the main screen dismisses it and
 * pops the next ad.
 */
public class HuodongDialog extends DialogFragment {

    ImageView imageAdv;
    ImageView imageClose;
    String url = "";
    String mUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the back key and outside taps cannot close it. Only the cross or a
        // followed link ends it, through MsgCloseAdv.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_huodong_main, container, false);
        imageAdv = view.findViewById(R.id.image_adv_huodong_dialog);
        imageClose = view.findViewById(R.id.image_close_huodong_dialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave both as "". The picture load then has no address, and a tap on
            // the picture does nothing.
            url = bundle.getString("url", "");
            mUrl = bundle.getString("mUrl", "");
        }
        // Uses the shared request options from AppManager. Passing the fragment to Glide.with ties
        // the load to its lifecycle, so the request stops when the fragment goes away.
        Glide.with(this).load(url).apply(AppManager.requestOptions).into(imageAdv);

        imageAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no target page the tap is ignored, no close event is posted, and the ad
                // stays up.
                if (TextUtils.isEmpty(mUrl)) {
                    return;
                }
                Intent intent = new Intent(getContext(), WebViewActivity_Huodong.class);
                intent.putExtra("url", mUrl);
                startActivity(intent);
                // Posted after the page is started, so the ad closes once its page has been
                // opened.
                EventBus.getDefault().post(new MsgCloseAdv());
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cross only posts the event; the dialog goes away when a subscriber dismisses
                // it.
                EventBus.getDefault().post(new MsgCloseAdv());
            }
        });
        return view;
    }
}
