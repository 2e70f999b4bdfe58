// Stand-in for the unserved AppUpdater library (com.king.app): what the update dialog shows.
package com.king.app.dialog;

import android.view.View;

public class AppDialogConfig {
    int layoutId;
    CharSequence title;
    CharSequence content;
    CharSequence ok = "确定";
    CharSequence cancel = "取消";
    boolean hideCancel;
    View.OnClickListener onClickOk;

    /** Layout used as the dialog's frame; the title, content and buttons are put into it. */
    public AppDialogConfig setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AppDialogConfig setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AppDialogConfig setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public AppDialogConfig setOk(CharSequence ok) {
        this.ok = ok;
        return this;
    }

    public AppDialogConfig setCancel(CharSequence cancel) {
        this.cancel = cancel;
        return this;
    }

    public AppDialogConfig setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
        return this;
    }

    /** Without one, OK just closes the dialog. */
    public AppDialogConfig setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
        return this;
    }
}
