/*
 * Shows the results of the Api/Partner/getRoommateLists endpoint in a two-column staggered grid
 * with pull-to-refresh and load-more. Every request goes through postHttpSmartHome, which signs
 * the filter fields and posts them. Both network callbacks, and the cached last response at
 * start-up, become Messages that mHandler handles: it fills the shared list, stores endid and page
 * from the server, and switches between the grid and the empty-state text. Pull-to-refresh, the
 * MsgQiuzu filter event, the tab-2 MsgHomeChose event and MsgConditionRefresh all reset paging and
 * reload page 1. EventBus registration starts at the end of onCreated and ends in onDestroy.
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
import com.braritec.gdzf.view.httpresult.QiuZuResult;
import com.braritec.gdzf.view.user.activity.RoomDetailActivity_Hezu;
import com.braritec.gdzf.view.user.adapter.HomeAdpter2_hezu;
import com.braritec.gdzf.view.user.message.MessageSelectCtity;
import com.braritec.gdzf.view.user.message.MsgConditionRefresh;
import com.braritec.gdzf.view.user.message.MsgHomeChose;
import com.braritec.gdzf.view.user.message.MsgHomeScroll;
import com.braritec.gdzf.view.user.message.MsgQiuzu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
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

//推荐室友

public class HomeFragment2_hezu extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvNull;
    /**
     * Backing data for adpter2, which is constructed with this same instance. It is cleared and
     * refilled in place, and each change is followed by notifyDataSetChanged, so the field should
     * not be reassigned. Item clicks index into it by adapter position.
     */
    ArrayList<QiuZuResult.DataBean.ResultBean> list = new ArrayList<>();
    HomeAdpter2_hezu adpter2;
    /**
     * Paging cursor, sent as endid when non-empty. mHandler sets it to the total from the last
     * successful response, and every full reload resets it to empty so page 1 is requested without
     * it.
     */
    private String endid = "";
    private String part_type = "";
    private String aid = "";
    private String sex = "";
    /**
     * Sort mode, sent as order_way. Only the value "1" also adds the cached longitude and latitude
     * to the request. MsgQiuzu replaces it.
     */
    private String order_way = "0";
    private String key = "";
    private String hot_id = "0";
    private String longitude = "";
    private String latitude = "";
    private String cidx = "";
    private String cid = "";
    private String rent_type = "1";
    private String type = "";
    private String start_price = "";
    private String end_price = "";
    private String room = "0";
    private String strCache = "";
    /**
     * Page number sent with every request. It is 1 after any reload, is incremented by onLoadMore,
     * is overwritten by the page in a successful response, and is decremented again if a load-more
     * request fails.
     */
    int page = 1;
    Gson gson = new Gson();
    /**
     * Set on each reload or load-more. The network callbacks do not read it, because the isRefresh
     * parameter of postHttpSmartHome shadows this field.
     */
    boolean isRefresh = true;

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    @Override
    public void onCreated(@Nullable Bundle bundle) {
        super.onCreated(bundle);
        setContentView(R.layout.fragment_home_hezu2);

        refreshLayout = findViewById(R.id.refresh2_home_hezu);
        recyclerView = findViewById(R.id.recycle2_home_hezu);
        // A MsgHomeScroll is posted on each scroll-state change (dragging, settling and idle
        // alike), not once per gesture. Item clicks post the same event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MsgHomeScroll homeScroll = new MsgHomeScroll();
                EventBus.getDefault().post(homeScroll);
            }
        });
        recyclerView.setNestedScrollingEnabled(true);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableNestedScroll(false);
        tvNull = findViewById(R.id.tv_null2_home_hezu);

        recyclerView.setHasFixedSize(true);
        // Two vertical columns. With setHasFixedSize, adapter changes are not expected to resize
        // the RecyclerView itself.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2 , StaggeredGridLayoutManager.VERTICAL));
        adpter2 = new HomeAdpter2_hezu(getContext() , list);
        recyclerView.setAdapter(adpter2);

        // A cached response goes through the same handler path as a live one, before the network
        // answer. It carries no refresh flag, so it is added to the still empty list and not
        // cached again.
        strCache = getActivity().getSharedPreferences("HomeCache" , Context.MODE_PRIVATE).getString("cache2" , null);
        if (!TextUtils.isEmpty(strCache)){
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = strCache;
            mHandler.sendMessage(msg);
        }

        adpter2.setOnItemClick(new HomeAdpter2_hezu.OnItemClick() {
            @Override
            public void onItemClick(int position) {

                MsgHomeScroll homeScroll = new MsgHomeScroll();
                EventBus.getDefault().post(homeScroll);

                // The detail screen gets the item's id and the type "2". The position comes from
                // the adapter and indexes list directly.
                Intent intent = new Intent(getContext() , RoomDetailActivity_Hezu.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The list is cleared before the request is sent. A successful answer clears it
                // again and fills page 1; a failure leaves it empty, so the empty-state text is
                // shown.
                endid = "";
                page = 1;
                list.clear();
                isRefresh = true;
                postHttpSmartHome(refreshlayout , true , false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Nothing has loaded yet, so there is no next page to ask for. The load-more
                // indicator is closed without sending a request.
                if (list.size() == 0){
                    refreshlayout.finishLoadMore();
                    return;
                }
                isRefresh = false;
                // Incremented before sending. mHandler undoes this on failure and overwrites it
                // with the server's page on success.
                page ++;
                postHttpSmartHome(refreshlayout , false , false);
            }
        });

        // isShow is false here and in every other call in this class, so these requests never call
        // showProgress.
        postHttpSmartHome(refreshLayout , true , false);

        // Registered only after the first request starts, so events posted before this point do
        // not reach this fragment.
        EventBus.getDefault().register(this);

    }

    /**
     * Subscribed with an empty body, so MessageSelectCtity events change nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh3(MessageSelectCtity ctity){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies the filters carried by MsgQiuzu and reloads page 1. Of these fields, only sex, key
     * and order_way are read by postHttpSmartHome.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void refresh(MsgQiuzu msgQiuzu){
        cid = msgQiuzu.getCid();
        sex = msgQiuzu.getSex();
        key = msgQiuzu.getKey();
        order_way = msgQiuzu.getOrder_way();
        isRefresh = true;
        endid = "";
        page = 1;
        postHttpSmartHome(refreshLayout , true , false);
    }

    /**
     * Every result arrives here. what = 1 carries a response string in obj (from the network or
     * from the cache); what = 0 means a request failed. arg1 holds AppValue.Refresh or
     * AppValue.LoadMore. The no-argument constructor binds this Handler to the looper of the
     * thread that constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isChose = true;
                    // If checkJson rejects the text, or the result array is null, list is left as
                    // it was, but the views and indicators are still updated below.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        QiuZuResult qiuZuResult = gson.fromJson(msg.obj.toString(), QiuZuResult.class);
                        if (qiuZuResult.getData().getResult() != null) {
                            // Only replacing responses are cached, so the cache holds a single
                            // page. The flag is the one the request carried in arg1.
                            if (msg.arg1 == AppValue.Refresh) {strCache = msg.obj.toString();
                                if (getActivity() != null) {
                                    SharedPreferences.Editor editor = getActivity()
                                            .getSharedPreferences("HomeCache", Context.MODE_PRIVATE)
                                            .edit();
                                    editor.putString("cache2", strCache);
                                    editor.apply();
                                }
                                list.clear();
                            }
                            // For load-more, the new items are appended to the existing ones. For
                            // a refresh, the list was just cleared, so it holds only this page.
                            list.addAll(qiuZuResult.getData().getResult());
                            adpter2.notifyDataSetChanged();
                            // The next load-more sends the server's page plus one. For example, a
                            // reply with page 2 and total 37 makes the next request carry page 3
                            // and endid "37".
                            endid = "" + qiuZuResult.getData().getTotal();
                            page = qiuZuResult.getData().getPage();
                        }
                    }
                    adpter2.notifyDataSetChanged();
                    // An empty list shows tvNull instead of the grid, whether or not this response
                    // was valid.
                    if (list.size() != 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    // Both indicators are finished, whichever one was running.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 0:
                    // A failure also releases the tab-2 lock, so the next MsgHomeChose can reload.
                    isChose = true;
                    if (msg.arg1 == AppValue.LoadMore) {
                        // Undoes the increment from onLoadMore, so a retry asks for the same page.
                        // For example, if page 3 fails, page returns to 2 and the next load-more
                        // requests 3 again. A failed refresh keeps page at 1.
                        page --;
                    }
                    Log.e("2hezu_2" , "refresh2: ---" + isChose);
                    adpter2.notifyDataSetChanged();
                    if (list.size() != 0){
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.INVISIBLE);
                    }else{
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
     * Reacts only to MsgHomeChose with index 2; every other index is ignored.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void refresh2(MsgHomeChose msgHomeChose){
        // isChose blocks another tab-2 reload until mHandler has handled the previous answer. It
        // becomes true again there, or when no request can be sent.
        if (msgHomeChose.getIndex() == 2 && isChose){
            isChose = false;
            endid = "";
            page = 1;
            isRefresh = true;
            postHttpSmartHome(refreshLayout , true , false);
        }
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Starts true, so the first tab-2 selection reloads. The other reload paths (pull-to-refresh,
     * MsgQiuzu, MsgConditionRefresh) neither check nor clear it.
     */
    boolean isChose = true;

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {
    }

    /**
     * Reloads page 1 with the current filters unchanged.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void deleteRefresh(MsgConditionRefresh refresh){

        isRefresh = true;
        endid = "";
        page = 1;
        postHttpSmartHome(refreshLayout , true , false);
    }


    /**
     * Builds the request body from the current filter fields, signs it, posts it, and hands the
     * answer to mHandler as a Message. The isRefresh and refreshLayout parameters shadow the
     * fields of the same names, and the callbacks capture these parameters. It needs an attached
     * activity, because getActivity() is dereferenced directly.
     */
    public void postHttpSmartHome(RefreshLayout refreshLayout, Boolean isRefresh , Boolean isShow) {

        if (isShow){
            showProgress();
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("mapCache",
                Context.MODE_PRIVATE);

        // Coordinates cached under "mapCache" are copied into the global AppValue fields when a
        // longitude is stored. Otherwise, whatever AppValue already holds is used.
        String strLon = sharedPreferences.getString("lon" , "");
        String strLat = sharedPreferences.getString("lat" , "");

        if (!TextUtils.isEmpty(strLon)){
            AppValue.longitude =  sharedPreferences.getString("lon" , "");
            AppValue.latitude = sharedPreferences.getString("lat" , "");

        }

        // Without a longitude, no request is made. The indicators are closed and isChose is
        // released, but mHandler gets no message, so the list and the empty-state view stay as
        // they were.
        if (TextUtils.isEmpty(AppValue.longitude)){
            isChose = true;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Coordinates are sent only for order_way "1". An empty sex, key, order_way or endid
            // is left out of the body, while page is always sent because "" + page is never empty.
            if (order_way.equals("1")) {
                jsonObject.put("longitude", AppValue.longitude);
                jsonObject.put("latitude", AppValue.latitude);
            }
            if (!TextUtils.isEmpty(sex)) {
                jsonObject.put("sex", sex);
            }
            if (!TextUtils.isEmpty(order_way)) {
                jsonObject.put("order_way", order_way);
            }
            if (!TextUtils.isEmpty(key)) {
                jsonObject.put("key", key);
            }
            if (!TextUtils.isEmpty(endid)) {
                jsonObject.put("endid", endid);
            }
            if (!TextUtils.isEmpty("" + page)) {
                jsonObject.put("page", page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dataString = new Gson().toJson(jsonObject);

        // Only the filter fields are signed. signture, timestamp, nonce and rawString are added
        // afterwards. With no filters the signed text is "nonce=<6 chars>&timestamp=<stamp>".
        String raw = SignUtils.getAscOrderStringByJson(dataString);

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String rawString = TextUtils.isEmpty(raw) ? "nonce=" + nonce + "&timestamp=" + timestamp :
                "rawString=" + raw + "&nonce=" + nonce + "&timestamp=" + timestamp;
        // The nonce and timestamp put into the body are the same values that were signed. The
        // rawString put into the body is raw alone, without the nonce and timestamp suffix.
        String signture = HMACSHA1.encryptSHA1(rawString);

        try {
            jsonObject.put("signture" , signture);
            jsonObject.put("timestamp" , timestamp);
            jsonObject.put("nonce" , nonce);
            jsonObject.put("rawString" , raw);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // The body is posted as a JSON string, with fixed Accept-Language, Version, Platform and
        // app-cate headers, to a path under AppValue.APP_URL.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/getRoommateLists")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version" , "2.2.8")
                .addHeader("Platform" , "android")
                .addHeader("app-cate" , "2")
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure carries no response text. arg1 still tells mHandler whether to
                        // undo a load-more page increment.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        if (isRefresh) {
                            msg.arg1 = AppValue.Refresh;
                        } else {
                            msg.arg1 = AppValue.LoadMore;
                        }
                        mHandler.sendMessage(msg);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        // isRefresh here is the method parameter, not the field. The flag is
                        // therefore the one passed when this request was sent, even if a later
                        // call changes the field before the answer arrives.
                        if (isRefresh) {
                            msg.arg1 = AppValue.Refresh;
                        } else {
                            msg.arg1 = AppValue.LoadMore;
                        }
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });

    }
}
