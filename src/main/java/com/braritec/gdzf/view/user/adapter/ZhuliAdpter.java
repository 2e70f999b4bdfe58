/*
 * Lists ZhuliResult records in a RecyclerView. Each item_zhuli row shows the record's nickname and
 * a time formatted by TimeUtils.stampToDate. The list is held by reference and must not be null,
 * because getItemCount calls size() on it. Rows are plain text with no click handling.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.ZhuliResult;

import java.util.List;

/**
 * 助力adpter
 */
public class ZhuliAdpter extends RecyclerView.Adapter<ZhuliAdpter.ViewHolder> {


    Context context;
    private List<ZhuliResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Built once per adapter, with image_null for placeholder, error and fallback.
     */
    RequestOptions requestOptions = new RequestOptions().
            placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    public ZhuliAdpter(Context context, List<ZhuliResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ZhuliAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ZhuliAdpter.ViewHolder(layoutInflater.inflate(R.layout.item_zhuli, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ZhuliAdpter.ViewHolder holder, final int position) {

        holder.tvNick.setText(list.get(position).getNickname());


        // Three zeros are appended before formatting, which scales seconds to milliseconds; a time
        // of "123" is passed as "123000".
        String time = TimeUtils.stampToDate(list.get(position).getTime() + "000");
        holder.tvTime.setText(time);

    }

    @Override
    public int getItemCount() {
        // Both branches return list.size().
        if (list.size() == 0) {

            return 0;
        } else {
            return list.size();
        }

    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNick;
        TextView tvTime;

        /**
         * Not looked up in the constructor below.
         */
        RoundedImageView imageHead;

        public ViewHolder(View view) {
            super(view);

            // Both views are looked up once per holder from item_zufangquan... from item_zhuli and
            // reused on every bind.
            tvNick = view.findViewById(R.id.tv_nick_item_zhuli);
            tvTime = view.findViewById(R.id.tv_time_item_zhuli);
        }
    }

}
