/*
 * A confirmation dialog for deleting an order. onCreateDialog builds a full-width, screen-height
 * window at the bottom with the action-sheet style that back or outside touch can cancel.
 * onCreateView supplies the content and reads "content" and "orderNum" from the arguments. Confirm
 * posts MessageDeleteOrder2 with that order number and closes, leaving the deletion to
 * subscribers; cancel only closes. initWindows and setDarkStatusIcon adjust the dialog's system
 * bars by platform level.
 */
package com.braritec.gdzf.view.user.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import com.braritec.gdzf.utils.ScreenUtils;
import com.braritec.gdzf.view.user.message.MessageDeleteOrder2;

import org.greenrobot.eventbus.EventBus;

public class SureDeleteOrderDialog extends DialogFragment {
    TextView tvContent;
    TextView tvOk;
    TextView tvCancle;
    String orderNum = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View vv = getActivity().getLayoutInflater().inflate(R.layout.dialog_ok_or_no, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle); //创建Diaog并设置样式主题
        dialog.setContentView(vv);
        // 设置窗口
        dialog.setCancelable(true);    //用户可以点击后退键关闭dialog
        dialog.setCanceledOnTouchOutside(true);  //用户可通过点击外围关闭dialog

        Window window = dialog.getWindow();
        // Bottom gravity with zero decor padding lets the layout reach the screen edges.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为屏幕高度
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // The window height is set to the full screen height that ScreenUtils reports, not wrapped
        // to the content.
        lp.height = screenHeight;
        //将属性设置给窗口
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // DialogFragment installs the view returned here as the dialog's content, so the listeners
        // set below act on what is shown.
        View view = inflater.inflate(R.layout.dialog_ok_or_no, container, false);


        tvContent = (TextView) view.findViewById(R.id.tv_content_dialog);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_dialog);
        tvCancle = (TextView) view.findViewById(R.id.tv_cancle_dialog);
        Bundle arguments = getArguments();
        // Without arguments the text keeps its layout value and orderNum stays "". A bundle
        // without "orderNum" makes it null, and that value is what confirm posts.
        if (arguments != null) {
            String content = arguments.getString("content");
            orderNum = arguments.getString("orderNum");
            tvContent.setText(content);
        }


        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                SureDeleteOrderDialog.this.dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number is posted first, then the dialog closes.
                MessageDeleteOrder2 messageDaleteOrder = new MessageDeleteOrder2();
                messageDaleteOrder.setOrderNum(orderNum);
                EventBus.getDefault().post(messageDaleteOrder);
                SureDeleteOrderDialog.this.dismissAllowingStateLoss();
            }
        });

        return view;
    }

    /**
     * On level 21 and up, it drops translucent bars, lays content out behind them, paints both
     * bars white, makes the content's first child fit system windows and asks for dark status
     * icons. On levels 19 and 20, it makes the bars translucent and appends a white view of
     * status-bar height to the content. Below 19 it does nothing.
     */
    private void initWindows() {
        //修改系统栏颜色，如果是5.0以上修改状态栏颜色，否则修改系统栏的颜色
            Window window = getDialog().getWindow();
        // A single white value paints the status bar, the navigation bar and the added filler
        // view.
        int color = getResources().getColor(android.R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //取消状态栏和导航栏的半透明模式
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                //设置状态栏不采用透明色值，而采用纯色透明的颜色来设置
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(color);
                //设置导航栏颜色
                window.setNavigationBarColor(color);
                //contentView适应屏幕
                View mChildView = ((ViewGroup) getDialog().findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0);
                if (mChildView != null) {
                    mChildView.setFitsSystemWindows(true);
                }
                setDarkStatusIcon(true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //设置透明
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                //设置要求
                ViewGroup mainContent = (ViewGroup) getDialog().findViewById(Window.ID_ANDROID_CONTENT);
                View mChildView = mainContent.getChildAt(0);
                if (mChildView != null) {
                    //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View . 使其不为系统 View 预留空间.
                    mChildView.setFitsSystemWindows(true);
                }
                //往内容视图中添加一个与状态栏大小和颜色相同的View,防止看到透明的窗口
                View view = new View(getContext());
                // The filler height comes from the picture library's status bar measurement, so it
                // matches the bar it covers.
                int statusBarHeight = com.luck.picture.lib.tools.ScreenUtils.getStatusBarHeight(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
                view.setBackgroundColor(color);
                mainContent.addView(view);
                setDarkStatusIcon(true);
            }
        }

    /**
     * Only on level 23 and up. It sets or clears just the light-status-bar bit and keeps the other
     * visibility flags. For example, flags of LAYOUT_STABLE become LAYOUT_STABLE plus
     * LIGHT_STATUS_BAR for true, and lose only that bit for false.
     */
    protected void setDarkStatusIcon(boolean bDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // for Android >= 6.0
            View decorView = getDialog().getWindow().getDecorView();
            // With no decor view there are no flags to change, so it returns at once.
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
    }
}
