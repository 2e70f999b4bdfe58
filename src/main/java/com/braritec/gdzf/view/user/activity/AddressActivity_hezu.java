/*
 * Lists the account's delivery addresses in a pull-to-refresh list and lets the user set one as
 * default, delete one, open the add screen, or pick one and hand it back. Three signed POST
 * requests (fetch list, set default, delete) report only through mHandler. Its message codes 0 to
 * 5 carry each outcome onto the main thread, where the shared list, the empty view and the
 * spinners are updated. Every reload clears the list, notifies the adapter and then fetches,
 * because a fetch result is appended rather than replacing the list. EventBus brings in refresh
 * requests and MsgOkOrNoBack replies, and carries out the chosen or deleted address.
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
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.main.dialog.OkOrNoDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.AddressResult;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.adapter.AddressAdpter_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgAddressRefresh;
import com.braritec.gdzf.view.user.message.MsgDeleteAddress;
import com.braritec.gdzf.view.user.message.MsgOkOrNoBack;
import com.braritec.gdzf.view.user.message.MsgSelectAddress;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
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

public class AddressActivity_hezu extends BaseActivity {

    ImageView imageBack;
    RecyclerView recyclerView;
    TextView tvNull;
    SmartRefreshLayout refresh;
    /**
     * Backing list shared by reference with the adapter, so notifyDataSetChanged after any change
     * here is what keeps the rows in step; a reload must clear it first or fetched entries would
     * be appended twice.
     */
    List<AddressResult.DataBean> list = new ArrayList<>();
    AddressAdpter_hezu adpter;
    LinearLayout llAddAddress;
    /**
     * Read once from the launching intent; when true, tapping a row does nothing, so the screen
     * only browses and never returns a selection.
     */
    boolean isLook = false;
    /**
     * Set when a delete is confirmed and read back in message case 5, so the id posted in
     * MsgDeleteAddress is the one sent to the server even after the list has been cleared.
     */
    String deleteId;
    /**
     * Created once and reused for every delete prompt; each prompt replaces its arguments bundle
     * before showing it.
     */
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();

    Gson gson = new Gson();

    /**
     * Message codes: 0 list fetch failed, 1 list fetched, 2 set-default failed, 3 set-default
     * answered, 4 delete failed, 5 delete answered; obj holds the raw response string only for 1,
     * 3 and 5.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The list was already cleared before the fetch, so a failed fetch normally
                    // leaves it empty and shows the empty-state text instead of the list.
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refresh.finishLoadMore();
                    refresh.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    // Entries are added only when checkJson accepts the body and code is 1;
                    // otherwise the list stays as it was, which after a reload means empty.
                    if (AppManager.checkJson(AddressActivity_hezu.this, msg.obj.toString())) {
                        AddressResult result = gson.fromJson(msg.obj.toString(),AddressResult.class);
                        if (result.getCode() == 1) {
                            list.addAll(result.getData());
                            adpter.notifyDataSetChanged();
                        }
                    }
                    // When exactly one address exists and its checked flag is not "1", it is made
                    // the default automatically without a spinner; the case 3 success path then
                    // clears and refetches, so this runs at most once per such list.
                    if (list.size() == 1 && !list.get(0).getChecked().equals("1")) {
                        String id = list.get(0).getId();
                        postHttpSetFirstAddress(id);
                    }
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    refresh.finishLoadMore();
                    refresh.finishRefresh();
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // The server message is shown whether or not the call succeeded; only code 1
                    // triggers the clear-and-refetch that reloads the default marker.
                    BaseResult result_1 = gson.fromJson(msg.obj.toString(),BaseResult.class);
                    Toast.makeText(AddressActivity_hezu.this, result_1.getMsg(), Toast.LENGTH_SHORT).show();
                    if (result_1.getCode() == 1) {
                        list.clear();
                        adpter.notifyDataSetChanged();
                        postHttpGetAddress();
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // On success the list is reloaded and the deleted id is broadcast so other
                    // screens can react; on failure the list is left as it is.
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult.getCode() == 1) {
                        Toast.makeText(AddressActivity_hezu.this, "删除成功", Toast.LENGTH_SHORT).show();
                        list.clear();
                        adpter.notifyDataSetChanged();
                        postHttpGetAddress();
                        MsgDeleteAddress deleteAddress = new MsgDeleteAddress();
                        deleteAddress.setId(deleteId);
                        EventBus.getDefault().post(deleteAddress);
                    } else {
                        Toast.makeText(AddressActivity_hezu.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Defaults to false when the caller passes no extra, making selection mode the default
        // behaviour.
        isLook = getIntent().getBooleanExtra("isLook", false);
        refresh = findViewById(R.id.refresh_address);
        imageBack = findViewById(R.id.image_back_address);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycle_address);
        tvNull = findViewById(R.id.tv_null_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list instance, which is why the handler can mutate list
        // directly and only needs to notify.
        adpter = new AddressAdpter_hezu(this,list);
        recyclerView.setAdapter(adpter);

        llAddAddress = findViewById(R.id.ll_add_address);
        llAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity_hezu.this, AddressAddActivity_hezu.class);
                intent.putExtra("isAdd", true);
                startActivity(intent);
            }
        });

        // The spinner shown here is hidden by whichever of message codes 0 or 1 arrives.
        showProgress();
        postHttpGetAddress();

        //刷新监听
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh uses the layout's own indicator instead of showProgress;
                // finishRefresh in case 0 or 1 stops it.
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpGetAddress();
            }
        });

        //设为默认点击监听
        adpter.SetFirstAddress(new AddressAdpter_hezu.FirstAddressListener() {
            @Override
            public void setFirst(int position) {
                // The position is resolved to an id right away, so the request targets the row
                // that was tapped.
                String id = list.get(position).getId();
                showProgress();
                postHttpSetFirstAddress(id);
            }
        });

        //删除监听
        adpter.DeleteAddress(new AddressAdpter_hezu.DeleteAddressListener() {
            @Override
            public void deleteAddress(int position) {
                // Only opens the prompt; the delete itself waits for a MsgOkOrNoBack with kind "1"
                // and this position, received in deleteAddress below.
                if (okOrNoDialog != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("content","确定删除该地址吗？");
                    bundle.putString("kind","1");
                    bundle.putInt("position",position);
                    okOrNoDialog.setArguments(bundle);
                    okOrNoDialog.show(getSupportFragmentManager(),"delete");
                }
            }
        });

        //点击选择地址
        adpter.SelectAddress(new AddressAdpter_hezu.SelectAddressListener() {
            @Override
            public void selectAddress(int position) {
                // The full DataBean is posted so the receiver gets the whole address, and the
                // screen closes right after.
                if (!isLook) {
                    MsgSelectAddress msgSelectAddress = new MsgSelectAddress();
                    msgSelectAddress.setDataBean(list.get(position));

                    EventBus.getDefault().post(msgSelectAddress);
                    finish();
                }
            }
        });

        //广播接收刷新
        EventBus.getDefault().register(this);
    }

    /**
     * Handles MsgAddressRefresh, for example after an address is added or edited elsewhere, with
     * the same clear, notify, fetch order as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgAddressRefresh msgAddressRefresh) {
        list.clear();
        adpter.notifyDataSetChanged();
        postHttpGetAddress();
    }

    /**
     * Kind "1" marks the reply as a delete prompt from this screen; other kinds are ignored. The
     * position is looked up in list now, so it assumes the list has not changed since the prompt
     * was shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAddress(MsgOkOrNoBack msgOkOrNoBack) {
        String kind = msgOkOrNoBack.getKind();
        int position = msgOkOrNoBack.getPosition();
        if (kind.equals("1")) {
            deleteId = list.get(position).getId();
            postHttpDeleteAddress(deleteId);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // The layout supplies its own back button, so no base action bar is used.
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of onCreate; without it the destroyed activity
        // would keep receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches all addresses; the body holds only the signing fields because the request has no
     * business parameters.
     */
    public void postHttpGetAddress() {
        JSONObject jsonObject = new JSONObject();

        // rawString is built before the signing fields are put into jsonObject, so the signature
        // covers only the business fields; putting them in first would change the signed text.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Signed text is "rawString=<raw>&nonce=<6 random chars>&timestamp=<getStamp10 value>",
        // and the same three values go into the body beside the signature.
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String parmes = jsonObject.toString();
        // The same account token goes into both the Authorization and token headers, next to the
        // ukey and fixed client headers that all three requests share.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getDeliveryList")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(parmes)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure carries no response, so case 0 only fixes visibility and stops
                        // the spinners.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is passed untouched; parsing happens on the main thread in
                        // case 1.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Marks the address with this id as default; it is called from a row tap with a spinner and
     * from case 1 without one.
     */
    public void postHttpSetFirstAddress(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same signing order as the fetch request: rawString is taken while the object holds only
        // id, then the signature fields are added beside it.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String parmes = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/setFirstDelivery")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(parmes)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Code 2 only hides the spinner, so a failed set-default leaves the list
                        // unchanged and shows no message.
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Code 3 shows the server message and reloads on success.
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Deletes the address with this id; unlike the other two requests it shows the spinner itself,
     * since its only caller does not.
     */
    public void postHttpDeleteAddress(String id) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed the same way as the set-default request, with id as the only business field.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String parmes = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/delDelivery")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(parmes)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        // Code 4 just hides the spinner; no message is shown and deleteId stays
                        // set until the next confirmed delete.
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        // Code 5 decides between the success and failure paths from the body's
                        // code field.
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
