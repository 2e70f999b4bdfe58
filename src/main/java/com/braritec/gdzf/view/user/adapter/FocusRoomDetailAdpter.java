/*
 * Shows one round avatar per FocusListBean, loaded from AppValue.APP_URL plus the bean's header
 * path. When ClickUtils.isClickAllowed lets a tap through, tapping an avatar opens
 * PersonMainPageActivity and passes the bean's uid under the extra "id".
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

public class FocusRoomDetailAdpter extends RecyclerView.Adapter<FocusRoomDetailAdpter.ViewHolder> {


    private LayoutInflater layoutInflater;
    Context context;
    private List<FocusListBean> list;

    public FocusRoomDetailAdpter(Context context, List<FocusListBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_focus_room_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Unlike the fan and follow adapters, no placeholder, error or fallback options are
        // applied to this load.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img()).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens only when isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    //点击进入他人主页
                    Intent intent = new Intent(context, PersonMainPageActivity.class);
                    // The position is the one captured at bind time, so it can point at another
                    // entry if the list changes without a rebind.
                    intent.putExtra("id", list.get(position).getUid());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list throws here instead of counting as zero.
        if (list.size() == 0) return 0;
        else return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item_focus_room_detail2);

        }
    }
}
