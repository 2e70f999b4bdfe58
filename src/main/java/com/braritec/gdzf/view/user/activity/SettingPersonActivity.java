/*
 * Runs a personal settings screen that loads the signed-in user's profile from the server and
 * shows the avatar, nickname, sex and labels. It also uploads a new avatar picked and cropped from
 * the gallery, and offers a three-level province, city and district picker. Each HTTP callback and
 * the background address parse report back by sending a Message to mHandler, which runs on the
 * main thread and switches on the what code: 0 to 5 for the three requests, 33 to 35 for the
 * address data. The picker opens only after MSG_LOAD_SUCCESS has set isLoaded. EventBus events
 * update the nickname and sex, and the screen posts MessageRefreshPersonInfo after a profile load
 * or an avatar upload.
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
import com.braritec.gdzf.view.dialog.NickChangeDialog;
import com.braritec.gdzf.view.dialog.SexSelectDialog;
import com.braritec.gdzf.view.httpresult.MineResult;
import com.braritec.gdzf.view.httpresult.PersonSettingResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageNick;
import com.braritec.gdzf.view.user.message.MessageRefreshPersonInfo;
import com.braritec.gdzf.view.user.message.MessageSex;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick dispatches taps for every row and the back icon by view id, and mHandler turns
 * request results into view updates.
 */
public class SettingPersonActivity extends BaseActivity implements View.OnClickListener {

    ImageView imageBack;
    RoundedImageView imageHead;
    LinearLayout llHead, llNick, llSex, llLab, llChangePsw, llAddress;

    /**
     * Created on the first nickname tap and then reused, so later taps show the same dialog
     * instance again.
     */
    NickChangeDialog nickChangeDialog;
    SexSelectDialog sexSelectDialog;
    TextView tvNick, tvSex, tvLab, tvAddress;

    /**
     * Holds the nickname most recently received through MessageNick. The screen itself shows the
     * value reloaded from the server.
     */
    String httpNick = "";

    private List<LocalMedia> selectList = new ArrayList<>();

    private List<LocalMedia> selectHead = new ArrayList<>();
    /**
     * Empty until a profile response fills them. They are read when the account-safety row is
     * tapped, so a tap before that passes empty strings.
     */
    String phone = "", bindWeixin = "", bindQQ = "";
    /**
     * Labels from the last successful userCenter response. They are cleared and refilled on each
     * one, so repeated refreshes do not add duplicates.
     */
    List<MineResult.DataBean.LabelBean> listLab = new ArrayList<>();
    /**
     * Worker thread that parses the address asset. Case MSG_LOAD_DATA checks it for null before
     * starting another parse.
     */
    private Thread thread;
    /**
     * Per instance, so the picker only opens after this instance's own parse has succeeded.
     */
    private boolean isLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        initView();
        // Parsing the bundled address JSON runs off the main thread. Its results reach the UI only
        // through mHandler messages.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });

        thread.start();
        // First profile load. onResume also calls postHttpMine, so a fresh start sends two
        // userCenter requests.
        postHttpMine();
        // Registration lets messageNick and messageSex receive events. onDestroy undoes it, which
        // keeps the bus from holding a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means that returning from the label or account-safety screens
        // opened here shows the server's current data.
        postHttpMine();
    }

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
        tvNick = findViewById(R.id.tv_nick_setting_person);
        tvSex = findViewById(R.id.tv_sex_setting_person);
        tvLab = findViewById(R.id.tv_lab_person_setting);
        llHead.setOnClickListener(this);
        llNick.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llLab.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        llChangePsw.setOnClickListener(this);
        llAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back_setting_person:
                finish();
                break;
            case R.id.ll_head_setting_peron:
                // Request code 991 must match the case in onActivityResult. With maxSelectNum(1)
                // and minSelectNum(1), the result holds exactly one item, and withAspectRatio(4,
                // 4) makes the crop square.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(2)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false) // 是否可播放音频
                        .isCamera(true)
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(4, 4)// 裁剪比例 如16:9 3:2 3:4 1:1 可自己配置
                        .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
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
                // Both branches show the dialog under the tag "nick". Only the first tap creates
                // it.
                if (nickChangeDialog != null) {
                    nickChangeDialog.show(getSupportFragmentManager(), "nick");
                } else {
                    nickChangeDialog = new NickChangeDialog();
                    nickChangeDialog.show(getSupportFragmentManager(), "nick");
                }
                break;
            case R.id.ll_lab_setting_person:
                startActivity(new Intent(this, MyLabActivity.class));
                break;
            case R.id.ll_change_psw_setting_person:
                // AccountSafeActivity only starts when isClickAllowed returns true; it receives the
                // phone and binding values filled in by case 1.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(this, AccountSafeActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("weixin", bindWeixin);
                    intent.putExtra("qq", bindQQ);
                    startActivity(intent);
                }
                break;
            case R.id.ll_address_setting_person:
                // The tap does not open the picker while parsing is unfinished. It asks the
                // handler to start a parse instead, and a later tap after MSG_LOAD_SUCCESS opens
                // the picker.
                if (isLoaded) {
                    showPickerView();
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery pick returns another result code, and nothing happens.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 991:
                    selectHead = PictureSelector.obtainMultipleResult(data);
                    // Only index 0 is read, because the selector was limited to one item.
                    LocalMedia media = selectHead.get(0);
                    String path;
                    // The path prefers the compressed file whenever one exists. A cropped but
                    // uncompressed pick uses the cut path, and an untouched pick uses the original
                    // path.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // The local file is shown at once with a 1000 ms cross-fade, before the upload
                    // finishes. The server image replaces it after the reload in case 3.
                    Glide.with(this)
                            .load(path)
                            .apply(options)
                            .transition(new DrawableTransitionOptions().crossFade(1000))
                            .into(imageHead);
                    // The upload compresses the file again and signs the request. Its response
                    // triggers postHttpMine through case 3.
                    postHttpHeadImage(path);
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void messageNick(MessageNick nick) {
        // The nickname is not written to tvNick here. A userCenter reload refreshes it from the
        // server instead.
        httpNick = nick.getNick();
        postHttpMine();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void messageSex(MessageSex sex) {
        // Sex is shown straight from the event text, without a server round trip.
        tvSex.setText(sex.getStrSex());
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops messages still queued for this handler. Case 1 and case 5 also check
        // AppManager.isDestroy before loading images.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void showPickerView() {
        // The listener receives the three wheel indexes. It builds the display text and the ids
        // from the same parallel lists the picker was given.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The display text guards against empty lists, giving e.g. "A—B—" when the chosen
                // city has no districts; the id lookups below are guarded the same way.
                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "")
                        + "—" +
                        (options2Items.size() > 0
                                && options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(option2).getName() : "") +
                        "—" +
                        (options2Items.size() > 0
                                && options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(option2).size() > 0 ?
                                options3Items.get(options1).get(option2).get(options3).getName() : "");
                tvAddress.setText(tx);
                // The province id is read without a size check. The city and district ids fall
                // back to "" when that level has no entries, so a city without districts leaves
                // aid as "".
                pid = options1Items.get(options1).getId();
                cid = options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(option2).getId() : "";
                aid = options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3).getId() : "";
            }
        })
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.base_color_yellow))
                .setCancelColor(Color.BLACK)
                .setContentTextSize(18)
                .build();
        // The three lists are parallel: options2Items.get(i) holds the cities of province i, and
        // options3Items.get(i).get(c) holds the districts of city c in that province.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器

        // Preselects the stored province and city found during parsing. Area stays at index 0.
        pvOptions.setSelectOptions(indexProvince, indexCity, indexArea);
        pvOptions.show();
    }

    /**
     * These three lists are written by the worker thread in initJsonData. The picker reads them on
     * the main thread once isLoaded is set.
     */
    private List<JsonBean2> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean2.ChildBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>>> options3Items = new ArrayList<ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>>>();
    /**
     * Ids of the last picker choice. Each stays "" until a choice is made, or when that level has
     * no entry.
     */
    String pid = "", cid = "", aid = "";
    /**
     * Starting wheel positions for the picker. They default to 0, which is the first province and
     * its first city.
     */
    int indexProvince = 0, indexCity = 0, indexArea = 0, indexHot = 0;

    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean2> jsonBean = parseData(JsonData);//用Gson 转成实体

        // The parsed list is used as is for the first wheel. The nested lists below are built to
        // line up with its indexes.
        options1Items = jsonBean;

        // With no stored province, nothing matches below and the indexes stay 0.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<JsonBean2.ChildBeanX> childBean;
            ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>> childBean2x = new ArrayList<>();
            childBean = new ArrayList<>();
            // Copies the province's cities into a fresh list for the second wheel.
            childBean.addAll(jsonBean.get(i).getChild());
            // Matches by exact name against AppValue.CITY_PROVINCE. If several provinces matched,
            // the last index would win.
            if (AppValue.CITY_PROVINCE.equals(jsonBean.get(i).getName())) {

                indexProvince = i;

            }
            for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                String areaName = jsonBean.get(i).getChild().get(c).getName();
                // The city name is matched only in the stored province, so indexCity belongs to
                // indexProvince. indexArea is never changed here and stays 0.
                if (AppValue.CITY_PROVINCE.equals(jsonBean.get(i).getName())
                        && AppValue.CITY_NAME.equals(areaName)) {
                    indexCity = c;
                }
                ArrayList<JsonBean2.ChildBeanX.ChildBean> areaList = new ArrayList<>();//该城市的所有地区列表
                areaList.addAll(jsonBean.get(i).getChild().get(c).getChild());
                // Example: a province with two cities that have three and zero districts gives
                // childBean2x = [[d1, d2, d3], []]. The empty list is what the guards in the
                // picker listener check for.
                childBean2x.add(areaList);
            }
            options2Items.add(childBean);
            options3Items.add(childBean2x);
        }

        // Sent after the loop finishes, from the worker thread. The Handler delivers it on the
        // main thread, where isLoaded is set.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Splits the asset text as a JSON array and maps each element to JsonBean2 with Gson. Elements
     * parsed before an exception stay in the returned list, and the list is empty if the text is
     * not an array.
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
            // The handler's MSG_LOAD_FAILED case does nothing with this message.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * 上传头像
     */
    public void postHttpHeadImage(final String path) {
        // The progress indicator shown here is hidden by case 2 or case 3, depending on how the
        // request ends.
        showProgress();
        File file = new File(path);
        if (null == file) {
            return;
        }
        // Compresses to at most 800 by 400 at quality 30. The smaller file is what gets hashed and
        // uploaded.
        File compressedImageFile = new CompressHelper.Builder(this)
                .setMaxHeight(800f)
                .setMaxWidth(400f)
                .setQuality(30)
                .build()
                .compressToFile(file);
        // The MD5 of the uploaded file is sent as "tips". The signed rawString is built from the
        // same value, so the signature covers the file content.
        String md5 = SignUtils.getFileMd5(compressedImageFile);

        JSONObject jsonObject = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = new Gson().toJson(jsonObject); //Json对象转字符串
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);//字符串排序
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//生成随机数
        String timestamp1 = TimeUtils.getStamp10();
        // The string to sign joins rawString, the 6-character nonce and the timestamp in this
        // fixed order. The same three values go into the form fields, so the server can rebuild
        // and compare the signature.
        String str = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp1;
        String signture = HMACSHA1.encryptSHA1(str);


        // Sent as a multipart form: the signature fields are form params and the image is the
        // "headerimg" file part, unlike the JSON bodies of the other two requests.
        OkHttpUtils.post().url(AppValue.APP_URL + "Api/Member/changeHeaderimage")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp1)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", signture)
                .addParams("tips", md5)
                .addFile("headerimg", compressedImageFile.getName(), compressedImageFile)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure maps to what 2, which only hides progress.
                Message message = Message.obtain();
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                // Success maps to what 3. The handler does not inspect this body; it refreshes and
                // reloads.
                Message message = Message.obtain();
                message.what = 3;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 获取个人信息
     */
    public void postHttpMyInfo() {
        showProgress();
        // The body holds only "type" when rawString is computed. The signature fields are added to
        // the same object afterwards, so they are not part of the signed text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = new Gson().toJson(jsonObject); //Json对象转字符串
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);//字符串排序
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//生成随机数
        String timestamp = TimeUtils.getStamp10();
        String str = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(str);
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The final body carries type, signture, timestamp, nonce and rawString as one JSON
        // string.
        String json = jsonObject.toString();

        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/myInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // what 0 hides progress only.
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                // what 1 is the profile response handled in case 1.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }


    /**
     * 获取个人信息--更新
     */
    public void postHttpMine() {
        showProgress();
        // userCenter takes no parameters of its own, so this object starts empty and only the
        // signature fields are added later.
        JSONObject jsonObject = new JSONObject();

        String jsonString = new Gson().toJson(jsonObject); //Json对象转字符串
        String rawString = SignUtils.getAscOrderStringByJson(jsonString);//字符串排序
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//生成随机数
        String timestamp = TimeUtils.getStamp10();
        String str = "";
        // The signed string drops the "rawString=" part when nothing is sorted, so an empty body
        // signs as "nonce=<6 chars>&timestamp=<10 digits>", while postHttpMyInfo always includes
        // the part; the server must rebuild the same string.
        if (TextUtils.isEmpty(rawString)) {
            str = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            str = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }

        String signture = HMACSHA1.encryptSHA1(str);
        try {
            // The fields are added after signing, so the signed text covers the empty parameter
            // set, not these values.
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        // Sent as a JSON string body, with the account token and ukey in headers like the other
        // two requests.
        OkHttpUtils.postString().url(AppValue.APP_URL + "Api/Member/userCenter")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // what 4 hides progress only.
                Message message = Message.obtain();
                message.what = 4;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response, int id) {
                // what 5 is handled in case 5, which fills the visible profile fields.
                Message message = Message.obtain();
                message.what = 5;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Shared Gson used by the handler to map response bodies to result classes.
     */
    Gson gson = new Gson();
    /**
     * These codes are kept apart from the request codes 0 to 5 that share the same handler switch.
     */
    private static final int MSG_LOAD_DATA = 33;
    private static final int MSG_LOAD_SUCCESS = 34;
    private static final int MSG_LOAD_FAILED = 35;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1://个人信息
                    // checkJson decides whether the body is used. Progress is hidden and the
                    // refresh event is posted whether or not it passes.
                    if (AppManager.checkJson(SettingPersonActivity.this, msg.obj.toString())) {
                        PersonSettingResult personSettingResult = gson.fromJson(msg.obj.toString(), PersonSettingResult.class);
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.mipmap.image_null)
                                .error(R.mipmap.image_null)
                                .fallback(R.mipmap.image_null);
                        // Glide is not started for an activity that is already destroyed, since a
                        // late response can arrive after the screen has closed.
                        if (!AppManager.isDestroy(SettingPersonActivity.this)) {
                            Glide.with(SettingPersonActivity.this).load(AppValue.APP_URL + personSettingResult.getData().getHeader_img()).apply(requestOptions).into(imageHead);
                        }
                        tvNick.setText(personSettingResult.getData().getNickname());
                        phone = personSettingResult.getData().getPhone();
                        bindQQ = personSettingResult.getData().getQq_bind();
                        bindWeixin = personSettingResult.getData().getWechat_bind();
                    }
                    hideProgress();
                    // Tells other subscribers that profile data may have changed.
                    MessageRefreshPersonInfo messageRefreshPersonInfo = new MessageRefreshPersonInfo();
                    EventBus.getDefault().post(messageRefreshPersonInfo);

                    break;
                case 2:
                    hideProgress();
                    break;

                case 3://上传头像
                    hideProgress();
                    // The upload body is not checked. Any response refreshes subscribers and
                    // reloads the profile to show the stored avatar.
                    MessageRefreshPersonInfo messageRefreshPersonInfo2 = new MessageRefreshPersonInfo();
                    EventBus.getDefault().post(messageRefreshPersonInfo2);
                    postHttpMine();
                    break;

                case 4:
                    hideProgress();
                    break;
                case 5://个人信息
                    try {
                        // A body that is not JSON, or lacks "code" or "msg", throws into the
                        // catch. Progress is still hidden after it.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("msg");
                        // Only code "1" updates the views. Other codes leave the previous values
                        // showing.
                        if (code.equals("1")) {
                            MineResult result = gson.fromJson(msg.obj.toString(), MineResult.class);
                            if (!AppManager.isDestroy(SettingPersonActivity.this)) {
                                Glide.with(SettingPersonActivity.this)
                                        .load(AppValue.APP_URL + result.getData().getHeader_img())
                                        .apply(AppManager.requestOptions).into(imageHead);
                            }

                            tvNick.setText(result.getData().getNickname());
                            String sex = result.getData().getSex();
                            // Maps "1" to male and "2" to female, and any other value to unknown.
                            if (sex.equals("1")) {
                                tvSex.setText("男");
                            } else if (sex.equals("2")) {
                                tvSex.setText("女");
                            } else {
                                tvSex.setText("未知");
                            }
                            listLab.clear();
                            listLab.addAll(result.getData().getLabel());
                            int size = listLab.size();
                            if (size == 0) {
                                tvLab.setText("");
                            } else {
                                String strLab = "";
                                // Joins the names with "、": labels A, B, C become "A、B、C", and a
                                // single label is shown alone.
                                for (int i = 0; i < size; i++) {
                                    if (i == 0) {
                                        strLab = listLab.get(i).getName();
                                    } else {
                                        strLab = strLab + "、" + listLab.get(i).getName();
                                    }
                                }
                                tvLab.setText(strLab);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    hideProgress();
                    break;
                case MSG_LOAD_DATA:
                    // A parse thread starts here only when no thread has been created yet.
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
                    // Set on the main thread, after the worker has filled the option lists. From
                    // then on, the address row opens the picker.
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    // isLoaded stays false, so address taps keep sending MSG_LOAD_DATA.
                    break;
            }
        }
    };

}
