/*
 * Shows a shared-rent room (cardType "1") or a rent-wanted post ("2"), chosen by the id and type
 * intent extras, and handles likes, follows, collecting, comments, chat, booking, signing, sharing
 * and deletion. The postHttp* methods sign a JSON body, post it with OkHttpUtils and send the
 * reply or failure to mHandler under a numeric what code. mHandler empties the shared lists and
 * calls setZhuzhaiInfo or setQiuzuInfo, which fill the views and set the flags the click handlers
 * read, such as self_house, exist_appoint and exist_contract. EventBus subscribers, registered in
 * onCreate and removed in onDestroy, store ids like deleteId or zanId before posting so the
 * matching handler case finds the row.
 */
package com.braritec.gdzf.view.user.activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.CustomGridView;
import com.braritec.gdzf.customview.banner.Banner;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.Bean.ChatRoomBean;
import com.braritec.gdzf.view.Bean.FocusListBean;
import com.braritec.gdzf.view.Bean.LiuyanListBean;
import com.braritec.gdzf.view.Bean.MarkInfoBean;
import com.braritec.gdzf.view.Bean.MessageListBean;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.Bean.RoomInfo_hezu;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.Bean.VideoPicUrlBean;
import com.braritec.gdzf.view.dialog.GetContactDialog_hezu;
import com.braritec.gdzf.view.dialog.HezuMoreDialog_hezu;
import com.braritec.gdzf.view.user.adapter.FocusRoomDetailAdpter_hezu;
import com.braritec.gdzf.view.user.adapter.HeZuGridViewAdapter_hezu;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter2_hezu;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter_hezu;
import com.braritec.gdzf.view.user.adapter.PeitaoGridViewAdapter_hezu;
import com.braritec.gdzf.view.user.adapter.ZanAdpter_hezu;
import com.braritec.gdzf.view.user.dialog.RoomIsNullDialog_hezu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.List;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.LiuyanListBean_hezu;
import com.braritec.gdzf.view.Bean.OrderLiuyanResult;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.CollectResult;
import com.braritec.gdzf.view.httpresult.GetPhoneNumResult;
import com.braritec.gdzf.view.user.message.MsgConditionRefresh;
import com.braritec.gdzf.view.user.message.MsgRoomUpDownDeleteSuccess;
import com.umeng.analytics.MobclickAgent;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import java.io.Serializable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import com.hyphenate.chat.EMClient;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.view.Bean.RoomInfo_qiuzu;
import com.braritec.gdzf.view.httpresult.HouseWantedBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.text.DecimalFormat;
import android.Manifest;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.braritec.gdzf.view.user.message.MessageCreateSuccess;
import com.braritec.gdzf.view.user.message.MsgCallBack;
import com.braritec.gdzf.view.user.message.MsgDelete;
import com.braritec.gdzf.view.user.message.MsgDeleteRemark;
import com.braritec.gdzf.view.user.message.MsgJubao;
import com.braritec.gdzf.view.user.message.MsgOkOrNoBack;
import com.braritec.gdzf.view.user.message.MsgRoomIsNull;
import com.braritec.gdzf.view.user.message.MsgRoomLiuyan;
import com.braritec.gdzf.view.user.message.MsgRoomLiuyanBack;
import com.braritec.gdzf.view.user.message.MsgShare;
import com.braritec.gdzf.view.user.message.MsgZanBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Server replies reach the views through mHandler: the OkHttpUtils callbacks below only build a
 * Message and send it. The request methods that call showProgress rely on the matching handler
 * case to call hideProgress, so a new request needs handler cases for both its error code and its
 * response code.
 */
public class RoomDetailActivity_Hezu extends BaseActivity {

    ExpandableTextView expandableTextView;
    NestedScrollView scrollView;
    SmartRefreshLayout refreshLayout;
    TextView tvJubao;

    LinearLayout llZan;
    LinearLayout llRoomInfo;
    View viewRoomInfo;
    TextView tvLiuyan;
    View viewZan;
    TextView tvPinglun;
    Banner banner;
    LinearLayout llHead;
    ImageView imageMore2;
    ImageView imageBack2;

    //顶部参数
    LinearLayout llQiuzuHead;
    LinearLayout llHezuHead;
    TextView tvQiuzuHead;
    TextView tvName_hezu;
    TextView tvMianji_hezu;
    TextView tvPrice_hezu;
    TextView tvStatus_hezu;
    LinearLayout llVipPrice;
    TextView tvVipPrice;
    TextView tv2VipPrice;
    TextView tvVipPriceHezu;
    ImageView imageMore;
    ImageView imageShare;
    ImageView imageBack;
    RoundedImageView imageHead;
    TextView tvName;
    ImageView imageSex;
    TextView tvTime;
    ImageView imageVip;
    View viewLine;
    TextView tv1;
    LinearLayout llChewei;
    TextView tv3;
    TextView tvShiweiting;
    TextView tvPrice;
    TextView tvDanwei1;
    TextView tvDanwei2;
    TextView tvYusuan;

    TextView tvId;
    //合租头部布局block
    LinearLayout llHezu;
    TextView tvHuxing;
    TextView tvLouceng;
    TextView tvMianji;
    TextView tvZhuangxiu;
    TextView tvLeixing;
    LinearLayout llPeitao;
    LinearLayout llFangyuan;
    TextView tvYajin;
    TextView tvYajin_hezu;
    //校区写字楼图标
    LinearLayout llXiezilou;
    TextView tvXiaoqu;
    TextView tvAddress;
    TextView tvDistance;
    TextView tvDaohang;
    RecyclerView recycleFocus;
    View viewFocus;
    TextView tvLookMore;
    TextView tvJieshao;
    TextView tvChat;
    TextView tvFindMate;
    TextView tvLab;

    TextView tvOrderToLook;
    TextView tv2;
    TextView tvYuyue;
    TextView tvQianyue;

    CustomGridView gridView;
    CustomGridView gvPeitao;
    TextView tvZan;
    /**
     * Image paths handed to banner.update, in display order: the video cover first when a video
     * exists, then the listing images, both prefixed with AppValue.APP_URL. The literal "11"
     * stands for no media and makes GlideImageLoader show the bundled default image; the banner
     * click handler checks for it at index 0.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * Video address of the listing; empty means no video. Together with bannerList.get(0) it
     * decides whether a banner click opens the preview screen, and it decides whether the play
     * icon shows on page 0.
     */
    String videoUrl = "";
    String videoCover = "";
    //视频部分参数block
    ImageView imageVideoPlay;
    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();

    /**
     * Parallel to bannerList: one entry per banner page, holding either the video url and cover or
     * an image url, and passed whole to VedioPicsShowActivity so the preview opens on the same
     * page index. setZhuzhaiInfo also reads entries 0 and 1 to choose the listing thumbnail for
     * roomInfoMate.
     */
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();
    List<VideoPicUrlBean> listDetail = new ArrayList<>();
    List<PeitaoBean> listPeitao = new ArrayList<>();
    List<FocusListBean> listFoucus = new ArrayList<>();
    List<RoomInfo_hezu.DataBean.ZanInfoBean> listZan = new ArrayList<>();
    /**
     * type and rent_type drive setType; the room detail handler sets both to "1" before filling
     * the room layout.
     */
    String type = "1";
    String rent_type = "";
    String id = "";
    HeZuGridViewAdapter_hezu heZuGridViewAdapterHezu;
    PeitaoGridViewAdapter_hezu adpterPeitao;
    LiuyanAdpter adpterLiuyan;
    FocusRoomDetailAdpter_hezu adpterFocus;
    ZanAdpter_hezu zanAdpterHezu;
    String musicUrl = "";
    /**
     * Listing kind taken from the "type" intent extra: "1" is a shared-rent room, "2" a
     * rent-wanted post. It picks the detail request, the endpoints for likes, comments and
     * deletes, the share link base and the type extra sent to the comment editor. onCreate falls
     * back to "1" when the extra is missing.
     */
    String cardType = "1";
    String uid = "";
    /**
     * room_order and room_area describe the roommate room currently chosen in the grid; they are
     * copied into roomInfoMate and sent to the booking and signing screens. version_num comes from
     * the room detail and goes to the booking screen.
     */
    String room_order = "";
    String room_area = "";
    String version_num = "";
    String content = "";
    String strYajinHezu = "";
    String strLikeGoods;
    /**
     * Ids kept between an EventBus request and its reply: deleteId is the comment being removed
     * (used by handler case 19) and zanId the comment being liked or unliked (cases 25 and 27). A
     * second request sent before the first reply arrives overwrites them.
     */
    String deleteId = "";
    String zanId = "";
    RelativeLayout rlQianyue;
    /**
     * Banner height in pixels, read after layout in a posted Runnable; the scroll listener divides
     * scrollY by it to fade the floating header in. While it is still 0 the listener treats the
     * header as fully shown.
     */
    int headHeigth = 0;
    float percent = 0.0f;
    RecyclerView recyclerViewLiuyan;
    LiuyanAdpter_hezu adpter_hezu;
    TextView tvFoucsNum;
    TextView tvGuanzhu;
    TextView tvSelect;
    List<RoomInfo_hezu.DataBean.LabelBean> listLab = new ArrayList<>();
    LiuyanAdpter2_hezu adpter2_hezu;
    boolean isZan = false;
    public RoomInfo roomInfoMate = new RoomInfo();
    BannerBean bannerBean = new BannerBean();
    List<MessageListBean> listLiuyan = new ArrayList<>();
    /**
     * Paging cursor for the comment list. endid comes from the detail reply and from each extra
     * page, and an endid of "0" is stored as empty so the next request omits the field. page is
     * seeded by the room detail, incremented by tvLookMore before a request, replaced by the
     * server's page in case 21 and reset to 1 by pull-to-refresh.
     */
    String endid = "";
    AlphaAnimation mHideAnimation;
    int page = 1;
    List<LiuyanListBean.DataBean.ResultBean> list = new ArrayList<>();
    TextView tvLiuyanNull;
    /**
     * listLYan backs adpter_hezu, the visible comment list, and is emptied by the detail handlers
     * before refilling. listLYan2 backs adpter2_hezu; the delete and like cases update both lists
     * by id and notify whichever of the two adapters exists.
     */
    List<MarkInfoBean> listLYan = new ArrayList<>();
    List<MarkInfoBean> listLYan2 = new ArrayList<>();
    /**
     * Roommate rooms parsed from the room detail's roommates JSON and shown in gridView. After a
     * grid click exactly one entry carries the select flag; the detail code falls back to index 0
     * when none is selected.
     */
    ArrayList<RoommateBean> listHeZu = new ArrayList<>();
    String name = "";
    String imageUrl = "";
    String talk_id = "";
    String str = "";
    String strTitle = "";
    String toUid = "";
    String nickName = "";
    String headImage = "";
    String shareType = "";
    /**
     * These dialog fragments are created once with the activity and re-shown with fresh arguments
     * set just before show, so the same instance serves repeated taps.
     */
    RoomIsNullDialog_hezu roomIsNullDialogHezu = new RoomIsNullDialog_hezu();
    HezuMoreDialog_hezu hezuMoreDialogHezu = new HezuMoreDialog_hezu();
    GetContactDialog_hezu getContactDialogHezu = new GetContactDialog_hezu();

    String phoneNum = "";
    /**
     * Ownership and state flags from the room detail. self_house is "1" when the viewer published
     * the listing and blocks collecting, booking and signing. exist_appoint holds the booking
     * state that tvYuyue reads: "-1" opens the booking screen, "1" sends a reminder, "2" shows
     * phoneNum, "0" does nothing. exist_contract is "0" when unsigned, empty makes the sign button
     * do nothing, and any other value is used as the contract id for HetongDetailActivity.
     */
    String self_house = "";
    String exist_appoint = "";
    String exist_contract = "";
    String collect_house = "";
    String exist_appoint_id = "";
    double longitude = 0;
    double latitude = 0;

    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    NoteDialog noteDialog = new NoteDialog();
    String shareId = "";
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";
    /**
     * Value of the data field from the first share report (handler case 15); postHttpShare2 sends
     * it as the id of the second report.
     */
    String data = "";
    /**
     * isJubao, isFoucs and foucsId mirror the report and follow state from the last detail reply.
     * foucsId is the publisher's uid and is what the follow button sends; case 33 flips isFoucs
     * locally when the server accepts the toggle.
     */
    boolean isJubao = false;
    boolean isFoucs = false;
    String foucsId = "";
    boolean isHaveVideo = false;
    /**
     * Timestamps from TimeUtils.getStamp. startTime is set once in onCreate, so the stay time
     * onStop reports is measured from creation, not from the last resume.
     */
    String startTime = "";
    String endTime = "";
    /**
     * Snapshot of the room for the chat screen, filled near the end of setZhuzhaiInfo and
     * serialized to the room_json extra when a shared-rent chat starts.
     */
    ChatRoomBean chatRoomBean = new ChatRoomBean();

    // Records the share channel type, and reports the share once it succeeds
    private UMShareListener shareListener =  new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Maps the target platform to the shareType code sent in the share report: WEIXIN and
            // QQ give "1", WEIXIN_CIRCLE and QZONE give "2". A platform not listed leaves the
            // previous shareType in place.
            if(platform.toString().equals("WEIXIN")){
                shareType = "1";
            }
            if(platform.toString().equals("WEIXIN_CIRCLE")){
                shareType = "2";
            }
            if(platform.toString().equals("QQ")){
                shareType = "1";
            }
            if(platform.toString().equals("QZONE")){
                shareType = "2";
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A completed share starts a two-step report: postHttpShare1 sends id and shareType,
            // and its reply in case 15 triggers postHttpShare2 with the returned data.
            postHttpShare1();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            t.getMessage();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A failed room detail request stops both refresh animations and the progress
                    // view, then shows a note whose OK button closes the screen, since there is
                    // nothing to display without the detail.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    if (noteDialog != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", "网络请求失败，请检查网络连接设置，稍后重试！");
                        noteDialog.setArguments(bundle);
                        noteDialog.showNow(getSupportFragmentManager(), "connect");
                        noteDialog.setOnOkListener(new NoteDialog.OnOkListener() {
                            @Override
                            public void onOkListener() {
                                finish();
                            }
                        });

                    }
                    break;
                case 1:
                    try {
                        // The envelope is read with JSONObject first so an empty data object can
                        // be told apart before Gson maps the full RoomInfo_hezu; getString throws
                        // if code, msg or data is missing, and the catch then skips the update.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        String data = jsonObject.getString("data");
                        if (code.equals("1")) {
                            // Code "1" with data "{}" means the listing no longer exists; the
                            // server message is shown in RoomIsNullDialog_hezu. Returning leaves
                            // handleMessage before the finishRefresh and hideProgress calls after
                            // the try block.
                            if (data.equals("{}")) {
                                if (roomIsNullDialogHezu != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", msg1);
                                    roomIsNullDialogHezu.setArguments(bundle);
                                    roomIsNullDialogHezu.show(getSupportFragmentManager(), "isnull");
                                }
                                return;
                            } else {
                                // setZhuzhaiInfo appends to these lists, so they are emptied
                                // first; without this a refresh would show the banner pages,
                                // comments, roommates and facilities twice. listPeitao also loses
                                // the defaults from initPeitao here, so only facilities from the
                                // reply remain.
                                listBanner.clear();
                                listBanner1.clear();
                                bannerList.clear();
                                listDetail.clear();
                                listLiuyan.clear();
                                listFoucus.clear();
                                listLYan.clear();
                                listHeZu.clear();
                                listPeitao.clear();

                                JSONObject jsonObject1 = new JSONObject(data);
                                // uid feeds the avatar click that opens the publisher's profile; a
                                // reply without uid throws here and falls into the catch before
                                // any view changes.
                                uid = jsonObject1.getString("uid");


                                // type is set to "1" just above, so the branch below runs whenever
                                // the activity is still alive.
                                type = "1";
                                rent_type = "1";
                                if (type.equals("1")) {
                                    // isDestroy guards against filling views and starting Glide
                                    // loads after the activity has begun finishing or been
                                    // destroyed while the request was in flight.
                                    if (!isDestroy(RoomDetailActivity_Hezu.this)) {

                                        setZhuzhaiInfo(msg.obj.toString());
                                    }
                                }

                                if (listLYan.size() == 0) {
                                    tvLiuyanNull.setVisibility(View.VISIBLE);
                                } else {
                                    tvLiuyanNull.setVisibility(View.GONE);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after success, after a code other than "1" and after a
                    // JSONException, so the spinner and pull-to-refresh state end on those paths.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2:
                    hideProgress();

                    break;
                case 3:
                    // AppManager.checkJson decides whether the reply is usable before Gson parses
                    // it. mark 1 switches the collect icon to the filled drawable and 0 to the
                    // outline one; setCompoundDrawables draws with the bounds already on the
                    // drawable, so setBounds to its minimum size is needed or the icon has empty
                    // bounds and does not show.
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        CollectResult collectResult = gson.fromJson(msg.obj.toString(), CollectResult.class);
                        ToastUtils.showToast(RoomDetailActivity_Hezu.this, collectResult.getMsg());

                        if (collectResult.getData().getMark() == 1) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.shoucang1_hezu);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSelect.setCompoundDrawables(null, drawable, null, null);
                        } else if (collectResult.getData().getMark() == 0) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.shoucang0_hezu);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSelect.setCompoundDrawables(null, drawable, null, null);
                        }

                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 5:
                    //这里是求租
                    try {
                        // Same envelope check as case 1 for the rent-wanted detail, except that
                        // type and rent_type are left alone and setQiuzuInfo fills the views; the
                        // same lists are emptied first because setQiuzuInfo appends to them.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        String data = jsonObject.getString("data");
                        if (code.equals("1")) {
                            if (data.equals("{}")) {

                                if (roomIsNullDialogHezu != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", msg1);
                                    roomIsNullDialogHezu.setArguments(bundle);
                                    roomIsNullDialogHezu.show(getSupportFragmentManager(), "isnull");
                                }
                                return;

                            } else {

                                listBanner.clear();
                                listBanner1.clear();
                                bannerList.clear();
                                listDetail.clear();
                                listLiuyan.clear();
                                listFoucus.clear();
                                listLYan.clear();
                                listHeZu.clear();
                                listPeitao.clear();

                                setQiuzuInfo(msg.obj.toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 10:
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    break;
                case 11:
                    // The reminder reply is shown as a toast and nothing else on screen changes.
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        OrderLiuyanResult orderLiuyanResult = gson.fromJson(msg.obj.toString(), OrderLiuyanResult.class);
                        ToastUtils.showToast(RoomDetailActivity_Hezu.this, orderLiuyanResult.getMsg());

                    }
                    hideProgress();
                    break;
                case 12:
                    hideProgress();
                    break;
                case 13:
                    // On code 1 the phone number is shown in the contact dialog; the isVisible
                    // check keeps a second tap from showing the same fragment while it is open.
                    // Any other code shows the server message instead.
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        GetPhoneNumResult getPhoneNumResult = gson.fromJson(msg.obj.toString(), GetPhoneNumResult.class);
                        if (getPhoneNumResult.getCode() == 1) {
                            String phone = getPhoneNumResult.getData().getPhone();
                            if (getContactDialogHezu != null && !getContactDialogHezu.isVisible()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phone);
                                bundle.putString("name", "");
                                getContactDialogHezu.setArguments(bundle);
                                getContactDialogHezu.show(getSupportFragmentManager(), "222");
                            }
                        } else {
                            ToastUtils.showToast(RoomDetailActivity_Hezu.this, getPhoneNumResult.getMsg());
                        }
                    }
                    hideProgress();
                    break;
                case 14:
                    hideProgress();
                    break;
                case 15:
                    try {
                        // The first share report's data value is stored in the data field and
                        // forwarded by postHttpShare2; a code other than "1" ends the chain here.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        if (code.equals("1")) {
                            data = jsonObject.getString("data");


                            postHttpShare2();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                case 16:
                    hideProgress();
                    break;
                case 17:
                    // Reply to the second share report: code 1 counts one share through
                    // MobclickAgent and toasts the server message.
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {
                            MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "room_detail_share_times");
                            Toast.makeText(RoomDetailActivity_Hezu.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    hideProgress();
                    break;
                case 18:
                    hideProgress();
                    break;
                case 19:
                    // Parsed without AppManager.checkJson. On success the first comment whose id
                    // equals deleteId is removed from listLYan and from listLYan2; breaking right
                    // after remove keeps the loop from reading past the shortened list.
                    BaseResult baseResult19 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(RoomDetailActivity_Hezu.this, baseResult19.getMsg(), Toast.LENGTH_SHORT).show();
                    if (baseResult19.getCode() == 1) {
                        int size = listLYan.size();
                        for (int i = 0; i < size; i++) {
                            if (listLYan.get(i).getId().equals(deleteId)) {
                                listLYan.remove(i);
                                break;
                            }
                        }
                        int size2 = listLYan2.size();
                        for (int i = 0; i < size2; i++) {
                            if (listLYan2.get(i).getId().equals(deleteId)) {
                                listLYan2.remove(i);
                                break;
                            }
                        }
                        if (adpter_hezu != null) {
                            adpter_hezu.notifyDataSetChanged();
                        }

                        if (adpter2_hezu != null) {
                            adpter2_hezu.notifyDataSetChanged();
                        }

                    }
                    hideProgress();
                    break;
                case 20:
                    // The empty-state text here is based on listLYan.
                    if (listLYan.size() == 0) {
                        tvLiuyanNull.setVisibility(View.VISIBLE);
                    } else {
                        tvLiuyanNull.setVisibility(View.GONE);
                    }
                    hideProgress();
                    break;
                case 21:
                    //留言列表
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        LiuyanListBean_hezu liuyanListBeanHezu = gson.fromJson(msg.obj.toString(), LiuyanListBean_hezu.class);
                        // Appends one page of comments to listLYan. The server's endid becomes the
                        // next cursor, and "0" is turned into "" so the next request leaves endid
                        // out. page is overwritten with the server's page, replacing the local
                        // increment made by tvLookMore. The adapter is notified even when code is
                        // not 1, and the empty-state text below runs whether or not checkJson
                        // accepted the reply.
                        if (liuyanListBeanHezu.getCode() == 1) {
                            //添加
                            listLYan.addAll(liuyanListBeanHezu.getData().getMark_info());
                            endid = liuyanListBeanHezu.getData().getEndid() + "";

                            if (endid.equals("0")) {
                                endid = "";
                            }

                            page = liuyanListBeanHezu.getData().getPage();

                        }
                        adpter_hezu.notifyDataSetChanged();

                    }

                    if (listLYan.size() == 0) {
                        tvLiuyanNull.setVisibility(View.VISIBLE);
                    } else {
                        tvLiuyanNull.setVisibility(View.GONE);
                    }
                    hideProgress();
                    break;
                case 22:
                    hideProgress();
                    break;
                case 23:
                    hideProgress();
                    break;
                case 24:
                    hideProgress();
                    break;
                case 25://点赞
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {

                            // Marks every comment whose id equals zanId as liked and raises its
                            // count by one, e.g. good "4" becomes "5". getGood must hold an
                            // integer string, since Integer.parseInt throws otherwise. There is no
                            // break, so duplicate ids in a list are updated too.
                            int size = listLYan.size();
                            for (int i = 0; i < size; i++) {
                                if (listLYan.get(i).getId().equals(zanId)) {

                                    listLYan.get(i).setChecked(1);

                                    int parseInt = Integer.parseInt(listLYan.get(i).getGood()) + 1;


                                    listLYan.get(i).setGood(String.valueOf(parseInt));


                                }
                            }


                            int size2 = listLYan2.size();
                            for (int i = 0; i < size2; i++) {
                                if (listLYan2.get(i).getId().equals(zanId)) {


                                    listLYan2.get(i).setChecked(1);

                                    int parseInt = Integer.parseInt(listLYan2.get(i).getGood()) + 1;


                                    listLYan2.get(i).setGood(String.valueOf(parseInt));


                                }
                            }

                            if (adpter_hezu != null) {
                                adpter_hezu.notifyDataSetChanged();
                            }


                            if (adpter2_hezu != null) {
                                adpter2_hezu.notifyDataSetChanged();
                            }


                        }
                    }
                    hideProgress();
                    break;
                case 26:
                    hideProgress();
                    break;
                case 27://取消点赞
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {
                            // Mirrors case 25: checked becomes 0 and good drops by one but not
                            // below zero, so "3" becomes "2" while "0" stays "0".
                            int size = listLYan.size();
                            for (int i = 0; i < size; i++) {
                                if (listLYan.get(i).getId().equals(zanId)) {


                                    listLYan.get(i).setChecked(0);
                                    int parseInt = Integer.parseInt(listLYan.get(i).getGood());
                                    if (parseInt >= 1) {
                                        parseInt--;
                                        listLYan.get(i).setGood(String.valueOf(parseInt));
                                    }


                                }
                            }


                            int size2 = listLYan2.size();
                            for (int i = 0; i < size2; i++) {
                                if (listLYan2.get(i).getId().equals(zanId)) {

                                    listLYan2.get(i).setChecked(0);

                                    int parseInt = Integer.parseInt(listLYan2.get(i).getGood());
                                    if (parseInt >= 1) {
                                        parseInt--;
                                        listLYan2.get(i).setGood(String.valueOf(parseInt));
                                    }


                                }
                            }

                            if (adpter_hezu != null) {
                                adpter_hezu.notifyDataSetChanged();
                            }


                            if (adpter2_hezu != null) {
                                adpter2_hezu.notifyDataSetChanged();
                            }

                        }
                    }
                    hideProgress();
                    break;
                case 28:
                    hideProgress();
                    break;
                case 29://房源点赞
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        // A listing like sets the button state at once, then reloads the detail
                        // with the progress view so the like count and liker avatars come from the
                        // server; hideProgress is left to the detail reply.
                        tvZan.setSelected(true);
                        isZan = true;
                        if (cardType.equals("1")) {
                            postHttpHomeDetail(true, true);
                        } else if (cardType.equals("2")) {
                            postHttpQiuzuDetail(true, true);
                        }

                    }

                    break;
                case 30:
                    hideProgress();
                    break;
                case 31://房源取消点赞
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        // Same as case 29 with the liked state cleared; the reload refreshes the
                        // like count and liker list.
                        tvZan.setSelected(false);
                        isZan = false;
                        if (cardType.equals("1")) {
                            postHttpHomeDetail(true, true);
                        } else if (cardType.equals("2")) {
                            postHttpQiuzuDetail(true, true);
                        }

                    }
                    break;
                case 32:
                    hideProgress();
                    break;
                case 33://关注/取消关注
                    // Follow and unfollow share this reply; on success the label and isFoucs flip
                    // locally instead of reloading the detail.
                    if (AppManager.checkJson(RoomDetailActivity_Hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(RoomDetailActivity_Hezu.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        if (baseResult.getCode() == 1) {
                            if (isFoucs) {
                                tvGuanzhu.setText("关注");
                                isFoucs = false;

                            } else {
                                tvGuanzhu.setText("已关注");
                                isFoucs = true;
                            }
                        }

                    }
                    hideProgress();
                    break;
                case 34:
                    hideProgress();
                    break;
                case 35://删除房源
                    // Deleting the room posts MsgRoomUpDownDeleteSuccess on EventBus and finishes
                    // the screen; on a failed code the screen stays and only the progress view is
                    // hidden.
                    BaseResult baseResult35 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult35.getCode() == 1) {
                        Toast.makeText(RoomDetailActivity_Hezu.this, baseResult35.getMsg(), Toast.LENGTH_SHORT).show();
                        MsgRoomUpDownDeleteSuccess msgRoomUpDownDeleteSuccess = new MsgRoomUpDownDeleteSuccess();
                        EventBus.getDefault().post(msgRoomUpDownDeleteSuccess);
                        finish();
                    }
                    hideProgress();
                    break;
                case 36:
                    hideProgress();
                    break;
                case 37:
                    // Deleting a rent-wanted post works like case 35 but posts MsgConditionRefresh
                    // and shows a fixed success text instead of the server message.
                    BaseResult baseResult37 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult37.getCode() == 1) {
                        Toast.makeText(RoomDetailActivity_Hezu.this, "删除成功", Toast.LENGTH_SHORT).show();
                        MsgConditionRefresh msgConditionRefresh = new MsgConditionRefresh();
                        EventBus.getDefault().post(msgConditionRefresh);
                        finish();
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById. The banner is configured first because
        // intView reads its height and the detail code later calls banner.update;
        // setDelayTime(3000) puts 3000 ms between automatic page turns.
        setContentView(R.layout.activity_room_detail_hezu);
        banner = (Banner) findViewById(R.id.banner_room_detail_hezu);
        if (banner != null) {
            banner.setImageLoader(new GlideImageLoader());
            banner.setBannerStyle(0);
            banner.setIndicatorGravity(7);
            banner.setDelayTime(3000);
            banner.startAutoPlay();
        }

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (ClickUtils.isClickAllowed()) {
                    // Nothing to preview when there is no video and the first page is the "11"
                    // placeholder. ClickUtils.isClickAllowed gates the click like the other
                    // buttons.
                    if (TextUtils.isEmpty(videoUrl) && bannerList.get(0).equals("11")){
                        return;
                    }

                    // listBanner and bannerBean go to the preview along with the video cover and
                    // address; position indexes listBanner, which has the same order as
                    // bannerList, so the preview opens on the tapped page.
                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, VedioPicsShowActivity.class);
                    intent.putExtra("banner",(Serializable) listBanner);
                    intent.putExtra("images",bannerBean);
                    intent.putExtra("video_cut",videoCover);
                    intent.putExtra("video_url",videoUrl);
                    intent.putExtra("position",position);
                    startActivity(intent);
                    //上传友盟
                    MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "room_pic_click_num");//合租详情轮播点击量
                }
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The play icon appears on page 0 and only when a video exists, because the video
                // cover is inserted before the images.
                if (i == 0){
                    if (isHaveVideo){
                        imageVideoPlay.setVisibility(View.VISIBLE);
                    }else
                        imageVideoPlay.setVisibility(View.GONE);
                }else
                    imageVideoPlay.setVisibility(View.GONE);
                Log.e("banner", "onPageScrollStateChanged: "+ imageVideoPlay.getVisibility());
            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });

        initBanner();

        // intView binds the views that the cardType branches below and the detail handlers touch,
        // so it must run before them. initPeitao fills the facility grid with defaults that the
        // detail handler clears on the first reply.
        intView();//基本布局信息
        //房源配套
        initPeitao();

        //需要判断是合租还是求租
        Intent intent =getIntent();
        // id identifies the listing for the requests and the share link; shareId copies it for the
        // share URL.
        id = intent.getStringExtra("id");
        cardType = intent.getStringExtra("type");

        shareId = id;
        if (TextUtils.isEmpty(cardType)){
            cardType = "1";
        }

        // With no id no detail request is sent and the layout keeps its XML defaults. The two
        // blocks below toggle the room parts (distance, sign row, collect, roommate grid,
        // facilities) against the rent-wanted parts (budget, request header) and then request the
        // matching detail with the progress view; a cardType other than "1" or "2" gets neither.
        if (!TextUtils.isEmpty(id)){

            if (cardType.equals("1")){

                llHezuHead.setVisibility(View.VISIBLE);
                llQiuzuHead.setVisibility(View.GONE);

                tvDistance.setVisibility(View.VISIBLE);//位置距离
                rlQianyue.setVisibility(View.VISIBLE);
                tvSelect.setVisibility(View.VISIBLE);
                tvChat.setBackgroundResource(R.mipmap.chat_hezu);
                tvChat.setTextColor(getResources().getColor(R.color.base_color_yellow));
                llHezu.setVisibility(View.VISIBLE);
                viewRoomInfo.setVisibility(View.VISIBLE);

                tvJieshao.setText("房屋介绍");
                tvLiuyan.setText("房源评论");
                tvYusuan.setVisibility(View.GONE);

                llPeitao.setVisibility(View.VISIBLE);

                //房屋详情
                postHttpHomeDetail(true,true);

            }
            if (cardType.equals("2")){

                llHezuHead.setVisibility(View.GONE);
                llQiuzuHead.setVisibility(View.VISIBLE);

                tvDistance.setVisibility(View.GONE);
                rlQianyue.setVisibility(View.GONE);
                tvSelect.setVisibility(View.GONE);
                tvChat.setBackgroundResource(R.drawable.bg_corner4_orange);
                tvChat.setTextColor(getResources().getColor(R.color.color_fff));
                llHezu.setVisibility(View.GONE);
                viewRoomInfo.setVisibility(View.GONE);

                tvYusuan.setVisibility(View.VISIBLE);
                tvJieshao.setText("求租信息");
                tvLiuyan.setText("求租评论");

                llPeitao.setVisibility(View.GONE);

                //房屋详情
                postHttpQiuzuDetail(true,true);
            }

        }

        //注册eventbus
        EventBus.getDefault().register(this);

        //记录停留时间
        startTime = TimeUtils.getStamp();
        // saveReportHouse records this view in local storage and may upload the batch; a
        // JSONException from a malformed stored value is caught so the screen still opens.
        try {
            saveReportHouse();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * An activity counts as gone when it is null, finishing or, on API 17 and above where
     * isDestroyed exists, destroyed.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && activity.isDestroyed());
    }


    /**
     * Image loader for the banner. The "11" marker loads the bundled default room image; any other
     * path is cast to String and loaded from the network. The same image serves as placeholder,
     * error and fallback, and both loads cross-fade over 500 ms.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions
                    options = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);


            if (path.equals("11")) {
                //本地显示
                Glide.with(context)
                        .load(R.mipmap.bg_room_default)
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(imageView);

            } else {
                //网络显示
                Glide.with(context)
                        .load((String)path)
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(imageView);
            }
        }

        @Override
        public ImageView createImageView(Context context) {

            return new ImageView(context);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        endTime = TimeUtils.getStamp();
        long start = Long.parseLong(startTime);
        long end = Long.parseLong(endTime);
        long time = end - start;

        MobclickAgent.onEvent(this,"room_detail_stay_time",String.valueOf(time/1000));

    }

    //绑定控件
    private void intView() {
        // Binds the views from activity_room_detail_hezu and wires their listeners. The grid,
        // comment and focus adapters are created over the activity's own lists, so later list
        // changes plus notifyDataSetChanged show up without new adapters.
        imageHead = findViewById(R.id.image_head_room_detail_hezu);
        tvName_hezu = findViewById(R.id.tv_name_room_detail_hezu);
        tvTime = findViewById(R.id.tv_time_room_detail_hezu);
        tvLab = findViewById(R.id.tv_lab_room_detail_hezu);
        tvGuanzhu = findViewById(R.id.tv_guanzhu_room_detail_hezu);
        tvXiaoqu = findViewById(R.id.tv_xiaoqu_room_detail_hezu);
        tvShiweiting = findViewById(R.id.tv_shiweiting_room_detail_hezu);
        tvDistance = findViewById(R.id.tv_distance_room_detail_hezu);
        imageSex = findViewById(R.id.image_sex_room_detail_hezu);
        llZan = findViewById(R.id.ll_zan_room_detail2);
        viewZan = findViewById(R.id.view_zan_room_detail2);
        llHezuHead = findViewById(R.id.ll_hezu_room_detail_hezu);
        llQiuzuHead = findViewById(R.id.ll_qiuzu_room_detail_hezu);
        tvQiuzuHead = findViewById(R.id.tv_qiuzu_room_detail_hezu);
        rlQianyue = findViewById(R.id.rl_qianyue_room_detail_hezu);
        llPeitao = findViewById(R.id.ll_peitao_room_detail_hezu);
        tvYusuan = findViewById(R.id.tv_yusuan_room_detail_hezu);
        viewFocus = findViewById(R.id.view_focus_room_detail2);
        viewRoomInfo = findViewById(R.id.view_roomInfo_room_detail_hezu);
        tvFoucsNum = findViewById(R.id.tv_focus_num_room_detail);
        refreshLayout = findViewById(R.id.refresh_room_detial);
        gridView = findViewById(R.id.gridview_room_detail2);
        heZuGridViewAdapterHezu = new HeZuGridViewAdapter_hezu(this, listHeZu);
        gridView.setAdapter(heZuGridViewAdapterHezu);
        imageBack = findViewById(R.id.image_back_hezu_detail);
        imageMore = findViewById(R.id.image_more_hezu_detail);
        // Two back icons exist: imageBack in the page and imageBack2 in the floating header that
        // fades in while scrolling; both close the screen.
        imageBack.setOnClickListener(view -> finish());
        llHezu = findViewById(R.id.ll_hezu_room_detail2);
        tvJubao = findViewById(R.id.tv_jubao_room_detail2);
        tvLiuyan = findViewById(R.id.tv_liuyan_room_detail2);
        tvQianyue = findViewById(R.id.tv_qianyue_room_detail_hezu);
        tvYuyue = findViewById(R.id.tv_yuyue_room_detail2);
        llVipPrice = findViewById(R.id.ll_vip_price_room_detail_hezu);
        tvVipPriceHezu = findViewById(R.id.tv_vip_price_room_detail_hezu);
        tvJieshao = findViewById(R.id.tv_jishao_room_detail_hezu);
        tvAddress = findViewById(R.id.tv_address_room_detail2);
        tvFindMate = findViewById(R.id.tv_find_mate_room_detail2);
        tvLiuyanNull = findViewById(R.id.tv_liuyan_null_room_detail2);
        tv1 = findViewById(R.id.tv1_room_detail);
        tv2 = findViewById(R.id.tv2_room_detail);
        tv3 = findViewById(R.id.tv3_room_detail);
        tvPrice_hezu = findViewById(R.id.tv_price_hezu_room_detail);
        tvMianji_hezu = findViewById(R.id.tv_mianji_hezu_room_detail);
        tvStatus_hezu = findViewById(R.id.tv_status_hezu_room_detail);
        tvYajin_hezu = findViewById(R.id.tv_yajin_hezu_room_detail);
        tvLookMore = findViewById(R.id.tv_look_more);
        scrollView = findViewById(R.id.scroll_room_detail_hezu);
        llHead = findViewById(R.id.ll_head_room_detail_hezu);
        imageBack2 = findViewById(R.id.image_back2_room_detail_hezu);
        imageBack2.setOnClickListener(view -> finish());
        imageMore2 = findViewById(R.id.image_more2_room_detail_hezu);
        imageVip = findViewById(R.id.image_vip_room_detail_hezu);
        imageVideoPlay = findViewById(R.id.image_video_play_room_detail);
        llHead.setVisibility(View.GONE);
        //获取轮播图的高度
        banner.post(new Runnable() {
            @Override
            public void run() {
                headHeigth = banner.getHeight();
            }
        });
        //动态改变导航栏透明度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // percent is how far the page has scrolled past the banner, from 0 to 1.
                    // Example: with a 600 px banner, scrollY 300 gives 0.5, a white background
                    // with alpha 127 and icons at alpha 127; scrollY 560 gives 0.933, which is
                    // above 0.9 and snaps to full opacity. Before the banner is measured
                    // headHeigth is 0, so percent is 1.
                    if (scrollY < headHeigth) {
                        percent = (float) Math.abs(scrollY) / Float.valueOf(headHeigth);
                    } else {
                        percent = 1;
                    }
                    Log.e("percent", "onScrollChange: -------" + percent);
                    int i;
                    if (percent > 0.9f) {//大于0.9的时候纯颜色
                        i = getAlphaColor(1);
                    } else {
                        i = getAlphaColor(percent);
                    }
                    llHead.setBackground(new ColorDrawable(i));
                    imageBack2.setImageAlpha((int) ((percent > 0.9f ? 1 : percent) * 255));
                    imageMore2.setImageAlpha((int) ((percent > 0.9f ? 1 : percent) * 255));

                    // The header leaves the layout at the exact top, so a scroll of one pixel
                    // makes it visible even while nearly transparent.
                    if (percent == 0) {
                        llHead.setVisibility(View.GONE);
                    } else {
                        llHead.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * 留言列表
         */
        recyclerViewLiuyan = findViewById(R.id.recycle_liuyan_rood_detail2);
        recyclerViewLiuyan.setLayoutManager(new LinearLayoutManager(this));
        // adpter_hezu shares the listLYan instance; the handler cases mutate that list and notify
        // this adapter.
        adpter_hezu = new LiuyanAdpter_hezu(this, listLYan);
        recyclerViewLiuyan.setAdapter(adpter_hezu);
        llRoomInfo = findViewById(R.id.ll_roomInfo_room_detail_hezu);

        /**
         * 信息列表
         */
        recycleFocus = findViewById(R.id.recycle_focus_room_detail2);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleFocus.setLayoutManager(manager);
        // recycleFocus starts with the focus adapter over listFoucus; setZhuzhaiInfo and
        // setQiuzuInfo replace it with a ZanAdpter_hezu over listZan, so after a detail load this
        // row lists likers.
        adpterFocus = new FocusRoomDetailAdpter_hezu(this, listFoucus);
        recycleFocus.setAdapter(adpterFocus);


        tvFoucsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvChat = findViewById(R.id.tv_chat_room_detail2);
        tvSelect = findViewById(R.id.tv_select_room_detail2);
        tvZan = findViewById(R.id.tv_zan_room_detail2);

        tvOrderToLook = findViewById(R.id.tv_yuyue_room_detail2);
        tvPinglun = findViewById(R.id.tv_pinglun_room_detail2);

        tvGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to LoginActivity. Otherwise type "2" unfollows and "1"
                // follows foucsId, the publisher's uid; the label changes after the server accepts
                // in case 33.
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (isFoucs) {
                        postFocusOpenOrClose("2", foucsId);
                    } else {
                        postFocusOpenOrClose("1", foucsId);
                    }
                }

            }
        });

        imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // uid is empty until a detail reply arrives, so early taps do nothing.
                if (!TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, PersonMainPageActivity.class);
                    intent.putExtra("id", uid);
                    startActivity(intent);
                }
            }
        });

        /**
         * 更多按钮
         */
        imageMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both more icons show the same dialog instance with the current report flag and
                // self_house as arguments.
                if (hezuMoreDialogHezu != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("report", isJubao);
                    bundle.putString("self_house", self_house);
                    hezuMoreDialogHezu.setArguments(bundle);
                    hezuMoreDialogHezu.show(getSupportFragmentManager(), "more");

                }
            }
        });

        imageMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hezuMoreDialogHezu != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("report", isJubao);
                    bundle.putString("self_house", self_house);
                    hezuMoreDialogHezu.setArguments(bundle);
                    hezuMoreDialogHezu.show(getSupportFragmentManager(), "more");

                }
            }
        });


        tvPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // AppManager.startActivityAfterLogin opens the comment editor for this
                    // listing; the type extra tells the editor which kind of listing the comment
                    // belongs to.
                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, PutInActivity_hezu.class);
                    intent.putExtra("id", id);
                    intent.putExtra("parent_id", "0");//说话跟房间有关，而不是跟别人说话
                    if (cardType.equals("1")) {
                        intent.putExtra("type", "1");//说话类型为合租房间
                    } else if (cardType.equals("2")) {
                        intent.putExtra("type", "2");//说话类型为求租房间
                    }
                    AppManager.startActivityAfterLogin(RoomDetailActivity_Hezu.this, intent);
                }
            }
        });

        // Opens LocateActivity with the coordinates from the last detail reply: latitude as d1 and
        // longitude as d2.
        tvDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, LocateActivity.class);
                    intent.putExtra("d1", latitude);
                    intent.putExtra("d2", longitude);
                    startActivity(intent);
                }
            }
        });

        tvJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {

                    // The report screen receives roomInfoMate, which setZhuzhaiInfo fills;
                    // setQiuzuInfo does not touch it, so for a rent-wanted post it keeps its
                    // initial values.
                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, JuBaoActivity_hezu.class);
                    intent.putExtra("roomInfo", roomInfoMate);
                    AppManager.startActivityAfterLogin(RoomDetailActivity_Hezu.this, intent);

                }
            }
        });

        /**
         * 请求聊天按钮
         */

        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    //友盟统计联系房东次数
                    MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "contact_fangdong_times");
                    // Chat needs a login and a talk_id from the detail reply; with an empty
                    // talk_id the tap does nothing.
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Toast.makeText(RoomDetailActivity_Hezu.this, "请先登入", Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        if (!TextUtils.isEmpty(talk_id)) {
                            // When the EMClient connection is down the user is asked to log in
                            // again and no chat opens.
                            if (!EMClient.getInstance().isConnected()) {
                                if (okOrNoDialog != null) {
                                    Toast.makeText(RoomDetailActivity_Hezu.this, "当前聊天不可用，请重新登录后重试",Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            //跳转到聊天Activity
                            if (talk_id.equals(AccountManager.INSTANCE.getTalkID())) {
                                Toast.makeText(RoomDetailActivity_Hezu.this, "自己跟自己聊天？", Toast.LENGTH_SHORT).show();
                            } else {
                                // Chatting with one's own talk_id is refused with a toast. The
                                // from_uid extra is written twice and Intent keeps the later
                                // value, so the chat receives AccountManager's UKey rather than
                                // toUid under that key.
                                Intent intent = new Intent(RoomDetailActivity_Hezu.this, ChatActivity.class);
                                intent.putExtra("chatType", 1);//1是单聊
                                intent.putExtra("userId", talk_id);

                                intent.putExtra("from_uid", toUid);
                                intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                                intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                                intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                                intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());
                                if (cardType.equals("1")) {
                                    // room_json carries chatRoomBean for shared-rent rooms; every
                                    // "\/" in the Gson output is replaced with "/".
                                    intent.putExtra("room_json", gson.toJson(chatRoomBean).replace("\\/", "/"));
                                }


                                intent.putExtra("to_user_id", talk_id);
                                intent.putExtra("to_headportrait", headImage);
                                intent.putExtra("to_username", nickName);
                                intent.putExtra("to_uid", toUid);

                                intent.putExtra("nick", nickName);
                                intent.putExtra("he_talk_id", talk_id);
                                intent.putExtra("he_head_image", headImage);

                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });


        /**
         * 收藏
         */
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs a login and is refused for the viewer's own listing; the
                // analytics event is recorded before the ownership check, so refused taps are
                // counted too.
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    //友盟统计房间被收藏
                    MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "room_collect_times");

                    if (self_house.equals("1")) {
                        Toast.makeText(RoomDetailActivity_Hezu.this, "您不能收藏自己房源", Toast.LENGTH_SHORT).show();
                    } else {
                        postHttpCollect();
                    }
                }
            }
        });


        /**
         * 执行点赞请求
         */
        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    //统计房间被点赞数量
                    MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "room_dianzan_times");
                    // isZan from the last detail reply chooses between like and unlike, cardType
                    // chooses the endpoint, and cases 29 and 31 update the button.
                    if (isZan) {//已经是点赞状态，就取消点赞
                        if (cardType.equals("1")) {
                            postHttpCancleZanRoom(id);
                        }
                        if (cardType.equals("2")) {
                            postHttpCancleZanGuangchang(id);
                        }
                    } else {//未点过赞的话就点赞
                        if (cardType.equals("1")) {
                            postHttpZanRoom(id);
                        }
                        if (cardType.equals("2")) {
                            postHttpZanGuangchang(id);

                        }

                    }
                }
            }
        });

        tvYuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // Booking is refused for one's own listing. An empty exist_appoint shows a
                        // rented notice and then matches none of the codes below, so nothing else
                        // happens. "-1" opens the booking screen with roomInfoMate, version_num
                        // and room_order; "0" does nothing; "1" sends a reminder through
                        // postHttpTixing; "2" shows phoneNum in the contact dialog.
                        if (self_house.equals("1")) {//自己的房源不能预约
                            Toast.makeText(RoomDetailActivity_Hezu.this, "不能预约自己房源", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (TextUtils.isEmpty(exist_appoint)) {
                            Toast.makeText(RoomDetailActivity_Hezu.this, "该房间已租出", Toast.LENGTH_SHORT).show();
                        }
                        if (exist_appoint.equals("-1")) {//进入预约看房页面
                            Intent intent = new Intent(RoomDetailActivity_Hezu.this, OrderToLookRoomActivity_hezu.class);
                            intent.putExtra("roomInfo", roomInfoMate);
                            intent.putExtra("version_num", version_num);
                            intent.putExtra("room_order", room_order);
                            startActivity(intent);
                        } else if (!exist_appoint.equals("0")) {
                            if (exist_appoint.equals("1")) {
                                postHttpTixing();//预约后，弹出提醒
                            } else if (exist_appoint.equals("2")) {//弹出联系方式
                                if (getContactDialogHezu != null && !getContactDialogHezu.isVisible()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phone", phoneNum);
                                    bundle.putString("name", "");
                                    getContactDialogHezu.setArguments(bundle);
                                    getContactDialogHezu.show(getSupportFragmentManager(), "222");
                                }
                            }

                        }

                    }
                }
            }
        });


        /**
         * 签约
         */
        tvQianyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ClickUtils.isClickAllowed()) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent=new Intent(RoomDetailActivity_Hezu.this,LoginActivity.class);
                        startActivity(intent);
                    }else {
                        // Signing is refused for one's own listing and ignored when exist_contract
                        // is empty. "0" opens SignActivity_hezu for the chosen room_order; any
                        // other value is passed as the contract id to HetongDetailActivity, with
                        // isFangdong true when the viewer owns the listing.
                        if (self_house.equals("1")) {
                            Toast.makeText(RoomDetailActivity_Hezu.this, "不能签约自己房源", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (TextUtils.isEmpty(exist_contract)) {
                            return;
                        }
                        if (exist_contract.equals("0")) {//未签约
                            if (self_house.equals("1")) {//自己的房源不能签约
                                Toast.makeText(RoomDetailActivity_Hezu.this, "不能签约自己房源", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(RoomDetailActivity_Hezu.this, SignActivity_hezu.class);
                                intent.putExtra("id", id);
                                intent.putExtra("roomInfo", roomInfoMate);
                                intent.putExtra("room_order", room_order);
                                startActivity(intent);
                            }
                        } else {//签约过了
                            if (self_house.equals("1")) {
                                //自己的房子，以房东身份查看合同
                                Intent intent = new Intent(RoomDetailActivity_Hezu.this, HetongDetailActivity.class);
                                intent.putExtra("id", exist_contract);
                                intent.putExtra("isFangdong", true);
                                intent.putExtra("status", "2");
                                startActivity(intent);
                            } else {//以租客身份查看合同
                                Intent intent = new Intent(RoomDetailActivity_Hezu.this, HetongDetailActivity.class);
                                intent.putExtra("id", exist_contract);
                                intent.putExtra("isFangdong", false);
                                intent.putExtra("status", "2");
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });


        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads without the progress view. Clearing the comment lists
                // right after sending works because the reply is delivered later on this same
                // thread; page goes back to 1 so paging restarts.
                if (cardType.equals("1")) {
                    postHttpHomeDetail(true, false);
                } else {
                    postHttpQiuzuDetail(true, false);
                }
                listLYan.clear();
                listLYan2.clear();
                page = 1;
            }
        });



        /**
         * 点击加载下一页数据
         */

        tvLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading more requires a login. page is incremented before the request; the
                // comment endpoint follows cardType and both variants reply to cases 20 and 21,
                // which append to listLYan.
                if (AccountManager.INSTANCE.isLogin()) {
                    page++;
                    showProgress();
                    if (cardType.equals("1")) {
                        postHttpLiuyanList();

                    } else if (cardType.equals("2")) {
                        postHttpLiuyanListGuangchang();
                    }
                } else {
                    Intent intent = new Intent(RoomDetailActivity_Hezu.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });


    }

    private void initPeitao(){
        // Thirteen default facilities shown before the detail arrives; cases 1 and 5 empty
        // listPeitao before filling, so these disappear after the first successful load.
        listPeitao.add(new PeitaoBean(R.mipmap.chuang,"大床"));
        listPeitao.add(new PeitaoBean(R.mipmap.yigui,"衣柜"));
        listPeitao.add(new PeitaoBean(R.mipmap.shafa,"沙发"));
        listPeitao.add(new PeitaoBean(R.mipmap.dianshi,"电视"));
        listPeitao.add(new PeitaoBean(R.mipmap.bingxiang,"冰箱"));
        listPeitao.add(new PeitaoBean(R.mipmap.xiyiji,"洗衣机"));
        listPeitao.add(new PeitaoBean(R.mipmap.weishengjian,"卫生间"));
        listPeitao.add(new PeitaoBean(R.mipmap.kongtiao,"空调"));
        listPeitao.add(new PeitaoBean(R.mipmap.reshuiqi,"热水器"));
        listPeitao.add(new PeitaoBean(R.mipmap.kuandai,"宽带"));
        listPeitao.add(new PeitaoBean(R.mipmap.nuanqi,"暖气"));
        listPeitao.add(new PeitaoBean(R.mipmap.zuofan,"可做饭"));
        listPeitao.add(new PeitaoBean(R.mipmap.yangtai,"阳台"));

        gvPeitao=(CustomGridView) findViewById(R.id.gridview_peitao_hezu_detail);
        adpterPeitao=new PeitaoGridViewAdapter_hezu(this,listPeitao);
        gvPeitao.setAdapter(adpterPeitao);
    }

    public void setQiuzuInfo(String s) {
        // Fills the header, likers, banner, comments and chat target from a rent-wanted reply. It
        // appends to the banner and comment lists, so the caller must empty them first, as case 5
        // does. latitude, longitude and the budget bounds must be numeric strings, since
        // Double.parseDouble throws otherwise.
        RoomInfo_qiuzu qiuzu_info = gson.fromJson(s, RoomInfo_qiuzu.class);
        Glide.with(RoomDetailActivity_Hezu.this).load(AppValue.APP_URL + qiuzu_info.getData().getHeader_img()).into(imageHead);
        if (qiuzu_info.getData().isVip_mark()) {
            imageVip.setVisibility(View.VISIBLE);
        } else {
            imageVip.setVisibility(View.GONE);
        }
        tvName_hezu.setText(qiuzu_info.getData().getNickname());
        tvTime.setVisibility(View.GONE);
        String sex = qiuzu_info.getData().getSex();
        imageSex.setVisibility(View.VISIBLE);
        if (sex.equals("1")) {
            imageSex.setImageResource(R.mipmap.sex_nan3);
        } else if (sex.equals("2")) {
            imageSex.setImageResource(R.mipmap.sex_nv3);
        } else {
            imageSex.setVisibility(View.GONE);
        }


        // Labels are joined with two spaces after each, e.g. ["quiet", "tidy"] gives "quiet  tidy
        // ".
        List<String> labels = qiuzu_info.getData().getLabels();
        int size1 = labels.size();
        String labels_str = "";
        for (int i = 0; i < size1; i++) {
            labels_str = labels_str + labels.get(i) + "  ";
        }
        tvLab.setText(labels_str);
        uid = qiuzu_info.getData().getUid();
        latitude=Double.parseDouble(qiuzu_info.getData().getLatitude());
        longitude=Double.parseDouble(qiuzu_info.getData().getLongitude());


        // house_wanted is a JSON string inside the reply and is parsed a second time into
        // HouseWantedBean.
        String house_wanted = qiuzu_info.getData().getHouse_wanted();
        HouseWantedBean houseWantedBean = gson.fromJson(house_wanted, HouseWantedBean.class);
        String wanted_house_position = houseWantedBean.getWanted_house_position();
        tvQiuzuHead.setText(wanted_house_position + "附近求房源");
        String wanted_house_rent_lmoney = houseWantedBean.getWanted_house_rent_lmoney();
        String wanted_house_rent_hmoney = houseWantedBean.getWanted_house_rent_hmoney();
        // The budget bounds are compared as numbers, so "1500" and "1500.0" count as equal and
        // show one figure, while "1000" and "2000" show the range "1000-2000".
        if (Double.parseDouble(wanted_house_rent_lmoney) != Double.parseDouble(wanted_house_rent_hmoney)) {
            tvYusuan.setText("求租预算：" + wanted_house_rent_lmoney + "-" + wanted_house_rent_hmoney + " 元/月");
        } else {
            tvYusuan.setText("求租预算：" + wanted_house_rent_hmoney + " 元/月");
        }

        // Ownership is the publisher's uid compared with the logged-in UKey; "1" blocks the
        // own-listing actions in the click handlers.
        String uid = qiuzu_info.getData().getUid();
        if (uid.equals(AccountManager.INSTANCE.getUKey())) {
            self_house = "1";
        } else {
            self_house = "0";
        }

        String report = qiuzu_info.getData().getReport();
        if (report.equals("0")) {
            isJubao = false;
        } else if (report.equals("1")) {
            isJubao = true;
        }
        //自己的发布不显示举报
        if (qiuzu_info.getData().getUid().equals(AccountManager.INSTANCE.getUKey())) {
            isJubao=true;
        }


        // foucsId is the publisher uid sent by the follow button; focus "0" or "1" sets the label,
        // other values leave it as it was.
        foucsId = qiuzu_info.getData().getUid();
        String focus = qiuzu_info.getData().getFocus();
        if (focus.equals("0")) {
            isFoucs = false;
            tvGuanzhu.setText("关注");
        } else if (focus.equals("1")) {
            isFoucs = true;
            tvGuanzhu.setText("已关注");
        }
        //自己的发布不显示关注
        if (qiuzu_info.getData().getUid().equals(AccountManager.INSTANCE.getUKey())) {
            tvGuanzhu.setVisibility(View.GONE);
        } else {
            tvGuanzhu.setVisibility(View.VISIBLE);
        }

        String good_mark = qiuzu_info.getData().getGood_mark();
        if (good_mark.equals("1")) {
            isZan = true;
            tvZan.setSelected(true);
        } else {
            isZan = false;
            tvZan.setSelected(false);
        }
        //赞列表
        listZan.clear();
        // Rent-wanted likers are copied into the room bean type, keeping header image and
        // nickname, so ZanAdpter_hezu can show both kinds; listZan is cleared first because it is
        // reused across reloads.
        List<RoomInfo_qiuzu.DataBean.ZanInfoBean> zan_info = new ArrayList<>();
        zan_info.addAll(qiuzu_info.getData().getZan_info());
        int size2 = zan_info.size();
        for (int i = 0; i < size2; i++) {
            RoomInfo_hezu.DataBean.ZanInfoBean zan = new RoomInfo_hezu.DataBean.ZanInfoBean();
            zan.setHeader_img(zan_info.get(i).getHeader_img());
            zan.setNickname(zan_info.get(i).getNickname());
            listZan.add(zan);
        }

        // A new adapter is set on each load, and the likers row and its divider hide when there
        // are no likers. tvFoucsNum shows the server's good count, not listZan's size.
        zanAdpterHezu = new ZanAdpter_hezu(this, listZan);
        recycleFocus.setAdapter(zanAdpterHezu);
        tvFoucsNum.setText(qiuzu_info.getData().getGood() + "人超赞");
        if (listZan.size() == 0) {
            llZan.setVisibility(View.GONE);
            viewZan.setVisibility(View.GONE);
        } else {
            llZan.setVisibility(View.VISIBLE);
            viewZan.setVisibility(View.VISIBLE);
        }

        // 房源详情图片
        videoCover=qiuzu_info.getData().getVideo_cut();
        videoUrl=qiuzu_info.getData().getVideo();
        // Banner order: the video cover first when a video exists, then the images from the images
        // JSON. With no images and no video a single "11" placeholder is added; with a video but
        // no images the video is the lone page.
        if (!TextUtils.isEmpty(videoUrl)) {
            // 视频
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setVideo_url(videoUrl);
            entryBean.setVideo_cover(videoCover);
            listBanner.add(entryBean);
            bannerList.add(AppValue.APP_URL+videoCover);
            isHaveVideo=true;
        }else{
            isHaveVideo=false;
        }

        String images = qiuzu_info.getData().getImages();
        if (!TextUtils.isEmpty(images)) {
            bannerBean = gson.fromJson(images, BannerBean.class);
            musicUrl=bannerBean.getMusic();
            listBanner1 = bannerBean.getImages();
            int size3 = listBanner1.size();
            for (int i = 0; i < size3; i++) {
                TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
                entryBean.setImageUrl(listBanner1.get(i).getImages_url());
                listBanner.add(entryBean);
                bannerList.add(AppValue.APP_URL+listBanner1.get(i).getImages_url());
            }
            // The first banner path becomes shareImageUrl, the share thumbnail for this post.
            if (bannerList.size()!=0){
                shareImageUrl=bannerList.get(0);
            }
        }else{
            if (TextUtils.isEmpty(videoUrl)){
                TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
                entryBean.setImageUrl("11");
                listBanner.add(entryBean);
                bannerList.add("11");
            }
        }


        banner.update(bannerList);
        // Title and text for sharing a rent-wanted post come from the nickname and the post
        // content; setShareContent is not called on this path.
        shareTitle=qiuzu_info.getData().getNickname()+"求租";
        shareContent=qiuzu_info.getData().getContent();

        //留言列表
        listLYan.addAll(qiuzu_info.getData().getMark_info());
        // Comments in the reply form the first page, and tvLookMore shows when there is at least
        // one. endid seeds the cursor for the next page.
        adpter_hezu.notifyDataSetChanged();
        endid = qiuzu_info.getData().getEndid();
        if ((listLYan.size()) == 0) {
            tvLiuyanNull.setVisibility(View.VISIBLE);
            tvLookMore.setVisibility(View.GONE);
        } else {
            tvLiuyanNull.setVisibility(View.GONE);
            tvLookMore.setVisibility(View.VISIBLE);
        }

        // An empty content becomes "无", which initExpandTextView takes as the signal to hide the
        // text view.
        String content = qiuzu_info.getData().getContent();
        String texts = TextUtils.isEmpty(content) ? "无" : content;
        initExpandTextView(texts);
        talk_id=qiuzu_info.getData().getTalk_id();
        toUid=qiuzu_info.getData().getUid();
        headImage=qiuzu_info.getData().getHeader_img();
        nickName=qiuzu_info.getData().getNickname();
    }

    public void setZhuzhaiInfo(String response) {
        // Fills the room layout from a RoomInfo_hezu reply: publisher header, labels, distance,
        // flags, banner, roommate grid with its click handler, deposit, description, facilities,
        // roomInfoMate and chatRoomBean, share text and comments. Like setQiuzuInfo it appends to
        // the shared lists and relies on case 1 emptying them.
        RoomInfo_hezu roomInfoHezu = gson.fromJson(response, RoomInfo_hezu.class);

        String headImg = roomInfoHezu.getData().getHeader_img();
        Glide.with(RoomDetailActivity_Hezu.this)
                .load(AppValue.APP_URL + headImg)
                .into(imageHead);
        boolean isVip = roomInfoHezu.getData().isVip();
        if (isVip) {
            imageVip.setVisibility(View.VISIBLE);
        } else {
            imageVip.setVisibility(View.GONE);
        }
        // page and endid from the reply seed comment paging for tvLookMore.
        page = roomInfoHezu.getData().getPage();
        endid = roomInfoHezu.getData().getEndid();

        tvName_hezu.setText(roomInfoHezu.getData().getNickname());
        tvTime.setVisibility(View.GONE);
        String sex = roomInfoHezu.getData().getSex();
        imageSex.setVisibility(View.VISIBLE);
        if (sex.equals("1")) {
            imageSex.setImageResource(R.mipmap.sex_nan3);
        } else if (sex.equals("2")) {
            imageSex.setImageResource(R.mipmap.sex_nv3);
        } else {
            imageSex.setVisibility(View.GONE);
        }
        listLab.clear();
        listLab.addAll(roomInfoHezu.getData().getLabel());
        String str = "";
        int size = listLab.size();
        for (int i = 0; i < size; i++) {
            str = str + listLab.get(i).getName() + "  ";
        }
        tvLab.setText(str);
        tvXiaoqu.setText(roomInfoHezu.getData().getName());
        // Room, parlour and toilet counts are joined with their unit characters, e.g. 3, 1 and 1
        // give "3室1厅1卫".
        String str2 = roomInfoHezu.getData().getRoom() + "室" + roomInfoHezu.getData().getParlour() + "厅" + roomInfoHezu.getData().getToilet() + "卫";
        tvShiweiting.setText(str2);

        String strDistance = roomInfoHezu.getData().getDistance();

        DecimalFormat df = new DecimalFormat("#");
        DecimalFormat twoDf = new DecimalFormat("#.##");

        // distance must be a whole-number string; Long.parseLong throws on decimals. Under 1000 it
        // is shown in metres ("850" gives 850米), under 100000 in kilometres with up to two
        // decimals (2500 gives "2.5", 12340 gives "12.34"), and beyond that a fixed over-100-km
        // text is shown.
        long longDistance = Long.parseLong(strDistance);
        if (longDistance < 1000) {
            String str1 = df.format(longDistance);
            tvDistance.setText("距离当前房源" + str1 + "米");
        } else if (longDistance < 100000) {

            String str1 = twoDf.format(longDistance / 1000.0);
            tvDistance.setText("距离当前房源" + str1 + "千米");
        } else {
            tvDistance.setText("距离当前房源>100千米");
        }

        latitude = Double.parseDouble(roomInfoHezu.getData().getLatitude());
        longitude = Double.parseDouble(roomInfoHezu.getData().getLongitude());


        String isReport = roomInfoHezu.getData().getReport();
        if (isReport.equals("0")) {
            isJubao = false;
        } else if (isReport.equals("1")) {
            isJubao = true;
        }
        // On the viewer's own listing isJubao is forced true whatever the report field says, and
        // just below the follow button is hidden.
        if (roomInfoHezu.getData().getUid().equals(AccountManager.INSTANCE.getUKey())) {
            isJubao = true;
        }
        foucsId = roomInfoHezu.getData().getUid();
        String focus = roomInfoHezu.getData().getFocus();
        if (focus.equals("0")) {
            isFoucs = false;

            tvGuanzhu.setText("关注");
        } else if (focus.equals("1")) {
            isFoucs = true;
            tvGuanzhu.setText("已关注");
        }
        if (roomInfoHezu.getData().getUid().equals(AccountManager.INSTANCE.getUKey())) {
            tvGuanzhu.setVisibility(View.GONE);
        } else {
            tvGuanzhu.setVisibility(View.VISIBLE);
        }


        if (roomInfoHezu.getData().getGood_mark().equals("1")) {
            isZan = true;
            tvZan.setSelected(true);
        } else {
            isZan = false;
            tvZan.setSelected(false);
        }
        // phoneNum is what the booking button shows when exist_appoint is "2".
        phoneNum = roomInfoHezu.getData().getPhone();
        listZan.clear();
        listZan.addAll(roomInfoHezu.getData().getZan_info());
        zanAdpterHezu = new ZanAdpter_hezu(RoomDetailActivity_Hezu.this, listZan);
        recycleFocus.setAdapter(zanAdpterHezu);
        tvFoucsNum.setText(roomInfoHezu.getData().getGood() + "人超赞");
        if (listZan.size() == 0) {
            llZan.setVisibility(View.GONE);
            viewZan.setVisibility(View.GONE);
        } else {
            llZan.setVisibility(View.VISIBLE);
            viewZan.setVisibility(View.VISIBLE);
        }
        exist_appoint_id=roomInfoHezu.getData().getExist_appoint_id();

       exist_appoint_id=roomInfoHezu.getData().getExist_appoint_id();
        version_num = roomInfoHezu.getData().getVersion_num();
        // This local shadows the field; an empty value is stored as "0" in this.self_house, which
        // later code and the click handlers read.
        String  self_house=roomInfoHezu.getData().getSelf_house();
        if (TextUtils.isEmpty(self_house)){
            this.self_house="0";
        }else{
            this.self_house=self_house;
        }
        exist_appoint=roomInfoHezu.getData().getExist_appoint();
        collect_house=roomInfoHezu.getData().getCollect_house();
        // banner is a JSON string parsed into BannerBean; its images list feeds the banner pages
        // below.
        String album = roomInfoHezu.getData().getBanner();
        bannerBean = gson.fromJson(album, BannerBean.class);

        videoCover = roomInfoHezu.getData().getVideo_cut();
        videoUrl = roomInfoHezu.getData().getVideo();
        if (!TextUtils.isEmpty(videoUrl)) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setVideo_url(videoUrl);
            entryBean.setVideo_cover(videoCover);
            listBanner.add(entryBean);
            bannerList.add(AppValue.APP_URL + videoCover);
            isHaveVideo = true;
        } else {
            isHaveVideo = false;
        }
        musicUrl = bannerBean.getMusic();
        listBanner1 = bannerBean.getImages();
        int size2 = listBanner1.size();
        // check_status "2" sets is_recommend on every image entry; the video entry is not marked.
        String recommendHouse = roomInfoHezu.getData().getCheck_status();
        for (int i = 0; i < size2; i++) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setImageUrl(listBanner1.get(i).getImages_url());
            if (recommendHouse.equals("2")) {
                entryBean.setIs_recommend(true);
            } else {
                entryBean.setIs_recommend(false);
            }
            listBanner.add(entryBean);
            bannerList.add(AppValue.APP_URL + listBanner1.get(i).getImages_url());
        }
        banner.update(bannerList);

        // The listing's price is used to find which roommate room this listing describes.
        String singleRent = roomInfoHezu.getData().getPrice();
        roomInfoHezu.getData().getVip_price();


        // roommates is a JSON array string; getAsJsonArray throws if it parses to something else.
        // For a rentable room (switch "1") whose price equals the listing price, room_order,
        // room_area and exist_contract are taken from it; if several rooms match, those fields
        // hold the last match while the select flag goes to the first. Rooms with switch "0" get
        // the publisher's uid and header image whether switch_off is "0" or "1".
        String roommates = roomInfoHezu.getData().getRoommates();
        int i = 1;
        if (!TextUtils.isEmpty(roommates)) {
            JsonElement je = new JsonParser().parse(roommates);
            JsonArray arry1 = je.getAsJsonArray();

            for (JsonElement jsn : arry1) {

                RoommateBean roommateBean = gson.fromJson(jsn, RoommateBean.class);
                String switchX = roommateBean.getSwitchX();

                if (switchX.equals("1")) {//出租
                    String room_price = roommateBean.getRoom_price();
                    if (room_price.equals(singleRent)) {
                        room_order = roommateBean.getRoom_order();
                        room_area = roommateBean.getRoom_area();
                        roomInfoMate.setRoom_order(room_order);
                        roomInfoMate.setRoom_area(room_area);
                        exist_contract=roommateBean.getExist_contract();
                        // only the first matching room is preselected
                        if (i != 0) {
                            roommateBean.setSelect(true);

                            i = 0;

                        }
                    }
                } else if (switchX.equals("0")) {
                    String switch_off = roommateBean.getSwitch_off();
                    if (switch_off.equals("0")) {
                        roommateBean.setRoom_user(roomInfoHezu.getData().getUid());
                        roommateBean.setRoom_headerimg(roomInfoHezu.getData().getHeader_img());
                    } else if (switch_off.equals("1")) {
                        roommateBean.setRoom_user(roomInfoHezu.getData().getUid());
                        roommateBean.setRoom_headerimg(roomInfoHezu.getData().getHeader_img());
                    }
                }
                // Every roommate is added to the grid whatever its switch value.
                listHeZu.add(roommateBean);
            }

            heZuGridViewAdapterHezu.notifyDataSetChanged();
            // Grid click: re-tapping the selected room does nothing; otherwise the selection moves
            // to the tapped room and price, area, deposit, VIP price, status text and action
            // buttons are recomputed for it, with room_order, room_area and exist_contract copied
            // into the fields and roomInfoMate used by the booking and signing screens.
            heZuGridViewAdapterHezu.setOnItemClick(new HeZuGridViewAdapter_hezu.onItemClick() {
                @Override
                public void onItemClick(int position) {
                    if (listHeZu.get(position).isSelect()) {
                        return;
                    }
                    int size = listHeZu.size();
                    for (int i = 0; i < size; i++) {
                        if (i == position) {
                            listHeZu.get(i).setSelect(true);
                        } else {
                            listHeZu.get(i).setSelect(false);
                        }
                    }
                    heZuGridViewAdapterHezu.notifyDataSetChanged();
                    // setHideAnimation runs an alpha animation from 0 to 1 over 200 ms on the room
                    // info block to mark the change.
                    setHideAnimation(llRoomInfo, 200);
                    /*房间标识*/
                    String room_price = listHeZu.get(position).getRoom_price();

                    tvPrice_hezu.setText(TextUtils.isEmpty(room_price) ? "0" : room_price);
                    room_order = listHeZu.get(position).getRoom_order();
                    exist_contract = listHeZu.get(position).getExist_contract();
                    room_area = listHeZu.get(position).getRoom_area();
                    roomInfoMate.setRoom_order(room_order);
                    roomInfoMate.setRoom_area(room_area);
                    roomInfoMate.setPrice(room_price);
                    String room_vip = listHeZu.get(position).getRoom_vip();
                    if (TextUtils.isEmpty(room_vip)) {
                        llVipPrice.setVisibility(View.GONE);
                    } else {
                        llVipPrice.setVisibility(View.VISIBLE);
                        tvVipPriceHezu.setText(room_vip);
                    }

                    String switch_off = listHeZu.get(position).getSwitch_off();
                    // A non-empty switch_off means the room is occupied: "0" shows self-use, "1"
                    // and "2" show rented, price, area and deposit are masked with *** and the
                    // sign button stops taking clicks. An empty switch_off means available: the
                    // real figures return, the deposit comes from strYajinHezu and the sign button
                    // takes clicks again.
                    if (!TextUtils.isEmpty(switch_off)) {
                        if (switch_off.equals("0")) {
                            tvStatus_hezu.setText("自住");
                            tvQianyue.setText("自住");

                        } else if (switch_off.equals("1")) {
                            tvStatus_hezu.setText("已租");

                            tvQianyue.setText("已租");

                        } else if (switch_off.equals("2")) {
                            tvStatus_hezu.setText("已租");

                            tvQianyue.setText("已租");

                        }
                        tvPrice_hezu.setText("***");
                        tvMianji_hezu.setText("***");
                        tvYajin_hezu.setText("***");

                        tv1.setVisibility(View.GONE);
                        tv2.setVisibility(View.GONE);
                        tv3.setVisibility(View.GONE);
                        tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                        tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
                        tvQianyue.setClickable(false);
                    } else {
                        tv1.setVisibility(View.VISIBLE);
                        tv2.setVisibility(View.VISIBLE);
                        tv3.setVisibility(View.VISIBLE);
                        tvStatus_hezu.setText("待租");
                        tvPrice_hezu.setText(TextUtils.isEmpty(room_price) ? "0" : room_price);

                        tvMianji_hezu.setText(room_area + "m²");
                        tvYajin_hezu.setText(strYajinHezu);

                        tvQianyue.setText("马上签约");
                        tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                        tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                        tvQianyue.setClickable(true);
                    }
                    // Button styling follows the viewer's role: a non-owner (self_house "0") gets
                    // booking labels by exist_appoint and, for an available room, the sign or
                    // view-contract label by exist_contract.
                    if(RoomDetailActivity_Hezu.this.self_house.equals("0")){
                        if (!TextUtils.isEmpty(exist_appoint)){
                            if (exist_appoint.equals("-1")){
                                tvYuyue.setText("预约看房");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }else  if (exist_appoint.equals("0")){
                                tvYuyue.setText("已拒绝");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                            }else  if (exist_appoint.equals("1")){
                                tvYuyue.setText("提醒房东");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }else  if (exist_appoint.equals("2")){
                                tvYuyue.setText("联系方式");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }
                        }else{
                            tvYuyue.setText("预约看房");
                            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                        }
                        if (TextUtils.isEmpty(switch_off)){

                            if (!TextUtils.isEmpty(exist_contract)){
                                if (exist_contract.equals("0")){
                                    tvQianyue.setText("马上签约");
                                    tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }else{
                                    tvQianyue.setText("查看合同");
                                    tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }
                            }else{
                                tvQianyue.setText("马上签约");
                                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }

                        }
                        if (RoomDetailActivity_Hezu.this.self_house.equals("1")){
                            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                        }
                    }

                }
            });


        }
        // height_level and height_num feed getLouceng for roomInfoMate's floor text.
        String height_level = roomInfoHezu.getData().getHeight_level();
        String height_num = roomInfoHezu.getData().getHeight_num();


        // strYajinHezu keeps the deposit so the grid click can restore it after a masked room.
        strYajinHezu = roomInfoHezu.getData().getDeposit() + "";
        tvYajin_hezu.setText(roomInfoHezu.getData().getDeposit() + "");
        /*介绍*/
        String introduce = roomInfoHezu.getData().getHouse_desc();

        // An empty description becomes "无", which hides the description view.
        initExpandTextView(TextUtils.isEmpty(introduce) ? "无" : introduce);

        String peitao = roomInfoHezu.getData().getSupporting_facility();
        // Finds the preselected roommate room. listHeZu must hold at least one room here, since
        // index 0 is used when none is selected and get throws on an empty list.
        int i2 = 0;
        int sizeHeZu = listHeZu.size();
        for (i2 = 0; i2 < sizeHeZu; i2++) {

            if (listHeZu.get(i2).isSelect()) {
                break;
            }
        }
        // no room selected: fall back to the first one
        if (i2 >= sizeHeZu) {
            i2 = 0;
        }
        // Same status rules as the grid click, applied once for the preselected room.
        String switch_off = listHeZu.get(i2).getSwitch_off();
        if (!TextUtils.isEmpty(switch_off)) {
            if (switch_off.equals("0")) {
                tvStatus_hezu.setText("自住");
                tvQianyue.setText("自住");

            } else if (switch_off.equals("1")) {
                tvStatus_hezu.setText("已租");

                tvQianyue.setText("已租");

            } else if (switch_off.equals("2")) {
                tvStatus_hezu.setText("已租");
                tvQianyue.setText("已租");
            }
            tvPrice_hezu.setText("***");
            tvMianji_hezu.setText("***");
            tvYajin_hezu.setText("***");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setClickable(false);
        } else {
            tvStatus_hezu.setText("待租");
            String room_price = listHeZu.get(i2).getRoom_price();
            tvPrice_hezu.setText(TextUtils.isEmpty(room_price) ? "0" : room_price);

            tvMianji_hezu.setText(listHeZu.get(i2).getRoom_area() + "m²");
            tvYajin_hezu.setText(strYajinHezu);
            tvQianyue.setText("马上签约");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            tvQianyue.setClickable(true);
        }
        // The VIP price row shows when the chosen room has a room_vip value and hides otherwise.
        String room_vip = listHeZu.get(i2).getRoom_vip();
        if (TextUtils.isEmpty(room_vip)) {
            llVipPrice.setVisibility(View.GONE);
        } else {
            llVipPrice.setVisibility(View.VISIBLE);
            tvVipPriceHezu.setText(room_vip);
        }



        /*配套*/
        listPeitao.addAll(getPeitaoList(peitao));
        // listPeitao was emptied by case 1, so after this it holds the reply's facilities; the
        // grid hides when there are none.
        adpterPeitao.notifyDataSetChanged();
        if (listPeitao.size() == 0) {
            gvPeitao.setVisibility(View.GONE);
        } else {
            gvPeitao.setVisibility(View.VISIBLE);
        }

        longitude = Double.parseDouble(roomInfoHezu.getData().getLongitude());
        latitude = Double.parseDouble(roomInfoHezu.getData().getLatitude());
        // roomInfoMate is the RoomInfo handed to the report, booking and signing screens and the
        // source of the share text and chatRoomBean.
        roomInfoMate.setId(roomInfoHezu.getData().getId());
        roomInfoMate.setName(roomInfoHezu.getData().getName());

        // Thumbnail choice: with two or more banner entries the one at index 1 is used, which is
        // the first image when a video comes first; with one entry its image url, or the video
        // cover when that entry is the video. listBanner must not be empty here.
        String str5 = listBanner.get(0).getImageUrl();
        String str6 = listBanner.get(0).getVideo_cover();
        if (listBanner.size() >= 2) {
            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        } else {
            if (!TextUtils.isEmpty(str5)) {
                roomInfoMate.setImageUrl(str5);
            } else {
                roomInfoMate.setImageUrl(str6);
            }
        }

        roomInfoMate.setRenzheng(roomInfoHezu.getData().getCheck_status());
        roomInfoMate.setHezu("1");
        roomInfoMate.setPingmi(roomInfoHezu.getData().getArea());
        roomInfoMate.setShitingwei(roomInfoHezu.getData().getRoom() + "室" + roomInfoHezu.getData().getParlour() + "厅" + roomInfoHezu.getData().getToilet() + "卫");
        roomInfoMate.setLouceng(getLouceng(height_level, height_num));
        roomInfoMate.setAddress(roomInfoHezu.getData().getAddress());
        roomInfoMate.setAddressDetail(roomInfoHezu.getData().getAddress());
        roomInfoMate.setDistance("");
        roomInfoMate.setType("1");
        roomInfoMate.setPrice(roomInfoHezu.getData().getPrice());
        roomInfoMate.setVipPrice(roomInfoHezu.getData().getVip_price());
        roomInfoMate.setLat(roomInfoHezu.getData().getLatitude());
        roomInfoMate.setLon(roomInfoHezu.getData().getLongitude());
        roomInfoMate.setTalk_id(roomInfoHezu.getData().getTalk_id());
        roomInfoMate.setRoom_order(room_order);

        roomInfoMate.setVipSet(roomInfoHezu.getData().getVprice_set());


        // chatRoomBean copies the room for the chat screen. setRent_type is called twice and the
        // second call wins, so rent_type holds getHezu, which is "1" here.
        chatRoomBean.setId(roomInfoMate.getId());
        chatRoomBean.setList_image(roomInfoMate.getImageUrl());
        chatRoomBean.setRent_type(roomInfoMate.getRenzheng());
        chatRoomBean.setName(roomInfoMate.getName());
        chatRoomBean.setRent_type(roomInfoMate.getHezu());
        chatRoomBean.setRoom(roomInfoHezu.getData().getRoom());
        chatRoomBean.setParlour(roomInfoHezu.getData().getParlour());
        chatRoomBean.setToilet(roomInfoHezu.getData().getToilet());
        chatRoomBean.setArea(roomInfoMate.getPingmi());
        chatRoomBean.setPark_type(roomInfoMate.getPark_type());
        chatRoomBean.setType(roomInfoMate.getType());
        chatRoomBean.setPrice(roomInfoMate.getPrice());
        chatRoomBean.setHouse_desc(roomInfoHezu.getData().getHouse_desc());

        // setShareContent reads roomInfoMate, so it must run after the fields above are set.
        setShareContent();
        /*留言*/
        listLYan.addAll(roomInfoHezu.getData().getMark_info());
        adpter_hezu.notifyDataSetChanged();
        if (listLYan.size() == 0) {
            tvLiuyanNull.setVisibility(View.VISIBLE);
            tvLookMore.setVisibility(View.GONE);
        } else {
            tvLiuyanNull.setVisibility(View.GONE);
            tvLookMore.setVisibility(View.VISIBLE);
        }
        /*标识*/
        talk_id = roomInfoHezu.getData().getTalk_id();
        toUid = roomInfoHezu.getData().getUid();
        headImage = roomInfoHezu.getData().getHeader_img();
        nickName = roomInfoHezu.getData().getNickname();
        // The filled collect icon is applied when the listing is already collected; otherwise the
        // icon from the layout or from an earlier case 3 stays.
        if (collect_house.equals("1")) {
            Drawable drawable = getResources().getDrawable(R.mipmap.shoucang1_hezu);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }
        // Booking button text and colour by exist_appoint, matching what the click handler does
        // for each code; an empty value shows the default booking text.
        if (!TextUtils.isEmpty(exist_appoint)){
            if (exist_appoint.equals("-1")){
                tvYuyue.setText("预约看房");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            }else  if (exist_appoint.equals("0")){
                tvYuyue.setText("已拒绝");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            }else  if (exist_appoint.equals("1")){
                tvYuyue.setText("提醒房东");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            }else  if (exist_appoint.equals("2")){
                tvYuyue.setText("联系方式");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            }
        }else{
            tvYuyue.setText("预约看房");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }


        // Sign button: "0" or empty shows the sign label, any other value shows the view-contract
        // label; both use the orange background.
        if (!TextUtils.isEmpty(exist_contract)){
            if (exist_contract.equals("0")){
                tvQianyue.setText("马上签约");
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            }else{
                tvQianyue.setText("查看合同");
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            }
        }else{
            tvQianyue.setText("马上签约");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // The viewer's own listing greys both buttons after the styling above, so this block must
        // stay last.
        if (!TextUtils.isEmpty(this.self_house)){
            if (this.self_house.equals("1")){
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }


    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * 楼层
     * @param floor
     * @return
     */
    public String getLouceng(String floor,String total) {
        // Builds the floor text from a level code and total floors: "1" low, "2" middle, "3" high,
        // e.g. ("2", "18") gives "中/18层". Other level codes give an empty string; floor must not
        // be null.
        String louceng="";
        if (floor.equals("1")){
            louceng="低/" + total + "层";
        }else if (floor.equals("2")){
            louceng="中/" + total + "层";
        }else if (floor.equals("3")){
            louceng="高/" + total + "层";
        }
        return louceng;
    }

    /**
     * 类型
     * @param code
     * @return
     */
    public String getLeixing(String code) {
        // Maps a property type code from "1" to "7" to its label; other codes give an empty
        // string.
        String result="";
        if (code.equals("1")){
            result="住宅";
        }else if (code.equals("2")){
            result="公寓";
        }else if (code.equals("3")){
            result="长租公寓";
        }else if (code.equals("4")){
            result="民宿";
        }else if (code.equals("5")){
            result="写字楼";
        }else if (code.equals("6")){
            result="商铺";
        }else if (code.equals("7")){
            result="车位";
        }
        return result;
    }

    /**
     * 装修
     * @param code
     * @return
     */
    public String getZhuangxiu(String code) {
        // Maps a decoration code from "1" to "4" to its label; other codes give an empty string.
        String result = "";
        if (code.equals("1")){
            result="毛坯";
        }else if (code.equals("2")){
            result="简装";
        }else if (code.equals("3")){
            result="精装";
        }else if (code.equals("4")){
            result="豪装";
        }
        return result;
    }

    /**
     * 设备配套
     * @param ids
     * @return
     */
    public List<PeitaoBean> getPeitaoList(String ids) {
        // Splits a comma-separated id list into facility beans, dropping ids getPeitaoBean does
        // not know. Example: "1,3,99" yields the lift and bed entries, while 99 maps to uri 0 and
        // is skipped. A trailing comma or two commas in a row produce an empty id, which is
        // skipped too. The last id has no closing comma, so it is added when i reaches the final
        // character.
        if (TextUtils.isEmpty(ids)){
            return new ArrayList<>();
        }
        List<PeitaoBean> list=new ArrayList<>();
        int length = ids.length();
        StringBuffer id = new StringBuffer();
        for (int i = 0; i < length; i++) {
            char temp = ids.charAt(i);
            if (temp != ',') {
                id.append(temp);
            } else {
                if (getPeitaoBean(id.toString()).getUri()!=0){
                    list.add(getPeitaoBean(id.toString()));
                }
                id.setLength(0);
            }
            if (i == length - 1) {
                if (getPeitaoBean(id.toString()).getUri()!=0){
                    list.add(getPeitaoBean(id.toString()));
                }
                id.setLength(0);
            }
        }
        return list;
    }

    /**
     * 设备配套
     * @param code
     * @return
     */
    public PeitaoBean getPeitaoBean(String code) {
        // Maps a facility id from "1" to "22" to its icon and label. Unknown ids return a bean
        // with uri 0 and an empty label, which getPeitaoList treats as not found.
        PeitaoBean bean = null;
        if (code.equals("1")){
            bean = new PeitaoBean(R.mipmap.dianti,"电梯");
        }else if (code.equals("2")){
            bean = new PeitaoBean(R.mipmap.tingchechang2,"停车场");
        }else if (code.equals("3")){
            bean = new PeitaoBean(R.mipmap.chuang,"床");
        }else if (code.equals("4")){
            bean = new PeitaoBean(R.mipmap.yigui,"衣柜");
        }else if (code.equals("5")){
            bean = new PeitaoBean(R.mipmap.shafa,"沙发");
        }else if (code.equals("6")){
            bean = new PeitaoBean(R.mipmap.zhuoyi,"桌椅");
        }else if (code.equals("7")){
            bean = new PeitaoBean(R.mipmap.kuandai,"宽带");
        }else if (code.equals("8")){
            bean = new PeitaoBean(R.mipmap.nuanqi,"暖气");
        }else if (code.equals("9")){
            bean = new PeitaoBean(R.mipmap.dianshi,"电视");
        }else if (code.equals("10")){
            bean = new PeitaoBean(R.mipmap.kongtiao,"空调");
        }else if (code.equals("11")){
            bean = new PeitaoBean(R.mipmap.xiyiji,"洗衣机");
        }else if (code.equals("12")){
            bean = new PeitaoBean(R.mipmap.bingxiang,"冰箱");
        }else if (code.equals("13")){
            bean = new PeitaoBean(R.mipmap.reshuiqi,"热水器");
        }else if (code.equals("14")){
            bean = new PeitaoBean(R.mipmap.weibolu,"微波炉");
        }else if (code.equals("15")){
            bean = new PeitaoBean(R.mipmap.ranqizao,"燃气灶");
        }else if (code.equals("16")){
            bean = new PeitaoBean(R.mipmap.yangtai,"阳台");
        }else if (code.equals("17")){
            bean = new PeitaoBean(R.mipmap.weishengjian,"卫生间");
        }else if (code.equals("18")){
            bean = new PeitaoBean(R.mipmap.chuang,"卧室大");
        }else if (code.equals("19")){
            bean = new PeitaoBean(R.mipmap.sun,"南北通透");
        }else if (code.equals("20")){
            bean = new PeitaoBean(R.mipmap.sun,"朝阳");
        }else if (code.equals("21")){
            bean = new PeitaoBean(R.mipmap.sun,"采光好");
        }else if (code.equals("22")){
            bean = new PeitaoBean(R.mipmap.zuofan,"天然气");
        }
        if (bean==null){
            bean = new PeitaoBean(0,"");
        }
        return bean;
    }

    /**
     * 文本控件扩展
     */
    private void initExpandTextView(String content) {
        // The text view is looked up on each call. "无" hides it and returns; the method does not
        // set it back to visible, so a later call with real text leaves it hidden.
        expandableTextView = (ExpandableTextView) findViewById(R.id.expandTv_room_detail2);
        if (content.equals("无")) {
            expandableTextView.setVisibility(View.GONE);
            return;
        }
        // Real text is set with expanding enabled; the link and line-count listeners do nothing.
        expandableTextView.setContent(content);
        expandableTextView.setNeedExpend(true);
        expandableTextView.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
            @Override
            public void onLinkClickListener(LinkType type, String content, String extra) {
            }
        });
        expandableTextView.setExpandOrContractClickListener(type -> type.equals(StatusType.STATUS_CONTRACT));
        expandableTextView.setOnGetLineCountListener(new ExpandableTextView.OnGetLineCountListener() {

            @Override
            public void onGetLineCount(int lineCount, boolean isNeedExpend) {
            }
        });
    }

    /**
     * 图片轮播
     */
    private void initBanner() {

        if (listBanner.size() == 0) {
            return;
        }

    }

    /**
     * 刷新分享内容
     */
    private void setShareContent() {
        // shareContent is cleared first and then built with +=, so each call starts from empty text.
        shareContent = "";
        // The share thumbnail and title come from roomInfoMate, so this runs after setZhuzhaiInfo
        // has filled it.
        shareImageUrl = roomInfoMate.getImageUrl();

        shareTitle = roomInfoMate.getName();

        String type = roomInfoMate.getType();
        // Builds the description piece by piece. Example: type "1", hezu "1", area "80", "3室1厅1卫",
        // floor "中/18层", price "1200" and VIP "0" give "住宅 合租 80m² ", then a new line "3室1厅1卫
        // 中/18层", then a new line "¥1200 元/月". Type "4" switches the unit to per day.
        String priceUnit=" 元/月";
        if (type.equals("1")){
            shareContent += "住宅";
        }
        if (type.equals("2")){
            shareContent += "公寓";
        }
        if (type.equals("3")){
            shareContent += "长租公寓";
        }
        if (type.equals("4")){
            shareContent += "民宿";
            priceUnit="元/天";
        }
        if (type.equals("5")){
            shareContent += "商铺";
        }
        if (type.equals("6")){
            shareContent += "写字楼";
        }
        if (type.equals("7")){
            shareContent += "车位";
        }


        String hezu = roomInfoMate.getHezu();
        if (hezu.equals("0")){
            shareContent+=" 整租 ";
        }else if (hezu.equals("1")){
            shareContent+=" 合租 ";
        }
        shareContent += roomInfoMate.getPingmi() + "m² ";
        shareContent += "\n" + roomInfoMate.getShitingwei() + " ";
        shareContent += roomInfoMate.getLouceng();



        shareContent += "\n"+ "¥" + roomInfoMate.getPrice()+priceUnit;

        // A VIP line is added when vipPrice is non-empty and not "0"; vipPrice must not be null,
        // since equals is called on it first.
        String vipPrice = roomInfoMate.getVipPrice();
        if (!vipPrice.equals("0")&&!TextUtils.isEmpty(vipPrice)) {
            shareContent += "\n    ¥"+vipPrice+priceUnit+"(vip)";
        }

    }



    /**
     * 按透明度得到白色
     *
     * @return
     */
    public int getAlphaColor(float Alpha) {
        // White with the given alpha: 0.5 gives argb(127, 255, 255, 255); Alpha should stay within
        // 0 to 1.
        return Color.argb((int) (Alpha * 255), 255, 255, 255);
    }


    /**
     * 记录浏览的房源，超过3天或满10条时上报
     */
    public void saveReportHouse() throws JSONException {

        // Appends a view record (uid, or "0" when logged out, the listing id, the getStamp10 time
        // and fixed app and type codes) to the JSON array kept by AccountManager. When the oldest
        // record is more than 3 days old or the array holds 10 or more records, the batch is
        // uploaded and storage cleared; otherwise the grown array is saved.
        JSONArray jsonArray = new JSONArray();
        String reportHouse = AccountManager.INSTANCE.getReportHouse();
        if (!TextUtils.isEmpty(reportHouse)) {
            jsonArray = new JSONArray(reportHouse);
        }

        JSONObject jo = new JSONObject();
        if (TextUtils.isEmpty(AccountManager.INSTANCE.getUKey())) {
            jo.put("uid", "0");
        } else {
            jo.put("uid", AccountManager.INSTANCE.getUKey());
        }

        jo.put("hid", id);

        String stamp2 = TimeUtils.getStamp10();
        jo.put("time_at", stamp2);

        jo.put("app_type", "2");
        jo.put("type", "1");
        jo.put("version", "2.2.8");
        jsonArray.put(jo);
        // JSONArray.toString writes "/" as "\/"; the replace stores and uploads plain slashes.
        String reson = jsonArray.toString().replace("\\/", "/");
        // Age in whole days of the first stored record, taking time_at as seconds. Example: now
        // 1000000 and first 640000 give 360000 / 86400 = 4, so the batch uploads. With nothing
        // stored the new record is first, the age is 0 and the length 1, so it is saved without
        // upload.
        long l = (Long.parseLong(stamp2) - jsonArray.getJSONObject(0).getLong("time_at")) / 24 / 60 / 60;
        int length = jsonArray.length();
        if (l > 3 || length >= 10) {
            postReportHouse(reson);
            AccountManager.INSTANCE.saveReportHouse("");
            Log.e("report_house1", "saveReportHouse: " + reson);
        } else {
            AccountManager.INSTANCE.saveReportHouse(reson);
            Log.e("report_house2", "saveReportHouse: " + reson);
        }
    }

    /**
     * EventBus 事件分发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatErr(MsgOkOrNoBack msgOkOrNoBack) {
        // A dialog result with kind "roomDetailChat" opens SuggestActivity; other kinds are
        // ignored here.
        if (msgOkOrNoBack.getKind().equals("roomDetailChat")) {
            startActivity(new Intent(this,SuggestActivity.class));
        }

    }



    /**
     * 房间不存在
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(MsgRoomIsNull msg){
        // Closes the screen when a MsgRoomIsNull event arrives.
        finish();
    }

    /**
     * 删除评论
     * @param deleteRemark
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteMark(MsgDeleteRemark deleteRemark) {
        // deleteId is stored before the request so case 19 can find the comment to remove; the
        // endpoint follows cardType.
        deleteId = deleteRemark.getId();
        if (cardType.equals("1"))postHttpDeleteRemark(deleteId);
        if (cardType.equals("2")) postHttpDeleteRemarkGuangchang(deleteId);
    }

    /**
     * 下架
     *
     * @param delete
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delet(MsgDelete delete) {
        // Deletes the room for cardType "1" or the post for "2"; cases 35 and 37 finish the screen
        // on success.
        if (cardType.equals("1")) postHttpDeleteRoom(id);
        else if (cardType.equals("2"))postHttpDeleteNew(id);
    }

    /**
     * 告知留言
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLiuyan(MsgRoomLiuyanBack msgRoomLiuyanBack) {
        // Reloads the detail without the progress view; cases 1 and 5 empty listLYan before
        // refilling, so comments are not duplicated.
        if (cardType.equals("1")) {
            postHttpHomeDetail(true, false);
        }
        if (cardType.equals("2")) {
            postHttpQiuzuDetail(true, false);
        }
    }

    /**
     * 留言后刷新详情
     *
     * @param liuyan
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liuyan(MsgRoomLiuyan liuyan) {
        // Same reload as refreshLiuyan, triggered by MsgRoomLiuyan.
        if (cardType.equals("1")) {
            postHttpHomeDetail(true, false);
        }
        if (cardType.equals("2")) {
            postHttpQiuzuDetail(true, false);
        }
    }

    /**
     * 分享
     *
     * @param msgShare
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void share(MsgShare msgShare) {

        // Sharing requires a login; logged-out users are sent to LoginActivity.
        if (!AccountManager.INSTANCE.isLogin()){
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }

        // On API 23 and above a permission request is started; the code does not wait for the
        // answer, so the share below runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_EXTERNAL_STORAGE = 123;
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,//读取日志
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            };
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

        UMImage image;
        // Without shareImageUrl the app logo is the thumbnail; otherwise APP_URL is prepended to
        // it.
        if (TextUtils.isEmpty(shareImageUrl)) {
            image = new UMImage(this, R.drawable.logo);
        } else {
            image = new UMImage(this, AppValue.APP_URL + shareImageUrl);
        }
        // The link base follows cardType, APP_SHARE for rooms and APP_SHARE2 for posts, with
        // shareId appended.
        UMWeb web = null;
        if (cardType.equals("1")) web = new UMWeb(AppValue.APP_SHARE + shareId);
        else if (cardType.equals("2")) web = new UMWeb(AppValue.APP_SHARE2 + shareId);
        web.setTitle(shareTitle);
        web.setThumb(image);
        web.setDescription(shareContent);
        String type = msgShare.getType();
        // Type "1" shares to SHARE_MEDIA.WEIXIN and "2" to WEIXIN_CIRCLE; other types share
        // nothing. shareListener then sets shareType and starts the report.
        if (type.equals("1")) {
            new ShareAction(RoomDetailActivity_Hezu.this)
                    .setPlatform(SHARE_MEDIA.WEIXIN).withText("hello")
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        } else if (type.equals("2")) {
            new ShareAction(RoomDetailActivity_Hezu.this)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("hello")
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * 举报
     *
     * @param msgJubao
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jubao(MsgJubao msgJubao) {
        // The report screen opens only when ClickUtils.isClickAllowed() returns true.
        if (ClickUtils.isClickAllowed()) {
            Intent intent = new Intent(RoomDetailActivity_Hezu.this, JuBaoActivity_hezu.class);
            intent.putExtra("roomInfo", roomInfoMate);
            AppManager.startActivityAfterLogin(RoomDetailActivity_Hezu.this, intent);
        }
    }

    /**
     * 跳到留言发布回复界面
     *
     * @param msgCallBack
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void huifu(MsgCallBack msgCallBack) {
        // Opens the comment editor as a reply: parent_id and name from the event identify the
        // comment being answered.
        String parent_id = msgCallBack.getParent_id();
        String name = msgCallBack.getName();
        Intent liuyanIntent = new Intent(this, PutInActivity_hezu.class);
        liuyanIntent.putExtra("id", id);
        liuyanIntent.putExtra("parent_id", parent_id);
        liuyanIntent.putExtra("name", name);
        if (cardType.equals("1")) {
            liuyanIntent.putExtra("type", "1");
        } else if (cardType.equals("2")) {
            liuyanIntent.putExtra("type", "2");
        }
        AppManager.startActivityAfterLogin(this, liuyanIntent);
    }

    /**
     * 赞
     *
     * @param msgZan
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zan(MsgZanBack msgZan) {
        // zanId is stored for cases 25 and 27; isZan on the event picks like or unlike and
        // cardType picks the endpoint.
        zanId = msgZan.getId();
        if (msgZan.isZan()) {
            if (cardType.equals("1")) postHttpZan(zanId);
            if (cardType.equals("2")) postHttpZanRemarkGuang(zanId);
        } else {
            if (cardType.equals("1")) postHttpCancleZan(zanId);
            if (cardType.equals("2")) postHttpCancleZanRemarkGuang(zanId);
        }
    }

    /**
     * 创建成功，更新数据
     *
     * @param createSuccess
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageCreateSuccess createSuccess) {
        // Reloads the detail with the progress view after a MessageCreateSuccess event.
        if (cardType.equals("1")) {
            postHttpHomeDetail(true, true);
        } else if (cardType.equals("2")) {
            postHttpQiuzuDetail(true, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing focusability keeps the comment list from taking focus on resume; a focused
        // child inside the NestedScrollView would make it scroll to that child.
        recyclerViewLiuyan.setFocusable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Counts a detail view through MobclickAgent each time the screen pauses.
        MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "look_room_detail","Channel");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscriber registered in onCreate so events stop reaching a destroyed
        // activity.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按 type / rent_type 隐藏不适用的详情栏
     */
    public void setType() {

        // Hides detail sections by type and rent_type: for types "1" and "2", rent_type "0" hides
        // the shared-rent, parking and office blocks and "1" keeps the shared-rent block; "3"
        // hides those three; "4" also switches the units to per day; "5" and "6" hide the listing,
        // shared-rent and parking blocks; "7" hides the listing, shared-rent and office blocks and
        // relabels the report button.
        if (type.equals("1") || type.equals("2")) {
            if (rent_type.equals("0")) {
                llHezu.setVisibility(View.GONE);
                llChewei.setVisibility(View.GONE);
                llXiezilou.setVisibility(View.GONE);
            } else if (rent_type.equals("1")) {
                llChewei.setVisibility(View.GONE);
                llXiezilou.setVisibility(View.GONE);
            }
        } else if (type.equals("3")) {
            llHezu.setVisibility(View.GONE);
            llChewei.setVisibility(View.GONE);
            llXiezilou.setVisibility(View.GONE);
        } else if (type.equals("4")) {
            llHezu.setVisibility(View.GONE);
            llChewei.setVisibility(View.GONE);
            llXiezilou.setVisibility(View.GONE);
            tvDanwei1.setText("元/天");
            tvDanwei2.setText(R.string.vip_day);
        } else if (type.equals("5") || type.equals("6")) {
            llFangyuan.setVisibility(View.GONE);
            llHezu.setVisibility(View.GONE);
            llChewei.setVisibility(View.GONE);
        } else if (type.equals("7")) {
            llFangyuan.setVisibility(View.GONE);
            llHezu.setVisibility(View.GONE);
            llXiezilou.setVisibility(View.GONE);
            tvJubao.setText("举报车位");
        }
    }

    public void setHideAnimation(View view, int duration) {
        // A null view or negative duration is ignored. An animation still running from an earlier
        // call is cancelled before a new 0-to-1 alpha animation starts, and setFillAfter keeps the
        // final alpha after it ends.
        if (null == view || duration < 0) {
            return;
        }

        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(0, 1);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
    }

    /**
     * 房屋详情请求
     *
     */
    public void postHttpHomeDetail(final Boolean isFresh, Boolean isFirstIn) {
        // Requests the room detail. isFirstIn shows the progress view, and the refresh paths pass
        // false; isFresh only sets arg1 on the Message. The reply goes to case 1 and a failure to
        // case 0.
        if (isFirstIn)
            showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // The device position from AppValue is sent along with the listing id.
            jsonObject.put("id", id);
            jsonObject.put("longitude", AppValue.longitude);
            jsonObject.put("latitude", AppValue.latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature is computed from the body before the signing fields are added. Adding
        // signture, timestamp, nonce or rawString earlier would pull them into rawString and
        // change what is signed. The signed text has the form "rawString=<sorted body>&nonce=<6
        // random chars>&timestamp=<getStamp10 value>".
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        // Headers carry language, client version, platform, app category and the session token and
        // ukey from AccountManager; the other requests in this class send the same set.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Partner/getMoreInfo").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 0;
                if (isFresh) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 2;
                }
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 1;
                if (isFresh) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 2;
                }
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 详情内容请求
     *
     */
    public void postHttpQiuzuDetail(final Boolean isFresh, Boolean isFirstIn) {
        // Requests the rent-wanted post detail with the same signing steps as postHttpHomeDetail;
        // the reply goes to case 5 and a failure to case 4.
        if (isFirstIn)
            showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Partner/getNewContent").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 4;
                if (isFresh) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 2;
                }
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 5;
                if (isFresh) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 2;
                }
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 收藏请求
     */
    public void postHttpCollect() {
        // Toggles the collect state of the listing; case 3 shows the server message and sets the
        // icon from the returned mark.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/collectHouse").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 联系方式请求
     */
    public void postHttpTixing() {
        // Sends the booking reminder. content is added when non-empty, and it is added before
        // signing so rawString covers it; case 11 toasts the reply.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            if (!TextUtils.isEmpty(content))
                jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/getContactWay").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 10;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 11;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 电话请求
     */
    public void postHttpGetPhone() {
        // Requests the publisher's phone number; case 13 shows it in the contact dialog.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/getPhone").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 12;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 13;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 分享
     */
    public void postHttpShare1() {
        // First share report with id and the shareType set in shareListener.onStart. On success
        // case 15 stores data and calls postHttpShare2.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/shareHouse").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 14;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 15;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 按 data 分享
     */
    public void postHttpShare2() {
        // Second share report, sending the data value from the first report as id together with
        // shareType; case 17 counts the share.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", data);
            jsonObject.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/callShareHouse").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 16;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 17;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 删除留言
     */
    public void postHttpDeleteRemark(String data_remark_id) {
        // Deletes a room comment by id; the reply goes to case 19, shared with the rent-wanted
        // delete.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", data_remark_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // When rawString is empty the signed text starts at nonce, the same rule the like methods
        // below use.
        String signature = HMACSHA1.encryptSHA1(TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp :
                "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();


        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Partner/deleteRemark").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 18;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 19;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Fetches the next page of comments for a rent-wanted post, keyed by news_id. endid is sent
     * when non-empty and page as a number; results go to case 21 and failures to case 20.
     */
    public void postHttpLiuyanListGuangchang() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("news_id", id);
            if (!TextUtils.isEmpty(endid)) {
                jsonObject.put("endid", endid);
            }
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/getNewPageRemarks")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 20;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 21;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Room variant of the comment page request, keyed by hid, with the same cursor rules and
     * handler cases.
     */
    public void postHttpLiuyanList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hid", id);
            if (!TextUtils.isEmpty(endid)) {
                jsonObject.put("endid", endid);
            }
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/houseMessageList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 20;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 21;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Posts the content field as a message on the listing; cases 22 and 23 only hide the progress
     * view.
     */
    public void postHttpLiuyan() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hid", id);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/leaveMessage")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 22;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 23;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    //合租广场remark_id
    public void postHttpZanRemarkGuang(String remark_id) {
        // Likes a comment on a rent-wanted post, with type "2" in the body; cases 24 and 25 handle
        // the reply using zanId.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("remark_id", remark_id);
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // When rawString is empty, the signed string drops its rawString part. For example, it
        // becomes "nonce=<nonce>&timestamp=<timestamp>" with no leading "rawString=&".
        String stamp;
        if (TextUtils.isEmpty(rawString)) {
            stamp = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            stamp = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(stamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/addRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 24;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 25;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Room variant of the comment like. It posts to the same Partner path as postHttpZanRoom,
     * which sends type "1" for the listing itself instead of "2".
     */
    public void postHttpZan(String remark_id) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("remark_id", remark_id);
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String stamp;
        if (TextUtils.isEmpty(rawString)) {
            stamp = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            stamp = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(stamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api//Partner/addRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 24;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 25;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Cancels a comment like, sending the comment id as id with type "2"; the reply goes to case
     * 27.
     */
    public void postHttpCancleZan(String id) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String stamp;
        if (TextUtils.isEmpty(rawString)) {
            stamp = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            stamp = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(stamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/cancelRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 26;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 27;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Rent-wanted variant of the comment unlike, with the same body fields and handler cases as
     * postHttpCancleZan.
     */
    public void postHttpCancleZanRemarkGuang(String remark_id) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", remark_id);
            jsonObject.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String stamp;
        if (TextUtils.isEmpty(rawString)) {
            stamp = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            stamp = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(stamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api//Social/cancelRemarkgood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 26;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 27;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Deletes a rent-wanted comment; cases 18 and 19 are shared with the room delete, so deleteId
     * drives the list update.
     */
    public void postHttpDeleteRemarkGuangchang(String remark_id) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", remark_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String stamp;
        // This is the same android.text.TextUtils as the other methods, written out in full. The
        // com.braritec one is only used for the nonce.
        if (android.text.TextUtils.isEmpty(rawString)) {
            stamp = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            stamp = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(stamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/deleteRemark")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 18;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 19;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }






    /**
     * Likes the listing itself: the listing id goes in remark_id with type "1". Case 29 marks the
     * button and reloads the detail.
     */
    public void postHttpZanRoom(String id)
    {
        String key = AppValue.APP_URL + "Api//Partner/addRemarkgood";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("remark_id", id);
            jsonData.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        // With sign empty, the rawString part is left out entirely, e.g. nonce "Ab3xQz" gives
        // "nonce=Ab3xQz&timestamp=" plus the stamp. Otherwise the string is "rawString=" + sign +
        // "&nonce=Ab3xQz&timestamp=" plus the stamp.
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 28;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 29;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }
    /**
     * Cancels the listing like with the listing id as id and type "1"; case 31 clears the button
     * and reloads.
     */
    public void postHttpCancleZanRoom(String id)
    {
        String key = AppValue.APP_URL + "Api//Partner/cancelRemarkgood";

        JSONObject jsonData = new JSONObject();

        try {

            jsonData.put("id", id);
            jsonData.put("type", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 30;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 31;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }

    /**
     * Rent-wanted variant of the listing like, posted to the Social path, with the same handler
     * cases 28 and 29.
     */
    public void postHttpZanGuangchang(String id)
    {
        String key = AppValue.APP_URL + "Api//Social/addRemarkgood";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("remark_id", id);
            jsonData.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 28;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 29;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }
    /**
     * Rent-wanted variant of the listing unlike, with the same handler cases 30 and 31.
     */
    public void postHttpCancleZanGuangchang(String id)
    {
        String key = AppValue.APP_URL + "Api//Social/cancelRemarkgood";

        JSONObject jsonData = new JSONObject();

        try {

            jsonData.put("id", id);
            jsonData.put("type", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 30;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 31;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }

    //关注他人 取消关注
    public void postFocusOpenOrClose(String type, String id)
    {
        // Follows (type "1") or unfollows (type "2") the user given in aid; case 33 flips the
        // label on success.
        String key = AppValue.APP_URL + "Api/Social/focusPerson";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("type", type);
            jsonData.put("aid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;

        // This method signs with the rawString prefix even when sign is empty, unlike the like
        // methods above.
        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 32;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 33;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }

    //删除房屋
    public void postHttpDeleteRoom(String roomId)
    {
        // Deletes the room listing by id; case 35 notifies listeners and closes the screen on
        // success.
        String key = AppValue.APP_URL + "Api/House/deleteHouse";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("id",roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;


        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every backslash is removed from the serialized body after signing, so "\/" escapes
        // become "/"; rawString and the signature were computed before this step.
        String json = jsonData.toString().replace("\\","");




        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 34;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 35;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }
    //删除动态
    public void postHttpDeleteNew(String dynamicId)
    {
        // Deletes the viewer's rent-wanted post by id; case 37 reports success and closes the
        // screen.
        String key = AppValue.APP_URL + "Api/Social/delSelfNew";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("id", dynamicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 36;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 37;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }

    //房源举报
    public void postReportHouse(String data)
    {
        // Uploads the batched view records from saveReportHouse; sdata holds the JSON array as
        // text, and the reply is sent to mHandler under codes 38 and 39.
        String key = AppValue.APP_URL + "Api/Index/reportHouseData";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("sdata", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 38;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 39;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }

}
