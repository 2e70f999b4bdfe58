/*
 * A confirmation dialog that cannot be cancelled by back or outside touch. It shows a question
 * built by getContent from six argument strings and, on confirm, sends those values as a signed
 * JSON POST to the social interaction endpoint. onCreateView stores the arguments in fields that
 * postAction and the handler read later. Both network callbacks forward to mHandler. It shows a
 * toast on failure, posts two EventBus events when the code is "1", and opens the login screen
 * when the code is "2". Every path closes the dialog.
 */
package com.braritec.gdzf.view.user.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

/**
 * 描述:狂甜确定在房交互弹窗
 */


public class MakeSure_KuangtianDialog2 extends DialogFragment {
    TextView tvNO;
    TextView tvOk;
    TextView tvContent;
    /**
     * Defaults only: onCreateView overwrites all six from the arguments. A missing key makes the
     * field null. type, first_label and second_label must be present, because getContent calls
     * equals and switch on them, and either throws on null.
     */
    String type = "1";
    String newid = "";
    String pid = "";
    String first_label = "";
    String second_label = "";
    String nums = "";
    /**
     * Used once in postAction to turn the request object into the string that is sorted and
     * signed.
     */
    Gson gson = new Gson();
    /**
     * The host, kept from onCreate: an answer that comes after the dialog is closed still has it.
     */
    Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel off, only the two buttons or a network answer close the dialog.
        setCancelable(false);
        context = getContext();
    }

    /**
     * A no-argument Handler runs on the looper of the thread that builds the fragment. Both
     * callbacks in postAction send it a Message: what 0 for a failed request, what 1 with the body
     * in obj.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored and leaves the dialog open.
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                    // A dialog whose screen was made anew since has no manager left to close it.
                    if (isAdded()) MakeSure_KuangtianDialog2.this.dismissAllowingStateLoss();
                    break;
                case 1:
                    try {
                        // If the body is not JSON or has no "code", JSONException is thrown and
                        // caught below, where the dialog is closed too.
                        JSONObject j = new JSONObject(msg.obj.toString());
                        String code = j.getString("code");
                        // The value is discarded, but a body without "msg" also throws and ends in
                        // the catch below, so the events are not posted.
                        j.getString("msg");
                        // Success order: MessageDog2 goes out first with only nums and type, then
                        // MessageMateRefresh with all six values the request carried.
                        if (code.equals("1")) {
                            MessageDog2 messageDog = new MessageDog2();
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
                        // Any code other than "1" or "2" posts nothing and only closes. "2" also
                        // starts LoginActivity from the kept context.
                        if(code.equals("2")){
                            Toast.makeText(context,"登录过期，请重新登录",Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(context,LoginActivity.class);
                            context.startActivity(intent);

                        }
                        // Reached for every parsed answer, so the dialog never stays open after a
                        // reply.
                        if (isAdded()) MakeSure_KuangtianDialog2.this.dismissAllowingStateLoss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (isAdded()) MakeSure_KuangtianDialog2.this.dismissAllowingStateLoss();
                    }
                    break;
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets only the inflated layout's own drawing show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_makesure_kuangtian, container, false);
        tvNO = (TextView) view.findViewById(R.id.tv_cancle_dialog_sure_kuangtian);
        tvOk = (TextView) view.findViewById(R.id.tv_ok_dialog_sure_kuangtian);
        tvContent = (TextView) view.findViewById(R.id.tv_content_tian_dialog);

        // Arguments are required here: a dialog shown without a bundle throws on the next line.
        Bundle arguments = getArguments();
        type = arguments.getString("type");
        newid = arguments.getString("newid");
        pid = arguments.getString("pid");
        first_label = arguments.getString("first_label");
        second_label = arguments.getString("second_label");
        nums = arguments.getString("nums");
        // getContent appends to this empty prefix, so the shown text is only what the labels add.
        String str = "";
        String content = getContent(str, type, first_label, second_label, nums);
        tvContent.setText(content);
        tvNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing and posts no event.
                MakeSure_KuangtianDialog2.this.dismissAllowingStateLoss();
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
     * The six values are written first and serialized for signing. The signature, timestamp, nonce
     * and sorted string are added afterwards, so they are not part of the signed data. Reordering
     * these steps changes what is signed.
     */
    public void postAction() {
        JSONObject json = new JSONObject();
        try {
            // Concatenating with an empty string turns a null field into the text "null" instead
            // of leaving the key out.
            json.put("type", "" + type);
            json.put("newid", "" + newid);
            json.put("pid", "" + pid);
            json.put("first_label", "" + first_label);
            json.put("second_label", "" + second_label);
            json.put("nums", "" + nums);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signed string is built from this serialization, so any key added to json before this
        // line becomes part of the signature.
        String s = gson.toJson(json);
        String jsonSign = SignUtils.getAscOrderStringByJson(s);
        String nonce = TextUtils.getRandString(6);//nonce (随机数)
        String timestamp = TimeUtils.getStamp10();
        // Layout is "rawString=<jsonSign>&nonce=<nonce>&timestamp=<timestamp>". The same three
        // values are added to the body below and must stay identical to the ones signed here.
        String rawString = "rawString=" + jsonSign + "&nonce=" + nonce + "&timestamp=" + timestamp;
        // The signature covers the sorted string, nonce and timestamp exactly as joined above.
        String signture = HMACSHA1.encryptSHA1(rawString);
        try {
            // The sorted string travels under the key "rawString", not the joined text, so the
            // receiver must rebuild the joined layout from the three sent values.
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", jsonSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsons = json.toString();
        // token and ukey come from AccountManager at send time. The body is the full JSON text
        // sent as UTF-8 JSON.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Social/addInteraction")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(jsons)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure becomes what 0. The OK button stays disabled, but
                        // the handler closes the dialog anyway.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is handed over unparsed. Parsing and its failures are
                        // handled in case 1 of mHandler.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * type "0" builds adverb + action + nums + "下?". For example, second_label "3", first_label
     * "2", nums "5" gives "狠狠的打对方右脸5下?". type "1" builds posture + adverb + "舔对方" + nums + "次？".
     * For example, second_label "1", first_label "3", nums "2" gives "趴着温柔的舔对方2次？". Any other type
     * returns str unchanged.
     */
    public String getContent(String str, String type, String first_label, String second_label, String nums) {
        if (type.equals("0")) {//狂甜
            if (second_label.equals("1")) {
                str = str + "轻轻的";
                // The switch maps "1" to "4" onto 0 to 3. Any other first_label keeps -1, which no
                // case below matches, so no action text is added.
                int i = -1;
                switch (first_label) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                // second_label chooses only the adverb. The four action texts are the same in each
                // branch.
                switch (i) {
                    case 0:
                        str = str + "打对方左脸";
                        break;
                    case 1:
                        str = str + "打对方右脸";
                        break;
                    case 2:
                        str = str + "正反打对方脸";
                        break;
                    case 3:
                        str = str + "反手打对方脸";
                        break;
                }
            } else if (second_label.equals("2")) {
                str = str + "温柔的";
                int i = -1;
                switch (first_label) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                        str = str + "打对方左脸";
                        break;
                    case 1:
                        str = str + "打对方右脸";
                        break;
                    case 2:
                        str = str + "正反打对方脸";
                        break;
                    case 3:
                        str = str + "反手打对方脸";
                        break;
                }
            } else if (second_label.equals("3")) {

                str = str + "狠狠的";
                int i = -1;
                switch (first_label) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                        str = str + "打对方左脸";
                        break;
                    case 1:
                        str = str + "打对方右脸";
                        break;
                    case 2:
                        str = str + "正反打对方脸";
                        break;
                    case 3:
                        str = str + "反手打对方脸";
                        break;
                }
            } else if (second_label.equals("4")) {
                str = str + "无情的";
                int i = -1;
                switch (first_label) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                        str = str + "打对方左脸";
                        break;
                    case 1:
                        str = str + "打对方右脸";
                        break;
                    case 2:
                        str = str + "正反打对方脸";
                        break;
                    case 3:
                        str = str + "反手打对方脸";
                        break;
                }
            }
            // Added whatever second_label was, so an unknown second_label still yields nums +
            // "下?".
            str = str + nums + "下?";
        } else if (type.equals("1")) {//舔
            if (second_label.equals("1")) {
                str = str + "温柔的";
                int i = -1;
                switch (first_label) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                        // The posture is put in front of str, so it comes before the adverb chosen
                        // above.
                        str = "站着" + str;
                        break;
                    case 1:
                        str = "跪着" + str;
                        break;
                    case 2:
                        str = "趴着" + str;
                        break;
                    case 3:
                        str = "躺着" + str;
                        break;
                }
            } else if (second_label.equals("2")) {
                str = str + "体贴的";
                int i = -1;
                switch (first_label) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                        str = "站着" + str;
                        break;
                    case 1:
                        str = "跪着" + str;
                        break;
                    case 2:
                        str = "趴着" + str;
                        break;
                    case 3:
                        str = "躺着" + str;
                        break;
                }
            } else if (second_label.equals("3")) {
                str = str + "强烈的";
                int i = -1;
                switch (first_label) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                        str = "站着" + str;
                        break;
                    case 1:
                        str = "跪着" + str;
                        break;
                    case 2:
                        str = "趴着" + str;
                        break;
                    case 3:
                        str = "躺着" + str;
                        break;
                }
            } else if (second_label.equals("4")) {
                str = str + "狂暴的";
                int i = -1;
                switch (first_label) {
                    case "1":
                        i = 0;
                        break;
                    case "2":
                        i = 1;
                        break;
                    case "3":
                        i = 2;
                        break;
                    case "4":
                        i = 3;
                        break;
                }
                switch (i) {
                    case 0:
                        str = "站着" + str;
                        break;
                    case 1:
                        str = "跪着" + str;
                        break;
                    case 2:
                        str = "趴着" + str;
                        break;
                    case 3:
                        str = "躺着" + str;
                        break;
                }
            }
            // Also added when second_label or first_label matched nothing, giving "舔对方" + nums +
            // "次？" alone.
            str = str + "舔对方" + nums + "次？";
        }
        // Appending an empty string leaves str as it is.
        str = str + "";
        return str;
    }
}
