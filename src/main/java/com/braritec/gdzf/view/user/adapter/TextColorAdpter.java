/*
 * Shows color swatches in a RecyclerView. Each Integer in the list is a drawable resource id,
 * which is set on a rounded image. Tapping a swatch passes that same integer to the registered
 * onItemClick listener. The click handler reads the listener field at tap time, so the listener
 * can be set or replaced after binding.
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

public class TextColorAdpter extends RecyclerView.Adapter<TextColorAdpter.ViewHolder> {

    Context context;
    /**
     * Each entry is used both by setImageResource and as the value given to onClick, so a listener
     * receives the resource id, not a color value.
     */
    private List<Integer> list;
    private LayoutInflater layoutInflater;
    onItemClick onItemClick;

    public interface onItemClick {
        void onClick(int color);
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public TextColorAdpter(Context context, List<Integer> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TextColorAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TextColorAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_text_color, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextColorAdpter.ViewHolder holder, final int position) {
        // The resource id is applied directly; every entry must name a drawable.
        holder.imageHead.setImageResource(list.get(position));

        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (onItemClick != null) {
                    onItemClick.onClick(list.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // Both branches return list.size(), so the list must not be null.
        if (list.size()==0){
            return 0;
        }else {
            return list.size();
        }

    }

    /**
     * Only imageHead is looked up from item_text_color.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFocus;

        TextView tvContent;
        TextView tvName;
        RoundedImageView imageHead;
        public ViewHolder(View view) {
            super(view);
            imageHead = view.findViewById(R.id.image_text_color);
        }
    }

}
