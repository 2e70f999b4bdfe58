/*
 * Binds each roommate-topic post in a RecyclerView list to an item_topics_mate row: VIP badge,
 * label tags, author header, text, video cover, image grid, wanted-roommate tags, an offered-room
 * card, a wanted-room summary, address and like/comment/share counts. onBindViewHolder reads the
 * item at the given index and sets every part of the row, handing the image grid to setImage and
 * the room card to setRoomInfo. Taps start Activities with the item's id and row index, post
 * message objects for follow, delete and like on the default EventBus, or pass the index to the
 * share listener; the adapter never modifies the list it was given. The listImage field is shared
 * across rows: a bind that has images refills it just before setImage reads it, and onImageClick
 * reads it later on a tap.
 */
package com.braritec.gdzf.view.user.adapter;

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
import com.braritec.gdzf.view.Bean.TopicRoommateBean;
import com.braritec.gdzf.view.httpresult.HouseContentBean;
import com.braritec.gdzf.view.httpresult.HouseWantedBean;
import com.braritec.gdzf.view.user.activity.ConditionDetailActivity;
import com.braritec.gdzf.view.user.activity.JuBaoConditionActivity;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;
import com.braritec.gdzf.view.user.activity.Topic3Activity;
import com.braritec.gdzf.view.user.activity.TopicActivity;
import com.braritec.gdzf.view.user.activity.VedioPicsShowActivity;
import com.braritec.gdzf.view.user.activity.VedioStartActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteCondition;
import com.braritec.gdzf.view.user.message.MessageDianZan;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The list is kept by reference from the constructor, so getItemCount and every bind read whatever
 * the caller currently holds in it; data changes made by the caller reach the screen only when
 * RecyclerView rebinds the affected rows.
 */
public class TopicsMateAdpter extends RecyclerView.Adapter<TopicsMateAdpter.ViewHolder> {
    private List<TopicRoommateBean.DataBean.ResultBean> list;
    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Image paths for the row most recently bound through the images branch; cleared and refilled
     * there, read by setImage straight after, read again by onImageClick on a later tap, and also
     * overwritten by initList.
     */
    List<String> listImage = new ArrayList<>();
    /**
     * Replaced on every bind, so this field only keeps the tag adapter built for the last row
     * bound; each row's TagFlowLayout keeps its own instance through setAdapter.
     */
    TagAdapter<String> tagAdapter;

    TagAdapter<String> tagAdapter2;
    String urlVedio = "";
    /**
     * Overwritten by each parse of an item's images JSON; it starts as an empty instance so it is
     * never null.
     */
    BannerBean bannerBean = new BannerBean();
    /**
     * A single Gson instance reused for the images, house content and house wanted JSON strings of
     * every row.
     */
    Gson gson = new Gson();
    /**
     * Index of the image the pager should open first in onImageClick, set to 0, 1 or 2 by the
     * listeners installed in setPosition; inside onBindViewHolder the parameter of the same name
     * hides this field.
     */
    int position = 0;

    /**
     * Keeps the caller's list by reference rather than copying it, and builds the inflater from
     * the same context that is later used to start Activities, show toasts and load images with
     * Glide.
     */
    public TopicsMateAdpter(Context context, List<TopicRoommateBean.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView can attach the row itself; the
        // ViewHolder constructor then looks up all child views once per holder instead of on every
        // bind.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_topics_mate, parent, false));
    }

    /**
     * Holders are recycled, so the optional parts of the row (tags, video, images, room cards,
     * address) are set visible or gone on both sides of each check; where a code matches no
     * branch, such as an unknown focus or like code, the view keeps what the recycled holder last
     * showed. The final index captured by the listeners below is the index at bind time, and that
     * value is what they put into intents and events.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Declared final so the anonymous TagAdapter subclasses below can inflate their tag views
        // with it.
        final LayoutInflater mInflater = LayoutInflater.from(context);

        // The VIP badge next to the avatar follows the item's flag in both directions so a
        // recycled holder never keeps a badge from a previous row.
        if (list.get(position).isVip_mark()) {
            holder.imageVipHead.setVisibility(View.VISIBLE);
        } else {
            holder.imageVipHead.setVisibility(View.GONE);
        }

        // A raw List because the labels are copied in unchecked; getView casts entries back to
        // CharSequence and onSelected to String, so the labels are expected to be strings. With
        // null labels the list stays empty and the flow layout's visibility is left as the
        // recycled holder had it.
        final List flowList = new ArrayList();
        if (list.get(position).getLabels() != null) {

            flowList.addAll(list.get(position).getLabels());
            if (flowList.size() == 0) {
                holder.flowLayout.setVisibility(View.GONE);
            } else {
                holder.flowLayout.setVisibility(View.VISIBLE);
            }
        }

        // Read once into finals so the follow button, the popup menu and its callback all see the
        // flags as they were at bind time; after a follow or report, the row shows the new state
        // only once it is rebound with updated data.
        final int focusMark = list.get(position).getFocus();
        final int reportMark = list.get(position).getReport();

        // Allows only one tag to be selected, so a tap selects exactly that label and fires
        // onSelected for it.
        holder.flowLayout.setMaxSelectCount(1);
        tagAdapter = new TagAdapter<String>(flowList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_topics2, holder.flowLayout, false);
                tv.setText((CharSequence) flowList.get(position));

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
                // The super call runs first so the library's own selection handling still happens,
                // then Topic3Activity opens with the tapped label under the extra "lab".
                super.onSelected(position, view);

                Intent intent = new Intent(context, Topic3Activity.class);
                intent.putExtra("lab", (String) flowList.get(position));
                context.startActivity(intent);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }

        };

        holder.flowLayout.setAdapter(tagAdapter);

        //删除和修改
        if (list.get(position).getUid().equals(AccountManager.INSTANCE.getUKey())) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.imageMore.setVisibility(View.GONE);
            holder.tvFoucs.setVisibility(View.GONE);
        } else {
            holder.tvDelete.setVisibility(View.GONE);
            holder.imageMore.setVisibility(View.GONE);
            holder.tvFoucs.setVisibility(View.VISIBLE);
        }

        // Codes 0 and 1 set the follow button's selected state and its text together, so the
        // selector background and the label stay in step; any other code changes neither and the
        // recycled holder's state remains.
        if (focusMark == 0) {
            holder.tvFoucs.setSelected(false);
            holder.tvFoucs.setText("+关注");
        } else if (focusMark == 1) {
            holder.tvFoucs.setSelected(true);
            holder.tvFoucs.setText("已关注");
        }

        // Guests are sent to LoginActivity instead of sharing; for logged-in users the row index
        // goes to the share listener, and nothing happens when no listener has been set.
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

        holder.imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }

                // Both menu entries are worded from the bind-time flags, and the select callback
                // checks the same flags, so the wording shown and the action taken always agree.
                new XPopup.Builder(context).hasShadowBg(false).atView(v)
                        .asAttachList(new String[]{focusMark == 0 ? "关注" : "取消关注", reportMark == 0 ? "举报" : "已举报"},
                                new int[]{},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position1, String text) {
                                        // Entry 0 toggles follow: type "1" when the author is not
                                        // followed yet and "2" when already followed, both with
                                        // kind "1" and the author's uid as aid, for an EventBus
                                        // subscriber to carry out.
                                        if (position1 == 0) {
                                            if (focusMark == 0) {
                                                MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                                                messageFocusOpenOrClose.setKind("1");
                                                messageFocusOpenOrClose.setType("1");
                                                messageFocusOpenOrClose.setAid(list.get(position).getUid());
                                                EventBus.getDefault().post(messageFocusOpenOrClose);
                                            } else {

                                                MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                                                messageFocusOpenOrClose.setKind("1");
                                                messageFocusOpenOrClose.setType("2");
                                                messageFocusOpenOrClose.setAid(list.get(position).getUid());
                                                EventBus.getDefault().post(messageFocusOpenOrClose);
                                            }
                                        }

                                        // Entry 1 opens the report screen with kind "1", the post
                                        // id and the row index, or only shows a short toast when
                                        // the bind-time flag says the post was already reported.
                                        if (position1 == 1) {
                                            if (reportMark == 0) {
                                                Intent intent = new Intent(context, JuBaoConditionActivity.class);
                                                intent.putExtra("kind", "1");
                                                intent.putExtra("id", list.get(position).getId());
                                                intent.putExtra("position", position);
                                                context.startActivity(intent);
                                            } else {
                                                Toast.makeText(context, "已举报", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                })
                        .show();
            }
        });

        // Sends the same follow or unfollow message as the popup's first entry; the button's own
        // text and selected state are not changed here, only on the next bind.
        holder.tvFoucs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                if (focusMark == 0) {
                    MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                    messageFocusOpenOrClose.setKind("1");
                    messageFocusOpenOrClose.setType("1");
                    messageFocusOpenOrClose.setAid(list.get(position).getUid());
                    EventBus.getDefault().post(messageFocusOpenOrClose);
                } else {
                    MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                    messageFocusOpenOrClose.setKind("1");
                    messageFocusOpenOrClose.setType("2");
                    messageFocusOpenOrClose.setAid(list.get(position).getUid());
                    EventBus.getDefault().post(messageFocusOpenOrClose);
                }
            }
        });

        // Posts the post id with type "1" for a subscriber to act on; no confirmation is asked for
        // here and the adapter does not remove the row itself.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }

                MessageDeleteCondition messageDeleteCondition = new MessageDeleteCondition();
                messageDeleteCondition.setType("1");
                messageDeleteCondition.setDeleteId(list.get(position).getId());
                EventBus.getDefault().post(messageDeleteCondition);
            }
        });


        // Opens the post detail with its id, row index and type "11", the same extras the comment
        // area sends; unlike the comment area, this path does not require a login.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, ConditionDetailActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("position", position);
                    intent.putExtra("type", "11");
                    context.startActivity(intent);
                }
            }
        });

        // Both cover views start the player with full URLs built by prefixing AppValue.APP_URL to
        // the stored video and cover paths; the two listeners are identical because only one cover
        // view is shown at a time.
        holder.imageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, VedioStartActivity.class);
                    intent.putExtra("video", AppValue.APP_URL + list.get(position).getVideo());
                    intent.putExtra("videoCut", AppValue.APP_URL + list.get(position).getVideo_cut());
                    context.startActivity(intent);
                }
            }
        });

        holder.imageVideo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, VedioStartActivity.class);
                    intent.putExtra("video", AppValue.APP_URL + list.get(position).getVideo());
                    intent.putExtra("videoCut", AppValue.APP_URL + list.get(position).getVideo_cut());
                    context.startActivity(intent);
                }
            }
        });

        // Always opens TopicActivity with the same fixed topic string, whatever labels the post
        // actually carries.
        holder.tvLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("topics", "健身");
                context.startActivity(intent);
            }
        });

        // Opens the author's profile page keyed by the post's uid, not by the post id.
        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, PersonMainPageActivity.class);
                    intent.putExtra("id", list.get(position).getUid());
                    context.startActivity(intent);
                }
            }
        });

        // The explicit default image on an empty path matters for recycled rows, which would
        // otherwise keep the previous author's avatar; a non-empty path is prefixed with
        // AppValue.APP_URL.
        final String icon = list.get(position).getHeader_img();
        if (!TextUtils.isEmpty(icon)) {
            Glide.with(context).load(AppValue.APP_URL + icon).apply(AppManager.requestOptions).into(holder.imageHead);
        } else {
            holder.imageHead.setImageResource(R.drawable.image_head_default);
        }

        holder.tvName.setText(list.get(position).getNickname());

        String sex = list.get(position).getSex();

        // The icon is made visible first and each branch below then settles it: "1" and "2" pick
        // the two icons, while an empty or any other code hides it.
        holder.imageSex.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(sex)) {

            holder.imageSex.setVisibility(View.VISIBLE);

            if (sex.equals("1")) {
                holder.imageSex.setImageResource(R.mipmap.nan2);
            } else if (sex.equals("2")) {
                holder.imageSex.setImageResource(R.mipmap.nv2);
            } else {
                holder.imageSex.setVisibility(View.GONE);
            }
        } else {
            holder.imageSex.setVisibility(View.GONE);
        }

        // The time value is concatenated as text and three zeros are appended, which multiplies it
        // by 1000 before TimeUtils formats it; for example 1234 becomes "1234000".
        String time = list.get(position).getTime() + "";
        time = time + "000";
        holder.tvTime.setText(TimeUtils.stampToDateDay(time));

        // Empty text hides the content view entirely instead of leaving a blank line in the row.
        if (TextUtils.isEmpty(list.get(position).getContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(list.get(position).getContent());
        }

        holder.tvZan.setText(list.get(position).getGood());
        holder.tvMark.setText(list.get(position).getMarks());
        holder.tvShare.setText(list.get(position).getShare());


        // Like state 0 shows the unselected heart and 1 the selected heart as the left drawable of
        // the count; other values leave the recycled drawable in place.
        final int zan = list.get(position).getGood_mark();

        if (zan == 0) {
            Drawable drawableZhu = context.getResources().getDrawable(R.mipmap.xin2_unselect);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawableZhu, null, null, null);

        } else if (zan == 1) {
            Drawable drawableZhu = context.getResources().getDrawable(R.mipmap.xin2_select);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawableZhu, null, null, null);

        }
        // Requests the opposite of the bind-time state: setZan(true) when the post is not liked
        // (0) and false when it is (1); for other codes setZan is never called. The message
        // carries the row index, the post id and type "11" so a subscriber can update the right
        // item.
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
                messageDianZan.setType("11");

                if (zan == 0) {
                    messageDianZan.setZan(true);
                } else if (zan == 1) {
                    messageDianZan.setZan(false);
                }
                EventBus.getDefault().post(messageDianZan);
            }
        });

        // Both the click check and the login check must pass before the detail screen opens; the
        // extras match the ones the whole-row click sends.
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
                    intent.putExtra("position", position);
                    intent.putExtra("type", "11");
                    context.startActivity(intent);
                }
            }
        });

        // These fields are read once for the sections below; the images, house content and house
        // wanted strings are JSON that gson parses only when non-empty.
        final String video = list.get(position).getVideo();
        list.get(position).getVideo_cut();

        final String image = list.get(position).getImages();
        final String wantRoommate = list.get(position).getWanted_labels();
        final String myRoom = list.get(position).getHouse_content();
        final String noRoom = list.get(position).getHouse_wanted();

        // The divider is shown when either the wanted-roommate tags or the address line will
        // appear below it, and hidden only when both are empty.
        if (TextUtils.isEmpty(wantRoommate) && TextUtils.isEmpty(list.get(position).getAddress())) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(wantRoommate)) {
            holder.llWantPerson.setVisibility(View.VISIBLE);

            // Splits the comma-separated labels by hand: characters collect in s until a comma
            // flushes them into the list, and the last character flushes whatever remains. For
            // "a,b" this gives ["a","b"]; a trailing comma as in "a," gives ["a",""], and a
            // leading comma gives an empty first tag.
            final List flowRoommate = new ArrayList();
            StringBuffer s = new StringBuffer();

            int l = wantRoommate.length();
            for (int k = 0; k < l; k++) {
                char c = wantRoommate.charAt(k);

                if (c != ',') {
                    s.append(c);
                } else {
                    String s1 = s.toString();
                    flowRoommate.add(s1);
                    s.setLength(0);
                }

                // Runs after the comma check on the same character, so when the last character is
                // a comma the list gets an extra empty entry as well.
                if (k == l - 1) {
                    String s2 = s.toString();
                    flowRoommate.add(s2);
                    s.setLength(0);
                }
            }

            // All wanted-roommate tags share one background and colour, and selecting one does
            // nothing beyond the library's default handling.
            tagAdapter2 = new TagAdapter<String>(flowRoommate) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // The parent passed to inflate is only used to build layout params, because
                    // attachToRoot is false; the view is added by the flow layout itself.
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv_topics, holder.flowLayout, false);
                    tv.setText((CharSequence) flowRoommate.get(position));

                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_solid_lab));
                    tv.setTextColor(context.getResources().getColor(R.color.base_color_yellow));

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
            holder.flowLayout2.setAdapter(tagAdapter2);
        } else {
            holder.llWantPerson.setVisibility(View.GONE);
        }

        // Two Glide requests load the same cover, one into each cover view; each listener resizes
        // its own view and the surrounding frame from the cover's aspect ratio once the image
        // arrives.
        if (!TextUtils.isEmpty(video)) {
            holder.flVideo.setVisibility(View.VISIBLE);

            //加载 视频封面的图片的高度
            Glide.with(context)
                    .load(AppValue.APP_URL + list.get(position).getVideo_cut())
                    .apply(AppManager.requestOptions)
                    .addListener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
                        @Override
                        public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The intrinsic size of the decoded cover decides the shape: strictly
                            // wider than tall counts as landscape, and square or taller covers
                            // take the portrait branch.
                            float width = resource.getIntrinsicWidth();
                            float height = resource.getIntrinsicHeight();
                            //横屏的视频
                            if (width > height) {
                                ViewGroup.LayoutParams layoutParams = holder.imageVideo.getLayoutParams();
                                ViewGroup.LayoutParams layoutParamsFrame = holder.flVideo.getLayoutParams();
                                // Landscape covers span the row width minus the row's horizontal
                                // padding at a 2:1 ratio; for example a 1080 screen with 30 + 30
                                // padding gives 1020 by 510.
                                layoutParams.width = Device.getScreenWidth() - holder.llItem.getPaddingLeft() - holder.llItem.getPaddingRight();
                                layoutParams.height = layoutParams.width / 2;
                                layoutParamsFrame.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                layoutParamsFrame.height = layoutParamsFrame.width / 2;

                                holder.imageVideo.setLayoutParams(layoutParams);
                            } else {
                                ViewGroup.LayoutParams layoutParams = holder.imageVideo.getLayoutParams();
                                ViewGroup.LayoutParams layoutParamsFrame = holder.flVideo.getLayoutParams();
                                // Portrait covers take a third of the screen width in a 3:4 box;
                                // for example 1080 gives 360 wide and 360 * 4 / 3 = 480 high, with
                                // the integer division done last.
                                layoutParams.width = Device.getScreenWidth() / 3;
                                layoutParams.height = layoutParams.width * 4 / 3;
                                layoutParamsFrame.width = Device.getScreenWidth() / 3;
                                layoutParamsFrame.height = layoutParams.width * 4 / 3;
                                holder.imageVideo.setLayoutParams(layoutParams);
                            }

                            // Returning false lets Glide go on and put the drawable into the
                            // target view; returning true would mean the listener had set it
                            // itself.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(holder.imageVideo);

            Glide.with(context)
                    .load(AppValue.APP_URL + list.get(position).getVideo_cut())
                    .apply(AppManager.requestOptions)
                    .addListener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
                        @Override
                        public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            float width = resource.getIntrinsicWidth();
                            float height = resource.getIntrinsicHeight();
                            //横屏的视频
                            if (width > height) {
                                ViewGroup.LayoutParams layoutParams2 = holder.imageVideo2.getLayoutParams();
                                ViewGroup.LayoutParams layoutParamsFrame = holder.flVideo.getLayoutParams();

                                layoutParams2.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                layoutParams2.height = layoutParams2.width / 2;
                                layoutParamsFrame.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                layoutParamsFrame.height = layoutParamsFrame.width / 2;

                                holder.imageVideo2.setLayoutParams(layoutParams2);
                                // Setting the frame's params again is what applies its new size,
                                // so the frame always matches the visible cover view.
                                holder.flVideo.setLayoutParams(layoutParamsFrame);

                                // Landscape covers show in imageVideo and portrait ones in
                                // imageVideo2; only this second listener switches the two views'
                                // visibility, so its result decides which one is shown.
                                holder.imageVideo.setVisibility(View.VISIBLE);
                                holder.imageVideo2.setVisibility(View.GONE);
                            } else {
                                ViewGroup.LayoutParams layoutParams2 = holder.imageVideo2.getLayoutParams();
                                ViewGroup.LayoutParams layoutParamsFrame = holder.flVideo.getLayoutParams();
                                layoutParams2.width = Device.getScreenWidth() / 3;
                                layoutParams2.height = layoutParams2.width * 4 / 3;
                                layoutParamsFrame.width = Device.getScreenWidth() / 3;
                                layoutParamsFrame.height = layoutParams2.width * 4 / 3;

                                holder.imageVideo2.setLayoutParams(layoutParams2);
                                holder.flVideo.setLayoutParams(layoutParamsFrame);

                                holder.imageVideo.setVisibility(View.GONE);
                                holder.imageVideo2.setVisibility(View.VISIBLE);
                            }

                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(holder.imageVideo2);

        } else {
            holder.flVideo.setVisibility(View.GONE);
        }

        // The images string is JSON parsed into BannerBean; each entry's images_url path is copied
        // into the shared listImage, which setImage then reads straight away to lay out the grid.
        if (image != null && !"".equals(image)) {
            holder.llPics.setVisibility(View.VISIBLE);

            if (image != null && !"".endsWith(image)) {
                bannerBean = gson.fromJson(image, BannerBean.class);

                // This local list hides the adapter's list field only inside this inner block; the
                // thumbnail click listeners below are outside it and read the field.
                List<BannerBean.ImagesBean> list = new ArrayList<>();
                list.addAll(bannerBean.getImages());
                int size = list.size();
                // Cleared before refilling so paths from a previously bound row never mix with
                // this row's images.
                listImage.clear();
                for (int k = 0; k < size; k++) {
                    listImage.add(list.get(k).getImages_url());
                }

                //设置图片
                setImage(holder);
            }

            // Each thumbnail opens the viewer with the raw images JSON and its own index; the
            // single-image view imageView11 and the first grid cell both start at 0. setPosition,
            // if called, replaces the three grid listeners with ones that open ImagePagerActivity
            // instead.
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
            // Without images both the grid and the single-image layout are hidden, so a recycled
            // holder shows no stale pictures.
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.GONE);
        }

        // The house_content JSON becomes a HouseContentBean, which both fills the room card
        // through setRoomInfo and supplies the id that the card's click passes to
        // RoomDetailActivity_Hezu.
        if (!TextUtils.isEmpty(myRoom)) {
            holder.llHaveRoom.setVisibility(View.VISIBLE);
            final HouseContentBean bean = gson.fromJson(myRoom, HouseContentBean.class);

            //设置列表的信息
            setRoomInfo(bean, holder, position);

            holder.llHaveRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, RoomDetailActivity_Hezu.class);
                        intent.putExtra("id", bean.getId());
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.llHaveRoom.setVisibility(View.GONE);
        }

        // Rent type "0" and "1" pick the two labels and any other code leaves the previous text;
        // getWanted_house_rent_type() must not be null since equals is called on it. The price
        // reads low to high per month, for example 1500 and 2500 give "1500-2500元/月".
        if (!TextUtils.isEmpty(noRoom)) {
            holder.llNoRoom.setVisibility(View.VISIBLE);
            HouseWantedBean bean = gson.fromJson(noRoom, HouseWantedBean.class);
            String type = bean.getWanted_house_rent_type();
            if (type.equals("0")) {
                holder.tvZuType.setText("整租");
            } else if (type.equals("1")) {
                holder.tvZuType.setText("合租");
            }

            holder.tvZuWeizhi.setText(bean.getWanted_house_position());
            holder.tvZuPrice.setText(bean.getWanted_house_rent_lmoney() + "-" + bean.getWanted_house_rent_hmoney() + "元/月");

        } else {
            holder.llNoRoom.setVisibility(View.GONE);
        }

        // The address line shows only when the post has an address, matching the divider check
        // made earlier in this method.
        if (TextUtils.isEmpty(list.get(position).getAddress())) {
            holder.tvLocate.setVisibility(View.GONE);
        } else {
            holder.tvLocate.setVisibility(View.VISIBLE);
            holder.tvLocate.setText(list.get(position).getAddress());
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size live from the shared list, so it always matches what the caller last put
        // there.
        return list.size();
    }

    //-------------------------------------------item内部图片设置----------------------------------------
    public void setImage(ViewHolder holder) {
        // Resets the grid to its default state first, then picks a layout from the number of paths
        // in listImage: none hides the grid, one shows only the large single view, two fill the
        // first two cells and hide the third, and three or more fill all three cells.
        holder.tvNum.setVisibility(View.GONE);
        holder.imageView1.setVisibility(View.VISIBLE);
        holder.imageView2.setVisibility(View.VISIBLE);
        holder.imageView3.setVisibility(View.VISIBLE);
        holder.llPics2.setVisibility(View.GONE);

        int size = listImage.size();
        // An empty listImage hides the grid here; none of the size branches below match 0, so it
        // stays hidden.
        if (size == 0) {
            holder.llPics.setVisibility(View.GONE);
        } else {
            holder.llPics.setVisibility(View.VISIBLE);
        }

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.llPics.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.imageView1.getLayoutParams();

        Device.getScreenWidth();
        Device.dip2px(30);

        // A single image uses the separate large layout instead of the three-cell grid.
        if (size == 1) {
            holder.llPics.setVisibility(View.GONE);
            holder.llPics2.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView11);
        }

        if (size == 2) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);

            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            // flImage3 holds the third cell; hiding it leaves only the first two images in the
            // grid.
            holder.flImage3.setVisibility(View.GONE);

            Glide.with(context)
                    .load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView1);

            Glide.with(context)
                    .load(AppValue.APP_URL + listImage.get(1))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView2);
        }

        if (size >= 3) {
            holder.llPics.setVisibility(View.VISIBLE);
            holder.llPics2.setVisibility(View.GONE);

            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.VISIBLE);

            if (size == 3) {
                holder.tvNum.setVisibility(View.GONE);
            }

            // The badge counts the images not shown in the three cells; for example five images
            // show three cells and "+2", while exactly three images hide the badge.
            if (size > 3) {
                holder.tvNum.setVisibility(View.VISIBLE);
                holder.tvNum.setText("+" + (size - 3));
            }

            Glide.with(context)
                    .load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView1);

            Glide.with(context)
                    .load(AppValue.APP_URL + listImage.get(1))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView2);


            Glide.with(context)
                    .load(AppValue.APP_URL + listImage.get(2))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView3);

        }
    }


    /**
     * Replaces the three grid cells' click listeners with ones that record the tapped index in the
     * position field and open the pager through onImageClick, which reads listImage at tap time
     * rather than at bind time.
     */
    public void setPosition(ViewHolder holder) {
        listImage.size();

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

    //初始化一串的图片
    public void initList(int num) {

        // The count comes from parsing the literal "6", and each branch adds size + 1 copies of
        // the same address, for example size 2 adds three. With the parsed value 6 none of the
        // branches 0 to 4 matches, so after the clear listImage stays empty.
        int size = Integer.parseInt("6");

        listImage.clear();

        if (size == 0) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (size == 1) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (size == 2) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (size == 3) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        } else if (size == 4) {
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        }
    }

    public void onImageClick() {

        // Opens the pager only when ClickUtils.isClickAllowed() returns true; the cast works
        // because listImage is created as an ArrayList, and the viewer starts at the index in the
        // position field, with downloading enabled into the "pictureviewer" path and bg_null as
        // placeholder.
        if (ClickUtils.isClickAllowed()) {
            //图片查看
            PictureConfig pictureConfig = new PictureConfig.Builder()
                    .setListData((ArrayList) listImage)
                    .setPosition(position)
                    .setDownloadPath("pictureviewer")
                    .needDownload(true)
                    .setPlacrHolder(R.mipmap.bg_null)
                    .build();
            ImagePagerActivity.startActivity(context, pictureConfig);
        }
    }

    /**
     * Caches the row's child views so binds do not call findViewById again; the fields are
     * package-visible and the adapter's methods read them directly.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {


        FrameLayout frameLayout;
        ImageView imageVipHead;
        FrameLayout flVideo;
        ImageView imageVideo;
        ImageView imageVideo2;
        ImageView imagePlay;
        LinearLayout llPics;
        LinearLayout llPics2;
        RoundedImageView imageView1;
        RoundedImageView imageView11;

        RoundedImageView imageView2;
        RoundedImageView imageView3;
        TextView tvNum;
        FrameLayout flImage3;
        RoundedImageView imageView4;
        RoundedImageView imageView5;
        RoundedImageView imageView6;
        RoundedImageView imageView7;
        RoundedImageView imageView8;
        RoundedImageView imageView9;

        RoundedImageView imageHead;
        TextView tvName;
        TextView tvTime;
        TextView tvDistance;
        ImageView imageSex;
        TextView tvContent;
        TextView tvFoucs;

        LinearLayout llItem;

        TagFlowLayout flowLayout;
        TagFlowLayout flowLayout2;
        ImageView imageMore;
        TextView tvLab;
        TextView tvZan;
        TextView tvMark;
        TextView tvShare;

        LinearLayout llZan;
        LinearLayout llMark;
        LinearLayout llShare;

        RoundedImageView imageRoom;
        ImageView imageRenzheng;
        TextView tvAddress;
        TextView tvZhengzu;
        TextView tvNameRoom;
        TextView tvMianji;
        TextView tvShiweiting;
        TextView tvLouceng;
        View viewMianji;
        View viewShiweiting;
        TextView tvLeixing;
        TextView tvPrice;
        TextView tvVipPrice;
        TextView tv2VipPrice;
        LinearLayout ll2;
        LinearLayout ll3;

        LinearLayout llHaveRoom;
        LinearLayout llNoRoom;
        LinearLayout llWantPerson;

        TextView tv9;
        TextView tvDelete;
        TextView tvLocate;
        View viewLine;

        TextView tvZuType;
        TextView tvZuWeizhi;
        TextView tvZuPrice;

        ImageView imageChat1;
        ImageView imageChat2;

        /**
         * Every id looked up here belongs to the row layout inflated in onCreateViewHolder; a
         * field whose id is not found stays null, and the first bind that touches it would throw.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            imageVipHead = itemView.findViewById(R.id.image_vip_head_item_topics_mate);
            flVideo = itemView.findViewById(R.id.fl_item_topics_mate);
            imageVideo = itemView.findViewById(R.id.image_item_topics_mate);
            imageVideo2 = itemView.findViewById(R.id.image_item2_topics_mate);
            imagePlay = itemView.findViewById(R.id.image_play_item_topics_mate);
            llPics = itemView.findViewById(R.id.ll1_item_topics_mate);
            llPics2 = itemView.findViewById(R.id.ll11_item_topics_mate);
            imageView1 = itemView.findViewById(R.id.image1_item_topics_mate);
            imageView11 = itemView.findViewById(R.id.image11_item_topics_mate);
            imageView2 = itemView.findViewById(R.id.image2_item_topics_mate);
            imageView3 = itemView.findViewById(R.id.image3_item_topics_mate);
            tvNum = itemView.findViewById(R.id.tv_num_topic_mate);
            flImage3 = itemView.findViewById(R.id.fl_image3_item_topic_mate);

            imageHead = itemView.findViewById(R.id.image_head_item_topic);
            tvName = itemView.findViewById(R.id.tv_nick_item_topic);
            tvTime = itemView.findViewById(R.id.tv_time_item_topic);
            imageSex = itemView.findViewById(R.id.image_sex_item_topic);
            tvContent = itemView.findViewById(R.id.tv_content_item_topic);
            tvFoucs = itemView.findViewById(R.id.tv_foucs_item_mate);

            llItem = itemView.findViewById(R.id.ll_item_topics_mate);

            flowLayout = itemView.findViewById(R.id.flow_layout_item_topics_mate);
            flowLayout2 = itemView.findViewById(R.id.flow_layout2_item_topics_mate);
            imageMore = itemView.findViewById(R.id.image_more_item_topic);
            tvLab = itemView.findViewById(R.id.tv_lab_item_topics_mate);
            tvZan = itemView.findViewById(R.id.tv_zan_item_topics_mate);
            tvMark = itemView.findViewById(R.id.tv_mark_item_topics_mate);
            tvShare = itemView.findViewById(R.id.tv_share_item_topics_mate);

            llZan = itemView.findViewById(R.id.ll_zan_item_topics_mate);
            llMark = itemView.findViewById(R.id.ll_mark_item_topics_mate);
            llShare = itemView.findViewById(R.id.ll_share_item_topics_mate);

            imageRoom = itemView.findViewById(R.id.image_room_item_topics_mate);
            imageRenzheng = itemView.findViewById(R.id.image_renzheng_item_topics_mate);

            tvAddress = itemView.findViewById(R.id.tv_address_item_topics_mate);
            tvZhengzu = itemView.findViewById(R.id.tv_zhengnzu_item_topics_mate);
            tvNameRoom = itemView.findViewById(R.id.tv_name_item_topics_mate);
            tvMianji = itemView.findViewById(R.id.tv_mianji_item_topics_mate);
            tvShiweiting = itemView.findViewById(R.id.tv_shiweiting_item_topics_mate);
            tvLouceng = itemView.findViewById(R.id.tv_louceng_item_topics_mate);
            viewMianji = itemView.findViewById(R.id.view_shiweiting_item_topics_mate);
            viewShiweiting = itemView.findViewById(R.id.view_shiweiting_item_topics_mate);
            tvLouceng = itemView.findViewById(R.id.tv_louceng_item_topics_mate);
            tvLeixing = itemView.findViewById(R.id.tv_leixing_item_topics_mate);
            tvPrice = itemView.findViewById(R.id.tv_price_item_topics_mate);
            tvVipPrice = itemView.findViewById(R.id.tv_vip_price_item_topics_mate);
            tv2VipPrice = itemView.findViewById(R.id.tv2_vip_price_item_topics_mate);
            llHaveRoom = itemView.findViewById(R.id.ll_have_room_item_topics_mate);
            llNoRoom = itemView.findViewById(R.id.ll_no_room_item_topics_mate);
            llWantPerson = itemView.findViewById(R.id.ll_wanted_person_item_topics_mate);
            tvDelete = itemView.findViewById(R.id.tv_delete_topics_mate);
            tvLocate = itemView.findViewById(R.id.tv_locate_item_topics_mate);
            viewLine = itemView.findViewById(R.id.divide_line_topics_mate);

            tvZuType = itemView.findViewById(R.id.tv_zu_type_item_roommate);
            tvZuWeizhi = itemView.findViewById(R.id.tv_zu_weizhi_item_roommate);
            tvZuPrice = itemView.findViewById(R.id.tv_zu_price_item_roommate);

            imageChat1 = itemView.findViewById(R.id.image_chat_item_topics_mate);
            imageChat2 = itemView.findViewById(R.id.image2_chat_item_topics_mate);
        }
    }

    /**
     * Restores the four views that types "5", "6" and "7" hide, because the holder may come from
     * such a row, and then fills the card. check_status, rent_type, height_level, type and
     * vprice_set, plus park_type for type "7", are compared with equals, so they must not be null.
     */
    private void setRoomInfo(final HouseContentBean bean, ViewHolder holder, int position) {
        holder.viewMianji.setVisibility(View.VISIBLE);
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);

        // The room's list image path is prefixed with AppValue.APP_URL like every other image this
        // adapter loads.
        Glide.with(context)
                .load(AppValue.APP_URL + bean.getList_image())
                .apply(AppManager.requestOptions)
                .into(holder.imageRoom);

        // Check status "2" shows the verification badge and "1" hides it; other codes keep the
        // recycled state.
        if (bean.getCheck_status().equals("2")) {
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        } else if (bean.getCheck_status().equals("1")) {
            holder.imageRenzheng.setVisibility(View.GONE);
        }

        holder.tvNameRoom.setText(bean.getName());

        String leixing = bean.getType();

        if (bean.getRent_type().equals("0")) {
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
        } else if (bean.getRent_type().equals("1")) {
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
        }

        // Area gets a square-metre sign, and the layout line joins room, hall and bathroom counts,
        // for example 3, 1 and 2 give "3室1厅2卫".
        holder.tvMianji.setText(bean.getArea() + "㎡");
        holder.tvShiweiting.setText(bean.getRoom() + "室" + bean.getParlour() + "厅" + bean.getToilet() + "卫");


        String height = bean.getHeight_level();

        String height2 = "";

        // Levels "1" to "3" map to the three single-character prefixes and any other value leaves
        // it empty; for example level "2" with 12 floors gives "中/12层", while an unknown level
        // gives "/12层".
        if (height.equals("1")) {
            height2 = "低";
        } else if (height.equals("2")) {
            height2 = "中";
        } else if (height.equals("3")) {
            height2 = "高";
        }

        holder.tvLouceng.setText(height2 + "/" + bean.getHeight_num() + "层");
        holder.tvAddress.setText(bean.getLocal_name() + "·" + bean.getTitle());

        // Codes "1" to "7" each set the type text, background and colour; "5" and "6" also hide
        // the room-layout line, and "7" reuses the area text for the parking location. Any other
        // code leaves the recycled type badge unchanged.
        if (leixing.equals("1")) {
            holder.tvLeixing.setText("住宅");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_zhuzhai));
        } else if (leixing.equals("2")) {
            holder.tvLeixing.setText("公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_gongyu));
        } else if (leixing.equals("3")) {
            holder.tvLeixing.setText("长租公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_changzugongyu));
        } else if (leixing.equals("4")) {
            holder.tvLeixing.setText("民宿");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_minsu));
        } else if (leixing.equals("5")) {
            holder.tvLeixing.setText("写字楼");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);

        } else if (leixing.equals("6")) {
            holder.tvLeixing.setText("商铺");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);

        } else if (leixing.equals("7")) {
            holder.tvLeixing.setText("车位");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));

            String placeWei = bean.getPark_type();

            // INVISIBLE keeps the two separators' space while hiding them, whereas GONE on the
            // layout and floor texts removes them from the line.
            holder.viewMianji.setVisibility(View.INVISIBLE);
            holder.viewShiweiting.setVisibility(View.INVISIBLE);
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);

            // Park type "1" shows one location text and any other value, including an unknown
            // code, shows the other.
            if (placeWei.equals("1")) {
                holder.tvMianji.setText("地上");
            } else {
                holder.tvMianji.setText("地下");
            }
        }

        holder.tvPrice.setText(bean.getPrice());

        String vipmark = bean.getVprice_set();

        // Only "0" hides both VIP price views; any other value shows them and sets the first one's
        // text to the VIP price, while the second keeps its layout text.
        if (vipmark.equals("0")) {
            holder.tvVipPrice.setVisibility(View.GONE);
            holder.tv2VipPrice.setVisibility(View.GONE);
        } else {
            holder.tvVipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText(bean.getVip_price());
        }
    }

    //分享
    public void setOnShareClick(OnShareClick onShareClick) {
        // Passing null turns sharing off, since the share click checks for a listener before
        // calling it.
        this.onShareClick = onShareClick;
    }

    OnShareClick onShareClick;

    /**
     * Receives the row index of the tapped share area, and is only called for logged-in users.
     */
    public interface OnShareClick {
        void onShareClick(int p);
    }

    /**
     * Holds the listener passed to setClickHuifu; the interface shares this field's name, so
     * inside this class clickHuifu names both the type and the field.
     */
    public clickHuifu clickHuifu;

    public void setClickHuifu(clickHuifu clickHuifu) {
        this.clickHuifu = clickHuifu;
    }

    public interface clickHuifu {
        void onClickHuifu(int p, String s1, String textContent);
    }

}
