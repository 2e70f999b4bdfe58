/*
 * Shows a paged list of like records in a pull-to-refresh list. onCreate binds the adapter to the
 * shared list field. Pull-to-refresh and load-more each set the paging state (page, lastPage,
 * endid) and then call postGetDianzan, which signs the request and posts it. The network callbacks
 * never touch views: they pass the outcome to mHandler as a Message. The handler merges results
 * into list, stops the indicators, toggles the empty-state text and broadcasts a read flag over
 * EventBus.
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
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.DianzanResult;
import com.braritec.gdzf.view.user.adapter.DianzanAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgReadOrNo;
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

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 获取点赞列表
* */
public class DianzanActivity_hezu extends BaseActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvNull;
    ImageView imageBack;

    DianzanAdpter_hezu adpter;
    /**
     * Shared by reference with the adapter, so rows are added to or cleared from this object and
     * the adapter is only told to redraw; assigning a new list here would leave the adapter
     * showing the old one.
     */
    List<DianzanResult.DataBean.MarkInfoBean> list = new ArrayList<>();
    /**
     * 1-based page number sent to the server; after a successful reply it holds whatever page the
     * server returned.
     */
    int page = 1;
    /**
     * Page to fall back on when a reply brings no usable data; the handler copies it into page on
     * every reply before reading the result.
     */
    int lastPage = 1;
    /**
     * Cursor returned with each page and echoed in the next request; a refresh resets it so the
     * listing starts over.
     */
    String endid = "";
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianzan2);
        imageBack = findViewById(R.id.image_back_dianzan);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvNull = findViewById(R.id.tv_null_dianzan);
        refreshLayout = findViewById(R.id.refresh_dianzan);
        recyclerView = findViewById(R.id.recycle_dianzan);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new DianzanAdpter_hezu(this, list);
        recyclerView.setAdapter(adpter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 with no cursor and empties the list first, so the
                // reply is appended to nothing rather than after stale rows.
                page = 1;
                lastPage = 1;
                endid = "";
                list.clear();
                // Redraws at once so the old rows disappear while the request is in flight.
                adpter.notifyDataSetChanged();
                postGetDianzan();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // This provisional page is sent with the current endid. A successful response then
                // replaces page with the server's value; otherwise the previous page is restored.
                lastPage = page;
                page += 1;
                postGetDianzan();
            }
        });
        // Only the first load uses the blocking progress indicator, but every handler branch calls
        // hideProgress, so refresh and load-more replies hide it too.
        showProgress();
        postGetDianzan();
    }


    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // Undoes the provisional increment, e.g. a load-more from page 2 sent page 3
                    // and now goes back to 2; the list is left unchanged.
                    page = lastPage;
                    // Both indicators are stopped because the handler cannot tell whether a
                    // refresh or a load-more started the request.
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                case 1:
                    page = lastPage;
                    // The body is parsed only when AppManager.checkJson accepts it; otherwise the
                    // list stays as it was, but the indicators are still stopped below.
                    if (AppManager.checkJson(DianzanActivity_hezu.this, msg.obj.toString())) {
                        DianzanResult dianzanResult = gson.fromJson(msg.obj.toString(), DianzanResult.class);
                        if (dianzanResult.getCode() == 1) {
                            // Rows are appended, so load-more grows the list and only a refresh
                            // clears it.
                            list.addAll(dianzanResult.getData().getMark_info());
                            page = dianzanResult.getData().getPage();
                            endid = dianzanResult.getData().getEndid();
                            adpter.notifyDataSetChanged();

                            // Every successful load tells EventBus subscribers that likes have
                            // been seen.
                            MsgReadOrNo msgReadOrNo = new MsgReadOrNo();
                            msgReadOrNo.setDianzanRead(true);
                            EventBus.getDefault().post(msgReadOrNo);

                        }
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /*
     * 获取点赞信息
     * */
    public void postGetDianzan() {
        // Only page and endid go into the payload, both as strings, e.g. page 2 becomes "2".
        JSONObject object = new JSONObject();

        try {
            object.put("page", "" + page);
            object.put("endid", "" + endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is built before the signature fields are put in, so it covers only page and
        // endid.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text is "rawString=…&nonce=…&timestamp=…" in exactly this order, with a
        // 6-character nonce and a 10-digit timestamp.
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            object.put("signture", signture);
            object.put("timestamp", timestamp);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJson = object.toString();
        // Every request carries the session token and ukey from AccountManager plus fixed client
        // headers.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/prepareGood")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postJson)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Neither callback updates views or paging; each hands off to mHandler.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }
}
