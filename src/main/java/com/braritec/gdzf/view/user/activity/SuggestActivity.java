/*
 * Collects a feedback title, content, optional phone number and up to nine picked images, then
 * sends them to the server. Pressing submit validates the text; with no images it posts the
 * suggestion at once, otherwise it first uploads the compressed images as a signed multipart form.
 * When that upload answers with code 1, the returned aid and url are stored and the suggestion
 * post follows. Every network callback hands its result to one Handler, keyed by message codes 0
 * to 3. The fields title, content and phone are filled on submit and read later by
 * postHttpSuggest, while images is rebuilt from selectList whenever the picker returns under
 * request code 118.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.example.pictureview.ImagePagerActivity;
import com.example.pictureview.PictureConfig;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.FullyGridLayoutManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.httpresult.UpLoadSuggestPhotoResult;
import com.braritec.gdzf.view.user.adapter.GridImageAdapter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestActivity extends BaseActivity {
    ImageView imageBack;
    TextView tvSubmit;
    RecyclerView recyclerView;
    EditText etContent;
    EditText etTitle;
    EditText etPhone;
    //-------------RecyclerView 部分—————————————————
    GridImageAdapter adapter;
    /**
     * Every picked LocalMedia so far, in pick order; it is given to the adapter and grows with
     * each picker result rather than being replaced.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * File paths rebuilt from selectList after each pick; the submit handler uses its size to
     * choose between uploading first and posting directly.
     */
    ArrayList<String> images = new ArrayList<>();
    /**
     * Stay empty until an image upload returns code 1; postHttpSuggest sends ac_id and ac_url only
     * when images_id is non-empty.
     */
    String images_id = "";
    String images_url = "";
    /**
     * Set from the trimmed inputs on each submit click and read by postHttpSuggest, which may run
     * only after the upload round trip.
     */
    String title = "";
    String content = "";
    String phone = "";
    JSONArray jsonImages = new JSONArray();
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Remaining slots against the nine-image cap also given to the adapter, e.g. 3 already
            // picked lets the picker allow 6 more.
            int maxselectNum = 9 - selectList.size();
            takePic(maxselectNum);
        }
    };

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        imageBack = (ImageView) findViewById(R.id.image_back_suggest);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSubmit = findViewById(R.id.tv_submit_suggext);
        recyclerView = findViewById(R.id.recycle_suggest);
        recyclerView.setNestedScrollingEnabled(false);
        etContent = findViewById(R.id.et_content_suggest);
        etTitle = findViewById(R.id.et_title_suggest);
        etTitle.requestFocus();
        etPhone = findViewById(R.id.et_phone_suggest);
        // Four columns, matching imageSpanCount(4) in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are re-read and trimmed on every click, so text made only of spaces
                // counts as empty.
                title = etTitle.getText().toString().trim();
                content = etContent.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                // Title is checked before content and only the first missing one is reported;
                // phone is optional and never checked.
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(SuggestActivity.this, "请填写标题", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(content)) {
                    Toast.makeText(SuggestActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    // postHttpSuggest shows no progress itself, so it is shown here;
                    // postHttpUploadImage shows its own.
                    if (images.size() == 0) {
                        showProgress();
                        postHttpSuggest();
                    } else {
                        postHttpUploadImage(images);
                    }
                }
            }
        });
    }

    /**
     * Shared by the handler to parse both response types.
     */
    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // If AppManager.checkJson rejects the body, nothing is parsed and no follow-up
                    // post is made; the progress was already hidden by the upload callback.
                    if (AppManager.checkJson(SuggestActivity.this, msg.obj.toString())) {
                        UpLoadSuggestPhotoResult result = gson.fromJson(msg.obj.toString(), UpLoadSuggestPhotoResult.class);
                        // Only one aid and url pair is read from the result, however many images
                        // were sent, and the suggestion is then posted with them.
                        if (result.getCode() == 1) {
                            images_id = result.getData().getAid();
                            images_url = result.getData().getUrl();
                            showProgress();
                            postHttpSuggest();
                        } else {
                            Toast.makeText(SuggestActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    }
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // The server message is shown whatever the code, but the screen closes only on
                    // code 1; progress is hidden on both paths.
                    if (AppManager.checkJson(SuggestActivity.this, msg.obj.toString())) {
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(SuggestActivity.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                        if (baseResult.getCode() == 1) {
                            finish();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    /**
     * Request code 118 must match the case in onActivityResult, or the picked images are never
     * added.
     */
    public void takePic(int maxselectNum) {
        PictureSelector.create(SuggestActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_num_style)    //主题样式(先判断变量 再判断样式) 也可参照Demo values/styles
                .maxSelectNum(maxselectNum)          // 最大图片选择数量
                .minSelectNum(1)                     // 最小选择数量
                .imageSpanCount(4)                   // 每行显示个数
                .selectionMode(2)                    // 多选
                .previewImage(true)                 // 是否可预览图片
                .previewVideo(false)               // 是否可预览视频
                .enablePreviewAudio(false)          // 是否可播放音频
                .isCamera(true)                     // 是否显示拍照按钮
                .isZoomAnim(true)                  // 图片列表点击 缩放效果
                .enableCrop(false)                  // 是否裁剪
                .compress(true)                     // 是否压缩
                .synOrAsy(true)                    // 同步true或异步false 压缩
                .glideOverride(160, 160)            // glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)              // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)          // 是否隐藏uCrop工具栏
                .isGif(false)                       // 是否显示gif图片
                .freeStyleCropEnabled(true)       // 裁剪框是否可拖拽
                .circleDimmedLayer(false)           // 是否圆形裁剪
                .showCropFrame(true)               // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)                // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)              // 是否开启点击声音
                .isDragFrame(true)                  // 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)//小于100kb的图片不压缩
                .forResult(118);
    }

    public void postHttpUploadImage(ArrayList<String> images) {
        // Empty input returns before any progress or request, so the caller's state stays
        // unchanged.
        int photos = images.size();
        if (photos == 0) {
            return;
        }
        showProgress();
        PostFormBuilder builder = OkHttpUtils.post();
        String image = "";
        // Each image is compressed to at most 400 wide and 800 high at quality 30 and sent as
        // field image0, image1 and so on; the file name comes from a ten-digit timestamp, so names
        // can repeat within one second while the field names stay distinct.
        for (int i = 0; i < photos; i++) {
            File file = new File(images.get(i));
            CompressHelper.Builder builder1 = new CompressHelper.Builder(this);
            builder1.setMaxHeight(800);
            builder1.setMaxWidth(400);
            builder1.setQuality(30);
            File image_compresed = builder1.build().compressToFile(file);
            // Per-file MD5s of the compressed files are concatenated in list order, before being
            // hashed again below.
            image = image + SignUtils.getFileMd5(image_compresed);
            builder.addFile("image" + i, TimeUtils.getStamp10() + ".jpg", image_compresed);
        }

        // tips is the MD5 of the joined MD5s, e.g. for two files md5(md5A + md5B); changing the
        // image order changes the value.
        image = SignUtils.stringToMd5(image);
        JSONObject jsonObject = new JSONObject();
        String currentTime = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is the JSON holding tips, turned by SignUtils into a key-ordered string; the
        // signature covers rawString, nonce and timestamp in that fixed form.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        // A fresh six-character nonce and a ten-digit timestamp are made for each request and sent
        // alongside the signature.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);// 随机生成六位数或者字母
        String timestamp = TimeUtils.getStamp10();// 时间戳
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&" + "nonce=" + nonce + "&" + "timestamp=" + timestamp);
        builder.url(AppValue.APP_URL + "Api/Member/uploadSuggestPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", signture)
                .addParams("tips", image)
                .build()
                .execute(new StringCallback() {
                    // Progress is hidden here directly and again by handler case 0; the user gets
                    // no message for a failed upload.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        hideProgress();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body travels as msg.obj and is parsed only in handler case 1.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        hideProgress();
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    public void postHttpSuggest() {

        // The body starts with title and content; phone and the image fields are added only when
        // they are non-empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            if (!TextUtils.isEmpty(phone)) {
                jsonObject.put("phone", phone);
            }
            if (!TextUtils.isEmpty(images_id)) {
                jsonObject.put("ac_id", images_id);
                jsonObject.put("ac_url", images_url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same key-ordered string and signing scheme as the image upload are applied to this
        // JSON body.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);// 随机生成六位数字或者字母
        String timestamp = TimeUtils.getStamp10();// 时间戳
        String signture = null;
        // With an empty rawString the signed text drops its rawString part and covers only nonce
        // and timestamp.
        if (TextUtils.isEmpty(rawString)) {
            signture = HMACSHA1.encryptSHA1("nonce=" + nonce + "&" + "timestamp=" + timestamp);
        } else {
            signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&" + "nonce=" + nonce + "&" + "timestamp=" + timestamp);
        }
        // These fields are added after signing, so they are not part of rawString or the signed
        // text.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        // Sent as a JSON string body rather than a form, with the same headers as the upload
        // except content-type, which is set through mediaType.
        OkHttpUtils
                .postString().url(AppValue.APP_URL + "Api/Member/suggest")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Handler case 2 only hides the progress; no message is shown to the user.
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other result code leaves the selection and paths untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 118: {// 图片选择
                    // Appends the picker result to the previous selection instead of replacing
                    // it.
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // Clearing first and copying all of selectList keeps images an exact, ordered
                    // mirror of the selection, with no duplicates carried over from earlier picks.
                    images.clear();
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                        images.add(localMedia.getPath());
                    }
                    // The listener is set again after every pick; tapping a cell opens the image
                    // viewer at that position, reading images at the moment of the tap.
                    adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            PictureConfig config = new PictureConfig.Builder()
                                    .setListData(images)//如果是网络图片，则必须要传
                                    .setPosition(position)
                                    .setDownloadPath("pictureviewer")
                                    .needDownload(true)
                                    .setPlacrHolder(R.mipmap.bg_null)
                                    .build();
                            ImagePagerActivity.startActivity(SuggestActivity.this, config);
                        }
                    });
                }
                break;
            }
        }
    }

}
