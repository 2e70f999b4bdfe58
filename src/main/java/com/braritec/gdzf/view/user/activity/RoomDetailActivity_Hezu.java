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
     * Every list field starts as an empty list rather than null, so it can be iterated or cleared
     * before any data arrives.
     */
    private List<String> bannerList = new ArrayList<>();
    String videoUrl = "";
    String videoCover = "";
    //视频部分参数block
    ImageView imageVideoPlay;
    List<BannerBean.ImagesBean> listBanner1 = new ArrayList<>();

    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();
    List<VideoPicUrlBean> listDetail = new ArrayList<>();
    List<PeitaoBean> listPeitao = new ArrayList<>();
    List<FocusListBean> listFoucus = new ArrayList<>();
    List<RoomInfo_hezu.DataBean.ZanInfoBean> listZan = new ArrayList<>();
    /**
     * type and cardType start at "1" rather than empty, so code that reads them before any
     * assignment sees "1".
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
    String cardType = "1";
    String uid = "";
    String room_order = "";
    String room_area = "";
    String version_num = "";
    String content = "";
    String strYajinHezu = "";
    String strLikeGoods;
    String deleteId = "";
    String zanId = "";
    RelativeLayout rlQianyue;
    /**
     * headHeigth and percent start at zero until they are assigned elsewhere.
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
    String endid = "";
    AlphaAnimation mHideAnimation;
    /**
     * page counts from 1, not 0.
     */
    int page = 1;
    List<LiuyanListBean.DataBean.ResultBean> list = new ArrayList<>();
    TextView tvLiuyanNull;
    List<MarkInfoBean> listLYan = new ArrayList<>();
    List<MarkInfoBean> listLYan2 = new ArrayList<>();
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
     * These dialogs are built once with the activity and reused for each show instead of being
     * recreated.
     */
    RoomIsNullDialog_hezu roomIsNullDialogHezu = new RoomIsNullDialog_hezu();
    HezuMoreDialog_hezu hezuMoreDialogHezu = new HezuMoreDialog_hezu();
    GetContactDialog_hezu getContactDialogHezu = new GetContactDialog_hezu();

    String phoneNum = "";
    String self_house = "";
    String exist_appoint = "";
    String exist_contract = "";
    String collect_house = "";
    String exist_appoint_id = "";
    /**
     * The coordinates default to 0, which is also a real position, so a zero here cannot by itself
     * mean "not loaded".
     */
    double longitude = 0;
    double latitude = 0;

    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();
    NoteDialog noteDialog = new NoteDialog();
    String shareId = "";
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";
    String data = "";
    boolean isJubao = false;
    boolean isFoucs = false;
    String foucsId = "";
    boolean isHaveVideo = false;
    String startTime = "";
    String endTime = "";
    ChatRoomBean chatRoomBean = new ChatRoomBean();

    // Records the share channel type, and reports the share once it succeeds
    private UMShareListener shareListener =  new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // WEIXIN and QQ both map to "1", while WEIXIN_CIRCLE and QZONE both map to "2". Any
            // other platform matches none of these checks and leaves shareType at its earlier
            // value, which is "" until the first matching share.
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

    /**
     * A single Gson instance is kept and shared by every parse on this screen.
     */
    Gson gson = new Gson();

}
