/*
 * Shows the signed-in user's shared-rental listings in a paged, pull-to-refresh list, and lists,
 * unlists, re-verifies or deletes them through signed JSON POST requests. Each request method
 * posts through OkHttpUtils, and its callback wraps the outcome in a Handler message whose what
 * code picks a branch in mHandler; that branch updates listSelfRoom and redraws the adapter.
 * EventBus events start the actions and store the target id, room_order or deleteId in fields that
 * the matching success branch reads later, so those fields must still hold the same values when
 * the response arrives. The activity registers with EventBus at the end of onCreate and
 * unregisters in onDestroy.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.OkOrNoDialog2;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.MyRoomResult;
import com.braritec.gdzf.view.user.adapter.RoomListAdpter_hezu;
import com.braritec.gdzf.view.user.dialog.ChuZuRoomDialog;
import com.braritec.gdzf.view.user.dialog.DeleteRoomDialog2_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageRefreshRoom;
import com.braritec.gdzf.view.user.message.MsgDeleteRoom;
import com.braritec.gdzf.view.user.message.MsgDeleteRoomSure;
import com.braritec.gdzf.view.user.message.MsgRefreshAfterChange;
import com.braritec.gdzf.view.user.message.MsgRefreshMine;
import com.braritec.gdzf.view.user.message.MsgRoomCard;
import com.braritec.gdzf.view.user.message.MsgRoomUpDownDeleteSuccess;
import com.braritec.gdzf.view.user.message.MsgSpreadRoomSucccess;
import com.braritec.gdzf.view.user.message.MsgUpAndDownRoom;
import com.braritec.gdzf.view.user.message.MsgUploadRoomSuccess;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合租房源列表
 */
public class RoomListActivity_hezu extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    TextView tvAdd, tvNull;
    RecyclerView recyclerView;
    RoomListAdpter_hezu adpter;

    /**
     * listSelfRoom is the same list instance handed to the adapter in onCreate, so it is cleared
     * and appended in place and never reassigned; listCache holds only the page currently being
     * parsed before it is appended.
     */
    List<MyRoomResult.DataBean.ResultBean> listSelfRoom = new ArrayList<>();
    List<MyRoomResult.DataBean.ResultBean> listCache = new ArrayList<>();
    /**
     * Pages start at 1. Load-more requests one past this value, and a response overwrites it
     * with the server's page.
     */
    int pageNum = 1;
    /**
     * Sent as "endid" with every list request; it is reset to empty on each full refresh, and
     * after a successful page it holds the response's total, turned into a string.
     */
    String endid = "";

    /**
     * Shared by up/down, re-verification and their success branches: id picks the listing row, and
     * room_order picks one room inside it, with an empty value meaning the whole listing.
     */
    String id = "";//房源ID
    /**
     * Kept apart from id so that the delete success branch still finds the removed row if an
     * up/down or re-verify event changes id while the delete request is in flight.
     */
    String deleteId = "";
    String room_order = "";//房间号（选传）
    /**
     * Each dialog is created once and reused; every show call first replaces its arguments with a
     * fresh Bundle.
     */
    DeleteRoomDialog2_hezu deleteRoomDialog = new DeleteRoomDialog2_hezu();
    OkOrNoDialog2 okOrNoDialog2 = new OkOrNoDialog2();
    ChuZuRoomDialog chuZuRoomDialog = new ChuZuRoomDialog();

    /**
     * Used by mHandler to parse responses; the request methods build their own Gson for signing.
     */
    Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        imageBack = findViewById(R.id.image_back_room_list);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refresh_room_list);
        tvAdd = findViewById(R.id.tv_add_room_list);
        tvNull = findViewById(R.id.tv_null_room_list);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomListActivity_hezu.this, SpreadRoom_hezu.class);
                    startActivity(intent);
                }
            }
        });

        recyclerView = findViewById(R.id.recycle_room_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to listSelfRoom, so each later change to that list has to
        // be followed by notifyDataSetChanged.
        adpter = new RoomListAdpter_hezu(this, listSelfRoom);
        recyclerView.setAdapter(adpter);

        //刷新控件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh resets paging and empties the list before the request, so the
                // response appends page 1 to an empty list instead of after stale rows.
                pageNum = 1;
                endid = "";
                listSelfRoom.clear();
                adpter.notifyDataSetChanged();
                postHttpMyRoom();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // postHttpMyRoom copies pageNum into the request body before it returns, so
                // restoring it here keeps the field at the last loaded page. For example, with
                // pageNum 2 the request asks for page 3 and the field goes back to 2; a success
                // then overwrites it, and a failure leaves 2 so the next load-more asks for page 3
                // again.
                pageNum++;
                postHttpMyRoom();
                pageNum--;
            }
        });

        // The progress indicator shown here is hidden by mHandler in both the error branch (0) and
        // the success branch (1) of the list request.
        showProgress();
        postHttpMyRoom();
        EventBus.getDefault().register(this);
    }

    /**
     * 上架或关闭房间
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upAndDown(MsgUpAndDownRoom event) {
        // Saves id and room_order on the activity rather than only passing them on, because
        // upSuccess and the unlist success branch (3) read these fields to find the row to update.
        boolean isUp = event.isUp();
        id = event.getId();
        room_order = event.getRoom_order();
        if (isUp) {
            //点击了上架
            if (chuZuRoomDialog != null) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("type", event.getType());
                bundle.putString("name", event.getName());
                bundle.putString("room_order", room_order);
                chuZuRoomDialog.setArguments(bundle);
                chuZuRoomDialog.show(getSupportFragmentManager(), "cz");
            }
        } else {
            //关闭房间
            if (okOrNoDialog2 != null) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "确认关闭该房间吗?");
                bundle.putString("content", "该房间即将关闭，关闭后租房者将看不到您的房间信息!");
                okOrNoDialog2.setArguments(bundle);
                okOrNoDialog2.show(getSupportFragmentManager(), "close");
            }
            // The listener is set again on each close request and replaces the earlier one; it
            // reads the fields id and room_order when OK is pressed, so it uses whatever the
            // latest event stored.
            okOrNoDialog2.setOnOkListener(new OkOrNoDialog2.OnOkListener() {
                @Override
                public void onOkListener() {
                    postHttpDown(id, room_order);
                }
            });
        }
    }

    /**
     * 上架成功后更新房间状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upSuccess(MsgUploadRoomSuccess event) {
        // Finds rows whose id equals the id saved by the last upAndDown. With an empty room_order
        // the whole listing gets contact_status "0" plus the new price and area; otherwise the
        // child whose room_order matches gets switchX "1", its area and price. For example, with
        // room_order "2" only the child with room_order "2" changes. Only the whole-listing branch
        // leaves the outer loop early.
        int size = listSelfRoom.size();
        for (int i = 0; i < size; i++) {
            String id1 = listSelfRoom.get(i).getId();
            if (id.equals(id1)) {
                //整租的
                if (TextUtils.isEmpty(room_order)) {
                    listSelfRoom.get(i).setContact_status("0");
                    listSelfRoom.get(i).setPrice(event.getPrice());
                    listSelfRoom.get(i).setArea(event.getArea());
                    break;
                } else {
                    int size1 = listSelfRoom.get(i).getChildList().size();
                    for (int j = 0; j < size1; j++) {
                        if (room_order.equals(listSelfRoom.get(i).getChildList().get(j).getRoom_order())) {
                            listSelfRoom.get(i).getChildList().get(j).setSwitchX("1");
                            listSelfRoom.get(i).getChildList().get(j).setRoom_area(event.getArea());
                            listSelfRoom.get(i).getChildList().get(j).setRoom_price(event.getPrice());
                            break;
                        }
                    }
                }
            }
        }
        adpter.notifyDataSetChanged();
    }

    /**
     * 重新认证
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renZheng(MsgRoomCard event) {
        // Stores id so the re-verify success branch (5) can mark that row, then sends the request
        // directly without a confirmation dialog.
        String ac_id = event.getAc_id();
        String ac_url = event.getAc_url();
        id = event.getId();
        postHttpRenZheng(id, ac_id, ac_url);
    }

    /**
     * 删除房源，弹出确认框
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRoom(MsgDeleteRoom event) {
        // This local id shadows the field and goes only to the dialog; no request is sent until a
        // MsgDeleteRoomSure event arrives.
        String id = event.getId();
        if (deleteRoomDialog != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            deleteRoomDialog.setArguments(bundle);
            deleteRoomDialog.show(getSupportFragmentManager(), "delete");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRoomSure(MsgDeleteRoomSure event) {
        // deleteId is what the delete success branch (7) compares against when it removes the row.
        deleteId = event.getId();
        postHttpDeleteRoom(deleteId);
    }

    /**
     * 修改后刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgRefreshAfterChange event) {
        // Same reset as pull-to-refresh: page 1, empty endid and an empty list, so the reloaded
        // first page does not append to old rows.
        pageNum = 1;
        listSelfRoom.clear();
        adpter.notifyDataSetChanged();
        endid = "";
        postHttpMyRoom();
    }

    /**
     * 推广成功后刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh2(MsgSpreadRoomSucccess event) {
        // Same reset and reload as after an edit, triggered by a successful promotion.
        pageNum = 1;
        listSelfRoom.clear();
        adpter.notifyDataSetChanged();
        endid = "";
        postHttpMyRoom();
    }

    /**
     * 刷新房源列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh2(MessageRefreshRoom event) {
        // Same reset and reload, triggered by a general refresh event; only the event type differs
        // from refresh2 above.
        pageNum = 1;
        listSelfRoom.clear();
        adpter.notifyDataSetChanged();
        endid = "";
        postHttpMyRoom();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts MsgRefreshMine before unregistering, so the activity is still registered while
        // this event is delivered.
        MsgRefreshMine event = new MsgRefreshMine();
        EventBus.getDefault().post(event);
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No base action bar is drawn; the layout's own back image closes the screen.
        return ActionBarStyle.NONE;
    }

    /**
     * 我的房源接口
     */
    public void postHttpMyRoom() {

        // page and endid go out as strings; they are the only fields that reach the sorted string,
        // which is built before the signing fields are added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageNum + "");
            jsonObject.put("endid", endid + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Gson转换json,sign生成signture
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signature covers "rawString=<sorted fields>&nonce=<6 random
        // chars>&timestamp=<stamp>" in exactly this order and with these key names.
        String newrawString = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(newrawString);
        try {
            // The signature goes under the key "signture" exactly as spelled, and the same
            // timestamp, nonce and rawString used in the signed string are sent next to it.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String s = jsonObject.toString();

        // token and ukey are read from AccountManager when the request is built, so a login change
        // applies to the next request.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Partner/houseList")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(s)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure posts what 0 with no obj; success posts what 1 with the raw body. Both
                // go through mHandler so that list and view changes run on the handler's thread
                // rather than inside the callback.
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

    /**
     * 下架
     */
    public void postHttpDown(String houseId, String room_order) {
        // Shows progress, which branches 2 and 3 hide again; room_order is added only when it is
        // non-empty, so unlisting a whole listing sends just the id.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", houseId);
            if (!TextUtils.isEmpty(room_order)) {
                jsonObject.put("room_order", room_order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Gson转换json,sign生成signture
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String newrawString = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(newrawString);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String s = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/outHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(s)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //下架失败
                Message msg = Message.obtain();
                // 2 and 3 are this request's failure and response codes in mHandler.
                msg.what = 2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 重新认证房源接口
     */
    public void postHttpRenZheng(String id, String licence_id, String licence) {
        // Shows progress, which branches 4 and 5 hide again.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("licence_id", licence_id);
            // Backslashes are removed from the licence before signing, so the signed string
            // contains the same licence text that is sent.
            jsonObject.put("licence", licence.replace("\\", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Gson转换json,sign生成signture
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String newrawString = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(newrawString);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // JSONObject.toString escapes each slash as "\/"; removing every backslash turns these
        // back into plain slashes, for example in a URL, before the body is sent.
        String s = jsonObject.toString().replace("\\", "");

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/authenticateHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(s)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //请求失败
                Message msg = Message.obtain();
                // 4 and 5 are this request's failure and response codes in mHandler.
                msg.what = 4;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * 删除房源
     */
    public void postHttpDeleteRoom(String id) {
        // The body carries only the id; signing follows the same steps as the other requests.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Gson转换json,sign生成signture
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String newrawString = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(newrawString);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same backslash removal as in the re-verify request is applied to the final body.
        String s = jsonObject.toString().replace("\\", "");

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/deleteHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(s)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //请求失败
                Message msg = Message.obtain();
                // 6 and 7 are this request's failure and response codes in mHandler.
                msg.what = 6;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 7;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * A no-argument Handler created as an activity field binds to the looper of the thread that
     * builds the activity. Its what codes come in pairs per request: 0/1 for the list, 2/3 for
     * unlist, 4/5 for re-verify and 6/7 for delete.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://我的房源失败
                    // On failure the rows already loaded stay; only the empty view is toggled and
                    // both refresh and load-more animations are stopped so the user can retry.
                    if (listSelfRoom.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1://我的房源成功
                    // A page is applied only if checkJson accepts the body and the parsed code is
                    // 1; in every other case the code below still updates the empty view and stops
                    // the animations.
                    if (AppManager.checkJson(RoomListActivity_hezu.this, msg.obj.toString())) {
                        MyRoomResult result = gson.fromJson(msg.obj.toString(), MyRoomResult.class);
                        if (result.getCode() == 1) {
                            listCache.clear();
                            listCache.addAll(result.getData().getResult());
                            int size = listCache.size();
                            for (int i = 0; i < size; i++) {
                                // Each row's child field is a JSON array held as a string. It is
                                // read from the response list at index i, which holds the same
                                // object as listCache.get(i) because addAll copies references.
                                String child = result.getData().getResult().get(i).getChild();
                                // A row with an empty child string still gets an empty list, not
                                // null, so later code that loops over getChildList() works for
                                // whole listings.
                                List<MyRoomResult.ChildBean> tempList = new ArrayList<>();
                                if (!TextUtils.isEmpty(child)) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(child);
                                        int length = jsonArray.length();
                                        for (int j = 0; j < length; j++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(j);

                                            MyRoomResult.ChildBean bean = new MyRoomResult.ChildBean();
                                            // switch "0" reads room_order and switch_off; switch
                                            // "1" reads room_area, room_order and room_price. Any
                                            // other value still adds a bean with no fields set.
                                            // For example, {"switch":"1","room_order":"2",...}
                                            // gives a bean with switchX "1" and room_order "2".
                                            String switchX = jsonObject.getString("switch");
                                            if (switchX.equals("0")) {
                                                bean.setSwitchX(switchX);
                                                bean.setRoom_order(jsonObject.getString("room_order"));
                                                bean.setSwitch_off(jsonObject.getString("switch_off"));
                                            } else if (switchX.equals("1")) {
                                                bean.setSwitchX(switchX);
                                                bean.setRoom_area(jsonObject.getString("room_area"));
                                                bean.setRoom_order(jsonObject.getString("room_order"));
                                                bean.setRoom_price(jsonObject.getString("room_price"));
                                            }
                                            tempList.add(bean);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                listCache.get(i).setChildList(tempList);
                            }
                            // The page is appended; the refresh paths clear the list beforehand,
                            // so page 1 lands in an empty list while load-more pages follow the
                            // existing rows.
                            listSelfRoom.addAll(listCache);
                            adpter.notifyDataSetChanged();
                            // The server's page number replaces the local counter, and the total
                            // becomes the endid sent with the next request.
                            pageNum = result.getData().getPage();
                            endid = result.getData().getTotal() + "";
                        }
                    }
                    // The empty view is decided from the whole accumulated list, not just this
                    // page.
                    if (listSelfRoom.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2://下架失败
                    hideProgress();
                    break;
                case 3://下架成功
                    // On success, rows whose id matches the stored id are updated: a whole listing
                    // gets contact_status "1", otherwise every child whose room_order matches gets
                    // switchX "0"; unlike upSuccess this loop does not stop at the first match.
                    if (AppManager.checkJson(RoomListActivity_hezu.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {
                            Toast.makeText(RoomListActivity_hezu.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();

                            int size = listSelfRoom.size();
                            for (int i = 0; i < size; i++) {
                                String id1 = listSelfRoom.get(i).getId();
                                if (id.equals(id1)) {
                                    //整租的
                                    if (TextUtils.isEmpty(room_order)) {
                                        listSelfRoom.get(i).setContact_status("1");
                                    } else {
                                        int size1 = listSelfRoom.get(i).getChildList().size();
                                        for (int j = 0; j < size1; j++) {
                                            if (room_order.equals(listSelfRoom.get(i).getChildList().get(j).getRoom_order())) {
                                                listSelfRoom.get(i).getChildList().get(j).setSwitchX("0");
                                            }
                                        }
                                    }
                                }
                            }
                            adpter.notifyDataSetChanged();

                            //刷新消息
                            MsgRoomUpDownDeleteSuccess event = new MsgRoomUpDownDeleteSuccess();
                            EventBus.getDefault().post(event);
                        }
                    }
                    hideProgress();
                    break;
                case 4://重新认证失败
                    hideProgress();
                    break;
                case 5://重新认证成功
                    // Code 1 marks every row with the stored id as check_status "2" and shows the
                    // server message; other codes only hide progress.
                    BaseResult baseResult2 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult2.getCode() == 1) {
                        Toast.makeText(RoomListActivity_hezu.this, baseResult2.getMsg(), Toast.LENGTH_SHORT).show();

                        int size = listSelfRoom.size();
                        for (int i = 0; i < size; i++) {
                            String id1 = listSelfRoom.get(i).getId();
                            if (id.equals(id1)) {
                                listSelfRoom.get(i).setCheck_status("2");
                            }
                        }
                        adpter.notifyDataSetChanged();
                    }
                    hideProgress();
                    break;
                case 6://删除房源请求失败
                    hideProgress();
                    break;
                case 7://删除房源成功
                    BaseResult baseResult3 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult3.getCode() == 1) {
                        Toast.makeText(RoomListActivity_hezu.this, baseResult3.getMsg(), Toast.LENGTH_SHORT).show();
                        // Only the first row matching deleteId is removed. The break is needed
                        // because removing shifts later rows down while size is fixed, so
                        // continuing would index past the end.
                        int size = listSelfRoom.size();
                        for (int i = 0; i < size; i++) {
                            if (deleteId.equals(listSelfRoom.get(i).getId())) {
                                listSelfRoom.remove(i);
                                break;
                            }
                        }
                        adpter.notifyDataSetChanged();
                        MsgRoomUpDownDeleteSuccess event = new MsgRoomUpDownDeleteSuccess();
                        EventBus.getDefault().post(event);
                    }
                    hideProgress();
                    break;
            }
        }
    };
}
