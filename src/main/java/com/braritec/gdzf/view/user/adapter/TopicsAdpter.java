/*
 * Renders a scrolling feed of posts in a RecyclerView. Each row shows the author's avatar, VIP
 * badge and sex icon, the post time and text, its labels and location, like, comment and share
 * counts, and either a video cover or a strip of up to three thumbnails. onBindViewHolder reads
 * one InfoBean per row and sets visibility for every optional part. It then attaches click
 * handlers that do one of three things: open another activity with Intent extras, post an EventBus
 * message (follow, delete, like), or call the registered share callback. Image rows parse the
 * post's JSON images string into the shared listImage field and hand it to setImage2, so listImage
 * reflects only the row bound most recently. setImage, setPosition, setPosition2, initList and
 * onImageClick() offer alternate grid layouts and viewer launches over that same field and the
 * position field.
 */
package com.braritec.gdzf.view.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.pictureview.ImagePagerActivity;
import com.example.pictureview.PictureConfig;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.customview.xpopup.XPopup;
import com.braritec.gdzf.customview.xpopup.interfaces.OnSelectListener;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.Device;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.httpresult.TopicBean;
import com.braritec.gdzf.view.user.activity.ConditionDetailActivity;
import com.braritec.gdzf.view.user.activity.JuBaoConditionActivity;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.activity.RoomAndTopicActivity;
import com.braritec.gdzf.view.user.activity.SpreadConditionActivity;
import com.braritec.gdzf.view.user.activity.Topic3Activity;
import com.braritec.gdzf.view.user.activity.VedioPicsShowActivity;
import com.braritec.gdzf.view.user.activity.VedioStartActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteCondition;
import com.braritec.gdzf.view.user.message.MessageDianZan;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps a reference to the caller's list rather than a copy. Changes the caller makes appear only
 * after a notify call leads RecyclerView to rebind the affected rows.
 */
public class TopicsAdpter extends RecyclerView.Adapter<TopicsAdpter.ViewHolder> {

    /**
     * The same List object passed to the constructor. getItemCount and every click handler index
     * into it, so it must not shrink or be reordered without notifying the adapter.
     */
    private List<TopicBean.DataBean.ResultBean.InfoBean> list;
    private LayoutInflater layoutInflater;

    /**
     * Scratch list shared by all rows. onBindViewHolder clears and refills it for each image row
     * just before setImage2 reads it, and setImage, setPosition, initList and onImageClick() use
     * it later. It must stay an ArrayList because onImageClick() casts it to ArrayList<String> for
     * PictureConfig.
     */
    List<String> listImage = new ArrayList<>();
    String urlVedio = "";

    /**
     * Index of the tapped image. The setPosition and setPosition2 click handlers write it just
     * before opening a viewer. It is distinct from the position parameter of onBindViewHolder,
     * which the row listeners capture instead.
     */
    int position = 0;
    Context context;
    /**
     * bannerBean is overwritten with the parsed images JSON on every bind of an image row. The
     * single gson instance is reused for each parse.
     */
    BannerBean bannerBean = new BannerBean();
    Gson gson = new Gson();
    /**
     * Reassigned on every bind, so this field refers only to the adapter of the last bound row.
     * Each TagFlowLayout keeps its own adapter through setAdapter.
     */
    TagAdapter<String> tagAdapter;

    /**
     * Registers the reply callback. The public field stays null until this is called, so code that
     * invokes it has to check for null first.
     */
    public void setClickHuifu(clickHuifu clickHuifu) {
        this.clickHuifu = clickHuifu;
    }

    public clickHuifu clickHuifu;

    /**
     * Callback carrying a row index, an id and a name. The implementer decides what the action
     * does with them.
     */
    public interface clickHuifu {
        void onClickHuifu(int pisition, String id, String name);//评论
    }

    /**
     * Caches a LayoutInflater from the given context. The same context later starts every activity
     * the rows open; a non-Activity context would need FLAG_ACTIVITY_NEW_TASK for startActivity to
     * succeed.
     */
    public TopicsAdpter(Context context, List<TopicBean.DataBean.ResultBean.InfoBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is still
        // passed so the root of item_topics gets layout params resolved against it.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_topics, parent, false));
    }

    /**
     * Most optional views get both a show and a hide branch because holders are recycled: a view
     * left GONE or VISIBLE by one post would otherwise carry over to the next. The listeners below
     * capture this call's position, so they point at the right post only until the list changes
     * and the row is rebound.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Kept in a local so the TagAdapter's getView below can reach it. getView runs later, once
        // per label, when the TagFlowLayout builds its children.
        LayoutInflater mInflater = LayoutInflater.from(context);
        // The VIP badge is shown only when isVip_mark is true and hidden otherwise, so a recycled
        // row never keeps the previous author's badge.
        if (list.get(position).isVip_mark()) {
            holder.imageVipHead.setVisibility(View.VISIBLE);
        } else {
            holder.imageVipHead.setVisibility(View.GONE);
        }

        // Copies the labels into a new list owned by this row's TagAdapter. getLabels must not
        // return null, since addAll throws NullPointerException on it. An empty list hides the
        // flow layout, but an adapter is still set on it.
        List<String> listLable = new ArrayList<>();
        listLable.addAll(list.get(position).getLabels());
        if (listLable.size() == 0) {
            holder.flowLayout.setVisibility(View.GONE);
        } else {
            holder.flowLayout.setVisibility(View.VISIBLE);
        }

        // Limits the flow layout to one selected label at a time. The onSelected and unSelected
        // overrides below only delegate to TagAdapter, so a selection has no further effect in
        // this class.
        holder.flowLayout.setMaxSelectCount(1);
        tagAdapter = new TagAdapter<String>(listLable) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Each label becomes its own TextView from tv_topics2. It is inflated against
                // holder.flowLayout for layout params but not attached, because TagFlowLayout adds
                // the returned view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_topics2,
                        holder.flowLayout, false);
                tv.setText(o);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };
        holder.flowLayout.setAdapter(tagAdapter);
        // Sharing requires a logged-in account. Otherwise LoginActivity opens and the return skips
        // the callback. When logged in, the callback receives the bound position; if no callback
        // was registered the tap does nothing further.
        holder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);

                    context.startActivity(intent);

                    return;
                }

                if (onShareClick != null) {
                    onShareClick.onShareClick(position);
                }
            }
        });
        // Compares the post's uid with the current account's key. The user's own posts show the
        // delete button and hide the follow button, and other posts get the reverse. getUid must
        // be non-null, since equals is called on its result.
        if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.imageMore.setVisibility(View.GONE);
            holder.tvFoucs.setVisibility(View.GONE);
        } else {
            holder.tvDelete.setVisibility(View.GONE);
            holder.imageMore.setVisibility(View.GONE);
            holder.tvFoucs.setVisibility(View.VISIBLE);
        }

        // Both marks are read once here and captured by the listeners below, so a tap acts on the
        // state from the last bind, not on anything changed since.
        int focusMark = list.get(position).getFocus();
         int reportMark = list.get(position).getReport();

        // A mark of 0 shows the unselected, not-followed label and 1 the selected, followed label.
        // Any other value sets neither, so a recycled holder keeps the text and selection of the
        // post it showed before.
        if ( focusMark == 0) {
            holder.tvFoucs.setSelected(false);
            holder.tvFoucs.setText("+关注");

        } else if (focusMark == 1) {
            holder.tvFoucs.setSelected(true);
            holder.tvFoucs.setText("已关注");
        }

        holder.tvLab.setText(list.get(position).getTitle());
        String locate = list.get(position).getAddress();
        // A null or empty address hides the location view, which also puts its tap handler below
        // out of reach for that row.
        if (TextUtils.isEmpty(locate)) {
            holder.tvAddress.setVisibility(View.GONE);
        } else {
            holder.tvAddress.setVisibility(View.VISIBLE);
            holder.tvAddress.setText(locate);
        }

        //更多
        holder.imageMore.setOnClickListener(new View.OnClickListener() {
            // Builds a two-entry popup anchored at the tapped view, without a shadowed background.
            // A user who is not logged in is sent to LoginActivity instead.
            @Override
            public void onClick(View v) {

                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }

                // This local list of labels shadows the adapter's list field inside the listener,
                // which is why the popup code reaches the posts through TopicsAdpter.this.list.
                // Entry 0 is the follow or unfollow label and entry 1 the report or
                // already-reported label, both chosen from the marks captured at bind time.
                List<String> list = new ArrayList<>();
                if ( focusMark == 0) {
                    list.add("关注");
                } else {
                    list.add("取消关注");
                }

                if (reportMark == 0) {
                    list.add("举报");
                } else {
                    list.add("已举报");
                }

                // asAttachList pairs the labels with an empty icon array and reports the tapped
                // index as position1. The index, not the label text, drives the action, so the
                // order in which labels were added above matters.
                new XPopup.Builder(context)
                        .hasShadowBg(false)
                        .atView(v)
                        .asAttachList((String[]) list.toArray(new String[list.size()]), new int[]{},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position1, String text) {
                                        // Index 0 posts a MessageFocusOpenOrClose with kind "2"
                                        // and the post author's uid as aid. type is "1" when
                                        // focusMark was 0 and "2" for any other mark. No view
                                        // changes here; the row shows the new state only after a
                                        // rebind with updated data.
                                        if (position1 == 0) {
                                            if ( focusMark == 0) {
                                                MessageFocusOpenOrClose messageDetailclose = new MessageFocusOpenOrClose();
                                                messageDetailclose.setKind("2");
                                                messageDetailclose.setType("1");
                                                messageDetailclose.setAid(TopicsAdpter.this.list.get(position).getUid());
                                                EventBus.getDefault().post(messageDetailclose);
                                            } else {
                                                MessageFocusOpenOrClose messageDetailclose = new MessageFocusOpenOrClose();
                                                messageDetailclose.setKind("2");
                                                messageDetailclose.setType("2");
                                                messageDetailclose.setAid(TopicsAdpter.this.list.get(position).getUid());
                                                EventBus.getDefault().post(messageDetailclose);
                                            }
                                        }

                                        if (position1 == 1) {

                                            // Index 1 opens the report screen only while
                                            // reportMark is 0, passing kind "2", the post id and
                                            // the row position. Any other mark shows a short toast
                                            // instead of opening the screen.
                                            if (reportMark == 0) {
                                                Intent intent = new Intent(context, JuBaoConditionActivity.class);
                                                intent.putExtra("kind", "2");
                                                intent.putExtra("id", TopicsAdpter.this.list.get(position).getId());
                                                intent.putExtra("position", position);
                                                context.startActivity(intent);
                                            }else {
                                                Toast.makeText(context,"已举报",Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }
                                }).show();

            }
        });

        //关注 取消关注
        holder.tvFoucs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Posts the same follow or unfollow message as the popup's first entry. Here list
                // is the adapter field again, since no local list shadows it inside this listener.
                if ( focusMark == 0) {
                    MessageFocusOpenOrClose messageDetailclose = new MessageFocusOpenOrClose();
                    messageDetailclose.setKind("2");
                    messageDetailclose.setType("1");
                    messageDetailclose.setAid(list.get(position).getUid());
                    EventBus.getDefault().post(messageDetailclose);
                } else {
                    MessageFocusOpenOrClose messageDetailclose = new MessageFocusOpenOrClose();
                    messageDetailclose.setKind("2");
                    messageDetailclose.setType("2");
                    messageDetailclose.setAid(list.get(position).getUid());
                    EventBus.getDefault().post(messageDetailclose);
                }

            }
        });

        //删除
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting requires login. The click posts a MessageDeleteCondition with type "2"
                // and the post id on the default EventBus. The adapter does not touch list or
                // notify here, so the row stays until whoever handles the event changes the data.
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }

                MessageDeleteCondition messageDelete = new MessageDeleteCondition();
                messageDelete.setType("2");
                messageDelete.setDeleteId(list.get(position).getId());
                EventBus.getDefault().post(messageDelete);
            }
        });

        //条目
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only when ClickUtils.isClickAllowed() returns true. The
                // same gate guards the other navigation clicks in this method.
                if (ClickUtils.isClickAllowed()) {
                    // Opens the detail screen with the post id, the fixed type "12" (the same type
                    // the like message carries) and the row position.
                    Intent intent = new Intent(context, ConditionDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type", "12");
                    intent.putExtra("position", position);
                    context.startActivity(intent);

                }
            }
        });

        //视频
        holder.imageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // The stored video and video_cut values are joined to AppValue.APP_URL by
                    // plain concatenation, so they are expected without that prefix. The player
                    // receives both the video and its cover frame.
                    Intent intent = new Intent(context, VedioStartActivity.class);
                    intent.putExtra("video", AppValue.APP_URL + list.get(position).getVideo());
                    intent.putExtra("videoCut", AppValue.APP_URL + list.get(position).getVideo_cut());
                    context.startActivity(intent);
                }
            }
        });

        //视频
        holder.imageVideo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Same launch as the imageVideo handler. Once a cover has loaded, the second
                    // Glide listener below leaves only one of the two cover views visible.
                    Intent intent = new Intent(context, VedioStartActivity.class);
                    intent.putExtra("video", AppValue.APP_URL + list.get(position).getVideo());
                    intent.putExtra("videoCut", AppValue.APP_URL + list.get(position).getVideo_cut());
                    context.startActivity(intent);
                }
            }
        });

        //标签
        holder.tvLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Opens the topic screen for this post's title and topic id, under the keys
                    // "topic" and "id".
                    Intent intent = new Intent(context, Topic3Activity.class);
                    intent.putExtra("topic", list.get(position).getTitle());
                    intent.putExtra("id", list.get(position).getTopic_id());
                    context.startActivity(intent);
                }
            }
        });

        //定位
        holder.tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Passes latitude, longitude and address, plus the title and topic id under
                    // "topic" and "topic_id", the same keys the promote handler below uses.
                    Intent intent = new Intent(context, RoomAndTopicActivity.class);
                    intent.putExtra("lat", list.get(position).getLatitude());
                    intent.putExtra("lon", list.get(position).getLongitude());
                    intent.putExtra("address", list.get(position).getAddress());
                    intent.putExtra("topic", list.get(position).getTitle());
                    intent.putExtra("topic_id", list.get(position).getTopic_id());
                    context.startActivity(intent);
                }
            }
        });

        //推广
        holder.tvSpread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the promote screen with the title and topic id under the same keys as the
                // location handler.
                Intent intent = new Intent(context, SpreadConditionActivity.class);
                intent.putExtra("topic", list.get(position).getTitle());
                intent.putExtra("topic_id", list.get(position).getTopic_id());
                context.startActivity(intent);
            }
        });

        //头像
        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Opens the author's page keyed by uid, the same value the follow messages
                    // carry as aid.
                    Intent intent = new Intent(context, PersonMainPageActivity.class);
                    intent.putExtra("id", list.get(position).getUid());
                    context.startActivity(intent);
                }
            }
        });

        //头像
        String headUrl = list.get(position).getHeader_img();
        // A non-empty path is loaded from AppValue.APP_URL plus the path. Otherwise the default
        // image replaces whatever avatar a previous post left in this recycled view.
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(context).load(AppValue.APP_URL + headUrl).into(holder.imageHead);
        } else {
            holder.imageHead.setImageResource(R.drawable.image_head_default);
        }

        //昵称
        holder.tvName.setText(list.get(position).getNickname());

        //性别
        String sex = list.get(position).getSex();
        // The icon is made visible first, so a holder hidden by a previous row shows again. "1"
        // and "2" pick the two icons and any other value hides it again. sex must be non-null,
        // since equals is called on it.
        holder.imageSex.setVisibility(View.VISIBLE);
        if (sex.equals("1")) {
            holder.imageSex.setImageResource(R.mipmap.nan2);
        } else if (sex.equals("2")) {
            holder.imageSex.setImageResource(R.mipmap.nv2);
        } else {
            holder.imageSex.setVisibility(View.GONE);
        }

        //时间
        String time = list.get(position).getTime() + "000";
        // The three zeros appended just above turn a seconds value into a milliseconds string
        // before formatting: a time of 12 becomes "12000". This relies on getTime returning
        // seconds; a value already in milliseconds would be scaled a thousandfold.
        holder.tvTime.setText(TimeUtils.stampToDate(time));

        //内容
        String stringTitle = list.get(position).getContent();
        // Null or empty content hides the text view entirely, so no blank line takes space in the
        // row.
        if (TextUtils.isEmpty(stringTitle)) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(stringTitle);
        }

        //点赞数量
        holder.tvZan.setText(list.get(position).getGood());
        // The comment and share counts are shown as getMarks and getShare return them, next to the
        // like count set just above.
        holder.tvMark.setText(list.get(position).getMarks());
        holder.tvShare.setText(list.get(position).getShare());

        //点赞
        int goodMark = list.get(position).getGood_mark();
        /* 点赞状态 0 未点赞 1 已点赞*/
        if (goodMark == 0) {
            // The like icon is drawn to the left of the count. Only marks 0 and 1 are handled; any
            // other good_mark leaves the drawable set by a previous bind of this holder.
            Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_unselect);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (goodMark == 1) {
            Drawable drawable = context.getResources().getDrawable(R.mipmap.xin2_select);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // After the login check, posts a MessageDianZan with the row position, the post id and
        // type "12". zan is true to like when goodMark was 0 and false to unlike when it was 1;
        // for any other mark setZan is not called. The icon and count change only when the data is
        // updated and the row is rebound.
        holder.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }


                MessageDianZan messageDianZan = new MessageDianZan();
                messageDianZan.setPostion(position);
                messageDianZan.setRemark_id(list.get(position).getId());
                messageDianZan.setType("12");
                if (goodMark == 0) {
                    messageDianZan.setZan(true);
                } else if (goodMark == 1) {
                    messageDianZan.setZan(false);
                }

                EventBus.getDefault().post(messageDianZan);
            }
        });

        // Unlike llItem, this path checks login inside the click gate, then opens the same detail
        // screen with the same three extras.
        holder.llMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(context, ConditionDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type", "12");
                    intent.putExtra("position", position);
                    context.startActivity(intent);

                }
            }
        });

        //图片 视频
        String video = list.get(position).getVideo();
        String videoCut = list.get(position).getVideo_cut();
        String images = list.get(position).getImages();

        // A non-empty video hides three of the image containers and loads the cover frame twice,
        // once into imageVideo and once into imageVideo2. Each load's listener resizes flVideo and
        // its own target from the cover's shape. The image block further down runs afterwards and
        // may show flPics and a thumbnail container again when a post carries both a video and
        // images.
        if (!TextUtils.isEmpty(video)) {
            holder.flVideo.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.llPics.setVisibility(View.GONE);
            holder.llOnePic.setVisibility(View.GONE);

            // onResourceReady returns false so Glide still places the drawable into imageVideo
            // after the resize. onLoadFailed also returns false, so Glide still handles a failed
            // load itself.
            Glide.with(context).load(AppValue.APP_URL + list.get(position).getVideo_cut()).apply(AppManager.requestOptions)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // 横图铺满宽度，竖图取屏宽三分之一
                            if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                                ViewGroup.LayoutParams linearParams = holder.imageVideo.getLayoutParams();
                                ViewGroup.LayoutParams linearParams2 = holder.flVideo.getLayoutParams();

                                // A wide cover fills the row's inner width at a 2:1 ratio. With a
                                // 1080-pixel screen and 30 pixels of padding on each side, the
                                // width is 1080 - 30 - 30 = 1020 and the height 1020 / 2 = 510.
                                linearParams.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                linearParams.height = linearParams.width / 2;

                                linearParams2.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                linearParams2.height = linearParams2.width / 2;

                                holder.imageVideo.setLayoutParams(linearParams);
                                holder.flVideo.setLayoutParams(linearParams2);

                            } else {

                                ViewGroup.LayoutParams linearParams = holder.imageVideo.getLayoutParams();
                                ViewGroup.LayoutParams linearParams2 = holder.flVideo.getLayoutParams();


                                // A tall cover takes a third of the screen at 3:4. On a 1080-pixel
                                // screen that is 1080 / 3 = 360 wide and 360 * 4 / 3 = 480 high,
                                // with integer division rounding down. flVideo's height below is
                                // computed from linearParams.width, which holds the same value.
                                linearParams.width = Device.getScreenWidth() / 3;
                                linearParams.height = linearParams.width * 4 / 3;

                                linearParams2.width = Device.getScreenWidth() / 3;
                                linearParams2.height = linearParams.width * 4 / 3;

                                holder.imageVideo.setLayoutParams(linearParams);
                                holder.flVideo.setLayoutParams(linearParams2);
                            }

                            return false;
                        }
                    })
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(holder.imageVideo);

            Glide.with(context).load(AppValue.APP_URL + list.get(position).getVideo_cut()).apply(AppManager.requestOptions)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Applies the same sizing to imageVideo2 and flVideo, then picks the
                            // visible cover: imageVideo for wide covers and imageVideo2 for tall
                            // ones. Both listeners give flVideo the same values for a cover of a
                            // given size, so the order in which they finish does not change the
                            // frame.
                            if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                                ViewGroup.LayoutParams linearParams = holder.imageVideo2.getLayoutParams();
                                ViewGroup.LayoutParams linearParams2 = holder.flVideo.getLayoutParams();

                                linearParams.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                linearParams.height = linearParams.width / 2;

                                linearParams2.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                linearParams2.height = linearParams2.width / 2;

                                holder.imageVideo2.setLayoutParams(linearParams);
                                holder.flVideo.setLayoutParams(linearParams2);

                                holder.imageVideo.setVisibility(View.VISIBLE);
                                holder.imageVideo2.setVisibility(View.GONE);

                            } else {

                                ViewGroup.LayoutParams linearParams = holder.imageVideo2.getLayoutParams();
                                ViewGroup.LayoutParams linearParams2 = holder.flVideo.getLayoutParams();


                                linearParams.width = Device.getScreenWidth() / 3;
                                linearParams.height = linearParams.width * 4 / 3;

                                linearParams2.width = Device.getScreenWidth() / 3;
                                linearParams2.height = linearParams.width * 4 / 3;

                                holder.imageVideo2.setLayoutParams(linearParams);
                                holder.flVideo.setLayoutParams(linearParams2);

                                holder.imageVideo.setVisibility(View.GONE);
                                holder.imageVideo2.setVisibility(View.VISIBLE);
                            }

                            return false;
                        }
                    })
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(holder.imageVideo2);

        } else {
            // Without a video the whole video frame is hidden, which also hides both cover views
            // and their tap handlers.
            holder.flVideo.setVisibility(View.GONE);
        }

        // Parses the images JSON into BannerBean and copies each images_url into listImage before
        // setImage2 runs. The JSON must parse and its image list must be non-null, since addAll
        // throws on null. listImage is cleared first so entries from the previous bound row do not
        // leak into this one.
        if (!TextUtils.isEmpty(images)) {
            holder.flPics.setVisibility(View.VISIBLE);
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(images)) {
                bannerBean = gson.fromJson(images, BannerBean.class);
                List<BannerBean.ImagesBean> listle = new ArrayList<>();
                listle.addAll(bannerBean.getImages());
                int num = listle.size();
                listImage.clear();
                for (int i = 0; i < num; i++) {
                    listImage.add(listle.get(i).getImages_url());
                }

                setImage2(holder);
            }
            // The viewer receives the post's raw images JSON rather than listImage, so it does not
            // depend on which row listImage was last filled for. imageView1 and imageView11 both
            // start at index 0, imageView2 at 1 and imageView3 at 2.
            holder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, VedioPicsShowActivity.class);
                        intent.putExtra("strImages", list.get(position).getImages());
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                }
            });
            holder.imageView11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, VedioPicsShowActivity.class);
                        intent.putExtra("strImages", list.get(position).getImages());
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                }
            });
            holder.imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, VedioPicsShowActivity.class);
                        intent.putExtra("strImages", list.get(position).getImages());
                        intent.putExtra("position", 1);
                        context.startActivity(intent);
                    }
                }
            });

            holder.imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, VedioPicsShowActivity.class);
                        intent.putExtra("strImages", list.get(position).getImages());
                        intent.putExtra("position", 2);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Without images flPics, llPics and llPics2 are all hidden.
            holder.flPics.setVisibility(View.GONE);
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.GONE);
        }
    }


    /**
     * 获取数据总量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Reads the live list size, so a caller that changes the list must notify the adapter
        // before RecyclerView asks again.
        return list.size();
    }


    /**
     * Lays out at most three thumbnails from listImage, each loaded from AppValue.APP_URL plus the
     * stored path. It first resets tvNum and the three image views and hides both containers, so a
     * recycled row starts clean. It then shows llPics2 for one image or llPics for two or more.
     */
    public void setImage2(ViewHolder holder) {
        holder.tvNum.setVisibility(View.GONE);
        holder.imageView1.setVisibility(View.VISIBLE);
        holder.imageView2.setVisibility(View.VISIBLE);
        holder.imageView3.setVisibility(View.VISIBLE);


        holder.llPics.setVisibility(View.GONE);
        holder.llPics2.setVisibility(View.GONE);

        int size = listImage.size();
        //初始化布局
        if (size == 0) {

            // With no entries both containers stay hidden, as the reset above already left them.
            // flPics itself keeps whatever visibility the caller gave it.
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.GONE);

        }

        // A single image uses the separate llPics2 container and imageView11 instead of the
        // three-slot strip.
        if (size == 1) {

            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.VISIBLE);

            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView11);
        }

        // Two images leave the third slot's frame GONE, so only imageView1 and imageView2 take
        // space.
        if (size == 2) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.GONE);
            //加载图片
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
        }
        // Three or more entries fill all three slots with the first three entries. Beyond three,
        // tvNum shows the overflow, so five images display "+2".
        if (size >= 3) {

            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.VISIBLE);

            if (size == 3) {
                holder.tvNum.setVisibility(View.GONE);
            }

            if (size > 3) {
                holder.tvNum.setVisibility(View.VISIBLE);
                holder.tvNum.setText("+" + (size - 3));
            }

            //加载图片
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);
        }

    }

    //图片组合 逻辑
    @SuppressLint("CheckResult")
    public void setImage(@NonNull ViewHolder holder) {

        // Arranges listImage in a three-row grid (ll1, ll2, ll3 holding cells imageView1 to
        // imageView9), or in llOnePic for a single entry. Unlike setImage2, it loads each entry as
        // given without the AppValue.APP_URL prefix, so listImage must hold full addresses here.
        // The views are reset first because the holder may carry a previous layout.
        holder.imageView0.setVisibility(View.GONE);
        holder.imageView1.setVisibility(View.VISIBLE);
        holder.imageView2.setVisibility(View.VISIBLE);
        holder.imageView3.setVisibility(View.VISIBLE);
        holder.imageView4.setVisibility(View.VISIBLE);
        holder.tv9.setVisibility(View.GONE);
        holder.flPics.setVisibility(View.GONE);

        holder.llOnePic.setVisibility(View.GONE);
        //初始化布局
        int size = listImage.size();
        // Exactly one entry uses llOnePic and hides flPics. Every other size, including zero,
        // shows flPics and hides llOnePic.
        if (size == 1) {
            holder.flPics.setVisibility(View.GONE);

            holder.llOnePic.setVisibility(View.VISIBLE);
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView11);
        } else {
            holder.flPics.setVisibility(View.VISIBLE);
            holder.llOnePic.setVisibility(View.GONE);
        }


        // Two entries stack vertically: imageView1 alone in ll1 and imageView4 alone in ll2, with
        // ll3 hidden.
        if (size == 2) {
            //加载图片

            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.GONE);
            holder.imageView3.setVisibility(View.GONE);
            holder.ll1.setVisibility(View.VISIBLE);

            holder.imageView4.setVisibility(View.VISIBLE);
            holder.imageView5.setVisibility(View.GONE);
            holder.imageView6.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.VISIBLE);

            holder.ll3.setVisibility(View.GONE);
            //加载图片

            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView4);

        }
        // Three entries put one cell on top (imageView1) and two below (imageView4 and
        // imageView5).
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

            //加载图片
            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView4);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView5);


        }
        // Four entries form a 2 by 2 grid: the first two go to imageView1 and imageView2, the last
        // two to imageView4 and imageView5.
        if (size == 4) {
            //加载图片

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

        // Five entries place two cells over three and give ll1 a layout weight of 2 with zero
        // height. Every other size sets ll1 back to weight 1, which undoes the weight a recycled
        // holder may carry from a five-entry row.
        if (size == 5) {
            //加载图片

            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.imageView3.setVisibility(View.GONE);
            holder.ll1.setVisibility(View.VISIBLE);
            holder.ll1.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0,2));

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
            holder.ll1.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0,1));
        }
        // Six entries set imageView1, imageView2, imageView4 and imageView5 to INVISIBLE, so they
        // still hold their space, and show imageView0 with the first entry. imageView3 and
        // imageView6 get the second and third entries, and the bottom row gets the last three.
        if (size == 6) {
            //加载图片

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


            //高斯模糊
            holder.imageView0.setVisibility(View.VISIBLE);

            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView0);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView3);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView6);
            Glide.with(context).load(listImage.get(3)).apply(AppManager.requestOptions).into(holder.imageView7);
            Glide.with(context).load(listImage.get(4)).apply(AppManager.requestOptions).into(holder.imageView8);
            Glide.with(context).load(listImage.get(5)).apply(AppManager.requestOptions).into(holder.imageView9);
        }
        // Seven entries fill the first two rows and put the seventh in imageView7. imageView8 and
        // frameLayout are hidden, so nothing is loaded into imageView9.
        if (size == 7) {
            //加载图片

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
            holder.frameLayout.setVisibility(View.GONE);
            holder.ll3.setVisibility(View.VISIBLE);

            //加载图片

            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);
            Glide.with(context).load(listImage.get(3)).apply(AppManager.requestOptions).into(holder.imageView4);
            Glide.with(context).load(listImage.get(4)).apply(AppManager.requestOptions).into(holder.imageView5);
            Glide.with(context).load(listImage.get(5)).apply(AppManager.requestOptions).into(holder.imageView6);

            Glide.with(context).load(listImage.get(6)).apply(AppManager.requestOptions).into(holder.imageView7);

        }
        // Eight entries fill imageView1 to imageView8 and keep frameLayout hidden, so imageView9
        // again receives no image.
        if (size == 8) {

            //加载图片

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
            //加载图片

            Glide.with(context).load(listImage.get(0)).apply(AppManager.requestOptions).into(holder.imageView1);
            Glide.with(context).load(listImage.get(1)).apply(AppManager.requestOptions).into(holder.imageView2);
            Glide.with(context).load(listImage.get(2)).apply(AppManager.requestOptions).into(holder.imageView3);
            Glide.with(context).load(listImage.get(3)).apply(AppManager.requestOptions).into(holder.imageView4);
            Glide.with(context).load(listImage.get(4)).apply(AppManager.requestOptions).into(holder.imageView5);
            Glide.with(context).load(listImage.get(5)).apply(AppManager.requestOptions).into(holder.imageView6);
            Glide.with(context).load(listImage.get(6)).apply(AppManager.requestOptions).into(holder.imageView7);
            Glide.with(context).load(listImage.get(7)).apply(AppManager.requestOptions).into(holder.imageView8);
        }


        // Nine entries show frameLayout with an empty tv9. tv9's visibility stays as the reset at
        // the top left it, GONE.
        if (size == 9) {
            //加载图片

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
            holder.tv9.setText("");
            holder.ll3.setVisibility(View.VISIBLE);
            //加载图片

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

        // Only the first nine entries are loaded, and tv9 shows the remainder, so twelve entries
        // read "+ 3".
        if (size > 9) {
            //加载图片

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
            //加载图片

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

    //图片组合 逻辑
    public void setPosition(@NonNull ViewHolder holder, int p) {

        //初始化布局
        int size = listImage.size();

        // Attaches one tap handler per grid cell; each turns the tapped cell into an index into
        // the post's images and opens the viewer for row p. size is read once, so the mapping
        // follows listImage as it was when setPosition ran. It must be called for the same
        // listImage contents that setImage laid out, or cells and indices disagree.
        holder.imageView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous classes write TopicsAdpter.this.position and the lambdas write
                // plain position. Both name the same field, because a lambda shares the enclosing
                // method's scope and no local position exists there.
                TopicsAdpter.this.position = 0;
                onImageClick(p, TopicsAdpter.this.position);
            }
        });


        holder.imageView1.setOnClickListener(v -> {

            position = 0;
            onImageClick(p, TopicsAdpter.this.position);
        });

        holder.imageView11.setOnClickListener(v -> {
            position = 0;
            onImageClick(p, TopicsAdpter.this.position);
        });


        holder.imageView2.setOnClickListener(v -> {
            position = 1;
            onImageClick(p, TopicsAdpter.this.position);
        });

        holder.imageView3.setOnClickListener(v -> {
            position = 2;
            onImageClick(p, TopicsAdpter.this.position);
        });

        // imageView4 is the first cell of the second row, so its index is the number of images
        // above it. That is 1 for two or three entries (one image on top), 2 for four or five (two
        // on top) and 3 for six or more. For fewer than two entries no branch matches, and the
        // field keeps whatever the last tap stored.
        holder.imageView4.setOnClickListener(v -> {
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

            onImageClick(p, TopicsAdpter.this.position);
        });

        // Follows imageView4 by one: 2 for three entries, 3 for four or five, 4 for six or more.
        // With two entries setImage hides this cell, and no branch sets an index.
        holder.imageView5.setOnClickListener(v -> {

            if (size == 3) {
                position = 2;
            } else if (size == 4) {
                position = 3;
            } else if (size == 5) {
                position = 3;
            } else if (size >= 6) {
                position = 4;
            }

            onImageClick(p, TopicsAdpter.this.position);
        });

        // Shown from five entries up: index 4 for five entries and 5 for six or more.
        holder.imageView6.setOnClickListener(v -> {

            if (size == 5) {//5
                position = 4;
            } else if (size >= 6) {
                position = 5;
            }
            onImageClick(p, TopicsAdpter.this.position);
        });


        // The third-row cells map to fixed indices 6, 7 and 8. This matches setImage for seven or
        // more entries, where both rows above are full.
        holder.imageView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicsAdpter.this.position = 6;
                onImageClick(p, TopicsAdpter.this.position);
            }
        });

        holder.imageView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicsAdpter.this.position = 7;
                onImageClick(p, TopicsAdpter.this.position);
            }
        });

        holder.imageView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicsAdpter.this.position = 8;
                onImageClick(p, TopicsAdpter.this.position);
            }
        });
    }

    /**
     * Maps the three strip cells to indices 0 to 2 and opens the pager through onImageClick().
     * That method reads listImage and position when the tap happens, not when the handler was
     * attached.
     */
    public void setPosition2(@NonNull ViewHolder holder) {
        int size = listImage.size();


        holder.imageView1.setOnClickListener(v -> {

            position = 0;
            onImageClick();
        });

        holder.imageView2.setOnClickListener(v -> {
            position = 1;
            onImageClick();
        });

        holder.imageView3.setOnClickListener(v -> {
            position = 2;
            onImageClick();
        });

    }

    /**
     * Clears listImage and refills it with one repeated address. photoCount comes from parsing the
     * constant "4", so the branch for 4 runs and adds five entries. Each numbered branch n adds n
     * + 1 entries, and any value above 8 adds nine. The call overwrites whatever the last bind put
     * into listImage, and the next setImage or onImageClick() call reads that instead.
     */
    public void initList(int position) {

        int photoCount = Integer.parseInt("4");

        listImage.clear();

        if (photoCount == 0) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (photoCount == 1) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (photoCount == 2) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (photoCount == 3) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (photoCount == 4) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (photoCount == 5) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (photoCount == 6) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (photoCount == 7) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (photoCount == 8) {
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
     * Starts ImagePagerActivity over listImage, opening at the index held in position. Downloading
     * is enabled under the "pictureviewer" path, and R.mipmap.bg_null is the placeholder. The cast
     * succeeds only because listImage is created as an ArrayList and never reassigned.
     */
    public void onImageClick() {

        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList<String>) listImage)
                .setPosition(position)
                .setDownloadPath("pictureviewer")
                .needDownload(true)
                .setPlacrHolder(R.mipmap.bg_null)
                .build();
        ImagePagerActivity.startActivity(context, config);
    }

    /**
     * 点击图片，查看大图
     *
     * @param position
     */
    public void onImageClick(int position, int j) {
        // The image viewer opens only when ClickUtils.isClickAllowed() returns true.
        if (ClickUtils.isClickAllowed()) {
            // Here position is the row index and shadows the field. The viewer gets that row's raw
            // images JSON and starts at image j. The index must be valid for list, or get throws
            // IndexOutOfBoundsException.
            Intent intent = new Intent(context, VedioPicsShowActivity.class);
            intent.putExtra("strImages", list.get(position).getImages());
            intent.putExtra("position", j);
            context.startActivity(intent);
        }
    }


    /**
     * Looks up every row view once, when the row is inflated. The holder is then reused for many
     * posts, which is why binding resets each view it touches. ll1 to ll3, imageView0 and tv9 are
     * read only by setImage and setPosition; findViewById returns null for any id the inflated
     * layout lacks.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvContent;
        RoundedImageView imageHead, imageView0, imageView1,
                imageView11, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9;

        ImageView imageSex, imagePlay, imageMore, imageVipHead;
        LinearLayout llItem, ll1, ll2, ll3, llZan, llMark, llShare, llPics, llPics2, llOnePic;
        TextView tvZan, tvMark, tvShare, tv9, tvNum, tvLab, tvAddress;
        TagFlowLayout flowLayout;
        FrameLayout flVideo, flImage3, flPics, frameLayout;
        TextView tvFoucs, tvDelete, tvSpread;
        ImageView imageVideo, imageVideo2;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_item_topic);
            tvTime = itemView.findViewById(R.id.tv_time_item_topic);
            tvContent = itemView.findViewById(R.id.tv_content_item_topic);
            imageHead = itemView.findViewById(R.id.image_head_item_topic);
            imageSex = itemView.findViewById(R.id.image_sex_item_topic);
            imageVipHead = itemView.findViewById(R.id.image_vip_head_item_topics);
            tvFoucs = itemView.findViewById(R.id.tv_foucs_item_topic);

            llOnePic = itemView.findViewById(R.id.ll_one_item_topics);

            flImage3 = itemView.findViewById(R.id.fl_image3_item_topic_mate);
            llPics = itemView.findViewById(R.id.ll1_item_topics_mate);
            llPics2 = itemView.findViewById(R.id.ll11_item_topics_mate);
            imageView1 = itemView.findViewById(R.id.image1_item_topics_mate);
            imageView11 = itemView.findViewById(R.id.image11_item_topics_mate);
            imageView2 = itemView.findViewById(R.id.image2_item_topics_mate);
            imageView3 = itemView.findViewById(R.id.image3_item_topics_mate);
            tvNum = itemView.findViewById(R.id.tv_num_topic_mate);


            llItem = itemView.findViewById(R.id.ll_item_topics);

            flowLayout = itemView.findViewById(R.id.flow_layout_item_topics);
            imagePlay = itemView.findViewById(R.id.image_play_item_topics);
            imageMore = itemView.findViewById(R.id.image_more_item_topic);
            ll1 = itemView.findViewById(R.id.ll1_item_topics);
            ll2 = itemView.findViewById(R.id.ll2_item_topics);
            ll3 = itemView.findViewById(R.id.ll3_item_topics);

            frameLayout = itemView.findViewById(R.id.frame_item_topics);
            tv9 = itemView.findViewById(R.id.tv9_item_topics);
            tvLab = itemView.findViewById(R.id.tv_lab_item_topics);
            tvAddress = itemView.findViewById(R.id.tv_locate_item_topics);

            // Caps the topic label and the location at half the width left after 16 dp on each
            // side, so together they never exceed that width. On a 1080-pixel screen where
            // dip2px(32) returns 96, each gets (1080 - 96) / 2 = 492 pixels.
            int width = (Device.getScreenWidth() - Device.dip2px(16 * 2)) / 2;
            tvLab.setMaxWidth(width);
            tvAddress.setMaxWidth(width);

            tvZan = itemView.findViewById(R.id.tv_zan_item_topics);
            tvMark = itemView.findViewById(R.id.tv_mark_item_topics);
            tvShare = itemView.findViewById(R.id.tv_share_item_topics);

            llZan = itemView.findViewById(R.id.ll_zan_item_topics);
            llMark = itemView.findViewById(R.id.ll_mark_item_topics);
            llShare = itemView.findViewById(R.id.ll_share_item_topics);

            flVideo = itemView.findViewById(R.id.fl_video_item_topics);
            flPics = itemView.findViewById(R.id.fl_pics_item_topics);
            imageVideo = itemView.findViewById(R.id.image_video_item_topics);
            imageVideo2 = itemView.findViewById(R.id.image_video2_item_topics);

            tvDelete = itemView.findViewById(R.id.tv_delete_item_topic);
            tvSpread = itemView.findViewById(R.id.tv_spread_item_topics);

        }
    }

    /**
     * Public and null until setOnShareClick is called. The share handler checks for null before
     * invoking it.
     */
    public OnShareClick onShareClick;

    public void setOnShareClick(OnShareClick onShareClick) {
        this.onShareClick = onShareClick;
    }

    /**
     * Receives the bound row position when a logged-in user taps share.
     */
    public interface OnShareClick {
        void onShareClick(int position);
    }

    /**
     * Walks Glide's internal fields by reflection, from the drawable's state to its frame loader
     * to its decoder, and looks up the decoder's getDelay(int). It then sets the GIF to loop 1000
     * times. drawable must be a GifDrawable, since both the state read and the cast assume it. The
     * reflective steps come first, so if Glide's classes lack one of these names, the exception is
     * caught and printed and setLoopCount is never reached.
     */
    private void setLoadOnce(Drawable drawable) {
        try {
            // Class.forName needs the binary name of a nested class, hence the "$" between
            // GifDrawable and GifState.
            Class stateClss = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");

            Field stateField = null;
            stateField = GifDrawable.class.getDeclaredField("state");
            // setAccessible(true) lets get read a member that is not public. Without it, get
            // throws IllegalAccessException, which the catch below would print.
            stateField.setAccessible(true);

            Object state = stateField.get(drawable);

            Field frameLoaderField = stateClss.getDeclaredField("frameLoader");
            frameLoaderField.setAccessible(true);
            Object frameLoader = frameLoaderField.get(state);

            Class frameLoaderCls = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
            Field gifDecoderField = frameLoaderCls.getDeclaredField("gifDecoder");
            gifDecoderField.setAccessible(true);
            Object gifDecoder = gifDecoderField.get(frameLoader);

            Class gifDecoderCls = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
            Method getDelayMethod = gifDecoderCls.getDeclaredMethod("getDelay", int.class);
            getDelayMethod.setAccessible(true);

            GifDrawable gifDrawable = (GifDrawable) drawable;
            // setLoopCount takes a number of loops, so the animation repeats a thousand times and
            // then stops on its own.
            gifDrawable.setLoopCount(1000);
            gifDrawable.getFrameCount();

        } catch (NoSuchFieldException e) {
            // Each reflective failure is printed and swallowed. The method still returns normally,
            // and the drawable keeps its current loop count.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

}
