/*
 * Opens one of three publishing screens and closes itself, or closes on cancel. Each choice is
 * wired by open, which binds one view id to one activity class, so the three choices behave alike.
 * The window background is made transparent so the layout's own shape shows.
 */
package com.braritec.gdzf.main.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.activity.SpreadConditionActivity;
import com.braritec.gdzf.view.user.activity.SpreadRoomNeed_hezu;
import com.braritec.gdzf.view.user.activity.SpreadRoom_hezu;

/**
 * Picks what to publish: a room (SpreadRoom_hezu), a room wanted (SpreadRoomNeed_hezu) or a post
 * (SpreadConditionActivity).
 */
public class SpreadRoomHezuDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_spread_room_hezu, container, false);
        open(view, R.id.tv_room_spread_dialog, SpreadRoom_hezu.class);
        open(view, R.id.tv_need_spread_dialog, SpreadRoomNeed_hezu.class);
        open(view, R.id.tv_news_spread_dialog, SpreadConditionActivity.class);
        view.findViewById(R.id.tv_cancle_spread_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * screen is final so the anonymous listener can capture it; each tap builds a fresh Intent
     * from the current context.
     */
    private void open(View view, int id, final Class<?> screen) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started first, while the fragment is still attached, and the
                // dialog is closed after, allowing state loss so a host that has already saved its
                // state does not throw.
                startActivity(new Intent(getContext(), screen));
                dismissAllowingStateLoss();
            }
        });
    }
}
