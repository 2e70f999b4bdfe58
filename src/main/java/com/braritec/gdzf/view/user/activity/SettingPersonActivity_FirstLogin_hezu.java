/*
 * First-login profile setup screen where the user types a nickname, taps one of two gender icons,
 * picks and uploads a head image, and picks a province, city and area from a bundled JSON asset.
 * Each network request runs through an OkHttpUtils callback that posts a Message to mHandler, and
 * the handler applies the reply to the views. Each request has an error code and a reply code: 0/1
 * for myInfo, 2/3 for the head upload, 4/5 for userCenter and 6/7 for the nickname change. A
 * finished upload triggers a userCenter reload, and an accepted nickname (code 1) closes the
 * screen. The area data is parsed once on a worker thread, and isLoaded gates the picker. Every
 * request signs the text "rawString=…&nonce=…&timestamp=…" with HMACSHA1.encryptSHA1 and sends the
 * result as "signture".
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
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
import com.braritec.gdzf.utils.GetJsonDataUtil;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.JsonBean2;
import com.braritec.gdzf.view.dialog.NickChangeDialog_hezu;
import com.braritec.gdzf.view.dialog.SexSelectDialog;
import com.braritec.gdzf.view.httpresult.ChangeNickResult;
import com.braritec.gdzf.view.httpresult.MineResult;
import com.braritec.gdzf.view.httpresult.PersonSettingResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageRefreshPersonInfo;
import com.braritec.gdzf.view.user.message.MsgSetBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingPersonActivity_FirstLogin_hezu extends BaseActivity implements View.OnClickListener {
    /**
     * View references bound in initView; nickChangeDialogHezu and sexSelectDialog stay null until
     * first used.
     */
    ImageView imageBack;
    LinearLayout llNick, llSex, llLab, llHead, llChangePsw, llAddress;
    RoundedImageView imageHead;
    TextView tvNick, tvSex, tvLab, tvAddress, tvSkip, tvNext;
    EditText etNick;
    ImageView imageNan, imageNv;
    NickChangeDialog_hezu nickChangeDialogHezu;
    SexSelectDialog sexSelectDialog;
    String httpNick = "";
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Replaced by the PictureSelector result in onActivityResult; only its first entry is read.
     */
    private List<LocalMedia> selectHead = new ArrayList<>();
    String phone = "";
    String bindWeixin = "";
    String bindQQ = "";
    List<MineResult.DataBean.LabelBean> listLab = new ArrayList<>();
    /**
     * Three parallel levels for the picker, all filled by initJsonData: options2Items.get(i) holds
     * the cities of province i, and options3Items.get(i).get(c) holds the areas of city c of that
     * province.
     */
    private List<JsonBean2> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean2.ChildBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>>> options3Items
            = new ArrayList<>();
    /**
     * Becomes true only in handler case MSG_LOAD_SUCCESS, on the main thread, after initJsonData
     * has filled the three option lists.
     */
    private boolean isLoaded = false;
    /**
     * Ids of the last picker choice; cid and aid are set to the empty string when the chosen
     * province or city has no children.
     */
    String pid = "";
    String cid = "";
    String aid = "";
    /**
     * Starting picker position, 0 unless initJsonData matches the stored province or city name.
     */
    int indexProvince = 0;
    int indexCity = 0;
    int indexArea = 0;
    int indexHot = 0;

    /**
     * These share mHandler with the network codes 0 to 7, so the values 33 to 35 must stay clear
     * of them.
     */
    private static final int MSG_LOAD_DATA = 33;
    private static final int MSG_LOAD_SUCCESS = 34;
    private static final int MSG_LOAD_FAILED = 35;
    /**
     * Worker that runs initJsonData; created at most once, on the first MSG_LOAD_DATA.
     */
    private Thread thread;

    /**
     * Shared by the handler cases to map reply strings to result classes.
     */
    Gson gson = new Gson();

    /**
     * Only inflates and wires the views; no request is sent when the screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting_first);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Binds every view, attaches the inline listeners for skip, next and the gender icons, and
     * routes the other taps to onClick(View).
     */
    private void initView() {
        imageBack = findViewById(R.id.image_back_setting_person);
        imageHead = findViewById(R.id.image_head_person);
        llHead = findViewById(R.id.ll_head_setting_peron);
        llNick = findViewById(R.id.ll_nick_setting_person);
        llSex = findViewById(R.id.ll_sex_setting_person);
        llLab = findViewById(R.id.ll_lab_setting_person);
        llChangePsw = findViewById(R.id.ll_change_psw_setting_person);
        llAddress = findViewById(R.id.ll_address_setting_person);
        tvAddress = findViewById(R.id.tv_address_person_setting);
        tvSkip = findViewById(R.id.tv_skip_set);
        tvNext = findViewById(R.id.tv_next_set);

        // Skip closes the screen without sending any of the entered values.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sends only the trimmed etNick text; the screen closes later in handler case 7 if the
        // server answers code 1.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postChangeNickName();
            }
        });
        etNick = findViewById(R.id.et_nick_set);
        imageNan = findViewById(R.id.image_nan_set);
        imageNv = findViewById(R.id.image_nv_set);
        // The male icon starts selected, so one of the pair is selected before any tap.
        imageNan.setSelected(true);
        // The two icons work as a radio pair: each tap selects the tapped icon and clears the
        // other.
        imageNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageNan.setSelected(true);
                imageNv.setSelected(false);
            }
        });
        imageNv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageNan.setSelected(false);
                imageNv.setSelected(true);
            }
        });
        tvNick = findViewById(R.id.tv_nick_setting_person);
        tvSex = findViewById(R.id.tv_sex_setting_person);
        tvLab = findViewById(R.id.tv_lab_person_setting);

        // These views share onClick(View), which tells them apart by view id.
        imageHead.setOnClickListener(this);
        llNick.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llLab.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        llChangePsw.setOnClickListener(this);
        llAddress.setOnClickListener(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Posts MsgSetBack so EventBus subscribers learn the screen has closed, then drops messages
     * still queued on mHandler so they are not handled after destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgSetBack msgSetBack = new MsgSetBack();
        EventBus.getDefault().post(msgSetBack);

        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Dispatches by view id; ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_setting_person:
                SettingPersonActivity_FirstLogin_hezu.this.finish();
                break;
            case R.id.image_head_person:
                // Opens the gallery for exactly one item with a 1:1 crop (4:4) and compression;
                // the pick returns to onActivityResult under request code 991.
                PictureSelector.create(SettingPersonActivity_FirstLogin_hezu.this).openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(2)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(false)// 是否可预览视频
                        .enablePreviewAudio(false) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(4, 4)// int 裁剪比例
                        .hideBottomControls(true)// 是否隐藏uCrop工具栏
                        .isGif(false)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .openClickSound(false)// 是否开启点击声音
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(991);
                break;
            case R.id.ll_nick_setting_person:
                // The dialog is created on the first tap and the same instance is shown again on
                // later taps, under the tag "nick".
                if (nickChangeDialogHezu != null) {
                    nickChangeDialogHezu.show(getSupportFragmentManager(), "nick");
                } else {
                    nickChangeDialogHezu = new NickChangeDialog_hezu();
                    nickChangeDialogHezu.show(getSupportFragmentManager(), "nick");
                }
                break;
            case R.id.ll_lab_setting_person:
                startActivity(new Intent(SettingPersonActivity_FirstLogin_hezu.this, MyLabActivity_hezu.class));
                break;
            case R.id.ll_change_psw_setting_person:
                // Opens only when ClickUtils.isClickAllowed() returns true. phone, weixin and qq are
                // the values from a myInfo response (case 1). Before one arrives, they are the
                // empty strings the fields start with.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(SettingPersonActivity_FirstLogin_hezu.this, AccountSafeActivity_hezu.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("weixin", bindWeixin);
                    intent.putExtra("qq", bindQQ);
                    startActivity(intent);
                }

                break;

            // The first tap only starts loading and shows no picker; a tap after MSG_LOAD_SUCCESS
            // has set isLoaded opens it.
            case R.id.ll_address_setting_person:
                if (isLoaded) {
                    showPickerView();
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }
                break;
        }
    }

    /**
     * Acts only on RESULT_OK with request code 991; a cancelled pick leaves the head image and
     * upload untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 991:
                    // 图片选择结果回调
                    selectHead = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 原图path
                    // 2.media.getCutPath();裁剪后path，需判断media.isCut();切勿直接使用
                    // 3.media.getCompresPath();压缩后path，需判断media.isCompressed();切勿直接使用
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    String path = "";
                    // maxSelectNum(1) limits the pick to one item, so index 0 is the chosen image.
                    LocalMedia media = selectHead.get(0);
                    String pictureType = media.getMimeType();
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
                    RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Shows the local file at once, before the upload replies; case 5 later
                    // reloads the image from the server after a successful upload.
                    Glide.with(SettingPersonActivity_FirstLogin_hezu.this)
                            .load(path)
                            .apply(requestOptions)
                            .transition(new DrawableTransitionOptions().crossFade(1000))
                            .into(imageHead);
                    // Uploads from the same path just shown; the reply goes to handler case 3 and
                    // an error to case 2.
                    postHttpHeadImage(path);
                    break;
            }
        }
    }

    /**
     * Builds a three-level picker over the option lists, opened at indexProvince, indexCity and
     * indexArea; a confirmed choice sets tvAddress and pid, cid, aid.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(SettingPersonActivity_FirstLogin_hezu.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText()
                        : "") + "—" +
                        (options2Items.size() > 0
                                && options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(options2).getName()
                                : "") + "—" +
                        (options2Items.size() > 0
                                && options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(options2).size() > 0 ?
                                options3Items.get(options1).get(options2).get(options3).getName()
                                : "");

                // The label joins the three names with "—": province P, city C, area A gives
                // "P—C—A", and a city with no areas gives "P—C—".
                tvAddress.setText(tx);
                // The province id is read directly, while cid and aid fall back to the empty
                // string when the chosen level has no entries.
                pid = options1Items.get(options1).getId();
                cid = options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2).getId() : "";
                aid = options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3).getId() : "";

            }
        }).setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.base_color_yellow))
                .setCancelColor(Color.BLACK)
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        // Positions come from initJsonData; with no matching stored names the picker opens at 0,
        // 0, 0.
        pvOptions.setSelectOptions(indexProvince, indexCity, indexArea);
        pvOptions.show();
    }

    /**
     * Runs on the worker thread. It reads province.json from assets, builds the city and area
     * lists for each province at the same index, matches the stored province and city names to set
     * the start indexes, and finally posts MSG_LOAD_SUCCESS.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        // On a parse error this is the partial list read so far, which may be empty.
        ArrayList<JsonBean2> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // With no stored province, no start position is matched. The city and area lists are
        // still built, and MSG_LOAD_SUCCESS is still posted.
        boolean hasProvince = !(AppValue.CITY_PROVINCE.equals("")
                || TextUtils.isEmpty(AppValue.CITY_PROVINCE));
        // Province i adds exactly one entry to options2Items and one to options3Items, so all
        // three lists stay aligned by index.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<JsonBean2.ChildBeanX> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>> area_List = new ArrayList<>();//该省的所有地区列表（第三级）

            boolean isStoredProvince = hasProvince && AppValue.CITY_PROVINCE.equals(jsonBean.get(i).getName());
            if (isStoredProvince) {
                indexProvince = i;
            }

            // City c of the province lands at index c in both cityList and area_List, so the
            // picker's second and third levels line up.
            for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getChild().get(c).getName();

                // City names are compared only within the stored province, so indexCity always
                // belongs to indexProvince.
                if (isStoredProvince && AppValue.CITY_NAME.equals(cityName)) {
                    indexCity = c;

                }

                cityList.add(jsonBean.get(i).getChild().get(c));

                // A new list is filled from the city's children, so the picker's third level holds
                // its own list for each city.
                ArrayList<JsonBean2.ChildBeanX.ChildBean> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                city_AreaList.addAll(jsonBean.get(i).getChild().get(c).getChild());
                area_List.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(area_List);
        }
        // Posted even after a parse failure. MSG_LOAD_FAILED has no case in handleMessage, so
        // isLoaded still becomes true and the picker opens with whatever was parsed.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Turns a JSON array string into JsonBean2 entries one element at a time with Gson. Any
     * exception stops the loop, posts MSG_LOAD_FAILED and returns the entries added before it.
     */
    public ArrayList<JsonBean2> parseData(String result) {//Gson 解析
        ArrayList<JsonBean2> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean2 entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean2.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on the main thread, where the views may be touched. Codes 0 to 7 are request
     * results, and 33 to 35 belong to the area loading.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                // The reply is applied only when AppManager.checkJson accepts it. The progress is
                // hidden and MessageRefreshPersonInfo is posted either way.
                case 1:
                    if (AppManager.checkJson(SettingPersonActivity_FirstLogin_hezu.this, msg.obj.toString())) {
                        PersonSettingResult personSettingResult = gson.fromJson(msg.obj.toString(), PersonSettingResult.class);
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.mipmap.image_null)
                                .error(R.mipmap.image_null)
                                .fallback(R.mipmap.image_null);
                        // Glide is skipped once the activity is destroyed; the image URL is
                        // AppValue.APP_URL followed by the relative header_img path.
                        if (!AppManager.isDestroy(SettingPersonActivity_FirstLogin_hezu.this)) {
                            Glide.with(SettingPersonActivity_FirstLogin_hezu.this).
                                    load(AppValue.APP_URL + personSettingResult.getData().getHeader_img())
                                    .apply(requestOptions)
                                    .into(imageHead);
                        }
                        tvNick.setText(personSettingResult.getData().getNickname());
                        phone = personSettingResult.getData().getPhone();
                        bindQQ = personSettingResult.getData().getQq_bind();
                        bindWeixin = personSettingResult.getData().getWechat_bind();
                    }
                    hideProgress();
                    MessageRefreshPersonInfo messageRefreshPersonInfo = new MessageRefreshPersonInfo();
                    EventBus.getDefault().post(messageRefreshPersonInfo);
                    break;
                case 2:
                    hideProgress();
                    break;
                // The upload reply is not parsed; any reply posts a refresh event and reloads the
                // profile through postHttpMine, whose result arrives as case 5.
                case 3:
                    hideProgress();
                    MessageRefreshPersonInfo info = new MessageRefreshPersonInfo();
                    EventBus.getDefault().post(info);

                    postHttpMine();
                    break;
                case 4:
                    hideProgress();
                    break;
                // The code is compared as the string "1". A reply without a "code" or "msg" key
                // makes getString throw JSONException, which skips the update, but the progress is
                // still hidden.
                case 5:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String object = jsonObject.getString("msg");
                        if (code.equals("1")) {
                            MineResult result = gson.fromJson(msg.obj.toString(), MineResult.class);
                            if (!AppManager.isDestroy(SettingPersonActivity_FirstLogin_hezu.this)) {
                                Glide.with(SettingPersonActivity_FirstLogin_hezu.this).load(AppValue.APP_URL + result.getData().getHeader_img())
                                        .apply(AppManager.requestOptions)
                                        .into(imageHead);
                            }
                            etNick.setText(result.getData().getNickname());
                            String sex = result.getData().getSex();
                            // Sex "1" selects the male icon and hides the female one, and "2" does
                            // the reverse. Any other value clears both. Nothing in this class
                            // makes a hidden icon visible again.
                            if (sex.equals("1")) {
                                imageNan.setSelected(true);
                                imageNv.setVisibility(View.GONE);
                            } else if (sex.equals("2")) {
                                imageNan.setVisibility(View.GONE);
                                imageNv.setSelected(true);
                            } else {
                                imageNan.setSelected(false);
                                imageNv.setSelected(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    break;
                // The screen closes only when checkJson accepts the reply and its code is 1;
                // otherwise it stays open with the entered values.
                case 7:
                    if (AppManager.checkJson(SettingPersonActivity_FirstLogin_hezu.this, msg.obj.toString())) {
                        ChangeNickResult changeNickResult = gson.fromJson(msg.obj.toString(), ChangeNickResult.class);
                        if (changeNickResult.getCode() == 1) {
                            finish();
                        }
                    }
                    hideProgress();
                    break;

                // The null check keeps repeated address taps from starting a second worker while
                // the first is still parsing.
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

            }
        }
    };

    /**
     * Compresses the picked file, then sends the MD5 of the compressed file as "tips". It signs
     * {"tips": md5} and posts a multipart form with the file as "headerimg". The reply goes to
     * case 3 and an error to case 2.
     */
    public void postHttpHeadImage(String path) {
        showProgress();
        File file = new File(path);
        if (file == null) {
            return;
        }
        // Shrinks the image to at most 400 wide by 800 high at quality 30 before hashing, so the
        // hash and the uploaded bytes come from the same compressed file.
        CompressHelper.Builder builder = new CompressHelper.Builder(SettingPersonActivity_FirstLogin_hezu.this);
        builder.setMaxHeight(800f);
        builder.setMaxWidth(400f);
        builder.setQuality(30);
        File fileReal = builder.build().compressToFile(file);
        String tips = SignUtils.getFileMd5(fileReal);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tips", tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the tips field goes into rawString; the signing fields added later are left out of
        // the signed text.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // The signed text follows the rule above, for example rawString=<sorted fields>&nonce=<6
        // chars>&timestamp=<10 digits>; the same three values are sent as form parameters next to
        // the signature.
        String timestamp = TimeUtils.getStamp10();
        /*具体拼接规则为:rawString=除去签名字段的其他字段&nonce=随机字符串(6位)&timestamp=时间戳(秒,10位)*/
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        // Token and ukey come from AccountManager at call time, so a changed login is picked up by
        // the next request.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(AppValue.APP_URL + "Api/Member/changeHeaderimage")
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
                .addParams("signture", signture)
                .addParams("tips", tips)
                .addFile("headerimg", fileReal.getName(), fileReal);

        // OkHttpUtils calls back here; each branch only posts a code to mHandler, which applies
        // the result on the main thread.
        postFormBuilder.build().execute(new StringCallback() {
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
     * Requests the profile with {"type":"1"}; a reply goes to case 1, which fills phone, bindQQ
     * and bindWeixin, and an error goes to case 0.
     */
    public void postHttpMyInfo() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is taken before the signing fields are put into jsonObject, so the signature
        // covers only "type".
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        /*具体拼接规则为:rawString=除去签名字段的其他字段&nonce=随机字符串(6位)&timestamp=时间戳(秒,10位)*/
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        // The signature, timestamp, nonce and rawString go into the JSON body itself rather than
        // into headers.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        // Sent as a raw JSON string body with the same header set as the other requests.
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/myInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));
        postStringBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Loads the user-center data with an empty field set. A reply goes to case 5, which fills the
     * head image, nickname and gender icons, and an error goes to case 4.
     */
    public void postHttpMine() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        // With no fields, rawString depends on what SignUtils returns for an empty object; the
        // branch below covers the case where that result is empty.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        /*具体拼接规则为:rawString=除去签名字段的其他字段&nonce=随机字符串(6位)&timestamp=时间戳(秒,10位)*/
        String signture;
        // With an empty rawString, the "rawString=" part is left out. The text becomes "nonce=<6
        // chars>&timestamp=<10 digits>".
        if (TextUtils.isEmpty(rawString)) {
            signture = HMACSHA1.encryptSHA1("nonce=" + nonce + "&timestamp=" + timestamp);
        } else {
            signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        }
        // The signing fields are added only after rawString is built, so they are not part of it.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/userCenter")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));
        postStringBuilder.build().execute(new StringCallback() {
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
     * Sends the trimmed nickname, so "  Amy " goes out as "Amy". The reply goes to case 7 and an
     * error to case 6. This method does not call showProgress, though both result cases call
     * hideProgress.
     */
    public void postChangeNickName() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Taken when Next is tapped, so it is whatever the user typed or what case 5 filled
            // in.
            jsonObject.put("nickname", etNick.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signed rawString covers only the nickname field.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        /*具体拼接规则为:rawString=除去签名字段的其他字段&nonce=随机字符串(6位)&timestamp=时间戳(秒,10位)*/
        String signture = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/changeNickname")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8"));
        // Case 7 decides whether the screen closes; case 6 only hides the progress.
        postStringBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                message.what = 6;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 7;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }
}
