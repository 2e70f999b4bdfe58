/*
 * Binds GetFansResult entries to item_fensi rows. Each row shows a Glide-loaded avatar, the
 * nickname, a formatted time with a sex icon, and a button styled by the entry's each flag.
 * Tapping the button posts a MsgFocusOpenOrClose on the default EventBus, with the entry's uid as
 * aid and a type derived from each.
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
import com.braritec.gdzf.view.user.message.MsgFocusOpenOrClose;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FensiAdpter_hezu extends RecyclerView.Adapter<FensiAdpter_hezu.ViewHolder> {
    private LayoutInflater layoutInflater;
    Context context;
    private List<GetFansResult.DataBean.ResultBean> list;
    /**
     * All three image slots use image_null, so loading, failed and null avatars look the same.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);
    public FensiAdpter_hezu(Context context, List<GetFansResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_fensi, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The avatar URL is AppValue.APP_URL followed by header_img.
        Glide.with(context)
                .load(AppValue.APP_URL + list.get(position).getHeader_img())
                .apply(requestOptions)
                .into(viewHolder.imageHead);
        viewHolder.tvName.setText(list.get(position).getNickname());
        // time is in seconds; appending "000" turns it into milliseconds for
        // TimeUtils.stampToDayAndHour.
        viewHolder.tvContent.setText(TimeUtils.stampToDayAndHour(list.get(position).getTime()+"000"));//时间
        String sex=list.get(position).getSex();
        // sex must be non-null. "1" puts nan2 and "0" puts nv2 to the left of the time text; any
        // other value leaves the compound drawable as it was.
        if(sex.equals("1")){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.nan2);
            viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }else if(sex.equals("0")){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.nv2);
            viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // Declared final so the click handler reads the value seen at bind time; it must be
        // non-null because equals is called on it.
        final String bothFocus=list.get(position).getEach();
        // Both branches set text, background and text colour so a recycled row never keeps another
        // entry's button style.
        if(bothFocus.equals("1")){
            viewHolder.tvFocus.setText("已相互关注");
            viewHolder.tvFocus.setBackgroundResource(R.drawable.bg_kuang4_gray);
            viewHolder.tvFocus.setTextColor(context.getResources().getColor(R.color.color_3333));
        }else{
            viewHolder.tvFocus.setText("+关注");
            viewHolder.tvFocus.setBackgroundResource(R.drawable.bg_corner4_yellow);
            viewHolder.tvFocus.setTextColor(context.getResources().getColor(R.color.color_fff));
        }
        viewHolder.tvFocus.setOnClickListener(new View.OnClickListener() {    //关注
            @Override
            public void onClick(View view) {
                MsgFocusOpenOrClose msg=new MsgFocusOpenOrClose();
                // each "1" sends type "2" and anything else sends type "1"; for example, a row
                // showing 已相互关注 posts type "2".
                if(bothFocus.equals("1")){
                    msg.setType("2");
                }else{
                    msg.setType("1");
                }
                msg.setAid(list.get(position).getUid());
                EventBus.getDefault().post(msg);
            }
        });
    }

    /**
     * Returns the list size; an empty list yields 0.
     */
    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }

    }

    /**
     * Holds the row's child views, looked up once per inflated layout.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName,tvContent,tvFocus;
        RoundedImageView imageHead;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head_item_fensi);
            tvName = itemView.findViewById(R.id.tv_name_item_fensi);
            tvContent = itemView.findViewById(R.id.tv_content_item_fensi);
            tvFocus = itemView.findViewById(R.id.tv_focus_item_fensi);


        }
    }
}
