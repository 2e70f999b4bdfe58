/*
 * Searches goods by the key passed in the intent and shows the hits in a paged grid with
 * pull-to-refresh and load-more. postHttpGetGoods signs and posts the current key, page and endid
 * cursor. Its callbacks forward the outcome to mHandler, which appends rows to the list shared
 * with the grid adapter, stores the page and cursor the server returns, and switches between the
 * grid and the empty text. Nothing is requested on open when key is empty or missing.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.GoodSearchResult;
import com.braritec.gdzf.view.user.adapter.GoodGridViewAdapter;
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

public class GoodsListActivity extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    GridView gridView;
    /**
     * The grid adapter reads this same list object. Rows are added only in mHandler and removed
     * only by pull-to-refresh.
     */
    List<GoodSearchResult.DataBean.ResultBean> list = new ArrayList<>();
    GoodGridViewAdapter gridViewAdapter;
    /**
     * Search text from the intent extra "key", sent unchanged with every page request.
     */
    String key = "";
    /**
     * Page for the next request. Load-more raises it before sending, a failure lowers it back, and
     * a successful reply replaces it with the server's page.
     */
    int page = 1;
    /**
     * Cursor sent as endid. It is empty for the first page and taken from the reply's total field
     * afterwards.
     */
    String endid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        key = getIntent().getStringExtra("key");
        imageBack = (ImageView) findViewById(R.id.image_back_good_list);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_good_list);
        tvNull = (TextView) findViewById(R.id.tv_null_good_list);
        gridView = (GridView) findViewById(R.id.grid_good_list);
        gridViewAdapter = new GoodGridViewAdapter(this, list);
        gridView.setAdapter(gridViewAdapter);
        // The grid is shown by default, so when key is empty and no request runs, the screen is a
        // blank grid rather than the empty text.
        tvNull.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets rows, page and cursor before asking for page one. The adapter learns of
                // the emptied list when a successful reply is handled.
                list.clear();
                page = 1;
                endid = "";
                postHttpGetGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: page 2 is loaded next; if the request fails, mHandler's case 0 returns
                // page to 1.
                page++;
                postHttpGetGoods();
            }
        });
        if (!TextUtils.isEmpty(key)) {
            // This progress is hidden by mHandler when the reply or the error arrives. Refresh and
            // load-more rely on the layout's own indicators instead.
            showProgress();
            postHttpGetGoods();
        }
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    Gson gson = new Gson();

    /**
     * page goes in as a number here. When SignUtils yields an empty rawString, the signed text
     * leaves out the rawString part and becomes just "nonce=…&timestamp=…". The signing values are
     * then added to the same body.
     */
    public void postHttpGetGoods() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", key);
            jsonObject.put("page", page);
            jsonObject.put("endid", endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json1 = gson.toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json1);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String data = "";
        if (TextUtils.isEmpty(rawString)) {
            data = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            data = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(data);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json2 = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Index/searchGoods")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .content(json2)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // The callbacks only post to mHandler, what 0 on failure or 1 with the reply,
                    // so all state and view changes stay in handleMessage.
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
            switch (msg.what) {
                case 0:
                    // A failed request leaves the rows as they are, takes back a load-more page
                    // increment and settles the views and both refresh states.
                    if (page > 1) {
                        page--;
                    }
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    // Only a reply accepted by checkJson with code 1 appends rows, moves page and
                    // endid, and notifies the adapter. Any other reply still updates the views and
                    // ends both refresh states.
                    if (AppManager.checkJson(GoodsListActivity.this, msg.obj.toString())) {
                        GoodSearchResult result = gson.fromJson(msg.obj.toString(), GoodSearchResult.class);
                        if (result.getCode() == 1) {
                            list.addAll(result.getData().getResult());
                            page = result.getData().getPage();
                            endid = result.getData().getTotal();
                            gridViewAdapter.notifyDataSetChanged();
                        }
                    }
                    // With no rows after this reply, for example on a first search that found
                    // nothing, the empty text replaces the grid.
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

}
