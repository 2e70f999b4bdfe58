/*
 * Generic yes/no dialog driven by the arguments "content", "kind", "position" and "id", read once
 * when the view is built. OK either runs a listener set in code or broadcasts two events that
 * screens filter by kind. Cancel either runs its listener or closes the dialog.
 */
package com.braritec.gdzf.main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MessageOkOrNoBack;
import com.braritec.gdzf.view.user.message.MsgOkOrNoBack;

import org.greenrobot.eventbus.EventBus;

/**
 * A yes/no question. Arguments: "content" (the question), "kind" (names the question),
 * "position" and "id" (handed back). OK calls the OK listener if one is set; otherwise the answer
 * goes out on the EventBus as MessageOkOrNoBack and MsgOkOrNoBack carrying kind, position and id,
 * and each screen acts on its own kind. Cancel calls the cancel listener if set, otherwise closes.
 */
public class OkOrNoDialog extends DialogFragment {

    public interface OnOkListener {
        void onOkListener();
    }

    public interface OnCancelListener {
        void onCancelListener();
    }

    /**
     * Listeners are plain fields set before showing and are not stored in the arguments. A dialog
     * recreated by the framework therefore has none and falls back to the events and plain
     * dismissal.
     */
    private OnOkListener onOkListener;
    private OnCancelListener onCancelListener;

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_ok_or_no, container, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content_dialog);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok_dialog);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle_dialog);

        Bundle arguments = getArguments();
        // Defaults when absent are kind "", position 0 and id "", so a screen filtering by kind
        // must pass one to tell its answers apart.
        final String kind = arguments == null ? "" : arguments.getString("kind", "");
        // Handed back unchanged; for example, a list row shown with position 3 receives 3 in the
        // answer.
        final int position = arguments == null ? 0 : arguments.getInt("position", 0);
        final String id = arguments == null ? "" : arguments.getString("id", "");
        if (arguments != null) {
            tvContent.setText(arguments.getString("content"));
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set OK listener replaces both events entirely, and either way the dialog then
                // closes.
                if (onOkListener != null) {
                    onOkListener.onOkListener();
                } else {
                    // MessageOkOrNoBack carries kind, position and id, while MsgOkOrNoBack below
                    // carries only kind and position. A subscriber that needs the id must use the
                    // first event.
                    MessageOkOrNoBack back = new MessageOkOrNoBack();
                    back.setKind(kind);
                    back.setPosition(position);
                    back.setId(id);
                    EventBus.getDefault().post(back);
                    MsgOkOrNoBack msg = new MsgOkOrNoBack();
                    msg.setKind(kind);
                    msg.setPosition(position);
                    // Both events are posted on every OK without a listener, so a screen
                    // subscribed to both for the same kind receives the answer twice.
                    EventBus.getDefault().post(msg);
                }
                dismissAllowingStateLoss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a cancel listener is set the dialog does not dismiss itself, so the
                // listener must close it if the dialog should go.
                if (onCancelListener != null) {
                    onCancelListener.onCancelListener();
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }
}
