/*
 * Shows a confirm sheet and reports only a confirmation on EventBus. onCreateDialog builds a
 * full-width, bottom-anchored window one screen tall. onCreateView wires three controls: the close
 * image and the cancel label simply dismiss, while the OK label posts MsgConitnueSignSure with
 * status "1" and then dismisses. Subscribers therefore only ever receive the confirming case, and
 * cancelling produces no event.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ScreenUtils;
import com.braritec.gdzf.view.user.message.MsgConitnueSignSure;

import org.greenrobot.eventbus.EventBus;

public class ContinueSignSureDialog extends DialogFragment {

    TextView tvCancle,tvOk;
    ImageView imageClose;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies this flag to the dialog it shows, so the back key does not close
        // it.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the bottom gravity, zero padding and full-width, screen-height sizing of the other
        // sheets here. setDimAmount is not called, so the dim amount is whatever the
        // ActionSheetDialogStyle theme gives.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_continue_sign_sure, null);
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getScreenHeight(getContext());
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment puts the view returned here into the dialog, so these listeners are the
        // ones the user touches.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.dialog_continue_sign_sure,container,false);

        tvCancle = v.findViewById(R.id.tv_cancle_address_dialog);
        tvOk = v.findViewById(R.id.tv_ok_address_dialog);
        imageClose = v.findViewById(R.id.image_close_continue_sign);



        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();

            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "1" is the only status ever posted. The message goes out before
                // dismissAllowingStateLoss, which avoids an exception if the host has already
                // saved its state.
                MsgConitnueSignSure messageConitnueSignSure = new MsgConitnueSignSure();
                messageConitnueSignSure.setStatus("1");
                EventBus.getDefault().post(messageConitnueSignSure);
                dismissAllowingStateLoss();
            }
        });

        return v;
    }
}
