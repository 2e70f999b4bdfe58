/*
 * Which of the report and delete rows is visible is decided once from the arguments when the view
 * is built, while the two share rows are always shown. Every action posts one EventBus message,
 * carrying nothing but the share type, and then closes. What sharing, reporting or deleting
 * actually do is left to whichever page receives those messages.
 */
package com.braritec.gdzf.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MsgDelete;
import com.braritec.gdzf.view.user.message.MsgJubao;
import com.braritec.gdzf.view.user.message.MsgShare;

import org.greenrobot.eventbus.EventBus;

/**
 * The "more" menu of a shared-rent room: share to WeChat friends (MsgShare type "1") or Moments
 * ("2"), report it (MsgJubao; offered while argument "report" is false and it is not the viewer's
 * own room) or, for the viewer's own room (argument "self_house" "1"), delete it (MsgDelete).
 */
public class HezuMoreDialog_hezu extends DialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_room_more_hezu, container, false);
        Bundle arguments = getArguments();
        // Absent arguments make both flags false, so the report row shows and the delete row
        // hides.
        boolean reported = arguments != null && arguments.getBoolean("report", false);
        // Calling equals on the constant avoids a null dereference when "self_house" is missing.
        // Any value other than "1" counts as not the viewer's own room.
        boolean own = arguments != null && "1".equals(arguments.getString("self_house"));
        View tvJubao = view.findViewById(R.id.tv_jubao_room_more);
        View tvDelete = view.findViewById(R.id.tv_delete_room_more);
        // Own room: report hidden, delete shown. Not own and already reported: both hidden. Not
        // own and not reported: report shown, delete hidden. Example: self_house "0" with report
        // true shows neither row.
        tvJubao.setVisibility(own || reported ? View.GONE : View.VISIBLE);
        tvDelete.setVisibility(own ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.tv_weixin1_room_more).setOnClickListener(v -> share("1"));
        view.findViewById(R.id.tv_weixin2_room_more).setOnClickListener(v -> share("2"));
        tvJubao.setOnClickListener(v -> {
            EventBus.getDefault().post(new MsgJubao());
            dismissAllowingStateLoss();
        });
        tvDelete.setOnClickListener(v -> {
            EventBus.getDefault().post(new MsgDelete());
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.tv_cancle_room_more).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    /**
     * Both share rows go through here, so each tap posts exactly one MsgShare with the given type
     * and then closes the menu.
     */
    private void share(String type) {
        MsgShare msgShare = new MsgShare();
        msgShare.setType(type);
        EventBus.getDefault().post(msgShare);
        dismissAllowingStateLoss();
    }
}
