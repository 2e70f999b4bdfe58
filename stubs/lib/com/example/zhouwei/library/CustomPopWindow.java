// Stand-in for the unserved CustomPopwindow library (com.example.zhouwei.library): a PopupWindow made
// from a view, optionally dimming the activity behind it while it shows.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private final Context mContext;
    private View mContentView;
    private boolean mBackgroundDark;
    private float mBgDarkAlpha = 0.7f;
    private PopupWindow mPopupWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    private void build() {
        // The size is always WRAP_CONTENT and the popup always focusable and touchable outside
        // here, whereas the library's builder also offers size(), setFocusable and
        // setOutsideTouchable to change these.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /** Shows the popup below the anchor, moved by (xOff, yOff) pixels. */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            if (mBackgroundDark) {
                setWindowAlpha(mBgDarkAlpha);
            }
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    /** (sic) the library's spelling. */
    public void dissmiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        Activity activity = findActivity(mContext);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow mPopWindow;

        public PopupWindowBuilder(Context context) {
            mPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mPopWindow.mContentView = view;
            return this;
        }

        /** Dims the activity behind the popup while it shows. */
        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            mPopWindow.mBackgroundDark = dark;
            return this;
        }

        /** Alpha of the activity while dimmed, 0 to 1. */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mPopWindow.mBgDarkAlpha = alpha;
            return this;
        }

        public CustomPopWindow create() {
            mPopWindow.build();
            return mPopWindow;
        }
    }
}
