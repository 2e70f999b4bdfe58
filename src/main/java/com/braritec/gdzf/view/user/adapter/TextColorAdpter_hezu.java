/*
 * Shows a row of color swatches: each Integer in the list is drawn as an image resource on a
 * RoundedImageView. When a swatch is tapped, that same integer is passed to an optional
 * onItemClick listener. The listener is attached after construction with setOnItemClick. While it
 * is unset, taps do nothing.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.R;

import java.util.List;

/**
 * 文字颜色选择
 * TextColorAdpter_hezu
 */
public class TextColorAdpter_hezu extends RecyclerView.Adapter<TextColorAdpter_hezu.ViewHolder> {
    private List<Integer> list;
    private LayoutInflater layoutInflater;
    Context context;
    onItemClick onItemClick;

    public TextColorAdpter_hezu(Context context, List<Integer> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_text_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Each list value goes to setImageResource, so the values are expected to be drawable
        // resource ids.
        holder.imageHead.setImageResource(list.get(position));
        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at tap time, so a listener attached after binding still gets
                // clicks.
                if (onItemClick != null) {
                    // The Integer is unboxed and handed over unchanged, so the listener gets the
                    // same value that was used to draw the swatch.
                    onItemClick.onClick(list.get(position));
                }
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

    /**
     * Replaces any previous listener. Passing null disables the callback.
     */
    public void setOnItemClick(onItemClick listener) {
        this.onItemClick = listener;
    }

    /**
     * The callback's argument is the list value at the tapped position.
     */
    public interface onItemClick {
        void onClick(int color);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        TextView tvContent;
        TextView tvFocus;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Only imageHead is looked up. tvContent, tvFocus and tvName remain null.
            imageHead = (RoundedImageView) itemView.findViewById(R.id.image_text_color);
        }
    }
}
