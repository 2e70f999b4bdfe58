/*
 * Collects photos of the front and back of an ID card, uploads each one, and then submits both
 * upload results for real-name verification. Tapping imageZheng or imageFan opens the picker with
 * request code 9993 or 9994. onActivityResult works out the final file path, previews it, and
 * uploads it through postHttpID (front, type 1) or postHttpID2 (back, type 2). mHandler stores the
 * log_aid or log_bid that each upload returns. tvOk calls postHttpIdentify only once both are
 * non-empty, and a response with code 1 sets AppValue.is_renzheng to "1", records an analytics
 * event and closes the screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.IDBeanA;
import com.braritec.gdzf.view.Bean.IDBeanB;
import com.braritec.gdzf.view.Bean.IDIdentifyBean;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:个人实名认证
 */
public class PersonCheckActivity extends BaseActivity {
    ImageView imagBack;
    ImageView imageZheng;
    ImageView imageFan;
    TextView tvOk;
    /**
     * Replaced with the picker's result list on every successful pick; only its first element is
     * used.
     */
    private List<LocalMedia> selectHead = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * These hold the IDs returned by the front and back uploads. An empty string means that side
     * has not been uploaded yet, which is what the tvOk check tests. A later successful upload of
     * the same side overwrites the value.
     */
    String logaid = "";
    String logbid = "";
    /**
     * Filled by the upload methods with the hash of the chosen file: type 1 writes md5Face and
     * type 2 writes md5Back.
     */
    String md5Face = "";
    String md5Back = "";
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://失败
                    hideProgress();
                    break;
                case 1://正面上传成功
                    // The response is parsed only when AppManager.checkJson accepts it. Otherwise
                    // logaid keeps its earlier value, so a previous successful front upload still
                    // counts toward the tvOk check.
                    if (AppManager.checkJson(PersonCheckActivity.this, msg.obj.toString())) {
                        IDBeanA result = gson.fromJson(msg.obj.toString(), IDBeanA.class);
                        logaid = result.getData().getLog_aid();
                        ToastUtils.showToast(PersonCheckActivity.this, result.getMsg());
                    }
                    hideProgress();
                    break;
                case 2://反面上传成功
                    if (AppManager.checkJson(PersonCheckActivity.this, msg.obj.toString())) {
                        IDBeanB result = gson.fromJson(msg.obj.toString(), IDBeanB.class);
                        logbid = result.getData().getLog_bid();
                        ToastUtils.showToast(PersonCheckActivity.this, result.getMsg());
                    }
                    hideProgress();
                    break;
                case 3://实名认证失败
                    hideProgress();
                    break;
                case 4://实名认证返回
                    if (AppManager.checkJson(PersonCheckActivity.this, msg.obj.toString())) {
                        IDIdentifyBean result = gson.fromJson(msg.obj.toString(), IDIdentifyBean.class);
                        // Only code 1 completes verification. Any other code leaves the screen
                        // open with both IDs intact, so the user can tap tvOk again.
                        if (result.getCode() == 1) {
                            ToastUtils.showToast(PersonCheckActivity.this, result.getMsg());

                            // The flag is set on the shared AppValue before finish, so other
                            // screens can read the verified state once this one closes.
                            AppValue.is_renzheng = "1";
                            MobclickAgent.onEvent(PersonCheckActivity.this, "id_bind_success_times");
                            finish();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_check);
        imageZheng = findViewById(R.id.image_zheng_person_check);
        imageFan = findViewById(R.id.image_fan_person_check);
        tvOk = findViewById(R.id.tv_ok_person_check);
        imagBack = findViewById(R.id.image_back_person_check);

        imagBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 9993 comes back to onActivityResult and routes the picked image
                // to the front preview and upload; 9994 does the same for the back.
                takePhoto(9993);
                MobclickAgent.onEvent(PersonCheckActivity.this, "ID_camera_open_times");
            }
        });
        imageFan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto(9994);
                MobclickAgent.onEvent(PersonCheckActivity.this, "ID_camera_open_times");
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The front is checked first, so when both IDs are empty the user is asked for the
                // front side.
                if (TextUtils.isEmpty(logaid)) {
                    ToastUtils.showToast(PersonCheckActivity.this, "请上传身份证正面");
                } else if (TextUtils.isEmpty(logbid)) {
                    ToastUtils.showToast(PersonCheckActivity.this, "请上传身份证反面");
                } else {
                    postHttpIdentify();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears messages still queued for this handler so they are not handled after the screen
        // has been destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * 打开相册选图（含拍照按钮），模式多选
     *
     * @param type 选框回掉值
     */
    private void takePhoto(int type) {
        // Opens the gallery for one item (min and max 1) with a camera button, a free 4:3 crop and
        // compression that skips files under 100 KB. The chosen type is the request code, so the
        // result returns to onActivityResult under that number.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .isDragFrame(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(type);//结果回调onActivityResult code
    }

    /**
     * 选框只有拍照，模式多选
     *
     * @param type 选框回掉值
     */
    private void takePhoto2(int type) {
        // Uses the same picker settings as takePhoto but opens the camera directly and limits it
        // to images, returning the result under the same request-code rule.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .isDragFrame(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(type);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick (result not RESULT_OK) changes nothing, so the earlier
        // preview and any stored upload ID stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9993://手机照片
                    selectHead = PictureSelector.obtainMultipleResult(data);
                    // get(0) depends on the picker returning at least one item, which
                    // minSelectNum(1) is set to require.
                    LocalMedia media = selectHead.get(0);
                    String mimeType = media.getMimeType();
                    String path;
                    // The path follows the last processing step applied. For example, crop only
                    // gives getCutPath, crop plus compression gives getCompressPath, and neither
                    // gives the original getPath.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    // The preview loads before the upload starts, so it shows even if the upload
                    // then fails. It uses centerCrop, a color placeholder, full disk caching and a
                    // 1000 ms cross-fade.
                    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.color_f6).diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(PersonCheckActivity.this).load(path).apply(options).transition(new DrawableTransitionOptions().crossFade(1000)).into(imageZheng);

                    // Type 1 selects the identifyFace endpoint and makes the response go to
                    // handler case 1, which stores log_aid.
                    postHttpID(path, 1);
                    break;
                case 9994://手机照片
                    selectHead = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media2 = selectHead.get(0);
                    String mimeType2 = media2.getMimeType();
                    String path2;
                    if (media2.isCut() && !media2.isCompressed()) {
                        // 裁剪过
                        path2 = media2.getCutPath();
                    } else if (media2.isCompressed() || (media2.isCut() && media2.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path2 = media2.getCompressPath();
                    } else {
                        // 原图
                        path2 = media2.getPath();
                    }
                    RequestOptions options2 = new RequestOptions().centerCrop().placeholder(R.color.color_f6).diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(PersonCheckActivity.this).load(path2).apply(options2).transition(new DrawableTransitionOptions().crossFade(1000)).into(imageFan);
                    // Type 2 selects the identifyBack endpoint and makes the response go to
                    // handler case 2, which stores log_bid.
                    postHttpID2(path2, 2);
                    break;
            }
        }
    }

    /**
     * 上传身份证
     *
     * @param path
     */
    public void postHttpID(final String path, final int type) {
        // The indicator shown here is hidden in the callbacks and again by the handler case that
        // receives the result.
        showProgress();
        File file = new File(path);
        if (file == null) {
            return;
        }
        // The file hash is stored for this side and also becomes the only field of the signed
        // JSON, {"tips": md5}, as well as a plain "tips" form field.
        String md5 = SignUtils.getFileMd5(file);
        if (type == 1) {
            md5Face = md5;
        } else if (type == 2) {
            md5Back = md5;
        }
        JSONObject jsonObject = new JSONObject();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signed text is "rawString=…&nonce=…&timestamp=…" in that order. The form carries the
        // same four values, so they must come from this one computation.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String datasign = "rawString=" + rawString +
                "&nonce=" + nonce +
                "&timestamp=" + timestamp;
        String dataS = HMACSHA1.encryptSHA1(datasign);
        // Type chooses the endpoint: 1 gives identifyFace and 2 gives identifyBack. With any other
        // type url stays empty and only APP_URL is used.
        String url = "";
        if (type == 1) {
            url = "Api/Member/identifyFace";
        } else if (type == 2) {
            url = "Api/Member/identifyBack";
        }
        // Unlike the JSON requests, this is a form post: the signature values travel as form
        // parameters next to the image part.
        PostFormBuilder postForm = OkHttpUtils
                .post()
                .url(AppValue.APP_URL + url)
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", dataS)
                .addParams("tips", md5);
        // The part name is fixed per method ("face" here, "back" in postHttpID2), while type alone
        // decides the URL and the handler case.
        postForm.addFile("face", file.getName(), file);
        postForm.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The failure message carries no obj, so case 0 only hides the progress indicator
                // and leaves both stored IDs unchanged.
                Message msg = Message.obtain();
                msg.what = 0;
                hideProgress();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                // Type decides which handler case parses the response: 1 stores log_aid, 2 stores
                // log_bid. Any other type sends no message at all.
                if (type == 1) {
                    msg.what = 1;
                    hideProgress();
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
                if (type == 2) {
                    msg.what = 2;
                    hideProgress();
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 上传反面身份证
     *
     * @param path
     */
    public void postHttpID2(final String path, final int type) {
        // Repeats postHttpID step for step; the only difference is that the image part is named
        // "back" instead of "face".
        showProgress();
        File file = new File(path);
        if (file == null) {
            return;
        }
        String md5 = SignUtils.getFileMd5(file);
        if (type == 1) {
            md5Face = md5;
        } else if (type == 2) {
            md5Back = md5;
        }
        JSONObject jsonObject = new JSONObject();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signed text and the form fields must come from this single nonce and timestamp;
        // recomputing either one would make the sent signture disagree with the sent values.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String datasign = "rawString=" + rawString +
                "&nonce=" + nonce +
                "&timestamp=" + timestamp;
        String dataS = HMACSHA1.encryptSHA1(datasign);
        String url = "";
        if (type == 1) {
            url = "Api/Member/identifyFace";
        } else if (type == 2) {
            url = "Api/Member/identifyBack";
        }
        PostFormBuilder postForm = OkHttpUtils
                .post()
                .url(AppValue.APP_URL + url)
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", dataS)
                .addParams("tips", md5);
        // With type 2 this sends the back image to identifyBack, matching handler case 2.
        postForm.addFile("back", file.getName(), file);
        postForm.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = 0;
                hideProgress();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                // As in postHttpID, type 1 goes to case 1 and type 2 to case 2, so this method
                // must be called with 2 for the back ID to land in logbid.
                Message msg = Message.obtain();
                if (type == 1) {
                    msg.what = 1;
                    hideProgress();
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
                if (type == 2) {
                    msg.what = 2;
                    hideProgress();
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 实名认证
     */
    public void postHttpIdentify() {
        // Both values are non-empty here because tvOk calls this method only after checking logaid
        // and then logbid.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("log_aid", logaid);
            jsonObject.put("log_bid", logbid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString covers only log_aid and log_bid; the signature fields are added after the
        // digest is computed and so are not part of the signed text.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String datasign = "rawString=" + rawString +
                "&nonce=" + nonce +
                "&timestamp=" + timestamp;
        // The digest is sent as "signture" together with the exact nonce, timestamp and rawString
        // it was built from.
        String dataS = HMACSHA1.encryptSHA1(datasign);
        try {
            jsonObject.put("signture", dataS);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        String content = jsonObject.toString();
        // Sent as a JSON string body with the same session and client headers as the upload
        // requests.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/identify")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .content(content)
                .mediaType(JSON)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Case 3 only hides the progress indicator, leaving both upload IDs in
                        // place for another attempt.
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        // The raw response goes to case 4, which finishes the screen only on code
                        // 1.
                        msg.what = 4;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }
}
