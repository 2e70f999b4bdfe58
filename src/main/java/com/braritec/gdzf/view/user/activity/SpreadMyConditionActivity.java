/*
 * Composes and publishes a post: text, one topic tag, an optional set of images or a single video,
 * an optional location and an optional linked room. Tapping publish checks the topic and text.
 * With no media it calls postHttpSpread directly; otherwise it uploads the media first, and the
 * upload reply, routed through mHandler, stores the returned ids and then calls postHttpSpread. A
 * successful publish closes the screen. EventBus events from the media chooser, the label dialog
 * and LocateActivity set the shared fields (type, selectList, topics, city, coordinate) that the
 * upload and publish steps read.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nanchen.compresshelper.CompressHelper;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.FullyGridLayoutManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BaiduAddressBean;
import com.braritec.gdzf.view.httpresult.SpreadResult;
import com.braritec.gdzf.view.httpresult.UpLoadSocialPhotoResult;
import com.braritec.gdzf.view.httpresult.UpLoadSocialVedioResult;
import com.braritec.gdzf.view.user.adapter.GridImageAdapter;
import com.braritec.gdzf.view.user.dialog.AddLabDialog;
import com.braritec.gdzf.view.user.dialog.ChoosePicOrVedioDialog2;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddLab;
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio2;
import com.braritec.gdzf.view.user.message.MessageHuodongRefresh;
import com.vincent.Util;
import com.vincent.videocompressor.VideoCompress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

// 发表--找室友
public class SpreadMyConditionActivity extends BaseActivity {

    TextView tvSpread;
    ImageView imageBack;
    EditText etContent;
    LinearLayout llNear;
    RecyclerView recyclerView;
    TagFlowLayout flowLayout;
    RoundedImageView imageRoom;
    TextView tvName;
    LinearLayout llRoom;
    View viewRoom;
    TextView tvAddLab;
    TextView tvAddress;
    /**
     * Chooses the upload branch on publish: "1" uploads images, "2" compresses and uploads a
     * video. It is overwritten from the intent in onCreate and by each media-kind choice in
     * choosePicOrVedio.
     */
    String type = "1";

    String id = "";
    String imageUrl = "";
    String name = "";
    String kind = "";


    GridImageAdapter adapter;
    /**
     * Tag labels shown in the flow layout. Indexes 0 to 2 are the three fixed topics. A topic from
     * the intent or from the label dialog is appended after them, and the selected index reads its
     * text from here.
     */
    List<String> list = new ArrayList<>();

    /**
     * Output path of the compressed video. It is set just before compression and read again in the
     * compression success callback.
     */
    String destPath = "";
    /**
     * Sent unchanged as "label" in the publish body.
     */
    String label = "";
    String content = "";
    /**
     * video and video_id come from the video upload reply and are cleared whenever a new media
     * kind is chosen.
     */
    String video = "";
    String video_id = "";
    /**
     * city and coordinate are filled only by getAddress; until a place is picked, they are sent as
     * empty strings.
     */
    String city = "";
    String coordinate = "";
    /**
     * Id and url of the uploaded images, set from the image upload reply and cleared on each new
     * media-kind choice.
     */
    String images_id = "";
    String images_url = "";
    /**
     * Room id taken from the intent extra "id". When it is empty, the room row is hidden and the
     * post carries no room.
     */
    String hid = "";
    /**
     * Text of the selected topic, or empty when none is selected. Publishing is refused while it
     * is empty, and the publish button only turns blue when both it and the post text are
     * non-empty.
     */
    String topics = "";
    /**
     * Topic passed in by the intent. It preselects a tag, and it is added as a fourth tag when it
     * is not one of the fixed three.
     */
    String topics1 = "";

    TagAdapter<String> tagAdapter;

    /**
     * Media currently picked. The grid adapter is handed this same list object, so clearing it and
     * calling notifyDataSetChanged empties the grid. onActivityResult replaces the object and must
     * hand the new one to the adapter again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Both dialogs are created once and shown again on each tap. Their results come back as
     * EventBus events, not as return values.
     */
    ChoosePicOrVedioDialog2 choosePicOrVedioDialog = new ChoosePicOrVedioDialog2();
    AddLabDialog addLabDialog = new AddLabDialog();

    Gson gson = new Gson();

    /**
     * Start and end of video compression in epoch milliseconds, used only for the timing lines
     * written to the log file.
     */
    private long startTime;
    private long endTime;


    // 0、1：上传图片；2、3：上传视频；4、5：发表动态
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The body is parsed only when AppManager.checkJson accepts it.
                    if (AppManager.checkJson(SpreadMyConditionActivity.this, msg.obj.toString())) {
                        UpLoadSocialPhotoResult uploadImageResult = gson.fromJson(msg.obj.toString(), UpLoadSocialPhotoResult.class);
                        // On code 1, the returned aid and url are kept so the publish body can
                        // reference the uploaded images, and only then is the post sent.
                        if (uploadImageResult.getCode() == 1) {
                            images_id = uploadImageResult.getData().getAid();
                            images_url = uploadImageResult.getData().getUrl();
                            postHttpSpread();

                        } else {
                            Toast.makeText(SpreadMyConditionActivity.this, uploadImageResult.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(SpreadMyConditionActivity.this, msg.obj.toString())) {
                        UpLoadSocialVedioResult uploadVedioResult = gson.fromJson(msg.obj.toString(), UpLoadSocialVedioResult.class);
                        // Same chain for video: keep the returned url and aid, then publish.
                        if (uploadVedioResult.getCode() == 1) {
                            video = uploadVedioResult.getData().getUrl();
                            video_id = uploadVedioResult.getData().getAid();
                            postHttpSpread();
                        }
                    }
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    if (AppManager.checkJson(SpreadMyConditionActivity.this, msg.obj.toString())) {
                        SpreadResult spreadResult = gson.fromJson(msg.obj.toString(), SpreadResult.class);
                        // Success shows the server message and closes the screen. hideProgress
                        // below runs whether or not the code was 1.
                        if (spreadResult.getCode() == 1) {
                            Toast.makeText(SpreadMyConditionActivity.this, spreadResult.getMsg(), Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_spread_my_condition);
        tvSpread = findViewById(R.id.tv_spread_spread_my_condition);
        imageBack = findViewById(R.id.image_back_spread_my_condition);
        etContent = findViewById(R.id.et_spread_my_condition);
        llNear = findViewById(R.id.ll_near_spread_my_condition);
        recyclerView = findViewById(R.id.recycle_spread_my_condition);
        flowLayout = findViewById(R.id.flow_layout_spread_my_condition);
        imageRoom = findViewById(R.id.image_room_spread_mate);
        tvName = findViewById(R.id.tv_name_spread_mate);
        llRoom = findViewById(R.id.ll_room);
        viewRoom = findViewById(R.id.view_room);
        tvAddLab = findViewById(R.id.tv_add_spread_my_condition);
        tvAddress = findViewById(R.id.tv_address_spread_my_condition);


        // Every extra is optional. A missing one leaves its field null, and the TextUtils.isEmpty
        // checks below treat null like empty.
        Intent intent = getIntent();
        hid = intent.getStringExtra("id");
        imageUrl = intent.getStringExtra("imageUrl");
        name = intent.getStringExtra("name");
        kind = intent.getStringExtra("kind");
        topics1 = intent.getStringExtra("topics");
        type = intent.getStringExtra("type");

        String topic = intent.getStringExtra("topic");

        // When a "topic" extra is present, the picks held in TopicActivity.selectList become the
        // starting selection shown in the grid.
        if (!TextUtils.isEmpty(topic)) {

            selectList = TopicActivity.selectList;
        }

        // The same placeholder image is used while loading, on a load error and when imageUrl is
        // null.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null)
                .fallback(R.mipmap.image_null);
        Glide.with(this).load(imageUrl).apply(requestOptions).into(imageRoom);
        tvName.setText(name);

        final LayoutInflater mInflater = LayoutInflater.from(this);
        // Single-choice tags: selecting one deselects the previous one, so at most one topic is
        // active.
        flowLayout.setMaxSelectCount(1);
        list.add("找室友");
        list.add("提问");
        list.add("吐槽房东");

        // Skipping the fixed labels avoids a duplicate tag. For example, topics1 "X" gives four
        // tags, and "X" is selected at index 3 further down.
        if (!TextUtils.isEmpty(topics1)) {
            if (!topics1.equals("吐槽房东") && !topics1.equals("提问") && !topics1.equals("找室友")) {
                list.add(topics1);
            }
        }

        // Each tag is shown wrapped in hash marks, so a label s is displayed as "#" + s + "#".
        tagAdapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv2,
                        flowLayout, false);
                tv.setText("#" + s + "#");

                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                topics = list.get(position);
                if (!TextUtils.isEmpty(etContent.getText().toString())) {
                    tvSpread.setBackground(getResources().getDrawable(R.drawable.btn_blue_radius15));
                    tvSpread.setTextColor(getResources().getColor(R.color.color_0000));
                } else {
                    tvSpread.setBackground(getResources().getDrawable(R.drawable.btn_dark_radius15));
                    tvSpread.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                topics = "";
                tvSpread.setBackground(getResources().getDrawable(R.drawable.btn_dark_radius15));
                tvSpread.setTextColor(getResources().getColor(R.color.color_333333));

            }

        };
        flowLayout.setAdapter(tagAdapter);

        // With a room id, the room row is shown and tag 0 is preselected. topics is also assigned
        // directly here, because the selection calls in the later branches do not assign it
        // themselves.
        if (TextUtils.isEmpty(hid)) {
            llRoom.setVisibility(View.GONE);
            viewRoom.setVisibility(View.GONE);
        } else {
            llRoom.setVisibility(View.VISIBLE);
            viewRoom.setVisibility(View.VISIBLE);
            tagAdapter.setSelectedList(0);
            topics = "找室友";
        }

        if (!TextUtils.isEmpty(kind)) {
            if (kind.equals("find_mate")) {
                tagAdapter.setSelectedList(0);
            }
        }

        // Runs last, so an intent topic overrides the selection made from hid or kind. An unknown
        // topic maps to index 3, which exists only because the tag was appended above.
        if (!TextUtils.isEmpty(topics1)) {
            if (topics1.equals("找室友")) {
                tagAdapter.setSelectedList(0);
            } else if (topics1.equals("提问")) {
                tagAdapter.setSelectedList(1);
            } else if (topics1.equals("吐槽房东")) {
                tagAdapter.setSelectedList(2);
            } else {
                tagAdapter.setSelectedList(3);
            }
        }

        // Four-column vertical grid of picked media with nested scrolling off. The adapter's add
        // button calls onAddPicClickListener.
        recyclerView.setNestedScrollingEnabled(false);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);

        adapter.setList(selectList);
        adapter.setSelectMax(1);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // pictureToVideo yields 1 for images, 2 for video and 3 for audio. Each case opens
                // the matching full-screen preview, and any other value does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(SpreadMyConditionActivity.this).themeStyle(R.style.picture_num_style).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(SpreadMyConditionActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(SpreadMyConditionActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(topics)) {
                        tvSpread.setBackground(getResources().getDrawable(R.drawable.btn_blue_radius15));
                        tvSpread.setTextColor(getResources().getColor(R.color.color_0000));
                    } else {
                        tvSpread.setBackground(getResources().getDrawable(R.drawable.btn_dark_radius15));
                        tvSpread.setTextColor(getResources().getColor(R.color.color_333333));
                    }

                } else {
                    tvSpread.setBackground(getResources().getDrawable(R.drawable.btn_dark_radius15));
                    tvSpread.setTextColor(getResources().getColor(R.color.color_333333));
                }

            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {// 返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSpread.setOnClickListener(new View.OnClickListener() {// 发表动态
            @Override
            public void onClick(View v) {
                // Checks run in order: topic first, then text. The first failure shows a toast and
                // stops.
                if (TextUtils.isEmpty(topics)) {
                    Toast.makeText(SpreadMyConditionActivity.this, "请选择一种话题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    Toast.makeText(SpreadMyConditionActivity.this, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No media means nothing to upload, so the post is sent at once with whatever
                // media ids the fields hold.
                if (selectList.size() == 0) {
                    postHttpSpread();
                } else {
                    if (type.equals("1")) {
                        // Collects the local paths of the picked images. postHttpSpread runs
                        // later, from handler case 1, once the upload reply arrives.
                        ArrayList<String> imageList = new ArrayList<>();
                        for (LocalMedia media : selectList) {
                            Log.i("图片-----》", media.getPath());
                            imageList.add(media.getPath());
                        }
                        postHttpUploadImage(imageList);


                    } else if (type.equals("2")) {
                        showProgress();
                        ArrayList<String> vedioList = new ArrayList<>();
                        for (LocalMedia media : selectList) {
                            vedioList.add(media.getPath());
                        }

                        // Durations are in milliseconds, so the limit is 20 × 1000 = 20000. A
                        // 25000 ms clip is rejected, the selection is cleared and the grid is
                        // refreshed so the user must pick again.
                        if (selectList.get(0).getDuration() > 20 * 1000) {
                            Toast.makeText(SpreadMyConditionActivity.this, "上传视频不能大于20秒", Toast.LENGTH_SHORT).show();
                            selectList.clear();
                            adapter.notifyDataSetChanged();
                            hideProgress();
                            return;
                        }


                        // Builds the output file in the public Downloads directory as out_VID_
                        // followed by the date and time to the second, in the pattern
                        // yyyyMMdd_HHmmss, and ".mp4".
                        destPath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                + File.separator + "out"
                                + "_VID_"
                                + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale())
                                .format(new Date())
                                + ".mp4";
                        // Compression runs asynchronously. Only onSuccess continues to the upload,
                        // and it uploads the compressed file at destPath, not the original.
                        VideoCompress.compressVideoMedium(selectList.get(0).getPath(), destPath, new VideoCompress.CompressListener() {
                            @Override
                            public void onStart() {
                                startTime = (System.currentTimeMillis());
                                Util.writeFile(SpreadMyConditionActivity.this, "Start at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                            }

                            @Override
                            public void onSuccess() {
                                String previous = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                                endTime = (System.currentTimeMillis());
                                Util.writeFile(SpreadMyConditionActivity.this, "End at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                                long different = endTime - startTime;
                                // Integer division truncates: 4500 ms of compression is logged as
                                // "Total: 4s".
                                long s = different / (1000);

                                Util.writeFile(SpreadMyConditionActivity.this, "Total: " + s + "s" + "\n");
                                Util.writeFile(SpreadMyConditionActivity.this);
                                // The source path is replaced by the compressed file, so the
                                // upload list holds exactly one entry.
                                vedioList.clear();
                                vedioList.add(destPath);
                                postHttpUploadVedio(vedioList);

                            }

                            @Override
                            public void onFail() {
                                // On failure the spinner is hidden and nothing is uploaded or
                                // published. The selection is kept, so the user can tap publish
                                // again.
                                hideProgress();
                            }

                            @Override
                            public void onProgress(float percent) {
                            }
                        });


                    }
                }


            }
        });

        llNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickAllowed filters repeated taps so LocateActivity is not opened twice. The
                // chosen place comes back as a BaiduAddressBean event handled in getAddress.
                if (ClickUtils.isClickAllowed()) {
                        Intent intent = new Intent(SpreadMyConditionActivity.this, LocateActivity.class);
                        startActivity(intent);
                }
            }
        });

        tvAddLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to a new dialog if the field is ever null, and then shows it under
                // the tag "add".
                if (addLabDialog != null) {
                    addLabDialog.show(getSupportFragmentManager(), "add");
                } else {
                    addLabDialog = new AddLabDialog();
                    addLabDialog.show(getSupportFragmentManager(), "add");
                }

            }
        });

        // Registered last, after the adapter and the views exist, because the subscribed handlers
        // below touch them.
        EventBus.getDefault().register(this);
    }

    /**
     * Tapping the grid's add cell opens the chooser dialog. The kind picked there arrives as a
     * MessageChoosePicOrVedio2 in choosePicOrVedio.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            if (choosePicOrVedioDialog != null) {
                choosePicOrVedioDialog.show(getSupportFragmentManager(), "choose");
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddress(BaiduAddressBean baiduAddressBean) {
        city = baiduAddressBean.getCity();
        coordinate = baiduAddressBean.getLongitude() + "," + baiduAddressBean.getLatitude();
        tvAddress.setText(baiduAddressBean.getAddress());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePicOrVedio(MessageChoosePicOrVedio2 messageChoosePicOrVedio) {
        selectList.clear();
        adapter.notifyDataSetChanged();
        type = messageChoosePicOrVedio.getType();
        video = "";
        video_id = "";
        images_id = "";
        images_url = "";
        if (type.equals("1")) {
            takePic();
        } else if (type.equals("2")) {
            takeVedio();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLab(MessageAddLab messageAddLab) {
        topics = messageAddLab.getContent();
        list.add(topics);
        tagAdapter.notifyDataChanged();
        int i = list.size();
        if (i != 0) {
            tagAdapter.setSelectedList(i - 1);
        }

    }

    /**
     * Posts MessageHuodongRefresh when the screen goes away, stops receiving events and drops any
     * upload or publish reply messages still queued on mHandler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageHuodongRefresh h = new MessageHuodongRefresh();
        EventBus.getDefault().post(h);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 118 and 119 match the request codes passed to forResult in takePic and takeVedio.
            // Each branch replaces selectList with the picker's result and rebinds the adapter to
            // the new list.
            switch (requestCode) {
                case 118:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String> imageList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        imageList.add(media.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case 119:

                    selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String> vedioList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        vedioList.add(media.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    /**
     * Uploads the picked images as one multipart request to uploadSocialPhoto. Each file is
     * compressed, then its MD5 is appended to a running string, and "tips" is the MD5 of that
     * concatenation: for two files with digests A and B, tips = md5(A + B). An empty list returns
     * without showing the spinner. The reply goes to mHandler as code 0 or 1.
     */
    public void postHttpUploadImage(ArrayList<String> list) {
        int count = list.size();
        if (count == 0) {
            return;
        }
        showProgress();
        String image = "";
        PostFormBuilder builder = OkHttpUtils.post();
        for (int i = 0; i < count; i++) {
            File file1 = new File(list.get(i));
            // Shrinks each image to fit the maximum height of 800 and width of 400 at quality 30
            // before hashing. The digest is therefore of the compressed copy that is actually
            // sent.
            File newFile = new CompressHelper.Builder(this)
                    .setMaxHeight(800f)
                    .setMaxWidth(400f)
                    .setQuality(30)
                    .build()
                    .compressToFile(file1);

            String md5 = SignUtils.getFileMd5(newFile);
            image += md5;
            // Field names are image0, image1 and so on. The file name is the 10-digit second
            // timestamp, so files added in the same second share a name but not a field.
            builder.addFile("image" + i, TimeUtils.getStamp10() + ".jpg", newFile);
        }
        String md5 = SignUtils.stringToMd5(image);
        JSONObject jsonObject = new JSONObject();
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        // rawString is the JSON holding tips, reordered by getAscOrderStringByJson. The signature
        // is HMACSHA1 over rawString, nonce and timestamp, and all four go as form parameters.
        String rawString = gson.toJson(jsonObject);
        String rawStringResult = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String encryptString = "rawString=" + rawStringResult + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(encryptString);
        builder.url(AppValue.APP_URL + "Api/Social/uploadSocialPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawStringResult)
                .addParams("signture", signture)
                .addParams("tips", md5)
                .build()
                .execute(new StringCallback() {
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
                });
    }


    /**
     * Uploads video files to uploadSocialVideo. The first part is named "file" and later ones
     * "file1", "file2" and so on. md5 is overwritten on every pass, so "tips" carries the digest
     * of the last file; with the single compressed video this is its own digest. The reply goes to
     * mHandler as code 2 or 3.
     */
    public void postHttpUploadVedio(ArrayList<String> list) {
        int count = list.size();
        if (count == 0) {
            return;
        }
        showProgress();
        String image = "";
        String md5 = "";
        PostFormBuilder builder = OkHttpUtils.post();
        for (int i = 0; i < count; i++) {
            File file1 = new File(list.get(i));
            md5 = SignUtils.getFileMd5(file1);
            image += md5;
            if (i == 0) {
                builder.addFile("file", file1.getName(), file1);
            } else {
                builder.addFile("file" + i, file1.getName(), file1);
            }


        }

        JSONObject jsonObject = new JSONObject();
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String rawString = gson.toJson(jsonObject);
        String rawStringResult = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String encryptString = "rawString=" + rawStringResult + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(encryptString);
        builder.url(AppValue.APP_URL + "Api/Social/uploadSocialVideo")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawStringResult)
                .addParams("signture", signture)
                .addParams("tips", md5)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 2;
                        hideProgress();
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 3;
                        hideProgress();
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Sends the post as a JSON body to addNew. The body holds the payload fields read from this
     * activity's state plus the signing fields. The text is read from the text box at send time,
     * not from the content field. Replies go to mHandler as code 4 on failure or 5 with the body.
     */
    public void postHttpSpread() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("label", label);
            jsonObject.put("content", etContent.getText().toString());
            jsonObject.put("video", video);
            jsonObject.put("video_id", video_id);
            jsonObject.put("city", city);
            jsonObject.put("coordinate", coordinate);
            jsonObject.put("images_id", images_id);
            jsonObject.put("images_url", images_url);
            jsonObject.put("hid", hid);
            jsonObject.put("topics", topics);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        // rawString is signed before the signing keys are added, so signture, timestamp, nonce and
        // rawString are sent in the body but are not part of the signed text.
        String rawString = gson.toJson(jsonObject);
        String rawStringResult = SignUtils.getAscOrderStringByJson(rawString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text has the form rawString=<sorted json>&nonce=<6 random
        // chars>&timestamp=<10-digit seconds>.
        String encryptString = "rawString=" + rawStringResult + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(encryptString);
        try {
            jsonObject.put("signture", signature);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawStringResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/addNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });

    }


    /**
     * Opens the image gallery for 1 to 9 pictures, with the camera available and compression on.
     * The current selectList is passed in so earlier picks stay ticked. The result returns to
     * onActivityResult with request code 118.
     */
    public void takePic() {
        PictureSelector.create(SpreadMyConditionActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_num_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)//是否裁剪 true or false
                .compress(true)
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)
                .withAspectRatio(4, 3)
                .hideBottomControls(true)//是否显示uCrop工具栏，默认不显示
                .isGif(false)//是否显示gif图片，默认不显示
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(118);
    }

    /**
     * Same picker set to videos: exactly one clip, with video preview on. The result returns with
     * request code 119, and the 20-second limit is checked only later, on publish.
     */
    public void takeVedio() {
        PictureSelector.create(SpreadMyConditionActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_num_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)//是否裁剪 true or false
                .compress(true)
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)
                .withAspectRatio(4, 3)
                .hideBottomControls(true)//是否显示uCrop工具栏，默认不显示
                .isGif(false)//是否显示gif图片，默认不显示
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(119);
    }

    /**
     * Locale used to format the compressed video's file name and the log timestamps. On API 24 and
     * above it is the first entry of the configuration's locale list; below that, the single
     * legacy locale field.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }
}
