/*
 * Lets the user view, pick and upload one house photo, then passes the uploaded image's id and url
 * to other screens through EventBus. Intent extras supply an image to show, an id, and isChange,
 * which decides whether a MessageChangePic or a MessageRoomCard is posted. Tapping the image opens
 * PictureSelector under request code 9997. onActivityResult picks the selected file's path and
 * passes it to postHttpAddRoomCard, which compresses the file, signs a request around its MD5 and
 * uploads it as multipart. The response reaches mHandler, which on success stores ac_id and ac_url
 * and posts the event. The OK button posts the same event with whatever values are current and
 * closes the screen.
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
import com.braritec.gdzf.view.user.message.MessageChangePic;
import com.braritec.gdzf.view.user.message.MessageRoomCard;
import com.braritec.gdzf.view.user.message.MessageSavePicUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePicActivity extends BaseActivity implements View.OnClickListener {

    ImageView imageBack;
    PhotoView imageContent;
    TextView tvOk;

    /**
     * Replaced by each picker result; only its first entry is read.
     */
    private List<LocalMedia> selectHead = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * ac_id stays empty until an upload succeeds; ac_url starts as the imageUrl extra (set in
     * onCreate), so OK without an upload sends back the image already shown.
     */
    String ac_id = "";
    String ac_url = "";
    String imageSave = "";
    String id = "";
    /**
     * Read both after an upload and on OK to choose which event type is posted.
     */
    boolean isChange = false;
    String imageUrl="";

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
            Glide.with(this).load(AppValue.APP_URL + imageUrl).apply(AppManager.requestOptions).into(imageContent);
        }

        // When both extras are present, both loads target imageContent and the save image's
        // request is made last.
        if (!TextUtils.isEmpty(imageSave)) {
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.image_null)
                    .error(R.mipmap.image_null).fallback(R.mipmap.image_null);
            Glide.with(this).load(AppValue.APP_URL + imageSave).apply(options)
                    .transition(new DrawableTransitionOptions().crossFade(1000)).into(imageContent);
        }

        imageContent.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed upload changes nothing: ac_id and ac_url keep their earlier values.
                case 0:
                    hideProgress();
                    break;
                case 1:
                    if (AppManager.checkJson(ChoosePicActivity.this, msg.obj.toString())) {
                        RoomCardResult resultString = gson.fromJson(msg.obj.toString(), RoomCardResult.class);
                        // The server's message is toasted for every response that passes
                        // checkJson, whether or not code is 1.
                        ToastUtils.showToast(ChoosePicActivity.this, resultString.getMsg());
                        if (resultString.getCode() == 1) {
                            ac_id = resultString.getData().getAid();
                            ac_url = resultString.getData().getUrl();
                            // Both events carry the same three values, the new ac_id and ac_url
                            // plus the id extra; only the class differs, chosen by isChange.
                            if (isChange) {
                                MessageChangePic changePic = new MessageChangePic();
                                changePic.setAc_id(ac_id);
                                changePic.setAc_url(ac_url);
                                changePic.setId(id);
                                EventBus.getDefault().post(changePic);
                            }else {
                                MessageRoomCard messageRoomCard = new MessageRoomCard();
                                messageRoomCard.setAc_id(ac_id);
                                messageRoomCard.setAc_url(ac_url);
                                messageRoomCard.setId(id);
                                EventBus.getDefault().post(messageRoomCard);
                            }
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_choose_pic:
                finish();
                break;
            case R.id.image_content_choose_pic:
                // Opens the gallery with camera allowed, exactly one selection, cropping off and
                // compression on; the choice comes back to onActivityResult under 9997.
                PictureSelector.create(ChoosePicActivity.this)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_num_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(2)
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
                break;
            case R.id.tv_ok_choose_pic:
                MessageSavePicUrl messageSavePicUrl = new MessageSavePicUrl();
                messageSavePicUrl.setUrl(ac_url);
                // After a successful upload the handler has already posted this event, so OK posts
                // it a second time with the same values.
                if (isChange) {
                    MessageChangePic changePic = new MessageChangePic();
                    changePic.setAc_id(ac_id);
                    changePic.setAc_url(ac_url);
                    changePic.setId(id);
                    EventBus.getDefault().post(changePic);
                }else {
                    MessageRoomCard messageRoomCard = new MessageRoomCard();
                    messageRoomCard.setAc_id(ac_id);
                    messageRoomCard.setAc_url(ac_url);
                    messageRoomCard.setId(id);
                    EventBus.getDefault().post(messageRoomCard);
                }
                finish();
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == 9997) {
            // 图片、视频、音频选择结果回调
            selectHead = PictureSelector.obtainMultipleResult(data);

            // maxSelectNum(1) and minSelectNum(1) in the picker make the first entry the only
            // choice.
            LocalMedia media = selectHead.get(0);
            media.getMimeType();


            String path = "";
            // 图片选择结果回调
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = selectHead.get(0).getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = selectHead.get(0).getCompressPath();
            } else {
                // 原图
                path = selectHead.get(0).getPath();
            }
            int isCut = 1;

            postHttpAddRoomCard(path, isCut);
        }
    }


    /**
     * Compresses the chosen file, rejects it if still too large, shows it, then uploads the
     * compressed copy with a signature built from its MD5.
     */
    public void postHttpAddRoomCard(String imagePath, int isCut) {
        File file = new File(imagePath);
        if (file == null) {
            return;
        }
        File file1;

        // The compressed copy file1 is what is measured, hashed and uploaded, while the preview
        // below loads the uncompressed imagePath.
        file1 = CompressHelper.getDefault(this).compressToFile(file);
        long length = file1.length();
        // The limit is 800 × 1024 = 819,200 bytes; e.g. a 900 KB result shows the toast and
        // returns before any preview or request.
        if (length > 800 * 1024) {
            ToastUtils.showToast(this, "图片太大了，请重新上传");
            return;
        }
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(ChoosePicActivity.this).load(imagePath).apply(options)
                .transition(new DrawableTransitionOptions().crossFade(1000)).into(imageContent);

        //得到文件转化为字节数组的MD5值
        String str_md5 = SignUtils.getFileMd5(file1);
        // tips, the file's MD5, is the only field signed, so the signature ties the request to
        // this file's content.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tips", str_md5);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String signature;
        // Here the signed text always begins with rawString, since tips always gives the body at
        // least one field.
        String args = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        signature = HMACSHA1.encryptSHA1(args);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A multipart form post: the signing fields and tips go as form params and the compressed
        // file goes under the part name "file".
        OkHttpUtils
                .post()
                .url(AppValue.APP_URL + "Api/House/uploadHousePhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("signture", signature)
                .addParams("timestamp", timeStamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("tips", str_md5)
                .addFile("file", file1.getName(), file1)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks hand the outcome to mHandler, so views are updated only
                        // in handleMessage.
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
                });
    }
}
