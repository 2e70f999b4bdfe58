package com.braritec.gdzf.view.user.activity;
import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.LiuyanListBean;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.user.manager.AccountManager;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetailActivity_Hezu extends BaseActivity {

    RecyclerView recyclerViewLiuyan;

    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();

    ExpandableTextView expandableTextView;

    String type = "1";

    String id = "";
    String cardType = "1";
    String deleteId = "";
    String zanId = "";

    public RoomInfo roomInfoMate = new RoomInfo();

    List<LiuyanListBean.DataBean.ResultBean> list = new ArrayList<>();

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
        // Floor codes 1, 2 and 3 map to low, middle and high plus the total, e.g. ("2", "18")
        // gives "中/18层". Any other code returns "" without the total. floor must not be null.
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
        // Codes outside 1 to 7 return "". code must not be null.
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
        // Codes outside 1 to 4 return "". code must not be null.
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
        // Parses a comma-separated code list, e.g. "1,3,99" gives the elevator and bed entries.
        // Codes that map to uri 0 are dropped, and so are empty tokens from ",," or a trailing
        // comma. Repeated codes are kept, so "1,1" gives two entries.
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
            // Flushes the last token, since there is no comma after it. If the last character is a
            // comma, the token is empty here and is dropped.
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
            // Codes 18 to 21 reuse existing icons; only the label tells them apart.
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
        // Unknown codes return uri 0 with an empty label rather than null, so callers can test
        // getUri() != 0.
        if (bean==null){
            bean = new PeitaoBean(0,"");
        }
        return bean;
    }

    /**
     * 文本控件扩展
     */
    private void initExpandTextView(String content) {
        expandableTextView = (ExpandableTextView) findViewById(R.id.expandTv_room_detail2);
        // The placeholder "无" hides the text view and skips the rest of the setup.
        if (content.equals("无")) {
            expandableTextView.setVisibility(View.GONE);
            return;
        }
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
        // Appends to shareContent, so the result builds on whatever that field already holds.
        shareImageUrl = roomInfoMate.getImageUrl();

        shareTitle = roomInfoMate.getName();

        String type = roomInfoMate.getType();
        String priceUnit=" 元/月";
        // Only type 4 switches the price unit to per day; every other type keeps per month.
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
        // Only "0" and "1" add a rent mode; other values add nothing.
        if (hezu.equals("0")){
            shareContent+=" 整租 ";
        }else if (hezu.equals("1")){
            shareContent+=" 合租 ";
        }
        shareContent += roomInfoMate.getPingmi() + "m² ";
        shareContent += "\n" + roomInfoMate.getShitingwei() + " ";
        shareContent += roomInfoMate.getLouceng();



        // e.g. price 1500 with type 1 adds "\n¥1500 元/月".
        shareContent += "\n"+ "¥" + roomInfoMate.getPrice()+priceUnit;

        String vipPrice = roomInfoMate.getVipPrice();
        // The vip line is added only for a non-empty value other than "0". equals runs first, so
        // vipPrice must not be null.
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
        // Expects Alpha in 0..1, and the result is truncated, e.g. 0.5 gives alpha 127 on white.
        return Color.argb((int) (Alpha * 255), 255, 255, 255);
    }


    /**
     * 记录浏览的房源，超过3天或满10条时上报
     */
    public void saveReportHouse() throws JSONException {

        JSONArray jsonArray = new JSONArray();
        String reportHouse = AccountManager.INSTANCE.getReportHouse();
        if (!TextUtils.isEmpty(reportHouse)) {
            // The stored value is the array written by an earlier call. A malformed value makes
            // this throw JSONException out of the method.
            jsonArray = new JSONArray(reportHouse);
        }

        JSONObject jo = new JSONObject();
        // With no user key the entry is recorded under uid "0".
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
        // org.json escapes "/" as "\/" in toString(), so this restores plain slashes before the
        // string is stored or posted.
        String reson = jsonArray.toString().replace("\\/", "/");
        // Whole days between this view and the oldest stored entry, which sits at index 0 because
        // new entries are appended. The division by 86400 treats time_at as seconds and truncates.
        // For example, 1000000 - 740800 = 259200 s gives 3, which does not pass "l > 3", so a
        // flush by age needs at least 345600 s (4 full days).
        long l = (Long.parseLong(stamp2) - jsonArray.getJSONObject(0).getLong("time_at")) / 24 / 60 / 60;
        int length = jsonArray.length();
        // The new entry is already in the array. At 10 entries, or when the oldest entry is more
        // than 3 whole days old, the whole list is posted. Otherwise it is stored for the next
        // call to extend.
        if (l > 3 || length >= 10) {
            postReportHouse(reson);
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
        // Only the "roomDetailChat" kind opens SuggestActivity; other kinds of the same event are
        // ignored.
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
        finish();
    }

    /**
     * 删除评论
     * @param deleteRemark
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteMark(MsgDeleteRemark deleteRemark) {
        deleteId = deleteRemark.getId();
        // cardType "1" and "2" pick between the two request variants; any other value sends
        // nothing.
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
        if (cardType.equals("1")) postHttpDeleteRoom(id);
        else if (cardType.equals("2"))postHttpDeleteNew(id);
    }

    /**
     * 告知留言
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLiuyan(MsgRoomLiuyanBack msgRoomLiuyanBack) {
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

        // Sharing needs a login; otherwise the login screen opens and nothing is shared.
        if (!AccountManager.INSTANCE.isLogin()){
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }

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
            // The request is not awaited, so sharing continues at once whatever the user answers.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

        UMImage image;
        // With no image path the bundled logo is used; otherwise the path is appended to
        // AppValue.APP_URL.
        if (TextUtils.isEmpty(shareImageUrl)) {
            image = new UMImage(this, R.drawable.logo);
        } else {
            image = new UMImage(this, AppValue.APP_URL + shareImageUrl);
        }
        UMWeb web = null;
        if (cardType.equals("1")) web = new UMWeb(AppValue.APP_SHARE + shareId);
        else if (cardType.equals("2")) web = new UMWeb(AppValue.APP_SHARE2 + shareId);
        web.setTitle(shareTitle);
        web.setThumb(image);
        web.setDescription(shareContent);
        String type = msgShare.getType();
        // "1" shares to a WeChat chat and "2" to WeChat Moments; any other type shares nothing.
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
        // The report screen opens only when ClickUtils.isFastClick() returns true.
        if (ClickUtils.isFastClick()) {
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
        String parent_id = msgCallBack.getParent_id();
        String name = msgCallBack.getName();
        Intent liuyanIntent = new Intent(this, PutInActivity_hezu.class);
        liuyanIntent.putExtra("id", id);
        liuyanIntent.putExtra("parent_id", parent_id);
        liuyanIntent.putExtra("name", name);
        if (cardType.equals("1")) {
            // The type extra mirrors cardType, so the reply screen uses the same request variant
            // as this screen.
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
        zanId = msgZan.getId();
        // isZan true adds a like and false cancels it, each through the request variant for
        // cardType.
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
        if (cardType.equals("1")) {
            postHttpHomeDetail(true, true);
        } else if (cardType.equals("2")) {
            postHttpQiuzuDetail(true, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerViewLiuyan.setFocusable(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sent on every pause, not only when leaving the screen.
        MobclickAgent.onEvent(RoomDetailActivity_Hezu.this, "look_room_detail","Channel");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    String shareId = "";
    String shareTitle = "";
    String shareContent = "";
    String shareImageUrl = "";

}
