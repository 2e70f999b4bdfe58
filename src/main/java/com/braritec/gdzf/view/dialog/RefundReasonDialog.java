/*
 * Builds the reason list from a string-array resource each time the view is created, marks the
 * entry whose text equals the argument, and hands the list to RefunReasonAdpter. The adapter
 * reports a tapped row by position, which the dialog turns into the posted message.
 * setCancelable(false) blocks back and outside taps, and the close icon dismisses without posting
 * anything.
 */
package com.braritec.gdzf.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.RefundReasonBean;
import com.braritec.gdzf.view.user.adapter.RefunReasonAdpter;
import com.braritec.gdzf.view.user.message.MessageRefundReasonSelect;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons a refund can be asked for (the array refund_reasons); the one equal to the "content"
 * argument shows as chosen. Picking one posts MessageRefundReasonSelect (its index and text) and
 * closes the dialog.
 */
public class RefundReasonDialog extends DialogFragment {

    /**
     * Kept as a field so the click handler can look up the tapped entry by position. The same list
     * instance is the one given to the adapter, so positions match.
     */
    private final List<RefundReasonBean> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_refund_reason, container, false);
        ImageView imageClose = view.findViewById(R.id.image_close_refund_reason_dialog);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        String chosen = getArguments() == null ? "" : getArguments().getString("content", "");
        // Cleared before refilling because onCreateView can run again on the same instance when
        // the view is rebuilt. Without it, every reason would appear twice.
        list.clear();
        for (String reason : getResources().getStringArray(R.array.refund_reasons)) {
            // Only a full-text match is marked. Example: if content equals the second array entry,
            // only index 1 starts selected, while an empty or unmatched content selects none.
            list.add(new RefundReasonBean(reason, reason.equals(chosen)));
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycle_refund_reason_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RefunReasonAdpter adpter = new RefunReasonAdpter(getContext(), list);
        recyclerView.setAdapter(adpter);
        adpter.setOnItemClick(new RefunReasonAdpter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                MessageRefundReasonSelect message = new MessageRefundReasonSelect();
                // The id is the zero-based array position as text, so "2" means the third reason
                // in refund_reasons. Reordering the array changes which reason an id refers to.
                message.setId(String.valueOf(position));
                // The text is taken from the same list the adapter shows, so the posted content
                // matches the row that was tapped.
                message.setContent(list.get(position).getContent());
                EventBus.getDefault().post(message);
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
