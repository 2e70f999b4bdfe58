/*
 * Binds a list of fan entries from GetFansResult into RecyclerView rows showing avatar, nickname,
 * a formatted time, a sex icon and a follow button. The button's text and style come from the
 * entry's each field. Tapping the button posts a MessageFocusOpenOrClose on the default EventBus:
 * type "2" when each is "1", type "1" otherwise, with the entry's uid as aid. Subscribers to that
 * event carry out the follow change. The list is kept by reference, so callers must notify the
 * adapter after changing it.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.GetFansResult;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FensiAdpter extends RecyclerView.Adapter<FensiAdpter.ViewHolder> {
    /**
     * The same image is used as placeholder while loading, on load error, and as fallback when the
     * model is null.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)//加载成功之前占位图
            .error(R.mipmap.image_null)//加载错误之后的错误图
            .fallback(R.mipmap.image_null);

    private LayoutInflater layoutInflater;
    Context context;
    private List<GetFansResult.DataBean.ResultBean> list;

    public FensiAdpter(Context context, List<GetFansResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_fensi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The header path is appended to AppValue.APP_URL, so it is treated as relative to that
        // base.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img()).apply(requestOptions).into(holder.imageHead);
        holder.tvName.setText(list.get(position).getNickname());
        // Appending "000" multiplies the timestamp by 1000 as text (1600000000 becomes
        // 1600000000000) before TimeUtils formats it.
        holder.tvContent.setText(TimeUtils.stampToDayAndHour(list.get(position).getTime()+"000"));
        String sex = list.get(position).getSex();
        // Any value other than "1" or "0" sets no icon, so a recycled row keeps the icon of the
        // entry it showed before; a null sex throws here.
        if (sex.equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.nan2);
            holder.tvContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (sex.equals("0")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.nv2);
            holder.tvContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Declared final so the click listener below can read it; a null value throws at the
        // equals call.
        final String bothFocus = list.get(position).getEach();
        if (bothFocus.equals("1")) {
            holder.tvFocus.setText("已相互关注");
            holder.tvFocus.setBackgroundResource(R.drawable.bg_kuang4_gray);
            holder.tvFocus.setTextColor(context.getResources().getColor(R.color.color_3333));
        } else {
            holder.tvFocus.setText("+关注");
            holder.tvFocus.setBackgroundResource(R.drawable.bg_corner4_yellow);
            holder.tvFocus.setTextColor(context.getResources().getColor(R.color.color_fff));
        }
        // The listener captures the bind-time position, so after inserts or removals without a
        // rebind it can read a different entry.
        holder.tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                if (bothFocus.equals("1")) {
                    messageFocusOpenOrClose.setType("2");
                } else {
                    messageFocusOpenOrClose.setType("1");
                }
                messageFocusOpenOrClose.setAid(list.get(position).getUid());
                EventBus.getDefault().post(messageFocusOpenOrClose);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(); a null list throws.
        if (list.size() == 0) return 0;
        else return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageHead;
        TextView tvName, tvContent, tvFocus;

        public ViewHolder(View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head_item_fensi);
            tvName = itemView.findViewById(R.id.tv_name_item_fensi);
            tvContent = itemView.findViewById(R.id.tv_content_item_fensi);
            tvFocus = itemView.findViewById(R.id.tv_focus_item_fensi);
        }
    }
}
