/*
 * Loads a paged list of rooms near a given longitude and latitude for a search key, and shows it
 * in a RecyclerView, with a text view shown instead when the list is empty. Every load goes
 * through postGetRoom, which builds a JSON body, signs it and posts it with OkHttpUtils. The
 * result reaches mHandler as message 0 on error or message 1 with the response text. The handler
 * appends rows to the shared list, stores the paging values the server returns, and posts
 * MessageRoomNum and MessageLoadMoreTopicBack. EventBus messages reset or extend the list; the
 * fragment registers for them in onCreated and unregisters in onDestroy.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.RoomBean3;
import com.braritec.gdzf.view.user.adapter.RoomListAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageLoadMoreTopic;
import com.braritec.gdzf.view.user.message.MessageLoadMoreTopicBack;
import com.braritec.gdzf.view.user.message.MessageRefreshTopic;
import com.braritec.gdzf.view.user.message.MessageRoomNum;
import com.braritec.gdzf.view.user.message.MsgSpreadRoomSucccess;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_room extends BaseFragment {


    TextView tvNull;
    RecyclerView recyclerView;

    TextView tvSpread;

    SmartRefreshLayout refreshLayout;

    /**
     * Rows handed to the adapter when it is created; the code only clears and appends to this
     * list, then calls notifyDataSetChanged, and never reassigns the field.
     */
    List<RoomBean3.DataBean.ResultBean> list = new ArrayList<>();
    RoomListAdpter adpter;
    String lon = "";
    String lat = "";
    String key = "";
    /**
     * Page number sent with the next request; it starts at 1, is reset to 1 on refresh, and is
     * overwritten by the page value each successful response returns.
     */
    int page = 1;
    /**
     * Empty for a first-page load; after each successful response it holds that response's total
     * field, which the next request sends back as endid.
     */
    String endid = "";


    Gson gson = new Gson();

    public static Fragment_room newInstance(String key, String lon, String lat) {

        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("lon", lon);
        args.putString("lat", lat);
        Fragment_room fragment = new Fragment_room();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_room);
        tvNull = findViewById(R.id.tv_null_fragment_room);
        recyclerView = findViewById(R.id.recycle_fragment_room);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adpter = new RoomListAdpter(getContext(), list);
        recyclerView.setAdapter(adpter);
        // Assumes the fragment was built through newInstance, since the arguments Bundle is read
        // without a null check.
        Bundle b = getArguments();
        lat = b.getString("lat");
        lon = b.getString("lon");
        key = b.getString("key");

        // The first load starts before registration, so events posted before the register call are
        // not delivered here.
        postGetRoom();

        EventBus.getDefault().register(this);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageRefreshTopic message) {
        // Only messages with position 0 are handled. Clearing the list and resetting page and
        // endid turns the next response into a fresh first page rather than an append.
        if (message.getPosition() == 0) {
            list.clear();
            page = 1;
            endid="";
            showProgress();
            postGetRoom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh2(MsgSpreadRoomSucccess message) {
        // Unlike refresh, this reset runs for every such message and shows no progress indicator.
        list.clear();
        page = 1;
        endid="";
        postGetRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadMore(MessageLoadMoreTopic message) {
        if (message.getPosition() == 0) {
            // postGetRoom reads page while building the body, before it returns, so the request
            // carries page plus one and the decrement restores the counter. For example, with page
            // 3 the request sends "4", page goes back to 3, and a successful response then sets
            // page from the server's value.
            page++;
            showProgress();
            postGetRoom();
            page--;
        }
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // This drops all pending handler messages; a response that arrives later is ignored in
        // handleMessage once the fragment has no context.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    public void postGetRoom() {
        JSONObject object = new JSONObject();
        try {
            object.put("page", "" + page);
            object.put("endid", "" + endid);
            object.put("longitude", lon);
            object.put("latitude", lat);
            object.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is built only from the five request fields, before the signing fields are
        // added, so signture, timestamp, nonce and rawString are not part of the signed text.
        String str = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        // The signed text joins rawString, a 6-character random nonce and the timestamp in this
        // fixed order.
        String signture = HMACSHA1.encryptSHA1("rawString=" + str + "&nonce=" + nonce + "&timestamp=" + time);
        try {
            object.put("signture", signture);
            object.put("timestamp", time);
            object.put("nonce", nonce);
            object.put("rawString", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String desStr = object.toString();
        // Both callbacks only turn the outcome into a Message for mHandler, so all list and view
        // updates run in handleMessage.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/houseListBaseLocation")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(desStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A fragment without a context is no longer attached, so touching views or the adapter
            // is skipped.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                // On a network error the paging state stays as it was; the adapter is notified
                // in case the list was cleared, the load-more indicator is released and the
                // progress indicator is hidden.
                case 0:
                    adpter.notifyDataSetChanged();
                    EventBus.getDefault().post(new MessageLoadMoreTopicBack());
                    hideProgress();
                    break;
                case 1:
                    // The list is changed only when checkJson accepts the text and the code is 1.
                    // Otherwise the existing rows stay, and the steps after this block still
                    // refresh the view and release the indicators.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        RoomBean3 bean = gson.fromJson(msg.obj.toString(), RoomBean3.class);
                        if (bean.getCode() == 1) {
                            list.addAll(bean.getData().getResult());
                            page = bean.getData().getPage();
                            endid = bean.getData().getTotal();
                            MessageRoomNum m = new MessageRoomNum();
                            // The count sent is the total number of rows loaded so far, not the
                            // size of this page.
                            m.setNum(list.size());
                            EventBus.getDefault().post(m);
                        }
                    }
                    adpter.notifyDataSetChanged();
                    // Shows the empty-state text or the list depending on whether any rows are
                    // loaded, so a refresh that returns nothing shows the empty text.
                    if (list.size() != 0) {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    // Sent after every response, successful or not, so the load-more indicator is
                    // released even when nothing was added.
                    EventBus.getDefault().post(new MessageLoadMoreTopicBack());
                    hideProgress();
                    break;
            }
        }
    };
}
