package com.braritec.gdzf.view.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.xbanner.TuchongEntity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BannerBean;
import com.braritec.gdzf.view.Bean.PeitaoBean;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteRemark;
import com.braritec.gdzf.view.user.message.MessageOkOrNoBack;
import com.braritec.gdzf.view.user.message.MessageRoomIsNull;
import com.braritec.gdzf.view.user.message.MessageRoomLiuyanBack;
import com.stx.xhb.xbanner.XBanner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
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

public class RoomDetail2Activity extends BaseActivity {

    //---banner
    XBanner xBanner;
    /**
     * Both values are passed to the media viewer along with the banner list.
     */
    String videoUrl = "", videoCover = "";
    List<TuchongEntity.FeedListBean.EntryBean> listBanner = new ArrayList<>();

    /**
     * type defaults to "1", so setType treats the listing as 住宅 until another value is assigned.
     */
    String type = "1", rent_type = "", id = "";
    String content = "";
    public RoomInfo roomInfoMate = new RoomInfo();
    BannerBean bannerBean = new BannerBean();

    LinearLayout llFangyuan, llHezu, llChewei, llXiezilou;

    //分享内容
    String shareTitle = "", shareContent = "", shareImageUrl = "";
    ExpandableTextView expandableTextView;
    TextView tvDanwei1, tvDanwei2, tvJubao;

    /**
     * Text is appended with +=, so each call adds to what an earlier call left in shareContent.
     * Only type "4" switches the unit to 元/天, for example "民宿 整租 …\n¥200元/天".
     */
    private void setShareContent() {
        shareImageUrl = roomInfoMate.getImageUrl();
        shareTitle = roomInfoMate.getName();
        String type = roomInfoMate.getType();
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

        // For hezu values other than "0" and "1", no rent mode word is written.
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
            // The last code has no comma after it, so the buffer is flushed on the final
            // character. With a trailing comma, as in "1,2,3,", the buffer is already empty here,
            // and "" maps to uri 0, so nothing extra is added.
            if (i == length - 1) {
                if (getPeitaoBean(tempStr.toString()).getUri() != 0) {
                    stringList.add(getPeitaoBean(tempStr.toString()));
                }
                tempStr.setLength(0);
            }
        }
        return stringList;
    }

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
            // Codes 18 to 21 reuse icons from other entries and differ only in their label.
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
        // Unknown codes return a placeholder with uri 0 instead of null. getPeitaoList depends on
        // this so it can call getUri() without a null check. Matching is exact, so " 1" or "01"
        // also falls through to the placeholder.
        return peitaoBean == null ? new PeitaoBean(0, "") : peitaoBean;
    }

    //展开与折叠
    private void initExpandTextView(String str) {
        expandableTextView = findViewById(R.id.expandTv_room_detail2);
        // "无" hides the description and returns before any listener is set.
        if (str.equals("无")) {
            expandableTextView.setVisibility(View.GONE);
            return;
        }
        expandableTextView.setContent(str);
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
        // With no items, the banner gets no click handler, no adapter and no data.
        if (listBanner.size() == 0) {
            return;
        }
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The viewer opens only when ClickUtils.isFastClick() returns true.
                if (ClickUtils.isFastClick()) {
                    Intent intent = new Intent(RoomDetail2Activity.this, VedioPicsShowActivity.class);
                    // The cast works for the ArrayList this field is created with, which lets the
                    // whole list go into the Intent.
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
                TuchongEntity.FeedListBean.EntryBean entryBean = (TuchongEntity.FeedListBean.EntryBean) model;
                ImageView imageView = view.findViewById(R.id.imageview_banner2);

                ImageView play = view.findViewById(R.id.image_play_banner2);
                SimpleDraweeView simpleDraweeView = view.findViewById(R.id.sipleDraweeView_banner2);
                if (simpleDraweeView != null) {
                    // Video entries show their cover image with a play icon, and other entries
                    // show their image. Both paths are relative and get AppValue.APP_URL
                    // prepended.
                    if (!TextUtils.isEmpty(entryBean.getVideo_url())) {
                        simpleDraweeView.setImageURI(Uri.parse(AppValue.APP_URL + entryBean.getVideo_cover()));
                        play.setVisibility(View.VISIBLE);
                    } else {
                        simpleDraweeView.setImageURI(Uri.parse(AppValue.APP_URL + entryBean.getImageUrl()));
                        play.setVisibility(View.GONE);
                    }
                }
                if (entryBean.isIs_recommend()) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        });
        // Auto play is on only when there are at least two slides.
        xBanner.setAutoPlayAble(listBanner.size() > 1);
        xBanner.setIsClipChildrenMode(true);
        //本地或者网络图片
        xBanner.setBannerData(R.layout.layout_fresco_imageview2, listBanner);
    }

    //---------------------------------------------------------设置数据-----------------------------------------------------------
    public void setType() {
        // Units are reset to monthly on every call, and only type "4" overrides them to daily.
        tvDanwei1.setText("元/月");
        tvDanwei2.setText(R.string.vip_month);
        // This method only ever hides sections and never makes one visible again. For type 1 or 2
        // with a rent_type other than "0" or "1", every section stays as it is.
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
            tvDanwei1.setText("元/天");
            tvDanwei2.setText(R.string.vip_day);
        }
    }

    /**
     * All subscribers run on the main thread, so they can touch views and start activities
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatErr(MessageOkOrNoBack back) {
        // Only results with kind "roomDetailChat" are handled. Other kinds posted on the bus are
        // ignored here.
        if (back.getKind().equals("roomDetailChat")) {
            startActivity(new Intent(this, SuggestActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(MessageRoomIsNull roomIsNull) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteMark(MessageDeleteRemark remark) {
        postHttpDeleteRemark(remark.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLiuyan(MessageRoomLiuyanBack back) {
        // Reloads the details as a refresh without showing the progress dialog.
        postHttpHomeDetail(true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop its reference to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    //------------------------------------------------------网络请求-------------------------------------------------------------
    public void postHttpHomeDetail(Boolean isFresh, Boolean isShowTooast) {
        // A progress dialog appears only for loads that ask for one. Refreshes triggered by events
        // stay silent.
        if (isShowTooast) {
            showProgress();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature covers only the business fields. signture, timestamp, nonce and rawString
        // are added after signing, so moving those puts before this line would change rawString
        // and the signed text.
        String rawString1 = SignUtils.getAscOrderStringByJson(new Gson().toJson(json));
        String nonce1 = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp1 = TimeUtils.getStamp10();
        // The signed text has the form "rawString=<sorted fields>&nonce=<6 random
        // chars>&timestamp=<10-digit stamp>", using the same three values sent in the body.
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
                        // what 0 means failure and what 1 means success. arg1 1 marks a refresh
                        // and arg1 2 a normal load. The handler tells the two apart only by these
                        // values.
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
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    public void postHttpCollect() {
        // Unlike the detail load, this always shows progress.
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
                        // This request uses its own codes, 2 for failure and 3 for a response, so
                        // they do not collide with the detail load's 0 and 1.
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
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            // content is added before signing, so when it is present it is part of rawString. When
            // it is empty the key is left out completely, not sent blank.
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
                        // The contact-way request reports 10 for failure and 11 for a response.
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
}
