/*
 * Binds follow entries from GetFocusResult in the same row layout as the fan list: avatar,
 * nickname, formatted time, sex icon and a follow-state label. The label reads "已相互关注" when each
 * is "1" and "已关注" when it is "0". Any tap posts a MessageFocusOpenOrClose of type "2" with the
 * entry's obj_uid on the default EventBus, and subscribers make the actual change.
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
import com.braritec.gdzf.view.httpresult.GetFocusResult;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FoucsAdpter extends RecyclerView.Adapter<FoucsAdpter.ViewHolder> {
    /**
     * The same image is used as placeholder, error and fallback for avatar loads.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)//加载成功之前占位图
            .error(R.mipmap.image_null)//加载错误之后的错误图
            .fallback(R.mipmap.image_null);

    private LayoutInflater layoutInflater;
    Context context;
    private List<GetFocusResult.DataBean.ResultBean> list;

    public FoucsAdpter(Context context, List<GetFocusResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_foucs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img()).apply(requestOptions).into(holder.imageHead);
        holder.tvNick.setText(list.get(position).getNickname());
        // The "000" suffix multiplies the timestamp by 1000 as text, e.g. 1600000000 becomes
        // 1600000000000.
        holder.tvContent.setText(TimeUtils.stampToDayAndHour(list.get(position).getTime()+"000"));
        String sex = list.get(position).getSex();
        // A value other than "1" or "0" sets no icon, so recycled rows keep the previous icon; a
        // null sex throws.
        if (sex.equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.nan2);
            holder.tvContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (sex.equals("0")) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.nv2);
            holder.tvContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        final String bothFocus = list.get(position).getEach();
        // Other values set no text, so a recycled row keeps the previous label; background and
        // colour are never changed here.
        if (bothFocus.equals("1")) {
            holder.tvFocus.setText("已相互关注");
        } else if (bothFocus.equals("0")) {
            holder.tvFocus.setText("已关注");
        }

        holder.tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                if (bothFocus.equals("0")) {
                    messageFocusOpenOrClose.setType("2");
                } else {
                    messageFocusOpenOrClose.setType("2");
                }
                // Uses obj_uid, not uid as the fan list does, and reads the bind-time position.
                messageFocusOpenOrClose.setAid(list.get(position).getObj_uid());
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
        TextView tvNick, tvContent, tvFocus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNick = itemView.findViewById(R.id.tv_nick_item_focus);
            tvContent = itemView.findViewById(R.id.tv_content_item_focus);
            tvFocus = itemView.findViewById(R.id.tv_focus_item_focus);
            imageHead = itemView.findViewById(R.id.image_item_focus);

        }
    }
}
