/*
 * A dialog that shows the "content" argument and reports the user's choice by posting a MsgVip
 * event: ok is true for the OK button and false for cancel. Before it closes, onActivityCreated
 * removes the title, makes the background transparent, sizes the window to full width and the
 * screen's height, and dims the backdrop. initWindows and setDarkStatusIcon hold the status-bar
 * and navigation-bar colouring for each API range.
 */
package com.braritec.gdzf.view.user.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.ScreenUtil;
import com.braritec.gdzf.view.user.message.MsgVip;

import org.greenrobot.eventbus.EventBus;

public class VipDialog_hezu extends DialogFragment {

    TextView tvContent;
    TextView tvOk;
    TextView tvCancle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setCancelable(false) is not called here, so back press or an outside tap closes the
        // dialog without posting any MsgVip.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must run before content is added to the window. super.onActivityCreated
        // installs the fragment's view as the dialog content, so the order of these two lines
        // matters.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //        dialog高度全屏  取消高度全屏则不填写
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        WindowManager.LayoutParams attrs = getDialog().getWindow().getAttributes();
        // A dimAmount of 0.3 darkens whatever lies behind the dialog by 30 percent.
        attrs.dimAmount = 0.3f;

        //修改完成以后 当然要讲attributes 重新赋值回去
        getDialog().getWindow().setAttributes(attrs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The background is also cleared here, before the window is set up in onActivityCreated.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_note, container, false);

        tvContent = (TextView) view.findViewById(R.id.tv_content_note_dialog);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_note_dialog);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle_note_dialog);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgVip msgPaySuccess = new MsgVip();
                // OK and cancel differ only in this flag, which listeners read to learn the
                // choice.
                msgPaySuccess.setOk(true);
                EventBus.getDefault().post(msgPaySuccess);
                dismissAllowingStateLoss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgVip msgPaySuccess = new MsgVip();
                msgPaySuccess.setOk(false);
                EventBus.getDefault().post(msgPaySuccess);
                dismissAllowingStateLoss();
            }
        });

        Bundle arguments = getArguments();
        if (null != arguments) {
            String content = arguments.getString("content");
            // If the "content" key is absent, setText receives null and the text view shows empty.
            tvContent.setText(content);

        }

        return view;
    }

    /**
     * On Lollipop and later, the content is laid out behind the system bars, the bars are painted
     * white, and the first content child is told to fit system windows so it is padded clear of
     * them. On KitKat, translucent bars are used instead, with a white view of status-bar height
     * added under the content root. Below KitKat nothing changes.
     */
    private void initWindows() {
        Window window = getDialog().getWindow();
        int color = getResources().getColor(android.R.color.white);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
            ViewGroup rootView = (ViewGroup) getDialog().findViewById(android.R.id.content);
            // The first child of android.R.id.content is the dialog's own layout; it may be null
            // if no view is attached yet.
            View contentView = rootView.getChildAt(0);
            if (contentView != null) {
                contentView.setFitsSystemWindows(true);
            }

            // Dark icons are needed here because the status bar is white. setDarkStatusIcon only
            // acts on Marshmallow and later, so on 5.x the icons stay light.
            setDarkStatusIcon(true);
        }
        //4.4到5.0
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //添加Flag把状态栏设为透明并且占满整个屏幕
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //虚拟键盘也透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // 获取顶层视图
            ViewGroup rootView = (ViewGroup) getDialog().findViewById(android.R.id.content);
            View contentView = rootView.getChildAt(0);
            //调整距离  android:fitsSystemWindows="true"
            if (contentView != null) {
                contentView.setFitsSystemWindows(true);
            }

            // KitKat cannot colour the status bar directly, so this view is added as the last
            // child of the content root to paint that area white.
            View statusBarTintView = new View(getContext());
            ViewGroup.LayoutParams lParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getContext()));
            statusBarTintView.setLayoutParams(lParams);
            statusBarTintView.setBackgroundColor(color);
            rootView.addView(statusBarTintView);

            setDarkStatusIcon(true);
        }
    }

    /**
     * Reads the decor view's current flags, then sets or clears only
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, so other visibility flags are kept. When that bit is set,
     * the status-bar icons are drawn dark. Below API 23 the call does nothing.
     */
    protected void setDarkStatusIcon(boolean darkStatusIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getDialog().getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            int vis = decorView.getSystemUiVisibility();
            if (darkStatusIcon) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }
}
