/*
 * Binds interaction records, each a hit (type "0") or a lick (type "1") mark, into feed rows that
 * show an avatar, a nickname, a date, a generated action sentence, an optional image or video
 * thumbnail, the text content and a reply button. onBindViewHolder builds the main sentence with
 * getContent and turns each reply into a sentence with getContent2. It hands those reply strings
 * to a nested Message31Adpter set on the row's inner RecyclerView. Taps on the reply button are
 * forwarded to the ClickDaXie listener registered through setClickDaXie, with the record's
 * position, type and two ids. The caller's list is held by reference, so the caller owns its
 * contents and must tell the adapter when they change.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.braritec.gdzf.view.httpresult.InterActionResult;

import java.util.ArrayList;
import java.util.List;

public class Message3Adpter extends RecyclerView.Adapter<Message3Adpter.ViewHolder> {

    Context context;
    private LayoutInflater layoutInflater;
    /**
     * The caller's list is stored by reference and is read again at click time, not only at bind
     * time.
     */
    private List<InterActionResult.DataBean.MarkInfoBean> list;
    /**
     * Placeholder, error and fallback all use the same image, so a loading image, a failed load
     * and a null model look identical.
     */
    RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null).fallback(R.mipmap.image_null);
    List<String> listDaKind = new ArrayList<>();
    List<String> listTianKind = new ArrayList<>();

    public Message3Adpter(Context context, List<InterActionResult.DataBean.MarkInfoBean> list) {
        this.context = context;
        this.list = list;
        // The inflater is created once from the context and reused for every row.
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_message3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The server returns relative paths, so APP_URL is prefixed to form the full address.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img())
                .apply(requestOptions).into(holder.imageHead);
        holder.tvName.setText(list.get(position).getNickname());
        // Appending "000" turns a seconds stamp into a milliseconds string, so "1600000000"
        // becomes "1600000000000" before it is formatted as a day.
        holder.tvTime.setText(TimeUtils.stampToDateDay(list.get(position).getTime() + "000"));

        // The type drives both the sentence wording and the reply button label; a null type throws
        // NullPointerException at the first equals call inside getContent.
        final String type = list.get(position).getType();//0打/1舔

        // An empty string is passed as the starting text, so the result holds only the generated
        // phrase.
        String content = getContent("", type, list.get(position).getFirst_label(),
                list.get(position).getSecond_label(), list.get(position).getNums());

        // The replies list must be non-null, because size() is called on it right away.
        final List<InterActionResult.DataBean.MarkInfoBean.RepliesBean> replies = list.get(position).getReplies();
        // This local list shadows the field, so from here on the record list is reached as
        // this.list or Message3Adpter.this.list.
        List<String> list = new ArrayList<>();
        int size = replies.size();
        // With no replies the inner list is only hidden; an adapter from an earlier binding of
        // this holder stays attached but is not visible.
        if (size == 0) {
            holder.recyclerView.setVisibility(View.GONE);
        } else {
            holder.recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                list.add(getContent2("", replies.get(i).getType(), replies.get(i).getFirst_label(),
                        replies.get(i).getSecond_label(), replies.get(i).getNums()));
            }

            // A fresh nested adapter is built on every bind, and each of its rows is prefixed with
            // this record's replies_name.
            Message31Adpter message31Adpter = new Message31Adpter(context, list,this.list.get(position).getReplies_name());
            holder.recyclerView.setAdapter(message31Adpter);
        }

        holder.tvLiuyan.setText(content);

        String image = this.list.get(position).getImages();
        String video = this.list.get(position).getVideo_cut();
        // The thumbnail is hidden only when both the image path and the video cut are empty.
        if (TextUtils.isEmpty(image) && TextUtils.isEmpty(video))
            holder.imageView.setVisibility(View.GONE);
        else
            holder.imageView.setVisibility(View.VISIBLE);

        // When both paths are set the image wins, and the video cut is used only when the image
        // path is empty.
        if (TextUtils.isEmpty(image)) {
            //说明是视频
            Glide.with(context).load(AppValue.APP_URL + video).apply(requestOptions).into(holder.imageView);
        } else {
            //说明是图片
            Glide.with(context).load(AppValue.APP_URL + image).apply(requestOptions).into(holder.imageView);
        }
        holder.tvContent.setText(this.list.get(position).getContent());

        // For types other than "0" and "1" the button text is not set here, so it keeps whatever
        // the layout or an earlier binding left.
        if(type.equals("0")){
            holder.tvHuifu.setText("回打");
        }else if(type.equals("1")){
            holder.tvHuifu.setText("回舔");
        }

        // The position is the index captured at bind time; the ids are read from the field list
        // when the button is clicked, so that index must still point at the same record then.
        holder.tvHuifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; while it is null, taps on the reply button do nothing.
                if(clickDaXie!=null){
                    // getNewid is passed as the puncheid argument and getId as the id argument.
                    clickDaXie.onClickDaXie(position,type,Message3Adpter.this.list.get(position).getNewid(),
                            Message3Adpter.this.list.get(position).getId());
                }
            }
        });

        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count equals the record list size, and an empty list shows no rows.
        if (list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * The listener is looked up on each click, so setting it after rows are bound still takes
     * effect.
     */
    public void setClickDaXie(ClickDaXie clickDaXie) {
        this.clickDaXie = clickDaXie;
    }

    /**
     * An inner (non-static) class, so it can reach the adapter's context to build the nested
     * layout manager.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageHead, imageView;
        TextView tvName, tvTime, tvContent, tvLiuyan, tvHuifu;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageHead = itemView.findViewById(R.id.image_head_item_message3);
            tvName = itemView.findViewById(R.id.tv_name_item_message3);
            tvLiuyan = itemView.findViewById(R.id.tv_liuyan_item_message3);
            tvHuifu = itemView.findViewById(R.id.tv_huifu_item_message3);
            tvTime = itemView.findViewById(R.id.tv_time_item_message3);
            imageView = itemView.findViewById(R.id.image_item_message3);
            tvContent = itemView.findViewById(R.id.tv_content2_item_message3);
            recyclerView =itemView.findViewById(R.id.recycle_item_message3);

            // The layout manager is set once per holder, so each bind only swaps the nested
            // adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * This public field can also be assigned directly instead of through setClickDaXie.
     */
    public ClickDaXie clickDaXie;

    public interface ClickDaXie {
        void onClickDaXie(int position,String type,String puncheid,String id);
    }

    /**
     * Builds the sentence for a record: second_label picks the adverb and first_label picks the
     * action or posture, and a count suffix follows. Values outside "0" to "4" simply add nothing
     * for that step. type must be non-null, and second_label and first_label must also be non-null
     * when the type matches, because a switch on a null String throws NullPointerException. A type
     * other than "0" or "1" returns content unchanged.
     */
    public String getContent(String content, String type,
                             String first_label, String second_label, String nums) {
        if (type.equals("0")) {
            //打
            switch (second_label) {
                // For a hit, the adverb is appended first and the face action follows it, so the
                // words keep reading order.
                case "1"://轻轻的
                    content += "轻轻的";
                    switch (first_label) {
                        case "1"://打左脸
                            content += "打你左脸";
                            break;
                        case "2"://打右脸
                            content += "打你右脸";
                            break;
                        case "3"://正反拍脸
                            content += "正反打你脸";
                            break;
                        case "4"://反拍脸
                            content += "反手打你脸";
                            break;
                    }
                    break;

                case "2"://温柔的
                    content += "温柔的";
                    switch (first_label) {
                        case "1"://打左脸
                            content += "打你左脸";
                            break;
                        case "2"://打右脸
                            content += "打你右脸";
                            break;
                        case "3"://正反拍脸
                            content += "正反打你脸";
                            break;
                        case "4"://反拍脸
                            content += "反手打你脸";
                            break;
                    }
                    break;
                case "3"://狠狠的
                    content += "狠狠的";
                    switch (first_label) {
                        case "1"://打左脸
                            content += "打你左脸";
                            break;
                        case "2"://打右脸
                            content += "打你右脸";
                            break;
                        case "3"://正反拍脸
                            content += "正反打你脸";
                            break;
                        case "4"://反拍脸
                            content += "反手打你脸";
                            break;
                    }
                    break;
                case "4"://无情的
                    content += "无情的";
                    switch (first_label) {
                        case "1"://打左脸
                            content += "打你左脸";
                            break;
                        case "2"://打右脸
                            content += "打你右脸";
                            break;
                        case "3"://正反拍脸
                            content += "正反打你脸";
                            break;
                        case "4"://反拍脸
                            content += "反手打你脸";
                            break;
                    }
                    break;
            }
            // The count suffix is added even when no label matched; second "2", first "1" and nums
            // "3" give 温柔的打你左脸3下, while second "9" and nums "2" give just 2下.
            content += nums + "下";

        } else if (type.equals("1")) {
            //舔
            switch (second_label) {
                // For a lick the adverb is appended first and the posture is then prepended, so
                // the posture ends up in front: second "1" and first "2" give 跪着温柔的.
                case "1"://温柔的
                    content += "温柔的";
                    switch (first_label) {
                        case "1":
                            content = "站着" + content;
                            break;
                        case "2":
                            content = "跪着" + content;
                            break;
                        case "3":
                            content = "趴着" + content;
                            break;
                        case "4":
                            content = "躺着" + content;
                            break;
                    }
                    break;

                case "2"://体贴的
                    content += "体贴的";

                    switch (first_label) {
                        case "1":
                            content = "站着" + content;
                            break;
                        case "2":
                            content = "跪着" + content;
                            break;
                        case "3":
                            content = "趴着" + content;
                            break;
                        case "4":
                            content = "躺着" + content;
                            break;
                    }
                    break;
                case "3"://强烈的
                    content += "强烈的";
                    switch (first_label) {
                        case "1":
                            content = "站着" + content;
                            break;
                        case "2":
                            content = "跪着" + content;
                            break;
                        case "3":
                            content = "趴着" + content;
                            break;
                        case "4":
                            content = "躺着" + content;
                            break;
                    }
                    break;
                case "4"://狂暴的
                    content += "狂暴的";
                    switch (first_label) {
                        case "1":
                            content = "站着" + content;
                            break;
                        case "2":
                            content = "跪着" + content;
                            break;
                        case "3":
                            content = "趴着" + content;
                            break;
                        case "4":
                            content = "躺着" + content;
                            break;
                    }
                    break;
            }
            // Continuing the example, nums "5" gives 跪着温柔的舔了你5次.
            content += "舔了你" + nums + "次";
        }

        // With the empty start string that callers pass, an unknown type yields an empty sentence.
        return content;
    }

    /**
     * Has the same structure and label rules as getContent, but uses the wording of a reply aimed
     * at the other party; it is used for each entry in a record's replies.
     */
    public String getContent2(String content, String type,
                              String first_label, String second_label, String nums) {
        if (type.equals("0")) {
            //打
            switch (second_label) {
                case "1"://轻轻的
                    content += "轻轻的";
                    switch (first_label) {
                        case "1"://打左脸
                            // Only these action phrases and the lick suffix differ from
                            // getContent; the adverbs and postures are the same.
                            content += "回打对方左脸";
                            break;
                        case "2"://打右脸
                            content += "回打对方右脸";
                            break;
                        case "3"://正反拍脸
                            content += "正反回打对方脸";
                            break;
                        case "4"://反拍脸
                            content += "反手回打对方脸";
                            break;
                    }
                    break;

                case "2"://温柔的
                    content += "温柔的";
                    switch (first_label) {
                        case "1"://打左脸
                            content += "回打对方左脸";
                            break;
                        case "2"://打右脸
                            content += "回打对方右脸";
                            break;
                        case "3"://正反拍脸
                            content += "正反回打对方脸";
                            break;
                        case "4"://反拍脸
                            content += "反手回打对方脸";
                            break;
                    }
                    break;
                case "3"://狠狠的
                    content += "狠狠的";
                    switch (first_label) {
                        case "1"://打左脸
                            content += "回打对方左脸";
                            break;
                        case "2"://打右脸
                            content += "回打对方右脸";
                            break;
                        case "3"://正反拍脸
                            content += "正反回打对方脸";
                            break;
                        case "4"://反拍脸
                            content += "反手回打对方脸";
                            break;
                    }
                    break;
                case "4"://无情的
                    content += "无情的";
                    switch (first_label) {
                        case "1"://打左脸
                            content += "回打对方左脸";
                            break;
                        case "2"://打右脸
                            content += "回打对方右脸";
                            break;
                        case "3"://正反拍脸
                            content += "正反回打对方脸";
                            break;
                        case "4"://反拍脸
                            content += "反手回打对方脸";
                            break;
                    }
                    break;
            }
            // For example, second "3", first "2" and nums "4" give 狠狠的回打对方右脸4下.
            content += nums + "下";

        } else if (type.equals("1")) {
            //舔
            switch (second_label) {
                // As in getContent, the posture chosen by first_label is placed before the adverb.
                case "1"://温柔的
                    content += "温柔的";
                    switch (first_label) {
                        case "1":
                            content = "站着" + content;
                            break;
                        case "2":
                            content = "跪着" + content;
                            break;
                        case "3":
                            content = "趴着" + content;
                            break;
                        case "4":
                            content = "躺着" + content;
                            break;
                    }
                    break;

                case "2"://体贴的
                    content += "体贴的";

                    switch (first_label) {
                        case "1":
                            content = "站着" + content;
                            break;
                        case "2":
                            content = "跪着" + content;
                            break;
                        case "3":
                            content = "趴着" + content;
                            break;
                        case "4":
                            content = "躺着" + content;
                            break;
                    }
                    break;
                case "3"://强烈的
                    content += "强烈的";
                    switch (first_label) {
                        case "1":
                            content = "站着" + content;
                            break;
                        case "2":
                            content = "跪着" + content;
                            break;
                        case "3":
                            content = "趴着" + content;
                            break;
                        case "4":
                            content = "躺着" + content;
                            break;
                    }
                    break;
                case "4"://狂暴的
                    content += "狂暴的";
                    switch (first_label) {
                        case "1":
                            content = "站着" + content;
                            break;
                        case "2":
                            content = "跪着" + content;
                            break;
                        case "3":
                            content = "趴着" + content;
                            break;
                        case "4":
                            content = "躺着" + content;
                            break;
                    }
                    break;
            }
            // For example, second "4", first "3" and nums "2" give 趴着狂暴的回舔对方2次.
            content += "回舔对方" + nums + "次";
        }

        // An unknown type returns the start string unchanged, which is empty for the callers in
        // this adapter.
        return content;
    }


}
