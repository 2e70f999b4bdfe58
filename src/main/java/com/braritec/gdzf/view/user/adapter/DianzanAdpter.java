/*
 * Lists MarkInfoBean entries as rows with the user's avatar, nickname, time, an optional VIP
 * badge, and a preview of the related post's text and picture. Image paths from the bean are
 * appended to AppValue.APP_URL before Glide loads them. Tapping the avatar opens
 * PersonMainPageActivity with the uid. Tapping the post block opens ConditionDetailActivity with
 * the post's t_id. Both put the value under the "id" extra, and both are gated by
 * ClickUtils.isClickAllowed().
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
import com.braritec.gdzf.view.user.activity.ConditionDetailActivity;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;

import java.util.List;

public class DianzanAdpter extends RecyclerView.Adapter<DianzanAdpter.ViewHolder> {

    Context context;
    private List<DianzanResult.DataBean.MarkInfoBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Shared by every row's avatar load. image_null is shown while loading, when loading fails and
     * when the model is null.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    public DianzanAdpter(Context context, List<DianzanResult.DataBean.MarkInfoBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_dianzan, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The badge is set in both branches because holders are reused. Setting only one branch
        // would carry a badge over to other rows.
        if(list.get(position).isVip_mark()){
            holder.imageVip.setVisibility(View.VISIBLE);
        }else {
            holder.imageVip.setVisibility(View.GONE);
        }

        Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img())
                .apply(requestOptions)
                .into(holder.imageHead);
        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started only when ClickUtils.isClickAllowed() returns true. The uid
                // is read at click time.
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(context, PersonMainPageActivity.class);
                    intent.putExtra("id", list.get(position).getUid());
                    context.startActivity(intent);
                }
            }
        });

        holder.tvName.setText(list.get(position).getNickname());
        // ctime is in seconds. Appending "000" forms milliseconds for TimeUtils, so "12" becomes
        // "12000".
        holder.tvTime.setText(TimeUtils.stampToDayAndHour(list.get(position).getCtime() + "000"));
        // The whole post block is the tap target. The t_id is read from the list at tap time, for
        // the position captured at this bind.
        holder.llNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(context, ConditionDetailActivity.class);
                    intent.putExtra("id",list.get(position).getContent().getT_id());
                    context.startActivity(intent);
                }
            }
        });
        // getContent() must be non-null. The preview is hidden only when both image and video_cut
        // are empty. If either is present, it is shown.
        String image = list.get(position).getContent().getImages();
        String video = list.get(position).getContent().getVideo_cut();
        if(TextUtils.isEmpty(image) && TextUtils.isEmpty(video)){
            holder.imageNews.setVisibility(View.GONE);
        }else {
            holder.imageNews.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(image)){
                Glide.with(context).load(AppValue.APP_URL + image)
                        .apply(AppManager.requestOptions)
                        .into(holder.imageNews);
            }
            // When both are present, this second load into the same ImageView replaces the first,
            // because Glide cancels an earlier request on the same target. The video cut is what
            // shows.
            if(!TextUtils.isEmpty(video)){
                Glide.with(context).load(AppValue.APP_URL + video)
                        .apply(AppManager.requestOptions)
                        .into(holder.imageNews);
            }
        }
        holder.tvNews.setText(list.get(position).getContent().getContent());
    }


    @Override
    public int getItemCount() {
        if (list.size() == 0)
            return 0;
        return list.size();
    }

    /**
     * Finds the row's badge, avatar, texts, post block and preview image once per inflated row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;
        TextView tvName, tvTime, tvContent,tvNews;
        ImageView imageVip,imageNews;
        LinearLayout llNews;
        public ViewHolder(View itemView) {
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
