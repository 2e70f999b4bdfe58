/*
 * Shows the user's after-sale orders in a pull-to-refresh list, loaded page by page from the
 * Api/Orders/myAfterServiceOrder endpoint. postHttpMyOrder signs and posts the current page and
 * endid. The OkHttp callbacks pass the outcome to mHandler as message 0 (failure) or 1 (response
 * body). The handler parses the body into list and calls setRefresh to update the adapter and the
 * empty-state view. Pull-to-refresh and the MessageRefundDetailRefresh event reset page, endid and
 * list before requesting, and the first load starts from those initial values; load-more only
 * advances page.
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
import com.braritec.gdzf.view.httpresult.AfterSaleResult;
import com.braritec.gdzf.view.user.adapter.MyGoodAfterSaleAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageRefundDetailRefresh;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterSaleActivity extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    RecyclerView recyclerView;
    MyGoodAfterSaleAdpter adpter;

    /**
     * Rows bound to the adapter, which is built on this same instance, so the list is changed in
     * place and followed by notifyDataSetChanged, never replaced.
     */
    List<AfterSaleResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Scratch lists cleared on every successful parse: listCache1 holds the raw page, listCache2
     * the same page with rows of equal order_num merged.
     */
    List<AfterSaleResult.DataBean.ResultBean> listCache1 = new ArrayList<>();
    List<AfterSaleResult.DataBean.ResultBean> listCache2 = new ArrayList<>();

    /**
     * Page sent with the next request; starts at 1 and is overwritten by the page the server
     * returns.
     */
    int page = 1;
    /**
     * Sent as endid; empty on a fresh load, then set to the response's total field.
     */
    String endid = "";

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale);
        imageBack = (ImageView) findViewById(R.id.image_back_after_sale);

        //返回
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_after_sale);
        tvNull = (TextView) findViewById(R.id.tv_null_after_sale);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_after_sale);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new MyGoodAfterSaleAdpter(this,list);
        recyclerView.setAdapter(adpter);

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                endid = "";
                // Clearing before the request leaves the list empty until the response arrives, so
                // the new page is appended to nothing.
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpMyOrder();
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // With no rows loaded there is nothing to page past, so the spinner is closed
                // without a request.
                int size = list.size();
                if (size == 0){
                    refreshLayout.finishLoadMore();
                }else {
                    // page is advanced before sending; if the request fails, message 0 steps it
                    // back so the next attempt asks for the same page.
                    page++;
                    postHttpMyOrder();
                }
            }
        });
        //展示
        showProgress();
        // showProgress is matched by hideProgress in both handler branches.
        postHttpMyOrder();

        // Registered here and unregistered in onDestroy, so the subscriber below only runs while
        // the activity is alive.
        EventBus.getDefault().register(this);
    }


    /**
     * Another screen posting MessageRefundDetailRefresh triggers the same reset-and-reload from
     * page 1 as a pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageRefundDetailRefresh messageRefundDetailRefresh){
        //刷新
        page = 1;
        endid = "";
        list.clear();
        adpter.notifyDataSetChanged();
        postHttpMyOrder();
    }


    //动作栏样式
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Receives the outcome from the OkHttp callbacks; it is created with the activity on the main
     * thread, so parsing and view updates run there.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Undoes the page++ from load-more: if page 3 fails it becomes 2, and the next
                    // load-more requests 3 again. Page 1 is left as is.
                    if (page > 1) page--;
                    setRefresh(list);
                    hideProgress();
                    break;
                case 1:
                    parseJson(list,msg.obj.toString());
                    setRefresh(list);
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 解析数据
     * @param list
     * @param json
     */
    public void parseJson(List<AfterSaleResult.DataBean.ResultBean> list, String json){
        // A body that fails AppManager.checkJson or carries a code other than 1 leaves list, page
        // and endid unchanged.
        if (AppManager.checkJson(this,json)){
            AfterSaleResult afterSaleResult = gson.fromJson(json,AfterSaleResult.class);
            if (afterSaleResult.getCode() == 1){
                page = afterSaleResult.getData().getPage();
                endid = afterSaleResult.getData().getTotal();

                listCache1.clear();
                listCache2.clear();

                listCache1.addAll(afterSaleResult.getData().getResult());

                int size1 = listCache1.size();

                // Rows sharing an order_num are folded into the first such row by appending their
                // child_item entries. For example, rows A1, B, A2 with order numbers A, B, A
                // become A (children of A1, then A2) and B, in first-seen order. Only rows within
                // this one response are compared, so a matching order from an earlier page stays a
                // separate row.
                for (int i=0;i<size1;i++){

                    if (i == 0){
                        //如果是第一个
                        listCache2.add(listCache1.get(i));
                    }else {
                        //如果是其它
                        int flag = 0; //是否找到重复
                        int size2 = listCache2.size();
                        for (int j=0;j<size2;j++){
                            if (listCache1.get(i).getOrder_num().equals(listCache2.get(j).getOrder_num())){
                                // This mutates the child_item list of the first row object itself,
                                // and that object is the one later added to list.
                                listCache2.get(j).getChild_item().addAll(listCache1.get(i).getChild_item());
                                flag = 1;
                            }
                        }

                        if (flag == 0){
                            //cache2中没有
                            listCache2.add(listCache1.get(i));
                        }
                    }
                }

                // Appended rather than replaced, so load-more pages accumulate; the refresh paths
                // clear list first.
                list.addAll(listCache2);
            }
        }
    }

    /**
     * 结束刷新
     * @param list
     */
    public void setRefresh(List<AfterSaleResult.DataBean.ResultBean> list){
        // The parameter is not read; the empty-state check below uses the field list.
        adpter.notifyDataSetChanged();

        int size = this.list.size();
        if (size == 0){
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Both spinners are closed whichever one started the request, so one method serves
        // refresh, load-more and failure.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 请求售后
     */
    public void postHttpMyOrder(){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("endid",endid);
            jsonObject.put("page",page+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rawString is built while the object holds only endid and page, so the signing fields
        // added below are not part of it. The signature covers rawString, the nonce from
        // TextUtils.getRandString(6) and the timestamp from TimeUtils.getStamp10, joined in that
        // fixed order.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&" + "nonce=" + nonce + "&" + "timestamp=" + timestamp);

        try {
            jsonObject.put("signture",signture);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // Unlike the bind check, this request carries the account's token and ukey headers.
        OkHttpUtils.postString()

                .url(AppValue.APP_URL + "Api/Orders/myAfterServiceOrder")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())

                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks only post to mHandler; every change to page, list and the
                        // views happens in handleMessage.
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


}
