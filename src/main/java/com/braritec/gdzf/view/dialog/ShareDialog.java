/*
 * Offers a bottom sheet with two share targets and a cancel button; choosing a target posts a
 * MsgShare with type "1" or "2" on the default EventBus and closes the sheet, leaving the actual
 * sharing to listeners. onCreateDialog builds a full-width window pinned to the bottom, and
 * onCreateView sets its background, animation and click handlers. A child progress fragment can be
 * shown and hidden through showProgress and hideProgress.
 */
package com.braritec.gdzf.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.braritec.gdzf.base.ProgressDialog2;
import com.braritec.gdzf.view.user.message.MsgShare;

import org.greenrobot.eventbus.EventBus;

public class ShareDialog extends DialogFragment {
    TextView tvWei1,tvWei2,tvCancle,tvJubao;
    /**
     * One progress fragment per sheet, hosted by the child fragment manager so it belongs to this
     * dialog's fragment rather than the activity.
     */
    ProgressDialog2 progressDialog2 = new ProgressDialog2();

    String id="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);   //false不可消去，true点击屏幕以外处可以消失
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_hezu_more,null);
        //Dialog display bottom
        Dialog dialog = new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        //set the size of screen
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Zero decor padding plus MATCH_PARENT width makes the sheet span the full screen width at
        // the bottom.
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //背景设为透明
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        View view = inflater.inflate(R.layout.fragment_dialog_hezu_more,container,false);
        tvWei1 = (TextView)view.findViewById(R.id.tv_weixin1_hezu_more);
        tvWei2 = (TextView)view.findViewById(R.id.tv_weixin2_hezu_more);
        tvCancle = (TextView)view.findViewById(R.id.tv_cancle_hezu_more);

        // Both targets post before dismissing, so the event is sent even though the sheet closes
        // in the same click; cancel posts nothing.
        tvWei1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgShare msgShare = new MsgShare();
                msgShare.setType("1");
                EventBus.getDefault().post(msgShare);
                dismissAllowingStateLoss();
            }
        });

        tvWei2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgShare msgShare = new MsgShare();
                msgShare.setType("2");
                EventBus.getDefault().post(msgShare);
                dismissAllowingStateLoss();
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        getArguments();

        return view;
    }

    public void showProgress() {
        // The isAdded guard stops a second show while the fragment is already attached, which the
        // fragment manager would reject.
        if (progressDialog2 == null ||! progressDialog2.isAdded()){
            progressDialog2.show(getChildFragmentManager(), "progress");
        }
    }

    public void hideProgress() {
        // Dismisses only when attached, so calling this without a prior showProgress does nothing.
        if (progressDialog2.isAdded()){
            progressDialog2.dismissAllowingStateLoss();
        }
    }

}
