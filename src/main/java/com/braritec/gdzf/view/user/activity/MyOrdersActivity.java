/*
 * Fetches the user's orders into five status tabs and sends cancel, confirm-receipt and delete
 * requests for single orders. Each tab has its own cached list, page number and endid cursor. A
 * tab click copies that tab's cache into the one list the adapter draws, and goes to the server
 * only when the cache is empty; pull-to-refresh restarts the current tab and load-more asks for
 * its next page. Every request is a signed JSON POST whose OkHttp callback posts a Message to
 * mHandler, so parsing and view updates run on the main thread. Order actions arrive as EventBus
 * events between onCreate and onDestroy, and a successful action reloads the current tab.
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
import com.braritec.gdzf.view.httpresult.OrderListResult;
import com.braritec.gdzf.view.user.adapter.MyGoodOrdersAdpter;
import com.braritec.gdzf.view.user.dialog.SureDeleteOrderDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageCancleOrder;
import com.braritec.gdzf.view.user.message.MessageDeleteOrder;
import com.braritec.gdzf.view.user.message.MessageDeleteOrder2;
import com.braritec.gdzf.view.user.message.MessageRefreshOrderList;
import com.braritec.gdzf.view.user.message.MessageSureRecieveOrder;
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
 * Tab n (1 to 5) pairs tvN, listN, pageN, endidN and postHttpMyOrderN with two handler codes, 2n-2
 * for a failure and 2n-1 for a response; for example tab 1 uses 0 and 1 and tab 5 uses 8 and 9.
 * The field position holds the selected n and decides which set refreshList, onLoadMore and the
 * handler's redraw act on.
 */
public class MyOrdersActivity extends BaseActivity {
    ImageView imageBack;
    TextView tvAfterSale;
    TextView tvNull;

    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Built in initView over list, the same list object that setRefresh later refills before
     * calling notifyDataSetChanged.
     */
    MyGoodOrdersAdpter adpter;
    /**
     * The only list handed to the adapter. setRefresh refills it from one tab cache at a time, so
     * clearing it blanks the visible rows until the next setRefresh.
     */
    List<OrderListResult.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Scratch buffers for parseJson: listCache1 takes the raw rows of one page, listCache2 the
     * merged rows. Both are cleared at the start of each successful parse.
     */
    List<OrderListResult.DataBean.ResultBean> listCache1 = new ArrayList<>();
    List<OrderListResult.DataBean.ResultBean> listCache2 = new ArrayList<>();
    /**
     * Per-tab caches holding every page loaded so far. parseJson appends to them, and they are
     * emptied only by refreshList for the current tab or by the refresh event for all five.
     */
    List<OrderListResult.DataBean.ResultBean> list1 = new ArrayList<>();
    List<OrderListResult.DataBean.ResultBean> list2 = new ArrayList<>();
    List<OrderListResult.DataBean.ResultBean> list3 = new ArrayList<>();
    List<OrderListResult.DataBean.ResultBean> list4 = new ArrayList<>();
    List<OrderListResult.DataBean.ResultBean> list5 = new ArrayList<>();

    /**
     * Page number sent with each tab's request; load-more increments it, and a successful response
     * overwrites it with the page the server reports.
     */
    int page1 = 1;
    int page2 = 1;
    int page3 = 1;
    int page4 = 1;
    int page5 = 1;

    /**
     * Cursor sent as endid with each tab's request, taken from the response total. parseJson turns
     * a total of "0" into an empty string, the same value refreshList restores.
     */
    String endid1 = "";
    String endid2 = "";
    String endid3 = "";
    String endid4 = "";
    String endid5 = "";

    /**
     * Selected tab, 1 to 5; it starts at 1 to match tv1 being selected in initView.
     */
    int position = 1;
    /**
     * Created once and reused for every delete confirmation; its arguments are replaced before
     * each show.
     */
    SureDeleteOrderDialog sureDeleteOrderDialog=new SureDeleteOrderDialog();
    /**
     * Status filter shared by all five list requests and set by each tab click. An empty value
     * leaves the field out of the request body.
     */
    String status="";
    /**
     * Used by parseJson and by the handler's action-result branches; the request methods build
     * their own local Gson.
     */
    Gson gson=new Gson();
    /**
     * Builds the views and starts the first load in initView before registering with EventBus, so
     * an order event can only arrive once the lists and adapter exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        initView();
        EventBus.getDefault().register(this);
    }
    /**
     * Sends the cancel request for the order number carried by the event; the result comes back as
     * handler code 10 or 11.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancleOrder(MessageCancleOrder messageCancleOrder){
        postHttpCancleOrder(messageCancleOrder.getOrder_num());
    }
    /**
     * Only asks for confirmation: the dialog gets the confirmation text under "content" and the
     * order number under "orderNum" and is shown with the tag "delete". No request is sent here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteOrder(MessageDeleteOrder messageDeleteOrder){
        if(sureDeleteOrderDialog!=null){
            Bundle bundle=new Bundle();
            bundle.putString("content","确定要删除整条订单吗？");
            bundle.putString("orderNum",messageDeleteOrder.getOrderNum());
            sureDeleteOrderDialog.setArguments(bundle);
            sureDeleteOrderDialog.show(getSupportFragmentManager(),"delete");
        }

    }

    /**
     * Sends the delete request itself; the result comes back as handler code 14 or 15.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteOrder2(MessageDeleteOrder2 messageDeleteOrder2){
        postHttpDeleteOrder(messageDeleteOrder2.getOrderNum());

    }
    /**
     * Sends the confirm-receipt request with both the order number and the delivery number; the
     * result comes back as handler code 12 or 13.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sureRecieveOrder(MessageSureRecieveOrder messageSureRecieveOrder){
        postHttpSureRecieveOrder(messageSureRecieveOrder.getOrder_num(),messageSureRecieveOrder.getDelivery_num());
    }
    /**
     * Drops every tab's cache and cursor, then reloads only the current tab. The other tabs fetch
     * again when clicked, because their emptied caches pass the size check in their click
     * handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageRefreshOrderList messageRefreshOrderList){
        page1=1;
        page2=1;
        page3=1;
        page4=1;
        page5=1;

        endid1="";
        endid2="";
        endid3="";
        endid4="";
        endid5="";
        list1.clear();
        list2.clear();
        list3.clear();
        list4.clear();
        list5.clear();
        refreshList();
    }

    /**
     * Binds the views and wires the back, after-sale, tab, refresh and load-more listeners, then
     * loads the first page of tab 1 with the progress indicator shown.
     */
    private void initView() {
        imageBack=findViewById(R.id.image_back_my_orders);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAfterSale=findViewById(R.id.tv_after_sale_my_orders);
        tv1=findViewById(R.id.tv1_my_orders);
        tv2=findViewById(R.id.tv2_my_orders);
        tv3=findViewById(R.id.tv3_my_orders);
        tv4=findViewById(R.id.tv4_my_orders);
        tv5=findViewById(R.id.tv5_my_orders);
        // Matches position=1 and the empty status, so the first load and the highlighted label
        // agree.
        tv1.setSelected(true);
        tvNull=findViewById(R.id.tv_null_my_orders);

        refreshLayout=findViewById(R.id.refresh_my_orders);
        recyclerView=findViewById(R.id.recycle_my_orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter=new MyGoodOrdersAdpter(this,list);
        recyclerView.setAdapter(adpter);

        tvAfterSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen opens only when ClickUtils.isClickAllowed() returns true, which filters
                // repeated taps.
                if(ClickUtils.isClickAllowed()){
                    Intent intent=new Intent(MyOrdersActivity.this,AfterSaleActivity.class);
                    startActivity(intent);

                }

            }
        });
        // A tab click clears all five labels, selects and bolds its own, sets position and status,
        // and shows its cache at once. It asks the server only when that cache is empty, so going
        // back to a loaded tab sends no request.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTvFalset();
                tv1.setSelected(true);
                tv1.getPaint().setFakeBoldText(true);
                position=1;
                // No status field is sent for tab 1, since the request methods skip an empty
                // status.
                status="";
                setRefresh(list1);
                if(list1.size()==0){
                    // Tab 1 is the only tab click that shows the progress indicator before
                    // loading.
                    showProgress();
                    postHttpMyOrder();

                }
            }
        });

        // Tabs 2 to 5 fetch without showing the progress indicator; the handler still calls
        // hideProgress when their reply or failure arrives.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTvFalset();
                tv2.setSelected(true);
                tv2.getPaint().setFakeBoldText(true);
                position=2;
                // Status values per tab are "1" here, "3" for tab 3, "4" for tab 4 and "0" for tab
                // 5. The request methods read this shared field, not a value of their own.
                status="1";
                setRefresh(list2);
                if(list2.size()==0){
                    postHttpMyOrder2();

                }
            }
        });

        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTvFalset();
                tv3.setSelected(true);
                tv3.getPaint().setFakeBoldText(true);
                position=3;
                status="3";
                setRefresh(list3);
                if(list3.size()==0){
                    postHttpMyOrder3();

                }
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTvFalset();
                tv4.setSelected(true);
                tv4.getPaint().setFakeBoldText(true);
                position=4;
                status="4";
                setRefresh(list4);
                if(list4.size()==0){
                    postHttpMyOrder4();

                }
            }
        });
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTvFalset();
                tv5.setSelected(true);
                tv5.getPaint().setFakeBoldText(true);
                position=5;
                status="0";
                setRefresh(list5);
                if(list5.size()==0){
                    postHttpMyOrder5();

                }
            }
        });

        // Pull-to-refresh restarts the current tab from page 1; setRefresh, reached through the
        // handler, ends the refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshList();

            }
        });
        // Load-more asks for the next page of the current tab. parseJson appends the new rows to
        // the tab cache and setRefresh then copies the whole cache; for example with 10 orders on
        // page 1, page2 goes from 1 to 2, and a 10-order reply leaves list2 and the screen with
        // 20.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With nothing shown there is no page to continue, so the indicator is stopped and
                // no request is made.
                if(list.size()==0){
                    refreshLayout.finishLoadMore();
                    return;
                }
                if(position==1){
                    page1++;
                    // Only the shown list is cleared; the tab cache keeps the earlier pages, and
                    // they come back into view when the handler calls setRefresh.
                    list.clear();
                    postHttpMyOrder();

                }
                if(position==2){
                    page2++;
                    list.clear();
                    postHttpMyOrder2();
                }
                if(position==3){
                    page3++;
                    list.clear();
                    postHttpMyOrder3();
                }
                if(position==4){
                    page4++;
                    list.clear();
                    postHttpMyOrder4();
                }
                if(position==5){
                    page5++;
                    list.clear();
                    postHttpMyOrder5();
                }

            }
        });

        // First load for tab 1, matching the initial position and the empty status.
        showProgress();
        postHttpMyOrder();
    }

    /**
     * Restarts only the tab given by position: its page goes back to 1, its endid becomes empty,
     * its cache and the shown list are cleared, and a new request is sent whose handler branch
     * refills both.
     */
    public void refreshList(){
        if(position==1){
            page1=1;
            endid1="";
            list1.clear();
            list.clear();
            postHttpMyOrder();
        }
        if(position==2){
            page2=1;
            endid2="";
            list2.clear();
            list.clear();
            postHttpMyOrder2();
        }
        if(position==3){
            page3=1;
            endid3="";
            list3.clear();
            list.clear();
            postHttpMyOrder3();
        }
        if(position==4){
            page4=1;
            endid4="";
            list4.clear();
            list.clear();
            postHttpMyOrder4();
        }
        if(position==5){
            page5=1;
            endid5="";
            list5.clear();
            list.clear();
            postHttpMyOrder5();
        }

    }

    /**
     * Clears the selected state and fake bold of all five labels so the click handler can then
     * mark a single one.
     */
    public void setTvFalset(){
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv4.setSelected(false);
        tv5.setSelected(false);
        tv1.getPaint().setFakeBoldText(false);
        tv2.getPaint().setFakeBoldText(false);
        tv3.getPaint().setFakeBoldText(false);
        tv4.getPaint().setFakeBoldText(false);
        tv5.getPaint().setFakeBoldText(false);

    }

    /**
     * Copies a tab cache into the shown list instead of handing the cache over, so the adapter
     * keeps the same list object and each cache keeps its own contents. It switches between the
     * empty-state text and the list, and stops both the refresh and the load-more animations,
     * which makes it the common end point of every list response and failure.
     */
    public void setRefresh(List<OrderListResult.DataBean.ResultBean> listRefresh){
        list.clear();
        list.addAll(listRefresh);
        adpter.notifyDataSetChanged();
        if(list.size()==0){
            tvNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            tvNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
    /**
     * Parses one page response and appends its orders to listMain. On code 1 the cursor of the tab
     * that listMain belongs to is updated. Nothing changes when checkJson fails or the code is not 1.
     */
    public void parseJson(List<OrderListResult.DataBean.ResultBean> listMain, String str){
        if(AppManager.checkJson(this,str)){
            // Gson maps the whole response onto OrderListResult; getData() is read only after the
            // code check below.
            OrderListResult orderListResult=gson.fromJson(str,OrderListResult.class);
            if(orderListResult.getCode()==1){
                // The tab is found by comparing references, not contents, so callers must pass one
                // of list1 to list5 itself; any other list still gets the rows appended, but no
                // cursor changes.
                if(listMain==list1){
                    page1=orderListResult.getData().getPage();
                    endid1=orderListResult.getData().getTotal();
                    // A total of "0" is stored as an empty endid, the value a restarted tab also
                    // starts from; any other total is sent back as it is on the next request.
                    if(endid1.equals("0")){
                        endid1="";
                    }
                }else if(listMain==list2){
                    page2=orderListResult.getData().getPage();
                    endid2=orderListResult.getData().getTotal();
                    if(endid2.equals("0")){
                        endid2="";
                    }
                }
                else if(listMain==list3){
                    page3=orderListResult.getData().getPage();
                    endid3=orderListResult.getData().getTotal();
                    if(endid3.equals("0")){
                        endid3="";
                    }
                }
                else if(listMain==list4){
                    page4=orderListResult.getData().getPage();
                    endid4=orderListResult.getData().getTotal();
                    if(endid4.equals("0")){
                        endid4="";
                    }
                }
                else if(listMain==list5){
                    page5=orderListResult.getData().getPage();
                    endid5=orderListResult.getData().getTotal();
                    if(endid5.equals("0")){
                        endid5="";
                    }
                }

                // Both buffers are reset so rows from an earlier parse cannot carry into this one.
                listCache1.clear();
                listCache2.clear();
                listCache1.addAll(orderListResult.getData().getResult());

                // merge entries with the same order number into one order with all child items
                final int size=listCache1.size();
                // Each row is compared with every row already kept. For rows A(x), B(y), A(z),
                // named by order number with child items x, y and z, the result is A(x, z) and
                // B(y), in the order each order number first appears.
                for(int i=0;i<size;i++){
                    // The first row has nothing to compare against and is kept as it is.
                    if(i==0){
                        listCache2.add(listCache1.get(i));
                    }else {
                        boolean isHasOne=false;
                        int size1=listCache2.size();
                        for(int j=0;j<size1;j++){
                            if(listCache1.get(i).getOrder_num().equals(listCache2.get(j).getOrder_num())){
                                // The child items go into the list of the row already kept, so
                                // that earlier row object grows; the later row is then left out.
                                listCache2.get(j).getChild_item().addAll(listCache1.get(i).getChild_item());
                                isHasOne=true;
                            }
                        }
                        if(!isHasOne){
                            listCache2.add(listCache1.get(i));
                        }
                    }
                }
                // Rows are merged only within this page: an order number that also appeared on an
                // earlier page stays a separate entry in the cache.
                listMain.addAll(listCache2);
            }
        }
    }
    /**
     * Gives the base activity ActionBarStyle.NONE; the layout has its own back image, which
     * finishes the activity.
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Unregisters from EventBus to pair with the register call in onCreate, so order events stop
     * reaching this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests a page of tab 1 with the shared status and the page1/endid1 cursor. A response
     * reaches the handler as code 1 with the body; a failure as code 0 with no body.
     */
    public void postHttpMyOrder(){
        JSONObject jsonObject=new JSONObject();
        try {
            // An empty status leaves the field out entirely instead of sending an empty value.
            if(!TextUtils.isEmpty(status)){
                jsonObject.put("status",status);
            }
            jsonObject.put("endid",endid1);
            // The page number is sent as a string.
            jsonObject.put("page",""+page1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson=new Gson();
        // The raw string is built from the business fields alone, before any signing field exists,
        // and is sent again in the body as rawString.
        String asc= SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        // This nonce comes from the app's own TextUtils with a length argument of 6, not from the
        // android.text.TextUtils used for the status check.
        String nonce= com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        // The signed text joins three parts in a fixed order, as
        // rawString=<asc>&nonce=<nonce>&timestamp=<timestamp>; any change in order or separators
        // gives HMACSHA1.encryptSHA1 a different input.
        String signString="rawString="+asc+"&"+"nonce="+nonce+"&"+"timestamp="+timestamp;
        String encryptSHA1= HMACSHA1.encryptSHA1(signString);
        // These fields are added only after signing, so they are not part of the signed raw
        // string; the signature's key is spelled signture.
        try {
            jsonObject.put("signture",encryptSHA1);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",asc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content=jsonObject.toString();

        // OkHttpUtils runs the call asynchronously. The headers carry language, client version,
        // platform, and the account's token and ukey as read when the request is built.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Orders/myOrders")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            // The callbacks do no view work; they only hand a Message to mHandler, with the
            // response text in obj.
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message=Message.obtain();
                message.what=0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message=Message.obtain();
                message.what=1;
                message.obj=response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Same steps as postHttpMyOrder for tab 2, using page2 and endid2; handler code 2 on failure
     * and 3 on a response.
     */
    public void postHttpMyOrder2(){
        JSONObject jsonObject=new JSONObject();
        try {
            if(!TextUtils.isEmpty(status)){
                jsonObject.put("status",status);
            }
            jsonObject.put("endid",endid2);
            jsonObject.put("page",""+page2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson=new Gson();
        String asc= SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        String nonce= com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String signString="rawString="+asc+"&"+"nonce="+nonce+"&"+"timestamp="+timestamp;
        String encryptSHA1= HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture",encryptSHA1);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",asc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content=jsonObject.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Orders/myOrders")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message=Message.obtain();
                message.what=2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message=Message.obtain();
                message.what=3;
                message.obj=response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Same steps for tab 3, using page3 and endid3; handler codes 4 and 5.
     */
    public void postHttpMyOrder3(){
        JSONObject jsonObject=new JSONObject();
        try {
            if(!TextUtils.isEmpty(status)){
                jsonObject.put("status",status);
            }
            jsonObject.put("endid",endid3);
            jsonObject.put("page",""+page3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson=new Gson();
        String asc= SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        String nonce= com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String signString="rawString="+asc+"&"+"nonce="+nonce+"&"+"timestamp="+timestamp;
        String encryptSHA1= HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture",encryptSHA1);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",asc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content=jsonObject.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Orders/myOrders")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message=Message.obtain();
                message.what=4;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message=Message.obtain();
                message.what=5;
                message.obj=response;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Same steps for tab 4, using page4 and endid4; handler codes 6 and 7.
     */
    public void postHttpMyOrder4(){
        JSONObject jsonObject=new JSONObject();
        try {
            if(!TextUtils.isEmpty(status)){
                jsonObject.put("status",status);
            }
            jsonObject.put("endid",endid4);
            jsonObject.put("page",""+page4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson=new Gson();
        String asc= SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        String nonce= com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String signString="rawString="+asc+"&"+"nonce="+nonce+"&"+"timestamp="+timestamp;
        String encryptSHA1= HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture",encryptSHA1);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",asc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content=jsonObject.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Orders/myOrders")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message=Message.obtain();
                message.what=6;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message=Message.obtain();
                message.what=7;
                message.obj=response;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Same steps for tab 5, using page5 and endid5; handler codes 8 and 9.
     */
    public void postHttpMyOrder5(){
        JSONObject jsonObject=new JSONObject();
        try {
            if(!TextUtils.isEmpty(status)){
                jsonObject.put("status",status);
            }
            jsonObject.put("endid",endid5);
            jsonObject.put("page",""+page5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson=new Gson();
        String asc= SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        String nonce= com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String signString="rawString="+asc+"&"+"nonce="+nonce+"&"+"timestamp="+timestamp;
        String encryptSHA1= HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture",encryptSHA1);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",asc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content=jsonObject.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Orders/myOrders")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message=Message.obtain();
                message.what=8;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message=Message.obtain();
                message.what=9;
                message.obj=response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Signs and posts the order number to Api/Orders/cancelOrder with the same signing steps as
     * the list requests; handler code 10 on failure and 11 with the body on a response.
     */
    public void postHttpCancleOrder(String orderNum){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("order_num",orderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson=new Gson();
        String asc= SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        String nonce= com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String signString="rawString="+asc+"&"+"nonce="+nonce+"&"+"timestamp="+timestamp;
        String encryptSHA1= HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture",encryptSHA1);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",asc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content=jsonObject.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Orders/cancelOrder")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message=Message.obtain();
                message.what=10;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message=Message.obtain();
                message.what=11;
                message.obj=response;
                mHandler.sendMessage(message);
            }
        });
    }
    /**
     * Signs and posts order_num and delivery_num to Api/Orders/recieveOrder; both fields go into
     * the raw string before signing. Handler codes 12 and 13.
     */
    public void postHttpSureRecieveOrder(String orderNum,String deliveryNum){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("order_num",orderNum);
            jsonObject.put("delivery_num",deliveryNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson=new Gson();
        String asc= SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        String nonce= com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String signString="rawString="+asc+"&"+"nonce="+nonce+"&"+"timestamp="+timestamp;
        String encryptSHA1= HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture",encryptSHA1);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",asc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content=jsonObject.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Orders/recieveOrder")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message=Message.obtain();
                message.what=12;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message=Message.obtain();
                message.what=13;
                message.obj=response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Signs and posts order_num to Api/Orders/deleteOrderInfo with the same steps; handler codes
     * 14 and 15.
     */
    public void postHttpDeleteOrder(String orderNum){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("order_num",orderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson=new Gson();
        String asc= SignUtils.getAscOrderStringByJson(gson.toJson(jsonObject));
        String nonce= com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp= TimeUtils.getStamp10();
        String signString="rawString="+asc+"&"+"nonce="+nonce+"&"+"timestamp="+timestamp;
        String encryptSHA1= HMACSHA1.encryptSHA1(signString);
        try {
            jsonObject.put("signture",encryptSHA1);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonce);
            jsonObject.put("rawString",asc);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content=jsonObject.toString();

        OkHttpUtils.postString()
                .url(AppValue.APP_URL+"Api/Orders/deleteOrderInfo")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message=Message.obtain();
                message.what=14;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message=Message.obtain();
                message.what=15;
                message.obj=response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being built on the
     * main thread, so it dispatches on the main looper and every branch may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Even codes 0 to 8 are list failures and odd codes 1 to 9 list responses for tabs 1
            // to 5; codes 10 to 15 are the failure and response pairs for cancel, confirm receipt
            // and delete.
            switch (msg.what){
                // On a failure the tab keeps its cache; it is redrawn, which also ends the refresh
                // animations, only if it is still selected, so another tab's view is left alone.
                case 0:
                    if(position==1){
                        setRefresh(list1);
                    }
                    hideProgress();
                    break;
                // The response goes into the tab's cache even if another tab is now selected, so
                // switching back shows it without a new request.
                case 1:
                    parseJson(list1,msg.obj.toString());
                    if(position==1){
                        setRefresh(list1);
                    }
                    hideProgress();
                    break;
                case 2:
                    if(position==2){
                        setRefresh(list2);
                    }
                    hideProgress();
                    break;
                case 3:
                    parseJson(list2,msg.obj.toString());
                    if(position==2){
                        setRefresh(list2);
                    }
                    hideProgress();
                    break;
                case 4:
                    if(position==3){
                        setRefresh(list3);
                    }
                    hideProgress();
                    break;
                case 5:
                    parseJson(list3,msg.obj.toString());
                    if(position==3){
                        setRefresh(list3);
                    }
                    hideProgress();
                    break;
                case 6:
                    if(position==4){
                        setRefresh(list4);
                    }
                    hideProgress();
                    break;
                case 7:
                    parseJson(list4,msg.obj.toString());
                    if(position==4){
                        setRefresh(list4);
                    }
                    hideProgress();
                    break;
                case 8:
                    if(position==5){
                        setRefresh(list5);
                    }
                    hideProgress();
                    break;
                case 9:
                    parseJson(list5,msg.obj.toString());
                    if(position==5){
                        setRefresh(list5);
                    }
                    hideProgress();
                    break;
                // Action failures only hide the progress indicator: no toast and no reload.
                case 10:
                    hideProgress();
                    break;
                case 11:
                    // The server's msg is shown whatever the code; only code 1 reloads the current
                    // tab from page 1 through refreshList.
                    BaseResult baseResult=gson.fromJson(msg.obj.toString(),BaseResult.class);
                    Toast.makeText(MyOrdersActivity.this,baseResult.getMsg(),Toast.LENGTH_SHORT).show();
                    if(baseResult.getCode()==1){
                        showProgress();
                        refreshList();
                    }
                    hideProgress();

                    break;
                case 12:
                    hideProgress();
                    break;
                // Confirm-receipt result, handled the same way as the cancel result in code 11.
                case 13:
                    BaseResult baseResult1=gson.fromJson(msg.obj.toString(),BaseResult.class);
                    Toast.makeText(MyOrdersActivity.this,baseResult1.getMsg(),Toast.LENGTH_SHORT).show();
                    if(baseResult1.getCode()==1){
                        showProgress();
                        refreshList();
                    }
                    hideProgress();
                    break;
                case 14:
                    hideProgress();
                    break;
                // Delete result, handled the same way as codes 11 and 13.
                case 15:
                    BaseResult baseResult2=gson.fromJson(msg.obj.toString(),BaseResult.class);
                    Toast.makeText(MyOrdersActivity.this,baseResult2.getMsg(),Toast.LENGTH_SHORT).show();
                    if(baseResult2.getCode()==1){
                        showProgress();
                        refreshList();
                    }
                    hideProgress();

                    break;

            }
        }
    };
}
