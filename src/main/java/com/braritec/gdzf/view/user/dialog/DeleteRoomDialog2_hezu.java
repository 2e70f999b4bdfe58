/*
 * Asks the user to confirm deleting a room in a full-screen, transparent, dimmed dialog.
 * onCreateView reads the "kind" and "id" strings from the arguments. Tapping OK posts a
 * MsgDeleteRoomSure carrying that id on the default EventBus and then closes the dialog, while
 * Cancel only closes it.
 */
package com.braritec.gdzf.view.user.dialog;

import android.annotation.SuppressLint;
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
import com.braritec.gdzf.view.user.message.MsgDeleteRoomSure;

import org.greenrobot.eventbus.EventBus;

//合租房 删除 dialog
@SuppressLint("RestrictedApi")
public class DeleteRoomDialog2_hezu extends DialogFragment {
    TextView tvCancel; //取消
    TextView tvOk;//确定
    /**
     * Room id from the "id" argument, copied into the event on OK; it is an empty string until
     * onCreateView runs.
     */
    String id = "";
    String kind = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must come before super, because DialogFragment.onActivityCreated sets the
        // dialog's content view, and a feature requested after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window spans the full width and the screen height.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Dims the content behind the window to 0.4 of full darkness.
        lp.dimAmount = 0.4f;
        getDialog().getWindow().setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_delete_room, container, false);
        tvCancel = view.findViewById(R.id.tv_abandon_cancel);
        tvOk = view.findViewById(R.id.tv_abandon_ok);
        // Arguments must be set before the dialog is shown; a missing key makes kind or id null,
        // and a null id would then be put into the event.
        Bundle bundle = getArguments();
        kind = bundle.getString("kind");
        id = bundle.getString("id");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; no event is posted.
                dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // The dialog itself deletes nothing; subscribers to MsgDeleteRoomSure get the
                    // id from this event.
                    MsgDeleteRoomSure messageDeleteRoomSure = new MsgDeleteRoomSure();
                    messageDeleteRoomSure.setId(id);
                    EventBus.getDefault().post(messageDeleteRoomSure);
                    dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Uses the same system-bar styling as DaySignDialog: white bars with the content fitted inside
     * them on Lollipop and newer, and on KitKat a white view of status-bar height appended to the
     * content.
     */
    private void initWindows() {
        final Window window = getDialog().getWindow();
        int color = getResources().getColor(android.R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
            final ViewGroup contentView = getDialog().findViewById(Window.ID_ANDROID_CONTENT);
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }
            setDarkStatusIcon(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup contentView = getDialog().findViewById(Window.ID_ANDROID_CONTENT);
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }
            View statusBarTintView = new View(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getContext()));
            statusBarTintView.setLayoutParams(layoutParams);
            statusBarTintView.setBackgroundColor(color);
            contentView.addView(statusBarTintView);
            setDarkStatusIcon(true);
        }
    }

    /**
     * On Marshmallow and newer, toggles only the light-status-bar flag and leaves the other
     * visibility flags as they were.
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
