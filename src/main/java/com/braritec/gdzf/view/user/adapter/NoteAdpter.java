/*
 * Shows a list of notes, each with a title and a formatted time. Tapping a row opens
 * NoteDetailActivity for that note's id. Tapping delete only reports the row position to a
 * listener registered through setOnDeleteClick; the adapter never changes the list itself, so
 * removing the item and refreshing the view is left to that listener.
 */
package com.braritec.gdzf.view.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.NoteResult;
import com.braritec.gdzf.view.user.activity.NoteDetailActivity;

import java.util.List;

public class NoteAdpter extends RecyclerView.Adapter<NoteAdpter.ViewHolder> {

    Context context;
    private List<NoteResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;



    public NoteAdpter(Context context, List<NoteResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public NoteAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoteAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_note, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull NoteAdpter.ViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).getTitle());
        // time holds seconds; appending "000" makes a millisecond string, which stampToDate
        // formats.
        holder.tvTime.setText(TimeUtils.stampToDate(list.get(position).getTime() + "000"));
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, NoteDetailActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    context.startActivity(intent);
                }
            }
        });

        // Unlike the row tap, delete is not gated by ClickUtils. If no listener has been set, the
        // tap does nothing.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClick != null) {
                    // Hands over the position captured at bind time; the listener must map it to
                    // the list index, remove the item and notify the adapter.
                    onDeleteClick.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // list must not be null; both branches return its size, so an empty list gives 0 rows.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        TextView tvName, tvTime, tvDelete;

        public ViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.ll_item_note);
            tvName = view.findViewById(R.id.tv_name_item_note);
            tvTime = view.findViewById(R.id.tv_time_item_note);
            tvDelete = view.findViewById(R.id.tv_delete_item_note);
        }
    }

    /**
     * Callback through which the hosting screen handles deletion.
     */
    public interface OnDeleteClick {
        void onDeleteClick(int position);
    }

    /**
     * Null until setOnDeleteClick is called. The click handler reads this field at tap time, so
     * setting it after rows are bound still takes effect.
     */
    OnDeleteClick onDeleteClick;

    public void setOnDeleteClick(OnDeleteClick onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }
}
