/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, labels and address, with a
 * link to the account-security screen. Three signed network requests (userCenter, myInfo,
 * changeHeaderimage) never touch views in their callbacks; each callback sends a numeric message
 * to mHandler, which updates the screen on the main thread. A new avatar comes back through
 * onActivityResult with request code 991, is shown locally, uploaded, and then the profile is
 * fetched again. The address picker parses province.json once on a background thread into three
 * parallel option lists, and MSG_LOAD_SUCCESS then marks them ready. EventBus is registered in
 * onCreate and unregistered in onDestroy; nickname events trigger a refetch and sex events set the
 * text directly.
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
import com.braritec.gdzf.view.dialog.NickChangeDialog_hezu;
import com.braritec.gdzf.view.dialog.SexSelectDialog;
import com.braritec.gdzf.view.httpresult.MineResult;
import com.braritec.gdzf.view.httpresult.PersonSettingResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageNick;
import com.braritec.gdzf.view.user.message.MessageRefreshPersonInfo;
import com.braritec.gdzf.view.user.message.MessageSex;
import com.braritec.gdzf.view.user.message.MsgRefreshMine;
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
 * Handles every row click itself through onClick, switching on the clicked view's id.
 */
public class SettingPersonActivity_hezu extends BaseActivity implements View.OnClickListener {
    ImageView imageBack;
    RoundedImageView imageHead;
    LinearLayout llHead, llNick, llSex, llLab, llChangePsw, llAddress;
    TextView tvNick, tvSex;

    SexSelectDialog sexSelectDialog;
    NickChangeDialog_hezu nickChangeDialogHezu;
    /**
     * Set from each MessageNick event; the nickname shown on screen still comes from the
     * userCenter response.
     */
    String httpNick = "";

    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectHead = new ArrayList<>();


    /**
     * These three hold the last myInfo response's values and are passed as extras when the
     * account-security screen opens.
     */
    String phone = "";
    String bindWeixin = "";
    String bindQQ = "";

    TextView tvAddress, tvLab;


    /**
     * Refilled on each successful userCenter response and joined into the tvLab text.
     */
    List<MineResult.DataBean.LabelBean> listLab = new ArrayList<>();
    /**********************地址选择*************************/
    private Thread thread;
    /**
     * The load codes 33 to 35 share mHandler with the network codes 0 to 5, so their values must
     * stay apart from those for the switch cases not to collide.
     */
    private static final int MSG_LOAD_DATA = 33;
    private static final int MSG_LOAD_SUCCESS = 34;
    private static final int MSG_LOAD_FAILED = 35;
    /**
     * Set to true only on the main thread by MSG_LOAD_SUCCESS; until then an address tap starts
     * loading instead of opening the picker.
     */
    private boolean isLoaded = false;

    /**
     * First picker column: one entry per province, in province.json order.
     */
    private List<JsonBean2> options1Items = new ArrayList<>();
    /**
     * Second column: the list at index i holds the cities of options1Items[i], so both lists must
     * keep the same length and order.
     */
    private ArrayList<ArrayList<JsonBean2.ChildBeanX>> options2Items = new ArrayList<>();
    /**
     * Third column: options3Items[i][c] holds the areas of city c in province i, matching
     * options2Items[i][c].
     */
    private ArrayList<ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>>> options3Items = new ArrayList<>();

    /**
     * Ids of the last address chosen in the picker; empty until a choice is made, and empty for
     * any column that had no entries.
     */
    String pid = "";
    String cid = "";
    String aid = "";

    /**
     * Start positions for the picker, found in initJsonData by matching the stored province and
     * city names; they stay 0 when nothing matches.
     */
    int indexProvince = 0;
    int indexCity = 0;
    int indexArea = 0;
    int indexHot = 0;//需要指定热门的哪个选项
    /*************************************************/
    Gson gson = new Gson();


    /**
     * Builds the views, asks for the profile and then subscribes to events; the response comes
     * back asynchronously, so subscribing after the request still happens first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);

        initView();
        postHttpMine();
        EventBus.getDefault().register(this);


    }

    /**
     * Refetches the profile on every return to the foreground, so label or account changes made on
     * the screens opened from here show up. On a fresh start this runs right after onCreate's own
     * request, so userCenter is sent twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Runs on the main thread; it does not set tvNick itself but asks userCenter again, and the
     * response then sets the nickname.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageNick(MessageNick nick) {
        httpNick = nick.getNick();
        postHttpMine();
    }

    /**
     * Sets the sex text straight from the event, without any request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageSex(MessageSex sex) {
        tvSex.setText(sex.getStrSex());
    }


    /**
     * NONE means the base activity adds no action bar; the layout's own back image, handled in
     * onClick, closes the screen.
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Asks the mine screen to refresh, then stops receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgRefreshMine msgRefreshMine = new MsgRefreshMine();
        EventBus.getDefault().post(msgRefreshMine);
        EventBus.getDefault().unregister(this);
        // Drops messages already queued, such as late network results or MSG_LOAD_SUCCESS, so they
        // are not handled after the views are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_setting_person:
                finish();
                break;
            case R.id.ll_head_setting_peron:
                // Opens the gallery for exactly one image, cropped square (ratio 4:4) and
                // compressed. Code 991 must match the case in onActivityResult.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_num_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)//最小选择数量
                        .imageSpanCount(4)
                        .selectionMode(2)
                        .previewImage(true)
                        .previewVideo(false)
                        .enablePreviewAudio(false)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(160, 160)
                        .withAspectRatio(4, 4)
                        .hideBottomControls(true)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .openClickSound(false)
                        .isDragFrame(true)
                        .minimumCompressSize(100)
                        .forResult(991);
                break;
            case R.id.ll_nick_setting_person:
                // One dialog instance is kept and shown again on later taps, always under the tag
                // "nick".
                if (nickChangeDialogHezu != null) {
                    nickChangeDialogHezu.show(getSupportFragmentManager(), "nick");
                } else {
                    nickChangeDialogHezu = new NickChangeDialog_hezu();
                    nickChangeDialogHezu.show(getSupportFragmentManager(), "nick");
                }
                break;

            case R.id.ll_lab_setting_person:

                Intent intent = new Intent(this, MyLabActivity_hezu.class);
                startActivity(intent);
                break;
            case R.id.ll_change_psw_setting_person:

                // Opens only when ClickUtils.isClickAllowed() returns true. phone, weixin and qq
                // carry the values from the last myInfo response, and are empty strings until one
                // arrives.
                if (ClickUtils.isClickAllowed()) {

                    Intent intent1 = new Intent(this, AccountSafeActivity_hezu.class);
                    intent1.putExtra("phone", phone);
                    intent1.putExtra("weixin", bindWeixin);
                    intent1.putExtra("qq", bindQQ);

                    startActivity(intent1);
                }
                break;
            case R.id.ll_address_setting_person:

                // The first tap only starts the load and does not open the picker; once
                // MSG_LOAD_SUCCESS has set isLoaded, a later tap shows it.
                if (!isLoaded) {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                } else {
                    showPickerView();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Only successful results are handled, and only request 991; other codes fall through
     * silently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 991:
                    // The selector returned one item (maxSelectNum 1), so only index 0 is read.
                    selectHead = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = selectHead.get(0);
                    media.getMimeType();
                    String path = "";

                    // Chooses the most processed file. For example, cut and not compressed gives
                    // the crop path; compressed, with or without a crop, gives the compress path;
                    // neither gives the original path.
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

                    // The local file is shown right away, before the upload finishes; the later
                    // userCenter refresh replaces it with the server copy.
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(this)
                            .load(path)
                            .apply(options)
                            .transition(new DrawableTransitionOptions().crossFade(1000))
                            .into(imageHead);

                    // Uploads the same path just shown; postHttpHeadImage compresses it again
                    // before sending.
                    postHttpHeadImage(path);
                    break;
            }
        }
    }


    /**
     * Builds a new picker each time from the three lists filled by initJsonData and opens it at
     * the remembered start positions.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                String province = "";
                // The size checks keep an empty list, as after a failed parse, from throwing on
                // get.
                if (options1Items.size() > 0) {
                    province = options1Items.get(options1).getPickerViewText();
                }

                String city = "";
                // The city is read only when this province has at least one city.
                if (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0) {
                    city = options2Items.get(options1).get(options2).getName();
                }
                String pres;
                // The area is read only when the chosen city has areas; otherwise it is an empty
                // string.
                if (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0) {
                    pres = options3Items.get(options1).get(options2).get(options3).getName();

                } else {
                    pres = "";
                }

                // The names are joined with "—". For example, province A, city B and area C give
                // "A—B—C", and a city without areas gives "A—B—".
                String tx = province + "—" + city + "—" + pres;
                tvAddress.setText(tx);

                // The ids follow the same emptiness checks as the names above, so a missing column
                // gives an empty id.
                pid = options1Items.size() > 0 ? options1Items.get(options1).getId() : "";
                cid = (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0)
                        ? options2Items.get(options1).get(options2).getId() : "";
                aid = (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0)
                        ? options3Items.get(options1).get(options2).get(options3).getId() : "";


            }
        })
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.base_color_yellow))
                .setCancelColor(Color.BLACK)
                .setContentTextSize(18)
                .build();
        // The three lists must be parallel as described at their fields, or the picker's lower
        // columns will not match the upper one.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        // indexArea is never changed, so the area column always opens at its first entry.
        pvOptions.setSelectOptions(indexProvince, indexCity, indexArea);//设置默认选中的地区
        pvOptions.show();
    }

    /**
     * Runs on the background thread started for MSG_LOAD_DATA. It fills the option lists and start
     * indices, then tells the main thread through mHandler that loading is done.
     */
    private void initJsonData() {//解析数据
        // GetJsonDataUtil reads province.json, and parseData turns the JSON array into one bean
        // per province.
        ArrayList<JsonBean2> list = parseData(new GetJsonDataUtil().getJson(this, "province.json"));//用Gson 转成实体

        // The parsed list itself becomes the first column, so its indices line up with the city
        // and area lists added in the loop below.
        options1Items = list;

        // With no stored province, no start position is matched. The city and area lists are
        // still built, and MSG_LOAD_SUCCESS is still posted.
        //遍历省份选项
        for (int i = 0; i < list.size(); i++) {
            //该省的城市列表（第二级）
            ArrayList<JsonBean2.ChildBeanX> CityList = new ArrayList<>();
            //该省的所有地区列表
            ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>> Province_AreaList = new ArrayList<>();
            // Default picker positions come from matching AppValue.CITY_PROVINCE and
            // AppValue.CITY_NAME by name. indexArea is never changed, so the third column
            // starts at its first entry. The city name is matched only in the stored province.
            if (AppValue.CITY_PROVINCE.equals(list.get(i).getName())) {
                // If two provinces had the stored name, the later one would win, because the loop
                // goes on after a match.
                indexProvince = i;
            }
            //遍历该省份的所有城市
            for (int c = 0; c < list.get(i).getChild().size(); c++) {
                String City_AreaName = list.get(i).getChild().get(c).getName();

                if (AppValue.CITY_PROVINCE.equals(list.get(i).getName())
                        && AppValue.CITY_NAME.equals(City_AreaName)) {
                    // The city index is taken only inside the stored province, so a city with the
                    // same name in another province does not move the start position.
                    indexCity = c;
                }

                // The city and its area list are added at the same position c, keeping the second
                // and third columns aligned.
                CityList.add(list.get(i).getChild().get(c));//添加城市

                ArrayList<JsonBean2.ChildBeanX.ChildBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                City_AreaList.addAll(list.get(i).getChild().get((c)).getChild());

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Reached even when parseData failed, so isLoaded becomes true and the picker opens with
        // whatever was parsed, possibly nothing.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Parses each array element with Gson. On any exception it returns the provinces parsed before
     * the failure, which may be none.
     */
    public ArrayList<JsonBean2> parseData(String result) {//Gson 解析

        ArrayList<JsonBean2> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object; the call on null
                // then throws, and the catch below handles it.
                JsonBean2 entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean2.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // MSG_LOAD_FAILED is handled with no action, and initJsonData still goes on to post
            // MSG_LOAD_SUCCESS.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Shows progress, compresses the image, signs a request whose only signed field is the
     * compressed file's MD5 ("tips"), and uploads the file as multipart field "headerimg". The
     * callbacks send 2 on failure and 3 with the body on success.
     */
    public void postHttpHeadImage(String imagePath) {
        showProgress();
        File file = new File(imagePath);
        if (file == null) {
            return;
        }
        File file2 = null;
        // Limits the upload to 400 wide by 800 high at quality 30; the compressed copy, not the
        // picked file, is hashed and sent.
        CompressHelper.Builder build = new CompressHelper.Builder(this);
        build.setMaxHeight(800f);
        build.setMaxWidth(400f);
        build.setQuality(30);
        file2 = build.build().compressToFile(file);

        // The MD5 comes from the same compressed file that is uploaded, so a later change to the
        // compression must still hash the file that is sent.
        String fileMd5 = SignUtils.getFileMd5(file2);

        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("tips", fileMd5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is what SignUtils makes of Gson's serialization of this object, which holds
        // just "tips"; it is both signed and sent as a form parameter.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject2));

        // A 6-character random nonce and a timestamp go into both the signed text and the request,
        // so the two must use the same values.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();

        // The HMACSHA1 input follows a fixed pattern, rawString, then nonce, then timestamp, which
        // every request here shares.
        String signStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signStr);

        OkHttpUtils.post()
                .url(AppValue.APP_URL + "Api/Member" + "/changeHeaderimage")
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
                .addParams("tips", fileMd5)
                .addFile("headerimg", file2.getName(), file2)
                .build()
                .execute(new StringCallback() {
                    // Upload failure only clears the progress indicator through message 2.
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    // The body is handed to message 3, which refreshes without reading it.
                    @Override
                    public void onResponse(String response, int i) {

                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Requests myInfo with type "1"; the result arrives as message 1 (success, with the body) or 0
     * (failure).
     */
    public void postHttpMyInfo() {
        showProgress();
        String body = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // "type" is the only field covered by the signature.
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is built before the signature fields are added below, so signture, timestamp,
        // nonce and rawString are not part of the signed text.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(signStr);
        // The signature fields go into the JSON body of this request, unlike the upload, which
        // sends them as form parameters.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        body = jsonObject.toString();


        // Both myInfo and userCenter send the body as a JSON string through postString and
        // identify the user with the token and ukey headers from AccountManager.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member" + "/myInfo")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);

                    }
                });
    }

    /**
     * Fetches the profile from userCenter with no fields of its own, so only the signature fields
     * are sent. Its result comes back as message 5 (success, with the body) or 4 (failure).
     */
    public void postHttpMine() {
        showProgress();
        String body = "";
        JSONObject jsonObject = new JSONObject();

        // The object is still empty here, so rawString reflects no data fields; the signature
        // fields are added only after signing.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signStr = "";
        // When rawString is empty, its segment is left out entirely. The signed text is then
        // "nonce=...&timestamp=...", not "rawString=&nonce=...".
        if (TextUtils.isEmpty(rawString)) {
            signStr = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            signStr = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(signStr);
        // rawString is put in the body even when it is empty, while the signed text leaves it out
        // as explained above.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        body = jsonObject.toString();


        // The response is parsed in case 5 of mHandler into MineResult.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member" + "/userCenter")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = response;
                        mHandler.sendMessage(message);

                    }
                });
    }


    /**
     * Created during activity construction on the main thread, so handleMessage runs on the main
     * thread; the network callbacks and the parsing thread reach views only by sending messages
     * here.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The thread is created only once, so repeated address taps before loading
                    // ends do not start a second parse.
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

                // Set here on the main thread so onClick reads isLoaded on the same thread that
                // writes it.
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                // A parse failure only logs; the following MSG_LOAD_SUCCESS from initJsonData
                // still arrives.
                case MSG_LOAD_FAILED:
                    break;

                // Handles the myInfo response: only when AppManager.checkJson accepts the body are
                // the avatar, nickname and the bound phone, QQ and WeChat values updated.
                case 1:
                    if (AppManager.checkJson(SettingPersonActivity_hezu.this, msg.obj.toString())) {
                        PersonSettingResult resultSetting = gson.fromJson(msg.obj.toString(), PersonSettingResult.class);
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.mipmap.image_null) //图片加载出来前，显示的图片
                                .error(R.mipmap.image_null) //图片加载失败后，显示的图片
                                .fallback(R.mipmap.image_null);//url为空的时候,显示的图片

                        // Glide is not started on a destroyed activity, because a response can
                        // arrive after the screen is gone.
                        if (!AppManager.isDestroy(SettingPersonActivity_hezu.this)) {
                            Glide.with(SettingPersonActivity_hezu.this)
                                    .load(AppValue.APP_URL + resultSetting.getData().getHeader_img())
                                    .apply(options)
                                    .into(imageHead);
                        }
                        tvNick.setText(resultSetting.getData().getNickname());

                        // These three are what the account-security screen receives on the next
                        // tap of that row.
                        phone = resultSetting.getData().getPhone();
                        bindQQ = resultSetting.getData().getQq_bind();
                        bindWeixin = resultSetting.getData().getWechat_bind();

                    }
                    // Runs whether or not checkJson passed, so progress is always hidden and the
                    // refresh event is always posted.
                    hideProgress();
                    MessageRefreshPersonInfo messageRefreshPersonInfo = new MessageRefreshPersonInfo();
                    EventBus.getDefault().post(messageRefreshPersonInfo);
                    break;
                case 0:
                    hideProgress();
                    break;

                case 2:
                    hideProgress();
                    break;

                // After a successful upload the other screens are told to refresh, and userCenter
                // is called again to load the avatar the server stored.
                case 3:
                    hideProgress();
                    MessageRefreshPersonInfo messageRefreshPersonInfo1 = new MessageRefreshPersonInfo();
                    EventBus.getDefault().post(messageRefreshPersonInfo1);
                    postHttpMine();
                    break;

                case 4:
                    hideProgress();
                    break;

                // Handles the userCenter response; any JSONException skips the update but still
                // reaches hideProgress below.
                case 5:
                    try {
                        JSONObject object = new JSONObject(msg.obj.toString());
                        // getString throws when "code" or "msg" is missing, so a body without
                        // either key changes nothing on screen.
                        String code = object.getString("code");
                        object.getString("msg");
                        // Only code "1" counts as success; any other value leaves the screen as it
                        // was.
                        if (code.equals("1")) {
                            MineResult mineResult = gson.fromJson(msg.obj.toString(), MineResult.class);

                            if (!AppManager.isDestroy(SettingPersonActivity_hezu.this)) {
                                Glide.with(SettingPersonActivity_hezu.this).load(AppValue.APP_URL + mineResult.getData().getHeader_img()).apply(AppManager.requestOptions).into(imageHead);
                            }
                            tvNick.setText(mineResult.getData().getNickname());
                            // Sex code "1" shows 男, "2" shows 女, and any other value shows 未知.
                            String sex = mineResult.getData().getSex();
                            if (sex.equals("1")) {
                                tvSex.setText("男");
                            } else if (sex.equals("2")) {
                                tvSex.setText("女");
                            } else {
                                tvSex.setText("未知");
                            }

                            // The list is cleared first so that repeated refreshes, such as from
                            // onResume, do not add the labels twice.
                            listLab.clear();
                            listLab.addAll(mineResult.getData().getLabel());
                            int size = listLab.size();
                            if (size == 0) {
                                tvLab.setText("");
                            } else {
                                String str = "";
                                // Names are joined with "、". For example, labels A, B and C give
                                // "A、B、C", a single label gives just its name, and no labels give
                                // an empty text.
                                for (int i = 0; i < size; i++) {
                                    if (i == 0) {
                                        str = listLab.get(0).getName();
                                    } else {
                                        str = str + "、" + listLab.get(i).getName();
                                    }
                                }
                                tvLab.setText(str);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the try so progress is hidden whether parsing succeeded, failed
                    // or returned a code other than "1".
                    hideProgress();
                    break;
            }
        }
    };


}
