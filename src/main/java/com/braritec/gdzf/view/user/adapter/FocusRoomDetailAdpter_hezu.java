/*
 * Shows one rounded avatar per FocusListBean, loaded with Glide from AppValue.APP_URL joined to
 * the item's header image path. Tapping an avatar opens PersonMainPageActivity with the item's uid
 * under the "id" extra, but only when ClickUtils allows the click. The adapter reads the caller's
 * list by reference and never changes it.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.FocusListBean;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;

import java.util.List;

public class FocusRoomDetailAdpter_hezu extends RecyclerView.Adapter<FocusRoomDetailAdpter_hezu.ViewHolder> {

    Context context;
    private List<FocusListBean> list;
    private LayoutInflater layoutInflater;

    public FocusRoomDetailAdpter_hezu(Context context, List<FocusListBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_focus_room_detail, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The URL is plain string concatenation with no separator inserted between the base and
        // the stored path; Glide's into() also replaces any earlier load still pending on this
        // recycled view.
        Glide.with(context)
                .load(AppValue.APP_URL+list.get(position).getHeader_img())
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens only when ClickUtils.isClickAllowed returns true. Otherwise the tap
                // does nothing.
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(context, PersonMainPageActivity.class);
                    // The profile page receives the uid of the entry at the position captured when
                    // this row was bound.
                    intent.putExtra("id", list.get(position).getUid());
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so the list must be non-null.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * Holds the avatar view found once per inflated row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item_focus_room_detail2);
        }
    }
}
