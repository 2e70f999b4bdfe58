/*
 * Binds topic posts to rows of a RecyclerView. Each row shows the author, time, text and label
 * tags, a "#title#" topic link, an optional video cover, and a picture grid of up to nine tiles
 * with a "+ n" counter for any pictures beyond nine. For pictures, onBindViewHolder parses the
 * entry's images JSON into the shared listImage, then calls setImage to lay out the grid by
 * picture count and setPosition to map each tile to its picture index. Taps either start other
 * activities through intents or post EventBus messages (follow, delete, like) for their
 * subscribers to handle, and a comment tap goes to the listener given to setClickHuifu. listImage
 * and position are adapter-wide fields reused by every row, so setImage and setPosition have to
 * run right after listImage is filled for the row being bound.
 */
package com.braritec.gdzf.view.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.pictureview.ImagePagerActivity;
import com.example.pictureview.PictureConfig;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.xpopup.XPopup;
import com.braritec.gdzf.customview.xpopup.interfaces.OnSelectListener;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.httpresult.TopciResult;
import com.braritec.gdzf.view.user.activity.ConditionDetailActivity;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.activity.Topic2Activity;
import com.braritec.gdzf.view.user.activity.TopicActivity;
import com.braritec.gdzf.view.user.activity.VedioPicsShowActivity;
import com.braritec.gdzf.view.user.activity.VedioStartActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteSelfNew;
import com.braritec.gdzf.view.user.message.MessageDianZan;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * RecyclerView adapter for the topic list. Each row is inflated from item_topics and filled from
 * the entry at the same index in list.
 */
public class TopicsAdpter2 extends RecyclerView.Adapter<TopicsAdpter2.ViewHolder> {
    /**
     * Used for inflating, reading resources, Glide loads and every startActivity call in this
     * adapter.
     */
    Context context;
    /**
     * Kept by reference rather than copied, so the caller's later changes show up after the
     * adapter is notified. getItemCount and every bind read this list directly.
     */
    private List<TopciResult.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Replaced with a new adapter on each bind, so this field only ever holds the adapter of the
     * row bound last.
     */
    TagAdapter<String> tagAdapter;
    /**
     * Scratch list of full picture URLs (APP_URL plus each images_url) for the row most recently
     * bound with pictures. It is cleared and refilled on each such bind. setImage and setPosition
     * read its size, and onImageClick() pages through it.
     */
    List<String> listImage = new ArrayList<>();
    String urlVedio = "";
    /**
     * Index of the picture last tapped. setPosition's listeners write it just before opening the
     * viewer. Inside onBindViewHolder, the parameter of the same name hides this field.
     */
    int position = 0;
    /**
     * Holds the result of the last parse of an images JSON string. It is overwritten on each bind
     * that has pictures.
     */
    BannerBean bannerBean = new BannerBean();
    Gson gson = new Gson();

    /**
     * Callback for the comment area of a row. It receives the row index, the post id as aid, and a
     * type string, which this adapter always passes as "0".
     */
    public interface clickHuifu {
        void onClickHuifu(int position, String aid, String type);
    }

    /**
     * Stays null until setClickHuifu is called. The llMark listener checks it for null, so comment
     * taps do nothing without a listener.
     */
    public clickHuifu clickHuifu;

    /**
     * Keeps the given list without copying it and builds one LayoutInflater for
     * onCreateViewHolder.
     */
    public TopicsAdpter2(Context context, List<TopciResult.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public TopicsAdpter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. The view
        // type i is ignored, so every row uses the same layout.
        return new TopicsAdpter2.ViewHolder(layoutInflater.inflate(R.layout.item_topics, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull TopicsAdpter2.ViewHolder holder, int position) {
        // Final so the anonymous TagAdapter below can use it to inflate each tag view.
        final LayoutInflater mInflater = LayoutInflater.from(context);
        List<String> listLab = new ArrayList<>();
        // Copies the labels into a new list that the TagAdapter and its onSelected callback share
        // for this row only.
        listLab.addAll(list.get(position).getLabels());

        int listLabSize = listLab.size();
        // With no labels the whole tag row is removed from layout. It is shown again explicitly
        // otherwise, because recycled holders may have been hidden by an earlier bind.
        if (listLabSize == 0) {
            holder.flowLayout.setVisibility(View.GONE);
        } else {
            holder.flowLayout.setVisibility(View.VISIBLE);
        }
        // Only one tag can be selected at a time. Selecting a tag opens its topic screen, see
        // onSelected.
        holder.flowLayout.setMaxSelectCount(1);
        // A new adapter is built for each bind because the labels differ per row. It is stored in
        // the shared field and then set on this row's TagFlowLayout.
        tagAdapter = new TagAdapter<String>(listLab) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated against the flow layout so the view gets the right layout params, but
                // not attached, because TagFlowLayout adds the returned view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_topics, holder.flowLayout, false);
                tv.setText(s);
                // The first five tags each get their own frame and text color, in the order red,
                // blue, light blue, pink, green. A sixth tag or later keeps whatever style the
                // tv_topics layout gives it.
                if (position == 0) {
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang_red));
                    tv.setTextColor(context.getResources().getColor(R.color.color_red_lab));

                } else if (position == 1) {
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang_blue));
                    tv.setTextColor(context.getResources().getColor(R.color.color_blue_lab));

                } else if (position == 2) {
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang_light_blue));
                    tv.setTextColor(context.getResources().getColor(R.color.color_light_blue_lab));

                } else if (position == 3) {
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang_pink));
                    tv.setTextColor(context.getResources().getColor(R.color.color_pink_lab));

                } else if (position == 4) {
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang_green));
                    tv.setTextColor(context.getResources().getColor(R.color.color_green_lab));
                }

                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                // The superclass is called first so the library's own selection handling still
                // runs before the new screen opens.
                super.onSelected(position, view);
                Intent intent = new Intent(context, Topic2Activity.class);
                // Passes the tapped label's text, taken from the same listLab this adapter was
                // built on, under the key "lab".
                intent.putExtra("lab", listLab.get(position));
                context.startActivity(intent);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);

            }
        };
        holder.flowLayout.setAdapter(tagAdapter);

        // The post belongs to the signed-in user when its uid equals the account's key. In that
        // case only the delete text is shown, and otherwise only the more button. Both are set on
        // every bind because holders are reused.
        if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.imageMore.setVisibility(View.GONE);
        } else {
            holder.tvDelete.setVisibility(View.GONE);
            holder.imageMore.setVisibility(View.VISIBLE);
        }
        // Both marks are read once at bind time. The popup labels and the chosen follow action use
        // these captured values until the row is bound again.
        int focusMark = list.get(position).getFocus();
        int reportMark = list.get(position).getReport();
        holder.imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attaches a two-item menu to the tapped view without a dimmed background. Item 0
                // reads follow or unfollow depending on focusMark, and item 1 reads report or
                // reported depending on reportMark.
                new XPopup.Builder(context)
                        .hasShadowBg(false)
                        .atView(v)
                        .asAttachList(new String[]{focusMark == 0 ? "关注" : "取消关注", reportMark == 0 ? "举报" : "已举报"},
                                new int[]{},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int which, String text) {

                                        // Item 0 posts a follow message with kind "2". Its type is
                                        // "1" when focusMark is 0 (to follow) and "2" otherwise
                                        // (to unfollow), and its aid is the post author's uid, not
                                        // the post id.
                                        if (which == 0) {
                                            if (focusMark == 0) {
                                                MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                                                messageFocusOpenOrClose.setKind("2");
                                                messageFocusOpenOrClose.setType("1");
                                                messageFocusOpenOrClose.setAid(list.get(position).getUid());
                                                EventBus.getDefault().post(messageFocusOpenOrClose);
                                            } else {
                                                MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                                                messageFocusOpenOrClose.setKind("2");
                                                messageFocusOpenOrClose.setType("2");
                                                messageFocusOpenOrClose.setAid(list.get(position).getUid());
                                                EventBus.getDefault().post(messageFocusOpenOrClose);
                                            }

                                        }
                                        if (which == 1) {
                                            if (reportMark == 0) {

                                            } else {

                                            }
                                        }
                                    }
                                }).show();


            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts a delete request of type "2" that carries the post id. Removing the row
                // from list is left to whichever subscriber handles the message.
                MessageDeleteSelfNew message = new MessageDeleteSelfNew();
                message.setType("2");
                message.setId(list.get(position).getId());
                EventBus.getDefault().post(message);
            }
        });

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the post detail screen with its id, the type "12" and the adapter row
                // index.
                Intent mainIntent = new Intent(context, ConditionDetailActivity.class);

                mainIntent.putExtra("id", list.get(position).getId());

                //12 话题
                mainIntent.putExtra("type", "12");
                mainIntent.putExtra("position", position);
                context.startActivity(mainIntent);
            }
        });

        holder.imageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VedioStartActivity.class);
                // Both the video and its cover frame are stored as relative paths, so APP_URL is
                // prefixed to each before handing them to the player.
                intent.putExtra("video", AppValue.APP_URL + list.get(position).getVideo());
                intent.putExtra("videoCut", AppValue.APP_URL + list.get(position).getVideo_cut());
                context.startActivity(intent);
            }
        });

        holder.tvLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the topic screen with the post's title as the topic name and its topic_id.
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("topic", list.get(position).getTitle());
                intent.putExtra("id", list.get(position).getTopic_id());
                context.startActivity(intent);
            }
        });

        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile page, keyed by the author's uid.
                Intent intent = new Intent(context, PersonMainPageActivity.class);
                intent.putExtra("id", list.get(position).getUid());
                context.startActivity(intent);
            }
        });

        // The avatar path is relative, so APP_URL is prefixed. AppManager.requestOptions is shared
        // by every Glide load in this adapter.
        Glide.with(context).load(AppValue.APP_URL + list.get(position).getHeader_img()).apply(AppManager.requestOptions).into(holder.imageHead);
        holder.tvName.setText(list.get(position).getNickname());

        String sex = list.get(position).getSex();

        // Sex "1" selects one icon and "2" the other. Any other value leaves imageSex unchanged.
        if (sex.equals("1")) {
            holder.imageSex.setImageResource(R.mipmap.nan2);

        } else if (sex.equals("2")) {
            holder.imageSex.setImageResource(R.mipmap.nv2);

        }
        // Appending three zeros scales the stamp by 1000, as from seconds to milliseconds, on the
        // text before formatting. For example, "1500" becomes "1500000".
        String s = list.get(position).getTime() + "000";


        holder.tvTime.setText(TimeUtils.stampToDateDay(s));
        // Posts without text collapse the content view, so no empty gap is left in the row.
        if (TextUtils.isEmpty(list.get(position).getContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(list.get(position).getContent());

        }
        holder.tvZan.setText(list.get(position).getGood());
        holder.tvMark.setText(list.get(position).getMarks());
        holder.tvShare.setText(list.get(position).getShare());

        // A good_mark of 0 shows the hollow heart and 1 shows the filled heart, drawn to the left
        // of the like count. Any other value leaves the current drawable in place.
        int zan = list.get(position).getGood_mark();
        if (zan == 0) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_unselect);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (zan == 1) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_select);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        holder.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like message carries the row index, the post id and type "12". setZan(true)
                // asks to like when the post is not yet liked (zan 0) and false asks to unlike
                // (zan 1). For any other value setZan is not called.
                MessageDianZan messageDianZan = new MessageDianZan();
                messageDianZan.setPostion(position);
                messageDianZan.setRemark_id(list.get(position).getId());
                messageDianZan.setType("12");
                if (zan == 0) {
                    messageDianZan.setZan(true);
                } else if (zan == 1) {
                    messageDianZan.setZan(false);
                }
                EventBus.getDefault().post(messageDianZan);
            }
        });

        holder.llMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards comment taps to the registered listener with the row index, the post id
                // and type "0". Without a listener the tap is ignored.
                if (clickHuifu != null) {
                    clickHuifu.onClickHuifu(position, list.get(position).getId(), "0");
                }

            }
        });

        // Wraps the topic title in hash signs, so a title of abc is shown as #abc#.
        holder.tvLab.setText("#" + list.get(position).getTitle() + "#");

        // An empty or null address hides the location line. It is shown again when present because
        // holders are recycled.
        String address = list.get(position).getAddress();
        if (TextUtils.isEmpty(address)) {
            holder.tvAddress.setVisibility(View.GONE);
        } else {
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(address);
        }

        String video = list.get(position).getVideo();

        list.get(position).getVideo_cut();
        String images = list.get(position).getImages();
        // A non-empty video path shows the video frame and loads the cover frame (video_cut) into
        // it. Tapping the cover starts the player, see the imageVideo listener above.
        if (!TextUtils.isEmpty(video)) {
            holder.flVideo.setVisibility(View.VISIBLE);

            Glide.with(context).load(AppValue.APP_URL + list.get(position).getVideo_cut()).apply(AppManager.requestOptions).into(holder.imageVideo);

        } else {
            holder.flVideo.setVisibility(View.GONE);
        }
        // Pictures arrive as a JSON string that Gson maps onto BannerBean, whose images list holds
        // one images_url per picture.
        if (!TextUtils.isEmpty(images)) {
            holder.flPics.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(images)) {
                bannerBean = gson.fromJson(images, BannerBean.class);
                List<BannerBean.ImagesBean> list2 = new ArrayList<>();
                list2.addAll(bannerBean.getImages());
                int size = list2.size();
                // Cleared first because listImage is shared by all rows, so it must hold only this
                // row's pictures before setImage reads it.
                listImage.clear();
                for (int i = 0; i < size; i++) {
                    // Builds full URLs in JSON order. That order is the index that setImage and
                    // setPosition use for each tile.
                    listImage.add(AppValue.APP_URL+list2.get(i).getImages_url());
                }
                // Must run after listImage is filled, since the grid shape depends on
                // listImage.size().
                setImage(holder);

            }
            // setPosition at the end of this bind sets imageView1's click listener again. A View
            // keeps only its last click listener, so that later one is the one in effect.
            holder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VedioPicsShowActivity.class);
                    intent.putExtra("strImages", list.get(position).getImages());
                    intent.putExtra("position", 0);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.flPics.setVisibility(View.GONE);
        }

        // Runs on every bind, even without pictures, so that each tile's click reflects the
        // current listImage size.
        setPosition(holder, position);
    }

    @Override
    public int getItemCount() {
        // One row per entry in list, with no header or footer rows.
        return list.size();
    }

    /**
     * Looks each view up once per inflated row, so binds can reuse the references without
     * searching again. The fields are package-visible so the adapter's methods can set them
     * directly.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        RoundedImageView imageHead;
        ImageView imageSex;
        LinearLayout llItem;
        TagFlowLayout flowLayout;
        RoundedImageView imageView0;
        RoundedImageView imageView1;
        RoundedImageView imageView2;
        RoundedImageView imageView3;
        RoundedImageView imageView4;
        RoundedImageView imageView5;
        RoundedImageView imageView6;
        RoundedImageView imageView7;
        RoundedImageView imageView8;
        RoundedImageView imageView9;
        ImageView imagePlay;
        ImageView imageMore;
        LinearLayout ll1;
        LinearLayout ll2;
        LinearLayout ll3;
        FrameLayout frameLayout;
        TextView tv9;
        TextView tvLab;
        TextView tvZan;
        TextView tvMark;
        TextView tvShare;
        TextView tvAddress;
        LinearLayout llZan;
        LinearLayout llMark;
        LinearLayout llShare;
        FrameLayout flVideo;
        FrameLayout flPics;
        RoundedImageView imageVideo;
        TextView tvDelete;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_topic);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_topic);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content_item_topic);
            imageHead = (RoundedImageView) itemView.findViewById(R.id.image_head_item_topic);
            imageSex = (ImageView) itemView.findViewById(R.id.image_sex_item_topic);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_topics);
            flowLayout = (TagFlowLayout) itemView.findViewById(R.id.flow_layout_item_topics);
            imageView0 = (RoundedImageView) itemView.findViewById(R.id.image0_item_topics);
            imageView1 = (RoundedImageView) itemView.findViewById(R.id.image1_item_topics);
            imageView2 = (RoundedImageView) itemView.findViewById(R.id.image2_item_topics);
            imageView3 = (RoundedImageView) itemView.findViewById(R.id.image3_item_topics);
            imageView4 = (RoundedImageView) itemView.findViewById(R.id.image4_item_topics);
            imageView5 = (RoundedImageView) itemView.findViewById(R.id.image5_item_topics);
            imageView6 = (RoundedImageView) itemView.findViewById(R.id.image6_item_topics);
            imageView7 = (RoundedImageView) itemView.findViewById(R.id.image7_item_topics);
            imageView8 = (RoundedImageView) itemView.findViewById(R.id.image8_item_topics);
            imageView9 = (RoundedImageView) itemView.findViewById(R.id.image9_item_topics);
            imagePlay = (ImageView) itemView.findViewById(R.id.image_play_item_topics);
            imageMore = (ImageView) itemView.findViewById(R.id.image_more_item_topic);
            ll1 = (LinearLayout) itemView.findViewById(R.id.ll1_item_topics);
            ll2 = (LinearLayout) itemView.findViewById(R.id.ll2_item_topics);
            ll3 = (LinearLayout) itemView.findViewById(R.id.ll3_item_topics);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frame_item_topics);
            tv9 = (TextView) itemView.findViewById(R.id.tv9_item_topics);
            tvLab = (TextView) itemView.findViewById(R.id.tv_lab_item_topics);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan_item_topics);
            tvMark = (TextView) itemView.findViewById(R.id.tv_mark_item_topics);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share_item_topics);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_locate_item_topics);
            llZan = (LinearLayout) itemView.findViewById(R.id.ll_zan_item_topics);
            llMark = (LinearLayout) itemView.findViewById(R.id.ll_mark_item_topics);
            llShare = (LinearLayout) itemView.findViewById(R.id.ll_share_item_topics);
            flVideo = (FrameLayout) itemView.findViewById(R.id.fl_video_item_topics);
            flPics = (FrameLayout) itemView.findViewById(R.id.fl_pics_item_topics);
            imageVideo = (RoundedImageView) itemView.findViewById(R.id.image_video_item_topics);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete_item_topic);


        }
    }

    /**
     * Shows the tiles for the current listImage.size() and loads a picture into each visible tile.
     * It first resets the tiles that counts 1 to 5 rely on, then applies the branch for the exact
     * count. Counts above nine show nine tiles plus a counter. With zero pictures only the reset
     * runs.
     */
    public void setImage(ViewHolder holder) {
        // Reset for a recycled holder: imageView0 is used only for six pictures and tv9 only above
        // nine, so both start hidden. imageView1 to imageView4 start visible.
        holder.imageView0.setVisibility(View.GONE);
        holder.imageView1.setVisibility(View.VISIBLE);
        holder.imageView2.setVisibility(View.VISIBLE);
        holder.imageView3.setVisibility(View.VISIBLE);
        holder.imageView4.setVisibility(View.VISIBLE);
        holder.tv9.setVisibility(View.GONE);
        int size = listImage.size();
        // One picture uses imageView1 alone and removes rows ll2 and ll3, so a single large tile
        // is left.
        if (size == 1) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.GONE);
            holder.imageView3.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.GONE);
            holder.ll3.setVisibility(View.GONE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);

        }
        // Two pictures go to imageView1 and imageView4, one per row, with ll3 removed.
        if (size == 2) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.GONE);
            holder.imageView3.setVisibility(View.GONE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.imageView4.setVisibility(View.VISIBLE);
            holder.imageView5.setVisibility(View.GONE);
            holder.imageView6.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.ll3.setVisibility(View.GONE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView4);


        }

        // Three pictures go to imageView1, imageView4 and imageView5, that is, one tile in the
        // first row and two in the second.
        if (size == 3) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.GONE);
            holder.imageView3.setVisibility(View.GONE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.imageView4.setVisibility(View.VISIBLE);
            holder.imageView5.setVisibility(View.VISIBLE);
            holder.imageView6.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.ll3.setVisibility(View.GONE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView4);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView5);

        }
        // Four pictures form two rows of two: indices 0 and 1 go to imageView1 and imageView2, and
        // indices 2 and 3 to imageView4 and imageView5.
        if (size == 4) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.GONE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.imageView4.setVisibility(View.VISIBLE);
            holder.imageView5.setVisibility(View.VISIBLE);
            holder.imageView6.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.ll3.setVisibility(View.GONE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView4);
            Glide.with(context).load(listImage.get(3)).apply(AppManager.requestOptions).into(holder.imageView5);

        }
        // Five pictures use two tiles in ll1 and three in ll2.
        if (size == 5) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.GONE);
            holder.ll1.setVisibility(View.VISIBLE);
            // ll1 gets height 0 with weight 2, so its height comes from its share of the parent's
            // weight rather than from its content.
            holder.ll1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2));

            holder.imageView4.setVisibility(View.VISIBLE);
            holder.imageView5.setVisibility(View.VISIBLE);
            holder.imageView6.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.ll3.setVisibility(View.GONE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView4);
            Glide.with(context).load(listImage.get(3)).apply(AppManager.requestOptions).into(holder.imageView5);
            Glide.with(context).load(listImage.get(4)).apply(AppManager.requestOptions).into(holder.imageView6);

        } else {
            // Every count other than five sets ll1 back to weight 1. This is needed because a
            // recycled holder may still have the weight 2 set by an earlier five-picture bind.
            holder.ll1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        }
        if (size == 6) {
            // INVISIBLE keeps imageView1, 2, 4 and 5 taking up space while hiding them, so the
            // visible tiles keep their places. Indices 0 to 5 go to imageView0, 3, 6, 7, 8 and 9
            // in that order.
            holder.imageView1.setVisibility(View.INVISIBLE);
            holder.imageView2.setVisibility(View.INVISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.imageView4.setVisibility(View.INVISIBLE);
            holder.imageView5.setVisibility(View.INVISIBLE);
            holder.imageView6.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.imageView7.setVisibility(View.VISIBLE);
            holder.imageView8.setVisibility(View.VISIBLE);
            holder.imageView9.setVisibility(View.VISIBLE);
            holder.ll3.setVisibility(View.VISIBLE);
            holder.imageView0.setVisibility(View.VISIBLE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView0);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView3);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView6);
            Glide.with(context).load(listImage.get(3)).apply(AppManager.requestOptions).into(holder.imageView7);
            Glide.with(context).load(listImage.get(4)).apply(AppManager.requestOptions).into(holder.imageView8);
            Glide.with(context).load(listImage.get(5)).apply(AppManager.requestOptions).into(holder.imageView9);

        }
        if (size == 7) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.imageView4.setVisibility(View.VISIBLE);
            holder.imageView5.setVisibility(View.VISIBLE);
            holder.imageView6.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.imageView7.setVisibility(View.VISIBLE);
            holder.imageView8.setVisibility(View.GONE);
            // Seven pictures fill rows one and two and only imageView7 of row three. imageView8
            // and frameLayout are removed.
            holder.frameLayout.setVisibility(View.GONE);
            holder.ll3.setVisibility(View.VISIBLE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);
            Glide.with(context).load(listImage.get(3)).apply(AppManager.requestOptions).into(holder.imageView4);
            Glide.with(context).load(listImage.get(4)).apply(AppManager.requestOptions).into(holder.imageView5);
            Glide.with(context).load(listImage.get(5)).apply(AppManager.requestOptions).into(holder.imageView6);
            Glide.with(context).load(listImage.get(6)).apply(AppManager.requestOptions).into(holder.imageView7);


        }
        // Eight pictures fill the tiles up to imageView8, and frameLayout stays removed.
        if (size == 8) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.imageView4.setVisibility(View.VISIBLE);
            holder.imageView5.setVisibility(View.VISIBLE);
            holder.imageView6.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.imageView7.setVisibility(View.VISIBLE);
            holder.imageView8.setVisibility(View.VISIBLE);
            holder.frameLayout.setVisibility(View.GONE);
            holder.ll3.setVisibility(View.VISIBLE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);
            Glide.with(context).load(listImage.get(3)).apply(AppManager.requestOptions).into(holder.imageView4);
            Glide.with(context).load(listImage.get(4)).apply(AppManager.requestOptions).into(holder.imageView5);
            Glide.with(context).load(listImage.get(5)).apply(AppManager.requestOptions).into(holder.imageView6);
            Glide.with(context).load(listImage.get(6)).apply(AppManager.requestOptions).into(holder.imageView7);
            Glide.with(context).load(listImage.get(7)).apply(AppManager.requestOptions).into(holder.imageView8);

        }
        if (size == 9) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.imageView4.setVisibility(View.VISIBLE);
            holder.imageView5.setVisibility(View.VISIBLE);
            holder.imageView6.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.imageView7.setVisibility(View.VISIBLE);
            holder.imageView8.setVisibility(View.VISIBLE);
            holder.frameLayout.setVisibility(View.VISIBLE);
            // With exactly nine pictures the frame is shown with empty counter text, and tv9 stays
            // hidden from the reset at the top.
            holder.tv9.setText("");
            holder.ll3.setVisibility(View.VISIBLE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);
            Glide.with(context).load(listImage.get(3)).apply(AppManager.requestOptions).into(holder.imageView4);
            Glide.with(context).load(listImage.get(4)).apply(AppManager.requestOptions).into(holder.imageView5);
            Glide.with(context).load(listImage.get(5)).apply(AppManager.requestOptions).into(holder.imageView6);
            Glide.with(context).load(listImage.get(6)).apply(AppManager.requestOptions).into(holder.imageView7);
            Glide.with(context).load(listImage.get(7)).apply(AppManager.requestOptions).into(holder.imageView8);
            Glide.with(context).load(listImage.get(8)).apply(AppManager.requestOptions).into(holder.imageView9);

        }
        // For more than nine pictures, only the first nine are loaded, and the counter shows how
        // many are left over. For example, 12 pictures give "+ 3".
        if (size > 9) {
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.VISIBLE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.imageView4.setVisibility(View.VISIBLE);
            holder.imageView5.setVisibility(View.VISIBLE);
            holder.imageView6.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.imageView7.setVisibility(View.VISIBLE);
            holder.imageView8.setVisibility(View.VISIBLE);
            holder.frameLayout.setVisibility(View.VISIBLE);
            holder.tv9.setText("+ " + (size - 9));
            holder.tv9.setVisibility(View.VISIBLE);
            holder.ll3.setVisibility(View.VISIBLE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);
            Glide.with(context).load(listImage.get(3)).apply(AppManager.requestOptions).into(holder.imageView4);
            Glide.with(context).load(listImage.get(4)).apply(AppManager.requestOptions).into(holder.imageView5);
            Glide.with(context).load(listImage.get(5)).apply(AppManager.requestOptions).into(holder.imageView6);
            Glide.with(context).load(listImage.get(6)).apply(AppManager.requestOptions).into(holder.imageView7);
            Glide.with(context).load(listImage.get(7)).apply(AppManager.requestOptions).into(holder.imageView8);
            Glide.with(context).load(listImage.get(8)).apply(AppManager.requestOptions).into(holder.imageView9);

        }
    }

    /**
     * Gives each tile a click listener that writes the tile's picture index into the position
     * field and opens the viewer for row item. The indices follow setImage's layout for the same
     * count.
     */
    public void setPosition(ViewHolder holder, int item) {

        // Read once when the listeners are made, so each listener uses the picture count this row
        // had when it was bound.
        int size = listImage.size();
        holder.imageView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position = 0;
                onImageClick(item, position);

            }
        });

        // imageView1 to imageView3 open indexes 0 to 2, except that imageView3 opens index 1 for
        // six pictures.
        holder.imageView1.setOnClickListener(v -> {
            // imageView1 shows listImage index 0 for every count that uses it.
            position = 0;

            onImageClick(item, position);
        });
        holder.imageView2.setOnClickListener(v -> {
            position = 1;
            onImageClick(item, position);

        });
        holder.imageView3.setOnClickListener(v -> {
            position = size == 6 ? 1 : 2;
            onImageClick(item, position);


        });
        holder.imageView4.setOnClickListener(v -> {
            // imageView4 shows the second picture for two or three pictures, the third for four or
            // five, and the fourth for six or more. For example, with four pictures setImage loads
            // index 2 into imageView4, so a tap opens index 2.
            if (size == 2) {
                position = 1;
            } else if (size == 3) {
                position = 1;
            } else if (size == 4) {
                position = 2;
            } else if (size == 5) {
                position = 2;
            } else if (size >= 6) {
                position = 3;
            }
            onImageClick(item, position);

        });
        holder.imageView5.setOnClickListener(v -> {

            // With three pictures imageView5 holds the last one, index 2. It holds index 3 for
            // four or five pictures and index 4 for six or more.
            if (size == 3) {
                position = 2;
            } else if (size == 4) {
                position = 3;
            } else if (size == 5) {
                position = 3;
            } else if (size >= 6) {
                position = 4;
            }

            onImageClick(item, position);

        });
        // Index 4 for five pictures, 2 for six, and 5 for seven or more.
        holder.imageView6.setOnClickListener(view -> {

            // Because size == 6 is tested first, the size >= 6 branch is reached only for seven or
            // more pictures.
            if (size == 5) {
                position = 4;
            } else if (size == 6) {
                position = 2;
            } else if (size >= 6) {
                position = 5;
            }

            onImageClick(item, position);


        });
        // From imageView7 on, the index follows the view's place in the grid order, three lower
        // for six pictures.
        holder.imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position = size == 6 ? 3 : 6;
                onImageClick(item, position);

            }
        });
        holder.imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position = size == 6 ? 4 : 7;
                onImageClick(item, position);

            }
        });
        holder.imageView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position = size == 6 ? 5 : 8;
                onImageClick(item, position);

            }
        });

    }

    public void initList(int size) {
        // Parsing the constant "4" always gives 4, so only the p == 4 branch runs, and listImage
        // ends up with five copies of one address.
        int p = Integer.parseInt("4");

        listImage.clear();
        if (p == 0) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (p == 1) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (p == 2) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (p == 3) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (p == 4) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (p == 5) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (p == 6) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (p == 7) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else if (p == 8) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        } else {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));

        }
    }

    /**
     * Opens the library's picture pager over the whole listImage, starting at the position field,
     * with downloads into the pictureviewer folder and bg_null as the placeholder. Because
     * listImage is shared, the pictures shown are those of the row bound last with pictures.
     */
    public void onImageClick() {
        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList<String>) listImage)
                .setPosition(position)//图片标记默认的位置
                .setDownloadPath("pictureviewer")//图片下载的文件夹
                .needDownload(true)//是否需要显示下载按钮
                .setPlacrHolder(R.mipmap.bg_null)
                .build();
        ImagePagerActivity.startActivity(context, config);

    }

    /**
     * Opens VedioPicsShowActivity with row pos's raw images JSON and picture index p. This makes
     * the viewer use the tapped row's own pictures rather than the shared listImage.
     */
    public void onImageClick(int pos, int p) {
        Intent intent = new Intent(context, VedioPicsShowActivity.class);
        intent.putExtra("strImages", list.get(pos).getImages());
        intent.putExtra("position", p);
        context.startActivity(intent);

    }

    /**
     * Stores the comment listener. Replacing it affects rows already bound too, since each llMark
     * listener reads this field when tapped.
     */
    public void setClickHuifu(clickHuifu clickHuifu) {
        this.clickHuifu = clickHuifu;
    }
}
