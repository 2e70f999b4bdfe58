/*
 * Lists Baidu map POIs as address rows and, when one is tapped, posts a MsgSelectAddressBack on
 * the default EventBus carrying that row's name and coordinates. Row 0 is a special entry with no
 * second line and empty coordinate strings. The address passed in marks every row whose POI name
 * equals it exactly.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.user.message.MsgSelectAddressBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择位置
 * SelectAddressAdpter_hezu
 */
public class SelectAddressAdpter_hezu extends RecyclerView.Adapter<SelectAddressAdpter_hezu.ViewHolder> {
    private List<PoiInfo> list;
    private LayoutInflater layoutInflater;
    Context context;
    String address;

    /**
     * The list is held by reference rather than copied. The address must be non-null, because
     * every bind calls equals on it.
     */
    public SelectAddressAdpter_hezu(Context context, List<PoiInfo> list, String address) {
        this.context = context;
        this.list = list;
        this.address = address;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_setlect_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (position == 0) {
            holder.tv1.setText("不显示小区");
            holder.tv2.setVisibility(View.GONE);
            holder.tv3.setVisibility(View.VISIBLE);
        } else {
            // Rows other than 0 re-show tv2, since the holder may have been hidden while it
            // displayed row 0.
            holder.tv2.setVisibility(View.VISIBLE);
        }

        holder.tv1.setText(list.get(position).getName());
        holder.tv2.setText(list.get(position).getAddress());

        // The comparison is an exact String.equals, so several POIs sharing the name all get the
        // marker.
        if (address.equals(list.get(position).getName())) {
            holder.tv3.setVisibility(View.VISIBLE);
        } else {
            holder.tv3.setVisibility(View.GONE);
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is the value captured at bind time, and the list is read at tap time,
                // so the list must not shrink below it in between.
                MsgSelectAddressBack messageSelectAddressBack = new MsgSelectAddressBack();
                messageSelectAddressBack.setAddress(list.get(position).getName());

                if (position == 0) {
                    //不显示小区
                    messageSelectAddressBack.setLon("");
                    messageSelectAddressBack.setLat("");
                } else {
                    // The double values become text by concatenation, for example latitude 23.1
                    // gives "23.1". Rows after 0 need a non-null getLocation().
                    messageSelectAddressBack.setLon(list.get(position).getLocation().longitude + "");
                    messageSelectAddressBack.setLat(list.get(position).getLocation().latitude + "");
                }


                EventBus.getDefault().post(messageSelectAddressBack);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv_address_item_selcet_address);
            tv2 = (TextView) itemView.findViewById(R.id.tv2_address_item_selcet_address);
            tv3 = (TextView) itemView.findViewById(R.id.tv3_address_item_selcet_address);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_selcet_address);
        }
    }
}
