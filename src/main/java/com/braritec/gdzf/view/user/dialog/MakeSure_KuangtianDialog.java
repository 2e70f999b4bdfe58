/*
 * A confirmation dialog that cannot be cancelled by the user. It reads six string arguments, shows
 * a Chinese sentence built from them by getContent, and on confirm sends them as a signed JSON
 * POST to the addInteraction endpoint. postAction signs the fields with a nonce and timestamp and
 * sends them through OkHttpUtils; the callbacks hand their result to mHandler as a Message. The
 * handler posts MessageDog and MessageMateRefresh events over EventBus on code "1", opens
 * LoginActivity on code "2", and shows a network toast on error; each of these outcomes closes the
 * dialog if it is still attached. The arguments must be set before the dialog is shown, because
 * onCreateView copies them into the fields that postAction and the handler read later.
 */
package com.braritec.gdzf.view.user.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.user.activity.LoginActivity;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageDog;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeSure_KuangtianDialog extends DialogFragment {

    TextView tvOk, tvNO, tvContent;
    /**
     * These defaults are overwritten in onCreateView by Bundle.getString, so a missing argument
     * key leaves the field null. postAction's "" + prefix would then send the text "null".
     */
    String type = "1", newid = "", pid = "";
    String first_label = "";
    String second_label = "";
    String nums = "";
    /**
     * Used only in postAction, to turn the request JSONObject into the string that SignUtils
     * orders for signing.
     */
    Gson gson = new Gson();
    // The host, kept from onCreate: an answer that comes after the dialog is closed still has it.
    Context context;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 comes from onError and carries no object; what 1 comes from onResponse with
            // the raw response body in obj.
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                    // A dialog whose screen was made anew since has no manager left to close it.
                    if (isAdded()) dismissAllowingStateLoss();
                    break;

                case 1:

                    JSONObject jsonObject = null;
                    try {
                        // If the body is not JSON or lacks "code" or "msg", the exception skips
                        // the dismissal below; the catch closes the dialog instead.
                        jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("msg");
                        // Both events carry the same values the request was sent with, so
                        // subscribers can update their view without a new fetch.
                        if (code.equals("1")) {
                            MessageDog messageDog = new MessageDog();
                            messageDog.setNum(nums);
                            messageDog.setType(type);
                            EventBus.getDefault().post(messageDog);
                            MessageMateRefresh refresh = new MessageMateRefresh();
                            refresh.setFirst_label(first_label);
                            refresh.setNewid(newid);
                            refresh.setNums(nums);
                            refresh.setPid(pid);
                            refresh.setSecond_label(second_label);
                            refresh.setType(type);
                            EventBus.getDefault().post(refresh);

                        }
                        // Any code other than "1" or "2" only closes the dialog, and the parsed
                        // msg is not shown.
                        if (code.equals("2")) {
                            Toast.makeText(context, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                        if (isAdded()) dismissAllowingStateLoss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isAdded()) dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside taps do nothing, so the dialog closes only through the cancel
        // button or the handler.
        setCancelable(false);
        context = getContext();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets only the inflated layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_makesure_kuangtian, container, false);
        tvNO = (TextView) view.findViewById(R.id.tv_cancle_dialog_sure_kuangtian);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_dialog_sure_kuangtian);
        tvContent = (TextView) view.findViewById(R.id.tv_content_tian_dialog);
        // getArguments must not be null here; the values copied below are the ones that
        // getContent, postAction and the handler all use.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        newid = bundle.getString("newid");
        pid = bundle.getString("pid");
        first_label = bundle.getString("first_label");
        second_label = bundle.getString("second_label");
        nums = bundle.getString("nums");
        //拼接评论内容
        String content = "";
        // For example, type "0", second_label "3", first_label "1" and nums "5" give
        // "狠狠的打对方左脸5下?".
        content = getContent(content, type, first_label, second_label, nums);

        tvContent.setText(content  );

        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without sending anything, so no event is posted and the handler never
                // runs.
                dismissAllowingStateLoss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One tap sends it once: the dialog closes with the answer.
                tvOk.setEnabled(false);
                postAction();
            }
        });


        return view;
    }

    public void postAction() {
        // Every value is forced into a String by the "" + prefix, so the fields are signed and
        // sent as JSON strings even when they hold digits.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "" + type);
            jsonObject.put("newid", "" + newid);
            jsonObject.put("pid", "" + pid);
            jsonObject.put("first_label", "" + first_label);
            jsonObject.put("second_label", "" + second_label);
            jsonObject.put("nums", "" + nums);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The six fields are put into ascending key order, then joined with a 6-character random
        // nonce and a 10-digit timestamp as "rawString=<ordered>&nonce=<rand>&timestamp=<ts>".
        // That whole string is passed to HMACSHA1.encryptSHA1.
        String result = gson.toJson(jsonObject);
        String orderStringByJson = SignUtils.getAscOrderStringByJson(result);
        String rand = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String rawString = "rawString=" + orderStringByJson + "&nonce=" + rand + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(rawString);

        // These four keys are added after signing, so the signature covers only the six fields
        // plus the nonce and timestamp. The receiver gets rawString, nonce and timestamp to
        // rebuild the signed text.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", rand);
            jsonObject.put("rawString", orderStringByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();
        // The token and ukey headers are read from AccountManager when the request is built, so
        // the session current at confirm time is the one sent.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Social/addInteraction")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The network failure carries no details to the handler; what 0 alone selects the
                // toast and dismissal.
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);

            }

            @Override
            public void onResponse(String response, int id) {
                // The body stays unparsed here; the handler parses it on the handler's thread.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response;
                mHandler.sendMessage(message);
            }


        });
    }

    /**
     * Builds the prompt from the given starting text; the only caller passes "". For type "0",
     * second_label picks an adverb that is appended, first_label appends the action, and nums +
     * "下?" ends the sentence. For type "1", second_label appends an adverb, first_label prepends a
     * posture, and the sentence ends with "舔对方" + nums + "次？". A label outside "1" to "4" drops
     * its piece, and a type other than "0" or "1" returns the starting text unchanged.
     */
    public String getContent(String content, String type, String first_label, String second_label, String nums) {
        if (type.equals("0")) {
            if (second_label.equals("1")) {
                content = content + "轻轻的";
                // In this branch each first_label appends after the adverb, so the adverb always
                // comes first.
                switch (first_label) {
                    case "1":  //左脸

                        content = content + "打对方左脸";
                        break;
                    case "2":
                        content = content + "打对方右脸";
                        break;
                    case "3":
                        content = content + "正反打对方脸";
                        break;
                    case "4":
                        content = content + "反手打对方脸";
                        break;
                }

            } else if (second_label.equals("2")) {
                content = content + "温柔的";
                switch (first_label) {
                    case "1":  //左脸

                        content = content + "打对方左脸";
                        break;
                    case "2":
                        content = content + "打对方右脸";
                        break;
                    case "3":
                        content = content + "正反打对方脸";
                        break;
                    case "4":
                        content = content + "反手打对方脸";
                        break;
                }
            } else if (second_label.equals("3")) {
                content = content + "狠狠的";
                switch (first_label) {
                    case "1":  //左脸

                        content = content + "打对方左脸";
                        break;
                    case "2":
                        content = content + "打对方右脸";
                        break;
                    case "3":
                        content = content + "正反打对方脸";
                        break;
                    case "4":
                        content = content + "反手打对方脸";
                        break;
                }
            } else if (second_label.equals("4")) {
                content = content + "无情的";
                switch (first_label) {
                    case "1":  //左脸

                        content = content + "打对方左脸";
                        break;
                    case "2":
                        content = content + "打对方右脸";
                        break;
                    case "3":
                        content = content + "正反打对方脸";
                        break;
                    case "4":
                        content = content + "反手打对方脸";
                        break;

                }
            }
            // This suffix is added even when neither label matched, so type "0" with unknown
            // labels and nums "3" yields "3下?".
            content = content + nums + "下?";
        } else if (type.equals("1")) {
            if (second_label.equals("1")) {
                content = content + "温柔的";
                // Here first_label prepends, so the posture lands before the adverb.
                switch (first_label) {
                    case "1":

                        // Worked through with second_label "1", first_label "1" and nums "10": ""
                        // becomes "温柔的", then "站着温柔的", and finally "站着温柔的舔对方10次？".
                        content = "站着" + content;
                        break;
                    case "2":
                        content = "跪着" + content;
                        break;
                    case "3":
                        content = "趴着" + content;
                        break;
                    case "4":
                        content = "躺着" + content;
                        break;
                }

            } else if (second_label.equals("2")) {
                content = content + "体贴的";
                switch (first_label) {
                    case "1":

                        content = "站着" + content;
                        break;
                    case "2":
                        content = "跪着" + content;
                        break;
                    case "3":
                        content = "趴着" + content;
                        break;
                    case "4":
                        content = "躺着" + content;
                        break;
                }
            } else if (second_label.equals("3")) {
                content = content + "强烈的";
                switch (first_label) {
                    case "1":

                        content = "站着" + content;
                        break;
                    case "2":
                        content = "跪着" + content;
                        break;
                    case "3":
                        content = "趴着" + content;
                        break;
                    case "4":
                        content = "躺着" + content;
                        break;
                }
            } else if (second_label.equals("4")) {
                content = content + "狂暴的";
                switch (first_label) {
                    case "1":

                        content = "站着" + content;
                        break;
                    case "2":
                        content = "跪着" + content;
                        break;
                    case "3":
                        content = "趴着" + content;
                        break;
                    case "4":
                        content = "躺着" + content;
                        break;

                }
            }
            // Added after the posture prefix, so the count is always the last part of the
            // sentence.
            content = content + "舔对方" + nums + "次？";
        }
        // The "" + prefix makes the result a String built by concatenation with whatever content
        // holds at this point.
        return "" + content;
    }

}
