/*
 * Confirmation for deleting a certification record or its published room. The "kind" argument
 * picks which event OK posts; neither event carries data. Both buttons close the dialog.
 */
package com.braritec.gdzf.main.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageDeleteBid2;
import com.braritec.gdzf.view.user.message.MessageDeleteNewID2;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks whether to delete a certification record. The "kind" argument says what: "bid" (the
 * record) confirms with MessageDeleteBid2, "newid" (its published room) with MessageDeleteNewID2;
 * cancel closes without an event.
 */
public class DeleteRoomDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_room, container, false);
        TextView tvCancel = view.findViewById(R.id.tv_abandon_cancel);
        TextView tvOk = view.findViewById(R.id.tv_abandon_ok);
        // Read once and held in a final local so the lambdas can use it. Missing arguments or a
        // missing key give "", which matches neither branch.
        final String kind = getArguments() == null ? "" : getArguments().getString("kind", "");
        tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        tvOk.setOnClickListener(v -> {
            // Any other kind, such as "" or "room", posts nothing, so OK then behaves like cancel.
            if ("bid".equals(kind)) {
                EventBus.getDefault().post(new MessageDeleteBid2());
            } else if ("newid".equals(kind)) {
                EventBus.getDefault().post(new MessageDeleteNewID2());
            }
            // Runs for every kind, so the dialog always closes after OK.
            dismissAllowingStateLoss();
        });
        return view;
    }
}
