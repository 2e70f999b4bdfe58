/*
 * Asks the user to confirm deleting a room. OK posts a MessageDeleteRoomSure carrying the id
 * argument over EventBus and closes the dialog, while Cancel just closes it. onActivityCreated
 * makes the window transparent, full width and as tall as the screen, with the content behind
 * dimmed by 0.4. The dialog keeps the default cancelable setting, so a back press can close it
 * without posting.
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
import com.braritec.gdzf.view.user.message.MessageDeleteRoomSure;

import org.greenrobot.eventbus.EventBus;

public class DeleteRoomDialog2 extends DialogFragment {
    TextView tvCancel, tvOk;
    String kind="",id="";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must be called before the window receives content, and
        // super.onActivityCreated is where DialogFragment sets the fragment's view as content.
        // This line must therefore stay above the super call, or it throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width matches the parent, and the height comes from ScreenUtil.getScreenHeight, so the
        // window covers the screen and the layout places the card inside it.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        WindowManager.LayoutParams lp=getDialog().getWindow().getAttributes();
        lp.dimAmount=0.4f;
        getDialog().getWindow().setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs before onActivityCreated, so the background is cleared here first and
        // then again there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view=inflater.inflate(R.layout.dialog_delete_room,container,false);
        tvCancel=view.findViewById(R.id.tv_abandon_cancel);
        tvOk=view.findViewById(R.id.tv_abandon_ok);
        // Arguments must be set before the dialog is shown. Only id goes into the posted event,
        // and it is null if the key is missing.
        kind=getArguments().getString("kind");
        id=getArguments().getString("id");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The event is posted before dismissing, and dismissAllowingStateLoss does not
               // throw if the host has already saved its state.
               MessageDeleteRoomSure message= new MessageDeleteRoomSure();
               message.setId(id);
               EventBus.getDefault().post(message);
               dismissAllowingStateLoss();
            }
        });
        return view;
    }
    private void initWindows() {
        Window win = getDialog().getWindow();
        int color = getResources().getColor(android.R.color.white);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            win.getDecorView().setSystemUiVisibility(option);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(color);
            win.setNavigationBarColor(color);
            ViewGroup mContentView = (ViewGroup)getDialog().findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null)
                mChildView.setFitsSystemWindows(true);
            setDarkStatusIcon(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup mContentView = (ViewGroup)getDialog().findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null)
                mChildView.setFitsSystemWindows(true);
            View statusBarTintView = new View(getContext());
            ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getContext()));
            statusBarTintView.setLayoutParams(lParams);
            statusBarTintView.setBackgroundColor(color);
            mContentView.addView(statusBarTintView);
            setDarkStatusIcon(true);
        }

    }
    /**
     * On API 23 and above, true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the status bar draws dark
     * icons, and false clears only that bit with &= ~ while keeping the other flags. Below API 23
     * it does nothing.
     */
    protected void setDarkStatusIcon(boolean bDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getDialog().getWindow().getDecorView();
            if (decorView != null) {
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
