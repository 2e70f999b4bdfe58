/*
 * Builds its view in onCreateView and sizes the window in onStart, after the dialog window is
 * showing. The click handlers capture the argument values read when the view was built. The only
 * outcome is an EventBus post, so the receiving page must be registered when save is tapped or the
 * message goes unhandled.
 */
package com.braritec.gdzf.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageDownLoadImage;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet asking whether to save the picture being viewed. Its arguments name the asking
 * page ("type" and "position"); choosing to save posts a MessageDownLoadImage carrying them back, so
 * only that page downloads. Cancel just closes it.
 */
public class DownLoadImageDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so the inflated layout's own background shows
        // instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_down_load_image, container, false);
        TextView tvSave = view.findViewById(R.id.tv_save_down_load_image);
        TextView tvCancel = view.findViewById(R.id.tv_cancel_down_load_image);
        Bundle bundle = getArguments();
        // With no arguments, type becomes "" and position 0, and the message still posts with
        // those values. A missing "position" key also reads as 0 through getInt.
        final String type = bundle == null ? "" : bundle.getString("type", "");
        final int position = bundle == null ? 0 : bundle.getInt("position");
        tvSave.setOnClickListener(v -> {
            MessageDownLoadImage message = new MessageDownLoadImage();
            message.setType(type);
            message.setPosition(position);
            EventBus.getDefault().post(message);
            // dismissAllowingStateLoss closes the dialog even if the host has already saved its
            // state, where dismiss() would throw.
            dismissAllowingStateLoss();
        });
        tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Bottom gravity plus MATCH_PARENT width turn the window into a full-width sheet along the
        // bottom edge. The width has to be written back through setAttributes to take effect.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
