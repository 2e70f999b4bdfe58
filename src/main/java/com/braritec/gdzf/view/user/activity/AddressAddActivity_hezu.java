/*
 * Lets the user add a delivery address or edit an existing one. The region is chosen from a
 * three-level province, city and district picker, and an optional hot area from a second picker.
 * onCreate reads the intent, wires the views and starts a background thread that parses the
 * bundled province.json into three parallel option lists. When parsing ends, mHandler gets
 * MSG_LOAD_SUCCESS and, if an address id was passed, requests that address to prefill the form.
 * Each server call builds a JSON body, signs it with HMACSHA1.encryptSHA1 over its fields, a nonce
 * and a timestamp, and posts it; the callback result goes to mHandler as a numbered message, so
 * view updates happen in the handler. Submitting validates the form, then posts an add or an edit
 * depending on isAdd; success posts MsgAddressRefresh on EventBus and closes the screen.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.GetJsonDataUtil;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.HotResultBean;
import com.braritec.gdzf.view.Bean.JsonBean2;
import com.braritec.gdzf.view.httpresult.AddressDetailResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgAddressRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//添加收货地址
public class AddressAddActivity_hezu extends BaseActivity {
    /**
     * Message codes for the parse step; only MSG_LOAD_SUCCESS does work in mHandler, and the other
     * two fall through to a plain break. The network callbacks use codes 0 to 7 instead: even
     * codes are errors and odd codes carry the response body, for the hot list (0/1), add (2/3),
     * detail (4/5) and edit (6/7).
     */
    private static final int MSG_LOAD_DATA = 17;
    private static final int MSG_LOAD_SUCCESS = 18;
    private static final int MSG_LOAD_FAILED = 19;

    /**
     * Parse thread; the region row checks isAlive() on it so the picker cannot open before the
     * option lists are complete.
     */
    private Thread thread;


    /**
     * Parallel lists for the three-level picker: options2Items.get(p) holds the cities of province
     * p, and options3Items.get(p).get(c) holds the districts of city c in that province. A picker
     * position (p, c, d) therefore indexes all three. They are filled on the parse thread.
     */
    private List<JsonBean2> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean2.ChildBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>>> options3Items = new ArrayList<>();


    ImageView imageBack;
    TextView tvAddress;
    TextView tvHot;
    EditText etName;
    EditText etPhone;
    EditText etAddress;
    LinearLayout llAddress;
    LinearLayout llHot;
    TextView tvOk;
    OptionsPickerView pvCustomHot;
    /**
     * Picker preselection. Parsing sets indexProvince and indexCity to the positions whose names
     * match AppValue.CITY_PROVINCE and AppValue.CITY_NAME; indexArea stays 0 in this class, so the
     * first district is preselected.
     */
    int indexProvince = 0;
    int indexCity = 0;
    int indexArea = 0;
    int indexHot = 0;
    String hotName = "";
    String name = "";
    String area = "";
    String phone = "";
    /**
     * Ids sent to the server: pid, cid and aid come from the province, city and district levels,
     * and hotid from the hot list. id is the address to edit, taken from the intent and null when
     * the extra is absent.
     */
    String pid = "";
    String cid = "";
    String aid = "";
    String hotid = "";
    String id = "";
    private ArrayList<HotResultBean.DataBean> hotList = new ArrayList<>();
    /**
     * areaList and listStrArea get one entry per district of the city that matches
     * AppValue.CITY_NAME, filled during parsing.
     */
    private ArrayList<HotResultBean.DataBean> areaList = new ArrayList<>();
    private ArrayList<String> listStrArea = new ArrayList<>();

    int i1 = 0;
    int i2 = 0;

    /**
     * isEdit only keeps the hot picker from popping up on the first hot-list response, and is
     * cleared after it. isAdd chooses the button label and whether submit adds or edits.
     */
    boolean isEdit = false;
    boolean isAdd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addres_add);
        // The extras must be read before initView, because the button label depends on isAdd.
        getFromIntent();
        initView();
        //解析数据
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 子线程中解析省市区数据
                initJsonData();
            }
        });
        thread.start();
    }

    protected void getFromIntent() {
        Intent intentGet = this.getIntent();
        // getStringExtra gives null when the extra is missing, and TextUtils.isEmpty treats null
        // as empty, so no detail request is made for a new address. Both booleans default to
        // false, and in that case the edit path is used.
        id = intentGet.getStringExtra("id");
        isEdit = intentGet.getBooleanExtra("isEdit", false);
        isAdd = intentGet.getBooleanExtra("isAdd", false);
    }

    protected void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back_add_address);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvAddress = (TextView) findViewById(R.id.tv_address_add_address);
        tvHot = (TextView) findViewById(R.id.tv_hot_add_address);
        etName = (EditText) findViewById(R.id.et_name_add_address);
        etPhone = (EditText) findViewById(R.id.et_phone_add_address);
        etAddress = (EditText) findViewById(R.id.et_address_add_address);
        llAddress = (LinearLayout) findViewById(R.id.ll_address_add_address);
        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputKeybord();
                // While the parse thread runs, the option lists may be incomplete, so the tap is
                // ignored and has to be repeated later.
                if (thread.isAlive()) {
                    return;
                }
                showPickerView();
            }
        });
        llHot = (LinearLayout) findViewById(R.id.ll_hot_add_address);
        llHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputKeybord();
                // The hot list is fetched by district id. Each tap requests a fresh list for the
                // current aid, and the picker is opened from the response handler, not from here.
                if (TextUtils.isEmpty(aid)) {
                    Toast.makeText(AddressAddActivity_hezu.this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgress();
                postHttpGetHot();
            }
        });
        tvOk = (TextView) findViewById(R.id.tv_ok_add_address);

        if (!isAdd) {
            // A screen opened without isAdd=true is treated as an edit, for the label and for the
            // submit path alike.
            tvOk.setText("确定修改");
        } else {
            tvOk.setText("保存");
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form values are copied into fields here because the post methods read name,
                // phone and area from the fields, not from the views.
                name = etName.getText().toString();
                phone = etPhone.getText().toString();
                area = etAddress.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(AddressAddActivity_hezu.this, "请填写收货人姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(AddressAddActivity_hezu.this, "请填写收货人手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the length is checked: an entry of exactly 11 characters passes, while one
                // of 10 or 12 characters is rejected.
                if (phone.length() != 11) {
                    Toast.makeText(AddressAddActivity_hezu.this, "请填写正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }


                if (TextUtils.isEmpty(area)) {
                    Toast.makeText(AddressAddActivity_hezu.this, "请填写收货详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // aid is preset for the hot list; only the picker (or the saved address) sets pid.
                if (TextUtils.isEmpty(pid)) {
                    Toast.makeText(AddressAddActivity_hezu.this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                    return;
                }
                //提交
                if (isAdd) {
                    postHttpSetAddress();
                } else {
                    postHttpEditAddress();
                }
            }
        });


        initHotPicker();

    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        // No base action bar is used; the layout's own back image closes the screen.
        return ActionBarStyle.NONE;
    }


    private void showPickerView() {// 弹出选择器
        // A new picker is built on every tap, loaded with the three parallel lists and preselected
        // at indexProvince, indexCity and indexArea.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "") +
                        (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(options2).getName() : "") +
                        (options2Items.size() > 0
                                && options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(options2).size() > 0 ?
                                options3Items.get(options1).get(options2).get(options3).getName() : "");
                // The label joins the three names with no separator, so province "A", city "B" and
                // district "C" show as "ABC". Each part falls back to "" when its list is empty.
                tvAddress.setText(tx);
                // Hot areas are looked up by district, so a new region selection clears the shown
                // hot name and the chosen hot id.
                tvHot.setText("");
                hotid = "";
                // The ids are taken from the same three positions as the label, so pid, cid and
                // aid match the text shown in tvAddress.
                pid = options1Items.get(options1).getId();
                cid = options2Items.get(options1).get(options2).getId();
                aid = options3Items.get(options1).get(options2).get(options3).getId();


            }
        }).setTitleText("")//标题文字
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.base_color_yellow))
                .setCancelColor(Color.BLACK)
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.setSelectOptions(indexProvince, indexCity, indexArea);
        pvOptions.show();
    }

    /**
     * 调用系统方法隐藏输入法
     */
    protected void hideInputKeybord() {
        // peekDecorView returns null when the window has no decor view yet; in that case there is
        // no window token to hide the keyboard from.
        InputMethodManager inputKeyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            //隐藏软键盘
            inputKeyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void initJsonData() {//解析数据

        // Runs on the parse thread. It reads province.json from assets and turns it into province
        // beans; each province holds its cities, and each city its districts.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean2> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<JsonBean2.ChildBeanX> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            // A name match sets the default picker position. If a name appears twice, the last
            // match wins, because later loop passes overwrite the index (and, for the city, aid
            // too).
            if (AppValue.CITY_PROVINCE.equals(jsonBean.get(i).getName())) {
                indexProvince = i;
            }
            for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {//遍历该省份的所有城市

                String CityName = jsonBean.get(i).getChild().get(c).getName();

                // For the default city, aid is set to the id of its first district, and that
                // city's districts are copied into listStrArea and areaList.
                if (AppValue.CITY_NAME.equals(CityName)) {
                    indexCity = c;
                    //默认选择的区

                    aid = jsonBean.get(i).getChild().get(c).getChild().get(0).getId();
                    List<JsonBean2.ChildBeanX.ChildBean> list = jsonBean.get(i).getChild().get(c).getChild();
                    int size = list.size();
                    for (int j = 0; j < size; j++) {
                        listStrArea.add(list.get(j).getName());
                        HotResultBean.DataBean bean = new HotResultBean.DataBean();
                        bean.setId(list.get(j).getId());
                        bean.setName(list.get(j).getName());
                        areaList.add(bean);
                    }
                }
                // A city and its district list are added at the same index c, which keeps
                // options2Items and options3Items aligned with options1Items.
                CityList.add(jsonBean.get(i).getChild().get(c));//添加城市
                ArrayList<JsonBean2.ChildBeanX.ChildBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                City_AreaList.addAll(jsonBean.get(i).getChild().get(c).getChild());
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

        // Sent from the parse thread and handled by mHandler, where the optional detail request
        // starts. It is also sent after parseData reported an exception, with whatever entries
        // were parsed before it.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }


    /**
     * Parses the array one element at a time with Gson. On any exception it posts MSG_LOAD_FAILED,
     * which mHandler ignores, and returns the entries parsed so far; the list is empty when the
     * text is not a JSON array.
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


    private void initHotPicker() {//条件选择器初始化 热点
        // Built once, while hotList is still empty; the response handler and the reload button
        // later call setPicker with the filled list.
        pvCustomHot = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (hotList.isEmpty()) {
                    return;
                }
                hotName = hotList.get(options1).getName();
                tvHot.setText(hotName);
                indexHot = options1;
                // Concatenation with "" turns the id into a string, whatever type getId returns.
                hotid = hotList.get(options1).getId() + "";
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData fires the selection listener above with the current
                                // wheel positions before the picker closes. Cancel only dismisses,
                                // so no selection is stored.
                                pvCustomHot.returnData();
                                pvCustomHot.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomHot.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reloads the wheel from hotList as it stands at the moment of the
                                // tap.
                                pvCustomHot.setPicker(hotList);
                            }
                        });
                    }
                })
                .isDialog(false)
                .setOutSideCancelable(true)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubmitColor(getResources().getColor(R.color.base_color_yellow))
                .setCancelColor(Color.BLACK)
                .build();
        pvCustomHot.setPicker(hotList);//添加数据源
    }


    /**
     * Used by mHandler to parse responses; the request methods create their own local instances.
     */
    Gson gson = new Gson();

    public void postHttpGetHot() {//获取热点列表
        // Only aid is in the signed fields. The four signing fields are added after the signature
        // is computed, so they are not part of rawString.
        JSONObject jt = new JSONObject();
        try {
            jt.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(jt);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        // The same nonce and timestamp values go into the signed text and, below, into the body.
        String time = TimeUtils.getStamp10();
        // The signed text has the form "rawString=<sorted fields>&nonce=<6 random
        // chars>&timestamp=<stamp>". A fresh nonce and timestamp are drawn on every call, so the
        // same fields never give the same signature twice.
        String needSignature = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + time;
        String signture = HMACSHA1.encryptSHA1(needSignature);
        try {
            jt.put("signture", signture);
            jt.put("timestamp", time);
            jt.put("nonce", randString);
            jt.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String content = jt.toString();
        PostStringBuilder builder = OkHttpUtils.postString();
        // The session token is sent in both the Authorization header and the token header, next to
        // ukey. The add, edit and detail requests send the same set of headers.
        builder.url(AppValue.APP_URL + "Api/Member/getHotArea").addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The callbacks only post messages, and mHandler does all view work; code 0 just
                // hides the progress indicator.
                Message msg = Message.obtain();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = response;
                mHandler.sendMessage(msg);

            }
        });
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    break;

                case MSG_LOAD_SUCCESS:
                    // Starts the edit prefill only once the option lists exist, because case 5
                    // looks up region names in options1Items.
                    if (!TextUtils.isEmpty(id)) {
                        postHttpGetAddressDetail(id);
                    }
                    break;
                case MSG_LOAD_FAILED:
                    break;
                case 0://获取热点失败
                    hideProgress();

                    break;
                case 1:
                    // The body is processed only when AppManager.checkJson returns true; otherwise
                    // only hideProgress runs.
                    if (AppManager.checkJson(AddressAddActivity_hezu.this, msg.obj.toString())) {
                        HotResultBean hotResultBean = gson.fromJson(msg.obj.toString(), HotResultBean.class);
                        hotResultBean.getMsg();

                        hideProgress();
                        // The same list object is cleared and refilled rather than replaced,
                        // because pvCustomHot was given hotList and the reload button reads it
                        // again.
                        hotList.clear();
                        List<HotResultBean.DataBean> data = hotResultBean.getData();
                        int size = data.size();
                        for (int j = 0; j < size; j++) {
                            HotResultBean.DataBean dataBean = new HotResultBean.DataBean();
                            dataBean.setId(data.get(j).getId());
                            dataBean.setName(data.get(j).getName());
                            hotList.add(dataBean);
                        }

                        // In edit mode the first response comes from the detail prefill, so the
                        // picker stays hidden. isEdit is then cleared, and every later tap on the
                        // hot row opens the picker.
                        if (!isEdit) {
                            pvCustomHot.setPicker(hotList);
                            pvCustomHot.show();
                        }
                        isEdit = false;
                        // Shows the name of the saved hot area when its id is in the new list:
                        // hotid "7" and an entry with id "7" named X put X in tvHot. Without a
                        // match the label keeps its current text.
                        if (!TextUtils.isEmpty(hotid)) {
                            size = hotList.size();
                            for (int i = 0; i < size; i++) {
                                if (hotid.equals(hotList.get(i).getId())) {
                                    tvHot.setText(hotList.get(i).getName());
                                }
                            }
                        }

                    }

                    hideProgress();
                    break;
                case 2:

                    hideProgress();
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // getString throws when code or msg is missing; the catch then only prints
                        // the error, and progress is hidden below.
                        String code = jsonObject.getString("code");
                        String MSG = jsonObject.getString("msg");
                        // Success needs code "1" and msg "success". Code "1" with any other msg
                        // shows that msg as a toast, and any other code shows nothing.
                        if (code.equals("1")) {
                            if (MSG.equals("success")) {
                                Toast.makeText(AddressAddActivity_hezu.this, "添加成功", Toast.LENGTH_SHORT).show();
                                MsgAddressRefresh msgAddressRefresh = new MsgAddressRefresh();
                                // MsgAddressRefresh subscribers are notified before this screen
                                // closes.
                                EventBus.getDefault().post(msgAddressRefresh);
                                finish();
                            } else {
                                Toast.makeText(AddressAddActivity_hezu.this, MSG, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                case 4:

                    hideProgress();
                    break;
                case 5:
                    if (AppManager.checkJson(AddressAddActivity_hezu.this, msg.obj.toString())) {
                        AddressDetailResult addressDetailResult = gson.fromJson(msg.obj.toString(), AddressDetailResult.class);
                        int code = addressDetailResult.getCode();
                        if (code == 1) {
                            // Prefill sets every id from the server, so submitting without opening
                            // the picker again sends the saved region and hot area unchanged. The
                            // picker's preselection indices are not changed here.
                            name = addressDetailResult.getData().getName();
                            phone = addressDetailResult.getData().getPhone();
                            pid = addressDetailResult.getData().getPid();
                            cid = addressDetailResult.getData().getCid();
                            aid = addressDetailResult.getData().getAid();
                            hotid = addressDetailResult.getData().getHotid();
                            area = addressDetailResult.getData().getArea();
                            // Finds the province by pid, then the city by cid inside it, then the
                            // district by aid inside that. tvAddress is set only when all three
                            // match, to the three names joined: province P, city C and district D
                            // give "PCD". Each break stops at the first match, and if an id is not
                            // in province.json the label is left unchanged.
                            int size = options1Items.size();
                            for (int i = 0; i < size; i++) {
                                if (pid.equals(options1Items.get(i).getId())) {
                                    String p = options1Items.get(i).getName();
                                    int size1 = options1Items.get(i).getChild().size();
                                    for (int j = 0; j < size1; j++) {
                                        if (cid.equals(options1Items.get(i).getChild().get(j).getId())) {
                                            String c = p + options1Items.get(i).getChild().get(j).getName();
                                            int size2 = options1Items.get(i).getChild().get(j).getChild().size();
                                            for (int k = 0; k < size2; k++) {
                                                if (aid.equals(options1Items.get(i).getChild().get(j).getChild().get(k).getId())) {
                                                    String a = c + options1Items.get(i).getChild().get(j).getChild().get(k).getName();
                                                    tvAddress.setText(a);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                            etName.setText(name);
                            // setSelection puts the cursor after the prefilled text.
                            etName.setSelection(name.length());
                            etPhone.setText(phone);
                            etPhone.setSelection(phone.length());

                            etAddress.setText(area);
                            etAddress.setSelection(area.length());
                            // Fetches the hot list for the saved district. Case 1 then fills tvHot
                            // from hotid and, while isEdit is still true, does not pop up the
                            // picker.
                            postHttpGetHot();
                        }
                    }
                    hideProgress();
                    break;
                case 6:

                    hideProgress();
                    break;
                case 7:
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.getString("code");
                        jsonObject.getString("msg");
                        // Only code "1" counts as success. msg must be present or parsing falls
                        // into the catch; any other code shows a fixed failure toast.
                        if (code.equals("1")) {
                            Toast.makeText(AddressAddActivity_hezu.this, "地址修改成功！", Toast.LENGTH_SHORT).show();
                            MsgAddressRefresh msgAddressRefresh = new MsgAddressRefresh();
                            EventBus.getDefault().post(msgAddressRefresh);
                            finish();
                        } else {
                            Toast.makeText(AddressAddActivity_hezu.this, "地址修改失败！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Add request. Progress is shown first, and the handler hides it on code 2 or 3.
     */
    public void postHttpSetAddress() {//添加地址
        showProgress();
        JSONObject jt = new JSONObject();
        try {
            jt.put("pid", pid);
            jt.put("cid", cid);
            jt.put("aid", aid);
            jt.put("hotid", hotid);
            jt.put("area", area);
            jt.put("name", name);
            jt.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String json = gson.toJson(jt);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        // Signed the same way as postHttpGetHot, over the seven address fields only.
        String needSignature = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + time;
        String signture = HMACSHA1.encryptSHA1(needSignature);
        try {
            jt.put("signture", signture);
            jt.put("timestamp", time);
            jt.put("nonce", randString);
            jt.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jt.toString();
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(AppValue.APP_URL + "Api/Member/setDelivery").addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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

    /**
     * Edit request. The body is the add body plus the address id from the intent, and the results
     * arrive as codes 6 and 7.
     */
    public void postHttpEditAddress() {//修改地址
        showProgress();
        JSONObject jt = new JSONObject();
        try {
            jt.put("id", id);
            jt.put("pid", pid);
            jt.put("cid", cid);
            jt.put("aid", aid);
            jt.put("hotid", hotid);
            jt.put("area", area);
            jt.put("name", name);
            jt.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String json = gson.toJson(jt);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        // The signed text covers id and the seven address fields; the signing fields are added
        // afterwards.
        String needSignature = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + time;
        String signture = HMACSHA1.encryptSHA1(needSignature);
        try {
            jt.put("signture", signture);
            jt.put("timestamp", time);
            jt.put("nonce", randString);
            jt.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jt.toString();
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(AppValue.APP_URL + "Api/Member/editDelivery").addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = 6;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 7;
                msg.obj = response;
                mHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Detail request for the given address id, called only from MSG_LOAD_SUCCESS; the result
     * arrives as code 4 or 5. The parameter shadows the id field and carries the same value.
     */
    public void postHttpGetAddressDetail(String id) {//获取地址详情
        showProgress();
        JSONObject jt = new JSONObject();
        try {
            jt.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String json = gson.toJson(jt);
        String rawString = SignUtils.getAscOrderStringByJson(json);
        String randString = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String time = TimeUtils.getStamp10();
        // Signed over id alone, with a new nonce and timestamp.
        String needSignature = "rawString=" + rawString + "&nonce=" + randString + "&timestamp=" + time;
        String signture = HMACSHA1.encryptSHA1(needSignature);
        try {
            jt.put("signture", signture);
            jt.put("timestamp", time);
            jt.put("nonce", randString);
            jt.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = jt.toString();
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(AppValue.APP_URL + "Api/Member/moreDelivery").addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = 4;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = response;
                mHandler.sendMessage(msg);

            }
        });
    }


}
