/*
 * Shows a comment input over a transparent window and posts the typed text as a comment to the
 * Social addRemark endpoint. The launching intent supplies news_id, parent_id, type and position.
 * The send button stores the text in content, closes the keyboard and calls postAddRemark, which
 * signs the body and sends it asynchronously. Both HTTP callbacks hand off to mHandler; on result
 * code 1 it posts a MessageAddRemarkBack event and finishes. Tapping the backdrop, or any keyboard
 * hide after the first, also closes the screen without sending.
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
import com.google.gson.JsonParseException;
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
import com.braritec.gdzf.view.user.message.MessageAddRemarkBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with KeyBoardEventBus in onCreate and unregisters in onDestroy, so the keyboard
 * callbacks below are only wired up between those two calls.
 */
public class PutInActivity extends BaseActivity implements IkeyBoardCallback {
    /**
     * news_id, parent_id and type are overwritten from the intent in onCreate; getStringExtra
     * returns null for an absent extra, so the "" defaults do not survive a missing key.
     */
    String news_id = "";
    String parent_id = "";
    /**
     * Set by the send button just before postAddRemark runs; both the request body and the success
     * event read it, so it must be assigned first.
     */
    String content = "";
    String name = "";
    String type = "";
    EditText editText;
    TextView tvSend;
    RelativeLayout rl;
    /**
     * Comes from the "position" extra, 0 when absent, and is passed back unchanged in
     * MessageAddRemarkBack.
     */
    int position = 0;
    /**
     * One-shot flag for onKeyBoardHidden: the first hide event is ignored and every later one
     * finishes the activity.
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
                    BaseResult result = null;
                    // A JsonParseException leaves result null, so a malformed body is handled like
                    // a non-success code: progress is hidden and the screen stays open.
                    try {
                        result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    // Only code 1 counts as success; any other code keeps the typed text in the
                    // box so the user can resend.
                    if (result != null && result.getCode() == 1) {
                        Toast.makeText(PutInActivity.this, "对方已收到你的评论", Toast.LENGTH_SHORT).show();
                        MessageAddRemarkBack back = new MessageAddRemarkBack();
                        back.setPosition(position);
                        back.setType(type);
                        back.setContent(content);
                        // The event carries the position, type and content captured at send time,
                        // and is posted before finish so listeners get it while this screen is
                        // still closing.
                        EventBus.getDefault().post(back);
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
        news_id = intent.getStringExtra("news_id");
        parent_id = intent.getStringExtra("parent_id");
        name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");
        position = intent.getIntExtra("position", 0);

        editText.setHint("评论");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is requested before the keyboard is opened so that the keyboard attaches to this
        // input.
        editText.requestFocus();
        KeybordS.openKeybord(editText, PutInActivity.this);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = editText.getText().toString();
                // isEmpty only rejects a zero-length string; whitespace such as " " passes and is
                // sent.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(PutInActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    KeybordS.closeKeybord(editText, PutInActivity.this);
                }
                // Reached only when content is non-empty, because the empty branch returns early.
                postAddRemark();
            }
        });
        // The backdrop tap discards the text: it closes the keyboard and finishes without sending.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordS.closeKeybord(editText, PutInActivity.this);
                finish();
            }
        });
        KeyBoardEventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued result messages so a response that arrives after destruction is not
        // processed.
        mHandler.removeCallbacksAndMessages(null);
        KeyBoardEventBus.getDefault().unregister(this);
    }

    //设置标题栏模式
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * Fills news_id, parent_id and content, builds the sorted parameter string from them, signs
     * it, then adds signature, timestamp, nonce and rawString to the same object. Because the sort
     * runs before those four keys are added, the signature covers only the three content fields.
     * The request runs asynchronously, so the method returns before any result.
     */
    public void postAddRemark() {
        //评论
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("news_id", news_id);
            jsonObject.put("parent_id", parent_id);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Layout: "rawString=" + sorted params + "&nonce=" + 6 random chars + "&timestamp=" + the
        // getStamp10 value.
        String rawString = "rawString=" + params + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(rawString);
        try {
            // The body's rawString key holds only the sorted params, not the full string that was
            // signed above.
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        // The token and ukey headers are read from AccountManager on each call, so they reflect
        // the current login.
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
                        // A failure only hides the progress; the user gets no toast and the screen
                        // stays open.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 1;
                        // The raw response string is parsed later in handleMessage, not here.
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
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
     * Picks a path by API level: 21 and above set transparent bar colors directly, 19 to 20 use
     * translucent flags plus an added view the height of the status bar, and below 19 nothing
     * changes. It runs after setContentView, so the content frame already has the inflated layout
     * as its first child.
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
            int statusBarHeight = ScreenUtils.getStatusBarHeight(PutInActivity.this);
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
     * Acts only on API 23 and above. It reads the current visibility bits and toggles just the
     * light-status-bar bit, so the layout flags set in initWindows survive. For example, with
     * LAYOUT_STABLE|LAYOUT_FULLSCREEN set, isDark true adds LIGHT_STATUS_BAR and leaves the other
     * two bits as they were.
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
}
