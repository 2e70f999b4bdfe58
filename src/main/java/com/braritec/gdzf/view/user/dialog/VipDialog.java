/*
 * Shows a dialog whose text comes from the "content" argument and reports the user's choice
 * through the default EventBus. onCreateView inflates dialog_note, binds the text views and wires
 * OK and cancel so each posts a fresh MessageVip with ok set to true or false, then closes the
 * dialog. onActivityCreated runs after the view exists and makes the dialog window title-less,
 * transparent, full-width and screen-high, with light dimming behind it. Callers learn the choice
 * only by subscribing to MessageVip events on the default bus.
 */
package com.braritec.gdzf.view.user.dialog;

import android.graphics.Color;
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
import com.braritec.gdzf.view.user.message.MessageVip;

import org.greenrobot.eventbus.EventBus;

public class VipDialog extends DialogFragment {

    TextView tvCancle,tvOk;
    TextView tvContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onActivityCreated, because that
        // call puts the fragment's view into the dialog, and window features cannot be requested
        // once content has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
//        设置对话框背景为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width fills the screen and height equals ScreenUtil's screen height, so the transparent
        // window covers the display and the inflated layout positions itself inside that area.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.3 leaves the screen behind
        // visible but shaded; the change only takes effect once setAttributes passes the
        // attributes back to the window.
        windowParams.dimAmount = 0.3f;
        getDialog().getWindow().setAttributes(windowParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here as well, so the window is already transparent while the view is created, before
        // onActivityCreated applies it again with the other window settings.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_note, container,false);

        tvContent = view.findViewById(R.id.tv_content_note_dialog);
        tvOk = view.findViewById(R.id.tv_ok_note_dialog);
        tvCancle = view.findViewById(R.id.tv_cancle_note_dialog);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new message with ok=true, and subscribers tell the two
                // buttons apart only by this flag.
                MessageVip messageVip = new MessageVip();
                messageVip.setOk(true);
                EventBus.getDefault().post(messageVip);
                // dismissAllowingStateLoss closes the dialog even after the host has saved its
                // state, where dismiss would throw an IllegalStateException.
                dismissAllowingStateLoss();
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageVip messageVip = new MessageVip();
                // Cancel posts the same event type with ok=false, so a listener also learns that
                // the dialog was declined.
                messageVip.setOk(false);
                EventBus.getDefault().post(messageVip);
                dismissAllowingStateLoss();
            }
        });

        // Arguments are optional: with no bundle the content view keeps its layout text, and a
        // bundle without a "content" key passes null, which TextView shows as empty.
        Bundle bundle = getArguments();
        if(bundle != null){
            String content = bundle.getString("content");
            tvContent.setText(content);
        }

        return view;
    }

    private void initWindows() {
        Window window = getDialog().getWindow();
        int color = getResources().getColor(android.R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //全屏，且让系统不管理边距
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//由窗口绘制状态栏和导航栏背景
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);

            ViewGroup contentView = (ViewGroup) getDialog().findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = contentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View .
                mChildView.setFitsSystemWindows(true);
            }
            setDarkStatusIcon(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup contentView = (ViewGroup) getDialog().findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = contentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View .
                mChildView.setFitsSystemWindows(true);
            }
            //使用颜色替换原理系统状态栏
            View statusBarView = new View(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getStatusBarHeight(getContext()));
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(color);
            contentView.addView(statusBarView);
            //如果原背景为白色，需要修改状态栏字体颜色为黑色
            setDarkStatusIcon(true);
        }
    }

    /**
     * 设置状态栏图标为深色或浅色，仅 API 23 及以上生效
     */
    protected void setDarkStatusIcon(boolean bDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView =  getDialog().getWindow().getDecorView();
            if (decorView != null) {
                // Starts from the decor view's current flags so only the light-status-bar bit
                // changes; bDark=true adds it, giving dark status icons, and false clears it.
                int vis = decorView.getSystemUiVisibility();
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

}
