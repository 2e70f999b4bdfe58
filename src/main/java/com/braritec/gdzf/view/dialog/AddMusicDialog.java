/*
 * Shows a bottom-anchored music picker, as tall as the screen, with seven category tabs over one
 * RecyclerView. postHttpGetMusics signs and posts a request; mHandler receives the reply, fills
 * the seven category lists and copies the active tab's category into list, which MusicAdpter
 * displays. Tab clicks swap list's contents and record the tab in indexTab, which onCreateView
 * reads to restore the highlight. Selection flags live on the music items, and EventBus carries
 * them both ways: refresh marks one displayed item from MessageMusicRefresh2, and the no-music
 * button posts MessageMusicSelect with index -1.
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
import com.braritec.gdzf.view.user.message.MessageMusicRefresh2;
import com.braritec.gdzf.view.user.message.MessageMusicSelect;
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

public class AddMusicDialog extends DialogFragment {

    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tvNoMusic;
    ImageView imageView, imageClose;
    RecyclerView recyclerView;
    MusicAdpter adpter;
    /**
     * Backing list of MusicAdpter, holding the active tab's items. It holds references to the same
     * objects as the category lists, so setSelect on an item here also shows in its category list.
     */
    List<MusicAllBean.DataBean.MusicBean> list = new ArrayList<>();
    /**
     * list1 to list7 hold the categories behind tv1 to tv7, filled in handleMessage from vlog,
     * dynamic, fresh, happy, cure, success and popular, in that order.
     */
    List<MusicAllBean.DataBean.MusicBean> list1 = new ArrayList<>();
    List<MusicAllBean.DataBean.MusicBean> list2 = new ArrayList<>();
    List<MusicAllBean.DataBean.MusicBean> list3 = new ArrayList<>();
    List<MusicAllBean.DataBean.MusicBean> list4 = new ArrayList<>();
    List<MusicAllBean.DataBean.MusicBean> list5 = new ArrayList<>();
    List<MusicAllBean.DataBean.MusicBean> list6 = new ArrayList<>();
    List<MusicAllBean.DataBean.MusicBean> list7 = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Active tab, 1 to 7, starting at 1. It lives on the fragment, so it survives onCreateView
     * running again; it picks the highlighted tab and the category copied into list when data
     * arrives.
     */
    int indexTab = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment later copies this flag onto the dialog built in onCreateDialog, so the
        // back key does not cancel it; the close image and the voice image dismiss it instead.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This view is only the dialog's first content: DialogFragment replaces it with the view
        // onCreateView returns.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_add_music, null);
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        // No dimming behind the panel. Bottom gravity, zero decor padding and MATCH_PARENT width
        // make it span the screen edge to edge, and the height is the full screen height from
        // ScreenUtils.
        dialogWindow.setDimAmount(0.0f);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtils.getScreenHeight(getContext());

        dialogWindow.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing the window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_dialog_add_music, container, false);
        tv1 = (TextView) view.findViewById(R.id.tv1_music);
        tv2 = (TextView) view.findViewById(R.id.tv2_music);
        tv3 = (TextView) view.findViewById(R.id.tv3_music);
        tv4 = (TextView) view.findViewById(R.id.tv4_music);
        tv5 = (TextView) view.findViewById(R.id.tv5_music);
        tv6 = (TextView) view.findViewById(R.id.tv6_music);
        tv7 = (TextView) view.findViewById(R.id.tv7_music);
        imageView = (ImageView) view.findViewById(R.id.image_voice_dialog);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();

            }
        });

        // A new view starts with no tab selected, so the highlight is restored from indexTab; a
        // value outside 1 to 7 would highlight none.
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

        tvNoMusic = (TextView) view.findViewById(R.id.tv_music_close_dialog);
        imageClose = (ImageView) view.findViewById(R.id.image_close_music);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_music);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds list itself, so later changes to its contents need only
        // notifyDataSetChanged to show.
        adpter = new MusicAdpter(getContext(), list);
        recyclerView.setAdapter(adpter);
        initListener();
        // Choosing no music posts index -1 with an empty name, then clears the select flag on
        // every item in all eight lists so nothing stays marked in any tab. Only the adapter is
        // notified, because the category lists are never shown directly.
        tvNoMusic.setOnClickListener(v -> {
            MessageMusicSelect mms = new MessageMusicSelect();
            mms.setIndex(-1);
            mms.setName("");
            EventBus.getDefault().post(mms);
            //选中的状态清除
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setSelect(false);
            }
            adpter.notifyDataSetChanged();
            int size1 = list1.size();
            for (int i = 0; i < size1; i++) {
                list1.get(i).setSelect(false);
            }
            int size2 = list2.size();
            for (int i = 0; i < size2; i++) {
                list2.get(i).setSelect(false);
            }
            int size3 = list3.size();
            for (int i = 0; i < size3; i++) {
                list3.get(i).setSelect(false);
            }
            int size4 = list4.size();
            for (int i = 0; i < size4; i++) {
                list4.get(i).setSelect(false);
            }
            int size5 = list5.size();
            for (int i = 0; i < size5; i++) {
                list5.get(i).setSelect(false);
            }
            int size6 = list6.size();
            for (int i = 0; i < size6; i++) {
                list6.get(i).setSelect(false);
            }
            int size7 = list7.size();
            for (int i = 0; i < size7; i++) {
                list7.get(i).setSelect(false);
            }
        });
        // Registered on the first view creation and unregistered only in onDestroy. EventBus throws if
        // the same subscriber registers again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Fetch only when nothing is loaded yet. A failed request leaves every category empty, so
        // opening the view again retries.
        if (list1.isEmpty() && list2.isEmpty() && list3.isEmpty() && list4.isEmpty()
                && list5.isEmpty() && list6.isEmpty() && list7.isEmpty()) {
            postHttpGetMusics();
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageMusicRefresh2 refresh) {
        // position indexes list, the displayed tab, and must be below its size or get throws. All
        // flags are cleared first, so after a select at most one item is marked, and after a
        // deselect none.
        int position = refresh.getPosition();
        refreshList();
        if (refresh.isSelect()) {
            list.get(position).setSelect(true);
        } else {
            list.get(position).setSelect(false);
        }
        adpter.notifyDataSetChanged();
    }

    /**
     * OnDestroy()下取消 订阅EventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wires the close image and the seven tabs; it needs the views found in onCreateView, so it
     * runs only after they are assigned.
     */
    public void initListener() {
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Each tab handler keeps the same order: record indexTab, clear all highlights, highlight
        // itself, then replace list's contents with its category. Replacing the contents instead
        // of assigning a new list keeps the adapter pointing at list.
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
     * Clears the selected state of all seven tabs so the caller can highlight exactly one.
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

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://获取音乐素材
                    // The body is parsed only when AppManager.checkJson accepts it, and the same
                    // string is then parsed again by Gson.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        MusicAllBean musicAllBean = gson.fromJson(msg.obj.toString(), MusicAllBean.class);
                        // Only code 1 fills the lists. Categories are appended, not replaced, and
                        // the category of the tab named by indexTab is shown.
                        if (musicAllBean.getCode() == 1) {
                            list1.addAll(musicAllBean.getData().getVlog());
                            list2.addAll(musicAllBean.getData().getDynamic());
                            list3.addAll(musicAllBean.getData().getFresh());
                            list4.addAll(musicAllBean.getData().getHappy());
                            list5.addAll(musicAllBean.getData().getCure());
                            list6.addAll(musicAllBean.getData().getSuccess());
                            list7.addAll(musicAllBean.getData().getPopular());
                            // For example, if indexTab is 3 when the reply lands, list receives
                            // list3's items, matching the highlighted tab.
                            list.addAll(listForTab(indexTab));
                            adpter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Maps a tab number to its category: 2 to 7 map directly, and any other value, including 1,
     * gives list1.
     */
    private List<MusicAllBean.DataBean.MusicBean> listForTab(int tab) {
        switch (tab) {
            case 2: return list2;
            case 3: return list3;
            case 4: return list4;
            case 5: return list5;
            case 6: return list6;
            case 7: return list7;
            default: return list1;
        }
    }

    public void postHttpGetMusics() {
        // The payload starts as an empty JSONObject. The signing fields are added to this same
        // object only after the body string is taken from it, so they are not part of the signed
        // body.
        JSONObject jsonObject = new JSONObject();
        String json = new Gson().toJson(jsonObject);
        // The body is signed together with a 6-character nonce and a 10-digit timestamp, e.g.
        // "rawString=<body>&nonce=a1b2c3&timestamp=<10 digits>". The rawString part is left out
        // when body is empty.
        String body = SignUtils.getAscOrderStringByJson(json);
        String nonce = TextUtils.getRandString(6);
        String timespan = TimeUtils.getStamp10();
        String s1 = "";
        if (android.text.TextUtils.isEmpty(body)) {
            s1 = "nonce=" + nonce + "&" + "timestamp=" + timespan;
        } else {
            s1 = "rawString=" + body + "&" + "nonce=" + nonce + "&" + "timestamp=" + timespan;
        }
        // The request carries this signature under the key signture, together with the timestamp,
        // nonce and rawString that went into s1.
        String signature = HMACSHA1.encryptSHA1(s1);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timespan);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String iEncrypt = jsonObject.toString();
        // The same account token goes in both the Authorization and token headers, with the ukey
        // alongside. Both callbacks only forward to mHandler, so every list update happens in
        // handleMessage.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/getMusicMark")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(iEncrypt)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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
     * Clears the select flag on every item of list and of all seven categories. It does not notify
     * the adapter, so the caller must call notifyDataSetChanged, as refresh does.
     */
    public void refreshList() {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.get(i).setSelect(false);
        }
        int size1 = list1.size();
        for (int i = 0; i < size1; i++) {
            list1.get(i).setSelect(false);
        }
        int size2 = list2.size();
        for (int i = 0; i < size2; i++) {
            list2.get(i).setSelect(false);
        }
        int size3 = list3.size();
        for (int i = 0; i < size3; i++) {
            list3.get(i).setSelect(false);
        }
        int size4 = list4.size();
        for (int i = 0; i < size4; i++) {
            list4.get(i).setSelect(false);
        }
        int size5 = list5.size();
        for (int i = 0; i < size5; i++) {
            list5.get(i).setSelect(false);
        }
        int size6 = list6.size();
        for (int i = 0; i < size6; i++) {
            list6.get(i).setSelect(false);
        }
        int size7 = list7.size();
        for (int i = 0; i < size7; i++) {
            list7.get(i).setSelect(false);
        }
    }


}
