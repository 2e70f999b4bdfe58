/*
 * Shows one social post with its author header, text, image banner or video and a paged list of
 * remarks, and lets the user follow the author, like or unlike remarks, add or delete remarks, and
 * share the post link. Every request method builds a JSON body, signs it with a sorted raw string,
 * a nonce and a timestamp through HMACSHA1, posts it with OkHttpUtils and passes the outcome to
 * mHandler as a numbered message. mHandler parses responses with Gson and updates the views and
 * the fields shared with the click listeners and EventBus subscribers, such as page, endid,
 * markList, bannerList and focus. Remark rows report likes, deletes and replies as MessageZan,
 * MessageDeleteRemark and MessageBackRemark events, which are received between register in
 * onCreate and unregister in onDestroy.
 */
package com.braritec.gdzf.view.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.example.pictureview.ImagePagerActivity;
import com.example.pictureview.PictureConfig;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.SyLinearLayoutManager;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayer;
import com.braritec.gdzf.customview.nicevideoplayer.NiceVideoPlayerManager;
import com.braritec.gdzf.customview.nicevideoplayer.TxVideoPlayerController;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.FocusResult;
import com.braritec.gdzf.view.httpresult.MateNewContentResult;
import com.braritec.gdzf.view.httpresult.MateNewMoreResult;
import com.braritec.gdzf.view.httpresult.ZanResult;
import com.braritec.gdzf.view.user.adapter.MateDetailAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.AddMarkResult;
import com.braritec.gdzf.view.user.message.MessageAddRemark;
import com.braritec.gdzf.view.user.message.MessageBackRemark;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark;
import com.braritec.gdzf.view.user.message.MessageZan;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened with two Intent extras, "id" for the post and "uid" for its author. The fields below hold
 * all screen state and are read and written from listeners, EventBus subscribers and mHandler.
 */
public class MateDetailActivity extends BaseActivity {

    ImageView imageBack;
    RoundedImageView imageHead;
    ImageView imageSex;
    ImageView imageShare;
    TextView tvNick;
    TextView tvTime;
    TextView tvFocus;
    TextView tvCity;
    TextView tvLab;
    TextView tvContent;
    RecyclerView recyclerView;
    EditText etBack;
    TextView tvHuifu;
    TextView tvSend;
    SmartRefreshLayout refreshLayout;
    List<String> list = new ArrayList<>();
    /**
     * Full image URLs of the post, with APP_URL already prefixed. Message 1 fills it, and the
     * banner and the picture viewer both read it. Message 1 only appends to it, so every reload
     * path clears it before refetching.
     */
    List<String> bannerList = new ArrayList<>();
    Banner banner;
    /**
     * Used for the author head image and the video cover. The same placeholder shows while
     * loading, on error and when the load model is null.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);
    MateDetailAdpter adpter;
    /**
     * Backing list of the adapter, passed to MateDetailAdpter by reference. Changes here only
     * appear after notifyDataSetChanged. Message 1 appends the first batch of remarks and message
     * 11 appends later pages.
     */
    List<MateNewContentResult.DataBean.MarkInfoBean> markList = new ArrayList<>();
    /**
     * Paging cursor for remarks. Message 1 sets it from the server, and onLoadMore increments it
     * before postMoreContent. Messages 10 and 11 decrement it again when that request fails, so a
     * failed load-more leaves it unchanged, e.g. 2 becomes 3 and then goes back to 2.
     */
    int page = 1;
    /**
     * Server-supplied marker sent with every load-more request next to page. It is reset to empty
     * before each full reload.
     */
    String endid = "";
    /**
     * Number of remarks added successfully while this screen is alive. Message 9 increments it and
     * sends it in MessageAddRemark. It is not reset on reload, so after two successful sends it is
     * 2.
     */
    int num = 0;
    /**
     * Thumbnail for the share card. It holds the first banner image, replaced by the video cover
     * when the post has a video. If it is still empty when sharing, the app logo is used instead.
     */
    String imageUrl = "";
    String strTitle = "";
    NiceVideoPlayer mNiceVideoPlayer;
    String shareTitle = "";
    String shareContent = "";
    /**
     * Follow state taken from the server, 0 for not followed and 1 for followed. The follow button
     * picks its request type from it, and message 7 flips it after a successful request.
     */
    int focus = 0;
    /**
     * Request type for postFocusOpenOrClose, "1" to follow and "2" to unfollow, set by the follow
     * button click.
     */
    String type = "";
    /**
     * Remark targeted by the latest like or unlike event. Messages 3 and 5 match entries against
     * this field, not against the response, so they update whichever remark getZan stored most
     * recently.
     */
    String remark_id = "0";
    /**
     * Post id returned by the content response and appended to the share link. It stays empty
     * until that response arrives.
     */
    String shareid = "";
    /**
     * Post id from the launching Intent. postNewsContent and postMoreContent send it, and it is
     * carried in MessageAddRemark.
     */
    String id = "";
    /**
     * Author id from the Intent. It is compared with the current user's ukey to hide the follow
     * button and to set isMe for the profile screen, and it is sent as aid when following.
     */
    String uid = "";


    /**
     * Target post for the next new remark. onCreate starts it equal to id, and getBack overwrites
     * it when a reply event arrives.
     */
    String news_id = "";
    /**
     * Parent remark for the next new remark, "0" until getBack sets another value. Sending a
     * remark does not reset it, so later sends keep the last parent set by getBack.
     */
    String parent_id = "0";
    /**
     * Text read from etBack by the send button just before postAddRemark, which builds its body
     * from this field.
     */
    String content = "";


    /**
     * Created anew for each content response that has a video, and attached to mNiceVideoPlayer.
     */
    public TxVideoPlayerController mController;


    /**
     * Parses every response inside mHandler. The request methods each create their own local Gson
     * for the signing step.
     */
    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each endpoint uses a pair of codes: the even one for a network error and the odd one
            // for a response carried in msg.obj. The pairs are 0/1 content, 2/3 like, 4/5 unlike,
            // 6/7 follow, 8/9 add remark, 10/11 more remarks, and 12/13 delete remark.
            switch (msg.what) {
                case 0:
                    // The content request failed, so only the spinners and the progress dialog are
                    // closed. The views keep whatever they showed before.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    // Every response parse in this handler is gated by AppManager.checkJson. When
                    // it returns false nothing is parsed, and only the spinners and progress are
                    // closed after the block.
                    if (AppManager.checkJson(MateDetailActivity.this, msg.obj.toString())) {
                        MateNewContentResult result = gson.fromJson(msg.obj.toString(),
                                MateNewContentResult.class);
                        // Only code 1 updates the screen. Any other code leaves every view and
                        // field as it was.
                        if (result.getCode() == 1) {
                            // page and endid come from the server here, so the next load-more
                            // continues after the remarks in this response.
                            page = result.getData().getPage();
                            endid = result.getData().getEndid();

                            // Glide.with rejects a destroyed activity. The head image load is
                            // therefore skipped when AppManager.isDestroy reports the screen as
                            // gone by the time the response arrives.
                            if(!AppManager.isDestroy(MateDetailActivity.this)) {
                                Glide.with(MateDetailActivity.this)
                                        .load(AppValue.APP_URL + result.getData().getHeader_img())//显示网络图片
                                        .apply(requestOptions)
                                        .into(imageHead);
                            }

                            tvNick.setText(result.getData().getNickname());
                            shareid = result.getData().getId();

                            // "1" and "2" each select one of two icons. Any other value hides the
                            // icon view.
                            String sex = result.getData().getSex();

                            if (sex.equals("1")) {
                                imageSex.setImageResource(R.mipmap.nan2);
                            } else if (sex.equals("2")) {
                                imageSex.setImageResource(R.mipmap.nv2);
                            } else {
                                imageSex.setVisibility(View.GONE);
                            }

                            // The time arrives in seconds. Appending "000" as text turns it into
                            // milliseconds for stampToDateDay, so a 10-digit value becomes a
                            // 13-digit one.
                            tvTime.setText(TimeUtils.stampToDateDay(result.getData().getTime() + "000"));

                            focus = result.getData().getFocus();

                            // Only 0 and 1 change the label text here. The label background is set
                            // only in message 7.
                            if (focus == 0) {
                                tvFocus.setText("+关注");
                            } else if (focus == 1) {
                                tvFocus.setText("已关注");
                            }


                            tvContent.setText(result.getData().getContent());

                            strTitle = result.getData().getContent();
                            // shareTitle and shareContent become the title and description of the
                            // share card built in the share click.
                            shareTitle = result.getData().getNickname();
                            shareContent = result.getData().getContent();


                            // TextUtils.isEmpty treats null and "" alike, so either one hides the
                            // tag view.
                            if (TextUtils.isEmpty(result.getData().getLabel())) {
                                tvLab.setVisibility(View.GONE);
                            } else {

                                tvLab.setText(result.getData().getLabel());
                            }

                            // A missing city shows a fixed fallback text instead of leaving the
                            // view blank.
                            if (TextUtils.isEmpty(result.getData().getCity())) {
                                tvCity.setText("未知");
                            } else {

                                tvCity.setText(result.getData().getCity());
                            }


                            // The images value is a single comma-separated string of relative
                            // paths. Each path becomes one APP_URL-prefixed entry of bannerList.
                            String imageList = result.getData().getImages();

                            if (!TextUtils.isEmpty(imageList)) {

                                banner.setVisibility(View.VISIBLE);

                                int Len = imageList.length();
                                StringBuffer sb = new StringBuffer();

                                // 按逗号拆分图片地址
                                for (int i = 0; i < Len; i++) {
                                    char str = imageList.charAt(i);

                                    if (str != ',') {
                                        sb.append(str);

                                        if (i == Len - 1) {

                                            bannerList.add(AppValue.APP_URL + sb.toString());

                                        }
                                    } else {

                                        bannerList.add(AppValue.APP_URL + sb.toString());
                                        // Clearing the buffer makes the next segment start empty
                                        // instead of extending the previous path.
                                        sb.setLength(0);

                                    }

                                }

                                // The banner receives the whole list once, after every segment has
                                // been added.
                                banner.update(bannerList);

                                // The first image becomes the share thumbnail unless the video
                                // branch below replaces it.
                                imageUrl = bannerList.get(0);

                            } else {
                                banner.setVisibility(View.GONE);
                            }

                            String video = result.getData().getVideo();

                            // The cover URL is built even when there is no video, but it is used
                            // only inside the video branch.
                            String videoImg = AppValue.APP_URL + result.getData().getVideo_cut();


                            if (!TextUtils.isEmpty(video)) {
                                // A video cover takes priority over the first banner image as the
                                // share thumbnail, because this assignment runs after the banner
                                // block.
                                imageUrl = videoImg;
                                mNiceVideoPlayer.setVisibility(View.VISIBLE);
                                // A new controller per response replaces the one previously set on
                                // the player, along with its title, length and cover.
                                mController = new TxVideoPlayerController(MateDetailActivity.this);
                                mController.setTitle("");

                                String during = result.getData().getDuring();

                                // The duration arrives as a decimal number of seconds. It is
                                // scaled to milliseconds and truncated, so "12.5" gives 12500. An
                                // empty value leaves the length at 0.
                                long lenght = 0;

                                if (!TextUtils.isEmpty(during)) {
                                    lenght = (long) (Double.parseDouble(during) * 1000);
                                }

                                mController.setLenght(lenght);

                                // This is the same destroyed-activity check as for the head image,
                                // applied before loading the cover into the controller's image
                                // view.
                                if(!AppManager.isDestroy(MateDetailActivity.this)){
                                    Glide.with(MateDetailActivity.this)
                                            .load(videoImg)
                                            .apply(requestOptions)
                                            .transition(new DrawableTransitionOptions().crossFade(1000))
                                            .into(mController.imageView());
                                }

                                mNiceVideoPlayer.setController(mController);

                                // The player receives the full video URL only after its controller
                                // is attached. The cover shown before playback is the one loaded
                                // into that controller.
                                mNiceVideoPlayer.setUp(AppValue.APP_URL + video, null);
                            } else {
                                mNiceVideoPlayer.setVisibility(View.GONE);
                            }

                            // addAll appends to whatever markList already holds. The adapter shows
                            // the new rows once notifyDataSetChanged runs on the next line.
                            markList.addAll(result.getData().getMark_info());

                            adpter.notifyDataSetChanged();
                        }
                    }
                    // The spinners and progress close after every content response, whether or not
                    // it parsed or had code 1.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2:
                    // The like request failed, so like counts and checked states stay unchanged.
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(MateDetailActivity.this, msg.obj.toString())) {
                        ZanResult result = gson.fromJson(msg.obj.toString(), ZanResult.class);

                        if (result.getCode() == 1) {

                            // Every entry whose id equals remark_id is marked liked and its good
                            // count rises by one. The count is stored as text, so "4" becomes "5".
                            // The loop does not stop at the first match.
                            int size = markList.size();
                            for (int i = 0; i < size; i++) {

                                if (markList.get(i).getId().equals(remark_id)) {
                                    markList.get(i).setChecked(1);

                                    // This local num hides the field num, so the counter of added
                                    // remarks is not touched here.
                                    int num = Integer.parseInt(markList.get(i).getGood());

                                    markList.get(i).setGood((num + 1) + "");

                                }
                            }

                            adpter.notifyDataSetChanged();


                        }
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    if (AppManager.checkJson(MateDetailActivity.this, msg.obj.toString())) {
                        // Unlike response: matching entries are unchecked and their count drops by
                        // one.
                        ZanResult result = gson.fromJson(msg.obj.toString(), ZanResult.class);

                        if (result.getCode() == 1) {

                            int size = markList.size();
                            for (int i = 0; i < size; i++) {

                                if (markList.get(i).getId().equals(remark_id)) {
                                    markList.get(i).setChecked(0);

                                    int num = Integer.parseInt(markList.get(i).getGood());

                                    // Because of this check a count never goes below zero here:
                                    // "3" becomes "2", while "0" stays "0".
                                    if (num >= 1) {

                                        markList.get(i).setGood((num - 1) + "");
                                    }
                                }
                            }

                            adpter.notifyDataSetChanged();


                        }
                    }
                    // Progress closes after every unlike response, including ones that checkJson
                    // rejected.
                    hideProgress();
                    break;
                case 6:
                    // The follow request failed, so focus and the button keep their current state.
                    hideProgress();
                    break;
                case 7:
                    if (AppManager.checkJson(MateDetailActivity.this, msg.obj.toString())) {
                        FocusResult result = gson.fromJson(msg.obj.toString(), FocusResult.class);

                        if (result.getCode() == 1) {

                            // focus flips between 0 and 1, and the label and background are
                            // switched to match. Any other value hides the button.
                            if (focus == 0) {
                                focus = 1;
                                tvFocus.setText("已关注");
                                tvFocus.setBackgroundResource(R.drawable.btn_kuang_radius3);
                            } else if (focus == 1) {
                                focus = 0;
                                tvFocus.setText("+关注");
                                tvFocus.setBackgroundResource(R.drawable.btn_blue_radius3);
                            } else {
                                tvFocus.setVisibility(View.GONE);
                            }

                            // The server message is shown as a toast only on success. Other codes
                            // close the progress silently.
                            Toast.makeText(MateDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    hideProgress();
                    break;
                case 8:
                    // The remark could not be sent. The typed text is not put back into etBack; it
                    // remains only in the content field.
                    hideProgress();
                    break;
                case 9:
                    if (AppManager.checkJson(MateDetailActivity.this, msg.obj.toString())) {

                        AddMarkResult result = gson.fromJson(msg.obj.toString(), AddMarkResult.class);

                        if (result.getCode() == 1) {

                            // A new remark triggers a full reload instead of a local insert.
                            // Paging resets to page 1, and both lists are cleared because the
                            // content response appends to them. Then postNewsContent refetches the
                            // post.
                            page = 1;
                            endid = "";
                            markList.clear();
                            bannerList.clear();
                            postNewsContent();
                            // num now counts this send. MessageAddRemark tells other subscribers
                            // the post id and the total added here, so the second successful send
                            // posts num 2.
                            num++;

                            MessageAddRemark remark = new MessageAddRemark();
                            remark.setId(id);
                            remark.setNum(num);
                            EventBus.getDefault().post(remark);
                        }
                    }
                    hideProgress();
                    break;
                case 10:
                    // A network failure on load-more undoes the page++ from onLoadMore, so the
                    // next attempt asks for the same page again.
                    page--;
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 11:
                    if (AppManager.checkJson(MateDetailActivity.this, msg.obj.toString())) {
                        try {
                            JSONObject object = new JSONObject(msg.obj.toString());

                            // The code is read as a string from a plain JSONObject before Gson
                            // parses the whole body. A code other than "1" undoes the page++, just
                            // as a network failure does.
                            if (object.getString("code").equals("1")) {

                                MateNewMoreResult result = gson.fromJson(msg.obj.toString(), MateNewMoreResult.class);

                                // A fresh local list holds the new page. It hides the list field
                                // of the same name.
                                List<MateNewMoreResult.DataBean.MarkInfoBean> list = new ArrayList<>();

                                list.addAll(result.getData().getMark_info());

                                int size = list.size();

                                // An empty page leaves markList unchanged and keeps the
                                // incremented page.
                                if (size != 0) {

                                    for (int i = 0; i < size; i++) {
                                        // The adapter's list holds MateNewContentResult beans, so
                                        // each MateNewMoreResult remark is copied into one field
                                        // by field. Any field added to the bean must also be
                                        // copied here, or it will be missing from rows loaded by
                                        // load-more.
                                        MateNewContentResult.DataBean.MarkInfoBean bean = new MateNewContentResult.DataBean.MarkInfoBean();

                                        bean.setGood(list.get(i).getGood());
                                        bean.setChecked(list.get(i).getChecked());
                                        bean.setCall_img(list.get(i).getCall_img());
                                        bean.setCall_name(list.get(i).getCall_name());
                                        bean.setContent(list.get(i).getContent());
                                        bean.setCtime(list.get(i).getCtime());
                                        bean.setHeader_img(list.get(i).getHeader_img());
                                        bean.setId(list.get(i).getId());
                                        bean.setParent_id(list.get(i).getParent_id());
                                        bean.setStatus(list.get(i).getStatus());
                                        bean.setUid(list.get(i).getUid());
                                        bean.setNickname(list.get(i).getNickname());
                                        bean.setNews_id(list.get(i).getNews_id());

                                        markList.add(bean);

                                    }

                                    adpter.notifyDataSetChanged();
                                }
                            } else {
                                page--;
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged, and page keeps its
                            // increment in that case.
                            e.printStackTrace();
                        }
                    } else {
                        // checkJson rejected the body, so the page++ from onLoadMore is undone.
                        page--;
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 12:
                    // The delete request failed, so the list keeps the remark.
                    hideProgress();
                    break;
                case 13:

                    // The delete response body is not parsed, so any response triggers a full
                    // reload from page 1. Both lists are cleared first so the refetched remarks
                    // replace the old ones.
                    page = 1;
                    endid = "";
                    markList.clear();
                    bannerList.clear();
                    postNewsContent();

                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Outcome callbacks of the share sheet opened by the share button. All of them except onStart
     * show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MateDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String s = t.getMessage();
            // The failure toast appends the throwable's message to the fixed failure text.
            Toast.makeText(MateDetailActivity.this, "分享失败" + s, Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MateDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Outer scroll container of the page. Its scroll listener closes the keyboard.
     */
    NestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mate_detail);

        imageBack = (ImageView) findViewById(R.id.image_back_mate_detail);
        imageHead = (RoundedImageView) findViewById(R.id.image_head_mate_new);
        imageSex = (ImageView) findViewById(R.id.image_sex_mate_new);
        imageShare = (ImageView) findViewById(R.id.image_share_mate_detail);
        tvNick = (TextView) findViewById(R.id.tv_nick_mate_new);
        tvTime = (TextView) findViewById(R.id.tv_time_mate_new);
        tvFocus = (TextView) findViewById(R.id.tv_focus_mate_new);
        tvCity = (TextView) findViewById(R.id.tv_city_mate_new);
        tvLab = (TextView) findViewById(R.id.tv_lab_mate_new);
        tvContent = (TextView) findViewById(R.id.tv_content_mate_new);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_mate_new);
        etBack = (EditText) findViewById(R.id.et_mate_new);
        tvHuifu = (TextView) findViewById(R.id.tv_huifu_mate_new);
        tvSend = (TextView) findViewById(R.id.tv_send_mate_new);
        banner = (Banner) findViewById(R.id.banner_mate_new);
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nvp_mate_new);

        //设置图片加载器
        if (banner != null) {
            // GlideImageLoader turns each bannerList URL into an image when the banner displays a
            // page.
            banner.setImageLoader(new GlideImageLoader());
            banner.setBannerStyle(2);
            banner.setIndicatorGravity(7);
            banner.setDelayTime(3000);
            banner.startAutoPlay();
        }


        // Tapping a banner page opens the full-screen picture viewer at that image. position
        // indexes bannerList because the banner was given that same list.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerList.size() > 0) {
                    PictureConfig config = null;
                    // The viewer receives bannerList itself, cast to ArrayList, starting at the
                    // tapped position and with long-press download enabled.
                    config = new PictureConfig.Builder()
                            .setListData((ArrayList<String>) bannerList)//设置图片路径数组
                            .setPosition(position)//设置图片下标（就是从第几个开始看）
                            .setDownloadPath("pictureviewer")//设置图片下载文件夹
                            .needDownload(true)//长按图片是否需要有下载按钮
                            .setPlacrHolder(R.mipmap.bg_null) //设置占位图
                            .build();
                    //启动图片浏览器
                    ImagePagerActivity.startActivity(MateDetailActivity.this, config);
                }
            }
        });


        Intent intent = getIntent();


        // id and uid come only from the Intent. Everything else on the screen is fetched with
        // them.
        id = intent.getStringExtra("id");
        uid = intent.getStringExtra("uid");
        // A plain remark targets the post itself until a reply event sets another news_id.
        news_id = id;



        // The author viewing their own post gets no follow button. A uid missing from the Intent
        // makes equals return false, which leaves the button visible.
        if(AccountManager.INSTANCE.getUKey().equals(uid)){

            tvFocus.setVisibility(View.GONE);

        }
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the outer NestedScrollView scrolls the remark rows together
        // with the post header instead of the list scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new SyLinearLayoutManager(MateDetailActivity.this, OrientationHelper.VERTICAL, false));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_mate_detail);
        nestedScrollView = (NestedScrollView) findViewById(R.id.scrollview_mate_detail);

        // Any scroll of the page closes the soft keyboard opened from etBack.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                KeybordS.closeKeybord(etBack, MateDetailActivity.this);
            }
        });


        // The adapter is created once over markList. Later changes reach it through
        // notifyDataSetChanged, not through a new adapter.
        adpter = new MateDetailAdpter(MateDetailActivity.this, markList);

        recyclerView.setAdapter(adpter);

        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A logged-out user is sent to the login screen, and no share sheet opens.
                if (!AccountManager.INSTANCE.isLogin()) {

                    Intent intent = new Intent(MateDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;

                } else {
                    // On API 23 and later the listed runtime permissions are requested with code
                    // 123. requestPermissions returns at once, so the share sheet below opens
                    // without waiting for the user's answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判读版本是否在6.0以上

                        String[] permissions = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,

                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_LOGS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.SET_DEBUG_APP,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.WRITE_APN_SETTINGS
                        };

                        ActivityCompat.requestPermissions(MateDetailActivity.this, permissions, 123);//自定义的code
                    }
                }

                UMImage imagelocal;

                // The thumbnail is the first post image or the video cover held in imageUrl. When
                // the content has not loaded or had no media, the drawable logo is used.
                if (TextUtils.isEmpty(imageUrl)) {

                    imagelocal = new UMImage(MateDetailActivity.this, R.drawable.logo);

                } else {
                    imagelocal = new UMImage(MateDetailActivity.this, imageUrl);
                }
                // The shared link is APP_SHARE2 followed by shareid from the content response.
                // Title and description are the author nickname and the post text.
                UMWeb web = new UMWeb(AppValue.APP_SHARE2 + shareid);
                (web).setTitle(shareTitle);//标题
                web.setThumb(imagelocal);  //缩略图
                web.setDescription(shareContent);//描述

                // The text is left empty and the web card is the media. It is offered on the two
                // platforms in setDisplayList, and every outcome goes to shareListener.
                new ShareAction(MateDetailActivity.this).withText("")
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .open();
            }


        });


        // When the input gains focus and the user is not logged in, the keyboard is closed and the
        // login screen opens. A logged-in user simply types.
        etBack.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获得焦点处理逻辑

                    if (!AccountManager.INSTANCE.isLogin()) {
                        KeybordS.closeKeybord(etBack, MateDetailActivity.this);

                        Intent intent = new Intent(MateDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }

                }
            }
        });

        // The click listener covers taps while etBack already has focus. A focus-change listener
        // only fires when focus actually changes.
        etBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    KeybordS.closeKeybord(etBack, MateDetailActivity.this);

                    Intent intent = new Intent(MateDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity has no action bar, so this button is the on-screen way back.
                finish();
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A pull-to-refresh resets the cursor and clears both lists before refetching,
                // because message 1 appends remarks and images to them.
                page = 1;
                endid = "";
                markList.clear();
                bannerList.clear();
                postNewsContent();
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // page is raised before the request. Messages 10 and 11 lower it again if the
                // request fails.
                page++;

                postMoreContent();
            }
        });

        tvFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any focus value other than 0 sends "2", so an unknown state is treated as
                // already followed. uid is the account that gets followed.
                if (focus == 0) {

                    type = "1";

                    postFocusOpenOrClose(type, uid);

                } else {


                    type = "2";

                    postFocusOpenOrClose(type, uid);
                }


            }
        });


        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The text is copied into the content field because postAddRemark takes it from
                // there, not from etBack.
                content = etBack.getText().toString();

                // Empty input only shows a toast, and no request is made.
                if (TextUtils.isEmpty(content)) {

                    Toast.makeText(MateDetailActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    postAddRemark();
                    // postAddRemark has already built its body from content, so clearing the box
                    // here does not change what is sent.
                    etBack.setText("");
                }
            }
        });

        imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing happens unless ClickUtils.isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()) {
                    if (!AccountManager.INSTANCE.isLogin()) {

                        Intent intent = new Intent(MateDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(MateDetailActivity.this, MateInfoActivity.class);


                        // isMe tells the profile screen whether the author is the logged-in user,
                        // by comparing uid with the current ukey.
                        if (uid.equals(AccountManager.INSTANCE.getUKey())) {

                            intent.putExtra("isMe", true);

                        } else {

                            intent.putExtra("isMe", false);
                        }

                        intent.putExtra("id", uid);
                        startActivity(intent);
                    }
                }
            }
        });


        // This is the first load. It relies on markList and bannerList still being empty, since
        // the response appends to them.
        postNewsContent();

        // The subscribers below receive events only after this call. Their ThreadMode.MAIN
        // delivers each event on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getZan(MessageZan mes) {


        String type = mes.getType();
        remark_id = mes.getRemark_id();

        if (type.equals("1")) {

            postZan(remark_id);
        } else if (type.equals("2")) {

            postCancleZan(remark_id);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRemark(MessageDeleteRemark mes) {

        String id = mes.getId();

        postDeleteRemark(id);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBack(MessageBackRemark mes) {


        String nick = mes.getNick();


        if (!TextUtils.isEmpty(nick)) {
            String replay = "@" + nick + "：";
            etBack.setHint(replay);
        } else {

            etBack.setHint("");//裸评

        }

        news_id = mes.getNews_id();
        parent_id = mes.getParent_id();

    }

    //加载图片
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            String url = (String) path;

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);
            //Glide 加载图片简单用法
            Glide.with(context).load(url).apply(requestOptions)
                    .transition(new DrawableTransitionOptions().crossFade(1000))
                    .into(imageView);


        }

        //提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建

        @Override
        public ImageView createImageView(Context context) {

            // A plain ImageView with no extra setup. displayImage does all the styling through
            // Glide.
            ImageView imageView = new ImageView(context);
            return imageView;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNiceVideoPlayer.release();
        EventBus.getDefault().unregister(this);
        //清空所有Handler消息，防止内存泄漏
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Requests the post and its first page of remarks by id, with the response handled as messages
     * 0 and 1. Callers must reset page, endid and both lists first, since message 1 appends. The
     * progress shown here is hidden by either message.
     */
    public void postNewsContent() {

        showProgress();

        JSONObject jsonObject = new JSONObject();


        try {
            // String concatenation turns a null id into the text "null" rather than throwing.
            jsonObject.put("id", id + ""); //body


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String query = gson.toJson(jsonObject);

        //加密参数RawString
        String encodeStr = SignUtils.getAscOrderStringByJson(query);

        // 创建nonce类型的随机字符串
        String uuid = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 获时间戳
        String timestamp = TimeUtils.getStamp10();

        //生成加密签名
        String originalData = "rawString=" + encodeStr + "&nonce=" + uuid + "&timestamp=" + timestamp;

        // The signature is computed over the business fields only. signture, timestamp, nonce and
        // rawString are added after it, so moving any of those puts() above this line changes what
        // gets signed. For example, {"id":"5"} is signed as "rawString=<sorted id>&nonce=<6 random
        // chars>&timestamp=<10-digit seconds>".
        String signture = HMACSHA1.encryptSHA1(originalData);


        //设置Json传值
        try {

            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", uuid);
            jsonObject.put("rawString", encodeStr);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        // The body sent is the business field plus the four signing fields. The headers carry the
        // current account's token and ukey.
        String body = jsonObject.toString();
        OkHttpUtils
                .postString()//
                .url(AppValue.APP_URL + "Api/Social/getNewContent")//
                .addHeader("Accept-Language", "zh")//
                .addHeader("Version", "2.0.6")//
                .addHeader("Platform", "android")//
                .addHeader("token", AccountManager.INSTANCE.getToken())//
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())//
                .content(body)//
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Message msg = Message.obtain();
                        // The raw body goes to message 1, where checkJson and Gson handle it on
                        // the main thread.
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);

                    }
                });
    }


    /**
     * Fetches the next page of remarks. It sends id as news_id, the page already incremented by
     * onLoadMore, and the endid from the last content response.
     */
    public void postMoreContent() {

        showProgress();

        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("news_id", id + ""); //body

            jsonObject.put("page", page + ""); //body
            jsonObject.put("endid", endid + ""); //body


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        // The signed rawString is taken from this JSON text while it still holds only news_id,
        // page and endid.
        String query = gson.toJson(jsonObject);

        //加密参数RawString
        String encodeStr = SignUtils.getAscOrderStringByJson(query);

        // 创建nonce类型的随机字符串
        String uuid = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 获时间戳
        String timestamp = TimeUtils.getStamp10();

        //生成加密签名
        String originalData = "rawString=" + encodeStr + "&nonce=" + uuid + "&timestamp=" + timestamp;

        String signture = HMACSHA1.encryptSHA1(originalData);


        //设置Json传值
        try {

            // These four keys are added after signing, so the server receives both the signed
            // fields and the values needed to check the signature.
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", uuid);
            jsonObject.put("rawString", encodeStr);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        String body = jsonObject.toString();
        OkHttpUtils
                .postString()//
                .url(AppValue.APP_URL + "Api/Social/getNewPageRemarks")//
                .addHeader("Accept-Language", "zh")//
                .addHeader("Version", "2.0.6")//
                .addHeader("Platform", "android")//
                .addHeader("token", AccountManager.INSTANCE.getToken())//
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())//
                .content(body)//
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Message 10 lets the handler undo the page++ made before this request.
                        Message msg = Message.obtain();
                        msg.what = 10;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Message msg = Message.obtain();
                        // Message 11 parses the page, copies it into markList, or undoes the
                        // page++ when the code is not "1".
                        msg.what = 11;
                        msg.obj = response;

                        mHandler.sendMessage(msg);

                    }
                });
    }


    /**
     * Likes one remark. The body key is remark_id, whereas postCancleZan sends the same value
     * under the key id.
     */
    public void postZan(String remark_id) {
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("remark_id", remark_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Gson gson = new Gson();
        String query = gson.toJson(jsonObject);
        //加密参数RawString
        String encodeStr = SignUtils.getAscOrderStringByJson(query);
        // 创建nonce类型的随机字符串
        String uuid = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 获时间戳
        String timestamp = TimeUtils.getStamp10();
        //生成加密签名
        String originalData = "rawString=" + encodeStr + "&nonce=" + uuid + "&timestamp=" + timestamp;
        // Signed over rawString, nonce and timestamp in the same fixed order as every other
        // request in this class.
        String signture = HMACSHA1.encryptSHA1(originalData);
        //设置Json传值
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", uuid);
            jsonObject.put("rawString", encodeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        OkHttpUtils
                .postString()//
                .url(AppValue.APP_URL + "Api/Social/addRemarkgood")//
                .addHeader("Accept-Language", "zh")//
                .addHeader("Version", "2.0.6")//
                .addHeader("Platform", "android")//
                .addHeader("token", AccountManager.INSTANCE.getToken())//
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())//
                .content(body)//
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Message 2 only closes the progress, so the like state is unchanged.
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Message msg = Message.obtain();
                        // Message 3 marks the stored remark_id as liked and raises its count.
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);

                    }
                });
    }

    /**
     * Removes a like. The response goes to message 5, which unchecks the entry and lowers its
     * count, but not below zero.
     */
    public void postCancleZan(String remark_id) {
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            // The remark id travels under the key id here, not remark_id as in postZan.
            jsonObject.put("id", remark_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Gson gson = new Gson();
        String query = gson.toJson(jsonObject);
        //加密参数RawString
        String encodeStr = SignUtils.getAscOrderStringByJson(query);
        // 创建nonce类型的随机字符串
        String uuid = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 获时间戳
        String timestamp = TimeUtils.getStamp10();
        //生成加密签名
        String originalData = "rawString=" + encodeStr + "&nonce=" + uuid + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(originalData);
        //设置Json传值
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", uuid);
            jsonObject.put("rawString", encodeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        OkHttpUtils
                .postString()//
                .url(AppValue.APP_URL + "Api/Social/cancelRemarkgood")//
                .addHeader("Accept-Language", "zh")//
                .addHeader("Version", "2.0.6")//
                .addHeader("Platform", "android")//
                .addHeader("token", AccountManager.INSTANCE.getToken())//
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())//
                .content(body)//
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Message 4 only closes the progress.
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Message msg = Message.obtain();
                        // Message 5 reads remark_id from the field, so it assumes no other like
                        // event has changed it since this call.
                        msg.what = 5;
                        msg.obj = response;
                        mHandler.sendMessage(msg);

                    }
                });
    }

    /**
     * Follows (type "1") or unfollows (type "2") the user given as aid, which is the author uid
     * here. Message 7 flips focus and the button only when the response has code 1.
     */
    public void postFocusOpenOrClose(String type, String aid) {

        showProgress();


        JSONObject jsonObject = new JSONObject();


        try {
            // type and aid are the only signed business fields, so both must be set before
            // signing.
            jsonObject.put("type", type);
            jsonObject.put("aid", aid);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String query = gson.toJson(jsonObject);

        //加密参数RawString
        String encodeStr = SignUtils.getAscOrderStringByJson(query);

        // 创建nonce类型的随机字符串
        String uuid = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 获时间戳
        String timestamp = TimeUtils.getStamp10();

        //生成加密签名
        String originalData = "rawString=" + encodeStr + "&nonce=" + uuid + "&timestamp=" + timestamp;

        String signture = HMACSHA1.encryptSHA1(originalData);


        //设置Json传值
        try {

            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", uuid);
            jsonObject.put("rawString", encodeStr);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        String body = jsonObject.toString();
        OkHttpUtils
                .postString()//
                .url(AppValue.APP_URL + "Api/Social/focusPerson")//
                .addHeader("Accept-Language", "zh")//
                .addHeader("Version", "2.0.6")//
                .addHeader("Platform", "android")//
                .addHeader("token", AccountManager.INSTANCE.getToken())//
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())//
                .content(body)//
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        Message msg = Message.obtain();
                        // Message 6 leaves focus and the button unchanged.
                        msg.what = 6;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Message msg = Message.obtain();
                        // Message 7 flips focus only on code 1.
                        msg.what = 7;
                        msg.obj = response;
                        mHandler.sendMessage(msg);

                    }
                });
    }


    /**
     * Sends a new remark from the news_id, parent_id and content fields. Unlike the other request
     * methods it does not call showProgress, though messages 8 and 9 both call hideProgress.
     */
    public void postAddRemark() {


        JSONObject jsonObject = new JSONObject();


        try {
            // news_id and parent_id are the post and parent set by onCreate or by the latest
            // getBack event. A plain remark uses the post id and "0".
            jsonObject.put("news_id", news_id);//新闻id
            jsonObject.put("parent_id", parent_id);//父评论的id
            jsonObject.put("content", content);//评论内容

        } catch (JSONException e) {
            e.printStackTrace();
        }


        Gson gson = new Gson();
        String query = gson.toJson(jsonObject);


        //加密参数RawString
        String encodeStr = SignUtils.getAscOrderStringByJson(query);


        // 创建nonce类型的随机字符串
        String uuid = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 获时间戳
        String timestamp = TimeUtils.getStamp10();


        //生成加密签名
        String originalData = "rawString=" + encodeStr + "&nonce=" + uuid + "&timestamp=" + timestamp;

        String signture = HMACSHA1.encryptSHA1(originalData);


        //设置Json传值
        try {

            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", uuid);
            jsonObject.put("rawString", encodeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String body = jsonObject.toString();
        OkHttpUtils
                .postString()//
                .url(AppValue.APP_URL + "Api/Social/addRemark")//
                .addHeader("Accept-Language", "zh")//
                .addHeader("Version", "2.0.6")//
                .addHeader("Platform", "android")//
                .addHeader("token", AccountManager.INSTANCE.getToken())//
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())//
                .content(body)//
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        Message msg = Message.obtain();
                        // Message 8 only closes the progress. The text that was sent is still in
                        // content but no longer in etBack.
                        msg.what = 8;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {


                        Message msg = Message.obtain();
                        // Message 9 reloads the whole post on code 1 and posts MessageAddRemark
                        // with the updated num.
                        msg.what = 9;
                        msg.obj = response;
                        mHandler.sendMessage(msg);

                    }
                });

    }


    /**
     * Deletes one remark by its own id. Like postAddRemark it does not call showProgress, and the
     * list changes only through the full reload in message 13.
     */
    public void postDeleteRemark(String id) {

        JSONObject jsonObject = new JSONObject();


        try {
            // The parameter id is the remark id from the event. It hides the post id field inside
            // this method.
            jsonObject.put("id", id);//评论id


        } catch (JSONException e) {
            e.printStackTrace();
        }


        Gson gson = new Gson();
        String query = gson.toJson(jsonObject);


        //加密参数RawString
        String encodeStr = SignUtils.getAscOrderStringByJson(query);


        // 创建nonce类型的随机字符串
        String uuid = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // 获时间戳
        String timestamp = TimeUtils.getStamp10();


        //生成加密签名
        String originalData = "rawString=" + encodeStr + "&nonce=" + uuid + "&timestamp=" + timestamp;

        String signture = HMACSHA1.encryptSHA1(originalData);


        //设置Json传值
        try {

            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", uuid);
            jsonObject.put("rawString", encodeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String body = jsonObject.toString();
        OkHttpUtils
                .postString()//
                .url(AppValue.APP_URL + "Api/Social/deleteRemark")//
                .addHeader("Accept-Language", "zh")//
                .addHeader("Version", "2.0.6")//
                .addHeader("Platform", "android")//
                .addHeader("token", AccountManager.INSTANCE.getToken())//
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())//
                .content(body)//
                .mediaType(MediaType.parse("application/json;charset=utf-8"))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        Message msg = Message.obtain();
                        // Message 12 only closes the progress, so the list still shows the remark.
                        msg.what = 12;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {


                        Message msg = Message.obtain();
                        // Message 13 reloads from page 1 without reading the body, whatever the
                        // server answered.
                        msg.what = 13;
                        msg.obj = response;
                        mHandler.sendMessage(msg);

                    }
                });

    }

}
