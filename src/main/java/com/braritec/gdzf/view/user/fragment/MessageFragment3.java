/*
 * Shows a paged list of interaction records fetched from the server, and sends a new interaction
 * whenever a MessageInterActionKind event arrives. Both requests go through the same signing steps
 * and report back only through mHandler: what codes 0 and 1 belong to the list load, and 2 and 3
 * to the interaction. The list state is page, endid and list, which the refresh listener, the
 * load-more listener and the handler all share. Because list is the adapter's own backing list,
 * every change to it is followed by notifyDataSetChanged. A successful interaction shows the
 * result dialog and then reloads the list from page 1.
 */
package com.braritec.gdzf.view.user.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseFragment;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.InterActionResult;
import com.braritec.gdzf.view.user.adapter.Message3Adpter;
import com.braritec.gdzf.view.user.dialog.DaLianDialog;
import com.braritec.gdzf.view.user.dialog.Gif_Dog_Dialog;
import com.braritec.gdzf.view.user.dialog.KuangTianDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageInterActionKind;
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
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment3 extends BaseFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tvNull;
    /**
     * Handed to Message3Adpter in onCreated and filled only by handler case 1; it is cleared but
     * never replaced, so the adapter always sees the same object.
     */
    List<InterActionResult.DataBean.MarkInfoBean> list = new ArrayList<>();
    /**
     * Single dialog instances reused on every tap; each show replaces their arguments first.
     */
    KuangTianDialog kuangTianDialog = new KuangTianDialog();
    DaLianDialog daLianDialog = new DaLianDialog();
    Message3Adpter adpter;
    /**
     * Shown by handler case 3, which builds a new one there if this field has become null.
     */
    Gif_Dog_Dialog dog_dialog = new Gif_Dog_Dialog();

    /**
     * Page number sent with the next list request; starts at 1, and after each good reply holds
     * the page the server reported.
     */
    int page = 1;
    /**
     * Cursor sent along with page; empty for the first page, then the endid from the last good
     * reply.
     */
    String endid = "";
    Gson gson = new Gson();
    /**
     * Fields of the latest interaction event, written by getInterAction and read by postAction;
     * case 3 reads type and nums again when the reply arrives rather than taking them from the
     * request.
     */
    String type = "1";
    String newid = "";
    String pid = "";
    String first_label = "";
    String second_label = "";
    String nums = "";

    @Override
    public void initImmersionBar() {
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreated(@Nullable Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setContentView(R.layout.fragment_message3);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_message3);
        tvNull = (TextView) findViewById(R.id.tv_null_message3);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_message3);
        adpter = new Message3Adpter(getContext(), list);
        recyclerView.setAdapter(adpter);
        // The adapter reports a tap with the record's own type, newid and pid, and this type
        // parameter hides the field of the same name. Type "1" opens KuangTianDialog, "0" opens
        // DaLianDialog, and any other value does nothing; both dialogs get the two ids plus
        // message set to "1".
        adpter.setClickDaXie(new Message3Adpter.ClickDaXie() {
            @Override
            public void onClickDaXie(int position, String type, String newid, String pid) {
                if (type.equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("newid", newid);
                    bundle.putString("pid", pid);
                    bundle.putString("message", "1");
                    kuangTianDialog.setArguments(bundle);
                    kuangTianDialog.show(getChildFragmentManager(), "tian");
                } else if (type.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    bundle.putString("newid", newid);
                    bundle.putString("pid", pid);
                    bundle.putString("message", "1");
                    daLianDialog.setArguments(bundle);
                    daLianDialog.show(getChildFragmentManager(), "da");
                }
            }
        });
        // Pull-to-refresh starts over: the list is emptied and redrawn before page 1 is requested,
        // so the reply is appended to nothing.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                endid = "";
                list.clear();
                adpter.notifyDataSetChanged();
                postGetDog();
            }
        });
        // Trace: with page 3 loaded, the request carries page "4" and the current endid, and page
        // drops back to 3 at once. A good reply then sets page to whatever the server sent. If the
        // request fails, case 0 leaves page at 3, so the next load-more asks for 4 again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is bumped for the request and put back after it; handler case 1 then
                // replaces it with the page the server returns.
                page++;
                postGetDog();
                page--;
            }
        });
        // First registration; onStop and onDestroy unregister, and onResume registers again.
        EventBus.getDefault().register(this);
        // Initial load: page 1 with an empty endid.
        postGetDog();
    }

    /**
     * Runs on the main thread for each event posted while registered. It copies all six fields
     * before calling postAction, which reads them from the fields, not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInterAction(MessageInterActionKind message) {
        type = message.getType();
        newid = message.getNewid();
        pid = message.getPid();
        first_label = message.getFirst_label();
        second_label = message.getSecond_label();
        nums = message.getNums();
        postAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop unregisters: register again on coming back, or interactions are never sent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued results; replies still on their way are dropped by handleMessage.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // While stopped, this fragment gets no interaction events, so none are sent.
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        setTitle("CoinPlay");
        return ActionBarStyle.NONE;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * Loads one page of records; page and endid are the only request fields. The body is built in
     * two rounds. First, SignUtils sorts the request fields into a string, and that string is
     * signed. Only then are signture, timestamp, nonce and rawString added, so they are never part
     * of the signed text. Each call draws a new 6-character nonce and a 10-digit stamp.
     */
    public void postGetDog() {
        JSONObject object = new JSONObject();
        try {
            object.put("page", page + "");
            object.put("endid", endid + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timeSamp = TimeUtils.getStamp10();
        // The signed text has the form "rawString=<sorted fields>&nonce=<6
        // chars>&timestamp=<10-digit stamp>".
        String signture = HMACSHA1.encryptSHA1("rawString=" + string + "&nonce=" + nonce + "&timestamp=" + timeSamp);
        try {
            object.put("signture", signture);
            object.put("timestamp", timeSamp);
            object.put("nonce", nonce);
            object.put("rawString", string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        // Token and ukey are read from AccountManager at call time. The callback touches no views:
        // it posts what 0 on error, or what 1 with the raw body, and mHandler does the rest.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Social/prepareInteraction")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey()).content(body).mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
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
     * Sends the interaction held in the six fields, each as a string, through the same signing
     * steps as postGetDog. The reply goes to mHandler as what 3 with the body, or as what 2 on
     * error.
     */
    public void postAction() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type + "");
            object.put("newid", newid + "");
            object.put("pid", pid + "");
            object.put("first_label", first_label + "");
            object.put("second_label", second_label + "");
            object.put("nums", nums + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in postGetDog, the signature covers only the six interaction fields, because the
        // signing fields are put in after this.
        String string = SignUtils.getAscOrderStringByJson(new Gson().toJson(object));
        String nonce = TextUtils.getRandString(6);
        String timeSamp = TimeUtils.getStamp10();
        String signture = HMACSHA1.encryptSHA1("rawString=" + string + "&nonce=" + nonce + "&timestamp=" + timeSamp);
        try {
            object.put("signture", signture);
            object.put("timestamp", timeSamp);
            object.put("nonce", nonce);
            object.put("rawString", string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Social/addInteraction")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey()).content(body).mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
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
     * Created in a field initializer with no looper given, so it runs on the looper of the thread
     * that builds the fragment. List replies stop both the refresh and the load-more indicator,
     * since the same reply serves both gestures.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after onDestroy finds the fragment detached: no context, no
            // child fragment manager for the result dialog, nothing left to reload.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                // List load failed: list, page and endid stay as they were.
                case 0:
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1:
                    // checkJson decides from the context and the raw body whether to parse. If it
                    // returns false, or code is not 1, nothing is added, but the views below are
                    // still updated and the indicators stopped.
                    if (AppManager.checkJson(getContext(),msg.obj.toString())){
                        InterActionResult result = gson.fromJson(msg.obj.toString(), InterActionResult.class);
                        if (result.getCode() == 1) {
                            // Records are appended, so a fresh load must clear list before
                            // requesting, as onRefresh and case 3 do.
                            list.addAll(result.getData().getMark_info());
                            page = result.getData().getPage();
                            endid = result.getData().getEndid();
                        }
                    }
                    adpter.notifyDataSetChanged();
                    // An empty list, for example after a first page with no records or a rejected
                    // reply, shows tvNull in place of the list.
                    if (list.size() != 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvNull.setVisibility(View.GONE);
                    } else {
                        tvNull.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 2://互动失败
                    hideProgress();
                    break;
                case 3://互动成功
                    try {
                        JSONObject jsonResult = new JSONObject(msg.obj.toString());
                        // getString also turns a numeric code into text, so both 1 and "1" match.
                        // A reply that is not a JSON object, or has no code, lands in the catch;
                        // that skips the dialog but not the reload below.
                        if (jsonResult.getString("code").equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            bundle.putString("num", nums);
                            // The dialog gets type and nums as they stand at reply time, is
                            // cancelable, and is shown under the tag dog1.
                            if (dog_dialog != null) {
                                dog_dialog.setArguments(bundle);
                                dog_dialog.setCancelable(true);
                                dog_dialog.show(getChildFragmentManager(), "dog1");
                            } else {
                                dog_dialog = new Gif_Dog_Dialog();
                                dog_dialog.setArguments(bundle);
                                dog_dialog.setCancelable(true);
                                dog_dialog.show(getChildFragmentManager(), "dog1");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    // Whatever the result, the list is reloaded from page 1 with an empty endid,
                    // the same reset onRefresh does.
                    page = 1;
                    endid = "";
                    list.clear();
                    adpter.notifyDataSetChanged();
                    postGetDog();
                    break;
            }
        }
    };
}
