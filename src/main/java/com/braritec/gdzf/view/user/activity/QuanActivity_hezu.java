/*
 * Shows the user's coupon log as a grid of tabs: a group row (tv1 and tv2, group "0" and "1") and
 * a status row (tvNouse, tvUsed and tvOverdue, type "1", "2" and "3"). Each of the six group/type
 * pairs keeps its own cache, page and endid in list1..list6, page1..page6 and endid1..endid6. The
 * fields list, page and endid hold the visible rows and the next request. Tab clicks go through
 * selectClick, pull-to-refresh through refreshList and load-more through loadMoreList, and each of
 * these sends a request through postHttpConpon. Replies reach mHandler as messages, where parsJson
 * fills the pair's cache and mirrors it into list; postHttpCouponShop separately prefills list4 at
 * startup.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.CouponListResult;
import com.braritec.gdzf.view.user.adapter.CouponAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgUserQuan;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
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

public class QuanActivity_hezu extends BaseActivity {
    /**
     * Selected group row: "0" after tv1, "1" after tv2. selectClick, refreshList and loadMoreList
     * act only on these two values.
     */
    String group = "0";
    /**
     * Selected status tab: "1" after tvNouse, "2" after tvUsed, "3" after tvOverdue.
     */
    String type = "1";
    /**
     * The rows the adapter shows. The same instance is handed to CouponAdpter_hezu, so it is only
     * cleared and refilled in place, each time followed by notifyDataSetChanged.
     */
    List<CouponListResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Per-tab caches: list1 to list3 belong to group "0" with types "1" to "3", and list4 to list6
     * to group "1" with the same types. selectClick treats an empty cache as not yet loaded.
     */
    List<CouponListResult.DataBean.ResultBean> list1 = new ArrayList<>();
    List<CouponListResult.DataBean.ResultBean> list2 = new ArrayList<>();
    List<CouponListResult.DataBean.ResultBean> list3 = new ArrayList<>();
    List<CouponListResult.DataBean.ResultBean> list4 = new ArrayList<>();
    List<CouponListResult.DataBean.ResultBean> list5 = new ArrayList<>();
    List<CouponListResult.DataBean.ResultBean> list6 = new ArrayList<>();
    /**
     * Sent as "endid" in the next request and left out when empty. The per-tab values take the
     * reply's total in parsJson and go back to "" on refresh.
     */
    String endid = "";
    String endid1 = "";
    String endid2 = "";
    String endid3 = "";
    String endid4 = "";
    String endid5 = "";
    String endid6 = "";
    /**
     * Page number for the next request. page1 to page6 hold the last page each tab's reply
     * reported, starting at 1.
     */
    int page = 1;
    int page1 = 1;
    int page2 = 1;
    int page3 = 1;
    int page4 = 1;
    int page5 = 1;
    int page6 = 1;

    ImageView imageBack;

    TextView tv1;
    TextView tv2;
    TextView tvNouse;
    TextView tvUsed;
    TextView tvOverdue;

    SmartRefreshLayout refreshLayout;

    TextView tvNull;
    RecyclerView recyclerView;
    CouponAdpter_hezu adpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quan);

        initView();

        // Paired with the unregister in onDestroy; while registered, any posted MsgUserQuan closes
        // this screen through useQuan.
        EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN makes finish() run on the main thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useQuan(MsgUserQuan msgUserQuan) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back_quan);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv1 = (TextView) findViewById(R.id.tv1_quan);
        tv2 = (TextView) findViewById(R.id.tv2_quan);
        tvNouse = (TextView) findViewById(R.id.tv_no_use_quan);
        tvUsed = (TextView) findViewById(R.id.tv_used_quan);
        tvOverdue = (TextView) findViewById(R.id.tv_overdue_quan);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_quan);
        tvNull = (TextView) findViewById(R.id.tv_null_quan);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_quan);

        // The adapter keeps a reference to list, which is why later code mutates list instead of
        // replacing it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new CouponAdpter_hezu(this, list);
        recyclerView.setAdapter(adpter);

        // The initial highlight matches the field defaults, group "0" and type "1", which the
        // first postHttpConpon call below requests.
        tv1.setSelected(true);
        tvNouse.setSelected(true);
        tvNouse.getPaint().setFakeBoldText(true);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv1.setSelected(true);
                tv2.setSelected(false);

                // Only the group changes and type is kept, so switching rows reopens the same
                // status tab in the other group.
                group = "0";
                selectClick();

            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv2.setSelected(true);
                tv1.setSelected(false);

                group = "1";
                selectClick();
            }
        });

        tvNouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNouse.setSelected(true);
                tvUsed.setSelected(false);
                tvOverdue.setSelected(false);
                tvNouse.getPaint().setFakeBoldText(true);
                tvUsed.getPaint().setFakeBoldText(false);
                tvOverdue.getPaint().setFakeBoldText(false);

                // Bold text and selection are set by hand on all three status views, so exactly
                // one stays highlighted.
                type = "1";
                selectClick();
            }
        });
        tvUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNouse.setSelected(false);
                tvUsed.setSelected(true);
                tvOverdue.setSelected(false);
                tvNouse.getPaint().setFakeBoldText(false);
                tvUsed.getPaint().setFakeBoldText(true);
                tvOverdue.getPaint().setFakeBoldText(false);

                type = "2";
                selectClick();
            }
        });
        tvOverdue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvNouse.setSelected(false);
                tvUsed.setSelected(false);
                tvOverdue.setSelected(true);
                tvNouse.getPaint().setFakeBoldText(false);
                tvUsed.getPaint().setFakeBoldText(false);
                tvOverdue.getPaint().setFakeBoldText(true);

                type = "3";
                selectClick();
            }
        });

        // Both gestures end when mHandler calls finishRefresh and finishLoadMore after a reply or
        // an error.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreList();
            }
        });
        // Two requests start together: the visible tab (page 1, no endid) and the group "1" type
        // "1" prefill. Each handler case calls hideProgress.
        showProgress();
        postHttpConpon();
        postHttpCouponShop();
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    //=================切换====================
    public void selectClick() {
        // A cache hit copies the cached rows into list. A miss copies the tab's stored page and
        // endid into page and endid and requests them. Example: the first visit to group "0" type
        // "2" finds list2 empty with page2 = 1 and endid2 = "", so it requests page 1 with no
        // endid.
        if (group.equals("0")) {
            switch (type) {
                case "1":
                    if (list1.size() == 0) {
                        page = page1;
                        endid = endid1;

                        postHttpConpon();
                    } else {
                        // Copying rather than pointing the adapter at list1 keeps the single list
                        // instance the adapter holds.
                        list.clear();
                        list.addAll(list1);
                        adpter.notifyDataSetChanged();
                    }
                    break;
                case "2":
                    if (list2.size() == 0) {
                        page = page2;
                        endid = endid2;

                        postHttpConpon();
                    } else {
                        list.clear();
                        list.addAll(list2);
                        adpter.notifyDataSetChanged();
                    }
                    break;
                case "3":
                    if (list3.size() == 0) {
                        page = page3;
                        endid = endid3;

                        postHttpConpon();
                    } else {
                        list.clear();
                        list.addAll(list3);
                        adpter.notifyDataSetChanged();
                    }
                    hideProgress();
                    break;
            }
        } else if (group.equals("1")) {
            switch (type) {
                case "1":
                    if (list4.size() == 0) {
                        page = page4;
                        endid = endid4;

                        postHttpConpon();
                    } else {
                        list.clear();
                        list.addAll(list4);
                        adpter.notifyDataSetChanged();
                    }
                    break;
                case "2":
                    if (list5.size() == 0) {
                        page = page5;
                        endid = endid5;

                        postHttpConpon();
                    } else {
                        list.clear();
                        list.addAll(list5);
                        adpter.notifyDataSetChanged();
                    }
                    break;
                case "3":
                    if (list6.size() == 0) {
                        page = page6;
                        endid = endid6;

                        postHttpConpon();
                    } else {
                        list.clear();
                        list.addAll(list6);
                        adpter.notifyDataSetChanged();
                    }
                    break;
            }
        }
        // Runs before any reply, so after a cache miss it reflects the previous tab's rows still
        // in list until parsJson clears them.
        setVisiable();
    }

    //==========================解析==============================
    public void parsJson(CouponListResult couponListResult) {
        // Uses the current group and type, which mHandler has checked against the request's own
        // values before calling. It clears list, appends the reply's rows to the tab's cache, and
        // stores the reply's page and total. It then tags every cached row and mirrors the cache
        // into list. Example: list1 holds 10 rows and a page 2 reply brings 10 more, so list1 and
        // list end with 20 rows.
        list.clear();
        if (group.equals("0")) {
            switch (type) {
                case "1":
                    page1 = couponListResult.getData().getPage();
                    // endid1 takes the reply's total, which the next load-more sends back as
                    // endid.
                    endid1 = couponListResult.getData().getTotal();

                    // Appends, so load-more pages accumulate. refreshList empties the cache first,
                    // so a refresh reply replaces the rows instead.
                    list1.addAll(couponListResult.getData().getResult());
                    int size1 = list1.size();
                    // The loop retags every cached row, old and new, with this tab's group and
                    // type.
                    for (int i = 0; i < size1; i++) {
                        list1.get(i).setGroup("0");
                        list1.get(i).setType("1");
                    }
                    list.addAll(list1);
                    adpter.notifyDataSetChanged();
                    break;
                case "2":
                    page2 = couponListResult.getData().getPage();
                    endid2 = couponListResult.getData().getTotal();

                    list2.addAll(couponListResult.getData().getResult());
                    int size2 = list2.size();
                    for (int i = 0; i < size2; i++) {
                        list2.get(i).setGroup("0");
                        list2.get(i).setType("2");
                    }
                    list.addAll(list2);
                    adpter.notifyDataSetChanged();
                    break;
                case "3":
                    page3 = couponListResult.getData().getPage();
                    endid3 = couponListResult.getData().getTotal();

                    list3.addAll(couponListResult.getData().getResult());
                    int size3 = list3.size();
                    for (int i = 0; i < size3; i++) {
                        list3.get(i).setGroup("0");
                        list3.get(i).setType("3");
                    }
                    list.addAll(list3);
                    adpter.notifyDataSetChanged();
                    break;
            }
        } else if (group.equals("1")) {
            switch (type) {
                case "1":
                    page4 = couponListResult.getData().getPage();
                    endid4 = couponListResult.getData().getTotal();

                    list4.addAll(couponListResult.getData().getResult());
                    int size4 = list4.size();
                    for (int i = 0; i < size4; i++) {
                        list4.get(i).setGroup("1");
                        list4.get(i).setType("1");
                    }
                    list.addAll(list4);
                    adpter.notifyDataSetChanged();
                    break;
                case "2":
                    page5 = couponListResult.getData().getPage();
                    endid5 = couponListResult.getData().getTotal();

                    list5.addAll(couponListResult.getData().getResult());
                    int size5 = list5.size();
                    for (int i = 0; i < size5; i++) {
                        list5.get(i).setGroup("1");
                        list5.get(i).setType("2");
                    }
                    list.addAll(list5);
                    adpter.notifyDataSetChanged();
                    break;
                case "3":
                    page6 = couponListResult.getData().getPage();
                    endid6 = couponListResult.getData().getTotal();

                    list6.addAll(couponListResult.getData().getResult());
                    int size6 = list6.size();
                    for (int i = 0; i < size6; i++) {
                        list6.get(i).setGroup("1");
                        list6.get(i).setType("3");
                    }
                    list.addAll(list6);
                    adpter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Shows tvNull when list is empty and the recycler otherwise; mHandler repeats the same check
     * after each list request.
     */
    public void setVisiable() {
        if (list.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    //===============刷新===========================
    public void refreshList() {
        // Resets the tab's page to 1 and its endid to "", and empties its cache, so the reply
        // lands in an empty cache in parsJson. list itself keeps its rows until that reply clears
        // it.
        if (group.equals("0")) {
            switch (type) {
                case "1":
                    page1 = 1;
                    endid1 = "";
                    list1.clear();

                    page = page1;
                    endid = endid1;
                    postHttpConpon();
                    break;
                case "2":
                    page2 = 1;
                    endid2 = "";
                    list2.clear();

                    page = page2;
                    endid = endid2;
                    postHttpConpon();
                    break;
                case "3":
                    page3 = 1;
                    endid3 = "";
                    list3.clear();

                    page = page3;
                    endid = endid3;
                    postHttpConpon();
                    break;
            }
        } else if (group.equals("1")) {
            switch (type) {
                case "1":
                    page4 = 1;
                    endid4 = "";
                    list4.clear();

                    page = page4;
                    endid = endid4;
                    postHttpConpon();
                    break;
                case "2":
                    page5 = 1;
                    endid5 = "";
                    list5.clear();

                    page = page5;
                    endid = endid5;
                    postHttpConpon();
                    break;
                case "3":
                    page6 = 1;
                    endid6 = "";
                    list6.clear();

                    page = page6;
                    endid = endid6;
                    postHttpConpon();
                    break;
            }
        }
        // list still holds the old rows here, so the recycler stays visible while the refresh is
        // pending.
        setVisiable();
    }

    //=====================加载更多====================
    public void loadMoreList() {
        // Example: with page1 = 2 and endid1 = "40", the request asks for page 3 with endid "40".
        // If the request fails, page1 is unchanged, so the next load-more asks for page 3 again.
        if (group.equals("0")) {
            switch (type) {
                case "1":
                    // The next page is requested without changing page1; parsJson later
                    // overwrites page1 with the page the server returns.
                    page = page1 + 1;
                    endid = endid1;
                    postHttpConpon();
                    break;
                case "2":
                    page = page2 + 1;
                    endid = endid2;
                    postHttpConpon();
                    break;
                case "3":
                    page = page3 + 1;
                    endid = endid3;
                    postHttpConpon();
                    break;
            }
        } else if (group.equals("1")) {
            switch (type) {
                case "1":
                    page = page4 + 1;
                    endid = endid4;
                    postHttpConpon();
                    break;
                case "2":
                    page = page5 + 1;
                    endid = endid5;
                    postHttpConpon();
                    break;
                case "3":
                    page = page6 + 1;
                    endid = endid6;
                    postHttpConpon();
                    break;
            }
        }
        // Runs straight after the request is sent, so it only reflects the rows already in list.
        setVisiable();
    }

    //=============请求服务器数据=================================
    public void postHttpConpon() {
        // Group and type are captured at send time and travel in the reply message's Bundle, so
        // mHandler can compare them with the tab selected when the reply arrives.
        final String requestGroup = group;
        final String requestType = type;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("group", group);
            jsonObject.put("type", type);
            jsonObject.put("page", page);
            // First pages and refreshes carry an empty endid, so they send no endid key at all.
            if (!TextUtils.isEmpty(endid)) {
                jsonObject.put("endid", endid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is built from the Gson form of the request object before any signing fields
        // are added, so it covers only group, type, page and optional endid.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text is "rawString=<rawString>&nonce=<nonce>&timestamp=<timestamp>", with a
        // 6-character nonce from getRandString and the timestamp from getStamp10.
        String signValue = HMACSHA1.encryptSHA1("rawString="
                + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            // Added after rawString and the signature are computed, so these four fields are sent
            // but are not part of the signed text.
            jsonObject.put("signture", signValue);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        // POSTs the JSON body to Api/Member/couponLog, with headers carrying the account's token
        // and ukey from AccountManager.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/couponLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // what 0 marks a failed list request and carries no payload.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // what 1 carries the raw reply text, plus the request's group and type in
                        // the message data.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        message.getData().putString("group", requestGroup);
                        message.getData().putString("type", requestType);
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Shared by both reply cases in mHandler to map reply text onto CouponListResult.
     */
    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // On failure no cache, page or endid changes; only visibility and the refresh
                    // indicators are updated.
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    // Both are called whichever gesture started the request, so any running
                    // indicator stops.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();

                    hideProgress();
                    break;
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // getString throws when "code" or "msg" is missing. The catch lets the
                        // visibility and finish steps below still run.
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("msg");

                        if (!group.equals(msg.getData().getString("group"))
                                || !type.equals(msg.getData().getString("type"))) {
                            // The reply is for a tab that is no longer selected, so its rows are
                            // not stored in the selected tab.
                        } else if (code.equals("1")) {
                            // Code "1" means success; only then is the full reply mapped to
                            // CouponListResult and merged by parsJson.
                            CouponListResult couponListResult = gson.fromJson(msg.obj.toString(), CouponListResult.class);
                            parsJson(couponListResult);

                            // The tvNouse label is rebuilt with the cached count of the current
                            // group's first status tab, list1 or list4, whichever status tab is
                            // open. Example: list4 holding 8 rows in group "1" gives a label
                            // ending "(8)".
                            if (group.equals("0")) {
                                int size1 = list1.size();
                                tvNouse.setText("未使用(" + size1 + ")");
                            } else if (group.equals("1")) {
                                int size2 = list4.size();
                                tvNouse.setText("未使用(" + size2 + ")");
                            }
                        } else {
                            // Any other code shows the server's msg as a toast, and the caches
                            // stay unchanged.
                            Toast.makeText(QuanActivity_hezu.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();

                    hideProgress();
                    break;
                case 2:
                        // A failed prefill only hides the progress indicator; list4 keeps whatever
                        // it had.
                        hideProgress();
                        break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("msg");

                        // Skipped while group "1" type "1" is shown, because that tab then loads
                        // its own rows.
                        if (code.equals("1") && !(group.equals("1") && type.equals("1"))) {
                            CouponListResult couponListResult = gson.fromJson(msg.obj.toString(), CouponListResult.class);
                            // list4 is replaced rather than appended, and page4 and endid4 are
                            // left alone. A later switch to group "1" type "1" then shows these
                            // rows from cache without a request, and a load-more there asks for
                            // page4 + 1, which is page 2 while page4 is still 1.
                            list4.clear();
                            list4.addAll(couponListResult.getData().getResult());
                            int size1 = list4.size();
                            for (int i = 0; i < size1; i++) {
                                list4.get(i).setGroup("1");
                                list4.get(i).setType("1");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Always requests group "1", type "1", page 1 with no endid. Its reply goes to what 3,
     * bypassing parsJson, so it never touches list, the label or page4.
     */
    public void postHttpCouponShop() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("group", "1");
            jsonObject.put("type", "1");
            jsonObject.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed the same way as postHttpConpon: rawString from the unsigned fields, then
        // signature, timestamp, nonce and rawString added to the body.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signValue = HMACSHA1.encryptSHA1("rawString="
                + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signValue);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/couponLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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
}
