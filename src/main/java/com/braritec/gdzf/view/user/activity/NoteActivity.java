/*
 * Shows a paged list of notices from the noticelog endpoint, with pull-to-refresh, load-more and
 * removal of rows from the screen. postHttpNote signs page and endid, posts them with the account
 * headers, and forwards a failure or the raw response to mHandler as a Message. After each
 * successful response the handler sets page and endid from the reply, and load-more raises page
 * only while one request is being built. list is shared with NoteAdpter and is changed in place
 * before each notifyDataSetChanged.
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
import com.braritec.gdzf.view.httpresult.NoteResult;
import com.braritec.gdzf.view.user.adapter.NoteAdpter;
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

public class NoteActivity extends BaseActivity {

    ImageView imageBack;//返回
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;//消息列表
    TextView tvNull;
    /**
     * Shared with NoteAdpter. It is appended on success, cleared on refresh and shortened by the
     * delete callback.
     */
    List<NoteResult.DataBean.ResultBean> list = new ArrayList<>();
    NoteAdpter adpter;
    /**
     * After a successful response this holds the page the server reports, not a local count.
     */
    int page =1;
    /**
     * Overwritten with data.total from each successful response and sent back as endid on the next
     * request. It is reset to empty on refresh.
     */
    String endid ="";
    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Failure leaves page and endid unchanged, so the next load-more asks for the same
                // page again. Only the spinners and the empty-state views are updated.
                case 0:
                    //请求失败
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if(list.size() == 0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;
                case 1:
                    //请求成功
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // Code and msg are first read as strings through org.json. If either key
                        // is missing, getString throws and the catch swallows it. The list is then
                        // left unchanged, but the spinners are still stopped below.
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("msg");
                        // Only code "1" is parsed into NoteResult. Any other code leaves list,
                        // page and endid untouched.
                        if(code.equals("1")){
                            NoteResult noteResult = gson.fromJson(msg.obj.toString(),NoteResult.class);
                            // Paging state comes from the response. For example, if load-more sent
                            // page 2 and the server answers with page 2, page is now 2 and the
                            // next load-more sends 3.
                            page = noteResult.getData().getPage();
                            endid = noteResult.getData().getTotal();
                            list.addAll(noteResult.getData().getResult());
                            adpter.notifyDataSetChanged();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // This is the same empty-state toggle as in the failure branch. It runs after
                    // every response, including ones that could not be parsed.
                    if(list.size() == 0){
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    hideProgress();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        imageBack = findViewById(R.id.image_back_note);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refresh_note);
        tvNull = findViewById(R.id.tv_null_note);
        recyclerView = findViewById(R.id.recycle_note);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new NoteAdpter(NoteActivity.this,list);
        recyclerView.setAdapter(adpter);
        // Deleting only removes the row from the shared list and redraws it. This callback sends
        // no request and does not change page or endid.
        adpter.setOnDeleteClick(new NoteAdpter.OnDeleteClick() {
            @Override
            public void onDeleteClick(int position) {
                list.remove(position);
                adpter.notifyDataSetChanged();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts paging and clears the list before the request. It does not call
                // showProgress, but hideProgress still runs when the response arrives.
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpNote();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page is raised only while postHttpNote copies it into the body, which happens
                // synchronously, and is then restored. For example, page 1 becomes 2 for the
                // request, then goes back to 1 until a successful response sets it.
                page++;
                postHttpNote();
                page--;
            }
        });
        // Progress is shown only for this first load, because postHttpNote never calls
        // showProgress itself.
        showProgress();
        postHttpNote();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * 消息接口
     */
    public void postHttpNote(){
        // While it is signed, the body holds only page and endid. The signature, timestamp, nonce
        // and rawString are added afterwards and sent, but are not signed themselves.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("endid",endid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The input SignUtils sorts is Gson's JSON of the JSONObject.
        String json = new Gson().toJson(jsonObject);
        String sortBodyJson = SignUtils.getAscOrderStringByJson(json);
        // A new nonce and a new timestamp are made for each request.
        String nonceStr = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sgin;
        // When the sorted body is empty, the signed text is only nonce=<6
        // chars>&timestamp=<stamp>. Otherwise rawString=<sorted body>& is put in front.
        if(android.text.TextUtils.isEmpty(sortBodyJson)){
            String signtureString = "nonce="+nonceStr + "&" + "timestamp=" + timestamp;
            sgin = HMACSHA1.encryptSHA1(signtureString);
        }else{
            String signtureString = "rawString="+sortBodyJson+"&" + "nonce="+nonceStr + "&" + "timestamp=" + timestamp;
            sgin = HMACSHA1.encryptSHA1(signtureString);
        }
        try {
            jsonObject.put("signture",sgin);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonceStr);
            jsonObject.put("rawString",sortBodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // Posts to noticelog with the token and ukey headers. The results reach mHandler as what 0
        // or 1.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Member/noticelog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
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
