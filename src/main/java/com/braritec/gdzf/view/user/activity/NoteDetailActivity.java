/*
 * Shows one notice whose id arrives as the "id" Intent extra. onCreate fetches it from the
 * moreNoticelog endpoint with a signed request, and mHandler fills in the title, time and content
 * from the reply. A successful load also posts a MessageReadOrNo with noteRead set to true on the
 * default EventBus. Without an id no request is made, and the text views keep what the layout
 * gives them.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.NoteDetailResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageReadOrNo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情页
 */
public class NoteDetailActivity extends BaseActivity {

    ImageView imageBack;
    /**
     * Notice id read from the Intent. It is the only field in the request body.
     */
    String id;
    TextView tvTitle;//标题
    TextView tvTime;//时间
    TextView tvContent;//内容
    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Failure only hides progress, and the views keep whatever text they had.
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The views are filled only when AppManager.checkJson accepts the text and the
                    // parsed code is 1.
                    if(AppManager.checkJson(NoteDetailActivity.this,msg.obj.toString())){
                        NoteDetailResult noteDetailResult = gson.fromJson(msg.obj.toString(),NoteDetailResult.class);
                        if(noteDetailResult.getCode() == 1){
                            tvTitle.setText(noteDetailResult.getData().getTitle());
                            // Appending "000" scales the time by 1000 as text before
                            // TimeUtils.stampToDate, so 12 becomes "12000".
                            tvTime.setText(TimeUtils.stampToDate(noteDetailResult.getData().getTime()+"000"));
                            tvContent.setText(noteDetailResult.getData().getContent());
                            // The read event is posted only after a successful fill. It is not
                            // posted on failure or for any other code.
                            MessageReadOrNo messageReadOrNo = new MessageReadOrNo();
                            messageReadOrNo.setNoteRead(true);
                            EventBus.getDefault().post(messageReadOrNo);
                        }
                    }
                    // Progress is hidden for every response, whether or not the views were filled.
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        imageBack = findViewById(R.id.image_back_note_detail);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTime = findViewById(R.id.tv_time_note_detail);
        tvTitle = findViewById(R.id.tv_title_note_detail);
        tvContent = findViewById(R.id.tv_content_note_detail);
        id = getIntent().getStringExtra("id");
        // A missing or empty id skips the request entirely, so neither the handler nor the
        // EventBus post runs.
        if(!android.text.TextUtils.isEmpty(id)){
            postHttpNoteDetail();
        }

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * 消息详情
     */
    public void postHttpNoteDetail(){
        // Only id is signed. The signing fields are added to the same object after the signature
        // is computed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String sortBodyJson = SignUtils.getAscOrderStringByJson(json);
        // Written out in full because the imported TextUtils in this class is
        // android.text.TextUtils. This is the project helper that makes the 6-character nonce.
        String nonceStr = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String sgin;
        // Signed text is rawString=<sorted body>&nonce=<6 chars>&timestamp=<stamp>. When the
        // sorted body is empty, the rawString part is left out.
        if(android.text.TextUtils.isEmpty(sortBodyJson)){
            String signtureString = "nonce="+nonceStr + "&" + "timestamp=" + timestamp;
            sgin = HMACSHA1.encryptSHA1(signtureString);
        }else{
            String signtureString = "rawString="+sortBodyJson+"&" + "nonce="+nonceStr + "&" + "timestamp=" + timestamp;
            sgin = HMACSHA1.encryptSHA1(signtureString);
        }
        try {
            jsonObject.put("signture",sgin);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("nonce",nonceStr);
            jsonObject.put("rawString",sortBodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // Posts to moreNoticelog with the token and ukey headers. Both outcomes reach the views
        // only through mHandler.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/Member/moreNoticelog")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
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

}
