/*
 * A row of thumbnail views built in code over the caller's PicBean list, which is kept by
 * reference. Which picture is selected lives in PicBean.isSelect: the adapter only draws that
 * state and reports taps. The listener must change the beans and notify the adapter for the frame
 * to move.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.view.Bean.PicBean;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Thumbnails of the pictures being cropped, in a row: the selected one is framed, and a tap on a
 * thumbnail is passed to the onItemClick listener with its position.
 */
public class EditSmallPicAdpter_hezu extends RecyclerView.Adapter<EditSmallPicAdpter_hezu.ViewHolder> {
    private final Context context;
    private final List<PicBean> list;
    private onItemClick onItemClick;

    public interface onItemClick {
        void onClick(int position);
    }

    public EditSmallPicAdpter_hezu(Context context, List<PicBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // A 64 dp square with 4 dp margins. For example, at density 3 the side is 192 px and each
        // margin 12 px.
        int side = (int) (64 * density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(side, side);
        lp.setMargins((int) (4 * density), (int) (4 * density), (int) (4 * density), (int) (4 * density));
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PicBean bean = list.get(position);
        // A selected picture gets 3 dp of padding over an orange background, which shows as a
        // frame (6 px at density 2). Unselected items are reset to 0 and transparent, because
        // views are reused.
        int pad = bean.isSelect() ? (int) (3 * context.getResources().getDisplayMetrics().density) : 0;
        holder.image.setPadding(pad, pad, pad, pad);
        holder.image.setBackgroundColor(bean.isSelect() ? Color.parseColor("#FF8800") : Color.TRANSPARENT);
        String uri = bean.getUri();
        Glide.with(context)
                .load(uri != null && uri.startsWith("file://") ? new File(uri.substring(7)) : uri)
                .apply(AppManager.requestOptions)
                .into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                // The position is read when the tap happens, not at bind time. RecyclerView
                // returns NO_POSITION (-1) while a removal is still pending layout.
                onItemClick.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
