/*
 * Loads a paged list of rooms from the server into a pull-to-refresh list, and lets the user take
 * a room or one of its child rooms down, submit a certification licence, or delete a room. Actions
 * arrive as EventBus messages in the subscriber methods. Each one stores its target id or room
 * order in fields and then starts one of four signed HTTP posts. The callback of each post only
 * forwards a what code and the raw response to mHandler, so every list change and view update runs
 * on the main thread. The fields id, room_order and deleteId carry the target from request to
 * handler case, so an action started before the previous one answers overwrites them.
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
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.MyRoomResult;
import com.braritec.gdzf.view.user.adapter.RoomListAdpter_hezu;
import com.braritec.gdzf.view.user.dialog.DeleteRoomDialog2;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDeleteRoom;
import com.braritec.gdzf.view.user.message.MessageDeleteRoomSure;
import com.braritec.gdzf.view.user.message.MessageRefreshAfterChange;
import com.braritec.gdzf.view.user.message.MessageRenZheng;
import com.braritec.gdzf.view.user.message.MessageRoomUpDownDeleteSuccess;
import com.braritec.gdzf.view.user.message.MessageUpAndDownRoom;
import com.braritec.gdzf.view.user.message.MessageUploadRoomSuccess;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with EventBus at the end of onCreate and unregisters in onDestroy, so the subscriber
 * methods below only fire between those two calls.
 */
public class RoomListActivity extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView tvAdd, tvNull;

    /**
     * The adapter receives this same list instance in onCreate, so it is only ever changed in
     * place (clear, addAll, remove) and followed by notifyDataSetChanged; assigning a new list
     * here would leave the adapter showing the old one.
     */
    List<MyRoomResult.DataBean.ResultBean> listSelfRoom = new ArrayList<>();
    /**
     * Holds one page while each room's child string is parsed. It is cleared at every successful
     * response and then appended in full to listSelfRoom.
     */
    List<MyRoomResult.DataBean.ResultBean> listCache = new ArrayList<>();

    RoomListAdpter_hezu adpter;
    /**
     * Sent as "page". It starts at 1, is reset to 1 on every refresh, and after each successful
     * page is overwritten with the page value the server returns.
     */
    int pageNum = 1;
    /**
     * Sent as "endid". It is empty for the first page, and after each page it becomes the response
     * total as text, so a total of 37 makes the next request send "37".
     */
    String endid = "";
    /**
     * id and room_order name the room, and optionally the child room, of the latest take-down,
     * upload or certification; an empty room_order means the whole room. deleteId is kept apart so
     * that a delete does not disturb them.
     */
    String id = "", deleteId = "", room_order = "";

    /**
     * One dialog instance is reused; deleteRoom replaces its arguments before each show.
     */
    DeleteRoomDialog2 deleteRoomDialog = new DeleteRoomDialog2();

    Gson gson = new Gson();

    // 0/1: room list error/response, 2/3: take down, 4/5: certification, 6/7: delete
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shared by cases 3, 5 and 7, which each parse the response as a plain code and
            // message.
            BaseResult baseResult;
            switch (msg.what) {
                // The list request failed. It is not known whether a refresh or a load-more
                // started it, so both animations are stopped, and the empty text or the list is
                // shown based only on what is already loaded.
                case 0:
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
                case 1:
                    // When checkJson rejects the response nothing is parsed, but the visibility
                    // and animation handling below still runs.
                    if (AppManager.checkJson(RoomListActivity.this, msg.obj.toString())) {
                        MyRoomResult myRoomResult = gson.fromJson(msg.obj.toString(), MyRoomResult.class);
                        if (myRoomResult.getCode() == 1) {
                            listCache.clear();
                            listCache.addAll(myRoomResult.getData().getResult());
                            int listSize = listCache.size();
                            for (int i = 0; i < listSize; i++) {
                                // child is a JSON array string. For an element with switch "0" it
                                // keeps room_order and switch_off, and for switch "1" it keeps
                                // room_area, room_order and room_price. For example,
                                // [{"switch":"1","room_order":"2","room_area":"20","room_price":"800"}]
                                // gives one ChildBean with switchX "1" and order "2".
                                String child = myRoomResult.getData().getResult().get(i).getChild();
                                List<MyRoomResult.ChildBean> listChild = new ArrayList<>();
                                if (!TextUtils.isEmpty(child)) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(child);
                                        int lengthJsonArray = jsonArray.length();
                                        for (int j = 0; j < lengthJsonArray; j++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                                            MyRoomResult.ChildBean childBean = new MyRoomResult.ChildBean();
                                            String switchChild = jsonObject.getString("switch");
                                            // Any other switch value still adds a ChildBean, but
                                            // with none of its fields set.
                                            if (switchChild.equals("0")) {
                                                childBean.setSwitchX(switchChild);
                                                childBean.setRoom_order(jsonObject.getString("room_order"));
                                                childBean.setSwitch_off(jsonObject.getString("switch_off"));
                                            } else if (switchChild.equals("1")) {
                                                childBean.setSwitchX(switchChild);
                                                childBean.setRoom_area(jsonObject.getString("room_area"));
                                                childBean.setRoom_order(jsonObject.getString("room_order"));
                                                childBean.setRoom_price(jsonObject.getString("room_price"));
                                            }
                                            listChild.add(childBean);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                listCache.get(i).setChildList(listChild);
                            }
                            // The page is appended, not swapped in: both refresh paths clear
                            // listSelfRoom before requesting, so a refresh shows only the fresh
                            // page and a load-more adds the next one after it.
                            listSelfRoom.addAll(listCache);
                            adpter.notifyDataSetChanged();
                            pageNum = myRoomResult.getData().getPage();
                            endid = myRoomResult.getData().getTotal() + "";
                        }
                    }
                    // Same visibility rule as case 0, run whether or not the response was
                    // accepted.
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
                case 2:
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(RoomListActivity.this, msg.obj.toString())) {
                        baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {
                            Toast.makeText(RoomListActivity.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                            // Every room whose id matches the stored id is updated. With no
                            // room_order, the whole room gets contact_status "1"; otherwise each
                            // child with that order gets switchX "0", the reverse of what
                            // upSuccess sets.
                            int lengthRoom = listSelfRoom.size();
                            for (int i = 0; i < lengthRoom; i++) {
                                // This local id shadows the field, so the field is read through
                                // RoomListActivity.this.id.
                                String id = listSelfRoom.get(i).getId();
                                if (RoomListActivity.this.id.equals(id)) {
                                    if (TextUtils.isEmpty(room_order)) {
                                        listSelfRoom.get(i).setContact_status("1");
                                    } else {
                                        int lengthChild = listSelfRoom.get(i).getChildList().size();
                                        for (int j = 0; j < lengthChild; j++) {
                                            if (room_order.equals(listSelfRoom.get(i).getChildList().get(j).getRoom_order())) {
                                                listSelfRoom.get(i).getChildList().get(j).setSwitchX("0");
                                            }
                                        }
                                    }
                                }
                            }
                            adpter.notifyDataSetChanged();
                            // Posted so that other subscribers can react to the change; this class
                            // does not subscribe to it.
                            MessageRoomUpDownDeleteSuccess messageRoomUpDownDeleteSuccess = new MessageRoomUpDownDeleteSuccess();
                            EventBus.getDefault().post(messageRoomUpDownDeleteSuccess);
                        }
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // On success every room whose id matches the stored id gets check_status "2".
                    baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult.getCode() == 1) {
                        Toast.makeText(RoomListActivity.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        int i = 0;
                        int lengthRoom = listSelfRoom.size();
                        while (i < lengthRoom) {
                            String id = listSelfRoom.get(i).getId();
                            if (RoomListActivity.this.id.equals(id)) {
                                listSelfRoom.get(i).setCheck_status("2");
                            }
                            i++;
                        }
                        adpter.notifyDataSetChanged();
                    }
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    break;
                case 7:
                    baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult.getCode() == 1) {
                        Toast.makeText(RoomListActivity.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        int lengthRoom = listSelfRoom.size();
                        // Only the first room with a matching id is removed. The break also stops
                        // the loop before it can index past the list, which has just shrunk below
                        // lengthRoom.
                        for (int i = 0; i < lengthRoom; i++) {
                            if (deleteId.equals(listSelfRoom.get(i).getId())) {
                                listSelfRoom.remove(i);
                                break;
                            }
                        }
                        adpter.notifyDataSetChanged();
                        MessageRoomUpDownDeleteSuccess messageRoomUpDownDeleteSuccess = new MessageRoomUpDownDeleteSuccess();
                        EventBus.getDefault().post(messageRoomUpDownDeleteSuccess);
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is attached before the first request is sent, so case 1 always has an
        // adapter to notify.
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
                // ClickUtils decides whether this tap may open the add-room screen.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomListActivity.this, SpreadRoomResourceActivity2.class);
                    startActivity(intent);
                }
            }
        });
        recyclerView = findViewById(R.id.recycle_room_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(RoomListActivity.this));
        adpter = new RoomListAdpter_hezu(RoomListActivity.this, listSelfRoom);
        recyclerView.setAdapter(adpter);

        // A pull-to-refresh clears the list and resets paging before requesting, so the reply
        // rebuilds the list from the first page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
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
                // The body is built synchronously inside postHttpMyRoom, so the raised value is
                // what gets sent. For example, pageNum 1 sends page "2" and then drops back to 1.
                // If the call fails, the next load-more asks for page 2 again; if it succeeds,
                // case 1 replaces pageNum with the server's page.
                pageNum += 1;
                postHttpMyRoom();
                pageNum -= 1;
            }
        });

        // The progress indicator is shown only for this first load; cases 0 and 1 hide it whatever
        // the outcome.
        showProgress();
        postHttpMyRoom();
        // Registration comes after the first request is sent, but handler cases never depend on an
        // event having arrived.
        EventBus.getDefault().register(RoomListActivity.this);
    }

    /**
     * Both branches store id and room_order first, because upSuccess and case 3 read those fields
     * later. Going up opens UploadRoomActivity with the room's id, type, name and order; going
     * down posts the take-down straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upAndDown(MessageUpAndDownRoom messageUpAndDownRoom) {
        boolean isUp = messageUpAndDownRoom.isUp();
        id = messageUpAndDownRoom.getId();
        room_order = messageUpAndDownRoom.getRoom_order();
        if (isUp) {
            Intent intent = new Intent(RoomListActivity.this, UploadRoomActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("type", messageUpAndDownRoom.getType());
            intent.putExtra("name", messageUpAndDownRoom.getName());
            intent.putExtra("room_order", room_order);
            startActivity(intent);
        } else {
            postHttpDown(id, room_order);
        }
    }

    /**
     * Makes no network call; it copies the price and area carried by the message onto the room
     * matching the stored id. In the whole-room branch the break leaves the outer loop, while in
     * the child branch it leaves only the inner loop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upSuccess(MessageUploadRoomSuccess messageUploadRoomSuccess) {
        int lengthListSelfRoom = listSelfRoom.size();
        for (int i = 0; i < lengthListSelfRoom; i++) {
            String id = listSelfRoom.get(i).getId();
            // Which room is updated depends on the id and room_order last stored by upAndDown or
            // renZheng, not on anything carried by this message.
            if (this.id.equals(id)) {
                if (TextUtils.isEmpty(room_order)) {
                    listSelfRoom.get(i).setContact_status("0");
                    listSelfRoom.get(i).setPrice(messageUploadRoomSuccess.getPrice());
                    listSelfRoom.get(i).setArea(messageUploadRoomSuccess.getArea());
                    break;
                } else {
                    int lengthChild = listSelfRoom.get(i).getChildList().size();
                    for (int j = 0; j < lengthChild; j++) {
                        if (room_order.equals(listSelfRoom.get(i).getChildList().get(j).getRoom_order())) {
                            listSelfRoom.get(i).getChildList().get(j).setSwitchX("1");
                            listSelfRoom.get(i).getChildList().get(j).setRoom_area(messageUploadRoomSuccess.getArea());
                            listSelfRoom.get(i).getChildList().get(j).setRoom_price(messageUploadRoomSuccess.getPrice());
                            break;
                        }
                    }
                }
            }
        }
        adpter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void renZheng(MessageRenZheng renZheng) {
        String licence_id, licence_url;
        licence_id = renZheng.getAc_id();
        licence_url = renZheng.getAc_url();
        id = renZheng.getId();
        postHttpRenZheng(id, licence_id, licence_url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRoom(MessageDeleteRoom messageDeleteRoom) {
        String id_room = messageDeleteRoom.getId();
        if (deleteRoomDialog != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id_room);
            deleteRoomDialog.setArguments(bundle);
            deleteRoomDialog.show(getSupportFragmentManager(), "delete");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRoomSure(MessageDeleteRoomSure messageDeleteRoomSure) {
        deleteId = messageDeleteRoomSure.getId();
        postHttpDeleteRoom(deleteId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageRefreshAfterChange messageRefreshAfterChange) {
        pageNum = 1;
        listSelfRoom.clear();
        adpter.notifyDataSetChanged();
        endid = "";
        postHttpMyRoom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(RoomListActivity.this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar is used; the layout supplies its own back image, which finishes the
        // activity.
        return ActionBarStyle.NONE;
    }

    public void postHttpMyRoom() {
        // All four requests sign the same way. First the business fields are put and turned into
        // an ascending-key string. Then "rawString=<that>&nonce=<6 random
        // chars>&timestamp=<10-digit stamp>" is signed with HMACSHA1. The signing fields are added
        // only after the signature exists, so they are not part of what was signed. Moving those
        // puts earlier would change rawString.
        JSONObject jsonObject = new JSONObject();
        try {
            // Both values are sent as strings, so page 1 goes out as "1".
            jsonObject.put("page", pageNum + "");
            jsonObject.put("endid", endid + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the business fields added so far are in rawString, which is why the four signing
        // puts come after it.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        // The token and ukey headers are read from AccountManager each time a request is built, so
        // they reflect the session at that moment.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/houseList")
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
                        // Error messages carry no obj; the error cases 0, 2, 4 and 6 never read
                        // msg.obj.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body string is passed on unparsed, and parsing happens in
                        // handleMessage on the main thread.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Shows the progress indicator, which cases 2 and 3 hide. room_order is added only when
     * non-empty, so a whole-room take-down signs and sends just the id.
     */
    public void postHttpDown(String id, String room_order) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            if (!TextUtils.isEmpty(room_order)) {
                jsonObject.put("room_order", room_order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/outHouse")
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

    public void postHttpRenZheng(String id, String licence_id, String licence_url) {
        // Progress is hidden again in case 4 or 5.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("licence_id", licence_id);
            // Backslashes are removed from the licence URL before it is placed in the body, so the
            // signed rawString already holds the value without them.
            jsonObject.put("licence", licence_url.replace("\\", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        // After signing, every backslash in the whole serialized body is removed, including any
        // inside the embedded rawString, and this stripped text is what is sent.
        String jsonStr1 = jsonStr.replace("\\", "");
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/authenticateHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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
     * Sends the delete for the confirmed id. No progress indicator is shown first, although cases
     * 6 and 7 still call hideProgress.
     */
    public void postHttpDeleteRoom(String id_delete) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id_delete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        // As in the certification request, every backslash is removed from the serialized body
        // after signing and before sending.
        String jsonStr1 = jsonStr.replace("\\", "");
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/House/deleteHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStr1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        // Code 6 tells the handler the delete failed.
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        // Code 7 carries the delete response; on success case 7 removes the room
                        // whose id equals deleteId.
                        message.what = 7;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
