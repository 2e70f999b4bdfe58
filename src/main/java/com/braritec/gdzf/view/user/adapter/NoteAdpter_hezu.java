/*
 * Lists notes in a RecyclerView, each row showing a title and a formatted time. Tapping a row
 * opens NoteDetailActivity_hezu with the note id, if ClickUtils allows the click. Tapping the
 * delete label passes the row position to the OnDeleteClick callback set by the owner. The adapter
 * never removes items itself, so the owner changes the shared list and notifies the adapter.
 */
package com.braritec.gdzf.view.user.adapter;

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
import com.braritec.gdzf.view.user.activity.NoteDetailActivity_hezu;

import java.util.List;

public class NoteAdpter_hezu extends RecyclerView.Adapter<NoteAdpter_hezu.ViewHolder> {
    private List<NoteResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    Context context;

    public NoteAdpter_hezu(Context context, List<NoteResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_note, viewGroup, false);
        return new ViewHolder(view);
    }
    /**
     * Receives the position, from bind time, of the row whose delete label was tapped.
     */
    public interface  OnDeleteClick{
        void onDeleteClick(int position);
    }
    /**
     * Stays null until setOnDeleteClick is called, and delete taps are ignored while it is null.
     */
    OnDeleteClick onDeleteClick;
    public void setOnDeleteClick(OnDeleteClick onDeleteClick){
        this.onDeleteClick = onDeleteClick;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        viewHolder.tvName.setText(list.get(i).getTitle());
        // Appending "000" multiplies the decimal time string by 1000 before stampToDate formats
        // it, so "1500" becomes "1500000".
        String time = list.get(i).getTime()+"000";
        viewHolder.tvTime.setText(TimeUtils.stampToDate(time));

        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The detail screen opens only when ClickUtils.isClickAllowed() returns true.
                 if (ClickUtils.isClickAllowed()){
                     Intent intent = new Intent(context, NoteDetailActivity_hezu.class);
                     // The detail screen receives only the note id, under the key "id".
                     intent.putExtra("id",list.get(i).getId());
                     context.startActivity(intent);
                 }
            }
        });
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDeleteClick!=null){
                    // The position was captured when the row was last bound, so the callback gets
                    // the index the row had then.
                    onDeleteClick.onDeleteClick(i);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (list.size() == 0){
            return 0;
        }
        return list.size();
    }
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llItem;
        TextView tvName;
        TextView tvTime;
        TextView tvDelete;
        public ViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item_note);
            tvName = itemView.findViewById(R.id.tv_name_item_note);
            tvTime = itemView.findViewById(R.id.tv_time_item_note);
            tvDelete = itemView.findViewById(R.id.tv_delete_item_note);
        }
    }
}
