/*
 * Shows a wallet's money records in four tabs that share one RecyclerView, one empty-state label
 * and one pull-to-refresh layout. Each tab keeps its own list, adapter, page number, endid value
 * and loading flag. Clicking a tab swaps in its adapter and fetches only if that tab has no rows
 * yet. postHttpMoneyLog1 to 4 build a signed JSON body from the tab's page and endid, post it to
 * that tab's endpoint, and pass the outcome to mHandler as a numbered Message. mHandler parses
 * successful replies, appends rows, stores the returned page and endid, clears the loading flag
 * and calls the matching fresh method to toggle the empty view and stop the refresh animations.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.MoneyResult1;
import com.braritec.gdzf.view.httpresult.MoneyResult2;
import com.braritec.gdzf.view.httpresult.MoneyResult3;
import com.braritec.gdzf.view.httpresult.MoneyResult4;
import com.braritec.gdzf.view.user.adapter.Money1Adpter_hezu;
import com.braritec.gdzf.view.user.adapter.Money2Adpter_hezu;
import com.braritec.gdzf.view.user.adapter.Money3Adpter_hezu;
import com.braritec.gdzf.view.user.adapter.Money4Adpter_hezu;
import com.braritec.gdzf.view.user.adapter.WalletDetailAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明细
 */
public class WalletDetailActivity_hezu extends BaseActivity {
    ImageView imageBack;
    /**
     * tv1 to tv4 are the tab labels. The selected tab is marked with setSelected and fake bold
     * text, and its number is kept in moneyType.
     */
    TextView tv1, tv2, tv3, tv4;
    TextView tvNull;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    WalletDetailAdpter_hezu adpter;
    /**
     * One adapter per tab, each bound to the list of the same number. The lists are filled in
     * place, so an adapter shows new rows once notifyDataSetChanged is called.
     */
    Money1Adpter_hezu adpter1;
    Money2Adpter_hezu adpter2;
    Money3Adpter_hezu adpter3;
    Money4Adpter_hezu adpter4;

    List<MoneyResult1.DataBean.ResultBean> list1 = new ArrayList<>();
    List<MoneyResult2.DataBean.ResultBean> list2 = new ArrayList<>();
    List<MoneyResult3.DataBean.ResultBean> list3 = new ArrayList<>();
    List<MoneyResult4.DataBean.ResultBean> list4 = new ArrayList<>();

    /**
     * Page numbers per tab. Each starts at 1 and goes back to 1 on refresh. After a successful
     * reply it holds the page the server reports, not a local count.
     */
    int page1 = 1, page2 = 1, page3 = 1, page4 = 1, page5 = 1;
    /**
     * Per-tab endid values sent with each request. They are empty at first and after a refresh,
     * and are then set from the reply's getTotal.
     */
    String endid1 = "", endid2 = "", endid3 = "", endid4 = "", endid5 = "";
    /**
     * Number of the visible tab as a string, "1" to "4". Refresh, load more and the fresh methods
     * all branch on it.
     */
    String moneyType = "1";
    /**
     * Read from the launching Intent and false if absent. Only the fourth adapter receives it.
     */
    boolean isFangdong = false;
    /**
     * A tab's flag is true from the moment its request is built until mHandler handles that
     * request's error or success message. Tab clicks check it so that no second first-page request
     * starts while one is pending.
     */
    boolean loading1, loading2, loading3, loading4;

    /**
     * Shared parser for all four reply types in mHandler. The request methods build their own Gson
     * for the sorted string.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        // Read before initView, because initView hands this value to the fourth adapter's
        // constructor.
        isFangdong = getIntent().getBooleanExtra("isFangdong", false);
        initView();
    }

    private void initView() {
        imageBack = findViewById(R.id.image_back_wallet_detail);
        refreshLayout = findViewById(R.id.refresh_wallet_detail);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv1 = findViewById(R.id.tv1_wallet_detail);
        tv2 = findViewById(R.id.tv2_wallet_detail);
        tv3 = findViewById(R.id.tv3_wallet_detail);
        tv4 = findViewById(R.id.tv4_wallet_detail);
        // Tab 1 starts selected, which matches moneyType's initial "1", the adapter attached below
        // and the first request made at the end of this method.
        tv1.setSelected(true);
        tv1.getPaint().setFakeBoldText(true);
        tvNull = findViewById(R.id.tv_null_wallet_detail);
        recyclerView = findViewById(R.id.recycle_wallet_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Adapters are built once over the field lists. Rows therefore persist across tab switches
        // and change only when a list is appended to or cleared.
        adpter1 = new Money1Adpter_hezu(this, list1);
        adpter2 = new Money2Adpter_hezu(this, list2);
        adpter3 = new Money3Adpter_hezu(this, list3);
        adpter4 = new Money4Adpter_hezu(this, list4, isFangdong);
        recyclerView.setAdapter(adpter1);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab handler follows the same order: record the tab, clear all tab styling,
                // style this tab, attach its adapter, and update the empty view before any fetch.
                moneyType = "1";
                setFalse();
                tv1.setSelected(true);
                tv1.getPaint().setFakeBoldText(true);
                recyclerView.setAdapter(adpter1);
                fresh1();
                // Switching tabs reuses rows already loaded for that tab. A request is made only
                // when its list is still empty and none of its own is pending. fresh1 runs first,
                // so the empty view shows until the reply arrives.
                if (list1.size() == 0 && !loading1) {
                    showProgress();
                    postHttpMoneyLog1();
                }
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as tab 1, using list2, adpter2 and loading2.
                moneyType = "2";
                setFalse();
                tv2.setSelected(true);
                tv2.getPaint().setFakeBoldText(true);
                recyclerView.setAdapter(adpter2);
                fresh2();
                if (list2.size() == 0 && !loading2) {
                    showProgress();
                    postHttpMoneyLog2();
                }
            }
        });

        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyType = "3";
                setFalse();
                tv3.setSelected(true);
                tv3.getPaint().setFakeBoldText(true);
                recyclerView.setAdapter(adpter3);
                fresh3();
                if (list3.size() == 0 && !loading3) {
                    showProgress();
                    postHttpMoneyLog3();
                }
            }
        });

        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyType = "4";
                setFalse();
                tv4.setSelected(true);
                tv4.getPaint().setFakeBoldText(true);
                recyclerView.setAdapter(adpter4);
                fresh4();
                if (list4.size() == 0 && !loading4) {
                    showProgress();
                    postHttpMoneyLog4();
                }
            }
        });

        // Pull to refresh restarts only the visible tab: page back to 1, endid emptied, list
        // cleared. The request is posted before the clear, yet its rows cannot land first. Replies
        // reach the list only through mHandler on this same main thread, after this listener
        // returns.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (moneyType.equals("1")) {
                    page1 = 1;
                    endid1 = "";
                    postHttpMoneyLog1();
                    list1.clear();
                    adpter1.notifyDataSetChanged();
                } else if (moneyType.equals("2")) {
                    page2 = 1;
                    endid2 = "";
                    postHttpMoneyLog2();
                    list2.clear();
                    adpter2.notifyDataSetChanged();
                } else if (moneyType.equals("3")) {
                    page3 = 1;
                    endid3 = "";
                    postHttpMoneyLog3();
                    list3.clear();
                    adpter3.notifyDataSetChanged();
                } else if (moneyType.equals("4")) {
                    page4 = 1;
                    endid4 = "";
                    postHttpMoneyLog4();
                    list4.clear();
                    adpter4.notifyDataSetChanged();
                }
            }
        });
        // Load more for the visible tab. Rows from the reply are appended to the tab's list.
        // Example: with page1 at 1, the request carries page 2 and page1 drops back to 1 at once.
        // A success reply then sets page1 to whatever page it reports.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (moneyType.equals("1")) {
                    // The page is bumped only while the request is built so it asks for the next
                    // page. A successful reply then overwrites it with the page the server returns.
                    page1++;
                    postHttpMoneyLog1();
                    page1--;
                } else if (moneyType.equals("2")) {
                    page2++;
                    postHttpMoneyLog2();
                    page2--;
                } else if (moneyType.equals("3")) {
                    page3++;
                    postHttpMoneyLog3();
                    page3--;
                } else if (moneyType.equals("4")) {
                    page4++;
                    postHttpMoneyLog4();
                    page4--;
                }
            }
        });
        // First load for tab 1. Its progress indicator is hidden by either of tab 1's messages in
        // mHandler.
        showProgress();
        postHttpMoneyLog1();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * 恢复默认效果
     */
    public void setFalse() {
        // Clears selection and bold on all four tabs, so each click handler only has to style its
        // own tab afterward.
        tv4.setSelected(false);
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv1.getPaint().setFakeBoldText(false);
        tv2.getPaint().setFakeBoldText(false);
        tv3.getPaint().setFakeBoldText(false);
        tv4.getPaint().setFakeBoldText(false);
    }

    /**
     * 刷新1的空视图
     */
    public void fresh1() {
        // Visibility changes only while tab 1 is the visible tab, so a late tab 1 reply leaves
        // another tab's view alone. Example: moneyType "1" with an empty list1 shows tvNull and
        // hides the list.
        if (moneyType.equals("1") && list1.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (moneyType.equals("1")) {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Runs whatever tab is visible. Any pending refresh or load-more animation therefore stops
        // on every reply, including errors and replies for hidden tabs.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * 刷新2的空视图
     */
    public void fresh2() {
        if (moneyType.equals("2") && list2.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (moneyType.equals("2")) {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Same rule as fresh1, applied to tab 3 and list3.
     */
    public void fresh3() {
        if (moneyType.equals("3") && list3.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (moneyType.equals("3")) {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * Same rule as fresh1, applied to tab 4 and list4.
     */
    public void fresh4() {
        if (moneyType.equals("4") && list4.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (moneyType.equals("4")) {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * 第一个
     */
    public void postHttpMoneyLog1() {
        // Set first, so a tab click made while this request is in flight does not start a
        // duplicate. It is cleared by message 0 or 1 in mHandler.
        loading1 = true;
        JSONObject signJSON = new JSONObject();
        try {
            // Only page and endid form the signed payload.
            signJSON.put("page", page1);
            signJSON.put("endid", endid1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The sorted string is taken before the signature fields are added. The signature
        // therefore covers page and endid plus nonce and timestamp, not the fields added further
        // down.
        String sortedJSONString = SignUtils.getAscOrderStringByJson(new Gson().toJson(signJSON));//排序后的rawString
        String nonce = TextUtils.getRandString(6); // 随机字符串
        String timestamp = TimeUtils.getStamp10();//时间戳10位
        String sign;
        // If sorting yields an empty string, the rawString part is left out of the signed text
        // entirely.
        if (android.text.TextUtils.isEmpty(sortedJSONString)) {
            sign = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            sign = HMACSHA1.encryptSHA1("rawString=" + sortedJSONString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }

        // Signature, timestamp, nonce and the sorted string are added to the same object, so the
        // body carries both the data and what was signed.
        try {
            signJSON.put("signture", sign);
            signJSON.put("timestamp", timestamp);
            signJSON.put("nonce", nonce);
            signJSON.put("rawString", sortedJSONString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = signJSON.toString();

        // Posts the JSON body with the session token and ukey from AccountManager as headers. The
        // four request methods differ only in which page and endid they read, the endpoint path
        // and the message codes.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/payRentHouseMoneyLog")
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
                    // Both callbacks only forward a Message to mHandler, and all state changes
                    // happen there. Tab 1 uses what 0 for failure and what 1 for success, with the
                    // raw reply in obj.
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

    /**
     * 第二个
     */
    public void postHttpMoneyLog2() {
        // Same request as postHttpMoneyLog1, built from page2 and endid2. loading2 is cleared by
        // message 2 or 3.
        loading2 = true;
        JSONObject signJSON = new JSONObject();
        try {
            signJSON.put("page", page2);
            signJSON.put("endid", endid2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortedJSONString = SignUtils.getAscOrderStringByJson(new Gson().toJson(signJSON));//排序后的rawString
        String nonce = TextUtils.getRandString(6); // 随机字符串
        String timestamp = TimeUtils.getStamp10();//时间戳10位
        String sign;
        if (android.text.TextUtils.isEmpty(sortedJSONString)) {
            sign = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            sign = HMACSHA1.encryptSHA1("rawString=" + sortedJSONString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }

        try {
            signJSON.put("signture", sign);
            signJSON.put("timestamp", timestamp);
            signJSON.put("nonce", nonce);
            signJSON.put("rawString", sortedJSONString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = signJSON.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/payMoneyLog")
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
                    // Tab 2 reports failure as what 2 and success as what 3 with the body.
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
     * 第三个
     */
    public void postHttpMoneyLog3() {
        // Same request as postHttpMoneyLog1, built from page3 and endid3. loading3 is cleared by
        // message 4 or 5.
        loading3 = true;
        JSONObject signJSON = new JSONObject();
        try {
            signJSON.put("page", page3);
            signJSON.put("endid", endid3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortedJSONString = SignUtils.getAscOrderStringByJson(new Gson().toJson(signJSON));//排序后的rawString
        String nonce = TextUtils.getRandString(6); // 随机字符串
        String timestamp = TimeUtils.getStamp10();//时间戳10位
        String sign;
        if (android.text.TextUtils.isEmpty(sortedJSONString)) {
            sign = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            sign = HMACSHA1.encryptSHA1("rawString=" + sortedJSONString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }

        try {
            signJSON.put("signture", sign);
            signJSON.put("timestamp", timestamp);
            signJSON.put("nonce", nonce);
            signJSON.put("rawString", sortedJSONString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = signJSON.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/recieveRentHouseMoneyLog")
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
                    // Tab 3 reports failure as what 4 and success as what 5 with the body.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * 第四个
     */

    public void postHttpMoneyLog4() {
        // Same request as postHttpMoneyLog1, built from page4 and endid4. loading4 is cleared by
        // message 6 or 7.
        loading4 = true;
        JSONObject signJSON = new JSONObject();
        try {
            signJSON.put("page", page4);
            signJSON.put("endid", endid4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String sortedJSONString = SignUtils.getAscOrderStringByJson(new Gson().toJson(signJSON));//排序后的rawString
        String nonce = TextUtils.getRandString(6); // 随机字符串
        String timestamp = TimeUtils.getStamp10();//时间戳10位
        String sign;
        if (android.text.TextUtils.isEmpty(sortedJSONString)) {
            sign = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            sign = HMACSHA1.encryptSHA1("rawString=" + sortedJSONString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }

        try {
            signJSON.put("signture", sign);
            signJSON.put("timestamp", timestamp);
            signJSON.put("nonce", nonce);
            signJSON.put("rawString", sortedJSONString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = signJSON.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getMoneyLog")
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
                    // Tab 4 reports failure as what 6 and success as what 7 with the body.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 7;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity and
     * runs handleMessage there. Message codes pair up per tab: tab n fails with 2n-2 and succeeds
     * with 2n-1. Example: tab 3 uses 4 and 5.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://第一个失败
                    // On failure the list keeps its rows and page and endid stay as they were, so
                    // a later refresh or load more asks again from the same state.
                    loading1 = false;
                    fresh1();
                    hideProgress();

                    break;
                case 1://第一个成功
                    loading1 = false;
                    // Each tab parses with its own result class. Code 1 is the only case that
                    // changes the list, page or endid.
                    MoneyResult1 result1 = gson.fromJson(msg.obj.toString(), MoneyResult1.class);
                    if (result1.getCode() == 1) {
                        // Rows are appended, which suits load more. Refresh relies on the list
                        // having been cleared when the refresh began.
                        list1.addAll(result1.getData().getResult());
                        adpter1.notifyDataSetChanged();
                        // The next load more builds its request from these values. Example: a
                        // reply with page 3 sets page1 to 3, so the next load more asks for page
                        // 4.
                        page1 = result1.getData().getPage();
                        endid1 = result1.getData().getTotal();
                    }
                    // Runs for any code. A reply with another code still stops the animations and
                    // shows the empty view if list1 is empty and tab 1 is visible.
                    fresh1();
                    hideProgress();

                    break;
                case 2://第二个失败
                    // Same handling as case 0, for tab 2.
                    loading2 = false;
                    fresh2();
                    hideProgress();

                    break;
                case 3://第二个成功
                    loading2 = false;
                    // Same handling as case 1, using MoneyResult2, list2 and adpter2.
                    MoneyResult2 result2 = gson.fromJson(msg.obj.toString(), MoneyResult2.class);
                    if (result2.getCode() == 1) {
                        list2.addAll(result2.getData().getResult());
                        adpter2.notifyDataSetChanged();
                        page2 = result2.getData().getPage();
                        endid2 = result2.getData().getTotal();
                    }
                    fresh2();
                    hideProgress();

                    break;
                case 4://第三个失败
                    // Same handling as case 0, for tab 3.
                    loading3 = false;
                    fresh3();
                    hideProgress();

                    break;
                case 5://第三个成功
                    loading3 = false;
                    // Same handling as case 1, using MoneyResult3, list3 and adpter3.
                    MoneyResult3 result3 = gson.fromJson(msg.obj.toString(), MoneyResult3.class);
                    if (result3.getCode() == 1) {
                        list3.addAll(result3.getData().getResult());
                        adpter3.notifyDataSetChanged();
                        page3 = result3.getData().getPage();
                        endid3 = result3.getData().getTotal();
                    }
                    fresh3();
                    hideProgress();
                    break;
                case 6://第四个失败
                    // Same handling as case 0, for tab 4.
                    loading4 = false;
                    fresh4();
                    hideProgress();
                    break;
                case 7://第四个成功
                    loading4 = false;
                    // Same handling as case 1, using MoneyResult4, list4 and adpter4, the adapter
                    // that was given isFangdong.
                    MoneyResult4 result4 = gson.fromJson(msg.obj.toString(), MoneyResult4.class);
                    if (result4.getCode() == 1) {
                        list4.addAll(result4.getData().getResult());
                        adpter4.notifyDataSetChanged();
                        page4 = result4.getData().getPage();
                        endid4 = result4.getData().getTotal();
                    }
                    fresh4();
                    hideProgress();
                    break;
            }
        }
    };
}
