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
import com.braritec.gdzf.view.user.activity.SpreadFindMateActivity;
import com.braritec.gdzf.view.user.dialog.ChoosePicOrVedioDialog;

/**
 * What to publish on the roommate tab: a roommate search with a room ("有房找室友", type "1") or
 * without one ("无房找室友", type "0") in SpreadFindMateActivity, or pictures or a video (the
 * picture-or-video chooser, whose pick the roommate tab turns into a post). A tap outside the
 * choices or on "取消" closes it.
 */
public class AddConditionDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_add_condition, container, false);
        view.findViewById(R.id.tv_find_mate_add_condition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findMate("1");
            }
        });
        view.findViewById(R.id.tv_find_room_add_condition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findMate("0");
            }
        });
        view.findViewById(R.id.tv_pic_add_condition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChoosePicOrVedioDialog().show(getFragmentManager(), "choose");
                dismissAllowingStateLoss();
            }
        });
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        };
        view.findViewById(R.id.tv_cancel_add_condition).setOnClickListener(close);
        view.findViewById(R.id.rl_add_condition).setOnClickListener(close);
        return view;
    }

    private void findMate(String type) {
        startActivity(new Intent(getContext(), SpreadFindMateActivity.class).putExtra("type", type));
        dismissAllowingStateLoss();
    }
}
