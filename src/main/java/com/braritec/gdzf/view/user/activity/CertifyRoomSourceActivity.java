/*
 * Shows the user's certified room sources in a paged list that can be pulled to refresh and loaded
 * further, and lets the user delete entries. Each request is a JSON POST signed with a nonce and
 * timestamp, sent through OkHttpUtils. Every callback posts a message to mHandler, which updates
 * the shared list, the adapter, the empty-state text and the refresh spinners on the main thread.
 * Deletion takes two EventBus events: the first stores the id in strId and opens a confirmation
 * dialog, and the second sends the delete call with that stored id. The page and endid fields act
 * as a cursor shared by every fetch, and a full reload resets them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.DeleteRoomDialog;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.RoomResourceResult;
import com.braritec.gdzf.view.httpresult.DeleteBidResult;
import com.braritec.gdzf.view.httpresult.DeleteNewId;
import com.braritec.gdzf.view.user.adapter.CertifyRoomRecycleViewadapter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteBid;
import com.braritec.gdzf.view.user.message.MessageDeleteBid2;
import com.braritec.gdzf.view.user.message.MessageDeleteNewID;
import com.braritec.gdzf.view.user.message.MessageDeleteNewID2;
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

/**
 * Every network path ends in mHandler, so any change to list, page or endid happens on the main
 * thread.
 */
public class CertifyRoomSourceActivity extends BaseActivity {

    ImageView imageBack;
    RecyclerView recyclerView;
    CertifyRoomRecycleViewadapter adapter;
    /**
     * This list object is handed to the adapter once and is only changed in place (addAll and
     * clear), never reassigned, so notifyDataSetChanged calls refer to the same list object.
     */
    List<RoomResourceResult.DataBean.ResultBean>list=new ArrayList<RoomResourceResult.DataBean.ResultBean>();
    LinearLayout llAddCertifyRoom;
    Gson gson=new Gson();
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    /**
     * Sent as the "page" field; every full reload resets it to 1, and a successful response
     * overwrites it with the server's page.
     */
    int page=1;
    /**
     * Sent as the "endid" field; a reload resets it to an empty string, and a successful response
     * sets it to the server's total converted to a string.
     */
    String endid="";
    /**
     * Stays 0 until the first onResume, so the resume that follows onCreate does not fetch a
     * second time.
     */
    int isFirst=0;
    /**
     * Holds the id between the two stages of a delete; both delete kinds share this one slot, so
     * the latest first-stage event decides which id the confirmation sends.
     */
    String strId="";
    /**
     * One dialog instance is reused for each confirmation, and its arguments are replaced before
     * each show.
     */
    DeleteRoomDialog deleteRoomDialog=new DeleteRoomDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certify_room_source);

        imageBack=findViewById(R.id.image_back_certify_room);
        recyclerView=findViewById(R.id.recycle_certify_room);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new CertifyRoomRecycleViewadapter(this,list);
        recyclerView.setAdapter(adapter);
        llAddCertifyRoom=findViewById(R.id.ll_add_certify_room);
        tvNull=findViewById(R.id.tv_null_certify_room);
        refreshLayout=findViewById(R.id.refresh_certify_room);
        // The first page is fetched here, before the listeners are attached; this is the fetch
        // that the isFirst check in onResume avoids repeating.
        postHttpGetRoomResource();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The list is cleared and the adapter notified before the request goes out, so
                // rows disappear at once and come back when case 1 runs.
                list.clear();
                adapter.notifyDataSetChanged();
                page=1;
                endid="";
                postHttpGetRoomResource();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advances the cursor for this request only, then restores it; the response then
                // sets page to whatever the server reports.
                page++;
                postHttpGetRoomResource();
                // postHttpGetRoomResource builds its JSON synchronously, so the raised value is
                // captured before this decrement; for example, page 1 sends "2" and then drops
                // back to 1 until the response sets it.
                page--;
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llAddCertifyRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add screen opens only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent=new Intent(CertifyRoomSourceActivity.this,RoomCertifyActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Registered last in onCreate and unregistered in onDestroy; the four @Subscribe methods
        // below run on the main thread.
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteId(MessageDeleteBid bid){
        strId=bid.getBid();
        Bundle bundle=new Bundle();
        bundle.putString("kind","bid");
        if (deleteRoomDialog!=null) {
            deleteRoomDialog.setArguments(bundle);
            deleteRoomDialog.show(getSupportFragmentManager(), "delete");
        }else {
            deleteRoomDialog= new DeleteRoomDialog();
            deleteRoomDialog.setArguments(bundle);
            deleteRoomDialog.show(getSupportFragmentManager(), "delete");
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteId2(MessageDeleteBid2 bid){
        // Uses whatever strId holds when this event arrives, not a value carried by the event.
        postHttpDeleteRoom(strId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNewId(MessageDeleteNewID id){
        strId=id.getId();
        Bundle bundle=new Bundle();
        bundle.putString("kind","newid");
        if (deleteRoomDialog!=null) {
            deleteRoomDialog.setArguments(bundle);
            deleteRoomDialog.show(getSupportFragmentManager(), "delete");
        }else {
            deleteRoomDialog= new DeleteRoomDialog();
            deleteRoomDialog.setArguments(bundle);
            deleteRoomDialog.show(getSupportFragmentManager(), "delete");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteNewId2(MessageDeleteNewID2 id){

        // Second stage for "newid": the stored id goes to the deleteNew endpoint, whose result
        // arrives as what 4 or 5.
        postHttpDeletNewID(strId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued on mHandler so no queued result reaches the views after this
        // point.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as coming back from RoomCertifyActivity, reset the cursor and reload
        // from the first page so new or changed rooms appear.
        if (isFirst==0){
            isFirst++;
        }else if (isFirst!=0){

            list.clear();
            page=1;
            endid="";
            postHttpGetRoomResource();
        }

    }

    // 0/1: room list error/response, 2/3: delete room error/response, 4/5: delete news error/response
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                // When checkJson rejects the body, nothing is added and the cursor keeps its
                // value, but the empty-state and spinner handling below still runs.
                if (AppManager.checkJson(CertifyRoomSourceActivity.this,msg.obj.toString())) {
                    RoomResourceResult roomResourceResult = gson.fromJson(msg.obj.toString(), RoomResourceResult.class);
                    list.addAll(roomResourceResult.getData().getResult());
                    adapter.notifyDataSetChanged();
                    // The next load-more adds one to this server-reported page.
                    page = roomResourceResult.getData().getPage();
                    endid = roomResourceResult.getData().getTotal() + "";

                }
                // Either the empty-state text or the list is shown, decided by how many rows are
                // now held, including rows kept from earlier pages.
                if (list.size()!=0){
                    tvNull.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else {
                    tvNull.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                hideProgress();
                // Both finish calls run whichever gesture started the request; this keeps either
                // spinner from staying open.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                    break;
                // A failed fetch leaves the list and cursor as they were and only recomputes the
                // visibility from the rows already held.
                case 0:
                    hideProgress();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    tvNull.setVisibility(list.isEmpty()?View.VISIBLE:View.GONE);
                    recyclerView.setVisibility(list.isEmpty()?View.GONE:View.VISIBLE);
                    break;
                case 3:
                    // The server's message is shown only for a body that passes checkJson, but the
                    // reload below runs in both cases.
                    if (AppManager.checkJson(CertifyRoomSourceActivity.this,msg.obj.toString())) {
                        DeleteBidResult deleteBidResult = gson.fromJson(msg.obj.toString(), DeleteBidResult.class);
                        ToastUtils.showToast(CertifyRoomSourceActivity.this,deleteBidResult.getMsg());
                    }
                    // After a delete, the list is emptied and refetched from the first page.
                    list.clear();
                    page=1;
                    endid="";

                    postHttpGetRoomResource();
                    hideProgress();
                    break;
                // A failed room delete only hides progress; the list stays unchanged and strId
                // keeps the failed id.
                case 2:
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // Same handling as case 3 for the deleteNew endpoint.
                    if (AppManager.checkJson(CertifyRoomSourceActivity.this,msg.obj.toString())) {
                        DeleteNewId deleteIdResult = gson.fromJson(msg.obj.toString(), DeleteNewId.class);
                        ToastUtils.showToast(CertifyRoomSourceActivity.this,deleteIdResult.getMsg());
                    }
                    list.clear();
                    page=1;
                    endid="";

                    postHttpGetRoomResource();
                    hideProgress();
                    break;
            }

        }
    };
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar is used; the layout's own back image calls finish.
        return ActionBarStyle.NONE;
    }

    /**
     * Fetches one page using the current page and endid; callers set those fields first, and case
     * 1 adds the result instead of replacing the list.
     */
    public void postHttpGetRoomResource() {
        showProgress();
        JSONObject json=new JSONObject();
        try {
            json.put("page",page+"");
            json.put("endid",endid+"");

        }catch (JSONException e){
            e.printStackTrace();
        }
        // rawString comes from SignUtils applied to the Gson form of the fields added so far, so
        // here it covers page and endid only.
        String rawString= SignUtils.getAscOrderStringByJson (new com.google.gson.Gson ().toJson ( json));
        // A 6-character random nonce and a 10-digit timestamp are paired with rawString, so every
        // call signs different text even when the fields repeat.
        String nounce= TextUtils.getRandString (6);
        String timestamp= TimeUtils.getStamp10 ();
        // Signed text has the form rawString=<sorted fields>&nonce=<6 chars>&timestamp=<10
        // digits>.
        String encrydata= HMACSHA1.encryptSHA1("rawString=" + rawString
                + "&nonce=" + nounce
                + "&timestamp=" + timestamp);
        try {
            // The signature, timestamp, nonce and rawString are added after signing, so they go
            // into the body but not into the signed text.
            json.put("signture", encrydata);
            json.put("timestamp", timestamp);
            json.put("nonce", nounce);
            json.put("rawString", rawString);

        }catch (JSONException e){
            e.printStackTrace();
        }
        String jsonStr=json.toString();
        // The same token goes out as both the Authorization and token headers, with ukey from
        // AccountManager; the body is the signed JSON sent as UTF-8 application/json.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Member/getBaseHouseNews")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure maps to what 0, which carries no body.
                        Message message=Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response body goes to case 1, where checkJson and Gson parse it.
                        Message message=Message.obtain();
                        message.what = 1;
                        message.obj=response;
                        mHandler.sendMessage(message);

                    }
                });
    }
    /**
     * Asks the delBaseHouseInfo endpoint to delete the record with this id; it follows the same
     * signing steps as the page fetch, with id as the only signed field.
     */
    public void postHttpDeleteRoom(String id) {
        showProgress();
        JSONObject json=new JSONObject();
        try {
            json.put("id",id);


        }catch (JSONException e){
            e.printStackTrace();
        }
        String rawString= SignUtils.getAscOrderStringByJson (new com.google.gson.Gson ().toJson ( json));
        String nounce= TextUtils.getRandString (6);
        String timestamp= TimeUtils.getStamp10 ();
        String encrydata= HMACSHA1.encryptSHA1("rawString=" + rawString
                + "&nonce=" + nounce
                + "&timestamp=" + timestamp);
        try {
            json.put("signture", encrydata);
            json.put("timestamp", timestamp);
            json.put("nonce", nounce);
            json.put("rawString", rawString);


        }catch (JSONException e){
            e.printStackTrace();
        }
        String jsonStr=json.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Member/delBaseHouseInfo")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message=Message.obtain();
                        // Failure maps to what 2, which only hides progress.
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message=Message.obtain();
                        // The body goes to case 3, which shows the message and reloads from page
                        // 1.
                        message.what = 3;
                        message.obj=response;
                        mHandler.sendMessage(message);

                    }
                });
    }
    /**
     * Asks the deleteNew endpoint to delete the record with this id, using the same steps as
     * postHttpDeleteRoom with id as the only signed field.
     */
    public void postHttpDeletNewID(String id) {
        showProgress();
        JSONObject json=new JSONObject();
        try {
            json.put("id",id);


        }catch (JSONException e){
            e.printStackTrace();
        }
        String rawString= SignUtils.getAscOrderStringByJson (new com.google.gson.Gson ().toJson ( json));
        String nounce= TextUtils.getRandString (6);
        String timestamp= TimeUtils.getStamp10 ();
        String encrydata= HMACSHA1.encryptSHA1("rawString=" + rawString
                + "&nonce=" + nounce
                + "&timestamp=" + timestamp);
        try {
            json.put("signture", encrydata);
            json.put("timestamp", timestamp);
            json.put("nonce", nounce);
            json.put("rawString", rawString);


        }catch (JSONException e){
            e.printStackTrace();
        }
        String jsonStr=json.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Member/deleteNew")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message=Message.obtain();
                        // Failure maps to what 4, which only hides progress.
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message=Message.obtain();
                        // The body goes to case 5, which shows the message and reloads from page
                        // 1.
                        message.what = 5;
                        message.obj=response;
                        mHandler.sendMessage(message);

                    }
                });
    }
}
