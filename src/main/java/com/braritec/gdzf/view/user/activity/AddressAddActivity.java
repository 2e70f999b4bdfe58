/*
 * Screen for entering a new delivery address or editing a saved one, then sending it to the
 * server. On create, a background thread parses the bundled province.json into nested lists for a
 * three-level province, city and district picker. When parsing finishes, an edit (a non-empty "id"
 * extra) loads the saved address, which fills the form and then loads the hot business areas for
 * its district. A second picker lets the user choose one of those hot areas, and the submit button
 * validates the form before posting an add or an edit request. Every network callback and the
 * loader thread post a Message to mHandler, which does all UI updates on the main thread and
 * dispatches on msg.what.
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
import com.braritec.gdzf.view.user.message.MessageAddressRefresh;
import com.zhy.http.okhttp.OkHttpUtils;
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

/**
 * 功能：添加收货地址
 */
public class AddressAddActivity extends BaseActivity {

    /**
     * View references are bound in onCreate after setContentView, so none can be used before that
     * call.
     */
    ImageView imageBack;
    TextView tvAddress;
    TextView tvHot;
    EditText etName;
    EditText etPhone;
    EditText etAddress;
    LinearLayout llAddress;
    LinearLayout llHot;
    TextView tvOk;

    //------------------------------------------------------------------省市区选择开始

    private static final int MSG_LOAD_DATA = 17;
    /**
     * Codes 18 and 19 are sent by the JSON loader; codes 0 to 7 are used by the network callbacks,
     * so these values must not collide with them.
     */
    private static final int MSG_LOAD_SUCCESS = 18;
    /**
     * Sent from parseData when the asset cannot be parsed; mHandler has no case for it, so it
     * falls into the default branch.
     */
    private static final int MSG_LOAD_FAILED = 19;

    /**
     * Kept so the region row's click handler can check isAlive and refuse to open the picker while
     * the lists below are still being filled.
     */
    private Thread thread;
    /**
     * Province level of the picker; it is assigned in initJsonData from the parsed asset.
     */
    private List<JsonBean2> options1Items = new ArrayList<>();
    /**
     * City level, indexed as options2Items.get(province).get(city), in the same order as
     * options1Items.
     */
    private ArrayList<ArrayList<JsonBean2.ChildBeanX>> options2Items = new ArrayList<>();
    /**
     * District level, indexed as options3Items.get(province).get(city).get(district), in step with
     * the two lists above.
     */
    private ArrayList<ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>>> options3Items = new ArrayList<>();

    /**
     * Default picker position; initJsonData sets it to the index of the province whose name equals
     * AppValue.CITY_PROVINCE, otherwise it stays 0.
     */
    int indexProvince=0;
    /**
     * Set to the index of a city whose name equals AppValue.CITY_NAME within its own province;
     * indexArea is never changed, so the first district is preselected.
     */
    int indexCity=0;
    int indexArea=0;
    /**
     * Position of the hot area last confirmed in the hot-area picker.
     */
    int indexHot=0;

    String hotName="";

    /**
     * Form values sent to the server. The submit handler reads name, phone and area from the
     * EditTexts, and the edit-detail response fills them all.
     */
    String name="";
    String area="";
    String phone="";
    /**
     * Region ids: each is empty until the picker, the loader default (aid) or the detail response
     * sets it.
     */
    String pid="";
    String cid="";
    String aid="";
    /**
     * Id of the chosen hot area; cleared whenever a new region is picked, because hot areas belong
     * to a district.
     */
    String hotid="";
    /**
     * Address id from the launching Intent; null or empty means nothing is loaded for editing.
     */
    String id="";

    /**
     * Backing list for pvCustomHot; it is cleared and refilled on each successful hot-area
     * response.
     */
    private ArrayList<HotResultBean.DataBean> hotList = new ArrayList<>();

    /**
     * Filled by initJsonData with the districts of the city named AppValue.CITY_NAME as id/name
     * pairs; listStrArea holds the same district names as plain strings.
     */
    private ArrayList<HotResultBean.DataBean> areaList = new ArrayList<>();

    private ArrayList<String> listStrArea = new ArrayList<>();

    int i1=0;
    int i2=0;

    /**
     * Built once in initHotPicker and reused; only its data is replaced through setPicker.
     */
    OptionsPickerView pvCustomHot;

    /**
     * From the Intent. While true, the next hot-area response fills hotList without opening the
     * picker, and the handler then resets it to false.
     */
    boolean isEdit=false;
    /**
     * Chooses the submit label and whether submit posts setDelivery (add) or editDelivery (edit).
     */
    boolean isAdd=false;

    /**
     * Shared parser for the response bodies handled in mHandler.
     */
    Gson gson=new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addres_add);

        // getStringExtra returns null when the extra is absent; the MSG_LOAD_SUCCESS branch tests
        // it with TextUtils.isEmpty, which accepts null.
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        isEdit=intent.getBooleanExtra("isEdit",false);
        isAdd=intent.getBooleanExtra("isAdd",false);

        imageBack=findViewById(R.id.image_back_add_address);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvAddress=findViewById(R.id.tv_address_add_address);
        tvHot=findViewById(R.id.tv_hot_add_address);

        etName=findViewById(R.id.et_name_add_address);
        etPhone=findViewById(R.id.et_phone_add_address);
        etAddress=findViewById(R.id.et_address_add_address);
        llAddress=findViewById(R.id.ll_address_add_address);

        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeybord();
                // While the loader thread is running, the option lists are incomplete, so the tap
                // is ignored rather than showing a partly built picker.
                if(thread!=null && thread.isAlive()){
                    return;
                }
                showPickerView();
            }
        });

        llHot=findViewById(R.id.ll_hot_add_address);
        llHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeybord();
                // Hot areas are requested per district, so a district id is needed first. After
                // loading, aid already holds the default city's first district.
                if(TextUtils.isEmpty(aid)){
                    Toast.makeText(AddressAddActivity.this,"请选择所在地区",Toast.LENGTH_SHORT).show();
                }else {
                    // The spinner is hidden in mHandler case 0 on failure or case 1 on a response.
                    showProgress();
                    postHttpGetHot();
                }
            }
        });

        tvOk=findViewById(R.id.tv_ok_add_address);
        // Any launch without isAdd=true is treated as an edit, both here and on submit.
        if(!isAdd){
            tvOk.setText("确定修改");
        }else {
            tvOk.setText("保存");
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are re-read on every tap, so the fields hold the latest text when the
                // request is built.
                name=etName.getText().toString();
                phone=etPhone.getText().toString();
                area=etAddress.getText().toString();
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(AddressAddActivity.this,"请填写收货人姓名",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(phone)){
                    Toast.makeText(AddressAddActivity.this,"请填写收货人手机号",Toast.LENGTH_SHORT).show();
                }else if(phone.length()!=11){
                    Toast.makeText(AddressAddActivity.this,"请填写正确手机号",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(area)){
                    Toast.makeText(AddressAddActivity.this,"请填写收货详细地址",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(pid)){
                    // aid is preset for the district list; only the picker (or the saved address) sets pid.
                    Toast.makeText(AddressAddActivity.this,"请选择所在地区",Toast.LENGTH_SHORT).show();
                }else {
                    // Both requests read the fields just assigned above, together with the region
                    // and hot-area ids already held by the activity.
                    if(isAdd){
                        postHttpSetAddress();
                    }else {
                        postHttpEditAddress();
                    }
                }
            }
        });

        // Built before the loader thread starts, so pvCustomHot exists by the time any hot-area
        // response reaches mHandler.
        initHotPicker();

        //加载省市区数据，JSON转实体类
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 写子线程中的操作,解析省市区数据
                initJsonData();
            }
        });
        thread.start();

    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // The layout supplies its own back button (image_back_add_address), so no base action bar
        // is requested.
        return ActionBarStyle.NONE;
    }

    private void showPickerView() {// 弹出选择器

        // A new picker is built on every open, so it always reflects the fully loaded lists.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置


                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "") +
                        (options2Items.size() > 0
                                && options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(options2).getName() : "") +
                        (options2Items.size() > 0
                                && options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(options2).size() > 0 ?
                                options3Items.get(options1).get(options2).get(options3).getName() : "");



                tvAddress.setText(tx);

                // Clearing the hot area keeps hotid from pointing into a district that is no
                // longer selected.
                tvHot.setText("");
                hotid="";
                // The ids are taken from the same three positions as the label, so pid, cid and
                // aid always describe one path through the tree.
                pid=options1Items.get(options1).getId();
                cid=options2Items.get(options1).get(options2).getId();
                aid=options3Items.get(options1).get(options2).get(options3).getId();

            }
        })

                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setSubmitColor(getResources().getColor(R.color.base_color_yellow))//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setContentTextSize(18)
                .build();


        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        // The index fields are not updated on selection, so every open starts at the default
        // province and city rather than the last choice.
        pvOptions.setSelectOptions(indexProvince, indexCity, indexArea);//设置默认选中的三级项目
        pvOptions.show();

    }

    /**
     * 隐藏输入法
     */
    protected void hideInputKeybord(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, so there is no window
        // token to hide the keyboard from.
        View v = this.getWindow().peekDecorView();
        if(null!=v){
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void initJsonData() {//解析数据

        // Runs on the loader thread and reads the province.json asset into one string.
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean2> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // Each province adds exactly one entry to options2Items and one to options3Items, which
        // keeps the three lists aligned by index.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<JsonBean2.ChildBeanX> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // If no province name matches, indexProvince keeps its initial 0.
            if(AppValue.CITY_PROVINCE.equals(jsonBean.get(i).getName())){
                indexProvince=i;
            }

            for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getChild().get(c).getName();
                // The city name is compared in every province, so if two provinces contain a city
                // with this name, the later one sets indexCity and aid and also adds its
                // districts.
                if(AppValue.CITY_NAME.equals(cityName)){
                    indexCity=c;
                    // Presets aid to the first district of the default city, so the hot-area row
                    // works before the user has opened the region picker.
                    aid=options1Items.get(i).getChild().get(c).getChild().get(0).getId();
                    List<JsonBean2.ChildBeanX.ChildBean> areaResultList = jsonBean.get(i).getChild().get(c).getChild();
                    int size = areaResultList.size();
                    for (int i2=0; i2 < size; i2++){
                        listStrArea.add(areaResultList.get(i2).getName());
                        HotResultBean.DataBean model = new HotResultBean.DataBean();
                        model.setId(areaResultList.get(i2).getId());
                        model.setName(areaResultList.get(i2).getName());
                        areaList.add(model);
                    }
                }
                // The city object is added whether or not it matched, so city positions in
                // cityList equal their positions in getChild().
                cityList.add(jsonBean.get(i).getChild().get(c));

                ArrayList<JsonBean2.ChildBeanX.ChildBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                // The districts are copied into a new ArrayList because options3Items is declared
                // with ArrayList elements.
                City_AreaList.addAll(jsonBean.get(i).getChild().get(c).getChild());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // The handler uses this to start the detail load for an edit, so the id-to-name lookup in
        // case 5 only runs once options1Items is filled.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    public ArrayList<JsonBean2> parseData(String result) {//Gson 解析
        ArrayList<JsonBean2> detail = new ArrayList<>();
        try {
            // A malformed string makes JSONArray throw here, so the method returns an empty list
            // after sending MSG_LOAD_FAILED.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for an element that is not an object; the call on it
                // then throws and is caught below, and the entities parsed so far are kept.
                JsonBean2 entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean2.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    //------------------------------------------------------------------省市区选择结束

    //------------------------------------------------------------------商圈选择开始

    /**
     * 初始化热区、商圈数据
     */
    private void initHotPicker() {
        // Called with the picker's current positions when returnData is invoked; only options1 is
        // used because this picker has a single level.
        pvCustomHot = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if(hotList.isEmpty()){
                    return;
                }
                hotName = hotList.get(options1).getName();
                tvHot.setText(hotName);
                indexHot=options1;
                // Concatenating with "" turns the id into a String, so case 1 in mHandler can
                // compare it with equals.
                hotid=""+hotList.get(options1).getId();
            }
        })

                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own finish, cancel and add views, so
                        // their click handlers are attached here.
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the current selection to the listener above;
                                // dismiss then closes the picker.
                                pvCustomHot.returnData();
                                pvCustomHot.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomHot.dismiss();
                            }
                        });
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Re-binds the picker to the current hotList, so the wheel shows
                                // whatever the last response put into it.
                                pvCustomHot.setPicker(hotList);
                            }
                        });
                    }
                })


                .isDialog(false)
                .setOutSideCancelable(true)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setSubmitColor(getResources().getColor(R.color.base_color_yellow))//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .build();

        // Starts with the empty list; real data is bound in mHandler case 1 before the picker is
        // shown.
        pvCustomHot.setPicker(hotList);

    }

    /**
     * 获取热销商圈
     */
    public void postHttpGetHot() {
        JSONObject object=new JSONObject();
        try {
            // The only business field of this request is the district id.
            object.put("aid",aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is reduced by SignUtils.getAscOrderStringByJson to the ordered string that is
        // signed and later sent back as rawString.
        String json=new Gson().toJson(object);
        String orderStr = SignUtils.getAscOrderStringByJson(json);
        // A fresh 6-character nonce and timestamp are made per request, so two requests with the
        // same body still produce different signatures.
        String nonce = (com.braritec.gdzf.utils.TextUtils.getRandString(6));
        String timeStamp = TimeUtils.getStamp10();
        // Signing covers only the business fields in object. signture, timestamp, nonce and
        // rawString are put after the signature is computed, so they are not part of orderStr.
        // Putting any of them in earlier would change the signed text. The signed text has the
        // form "rawString=<ordered fields>&nonce=<6 random chars>&timestamp=<stamp>".
        String rawString = "rawString=" + orderStr + "&nonce=" + nonce
                + "&timestamp=" + timeStamp;
        String signture = HMACSHA1.encryptSHA1(rawString);
        try {
            object.put("signture",signture);
            object.put("timestamp",timeStamp);
            object.put("nonce",nonce);
            object.put("rawString",orderStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json1=object.toString();

        // The same account token from AccountManager is sent in both the Authorization header and
        // the token header, alongside the ukey header.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getHotArea")//接口路径
                .addHeader("Authorization",AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token",AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Error and success are turned into codes 0 and 1; the body travels in msg.obj so
                // that parsing and UI changes happen in mHandler.
                Message msg=Message.obtain();
                msg.what=0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg=Message.obtain();
                msg.what=1;
                msg.obj=response;
                mHandler.sendMessage(msg);
            }
        });
    }

    //------------------------------------------------------------------商圈选择结束


    //--------------------------------------------------------------------提交添加活修改地址部分开始

    /**
     * 提交添加地址
     * @param
     * pid	是	省Code
     * cid	是	市Code
     * aid	是	县Code
     * hotid	是	热点商圈ID
     * area	是	详细地址
     * name	是	收货人姓名
     * phone	是	收货人电话
     */
    public void postHttpSetAddress() {
        // Shown here and hidden in mHandler case 2 on error or case 3 after the response.
        showProgress();
        JSONObject object=new JSONObject();
        // The field names here are the parts of the signed ordered string, so adding or renaming
        // one changes what is signed.
        try {
            object.put("pid",pid);
            object.put("cid",cid);
            object.put("aid",aid);
            object.put("hotid",hotid);
            object.put("area",area);
            object.put("name",name);
            object.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json=new Gson().toJson(object);
        String orderStr = SignUtils.getAscOrderStringByJson(json);
        String nonce = (com.braritec.gdzf.utils.TextUtils.getRandString(6));
        String timeStamp = TimeUtils.getStamp10();
        String rawString = "rawString=" + orderStr + "&nonce=" + nonce
                + "&timestamp=" + timeStamp;
        String signture = HMACSHA1.encryptSHA1(rawString);
        try {
            object.put("signture",signture);
            object.put("timestamp",timeStamp);
            object.put("nonce",nonce);
            object.put("rawString",orderStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json1=object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/setDelivery")//接口路径
                .addHeader("Authorization",AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token",AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg=Message.obtain();
                // Codes 2 and 3 belong to this add request only; mHandler shows the add-specific
                // toasts for them.
                msg.what=2;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg=Message.obtain();
                msg.what=3;
                msg.obj=response;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 修改编辑地址
     * @param
     * pid	是	省Code
     * cid	是	市Code
     * aid	是	县Code
     * hotid	是	热点商圈ID
     * area	是	详细地址
     * name	是	收货人姓名
     * phone	是	收货人电话
     */
    public void postHttpEditAddress() {
        // Identical to postHttpSetAddress except for the extra id field, the endpoint and the
        // codes 6 and 7.
        showProgress();
        JSONObject object=new JSONObject();
        try {
            // id comes from the Intent; it identifies which saved address the server updates.
            object.put("id",id);
            object.put("pid",pid);
            object.put("cid",cid);
            object.put("aid",aid);
            object.put("hotid",hotid);
            object.put("area",area);
            object.put("name",name);
            object.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json=new Gson().toJson(object);
        String orderStr = SignUtils.getAscOrderStringByJson(json);
        String nonce = (com.braritec.gdzf.utils.TextUtils.getRandString(6));
        String timeStamp = TimeUtils.getStamp10();
        String rawString = "rawString=" + orderStr + "&nonce=" + nonce
                + "&timestamp=" + timeStamp;
        String signture = HMACSHA1.encryptSHA1(rawString);
        try {
            object.put("signture",signture);
            object.put("timestamp",timeStamp);
            object.put("nonce",nonce);
            object.put("rawString",orderStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json1=object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/editDelivery")//接口路径
                .addHeader("Authorization",AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token",AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg=Message.obtain();
                msg.what=6;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg=Message.obtain();
                msg.what=7;
                msg.obj=response;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 用户编辑时获取地址详情
     * @param id
     * id	是	地址ID
     */
    public void postHttpGetAddressDetail(String id) {
        // Called from the MSG_LOAD_SUCCESS branch with the Intent's id; its response is handled as
        // codes 4 and 5.
        showProgress();
        JSONObject object=new JSONObject();
        try {
            object.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json=new Gson().toJson(object);
        String orderStr = SignUtils.getAscOrderStringByJson(json);
        String nonce = (com.braritec.gdzf.utils.TextUtils.getRandString(6));
        String timeStamp = TimeUtils.getStamp10();
        String rawString = "rawString=" + orderStr + "&nonce=" + nonce
                + "&timestamp=" + timeStamp;
        String signture = HMACSHA1.encryptSHA1(rawString);
        try {
            object.put("signture",signture);
            object.put("timestamp",timeStamp);
            object.put("nonce",nonce);
            object.put("rawString",orderStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json1=object.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/moreDelivery")//接口路径
                .addHeader("Authorization",AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language","zh")
                .addHeader("Version","2.0.6")
                .addHeader("Platform","android")
                .addHeader("token",AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(json1)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg=Message.obtain();
                msg.what=4;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                Message msg=Message.obtain();
                msg.what=5;
                msg.obj=response;
                mHandler.sendMessage(msg);
            }
        });
    }

    //--------------------------------------------------------------------提交添加活修改地址部分结束

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject object;
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // Parsing and list rebuilding happen only when AppManager.checkJson accepts
                    // the body; otherwise only the spinner is hidden below.
                    if(AppManager.checkJson(AddressAddActivity.this,msg.obj.toString())){
                        HotResultBean bean=gson.fromJson(msg.obj.toString(),HotResultBean.class);
                        bean.getMsg();
                        hideProgress();

                        // The list is cleared first so that hot areas of a previously chosen
                        // district never mix with the new ones.
                        hotList.clear();
                        List<HotResultBean.DataBean> list=bean.getData();
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            HotResultBean.DataBean hotModel=new HotResultBean.DataBean();
                            hotModel.setId(list.get(i).getId());
                            hotModel.setName(list.get(i).getName());
                            hotList.add(hotModel);
                        }

                        // After an edit load the list is filled silently; the flag is then reset,
                        // so later taps on the hot-area row open the picker.
                        if(!isEdit){
                            pvCustomHot.setPicker(hotList);//添加数据源
                            pvCustomHot.show();
                        }

                        isEdit=false;

                        // Restores the label of a saved hot area; if no entry has that id, tvHot
                        // keeps its current text.
                        if(!TextUtils.isEmpty(hotid)){
                            int size1 = hotList.size();
                            for (int i = 0; i < size1; i++) {
                                if(hotid.equals(hotList.get(i).getId())){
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
                        object = new JSONObject(msg.obj.toString());
                        // getString throws JSONException when code or msg is missing; the
                        // exception is caught below and the spinner is still hidden.
                        String code = object.getString("code");
                        String msgInfo=object.getString("msg");
                        // Success needs code "1" and msg "success". Code "1" with another msg
                        // shows that msg, and any other code shows no toast.
                        if(code.equals("1")){
                            if(msgInfo.equals("success")){
                                Toast.makeText(AddressAddActivity.this,"添加成功",Toast.LENGTH_SHORT).show();
                                MessageAddressRefresh entity = new MessageAddressRefresh();
                                // Posting MessageAddressRefresh lets EventBus subscribers reload
                                // their address lists before this screen finishes.
                                EventBus.getDefault().post(entity);
                                finish();
                            }else {
                                Toast.makeText(AddressAddActivity.this,msgInfo, Toast.LENGTH_SHORT).show();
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
                    if(AppManager.checkJson(AddressAddActivity.this,msg.obj.toString())){
                        AddressDetailResult entity=gson.fromJson(msg.obj.toString(),AddressDetailResult.class);
                        // The saved values replace the form fields. The picker indexes are left
                        // unchanged, so the picker still opens at the default region.
                        if(entity.getCode()==1){
                            name=entity.getData().getName();
                            phone=entity.getData().getPhone();
                            pid=entity.getData().getPid();
                            cid=entity.getData().getCid();
                            aid=entity.getData().getAid();
                            hotid=entity.getData().getHotid();
                            area=entity.getData().getArea();

                            // The ids are resolved to names by walking province, then city, then
                            // district. Each loop breaks at its first match, and tvAddress is set
                            // only when all three ids are found; for example, matches at i=2, k=0,
                            // j=4 give the names of those three entries joined.
                            int size = options1Items.size();
                            for (int i = 0; i < size; i++) {
                                if(pid.equals(options1Items.get(i).getId())){
                                    String regionName=options1Items.get(i).getName();
                                    int size1 = options1Items.get(i).getChild().size();
                                    for (int k = 0; k < size1; k++) {
                                        if(cid.equals(options1Items.get(i).getChild().get(k).getId())){
                                            regionName+=options1Items.get(i).getChild().get(k).getName();
                                            int size2 = options1Items.get(i).getChild().get(k).getChild().size();
                                            for (int j = 0; j < size2; j++) {
                                                if(aid.equals(options1Items.get(i).getChild().get(k).getChild().get(j).getId())){
                                                    regionName+=options1Items.get(i).getChild().get(k).getChild().get(j).getName();
                                                    tvAddress.setText(regionName);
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
                            // Each cursor is moved to the end of its restored text.
                            etName.setSelection(name.length());
                            etPhone.setText(phone);
                            etPhone.setSelection(phone.length());
                            etAddress.setText(area);
                            etAddress.setSelection(area.length());

                            // Loads the hot areas for the saved aid; with isEdit true, case 1 only
                            // fills hotList and shows the saved hot area's name.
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
                        object = new JSONObject(msg.obj.toString());
                        String code = object.getString("code");
                        object.getString("msg");
                        // Only code "1" counts as success; any other code shows the failure toast,
                        // and the msg value is read but not shown.
                        if(code.equals("1")){
                            Toast.makeText(AddressAddActivity.this,"地址修改成功！",Toast.LENGTH_SHORT).show();
                            MessageAddressRefresh entity = new MessageAddressRefresh();
                            EventBus.getDefault().post(entity);
                            finish();
                        }else {
                            Toast.makeText(AddressAddActivity.this,"地址修改失败！",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    break;
                case MSG_LOAD_SUCCESS:
                    // 省市区数据解析完成后，编辑时加载地址详情
                    if(!TextUtils.isEmpty(id)){
                        postHttpGetAddressDetail(id);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
