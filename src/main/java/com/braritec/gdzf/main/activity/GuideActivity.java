/*
 * Shows a three-page swipe guide on first launch, and otherwise goes straight to Splash2Activity.
 * A value in the "guide" preferences marks the guide as seen: onCreate checks it and writes it
 * right after building the guide. A separate "guide3" preference decides whether an agreement
 * dialog is shown over the guide after a short delay. On the guide path the enter button starts
 * the splash screen but leaves this activity open; it is closed by a MsgCloseGuide1 event, so it
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.braritec.gdzf.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.FirstPageXieyiDialog;
import com.braritec.gdzf.view.user.message.MsgCloseGuide1;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {


    BGABanner bgaBanner;
    /**
     * Created up front. onDestroy sets it to null, and the delayed runnable checks for that, so no
     * dialog is shown if the activity is destroyed within 300 ms.
     */
    FirstPageXieyiDialog firstPageXieyiDialog = new FirstPageXieyiDialog();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide1);
        bgaBanner = findViewById(R.id.banner_guide_content);


        SharedPreferences sharedPreferences = getSharedPreferences("guide", MODE_PRIVATE);
        // The key and the stored value are both the text "202". Any non-empty stored value means
        // the guide has been seen.
        if (TextUtils.isEmpty(sharedPreferences.getString(String.valueOf(202), null))) {
            initView();

            SharedPreferences sharedPreferences3 = getSharedPreferences("guide3", MODE_PRIVATE);
            // The dialog is shown only when "guide3" has no non-empty "first" value; this activity
            // reads that key but never writes it.
            if (TextUtils.isEmpty(sharedPreferences3.getString("first", null))) {
                // The dialog is posted to the main looper with a 300 ms delay, so it is shown
                // after onCreate has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (firstPageXieyiDialog != null) {
                            firstPageXieyiDialog.show(getSupportFragmentManager(), "first");
                        }
                    }
                }, 300);
            }

            SharedPreferences.Editor edit = sharedPreferences.edit();
            // The marker is written before the user has paged through the guide, so leaving midway
            // still skips the guide on the next launch.
            edit.putString(String.valueOf(202), String.valueOf(202));
            edit.apply();
        } else {
            // Returning users go straight to the splash screen, and this activity is finished so
            // Back does not return to it.
            startActivity(new Intent(this, Splash2Activity.class));
            finish();
        }
        // Runs on both branches, including the one that has just called finish(); onDestroy
        // unregisters in either case.
        EventBus.getDefault().register(this);
    }

    public void initView() {
        List<View> views = new ArrayList<>();
        views.add(View.inflate(this, R.layout.we_indicator1, null));
        views.add(View.inflate(this, R.layout.we_indicator2, null));
        views.add(View.inflate(this, R.layout.we_indicator3, null));
        bgaBanner.setData(views);
        bgaBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {

            }
        });
        // The enter view is tv_join_in_guide. Tapping it starts Splash2Activity without finishing
        // this activity.
        bgaBanner.setEnterSkipViewIdAndDelegate(R.id.tv_join_in_guide, 0, new BGABanner.GuideDelegate() {

            @Override
            public void onClickEnterOrSkip() {
                startActivity(new Intent(GuideActivity.this, Splash2Activity.class));
            }
        });
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(MsgCloseGuide1 event) {
        finish();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // The guide screen has no action bar.
        return ActionBarStyle.NONE;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstPageXieyiDialog = null;
        EventBus.getDefault().unregister(this);
    }

}
