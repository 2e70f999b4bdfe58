/*
 * Asks the server for one matched user, filtered by the sex and label values taken from AppValue.
 * It then shows that user's avatar, nickname, VIP and sex badges, follow and fan counts, joined
 * labels and album photos in four image slots. postHttpOneKey signs and posts the request. Its
 * callback forwards the outcome to mHandler, which fills the views and stores talk_id, headImage,
 * nickName and toUid. The next button repeats the request for another match. The invite button
 * uses the stored fields to open ChatActivity, but shows a toast instead when no match has loaded
 * yet or the match has the current user's chat id.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.easeui.ui.ChatActivity;
import com.braritec.gdzf.main.dialog.NoteDialog;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.OneKeyResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyPregActivity extends BaseActivity {
    ImageView imageBack;
    ImageView imageSex;
    ImageView imageVip;
    RoundedImageView imageHead;
    TextView tvNick;
    TextView tvFoucs;
    LinearLayout llFocus;
    TextView tvFensi;
    LinearLayout llFensi;
    TextView tvLab;
    TextView tvNext;
    TextView tvYaoqing;
    RecyclerView recyclerView;
    TextView tvWu;
    TextView tvXiangsi;
    ImageView image1;
    ImageView image2;
    ImageView image3;
    ImageView image4;

    /**
     * These are the four album slots in display order. mHandler fills slot i with album entry i.
     */
    List<ImageView> listImageView = new ArrayList<>();
    /**
     * These are the request filters sent as "sex" and "labels". They are copied from AppValue in
     * onCreate before the first request.
     */
    String strSex = "", strLabs = "";
    String talk_id = "";//对方的环信
    String headImage = "";//对方的头像
    String nickName = "";//对方的昵称
    /**
     * This is the matched user's uid from the response, passed to ChatActivity as "to_uid".
     */
    String toUid="";
    /**
     * This is cleared and refilled on each successful response, so labels from the previous match
     * never carry over.
     */
    List<String> listLab = new ArrayList<>();
    List<String> listImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_preg);

        imageBack = findViewById(R.id.image_back_one_key);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageSex = findViewById(R.id.image_sex_one_key);
        imageVip = findViewById(R.id.image_head_vip_ong_key);
        imageHead = findViewById(R.id.image_head_one_key);
        tvNick = findViewById(R.id.tv_nick_one_key);
        tvFoucs = findViewById(R.id.tv_foucs_one_key);
        llFocus = findViewById(R.id.ll_focus_one_key);
        tvFensi = findViewById(R.id.tv_fensi_one_key);
        llFensi = findViewById(R.id.ll_fensi_one_key);
        tvLab = findViewById(R.id.tv_lab_one_key);
        tvNext = findViewById(R.id.tv_next_one_key);
        tvYaoqing = findViewById(R.id.tv_yaoqing_one_key);
        tvWu = findViewById(R.id.tv_wu_one_key);
        tvXiangsi = findViewById(R.id.tv_xiangsi_one_key);

        image1 = findViewById(R.id.image1_one_key);
        image2 = findViewById(R.id.image2_one_key);
        image3 = findViewById(R.id.image3_one_key);
        image4 = findViewById(R.id.image4_one_key);
        // The order of these adds decides which album photo lands in which view.
        listImageView.add(image1);
        listImageView.add(image2);
        listImageView.add(image3);
        listImageView.add(image4);

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fetches another match. On success the displayed user and the stored chat
                // fields are replaced, and on failure the current match stays.
                postHttpOneKey();
            }
        });
        tvYaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // talk_id stays empty until a successful response sets it, so before that point
                // this shows the "no match yet" toast.
                if (!TextUtils.isEmpty(talk_id)){
                    // If the match has the current user's own chat id, a toast is shown instead of
                    // opening a chat with oneself.
                    if (talk_id.equals(AccountManager.INSTANCE.getTalkID())){
                        Toast.makeText(OneKeyPregActivity.this,"自己跟自己聊天？",Toast.LENGTH_SHORT).show();
                    }else {
                        // The from_* extras describe the current user from AccountManager. The
                        // to_*, nick and he_* extras describe the match, using fields stored by
                        // mHandler.
                        Intent intent = new Intent(OneKeyPregActivity.this, ChatActivity.class);
                        intent.putExtra("chatType", 1);
                        intent.putExtra("userId", talk_id);
                        intent.putExtra("from_uid",toUid);
                        intent.putExtra("from_user_id", AccountManager.INSTANCE.getTalkID());
                        intent.putExtra("from_headportrait", AccountManager.INSTANCE.getHeadImage());
                        intent.putExtra("from_username", AccountManager.INSTANCE.getNickName());
                        intent.putExtra("from_uid", AccountManager.INSTANCE.getUKey());
                        intent.putExtra("to_user_id", talk_id);
                        intent.putExtra("to_headportrait", headImage);
                        intent.putExtra("to_username", nickName);
                        intent.putExtra("to_uid",toUid);
                        intent.putExtra("nick", nickName);
                        intent.putExtra("he_talk_id", talk_id);
                        intent.putExtra("he_head_image", headImage);
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(OneKeyPregActivity.this,"您还没有匹配到合适的人哦",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The filters are read once here. Later presses of next reuse the same values.
        strSex = AppValue.my_sex;
        strLabs = AppValue.my_labs;
        postHttpOneKey();
    }

    NoteDialog noteDialog = new NoteDialog();

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //数据异常
                case 0:
                    // On failure only the progress view is hidden, and the previously shown match
                    // and its chat fields stay unchanged.
                    hideProgress();
                    break;
                //数据正常
                case 1:
                    // When AppManager.checkJson rejects the text, no views or fields change, and
                    // the progress view is still hidden below.
                    if (AppManager.checkJson(OneKeyPregActivity.this, msg.obj.toString())) {
                        OneKeyResult oneKeyResult = gson.fromJson(msg.obj.toString(), OneKeyResult.class);
                        //正常的回调
                        if (oneKeyResult.getCode() == 1) {
                            // These are kept for the invite button's ChatActivity extras.
                            headImage = oneKeyResult.getData().getHeader_img();
                            nickName = oneKeyResult.getData().getNickname();

                            // Image loads are skipped when AppManager.isDestroy reports the
                            // activity as gone, because Glide cannot load into a destroyed
                            // activity.
                            if (!AppManager.isDestroy(OneKeyPregActivity.this)) {
                                Glide.with(OneKeyPregActivity.this).load(AppValue.APP_URL + oneKeyResult.getData().getHeader_img()).apply(AppManager.requestOptions).into(imageHead);
                            }
                            tvNick.setText(oneKeyResult.getData().getNickname());
                            talk_id = oneKeyResult.getData().getTalk_id();
                            toUid = oneKeyResult.getData().getUid();
                            String strVip = oneKeyResult.getData().getVip();
                            // "0" hides the VIP badge and "1" shows it. Any other non-empty value
                            // leaves the badge as the previous match left it.
                            if (!android.text.TextUtils.isEmpty(strVip)) {
                                if (strVip.equals("0")) {
                                    imageVip.setVisibility(View.GONE);
                                } else if (strVip.equals("1")) {
                                    imageVip.setVisibility(View.VISIBLE);
                                }
                            }

                            // "1" shows the nan2 icon and "2" shows the nv2 icon. Any other value
                            // hides the sex icon.
                            String strSex = oneKeyResult.getData().getSex();
                            if (strSex.equals("1")) {//男
                                imageSex.setImageResource(R.mipmap.nan2);
                                imageSex.setVisibility(View.VISIBLE);
                            } else if (strSex.equals("2")) {
                                imageSex.setImageResource(R.mipmap.nv2);
                                imageSex.setVisibility(View.VISIBLE);
                            } else {
                                imageSex.setVisibility(View.GONE);
                            }

                            // Appending "" turns each count into text. Passing a bare int to
                            // setText would treat it as a string resource id.
                            tvFoucs.setText(oneKeyResult.getData().getUserinfo().getFocus_num() + "");
                            tvFensi.setText(oneKeyResult.getData().getUserinfo().getFans_num() + "");

                            listLab.clear();
                            listLab.addAll(oneKeyResult.getData().getLabels());
                            int labSize = listLab.size();
                            String strLab = "";
                            // Labels are joined with no separator, for example ["a", "b"] → "ab".
                            // An empty list leaves strLab as "", so only the "标签：" prefix shows.
                            for (int i = 0; i < labSize; i++) {
                                if (i == 0) {
                                    strLab = listLab.get(0);
                                } else {
                                    strLab = strLab + listLab.get(i);
                                }
                            }
                            tvLab.setText("标签：" + strLab);

                            List<OneKeyResult.DataBean.UserinfoBean.ArticlesAttachBean> listAlbum = new ArrayList<>();

                            listAlbum.addAll(oneKeyResult.getData().getUserinfo().getArticles_attach());
                            int size = listAlbum.size();

                            if (!AppManager.isDestroy(OneKeyPregActivity.this)){
                                // The first size slots get photos and are shown, and the remaining
                                // slots are cleared and hidden. For example, 2 photos fill slots 0
                                // and 1 and hide slots 2 and 3, so an earlier match's photos do
                                // not remain.
                                for (int i = 0; i < size; i++) {
                                    Glide.with(OneKeyPregActivity.this).load(AppValue.APP_URL + listAlbum.get(i).getFilepath()).apply(AppManager.requestOptions).into(listImageView.get(i));
                                    listImageView.get(i).setVisibility(View.VISIBLE);//显示对应的图片
                                }
                                for (int i = size; i < listImageView.size(); i++) {
                                    Glide.with(OneKeyPregActivity.this).clear(listImageView.get(i));
                                    listImageView.get(i).setVisibility(View.GONE);
                                }
                            }


                            // tvWu appears only when the match has no album photos.
                            if (size==0){
                                tvWu.setVisibility(View.VISIBLE);
                            }else {
                                tvWu.setVisibility(View.GONE);
                            }

                        }
                    }
                    // This runs whether or not the response passed checkJson and code 1.
                    hideProgress();
                    break;
            }
        }
    };


    /**
     * 一键匹配
     */
    public void postHttpOneKey() {
        // The progress view is hidden by either branch of mHandler.
        showProgress();


        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sex", strSex);
            jsonObject.put("labels", strLabs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        // Gson serializes the JSONObject, and SignUtils.getAscOrderStringByJson turns that text
        // into rawString.
        String jsonStrings = gson.toJson(jsonObject);


        String rawString = SignUtils.getAscOrderStringByJson(jsonStrings);
        String strRand = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String strTimeStamp = TimeUtils.getStamp10();
        // Unlike the notice request, the rawString part is always included here, even when
        // rawString is empty.
        String original = "rawString=" + rawString + "&nonce=" + strRand + "&timestamp=" + strTimeStamp;
        String key = HMACSHA1.encryptSHA1(original);
        try {
            // The signature and its inputs are added after signing, so they are not part of
            // rawString.
            jsonObject.put("signture", key);
            jsonObject.put("timestamp", strTimeStamp);
            jsonObject.put("nonce", strRand);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();//获得JsonObject的字符串

        // This sends the same headers as the notice request, with the token and ukey of the
        // logged-in account.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/oneKeyPreg")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure sends what 0 with no payload, so the handler only hides the
                        // progress view.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is passed as obj and parsed on the handler's thread.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

}
