/*
 * Shows the result of binding a bank card as a full-height dimmed dialog whose content switches on
 * the "isSuccess" argument. When that flag is false, the "reason" argument fills the failure text,
 * and the failure panel, image and button label are used. A missing bundle or flag means success.
 * The single button calls the registered OnOkListener, if any, and then dismisses. The class also
 * holds helpers that colour the system bars white and darken the status-bar icons.
 */
package com.braritec.gdzf.view.user.dialog;

import android.annotation.TargetApi;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.ScreenUtil;

public class BindBankBackDialog extends DialogFragment {

    TextView tvOk;

    LinearLayout llSuccess;

    LinearLayout llFail;

    ImageView imageView;

    TextView tvFailReason;

    /**
     * Defaults to true, so the success layout appears when no arguments are given.
     */
    boolean isSuccess=true;

    String strReason="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must run before super.onActivityCreated, which attaches the dialog's
        // content; requesting a feature after content is added throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width matches the parent and height is the full screen height from ScreenUtil, so the
        // window spans the display.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // 0.4 dims what lies behind the window partly; 0 would leave it untouched and 1 would make
        // it black.
        layoutParams.dimAmount = 0.4f;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_bind_bank,container,false);
        tvOk=view.findViewById(R.id.tv_ok_bind);
        llSuccess=view.findViewById(R.id.ll_bind_success);
        llFail=view.findViewById(R.id.ll_bind_fail);
        imageView=view.findViewById(R.id.image_bind);
        tvFailReason=view.findViewById(R.id.tv_fail_reason);
        Bundle bundle = getArguments();
        // "reason" is read only when the flag is false. If that key is missing, getString returns
        // null and setText shows empty text.
        if(bundle!=null){
            isSuccess = bundle.getBoolean("isSuccess", true);
            if(!isSuccess){
                strReason=bundle.getString("reason");
                tvFailReason.setText(strReason);
            }
        }

        // Each branch sets the image, shows one panel, hides the other and picks the button label,
        // so nothing depends on the layout's defaults.
        if(isSuccess){
            imageView.setImageResource(R.mipmap.bind_success);
            llSuccess.setVisibility(View.VISIBLE);
            llFail.setVisibility(View.GONE);
            tvOk.setText("好的");
        }else {
            imageView.setImageResource(R.mipmap.bind_fail);
            llSuccess.setVisibility(View.GONE);
            llFail.setVisibility(View.VISIBLE);
            tvOk.setText("我知道了");
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog closes whether or not one was set.
                if(onOkListener!=null){
                    onOkListener.onOkListener();
                }
                dismissAllowingStateLoss();

            }
        });

        return view;
    }

    /**
     * From Lollipop on, translucent flags are cleared, layout extends under both bars, both bar
     * colours become white, and the content's first child fits system windows. On KitKat,
     * translucent bars are used instead and a white view of status-bar height is appended to the
     * content. Below KitKat nothing changes.
     */
    private void initWindows() {
        Window window = getDialog().getWindow();
        int statusBarColor = getResources().getColor(android.R.color.white);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(statusBarColor);
            ViewGroup mContentView = (ViewGroup) getDialog().findViewById(Window.ID_ANDROID_CONTENT);
            // 设置根布局的参数
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
            setDarkStatusIcon(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //4.4到5.0
            int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.addFlags(flag);
            ViewGroup mContentView = (ViewGroup) getDialog().findViewById(Window.ID_ANDROID_CONTENT);
            // 设置根布局的参数
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
            View statusBarView = new View(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getStatusBarHeight(getContext()));
            statusBarView.setLayoutParams(lp);
            statusBarView.setBackgroundColor(statusBarColor);

            mContentView.addView(statusBarView);

            setDarkStatusIcon(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void setDarkStatusIcon(boolean bDark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //android6.0以后可以对状态栏文字颜色和图标进行修改
            return;
        }
        View decorView = getDialog().getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        int vis = decorView.getSystemUiVisibility();
        if (bDark) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public OnOkListener onOkListener;

    public interface OnOkListener {
        void onOkListener();
    }

    public void setOnCancleListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public OnCancelListener onCancelListener;

    public interface OnCancelListener {
        void onCancelListener();
    }
}
