package com.braritec.gdzf.view.user.activity;

import android.os.Message;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP request methods that send signed JSON posts for phone lookup, sharing
 * and message deletion, and report the results back through the handler.
 */
public class RoomDetail2Activity extends BaseActivity{

    /**
     * All four fields start as empty strings rather than null, so an unset field is sent as ""
     * instead of being left out.
     */
    String id = "";
    String content= "";
    String shareType = "" ;
    String data = "" ;
    public void postHttpGetPhone() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is derived from this one-key object, so it reflects only the request
        // parameters.
        String json = new Gson().toJson(jsonObject) ;
        String rawString = SignUtils.getAscOrderStringByJson(json) ;
        // 6位随机字符串
        String nonce =  com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //当前时间的秒数
        String stamp = TimeUtils.getStamp10() ;
        // The signed text is rawString, then a 6-character nonce, then a 10-digit seconds stamp,
        // joined as query-style pairs in that order; the same nonce and stamp go into the body, so
        // both must come from this one call.
        String str = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+stamp;

        // 开始加密 SHA1
        String  authSHA1 = HMACSHA1.encryptSHA1(str);
        try {
            // The key is spelled "signture" in all four methods; renaming it changes the body the
            // server receives.
            jsonObject.put("signture", authSHA1) ;
            jsonObject.put("timestamp", stamp) ;
            jsonObject.put("nonce", nonce) ;
            jsonObject.put("rawString", rawString) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String putBody = jsonObject.toString();
        // token and ukey are read from AccountManager each time a request is built, so a login
        // change applies to the next request.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/House/getPhone")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(putBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, final int i) {
                        // Error messages carry no obj; the handler gets only the code, 12 here
                        // against 13 on success.
                        Message message = Message.obtain();
                        message.what = 12 ;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        // The success code carries the raw response string in obj for the handler
                        // to parse.
                        Message message = Message.obtain();
                        message.what = 13 ;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Unlike the phone lookup and delete requests, neither share request calls showProgress.
     */
    public void postHttpShare1(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id) ;
            jsonObject.put("type", shareType) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject) ;
        String rawString = SignUtils.getAscOrderStringByJson(json) ;
        // 6位随机字符串
        String nonce =  com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //当前时间的秒数
        String stamp = TimeUtils.getStamp10() ;
        String str = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+stamp;

        // 开始加密 SHA1
        String  authSHA1 = HMACSHA1.encryptSHA1(str);
        try {
            jsonObject.put("signture", authSHA1) ;
            jsonObject.put("timestamp", stamp) ;
            jsonObject.put("nonce", nonce) ;
            jsonObject.put("rawString", rawString) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String putBody = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/House/shareHouse")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(putBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, final int i) {
                        Message message = Message.obtain();
                        // Each request owns a distinct pair of codes: 12/13, 14/15, 16/17, 18/19;
                        // a new request needs a pair the handler does not already use.
                        message.what = 14 ;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        Message message = Message.obtain();
                        message.what = 15 ;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * The "id" value here is taken from data, not from the id field that postHttpShare1 sends.
     */
    public void postHttpShare2(){
        JSONObject jsonObject = new JSONObject();
        try {
            // An unset data is sent as an empty string, because the field starts as "".
            jsonObject.put("id", data) ;
            jsonObject.put("type", shareType) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject) ;
        String rawString = SignUtils.getAscOrderStringByJson(json) ;
        // 6位随机字符串
        String nonce =  com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //当前时间的秒数
        String stamp = TimeUtils.getStamp10() ;
        String str = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+stamp;

        // 开始加密 SHA1
        String  authSHA1 = HMACSHA1.encryptSHA1(str);
        try {
            jsonObject.put("signture", authSHA1) ;
            jsonObject.put("timestamp", stamp) ;
            jsonObject.put("nonce", nonce) ;
            jsonObject.put("rawString", rawString) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String putBody = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/House/callShareHouse")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(putBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, final int i) {
                        Message message = Message.obtain();
                        message.what = 16 ;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        Message message = Message.obtain();
                        message.what = 17 ;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }


    /**
     * The id parameter hides the id field, so this request sends the caller's value and ignores
     * the field.
     */
    public void postHttpDeleteRemark(String id ) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject) ;
        String rawString = SignUtils.getAscOrderStringByJson(json) ;
        // 6位随机字符串
        String nonce =  com.braritec.gdzf.utils.TextUtils.getRandString(6);
        //当前时间的秒数
        String stamp = TimeUtils.getStamp10() ;
        String str ;
        // Only this method drops the rawString segment when it is empty, so the signed text starts
        // at nonce; the other three always sign "rawString=" even when nothing follows it.
        if(TextUtils.isEmpty(rawString)){
            str = "nonce="+nonce+"&timestamp="+stamp;
        }else{
            str = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+stamp;
        }


        // 开始加密 SHA1
        String  authSHA1 = HMACSHA1.encryptSHA1(str);
        try {
            jsonObject.put("signture", authSHA1) ;
            jsonObject.put("timestamp", stamp) ;
            jsonObject.put("nonce", nonce) ;
            jsonObject.put("rawString", rawString) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String putBody = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL+"Api/House/deleteMessage")
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(putBody)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, final int i) {
                        Message message = Message.obtain();
                        message.what = 18 ;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(final String response, final int id) {
                        Message message = Message.obtain();
                        message.what = 19 ;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

}
