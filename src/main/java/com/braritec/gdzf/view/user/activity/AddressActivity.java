/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh list and lets the user add,
 * delete, pick or set a default address. Each network call is a signed JSON POST whose callback
 * forwards a numbered Message to mHandler, which updates the shared list, the adapter and the
 * empty-state views on the main thread. Deletion is a two-step round trip: the adapter opens a
 * confirmation dialog, and the answer comes back as an EventBus MessageOkOrNoBack. Every fetch
 * appends to the list, so callers clear it before refetching.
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
import com.braritec.gdzf.view.user.adapter.AddressAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddressRefresh;
import com.braritec.gdzf.view.user.message.MessageDeleteAddress;
import com.braritec.gdzf.view.user.message.MessageOkOrNoBack;
import com.braritec.gdzf.view.user.message.MessageSelectAddress;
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

public class AddressActivity extends BaseActivity {

    SmartRefreshLayout refresh;
    ImageView imageBack;
    RecyclerView recyclerView;
    TextView tvNull;
    AddressAdpter adpter;
    LinearLayout llAddAddress;

    /**
     * Backing list handed to the adapter by reference, so changes here show up after
     * notifyDataSetChanged; it is cleared before each fetch because case 1 only appends.
     */
    List<AddressResult.DataBean> list = new ArrayList<>();
    /**
     * When true, tapping an address does nothing; when false, a tap returns the chosen address and
     * closes the screen.
     */
    boolean isLook = false;

    /**
     * One dialog instance is reused for every delete prompt, with fresh arguments set before each
     * show.
     */
    OkOrNoDialog okOrNoDialog = new OkOrNoDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        // Defaults to false, so callers that pass no extra get the picker behaviour.
        isLook = getIntent().getBooleanExtra("isLook", false);

        refresh = (SmartRefreshLayout) findViewById(R.id.refresh_address);
        imageBack = (ImageView) findViewById(R.id.image_back_address);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycle_address);
        tvNull = (TextView) findViewById(R.id.tv_null_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adpter = new AddressAdpter(this, list);
        recyclerView.setAdapter(adpter);

        llAddAddress = (LinearLayout) findViewById(R.id.ll_add_address);
        llAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressActivity.this, AddressAddActivity.class);
                intent.putExtra("isAdd", true);
                startActivity(intent);
            }
        });

        // The first load starts as soon as the views are wired, before the listeners below exist;
        // the list is empty at this point, so no clear is needed.
        showProgress();
        postHttpGetAddress();


        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clearing first keeps the append in the response handler from duplicating
                // entries.
                list.clear();
                adpter.notifyDataSetChanged();
                postHttpGetAddress();
            }
        });

        adpter.SetFirstAddress(new AddressAdpter.FirstAddressListener() {
            @Override
            public void setFirst(int position) {
                // The position is read against the current list, so it must still match what the
                // adapter is showing.
                String id = list.get(position).getId();
                showProgress();
                postHttpSetFirstAddress(id);
            }
        });

        adpter.DeleteAddress(new AddressAdpter.DeleteAddressListener() {
            @Override
            public void deleteAddress(int position) {
                if (okOrNoDialog != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", "确定删除该地址吗？");
                    // Kind "1" marks this prompt as a delete; deleteAddress acts only on that
                    // kind, and the position travels with it so the id can be looked up when the
                    // answer returns.
                    bundle.putString("kind", "1");
                    bundle.putInt("position", position);
                    okOrNoDialog.setArguments(bundle);
                    okOrNoDialog.show(getSupportFragmentManager(), "delete");
                }
            }
        });

        adpter.SelectAddress(new AddressAdpter.SelectAddressListener() {
            @Override
            public void selectAddress(int position) {
                if (!isLook) {
                    MessageSelectAddress messageSelectAddress = new MessageSelectAddress();
                    messageSelectAddress.setDataBean(list.get(position));
                    EventBus.getDefault().post(messageSelectAddress);
                    // The chosen address goes out over EventBus, so whichever screen opened this
                    // one must be registered to receive MessageSelectAddress.
                    finish();
                }
            }
        });

        // Registration comes last in onCreate and is undone in onDestroy, so events are only
        // received while the activity exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Fired from elsewhere, for example after an address is added or edited, to reload the list
     * from scratch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageAddressRefresh messageAddressRefresh) {
        list.clear();
        adpter.notifyDataSetChanged();
        postHttpGetAddress();
    }

    /**
     * Kept so the id can still be reported after the delete succeeds, when the list has been
     * cleared and the position no longer points at it.
     */
    String deleteId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAddress(MessageOkOrNoBack messageOkOrNoBack) {
        String kind = messageOkOrNoBack.getKind();
        int position = messageOkOrNoBack.getPosition();
        // Answers of any other kind are ignored, so other prompts sharing MessageOkOrNoBack don't
        // trigger a delete.
        if (kind.equals("1")) {
            deleteId = list.get(position).getId();
            postHttpDeleteAddress(deleteId);
        }
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No action bar is drawn; the layout's own back image closes the screen.
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared parser used by mHandler to turn response strings into result objects.
     */
    Gson gson = new Gson();

    /**
     * Fetches the full address list. The response goes to mHandler as code 1 with the body, or as
     * code 0 on failure.
     */
    public void postHttpGetAddress() {
        JSONObject jsonObject = new JSONObject();

        // rawString is taken while the object holds only the request's own fields (none here), so
        // the signature fields added below are not part of what gets signed.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);

        String timestamp = TimeUtils.getStamp10();
        // The signed text has the form rawString=R&nonce=N&timestamp=T; with a nonce of "a1b2c3"
        // it would read rawString=R&nonce=a1b2c3&timestamp=T.
        String str = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp;

        String signture = HMACSHA1.encryptSHA1(str);

        try {
            // The signature, timestamp, nonce and rawString go into the same body as the request
            // fields, so the server can rebuild the signed text.
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        // The same account token is sent both as Authorization and as a token header, together
        // with the ukey.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getDeliveryList")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Network failures carry no body, so the handler only resets the views.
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


    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views. Codes 0 and 1 come from the list fetch, 2 and 3 from set-default, 4 and 5 from
     * delete.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed fetch leaves the list as it was; after a refresh that cleared it, this
                // shows the empty-state text.
                case 0:
                    if (list.size() == 0) {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    // Both indicators are stopped because this handler can't tell which gesture
                    // started the load.
                    refresh.finishLoadMore();
                    refresh.finishRefresh();

                    hideProgress();
                    break;
                case 1:
                    // Entries are added only when checkJson accepts the body and the parsed code
                    // is 1; any other code leaves the list unchanged but still runs the view
                    // updates below.
                    if(AppManager.checkJson(AddressActivity.this, msg.obj.toString())) {
                        AddressResult addressResult = gson.fromJson(msg.obj.toString(), AddressResult.class);
                        if (addressResult.getCode() == 1) {
                            list.addAll(addressResult.getData());
                            adpter.notifyDataSetChanged();
                        }
                    }

                    // A lone address that isn't marked "1" is made the default on its own. The
                    // success reply clears the list and refetches; if the server then reports it
                    // as "1", this branch doesn't fire again.
                    if(list.size() == 1){
                        if(!list.get(0).getChecked().equals("1")){
                            String id = list.get(0).getId();
                            postHttpSetFirstAddress(id);
                        }
                    }

                    // Runs after a failed or rejected response too, so the empty-state view always
                    // matches the list's size.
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
                // Set-default failed at the network level; the list is left as shown.
                case 2:
                    hideProgress();
                    break;
                // The server's message is shown whatever the outcome, and only code 1 reloads the
                // list so the new default appears.
                case 3:
                    BaseResult baseResult3 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(AddressActivity.this, baseResult3.getMsg(), Toast.LENGTH_SHORT).show();
                    if (baseResult3.getCode() == 1) {
                        list.clear();
                        adpter.notifyDataSetChanged();
                        postHttpGetAddress();
                    }

                    hideProgress();
                    break;

                // Delete failed at the network level; nothing is removed and no toast is shown.
                case 4:
                    hideProgress();
                    break;
                // On code 1 the list is reloaded from the server instead of removing the row
                // locally.
                case 5:
                    BaseResult baseResult5 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    if (baseResult5.getCode() == 1) {
                        Toast.makeText(AddressActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        list.clear();
                        adpter.notifyDataSetChanged();
                        postHttpGetAddress();
                        // Other screens learn the removed id from deleteId, which still holds it
                        // after the list was cleared.
                        MessageDeleteAddress messageDeleteAddress = new MessageDeleteAddress();
                        messageDeleteAddress.setId(deleteId);
                        EventBus.getDefault().post(messageDeleteAddress);
                    }else{
                        Toast.makeText(AddressActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    hideProgress();
                    break;
            }
        }
    };


    /**
     * Marks the address with this id as the default. Codes 2 and 3 report the result, and success
     * triggers a full reload in the handler.
     */
    public void postHttpSetFirstAddress(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id is put in before rawString is taken, so it is covered by the signature, unlike
        // the fields added after.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);

        String timestamp = TimeUtils.getStamp10();
        String str = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp;

        String signture = HMACSHA1.encryptSHA1(str);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        // Same headers and body format as the list fetch; only the path and the result codes
        // differ.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/setFirstDelivery")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Code 2 only hides progress, so a failed automatic call from case 1 leaves
                    // the list unchanged.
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

    /**
     * Deletes the address with this id, reporting through codes 4 and 5. It is reached only after
     * the user confirms the dialog.
     */
    public void postHttpDeleteAddress(String id) {

        // Progress is shown here rather than by the caller, since the call starts from an EventBus
        // event.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = TextUtils.getRandString(6);

        String timestamp = TimeUtils.getStamp10();
        String str = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp;

        String signture = HMACSHA1.encryptSHA1(str);

        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        // Same signed-request pattern as the other two calls, aimed at the delete path.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/delDelivery")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Code 4 carries no body; deleteId stays set until the next confirmed delete.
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
}
