/*
 * Shows a seven-day sign-in calendar in a full-screen, transparent, dimmed dialog, and posts a
 * sign-in request when the sign view is tapped. onCreateView binds the views and reads the current
 * streak and seven per-day values from the arguments, then calls setDay to paint the streak.
 * postSign signs an empty payload, sends it with OkHttpUtils, and forwards the outcome as a
 * Message to mHandler. mHandler hides the progress dialog. When the server returns code 1, it also
 * raises num by one, repaints with setDay and posts a MessageJifenRefesh on the default EventBus.
 * num is shared by the argument reading, setDay and mHandler, so the streak shown always follows
 * that one counter.
 */
package com.braritec.gdzf.view.user.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.tools.ScreenUtils;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.ProgressDialog2;
import com.braritec.gdzf.customview.ScreenUtil;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageJifenRefesh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("RestrictedApi")
public class DaySignDialog extends DialogFragment {
    /**
     * Header texts: tvTime gets the formatted current date, tvDay the week value from
     * TimeUtils.getWeekNum, and tvNote the streak sentence built from num.
     */
    TextView tvTime,tvNote,tvDay;
    ImageView imageClose;
    View imageSign;
    /**
     * One RelativeLayout per day slot, numbered 1 to 7; setDay hides all of them before it draws.
     */
    RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6,rl7;
    /**
     * Two rows of per-day images, img11..img17 and img21..img27, where the last digit is the day;
     * setDay changes them only through setSelected.
     */
    ImageView img11,img12,img13,img14,img15,img16,img17,img21,img22,img23,img24,img25,img26,img27;
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7;
    /**
     * A pair of images per day, rimgD1 and rimgD2 for day D; setDay selects them in the order
     * rimg11, rimg12, rimg21, rimg22 and so on as the streak grows.
     */
    ImageView rimg11,rimg12,rimg21,rimg22,rimg31,rimg32,rimg41,rimg42,rimg51,rimg52,rimg61,rimg62,rimg71,rimg72;

    String id;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must run before super, because DialogFragment.onActivityCreated attaches
        // the content view to the dialog, and a window feature requested after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width fills the screen and the height is the screen height from ScreenUtil, so the
        // transparent window covers the whole screen.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(getContext()));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Dims the content behind the window by 0.4 on the 0-to-1 scale, where 1 is fully dark.
        lp.dimAmount = 0.4f;
        getDialog().getWindow().setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_day_sign, container, false);
        imageClose = (ImageView)view.findViewById(R.id.image_close_sign_dialog);
        imageSign = view.findViewById(R.id.image_sign_sign_dialog);
        rl1 = (RelativeLayout)view.findViewById(R.id.rl1_sign_dialog);
        rl2 = (RelativeLayout)view.findViewById(R.id.rl2_sign_dialog);
        rl3 = (RelativeLayout)view.findViewById(R.id.rl3_sign_dialog);
        rl4 = (RelativeLayout)view.findViewById(R.id.rl4_sign_dialog);
        rl5 = (RelativeLayout)view.findViewById(R.id.rl5_sign_dialog);
        rl6 = (RelativeLayout)view.findViewById(R.id.rl6_sign_dialog);
        rl7 = (RelativeLayout)view.findViewById(R.id.rl7_sign_dialog);

        img11 = (ImageView)view.findViewById(R.id.image11_sign_dialog);
        img12 = (ImageView)view.findViewById(R.id.image12_sign_dialog);
        img13 = (ImageView)view.findViewById(R.id.image13_sign_dialog);
        img14 = (ImageView)view.findViewById(R.id.image14_sign_dialog);
        img15 = (ImageView)view.findViewById(R.id.image15_sign_dialog);
        img16 = (ImageView)view.findViewById(R.id.image16_sign_dialog);
        img17 = (ImageView)view.findViewById(R.id.image17_sign_dialog);

        tv1 = (TextView)view.findViewById(R.id.tv1_sign_dialog);
        tv2 = (TextView)view.findViewById(R.id.tv2_sign_dialog);
        tv3 = (TextView)view.findViewById(R.id.tv3_sign_dialog);
        tv4 = (TextView)view.findViewById(R.id.tv4_sign_dialog);
        tv5 = (TextView)view.findViewById(R.id.tv5_sign_dialog);
        tv6 = (TextView)view.findViewById(R.id.tv6_sign_dialog);
        tv7 = (TextView)view.findViewById(R.id.tv7_sign_dialog);

        img21 = (ImageView)view.findViewById(R.id.image21_sign_dialog);
        img22 = (ImageView)view.findViewById(R.id.image22_sign_dialog);
        img23 = (ImageView)view.findViewById(R.id.image23_sign_dialog);
        img24 = (ImageView)view.findViewById(R.id.image24_sign_dialog);
        img25 = (ImageView)view.findViewById(R.id.image25_sign_dialog);
        img26 = (ImageView)view.findViewById(R.id.image26_sign_dialog);
        img27 = (ImageView)view.findViewById(R.id.image27_sign_dialog);

        rimg11 = (ImageView)view.findViewById(R.id.rmg11_sign_dialog);
        rimg12 = (ImageView)view.findViewById(R.id.rmg12_sign_dialog);
        rimg21 = (ImageView)view.findViewById(R.id.rmg21_sign_dialog);
        rimg22 = (ImageView)view.findViewById(R.id.rmg22_sign_dialog);
        rimg31 = (ImageView)view.findViewById(R.id.rmg31_sign_dialog);
        rimg32 = (ImageView)view.findViewById(R.id.rmg32_sign_dialog);
        rimg41 = (ImageView)view.findViewById(R.id.rmg41_sign_dialog);
        rimg42 = (ImageView)view.findViewById(R.id.rmg42_sign_dialog);
        rimg51 = (ImageView)view.findViewById(R.id.rmg51_sign_dialog);
        rimg52 = (ImageView)view.findViewById(R.id.rmg52_sign_dialog);
        rimg61 = (ImageView)view.findViewById(R.id.rmg61_sign_dialog);
        rimg62 = (ImageView)view.findViewById(R.id.rmg62_sign_dialog);
        rimg71 = (ImageView)view.findViewById(R.id.rmg71_sign_dialog);
        rimg72 = (ImageView)view.findViewById(R.id.rmg72_sign_dialog);

        tvTime = (TextView)view.findViewById(R.id.tv_time_sign_dialog);
        tvNote = (TextView)view.findViewById(R.id.tv_note_sign_dialog);
        tvDay = (TextView)view.findViewById(R.id.tv_day_sign_dialog);
        String time = TimeUtils.getStamp();
        String timeString2 = TimeUtils.stampToDateDay2(time);
        tvTime.setText(timeString2);
        tvDay.setText(TimeUtils.getWeekNum());


        // Arguments must be set before the dialog is shown: "sign" holds the streak as a decimal
        // string and "list" holds at least seven integers. When "sign" is null or empty, num stays
        // 0, setDay is not called and tv1..tv7 keep their layout text.
        Bundle bundle = getArguments();
        String str = bundle.getString("sign");
        if(!TextUtils.isEmpty(str)) {
            // parseInt throws NumberFormatException for text that is not a plain integer, such as
            // "3 " with a trailing space; "3" gives num 3.
            num = Integer.parseInt(str);
            listFen = bundle.getIntegerArrayList("list");
            setDay(num);
            tvNote.setText("当前周期内，已经连续登录"+num+"天");

            // Index 0 goes to day 1 and index 6 to day 7; a list with fewer than seven entries
            // throws IndexOutOfBoundsException here.
            tv1.setText(String.valueOf(listFen.get(0)));
            tv2.setText(String.valueOf(listFen.get(1)));
            tv3.setText(String.valueOf(listFen.get(2)));
            tv4.setText(String.valueOf(listFen.get(3)));
            tv5.setText(String.valueOf(listFen.get(4)));
            tv6.setText(String.valueOf(listFen.get(5)));
            tv7.setText(String.valueOf(listFen.get(6)));
        }
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss lets the close work even after the host activity has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        imageSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new request; the counter only moves when mHandler sees code 1.
                postSign();
            }
        });
        return view;
    }

    /**
     * Repaints the calendar for a streak of num days. For num 1 to 6 it selects img1N, img21
     * through img2N, and the first 2N-1 views of the sequence rimg11, rimg12, rimg21 and so on.
     * num 7 selects img17, all seven of img21..img27 and all fourteen rimg views. Example: num 3
     * selects img13, img21 to img23, and rimg11, rimg12, rimg21, rimg22 and rimg31. Any num
     * outside 0 to 7 leaves only the reset state.
     */
    public void setDay(int num){
        rl1.setVisibility(View.INVISIBLE);
        rl2.setVisibility(View.INVISIBLE);
        rl3.setVisibility(View.INVISIBLE);
        rl4.setVisibility(View.INVISIBLE);
        rl5.setVisibility(View.INVISIBLE);
        rl6.setVisibility(View.INVISIBLE);
        rl7.setVisibility(View.INVISIBLE);
        
        // Deselecting everything first means a repeat call, or a call with a smaller num, leaves
        // nothing selected from the earlier streak.
        img11.setSelected(false);
        img12.setSelected(false);
        img13.setSelected(false);
        img14.setSelected(false);
        img15.setSelected(false);
        img16.setSelected(false);
        img17.setSelected(false);

        img21.setSelected(false);
        img22.setSelected(false);
        img23.setSelected(false);
        img24.setSelected(false);
        img25.setSelected(false);
        img26.setSelected(false);
        img27.setSelected(false);

        rimg11.setSelected(false);
        rimg12.setSelected(false);
        rimg21.setSelected(false);
        rimg22.setSelected(false);
        rimg31.setSelected(false);
        rimg32.setSelected(false);
        rimg41.setSelected(false);
        rimg42.setSelected(false);
        rimg51.setSelected(false);
        rimg52.setSelected(false);
        rimg61.setSelected(false);
        rimg62.setSelected(false);
        rimg71.setSelected(false);
        rimg72.setSelected(false);

        // Zero days selects nothing, so the calendar stays in the reset state.
        if (num==0){
            rl1.setVisibility(View.INVISIBLE);
        }else if(num==1){
            rl1.setVisibility(View.INVISIBLE);
            rl2.setVisibility(View.INVISIBLE);

            img11.setSelected(true);
            img21.setSelected(true);

            rimg11.setSelected(true);
        }else if(num==2){
            rl2.setVisibility(View.INVISIBLE);
            rl3.setVisibility(View.INVISIBLE);

            img12.setSelected(true);
            img13.setSelected(false);
            img21.setSelected(true);
            img22.setSelected(true);

            rimg11.setSelected(true);
            rimg12.setSelected(true);
            rimg21.setSelected(true);
        }else if(num==3){
            rl3.setVisibility(View.INVISIBLE);
            rl4.setVisibility(View.INVISIBLE);

            img13.setSelected(true);
            img14.setSelected(false);
            img21.setSelected(true);
            img22.setSelected(true);
            img23.setSelected(true);

            rimg11.setSelected(true);
            rimg12.setSelected(true);
            rimg21.setSelected(true);
            rimg22.setSelected(true);
            rimg31.setSelected(true);
        }else if(num==4){
            rl4.setVisibility(View.INVISIBLE);
            rl5.setVisibility(View.INVISIBLE);
            img14.setSelected(true);
            img15.setSelected(false);
            img21.setSelected(true);
            img22.setSelected(true);
            img23.setSelected(true);
            img24.setSelected(true);

            rimg11.setSelected(true);
            rimg12.setSelected(true);
            rimg21.setSelected(true);
            rimg22.setSelected(true);
            rimg31.setSelected(true);
            rimg32.setSelected(true);
            rimg41.setSelected(true);
        }else if(num==5){
            rl5.setVisibility(View.INVISIBLE);
            rl6.setVisibility(View.INVISIBLE);
            img15.setSelected(true);
            img16.setSelected(false);
            img21.setSelected(true);
            img22.setSelected(true);
            img23.setSelected(true);
            img24.setSelected(true);
            img25.setSelected(true);

            rimg11.setSelected(true);
            rimg12.setSelected(true);
            rimg21.setSelected(true);
            rimg22.setSelected(true);
            rimg31.setSelected(true);
            rimg32.setSelected(true);
            rimg41.setSelected(true);
            rimg42.setSelected(true);
            rimg51.setSelected(true);

        }else if(num==6){
            rl6.setVisibility(View.INVISIBLE);
            rl7.setVisibility(View.INVISIBLE);
            img16.setSelected(true);
            img17.setSelected(false);
            img21.setSelected(true);
            img22.setSelected(true);
            img23.setSelected(true);
            img24.setSelected(true);
            img25.setSelected(true);
            img26.setSelected(true);

            rimg11.setSelected(true);
            rimg12.setSelected(true);
            rimg21.setSelected(true);
            rimg22.setSelected(true);
            rimg31.setSelected(true);
            rimg32.setSelected(true);
            rimg41.setSelected(true);
            rimg42.setSelected(true);
            rimg51.setSelected(true);
            rimg52.setSelected(true);
            rimg61.setSelected(true);

        }else if(num==7){
            // A full week also selects rimg72, unlike days 1 to 6, so all fourteen pair images end
            // up selected.
            rl7.setVisibility(View.INVISIBLE);

            img17.setSelected(true);
            img21.setSelected(true);
            img22.setSelected(true);
            img23.setSelected(true);
            img24.setSelected(true);
            img25.setSelected(true);
            img26.setSelected(true);
            img27.setSelected(true);

            rimg11.setSelected(true);
            rimg12.setSelected(true);
            rimg21.setSelected(true);
            rimg22.setSelected(true);
            rimg31.setSelected(true);
            rimg32.setSelected(true);
            rimg41.setSelected(true);
            rimg42.setSelected(true);
            rimg51.setSelected(true);
            rimg52.setSelected(true);
            rimg61.setSelected(true);
            rimg62.setSelected(true);
            rimg71.setSelected(true);
            rimg72.setSelected(true);

        }

    }

    int num = 0;//已签到的天数
    /**
     * Per-day values from the "list" argument, shown in tv1..tv7; this list is filled only when
     * "sign" is non-empty.
     */
    ArrayList<Integer> listFen = new ArrayList<>();
    /**
     * Callback types that setOnOkListener and setOnCancelListener store in the public fields
     * below.
     */
    public interface OnOkListener {
        void onOkListener();
    }

    public interface OnCancelListener {
        void onCancelListener();
    }

    /**
     * Paints the system bars white and keeps the content out from under them. On Lollipop and
     * newer it clears the translucent flags, lets the decor draw behind the bars and colours both
     * bars white. It then makes the first content child fit system windows, so that child is
     * padded by the bar sizes. On KitKat it uses translucent bars and appends a white view, as
     * tall as the status bar height from ScreenUtils, to the content. Both paths then ask for dark
     * status icons.
     */
    private void initWindows() {
        final Window window = getDialog().getWindow();
        int color = getResources().getColor(android.R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
            final ViewGroup contentView =  getDialog().findViewById(Window.ID_ANDROID_CONTENT);
            // getChildAt(0) returns null when the content view has no child yet, hence the check.
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }
            setDarkStatusIcon(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            ViewGroup contentView =  getDialog().findViewById(Window.ID_ANDROID_CONTENT);
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }
            View statusBarTintView = new View(getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(getContext()));
            statusBarTintView.setLayoutParams(layoutParams);
            statusBarTintView.setBackgroundColor(color);
            contentView.addView(statusBarTintView);
            setDarkStatusIcon(true);
        }
    }

    /**
     * On Marshmallow and newer, adds or removes SYSTEM_UI_FLAG_LIGHT_STATUS_BAR in the decor's
     * visibility flags and keeps every other flag; true gives dark icons for a light bar. Older
     * versions are left unchanged.
     */
    protected void setDarkStatusIcon(boolean darkStatusIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView =getDialog().getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            int vis = decorView.getSystemUiVisibility();
            if (darkStatusIcon) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // Clears only the light-status-bar bit by ANDing with its complement.
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }


    /**
     * Holds one listener; a second call replaces the first.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public OnCancelListener onCancelListener;

    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public OnOkListener onOkListener;

    //progress提示条
    public ProgressDialog2 progressDialog2 = new ProgressDialog2();

    /**
     * Shows the progress dialog under the tag "cz" only while it is not already added, so a quick
     * second tap does not add it twice.
     */
    private void showProgress() {
        if (progressDialog2 == null || !progressDialog2.isAdded()) {
            progressDialog2.show(getFragmentManager(),"cz");
        }
    }

    /**
     * Dismisses the progress dialog 300 ms later through mHandler, and only if it is visible; if
     * it is added but not yet visible, this call does nothing.
     */
    private void hideProgress() {
        if (progressDialog2.isVisible()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog2.dismissAllowingStateLoss();
                }
            },300);

        }
    }
    //签到 保存
    public void postSign() {
        // Sends one sign-in request: it shows progress, builds the signed body and then posts it.
        // The result comes back through mHandler as what 0 on failure, or as what 1 with the
        // response body.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        // s is built from an empty JSONObject serialized by Gson and passed through
        // SignUtils.getAscOrderStringByJson; the same s is sent as rawString.
        String s = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // The nonce from getRandString(6) and the timestamp from getStamp10 are computed afresh on
        // every call.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signature covers "rawString=<s>&nonce=<nonce>&timestamp=<timestamp>". The body below
        // must therefore carry exactly the same s, nonce and timestamp. Changing any of them, or
        // the order of the parts, changes the signature.
        String rawString = "rawString=" + s + "&nonce="
                + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(rawString);
        JSONObject jsonObject2 = new JSONObject();
        try {
            // The key spellings, including "signture", go into the body unchanged, so renaming a
            // key changes what is sent.
            jsonObject2.put("signture", signature);
            jsonObject2.put("timestamp", timestamp);
            jsonObject2.put("nonce", nonce);
            jsonObject2.put("rawString", s);
        } catch (JSONException e) {
            // On JSONException the stack trace is printed, and whatever was put before the failure
            // is still sent.
            e.printStackTrace();
        }
        String json = jsonObject2.toString();
        // POSTs the JSON string to Api/Member/signName under AppValue.APP_URL. The token and ukey
        // headers are read from AccountManager when the request is built.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/signName")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure becomes a what-0 message, so mHandler only hides the
                        // progress dialog.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw response body travels as msg.obj; parsing happens in mHandler.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Gson instance that mHandler uses to parse the response into BaseResult.
     */
    Gson gson=new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //加载json 失败
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // checkJson must pass before the body is parsed; if it fails, nothing is
                    // counted, but the progress dialog is still hidden below.
                    if (AppManager.checkJson(getContext(), msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        //检测 json后台返回 code 是否报错
                        if (baseResult.getCode() == 1) {
                            // The streak is advanced locally rather than read from the response:
                            // for example, 3 becomes 4 and setDay(4) marks day four.
                            num=num+1;
                            setDay(num);
                            tvNote.setText("当前周期内，已经连续登录"+num+"天");
                            MessageJifenRefesh messageJifenRefesh = new MessageJifenRefesh();
                            // Posts MessageJifenRefesh on the default EventBus; only a code-1
                            // result triggers it.
                            EventBus.getDefault().post(messageJifenRefesh);
                        }
                    }
                    // Runs for every what-1 message, whether or not the sign-in was accepted.
                    hideProgress();
                    break;
            }
        }
    };
}
