/*
 * Shows a full-height bottom music picker with seven category tabs that share one RecyclerView.
 * When every category list is empty it sends a signed request, and mHandler splits the reply into
 * seven category lists and copies the current tab's category into list, the only list bound to
 * MusicAdpter. Tab clicks swap the contents of list in place, while the no-music button and
 * MsgMusicRefresh2 events change the select flags. Because addAll copies bean references, list
 * holds the same objects as the category lists, so a flag set through list still shows when that
 * tab is opened again. EventBus registration happens while the view is built and ends in
 * onDestroy.
 */
package com.braritec.gdzf.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.ScreenUtils;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.MusicAllBean;
import com.braritec.gdzf.view.user.adapter.MusicAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageMusicSelect;
import com.braritec.gdzf.view.user.message.MsgMusicRefresh2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMusicDialog_hezu extends DialogFragment {

    /**
     * tv1 to tv7 are the tab labels; tab n shows the contents of listn.
     */
    TextView tvNoMusic, tv1, tv2, tv3, tv4, tv5, tv6, tv7;
    ImageView imageClose;
    RecyclerView recyclerView;
    MusicAdpter adpter;
    /**
     * Backing list of the adapter; it is only refilled in place with clear and addAll, because
     * MusicAdpter keeps this reference.
     */
    List<MusicAllBean.DataBean.MusicBean> list = new ArrayList<>();
    /**
     * The category lists are filled only by the fetch reply and live as long as the fragment, so
     * showing the same instance again skips the request.
     */
    List<MusicAllBean.DataBean.MusicBean> list1 = new ArrayList<>();//vlog
    List<MusicAllBean.DataBean.MusicBean> list2 = new ArrayList<>();//dynamic
    List<MusicAllBean.DataBean.MusicBean> list3 = new ArrayList<>();//fresh
    List<MusicAllBean.DataBean.MusicBean> list4 = new ArrayList<>();//happy
    List<MusicAllBean.DataBean.MusicBean> list5 = new ArrayList<>();//cure
    List<MusicAllBean.DataBean.MusicBean> list6 = new ArrayList<>();//success
    List<MusicAllBean.DataBean.MusicBean> list7 = new ArrayList<>();//popular
    Gson gson = new Gson();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment copies this flag onto the dialog it creates, so back press does not
        // cancel the picker.
        setCancelable(false);
    }
    /**
     * Selected tab, 1 to 7, default 1; it outlives view re-creation, so onCreateView re-marks the
     * label that was last active.
     */
    int indexTab = 1;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //1.代码的方式 一定要夹布局
        View dialog_view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_add_music, null);
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        //设置布局到对话框
        dialog.setContentView(dialog_view);
        //2.设置点击外部是否可以取消对话框
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //3.设置窗口方位和外观
        Window window = dialog.getWindow();
        // No dimming behind the window, and the decor padding is removed so the content reaches
        // both screen edges.
        window.setDimAmount(0f);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height equals the full screen height from ScreenUtils, so the bottom-gravity window
        // covers the whole screen.
        lp.height = ScreenUtils.getScreenHeight(getContext());
        window.setAttributes(lp);
        return dialog;
    }


    ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // DialogFragment installs this view as the dialog content after onCreateDialog, in place
        // of the layout set there.
        View rootView = inflater.inflate(R.layout.fragment_dialog_add_music, container, false);
        tv1 = rootView.findViewById(R.id.tv1_music);
        tv2 = rootView.findViewById(R.id.tv2_music);
        tv3 = rootView.findViewById(R.id.tv3_music);
        tv4 = rootView.findViewById(R.id.tv4_music);
        tv5 = rootView.findViewById(R.id.tv5_music);
        tv6 = rootView.findViewById(R.id.tv6_music);
        tv7 = rootView.findViewById(R.id.tv7_music);
        imageView = rootView.findViewById(R.id.image_voice_dialog);
        imageView.setOnClickListener(v -> {
            AddMusicDialog_hezu.this.dismissAllowingStateLoss();
        });
        // Only the label matching indexTab is marked; e.g. indexTab 3 selects tv3 and leaves the
        // other six in their layout state.
        if (indexTab == 1) {
            tv1.setSelected(true);
        }
        if (indexTab == 2) {
            tv2.setSelected(true);
        }
        if (indexTab == 3) {
            tv3.setSelected(true);
        }
        if (indexTab == 4) {
            tv4.setSelected(true);
        }
        if (indexTab == 5) {
            tv5.setSelected(true);
        }
        if (indexTab == 6) {
            tv6.setSelected(true);
        }
        if (indexTab == 7) {
            tv7.setSelected(true);
        }

        tvNoMusic = rootView.findViewById(R.id.tv_music_close_dialog);
        imageClose = rootView.findViewById(R.id.image_close_music);
        recyclerView = rootView.findViewById(R.id.recycle_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // On a repeated view of this instance, list may already hold the last shown tab's rows, so
        // the new adapter shows them at once.
        adpter = new MusicAdpter(getContext(), list);
        recyclerView.setAdapter(adpter);
        initListener();

        // No-music choice: posts a selection with index -1 and an empty name, then clears the
        // select flag in all eight lists without closing the dialog.
        tvNoMusic.setOnClickListener(v -> {
            MessageMusicSelect select = new MessageMusicSelect();
            select.setIndex(-1);
            select.setName("");
            EventBus.getDefault().post(select);
            for (int i = 0, size = list.size(); i < size; i++) {
                list.get(i).setSelect(false);
            }
            // Only list is bound to a view, so one notify covers all visible rows.
            adpter.notifyDataSetChanged();

            for (int i = 0, size = list1.size(); i < size; i++) {
                list1.get(i).setSelect(false);
            }
            for (int i = 0, size = list2.size(); i < size; i++) {
                list2.get(i).setSelect(false);
            }
            for (int i = 0, size = list3.size(); i < size; i++) {
                list3.get(i).setSelect(false);
            }
            for (int i = 0, size = list4.size(); i < size; i++) {
                list4.get(i).setSelect(false);
            }
            for (int i = 0, size = list5.size(); i < size; i++) {
                list5.get(i).setSelect(false);
            }
            for (int i = 0, size = list6.size(); i < size; i++) {
                list6.get(i).setSelect(false);
            }
            for (int i = 0, size = list7.size(); i < size; i++) {
                list7.get(i).setSelect(false);
            }
        });
        // onCreateView can run more than once per instance while unregister runs only in
        // onDestroy, so the check keeps register from being called twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The fetch runs only while nothing is loaded; a failed request leaves the lists empty, so
        // the next view creation tries again.
        if (list1.isEmpty() && list2.isEmpty() && list3.isEmpty() && list4.isEmpty()
                && list5.isEmpty() && list6.isEmpty() && list7.isEmpty()) {
            postHttpGetMusics();
        }
        return rootView;
    }
    /**
     * Single-selection update on the main thread: refreshList clears every flag, then the row at
     * the event's position in the visible list gets the event's value; e.g. position 2 with select
     * true leaves the third row as the only selected one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MsgMusicRefresh2 msg2) {
        int i = msg2.getPosition();
        refreshList();
        if (msg2.isSelect()) {
            list.get(i).setSelect(true);
        } else {
            list.get(i).setSelect(false);
        }
        adpter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initListener() {

        imageClose.setOnClickListener(v -> {
            AddMusicDialog_hezu.this.dismissAllowingStateLoss();
        });

        // Each tab follows the same steps: store its index, unmark all labels, mark itself and
        // replace list with a copy of its category.
        tv1.setOnClickListener(v -> {
            indexTab = 1;
            setFlase();
            tv1.setSelected(true);
            list.clear();
            list.addAll(list1);
            adpter.notifyDataSetChanged();
        });
        tv2.setOnClickListener(v -> {
            indexTab = 2;
            setFlase();
            tv2.setSelected(true);
            list.clear();
            list.addAll(list2);
            adpter.notifyDataSetChanged();
        });
        tv3.setOnClickListener(v -> {
            indexTab = 3;
            setFlase();
            tv3.setSelected(true);
            list.clear();
            list.addAll(list3);
            adpter.notifyDataSetChanged();
        });
        tv4.setOnClickListener(v -> {
            indexTab = 4;
            setFlase();
            tv4.setSelected(true);
            list.clear();
            list.addAll(list4);
            adpter.notifyDataSetChanged();
        });
        tv5.setOnClickListener(v -> {
            indexTab = 5;
            setFlase();
            tv5.setSelected(true);
            list.clear();
            list.addAll(list5);
            adpter.notifyDataSetChanged();
        });
        tv6.setOnClickListener(v -> {
            indexTab = 6;
            setFlase();
            tv6.setSelected(true);
            list.clear();
            list.addAll(list6);
            adpter.notifyDataSetChanged();
        });
        tv7.setOnClickListener(v -> {
            indexTab = 7;
            setFlase();
            tv7.setSelected(true);
            list.clear();
            list.addAll(list7);
            adpter.notifyDataSetChanged();
        });
    }

    /**
     * Unmarks all seven tab labels so that the caller can then mark a single one.
     */
    public void setFlase() {
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv4.setSelected(false);
        tv5.setSelected(false);
        tv6.setSelected(false);
        tv7.setSelected(false);
    }

    /**
     * Maps indexTab to its category list; any value other than 2 to 7 falls back to list1.
     */
    private List<MusicAllBean.DataBean.MusicBean> currentTabList() {
        switch (indexTab) {
            case 2: return list2;
            case 3: return list3;
            case 4: return list4;
            case 5: return list5;
            case 6: return list6;
            case 7: return list7;
            default: return list1;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the response body from onResponse; onError sends what 0, which
            // matches no case here.
            switch (msg.what) {
                case 1:
                    // The reply is parsed only when AppManager.checkJson accepts the body, and the
                    // lists are filled only when the code field is 1.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        MusicAllBean response = gson.fromJson(msg.obj.toString(), MusicAllBean.class);
                        // Category lists are appended to, not replaced. The only caller fetches
                        // while every category list is empty.
                        if (response.getCode() == 1) {
                            list1.addAll(response.getData().getVlog());
                            list2.addAll(response.getData().getDynamic());
                            list3.addAll(response.getData().getFresh());
                            list4.addAll(response.getData().getHappy());
                            list5.addAll(response.getData().getCure());
                            list6.addAll(response.getData().getSuccess());
                            list7.addAll(response.getData().getPopular());
                            // Once loaded, the category of the selected tab (indexTab) is shown.
                            list.addAll(currentTabList());
                            adpter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2:
                    break;
            }
        }
    };


    public void postHttpGetMusics() {

        // The request carries no parameters, so rawString is derived from an empty object and put
        // into key order by SignUtils.
        JSONObject jsonObject = new JSONObject();
        String rawString = new Gson().toJson(jsonObject);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = "";
        // When rawString is empty the HMACSHA1 signature covers only nonce and timestamp;
        // otherwise rawString is signed first, followed by nonce and timestamp.
        if (android.text.TextUtils.isEmpty(rawString)) {
            signature = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }

        // The signing fields are added after rawString was computed, so the signed text does not
        // include them.
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStrng = jsonObject.toString();

        // The account token is sent both as Authorization and as token, next to the account ukey.
        OkHttpUtils
                .postString()//
                .url(AppValue.APP_URL + "Api/House/getMusicMark")//
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonStrng)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // Both callbacks pass their results to mHandler instead of touching the lists
                    // directly.
                    @Override
                    public void onError(Call call, Exception e, int id) {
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
     * 点击音乐之前 清除所有列表里音乐的选中状态
     */
    public void refreshList() {
        // Called by refresh before one row is marked; clearing list alone would miss beans in the
        // other categories that are not on screen.
        for (int i = 0, size = list.size(); i < size; i++) {
            list.get(i).setSelect(false);
        }
        for (int i = 0, size = list1.size(); i < size; i++) {
            list1.get(i).setSelect(false);
        }
        for (int i = 0, size = list2.size(); i < size; i++) {
            list2.get(i).setSelect(false);
        }
        for (int i = 0, size = list3.size(); i < size; i++) {
            list3.get(i).setSelect(false);
        }
        for (int i = 0, size = list4.size(); i < size; i++) {
            list4.get(i).setSelect(false);
        }
        for (int i = 0, size = list5.size(); i < size; i++) {
            list5.get(i).setSelect(false);
        }
        for (int i = 0, size = list6.size(); i < size; i++) {
            list6.get(i).setSelect(false);
        }
        for (int i = 0, size = list7.size(); i < size; i++) {
            list7.get(i).setSelect(false);
        }
    }
}
