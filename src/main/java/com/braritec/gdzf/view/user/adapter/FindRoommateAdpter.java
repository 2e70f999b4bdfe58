/*
 * Builds one expandable row per RoommateBean, although the bean contents are not read during
 * binding. Each row starts collapsed. A tap on its header toggles the ExpandableLayout and swaps
 * the arrow image. A tap on tvPaizi opens DetailActivity. Every row's grid is filled from
 * listGrid, a list of five 11s built in the constructor. A fresh FindRoommateGridViewAdapter is
 * created on each bind and stored in gridViewAdapter, so that field holds the adapter of the most
 * recently bound row.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.ExpandableLayout;
import com.braritec.gdzf.customview.MyGridView;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.user.activity.DetailActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FindRoommateAdpter extends RecyclerView.Adapter<FindRoommateAdpter.ViewHolder> {

    private LayoutInflater layoutInflater;
    Context context;
    private List<RoommateBean> list;
    FindRoommateGridViewAdapter gridViewAdapter;
    /**
     * Filled once with five entries of 11; all rows share this same list instance.
     */
    List<Integer> listGrid = new ArrayList<>();

    DecimalFormat df = new DecimalFormat("0.000");

    public FindRoommateAdpter(Context context, List<RoommateBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        listGrid.add(new Integer(11));
        listGrid.add(new Integer(11));
        listGrid.add(new Integer(11));
        listGrid.add(new Integer(11));
        listGrid.add(new Integer(11));
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_find_roommate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Collapsing without animation on every bind resets recycled rows, so an expanded state
        // never carries over to another item.
        holder.expandableLayout.collapse(false);
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read right after toggle starts; state 2 sets arrow_down3 and state
                // 0 sets arrow_up3, which is the reverse of the mapping used at bind time below.
                holder.expandableLayout.toggle(true);

                if (holder.expandableLayout.getState() == 2) {
                    holder.imageArrow.setImageResource(R.mipmap.arrow_down3);
                } else if (holder.expandableLayout.getState() == 0) {
                    holder.imageArrow.setImageResource(R.mipmap.arrow_up3);
                }
            }
        });
        // At bind time state 2 gives arrow_up3 and state 0 gives arrow_down3; any other state
        // leaves the recycled row's arrow unchanged.
        if (holder.expandableLayout.getState() == 2) {
            holder.imageArrow.setImageResource(R.mipmap.arrow_up3);
        } else if (holder.expandableLayout.getState() == 0) {
            holder.imageArrow.setImageResource(R.mipmap.arrow_down3);
        }


        holder.tvPaizi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are added, so DetailActivity cannot tell which row was tapped.
                Intent intent = new Intent(context, DetailActivity.class);
                context.startActivity(intent);
            }
        });

        gridViewAdapter = new FindRoommateGridViewAdapter(context, listGrid);
        holder.gridView.setAdapter(gridViewAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list == null) return 0;
        else return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        MyGridView gridView;
        TextView tvPaizi;
        ImageView imageArrow;
        ExpandableLayout expandableLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll_arrow_down_item_find_roommate);
            expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandable_layout_find_roommate);
            gridView = (MyGridView) itemView.findViewById(R.id.grid_find_roommate);
            imageArrow = (ImageView) itemView.findViewById(R.id.image_arrow_item_find_roommate);
            tvPaizi = (TextView) itemView.findViewById(R.id.tv_paizi);

        }
    }
}
