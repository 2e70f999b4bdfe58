/*
 * Lists MusicAllBean music entries in item_music rows with name and author. The play image is
 * marked selected for entries whose isSelect is true, and a bottom section shows only on the last
 * row. A tap does not change the list: it posts a MsgMusicRefresh2 and then a MessageMusicRefresh
 * through the default EventBus, both carrying the flipped selection, position, name, url and id.
 * For a row's mark to change, the entry's isSelect has to change and the row has to be rebound.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braritec.gdzf.R;
import com.braritec.gdzf.view.Bean.MusicAllBean;
import com.braritec.gdzf.view.user.message.MessageMusicRefresh;
import com.braritec.gdzf.view.user.message.MsgMusicRefresh2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicAdpter extends RecyclerView.Adapter<MusicAdpter.ViewHolder> {
    Context context;

    private List<MusicAllBean.DataBean.MusicBean> list;
    private LayoutInflater layoutInflater;

    onItemClick onItemClick;

    public MusicAdpter(Context context, List<MusicAllBean.DataBean.MusicBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MusicAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MusicAdpter.ViewHolder holder = new MusicAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_music, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MusicAdpter.ViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).getName());
        holder.tvName2.setText(list.get(position).getAuthor());

        // Both branches set the selected state, so a recycled holder never keeps the previous
        // row's mark.
        if (list.get(position).isSelect()) {
            holder.imageView.setSelected(true);

        } else {
            holder.imageView.setSelected(false);

        }

        // Only the final position shows llBottom, e.g. with 5 entries only position 4 does; the
        // else branch resets recycled rows.
        if (position==list.size()-1){
            holder.llBottom.setVisibility(View.VISIBLE);
        }else {
            holder.llBottom.setVisibility(View.GONE);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先发送一个选择状态的消息
                MsgMusicRefresh2  refresh2=new MsgMusicRefresh2();
                // The event carries the opposite of the entry's current isSelect: tapping a
                // selected entry sends false, and tapping an unselected one sends true.
                if (list.get(position).isSelect()){
                    refresh2.setSelect(false);
                }else {
                   refresh2.setSelect(true);
                }
                refresh2.setPosition(position);
                refresh2.setName(list.get(position).getName());
                refresh2.setUrl(list.get(position).getUrl());
                refresh2.setId(list.get(position).getId());
                EventBus.getDefault().post(refresh2);

                //同时发送一个正在播放的点击消息
                MessageMusicRefresh  refresh=new MessageMusicRefresh();
                // The second event copies the select value already set on the first, so both
                // report the same state, and they are posted in this order.
                refresh.setSelect(refresh2.isSelect());
                refresh.setPosition(position);
                refresh.setName(list.get(position).getName());
                refresh.setUrl(list.get(position).getUrl());
                refresh.setId(list.get(position).getId());
                EventBus.getDefault().post(refresh);

            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size() == 0 ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvName2;
        ImageView imageView;
        LinearLayout ll;
        LinearLayout llBottom;

        public ViewHolder(View view) {
            super(view);
            ll = view.findViewById(R.id.ll_music_item);
            tvName = view.findViewById(R.id.tv_name_music);
            tvName2 = view.findViewById(R.id.tv2_name_music);
            imageView = view.findViewById(R.id.image_play_item_music);
            // These are creation-time defaults; onBindViewHolder overrides both for every row.
            imageView.setSelected(false);
            llBottom=view.findViewById(R.id.ll_bottom_add_music_dialog);
            llBottom.setVisibility(View.GONE);
        }
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface onItemClick {
        void onItemClick(int position, String name, String url);
    }
}
