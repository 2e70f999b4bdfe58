/*
 * Shows a confirmation for one interaction with another user, a slap (type "0") or a lick (type
 * "1"), whose text is built from labels and a count passed in the fragment arguments. Tapping
 * confirm sends those values as JSON to the addInteraction endpoint, together with a signature, a
 * nonce and a timestamp. The network callback only wraps the outcome in a Message for mHandler,
 * which acts on the reply's code: "1" posts two EventBus events carrying the same values, and "2"
 * sends the user to login. Back and outside touches do nothing; cancel, a failure or any reply
 * closes the dialog, the last two only while it is still attached.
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
import com.braritec.gdzf.view.user.message.MessageDog2;
import com.braritec.gdzf.view.user.message.MessageMateRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeSure_DaLianDialog2 extends DialogFragment {

    TextView tvContent;
    TextView tvNO;
    TextView tvOk;
    String type = "0";//0 打脸  1 舔
    /**
     * Each of these is replaced from the arguments in onCreateView, then sent as strings in the
     * request body and copied into the success events, so their initial values matter only until
     * the view is built.
     */
    String newid = "";
    String pid = "";
    String first_label = "";
    String second_label = "";
    String nums = "";
    // The host, kept from onCreate: an answer that comes after the dialog is closed still has it.
    Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this off, only the two buttons or the server's answer can close the dialog.
        setCancelable(false);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fully transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_makesure_dalian, container, false);
        tvNO = view.findViewById(R.id.tv_cancle_dialog_sure_dalian);
        tvOk = view.findViewById(R.id.tv_ok_dialog_sure_dalian);
        tvContent = view.findViewById(R.id.tv_content_dalian_dialog);

        // The bundle is required: without it getArguments() gives null and this throws. A missing
        // "type" key throws in getContent, because equals is called on null, while other missing
        // keys show up as the text "null".
        Bundle arguments = getArguments();
        type = arguments.getString("type");
        newid = arguments.getString("newid");
        pid = arguments.getString("pid");
        first_label = arguments.getString("first_label");
        second_label = arguments.getString("second_label");
        nums = arguments.getString("nums");

        // The empty starting text means a type other than "0" or "1" produces an empty message.
        String content = getContent("", type, first_label, second_label, nums);
        tvContent.setText(content);

        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state-loss variant does not throw when the host has already saved its state.
                MakeSure_DaLianDialog2.this.dismissAllowingStateLoss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap sends it once: the dialog closes with the answer.
                tvOk.setEnabled(false);
                postAction();
            }
        });

        return view;
    }

    /**
     * Sends the interaction; the answer arrives later through mHandler, which closes the dialog.
     */
    public void postAction() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The "" + prefix turns a null field into the string "null", so all six keys are
            // always present.
            jsonObject.put("type", "" + type);
            jsonObject.put("newid", "" + newid);
            jsonObject.put("pid", "" + pid);
            jsonObject.put("first_label", "" + first_label);
            jsonObject.put("second_label", "" + second_label);
            jsonObject.put("nums", "" + nums);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(jsonObject);
        String ascOrderStringByJson = SignUtils.getAscOrderStringByJson(json);
        String randString = TextUtils.getRandString(6);
        String stamp10 = TimeUtils.getStamp10();
        // The signature input joins the raw string, the nonce and the timestamp in that order, so
        // the receiving side must rebuild the same string to check it.
        String encryptSHA1 = HMACSHA1.encryptSHA1("rawString=" + ascOrderStringByJson + "&nonce=" + randString + "&timestamp=" + stamp10);
        try {
            // These four keys go in after signing, so the signature covers only the six data
            // fields; the raw string it was made from is sent as well.
            jsonObject.put("signture", encryptSHA1);
            jsonObject.put("timestamp", stamp10);
            jsonObject.put("nonce", randString);
            jsonObject.put("rawString", ascOrderStringByJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json1 = jsonObject.toString();

        // The token and ukey headers are read from AccountManager at send time, so they reflect
        // the session as it is when confirm is tapped.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/addInteraction")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // A transport failure becomes message 0, which shows the network toast and
                    // closes the dialog.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    // The raw body travels as msg.obj; message 1 parses it on the handler's
                    // thread.
                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    Gson gson = new Gson();

    /**
     * A Handler made without a Looper binds to the thread that constructs the fragment, so
     * handleMessage runs there. As an inner class it keeps this fragment reachable until its
     * pending messages are handled.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The saved context is used because getContext() returns null once the
                    // fragment is detached.
                    Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                    // A dialog whose screen was made anew since has no manager left to close it.
                    if (isAdded()) MakeSure_DaLianDialog2.this.dismissAllowingStateLoss();
                    break;
                case 1:
                    try {
                        // A body that is not a JSON object throws here, and the catch below closes
                        // the dialog.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        // The value of "msg" is unused. A reply without "code" or "msg" throws and
                        // the catch closes the dialog.
                        jsonObject.getString("msg");
                        // On success two events go out: one with only the count and type, one with
                        // all six request values.
                        if (code.equals("1")) {
                            MessageDog2 messageDog2 = new MessageDog2();
                            messageDog2.setNum(nums);
                            messageDog2.setType(type);
                            EventBus.getDefault().post(messageDog2);

                            MessageMateRefresh messageMateRefresh = new MessageMateRefresh();
                            messageMateRefresh.setFirst_label(first_label);
                            messageMateRefresh.setNewid(newid);
                            messageMateRefresh.setNums(nums);
                            messageMateRefresh.setPid(pid);
                            messageMateRefresh.setSecond_label(second_label);
                            messageMateRefresh.setType(type);
                            EventBus.getDefault().post(messageMateRefresh);
                        }
                        // Code "2" shows the login-expired toast and opens LoginActivity on top of
                        // the host.
                        if (code.equals("2")) {
                            Toast.makeText(context, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                        // This runs for every code, so a code other than "1" or "2" closes the
                        // dialog without any message.
                        if (isAdded()) MakeSure_DaLianDialog2.this.dismissAllowingStateLoss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isAdded()) MakeSure_DaLianDialog2.this.dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    };

    // Builds the confirmation text: second_label picks the adverb, first_label the action or posture
    public String getContent(String content, String type, String first_label, String second_label, String nums) {
        // Example: type "0", second_label "3", first_label "1", nums "5" gives "狠狠的" + "打对方左脸" +
        // "5下?" = "狠狠的打对方左脸5下?".
        if (type.equals("0")) {
            if (second_label.equals("1")) {
                content = content + "轻轻的";
                // The action switch sits inside each adverb branch, so a second_label outside "1"
                // to "4" skips the action as well; type "0" with second_label "9" and nums "2"
                // gives just "2下?".
                switch (first_label) {
                    case "1":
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
                    case "1":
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
                    case "1":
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
                    case "1":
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
            // The count and suffix are appended for every second_label, even when nothing matched
            // above.
            content = content + nums+"下?";
        } else if (type.equals("1")) {

            // Example: type "1", second_label "2", first_label "2", nums "3" goes "" to "体贴的" to
            // "跪着体贴的" and ends as "跪着体贴的舔对方3次？".
            if (second_label.equals("1")) {
                content = content + "温柔的";
                switch (first_label) {
                    case "1":
                        // Here the posture is prepended rather than appended, so it lands before
                        // the adverb; an unknown first_label leaves the adverb alone at the front.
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
            // A null nums is concatenated as the text "null", so the sentence still forms.
            content = content + "舔对方" + nums+"次？";
        }
        // The returned text is always non-null; for a type other than "0" or "1" it is the content
        // passed in, unchanged.
        return "" + content;
    }

}
