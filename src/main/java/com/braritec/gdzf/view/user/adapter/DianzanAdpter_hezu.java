/*
 * Binds DianzanResult mark entries to item_dianzan rows. Each row shows a VIP badge, an avatar and
 * a preview image loaded with Glide from AppValue.APP_URL plus a relative path, the nickname, a
 * formatted time and the content text. Tapping the avatar starts another activity. Tapping the
 * content block opens RoomDetailActivity_Hezu only for entries of type "1".
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.DianzanResult;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;

import java.util.List;

public class DianzanAdpter_hezu extends RecyclerView.Adapter<DianzanAdpter_hezu.ViewHolder> {
    private LayoutInflater layoutInflater;
    Context context;
    private List<DianzanResult.DataBean.MarkInfoBean> list;
    /**
     * Placeholder, error and fallback all use image_null, so an avatar that is still loading, has
     * failed, or has a null model shows the same image.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);
    public DianzanAdpter_hezu(Context context, List<DianzanResult.DataBean.MarkInfoBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_dianzan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        // Visibility is set in both branches so a recycled row does not keep another entry's
        // badge.
        if(list.get(position).isVip_mark()){
            viewHolder.imageVip.setVisibility(View.VISIBLE);
        }else{
            viewHolder.imageVip.setVisibility(View.GONE);
        }
        // The avatar URL is the app base URL followed by the entry's header_img path.
        Glide.with(context)
                .load(AppValue.APP_URL + list.get(position).getHeader_img())
                .apply(requestOptions)
                .into(viewHolder.imageHead);
        // Opens PersonMainPageActivity with the row's uid passed as "id". The click is gated by
        // ClickUtils.isClickAllowed().
        viewHolder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickUtils.isClickAllowed()){
                    Intent intent=new Intent(context,PersonMainPageActivity.class);
                    intent.putExtra("id",list.get(position).getUid());
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.tvName.setText(list.get(position).getNickname());
        // ctime is in seconds; appending "000" converts it to milliseconds for
        // TimeUtils.stampToDayAndHour.
        viewHolder.tvTime.setText(TimeUtils.stampToDayAndHour(list.get(position).getCtime()+"000"));
        viewHolder.llNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content taps pass the same ClickUtils gate as avatar taps.
                if(ClickUtils.isClickAllowed()){
                    // Only type "1" leads anywhere; it opens RoomDetailActivity_Hezu with "type"
                    // set to "1" and the content's t_id as "id". type must be non-null.
                    if(list.get(position).getType().equals("1")){
                        Intent intent=new Intent(context, RoomDetailActivity_Hezu.class);
                        intent.putExtra("type","1");
                        intent.putExtra("id",list.get(position).getContent().getT_id());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // getContent() is dereferenced here and below, so every entry needs a non-null content
        // object.
        String images=list.get(position).getContent().getImages();
        String videoImage=list.get(position).getContent().getVideo_cut();
        // The preview is hidden only when both the image path and the video cut are empty.
        if(TextUtils.isEmpty(images)&&TextUtils.isEmpty(videoImage)){
            viewHolder.imageNews.setVisibility(View.GONE);

        }else{
            viewHolder.imageNews.setVisibility(View.VISIBLE);
            // The preview uses the shared AppManager.requestOptions rather than this adapter's
            // avatar options.
            if(!TextUtils.isEmpty(images)){
                Glide.with(context)
                        .load(AppValue.APP_URL + images )
                        .apply(AppManager.requestOptions)
                        .into(viewHolder.imageNews);
            }
            // When both are present, this second load targets the same ImageView. Glide cancels
            // the earlier request for that view, so the video cut is what shows.
            if(!TextUtils.isEmpty(videoImage)){
                Glide.with(context)
                        .load(AppValue.APP_URL + videoImage )
                        .apply(AppManager.requestOptions)
                        .into(viewHolder.imageNews);
            }
        }
        viewHolder.tvNews.setText(list.get(position).getContent().getContent());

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
        TextView tvName,tvTime,tvNews,tvContent;
        LinearLayout llNews;
        ImageView imageNews,imageVip;
        RoundedImageView imageHead;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageVip = itemView.findViewById(R.id.image_vip_item_dianzan);
            imageHead = itemView.findViewById(R.id.image_head_item_dianzan);
            tvName = itemView.findViewById(R.id.tv_name_item_dianzan);
            tvTime = itemView.findViewById(R.id.tv_time_item_dianzan);
            llNews = itemView.findViewById(R.id.ll_news_dianzan);
            imageNews = itemView.findViewById(R.id.image_new_item_dianzan);
            tvNews = itemView.findViewById(R.id.tv_new_item_dianzan);


        }
    }
}
