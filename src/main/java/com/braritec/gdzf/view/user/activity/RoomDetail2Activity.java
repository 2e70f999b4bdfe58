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

/**
 * Room detail screen. Holds the view and data fields of the screen, plus the share
 * listener that records the share type and reports a finished share.
 */
public class RoomDetail2Activity extends BaseActivity {
    XBanner xBanner;
    ExpandableTextView expandableTextView;//房源详情

    CustomGridView gridView;

    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();

    RecyclerView recyclerPeitao;//配套设施

    RecyclerView recycleFocus;

    TextView tvName;//房源名称
    TextView tvPrice;
    TextView tvVipPrice;
    TextView tv2VipPrice;
    TextView tvGood1;
    TextView tvGood2;

    TextView tvSelect;//租房状态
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
    TextView tvYuyue;
    TextView tvOrderToLook;
    TextView tvChat;//立即沟通
    TextView tvJubao;
    TextView tvFindMate;
    TextView tvFindBottom;


    RecyclerView recyclerViewLiuyan;
    TextView tvLiuyan;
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

    LinearLayout llFangyuan;

    VideoPicShowAdpter videoPicShowAdpter;//详情adpter
    FocusRoomDetailAdpter adpterFocus;//关注的人
    PeitaoAdpter adpterPeitao;//配套设施适配器
    LiuyanAdpter adpterLiuyan;//留言板适配器

    String videoUrl = "";
    String videoCover = "";
    List<VideoPicUrlBean> listDetail = new ArrayList<>();//详情轮播数据
    List<PeitaoBean> listPeitao = new ArrayList<>();
    List<FocusListBean> listFoucus = new ArrayList<>();//关注的人

    //------------------------合租
    LinearLayout llHezu;//合租页面
    SmartRefreshLayout refreshLayout;

    HeZuGridViewAdapter heZuGridViewAdapter;//房间适配器

    /**
     * Starts as "1", while the other string fields start empty.
     */
    String type = "1";
    String rent_type = "";
    String id = "";//房源ID
    String musicUrl = "";//共享音乐Url
    String uid = "";
    String room_order = "";
    String room_area = "";
    TextView tvFoucsNum;
    View viewFocus;
    LinearLayout llFocus;

    String version_num = "";

    String content = "";//分享描述信息

    public RoomInfo roomInfoMate = new RoomInfo();
    BannerBean bannerBean = new BannerBean();

    TextView tvId;


    ArrayList<SmartHomeResult.DataBean.ResultBean> listTuijian = new ArrayList<>();
    List<LikeMaybeBean> listLiekMaybi = new ArrayList<>();

    LikeMaybeAdpter adpterLikeMaybe;

    //---------特色好货
    List<MessageListBean> listLiuyan = new ArrayList<>();
    List<LikeGoodsBean> listLikeGoods = new ArrayList<>();//大家都在看数据 特色好货
    LikeGoodsGridViewAdapter adapterGood;
    CustomGridView gridViewGood;

    ArrayList<RoommateBean> listHeZu = new ArrayList<>();

    /**
     * Text fields start as "" rather than null, so equals calls and concatenation on them do not
     * throw before data is loaded.
     */
    String name = "";
    String imageUrl = "";
    String talk_id = "";//聊天ID
    String str = "";
    String strTitle = "";

    String toUid = "";
    String nickName = "";
    String headImage = "";
    String shareType = "";//分享类型 1是朋友 2是朋友圈
    LinearLayout ll1;
    LinearLayout ll2;
    RoundedImageView image1;//头像
    RoundedImageView image2;//头像
    View viewLine;
    TextView tvP1;
    TextView tvP2;
    TextView tvYajin;

    /**
     * Each dialog is created once with the activity and reused for every show, rather than built
     * per use.
     */
    RoomIsNullDialog roomIsNullDialog = new RoomIsNullDialog();
    GetContactDialog getContactDialog = new GetContactDialog();
    /**
     * Unlike the string fields around it, this one has no initial value and stays null until
     * assigned.
     */
    String strLikeGoods;

    String phoneNum="";//业主电话
    String self_house = "";
    String exist_appoint = "";
    String exist_contract = "";
    String collect_house = "";
    String exist_appoint_id = "";
    /**
     * Both stay 0.0 until set. Since 0.0, 0.0 is also a real point, zero alone does not mark the
     * coordinates as unset.
     */
    double longitude = 0.0;
    double latitude = 0.0;
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    NoteDialog noteDialog = new NoteDialog();
    ImageView imageBack;
    ImageView imageShare;

    String shareId = "";
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";
    String data = "";

    /**
     * As an anonymous inner class, this listener holds a reference to the activity, which its
     * toasts use as their context.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Maps the chosen platform to the share type: WEIXIN and QQ give "1", WEIXIN_CIRCLE
            // and QZONE give "2". The checks go by the platform's string form, so any other
            // platform leaves shareType unchanged, which is "" before the first share.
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

            // Only a finished share reaches this call. Error and cancel just show a toast, so
            // nothing is reported for them.
            postHttpShare1();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is appended to the toast text as it is.
            String errMsg = t.getMessage();
            Toast.makeText(RoomDetail2Activity.this, "分享失败" + errMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(RoomDetail2Activity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * One Gson instance serves the whole screen.
     */
    Gson gson = new Gson();
}
