/*
 * Presents a bottom sheet for choosing how to pay: three mutually exclusive option tiles set the
 * type code "1", "2" or "3". The confirm button posts that code in a MessagePayPoint on the
 * default EventBus before closing. onCreateDialog supplies a full-width, bottom-anchored window
 * and onCreateView fills it with the layout and wires the clicks. Because the dialog is not
 * cancelable, the two outer layouts are the way to close it without choosing.
 */
package com.braritec.gdzf.view.dialog;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jyn.vcview.VerificationCodeView;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessagePayPoint;

import org.greenrobot.eventbus.EventBus;

public class PayGuoDongDialog extends DialogFragment implements VerificationCodeView.OnCodeFinishListener{
    TextView tvLingqian,tvZhifubao,tvWeixin,tvOk;
    LinearLayout llOut,llKong;
    /**
     * Starts at "1" to match tvLingqian being preselected in onCreateView; each tile click
     * rewrites it.
     */
    String type ="1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);   //false不可消去，true点击屏幕以外处可以消失
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_pay_guodong,null);
        //Dialog display bottom
        Dialog dialog = new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        //set the size of screen
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor padding lets the MATCH_PARENT width reach both screen edges instead
        // of stopping at the window's default inset.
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
        // Runs after onCreateDialog, so the background and the animation style apply to the window
        // built there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0)); //背景设为透明
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        View view = inflater.inflate(R.layout.dialog_pay_guodong,container,false);
        llKong =(LinearLayout)view.findViewById(R.id.ll_kong_pay_point);
        // Tapping either empty area closes the sheet without posting any event, so listeners see
        // no choice at all.
        llKong.setOnClickListener(v->dismissAllowingStateLoss());
        tvLingqian = (TextView)view.findViewById(R.id.tv_lingqian_pay_guodong);
        tvLingqian.setSelected(true);
        tvZhifubao  =(TextView)view.findViewById(R.id.tv_zhifubao_pay_guodong);
        tvWeixin  =(TextView)view.findViewById(R.id.tv_weixin_pay_guodong);
        tvOk = (TextView)view.findViewById(R.id.tv_ok_pay_guodong);
        llOut = (LinearLayout) view.findViewById(R.id.ll_out_dialog_pay_guodong);
        llOut.setOnClickListener(v->dismissAllowingStateLoss());

        // Each tile sets its code and selects itself while clearing the other two, keeping exactly
        // one tile selected; e.g. tapping tvWeixin leaves type "3" and only that tile highlighted.
        tvLingqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type ="1";
                tvLingqian.setSelected(true);
                tvZhifubao.setSelected(false);
                tvWeixin.setSelected(false);
            }
        });

        tvZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type ="2";
                tvLingqian.setSelected(false);
                tvZhifubao.setSelected(true);
                tvWeixin.setSelected(false);
            }
        });

        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type ="3";
                tvLingqian.setSelected(false);
                tvZhifubao.setSelected(false);
                tvWeixin.setSelected(true);
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts whatever type was last picked, "1" if no tile was tapped, then dismisses.
                MessagePayPoint messageWeixinBand = new MessagePayPoint();
                messageWeixinBand.setType(type);
                EventBus.getDefault().post(messageWeixinBand);
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

    /**
     * Code-view callbacks take no action here; the result comes only from the tiles and the
     * confirm button.
     */
    @Override
    public void onComplete(View view, String content) {

    }

    @Override
    public void onTextChange(View view, String content) {

    }
}
