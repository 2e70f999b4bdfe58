/*
 * Shows the avatars of users who liked an item as rounded images. Glide loads each one from
 * AppValue.APP_URL joined with the entry's header_img path. When that path is empty, the bundled
 * logo_orange image is used instead.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.view.Bean.RoomInfo_hezu;

import java.util.List;

/**
 * 点赞头像列表
 * ZanAdpter_hezu
 */
public class ZanAdpter_hezu extends RecyclerView.Adapter<ZanAdpter_hezu.ViewHolder> {
    private List<RoomInfo_hezu.DataBean.ZanInfoBean> list;
    private LayoutInflater layoutInflater;
    Context context;

    public ZanAdpter_hezu(Context context, List<RoomInfo_hezu.DataBean.ZanInfoBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_focus_room_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
        // bundled image.
        if (TextUtils.isEmpty(list.get(position).getHeader_img())) {
            Glide.with(context).load(R.mipmap.logo_orange).into(holder.imageView);
        } else {
            // The path is appended to AppValue.APP_URL with no separator added, so any slash
            // between them must come from one of the two values.
            Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img()).into(holder.imageView);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.isClickAllowed();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(), so an empty list shows no avatars.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder keeps only the avatar image view that each bind loads into.
            imageView = (RoundedImageView) itemView.findViewById(R.id.image_item_focus_room_detail2);
        }
    }
}
