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
import com.braritec.gdzf.view.user.message.MessageNoteBack;

import org.greenrobot.eventbus.EventBus;

/**
 * A notice with one OK button. Argument "content" is the text, "kind" names the notice. OK calls
 * the OK listener if one is set; otherwise it posts MessageNoteBack with the kind, which the
 * screen that showed the notice may act on (e.g. close itself). Then the notice closes.
 */
public class NoteDialog extends DialogFragment {

    public interface OnOkListener {
        void onOkListener();
    }

    private OnOkListener onOkListener;

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_note, container, false);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content_note_dialog);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok_note_dialog);
        Bundle arguments = getArguments();
        final String kind = arguments == null ? null : arguments.getString("kind");
        if (arguments != null) {
            tvContent.setText(arguments.getString("content"));
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkListener != null) {
                    onOkListener.onOkListener();
                } else {
                    MessageNoteBack back = new MessageNoteBack();
                    back.setKind(kind);
                    EventBus.getDefault().post(back);
                }
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
