/*
 * Shows the same comment input for two targets chosen by the type extra. Type "1" posts to
 * Partner/addRemark with the id sent as hid; type "2" posts to Social/addRemark with the id sent
 * as news_id. When parent_id is not "0", the hint shows "@name:". Both request methods share the
 * signing steps, the headers and mHandler, which on code 1 posts a MsgRoomLiuyan event carrying
 * the id and finishes. Keyboard and window handling match PutInActivity; only the partner request
 * records an analytics event.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.ScreenUtils;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.keyboardshowclose.callback.IkeyBoardCallback;
import com.braritec.gdzf.utils.keyboardshowclose.core.KeyBoardEventBus;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgRoomLiuyan;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with KeyBoardEventBus in onCreate and unregisters in onDestroy, so keyboard show and
 * hide callbacks reach it only between those calls.
 */
public class PutInActivity_hezu extends BaseActivity implements IkeyBoardCallback {
    /**
     * Taken from the "id" extra; it is sent as hid or news_id depending on type, and returned in
     * MsgRoomLiuyan.
     */
    String id = "";
    String content = "";
    String parent_id = "";
    String name = "";
    /**
     * Only "1" and "2" trigger a request; any other value closes the keyboard on send but posts
     * nothing.
     */
    String type = "";
    EditText editText;
    TextView tvSend;
    RelativeLayout rl;
    /**
     * The first keyboard hide is ignored and every later one finishes the screen.
     */
    boolean isFirst = true;

    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    // Only code 1 leads to the event and finish; any other code just hides the
                    // progress and leaves the text in place.
                    if (result.getCode() == 1) {
                        MsgRoomLiuyan msgRoomLiuyan = new MsgRoomLiuyan();
                        // The event carries only the target id, not the comment text.
                        msgRoomLiuyan.setId(id);
                        EventBus.getDefault().post(msgRoomLiuyan);
                        finish();
                    }
                    hideProgress();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_in);
        initWindows();
        editText = findViewById(R.id.et_putin);
        tvSend = findViewById(R.id.tv_send_putin);
        rl = findViewById(R.id.rl_putin);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        parent_id = intent.getStringExtra("parent_id");
        // For example, parent_id "12" with name "abc" gives the hint "@abc:". The hint only shows
        // while the box is empty and is never part of content.
        if (!parent_id.equals("0")) {
            name = intent.getStringExtra("name");

            editText.setHint("@" + name + ":");
        }
        type = intent.getStringExtra("type");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is taken before openKeybord so that the keyboard attaches to this input.
        editText.requestFocus();

        KeybordS.openKeybord(editText, PutInActivity_hezu.this);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = editText.getText().toString();
                // Empty text shows a toast and returns; whitespace-only text is not empty and goes
                // through.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(PutInActivity_hezu.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    KeybordS.closeKeybord(editText, PutInActivity_hezu.this);
                    // The two checks are separate ifs, but "1" and "2" cannot both match, so at
                    // most one request is sent per tap.
                    if (type.equals("1")) {
                        postHttpLiuyan();
                    }
                    if (type.equals("2")) {
                        postHttpLiuyanGuangchang();
                    }


                }

            }
        });
        // The backdrop tap closes the keyboard and finishes without sending.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordS.closeKeybord(editText, PutInActivity_hezu.this);
                finish();
            }
        });
        KeyBoardEventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any queued result messages so a late response is not processed after destruction.
        mHandler.removeCallbacksAndMessages(null);
        KeyBoardEventBus.getDefault().unregister(this);
    }

    //设置标题栏模式
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    public void onKeyBoardShow() {

    }

    @Override
    public void onKeyBoardHidden() {
        // 第一次收起键盘时不关闭页面
        if (isFirst) {
            isFirst = false;
        } else {
            finish();
        }

    }

    /**
     * Same API-level split as in PutInActivity: transparent colors on 21 and above, translucent
     * flags plus a status-bar-height view on 19 to 20, and nothing below 19. It runs after
     * setContentView so the content frame has a child to mark with fitsSystemWindows.
     */
    private void initWindows() {

        Window window = getWindow();
        int statusBarColor = getResources().getColor(android.R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 全透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 内容延伸到状态栏和导航栏下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(statusBarColor);
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View . 预留出系统View的空间.
                mChildView.setFitsSystemWindows(true);
            }
            // 设置状态栏图标颜色
            setDarkStatusIcon(true);


        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 全透明导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View . 预留出系统View的空间.
                mChildView.setFitsSystemWindows(true);
            }
            View statusBarView = new View(this);
            //获取状态栏高度
            int statusBarHeight = ScreenUtils.getStatusBarHeight(PutInActivity_hezu.this);
            //绘制一个和状态栏一样高的矩形
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(statusBarColor);
            //添加 statusBarView 到布局中
            mContentView.addView(statusBarView);
            // 设置状态栏图标颜色
            setDarkStatusIcon(true);
        }
    }

    /**
     * Only on API 23 and above: it reads the current visibility bits and flips just the
     * light-status-bar bit, so the layout bits set in initWindows stay intact.
     */
    protected void setDarkStatusIcon(boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            int vis = decorView.getSystemUiVisibility();
            if (isDark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clearing the light status bar bit switches back to light status icons.
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    /**
     * Used for type "1". It fills hid, parent_id and content, signs the sorted string of those
     * three fields, then adds signature, timestamp, nonce and rawString before posting to
     * Partner/addRemark. The call is asynchronous and the method returns at once.
     */
    public void postHttpLiuyan() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hid", id);
            jsonObject.put("parent_id", parent_id);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The sort runs before the signature fields are added, so they are excluded from what gets
        // signed.
        String params = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Layout: "rawString=" + sorted params + "&nonce=" + 6 random chars + "&timestamp=" + the
        // getStamp10 value.
        String rawString = "rawString=" + params + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(rawString);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // The token and ukey headers come from AccountManager at call time.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Partner/addRemark")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only hides the progress; no toast is shown and the text stays
                        // in the box.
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
                        // The analytics event fires on any HTTP response, including ones whose
                        // code is not 1, and after the message is queued to the handler.
                        MobclickAgent.onEvent(PutInActivity_hezu.this, "room_pinglun_times");
                    }
                });


    }

    /**
     * Used for type "2". It follows the same signing steps as postHttpLiuyan, but sends the id
     * under news_id, posts to Social/addRemark and records no analytics event.
     */
    public void postHttpLiuyanGuangchang() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("news_id", id);
            jsonObject.put("parent_id", parent_id);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed string covers only news_id, parent_id and content, because the signature
        // fields are added after params is built.
        String rawString = "rawString=" + params + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(rawString);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/addRemark")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsonString)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the progress is hidden; the screen stays open.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed later by mHandler, which also decides whether to
                        // post MsgRoomLiuyan and finish.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });


    }

}
