/*
 * Runs a house registration form for both creating a record and editing an existing one, chosen by
 * whether the "id" extra is empty. Province, city and area come from a bundled JSON tree that is
 * parsed on a worker thread. Hot spots, the loaded record and the submit replies come from signed
 * HTTP POSTs. Every network callback only posts a numbered Message to mHandler, so all view and
 * field updates run on the main thread: what 0/1 for the hot list, 2/3 for create, 4/5 for record
 * detail, 6/7 for edit. EventBus events from other screens fill in the coordinates and the
 * uploaded document. Submit checks that the visible views hold text, then sends either the create
 * or the edit request.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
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
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.GetJsonDataUtil;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.BaiduAddressBean;
import com.braritec.gdzf.view.Bean.BigCityBean;
import com.braritec.gdzf.view.Bean.HotResultBean;
import com.braritec.gdzf.view.Bean.ProvinceBean;
import com.braritec.gdzf.view.Bean.RoomCertifyResult;
import com.braritec.gdzf.view.Bean.RoomTypeBean;
import com.braritec.gdzf.view.httpresult.AdjustRoomResult;
import com.braritec.gdzf.view.httpresult.BeianDetailResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgRoomCard;
import com.braritec.gdzf.view.user.message.MsgSavePicUrl;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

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
 * 房屋认证界面
 */

public class RoomCertifyActivity extends BaseActivity {
    ImageView imageBack;
    TextView tvOk;
    LinearLayout llProvince;
    LinearLayout llCity;
    LinearLayout llArea;
    LinearLayout llHot;
    LinearLayout llLevel;
    LinearLayout llLocate;
    TextView tvProvince;
    TextView tvCity;
    TextView tvArea;
    TextView tvHot;
    TextView tvLevel;
    TextView tvAddress;
    TextView tvRoomCard;
    TextView tvRoomType;
    LinearLayout llRoomCard;
    EditText etXiaoQu;
    EditText etDetail;
    EditText etPingMi;
    /**
     * Shared by the Handler to parse every server response on the main thread; parseData makes its
     * own local Gson instead.
     */
    Gson gson = new Gson();
    /**
     * Built once in onCreate. Later selections swap what the city, area and hot pickers show by
     * calling setPicker with rebuilt lists, not by creating new pickers.
     */
    private OptionsPickerView pvCustomProvince, pvCustomCity, pvCustomArea, pvCustomHot, pvCustomLevel, pvCustomRoomType;
    /**
     * Worker thread that runs initCityData. The null check only matters within one instance, and
     * onCreate is its only caller.
     */
    private Thread thread;

    /**
     * Full province → city → area tree parsed from province.json. It is replaced as a whole when
     * parseData returns on the worker thread, and the pickers index into it by position.
     */
    private ArrayList<BigCityBean> bigCityList = new ArrayList<>();
    /**
     * Filled by parseData one entry per bigCityList element, in the same order, so a province
     * picker position is also a valid bigCityList position. Its ids and names pass through
     * convertUnicode, while bigCityList keeps the raw values.
     */
    private ArrayList<ProvinceBean> provinceList = new ArrayList<>();
    /**
     * Three types with ids "1", "2" and "3" in that order. The room type picker stores position +
     * 1 in roomType, so the order of the add calls must match the ids.
     */
    private ArrayList<RoomTypeBean> roomTypeList = new ArrayList<>();
    /**
     * Zero means no type was picked in this session. postHttpAdjustBeian then sends the type
     * string loaded from the existing record instead.
     */
    int roomType = 0;
    SuggestionSearch mSuggestionSearch;
    /**
     * Cities of the currently selected province. It is cleared and rebuilt from bigCityList by the
     * province listener and by makeData, and the city picker reads selections from it by position.
     */
    private ArrayList<BigCityBean.ChildBeanX> cityList = new ArrayList<>();
    /**
     * Areas of the currently selected city. It is rebuilt the same way as cityList, and the area
     * picker listener indexes into it.
     */
    private ArrayList<BigCityBean.ChildBeanX.ChildBean> areaList = new ArrayList<>();
    /**
     * Hot spots for the selected area, copied from the getHotArea response in Handler case 1.
     */
    private ArrayList<HotResultBean.DataBean> hotList = new ArrayList<>();
    String provinceID = "", provinceName = "";
    String cityID = "", cityName = "";
    String areaID = "", areaName = "";
    /**
     * hotID starts as "0" rather than empty. It is replaced when a hot spot is picked or when an
     * existing record is loaded.
     */
    String hotName = "", hotID = "0";
    /**
     * indexProvince and indexCity drive the bigCityList lookups in the city listener and makeData.
     * makeData stores the matched area position in indexHot.
     */
    int indexProvince = 0, indexCity = 0, indexArea = 0, indexHot = 0;
    /**
     * After the loop in onCreate, both lists hold "1" to "199". A wheel position n shows floor
     * n+1, so the default selection (5, 5) shows 6 and 6.
     */
    private ArrayList<String> level1 = new ArrayList<>();
    private ArrayList<String> level2 = new ArrayList<>();
    /**
     * Floor strings sent as floor_first and floor_second. They are set by the level picker, or by
     * splitting floor_num when a record is loaded.
     */
    String lv1 = "", lv2 = "";
    int levelIndex1 = 0, levelIndex2 = 0;
    /**
     * Stored as strings from the BaiduAddressBean event or the loaded record. Requests join them
     * as "longitude,latitude".
     */
    String latitude = "", longitude = "";
    /**
     * Coordinates of the first suggestion for the chosen hot spot address. They stay 0 until a
     * suggestion arrives and are handed to LocateActivity as "lat" and "lon".
     */
    double suggestLatitude = 0, suggestLongitude = 0;
    TextView tvTitle;
    /**
     * Mostly filled when an existing record loads. Only type, ac_id and ac_url feed back into a
     * request: type as the edit fallback for roomType, and ac_id and ac_url as fields of both
     * create and edit.
     */
    String ac_id = "", ac_url = "", type = "", pid = "", cid = "", aid = "", hotid = "", neighbourhood = "", address = "", area = "", floor_first = "";
    String floor_second = "", coordinate = "", strId = "", imageUrl = "", imageSave = "";
    /**
     * Two 0/1 flags that are each set only on the main thread. Whichever of the detail response
     * and the province parse finishes second sees both flags at 1 and calls makeData. In create
     * mode detailLoaded stays 0, so makeData never runs.
     */
    int detailLoaded = 0, provinceDataLoaded = 0;
    /**
     * Set to false when the hot spot request fails and back to true when a hot list arrives.
     */
    boolean netOpen = true;
    /**
     * City name used to limit the suggestion search. Only the city picker listener sets it.
     */
    String strCity = "";
    LinearLayout llRoomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because every findViewById below looks in this layout.
        setContentView(R.layout.activity_room_certify);
        imageBack = (ImageView) findViewById(R.id.image_back_room_certify);
        tvOk = (TextView) findViewById(R.id.tv_ok_room_certify);
        llProvince = (LinearLayout) findViewById(R.id.ll_province);
        llCity = (LinearLayout) findViewById(R.id.ll_city);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        llHot = (LinearLayout) findViewById(R.id.ll_hot);
        llLevel = (LinearLayout) findViewById(R.id.ll_level_certify_room);
        llLocate = (LinearLayout) findViewById(R.id.ll_locate_room_certify);

        tvProvince = (TextView) findViewById(R.id.tv_province);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvArea = (TextView) findViewById(R.id.tv_area);
        tvHot = (TextView) findViewById(R.id.tv_hot);
        tvLevel = (TextView) findViewById(R.id.tv_level);
        tvAddress = (TextView) findViewById(R.id.tv_locate);
        tvRoomCard = (TextView) findViewById(R.id.tv_room_card_upload);
        llRoomCard = (LinearLayout) findViewById(R.id.ll_upload_room_card);
        etXiaoQu = (EditText) findViewById(R.id.et_xiaoqu);
        etDetail = (EditText) findViewById(R.id.et_detail_address);
        etPingMi = (EditText) findViewById(R.id.et_pingmi);
        llRoomType = (LinearLayout) findViewById(R.id.ll_room_type);
        tvRoomType = (TextView) findViewById(R.id.tv_room_type);
        tvTitle = (TextView) findViewById(R.id.tv_title_room_certify);
        // A non-empty "id" switches the screen to edit mode. The title changes, the existing
        // record is requested, and submit goes to the edit endpoint instead of the create
        // endpoint.
        strId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(strId)) {
            tvTitle.setText("修改备案信息");
            postHttpBeianDetail();
        }
        if (thread == null) {//如果已创建就不再重新创建子线程了
            // Reading and parsing the JSON file happens off the main thread. initCityData hands
            // its flag update back through mHandler.post.
            thread = new Thread(() -> {
                initCityData();
            });
            thread.start();
        }
        // The loop runs i from 1 to 199, so each list gets 199 entries and index 0 is "1".
        for (int i = 1; i < 200; i++) {
            level1.add(new String("" + i));
            level2.add(new String("" + i));
        }
        // Ids match the roomType = position + 1 mapping in the room type picker listener.
        roomTypeList.add(new RoomTypeBean("1", "住宅"));
        roomTypeList.add(new RoomTypeBean("2", "公寓"));
        roomTypeList.add(new RoomTypeBean("3", "商铺"));
        // These pickers must exist before any selection listener or makeData calls setPicker on
        // them. makeData is posted to the main looper, so it runs only after onCreate returns and
        // all six pickers are built.
        initCustomProvincePicker();
        initCityPicker();
        initAreaPicker();
        initHotPicker();
        initLevelPicker();
        initRoomTypePicker();
        // The listener field is set in its initializer, which runs when the instance is
        // constructed, so it is non-null here. The search object is destroyed in onDestroy.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        // Closes the screen without saving anything.
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The checks run in order and only the first empty item produces a toast. They test the
        // text in the views, not the ids, so in edit mode the loaded record's text lets submit
        // pass without reopening any picker.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(tvProvince.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请选择省份");
                } else if (TextUtils.isEmpty(tvCity.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请选择城市");
                } else if (TextUtils.isEmpty(tvArea.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请选择区域");
                } else if (TextUtils.isEmpty(tvHot.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请选择热点");
                } else if (TextUtils.isEmpty(etXiaoQu.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请填写小区名称");
                } else if (TextUtils.isEmpty(etDetail.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请填写详细地址");
                } else if (TextUtils.isEmpty(etPingMi.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请填写建筑面积");
                } else if (TextUtils.isEmpty(tvLevel.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请选择楼层");
                } else if (TextUtils.isEmpty(tvRoomType.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请选择房屋类型");
                } else if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请选择位置");
                } else if (TextUtils.isEmpty(tvRoomCard.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请上传房产证或租赁合同");
                } else {
                    // Empty strId means no record was loaded, so a new one is created. Otherwise
                    // the loaded record is edited.
                    if(TextUtils.isEmpty(strId)) {//创建备案
                        postHttpRoomCardCertify();
                    }else {//修改备案
                        postHttpAdjustBeian();
                    }

                }
            }
        });

        // The province picker needs no prior choice. Its list is whatever parseData has added so
        // far.
        llProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pvCustomProvince != null) {
                    pvCustomProvince.show();
                }
            }
        });

        // Cities depend on the chosen province, so the picker opens only after tvProvince has
        // text.
        llCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(tvProvince.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请选择省份");
                } else {
                    if (pvCustomCity != null) {
                        pvCustomCity.show();
                    }
                }
            }
        });

        // Areas depend on the chosen city, so the picker opens only after tvCity has text.
        llArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(tvCity.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请选择城市");
                } else {
                    if (pvCustomArea != null) {
                        pvCustomArea.show();
                    }
                }
            }
        });

        // The hot picker is not shown directly here. The list is fetched for areaID first, and
        // Handler case 1 shows the picker when a valid response arrives.
        llHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(tvArea.getText().toString())) {
                    ToastUtils.showToast(RoomCertifyActivity.this, "请选择区域");
                } else {
                    if (pvCustomHot != null) {
                        postHttpGetHot();

                    }
                }
            }
        });

        // Shows the two-wheel floor picker. Its text is written only by the picker's own select
        // listener.
        llLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pvCustomLevel != null) {
                    pvCustomLevel.show();
                }
            }
        });

        // Shows the room type picker, which sets both tvRoomType and roomType.
        llRoomType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pvCustomRoomType != null) {
                    pvCustomRoomType.show();
                }
            }
        });

        // Opens the map screen centred on the last suggestion coordinates, which are 0, 0 before
        // any hot spot is chosen. It opens only when ClickUtils.isClickAllowed() returns true.
        llLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomCertifyActivity.this, LocateActivity.class);
                    intent.putExtra("lat", suggestLatitude);
                    intent.putExtra("lon", suggestLongitude);
                    intent.putExtra("type", "spread");
                    startActivity(intent);
                }
            }
        });

        // Opens the picture chooser and passes the last known image url as "save", which
        // getRoomCard and getPicUrl keep up to date.
        llRoomCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(RoomCertifyActivity.this, ChoosePicActivity_hezu.class);
                    intent.putExtra("save", imageSave);
                    startActivity(intent);
                }
            }
        });
        // Registered after all views and fields are set up, so the subscriber methods below can
        // write to them. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }

    /**
     * Fills the coordinates used in the "coordinate" request field. It also puts the address into
     * tvAddress, which satisfies the location check on submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddressLocate(BaiduAddressBean bean) {
        latitude = bean.getLatitude();
        longitude = bean.getLongitude();
        String address = bean.getAddress();
        tvAddress.setText(address);
    }

    /**
     * ac_id and ac_url go straight into the create and edit requests. The text set on tvRoomCard
     * is what lets the document check on submit pass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRoomCard(MsgRoomCard roomCard) {
        ac_id = roomCard.getAc_id();
        ac_url = roomCard.getAc_url();
        imageSave = roomCard.getAc_url();
        tvRoomCard.setText("已上传");
    }

    /**
     * Only updates the url handed back to the picture chooser. ac_id and ac_url stay as they were,
     * so the request does not change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPicUrl(MsgSavePicUrl picUrl) {
        imageSave = picUrl.getUrl();
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // NONE is returned for this screen's action bar style.
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending message and posted runnable, including a pending
        // makeData post, so none of them runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        // Releases the suggestion search created in onCreate.
        mSuggestionSearch.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the worker thread. Parsing happens here, and the flag update and makeData call are
     * posted to the main thread, where Handler case 5 also touches the same flags. For example, if
     * the detail response arrives first, case 5 sets detailLoaded to 1 and skips makeData, and
     * this posted runnable later finds both flags at 1 and calls it.
     */
    public void initCityData() {
        String jrukou = new GetJsonDataUtil().getJson(this, "province.json");
        bigCityList = parseData(jrukou);
        // The parsed list is assigned on the worker thread before this post, so the runnable sees
        // the filled bigCityList when it runs.
        mHandler.post(() -> {
            provinceDataLoaded = 1;
            if (detailLoaded == 1 && provinceDataLoaded == 1) {
                makeData();
            }
        });


    }

    /**
     * 解析数据
     */
    public ArrayList<BigCityBean> parseData(String result) {//Gson 解析
        ArrayList<BigCityBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                BigCityBean entity = gson.fromJson(data.optJSONObject(i).toString(), BigCityBean.class);
                detail.add(entity);
                ProvinceBean provinceBean = new ProvinceBean();
                provinceBean.setId(com.braritec.gdzf.utils.TextUtils.convertUnicode(entity.getId()));
                provinceBean.setName(com.braritec.gdzf.utils.TextUtils.convertUnicode(entity.getName()));
                provinceList.add(provinceBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * On selection, the name and id come from provinceList, and the city, area and hot texts are
     * cleared. This forces the user to pick again before submit, though cityID, areaID and hotID
     * keep their old values until then. The city list is rebuilt from the bigCityList entry at the
     * same position, which works because parseData fills both lists in step.
     */
    private void initCustomProvincePicker() {//条件选择器初始化，自定义布局

        pvCustomProvince = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                provinceName = provinceList.get(options1).getName();
                provinceID = provinceList.get(options1).getId();
                tvProvince.setText(provinceName);
                indexProvince = options1;
                tvCity.setText("");
                tvArea.setText("");
                tvHot.setText("");
                cityList.clear();

                // getChild is cast to ArrayList, so the bean's child list must actually be an
                // ArrayList at runtime.
                ArrayList<BigCityBean.ChildBeanX> mCityItem = (ArrayList<BigCityBean.ChildBeanX>) bigCityList.get(options1).getChild();
                int count = mCityItem.size();// 该一级分类包含的二级分类中的数量
                for (int i = 0; i < count; i++) {
                    BigCityBean.ChildBeanX cityEntity = new BigCityBean.ChildBeanX();
                    cityEntity.setId(com.braritec.gdzf.utils.TextUtils.convertUnicode(mCityItem.get(i).getId()));
                    cityEntity.setName(com.braritec.gdzf.utils.TextUtils.convertUnicode(mCityItem.get(i).getName()));
                    cityList.add(cityEntity);
                }
                // Hands the rebuilt list to the city picker, which was created right after this
                // one in onCreate.
                pvCustomCity.setPicker(cityList);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomProvince.returnData();

                                pvCustomProvince.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomProvince.dismiss();
                            }
                        });

                        tvAdd.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                pvCustomProvince.setPicker(provinceList);


                            }
                        });

                    }
                })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        // Gives the picker the same provinceList object that parseData fills, whether or not
        // parsing has finished at this point.
        pvCustomProvince.setPicker(provinceList);

    }

    /**
     * The select listener reads cityList by position and then walks bigCityList through
     * indexProvince and the new indexCity to rebuild areaList. indexProvince must therefore match
     * the province whose cities are shown, which both the province listener and makeData ensure.
     */
    private void initCityPicker() {//条件选择器初始化，自定义布局

        pvCustomCity = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                cityName = cityList.get(options1).getName();
                cityID = cityList.get(options1).getId();
                tvCity.setText(cityName);
                indexCity = options1;
                // The chosen city name becomes the search city for the address suggestion made
                // after a hot spot is picked.
                strCity = cityName;
                // The area and hot spot depend on the city, so their texts are cleared to force a
                // new choice.
                tvArea.setText("");
                tvHot.setText("");
                areaList.clear();
                // indexCity was assigned two lines up, so this uses the position just chosen.
                ArrayList<BigCityBean.ChildBeanX.ChildBean> mAreaItem = (ArrayList<BigCityBean.ChildBeanX.ChildBean>) bigCityList.get(indexProvince).getChild().get(indexCity).getChild();
                int count = mAreaItem.size();// 该一级分类包含的二级分类中的数量
                for (int i = 0; i < count; i++) {
                    BigCityBean.ChildBeanX.ChildBean areaEntity = new BigCityBean.ChildBeanX.ChildBean();
                    areaEntity.setId(com.braritec.gdzf.utils.TextUtils.convertUnicode(mAreaItem.get(i).getId()));
                    areaEntity.setName(com.braritec.gdzf.utils.TextUtils.convertUnicode(mAreaItem.get(i).getName()));
                    areaList.add(areaEntity);
                }
                pvCustomArea.setPicker(areaList);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomCity.returnData();

                                pvCustomCity.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomCity.dismiss();
                            }
                        });

                        tvAdd.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                pvCustomCity.setPicker(cityList);


                            }
                        });

                    }
                })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        // cityList is empty at this point. It is filled when a province is picked or when makeData
        // runs.
        pvCustomCity.setPicker(cityList);

    }


    /**
     * An area choice records areaName, areaID and indexArea. It also clears the hot spot text,
     * because the hot list is fetched per areaID.
     */
    private void initAreaPicker() {//条件选择器初始化，自定义布局


        pvCustomArea = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                areaName = areaList.get(options1).getName();
                areaID = areaList.get(options1).getId();
                tvArea.setText(areaName);
                indexArea = options1;
                tvHot.setText("");
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomArea.returnData();

                                pvCustomArea.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomArea.dismiss();
                            }
                        });

                        tvAdd.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                pvCustomArea.setPicker(areaList);


                            }
                        });

                    }
                })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        // areaList is empty until a city is chosen or makeData fills it.
        pvCustomArea.setPicker(areaList);

    }

    /**
     * On selection, the province, city, area and hot spot texts are joined into one keyword, for
     * example province "A" + city "B" + area "C" + hot "D" gives "ABCD". That keyword is searched
     * within strCity. The listener field then stores the first suggestion's coordinates, which are
     * later handed to LocateActivity.
     */
    private void initHotPicker() {//条件选择器初始化，自定义布局


        pvCustomHot = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                hotName = hotList.get(options1).getName();
                hotID = hotList.get(options1).getId();
                tvHot.setText(hotName);
                indexHot = options1;
                address = tvProvince.getText().toString() + tvCity.getText().toString() + tvArea.getText().toString() + tvHot.getText().toString();
                if (!TextUtils.isEmpty(address)) {
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .city(strCity).keyword(address));
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomHot.returnData();

                                pvCustomHot.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomHot.dismiss();
                            }
                        });

                        tvAdd.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                pvCustomHot.setPicker(hotList);


                            }
                        });

                    }
                })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        // hotList is empty here. Handler case 1 fills it and calls setPicker again before showing
        // the picker.
        pvCustomHot.setPicker(hotList);

    }

    /**
     * The level picker has two independent wheels, first and second floor. If the first position
     * is greater than the second, both wheels move to the first position and returnData() runs
     * again, which re-enters this listener with equal positions and writes the text. For example,
     * picking 8 and 5 (positions 7 and 4) becomes 7 and 7 and shows "8/8".
     */
    private void initLevelPicker() {//条件选择器初始化，自定义布局


        pvCustomLevel = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                lv1 = level1.get(options1);
                lv2 = level2.get(option2);
                levelIndex1 = options1;
                levelIndex2 = option2;
                if (levelIndex1 > levelIndex2) {
                    pvCustomLevel.setSelectOptions(levelIndex1, levelIndex1);
                    levelIndex2 = levelIndex1;
                    pvCustomLevel.returnData();
                } else {
                    // Only this branch closes the picker and writes tvLevel. That is why the
                    // finish button below calls returnData() without dismissing.
                    pvCustomLevel.dismiss();
                    tvLevel.setText(lv1 + "/" + lv2);
                    pvCustomLevel.dismiss();
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options_level, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing is left to the select listener, so an out-of-order pair
                                // shows the corrected values before the picker goes away.
                                pvCustomLevel.returnData();


                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Resetting to positions 0, 0 means the next opening starts at
                                // "1/1" instead of the default "6/6".
                                pvCustomLevel.setSelectOptions(0, 0);
                                pvCustomLevel.dismiss();
                            }
                        });

                        tvAdd.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                            }
                        });

                    }
                })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        // A null third list leaves the picker with two wheels, and setNPicker does not link them,
        // so each wheel always offers all 199 floors.
        pvCustomLevel.setNPicker(level1, level2, null);
        pvCustomLevel.setSelectOptions(5, 5);

    }

    /**
     * The text comes from roomTypeList, and roomType is set to position + 1, so position 0 sends
     * type 1 and position 2 sends type 3.
     */
    private void initRoomTypePicker() {//条件选择器初始化，自定义布局


        pvCustomRoomType = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                tvRoomType.setText(roomTypeList.get(options1).getName());
                roomType = options1 + 1;

            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomRoomType.returnData();

                                pvCustomRoomType.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomRoomType.dismiss();
                            }
                        });

                        tvAdd.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                pvCustomRoomType.setPicker(roomTypeList);


                            }
                        });

                    }
                })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        pvCustomRoomType.setPicker(roomTypeList);

    }

    /**
     * Asks for the hot spots of the current areaID. It is called from the hot row and from
     * makeData, and the reply arrives in Handler case 0 on failure or case 1 on success. The
     * progress shown here is hidden by the Handler.
     */
    public void postHttpGetHot() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("aid", areaID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is built from the business fields alone, before the signing fields are added
        // below. Adding those first would change what the signature covers. The signed text has
        // the form "rawString=<rawString>&nonce=<6 random chars>&timestamp=<stamp>", and all four
        // values are then sent in the body next to the business fields. The same sequence is
        // repeated in every request method in this class.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        // The user token goes in both the Authorization and token headers, alongside ukey. The
        // callbacks below only forward to mHandler, so no view is touched off the main thread.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getHotArea")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")//en / zh
                .addHeader("Version", "2.2.8")//header中统一传入版本号
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(params)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Message.obtain reuses pooled messages. Failures carry no payload, only
                        // the what code.
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The raw response body travels in obj, and the Handler parses it.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }


                });

    }


    /**
     * Sends a new record built from the current field values and the three form inputs. coordinate
     * is longitude first, so longitude "120.5" and latitude "30.2" give "120.5,30.2". type is the
     * int roomType, which is position + 1 from the room type picker.
     */
    public void postHttpRoomCardCertify() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", roomType);
            jsonObject.put("pid", provinceID);
            jsonObject.put("cid", cityID);
            jsonObject.put("aid", areaID);
            jsonObject.put("hotid", hotID);
            jsonObject.put("area", etPingMi.getText().toString());
            jsonObject.put("neighbourhood", etXiaoQu.getText().toString());
            jsonObject.put("address", etDetail.getText().toString());
            jsonObject.put("floor_first", lv1);
            jsonObject.put("floor_second", lv2);
            jsonObject.put("coordinate", longitude + "," + latitude);
            jsonObject.put("ac_id", ac_id);
            jsonObject.put("ac_url", ac_url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/approveHouse")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")//en / zh
                .addHeader("Version", "2.2.8")//header中统一传入版本号
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(params)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    // Create failures go to case 2, which only hides the progress indicator.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Case 3 shows the server message and then closes the screen.
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }


                });

    }

    /**
     * Fetches the record with id strId, which becomes "bid". Only the token and ukey headers are
     * sent, with no Authorization header. The reply fills the form in case 5, which also sets
     * detailLoaded.
     */
    public void postHttpBeianDetail() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bid", strId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getBaseHouseContent")
                .addHeader("Accept-Language", "zh")//en / zh
                .addHeader("Version", "2.2.8")//header中统一传入版本号
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(params)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Detail failures go to case 4, which only hides the progress indicator,
                        // so detailLoaded stays 0 and makeData never runs.
                        Message message = Message.obtain();
                        message.what = 4;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The detail body is read in case 5.
                        Message message = Message.obtain();
                        message.what = 5;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }


                });

    }

    /**
     * Sends the edited record with the same fields as create, plus "id". type is roomType when a
     * type was picked in this session and otherwise the loaded type string. For example, roomType
     * 0 with type "2" sends "2", and roomType 3 sends "3". hotid is forced to a string by
     * concatenation.
     */
    public void postHttpAdjustBeian() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", strId);
            jsonObject.put("type", roomType != 0 ? String.valueOf(roomType) : type);
            jsonObject.put("pid", provinceID);
            jsonObject.put("cid", cityID);
            jsonObject.put("aid", areaID);
            jsonObject.put("hotid", "" + hotID);
            jsonObject.put("area", etPingMi.getText().toString());
            jsonObject.put("neighbourhood", etXiaoQu.getText().toString());
            jsonObject.put("address", etDetail.getText().toString());
            jsonObject.put("floor_first", lv1);
            jsonObject.put("floor_second", lv2);
            jsonObject.put("coordinate", longitude + "," + latitude);
            jsonObject.put("ac_id", ac_id);
            jsonObject.put("ac_url", ac_url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String sign = HMACSHA1.encryptSHA1("rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp);
        try {
            jsonObject.put("signture", sign);
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/editBaseHouseInfo")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")//en / zh
                .addHeader("Version", "2.2.8")//header中统一传入版本号
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(params)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Edit failures go to case 6, which only hides the progress indicator.
                        Message message = Message.obtain();
                        message.what = 6;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Case 7 closes the screen only if the response passes checkJson.
                        Message message = Message.obtain();
                        message.what = 7;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }


                });

    }

    /**
     * Receives every network result on the main thread, keyed by the what codes set in the request
     * callbacks. Each case calls hideProgress to end the indicator started by the request.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Clearing tvHot makes submit stop at the hot spot check until a list loads.
                    netOpen = false;
                    tvHot.setText("");
                    Toast.makeText(RoomCertifyActivity.this, "请检查网络状态，稍后重试", Toast.LENGTH_SHORT).show();
                    hideProgress();
                    break;
                case 1:
                    // The hot list is rebuilt and the picker shown only for a response that passes
                    // AppManager.checkJson. Otherwise the progress indicator is simply hidden
                    // below.
                    if (AppManager.checkJson(RoomCertifyActivity.this, msg.obj.toString())) {
                        HotResultBean hotResultBean = gson.fromJson(msg.obj.toString(), HotResultBean.class);
                        String success = hotResultBean.getMsg();
                        hideProgress();
                        hotList.clear();
                        List<HotResultBean.DataBean> hotItem = hotResultBean.getData();
                        int count = hotItem.size();// 包含的热点数量
                        // Copies only id and name from each entry into new beans for the picker.
                        for (int i = 0; i < count; i++) {
                            HotResultBean.DataBean hot = new HotResultBean.DataBean();
                            hot.setId(hotItem.get(i).getId());
                            hot.setName(hotItem.get(i).getName());
                            hotList.add(hot);
                        }
                        netOpen = true;
                        pvCustomHot.setPicker(hotList);
                        // The picker opens as soon as the list arrives. After makeData's call this
                        // happens without the user tapping the hot row.
                        pvCustomHot.show();
                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    if (AppManager.checkJson(RoomCertifyActivity.this, msg.obj.toString())) {
                        RoomCertifyResult roomCertifyResult = gson.fromJson(msg.obj.toString(), RoomCertifyResult.class);
                        String success = roomCertifyResult.getMsg();
                        ToastUtils.showToast(RoomCertifyActivity.this, success);
                    }
                    // The screen closes after any create response that reaches here, whether or
                    // not it passed checkJson. The toast appears only for a valid one.
                    finish();
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    if (AppManager.checkJson(RoomCertifyActivity.this, msg.obj.toString())) {
                        BeianDetailResult beianDetailResult = gson.fromJson(msg.obj.toString(), BeianDetailResult.class);
                        // Fills the visible views from the record so that every submit check
                        // passes without reselecting. tvLevel shows floor_num followed by a
                        // suffix, not the "first/second" text the level picker writes.
                        tvProvince.setText(beianDetailResult.getData().getPid().getName());
                        tvCity.setText(beianDetailResult.getData().getCid().getName());
                        tvArea.setText(beianDetailResult.getData().getAid().getName());
                        tvHot.setText(beianDetailResult.getData().getArea_name());
                        etXiaoQu.setText(beianDetailResult.getData().getNeighbourhood());
                        etDetail.setText(beianDetailResult.getData().getAddress());
                        etPingMi.setText(beianDetailResult.getData().getArea());
                        tvLevel.setText(beianDetailResult.getData().getFloor_num() + "层");
                        type = beianDetailResult.getData().getType();
                        // A type outside "1" to "3" leaves tvRoomType empty, so submit then asks
                        // for a room type.
                        if (type.equals("1")) {
                            tvRoomType.setText("住宅");
                        } else if (type.equals("2")) {
                            tvRoomType.setText("公寓");
                        } else if (type.equals("3")) {
                            tvRoomType.setText("商铺");
                        }
                        // The stored coordinates are shown as "latitude，longitude" with a
                        // full-width comma. Requests still rebuild the coordinate as longitude
                        // first.
                        latitude = beianDetailResult.getData().getLatitude();
                        longitude = beianDetailResult.getData().getLongitude();
                        tvAddress.setText(latitude + "，" + longitude);
                        imageUrl = beianDetailResult.getData().getImage_house();
                        tvOk.setText("确定修改");
                        ac_id = beianDetailResult.getData().getAc_id() + "";
                        ac_url = beianDetailResult.getData().getImage_house();
                        type = beianDetailResult.getData().getType();
                        // Restoring the ids lets an edit submit send the saved province, city,
                        // area and hot spot unless the user picks new ones. makeData uses them to
                        // rebuild the city and area lists.
                        provinceID = beianDetailResult.getData().getPid().getId();
                        cityID = beianDetailResult.getData().getCid().getId();
                        areaID = beianDetailResult.getData().getAid().getId();
                        hotID = beianDetailResult.getData().getAreaid();
                        neighbourhood=beianDetailResult.getData().getNeighbourhood();
                        address=beianDetailResult.getData().getAddress();
                        area=beianDetailResult.getData().getArea();
                        // floor_num is split at '/': characters before the first '/' go to lv1 and
                        // the rest, minus any further '/', go to lv2. For example "3/18" gives lv1
                        // "3" and lv2 "18". A value with no '/' puts everything in lv1 and leaves
                        // lv2 empty.
                        String floor_num = beianDetailResult.getData().getFloor_num();
                        StringBuffer b1 = new StringBuffer();
                        StringBuffer b2 = new StringBuffer();
                        int len = floor_num.length();
                        int index = 0;
                        for (int i = 0; i < len; i++) {
                            char c = floor_num.charAt(i);
                            if (c == '/') {
                                index = 1;
                            } else {
                                if (index == 0) {
                                    b1.append(c);
                                } else if (index == 1) {
                                    b2.append(c);
                                }
                            }
                        }
                        lv1 = b1.toString();
                        lv2 = b2.toString();
                        coordinate = latitude + "," + longitude;
                        // The existing document counts as uploaded, so the document check on
                        // submit passes.
                        tvRoomCard.setText("已上传");
                    }

                    // The flag is set even when checkJson fails. makeData then still runs once
                    // provinces are parsed, but it finds a province only if an entry's id equals
                    // the current provinceID.
                    detailLoaded = 1;
                    if (detailLoaded == 1 && provinceDataLoaded == 1) {
                        makeData();
                    }
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    break;
                case 7:
                    if (AppManager.checkJson(RoomCertifyActivity.this, msg.obj.toString())) {
                        // The edit reply's message is shown before the screen closes.
                        AdjustRoomResult adjustRoomResult = gson.fromJson(msg.obj.toString(), AdjustRoomResult.class);
                        String success = adjustRoomResult.getMsg();
                        ToastUtils.showToast(RoomCertifyActivity.this, success);

                        finish();
                    }
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Only the first suggestion's point is kept. An empty or null result leaves the previous
     * coordinates unchanged.
     */
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            if (res.getAllSuggestions() != null && res.getAllSuggestions().size() != 0) {
                suggestLatitude = res.getAllSuggestions().get(0).pt.latitude;
                suggestLongitude = res.getAllSuggestions().get(0).pt.longitude;
            }

        }
    };

    /**
     * Rebuilds the picker lists for a loaded record. It finds the province whose raw bigCityList
     * id equals provinceID, rebuilds cityList, and finds the city whose converted id equals
     * cityID. It then rebuilds areaList, finds areaID, and requests that area's hot list. The
     * outer and city loops stop at the first match, and a missing match leaves later lists as they
     * were.
     */
    public void makeData() {
        cityList.clear();

        for (int i = 0, count = bigCityList.size(); i < count; i++) {
            if (provinceID.equals(bigCityList.get(i).getId())) {
                indexProvince = i;
                ArrayList<BigCityBean.ChildBeanX> mCityItem = (ArrayList<BigCityBean.ChildBeanX>) bigCityList.get(indexProvince).getChild();
                int count1 = mCityItem.size();// 该一级分类包含的二级分类中的数量
                for (int j = 0; j < count1; j++) {
                    BigCityBean.ChildBeanX cityEntity = new BigCityBean.ChildBeanX();
                    cityEntity.setId(com.braritec.gdzf.utils.TextUtils.convertUnicode(mCityItem.get(j).getId()));
                    cityEntity.setName(com.braritec.gdzf.utils.TextUtils.convertUnicode(mCityItem.get(j).getName()));
                    cityList.add(cityEntity);
                }

                pvCustomCity.setPicker(cityList);

                // Only cities under the matched province are searched, so a cityID from another
                // province never matches.
                if (cityList.size() != 0) {
                    for (int j = 0, count2 = cityList.size(); j < count2; j++) {
                        if (cityID.equals(cityList.get(j).getId())) {
                            indexCity = j;
                            areaList.clear();
                            ArrayList<BigCityBean.ChildBeanX.ChildBean> mAreaItem = (ArrayList<BigCityBean.ChildBeanX.ChildBean>) bigCityList.get(indexProvince).getChild().get(indexCity).getChild();
                            int count3 = mAreaItem.size();// 该一级分类包含的二级分类中的数量
                            for (int k = 0; k < count3; k++) {
                                BigCityBean.ChildBeanX.ChildBean areaEntity = new BigCityBean.ChildBeanX.ChildBean();
                                areaEntity.setId(com.braritec.gdzf.utils.TextUtils.convertUnicode(mAreaItem.get(k).getId()));
                                areaEntity.setName(com.braritec.gdzf.utils.TextUtils.convertUnicode(mAreaItem.get(k).getName()));
                                areaList.add(areaEntity);
                            }
                            pvCustomArea.setPicker(areaList);
                            // On an area match, that area's position goes into indexHot and the
                            // hot spot request is sent. Its reply opens the hot picker through
                            // Handler case 1.
                            if (areaList.size() != 0) {
                                for (int m = 0, count4 = areaList.size(); m < count4; m++) {
                                    if (areaID.equals(areaList.get(m).getId())) {
                                        indexHot = m;
                                        areaID = areaList.get(m).getId();

                                        postHttpGetHot();


                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Stops the province scan after the first match, so indexProvince points at that
                // province.
                break;
            }
        }
    }

}
