/*
 * RecyclerView adapter that shows one header image per DataDetailBean. Each image is loaded
 * through Glide from AppValue.APP_URL plus the bean's header path, using one shared set of
 * placeholder options.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.view.httpresult.TopicInfoResult;

import java.util.List;

public class HeadsAdpter extends RecyclerView.Adapter<HeadsAdpter.ViewHolder> {

    private List<TopicInfoResult.DataBean.DataDetailBean> list;

    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Placeholder, error and fallback all use the same image, so a row shows image_null while
     * loading and when the load fails. The options object is built once per adapter and reused for
     * every bind.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);

    public HeadsAdpter(Context context, List<TopicInfoResult.DataBean.DataDetailBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_heads, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The model is always a concatenated string. By Java string rules, a null header path
        // becomes the text "null" appended to the base URL rather than a null model.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img()).apply(requestOptions).into(holder.imageHead);
    }

    @Override
    public int getItemCount() {
        // Both branches return list.size(). A null list throws here.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }


    /**
     * Holds the single image view found once per inflated row.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead;

        public ViewHolder(View view) {
            super(view);
            imageHead = (RoundedImageView) view.findViewById(R.id.image_item_head);
        }
    }
}
