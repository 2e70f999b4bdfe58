/*
 * Welcome dialog shown after a first sign-in. The "reward" argument, read when the view is built,
 * fills in the greeting. "完善资料" opens SettingPersonActivity_FirstLogin_hezu and closes the dialog,
 * and the cross only closes it.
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
import com.braritec.gdzf.view.user.activity.SettingPersonActivity_FirstLogin_hezu;

/**
 * Welcomes a newcomer after the first sign-in with the reward it earned (the "reward" argument);
 * "完善资料" leads to the first-login profile screen, the cross closes.
 */
public class FirstLogInDialog extends DialogFragment {

    TextView tvReward;
    TextView tvOk;
    ImageView imageClose;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Colour 0 is fully transparent, leaving only the layout's own background visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_first_login_main, container, false);
        tvReward = view.findViewById(R.id.tv_reward_first_login);
        tvOk = view.findViewById(R.id.tv_ok_first_login);
        imageClose = view.findViewById(R.id.image_close_first_login);

        // No arguments, a missing key and an empty string all count as no reward and give the
        // plain greeting.
        String reward = getArguments() == null ? null : getArguments().getString("reward");
        if (TextUtils.isEmpty(reward)) {
            tvReward.setText("欢迎加入！");
        } else {
            // The reward text is appended exactly as given. For example, reward "50" gives
            // "欢迎加入！您获得了50", so any unit must already be part of the argument.
            tvReward.setText("欢迎加入！您获得了" + reward);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen is started before dismissing, while the fragment is still
                // attached and getContext() still returns its host.
                startActivity(new Intent(getContext(), SettingPersonActivity_FirstLogin_hezu.class));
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
