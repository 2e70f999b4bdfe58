/*
 * Shows a two-column, paged list of room listings that comes from a signed JSON POST, and draws a
 * cached first page as soon as the view is created. The initial load, pull-to-refresh, load-more
 * and several EventBus messages all go through postHttpSmartHome. That method builds the request
 * body from the filter fields, signs it and hands the outcome to mHandler as a Message whose arg1
 * records whether the request was a refresh or a load-more. mHandler parses replies, replaces or
 * extends the shared list, saves refreshed first pages to SharedPreferences and switches between
 * the list and an empty-state text. The fragment also reports to MobclickAgent how many seconds
 * the list stayed on screen.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.SmartHomeResult;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;
import com.braritec.gdzf.view.user.adapter.HomeAdpter1_hezu;
import com.braritec.gdzf.view.user.message.MessageRoomListStayTime;
import com.braritec.gdzf.view.user.message.MsgHome;
import com.braritec.gdzf.view.user.message.MsgHomeChose;
import com.braritec.gdzf.view.user.message.MsgHomeScroll;
import com.braritec.gdzf.view.user.message.MsgRoomUpDownDeleteSuccess;
import com.braritec.gdzf.view.user.message.MsgSpreadRoomSucccess;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment1_hezu extends BaseFragment {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter and read by the item click handler; only mHandler
     * clears or appends to it, so list order and adapter positions always match.
     */
    ArrayList<SmartHomeResult.DataBean.ResultBean> list=new ArrayList<>();
    HomeAdpter1_hezu adpter1;
    /**
     * Sent as "endid" only when non-empty; every refresh path resets it, and each parsed reply
     * sets it to the reply's total as text, e.g. a total of 37 becomes "37".
     */
    private String endid="";
    private String part_type="";
    private String aid="";
    private String order_way="";
    private String key="";
    /**
     * Starts at "0", but postHttpSmartHome blanks it whenever aid is empty, so it only reaches the
     * request alongside aid.
     */
    private String hot_id = "0";
    private String longitude="";
    private String latitude="";
    private String cidx="";
    private String cid="";
    private String rent_type="1";
    private String type="";
    private String start_price="";
    private String end_price="";
    private String room="0";
    private String strCache="";
    /**
     * One-based page number sent with every request; a load-more raises it before sending, a
     * failed load-more lowers it again, and a parsed reply overwrites it with the server's page.
     */
    int page=1;
    TextView tvNull;
    Gson gson = new Gson();
    /**
     * The request flag that reaches mHandler is the isRefresh parameter of postHttpSmartHome,
     * which shadows this field inside that method.
     */
    boolean isRefresh=true;
    /**
     * refresh2 only reloads while this is true; both handler branches set it to true.
     */
    boolean isChose=true;
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);

        setContentView(R.layout.fragment_home_hezu1);
        refreshLayout=(SmartRefreshLayout) findViewById(R.id.refresh1_home_hezu);
        recyclerView=(RecyclerView) findViewById(R.id.recycle1_home_hezu);
        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MsgHomeScroll scroll=new MsgHomeScroll();
                EventBus.getDefault().post(scroll);
            }
        });


        recyclerView.setNestedScrollingEnabled(true);
        //禁止过渡滚动
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableNestedScroll(false);

        tvNull=(TextView) findViewById(R.id.tv_null1_home_hezu);
        recyclerView.setHasFixedSize(true);
        // Two staggered columns that scroll vertically, so cards of different heights pack without
        // row gaps.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        adpter1=new HomeAdpter1_hezu(getContext(),list);
        recyclerView.setAdapter(adpter1);
        // Reads the first page saved by mHandler under "cache1" so the list can be drawn before
        // the network answers.
        SharedPreferences read = getActivity().getSharedPreferences("HomeCache", Context.MODE_PRIVATE);
        strCache = read.getString("cache1", null);
        if (!TextUtils.isEmpty(strCache)) {
            // Queued rather than parsed here, so it runs after onCreated returns. arg1 is left at
            // 0, so whether the cached page clears the list and is saved again depends on how 0
            // compares with AppValue.Refresh.
            Message message = Message.obtain();
            message.what = 1;
            message.obj = strCache;
            mHandler.sendMessage(message);
        }

        adpter1.setOnItemClick(new HomeAdpter1_hezu.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                MsgHomeScroll scroll=new MsgHomeScroll();
                EventBus.getDefault().post(scroll);
                Intent  intent=new Intent(getContext(), RoomDetailActivity_Hezu.class);
                // The adapter position indexes straight into list, which holds because the adapter
                // is built over this same list.
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("type","1");//合租类型是1
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting endid and page makes the request ask for the first page, and the
                // refresh flag makes the reply replace the list.
                endid="";
                page=1;
                isRefresh = true;
                postHttpSmartHome(refreshLayout,true, false);
                //网络请求获取数据

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With nothing loaded there is no page to continue from, so the spinner stops and
                // page stays unchanged.
                if (list.size()==0){
                    refreshLayout.finishLoadMore();
                    return;
                }

                isRefresh = false;
                // Raised before the request; if it fails, case 0 in mHandler subtracts one so a
                // retry asks for the same page.
                page = page + 1;
                postHttpSmartHome(refreshLayout,false, false);
                //网络请求获取数据
            }
        });

        postHttpSmartHome(refreshLayout,true, false);
        // Registered only after the first request is sent; messages posted before this line are
        // not delivered here, and onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }

    String startTime="";
    String endTime="";
    /*
     * 用户是否有选中第一页
     * **/
    boolean isVisiable=false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Records whether this tab is the selected one; leaving it clears startTime so a later
        // stayTime cannot report time from before the switch.
        if (isVisibleToUser){
            isVisiable=true;

        }else{
            isVisiable=false;
            startTime="";
        }

    }



    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Timing starts when the list is shown on this tab and is reported when it is hidden or shown
     * on another tab. The value is whole seconds after integer division, e.g. stamps 12500 apart
     * give "12".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stayTime(MessageRoomListStayTime stayTime){

        if (stayTime.isVisiable()){//显示
            if (isVisiable){//用户是选中这一页
                startTime=TimeUtils.getStamp();
            }else if (!TextUtils.isEmpty(startTime)){//在别的页签
                endTime=TimeUtils.getStamp();
                long start = Long.parseLong(startTime);
                endTime=TimeUtils.getStamp();
                long end = Long.parseLong(endTime);
                MobclickAgent.onEvent(getContext(), "room_list_stay_time", String.valueOf((end - start) / 1000));

            }
        }else{//隐藏
            if (!TextUtils.isEmpty(startTime)){
                endTime=TimeUtils.getStamp();
                long start = Long.parseLong(startTime);
                endTime=TimeUtils.getStamp();
                long end = Long.parseLong(endTime);
                MobclickAgent.onEvent(getContext(), "room_list_stay_time", String.valueOf((end - start) / 1000));
            }
            // Cleared after reporting so the next hide without a new start sends nothing.
            startTime="";
        }

    }



    /**
     * Replaces every filter field with the message's values, including empty ones, then reloads
     * from page one; isShowProgres only decides whether a progress dialog is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgHome home){
        rent_type=home.getRent_type();
        type=home.getType();
        start_price=home.getStart_price();
        end_price=home.getEnd_price();
        room=home.getRoom();
        cid=home.getCid();
        aid=home.getAid();
        hot_id=home.getHot_id();
        order_way=home.getOrder_way();
        key = home.getKey();
        isRefresh = true;
        page=1;
        endid="";

        if (home.isShowProgres()){
            postHttpSmartHome(refreshLayout,true, true);
        }else{
            postHttpSmartHome(refreshLayout,true, false);
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh2(MsgHomeChose chose){
        // Reacts only to index 1 and only while isChose is true.
        if (chose.getIndex()==1&&isChose){
            endid = "";
            page = 1;
            isRefresh = true;
            postHttpSmartHome(refreshLayout, true, false);
            Log.e("hezu_1", "refresh2: "+"---"+isChose);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRefresh(MsgRoomUpDownDeleteSuccess success){
        // A room was deleted or moved up or down, so the list reloads from page one.
        endid="";
        page=1;
        isRefresh = true;
        postHttpSmartHome(refreshLayout,true, false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void spreadRefresh(MsgSpreadRoomSucccess succcess){
        // Same first-page reload after a spread-room success message.
        endid="";
        page=1;
        isRefresh = true;
        postHttpSmartHome(refreshLayout,true, false);

    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment has detached are dropped, because the code
            // below needs getActivity for SharedPreferences.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Failed request; the list keeps its old contents and only the view state and
                // indicators are updated.
                case 0:
                    isChose=true;
                    if (msg.arg1 == AppValue.LoadMore) {
                        page = page - 1;
                    }
                    Log.e("hezu_2", "refresh2: "+"---"+isChose);
                    adpter1.notifyDataSetChanged();
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1://缓存


                    SmartHomeResult splashResult;
                    isChose=true;
                    // If checkJson rejects the reply, the list is left as it was and only the
                    // shared view-state code at the end of this case runs.
                    if (AppManager.checkJson(getContext(), msg.obj.toString()))
                    {

                        splashResult = gson.fromJson(msg.obj.toString(), SmartHomeResult.class);
                        if (splashResult.getData().getResult() != null) {
                            // This is the request flag carried in arg1. Only the first page of a
                            // refresh reply is written to "cache1"; load-more pages stay out of
                            // the cache.
                            if (msg.arg1==AppValue.Refresh) {
                                strCache = msg.obj.toString();
                                //缓存
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("HomeCache", Context.MODE_PRIVATE).edit();
                                editor.putString("cache1", strCache);
                                editor.apply();
                                isRefresh = false;
                               list.clear();

                            }
                            // arg1 carries the flag captured when the request was made, so a
                            // refresh response clears the list.
                            if (msg.arg1==AppValue.Refresh){
                               list.clear();
                            }
                            // For a refresh the list was cleared above, so this replaces it; for a
                            // load-more it appends the next page.
                            list.addAll(splashResult.getData().getResult());
                            adpter1.notifyDataSetChanged();
                            endid=splashResult.getData().getTotal()+"";
                            // The server's page overwrites the local counter, e.g. a reply saying
                            // "3" makes the next load-more send page 4; a non-numeric value makes
                            // parseInt throw.
                            page = Integer.parseInt(splashResult.getData().getPage());

                        }
                    }
                    // Runs even when the reply was rejected, so the empty-state view and the
                    // refresh and load-more indicators are always settled.
                    adpter1.notifyDataSetChanged();
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                break;
            }
        }

    };
    /**
     * Needs an attached activity, since it reads SharedPreferences through getActivity. The
     * refresh argument is captured by the callbacks and becomes the Message arg1 that mHandler
     * uses to pick between replacing and appending.
     */
    public void postHttpSmartHome(final RefreshLayout refreshLayout, final Boolean isRefresh, Boolean isShowProgress) {
        if (isShowProgress){
            showProgress();
        }
        SharedPreferences read = getActivity().getSharedPreferences("mapCache", Context.MODE_PRIVATE);
        String lon = read.getString("lon", "");
        String lat = read.getString("lat", "");
        // Copies the cached coordinates into the global AppValue fields; latitude is copied only
        // when a longitude was cached.
        if (!TextUtils.isEmpty(lon)){
            AppValue.longitude=read.getString("lon", "");
            AppValue.latitude=read.getString("lat", "");
        }
        // The city falls back to the cached cityId only while cid is empty; once filled it is kept
        // until a MsgHome replaces it.
        if (TextUtils.isEmpty(cid)){
            cid=read.getString("cityId", "");
        }
        // Without any longitude the method returns before posting to mHandler, so the list and
        // empty-state view are left as they were.
        if (TextUtils.isEmpty(AppValue.longitude)){//首页当没有定位信息时候 不请求网络
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        JSONObject object=new JSONObject();
        try {
            object.put("longitude",AppValue.longitude);//经度
            object.put("latitude",AppValue.latitude);//纬度
            // end_price is sent only together with start_price, and only start_price decides
            // whether either is sent.
            if(!TextUtils.isEmpty(start_price)){
                object.put("start_price",start_price);//价格小区间
                object.put("end_price",end_price);//价格区间
            }
            object.put("room",room);
            if (!TextUtils.isEmpty(endid)) {
                object.put("endid",endid);
            }
            if (!TextUtils.isEmpty(cid)){
                object.put("cid",cid);
            }
            if (!TextUtils.isEmpty(aid)){//首页
                object.put("aid",aid);
            }else{
                // Clearing the field itself, not just skipping it, means hot_id stays empty for
                // later requests until a MsgHome sets it again.
                hot_id="";
            }
            if(!TextUtils.isEmpty(hot_id)){//首页
                object.put("hot_id", hot_id);
            }

            if (!TextUtils.isEmpty(order_way)){//排序
                object.put("order_way",order_way);
            }
            if (!TextUtils.isEmpty(key)){
                object.put("key", key);
            }
            if (!TextUtils.isEmpty(page + "")){//分页
                object.put("page",page);//分页
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ordered string is built from the body before the signing fields are added, so only
        // the filter and paging fields are covered by the signature.
        String sort = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String encode;
        // With an empty ordered string only nonce and timestamp are signed.
        if (TextUtils.isEmpty(sort)) {
            encode = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            encode = HMACSHA1.encryptSHA1("rawString=" + sort + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }
        try {
            // Added after signing, so these four fields are not part of the signed string; the key
            // names must match what the server reads.
            object.put("signture",encode);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = object.toString();
        PostStringBuilder postString = OkHttpUtils.postString();
        postString.url(AppValue.APP_URL +"Api/Partner/getNews")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate","2")
                .content(s)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure path: what 0 with the captured refresh flag, so mHandler can
                        // undo a load-more page increment.
                        Message message= Message.obtain();
                        message.what = 0;
                        if (isRefresh){
                            message.arg1=AppValue.Refresh;
                        }else{
                            message.arg1=AppValue.LoadMore;
                        }
                        mHandler.sendMessage(message);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success path: what 1 carries the raw body in obj for mHandler to parse
                        // on its own thread.
                        Message message= Message.obtain();
                        message.what = 1;
                        if (isRefresh){
                            message.arg1=AppValue.Refresh;
                        }else{
                            message.arg1=AppValue.LoadMore;
                        }
                        message.obj=response;
                        mHandler.sendMessage(message);
                        // The indicators stop here at once; mHandler stops them again after
                        // updating the list.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
