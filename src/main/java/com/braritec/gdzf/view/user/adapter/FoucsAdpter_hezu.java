/*
 * Lists followed users: each row shows an avatar, a nickname, a formatted time with a gender icon,
 * and an unfollow label. Avatars load through Glide with the shared requestOptions, which shows
 * image_null while loading, on error and when the model is null. Tapping the label does not change
 * the list here; it posts a MsgFocusOpenOrClose with type "2" and the user's obj_uid on the
 * default EventBus, leaving the work to whichever subscriber receives it. Tapping the avatar or
 * anywhere on the row opens PersonMainPageActivity with the same obj_uid under "id".
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.GetFocusResult;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.message.MsgFocusOpenOrClose;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FoucsAdpter_hezu extends RecyclerView.Adapter<FoucsAdpter_hezu.ViewHolder> {
    Context context;
    private List<GetFocusResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;

    //设置加载头像的属性
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);



    public FoucsAdpter_hezu(Context context, List<GetFocusResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_foucs, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The avatar URL is AppValue.APP_URL followed directly by the header path; when the load
        // fails, image_null is shown.
        Glide.with(context)
                .load(AppValue.APP_URL+list.get(position).getHeader_img()) //图片资源
                .apply(requestOptions)
                .into(holder.imageHead);

        holder.tvNick.setText(list.get(position).getNickname());
        // Appending "000" multiplies the time value by 1000 as text before TimeUtils formats it
        // into day and hour, e.g. a time of "1500" is passed on as "1500000".
        holder.tvContent.setText(TimeUtils.stampToDayAndHour(list.get(position).getTime()+"000"));

        // getSex must not return null here because equals is called on it; "1" puts nan2 and "0"
        // puts nv2 to the left of the time text, and any other value leaves whatever drawable this
        // recycled view already had.
        String sex = list.get(position).getSex();
        if (sex.equals("1")){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.nan2);
            holder.tvContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }else if (sex.equals("0")){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.nv2);
            holder.tvContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // getEach must be non-null as well; "1" and "0" both set the label to "取消关注" (unfollow),
        // and any other value keeps the label's earlier text.
        String each = list.get(position).getEach();
        if (each.equals("1")){
            holder.tvFocus.setText("取消关注");
        }else if (each.equals("0")){
            holder.tvFocus.setText("取消关注");
        }

        holder.tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type and aid are set on the message; the receiving subscriber decides
                // what type "2" means.
                MsgFocusOpenOrClose msgFocusOpenOrClose = new MsgFocusOpenOrClose();
                msgFocusOpenOrClose.setType("2");
                msgFocusOpenOrClose.setAid(list.get(position).getObj_uid());
                EventBus.getDefault().post(msgFocusOpenOrClose);
            }
        });

        // The avatar gets its own listener as well as the row, and both open the same profile page
        // for the position captured at bind time.
        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonMainPageActivity.class);
                intent.putExtra("id", list.get(position).getObj_uid());
                context.startActivity(intent);
            }
        });

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonMainPageActivity.class);
                intent.putExtra("id", list.get(position).getObj_uid());
                context.startActivity(intent);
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
     * Caches the five row views found once per inflated item.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNick;
        TextView tvContent;
        TextView tvFocus;
        RoundedImageView imageHead;
        LinearLayout llItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNick = itemView.findViewById(R.id.tv_nick_item_focus);
            tvContent = itemView.findViewById(R.id.tv_content_item_focus);
            tvFocus = itemView.findViewById(R.id.tv_focus_item_focus);
            imageHead = itemView.findViewById(R.id.image_item_focus);
            llItem = itemView.findViewById(R.id.ll_item_foucs);
        }
    }
}
