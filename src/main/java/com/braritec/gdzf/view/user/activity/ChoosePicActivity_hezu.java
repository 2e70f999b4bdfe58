/*
 * Lets the user view a room photo, pick a replacement from the gallery or camera, upload it, and
 * hand the uploaded picture's id and url back to the calling screen through EventBus. onCreate
 * reads the intent extras and shows any existing image. Tapping the image opens PictureSelector
 * with request code 9997. onActivityResult picks the cut, compressed or original path and passes
 * it to postHttpAddRoomCard, which compresses, signs and posts the file. The OkHttp callback
 * forwards the reply to mHandler, which parses it, stores ac_id and ac_url, and posts MsgChangePic
 * or MsgRoomCard depending on isChange.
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
import com.nanchen.compresshelper.CompressHelper;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.photoviewerlibrary.photoview.PhotoView;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.RoomCardResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgChangePic;
import com.braritec.gdzf.view.user.message.MsgRoomCard;
import com.braritec.gdzf.view.user.message.MsgSavePicUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePicActivity_hezu extends BaseActivity implements View.OnClickListener {


    /**
     * Filled from the picker result; only the first entry is ever read.
     */
    private List<LocalMedia> selectHead = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Stays empty until an upload succeeds, so confirming without uploading sends an empty ac_id.
     */
    String ac_id = "";
    /**
     * Seeded in onCreate from the "imageUrl" extra, so confirming without uploading sends back the
     * image the screen was opened with.
     */
    String ac_url = "";


    ImageView imageBack;
    PhotoView imageContent;
    TextView tvOk;
    /**
     * Relative path that is prefixed with AppValue.APP_URL before loading, like imageUrl.
     */
    String imageSave = "";
    String id = "";
    /**
     * Chooses which EventBus message type is posted, both on upload success and on confirm.
     */
    boolean isChange = false;

    String imageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pic);
        imageBack = findViewById(R.id.image_back_choose_pic);
        imageContent = findViewById(R.id.image_content_choose_pic);
        tvOk = findViewById(R.id.tv_ok_choose_pic);

        Intent intent = getIntent();

        imageSave = intent.getStringExtra("save");
        id = intent.getStringExtra("id");
        isChange = intent.getBooleanExtra("isChange", false);

        imageUrl = intent.getStringExtra("imageUrl");

        ac_url = imageUrl;

        if (!TextUtils.isEmpty(imageUrl)) {

            Glide.with(ChoosePicActivity_hezu.this).load(AppValue.APP_URL + imageUrl).apply(AppManager.requestOptions).into(imageContent);

        }

        // When both extras are present, this request is issued second on the same view, so Glide
        // replaces the imageUrl request and the "save" image is what is shown.
        if (!TextUtils.isEmpty(imageSave)) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.image_null).error(R.mipmap.image_null).fallback(R.mipmap.image_null);
            Glide.with(ChoosePicActivity_hezu.this).load(AppValue.APP_URL + imageSave).apply(options).transition(new DrawableTransitionOptions().crossFade(1000)).into(imageContent);
        }

        imageContent.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so handleMessage does not run after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok_choose_pic:

                MsgSavePicUrl msgSavePicUrl = new MsgSavePicUrl();
                msgSavePicUrl.setUrl(ac_url);

                // Both message types carry the same three fields; only the type differs, letting
                // the receiver tell an edit from a new room card.
                if (isChange) {
                    MsgChangePic roomCard = new MsgChangePic();
                    roomCard.setAc_id(ac_id);
                    roomCard.setAc_url(ac_url);
                    roomCard.setId(id);
                    EventBus.getDefault().post(roomCard);

                } else {
                    MsgRoomCard roomCard = new MsgRoomCard();
                    roomCard.setAc_id(ac_id);
                    roomCard.setAc_url(ac_url);
                    roomCard.setId(id);
                    EventBus.getDefault().post(roomCard);
                }


                // Confirm posts the current ac_id and ac_url even if the upload already posted
                // them, so the receiver may see the same values twice.
                finish();

                break;
            case R.id.image_back_choose_pic:
                finish();
                break;

            case R.id.image_content_choose_pic:

                // maxSelectNum and minSelectNum are both 1, so the result list holds exactly one
                // item, which onActivityResult reads at index 0; the request code 9997 must match
                // the one checked there.
                PictureSelector.create(ChoosePicActivity_hezu.this)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_num_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(160, 160)
                        .withAspectRatio(4, 3)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .isDragFrame(true)
                        .cropCompressQuality(100)
                        .minimumCompressSize(100)
                        .forResult(9997);

        }


    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 comes from onError and only hides progress; what 1 carries the response body
            // string in obj.
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // checkJson gates parsing; when it fails, nothing is stored or posted, but
                    // progress is still hidden below.
                    if (AppManager.checkJson(ChoosePicActivity_hezu.this, msg.obj.toString())) {


                        RoomCardResult result = gson.fromJson(msg.obj.toString(), RoomCardResult.class);


                        // The server message is shown for every parsed reply, whether or not the
                        // code signals success.
                        ToastUtils.showToast(ChoosePicActivity_hezu.this, result.getMsg());
                        // Only code 1 replaces ac_id and ac_url, so a failed upload leaves the
                        // earlier values for the confirm button.
                        if (result.getCode() == 1) {


                            ac_id = result.getData().getAid();


                            ac_url = result.getData().getUrl();

                            // Posts the result right away, so the calling screen gets the new
                            // picture even if the user leaves with the back button instead of
                            // confirming.
                            if (isChange) {

                                MsgChangePic roomCard = new MsgChangePic();
                                roomCard.setAc_id(ac_id);
                                roomCard.setAc_url(ac_url);
                                roomCard.setId(id);
                                EventBus.getDefault().post(roomCard);
                            } else {
                                MsgRoomCard roomCard = new MsgRoomCard();
                                roomCard.setAc_id(ac_id);
                                roomCard.setAc_url(ac_url);
                                roomCard.setId(id);
                                EventBus.getDefault().post(roomCard);
                            }

                        }
                    }
                    hideProgress();
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick (result not OK) leaves the image and ac_url unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9997) {
                selectHead = PictureSelector.obtainMultipleResult(data);
                LocalMedia media = selectHead.get(0);
                media.getMimeType();
                String upLoadPath;
                // Path choice: cut but not compressed uses the cut path; compressed, with or
                // without a cut, uses the compressed path; anything else uses the original. For
                // example, a cut and compressed image goes to the second branch and uploads
                // getCompressPath().
                if (media.isCut() && !media.isCompressed()) {
                    upLoadPath = media.getCutPath();
                } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                    upLoadPath = media.getCompressPath();
                } else {
                    upLoadPath = media.getPath();
                }

                postHttpAddRoomCard(upLoadPath, 1);
            }
        }
    }

    public void postHttpAddRoomCard(String path, int type) {
        File oldfile = new File(path);
        if (oldfile == null)
            return;
        // The chosen file is compressed once more and the 800 * 1024 = 819200 byte limit applies
        // to that result; a 900 KB result shows a toast and returns before any preview or upload.
        File newFile = CompressHelper.getDefault(this).compressToFile(oldfile);
        if (newFile.length() > 800 * 1024) {
            ToastUtils.showToast(this, "图片太大了，请重新上传");
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.color_f6).diskCacheStrategy(DiskCacheStrategy.ALL);
        // The preview loads the picker path rather than the compressed file, and is shown before
        // the server replies.
        Glide.with(ChoosePicActivity_hezu.this).load(path).apply(options).transition(new DrawableTransitionOptions().crossFade(1000)).into(imageContent);

        // The MD5 of the compressed file is the only business field, sent as "tips" and covered by
        // the signature.
        String md5 = SignUtils.getFileMd5(newFile);
        JSONObject object = new JSONObject();
        try {
            object.put("tips", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signing: the serialized object is put in ascending order by getAscOrderStringByJson,
        // then joined with the nonce and timestamp as "rawString=…&nonce=…&timestamp=…" and signed
        // by HMACSHA1.encryptSHA1. The form fields below must carry these exact nonce, timestamp
        // and rawString values for the signature to match.
        String rawString = gson.toJson(object);
        rawString = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String currentTime = TimeUtils.getStamp10();
        String encryptStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + currentTime;
        String signture = HMACSHA1.encryptSHA1(encryptStr);
        try {
            object.put("signture", signture);
            object.put("timestamp", currentTime);
            object.put("nonce", nonce);
            object.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppValue.APP_URL + "Api/House/uploadHousePhoto";
        // Multipart form post: the signature fields and tips go as form parameters, the compressed
        // file as part "file", and the session token and ukey from AccountManager as headers.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")

                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())

                .addParams("signture", signture)
                .addParams("timestamp", currentTime)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("tips", md5);
        builder.addFile("file", newFile.getName(), newFile);
        // Both callbacks hide progress and pass the outcome to mHandler, which does the parsing
        // and posting.
        builder.build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Message message = Message.obtain();
                                        message.what = 0;
                                        hideProgress();
                                        mHandler.sendMessage(message);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Message message = Message.obtain();
                                        message.what = 1;
                                        hideProgress();
                                        message.obj = response;
                                        mHandler.sendMessage(message);
                                    }
                                }
        );
    }


}
