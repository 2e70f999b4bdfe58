/*
 * Shows another user's profile, loaded from the server: avatar, nickname, sex icon, ID, labels,
 * fan/focus/post counts and up to three post thumbnails. It also offers follow or unfollow, chat
 * and history actions. onCreate binds the views and click handlers, reads "isMe" and "id" from the
 * launching intent, registers with EventBus and calls postHttpMateInfo. Both request methods sign
 * their JSON body the same way; their callbacks only forward the outcome to mHandler as what codes
 * 0 to 3. mHandler parses each reply, updates the views and sets the fields toID, talkId, uid,
 * nickName, headImage and focusMark, which the click handlers read later.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.FocusResult;
import com.braritec.gdzf.view.httpresult.MateInfoResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageHuodongRefresh;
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

public class MateInfoActivity extends BaseActivity {

    ImageView imageBack;

    LinearLayout llMyInfo;
    LinearLayout llHistory;

    LinearLayout llFensi;
    LinearLayout llGuanzhu;
    LinearLayout llFatie;

    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView image4;

    TextView tvAddFocus;
    TextView tvChat;

    RoundedImageView imageHead;
    ImageView imageSex;
    TextView tvNick;
    TextView tvId;
    TextView tvLab;

    TextView tvFensi;
    TextView tvFocus;
    TextView tvFatie;

    TextView tvWu;

    /**
     * Taken from the "isMe" intent extra, defaulting to false. It sets the first visibility of
     * llMyInfo and is the only gate on opening the posts screen from llFatie.
     */
    boolean isMe = false;

    //0--没有  1---关注  2--取消
    int focusMark = 0;

    /**
     * Filled only when the reply has a non-empty talk_id, and passed as "userId" to ChatActivity.
     * Until then it stays "" or keeps an earlier value.
     */
    String toID = "";
    /**
     * talkId, uid, nickName and headImage are overwritten on every successful profile reply, even
     * with empty values. The chat and history clicks read them, so they send empty strings before
     * the first reply.
     */
    String talkId = "";
    String nickName = "";
    String headImage = "";
    String uid = "";

    /**
     * Replaced on each successful reply by the articles_attach list, which may be null. The
     * thumbnail code indexes it directly by position.
     */
    List<MateInfoResult.DataBean.ArticlesAttachBean> images = new ArrayList<>();
    List<String> imageList = new ArrayList<>();
    /**
     * One image_null drawable serves as placeholder, error and fallback image, so a failed load
     * and a null path look the same as a load in progress.
     */
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.mipmap.image_null)
            .error(R.mipmap.image_null)
            .fallback(R.mipmap.image_null);


    /**
     * Profile user id from the "id" intent extra. It is sent as "id" to getUserInfo and as "aid"
     * to focusPerson, and compared with the current ukey to decide whether the fans and focus
     * lists may open.
     */
    String id = "";

    Gson gson = new Gson();


    /**
     * Main-thread side of both requests. Code 0 is a profile request error, 1 a profile reply, 2 a
     * follow request error and 3 a follow reply. For 1 and 3, msg.obj holds the raw response body,
     * and every branch ends with hideProgress.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // When AppManager.checkJson rejects the body, nothing on screen changes; the
                    // progress indicator is still hidden after the switch.
                    if (AppManager.checkJson(MateInfoActivity.this, msg.obj.toString())) {
                        MateInfoResult result = gson.fromJson(msg.obj.toString(), MateInfoResult.class);
                        // Only code 1 counts as success; any other code leaves the current profile
                        // display as it is.
                        if (result.getCode() == 1) {

                            // Glide refuses requests for an activity that is already destroyed, so
                            // every load is skipped once the screen has gone.
                            if (!AppManager.isDestroy(MateInfoActivity.this))
                                Glide.with(MateInfoActivity.this)
                                        .load(AppValue.APP_URL + result.getData().getHeader_img())
                                        .apply(requestOptions)
                                        .into(imageHead);

                            tvNick.setText(result.getData().getNickname());

                            // These fields are the ones the chat and history click handlers pass
                            // on.
                            talkId = result.getData().getTalk_id();
                            uid = result.getData().getId();
                            nickName = result.getData().getNickname();
                            headImage = result.getData().getHeader_img();

                            // "1" and "2" pick the two sex icons; any other value hides the icon
                            // for the rest of this screen's life.
                            String str = result.getData().getSex();
                            if (str.equals("1")) {
                                imageSex.setImageResource(R.mipmap.nan2);
                            } else if (str.equals("2")) {
                                imageSex.setImageResource(R.mipmap.nv2);
                            } else {
                                imageSex.setVisibility(View.GONE);
                            }

                            // An empty or null talk_id shows the placeholder text and leaves toID
                            // unchanged, so chat then gets whatever toID held before.
                            if (TextUtils.isEmpty(result.getData().getTalk_id())) {
                                tvId.setText("ID:未知");
                            } else {
                                tvId.setText("ID:" + result.getData().getTalk_id());
                                toID = result.getData().getTalk_id();
                            }


                            if (TextUtils.isEmpty(result.getData().getLabels())) {
                                tvLab.setText("暂无");
                            } else {
                                tvLab.setText(result.getData().getLabels());
                            }

                            // Joining with "" hands setText text, so a numeric count is shown as
                            // digits and not looked up as a resource id.
                            tvFensi.setText("" + result.getData().getFans_num());
                            tvFocus.setText("" + result.getData().getFocus_num());
                            tvFatie.setText("" + result.getData().getArticles_num());

                            images = result.getData().getArticles_attach();
                            int i;
                            int s = 0;
                            // A null list shows tvWu and leaves s at 0, so no thumbnail is shown.
                            // An empty list also shows tvWu and no thumbnail.
                            if (images != null) {
                                s = images.size();
                                for (i = 0; i < s; i++)
                                    imageList.add(AppValue.APP_URL + images.get(i).getFilepath());
                                tvWu.setVisibility(s == 0 ? View.VISIBLE : View.GONE);

                            } else {
                                tvWu.setVisibility(View.VISIBLE);
                            }

                            // All three thumbnails are hidden first, so each reply starts from a
                            // clean state. With s = 2, for example, image1 and image2 are shown
                            // and loaded from positions 0 and 1, while image3 stays hidden.
                            image1.setVisibility(View.GONE);
                            image2.setVisibility(View.GONE);
                            image3.setVisibility(View.GONE);
                            if (s == 1) {
                                // Each thumbnail loads APP_URL plus its filepath and fades in over
                                // 1000 ms.
                                image1.setVisibility(View.VISIBLE);
                                if (!AppManager.isDestroy(MateInfoActivity.this)) {
                                    if (!AppManager.isDestroy(MateInfoActivity.this))
                                        Glide.with(MateInfoActivity.this)
                                                .load(AppValue.APP_URL + images.get(0).getFilepath())
                                                .apply(requestOptions)
                                                .transition(new DrawableTransitionOptions().crossFade(1000))
                                                .into(image1);

                                }
                            } else if (s == 2) {
                                image1.setVisibility(View.VISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                if (!AppManager.isDestroy(MateInfoActivity.this)) {
                                    Glide.with(MateInfoActivity.this)
                                            .load(AppValue.APP_URL + images.get(0).getFilepath())
                                            .apply(requestOptions)
                                            .transition(new DrawableTransitionOptions().crossFade(1000))
                                            .into(image1);
                                    Glide.with(MateInfoActivity.this)
                                            .load(AppValue.APP_URL + images.get(1).getFilepath())
                                            .apply(requestOptions)
                                            .transition(new DrawableTransitionOptions().crossFade(1000))
                                            .into(image2);

                                }
                            } else if (s == 3) {
                                image1.setVisibility(View.VISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                image3.setVisibility(View.VISIBLE);
                                if (!AppManager.isDestroy(MateInfoActivity.this)) {
                                    Glide.with(MateInfoActivity.this)
                                            .load(AppValue.APP_URL + images.get(0).getFilepath())
                                            .apply(requestOptions)
                                            .transition(new DrawableTransitionOptions().crossFade(1000))
                                            .into(image1);
                                    Glide.with(MateInfoActivity.this)
                                            .load(AppValue.APP_URL + images.get(1).getFilepath())
                                            .apply(requestOptions)
                                            .transition(new DrawableTransitionOptions().crossFade(1000))
                                            .into(image2);
                                    Glide.with(MateInfoActivity.this)
                                            .load(AppValue.APP_URL + images.get(2).getFilepath())
                                            .apply(requestOptions)
                                            .transition(new DrawableTransitionOptions().crossFade(1000))
                                            .into(image3);

                                }
                            } else if (s == 4) {
                                image1.setVisibility(View.VISIBLE);
                                image2.setVisibility(View.VISIBLE);
                                image3.setVisibility(View.VISIBLE);
                                if (!AppManager.isDestroy(MateInfoActivity.this)) {
                                    Glide.with(MateInfoActivity.this)
                                            .load(AppValue.APP_URL + images.get(0).getFilepath())
                                            .apply(requestOptions)
                                            .transition(new DrawableTransitionOptions().crossFade(1000))
                                            .into(image1);
                                    Glide.with(MateInfoActivity.this)
                                            .load(AppValue.APP_URL + images.get(1).getFilepath())
                                            .apply(requestOptions)
                                            .transition(new DrawableTransitionOptions().crossFade(1000))
                                            .into(image2);
                                    Glide.with(MateInfoActivity.this)
                                            .load(AppValue.APP_URL + images.get(2).getFilepath())
                                            .apply(requestOptions)
                                            .transition(new DrawableTransitionOptions().crossFade(1000))
                                            .into(image3);

                                }
                            }

                            // The follow bar depends on the server value, not on isMe: 0 hides it,
                            // 1 and 2 show it with one of the two button texts. A value outside 0
                            // to 2 shows the bar with its text unchanged.
                            focusMark = result.getData().getFocus_mark();
                            if (focusMark == 0) {
                                llMyInfo.setVisibility(View.GONE);
                            } else {
                                llMyInfo.setVisibility(View.VISIBLE);
                                if (focusMark == 1) {
                                    tvAddFocus.setText("+关注");
                                } else if (focusMark == 2) {
                                    tvAddFocus.setText("已关注");
                                }

                            }

                        }
                    }
                    hideProgress();
                    break;

                case 2:
                    hideProgress();
                    break;
                case 3:
                    // Code 3 is the reply to postFocusOpenOrClose. Code 2 is its network error,
                    // which only hides progress and leaves focusMark unchanged.
                    if (AppManager.checkJson(MateInfoActivity.this, msg.obj.toString())) {
                        FocusResult result = gson.fromJson(msg.obj.toString(), FocusResult.class);
                        if (result.getCode() == 1) {
                            // The state is flipped locally instead of reloading the profile: 1
                            // becomes 2 and 2 becomes 1. The next click therefore sends the
                            // opposite request type.
                            if (focusMark == 1) {
                                focusMark = 2;
                                tvAddFocus.setText("已关注");
                            } else if (focusMark == 2) {
                                focusMark = 1;
                                tvAddFocus.setText("+关注");
                            }
                            // The toast shows the server's own msg text.
                            Toast.makeText(MateInfoActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();


                        }

                    }
                    hideProgress();
                    break;
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before the listeners below capture them.
        setContentView(R.layout.activity_mate_info);

        imageBack = findViewById(R.id.image_back_mate_info);
        llFensi = findViewById(R.id.ll_fensi_mate_info);
        llGuanzhu = findViewById(R.id.ll_guanzhu_mate_info);
        llFatie = findViewById(R.id.ll_fatie_mate_info);
        llMyInfo = findViewById(R.id.ll_my_mate_info);
        llHistory = findViewById(R.id.ll_history_mate_info);

        tvWu = findViewById(R.id.tv_wu_mate_info);

        imageHead = findViewById(R.id.head_mate_info);
        imageSex = findViewById(R.id.image_sex_mate_info);
        image1 = findViewById(R.id.image1_mate_info);
        image2 = findViewById(R.id.image2_mate_info);
        image3 = findViewById(R.id.image3_mate_info);
        tvNick = findViewById(R.id.tv_nick_mate_info);
        tvId = findViewById(R.id.tv_id_mate_info);
        tvLab = findViewById(R.id.tv_lab_mate_info);
        tvFensi = findViewById(R.id.tv_fensi_mate_info);
        tvFocus = findViewById(R.id.tv_focus_mate_info);
        tvFatie = findViewById(R.id.tv_fatie_mate_info);
        tvAddFocus = findViewById(R.id.tv_add_focus_mate_info);
        tvChat = findViewById(R.id.tv_chat_mate_info);

        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(MateInfoActivity.this, SelfHistoryActivity.class);
                    // uid comes from the latest successful profile reply, so it is "" if the reply
                    // has not arrived yet.
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            }
        });

        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(MateInfoActivity.this, ChatActivity.class);
                    // chatType 1 and the from_* extras describe the shown user, taken from the
                    // fields set in the profile reply.
                    intent.putExtra("userId", toID);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("from_uid", uid);
                    intent.putExtra("from_user_id", talkId);
                    intent.putExtra("from_headportrait", headImage);
                    intent.putExtra("from_username", nickName);
                    AppManager.startActivityAfterLogin(MateInfoActivity.this, intent);
                }
            }
        });

        Intent intent = getIntent();
        // The intent is read after the history and chat listeners are set. This works because
        // those listeners only read fields when clicked, not when registered.
        isMe = intent.getBooleanExtra("isMe", false);
        id = intent.getStringExtra("id");

        // Only the first state: the profile reply later sets llMyInfo again from focusMark.
        if (isMe) {
            llMyInfo.setVisibility(View.GONE);
        } else {
            llMyInfo.setVisibility(View.VISIBLE);
        }


        llFensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // The fans list opens only when the shown profile id equals the logged-in
                    // user's ukey; on anyone else's profile the click does nothing.
                    if (id.equals(AccountManager.INSTANCE.getUKey())) {
                        Intent intent = new Intent(MateInfoActivity.this, FensiActivity_hezu.class);
                        intent.putExtra("id", id);
                        AppManager.startActivityAfterLogin(MateInfoActivity.this, intent);
                    }
                }
            }
        });

        llGuanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Same own-profile check as the fans row, here for the focus list.
                    if (id.equals(AccountManager.INSTANCE.getUKey())) {
                        Intent intent = new Intent(MateInfoActivity.this, FoucsActivity.class);
                        intent.putExtra("id", id);
                        AppManager.startActivityAfterLogin(MateInfoActivity.this, intent);
                    }
                }
            }
        });

        llFatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the fans and focus rows, this compares nothing with ukey and relies only
                // on the isMe extra.
                if (ClickUtils.isClickAllowed() && isMe) {
                    Intent intent = new Intent(MateInfoActivity.this, SpreadMyConditionActivity.class);
                    AppManager.startActivityAfterLogin(MateInfoActivity.this, intent);
                }
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MateInfoActivity.this.finish();
            }
        });

        tvAddFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "1" while focusMark is 1 and "2" while it is 2. The handler flips the mark
                // only after a successful reply, so repeated clicks before then resend the same
                // type.
                if (focusMark == 1) {
                    postFocusOpenOrClose("1", id);
                } else if (focusMark == 2) {
                    postFocusOpenOrClose("2", id);

                }

            }
        });

        // Needed for refresh to receive MessageHuodongRefresh posts; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The first profile load. It calls no showProgress itself, although the handler hides
        // progress when it completes.
        postHttpMateInfo();


    }

    /**
     * MAIN thread mode runs this on the UI thread whatever thread posted the event; it simply
     * reloads the whole profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageHuodongRefresh event) {
        postHttpMateInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later events from reaching a finished activity.
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending message, so a reply queued but not yet handled does
        // not touch the views after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No base action bar is used; this layout has its own back image that finishes the
        // activity.
        return ActionBarStyle.NONE;
    }

    /**
     * Builds a body holding only "id", signs it and posts it to getUserInfo. The result reaches
     * mHandler as what 1 with the body, or what 0 on error.
     */
    public void postHttpMateInfo() {
        JSONObject c1_json = new JSONObject();
        try {
            // A JSONException here is only printed, and the request is still sent.
            c1_json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson2 = new Gson();
        // rawString is the string SignUtils builds from the Gson form of the body, so it covers
        // only "id" and none of the signing fields added later.
        String rawString = SignUtils.getAscOrderStringByJson(gson2.toJson(c1_json));
        // A fresh 6-character nonce and a new timestamp are made for every request, so the same
        // body yields a different signature each time.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        // The signed text is "rawString=…&nonce=…&timestamp=…" in this order. The same nonce,
        // timestamp and rawString values are then sent alongside the signature so the server can
        // rebuild it.
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        // The signing fields are added only after the signature is computed, so they are not
        // inside the signed text.
        try {
            c1_json.put("signture", signture);
            c1_json.put("timestamp", timestamp);
            c1_json.put("nonce", nonce);
            c1_json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json_string = c1_json.toString();

        // The token and ukey headers are read from AccountManager when the request is built, so a
        // login change affects only later requests.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/getUserInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json_string)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error sends what 0, which only hides progress; the screen keeps its
                        // earlier contents and the user sees no message.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response is passed on unparsed; Gson parsing and view updates
                        // happen in the handler on the main thread.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * type is "1" or "2", taken from focusMark by the tvAddFocus click, and aid is the shown
     * profile's id. showProgress runs first, and the handler's code 2 or 3 branch hides it again.
     */
    public void postFocusOpenOrClose(String type, String aid) {
        showProgress();
        JSONObject c1_json = new JSONObject();
        try {
            c1_json.put("type", type);
            c1_json.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson2 = new Gson();
        // Signed exactly as in postHttpMateInfo, but rawString here covers both "type" and "aid".
        String rawString = SignUtils.getAscOrderStringByJson(gson2.toJson(c1_json));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            c1_json.put("signture", signture);
            c1_json.put("timestamp", timestamp);
            c1_json.put("nonce", nonce);
            c1_json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json_string = c1_json.toString();

        // Same headers and content type as the profile request; only the endpoint and the body
        // differ.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/focusPerson")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json_string)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        // A failed request sends what 2, which only hides progress; focusMark and
                        // the button text stay as they were.
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        // what 3 makes the handler check the reply and, on code 1, flip focusMark
                        // and the button text.
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
