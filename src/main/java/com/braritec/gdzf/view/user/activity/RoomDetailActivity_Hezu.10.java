package com.braritec.gdzf.view.user.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetailActivity_Hezu extends BaseActivity  {

    /**
     * Image loader for the banner. Each item is either the marker string "11" or an image URL
     * string.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            // Placeholder, error and fallback all use the same image, so loading, failure and a
            // null URL look alike on screen.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null)
                    .fallback(R.mipmap.image_null);
            //加载图片
            if(path.equals("11"))
            {
                // A path equal to "11" means no image URL, so the local default room background is
                // shown instead of loading from the network.
                Glide.with(context).load(R.mipmap.bg_room_default)
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(imageView);
            }
            else {
                // Any path other than "11" must be a String. Another type throws
                // ClassCastException here, and a null path already fails at path.equals above.
                Glide.with(context).load((String) path)
                        //设置placeholder,error,fallback
                        .apply(options)
                        //设置transition
                        .transition(new DrawableTransitionOptions().crossFade(500))
                        .into(imageView);
            }
        }

        /**
         * The banner gets a plain ImageView for each page. Scaling and size come from defaults or
         * the banner, not from here.
         */
        @Override
        public ImageView createImageView(Context context) {
            ImageView iamgeView = new ImageView(context);
            return iamgeView;
        }
    }


    String content="";






    /**
     * Likes a room remark. The result arrives at mHandler as 29 with the response body, or 28 on
     * failure.
     */
    public void postHttpZanRoom(String id)
    {
        String key = AppValue.APP_URL + "Api//Partner/addRemarkgood";

        JSONObject jsonData = new JSONObject();

        try {
            // JSONObject.put throws only for a null name or a non-finite number, so with these
            // fixed keys and string values the catch does not run.
            jsonData.put("remark_id", id);
            jsonData.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        // sign is built from the request parameters alone, before signture, timestamp, nonce and
        // rawString are added, so none of those four fields is covered by the signature.
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        // With sign empty, the rawString part is left out entirely, e.g. nonce "Ab3xQz" gives
        // "nonce=Ab3xQz&timestamp=" plus the stamp. Otherwise the string is "rawString=" + sign +
        // "&nonce=Ab3xQz&timestamp=" plus the stamp.
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        // The same nonce and time go into both the signed string and the body, so neither may be
        // regenerated between these two steps.
        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        // token and ukey are read from AccountManager each time a request is built, not held by
        // this class.
        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // The even code marks failure and carries no obj, so the handler must not
                        // read obj for it.
                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 28;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The odd code marks a reply and carries the raw response string in obj.
                        // Parsing and any UI work happen in mHandler, not in this callback.
                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 29;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }
    /**
     * Cancels a like on a room remark. The result arrives as 31 with the body, or 30 on failure.
     */
    public void postHttpCancleZanRoom(String id)
    {
        String key = AppValue.APP_URL + "Api//Partner/cancelRemarkgood";

        JSONObject jsonData = new JSONObject();

        try {

            // The cancel endpoints take the key "id", while the add endpoints take "remark_id" for
            // the same kind of value.
            jsonData.put("id", id);
            jsonData.put("type", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 30;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 31;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }

    /**
     * Likes a square remark through the Social endpoint. It reports with the same codes as the
     * room like.
     */
    public void postHttpZanGuangchang(String id)
    {
        String key = AppValue.APP_URL + "Api//Social/addRemarkgood";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("remark_id", id);
            jsonData.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        // Uses the same codes 28 and 29 as postHttpZanRoom, so the handler cannot
                        // tell a square like from a room like by what alone.
                        mmsg.what = 28;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 29;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }
    /**
     * Cancels a like on a square remark through the Social endpoint. It reports with the same
     * codes as the room cancel.
     */
    public void postHttpCancleZanGuangchang(String id)
    {
        String key = AppValue.APP_URL + "Api//Social/cancelRemarkgood";

        JSONObject jsonData = new JSONObject();

        try {

            jsonData.put("id", id);
            jsonData.put("type", "1");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        // Uses the same codes 30 and 31 as postHttpCancleZanRoom, so the two
                        // cancels look identical to the handler.
                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 30;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 31;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }

    //关注他人 取消关注
    public void postFocusOpenOrClose(String type, String id)
    {
        // type and id are passed through unchecked as "type" and "aid". The result arrives as 33
        // with the body, or 32 on failure.
        String key = AppValue.APP_URL + "Api/Social/focusPerson";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("type", type);
            jsonData.put("aid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        // Unlike the like and cancel calls, this always starts with "rawString=", even when sign
        // is empty.
        String content;
        //----------加密
        content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 32;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 33;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }

    //删除房屋
    public void postHttpDeleteRoom(String roomId)
    {
        // Deletes the house given by roomId. The result arrives as 35 with the body, or 34 on
        // failure.
        String key = AppValue.APP_URL + "Api/House/deleteHouse";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("id",roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        // Always starts with "rawString=", even when sign is empty, as in postFocusOpenOrClose.
        String content;
        //----------加密
        content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;


        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every backslash is removed from the finished body. This includes escapes JSONObject
        // writes, such as \/ for /, and any backslash inside roomId or the signature. The other
        // calls send toString() unchanged.
        String json = jsonData.toString().replace("\\","");




        OkHttpUtils.postString()
                .url(key)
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

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 34;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 35;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }
    //删除动态
    public void postHttpDeleteNew(String dynamicId)
    {
        // Deletes one of the user's own posts by id. The result arrives as 37 with the body, or 36
        // on failure.
        String key = AppValue.APP_URL + "Api/Social/delSelfNew";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("id", dynamicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 36;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 37;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }

    //房源举报
    public void postReportHouse(String data)
    {
        // The whole report goes in as one string under "sdata", in whatever format the caller
        // built. The result arrives as 39 with the body, or 38 on failure.
        String key = AppValue.APP_URL + "Api/Index/reportHouseData";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("sdata", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonRaw = new Gson().toJson(jsonData);
        String sign = SignUtils.getAscOrderStringByJson(jsonRaw);
        // 根据参数值，准备加密所需的字符串
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        String content;
        //----------加密
        if (TextUtils.isEmpty(sign)) {
            content = "nonce=" + nonce + "&timestamp=" + time;
        } else {
            content = "rawString=" + sign + "&nonce=" + nonce + "&timestamp=" + time;
        }

        String cipherText = HMACSHA1.encryptSHA1(content);
        try {
            jsonData.put("signture", cipherText);
            jsonData.put("timestamp", time);
            jsonData.put("nonce", nonce);
            jsonData.put("rawString", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonData.toString();

        OkHttpUtils.postString()
                .url(key)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform","android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 38;
                        mHandler.sendMessage(mmsg);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        android.os.Message mmsg = android.os.Message.obtain();
                        mmsg.what = 39;
                        mmsg.obj = response;
                        mHandler.sendMessage(mmsg);
                    }
                });
    }

}
