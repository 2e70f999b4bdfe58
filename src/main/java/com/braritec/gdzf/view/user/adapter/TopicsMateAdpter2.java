/*
 * Binds each roommate-topic post of a caller-owned list into one item_topics_mate row: author
 * header, labels, text, counters, an optional video cover, up to three picture thumbnails, and an
 * optional offered-house or wanted-house card parsed from JSON strings. Taps never change the list
 * themselves: follow, delete, like and share become EventBus messages, and navigation starts
 * activities carrying the post id and often the row index. During a bind with pictures,
 * onBindViewHolder refills the shared listImage field and calls setImage at once, so setImage and
 * onImageClick read the pictures of the most recently bound row that had any. Rows are recycled,
 * so most checks set visibility on both branches.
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
import com.braritec.gdzf.view.httpresult.HouseContentBean;
import com.braritec.gdzf.view.httpresult.HouseWantedBean;
import com.braritec.gdzf.view.httpresult.TopicRoommateBean;
import com.braritec.gdzf.view.user.activity.ConditionDetailActivity;
import com.braritec.gdzf.view.user.activity.JuBaoConditionActivity;
import com.braritec.gdzf.view.user.activity.LabListActivity_hezu;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.activity.PersonMainPageActivity;
import com.braritec.gdzf.view.user.activity.RoomDetail2Activity;
import com.braritec.gdzf.view.user.activity.TopicActivity;
import com.braritec.gdzf.view.user.activity.VedioPicsShowActivity;
import com.braritec.gdzf.view.user.activity.VedioStartActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteSelfNew;
import com.braritec.gdzf.view.user.message.MessageDianZan;
import com.braritec.gdzf.view.user.message.MessageFocusOpenOrClose;
import com.braritec.gdzf.view.user.message.MessageShareContent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the list reference passed to the constructor instead of copying it, so getItemCount and
 * every click handler read the caller's current list. After the caller adds, removes or edits
 * posts, the adapter has to be notified so rows rebind with fresh data and fresh indexes.
 */
public class TopicsMateAdpter2 extends RecyclerView.Adapter<TopicsMateAdpter2.ViewHolder> {
    /**
     * Built once from the constructor's context and reused for each row the RecyclerView asks to
     * create.
     */
    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Scratch list shared by all rows. A bind whose post has pictures clears it, fills it with
     * that post's image paths and hands it to setImage in the same call. onImageClick later reads
     * whatever it holds at that time.
     */
    List<String> listImage = new ArrayList<>();
    String urlVedio = "";
    /**
     * Replaced on each bind that has pictures with the object parsed from that post's images JSON.
     * One Gson instance serves every parse in this class.
     */
    BannerBean bannerBean = new BannerBean();
    Gson gson = new Gson();
    /**
     * Start index handed to the picture pager in onImageClick. The position parameters of the
     * TagAdapter callbacks and of the popup listener shadow this field inside those methods.
     */
    int position = 0;
    private List<TopicRoommateBean.DataBean.ResultBean> list;
    /**
     * Both fields are reassigned on every bind, so after scrolling they refer to the adapter of
     * the row bound last, not to any particular row.
     */
    TagAdapter<String> tagAdapter;
    TagAdapter<String> tagAdapter2;
    /**
     * The context starts every activity, inflates tag views, loads resources and is the Glide
     * owner. The layout inflater is derived from it here, once.
     */
    public TopicsMateAdpter2(Context context, List<TopicRoommateBean.DataBean.ResultBean> list){
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the parent's layout params apply to the inflated row while leaving
        // the attach step to RecyclerView, which adds the view itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_topics_mate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int index) {
        final LayoutInflater mInflater =  LayoutInflater.from(context);
        List<String> strList = new ArrayList<>();
        // A null label list leaves strList empty and skips the visibility change. A non-null but
        // empty list hides the tag row; any labels show it.
        if (list.get(index).getLabels() != null){
            strList.addAll(list.get(index).getLabels());
            if (strList.size() == 0){
                holder.flowLayout.setVisibility(View.GONE);
            }else {
                holder.flowLayout.setVisibility(View.VISIBLE);
            }
        }

        // With at most one selectable tag, a tap on any label fires onSelected below, which is
        // what opens the label list screen.
        holder.flowLayout.setMaxSelectCount(1);
        // Styles each tag by its slot, not by its text. Slots 0 through 4 get their own frame and
        // text color, and any later slot keeps the look defined in tv_topics2. Example: with six
        // labels, the sixth shows the plain layout style. Colors and drawables are read through
        // the context on every call.
        tagAdapter =  new TagAdapter<String>(strList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_topics2
                        , holder.flowLayout, false);
                tv.setText(s);
                if (position == 0){
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang_red));
                    tv.setTextColor(context.getResources().getColor(R.color.color_red_lab));
                }else if (position == 1){
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang_blue));
                    tv.setTextColor(context.getResources().getColor(R.color.color_blue_lab));
                }else if (position == 2){
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang_light_blue));
                    tv.setTextColor(context.getResources().getColor(R.color.color_light_blue_lab));
                }else if (position == 3){
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang_pink));
                    tv.setTextColor(context.getResources().getColor(R.color.color_pink_lab));
                }else if (position == 4){
                    tv.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang_green));
                    tv.setTextColor(context.getResources().getColor(R.color.color_green_lab));
                }
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                Intent intent_topic = new Intent(context, LabListActivity_hezu.class);
                intent_topic.putExtra("lab","");
                context.startActivity(intent_topic);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }


        };
        holder.flowLayout.setAdapter(tagAdapter);


        // Compares the post's uid with the current account key. Only the author sees the delete
        // text; the more icon and the follow text are hidden in both branches, so their listeners
        // below take effect only when those views are shown.
        if (list.get(index).getUid().equals(AccountManager.INSTANCE.getUKey())){
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.imageMore.setVisibility(View.GONE);
            holder.tvFoucs.setVisibility(View.GONE);
        }else {
            holder.tvDelete.setVisibility(View.GONE);
            holder.imageMore.setVisibility(View.GONE);
            holder.tvFoucs.setVisibility(View.GONE);
        }
        // Snapshots taken when the row is bound. The popup and follow handlers use these copies,
        // so a changed follow or report state appears only after the row is rebound with new data.
        final int focusMark = list.get(index).getFocus();
        final int reportMark = list.get(index).getReport();

        holder.imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the tap opens the login screen and returns before any popup is
                // built.
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                // focusMark 1 labels the first entry "关注" and 2 labels it "取消关注". Any other value
                // leaves the label empty, and choosing that entry posts nothing because neither
                // branch below matches.
                String focus = "";
                if (focusMark == 1){
                    focus = "关注";
                }
                if (focusMark == 2){
                    focus = "取消关注";
                }
                // The popup is anchored to the tapped icon with no dimmed background. The second
                // entry reads "举报" while reportMark is 0 and "已举报" otherwise. The empty int array
                // supplies no icons for the two entries.
                new XPopup.Builder(context)
                        .hasShadowBg(false)
                        .atView(v)
                        .asAttachList(new String[]{focus, reportMark == 0 ? "举报" : "已举报"},
                                new int[0],
                                new OnSelectListener() {
                                    // Entry 0 posts MessageFocusOpenOrClose with kind "3", type
                                    // "1" when focusMark is 1 or type "2" when it is 2, and the
                                    // author uid as aid. Entry 1 opens the report screen with kind
                                    // "3", the post id and the row index, or only shows a toast
                                    // when reportMark is not 0.
                                    public void onSelect(int position, String text) {
                                        if (position == 0){
                                            if (focusMark == 1){
                                                MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                                                messageFocusOpenOrClose.setKind("3");
                                                messageFocusOpenOrClose.setType("1");
                                                messageFocusOpenOrClose.setAid(list.get(index).getUid());
                                                EventBus.getDefault().post(messageFocusOpenOrClose);
                                            }else if (focusMark == 2){
                                                MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                                                messageFocusOpenOrClose.setKind("3");
                                                messageFocusOpenOrClose.setType("2");
                                                messageFocusOpenOrClose.setAid(list.get(index).getUid());
                                                EventBus.getDefault().post(messageFocusOpenOrClose);
                                            }
                                        }
                                        if (position == 1) {
                                            if (reportMark == 0){
                                                Intent intent = new Intent(context, JuBaoConditionActivity.class);
                                                intent.putExtra("kind","3");
                                                intent.putExtra("id",list.get(index).getId());
                                                intent.putExtra("position",index);
                                                context.startActivity(intent);
                                            }else {
                                                Toast.makeText(context,"已举报",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                        )
                        .show();
            }
        });
        // Posts the same follow message as popup entry 0, keyed on the same bind-time focusMark,
        // but without checking for a login first.
        holder.tvFoucs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focusMark == 1){
                    MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                    messageFocusOpenOrClose.setKind("3");
                    messageFocusOpenOrClose.setType("1");
                    messageFocusOpenOrClose.setAid(list.get(index).getUid());
                    EventBus.getDefault().post(messageFocusOpenOrClose);
                }else if (focusMark == 2){
                    MessageFocusOpenOrClose messageFocusOpenOrClose = new MessageFocusOpenOrClose();
                    messageFocusOpenOrClose.setKind("3");
                    messageFocusOpenOrClose.setType("2");
                    messageFocusOpenOrClose.setAid(list.get(index).getUid());
                    EventBus.getDefault().post(messageFocusOpenOrClose);
                }
            }
        });





        // A logged-in tap posts MessageDeleteSelfNew with type "3" and the post id. The row itself
        // stays until the list is changed and the adapter notified.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else {
                    MessageDeleteSelfNew messageDeleteSelfNew = new MessageDeleteSelfNew();
                    messageDeleteSelfNew.setType("3");
                    messageDeleteSelfNew.setId(list.get(index).getId());
                    EventBus.getDefault().post(messageDeleteSelfNew);
                }
            }
        });

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only when ClickUtils.isClickAllowed() returns true. The
                // same guard wraps the other navigation clicks.
                if (ClickUtils.isClickAllowed()) {
                        // Same extras as the comment button below: post id, the row index as
                        // "position", and type "3".
                        Intent intent = new Intent(context, ConditionDetailActivity.class);
                        intent.putExtra("id", list.get(index).getId());
                        intent.putExtra("position",index);
                        intent.putExtra("type","3");
                        context.startActivity(intent);
                }
            }
        });


        // Both cover views open the player with AppValue.APP_URL prepended to the stored video and
        // cover paths. Only one of the two stays visible once the second cover load finishes, so
        // only that one can be tapped.
        holder.imageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, VedioStartActivity.class);
                    intent.putExtra("video", AppValue.APP_URL + list.get(index).getVideo());
                    intent.putExtra("videoCut", AppValue.APP_URL + list.get(index).getVideo_cut());
                    context.startActivity(intent);
                }
            }
        });
        holder.imageVideo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(context, VedioStartActivity.class);
                    intent.putExtra("video", AppValue.APP_URL + list.get(index).getVideo());
                    intent.putExtra("videoCut", AppValue.APP_URL + list.get(index).getVideo_cut());
                    context.startActivity(intent);
                }
            }
        });


        // Every row's label text opens the topic screen with the same fixed topic "健身", whatever
        // this post contains.
        holder.tvLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("topics", "健身");
                context.startActivity(intent);
            }
        });

        // Set on both branches so a recycled row never keeps another author's badge.
        if (list.get(index).isVip_mark()){
            holder.imageVip.setVisibility(View.VISIBLE);
        }else {
            holder.imageVip.setVisibility(View.GONE);
        }
        // Opens the profile of the post's author, keyed by uid rather than by the post id.
        holder.imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, PersonMainPageActivity.class);
                        intent.putExtra("id", list.get(index).getUid());
                        context.startActivity(intent);
                }
            }
        });

        // Stored avatar paths are relative and get AppValue.APP_URL prepended. An empty path sets
        // the default image, which also replaces any avatar left on a recycled row.
        String imageUrl = list.get(index).getHeader_img();
        if (!TextUtils.isEmpty(imageUrl)){
            Glide.with(context)
                    .load(AppValue.APP_URL + imageUrl)
                    .into(holder.imageHead);
        }else {
            holder.imageHead.setImageResource(R.drawable.image_head_default);
        }

        holder.tvName.setText(list.get(index).getNickname());
        // "1" and "2" pick the two icons. Any other non-empty value shows the view but leaves
        // whichever image a recycled row already had.
        String sex = list.get(index).getSex();
        if (!TextUtils.isEmpty(sex)){
            holder.imageSex.setVisibility(View.VISIBLE);
            if (sex.equals("1")){
                holder.imageSex.setImageResource(R.mipmap.nan2);
            }else if (sex.equals("2")){
                holder.imageSex.setImageResource(R.mipmap.nv2);
            }
        }else {
            holder.imageSex.setVisibility(View.GONE);
        }


        //时间
        String time = list.get(index).getTime() + "000";
        // Appending "000" turns a seconds value into a millisecond value as text before
        // TimeUtils.stampToDateDay formats it; for example 1234 becomes "1234000".
        holder.tvTime.setText(TimeUtils.stampToDateDay(time));

        // Captured here for the share handler, which prefers this cover path over the first
        // picture.
        final String videoCut = list.get(index).getVideo_cut();

        // Empty text hides the body so no blank line takes space; otherwise the view is shown
        // again, which matters for recycled rows.
        if (TextUtils.isEmpty(list.get(index).getContent())){
            holder.tvContent.setVisibility(View.GONE);
        }else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(list.get(index).getContent());
        }

        // The like, comment and share counters are written exactly as the bean returns them.
        holder.tvZan.setText(list.get(index).getGood());
        holder.tvMark.setText(list.get(index).getMarks());
        holder.tvShare.setText(list.get(index).getShare());


        // good_mark 0 shows the empty heart and 1 the filled one, placed left of the count at
        // intrinsic size. Another value keeps the drawable of the recycled row. The value is also
        // captured for the click handler below.
        final int zan = list.get(index).getGood_mark();
        if (zan == 0){
            Drawable drawableLeft = context.getResources().getDrawable(R.mipmap.xin2_unselect);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }else if (zan == 1){
            Drawable drawableLeft = context.getResources().getDrawable(R.mipmap.xin2_select);
            holder.tvZan.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
        // Sends MessageDianZan with the row index, post id and type "3"; zan 0 asks for a like
        // (true) and zan 1 for an unlike (false). With any other mark setZan is never called. The
        // adapter changes nothing itself, so the heart and count update only after the data
        // changes and the row is rebound.
        holder.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                MessageDianZan messageDianZan = new MessageDianZan();
                messageDianZan.setPostion(index);
                messageDianZan.setRemark_id(list.get(index).getId());
                messageDianZan.setType("3");
                if (zan == 0){
                    messageDianZan.setZan(true);
                }else if (zan == 1){
                    messageDianZan.setZan(false);
                }
                EventBus.getDefault().post(messageDianZan);
            }
        });

        // The click guard runs before the login check, then the comment button opens the same
        // detail screen as a tap on the row.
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
                    intent.putExtra("id", list.get(index).getId());
                    intent.putExtra("position",index);
                    intent.putExtra("type","3");
                    context.startActivity(intent);
                }
            }
        });




        // Five optional parts read once per bind. Each empty string below hides its own section;
        // the wanted-labels and house strings are comma text or JSON.
        String video = list.get(index).getVideo();
        String pictures = list.get(index).getImages();
        String roommate = list.get(index).getWanted_labels();
        String roomInfo = list.get(index).getHouse_content();
        String wantRoom = list.get(index).getHouse_wanted();

        // The divider shows when either the wanted labels or the address is present. Example: a
        // post with only an address still shows the line; with neither it is hidden.
        if (TextUtils.isEmpty(roommate) && TextUtils.isEmpty(list.get(index).getAddress())){
            holder.viewLine.setVisibility(View.GONE);
        }else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }


        // Inside this block the local list shadows the posts field, so tagAdapter2 is built from
        // the split labels. Any use of the posts list added here would need this.list.
        if (!TextUtils.isEmpty(roommate)){
            holder.llWantPerson.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            int i = 0;
            StringBuffer stringBuffer = new StringBuffer();
            // Splits the wanted labels on commas, one character at a time. Traces: "a,b" gives
            // ["a","b"]; "a," gives ["a",""] because the last-character step adds the buffer even
            // when it is empty; "a,,b" gives ["a","","b"].
            int length = roommate.length();
            char temp;
            // 遍历每一个字符
            for (i = 0; i < length; i++) {
                // 获取当前下标的字符
                temp = roommate.charAt(i);
                // 判断是否为“,”
                if (temp != ',') {
                    // 添加字符到容器
                    stringBuffer.append(temp);
                } else {
                    // 添加容器到集合
                    list.add(stringBuffer.toString());
                    // 清空容器
                    stringBuffer.setLength(0);
                }
                // 判断是否是最后一个字符
                if (i == length - 1) {
                    // 添加容器到集合
                    list.add(stringBuffer.toString());
                    // 清空容器
                    stringBuffer.setLength(0);
                }
            }



            // Every wanted label gets the same yellow framed style. Selecting or unselecting one
            // does nothing beyond the superclass bookkeeping.
            tagAdapter2 =  new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv_topics
                            , holder.flowLayout, false);
                    tv.setText(s);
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
            // The list was built fresh above, so a recycled row never keeps another post's wanted
            // labels.
            holder.flowLayout2.setAdapter(tagAdapter2);
        }else {
            holder.llWantPerson.setVisibility(View.GONE);
        }


        // With a video, the same cover image is requested twice, once for each cover view, and the
        // frame is resized from the cover's own shape once it arrives.
        if (!TextUtils.isEmpty(video)){
            holder.flVideo.setVisibility(View.VISIBLE);
            // This first load targets imageVideo. Its listener only resizes; the second load below
            // also decides which cover view stays visible.
            Glide.with(context)
                    .load(AppValue.APP_URL + list.get(index).getVideo_cut())
                    .apply(AppManager.requestOptions)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Wider than tall counts as landscape. Example: screen width 1080 and
                            // 30 px padding on each side of the row give a 1020 by 510 frame, a
                            // 2:1 box across the row.
                            if ((float) resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                                ViewGroup.LayoutParams layoutParams = holder.imageVideo.getLayoutParams();
                                ViewGroup.LayoutParams layoutParams2 = holder.flVideo.getLayoutParams();
                                layoutParams.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                layoutParams.height = layoutParams.width / 2;
                                layoutParams2.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                layoutParams2.height = layoutParams2.width / 2;
                                holder.imageVideo.setLayoutParams(layoutParams);
                                holder.flVideo.setLayoutParams(layoutParams2);

                            } else {
                                ViewGroup.LayoutParams layoutParams = holder.imageVideo.getLayoutParams();
                                ViewGroup.LayoutParams layoutParams2 = holder.flVideo.getLayoutParams();
                                // Square or taller covers get a third of the screen width and four
                                // thirds of that as height. Example: 1080 wide gives 360 by 480.
                                layoutParams.width = Device.getScreenWidth() / 3;
                                layoutParams.height = 4 * layoutParams.width / 3;
                                layoutParams2.width = Device.getScreenWidth() / 3;
                                layoutParams2.height = 4 * layoutParams.width / 3 ;
                                holder.imageVideo.setLayoutParams(layoutParams);
                                holder.flVideo.setLayoutParams(layoutParams2);
                            }

                            // Returning false leaves the normal Glide flow in place, so the
                            // drawable is still set into the target after the resize.
                            return false;
                        }
                    })
                    .into(holder.imageVideo);




                // This second load targets imageVideo2 with a 500 ms cross-fade. Its listener
                // repeats the sizing on imageVideo2 and then keeps imageVideo visible for
                // landscape covers and imageVideo2 for square or tall ones. Until it finishes,
                // both views keep the visibility from the layout or a recycled row.
                Glide.with(context)
                        .load(AppValue.APP_URL + list.get(index).getVideo_cut())
                        .apply(AppManager.requestOptions)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide handle the failure as usual,
                                // including any error image set in the shared request options.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if ((float) resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                                    ViewGroup.LayoutParams layoutParams = holder.imageVideo2.getLayoutParams();
                                    ViewGroup.LayoutParams layoutParams2 = holder.flVideo.getLayoutParams();
                                    layoutParams.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                    layoutParams.height = layoutParams.width / 2;
                                    layoutParams2.width = Device.getScreenWidth() - holder.llItem.getPaddingRight() - holder.llItem.getPaddingLeft();
                                    layoutParams2.height = layoutParams2.width / 2;
                                    holder.imageVideo2.setLayoutParams(layoutParams);
                                    holder.flVideo.setLayoutParams(layoutParams2);
                                    holder.imageVideo.setScaleType(ImageView.ScaleType.FIT_XY);

                                    holder.imageVideo.setVisibility(View.VISIBLE);
                                    holder.imageVideo2.setVisibility(View.GONE);

                                } else {
                                    ViewGroup.LayoutParams layoutParams = holder.imageVideo2.getLayoutParams();
                                    ViewGroup.LayoutParams layoutParams2 = holder.flVideo.getLayoutParams();
                                    layoutParams.width = Device.getScreenWidth() / 3;
                                    layoutParams.height = 4 * layoutParams.width / 3;
                                    layoutParams2.width = Device.getScreenWidth() / 3;
                                    layoutParams2.height = 4 * layoutParams.width / 3 ;
                                    holder.imageVideo2.setLayoutParams(layoutParams);
                                    holder.flVideo.setLayoutParams(layoutParams2);
                                    holder.imageVideo.setScaleType(ImageView.ScaleType.FIT_XY);



                                    holder.imageVideo.setVisibility(View.GONE);
                                    holder.imageVideo2.setVisibility(View.VISIBLE);
                                }

                                return false;
                            }
                        })
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(holder.imageVideo2);



        }else {
            // No video path hides the whole cover frame, including any cover a recycled row had.
            holder.flVideo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(pictures)){
            holder.llPics.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(pictures)){
                // Parses the pictures JSON, copies each image path into the shared listImage after
                // clearing it, then lets setImage choose the layout from that count straight away,
                // before any other row can refill the list.
                bannerBean = gson.fromJson(pictures,BannerBean.class);
                List<BannerBean.ImagesBean> listImg = new ArrayList<>();
                listImg.addAll(bannerBean.getImages());
                int size = listImg.size();
                listImage.clear();
                for (int i = 0; i < size;i ++){
                    listImage.add(listImg.get(i).getImages_url());
                }
                setImage(holder);
            }

            // Each thumbnail opens the viewer with the post's raw images JSON and its own slot, 0,
            // 1 or 2. With five pictures the third thumbnail shows "+2", and tapping it starts the
            // viewer at index 2.
            holder.imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, VedioPicsShowActivity.class);
                        intent.putExtra("strImages", list.get(index).getImages());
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
                        intent.putExtra("strImages", list.get(index).getImages());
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
                        intent.putExtra("strImages", list.get(index).getImages());
                        intent.putExtra("position", 2);
                        context.startActivity(intent);
                    }
                }
            });
        }else {
            holder.llPics.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(roomInfo)){
            holder.llHaveRoom.setVisibility(View.VISIBLE);
            // The house JSON is parsed once per bind. The final bean is captured by the click
            // handler, which opens the house detail with the house id, not the post id.
            final HouseContentBean hcb = gson.fromJson(roomInfo,HouseContentBean.class);
            setRoomInfo(hcb,holder,index);
            holder.llHaveRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(context, RoomDetail2Activity.class);
                        intent.putExtra("id", hcb.getId());
                        context.startActivity(intent);
                    }
                }
            });
        }else {
            holder.llHaveRoom.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(wantRoom)){
            holder.llNoRoom.setVisibility(View.VISIBLE);
            // Rent type "0" and "1" choose the two labels; any other value leaves the text from a
            // recycled row. The price joins the low and high amounts, for example 1000 and 2000
            // become "1000-2000元/月".
            final HouseWantedBean hwb = gson.fromJson(wantRoom,HouseWantedBean.class);
            String type = hwb.getWanted_house_rent_type();
            if (type.equals("0")){
                holder.tvZuType.setText("整租");
            }else if (type.equals("1")){
                holder.tvZuType.setText("合租");
            }
            holder.tvZuWeizhi.setText(hwb.getWanted_house_position());
            holder.tvZuPrice.setText(hwb.getWanted_house_rent_lmoney() + "-" + hwb.getWanted_house_rent_hmoney() + "元/月");
        }else {
            holder.llNoRoom.setVisibility(View.GONE);
        }

        // The location line is hidden when empty and refilled otherwise, so recycled rows never
        // keep an old address.
        if (TextUtils.isEmpty(list.get(index).getAddress())){
            holder.tvLocate.setVisibility(View.GONE);
        }else {
            holder.tvLocate.setVisibility(View.VISIBLE);
            holder.tvLocate.setText(list.get(index).getAddress());
        }






        // A share needs login. The picture is the video cover when there is one. Otherwise it is
        // the first image of this post, and none when the post has no pictures either. The path
        // is passed as stored, without the AppValue.APP_URL prefix.
        holder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                MessageShareContent messageShareContent = new MessageShareContent();
                messageShareContent.setShareId(list.get(index).getId());
                messageShareContent.setShareContent(list.get(index).getContent());
                String picUrl = "";
                if (!TextUtils.isEmpty(videoCut)){
                    picUrl = videoCut;
                }else if (!TextUtils.isEmpty(pictures)){
                    // Parses the pictures again at click time so the image belongs to this row;
                    // the shared listImage field holds whichever row was bound last.
                    List<BannerBean.ImagesBean> shareImages = gson.fromJson(pictures,BannerBean.class).getImages();
                    if (shareImages.size() > 0){
                        picUrl = shareImages.get(0).getImages_url();
                    }
                }
                messageShareContent.setShareImageUrl(picUrl);
                // The share title is the author's nickname followed by " 的动态". The subscriber of
                // MessageShareContent does the actual sharing.
                messageShareContent.setShareTitle(list.get(index).getNickname() + " 的动态");
                EventBus.getDefault().post(messageShareContent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Reads the live list, so the count follows the caller's changes once the adapter is
        // notified.
        return list.size();
    }

    /**
     * Chooses the thumbnail layout from the size of the shared listImage, so onBindViewHolder must
     * fill that list just before calling this.
     */
    public void setImage(ViewHolder holder) {
        // Resets the count badge and the three thumbnails first, because a recycled row may carry
        // the layout of a post with a different picture count.
        holder.tvNum.setVisibility(View.GONE);
        holder.imageView1.setVisibility(View.VISIBLE);
        holder.imageView2.setVisibility(View.VISIBLE);
        holder.imageView3.setVisibility(View.VISIBLE);
        int size = listImage.size();
        // An empty list hides the picture block even though the caller had just shown it; for
        // example a JSON array with no images.
        if (size == 0){
            holder.llPics.setVisibility(View.GONE);
        }else {
            holder.llPics.setVisibility(View.VISIBLE);
        }

        //1张
        if (size == 1){
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.GONE);
            holder.flImage3.setVisibility(View.GONE);

            // Every load prepends AppValue.APP_URL to the stored relative path and applies the
            // shared request options from AppManager.
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView1);
        }
        //2张
        if (size == 2){

            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            // Hiding flImage3 removes the third slot, so two pictures share the row.
            holder.flImage3.setVisibility(View.GONE);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(0))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView1);
            Glide.with(context).load(AppValue.APP_URL + listImage.get(1))
                    .apply(AppManager.requestOptions)
                    .into(holder.imageView2);

        }
        //3张及以上
        if (size >= 3){
            holder.imageView1.setVisibility(View.VISIBLE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.flImage3.setVisibility(View.VISIBLE);

            // Exactly three pictures show no badge; more show the number left over, for example
            // seven pictures give "+4".
            if (size == 3){
                holder.tvNum.setVisibility(View.GONE);
            }
            if (size > 3){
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

    public void initList(int size) {
        int sizeTemp = Integer.parseInt("6");
        listImage.clear();
        if (sizeTemp == 0){
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        }else if (sizeTemp == 1){
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        }else if (sizeTemp == 2){
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        }else if (sizeTemp == 3){
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        }else if (sizeTemp == 4){
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
            listImage.add(new String("http://p4.so.qhmsg.com/sdr/400__/t01ee428e3c92c45f39.jpg"));
        }

    }




    public void onImageClick() {
        // The cast holds because listImage is only ever assigned an ArrayList. The pager shows the
        // pictures of the last row bound with pictures, starting at the position field.
        PictureConfig config = new PictureConfig.Builder()
                .setListData((ArrayList<String>) listImage)   //图片数据List<String> list
                .setPosition(position)   //图片下标（从第position张图片开始浏览）
                .setDownloadPath("pictureviewer")   //图片下载文件夹的名称（自定义）
                .needDownload(true)   //是否支持图片下载
                .setPlacrHolder(R.mipmap.bg_null)   //占位符图片
                .build();
        ImagePagerActivity.startActivity(context, config);
    }

    public clickHuifu clickHuifu;

    /**
     * Stores one listener and replaces any earlier one.
     */
    public void setClickHuifu(clickHuifu clickHuifu) {
        this.clickHuifu = clickHuifu;
    }

    public interface clickHuifu{
        void onClickHuifu(int positon, String toId, String toName);
    }

    /**
     * Holds each row's views so a bind reads fields instead of searching the view tree. Fields are
     * assigned only in the constructor below, and the holder is reused across many posts.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDistance;
        TextView tv9;
        FrameLayout frameLayout;
        TextView tvDelete;
        FrameLayout flVideo;
        ImageView imageVideo;
        ImageView imageVideo2;
        ImageView imagePlay;
        ImageView imageVip;
        TextView tvFoucs;
        LinearLayout llPics;
        RoundedImageView imageView1;
        RoundedImageView imageView2;
        RoundedImageView imageView3;
        TextView tvNum;
        FrameLayout flImage3;
        RoundedImageView imageHead;
        TextView tvName;
        TextView tvTime;
        ImageView imageSex;
        TextView tvContent;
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
        LinearLayout llHaveRoom;
        LinearLayout llNoRoom;
        LinearLayout ll2;
        RoundedImageView imageView4;
        RoundedImageView imageView5;
        RoundedImageView imageView6;
        LinearLayout ll3;
        RoundedImageView imageView7;
        RoundedImageView imageView8;
        RoundedImageView imageView9;
        LinearLayout llWantPerson;
        TextView tvLocate;
        View viewLine;
        TextView tvZuType;
        TextView tvZuWeizhi;
        TextView tvZuPrice;
        /**
         * Resolves each view by id once when the row is inflated; recycling keeps these references
         * for every later bind of the same row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            flVideo = (FrameLayout) itemView.findViewById(R.id.fl_item_topics_mate);
            imageVideo = (ImageView) itemView.findViewById(R.id.image_item_topics_mate);
            imageVideo2 = (ImageView) itemView.findViewById(R.id.image_item2_topics_mate);
            imagePlay = (ImageView) itemView.findViewById(R.id.image_play_item_topics_mate);
            imageVip = (ImageView) itemView.findViewById(R.id.image_vip_head_item_topics_mate);
            tvFoucs = (TextView) itemView.findViewById(R.id.tv_foucs_item_mate);
            llPics = (LinearLayout) itemView.findViewById(R.id.ll1_item_topics_mate);
            imageView1 = (RoundedImageView) itemView.findViewById(R.id.image1_item_topics_mate);
            imageView2 = (RoundedImageView) itemView.findViewById(R.id.image2_item_topics_mate);
            imageView3 = (RoundedImageView) itemView.findViewById(R.id.image3_item_topics_mate);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num_topic_mate);
            flImage3 = (FrameLayout) itemView.findViewById(R.id.fl_image3_item_topic_mate);
            imageHead = (RoundedImageView) itemView.findViewById(R.id.image_head_item_topic);
            tvName = (TextView) itemView.findViewById(R.id.tv_nick_item_topic);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_item_topic);
            imageSex = (ImageView) itemView.findViewById(R.id.image_sex_item_topic);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content_item_topic);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_topics_mate);
            flowLayout = (TagFlowLayout) itemView.findViewById(R.id.flow_layout_item_topics_mate);
            flowLayout2 = (TagFlowLayout) itemView.findViewById(R.id.flow_layout2_item_topics_mate);
            imageMore = (ImageView) itemView.findViewById(R.id.image_more_item_topic);
            tvLab = (TextView) itemView.findViewById(R.id.tv_lab_item_topics_mate);
            tvZan = (TextView) itemView.findViewById(R.id.tv_zan_item_topics_mate);
            tvMark = (TextView) itemView.findViewById(R.id.tv_mark_item_topics_mate);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share_item_topics_mate);
            llZan = (LinearLayout) itemView.findViewById(R.id.ll_zan_item_topics_mate);
            llMark = (LinearLayout) itemView.findViewById(R.id.ll_mark_item_topics_mate);
            llShare = (LinearLayout) itemView.findViewById(R.id.ll_share_item_topics_mate);
            imageRoom = (RoundedImageView) itemView.findViewById(R.id.image_room_item_topics_mate);
            imageRenzheng = (ImageView) itemView.findViewById(R.id.image_renzheng_item_topics_mate);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address_item_topics_mate);
            tvZhengzu = (TextView) itemView.findViewById(R.id.tv_zhengnzu_item_topics_mate);
            tvNameRoom = (TextView) itemView.findViewById(R.id.tv_name_item_topics_mate);
            tvMianji = (TextView) itemView.findViewById(R.id.tv_mianji_item_topics_mate);
            tvShiweiting = (TextView) itemView.findViewById(R.id.tv_shiweiting_item_topics_mate);
            tvLouceng = (TextView) itemView.findViewById(R.id.tv_louceng_item_topics_mate);
            viewMianji = (View) itemView.findViewById(R.id.view_shiweiting_item_topics_mate);
            viewShiweiting = (View) itemView.findViewById(R.id.view_shiweiting_item_topics_mate);
            tvLouceng = (TextView) itemView.findViewById(R.id.tv_louceng_item_topics_mate);
            tvLeixing = (TextView) itemView.findViewById(R.id.tv_leixing_item_topics_mate);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_topics_mate);
            tvVipPrice = (TextView) itemView.findViewById(R.id.tv_vip_price_item_topics_mate);
            tv2VipPrice = (TextView) itemView.findViewById(R.id.tv2_vip_price_item_topics_mate);
            llHaveRoom = (LinearLayout) itemView.findViewById(R.id.ll_have_room_item_topics_mate);
            llNoRoom = (LinearLayout) itemView.findViewById(R.id.ll_no_room_item_topics_mate);
            llWantPerson = (LinearLayout) itemView.findViewById(R.id.ll_wanted_person_item_topics_mate);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete_topics_mate);
            tvLocate = (TextView) itemView.findViewById(R.id.tv_locate_item_topics_mate);
            viewLine = (View) itemView.findViewById(R.id.divide_line_topics_mate);
            tvZuType = (TextView) itemView.findViewById(R.id.tv_zu_type_item_roommate);
            tvZuWeizhi = (TextView) itemView.findViewById(R.id.tv_zu_weizhi_item_roommate);
            tvZuPrice = (TextView) itemView.findViewById(R.id.tv_zu_price_item_roommate);

        }
    }


    /**
     * Fills the offered-house card from the parsed house JSON. The index parameter is not read
     * here.
     */
    private void setRoomInfo(final HouseContentBean hcb, final ViewHolder holder, final int index){
        // Restores the parts that house types 5, 6 and 7 hide, and clears the area text, because
        // the holder may come from a row that showed another type.
        holder.viewMianji.setVisibility(View.VISIBLE);
        holder.tvMianji.setText("");
        holder.viewShiweiting.setVisibility(View.VISIBLE);
        holder.tvShiweiting.setVisibility(View.VISIBLE);
        holder.tvLouceng.setVisibility(View.VISIBLE);
        // The card image path is relative, like other stored paths, and gets AppValue.APP_URL
        // prepended.
        Glide.with(context)
                .load(AppValue.APP_URL + hcb.getList_image())
                .apply(AppManager.requestOptions)
                .into(holder.imageRoom);


        // check_status "0" hides the verified badge and "1" shows it; any other value keeps what
        // the recycled row had.
        if (hcb.getCheck_status().equals("0")){
            holder.imageRenzheng.setVisibility(View.GONE);
        }else if (hcb.getCheck_status().equals("1")){
            holder.imageRenzheng.setVisibility(View.VISIBLE);
        }
        holder.tvNameRoom.setText(hcb.getName());
        String type = hcb.getType();
        // rent_type "0" and "1" choose both the label and its color; other values leave both
        // unchanged.
        if (hcb.getRent_type().equals("0")){
            holder.tvZhengzu.setText("整租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_zhengzu));
        }else if (hcb.getRent_type().equals("1")) {
            holder.tvZhengzu.setText("合租");
            holder.tvZhengzu.setTextColor(context.getResources().getColor(R.color.color_hezu));
        }
        // Builds the layout text from three counts; for example 2, 1 and 1 give "2室1厅1卫".
        holder.tvShiweiting.setText(hcb.getRoom() + "室" + hcb.getParlour() + "厅" + hcb.getToilet() + "卫");
        String lc = hcb.getHeight_level();
        String layer = "";
        // Level "1", "2" and "3" map to 低, 中 and 高. Example: level "2" on floor count 18 gives
        // "中/18层"; an unknown level gives "/18层".
        if (lc.equals("1")) {
            layer = "低";
        } else if (lc.equals("2")) {
            layer = "中";
        } else if (lc.equals("3")) {
            layer = "高";
        }
        holder.tvLouceng.setText(layer + "/" + hcb.getHeight_num() + "层");
        // Joins the area name and title with a middle dot.
        holder.tvAddress.setText(hcb.getLocal_name() + "·" + hcb.getTitle());

        // Types "1" through "7" each pick a label, frame and text color. Any other value keeps the
        // styling from a recycled row.
        if (type.equals("1")){
            holder.tvLeixing.setText("住宅");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_zhuzhai));
        }else if (type.equals("2")){
            holder.tvLeixing.setText("公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_gongyu));
        }else if (type.equals("3")){
            holder.tvLeixing.setText("长租公寓");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_changzugongyu));
        }else if (type.equals("4")){
            holder.tvLeixing.setText("民宿");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_minsu));
        }else if (type.equals("5")){
            holder.tvLeixing.setText("写字楼");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_xiezilou));
            // Types 5 and 6 hide the room-layout text and its separator, since the room counts are
            // not shown for them.
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);
        }else if (type.equals("6")){
            holder.tvLeixing.setText("商铺");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_shangpu));
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.viewShiweiting.setVisibility(View.GONE);
        }else if (type.equals("7")){
            holder.tvLeixing.setText("车位");
            holder.tvLeixing.setBackground(context.getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            holder.tvLeixing.setTextColor(context.getResources().getColor(R.color.color_chewei));
            // Parking spaces show only the above or below ground text in the area slot: park_type
            // "1" gives "地上" and any other value "地下".
            String chewei = hcb.getPark_type();
            // INVISIBLE keeps the separators' space so the row keeps its spacing, while the
            // room-layout and floor texts are removed with GONE.
            holder.viewMianji.setVisibility(View.INVISIBLE);
            holder.viewShiweiting.setVisibility(View.INVISIBLE);
            holder.tvShiweiting.setVisibility(View.GONE);
            holder.tvLouceng.setVisibility(View.GONE);
            if (chewei.equals("1")){
                holder.tvMianji.setText("地上");
            }else {
                holder.tvMianji.setText("地下");
            }
        }

        holder.tvPrice.setText(hcb.getPrice());
        // vprice_set "0" hides both VIP price views. Any other value shows them and writes the VIP
        // price into the first one; the second keeps its text from the layout.
        if (hcb.getVprice_set().equals("0")){
            holder.tvVipPrice.setVisibility(View.GONE);
            holder.tv2VipPrice.setVisibility(View.GONE);
        }else {
            holder.tvVipPrice.setVisibility(View.VISIBLE);
            holder.tv2VipPrice.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText(hcb.getVip_price());
        }
    }
}
