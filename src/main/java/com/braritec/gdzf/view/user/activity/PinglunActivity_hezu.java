/*
 * Shows a paged, pull-to-refresh list of comment entries and lets the user reply to one of them.
 * postGetReply posts a signed request carrying page and endid; its callback hands the result to
 * mHandler, which appends items, takes page and endid from the server's reply and toggles an
 * empty-state text. Refresh resets page, endid and the list before loading; load-more increments
 * page first, and the failure branch steps it back. Tapping reply on a row scrolls to it and opens
 * PutInActivity with the row's ids and position, and a MsgAddRemarkBack event received over
 * EventBus appends its content to that row's replies.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.braritec.gdzf.view.httpresult.ReplyResult;
import com.braritec.gdzf.view.user.adapter.Message2Adpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgAddRemarkBack;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PinglunActivity_hezu extends BaseActivity {

    ImageView imageBack;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;

    /**
     * The same list instance is handed to the adapter in onCreate, so every change here is
     * followed by notifyDataSetChanged to redraw.
     */
    List<ReplyResult.DataBean.MarkInfoBean> list = new ArrayList<>();
    Message2Adpter adpter;
    Gson gson = new Gson();
    /**
     * page starts at 1 and endid at an empty string for the first load; both are overwritten from
     * each successful response.
     */
    int page = 1;
    String endid = "";
    /**
     * Stays -1 until the first MsgAddRemarkBack event sets it.
     */
    int replyPosition = -1;

    /**
     * Set when the scroll target lies past the last visible row.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Undoes the increment made by load-more; for example, a failed load of page 3
                    // sets page back to 2, while a failure at page 1 keeps it at 1 rather than 0.
                    if (page > 1) {
                        page--;
                    }
                    // Both indicators are finished because the handler does not know whether a
                    // refresh or a load-more started the request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(PinglunActivity_hezu.this, msg.obj.toString())) {
                        ReplyResult replyResult = gson.fromJson(msg.obj.toString(), ReplyResult.class);
                        // Items are appended only when checkJson accepts the text and code is 1; a
                        // refresh cleared the list beforehand, so there the new page replaces the
                        // old rows.
                        if (replyResult.getCode() == 1) {
                            list.addAll(replyResult.getData().getMark_info());
                            // The server's page number replaces the local counter, so the next
                            // load-more increments from the page the server reports.
                            page = replyResult.getData().getPage();
                            endid = replyResult.getData().getEndid();
                            adpter.notifyDataSetChanged();

                            // A MsgReadOrNo with pinglunRead true is posted after every successful
                            // load, including load-more pages.
                            MsgReadOrNo msgReadOrNo = new MsgReadOrNo();
                            msgReadOrNo.setPinglunRead(true);
                            EventBus.getDefault().post(msgReadOrNo);
                        }
                    }
                    // The empty-state check runs on success and on a rejected reply alike; the
                    // failure branch does not change visibility.
                    if (list.size()==0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianzan);
        imageBack = (ImageView) findViewById(R.id.image_back_pinglun);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycle_message2);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_message2);
        tvNull = (TextView) findViewById(R.id.tv_null_message2);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new Message2Adpter(this, list);
        recyclerView.setAdapter(adpter);
        adpter.setClickHuifu(new Message2Adpter.clickHuifu() {
            @Override
            public void onClickHuifu(int position, String news_id, String parent_id) {

                // The list scrolls to the tapped row before the reply screen opens.
                smoothMoveToPosition(position);
                Intent intent = new Intent(PinglunActivity_hezu.this, PutInActivity.class);
                intent.putExtra("news_id", news_id);
                intent.putExtra("parent_id", parent_id);
                intent.putExtra("name", list.get(position).getNickname());
                // The row position travels with the intent so the returned MsgAddRemarkBack can
                // name which row gets the reply.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared and the adapter told before the request, so old rows
                // disappear while the first page loads.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postGetReply();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request; the what 0 branch reverts it if the request
                // fails.
                page++;
                postGetReply();
            }
        });

        // The blocking progress indicator is shown only for the first load; refresh and load-more
        // rely on the refresh layout's own indicators.
        showProgress();
        postGetReply();
        // Registers for events on this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void replyBack(MsgAddRemarkBack msgAddRemarkBack) {
        replyPosition = msgAddRemarkBack.getPosition();
        String content = msgAddRemarkBack.getContent();
        ReplyResult.DataBean.MarkInfoBean.RepliesBean repliesBean = new ReplyResult.DataBean.MarkInfoBean.RepliesBean();
        repliesBean.setContent(content);
        list.get(replyPosition).getReplies().add(repliesBean);
        adpter.notifyDataSetChanged();
    }

    /**
     * Uses the layout positions of the first and last attached children to pick a scroll method;
     * for example, with rows 3 to 8 on screen and n = 5, difference is 2 and the list scrolls by
     * child 2's top so row 5 lands at the top.
     */
    public void smoothMoveToPosition(int n) {
        // 第一个可见位子
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位子
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (n < firstItem) {
            // 如果跳转位置在第一个可见位子之前，就smoothScrollToPosition可以直接跳转
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollBy来滑动到指定位置 找到要移动的子view，计算its top和recyclerview的top的距离即top
            int difference = n - firstItem;
            // Guards getChildAt so an index outside the attached children is never used.
            if (difference >= 0 && difference < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(difference).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            recyclerView.smoothScrollToPosition(n);
            mShouldScroll = true;
            mToPosition = n;
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Sends page and endid as strings and signs them the same way as the other requests in this
     * package; progress is not shown here, the caller decides.
     */
    public void postGetReply() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page + "");
            jsonObject.put("endid", endid + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String mNonce = TextUtils.getRandString(6);
        String mTime = TimeUtils.getStamp10();
        String mStr = "rawString=" + rawString + "&nonce=" +
                mNonce + "&timestamp=" + mTime;
        String mSignture = HMACSHA1.encryptSHA1(mStr);
        try {
            jsonObject.put("signture", mSignture);
            jsonObject.put("timestamp", mTime);
            jsonObject.put("nonce", mNonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postStr = jsonObject.toString();

        // Posts the signed JSON body to the reply-list endpoint with the account's token and ukey
        // headers.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/prepareReply")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postStr)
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

}
