package com.braritec.gdzf.view.user.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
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
 * Detail screen for a listing. Each request below posts a signed JSON body and hands the result to
 * mHandler as a Message. Each request has its own error/success pair of "what" codes (0/1, 4/5,
 * 2/3, 10/11, 12/13, 14/15, 16/17, 18/19), so a new request needs a pair not used here.
 */
public class RoomDetailActivity_Hezu extends BaseActivity {
    LinearLayout llFangyuan, llHezu, llChewei, llXiezilou;
    TextView tvDanwei1, tvDanwei2,tvJubao;

    /**
     * The defaults ("1" and an empty rent_type) make setType hide nothing until real values are
     * assigned.
     */
    String type = "1";
    String rent_type = "";
    String id = "";
    String content = "";
    String shareType = "";
    double longitude = 0;
    double latitude = 0;
    String data = "";

    /**
     * 按 type / rent_type 隐藏不适用的详情栏
     */
    public void setType() {

        // The views must already be bound before this runs. With type "1" or "2", a rent_type
        // other than "0" or "1" hides nothing. A type outside "1" to "7" also leaves every section
        // visible.
        if (type.equals("1") || type.equals("2")) {
            if (rent_type.equals("0")) {
                llHezu.setVisibility(View.GONE);
                llChewei.setVisibility(View.GONE);
                llXiezilou.setVisibility(View.GONE);
            } else if (rent_type.equals("1")) {
                llChewei.setVisibility(View.GONE);
                llXiezilou.setVisibility(View.GONE);
            }
        } else if (type.equals("3")) {
            llHezu.setVisibility(View.GONE);
            llChewei.setVisibility(View.GONE);
            llXiezilou.setVisibility(View.GONE);
        } else if (type.equals("4")) {
            llHezu.setVisibility(View.GONE);
            llChewei.setVisibility(View.GONE);
            llXiezilou.setVisibility(View.GONE);
            tvDanwei1.setText("元/天");
            tvDanwei2.setText(R.string.vip_day);
        } else if (type.equals("5") || type.equals("6")) {
            llFangyuan.setVisibility(View.GONE);
            llHezu.setVisibility(View.GONE);
            llChewei.setVisibility(View.GONE);
        } else if (type.equals("7")) {
            llFangyuan.setVisibility(View.GONE);
            llHezu.setVisibility(View.GONE);
            llXiezilou.setVisibility(View.GONE);
            tvJubao.setText("举报车位");
        }
    }
    AlphaAnimation mHideAnimation;

    /**
     * This animates alpha from 0 to 1, so the view ends fully opaque. fillAfter keeps it at that
     * final alpha once the animation ends. A null view or a negative duration is ignored; a
     * duration of 0 is accepted.
     */
    public void setHideAnimation(View view, int duration) {
        if (null == view || duration < 0) {
            return;
        }

        // Only one animation is tracked. The previous one is cancelled before its reference is
        // replaced.
        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(0, 1);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
    }

    /**
     * 房屋详情请求
     *
     */
    public void postHttpHomeDetail(final Boolean isFresh, Boolean isFirstIn) {
        // isFresh and isFirstIn are boxed, so passing null throws NullPointerException when they
        // are unboxed. isFresh is final because the anonymous callback reads it.
        if (isFirstIn)
            showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // This sends the coordinates held in AppValue, not this activity's longitude and
            // latitude fields.
            jsonObject.put("longitude", AppValue.longitude);
            jsonObject.put("latitude", AppValue.latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature is computed from the body before the signing fields are added. Adding
        // signture, timestamp, nonce or rawString earlier would pull them into rawString and
        // change what is signed. The signed text has the form "rawString=<sorted body>&nonce=<6
        // random chars>&timestamp=<getStamp10 value>".
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        // The server gets the same nonce, timestamp and rawString that were hashed. Regenerating
        // any of them after the hash would make the signature stop matching.
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        // Every request sends the same fixed header set. The token and ukey are read from
        // AccountManager at send time, so they reflect the login state when the call is made.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Partner/getMoreInfo").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 0;
                // arg1 tells the handler whether this was a refresh (1) or not (2). The error
                // message carries no obj; only the success message carries the raw response
                // string.
                if (isFresh) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 2;
                }
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 1;
                if (isFresh) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 2;
                }
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 详情内容请求
     *
     */
    public void postHttpQiuzuDetail(final Boolean isFresh, Boolean isFirstIn) {
        if (isFirstIn)
            showProgress();
        // This body holds only the id, so the signature covers only the id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signing order is the same as in postHttpHomeDetail: sign first, then add the signing
        // fields.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Partner/getNewContent").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                // Codes 4 and 5 belong to this request. Like 0 and 1, they also carry the refresh
                // flag in arg1.
                message.what = 4;
                if (isFresh) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 2;
                }
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 5;
                if (isFresh) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 2;
                }
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 收藏请求
     */
    public void postHttpCollect() {
        // Collect messages carry no arg1. The handler can tell error (2) from success (3) only by
        // "what".
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/collectHouse").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 联系方式请求
     */
    public void postHttpTixing() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // content is sent only when it is non-empty. An empty or null content is left out of
            // both the body and the signed rawString, so the two always match.
            if (!TextUtils.isEmpty(content))
                jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/getContactWay").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                // Codes 10 and 11 belong to the contact-way request. The success message carries
                // the raw response string in obj.
                message.what = 10;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 11;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 电话请求
     */
    public void postHttpGetPhone() {
        // Only the id is sent. The response string reaches the handler under code 13.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/getPhone").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 12;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 13;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 分享
     */
    public void postHttpShare1() {
        // Unlike the other requests, the share requests do not call showProgress.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            // shareType is sent as it currently stands. It defaults to an empty string if nothing
            // assigned it.
            jsonObject.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/shareHouse").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 14;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 15;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 按 data 分享
     */
    public void postHttpShare2() {
        JSONObject jsonObject = new JSONObject();
        try {
            // This variant sends the data field as "id", not the listing id, and posts to a
            // different endpoint. Its replies use codes 16 and 17.
            jsonObject.put("id", data);
            jsonObject.put("type", shareType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signature = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/callShareHouse").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 16;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 17;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 删除留言
     */
    public void postHttpDeleteRemark(String data_remark_id) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // The id comes from the caller, not from this activity's id field.
            jsonObject.put("id", data_remark_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // If rawString comes back empty, the signed text drops the "rawString=" part and starts at
        // "nonce=". An empty rawString is still added to the body under "rawString".
        String signature = HMACSHA1.encryptSHA1(TextUtils.isEmpty(rawString) ? "nonce=" + nonce + "&timestamp=" + timestamp :
                "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postString = jsonObject.toString();


        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Partner/deleteRemark").addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8").addHeader("Platform", "android").addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken()).addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(postString).mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                // Codes 18 and 19 belong to remark deletion. Only the success message carries the
                // response in obj.
                message.what = 18;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 19;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }
}
