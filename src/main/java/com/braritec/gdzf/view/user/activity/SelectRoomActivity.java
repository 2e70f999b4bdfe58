/*
 * Lets the user pick a house listing from one of two tabs, their own published rooms or their
 * saved rooms, and hands the choice back to the screen that opened it through an EventBus message.
 * Each tab has its own list, page counter and endid value, filled by a signed JSON POST whose
 * OkHttp callback posts a result code to mHandler. The handler merges parsed rows into the list
 * and then redraws the shared RecyclerView and empty view only if that tab is showing.
 * Pull-to-refresh and load-more act on whichever tab position names, and tapping a row posts a
 * MessageSelectRoomBack and finishes.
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
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.httpresult.MyCollectResult;
import com.braritec.gdzf.view.httpresult.MyRoomResult;
import com.braritec.gdzf.view.user.adapter.MyCollectAdpter2;
import com.braritec.gdzf.view.user.adapter.RoomListAdpter;
import com.braritec.gdzf.view.user.adapter.SelfRoomAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageSelectRoomBack;
import com.braritec.gdzf.view.user.message.MessageSelectRoomGo;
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

public class SelectRoomActivity extends BaseActivity {
    ImageView imageBacek;
    SmartRefreshLayout refreshLayout;
    TextView tvContent, tvMyroom,tvMyselect, tvGoSpread;
    LinearLayout llNull;
    RecyclerView recyclerView;
    MyCollectAdpter2 adpterCollect;
    SelfRoomAdpter adpterSelf;
    /**
     * Which tab is shown: 0 for the user's own rooms and 1 for saved rooms. Refresh, load-more,
     * the "go" button and the handler all branch on it, so it must only ever hold 0 or 1.
     */
    int position=0;
    /**
     * Both lists are passed straight into their adapters in onCreate, so they must be changed in
     * place with addAll and clear and never replaced, or the adapters would keep showing the old
     * list.
     */
    List<MyCollectResult.DataBean.ResultBean> listCollect = new ArrayList<>();
    List<MyRoomResult.DataBean.ResultBean> listSelfRoom = new ArrayList<>();

    /**
     * Page counters start at 1. Load-more raises them before the request goes out, a failed
     * request lowers them again, and a successful one overwrites them with the page the server
     * reports.
     */
    int pageNum2 = 1;
    int pageNum1 = 1;

    /**
     * Sent as "endid" on the next request. After a success it holds the server's total count as
     * text, and a refresh sets it back to empty.
     */
    String endid2 = "";
    String endid1 = "";

    Gson gson = new Gson();
    /**
     * Built on the thread that creates the activity, so messages posted from the network callbacks
     * are handled there and may touch views. Codes 0 and 1 belong to the own-room request and 2
     * and 3 to the saved-room request.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://自己房源 网络请求失败
                    // Undoes the increment from load-more, so after a failed request for page 3
                    // the next try asks for page 3 again. At page 1 nothing is undone, so a failed
                    // first load stays at 1.
                    if (pageNum1 > 1) {
                        pageNum1--;
                    }
                    // A reply for the tab that is not on screen only updates that tab's data; the
                    // shared views are left alone because they belong to the other tab.
                    if (position==1){
                        return;
                    }
                    // The empty view takes the list's place whenever the list has no rows,
                    // including after a refresh that cleared the list and then failed.
                    if (listSelfRoom.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        llNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        llNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 1://自己房源 网络请求成功
                    // The rows are merged only when checkJson accepts the body and the code is 1.
                    // Otherwise the list stays as it was, but the views below are still updated so
                    // the refresh spinner stops.
                    if (AppManager.checkJson(SelectRoomActivity.this, msg.obj.toString())){
                        MyRoomResult result = gson.fromJson(msg.obj.toString(), MyRoomResult.class);
                        if (result.getCode() == 1) {
                            // Appends rather than replaces; a refresh has already cleared the
                            // list, so this rebuilds it from page 1. For example, a reply with
                            // page 2 and total 37 sets pageNum1 to 2 and endid1 to "37".
                            listSelfRoom.addAll(result.getData().getResult());
                            adpterSelf.notifyDataSetChanged();
                            pageNum1 = result.getData().getPage();
                            endid1 = result.getData().getTotal() + "";
                        }
                    }
                    if (position==1){
                        return;
                    }
                    if (listSelfRoom.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        llNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        llNull.setVisibility(View.VISIBLE);
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 2://收藏 网络请求失败
                    if (pageNum2 > 1) {
                        pageNum2--;
                    }
                    // Same rollback and redraw as code 0, but for the saved-room tab, so it
                    // returns early while the own-room tab is showing.
                    if (position==0){
                        return;
                    }
                    if (listCollect.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        llNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        llNull.setVisibility(View.VISIBLE);
                    }

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;
                case 3://收藏 网络请求成功
                    // Same merge as code 1, but for saved rooms, feeding listCollect, pageNum2 and
                    // endid2.
                    if (AppManager.checkJson(SelectRoomActivity.this, msg.obj.toString())){
                        MyCollectResult result = gson.fromJson(msg.obj.toString(), MyCollectResult.class);
                        if (result.getCode() == 1) {
                            listCollect.addAll(result.getData().getResult());
                            adpterCollect.notifyDataSetChanged();
                            pageNum2 = result.getData().getPage();
                            endid2 = result.getData().getTotal() + "";
                        }
                    }
                    if (position==0){
                        return;
                    }
                    if (listCollect.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        llNull.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        llNull.setVisibility(View.VISIBLE);
                    }

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    hideProgress();
                    break;

            }
        }
    };
    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_room);

        imageBacek = (ImageView) findViewById(R.id.image_back_select_room);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_select_room);
        tvContent = (TextView) findViewById(R.id.tv_content_select_room);
        tvMyroom = (TextView) findViewById(R.id.tv_myroom_select_room);
        tvMyselect = (TextView) findViewById(R.id.tv_myselect_select_room);
        // The own-room tab starts selected, which matches position being 0 and adpterSelf being
        // attached just below.
        tvMyroom.setSelected(true);
        tvGoSpread = (TextView) findViewById(R.id.tv_go_to_spread_select_room);
        llNull = (LinearLayout) findViewById(R.id.ll_null_select_room);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_select_room);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both adapters are created up front and swapped on the one RecyclerView when tabs change,
        // so each tab keeps its rows and scroll data between switches.
        adpterSelf = new SelfRoomAdpter(SelectRoomActivity.this, listSelfRoom);
        adpterCollect = new MyCollectAdpter2(SelectRoomActivity.this, listCollect);
        recyclerView.setAdapter(adpterSelf);

        // A tap on a saved room copies its fields into a RoomInfo, posts it in a
        // MessageSelectRoomBack and closes this screen; the opening screen is expected to receive
        // the message. Fields with no source here are set to empty strings.
        adpterCollect.setOnItemClick(new RoomListAdpter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SelectRoomActivity.this, SpreadFindMateActivity.class)
                        .putExtra("type","1");


                // The index comes from the adapter, which shows listCollect, so it points into
                // that list.
                MyCollectResult.DataBean.ResultBean bean=listCollect.get(position);

                RoomInfo roomInfo=new RoomInfo();
                roomInfo.setId(bean.getId());
                roomInfo.setName(bean.getName());
                roomInfo.setImageUrl(bean.getList_image());
                roomInfo.setRenzheng(bean.getCheck_status());
                roomInfo.setHezu(bean.getRent_type());
                roomInfo.setPingmi(bean.getArea());//面积
                // Builds the layout text from the room counts; room 2, parlour 1 and toilet 1 give
                // "2室1厅1卫".
                roomInfo.setShitingwei(bean.getRoom() + "室" + bean.getParlour() + "厅" + bean.getToilet() + "卫");//户型
                String louceng = bean.getHeight_level();
                // Height level "1", "2" or "3" becomes a low, middle or high prefix before the
                // floor count, so level "2" with height_num 5 gives "中/5层". Any other level leaves
                // the floor text unset.
                if (louceng.equals("1")) {
                    roomInfo.setLouceng("低/" + bean.getHeight_num() + "层");
                } else if (louceng.equals("2")) {
                    roomInfo.setLouceng("中/" + bean.getHeight_num() + "层");
                } else if (louceng.equals("3")) {
                    roomInfo.setLouceng("高/" + bean.getHeight_num() + "层");
                }
                // The address is the area name and the title joined by a middle dot.
                roomInfo.setAddress(bean.getLocal_name() + "·" + bean.getTitle());
                roomInfo.setAddressDetail("");
                roomInfo.setDistance("");
                roomInfo.setType(bean.getType());
                roomInfo.setPrice(bean.getPrice());
                roomInfo.setVipPrice(bean.getVip_price());

                roomInfo.setLat("");
                roomInfo.setLon("");
                roomInfo.setTalk_id("");
                roomInfo.setPark_type(bean.getPark_type());
                roomInfo.setVersion_num("");
                roomInfo.setRoom_order("");
                MessageSelectRoomBack messageSelectRoomBack=new MessageSelectRoomBack();
                messageSelectRoomBack.setRoomInfo(roomInfo);
                EventBus.getDefault().post(messageSelectRoomBack);
                finish();

            }
        });
        // Same conversion as the saved-room handler above, but reading from listSelfRoom for rows
        // of the own-room tab.
        adpterSelf.setOnItemClick(new RoomListAdpter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SelectRoomActivity.this, SpreadFindMateActivity.class)
                        .putExtra("type","1");


                MyRoomResult.DataBean.ResultBean bean=listSelfRoom.get(position);

                RoomInfo roomInfo=new RoomInfo();
                roomInfo.setId(bean.getId());
                roomInfo.setName(bean.getName());
                roomInfo.setImageUrl(bean.getList_image());
                roomInfo.setRenzheng(bean.getCheck_status());
                roomInfo.setHezu(bean.getRent_type());
                roomInfo.setPingmi(bean.getArea());//面积
                roomInfo.setShitingwei(bean.getRoom() + "室" + bean.getParlour() + "厅" + bean.getToilet() + "卫");//户型
                String louceng = bean.getHeight_level();
                if (louceng.equals("1")) {
                    roomInfo.setLouceng("低/" + bean.getHeight_num() + "层");
                } else if (louceng.equals("2")) {
                    roomInfo.setLouceng("中/" + bean.getHeight_num() + "层");
                } else if (louceng.equals("3")) {
                    roomInfo.setLouceng("高/" + bean.getHeight_num() + "层");
                }
                roomInfo.setAddress(bean.getLocal_name() + "·" + bean.getTitle());
                roomInfo.setAddressDetail("");
                roomInfo.setDistance("");
                roomInfo.setType(bean.getType());
                roomInfo.setPrice(bean.getPrice());
                roomInfo.setVipPrice(bean.getVip_price());

                roomInfo.setLat("");
                roomInfo.setLon("");
                roomInfo.setTalk_id("");
                roomInfo.setPark_type(bean.getPark_type());
                roomInfo.setVersion_num("");
                roomInfo.setRoom_order("");
                MessageSelectRoomBack messageSelectRoomBack=new MessageSelectRoomBack();
                messageSelectRoomBack.setRoomInfo(roomInfo);
                EventBus.getDefault().post(messageSelectRoomBack);
                finish();

            }
        });
        imageBacek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Switching tabs only changes the view; it sends no request, so a tab shows whatever its
        // list already holds.
        tvMyroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //0自己发布的
                position=0;
                tvMyroom.setSelected(true);
                tvMyselect.setSelected(false);
                // The empty view's text and button label are shared by both tabs, so each tab
                // switch rewrites them.
                tvContent.setText("您还没有发布房源，赶快去添加吧~");
                tvGoSpread.setText("去发布");
                recyclerView.setAdapter(adpterSelf);
                if (listSelfRoom.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNull.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    llNull.setVisibility(View.VISIBLE);
                }
            }
        });
        tvMyselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1是我的收藏
                position=1;
                tvMyselect.setSelected(true);
                tvMyroom.setSelected(false);
                tvContent.setText("您还没有收藏房源，赶快去添加吧~");
                tvGoSpread.setText("去收藏");
                recyclerView.setAdapter(adpterCollect);
                if (listCollect.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNull.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    llNull.setVisibility(View.VISIBLE);
                }
            }
        });

        // Refresh resets the current tab's page to 1, clears endid and empties its list before
        // asking again, so the handler's addAll starts from nothing.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //我的收藏 刷新
                if (position==1) {
                    pageNum2 = 1;
                    endid2 = "";
                    listCollect.clear();
                    showProgress();
                    postHttpMyCollect();
                }

                //我自己的房源 刷新
                if (position==0) {
                    pageNum1 = 1;
                    endid1 = "";
                    listSelfRoom.clear();
                    showProgress();
                    postHttpMyRoom();
                }

            }
        });

        // Load-more moves the current tab's counter forward before the call; the handler's failure
        // case moves it back.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //我自己的房源 加载
                if (position==0) {
                    pageNum1++;
                    showProgress();
                    postHttpMyRoom();
                }
                //我的收藏 加载
                if (position==1) {
                    pageNum2++;
                    showProgress();
                    postHttpMyCollect();
                }
            }
        });
        // For the own-room tab this also opens the publish screen. For either tab it posts a
        // MessageSelectRoomGo carrying the tab position and then closes this screen.
        tvGoSpread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //0自己发布的  1是我的收藏
                if (position==0){
                    //去发布
                    Intent intent = new Intent(SelectRoomActivity.this, SpreadRoomResourceActivity2.class);
                    startActivity(intent);
                }else if(position==1){
                    //去收藏
                }

                //跳转消息传递
                MessageSelectRoomGo messageSelectRoomGo=new MessageSelectRoomGo();
                messageSelectRoomGo.setPosition(position);
                EventBus.getDefault().post(messageSelectRoomGo);
                finish();
            }
        });


        // Both lists are requested at start so either tab has data when selected; the one progress
        // display covers both calls.
        showProgress();
        postHttpMyRoom();
        postHttpMyCollect();

    }

    /**
     * @Description:我的收藏
     */
    public void postHttpMyCollect() {
        //创建一个JSONObject对象
        JSONObject jsonObject = new JSONObject();
        // Page and endid are sent as strings. The same JSON object is signed and then sent as the
        // body.
        try {
            //填充内容
            jsonObject.put("page", pageNum2 + "");
            jsonObject.put("endid", endid2 + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //JSONObject转JsonString
        Gson gson = new Gson();
        String json = gson.toJson(jsonObject);
        // The signed text is built from the body turned into a sorted key order string by
        // SignUtils, plus a 6-character random nonce and a timestamp.
        String rawString = SignUtils.getAscOrderStringByJson(json);
        //实时生成随机数
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text has the form "rawString=<raw>&nonce=<nonce>&timestamp=<timestamp>". All
        // three values also go into the body so the same text can be rebuilt from it.
        String shaSign = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(shaSign);
        try {
            //填充内容
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body now holds the two paging fields plus the signature, timestamp, nonce and signed
        // raw string.
        String userInfo = jsonObject.toString();

        //网络请求
        OkHttpUtils.postString()
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .url(AppValue.APP_URL + "Api/House/myCollectHouses")
                .content(userInfo)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Failure is reported as code 2 with no payload; the handler uses it to
                        // roll back pageNum2 and stop the refresh display.
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body goes to the handler as code 3, where it is checked and
                        // parsed on the handler's thread.
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);

                    }
                });


    }


    /**
     * @Description:自己的房源
     */
    public void postHttpMyRoom() {

        //创建一个JSONObject对象
        JSONObject jsonObject = new JSONObject();
        // Builds and signs the request the same way as postHttpMyCollect, but from pageNum1 and
        // endid1 and against the own-room endpoint.
        try {
            //填充内容
            jsonObject.put("page", pageNum1 + "");
            jsonObject.put("endid", endid1 + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //JSONObject转JsonString
        Gson gson = new Gson();
        String json = gson.toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        //实时生成随机数
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Signed text has the same three parts in the same order as the saved-room request.
        String shaSign = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(shaSign);
        try {
            //填充内容
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String userInfo = jsonObject.toString();

        //网络请求
        OkHttpUtils.postString()
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .url(AppValue.APP_URL + "Api/House/myHouses")
                .content(userInfo)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Code 0 tells the handler the own-room request failed, so it rolls back
                        // pageNum1.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Code 1 carries the raw own-room reply to the handler for checking and
                        // parsing.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);

                    }
                });

    }
}
