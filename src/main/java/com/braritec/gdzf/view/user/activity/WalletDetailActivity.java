/*
 * Shows a paged, pull-to-refresh list of wallet money logs split over four tabs, each with its own
 * list, adapter, page number, endid and loading flag, while moneyType names the tab currently
 * shown. A tab click, a refresh or a load-more calls the matching postHttpMoneyLog method, which
 * signs the page and endid and posts them to one of four endpoints. Every network callback becomes
 * a Message for mHandler, which parses the reply, appends rows, stores the returned page and
 * endid, clears the loading flag and calls the tab's fresh method to toggle the empty text and
 * stop the spinners. Tab 1 is selected and fetched when the view is built.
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
import com.braritec.gdzf.view.user.adapter.Money1Adpter;
import com.braritec.gdzf.view.user.adapter.Money2Adpter;
import com.braritec.gdzf.view.user.adapter.Money3Adpter;
import com.braritec.gdzf.view.user.adapter.Money4Adpter;
import com.braritec.gdzf.view.user.adapter.WalletDetailAdpter;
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

public class WalletDetailActivity extends BaseActivity {
    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvNull;
    WalletDetailAdpter adpter;
    TextView tv1, tv2, tv3, tv4;
    Money1Adpter adpter1;
    Money2Adpter adpter2;
    Money3Adpter adpter3;
    Money4Adpter adpter4;
    /**
     * Rows already fetched for tabs 1 to 4, one list per tab. Each list is given to its adapter at
     * construction, grows by addAll on every good reply, and is emptied only by a pull-to-refresh
     * on its own tab.
     */
    List<MoneyResult1.DataBean.ResultBean> list1 = new ArrayList<>();
    List<MoneyResult2.DataBean.ResultBean> list2 = new ArrayList<>();
    List<MoneyResult3.DataBean.ResultBean> list3 = new ArrayList<>();
    List<MoneyResult4.DataBean.ResultBean> list4 = new ArrayList<>();
    /**
     * Page number sent with the next request, one field per tab number. Load-more raises it before
     * sending. A failed or rejected reply lowers it by one while it is above 1, and a good reply
     * replaces it with the page the server returns.
     */
    int page1 = 1;
    int page2 = 1;
    int page3 = 1;
    int page4 = 1;
    int page5 = 1;
    /**
     * Value sent as endid with the tab's next request. It starts empty, is reset to empty on
     * refresh, and is overwritten with the reply's total after each good reply.
     */
    String endid1 = "";
    String endid2 = "";
    String endid3 = "";
    String endid4 = "";
    String endid5 = "";
    /**
     * Holds "1" to "4" for the tab on screen; the refresh and load-more listeners and the fresh
     * methods act only on the tab it names.
     */
    String moneyType = "1";//期间明细类型

    /**
     * Read from the starting intent's "isFangdong" extra, false when absent, and handed only to
     * the fourth adapter.
     */
    boolean isFangdong = false;//是否是房东
    /**
     * Each flag is true from the moment its tab's request is built until mHandler handles that
     * request's error or response message; tab clicks check it so they do not start a second
     * first-page fetch.
     */
    boolean loading1, loading2, loading3, loading4;
    /**
     * One Gson instance reused by mHandler to parse every reply into the matching MoneyResult
     * type.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        // The extra must be read before initView, because initView passes it to the fourth
        // adapter's constructor.
        isFangdong = getIntent().getBooleanExtra("isFangdong",false);
        initView();
    }

    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back_wallet_detail);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_wallet_detail);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // tv1 to tv4 are the tab labels, in the same order as moneyType "1" to "4".
        tv1 = (TextView) findViewById(R.id.tv1_wallet_detail);
        tv2 = (TextView) findViewById(R.id.tv2_wallet_detail);
        tv3 = (TextView) findViewById(R.id.tv3_wallet_detail);
        tv4 = (TextView) findViewById(R.id.tv4_wallet_detail);
        // Tab 1 starts selected and bold to match adpter1 being shown and the first request made
        // at the end of this method.
        tv1.setSelected(true);
        tv1.getPaint().setFakeBoldText(true);
        tvNull = (TextView) findViewById(R.id.tv_null_wallet_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_wallet_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // All four adapters are built once over their lists, and switching tabs only swaps which
        // one the RecyclerView shows, so each tab keeps its rows while hidden.
        adpter1 = new Money1Adpter(this, list1);
        adpter2 = new Money2Adpter(this, list2);
        adpter3 = new Money3Adpter(this, list3);
        adpter4 = new Money4Adpter(this, list4,isFangdong);

        recyclerView.setAdapter(adpter1);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // moneyType must change before fresh1 runs, since fresh1 returns early unless
                // moneyType is "1".
                moneyType = "1";
                // setFalse clears all four tabs first, so exactly one tab ends up selected and
                // bold.
                setFalse();
                tv1.setSelected(true);
                tv1.getPaint().setFakeBoldText(true);
                recyclerView.setAdapter(adpter1);
                // Updates the empty text for the cached list1 right away; when list1 is empty the
                // empty text shows while the fetch below is pending.
                fresh1();
                // A tab only fetches while its list is still empty and no request of its own is
                // pending. Otherwise the cached list is shown again, and paging continues from the
                // stored page and endid.
                if (list1.size() == 0 && !loading1) {
                    showProgress();
                    postHttpMoneyLog1();
                }
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
        // A pull-down on the shown tab starts over at page 1 with an empty endid. The request is
        // sent before the list is cleared, but mHandler handles its reply on this same thread only
        // after this listener returns, so the new rows go into an already emptied list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Only the branch for the shown tab runs, so the other tabs keep their lists,
                // pages and endids.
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
        // Asks for the next page of the shown tab. Example: page2 is 3, so load-more sends page 4;
        // if that fails mHandler steps page2 back to 3, and if it succeeds page2 takes the page
        // the reply reports.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (moneyType.equals("1")) {
                    page1++;
                    postHttpMoneyLog1();
                } else if (moneyType.equals("2")) {
                    page2++;
                    postHttpMoneyLog2();
                } else if (moneyType.equals("3")) {
                    page3++;
                    postHttpMoneyLog3();
                } else if (moneyType.equals("4")) {
                    page4++;
                    postHttpMoneyLog4();
                }
            }
        });
        // The first load covers tab 1 only; the other tabs fetch when they are first clicked or
        // refreshed.
        showProgress();
        postHttpMoneyLog1();
    }

    /**
     * Returns ActionBarStyle.NONE; the layout has its own back image, image_back_wallet_detail,
     * which finishes the activity.
     */
    @Override
    public
    @NotNull
    ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Clears the selected state and bold text of all four tabs; every tab click calls it before
     * marking its own tab.
     */
    public void setFalse() {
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
     * While tab 1 shows, chooses between the empty text and the list based on list1 alone; a late
     * reply for a tab no longer shown changes nothing. Both finish calls are made because this runs
     * after a refresh, after a load-more and after a tab switch.
     */
    public void fresh1() {
        if (!moneyType.equals("1")) {
            return;
        }
        // An empty list shows only the empty text and hides the list, which also happens after a
        // failed first load.
        if (list1.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore();//如果还没有加载loadmore的时候
        refreshLayout.finishRefresh();//如果还没有刷新的时候
    }

    /**
     * Same as fresh1 for tab 2, keyed on moneyType "2" and list2.
     */
    public void fresh2() {
        if (!moneyType.equals("2")) {
            return;
        }
        if (list2.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore();//如果还没有加载loadmore的时候
        refreshLayout.finishRefresh();//如果还没有刷新的时候
    }

    /**
     * Same as fresh1 for tab 3, keyed on moneyType "3" and list3.
     */
    public void fresh3() {
        if (!moneyType.equals("3")) {
            return;
        }
        if (list3.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore();//如果还没有加载loadmore的时候
        refreshLayout.finishRefresh();//如果还没有刷新的时候
    }

    /**
     * Same as fresh1 for tab 4, keyed on moneyType "4" and list4.
     */
    public void fresh4() {
        if (!moneyType.equals("4")) {
            return;
        }
        if (list4.size() == 0) {
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMore();//如果还没有加载loadmore的时候
        refreshLayout.finishRefresh();//如果还没有刷新的时候
    }

    /**
     * Receives every network callback as a Message, so lists, pages and loading flags change only
     * on the thread that created the handler. For tab n from 1 to 4, what 2(n-1) means the request
     * failed and 2(n-1)+1 carries the response text in obj; for example, tab 3 uses 4 for errors
     * and 5 for replies.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Error for tab 1: no rows are added, and a page raised by load-more is stepped
                // back so the next load-more asks for it again. Example: page1 of 2 becomes 1,
                // while page1 of 1 stays 1.
                case 0:
                    loading1 = false;
                    if (page1 > 1) {
                        page1--;
                    }
                    fresh1();
                    hideProgress();
                    break;
                case 1:
                    loading1 = false;
                    // The reply text is parsed into MoneyResult1, and a getCode() of 1 is the only
                    // success case.
                    MoneyResult1 moneyResult1 = gson.fromJson(msg.obj.toString(), MoneyResult1.class);
                    // Any code other than 1 leaves the list and endid untouched and steps the page back. fresh1
                    // below still runs, so the spinner stops either way.
                    if (moneyResult1.getCode() == 1) {
                        // addAll appends, so rows build up across pages until a refresh clears
                        // list1.
                        list1.addAll(moneyResult1.getData().getResult());
                        adpter1.notifyDataSetChanged();
                        // page1 and endid1 come from the reply's data, so the next load-more
                        // increments the server's page rather than the locally raised one, and
                        // sends the reply's total as endid.
                        page1 = moneyResult1.getData().getPage();
                        endid1 = moneyResult1.getData().getTotal();
                    } else if (page1 > 1) {
                        page1--;
                    }
                    fresh1();
                    hideProgress();
                    break;
                //转账
                case 2:
                    // Error for tab 2, handled like case 0 with page2 and fresh2.
                    loading2 = false;
                    if (page2 > 1) {
                        page2--;
                    }
                    fresh2();
                    hideProgress();
                    break;
                // Reply for tab 2: same steps as case 1 with MoneyResult2, list2, page2 and
                // endid2.
                case 3:
                    loading2 = false;
                    MoneyResult2 moneyResult2 = gson.fromJson(msg.obj.toString(), MoneyResult2.class);
                    if (moneyResult2.getCode() == 1) {
                        list2.addAll(moneyResult2.getData().getResult());
                        adpter2.notifyDataSetChanged();
                        page2 = moneyResult2.getData().getPage();
                        endid2 = moneyResult2.getData().getTotal();
                    } else if (page2 > 1) {
                        page2--;
                    }
                    fresh2();
                    hideProgress();
                    break;
                //租金
                case 4:
                    // Error for tab 3, handled like case 0 with page3 and fresh3.
                    loading3 = false;
                    if (page3 > 1) {
                        page3--;
                    }
                    fresh3();
                    hideProgress();
                    break;
                // Reply for tab 3: same steps as case 1 with MoneyResult3, list3, page3 and
                // endid3.
                case 5:
                    loading3 = false;
                    MoneyResult3 moneyResult3 = gson.fromJson(msg.obj.toString(), MoneyResult3.class);
                    if (moneyResult3.getCode() == 1) {
                        list3.addAll(moneyResult3.getData().getResult());
                        adpter3.notifyDataSetChanged();
                        page3 = moneyResult3.getData().getPage();
                        endid3 = moneyResult3.getData().getTotal();

                    } else if (page3 > 1) {
                        page3--;
                    }
                    fresh3();
                    hideProgress();
                    break;
                // Error for tab 4, handled like case 0 with page4 and fresh4.
                case 6:
                    loading4 = false;
                    if (page4 > 1) {
                        page4--;
                    }
                    fresh4();
                    hideProgress();
                    break;
                // Reply for tab 4: same steps as case 1 with MoneyResult4, list4, page4 and
                // endid4.
                case 7:
                    loading4 = false;
                    MoneyResult4 moneyResult4 = gson.fromJson(msg.obj.toString(), MoneyResult4.class);
                    if (moneyResult4.getCode() == 1) {
                        list4.addAll(moneyResult4.getData().getResult());
                        adpter4.notifyDataSetChanged();
                        page4 = moneyResult4.getData().getPage();
                        endid4 = moneyResult4.getData().getTotal();
                    } else if (page4 > 1) {
                        page4--;
                    }
                    fresh4();
                    hideProgress();
                    break;
            }
        }
    };

    //租客租金流水
    public void postHttpMoneyLog1() {
        // The flag is set before the request is built, so a tab click made while this request is
        // pending does not start another; mHandler clears it on both error and response.
        loading1 = true;
        // Only page and endid are put in before signing, so they are the only request fields that
        // feed rawString.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page1);
            jsonObject.put("endid", endid1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body so far is turned into JSON text and passed to
        // SignUtils.getAscOrderStringByJson, whose result becomes rawString.
        String data = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(data);
        // A new nonce and timestamp are made on every call, so two requests for the same page
        // carry different signatures.
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text is "rawString=R&nonce=N&timestamp=T", or "nonce=N&timestamp=T" when
        // rawString is empty. The same nonce, timestamp and rawString are then sent in the body
        // next to the signature.
        String raw = android.text.TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        // The signature is computed by HMACSHA1.encryptSHA1 over raw alone; the signture field
        // itself is added afterwards and is not part of the signed text.
        String signture = HMACSHA1.encryptSHA1(raw);
        // The four signing fields go into the same JSONObject, so the body sends page and endid
        // next to signture, timestamp, nonce and rawString.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        // Posts the JSON body to the tab 1 endpoint with the token and ukey that AccountManager
        // holds at send time.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/payRentHouseMoneyLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Both callbacks only post a Message to mHandler: what 0 for an error, or what
                    // 1 with the response text in obj. All state changes therefore happen inside
                    // handleMessage.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }

                });
    }

    //转账流水
    public void postHttpMoneyLog2() {
        // Builds and signs its body exactly as postHttpMoneyLog1 does, from page2 and endid2, and
        // posts it to payMoneyLog; mHandler clears loading2.
        loading2 = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page2);
            jsonObject.put("endid", endid2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(data);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String raw = android.text.TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(raw);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/payMoneyLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // An error posts what 2, and a response posts what 3 with the text in obj.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }

                });
    }

    //租赁利润流水（房东）
    public void postHttpMoneyLog3() {
        // Builds and signs its body as postHttpMoneyLog1 does, from page3 and endid3, and posts it
        // to recieveRentHouseMoneyLog; mHandler clears loading3.
        loading3 = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page3);
            jsonObject.put("endid", endid3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(data);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String raw = android.text.TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(raw);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/recieveRentHouseMoneyLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // An error posts what 4, and a response posts what 5 with the text in obj.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }

                });
    }

    /**
     * Builds and signs its body as postHttpMoneyLog1 does, from page4 and endid4, and posts it to
     * getMoneyLog; mHandler clears loading4.
     */
    public void postHttpMoneyLog4() {
        loading4 = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page4);
            jsonObject.put("endid", endid4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(data);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String raw = android.text.TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp
                : "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(raw);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getMoneyLog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // An error posts what 6, and a response posts what 7 with the text in obj.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Message message = Message.obtain();
                        message.what = 7;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }

                });
    }

}
