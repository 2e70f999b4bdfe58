/*
 * Shows a summary of the room passed in the intent and lets the user send a report about it with a
 * title, phone number and text, plus optional tag, image and video choices. initView reads the
 * intent extras, fills the room card through setRoomInfo, and wires up the tag list, the media
 * grid and the buttons. The send button checks the form, then calls postJuBao. Its asynchronous
 * callback posts a message to mHandler, which closes the screen only when the server returns code
 * 1. Picker results come back to onActivityResult under request code 118 or 119, which upload the
 * files and store the returned ids in fields. Every request signs a rawString with a nonce and a
 * timestamp through HMACSHA1.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.luck.picture.lib.config.PictureConfig;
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
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.dialog.ChoosePicOrVedioDialog_hezu;
import com.braritec.gdzf.view.httpresult.SpreadResult;
import com.braritec.gdzf.view.httpresult.UpLoadSocialPhotoResult;
import com.braritec.gdzf.view.httpresult.UpLoadSocialVedioResult;
import com.braritec.gdzf.view.user.adapter.GridImageAdapter;
import com.braritec.gdzf.view.user.dialog.AddLabDialog_hezu;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form views, room summary views and upload results are all fields, because the click listeners,
 * the network callbacks and mHandler each run at different times and share them.
 */
public class JuBaoActivity_hezu extends BaseActivity {
    RoundedImageView imageRoom1;//房源图
    ImageView imageRenzheng;//是否认证
    TextView tvZhengzu;//标签：整租合租
    TextView tvName1;//名称
    TextView tvMianji;//面积
    TextView tvShitingwei;//多少室几厅
    TextView tvLouceng;//楼层
    TextView tvAddress;//地址
    TextView tvDistance;//距离
    TextView tvLeixing;//标签：租房类型
    TextView tvPrice;//租金
    /**
     * Unit label after the price, set by setRoomInfo to per-day text when the room type is "4" and
     * per-month text otherwise.
     */
    TextView tv2Price;
    TextView tvVipPrice;//会员价
     /**
      * Unit label after the member price; it is hidden together with tvVipPrice when the room's
      * VipSet is "0".
      */
     TextView tv2VipPrice;
    /**
     * Separator lines hidden along with their fields for room types "5", "6" and "7" in
     * setRoomInfo.
     */
    View viewShitingwei;
    View viewMianji;

    TextView tvSpread;//发布
    ImageView imageBack;//返回键
    EditText etContent;//文字
    EditText etTitle;//标题
    EditText etPhone;//电话
    LinearLayout llNear;//附近
    RecyclerView recyclerView;//媒体上传
    TagFlowLayout flowLayout;//标签——（显示出来的是--#找室友#）

    /**
     * Second room row, shown only when hid is non-empty and filled from the imageUrl and name
     * fields rather than from roomInfo.
     */
    RoundedImageView imageRoom;
    TextView tvName;
    LinearLayout llRoom;
    View viewRoom;

    TextView tvAddLab;//添加标签

    /**
     * Filled from the "imageUrl" and "title" intent extras in initView.
     */
    RoundedImageView imageViewRoom;
    TextView tvTitle;//标题


    /**
     * Shows selectList as a grid; its add tile calls onAddPicClickListener.
     */
    GridImageAdapter adapter;
    String type = "1";
    /**
     * Room id copied from roomInfo in initView and sent as the "hid" field of the report body.
     */
    String id = "";
    String imageUrl = "";
    String name = "";
    String kind = "";
    String strTitle = "";
    String strContent = "";
    /**
     * Tag texts. The three fixed tags are at indexes 0, 1 and 2, and a custom topics1 value, when
     * added, is at index 3; the preselection code in initView relies on these indexes.
     */
    List<String> list = new ArrayList<>();
    TagAdapter<String> tagAdapter;
    String label = "";
    String content = "";
    /**
     * Filled by handler case 3 after a video upload that the server accepts with code 1.
     */
    String video = "";
    String video_id = "";
    String city ="";
    String coordinate = "";
    /**
     * Filled by handler case 1 after an accepted image upload, and read by postHttpTousu as ac_id
     * and ac_url; both stay empty until such an upload finishes.
     */
    String images_id = "";
    String images_url = "";
    String  hid = "";
    /**
     * topics holds the selected tag's text without the # marks, or "" when no tag is selected. A
     * non-empty topics1 chooses the preselected tag in initView.
     */
    String topics = "";
    String topics1 = "";
    /**
     * Media the user currently has chosen. onActivityResult replaces it with each picker result,
     * and the pickers receive it so those items start out selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Created once here and reused each time the add-label text is tapped.
     */
    ChoosePicOrVedioDialog_hezu choosePicOrVedioDialogHezu = new ChoosePicOrVedioDialog_hezu();
   AddLabDialog_hezu addLabDialogHezu = new AddLabDialog_hezu();
    String url = "";
    String title = "";
    String news_id = "";
    /**
     * Required intent extra; initView reads its id and setRoomInfo reads its fields, so the screen
     * cannot start without it.
     */
    RoomInfo roomInfo;
    Gson gson = new Gson();

    /**
     * Built with the no-argument constructor on the main thread, so network callbacks can hand
     * results back to UI code through it. Message codes: 0 and 1 are the image upload error and
     * response, 2 and 3 the video upload error and response, 4 and 5 the submit error and
     * response. Only codes 1, 3 and 5 carry the raw response string in obj.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    hideProgress();

                }
                break;
                //上传图片结果
                case 1:
                    // A result is stored only if AppManager.checkJson accepts the body and the
                    // parsed code is 1; otherwise images_id and images_url keep their earlier
                    // values.
                    if (AppManager.checkJson(JuBaoActivity_hezu.this, msg.obj.toString())) {
                        UpLoadSocialPhotoResult result = gson.fromJson(msg.obj.toString(), UpLoadSocialPhotoResult.class);
                        if (result.getCode() == 1) {
                            images_id = result.getData().getAid();
                            images_url = result.getData().getUrl();
                        }
                    }
                    // The progress indicator is hidden whether or not the body was accepted.
                    hideProgress();
                    break;
                case 2: {
                    hideProgress();
                }
                break;
                //上传视频结果
                case 3:
                    if (AppManager.checkJson(JuBaoActivity_hezu.this, msg.obj.toString())) {
                        UpLoadSocialVedioResult result = gson.fromJson(msg.obj.toString(), UpLoadSocialVedioResult.class);
                        if (result.getCode() == 1) {
                            video = result.getData().getUrl();
                            video_id = result.getData().getAid();
                        }
                    }
                    hideProgress();
                    break;
                // A submit network error re-enables the send button that the click handler
                // disabled, so the user can try again.
                case 4: {
                    hideProgress();
                    tvSpread.setEnabled(true);
                }
                break;
                //提交结果
                case 5:
                // On code 1 the server's message is shown and the screen closes. With any other
                // code the screen stays open, and the two lines after the if block hide the
                // progress and re-enable the button.
                if (AppManager.checkJson(JuBaoActivity_hezu.this, msg.obj.toString())) {
                    SpreadResult result = gson.fromJson(msg.obj.toString(), SpreadResult.class);
                    if (result.getCode() == 1){
                        Toast.makeText(JuBaoActivity_hezu.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                hideProgress();
                tvSpread.setEnabled(true);
                break;

            }

        }
    };

    //选择照片的回调
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // The grid's add tile always opens the image picker (request 118), never the video picker.
        @Override
        public void onAddPicClick() {
            takePic();
        }
    };


    /**
     * The layout must be set before initView, because initView looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_jubao2);
        initView();
    }


    /**
     * Binds the views, reads the intent extras, fills both room summaries, builds the tag list and
     * its preselection, sets up the media grid, and attaches the click and text listeners.
     */
    private void initView() {
        imageRoom1 = (RoundedImageView) findViewById(R.id.image_room_jubao22);
        imageRenzheng = (ImageView) findViewById(R.id.image_renzheng_jubao2);
        tvZhengzu = (TextView) findViewById(R.id.tv_zhengzu_jubao2);
        tvName1 = (TextView) findViewById(R.id.tv_name_jubao2);
        tvMianji = (TextView) findViewById(R.id.tv_mianji_jubao2);
        tvShitingwei = (TextView) findViewById(R.id.tv_shiweiting_jubao2);
        tvLouceng = (TextView) findViewById(R.id.tv_louceng_jubao2);
        tvAddress = (TextView) findViewById(R.id.tv_address_jubao2);
        tvDistance = (TextView) findViewById(R.id.tv_distance_jubao2);
        tvLeixing = (TextView) findViewById(R.id.tv_leixing_jubao2);
        tvPrice = (TextView) findViewById(R.id.tv_price_jubao2);
        tv2Price = (TextView) findViewById(R.id.tv2_price_jubao2);
        tvVipPrice = (TextView) findViewById(R.id.tv_vip_price_jubao2);
        tv2VipPrice = (TextView) findViewById(R.id.tv2_vip_price_jubao2);
        viewShitingwei = findViewById(R.id.view_shiweiting_jubao2);
        viewMianji = findViewById(R.id.view_mianji_jubao2);
        tvSpread = (TextView) findViewById(R.id.tv_spread_spread_jubao2);
        imageBack = (ImageView) findViewById(R.id.image_back_tousu);
        etContent = (EditText) findViewById(R.id.et_spread_my_condition);
        etTitle = (EditText) findViewById(R.id.et_title_tousu);
        etTitle.requestFocus();
        etPhone = (EditText) findViewById(R.id.et_phone_tousu);
        llNear = (LinearLayout) findViewById(R.id.ll_near_spread_my_condition);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_spread_my_condition);
        flowLayout = (TagFlowLayout) findViewById(R.id.flow_layout_spread_my_condition);
        imageRoom = (RoundedImageView) findViewById(R.id.image_room_spread_mate);
        tvName = (TextView) findViewById(R.id.tv_name_spread_mate);
        llRoom = (LinearLayout) findViewById(R.id.ll_room);
        viewRoom = findViewById(R.id.view_room);
        tvAddLab = (TextView) findViewById(R.id.tv_add_spread_my_condition);
        imageViewRoom = (RoundedImageView) findViewById(R.id.image_room_tousu2);
        tvTitle = (TextView) findViewById(R.id.tv_title_tousu2);
        // Extras read here: "imageUrl" and "title" for the header card, "news_id", and the
        // serialized "roomInfo".
        Intent intent = getIntent();
        url = intent.getStringExtra("imageUrl");
        title = intent.getStringExtra("title");
        news_id = intent.getStringExtra("news_id");
        roomInfo = (RoomInfo) intent.getSerializableExtra("roomInfo");

        id =roomInfo.getId();
        setRoomInfo();
        Glide.with(this).load(url).into(imageViewRoom);
        tvTitle.setText(title);
        // The image_null drawable is shown while loading, when loading fails, and when the model
        // is null.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.image_null)
                .error(R.mipmap.image_null).fallback(R.mipmap.image_null);
        Glide.with(JuBaoActivity_hezu.this).load(imageUrl).apply(options).into(imageRoom);
        tvName.setText(name);
        // 初始化流式标签
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // Only one tag can be selected at a time, so selecting a tag clears the previous one.
        flowLayout.setMaxSelectCount(1);
        list.add("找室友");
        list.add("提问");
        list.add("吐槽房东");
        // topics1 is appended only when it differs from all three fixed tags. Index 3 therefore
        // exists exactly when the final else branch of the preselection code selects it.
        if (!TextUtils.isEmpty(topics1) && !topics1.equals("吐槽房东") && !topics1.equals("提问")
                && !topics1.equals("找室友")){
            list.add(topics1);
        }
        tagAdapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                // Each tag is inflated from the tv2 layout and shown wrapped in # marks. For
                // example "提问" appears as "#提问#", while topics stores the plain "提问".
                TextView tv = (TextView) mInflater.inflate(R.layout.tv2,
                        flowLayout, false);
                tv.setText("#" + s + "#");
                return tv;
            }
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Selecting a tag stores its text from list; deselecting clears topics to "".
                topics = list.get(position);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                topics = "";
            }
        };
        flowLayout.setAdapter(tagAdapter);
        // A non-empty hid shows the second room row and preselects the first tag, setting topics
        // directly. An empty hid hides the row and separator.
        if (TextUtils.isEmpty(hid)){
            llRoom.setVisibility(View.GONE);
            viewRoom.setVisibility(View.GONE);
        }else {
            llRoom.setVisibility(View.VISIBLE);
            viewRoom.setVisibility(View.VISIBLE);
            tagAdapter.setSelectedList(0);
            topics = "找室友";
        }
        // A kind of "find_mate" also preselects the first tag.
        if (!TextUtils.isEmpty(kind) && kind.equals("find_mate")){
            tagAdapter.setSelectedList(0);
        }
        // This block runs last, and each setSelectedList call replaces the selection, so a
        // non-empty topics1 decides the final tag. For example, topics1 "提问" selects index 1 even
        // if hid had selected index 0.
        if (!TextUtils.isEmpty(topics1)){
            if (topics1.equals("找室友")){
                tagAdapter.setSelectedList(0);
            }else if (topics1.equals("提问")){
                tagAdapter.setSelectedList(1);
            }else if (topics1.equals("吐槽房东")){
                tagAdapter.setSelectedList(2);
            }else {
                tagAdapter.setSelectedList(3);
            }
        }

        //上传的图片和小视频
        recyclerView.setNestedScrollingEnabled(false);
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(JuBaoActivity_hezu.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(JuBaoActivity_hezu.this, onAddPicClickListener);
        adapter.setList(selectList);
        // The grid shows at most one item.
        adapter.setSelectMax(1);
        recyclerView.setAdapter(adapter);
        //查看大图，播放视频
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes selectList, the list the adapter was last given. The media
                // type code chooses image preview (1), video playback (2) or audio playback (3).
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(JuBaoActivity_hezu.this)
                                    .themeStyle(R.style.picture_num_style)//主题样式
                                    .openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(JuBaoActivity_hezu.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(JuBaoActivity_hezu.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reads the text boxes directly instead of the watcher fields. The button is disabled
        // before postJuBao to block a second submit, and handler case 4 or 5 enables it again.
        tvSpread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strTitle = etTitle.getText().toString();
                String strContent = etContent.getText().toString();
                if (TextUtils.isEmpty(strTitle)){
                    Toast.makeText(JuBaoActivity_hezu.this,"请输入标题",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(strContent)){
                    Toast.makeText(JuBaoActivity_hezu.this,"请输入内容",Toast.LENGTH_SHORT).show();
                }else {
                    tvSpread.setEnabled(false);
                    postJuBao();
                }
            }
        });

        llNear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LocateActivity opens only when ClickUtils.isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()){
                    Intent intent = new Intent(JuBaoActivity_hezu.this,LocateActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The dialog is recreated only if the field has become null, then shown under the fragment
        // tag "add".
        tvAddLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (addLabDialogHezu!= null){
                    addLabDialogHezu.show(getSupportFragmentManager(),"add");
                }else {
                    addLabDialogHezu = new AddLabDialog_hezu();
                    addLabDialogHezu.show(getSupportFragmentManager(),"add");
                }

            }
        });

        //实时记录标题和内容
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                strTitle = editable.toString();
                if (TextUtils.isEmpty(strTitle) || TextUtils.isEmpty(strContent)){
                    tvSpread.setTextColor(getResources().getColor(R.color.color_6666));
                    tvSpread.setBackground(getResources().getDrawable(R.drawable.btn_dark_radius15));
                }else {
                    tvSpread.setTextColor(getResources().getColor(R.color.color_fff));
                    tvSpread.setBackground(getResources().getDrawable(R.drawable.btn_orange_radius15));
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                strContent = editable.toString();
                if (TextUtils.isEmpty(strTitle) || TextUtils.isEmpty(strContent)){
                    tvSpread.setTextColor(getResources().getColor(R.color.color_6666));
                    tvSpread.setBackground(getResources().getDrawable(R.drawable.btn_dark_radius15));
                }else {
                    tvSpread.setTextColor(getResources().getColor(R.color.color_fff));
                    tvSpread.setBackground(getResources().getDrawable(R.drawable.btn_orange_radius15));
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued on mHandler so they are not handled after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }



    /**
     * NONE means BaseActivity adds no action bar; the layout supplies its own back image, which
     * calls finish.
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }



    /**
     * Handles only RESULT_OK. Code 118 comes from takePic and code 119 from takeVedio; any other
     * code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 118:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String> list = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        list.add(media.getPath());
                    }

                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    postHttpUploadImage(list);

                    break;
                case 119:
                    // 视频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String> list1 = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        list1.add(media.getPath());
                    }
                    // 视频时长单位为毫秒
                    if (selectList.get(0).getDuration()>20*1000){
                        Toast.makeText(this,"上传视频不能大约20秒",Toast.LENGTH_SHORT).show();
                        // The rejected selection is cleared before returning so it is never
                        // uploaded. The adapter is not given this list, so the grid keeps showing
                        // what it had before.
                        selectList.clear();
                        return;
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();

                    postHttpUploadVedio(list1);
                    break;
            }
        }
    }


    //上传图片
    public void postHttpUploadImage(ArrayList<String> list) {
        // Uploads the chosen images in one multipart request and reports back through mHandler
        // codes 0 and 1. An empty path list returns before the progress indicator is shown.
        int size = list.size();
        if (size == 0) {
            return;
        }

        showProgress();
        String md5All = "";

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        for (int i = 0; i < size; i++) {
            File file = new File(list.get(i));
            // Each file is compressed to at most 400 wide by 800 high at quality 30. The
            // compressed copy is the file that gets hashed and sent.
            File newFile = new CompressHelper.Builder(this)
                    .setMaxHeight(800)
                    .setMaxWidth(400)
                    .setQuality(30)
                    .build()
                    .compressToFile(file);
            // The MD5 hashes of the compressed files are joined in order. With two images hashing
            // to h0 and h1, md5All is h0+h1, and tips below is the MD5 of that joined string. Form
            // fields are named image0, image1 and so on.
            md5All = md5All + SignUtils.getFileMd5(newFile);
            postFormBuilder.addFile("image" + i, TimeUtils.getStamp10()+".jpg", newFile);
        }
        // 图片的md5值
        String signture = SignUtils.stringToMd5(md5All);
        JSONObject jsonObject = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis());

        try {
            jsonObject.put("tips", signture);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = new Gson().toJson(jsonObject);
        // The JSON holding only tips goes through SignUtils.getAscOrderStringByJson to give
        // rawString. That string, a 6-character random nonce and TimeUtils.getStamp10 are joined
        // and signed with HMACSHA1. The same three values go out as form parameters next to the
        // signature.
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp1 = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp1;
        String sign = HMACSHA1.encryptSHA1(signString);


        postFormBuilder
                .url(AppValue.APP_URL + "Api/Member/uploadComplainPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp1)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", sign)
                .addParams("tips", signture)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks hide the progress and pass the outcome to mHandler. Only
                        // a response forwards its body, under code 1.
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




    //上传小视频
    public void postHttpUploadVedio(ArrayList<String> list) {
        // Uploads the selected video files without compressing them and reports back through
        // mHandler codes 2 and 3. An empty list returns at once.
        int size = list.size();
        if (size == 0) {
            return;
        }

        showProgress();
        String md5All = "";
        String signture = "";

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        for (int i = 0; i < size; i++) {
            File file = new File(list.get(i));
            // signture is overwritten on each pass, so tips holds the MD5 of the last file only.
            // With one file, which is all the video picker allows, it is that file's hash.
            signture = SignUtils.getFileMd5(file);
            md5All = md5All + signture;
            // The first file goes in field "file" and later ones in "file1", "file2" and so on;
            // for example three files give file, file1, file2.
            if (i == 0) {
                postFormBuilder.addFile("file", file.getName(), file);
            }else {
                postFormBuilder.addFile("file"+i, file.getName(), file);
            }
        }

        JSONObject jsonObject = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis());

        try {
            jsonObject.put("tips", signture);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp1 = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp1;
        String sign = HMACSHA1.encryptSHA1(signString);


        // Sent to the social video upload endpoint, with the same header set and signing
        // parameters as the image upload.
        postFormBuilder
                .url(AppValue.APP_URL + "Api/Social/uploadSocialVideo")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp1)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", sign)
                .addParams("tips", signture)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error is forwarded as code 2 and a response as code 3 with its body.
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

    //投诉
    public void postHttpTousu() {
        // Builds a complaint body from the three text boxes plus the image upload result. ac_id
        // and ac_url are empty unless handler case 1 stored an accepted upload first.
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("title", etTitle.getText().toString());
            json.put("content", etContent.getText().toString());
            json.put("phone", etPhone.getText().toString());
            json.put("ac_id", images_id);
            json.put("ac_url", images_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is computed before the signing fields are added, so the signature covers only
        // title, content, phone and the image fields. The nonce, timestamp and rawString are then
        // sent along with it.
        String jsonString = new Gson().toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//随机字符串
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(signString);
        try {
            json.put("signture", sign);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        // Posts the JSON to the complaint endpoint. It reuses codes 4 and 5, so its result is
        // handled the same way as postJuBao's, including closing the screen on code 1.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/complain")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(s)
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

    //举报
    public void postJuBao() {
        // Called only from the send button after title and content were checked as non-empty. The
        // body carries title, phone, content and the room id as "hid"; no tag, image or video
        // fields are included.
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("title",etTitle.getText().toString());
            json.put("phone",etPhone.getText().toString());
            json.put("content",etContent.getText().toString());
            json.put("hid",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = new Gson().toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//随机字符串
        String timestamp = TimeUtils.getStamp10();
        // The string must use the same nonce and timestamp that are sent. For example,
        // rawString=R, nonce Ab3xQ9 and timestamp T give "rawString=R&nonce=Ab3xQ9&timestamp=T",
        // and the server can only check the HMAC against those exact values.
        String signString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String sign = HMACSHA1.encryptSHA1(signString);
        // The signature fields are added after rawString was computed, so they are not part of the
        // signed data.
        try {
            json.put("signture", sign);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        // Posts to the house report endpoint; an error goes to mHandler as code 4 and a response
        // as code 5.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/House/reportHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate","2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(s)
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



    //上传图片
    public void takePic() {

        // Opens an image-only picker for 1 to 6 images with the camera available and compression
        // on, preselecting selectList. The result returns to onActivityResult under code 118.
        PictureSelector.create(JuBaoActivity_hezu.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_num_style)//主题样式

                .maxSelectNum(6)// 最大图片选择数量

                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数

                .selectionMode(PictureConfig.MULTIPLE)// 多选or单选(PictureConfig.MULTIPLE or PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片(true or false)
                .previewVideo(false)// 是否可预览视频(true or false)

                .enablePreviewAudio(false) // 是否可播放音频(true or false)

                .isCamera(true)// 是否显示拍照按钮(true or false)

                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪(true or false)

                .compress(true)// 是否压缩(true or false)

                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度

                .withAspectRatio(4, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏(true or false)

                .isGif(false)// 是否显示gif图片(true or false)

                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽(true or false)
                .circleDimmedLayer(false)// 是否圆形裁剪(true or false)

                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false(true or false)
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false(true  or false)

                .openClickSound(false)// 是否开启点击声音(true or false)

                .selectionMedia(selectList)// 是否传入已选图片

                .isDragFrame(true)// 是否可拖动裁剪框(true or false)

                .minimumCompressSize(100)// 小于多少kb的图片不压缩

                .forResult(118);//结果回调onActivityResult code

    }

    //上传小视频
    public void takeVedio() {
        // Opens a video-only picker limited to one clip, with video preview on, preselecting
        // selectList. The result returns under code 119, where clips over 20 seconds are rejected.
        PictureSelector.create(JuBaoActivity_hezu.this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_num_style)//主题样式

                .maxSelectNum(1)// 最大图片选择数量

                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数

                .selectionMode(PictureConfig.MULTIPLE)// 多选or单选(PictureConfig.MULTIPLE or PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片(true or false)
                .previewVideo(true)// 是否可预览视频(true or false)

                .enablePreviewAudio(false) // 是否可播放音频(true or false)

                .isCamera(true)// 是否显示拍照按钮(true or false)

                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪(true or false)

                .compress(true)// 是否压缩(true or false)

                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度

                .withAspectRatio(4, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏(true or false)

                .isGif(false)// 是否显示gif图片(true or false)

                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽(true or false)
                .circleDimmedLayer(false)// 是否圆形裁剪(true or false)

                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false(true or false)
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false(true  or false)

                .openClickSound(false)// 是否开启点击声音(true or false)

                .selectionMedia(selectList)// 是否传入已选图片

                .isDragFrame(true)// 是否可拖动裁剪框(true or false)

                .minimumCompressSize(100)// 小于多少kb的图片不压缩

                .forResult(119);//结果回调onActivityResult code
    }



    //设置房源信息
    private void setRoomInfo() {
        // The room image path is relative and is prefixed with AppValue.APP_URL.
        Glide.with(this)
                .load(AppValue.APP_URL + roomInfo.getImageUrl())
                .apply(AppManager.requestOptions)
                .into(imageRoom1);
        // Only "0" hides and "1" shows the verified mark; any other value leaves the layout's
        // default visibility.
        if (roomInfo.getRenzheng().equals("0")) {
            imageRenzheng.setVisibility(View.GONE);
        } else if (roomInfo.getRenzheng().equals("1")) {
            imageRenzheng.setVisibility(View.VISIBLE);
        }
        tvName1.setText(roomInfo.getName());


        // This local type hides the field of the same name; the field is not changed here.
        String type = roomInfo.getType();
        if (roomInfo.getHezu().equals("0")) {
            tvZhengzu.setText("整租");
        } else if (roomInfo.getHezu().equals("1")) {
            tvZhengzu.setText("合租");
        }
        tvMianji.setText(roomInfo.getPingmi() + "m²");
        tvShitingwei.setText(roomInfo.getShitingwei());
        tvLouceng.setText(roomInfo.getLouceng());
        tvAddress.setText(roomInfo.getAddress());
        tvDistance.setText(roomInfo.getDistance());

        // Type "4" is priced per day, and every other type per month.
        if (type.equals("4")) {
            tv2Price.setText("元/天");
            tv2VipPrice.setText(R.string.vip_day);
        } else {
            tv2Price.setText("元/月");
            tv2VipPrice.setText(R.string.vip_month);
        }


        // Each known type sets its own label, background and text color; an unknown type leaves
        // the label as it is in the layout. Types "5" and "6" also hide the room-layout text and
        // its separator.
        if (type.equals("1")) {
            tvLeixing.setText("住宅");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_zhuzhai));
        } else if (type.equals("2")) {
            tvLeixing.setText("公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_gongyu));
        } else if (type.equals("3")) {
            tvLeixing.setText("长租公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_changzugongyu));
        } else if (type.equals("4")) {
            tvLeixing.setText("民宿");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_minsu));
        } else if (type.equals("5")) {
            tvLeixing.setText("写字楼");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_xiezilou));
            tvShitingwei.setVisibility(View.GONE);
            viewShitingwei.setVisibility(View.GONE);
        } else if (type.equals("6")) {
            tvLeixing.setText("商铺");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_shangpu));
            tvShitingwei.setVisibility(View.GONE);
            viewShitingwei.setVisibility(View.GONE);
        } else if (type.equals("7")) {
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));
            // For type "7" the area, layout and floor parts are hidden, and tvMianji shows the
            // parking position instead: "1" means above ground and any other value below ground.
            String park_type = roomInfo.getPark_type();
            viewMianji.setVisibility(View.GONE);
            viewShitingwei.setVisibility(View.GONE);
            tvShitingwei.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
            if (park_type.equals("1")) {
                tvMianji.setText("地上");
            } else {
                tvMianji.setText("地下");
            }

        }


        tvPrice.setText(roomInfo.getPrice());
        // A VipSet of "0" hides both member price views. Any other value shows them and fills in
        // the member price.
        if (roomInfo.getVipSet().equals("0")) {//隐藏vip
            tvVipPrice.setVisibility(View.GONE);
            tv2VipPrice.setVisibility(View.GONE);
        } else {//显示vip
            tvVipPrice.setVisibility(View.VISIBLE);
            tv2VipPrice.setVisibility(View.VISIBLE);
            tvVipPrice.setText(roomInfo.getVipPrice());
        }
    }
}
