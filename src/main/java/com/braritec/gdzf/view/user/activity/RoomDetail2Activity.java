/*
 * Shows one rental listing. On start it posts a signed request for the listing id taken from the
 * intent, and the JSON reply reaches mHandler. The handler clears every list, picks one of six
 * type-specific fillers from the reply's type field, then fills the two featured-goods slots. Each
 * filler parses the reply into its own bean and fills the shared views, the carousel entries and
 * roomInfoMate, and styles the appointment, contract and favourite buttons from status strings it
 * stores in fields; click listeners read those fields later, at click time. Every request signs
 * its body with a nonce and timestamp and reports to mHandler with one what code per endpoint and
 * outcome, and EventBus events can refetch the listing, delete a message or close the screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.CustomGridView;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.Bean.FocusListBean;
import com.braritec.gdzf.view.Bean.LikeMaybeBean;
import com.braritec.gdzf.view.Bean.MessageListBean;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.Bean.RoommateBean;
import com.braritec.gdzf.view.Bean.SmartHomeResult;
import com.braritec.gdzf.view.Bean.VideoPicUrlBean;
import com.braritec.gdzf.view.dialog.GetContactDialog;
import com.braritec.gdzf.view.httpresult.LikeGoodsBean;
import com.braritec.gdzf.view.user.adapter.FocusRoomDetailAdpter;
import com.braritec.gdzf.view.user.adapter.HeZuGridViewAdapter;
import com.braritec.gdzf.view.user.adapter.LikeGoodsGridViewAdapter;
import com.braritec.gdzf.view.user.adapter.LikeMaybeAdpter;
import com.braritec.gdzf.view.user.adapter.LiuyanAdpter;
import com.braritec.gdzf.view.user.adapter.PeitaoAdpter;
import com.braritec.gdzf.view.user.adapter.VideoPicShowAdpter;
import com.braritec.gdzf.view.user.dialog.RoomIsNullDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.ArrayList;
import java.util.List;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.bumptech.glide.Glide;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.OrderLiuyanResult;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.CollectResult;
import com.braritec.gdzf.view.httpresult.GetPhoneNumResult;
import com.braritec.gdzf.view.user.shopcar.GoodDetailActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import com.hyphenate.chat.EMClient;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.braritec.gdzf.view.Bean.RoomInfo1;
import com.braritec.gdzf.view.Bean.RoomInfo2;
import com.braritec.gdzf.view.Bean.RoomInfo3;
import com.braritec.gdzf.view.Bean.RoomInfo4;
import com.braritec.gdzf.view.Bean.RoomInfo5;
import com.braritec.gdzf.view.Bean.RoomInfo6;
import android.net.Uri;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark;
import com.braritec.gdzf.view.user.message.MessageOkOrNoBack;
import com.braritec.gdzf.view.user.message.MessageRoomIsNull;
import com.braritec.gdzf.view.user.message.MessageRoomLiuyanBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import java.io.Serializable;
import okhttp3.Call;
import okhttp3.MediaType;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Room detail screen. Holds the view and data fields of the screen, plus the share
 * listener that records the share type and reports a finished share.
 */
public class RoomDetail2Activity extends BaseActivity {
    /**
     * Carousel showing listBanner. onCreate looks it up before any other view because initBanner,
     * which every filler calls, installs its click listener and page loader on it.
     */
    XBanner xBanner;
    /**
     * Looked up again inside initExpandTextView on each call rather than in intView.
     */
    ExpandableTextView expandableTextView;//房源详情

    /**
     * Grid of rooms in a shared listing, backed by listHeZu through heZuGridViewAdapter.
     */
    CustomGridView gridView;

    /**
     * Image entries parsed out of the banner JSON. The fillers reassign this reference to
     * bannerBean.getImages() instead of filling it, so the clear in the handler only empties the
     * previous reply's list.
     */
    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();
    /**
     * Entries the carousel pages through, in order: one video entry first when the listing has a
     * video URL, then one entry per banner image. Index 0 and index 1 are read by the fillers to
     * choose the cover image stored in roomInfoMate.
     */
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();

    /**
     * Shown or hidden by each filler depending on whether listPeitao ended up empty.
     */
    RecyclerView recyclerPeitao;//配套设施

    /**
     * Horizontal list of followers; a filler hides it when the reply's follower count text is "0".
     */
    RecyclerView recycleFocus;

    TextView tvName;//房源名称
    TextView tvPrice;
    TextView tvVipPrice;
    TextView tv2VipPrice;
    TextView tvGood1;
    TextView tvGood2;

    /**
     * Used as the favourite button: its top compound drawable shows collect2 when the listing is a
     * favourite and shoucang2 after a reply says it was removed.
     */
    TextView tvSelect;//租房状态
    /**
     * Price unit labels; setType resets them to per month and switches them to per day for type
     * "4".
     */
    TextView tvDanwei1;
    TextView tvDanwei2;
    TextView tvAddress;//地址

    TextView tvMianji;//面积
    TextView tvHuxing;//户型
    TextView tvLouceng;
    TextView tvZhuangxiu;
    TextView tvLeixing;
    TextView tvDaohang;
    TextView tvQianyue;
    /**
     * Bound to the same view id as tvOrderToLook below, so both fields refer to one button.
     */
    TextView tvYuyue;
    TextView tvOrderToLook;
    TextView tvChat;//立即沟通
    TextView tvJubao;
    TextView tvFindMate;
    TextView tvFindBottom;


    RecyclerView recyclerViewLiuyan;
    TextView tvLiuyan;
    /**
     * Shown by the handler when listLiuyan is still empty after the filler appended the reply's
     * messages.
     */
    TextView tvLiuyanNull;
    RecyclerView recyclerViewTuijian;
    RecyclerView recyclerViewLook;//猜你喜欢
    TextView tvSign;
    //商铺
    LinearLayout llXiezilou;
    TextView tvName_shangpu;
    TextView tvId_shangpu;
    TextView tvAddress_shangpu;
    TextView tvLeixing_shangpu;
    TextView tvMianji_shangpu;
    TextView tvLouceng_shangpu;
    TextView tvPrice_shangpu;
    TextView tv2Price_shangpu;
    TextView tvVipPrice_shangpu;
    TextView tv2VipPrice_shangpu;
    TextView tvYajin_shangpu;
    /**
     * VIP label and VIP price of the first (11, 12) and second (21, 22) featured goods slot; shown
     * only when that good's vip_set is "1" and hidden when it is "0".
     */
    TextView tvVp11;
    TextView tvVp12;
    TextView tvVp21;
    TextView tvVp22;
    TextView tvDaohang_shangpu;
    //车位
    LinearLayout llChewei;
    TextView tvName_chewei;
    TextView tvId_chewei;
    TextView tvAddress_chewei;
    TextView tvLeixing_chewei;
    TextView tvFangwei_chewei;
    TextView tvPriec_chewei;
    TextView tv2Priec_chewei;
    TextView tvVipPrice_chewei;
    TextView tv2VipPrice_chewei;
    TextView tvDaohang_chewei;

    /**
     * Block of home fields; setType hides it for types "5", "6" and "7", whose data goes to
     * llXiezilou or llChewei instead.
     */
    LinearLayout llFangyuan;

    VideoPicShowAdpter videoPicShowAdpter;//详情adpter
    FocusRoomDetailAdpter adpterFocus;//关注的人
    PeitaoAdpter adpterPeitao;//配套设施适配器
    LiuyanAdpter adpterLiuyan;//留言板适配器

    /**
     * Video link and cover from the reply; passed whole to the media viewer on a carousel click
     * and used to build the video entry of listBanner.
     */
    String videoUrl = "";
    String videoCover = "";
    List<VideoPicUrlBean> listDetail = new ArrayList<>();//详情轮播数据
    List<PeitaoBean> listPeitao = new ArrayList<>();
    List<FocusListBean> listFoucus = new ArrayList<>();//关注的人

    //------------------------合租
    LinearLayout llHezu;//合租页面
    /**
     * Pull-to-refresh container; the handler finishes both refresh and load-more after every
     * detail reply, successful or failed.
     */
    SmartRefreshLayout refreshLayout;

    HeZuGridViewAdapter heZuGridViewAdapter;//房间适配器

    /**
     * Listing type from the reply, "1" to "7". It picks the filler in the handler, the visible
     * sections in setType and the unit; it starts as "1" until the first reply.
     */
    String type = "1";
    /**
     * "0" or "1"; for types "1" and "2" setType keeps the shared-room block only for "1".
     */
    String rent_type = "";
    /**
     * Also the id sent by every request except postHttpShare2 and postHttpDeleteRemark.
     */
    String id = "";//房源ID
    String musicUrl = "";//共享音乐Url
    String uid = "";
    /**
     * Number and area of the selected room of a shared listing, set by the price match in the
     * roommates loop or by a grid click; sent to the booking and signing screens.
     */
    String room_order = "";
    String room_area = "";
    /**
     * Shows the follower count followed by a fixed suffix, as set by each filler.
     */
    TextView tvFoucsNum;
    View viewFocus;
    LinearLayout llFocus;

    /**
     * Copied from the reply and passed to OrderToLookRoomActivity with the booking request.
     */
    String version_num = "";

    /**
     * Sent by postHttpTixing only when it is not empty.
     */
    String content = "";//分享描述信息

    /**
     * Summary of the listing handed to the find-mate, report, booking and signing screens and read
     * by setShareContent. Each filler rewrites its fields; a grid click in a shared listing
     * updates its room order and area.
     */
    public RoomInfo roomInfoMate = new RoomInfo();
    /**
     * Parsed banner JSON, passed whole to the media viewer alongside listBanner.
     */
    BannerBean bannerBean = new BannerBean();

    /**
     * Shows the house number from the reply.
     */
    TextView tvId;


    ArrayList<SmartHomeResult.DataBean.ResultBean> listTuijian = new ArrayList<>();
    /**
     * Suggested listings from the reply, shown by adpterLikeMaybe; cleared by the handler before
     * each filler appends.
     */
    List<LikeMaybeBean> listLiekMaybi = new ArrayList<>();

    LikeMaybeAdpter adpterLikeMaybe;

    //---------特色好货
    List<MessageListBean> listLiuyan = new ArrayList<>();
    /**
     * The first two entries also fill the fixed slots ll1 and ll2; the rest only appear in
     * gridViewGood.
     */
    List<LikeGoodsBean> listLikeGoods = new ArrayList<>();//大家都在看数据 特色好货
    LikeGoodsGridViewAdapter adapterGood;
    CustomGridView gridViewGood;

    /**
     * Rooms of a shared listing, held by heZuGridViewAdapter; cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing it.
     */
    ArrayList<RoommateBean> listHeZu = new ArrayList<>();

    String name = "";
    String imageUrl = "";
    /**
     * An empty value makes the chat button do nothing after the login check; it is compared with
     * the account's own talk id to block chatting with oneself.
     */
    String talk_id = "";//聊天ID
    String str = "";
    String strTitle = "";

    /**
     * Chat partner data from the reply, passed to ChatActivity as the to_ and he_ extras.
     */
    String toUid = "";
    String nickName = "";
    String headImage = "";
    /**
     * Written in shareListener.onStart and read by both share requests; QQ maps like WeChat
     * friends to "1", QZONE like moments to "2".
     */
    String shareType = "";//分享类型 1是朋友 2是朋友圈
    /**
     * Fixed slots for the first and second featured goods, filled and made clickable by the
     * handler.
     */
    LinearLayout ll1;
    LinearLayout ll2;
    RoundedImageView image1;//头像
    RoundedImageView image2;//头像
    View viewLine;
    TextView tvP1;
    TextView tvP2;
    TextView tvYajin;

    /**
     * Shown by the handler when the reply's data is an empty object, with the server message as
     * its content.
     */
    RoomIsNullDialog roomIsNullDialog = new RoomIsNullDialog();
    /**
     * Reused for every contact display; callers check isVisible so the same fragment is not shown
     * twice while it is on screen.
     */
    GetContactDialog getContactDialog = new GetContactDialog();
    /**
     * Raw like_goods JSON array text from the reply, parsed by the handler after the filler.
     */
    String strLikeGoods;

    /**
     * Shown in the contact dialog when the appointment status is "2".
     */
    String phoneNum="";//业主电话
    /**
     * "1" marks the user's own listing: it blocks favouriting, booking and signing, greys both
     * action buttons and makes the contract screen open in owner mode. Types "1" and "2" turn an
     * empty value into "0".
     */
    String self_house = "";
    /**
     * Appointment status: "-1" opens booking, "0" shows a refused state and does nothing on click,
     * "1" sends a reminder, "2" shows the contact dialog; an empty value shows a rented-out toast.
     */
    String exist_appoint = "";
    /**
     * "0" means no contract and opens signing; any other non-empty value is used as the contract
     * id for HetongDetailActivity; an empty value makes the contract button do nothing.
     */
    String exist_contract = "";
    /**
     * Only "1" changes the favourite icon when a filler runs; other values leave the icon the view
     * already has.
     */
    String collect_house = "";
    String exist_appoint_id = "";
    /**
     * Both start at 0.0 and stay there until a filler parses them; latitude is passed as d1 and
     * longitude as d2 to LocateActivity.
     */
    double longitude = 0.0;
    double latitude = 0.0;
    /**
     * Offered when the chat client is not connected; its kind "roomDetailChat" is what chatErr
     * matches on.
     */
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    /**
     * Shown when the detail request fails; its OK button closes the screen.
     */
    NoteDialog noteDialog = new NoteDialog();
    ImageView imageBack;
    ImageView imageShare;

    /**
     * Copy of id made in onCreate and appended to AppValue.APP_SHARE to form the shared link.
     */
    String shareId = "";
    /**
     * Title, text and image path of the shared link, all rebuilt by setShareContent from
     * roomInfoMate.
     */
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";
    /**
     * The data string of the shareHouse reply, stored by the handler and sent as id by
     * postHttpShare2.
     */
    String data = "";

    /**
     * Share callbacks: onStart records which kind of target was chosen, a successful onResult
     * starts the two-step share report, and an error or cancel only shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Compares the enum's toString name. A platform outside these four leaves shareType as
            // it was, which is empty for the first share.
            if (share_media.toString().equals("WEIXIN")) {
                shareType = "1";
            }
            if (share_media.toString().equals("WEIXIN_CIRCLE")) {
                shareType = "2";
            }
            if (share_media.toString().equals("QQ")) {
                shareType = "1";
            }
            if (share_media.toString().equals("QZONE")) {
                shareType = "2";
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Starts the shareHouse request; its reply (what 15) triggers callShareHouse, so each
            // finished share sends two chained requests.
            postHttpShare1();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // getMessage may return null, in which case string concatenation appends the text null
            // to the toast.
            String errMsg = t.getMessage();
            Toast.makeText(RoomDetail2Activity.this, "分享失败" + errMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(RoomDetail2Activity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Shared parser for every reply and for the beans nested in the reply arrays.
     */
    Gson gson = new Gson();

    /**
     * Built as a field, so its no-argument constructor binds it to the looper of the thread that
     * creates the activity, the main thread. Network callbacks post their results here, so all
     * view updates below run on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes come in pairs per request, an even code for failure and the next odd one for a
            // reply: 0/1 detail, 2/3 favourite, 10/11 reminder, 12/13 phone, 14/15 shareHouse,
            // 16/17 callShareHouse, 18/19 delete message. Most failure codes only hide the
            // progress; 0 also shows a dialog.
            switch (msg.what) {
                case 1://首页详情
                    try {
                        // code, msg and data are read with getString, so a missing key throws
                        // JSONException and control jumps to the catch, skipping the fillers.
                        // getString also returns a nested object as its JSON text, which is why
                        // data can be compared with "{}".
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String msg1 = jsonObject.getString("msg");
                        String data = jsonObject.getString("data");
                        if (code.equals("1")) {
                            // An empty data object means the listing has no content to show; the
                            // dialog carries the server message and none of the filling below
                            // runs.
                            if (data.equals("{}")) {
                                if (null != roomIsNullDialog) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", msg1);
                                    roomIsNullDialog.setArguments(bundle);
                                    roomIsNullDialog.show(getSupportFragmentManager(), "isnull");
                                }
                                return;
                            }
                            // Every list is cleared before the fillers append, so a
                            // pull-to-refresh or a refetch after deleting a message rebuilds them
                            // instead of doubling entries. Clearing listPeitao also drops the
                            // defaults added by initPeitao.
                            listBanner.clear();
                            listBanner1.clear();
                            listDetail.clear();
                            listLiuyan.clear();
                            listLikeGoods.clear();
                            listFoucus.clear();
                            listHeZu.clear();
                            listLiekMaybi.clear();
                            listPeitao.clear();
                            // type, rent_type and like_goods are read before setType and the
                            // fillers because both depend on them; setType runs first so the right
                            // sections are visible when the fillers write into them.
                            JSONObject dataJson = new JSONObject(data);
                            type = dataJson.getString("type");
                            rent_type = dataJson.getString("rent_type");
                            uid = dataJson.getString("uid");
                            strLikeGoods = dataJson.getString("like_goods");
                            setType();


                            // Each filler gets the whole reply text, not data, because its bean
                            // class wraps the data object itself. Types "5" and "6" share one
                            // filler; a type outside "1" to "7" fills nothing, but the message and
                            // goods steps below still run.
                            if (type.equals("1")) {
                                setZhuzhaiInfo(msg.obj.toString());
                            }
                            if (type.equals("2")) {
                                setGongyuInfo(msg.obj.toString());
                            }
                            if (type.equals("3")) {
                                setChangzuGongyuInfo(msg.obj.toString());
                            }
                            if (type.equals("4")) {
                                setMinsuInfo(msg.obj.toString());
                            }

                            if (type.equals("5") || type.equals("6")) {
                                setShangpuInfo(msg.obj.toString());
                            }

                            if (type.equals("7")) {
                                setCheweiInfo(msg.obj.toString());
                            }

                            // Evaluated after the filler appended the reply's messages, so it
                            // reflects the new reply.
                            if (listLiuyan.size() == 0) {
                                tvLiuyanNull.setVisibility(View.VISIBLE);
                            } else {
                                tvLiuyanNull.setVisibility(View.GONE);
                            }

                            // like_goods must be JSON array text; anything else throws
                            // JSONException into the catch below. Each element is turned back into
                            // text and parsed by Gson into a LikeGoodsBean.
                            JSONArray array = new JSONArray(strLikeGoods);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                LikeGoodsBean bean = gson.fromJson(object.toString(), LikeGoodsBean.class);
                                listLikeGoods.add(bean);
                            }
                            adapterGood.notifyDataSetChanged();

                            // The two fixed slots show the first two goods: zero goods hides both
                            // slots, one hides only the second, two or more fill both; further
                            // goods appear only in the grid.
                            if (listLikeGoods.size() == 0) {
                                ll1.setVisibility(View.GONE);
                                ll2.setVisibility(View.GONE);
                            } else if (listLikeGoods.size() == 1) {

                                ll2.setVisibility(View.GONE);

                                // Opens the detail of the first good by its id;
                                // ClickUtils.isClickAllowed decides whether the tap is handled,
                                // like most buttons on this screen.
                                ll1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtils.isClickAllowed()) {
                                            Intent intent = new Intent(RoomDetail2Activity.this, GoodDetailActivity.class);
                                            intent.putExtra("id", listLikeGoods.get(0).getId());
                                            startActivity(intent);
                                        }
                                    }
                                });

                                // Glide refuses to start a load for a destroyed activity, so the
                                // image load is skipped when the screen is already finishing or
                                // destroyed.
                                if (!isDestroy(RoomDetail2Activity.this)) {
                                    Glide.with(RoomDetail2Activity.this).load(AppValue.APP_URL + listLikeGoods.get(0).getList_image()).apply(AppManager.requestOptions).into(image1);
                                }
                                tvGood1.setText(listLikeGoods.get(0).getName());
                                tvP1.setText(listLikeGoods.get(0).getPrice());
                                // vip_set "0" hides the VIP label and price, "1" shows them with
                                // the good's vprice; any other value leaves their visibility as it
                                // was.
                                String s = listLikeGoods.get(0).getVip_set();
                                if (s.equals("0")) {
                                    tvVp11.setVisibility(View.GONE);
                                    tvVp12.setVisibility(View.GONE);
                                } else if (s.equals("1")) {
                                    tvVp11.setVisibility(View.VISIBLE);
                                    tvVp12.setVisibility(View.VISIBLE);
                                    tvVp12.setText(listLikeGoods.get(0).getVprice());
                                }
                            } else if (listLikeGoods.size() >= 2) {

                                ll1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtils.isClickAllowed()) {
                                            Intent intent = new Intent(RoomDetail2Activity.this, GoodDetailActivity.class);
                                            intent.putExtra("id", listLikeGoods.get(0).getId());
                                            startActivity(intent);
                                        }
                                    }
                                });

                                ll2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtils.isClickAllowed()) {
                                            Intent intent = new Intent(RoomDetail2Activity.this, GoodDetailActivity.class);
                                            intent.putExtra("id", listLikeGoods.get(1).getId());
                                            startActivity(intent);
                                        }
                                    }
                                });
                                if (!isDestroy(RoomDetail2Activity.this)) {
                                    Glide.with(RoomDetail2Activity.this).load(AppValue.APP_URL + listLikeGoods.get(0).getList_image()).apply(AppManager.requestOptions).into(image1);
                                }
                                tvGood1.setText(listLikeGoods.get(0).getName());
                                tvP1.setText(listLikeGoods.get(0).getPrice());
                                String s = listLikeGoods.get(0).getVip_set();
                                if (s.equals("0")) {
                                    tvVp11.setVisibility(View.GONE);
                                    tvVp12.setVisibility(View.GONE);
                                } else if (s.equals("1")) {
                                    tvVp11.setVisibility(View.VISIBLE);
                                    tvVp12.setVisibility(View.VISIBLE);
                                    tvVp12.setText(listLikeGoods.get(0).getVprice());
                                }


                                if (!isDestroy(RoomDetail2Activity.this)) {
                                    Glide.with(RoomDetail2Activity.this).load(AppValue.APP_URL + listLikeGoods.get(1).getList_image()).apply(AppManager.requestOptions).into(image2);
                                }
                                tvGood2.setText(listLikeGoods.get(1).getName());
                                tvP2.setText(listLikeGoods.get(1).getPrice());

                                String s1 = listLikeGoods.get(1).getVip_set();
                                if (s1.equals("0")) {
                                    tvVp21.setVisibility(View.GONE);
                                    tvVp22.setVisibility(View.GONE);
                                } else if (s1.equals("1")) {
                                    tvVp21.setVisibility(View.VISIBLE);
                                    tvVp22.setVisibility(View.VISIBLE);
                                    tvVp22.setText(listLikeGoods.get(1).getVprice());
                                }


                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached after the fillers, after a code other than "1", and after a
                    // JSONException caught above, so the refresh spinner and progress end in each
                    // of those cases.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                // Without the listing there is nothing to show, so the failure dialog's OK closes
                // the screen. showNow adds the dialog fragment right away instead of queueing the
                // transaction.
                case 0://房子详情 Failed
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    if (null != noteDialog) {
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
                // Failures of the favourite and reminder requests only hide the progress; no
                // message is shown.
                case 2:
                case 10:
                    hideProgress();
                    break;

                // checkJson decides whether the reply is usable. The reply's mark says the new
                // state: 1 means the listing is now a favourite, 0 that it no longer is, and the
                // top drawable of tvSelect is swapped to match.
                case 3://收藏
                    if (AppManager.checkJson(RoomDetail2Activity.this, msg.obj.toString())) {
                        CollectResult result = gson.fromJson(msg.obj.toString(), CollectResult.class);
                        ToastUtils.showToast(RoomDetail2Activity.this, result.getMsg());
                        if (result.getData().getMark() == 1) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSelect.setCompoundDrawables(null, drawable, null, null);
                        } else if (result.getData().getMark() == 0) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.shoucang2);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvSelect.setCompoundDrawables(null, drawable, null, null);
                        }
                    }
                    hideProgress();
                    break;

                // Reply to the reminder request: the server message is shown as a toast when
                // checkJson accepts the reply.
                case 11://留言
                    if (AppManager.checkJson(RoomDetail2Activity.this, msg.obj.toString())) {
                        OrderLiuyanResult result = gson.fromJson(msg.obj.toString(), OrderLiuyanResult.class);
                        ToastUtils.showToast(RoomDetail2Activity.this, result.getMsg());
                    }
                    hideProgress();
                    break;
                // Reply to callShareHouse, the second share step: a toast appears only when the
                // code is 1.
                case 17:
                    if (AppManager.checkJson(RoomDetail2Activity.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (result.getCode() == 1) {
                            Toast.makeText(RoomDetail2Activity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    hideProgress();
                    break;
                // Reply to postHttpGetPhone: code 1 shows the returned phone in the contact dialog
                // with an empty name, unless the dialog is already visible; any other code shows
                // the server message.
                case 13://联系房东
                    if (AppManager.checkJson(RoomDetail2Activity.this, msg.obj.toString())) {
                        GetPhoneNumResult result = gson.fromJson(msg.obj.toString(), GetPhoneNumResult.class);
                        if (result.getCode() == 1) {
                            String phone = result.getData().getPhone();
                            String realname = "";
                            if (null != getContactDialog) {
                                if (!getContactDialog.isVisible()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phone", phone);
                                    bundle.putString("name", realname);
                                    getContactDialog.setArguments(bundle);
                                    getContactDialog.show(getSupportFragmentManager(), "222");
                                }
                            }
                        } else {
                            ToastUtils.showToast(RoomDetail2Activity.this, result.getMsg());
                        }
                    }
                    hideProgress();
                    break;
                case 16:
                    hideProgress();
                    break;

                case 18:
                    hideProgress();
                    break;
                // Delete-message reply, parsed without checkJson. On code 1 the listing is fetched
                // again without the progress view so the message list reloads; the progress shown
                // by postHttpDeleteRemark is hidden right after.
                case 19:
                    BaseResult result1 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(RoomDetail2Activity.this, result1.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result1.getCode() == 1) postHttpHomeDetail(true, false);
                    hideProgress();
                    break;
                case 14:
                    hideProgress();
                    break;

                case 12:
                    hideProgress();
                    break;

                // Reply to shareHouse, the first share step. Only when code is "1" is its data
                // string stored and the second step started with it as the id.
                case 15://分享获取内容
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        String code1 = object.getString("code");
                        object.getString("msg");
                        if (code1.equals("1")) {
                            data = object.getString("data");
                            postHttpShare2();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before any findViewById, xBanner must exist before
        // initBanner, and intView creates the adapters that the handler and fillers later notify.
        // initBanner returns at once here because listBanner is still empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_detail2);
        xBanner = (XBanner) findViewById(R.id.xbanner);
        initBanner();
        initPeitao();
        intView();
        // Without an id no request is sent and the screen keeps its layout defaults; shareId keeps
        // the same value for the share link.
        id = getIntent().getStringExtra("id");
        shareId = id;
        if (!TextUtils.isEmpty(id)) {
            // The first load shows the progress view; pull-to-refresh and the later refetches pass
            // false and load silently.
            postHttpHomeDetail(true, true);
        }

        // Registration lets dialog and screen events reach the @Subscribe methods below; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Treats a null activity, a finishing one and, from API 17 where isDestroyed exists, a
     * destroyed one as gone; on older versions only null and isFinishing count.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Binds the views and adapters and installs every click listener. The adapters wrap the field
     * lists directly, so the fillers only change those lists and call notifyDataSetChanged; the
     * listeners read the status fields at click time, so they act on the latest reply.
     */
    private void intView() {
        llFocus = (LinearLayout) findViewById(R.id.ll_focus_room_detail2);
        viewFocus = findViewById(R.id.view_focus_room_detail2);
        viewLine = findViewById(R.id.view_line1_room_detail2);
        tvFoucsNum = (TextView) findViewById(R.id.tv_focus_num_room_detail);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_room_detial);
        gridView = (CustomGridView) findViewById(R.id.gridview_room_detail2);
        // The adapter holds listHeZu itself, so that list is cleared and refilled in place rather
        // than replaced.
        heZuGridViewAdapter = new HeZuGridViewAdapter(this, listHeZu);
        gridView.setAdapter(heZuGridViewAdapter);
        imageBack = (ImageView) findViewById(R.id.image_back_room_detail2);
        imageShare = (ImageView) findViewById(R.id.image_share_room_detail2);
        imageBack.setOnClickListener(view -> {
            finish();
        });
        llHezu = (LinearLayout) findViewById(R.id.ll_hezu_room_detail2);
        llFangyuan = (LinearLayout) findViewById(R.id.ll_detail_fang_room_detail2);
        llChewei = (LinearLayout) findViewById(R.id.ll_detail_chewei_room_detail2);
        llXiezilou = (LinearLayout) findViewById(R.id.ll_detail_xiezilou_room_detail2);

        tvJubao = (TextView) findViewById(R.id.tv_jubao_room_detail2);
        tvDanwei1 = (TextView) findViewById(R.id.tv_danwei1_room_detail2);
        tvDanwei2 = (TextView) findViewById(R.id.tv_danwei2_room_detail2);
        tvLiuyan = (TextView) findViewById(R.id.tv_liuyan_room_detail2);
        tvQianyue = (TextView) findViewById(R.id.tv_qianyue_room_detail2);
        tvYuyue = (TextView) findViewById(R.id.tv_yuyue_room_detail2);

        tvName = (TextView) findViewById(R.id.tv_name_room_detail2);
        tvPrice = (TextView) findViewById(R.id.tv_price_room_detail2);
        tvVipPrice = (TextView) findViewById(R.id.tv_vip_price_room_detail2);
        tvAddress = (TextView) findViewById(R.id.tv_address_room_detail2);
        tvDaohang = (TextView) findViewById(R.id.tv_daohang_room_detail2);
        tvMianji = (TextView) findViewById(R.id.tv_mianji_room_detail2);
        tvLouceng = (TextView) findViewById(R.id.tv_louceng_room_detail2);
        tvLeixing = (TextView) findViewById(R.id.tv_leixing_room_detail2);
        tvYajin = (TextView) findViewById(R.id.tv_yajin_room_detail2);
        tvHuxing = (TextView) findViewById(R.id.tv_huxing_room_detail2);
        tvZhuangxiu = (TextView) findViewById(R.id.tv_zhuangxiu_room_detail2);
        tvId = (TextView) findViewById(R.id.tv_id_room_detail2);
        tvFindMate = (TextView) findViewById(R.id.tv_find_mate_room_detail2);
        tvLiuyanNull = (TextView) findViewById(R.id.tv_liuyan_null_room_detail2);
        recyclerViewLook = (RecyclerView) findViewById(R.id.recycle_look_room_detail2);
        recyclerViewLook.setLayoutManager(new GridLayoutManager(this, 3));


        //店铺
        tvName_shangpu = (TextView) findViewById(R.id.tv_name_shangpu_room_ditail2);
        tvPrice_shangpu = (TextView) findViewById(R.id.tv_price_shangpu_room_ditail2);
        tv2Price_shangpu = (TextView) findViewById(R.id.tv2_price_shangpu_room_ditail2);
        tvVipPrice_shangpu = (TextView) findViewById(R.id.tv_vip_price_shangpu_room_ditail2);
        tv2VipPrice_shangpu = (TextView) findViewById(R.id.tv2_vip_price_shangpu_room_ditail2);
        tvAddress_shangpu = (TextView) findViewById(R.id.tv_address_shangpu_room_ditail2);
        tvMianji_shangpu = (TextView) findViewById(R.id.tv_mianji_shangpu_room_ditail2);
        tvLouceng_shangpu = (TextView) findViewById(R.id.tv_louceng_shangpu_room_ditail2);
        tvLeixing_shangpu = (TextView) findViewById(R.id.tv_leixing_shangpu_room_ditail2);
        tvYajin_shangpu = (TextView) findViewById(R.id.tv_yajin_shangpu_room_ditail2);
        tvId_shangpu = (TextView) findViewById(R.id.tv_id_shangpu_room_ditail2);
        tvDaohang_shangpu = (TextView) findViewById(R.id.tv_daohang_shangpu_room_ditail2);

        //车位
        tvName_chewei = (TextView) findViewById(R.id.tv_name_chewei_room_detail2);
        tvPriec_chewei = (TextView) findViewById(R.id.tv_price_chewei_room_detail2);
        tv2Priec_chewei = (TextView) findViewById(R.id.tv2_price_chewei_room_detail2);
        tvVipPrice_chewei = (TextView) findViewById(R.id.tv_vip_pirce_chewei_room_detail2);
        tv2VipPrice_chewei = (TextView) findViewById(R.id.tv2_vip_pirce_chewei_room_detail2);
        tvAddress_chewei = (TextView) findViewById(R.id.tv_address_chewei_room_detail2);
        tvDaohang_chewei = (TextView) findViewById(R.id.tv_daohang_chewei_room_detail2);
        tvLeixing_chewei = (TextView) findViewById(R.id.tv_leixing_chewei_room_detail2);
        tvFangwei_chewei = (TextView) findViewById(R.id.tv_fangwei_chewei_room_detail2);
        tvId_chewei = (TextView) findViewById(R.id.tv_Id_chewei_room_detail2);


        recyclerViewTuijian = (RecyclerView) findViewById(R.id.recycle_tuijian_room_detail2);
        recyclerViewTuijian.setLayoutManager(new LinearLayoutManager(this));
        // Suggested listings and board messages each get a vertical list whose adapter wraps the
        // matching field list.
        adpterLikeMaybe = new LikeMaybeAdpter(this, listLiekMaybi);
        recyclerViewTuijian.setAdapter(adpterLikeMaybe);
        recyclerViewLiuyan = (RecyclerView) findViewById(R.id.recycle_liuyan_rood_detail2);
        recyclerViewLiuyan.setLayoutManager(new LinearLayoutManager(this));
        adpterLiuyan = new LiuyanAdpter(this, listLiuyan);
        recyclerViewLiuyan.setAdapter(adpterLiuyan);

        gridViewGood = (CustomGridView) findViewById(R.id.grid_like_good_room_detail);
        // Backs the full featured-goods grid with listLikeGoods, which the handler refills on
        // every reply.
        adapterGood = new LikeGoodsGridViewAdapter(this, listLikeGoods);
        gridViewGood.setAdapter(adapterGood);
        ll1 = (LinearLayout) findViewById(R.id.ll_good_detail1);
        ll2 = (LinearLayout) findViewById(R.id.ll_good_detail2);
        image1 = (RoundedImageView) findViewById(R.id.image_good_detail);
        image2 = (RoundedImageView) findViewById(R.id.image_good_detail2);
        tvGood1 = (TextView) findViewById(R.id.tv_name_good_detail1);
        tvGood2 = (TextView) findViewById(R.id.tv_name_good_detail2);
        tvP1 = (TextView) findViewById(R.id.tv_price_good_detail1);
        tvP2 = (TextView) findViewById(R.id.tv_price_good_detail2);
        tvVp11 = (TextView) findViewById(R.id.tv1_vip_good_detail1);
        tvVp12 = (TextView) findViewById(R.id.tv2_vip_good_detail1);
        tvVp21 = (TextView) findViewById(R.id.tv1_vip_good_detail2);
        tvVp22 = (TextView) findViewById(R.id.tv2_vip_good_detail2);

        recycleFocus = (RecyclerView) findViewById(R.id.recycle_focus_room_detail2);
        // Followers scroll horizontally in one row.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recycleFocus.setLayoutManager(manager);
        adpterFocus = new FocusRoomDetailAdpter(this, listFoucus);
        recycleFocus.setAdapter(adpterFocus);
        tvFoucsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tvChat = (TextView) findViewById(R.id.tv_chat_room_detail2);
        tvSelect = (TextView) findViewById(R.id.tv_select_room_detail2);
        tvFindBottom = (TextView) findViewById(R.id.tv_findMate_room_detail2);
        tvOrderToLook = (TextView) findViewById(R.id.tv_yuyue_room_detail2);
        tvQianyue = (TextView) findViewById(R.id.tv_qianyue_room_detail2);

        // Opens the find-mate screen with type "1" and the listing summary without a login check;
        // the bottom button below opens the same screen through startActivityAfterLogin instead.
        tvFindMate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, SpreadFindMateActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("roomInfo", roomInfoMate);
                    startActivity(intent);
                }
            }
        });
        // The home, parking and shop navigation buttons all open LocateActivity with the same
        // coordinates; before the first reply those are still 0.0.
        tvDaohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, LocateActivity.class);
                    intent.putExtra("d1", latitude);
                    intent.putExtra("d2", longitude);
                    startActivity(intent);
                }

            }
        });
        tvDaohang_chewei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, LocateActivity.class);
                    intent.putExtra("d1", latitude);
                    intent.putExtra("d2", longitude);
                    startActivity(intent);
                }

            }
        });
        tvDaohang_shangpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, LocateActivity.class);
                    intent.putExtra("d1", latitude);
                    intent.putExtra("d2", longitude);
                    startActivity(intent);
                }

            }
        });
        // The report screen receives the listing summary and is opened through
        // startActivityAfterLogin.
        tvJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, JuBaoActivity_hezu.class);
                    intent.putExtra("roomInfo", roomInfoMate);
                    AppManager.startActivityAfterLogin(RoomDetail2Activity.this, intent);
                }
            }
        });
        // The message screen only needs the listing id and also goes through
        // startActivityAfterLogin.
        tvLiuyan.setOnClickListener(view -> {
            if (ClickUtils.isClickAllowed()) {
                Intent intent = new Intent(this, LiuyanActivity_hezu.class);
                intent.putExtra("id", id);
                AppManager.startActivityAfterLogin(this, intent);
            }
        });
        // Chat needs a login, a non-empty talk_id, a connected chat client and a partner other
        // than the user; each failed condition stops the click with its own response.
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Toast.makeText(RoomDetail2Activity.this, "请先登入", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RoomDetail2Activity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // An empty talk_id means no chat partner was sent, and the click does
                        // nothing.
                        if (!TextUtils.isEmpty(talk_id)) {
                            // When the chat client is not connected the user is offered a dialog
                            // instead; its answer arrives as a MessageOkOrNoBack event with kind
                            // roomDetailChat and is handled in chatErr.
                            if (!EMClient.getInstance().isConnected()) {
                                if (okOrNoDialog != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("content", "聊天出错啦，立即告诉我们？");
                                    bundle.putString("kind", "roomDetailChat");
                                    okOrNoDialog.setArguments(bundle);
                                    okOrNoDialog.show(getSupportFragmentManager(), "roomChat");
                                }
                                return;
                            }
                            // Compares the listing's chat id with the logged-in account's, so the
                            // owner cannot open a chat with their own account.
                            if (talk_id.equals(AccountManager.INSTANCE.getTalkID())) {
                                Toast.makeText(RoomDetail2Activity.this, "自己跟自己聊天？", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Intent intent = new Intent(RoomDetail2Activity.this, ChatActivity.class);

                                intent.putExtra("chatType", 1);

                                intent.putExtra("userId", talk_id);
                                // from_uid is put twice; an Intent keeps the last value put for a
                                // key, so the extra carries the account's ukey, not toUid.
                                intent.putExtra("from_uid", toUid);
                                intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                                intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                                intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                                intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());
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

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, favouriting has no ClickUtils.isClickAllowed check around
                // it.
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    //判断是否自己的房源
                    if (self_house.equals("1")) {
                        Toast.makeText(RoomDetail2Activity.this, "您不能收藏自己房源", Toast.LENGTH_SHORT).show();
                    } else {
                        // Before the first reply self_house is still empty, so the own-listing
                        // check passes and the request is sent.
                        postHttpCollect();
                    }
                }
            }
        });
        tvFindBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, SpreadFindMateActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("roomInfo", roomInfoMate);
                    AppManager.startActivityAfterLogin(RoomDetail2Activity.this, intent);
                }
            }
        });
        tvYuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(RoomDetail2Activity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The own-listing check comes before any status branch, so an owner only
                        // ever gets the toast.
                        if (self_house.equals("1")) {
                            Toast.makeText(RoomDetail2Activity.this, "不能预约自己房源", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An empty status shows the rented-out toast and then falls through the
                        // comparisons below, none of which matches an empty string.
                        if (TextUtils.isEmpty(exist_appoint)) {
                            Toast.makeText(RoomDetail2Activity.this, "该房间已租出", Toast.LENGTH_SHORT).show();
                        }
                        // "-1" opens booking with the listing summary, version_num and the
                        // selected room_order; "0" does nothing; "1" sends a reminder through
                        // postHttpTixing; "2" shows phoneNum from the reply in the contact dialog.
                        if (exist_appoint.equals("-1")) {
                            Intent intent = new Intent(RoomDetail2Activity.this, OrderToLookRoomActivity.class);
                            intent.putExtra("roomInfo", roomInfoMate);
                            intent.putExtra("version_num", version_num);
                            intent.putExtra("room_order", room_order);
                            startActivity(intent);
                        } else if (exist_appoint.equals("0")) {
                            // status "0": nothing to do
                        } else if (exist_appoint.equals("1")) {
                            postHttpTixing();
                        } else if (exist_appoint.equals("2")) {
                            // The isVisible check stops a second show of the same dialog fragment
                            // while it is on screen.
                            if (getContactDialog != null && !getContactDialog.isVisible()) {
                                Bundle bundle21 = new Bundle();
                                bundle21.putString("phone", phoneNum);
                                bundle21.putString("name", "");
                                getContactDialog.setArguments(bundle21);
                                getContactDialog.show(getSupportFragmentManager(), "222");
                            }
                        }
                    }
                }


            }
        });
        tvQianyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    if (!AccountManager.INSTANCE.isLogin()) {
                        Intent intent = new Intent(RoomDetail2Activity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (self_house.equals("1")) {
                            Toast.makeText(RoomDetail2Activity.this, "不能签约自己房源", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An empty contract status makes the click do nothing.
                        if (TextUtils.isEmpty(exist_contract)) {
                            return;
                        }
                        // "0" opens signing for the listing and the selected room. Any other value
                        // is the contract id: for exist_contract "358" with self_house "0",
                        // HetongDetailActivity opens with id "358", isFangdong false and status
                        // "2".
                        if (exist_contract.equals("0")) {
                            if (self_house.equals("1")) {
                                Toast.makeText(RoomDetail2Activity.this, "不能签约自己房源", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(RoomDetail2Activity.this, SignActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("roomInfo", roomInfoMate);
                            intent.putExtra("room_order", room_order);
                            startActivity(intent);
                        } else {
                            if (self_house.equals("1")) {
                                Intent intent = new Intent(RoomDetail2Activity.this, HetongDetailActivity.class);
                                intent.putExtra("id", exist_contract);
                                intent.putExtra("isFangdong", true);
                                intent.putExtra("status", "2");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(RoomDetail2Activity.this, HetongDetailActivity.class);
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
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sharing needs a login; a logged-out user is sent to the login screen and no
                // share panel opens.
                if (!AccountManager.INSTANCE.isLogin()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Runtime permissions exist from API 23. The request is fired with code 123
                    // and the share panel opens right away, without waiting for the user's answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                        ActivityCompat.requestPermissions(RoomDetail2Activity.this, mPermissionList, 123);
                    }
                    //条件成立即当前为登录状态
                    UMImage image;
                    // With no cover image path the app logo is used as the thumbnail; otherwise
                    // the path is appended to AppValue.APP_URL.
                    if (TextUtils.isEmpty(shareImageUrl)) {
                        image = new UMImage(RoomDetail2Activity.this,
                                R.drawable.logo);//资源文件
                    } else {
                        image = new UMImage(RoomDetail2Activity.this,
                                AppValue.APP_URL + shareImageUrl);//网络图片
                    }
                    // The shared link is AppValue.APP_SHARE followed by the listing id, and the
                    // title and text come from setShareContent.
                    UMWeb web = new UMWeb(AppValue.APP_SHARE + shareId);
                    web.setTitle(shareTitle);
                    web.setThumb(image);
                    web.setDescription(shareContent);
                    // The panel offers WeChat friends and moments; shareListener receives start,
                    // result, error and cancel for whichever the user picks.
                    new ShareAction(RoomDetail2Activity.this).withText("")
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .open();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads the listing without the progress view; the handler ends the
                // spinner.
                postHttpHomeDetail(true, false);
            }
        });
    }


    /**
     * Fills the list of furnishing items and binds it to a horizontal RecyclerView.
     */
    private void initPeitao() {
        // These defaults only show until the first detail reply, whose handler clears listPeitao
        // before the filler adds the listing's own facilities.
        listPeitao.add(new PeitaoBean(R.mipmap.chuang, "大床"));
        listPeitao.add(new PeitaoBean(R.mipmap.yigui, "衣柜"));
        listPeitao.add(new PeitaoBean(R.mipmap.shafa, "沙发"));
        listPeitao.add(new PeitaoBean(R.mipmap.dianshi, "电视"));
        listPeitao.add(new PeitaoBean(R.mipmap.bingxiang, "冰箱"));
        listPeitao.add(new PeitaoBean(R.mipmap.xiyiji, "洗衣机"));
        listPeitao.add(new PeitaoBean(R.mipmap.weishengjian, "卫生间"));
        listPeitao.add(new PeitaoBean(R.mipmap.kongtiao, "空调"));
        listPeitao.add(new PeitaoBean(R.mipmap.reshuiqi, "热水器"));
        listPeitao.add(new PeitaoBean(R.mipmap.kuandai, "宽带"));
        listPeitao.add(new PeitaoBean(R.mipmap.nuanqi, "暖气"));
        listPeitao.add(new PeitaoBean(R.mipmap.zuofan, "可做饭"));
        listPeitao.add(new PeitaoBean(R.mipmap.yangtai, "阳台"));

        // Facilities scroll horizontally in one row; the adapter wraps listPeitao, so the fillers
        // only append and notify.
        recyclerPeitao = (RecyclerView) findViewById(R.id.recycle_peitao_room_detail2);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerPeitao.setLayoutManager(manager);
        adpterPeitao = new PeitaoAdpter(this, listPeitao);
        recyclerPeitao.setAdapter(adpterPeitao);

    }

    /**
     * Type "1" filler working from a RoomInfo1 parse of the whole reply. Status fields are read
     * first so the roommates loop can replace exist_contract with the selected room's value, and
     * the button styling at the end uses that result.
     */
    public void setZhuzhaiInfo(String data) {
        final RoomInfo1 roomInfo1 = gson.fromJson(data, RoomInfo1.class);

        phoneNum = roomInfo1.getData().getPhone();
        // Appends to the list the handler just cleared and notifies the follower adapter.
        listFoucus.addAll(roomInfo1.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();

        tvFoucsNum.setText(roomInfo1.getData().getFocus_list_num() + "人关注");
        // A count of "0" hides the follower list.
        if (roomInfo1.getData().getFocus_list_num().equals("0"))
            recycleFocus.setVisibility(View.GONE);

        exist_appoint_id = roomInfo1.getData().getExist_appoint_id();//预约ID

        version_num = roomInfo1.getData().getVersion_num();

        // An empty value becomes "0" so the later equals calls and the grid click, which tests for
        // "0", see a definite value.
        String selfHouse= roomInfo1.getData().getSelf_house();
        if (TextUtils.isEmpty(selfHouse))
            self_house="0";
        else self_house=selfHouse;//是否为自己的房屋(0否，1是）

        exist_contract = roomInfo1.getData().getExist_contract();//是否已经签约

        exist_appoint = roomInfo1.getData().getExist_appoint();

        collect_house = roomInfo1.getData().getCollect_house();

        //banner图片和音乐
        String banner = roomInfo1.getData().getBanner();

        // The banner field is itself JSON text inside the reply and is parsed a second time into
        // BannerBean, which carries the images and the music link.
        bannerBean = gson.fromJson(banner, BannerBean.class);

        //视频封面和链接
        videoCover = roomInfo1.getData().getVideo_cut();
        videoUrl = roomInfo1.getData().getVideo();
        // The video entry is added before the images, so when a video exists it is index 0 of
        // listBanner.
        if (!TextUtils.isEmpty(videoUrl)){
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setVideo_url(videoUrl);
            entryBean.setVideo_cover(videoCover);
            listBanner.add(entryBean);
        }

        musicUrl = bannerBean.getMusic();
        listBanner1 = bannerBean.getImages();

        int size = listBanner1.size();
        String check_status = roomInfo1.getData().getCheck_status();//是否显示认证
        // Every image entry gets the certified badge when check_status is "2".
        for (int i = 0; i < size; i++) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setImageUrl(listBanner1.get(i).getImages_url());
            if (check_status.equals("2"))
                entryBean.setIs_recommend(true);
            else
                entryBean.setIs_recommend(false);

            listBanner.add(entryBean);
        }
        // Runs now that listBanner has entries; with an empty list initBanner returns early and
        // leaves the carousel as it was.
        initBanner();

//        名字、价格
        String price = roomInfo1.getData().getPrice();

        String vip_price = roomInfo1.getData().getVip_price();
        tvName.setText(roomInfo1.getData().getName());
        tvPrice.setText(roomInfo1.getData().getPrice());

        // An empty or "0" vprice_set hides the VIP price and its unit; any other value shows
        // vip_price.
        String vprice_set = roomInfo1.getData().getVprice_set();
//        vprice_set=0或为空：没有vip价格
        if (TextUtils.isEmpty(vprice_set)){
            tvVipPrice.setVisibility(View.GONE);
            tvDanwei2.setVisibility(View.GONE);
        }else if (vprice_set.equals("0")){
            tvVipPrice.setVisibility(View.GONE);
            tvDanwei2.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvDanwei2.setVisibility(View.VISIBLE);
            tvVipPrice.setText(roomInfo1.getData().getVip_price());
        }
        //合租房间列表(JSON数组)
        String hezu = roomInfo1.getData().getRoommates();

        // roommates is JSON array text. Gson's getAsJsonArray throws IllegalStateException when
        // the parsed text is not an array.
        if (!TextUtils.isEmpty(hezu)) {
            JsonParser parser=new JsonParser();
            JsonArray array= parser.parse(hezu).getAsJsonArray();
            for(JsonElement json:array){
                RoommateBean entity = gson.fromJson(json, RoommateBean.class);
                String switchX = entity.getSwitchX();//开关
                // A room with switch "1" whose price equals the listing price becomes the selected
                // room. For price "1500" and rooms priced "1200" (room 1) and "1500" (room 2, 12
                // m²), room 2 is chosen and the name reads "<name> - 房间2 - 12m²". If several rooms
                // match, the last one wins.
                if (switchX.equals("1")){
                    String room_price = entity.getRoom_price();
                    if (room_price.equals(price)) {
                        room_order=entity.getRoom_order();//房间编号(数字）
                        room_area=entity.getRoom_area();//房间面积(数字）
                        roomInfoMate.setRoom_order(room_order);
                        roomInfoMate.setRoom_area(room_area);
                        exist_contract=entity.getExist_contract();
                        tvName.setText(roomInfo1.getData().getName() + " - 房间" + room_order + " - "+room_area+"m²");
                    }
                }else if (switchX.equals("0")){//其余住宅，包括主宅
//                按钮状态
                    String switch_off = entity.getSwitch_off();
                    if (switch_off.equals("0")){
                        entity.setRoom_user(roomInfo1.getData().getUid());
                        entity.setRoom_headerimg(roomInfo1.getData().getHeader_img());
                    }else if (switch_off.equals("1")){
                        entity.setRoom_user(roomInfo1.getData().getUid());
                        entity.setRoom_headerimg(roomInfo1.getData().getHeader_img());
                    }else if (switch_off.equals("2")){
                    }
                }
                // Every parsed room is added whatever its switch, so the grid shows all of them.
                listHeZu.add(entity);
            }
            heZuGridViewAdapter.notifyDataSetChanged();

            // A switch "0" room opens the person's page for its room_user; any other value selects
            // that room and rewrites the price, name, VIP price and button styles from it.
            heZuGridViewAdapter.setOnItemClick(new HeZuGridViewAdapter.onItemClick() {
                @Override
                public void onItemClick(int position) {
                    //开关为0：打开个人主页，否则切换到所选房间
                    String switchX = listHeZu.get(position).getSwitchX();//（开关）
                    if (switchX.equals("0")) {
                        String roomUser = listHeZu.get(position).getRoom_user();
                        Intent intent = new Intent(RoomDetail2Activity.this, PersonMainPageActivity.class);
                        intent.putExtra("id", roomUser);
                        startActivity(intent);
                    }else {
                        String room_price = listHeZu.get(position).getRoom_price();//合租出租价格
                        // An empty room price shows as "0".
                        tvPrice.setText(TextUtils.isEmpty(room_price) ? "0" : room_price);
                        room_order=listHeZu.get(position).getRoom_order();//房间编号(数字）
                        exist_contract=listHeZu.get(position).getExist_contract();
                        room_area=listHeZu.get(position).getRoom_area();//房间面积(数字）
                        roomInfoMate.setRoom_order(room_order);
                        roomInfoMate.setRoom_area(room_area);
                        tvName.setText(roomInfo1.getData().getName() + " - 房间" + room_order + " - "+room_area+"m²");

                        String room_vip = listHeZu.get(position).getRoom_vip();//合租vip价格
                        if (TextUtils.isEmpty(room_vip)) {
                            tvVipPrice.setVisibility(View.GONE);
                            tvDanwei2.setVisibility(View.GONE);

                        } else {
                            tvVipPrice.setText(room_vip);
                            tvVipPrice.setVisibility(View.VISIBLE);
                            tvDanwei2.setVisibility(View.VISIBLE);
                        }

                        // Buttons are restyled only for a listing that is not the user's own. The
                        // appointment status is listing-wide and does not change per room, while
                        // the contract status comes from the chosen room.
                        if (self_house.equals("0")){//不是自己的房屋为0（能点击预约看房）
                            if (!TextUtils.isEmpty(exist_appoint)) {
                                if (exist_appoint.equals("-1")) {
                                    tvYuyue.setText("预约看房");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                                } else if (exist_appoint.equals("0")) {
                                    tvYuyue.setText("已拒绝");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                                } else if (exist_appoint.equals("1")) {
                                    tvYuyue.setText("提醒房东");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                                } else if (exist_appoint.equals("2")) {
                                    tvYuyue.setText("联系方式");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }
                            } else {
                                tvYuyue.setText("预约看房");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }

                            if (!TextUtils.isEmpty(exist_contract)) {
                                if (exist_contract.equals("0")) {
                                    tvQianyue.setText("立即签约");
                                    tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                                } else {
                                    tvQianyue.setText("查看合同");
                                    tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }
                            } else {
                                tvQianyue.setText("立即签约");
                                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }

                            if (self_house.equals("1")){
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                            }
                        }
                    }
                }
            });
        }

        //地区
        String address = roomInfo1.getData().getAddress();
        tvAddress.setText(address);

        //平米
        String area = roomInfo1.getData().getArea();
        // Area text is the raw value followed by a square-metre sign.
        tvMianji.setText(area + "㎡");

        //楼层
        String height_level = roomInfo1.getData().getHeight_level();//楼层等级
        String louceng = roomInfo1.getData().getHeight_num();//楼层数（数字）

        // getLouceng combines the level code and floor count into one label.
        tvLouceng.setText(getLouceng(height_level, louceng));

        //类型
        String leixing = roomInfo1.getData().getType();

        tvLeixing.setText(getLeixing(leixing));

        //押金
        tvYajin.setText(roomInfo1.getData().getDeposit() + "元");

        //户型
        String room = roomInfo1.getData().getRoom();
        String parlour = roomInfo1.getData().getParlour();
        String toilet = roomInfo1.getData().getToilet();
        // Builds the layout text from three counts; room "3", parlour "2", toilet "1" gives
        // "3室2厅1卫".
        tvHuxing.setText(room + "室" + parlour + "厅" + toilet + "卫");

        //装修
        String decoration_level = roomInfo1.getData().getDecoration_level();
        tvZhuangxiu.setText(getZhuangxiu(decoration_level));

        //宅成编号
        tvId.setText(roomInfo1.getData().getHouse_num());

//        z主宅描述
        String house_desc = roomInfo1.getData().getHouse_desc();
        // An empty description becomes "无", which initExpandTextView treats as nothing to show.
        if (TextUtils.isEmpty(house_desc))
            house_desc="无";

        initExpandTextView(house_desc);

//        配套
        String supporting_facility = roomInfo1.getData().getSupporting_facility();
        // Facility codes become beans and are appended to listPeitao, which the handler cleared;
        // unknown codes are dropped by getPeitaoList.
        listPeitao.addAll(getPeitaoList(supporting_facility));
        adpterPeitao.notifyDataSetChanged();
        if (listPeitao.size()==0)
            recyclerPeitao.setVisibility(View.GONE);
        else
            recyclerPeitao.setVisibility(View.VISIBLE);


        // Both coordinates must be numeric text; Double.parseDouble throws NumberFormatException
        // otherwise.
        longitude = Double.parseDouble(roomInfo1.getData().getLongitude());
        latitude= Double.parseDouble(roomInfo1.getData().getLatitude());

//        猜你喜欢
        listLiekMaybi.addAll(roomInfo1.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();

        //房屋信息
        roomInfoMate.setId(roomInfo1.getData().getId());
        roomInfoMate.setName(roomInfo1.getData().getName());
        // Cover choice: with two or more entries index 1 is used, which is the first image when a
        // video sits at index 0, and the second image when there is no video. With one entry the
        // image is used if present, else the video cover. The banner must yield at least one entry
        // for get(0).
        final String cover = listBanner.get(0).getImageUrl();
        String videoCover = listBanner.get(0).getVideo_cover();
        if (listBanner.size() >= 2)
            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        else {
            if (!TextUtils.isEmpty(cover)) roomInfoMate.setImageUrl(cover);
            else roomInfoMate.setImageUrl(videoCover);
        }
        roomInfoMate.setRenzheng(roomInfo1.getData().getCheck_status());
        roomInfoMate.setHezu(roomInfo1.getData().getRent_type());
        roomInfoMate.setPingmi(roomInfo1.getData().getArea());
        roomInfoMate.setShitingwei(roomInfo1.getData().getRoom() + "室" + roomInfo1.getData().getParlour() + "厅" + roomInfo1.getData().getToilet() + "卫");
        roomInfoMate.setLouceng(getLouceng(height_level, louceng));
        roomInfoMate.setAddress(roomInfo1.getData().getAddress());
        roomInfoMate.setAddressDetail(roomInfo1.getData().getAddress());
        roomInfoMate.setDistance("");
        roomInfoMate.setType(roomInfo1.getData().getType());
        roomInfoMate.setPrice(roomInfo1.getData().getPrice());
        roomInfoMate.setVipPrice(roomInfo1.getData().getVip_price());
        roomInfoMate.setLat(roomInfo1.getData().getLatitude());
        roomInfoMate.setLon(roomInfo1.getData().getLongitude());
        roomInfoMate.setTalk_id(roomInfo1.getData().getTalk_id());
        // room_order is the price-matched room, or empty for a whole-home listing.
        roomInfoMate.setRoom_order(room_order);
        roomInfoMate.setVipSet(roomInfo1.getData().getVprice_set());
        //分享准备
        setShareContent();

        //留言
        listLiuyan.addAll(roomInfo1.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();

        // Chat partner fields read by the chat button at click time.
        talk_id = roomInfo1.getData().getTalk_id();

        toUid = roomInfo1.getData().getUid();

        headImage = roomInfo1.getData().getHeader_img();

        nickName = roomInfo1.getData().getNickname();

        // Only "1" changes the icon; other values leave whatever icon tvSelect already has.
        if (collect_house.equals("1")){//是否收藏（0：未收藏 1：收藏）
            Drawable drawable= getResources().getDrawable(R.mipmap.collect2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null,drawable,null,null);
        }

        // Appointment button text and colours: "-1" and empty show the booking label in green, "0"
        // the refused label in grey, "1" the reminder label and "2" the contact label in green.
        if (!TextUtils.isEmpty(exist_appoint)) {
            if (exist_appoint.equals("-1")) {
                tvYuyue.setText("预约看房");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            } else if (exist_appoint.equals("0")) {
                tvYuyue.setText("已拒绝");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (exist_appoint.equals("1")) {
                tvYuyue.setText("提醒房东");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            } else if (exist_appoint.equals("2")) {
                tvYuyue.setText("联系方式");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            }
        } else {
            tvYuyue.setText("预约看房");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }
        // Contract button: "0" or empty shows the sign label and any other value the view-contract
        // label, all in orange.
        if (!TextUtils.isEmpty(exist_contract)) {
            if (exist_contract.equals("0")) {
                tvQianyue.setText("立即签约");
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            } else {
                tvQianyue.setText("查看合同");
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            }
        } else {
            tvQianyue.setText("立即签约");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // Comes last so an own listing ends with both buttons grey, overriding the colours set
        // just above.
        if (!TextUtils.isEmpty(self_house)&&self_house.equals("1")){
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }


    /**
     * Type "2" filler following the same steps as type "1", with two differences: VIP price
     * visibility follows vip_price itself, hidden when empty or "0", rather than vprice_set, and
     * in the room click the "2" appointment state gets an orange background instead of green.
     */
    public void setGongyuInfo(String json) {

        RoomInfo2 roomInfo2 = gson.fromJson(json, RoomInfo2.class);

        phoneNum = roomInfo2.getData().getPhone();
        //关注
        listFoucus.addAll(roomInfo2.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();
        tvFoucsNum.setText(roomInfo2.getData().getFocus_list_num() + "人关注");
        if (roomInfo2.getData().getFocus_list_num().equals("0")) {
            recycleFocus.setVisibility(View.GONE);
        }

        version_num = roomInfo2.getData().getVersion_num();

        exist_appoint_id = roomInfo2.getData().getExist_appoint_id();

        //房详信息
        String self_house = roomInfo2.getData().getSelf_house();
        if (TextUtils.isEmpty(self_house)) {
            this.self_house = "0";
        } else {
            this.self_house = self_house;
        }

        exist_contract = roomInfo2.getData().getExist_contract();

        //预约看房
        exist_appoint = roomInfo2.getData().getExist_appoint();
        //收藏
        collect_house = roomInfo2.getData().getCollect_house();
        //banner

        String banner = roomInfo2.getData().getBanner();

        bannerBean = gson.fromJson(banner, BannerBean.class);

        videoCover = roomInfo2.getData().getVideo_cut();
        videoUrl = roomInfo2.getData().getVideo();

        if (!TextUtils.isEmpty(videoUrl)) {
            TuchongEntity.FeedListBean.EntryBean tuchongBean;
            tuchongBean = new TuchongEntity.FeedListBean.EntryBean();
            tuchongBean.setVideo_url(videoUrl);
            tuchongBean.setVideo_cover(videoCover);
            listBanner.add(tuchongBean);
        }


        musicUrl = bannerBean.getMusic();
        listBanner1 = bannerBean.getImages();


        String check_status = roomInfo2.getData().getCheck_status();

        int size = listBanner1.size();

        for (int i = 0; i < size; i++) {
            TuchongEntity.FeedListBean.EntryBean tuchongBean;
            tuchongBean = new TuchongEntity.FeedListBean.EntryBean();
            tuchongBean.setImageUrl(listBanner1.get(i).getImages_url());
            tuchongBean.setIs_recommend(check_status.equals("2"));
            listBanner.add(tuchongBean);
        }


        initBanner();


        String price = roomInfo2.getData().getPrice();
        roomInfo2.getData().getVip_price();

        tvName.setText(roomInfo2.getData().getName());
        tvPrice.setText(roomInfo2.getData().getPrice());

        //会员价
        String vip_price1 = roomInfo2.getData().getVip_price();
        // Hidden for an empty or "0" VIP price, shown with the value otherwise.
        if (TextUtils.isEmpty(vip_price1) || vip_price1.equals("0")) {
            tvVipPrice.setVisibility(View.GONE);
            tvDanwei2.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvDanwei2.setVisibility(View.VISIBLE);
            tvVipPrice.setText(roomInfo2.getData().getVip_price());
        }


        //合租
        String roommates = roomInfo2.getData().getRoommates();
        if (!TextUtils.isEmpty(roommates)) {
            // Same room selection as type "1": a switch "1" room whose price equals the listing
            // price sets the selected room, order, area and contract status.
            JsonArray jsonArray = new JsonParser().parse(roommates).getAsJsonArray();
            for (JsonElement taskItem : jsonArray) {
                RoommateBean bean = gson.fromJson(taskItem, RoommateBean.class);

                String switchX = bean.getSwitchX();
                if (switchX.equals("1")) {
                    if (bean.getRoom_price().equals(price)) {
                        room_order = bean.getRoom_order();
                        room_area = bean.getRoom_area();

                        roomInfoMate.setRoom_order(room_order);
                        roomInfoMate.setRoom_area(room_area);

                        exist_contract = bean.getExist_contract();
                        tvName.setText(roomInfo2.getData().getName() + " - " + "房间" + room_order + " - " + room_area + "m²");
                    }

                } else if (switchX.equals("0")) {

                    String switch_off = bean.getSwitch_off();
                    if (switch_off.equals("0")) {
                        bean.setRoom_user(roomInfo2.getData().getUid());
                        bean.setRoom_headerimg(roomInfo2.getData().getHeader_img());
                    }
                    else if (switch_off.equals("1")) {
                        bean.setRoom_user(roomInfo2.getData().getUid());
                        bean.setRoom_headerimg(roomInfo2.getData().getHeader_img());

                    } else if (switch_off.equals("2")) {

                    }
                }


                listHeZu.add(bean);


            }

            heZuGridViewAdapter.notifyDataSetChanged();

            // Same click rules as in the type "1" filler: switch "0" opens the person's page, any
            // other switch selects the room.
            heZuGridViewAdapter.setOnItemClick(new HeZuGridViewAdapter.onItemClick() {
                @Override
                public void onItemClick(int i) {
                    if (listHeZu.get(i).getSwitchX().equals("0")) {
                        String room_user = listHeZu.get(i).getRoom_user();
                        Intent intent = new Intent(RoomDetail2Activity.this, PersonMainPageActivity.class);
                        intent.putExtra("id", room_user);
                        startActivity(intent);

                    } else {
                        String room_price = listHeZu.get(i).getRoom_price();
                        tvPrice.setText(TextUtils.isEmpty(room_price) ? "0" : room_price);
                        room_order = listHeZu.get(i).getRoom_order();
                        exist_contract = listHeZu.get(i).getExist_contract();

                        room_area = listHeZu.get(i).getRoom_area();

                        roomInfoMate.setRoom_order(room_order);
                        roomInfoMate.setRoom_area(room_area);

                        tvName.setText(roomInfo2.getData().getName() + " - " + "房间" + room_order + " - " + room_area + "m²");


                        //是否设置vip价格
                        String room_vip = listHeZu.get(i).getRoom_vip();
                        if (TextUtils.isEmpty(room_vip)) {
                            tvVipPrice.setVisibility(View.GONE);
                            tvDanwei2.setVisibility(View.GONE);
                        } else {
                            tvVipPrice.setText(room_vip);
                            tvVipPrice.setVisibility(View.VISIBLE);
                            tvDanwei2.setVisibility(View.VISIBLE);
                        }


                        // The enclosing method's local self_house, the raw reply value, shadows
                        // the field here, so the qualified name reads the defaulted field instead.
                        if (RoomDetail2Activity.this.self_house.equals("0")) {
                            //预约看房
                            String exist_appoint = RoomDetail2Activity.this.exist_appoint;
                            if (!TextUtils.isEmpty(exist_appoint)) {

                                if (exist_appoint.equals("-1")) {
                                    tvYuyue.setText("预约看房");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                                } else if (exist_appoint.equals("0")) {
                                    tvYuyue.setText("已拒绝");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                                } else if (exist_appoint.equals("1")) {
                                    tvYuyue.setText("提醒房东");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                                } else if (exist_appoint.equals("2")) {
                                    tvYuyue.setText("联系方式");
                                    tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }

                            } else {
                                tvYuyue.setText("预约看房");
                                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }


                            if (!TextUtils.isEmpty(exist_contract)) {

                                if (exist_contract.equals("0")) {
                                    tvQianyue.setText("立即签约");
                                    tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                                } else {
                                    tvQianyue.setText("查看合同");
                                    tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                    tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                                }
                            } else {
                                tvQianyue.setText("立即签约");
                                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
                            }
                        }
                        // Own listing: both action buttons end grey after any restyling above.
                        if (RoomDetail2Activity.this.self_house.equals("1")) {
                            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
                            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
                        }

                    }

                }
            });


        }

        //租
        tvAddress.setText(roomInfo2.getData().getAddress());
        tvMianji.setText(roomInfo2.getData().getArea() + "㎡");
        String height_level = roomInfo2.getData().getHeight_level();
        String height_num = roomInfo2.getData().getHeight_num();
        tvLouceng.setText(getLouceng(height_level, height_num));
        String type = roomInfo2.getData().getType();
        tvLeixing.setText(getLeixing(type));
        tvYajin.setText(roomInfo2.getData().getDeposit() + "元");
        tvHuxing.setText(roomInfo2.getData().getRoom() + "室" + roomInfo2.getData().getParlour() + "厅" + roomInfo2.getData().getToilet() + "卫");
        String decoration_level = roomInfo2.getData().getDecoration_level();
        tvZhuangxiu.setText(getZhuangxiu(decoration_level));

        tvId.setText(roomInfo2.getData().getHouse_num());//即房号


        // An empty description becomes "无", which hides the expandable text.
        String house_desc = TextUtils.isEmpty(roomInfo2.getData().getHouse_desc()) ? "无" : roomInfo2.getData().getHouse_desc();
        initExpandTextView(house_desc);

        String supporting_facility = roomInfo2.getData().getSupporting_facility();
        List<PeitaoBean> peitaoList = getPeitaoList(supporting_facility);
        listPeitao.addAll(peitaoList);
        adpterPeitao.notifyDataSetChanged();
        if (listPeitao.size() == 0) {
            recyclerPeitao.setVisibility(View.GONE);
        } else {
            recyclerPeitao.setVisibility(View.VISIBLE);
        }

        longitude = Double.parseDouble(roomInfo2.getData().getLongitude());
        latitude = Double.parseDouble(roomInfo2.getData().getLatitude());

        listLiekMaybi.addAll(roomInfo2.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();

        roomInfoMate.setId(roomInfo2.getData().getId());
        roomInfoMate.setName(roomInfo2.getData().getName());
        // Same cover choice as type "1": index 1 when there are two or more entries, otherwise the
        // single entry's image or, failing that, its video cover.
        String imageUrl = listBanner.get(0).getImageUrl();
        listBanner.get(0).getVideo_cover();
        if (listBanner.size() >= 2) {
            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        }
        //有图片 没视频
        else if (!TextUtils.isEmpty(imageUrl)) {
            roomInfoMate.setImageUrl(listBanner.get(0).getImageUrl());
        }
        //有视频 没图片
        else {
            roomInfoMate.setImageUrl(listBanner.get(0).getVideo_cover());
        }

        roomInfoMate.setRenzheng(roomInfo2.getData().getCheck_status());

        roomInfoMate.setHezu(roomInfo2.getData().getRent_type());
        roomInfoMate.setPingmi(roomInfo2.getData().getArea());
        roomInfoMate.setShitingwei(roomInfo2.getData().getRoom() + "室" + roomInfo2.getData().getParlour() + "厅" + roomInfo2.getData().getToilet() + "卫");
        roomInfoMate.setLouceng(getLouceng(height_level, height_num));
        roomInfoMate.setAddress(roomInfo2.getData().getAddress());
        roomInfoMate.setAddressDetail(roomInfo2.getData().getAddress());
        roomInfoMate.setDistance("");
        roomInfoMate.setType(roomInfo2.getData().getType());
        roomInfoMate.setPrice(roomInfo2.getData().getPrice());
        roomInfoMate.setVipPrice(roomInfo2.getData().getVip_price());
        roomInfoMate.setLat(roomInfo2.getData().getLatitude());
        roomInfoMate.setLon(roomInfo2.getData().getLongitude());
        roomInfoMate.setTalk_id(roomInfo2.getData().getTalk_id());
        roomInfoMate.setRoom_order(room_order);
        roomInfoMate.setVipSet(roomInfo2.getData().getVprice_set());

        listLiuyan.addAll(roomInfo2.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();

        setShareContent();

        talk_id = roomInfo2.getData().getTalk_id();

        toUid = roomInfo2.getData().getUid();
        headImage = roomInfo2.getData().getHeader_img();
        nickName = roomInfo2.getData().getNickname();

        if (collect_house.equals("1")) {
            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }


        if (!TextUtils.isEmpty(exist_appoint)) {

            if (exist_appoint.equals("-1")) {
                tvYuyue.setText("预约看房");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            } else if (exist_appoint.equals("0")) {
                tvYuyue.setText("已拒绝");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (exist_appoint.equals("1")) {
                tvYuyue.setText("提醒房东");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            } else if (exist_appoint.equals("2")) {
                tvYuyue.setText("联系方式");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
            }

        } else {
            tvYuyue.setText("预约看房");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }


        if (!TextUtils.isEmpty(exist_contract)) {

            if (exist_contract.equals("0")) {
                tvQianyue.setText("立即签约");
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            } else {
                tvQianyue.setText("查看合同");
                tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
                tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
            }
        } else {
            tvQianyue.setText("立即签约");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
        }


        // Uses the field rather than the shadowing local, so an empty reply value counts as "0"
        // here.
        if (!TextUtils.isEmpty(this.self_house) && this.self_house.equals("1")) {
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
        }

    }//合租人信息

    /**
     * Type "3" filler. It has no roommates step, and the owner, status and favourite fields are
     * read near the end, after roomInfoMate and the share text; self_house is taken as sent,
     * without the empty-to-"0" default used by types "1" and "2".
     */
    public void setChangzuGongyuInfo(String json) {
        RoomInfo3 bean = gson.fromJson(json, RoomInfo3.class);

        phoneNum = bean.getData().getPhone();
        listFoucus.addAll(bean.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();
        tvFoucsNum.setText(bean.getData().getFocus_list_num() + "人关注");
        if (bean.getData().getFocus_list_num().equals("0"))
            recycleFocus.setVisibility(View.GONE);

        version_num = bean.getData().getVersion_num();

        exist_appoint_id = bean.getData().getExist_appoint_id();

        String b = bean.getData().getBanner();
        bannerBean = gson.fromJson(b, BannerBean.class);

        //视频的一些基本信息
        videoCover = bean.getData().getVideo_cut();
        videoUrl = bean.getData().getVideo();

        // A video entry is added first when the reply has a video link, then one entry per banner
        // image with the badge set when check_status is "2".
        if (!TextUtils.isEmpty(videoUrl)) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setVideo_url(videoUrl);
            entryBean.setVideo_cover(videoCover);
            listBanner.add(entryBean);

        }

        musicUrl = bannerBean.getMusic();
        listBanner1 = bannerBean.getImages();

        int j = listBanner1.size();
        String recommend = bean.getData().getCheck_status();

        for (int i = 0; i < j; i++) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setImageUrl(listBanner1.get(i).getImages_url());
            entryBean.setIs_recommend(recommend.equals("2"));
            listBanner.add(entryBean);
        }

        initBanner();

        tvName.setText(bean.getData().getName());
        tvPrice.setText(bean.getData().getPrice());
        // Hidden for an empty or "0" VIP price, shown with the value otherwise.
        String vip_price = bean.getData().getVip_price();
        if (TextUtils.isEmpty(vip_price) || vip_price.equals("0")) {
            tvVipPrice.setVisibility(View.GONE);
            tvDanwei2.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvDanwei2.setVisibility(View.VISIBLE);

            tvVipPrice.setText(bean.getData().getVip_price());
        }
        tvAddress.setText(bean.getData().getAddress());
        tvMianji.setText(bean.getData().getArea() + "㎡");

        String floor_level = bean.getData().getHeight_level();
        String floor_num = bean.getData().getHeight_num();
        tvLouceng.setText(getLouceng(floor_level, floor_num));

        String leixing = bean.getData().getType();
        tvLeixing.setText(getLeixing(leixing));
        tvYajin.setText(bean.getData().getDeposit() + "元");

        tvHuxing.setText(bean.getData().getRoom() + "室" + bean.getData().getParlour() + "厅" + bean.getData().getToilet() + "卫");

        String zhuangxiu = bean.getData().getDecoration_level();
        tvZhuangxiu.setText(getZhuangxiu(zhuangxiu));

        tvId.setText(bean.getData().getHouse_num());

        String miaoshu = TextUtils.isEmpty(bean.getData().getHouse_desc()) ? "无" : bean.getData().getHouse_desc();

        initExpandTextView(miaoshu);

        // Facility codes are parsed into beans and appended; the list is hidden when nothing known
        // was found.
        String string = bean.getData().getSupporting_facility();

        listPeitao.addAll(getPeitaoList(string));
        adpterPeitao.notifyDataSetChanged();

        if (listPeitao.size() == 0) {
            recyclerPeitao.setVisibility(View.GONE);
        } else {
            recyclerPeitao.setVisibility(View.VISIBLE);
        }

        //房源经纬度
        longitude = Double.parseDouble(bean.getData().getLongitude());
        latitude = Double.parseDouble(bean.getData().getLatitude());

        listLiekMaybi.addAll(bean.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();

        roomInfoMate.setId(bean.getData().getId());
        roomInfoMate.setName(bean.getData().getName());


        // Same cover rule as the other fillers, picking between index 1, the single image and the
        // single video cover.
        String imgUrl = listBanner.get(0).getImageUrl();
        String videoCut = listBanner.get(0).getVideo_cover();
        if (listBanner.size() >= 2) {//避免列表中只有视频一条的情况

            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        } else
        if (!TextUtils.isEmpty(imgUrl)) {
            roomInfoMate.setImageUrl(listBanner.get(0).getImageUrl());
        } else {
            roomInfoMate.setImageUrl(listBanner.get(0).getVideo_cover());
        }

        roomInfoMate.setRenzheng(bean.getData().getCheck_status());
        roomInfoMate.setHezu(bean.getData().getRent_type());
        roomInfoMate.setPingmi(bean.getData().getArea());

        roomInfoMate.setShitingwei(bean.getData().getRoom() + "室" + bean.getData().getParlour() + "厅" + bean.getData().getToilet() + "卫");
        roomInfoMate.setLouceng(getLouceng(floor_level, floor_num));

        roomInfoMate.setAddress(bean.getData().getAddress());
        roomInfoMate.setAddressDetail(bean.getData().getAddress());
        roomInfoMate.setDistance("");

        roomInfoMate.setType(bean.getData().getType());
        roomInfoMate.setPrice(bean.getData().getPrice());
        roomInfoMate.setVipPrice(bean.getData().getVip_price());

        roomInfoMate.setLat(bean.getData().getLatitude());
        roomInfoMate.setLon(bean.getData().getLongitude());

        roomInfoMate.setTalk_id(bean.getData().getTalk_id());

        roomInfoMate.setVipSet(bean.getData().getVprice_set());

        listLiuyan.addAll(bean.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();

        // The share text is built here from roomInfoMate, before the status fields below are read.
        setShareContent();


        talk_id = bean.getData().getTalk_id();
        toUid = bean.getData().getUid();
        headImage = bean.getData().getHeader_img();
        nickName = bean.getData().getNickname();
        // Status fields are read only now, so the button logic below uses this reply while the
        // fillers above never needed them.
        self_house = bean.getData().getSelf_house();
        exist_contract = bean.getData().getExist_contract();
        exist_appoint = bean.getData().getExist_appoint();
        collect_house = bean.getData().getCollect_house();

        // Greys the buttons before the status branches; the same block repeats at the end because
        // those branches may change colours again.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {

            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));

            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }

        //该房源是收藏的
        if (collect_house.equals("1")) {
            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }


        //根据预约状态设置预约按钮
        if (!TextUtils.isEmpty(exist_appoint)) {

            // "-1", "1" and "2" change only the text and keep the button's current background and
            // colour; "0" and an empty status set text, background and colour.
            if (exist_appoint.equals("-1")) {
                tvYuyue.setText("预约看房");
            } else if (exist_appoint.equals("0")) {

                tvYuyue.setText("已拒绝");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (exist_appoint.equals("1")) {
                tvYuyue.setText("提醒房东");
            } else if (exist_appoint.equals("2")) {
                tvYuyue.setText("联系方式");
            }
        } else {
            tvYuyue.setText("预约看房");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));

        }

        //假如房源没有被签约则显示立即签约
        if (!TextUtils.isEmpty(exist_contract)) {
            // A non-empty contract status changes only the text; an empty one also sets the orange
            // style.
            if (exist_contract.equals("0")) {
                tvQianyue.setText("立即签约");
            } else {
                tvQianyue.setText("查看合同");
            }

        } else {
            tvQianyue.setText("立即签约");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // Final repaint, so an own listing ends with both buttons grey whatever the branches above
        // set.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {

            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));

            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }


    }

    /**
     * Type "4" filler, following the type "3" steps with one addition: the roommates array is
     * parsed and appended to listHeZu as sent, with no price match, no switch handling and no
     * click listener installed here.
     */
    public void setMinsuInfo(String json) {
        RoomInfo4 bean = gson.fromJson(json, RoomInfo4.class);

        phoneNum = bean.getData().getPhone();
        listFoucus.addAll(bean.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();
        tvFoucsNum.setText(bean.getData().getFocus_list_num() + "人关注");
        if (bean.getData().getFocus_list_num().equals("0"))
            recycleFocus.setVisibility(View.GONE);

        version_num = bean.getData().getVersion_num();

        exist_appoint_id = bean.getData().getExist_appoint_id();

        String b = bean.getData().getBanner();
        bannerBean = gson.fromJson(b, BannerBean.class);

        //视频的一些基本信息
        videoCover = bean.getData().getVideo_cut();
        videoUrl = bean.getData().getVideo();
        if (!TextUtils.isEmpty(videoUrl)) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setVideo_url(videoUrl);
            entryBean.setVideo_cover(videoCover);
            listBanner.add(entryBean);

        }


        musicUrl = bannerBean.getMusic();
        listBanner1 = bannerBean.getImages();


        int j = listBanner1.size();
        String recommend = bean.getData().getCheck_status();
        for (int i = 0; i < j; i++) {
            TuchongEntity.FeedListBean.EntryBean entryBean = new TuchongEntity.FeedListBean.EntryBean();
            entryBean.setImageUrl(listBanner1.get(i).getImages_url());
            entryBean.setIs_recommend(recommend.equals("2"));
            listBanner.add(entryBean);
        }


        initBanner();


        String roommates = bean.getData().getRoommates();
        if (!TextUtils.isEmpty(roommates)) {

            // Each element of the JSON array becomes a RoommateBean unchanged.
            JsonArray array = new JsonParser().parse(roommates).getAsJsonArray();
            for (JsonElement jsonElement : array) {
                RoommateBean bean1 = gson.fromJson(jsonElement, RoommateBean.class);
                listHeZu.add(bean1);
            }

            heZuGridViewAdapter.notifyDataSetChanged();

        }


        tvName.setText(bean.getData().getName());
        tvPrice.setText(bean.getData().getPrice());
        // Hidden for an empty or "0" VIP price, shown with the value otherwise.
        String vip_price = bean.getData().getVip_price();
        if (TextUtils.isEmpty(vip_price) || vip_price.equals("0")) {
            tvVipPrice.setVisibility(View.GONE);
            tvDanwei2.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvDanwei2.setVisibility(View.VISIBLE);

            tvVipPrice.setText(bean.getData().getVip_price());
        }
        tvAddress.setText(bean.getData().getAddress());
        tvMianji.setText(bean.getData().getArea() + "㎡");


        String floor_level = bean.getData().getHeight_level();
        String floor_num = bean.getData().getHeight_num();
        tvLouceng.setText(getLouceng(floor_level, floor_num));

        String leixing = bean.getData().getType();
        tvLeixing.setText(getLeixing(leixing));
        tvYajin.setText(bean.getData().getDeposit() + "元");

        tvHuxing.setText(bean.getData().getRoom() + "室" + bean.getData().getParlour() + "厅" + bean.getData().getToilet() + "卫");

        String zhuangxiu = bean.getData().getDecoration_level();
        tvZhuangxiu.setText(getZhuangxiu(zhuangxiu));

        tvId.setText(bean.getData().getHouse_num());

        String miaoshu = TextUtils.isEmpty(bean.getData().getHouse_desc()) ? "无" : bean.getData().getHouse_desc();


        initExpandTextView(miaoshu);


        String string = bean.getData().getSupporting_facility();

        listPeitao.addAll(getPeitaoList(string));
        adpterPeitao.notifyDataSetChanged();

        if (listPeitao.size() == 0) {
            recyclerPeitao.setVisibility(View.GONE);
        } else {
            recyclerPeitao.setVisibility(View.VISIBLE);
        }


        //房源经纬度
        longitude = Double.parseDouble(bean.getData().getLongitude());
        latitude = Double.parseDouble(bean.getData().getLatitude());


        // Suggested listings are appended to the cleared list and the adapter is notified.
        listLiekMaybi.addAll(bean.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();

        roomInfoMate.setId(bean.getData().getId());
        roomInfoMate.setName(bean.getData().getName());


        // Same cover rule as the other fillers.
        String imgUrl = listBanner.get(0).getImageUrl();
        String videoCut = listBanner.get(0).getVideo_cover();
        if (listBanner.size() >= 2) {//避免列表中只有视频一条的情况

            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        } else
        if (!TextUtils.isEmpty(imgUrl)) {
            roomInfoMate.setImageUrl(listBanner.get(0).getImageUrl());
        } else {
            roomInfoMate.setImageUrl(listBanner.get(0).getVideo_cover());
        }


        roomInfoMate.setRenzheng(bean.getData().getCheck_status());
        roomInfoMate.setHezu(bean.getData().getRent_type());
        roomInfoMate.setPingmi(bean.getData().getArea());

        roomInfoMate.setShitingwei(bean.getData().getRoom() + "室" + bean.getData().getParlour() + "厅" + bean.getData().getToilet() + "卫");
        roomInfoMate.setLouceng(getLouceng(floor_level, floor_num));


        roomInfoMate.setAddress(bean.getData().getAddress());
        roomInfoMate.setAddressDetail(bean.getData().getAddress());
        roomInfoMate.setDistance("");

        roomInfoMate.setType(bean.getData().getType());
        roomInfoMate.setPrice(bean.getData().getPrice());
        roomInfoMate.setVipPrice(bean.getData().getVip_price());

        roomInfoMate.setLat(bean.getData().getLatitude());
        roomInfoMate.setLon(bean.getData().getLongitude());

        roomInfoMate.setTalk_id(bean.getData().getTalk_id());

        roomInfoMate.setVipSet(bean.getData().getVprice_set());


        listLiuyan.addAll(bean.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();


        setShareContent();

        talk_id = bean.getData().getTalk_id();
        toUid = bean.getData().getUid();
        headImage = bean.getData().getHeader_img();
        nickName = bean.getData().getNickname();
        // Status fields are read at the end, as in the type "3" filler, and self_house is not
        // defaulted.
        self_house = bean.getData().getSelf_house();
        exist_contract = bean.getData().getExist_contract();
        exist_appoint = bean.getData().getExist_appoint();
        collect_house = bean.getData().getCollect_house();

        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {

            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));

            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }

        //该房源是收藏的
        if (collect_house.equals("1")) {
            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }


        //根据预约状态设置预约按钮
        if (!TextUtils.isEmpty(exist_appoint)) {
            // "-1", "1" and "2" change only the text, keeping the current colours; "0" and empty
            // also set the colours.
            if (exist_appoint.equals("-1")) {
                tvYuyue.setText("预约看房");
            } else if (exist_appoint.equals("0")) {

                tvYuyue.setText("已拒绝");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));

            } else if (exist_appoint.equals("1")) {
                tvYuyue.setText("提醒房东");
            } else if (exist_appoint.equals("2")) {
                tvYuyue.setText("联系方式");
            }
        } else {
            tvYuyue.setText("预约看房");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));

        }

        //假如房源没有被签约则显示立即签约
        if (!TextUtils.isEmpty(exist_contract)) {
            if (exist_contract.equals("0")) {
                tvQianyue.setText("立即签约");
            } else {
                tvQianyue.setText("查看合同");
            }

        } else {
            tvQianyue.setText("立即签约");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // Final grey repaint for an own listing.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {

            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));

            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }


    }


    /**
     * Maps level code "1", "2" or "3" to one of three labels, then "/", the floor count and a
     * suffix; for ("3", "25") it gives the third label, "/25" and the suffix. Any other level
     * gives an empty string, and a null level throws NullPointerException.
     */
    public String getLouceng(String heightLevel, String heightNum) {

        String louceng = "";
        if (heightLevel.equals("1")) {
            louceng = "\u4f4e/" + heightNum + "\u5c42";
        } else if (heightLevel.equals("2")) {
            louceng = "\u4e2d/" + heightNum + "\u5c42";
        } else if (heightLevel.equals("3")) {
            louceng = "\u9ad8/" + heightNum + "\u5c42";
        }

        return louceng;
    }

    /**
     * Type "7" filler for a parking space. The banner is a single image path, not banner JSON, so
     * listBanner gets exactly one entry and no video, and the values go to the parking views.
     * Facilities are not parsed, so listPeitao stays as the handler left it, empty, and its list
     * is hidden.
     */
    public void setCheweiInfo(String member_room_info) {
        RoomInfo6 bean = gson.fromJson(member_room_info, RoomInfo6.class);
        phoneNum = bean.getData().getPhone();
        listFoucus.addAll(bean.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();
        tvFoucsNum.setText(bean.getData().getFocus_list_num() + "\u4eba\u5173\u6ce8");
        if (bean.getData().getFocus_list_num().equals("0")) {
            recycleFocus.setVisibility(View.GONE);
        }
        String banner_url = bean.getData().getBanner();
        version_num = bean.getData().getVersion_num();
        exist_appoint_id = bean.getData().getExist_appoint_id();

        String check_status = bean.getData().getCheck_status();

        // The one carousel entry: the banner path as image, with the badge when check_status is
        // "2".
        TuchongEntity.FeedListBean.EntryBean b1 = new TuchongEntity.FeedListBean.EntryBean();
        b1.setImageUrl(banner_url);
        b1.setIs_recommend(check_status.equals("2"));   //是否实名

        listBanner.add(b1);
        initBanner();

        tvName_chewei.setText(bean.getData().getName());
        tvPriec_chewei.setText(bean.getData().getPrice());

        String vprice_set_ = bean.getData().getVprice_set();  //0--未指定VIP价， 1--指定VIP价

        // Values other than "0" and "1" leave the VIP views as they were.
        if (vprice_set_.equals("0")) {     //0--未指定VIP价
            tvVipPrice_chewei.setVisibility(View.GONE);
            tv2VipPrice_chewei.setVisibility(View.GONE);
        } else if (vprice_set_.equals("1")) {     //1--指定VIP价格
            tvVipPrice_chewei.setVisibility(View.VISIBLE);
            tv2VipPrice_chewei.setVisibility(View.VISIBLE);
            tvVipPrice_chewei.setText(bean.getData().getVip_price());
        }

        tvAddress_chewei.setText(bean.getData().getAddress());


        //类型
        String type = bean.getData().getType();
        tvLeixing_chewei.setText(getLeixing(type));

        //位置：地上/地下
        String park_type = bean.getData().getPark_type();
        // park_type "1" and "2" pick one of two position labels; other values leave the text as it
        // was.
        if (park_type.equals("1")) {
            tvFangwei_chewei.setText("\u5730\u4e0a");
        } else if (park_type.equals("2")) {
            tvFangwei_chewei.setText("\u5730\u4e0b");
        }

        tvId_chewei.setText(bean.getData().getHouse_num());

        initExpandTextView(TextUtils.isEmpty(bean.getData().getHouse_desc()) ? "\u65e0" : bean.getData().getHouse_desc());


        /*设置配套*/
        adpterPeitao.notifyDataSetChanged();
        // listPeitao was cleared by the handler and nothing was added, so this hides the facility
        // list.
        if (listPeitao.size() == 0) {
            recyclerPeitao.setVisibility(View.GONE);
        } else {
            recyclerPeitao.setVisibility(View.VISIBLE);
        }


        longitude = Double.parseDouble(bean.getData().getLongitude());
        latitude = Double.parseDouble(bean.getData().getLatitude());
        //猜你喜欢
        listLiekMaybi.addAll(bean.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();
        //猜你喜欢end


        //给要对比的房子数据赋值
        roomInfoMate.setId(bean.getData().getId());
        roomInfoMate.setName(bean.getData().getName());
        // With exactly one image entry, the else-if branch picks index 0's image: a banner path
        // "a.jpg" becomes the summary image "a.jpg".
        String image_banner = listBanner.get(0).getImageUrl();   //判断是否是图片
        String video2 = listBanner.get(0).getVideo_cover();

        //个数大于等于2 选第二个  等于1，并且是图片，选第一个  等于1，是视频，选封面视频
        if (listBanner.size() >= 2) {
            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        } else if (!TextUtils.isEmpty(image_banner)) {
            roomInfoMate.setImageUrl(listBanner.get(0).getImageUrl());
        } else {
            roomInfoMate.setImageUrl(listBanner.get(0).getVideo_cover());
        }

        roomInfoMate.setRenzheng(bean.getData().getCheck_status());
        roomInfoMate.setHezu(bean.getData().getRent_type());
        // Area, layout and floor have no parking equivalent, so empty strings go into the summary
        // and the share text has gaps in those places.
        roomInfoMate.setPingmi("");
        roomInfoMate.setShitingwei("");
        roomInfoMate.setLouceng("");
        roomInfoMate.setAddress(bean.getData().getAddress());
        roomInfoMate.setAddressDetail(bean.getData().getAddress());
        roomInfoMate.setDistance("");
        roomInfoMate.setType(bean.getData().getType());

        roomInfoMate.setPrice(bean.getData().getPrice());
        roomInfoMate.setVipPrice(bean.getData().getVip_price());
        roomInfoMate.setLat(bean.getData().getLatitude());
        roomInfoMate.setLon(bean.getData().getLongitude());
        roomInfoMate.setTalk_id(bean.getData().getTalk_id());
        // The park type is passed on in the summary for the screens that receive it.
        roomInfoMate.setPark_type(bean.getData().getPark_type());

        roomInfoMate.setVipSet(bean.getData().getVprice_set());

        //留言list
        listLiuyan.addAll(bean.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();

        setShareContent();

        //从房子信息那解析
        talk_id = bean.getData().getTalk_id();
        toUid = bean.getData().getUid();

        headImage = bean.getData().getHeader_img();
        nickName = bean.getData().getNickname();

        self_house = bean.getData().getSelf_house();
        exist_contract = bean.getData().getExist_contract();
        exist_appoint = bean.getData().getExist_appoint();
        collect_house = bean.getData().getCollect_house();
        // Greys the buttons before the status branches, which may change colours again.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {  //自己的房子
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }

        // Only "1" changes the icon; other values leave the current one.
        if (collect_house.equals("1")) {     //collect_house否 1是
            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }

        // As in types "3" and "4", "-1", "1" and "2" change only the text and "0" or empty also
        // sets the colours.
        if (!TextUtils.isEmpty(exist_appoint)) {

            if (exist_appoint.equals("-1")) {  //没有预约看房
                tvYuyue.setText("\u9884\u7ea6\u770b\u623f");
            } else if (exist_appoint.equals("0")) {
                tvYuyue.setText("\u5df2\u62d2\u7edd");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (exist_appoint.equals("1")) {    //已同意 ，显示“提醒房东”
                tvYuyue.setText("\u63d0\u9192\u623f\u4e1c");
            } else if (exist_appoint.equals("2")) {    //已有意向
                tvYuyue.setText("\u8054\u7cfb\u65b9\u5f0f");
            }
        } else {
            tvYuyue.setText("\u9884\u7ea6\u770b\u623f");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // A non-empty contract status changes only the text; an empty one also applies the orange
        // style.
        if (!TextUtils.isEmpty(exist_contract)) {
            if (exist_contract.equals("0")) {     //0--无合同
                tvQianyue.setText("\u7acb\u5373\u7b7e\u7ea6");
            } else {      //显示“查看合同”
                tvQianyue.setText("\u67e5\u770b\u5408\u540c");
            }
        } else {
            tvQianyue.setText("\u7acb\u5373\u7b7e\u7ea6");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        // Repeated after the appointment and contract branches because those set the buttons'
        // background and colour. This last block makes an own listing always end grey.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {  //自己的房子
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }
    }

    /**
     * Maps the type codes "1" to "7", the same codes the handler dispatches on, to their labels;
     * any other code gives an empty string.
     */
    public String getLeixing(String type) {
        String leixing = "";
        if (type.equals("1")) {
            leixing = "\u4f4f\u5b85";
        } else if (type.equals("2")) {
            leixing = "\u516c\u5bd3";
        } else if (type.equals("3")) {
            leixing = "\u957f\u79df\u516c\u5bd3";
        } else if (type.equals("4")) {
            leixing = "\u6c11\u5bbf";
        } else if (type.equals("5")) {
            leixing = "\u5199\u5b57\u697c";
        } else if (type.equals("6")) {
            leixing = "\u5546\u94fa";
        } else if (type.equals("7")) {
            leixing = "\u8f66\u4f4d";
        }
        return leixing;
    }

    /**
     * Maps decoration codes "1" to "4" to their labels; any other code gives an empty string.
     */
    public String getZhuangxiu(String level) {
        String zhuangxiu = "";
        if (level.equals("1")) {
            zhuangxiu = "\u6bdb\u576f";
        } else if (level.equals("2")) {
            zhuangxiu = "\u7b80\u88c5";
        } else if (level.equals("3")) {
            zhuangxiu = "\u7cbe\u88c5";
        } else if (level.equals("4")) {
            zhuangxiu = "\u8c6a\u88c5";
        }
        return zhuangxiu;
    }

    /**
     * Filler for types "5" and "6", writing into the shop and office views. The banner is parsed
     * like the homes' banner JSON with an optional video entry first, VIP visibility follows
     * vprice_set, and facilities are parsed; a layout string is still built for roomInfoMate
     * though this block shows none.
     */
    public void setShangpuInfo(String member_room_info) {

        RoomInfo5 bean = gson.fromJson(member_room_info, RoomInfo5.class);
        phoneNum = bean.getData().getPhone();
        listFoucus.addAll(bean.getData().getFocus_list());
        adpterFocus.notifyDataSetChanged();
        tvFoucsNum.setText(bean.getData().getFocus_list_num() + "\u4eba\u5173\u6ce8");
        if (bean.getData().getFocus_list_num().equals("0")) {
            recycleFocus.setVisibility(View.GONE);
        }
        version_num = bean.getData().getVersion_num();
        exist_appoint_id = bean.getData().getExist_appoint_id();

        // The banner field is JSON text parsed into BannerBean, as in the home fillers.
        String banner_url_ = bean.getData().getBanner();

        bannerBean = gson.fromJson(banner_url_, BannerBean.class);

        String video = bean.getData().getVideo_cut();
        videoCover = video;
        videoUrl = bean.getData().getVideo();
        if (!TextUtils.isEmpty(videoUrl)) {
            TuchongEntity.FeedListBean.EntryBean bean1 = new TuchongEntity.FeedListBean.EntryBean();
            bean1.setVideo_url(videoUrl);
            bean1.setVideo_cover(videoCover);
            listBanner.add(bean1);
        }
        musicUrl = bannerBean.getMusic();
        listBanner1 = bannerBean.getImages();

        String check_status = bean.getData().getCheck_status();

        for (int i = 0; i < listBanner1.size(); i++) {
            TuchongEntity.FeedListBean.EntryBean b1 = new TuchongEntity.FeedListBean.EntryBean();
            b1.setImageUrl(listBanner1.get(i).getImages_url());
            b1.setIs_recommend(check_status.equals("2"));   //是否实名
            listBanner.add(b1);
        }

        initBanner();

        tvName_shangpu.setText(bean.getData().getName());
        tvPrice_shangpu.setText(bean.getData().getPrice());


        String vprice_set_ = bean.getData().getVprice_set();  //0--未指定VIP价， 1--指定VIP价

        // Values other than "0" and "1" leave the VIP views as they were.
        if (vprice_set_.equals("0")) {     //0--未指定VIP价
            tvVipPrice_shangpu.setVisibility(View.GONE);
            tv2VipPrice_shangpu.setVisibility(View.GONE);
        } else if (vprice_set_.equals("1")) {     //1--指定VIP价格
            tvVipPrice_shangpu.setVisibility(View.VISIBLE);
            tv2VipPrice_shangpu.setVisibility(View.VISIBLE);
            tvVipPrice_shangpu.setText(bean.getData().getVip_price());
        }


        tvAddress_shangpu.setText(bean.getData().getAddress());
        tvMianji_shangpu.setText(bean.getData().getArea() + "\u33a1");

        //楼层
        String height_level = bean.getData().getHeight_level();
        String height_num = bean.getData().getHeight_num();
        tvLouceng_shangpu.setText(getLouceng(height_level, height_num));


        //类型
        String type = bean.getData().getType();
        tvLeixing_shangpu.setText(getLeixing(type));

        tvYajin_shangpu.setText(bean.getData().getDeposit() + "\u5143");
        tvId_shangpu.setText(bean.getData().getHouse_num());

        initExpandTextView(TextUtils.isEmpty(bean.getData().getHouse_desc()) ? "\u65e0" : bean.getData().getHouse_desc());


        /*设置配套*/
        String peitao = bean.getData().getSupporting_facility();
        // Facility codes are parsed and appended; an empty or unknown set leaves the list hidden.
        listPeitao.addAll(getPeitaoList(peitao));
        adpterPeitao.notifyDataSetChanged();
        if (listPeitao.size() == 0) {
            recyclerPeitao.setVisibility(View.GONE);
        } else {
            recyclerPeitao.setVisibility(View.VISIBLE);
        }


        longitude = Double.parseDouble(bean.getData().getLongitude());
        latitude = Double.parseDouble(bean.getData().getLatitude());
        //猜你喜欢
        listLiekMaybi.addAll(bean.getData().getLike_maybe());
        adpterLikeMaybe.notifyDataSetChanged();
        //猜你喜欢end


        //给要对比的房子数据赋值
        roomInfoMate.setId(bean.getData().getId());
        roomInfoMate.setName(bean.getData().getName());

        // Same cover rule as the other fillers.
        String image_banner = listBanner.get(0).getImageUrl();   //判断是否是图片
        String video2 = listBanner.get(0).getVideo_cover();


        if (listBanner.size() >= 2) {
            roomInfoMate.setImageUrl(listBanner.get(1).getImageUrl());
        } else if (!TextUtils.isEmpty(image_banner)) {
            roomInfoMate.setImageUrl(listBanner.get(0).getImageUrl());
        } else {
            roomInfoMate.setImageUrl(listBanner.get(0).getVideo_cover());
        }

        roomInfoMate.setRenzheng(bean.getData().getCheck_status());
        roomInfoMate.setHezu(bean.getData().getRent_type());
        roomInfoMate.setPingmi(bean.getData().getArea());
        roomInfoMate.setShitingwei(bean.getData().getRoom() + "\u5ba4" + bean.getData().getParlour() + "\u5385" + bean.getData().getToilet() + "\u536b");
        roomInfoMate.setLouceng(getLouceng(height_level, height_num));
        roomInfoMate.setAddress(bean.getData().getAddress());
        roomInfoMate.setAddressDetail(bean.getData().getAddress());
        roomInfoMate.setDistance("");
        roomInfoMate.setType(bean.getData().getType());

        roomInfoMate.setPrice(bean.getData().getPrice());
        roomInfoMate.setVipPrice(bean.getData().getVip_price());
        roomInfoMate.setLat(bean.getData().getLatitude());
        roomInfoMate.setLon(bean.getData().getLongitude());
        roomInfoMate.setTalk_id(bean.getData().getTalk_id());

        roomInfoMate.setVipSet(bean.getData().getVprice_set());

        //留言list
        listLiuyan.addAll(bean.getData().getMessage_list());
        adpterLiuyan.notifyDataSetChanged();

        setShareContent();

        //从房子信息那解析
        talk_id = bean.getData().getTalk_id();
        toUid = bean.getData().getUid();


        headImage = bean.getData().getHeader_img();
        nickName = bean.getData().getNickname();


        // Status fields are read after the share text, and self_house is not defaulted.
        self_house = bean.getData().getSelf_house();
        exist_contract = bean.getData().getExist_contract();
        exist_appoint = bean.getData().getExist_appoint();
        collect_house = bean.getData().getCollect_house();
        // Greys the buttons before the status branches; the block at the end repeats it.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {  //自己的房子
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));
        }

        if (collect_house.equals("1")) {     //collect_house否 1是
            Drawable drawable = getResources().getDrawable(R.mipmap.collect2);
            //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSelect.setCompoundDrawables(null, drawable, null, null);
        }


        // "-1", "1" and "2" change only the text and "0" or empty also sets the colours.
        if (!TextUtils.isEmpty(exist_appoint)) {  //不是null
            if (exist_appoint.equals("-1")) {  //没有预约看房
                tvYuyue.setText("\u9884\u7ea6\u770b\u623f");
            } else if (exist_appoint.equals("0")) {
                tvYuyue.setText("\u5df2\u62d2\u7edd");
                tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
                tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            } else if (exist_appoint.equals("1")) {    //已同意 ，显示“提醒房东”
                tvYuyue.setText("\u63d0\u9192\u623f\u4e1c");
            } else if (exist_appoint.equals("2")) {    //已有意向
                tvYuyue.setText("\u8054\u7cfb\u65b9\u5f0f");
            }
        } else {
            tvYuyue.setText("\u9884\u7ea6\u770b\u623f");
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_green));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_fff));
        }

        if (!TextUtils.isEmpty(exist_contract)) {
            if (exist_contract.equals("0")) {     //0--无合同
                tvQianyue.setText("\u7acb\u5373\u7b7e\u7ea6");
            } else {      //显示“查看合同”
                tvQianyue.setText("\u67e5\u770b\u5408\u540c");
            }
        } else {
            tvQianyue.setText("\u7acb\u5373\u7b7e\u7ea6");
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_orange));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_fff));
        }
        // Final repaint, so an own listing ends with both buttons grey.
        if (!TextUtils.isEmpty(self_house) && self_house.equals("1")) {  //自己的房子
            tvYuyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvYuyue.setTextColor(getResources().getColor(R.color.color_999999));
            tvQianyue.setBackground(getResources().getDrawable(R.drawable.bg_corner4_gray));
            tvQianyue.setTextColor(getResources().getColor(R.color.color_999999));

        }
    }

    /**
     * shareContent is cleared first and then built with +=, so each call starts from empty text.
     * Only type "4" switches the unit to 元/天, for example "民宿 整租 …\n¥200元/天".
     */
    private void setShareContent() {
        // For type "1", hezu "0", area "90", layout "3室2厅1卫", floor label F, price "3000" and VIP
        // "2800" the text becomes "住宅 整租 90 \n3室2厅1卫 F\n¥3000元/月\n    ¥2800元/月(vip)".
        shareContent = "";
        shareImageUrl = roomInfoMate.getImageUrl();
        shareTitle = roomInfoMate.getName();
        String type = roomInfoMate.getType();
        // Per-month unit unless type "4" switches it below.
        String danwei = "元/月";
        if (type.equals("1")) {
            shareContent += "住宅";
        }
        if (type.equals("2")) {
            shareContent += "公寓";
        }
        if (type.equals("3")) {
            shareContent += "长租公寓";
        }
        if (type.equals("4")) {
            shareContent += "民宿";
            danwei = "元/天";
        }
        if (type.equals("5")) {
            shareContent += "商铺";
        }
        if (type.equals("6")) {
            shareContent += "写字楼";
        }
        if (type.equals("7")) {
            shareContent += "车位";
        }

        // "0" and "1" add whole or shared wording; any other value adds nothing.
        String hezu = roomInfoMate.getHezu();
        if (hezu.equals("0")) {
            shareContent += " 整租 ";
        } else if (hezu.equals("1")) {
            shareContent += " 合租 ";
        }
        shareContent += roomInfoMate.getPingmi() + " ";
        shareContent += "\n" + roomInfoMate.getShitingwei() + " ";
        shareContent += roomInfoMate.getLouceng();
        shareContent += "\n¥" + roomInfoMate.getPrice() + danwei;
        String vip_price = roomInfoMate.getVipPrice();
        // The VIP line is added only when the VIP price is neither "0" nor empty.
        if (!vip_price.equals("0") && !TextUtils.isEmpty(vip_price)) {
            shareContent += "\n    ¥" + vip_price + danwei + "(vip)";
        }
    }

    //-----------------------------------------------------------配套-----------------------------------------------------------
    public List<PeitaoBean> getPeitaoList(String str) {
        // Empty or null input gives a new empty list, so callers can always addAll the result.
        if (TextUtils.isEmpty(str)) {
            return new ArrayList<>();
        }
        //形如 1,2,3,9,15,13,22,
        List<PeitaoBean> stringList = new ArrayList<>();
        int length = str.length();
        StringBuffer tempStr = new StringBuffer();
        char c;
        for (int i = 0; i < length; i++) {
            c = str.charAt(i);
            //如果不是逗号，添加到buffer进行拼接
            if (c != 44) {
                tempStr.append(c);
            } else {
                //如果为逗号，则将已经拼接的buffer添加到list中
                if (getPeitaoBean(tempStr.toString()).getUri() != 0) {
                    stringList.add(getPeitaoBean(tempStr.toString()));
                }
                //清空buffer，可以进行下面的拼接操作
                tempStr.setLength(0);
            }
            // Flushes the last token at the final index. "1,3,99" keeps "1" and "3" and drops the
            // unknown "99". With a trailing comma, "1,3," flushes "3" at the comma and then the
            // empty token here, which is dropped.
            if (i == length - 1) {
                if (getPeitaoBean(tempStr.toString()).getUri() != 0) {
                    stringList.add(getPeitaoBean(tempStr.toString()));
                }
                tempStr.setLength(0);
            }
        }
        return stringList;
    }

    /**
     * Maps the 22 facility codes to an icon and label, with "3" and "18" sharing the bed icon and
     * "19" to "21" the sun icon. Unknown codes give a bean with icon 0 and an empty name, never
     * null, which getPeitaoList filters out.
     */
    public PeitaoBean getPeitaoBean(String str) {
        PeitaoBean peitaoBean = null;
        if (str.equals("1")) {
            peitaoBean = new PeitaoBean(R.mipmap.dianti, "电梯");
        } else if (str.equals("2")) {
            peitaoBean = new PeitaoBean(R.mipmap.tingchechang2, "停车场");
        } else if (str.equals("3")) {
            peitaoBean = new PeitaoBean(R.mipmap.chuang, "床");
        } else if (str.equals("4")) {
            peitaoBean = new PeitaoBean(R.mipmap.yigui, "衣柜");
        } else if (str.equals("5")) {
            peitaoBean = new PeitaoBean(R.mipmap.shafa, "沙发");
        } else if (str.equals("6")) {
            peitaoBean = new PeitaoBean(R.mipmap.zhuoyi, "桌椅");
        } else if (str.equals("7")) {
            peitaoBean = new PeitaoBean(R.mipmap.kuandai, "宽带");
        } else if (str.equals("8")) {
            peitaoBean = new PeitaoBean(R.mipmap.nuanqi, "暖气");
        } else if (str.equals("9")) {
            peitaoBean = new PeitaoBean(R.mipmap.dianshi, "电视");
        } else if (str.equals("10")) {
            peitaoBean = new PeitaoBean(R.mipmap.kongtiao, "空调");
        } else if (str.equals("11")) {
            peitaoBean = new PeitaoBean(R.mipmap.xiyiji, "洗衣机");
        } else if (str.equals("12")) {
            peitaoBean = new PeitaoBean(R.mipmap.bingxiang, "冰箱");
        } else if (str.equals("13")) {
            peitaoBean = new PeitaoBean(R.mipmap.reshuiqi, "热水器");
        } else if (str.equals("14")) {
            peitaoBean = new PeitaoBean(R.mipmap.weibolu, "微波炉");
        } else if (str.equals("15")) {
            peitaoBean = new PeitaoBean(R.mipmap.ranqizao, "燃气灶");
        } else if (str.equals("16")) {
            peitaoBean = new PeitaoBean(R.mipmap.yangtai, "阳台");
        } else if (str.equals("17")) {
            peitaoBean = new PeitaoBean(R.mipmap.weishengjian, "卫生间");
        } else if (str.equals("18")) {
            peitaoBean = new PeitaoBean(R.mipmap.chuang, "卧室大");
        } else if (str.equals("19")) {
            peitaoBean = new PeitaoBean(R.mipmap.sun, "南北通透");
        } else if (str.equals("20")) {
            peitaoBean = new PeitaoBean(R.mipmap.sun, "朝阳");
        } else if (str.equals("21")) {
            peitaoBean = new PeitaoBean(R.mipmap.sun, "采光好");
        } else if (str.equals("22")) {
            peitaoBean = new PeitaoBean(R.mipmap.zuofan, "天然气");
        }
        return peitaoBean == null ? new PeitaoBean(0, "") : peitaoBean;
    }

    //展开与折叠
    private void initExpandTextView(String str) {
        expandableTextView = findViewById(R.id.expandTv_room_detail2);
        // The fillers pass "无" for an empty description; the view is hidden and nothing else is
        // set up.
        if (str.equals("无")) {
            expandableTextView.setVisibility(View.GONE);
            return;
        }
        expandableTextView.setContent(str);
        // Lets the text collapse and expand; the link and line-count listeners are empty.
        expandableTextView.setNeedExpend(true);
        expandableTextView.setLinkClickListener(new ExpandableTextView.OnLinkClickListener() {
            @Override
            public void onLinkClickListener(LinkType type, String content, String selfContent) {
            }
        });
        expandableTextView.setExpandOrContractClickListener(type -> type.equals(StatusType.STATUS_CONTRACT));
        expandableTextView.setOnGetLineCountListener(new ExpandableTextView.OnGetLineCountListener() {
            @Override
            public void onGetLineCount(int lineCount, boolean isExceed) {

            }
        });
    }


    //---------------------------------------------------------banner-----------------------------------------------------------

    private void initBanner() {
        // Nothing to show yet: the call from onCreate returns here, and the fillers call again
        // after adding entries.
        if (listBanner.size() == 0) {
            return;
        }
        // A tap opens the media viewer with the whole entry list, the parsed banner, the video
        // link and cover, and the tapped position.
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The viewer opens only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, VedioPicsShowActivity.class);
                    // The field is an ArrayList, which implements Serializable, so the cast allows
                    // it to go into the intent.
                    intent.putExtra("banner", (Serializable) listBanner);
                    intent.putExtra("images", bannerBean);
                    intent.putExtra("video_cut", videoCover);
                    intent.putExtra("video_url", videoUrl);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Binds one page of layout_fresco_imageview2; each model is one listBanner entry.
                TuchongEntity.FeedListBean.EntryBean entryBean = (TuchongEntity.FeedListBean.EntryBean) model;
                ImageView imageView = view.findViewById(R.id.imageview_banner2);

                ImageView play = view.findViewById(R.id.image_play_banner2);
                SimpleDraweeView simpleDraweeView = view.findViewById(R.id.sipleDraweeView_banner2);
                if (simpleDraweeView != null) {
                    // A video entry shows its cover and the play icon; an image entry shows the
                    // image and hides the icon. Both paths are relative and get AppValue.APP_URL
                    // in front.
                    if (!TextUtils.isEmpty(entryBean.getVideo_url())) {
                        simpleDraweeView.setImageURI(Uri.parse(AppValue.APP_URL + entryBean.getVideo_cover()));
                        play.setVisibility(View.VISIBLE);
                    } else {
                        simpleDraweeView.setImageURI(Uri.parse(AppValue.APP_URL + entryBean.getImageUrl()));
                        play.setVisibility(View.GONE);
                    }
                }
                // The badge image follows the entry's is_recommend flag, set when check_status is
                // "2".
                if (entryBean.isIs_recommend()) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
        // Auto-play only when there is more than one entry to move between.
        xBanner.setAutoPlayAble(listBanner.size() > 1);
        xBanner.setIsClipChildrenMode(true);
        //本地或者网络图片
        xBanner.setBannerData(R.layout.layout_fresco_imageview2, listBanner);
    }

    //---------------------------------------------------------设置数据-----------------------------------------------------------
    public void setType() {
        // Called by the handler before the filler. Units start per month, then sections are hidden
        // by type: "1"/"2" keep llFangyuan and, for rent_type "1", llHezu; "3" and "4" keep only
        // llFangyuan; "7" keeps only llChewei; "5"/"6" keep only llXiezilou.
        tvDanwei1.setText("元/月");
        tvDanwei2.setText(R.string.vip_month);
        if (type.equals("1") || type.equals("2")) {
            if (rent_type.equals("0")) {
                //整租
                llHezu.setVisibility(View.GONE);
                llChewei.setVisibility(View.GONE);
                llXiezilou.setVisibility(View.GONE);
            } else if (rent_type.equals("1")) {
                //合租
                llChewei.setVisibility(View.GONE);
                llXiezilou.setVisibility(View.GONE);
            }
        } else if (type.equals("3")) {
            llHezu.setVisibility(View.GONE);
            llChewei.setVisibility(View.GONE);
            llXiezilou.setVisibility(View.GONE);

        } else if (type.equals("7")) {
            //车位
            llFangyuan.setVisibility(View.GONE);
            llHezu.setVisibility(View.GONE);
            llXiezilou.setVisibility(View.GONE);
            // Parking listings get their own report button text.
            tvJubao.setText("举报车位");
        } else if (type.equals("6") || type.equals("5")) {
            //商铺和写字楼
            llFangyuan.setVisibility(View.GONE);
            llHezu.setVisibility(View.GONE);
            llChewei.setVisibility(View.GONE);
        } else if (type.equals("4")) {
            //民宿
            llHezu.setVisibility(View.GONE);
            llChewei.setVisibility(View.GONE);
            llXiezilou.setVisibility(View.GONE);
            // Type "4" is priced per day, so both unit labels switch.
            tvDanwei1.setText("元/天");
            tvDanwei2.setText(R.string.vip_day);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatErr(MessageOkOrNoBack back) {
        // Only the kind set by the chat button reacts; other OkOrNoDialog answers are ignored
        // here.
        if (back.getKind().equals("roomDetailChat")) {
            startActivity(new Intent(this, SuggestActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(MessageRoomIsNull roomIsNull) {
        // Any MessageRoomIsNull event closes this screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteMark(MessageDeleteRemark remark) {
        // Deletes the board message whose id the event carries; the reply (what 19) reloads the
        // listing.
        postHttpDeleteRemark(remark.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLiuyan(MessageRoomLiuyanBack back) {
        // Reloads the whole listing without the progress view so the message board shows the
        // change.
        postHttpHomeDetail(true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        // No action bar; the layout has its own back and share icons.
        return ActionBarStyle.NONE;
    }

    //------------------------------------------------------网络请求-------------------------------------------------------------
    public void postHttpHomeDetail(Boolean isFresh, Boolean isShowTooast) {
        // isShowTooast only decides whether the progress view appears; isFresh only sets arg1 to 1
        // or 2 on the handler message.
        if (isShowTooast) {
            showProgress();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is the sorted string form of the body while it holds only the business fields;
        // nonce is 6 random characters and the timestamp has 10 digits.
        String rawString1 = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce1 = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp1 = TimeUtils.getStamp10();
        // The signed text has the form "rawString=<sorted fields>&nonce=<6 random
        // chars>&timestamp=<10-digit stamp>", using the same three values sent in the body.
        String signture1 = HMACSHA1.encryptSHA1("rawString=" + rawString1 + "&nonce=" + nonce1 + "&timestamp=" + timestamp1);
        try {
            // The four signing fields are added after the signature is computed, so they never
            // take part in rawString.
            json.put("signture", signture1);
            json.put("timestamp", timestamp1);
            json.put("nonce", nonce1);
            json.put("rawString", rawString1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String jsonString = json.toString();
        // Posts JSON to the getMoreInfo endpoint with the account's token and ukey as headers; the
        // reply goes to mHandler as what 1, a failure as what 0.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Index/getMoreInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        if (isFresh) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 2;
                        }
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        if (isFresh) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 2;
                        }
                        // The raw reply text travels in obj; the handler parses it.
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    public void postHttpCollect() {
        // Toggles the favourite on the server with the same signing scheme; the reply's mark (what
        // 3) tells the handler which state to show, and a failure (what 2) only hides the
        // progress.
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString1 = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce1 = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp1 = TimeUtils.getStamp10();
        String signture1 = HMACSHA1.encryptSHA1("rawString=" + rawString1 + "&nonce=" + nonce1 + "&timestamp=" + timestamp1);
        try {
            json.put("signture", signture1);
            json.put("timestamp", timestamp1);
            json.put("nonce", nonce1);
            json.put("rawString", rawString1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String jsonString = json.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/collectHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    public void postHttpTixing() {
        // Sends the reminder to the getContactWay endpoint; content joins the body only when not
        // empty, so an empty note leaves rawString built from the id alone. The reply comes back
        // as what 11, a failure as what 10.
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            if (!TextUtils.isEmpty(content)) {
                json.put("content", content);
            }
        } catch (
                JSONException e
                ) {
            e.printStackTrace();
        }
        String rawString1 = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce1 = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp1 = TimeUtils.getStamp10();
        String signture1 = HMACSHA1.encryptSHA1("rawString=" + rawString1 + "&nonce=" + nonce1 + "&timestamp=" + timestamp1);
        try {
            json.put("signture", signture1);
            json.put("timestamp", timestamp1);
            json.put("nonce", nonce1);
            json.put("rawString", rawString1);
        } catch (
                JSONException e1
                ) {
            e1.printStackTrace();
        }
        String jsonString = json.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/getContactWay")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 10;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 11;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }
    public void postHttpGetPhone() {
        // Asks the getPhone endpoint for the contact number; a reply (what 13) with code 1 shows
        // it in the contact dialog, and a failure (what 12) only hides the progress.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject) ;
        String rawString = SignUtils.getAscOrderStringByJson(json) ;
        // 6位随机字符串
        String nonce =  com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //当前时间的秒数
        String stamp = TimeUtils.getStamp10() ;
        String str = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+stamp;

        // 开始加密 SHA1
        String  authSHA1 = HMACSHA1.encryptSHA1(str);
        try {
            jsonObject.put("signture", authSHA1) ;
            jsonObject.put("timestamp", stamp) ;
            jsonObject.put("nonce", nonce) ;
            jsonObject.put("rawString", rawString) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String putBody = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/House/getPhone")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(putBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, final int i) {
                        Message message = Message.obtain();
                        message.what = 12 ;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        Message message = Message.obtain();
                        message.what = 13 ;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    public void postHttpShare1(){
        // First share step, sent without a progress view: reports the listing id and shareType to
        // shareHouse, whose data drives the second step.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id) ;
            jsonObject.put("type", shareType) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject) ;
        String rawString = SignUtils.getAscOrderStringByJson(json) ;
        // 6位随机字符串
        String nonce =  com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //当前时间的秒数
        String stamp = TimeUtils.getStamp10() ;
        String str = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+stamp;

        // 开始加密 SHA1
        String  authSHA1 = HMACSHA1.encryptSHA1(str);
        try {
            jsonObject.put("signture", authSHA1) ;
            jsonObject.put("timestamp", stamp) ;
            jsonObject.put("nonce", nonce) ;
            jsonObject.put("rawString", rawString) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String putBody = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/House/shareHouse")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(putBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, final int i) {
                        Message message = Message.obtain();
                        message.what = 14 ;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        Message message = Message.obtain();
                        message.what = 15 ;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    public void postHttpShare2(){
        // Second share step: the id is the data string from the shareHouse reply, not the listing
        // id, and shareType is sent again.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", data) ;
            jsonObject.put("type", shareType) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject) ;
        String rawString = SignUtils.getAscOrderStringByJson(json) ;
        // 6位随机字符串
        String nonce =  com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //当前时间的秒数
        String stamp = TimeUtils.getStamp10() ;
        String str = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+stamp;

        // 开始加密 SHA1
        String  authSHA1 = HMACSHA1.encryptSHA1(str);
        try {
            jsonObject.put("signture", authSHA1) ;
            jsonObject.put("timestamp", stamp) ;
            jsonObject.put("nonce", nonce) ;
            jsonObject.put("rawString", rawString) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String putBody = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/House/callShareHouse")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(putBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, final int i) {
                        Message message = Message.obtain();
                        message.what = 16 ;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        Message message = Message.obtain();
                        message.what = 17 ;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


    public void postHttpDeleteRemark(String id ) {
        // The parameter shadows the field, so the board message id, not the listing id, goes into
        // the body.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject) ;
        String rawString = SignUtils.getAscOrderStringByJson(json) ;
        // 6位随机字符串
        String nonce =  com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //当前时间的秒数
        String stamp = TimeUtils.getStamp10() ;
        String str ;
        // An empty rawString is left out of the signed text, which then reads
        // "nonce=<nonce>&timestamp=<stamp>".
        if(TextUtils.isEmpty(rawString)){
            str = "nonce="+nonce+"&timestamp="+stamp;
        }else{
            str = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+stamp;
        }


        // 开始加密 SHA1
        String  authSHA1 = HMACSHA1.encryptSHA1(str);
        try {
            jsonObject.put("signture", authSHA1) ;
            jsonObject.put("timestamp", stamp) ;
            jsonObject.put("nonce", nonce) ;
            jsonObject.put("rawString", rawString) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String putBody = jsonObject.toString();
        // Posts to the deleteMessage endpoint; a reply arrives as what 19, which reloads the
        // listing on code 1, and a failure as what 18.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/House/deleteMessage")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(putBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, final int i) {
                        Message message = Message.obtain();
                        message.what = 18 ;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        Message message = Message.obtain();
                        message.what = 19 ;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
