/*
 * Collects the first part of a room listing: region, hot spot, community name, map location and
 * room type, then passes them as string extras to the next publishing screen. Region options come
 * from the asset province.json, which a worker thread parses into three parallel lists for a
 * three-level picker, reporting back to the main thread through mHandler messages. Hot spots are
 * fetched for the chosen area id through a signed POST whose reply is also routed through mHandler
 * before the hot-spot picker is shown. The location arrives as an EventBus event after
 * LocateActivity is opened, and a publish-success event closes this screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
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
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BaiduAddressBean;
import com.braritec.gdzf.view.Bean.HotResultBean;
import com.braritec.gdzf.view.Bean.JsonBean2;
import com.braritec.gdzf.view.Bean.RoomBean;
import com.braritec.gdzf.view.user.adapter.RoomTypeAdapter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageSpreadRoomSucccess;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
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

public class SpreadRoomResourceActivity2 extends BaseActivity {
    /**
     * Message codes for the region loader; the handler also uses the literal codes 4 and 5 for the
     * hot-spot request's failure and response.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Room types in grid order; the tapped index plus one becomes type, so the seventh entry gives
     * "7".
     */
    List<RoomBean> list = new ArrayList<>();
    GridView gridView;
    ImageView imageAddPic, imageAddVedio;
    RoomTypeAdapter adapter;
    /**
     * Per instance, so each screen tracks its own region data. Once
     * MSG_LOAD_SUCCESS sets it, tapping the address row opens the picker directly without loading
     * again.
     */
    private boolean isLoaded = false;
    /**
     * The loader thread in use: onCreate starts one, MSG_LOAD_DATA replaces it, and the address
     * row checks isAlive on it.
     */
    private Thread thread;
    LinearLayout llAddress, llHot, llLocate, llXiaoQu;
    TextView tvAddress, tvHot, tvLocate;
    EditText etXiaoqu;
    TextView tvNext;
    OptionsPickerView pvCustomHot;
    /**
     * Stop flag for the loader loops; volatile because the main thread and the loader thread both
     * write it while the loop condition reads it.
     */
    public volatile boolean exit = false;
    /**
     * Region ids set by the region picker; pid and hotid gate the Next button, and aid is what the
     * hot-spot request sends.
     */
    String pid = "";
    String cid = "";
    String aid = "";
    String hotid = "";
    /**
     * Defaults to "1" to match the first grid entry, which starts selected.
     */
    String type = "1";
    String name = "";
    String address = "";
    /**
     * Holds "longitude,latitude" once a location event with a longitude arrives; stays empty until
     * then.
     */
    String coordinate = "";

    /**
     * Hot spots from the latest accepted response; the hot picker's select listener reads the
     * chosen position from it.
     */
    private ArrayList<HotResultBean.DataBean> hotList = new ArrayList<>();
    boolean netOpen = true;
    ImageView imageBack;
    String provinceID = "";
    String provinceName = "";
    String cityID = "";
    String cityName = "";
    String areaName = "";
    String hotName = "";
    String hotID = "0";
    /**
     * Start positions of the region picker wheels, found by name in initJsonData; indexArea is not
     * changed anywhere in this class, so the third wheel starts at 0.
     */
    int indexProvince = 0;
    int indexCity = 0;
    int indexArea = 0;
    int indexHot = 0;

    int position = 0;

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_room_resource3);

        initView();
        // Must run before any hot-spot response can arrive, because message 5 calls pvCustomHot
        // directly.
        initHotPicker();


        // Worker thread that keeps calling initJsonData until exit becomes true. Exit is set by
        // MSG_LOAD_SUCCESS or MSG_LOAD_FAILED through mHandler, by initJsonData, by an IOException
        // in getJson, or by onDestroy.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!exit) {
                    initJsonData();
                    Log.e("thread is3333", "running: " + !exit);
                }
            }
        });
        thread.start();

        // onDestroy unregisters, so locatSuccess and spreadSuccess only fire while this screen
        // exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Fills the location from the event. address is replaced even when empty, but coordinate only
     * changes when a longitude is present, so an event without one keeps the earlier coordinate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locatSuccess(BaiduAddressBean info) {
        tvLocate.setText(info.getAddress());

        String latitude = info.getLatitude();
        String longitude = info.getLongitude();

        if (!TextUtils.isEmpty(longitude)) {
            coordinate = longitude + "," + latitude;
        }

        address = info.getAddress();
    }

    /**
     * Closes this screen whenever a MessageSpreadRoomSucccess event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void spreadSuccess(MessageSpreadRoomSucccess messageSpreadRoomSucccess) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running loader loop sees this at its next condition check and stops after its current
        // pass.
        exit = true;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            thread = null;
            mHandler.removeCallbacks(thread);
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds the views and wires the click paths: region picker, hot-spot request, location screen,
     * back, Next and the room-type grid.
     */
    private void initView() {
        imageBack = findViewById(R.id.image_back_spread_room2);

        llAddress = findViewById(R.id.ll_address_room_detail2);
        llHot = findViewById(R.id.ll_hot_room_detail2);
        llLocate = findViewById(R.id.ll_locate_room_detail2);
        llXiaoQu = findViewById(R.id.ll_xiaoqu_room_detail2);

        tvAddress = findViewById(R.id.tv_address_room_detail2);
        tvHot = findViewById(R.id.tv_hot_room_detail2);
        tvLocate = findViewById(R.id.tv_locate_room_detail2);

        etXiaoqu = findViewById(R.id.et_xiaoqu_room_detail2);

        tvNext = findViewById(R.id.tv_next_spread_room1);

        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeybord();
                // A tap before loading finishes does not open the picker; the user has to tap
                // again after MSG_LOAD_SUCCESS sets isLoaded.
                if (isLoaded) {
                    showPickerView();
                } else {

                    // If the region data is not loaded yet and no loader loop is running,
                    // MSG_LOAD_DATA starts a new loader thread on the main thread.
                    if (!thread.isAlive()) {
                        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                    }
                }
            }
        });

        llHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // aid is only set by the region picker, so the hot-spot request cannot run before
                // an area is chosen.
                if (TextUtils.isEmpty(aid)) {
                    Toast.makeText(SpreadRoomResourceActivity2.this, "请先选择所在地区", Toast.LENGTH_SHORT).show();
                } else {
                    postHttpGetHot();
                }
            }
        });

        llLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result request; in this class only locatSuccess sets the
                // location fields.
                Intent intent = new Intent(SpreadRoomResourceActivity2.this, LocateActivity.class);
                startActivity(intent);
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole handler runs only when ClickUtils.isClickAllowed returns true.
                if (ClickUtils.isClickAllowed()) {
                    name = etXiaoqu.getText().toString().trim();
                    // Checks stop at the first missing value, in order: region, hot spot,
                    // community name, then the text shown in tvLocate rather than the address
                    // field.
                    if (TextUtils.isEmpty(pid)) {
                        Toast.makeText(SpreadRoomResourceActivity2.this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(hotid)) {
                        Toast.makeText(SpreadRoomResourceActivity2.this, "请选择热点位置", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(name)) {
                        Toast.makeText(SpreadRoomResourceActivity2.this, "请填写小区名称", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(tvLocate.getText())) {
                        Toast.makeText(SpreadRoomResourceActivity2.this, "请选择所在位置", Toast.LENGTH_SHORT).show();
                    } else if (!type.equals("7")){
                        Intent intent = new Intent(SpreadRoomResourceActivity2.this, SpreadRoomResourceActivity2_2.class);
                        intent.putExtra("type", "" + type);
                        intent.putExtra("pid", "" + pid);
                        intent.putExtra("cid", "" + cid);
                        intent.putExtra("aid", "" + aid);
                        intent.putExtra("hotid", "" + hotid);
                        intent.putExtra("name", "" + name);
                        intent.putExtra("address", "" + address);
                        intent.putExtra("coordinate", "" + coordinate);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(SpreadRoomResourceActivity2.this, SpreadRoomResouceActivity_CheWei.class);
                        intent.putExtra("type", "" + type);
                        intent.putExtra("pid", "" + pid);
                        intent.putExtra("cid", "" + cid);
                        intent.putExtra("aid", "" + aid);
                        intent.putExtra("hotid", "" + hotid);
                        intent.putExtra("name", "" + name);
                        intent.putExtra("address", "" + address);
                        intent.putExtra("coordinate", "" + coordinate);
                        startActivity(intent);
                    }
                }

            }
        });
        gridView = findViewById(R.id.gridview_spread_room2);

        list.add(new RoomBean(true, "住宅"));
        list.add(new RoomBean(false, "公寓"));
        list.add(new RoomBean(false, "长租公寓"));
        list.add(new RoomBean(false, "民宿"));
        list.add(new RoomBean(false, "写字楼"));
        list.add(new RoomBean(false, "商铺"));
        list.add(new RoomBean(false, "车位"));

        adapter = new RoomTypeAdapter(this, list);
        gridView.setAdapter(adapter);
        // Single selection: refreshGrid clears every flag before the tapped item is set. Example:
        // tapping the sixth entry (index 5) sets type to "6".
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            refreshGrid();
            list.get(position).setSelect(true);
            adapter.notifyDataSetChanged();

            this.position = position;

            type = "" + (position + 1);
        });
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }


    /**
     * Clears the selection flag on every room type; the grid listener calls it before marking the
     * tapped one.
     */
    public void refreshGrid() {
        for (int i = 0, len = list.size(); i < len; i++) {
            list.get(i).setSelect(false);
        }
    }

    ////地址解析1
    protected void hideInputKeybord() {
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //地址解析2
    private void showPickerView() {// 弹出选择器
        // Builds a new picker on each call over the lists filled by initJsonData. The label joins
        // province text, city name and area name, each left out when its list is empty, and the
        // three ids are then taken from the same positions.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                String tx = (options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "") +
                        (options2Items.size() > 0 && options2Items.get(options1).size() > 0 ?
                                options2Items.get(options1).get(options2).getName() : "") +
                        (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ?
                                options3Items.get(options1).get(options2).get(options3).getName() : "");

                tvAddress.setText(tx);
                // hotid is left as it was here; only the hot picker's select listener changes it.
                pid = options1Items.get(options1).getId();
                cid = options2Items.get(options1).get(options2).getId();
                aid = options3Items.get(options1).get(options2).get(options3).getId();

            }
        })
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.base_color_yellow))
                .setCancelColor(Color.BLACK)
                .setContentTextSize(18)
                .build();

        // Opens at the province and city positions found by name during loading.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.setSelectOptions(indexProvince, indexCity, indexArea);
        pvOptions.show();
    }

    /**
     * Parallel lists: options2Items.get(i) holds the cities of province i and
     * options3Items.get(i).get(c) the areas of city c in that province, so the picker's three
     * positions index all three directly. They are filled on the loader thread and read by the
     * picker once isLoaded is set.
     */
    private List<JsonBean2> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean2.ChildBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>>> options3Items = new ArrayList<>();

    /**
     * Runs on the loader thread. Example: if the province named AppValue.CITY_PROVINCE sits at
     * position 3, indexProvince becomes 3. indexCity is set from any province's city whose name
     * equals AppValue.CITY_NAME, and a later match overwrites an earlier one.
     */
    private void initJsonData() {//解析数据

        String JsonData = getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean2> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items =jsonBean;
        // Cleared first so a repeated pass does not append a second copy of every province.
        options2Items.clear();
        options3Items.clear();
        // Without a located province, this call fills only the province level, sends no success
        // message and ends the loader loop.
        if (TextUtils.isEmpty(AppValue.CITY_PROVINCE)){
            exit = true;
            return;
        }
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<JsonBean2.ChildBeanX> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            if (AppValue.CITY_PROVINCE.equals(jsonBean.get(i).getName())){
                indexProvince=i;
            }
            for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getChild().get(c).getName();
                if (AppValue.CITY_NAME.equals(CityName)){
                    indexCity=c;
                }
                cityList.add(jsonBean.get(i).getChild().get(c));//添加城市
                ArrayList<JsonBean2.ChildBeanX.ChildBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // The areas go into a new list rather than storing the bean's own child list.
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

        // Success is posted only when the asset produced at least one province. Otherwise the loop
        // ends only if exit was set elsewhere, as getJson does on a read error or the handler does
        // for MSG_LOAD_FAILED.
        if (options1Items.size()!=0){
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
            exit = true;
        }


    }

    /**
     * Reads the asset line by line and joins the lines without separators. On an IOException it
     * sets exit to stop the loader loop and returns whatever was read, possibly an empty string.
     */
    public String getJson(Context context, String fileName) {//读取assets下的json文件
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            exit = true;
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Parses each array element separately with Gson into a JsonBean2. Any exception, such as text
     * that is not a JSON array or an element that is not an object (optJSONObject then yields
     * null), stops parsing, posts MSG_LOAD_FAILED and returns the beans read so far; an empty
     * input gives an empty list.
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
     * Main-thread sink for loader messages and hot-spot results. MSG_LOAD_DATA resets exit and
     * starts a fresh loader thread, which is why the address row only sends it once the previous
     * thread has ended.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    exit = false;

                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (!exit) {
                                initJsonData();
                                Log.e("thread is", "running: " + !exit);
                            }
                        }
                    });
                    thread.start();
                    break;

                case MSG_LOAD_SUCCESS:
                    // isLoaded is only set here, so the region picker opens only after a pass that
                    // filled at least one province.
                    isLoaded = true;
                    exit = true;
                    break;

                case MSG_LOAD_FAILED:
                    exit = true;
                    break;

                // Network error from postHttpGetHot: only the progress indicator is hidden.
                case 4:

                    hideProgress();
                    break;

                // Response from postHttpGetHot. When checkJson accepts it, each hot spot's id and
                // name are copied into new beans that replace hotList, and the picker is refreshed
                // and shown; progress is hidden either way.
                case 5:
                    HotResultBean hotResultBean;

                    if (AppManager.checkJson(SpreadRoomResourceActivity2.this, msg.obj.toString())) {
                        hotResultBean = gson.fromJson(msg.obj.toString(), HotResultBean.class);
                        hotResultBean.getMsg();
                        hideProgress();
                        hotList.clear();
                        List<HotResultBean.DataBean> data = hotResultBean.getData();
                        for (int i = 0, len = data.size(); i < len; i++) {
                            HotResultBean.DataBean bean = new HotResultBean.DataBean();
                            bean.setId(data.get(i).getId());
                            bean.setName(data.get(i).getName());
                            hotList.add(bean);
                        }

                        netOpen = true;

                        pvCustomHot.setPicker(hotList);
                        pvCustomHot.show();
                    }
                    hideProgress();
                    break;
            }
        }
    };


    ///热点选择器
    private void initHotPicker() {
        // Built once in onCreate and reused; each accepted response replaces its wheel data from
        // hotList. The select listener stores the chosen name and id, and hotid is the value the
        // Next button checks.
        pvCustomHot = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                hotName = hotList.get(options1).getName();
                hotID = hotList.get(options1).getId();
                tvHot.setText(hotName);
                indexHot = options1;
                hotid = "" + hotList.get(options1).getId();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView tvadd = v.findViewById(R.id.tv_add);
                        final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel position to the select
                                // listener before dismissing; the cancel view only dismisses,
                                // keeping the earlier choice.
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

                        tvadd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reloads the wheel from the current hotList without sending a new
                                // request.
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
        pvCustomHot.setPicker(hotList);
    }

    /**
     * Requests the hot spots for aid. rawString is computed while postData holds only aid, so the
     * signing fields put in afterwards are not part of it; the final body carries aid, signture,
     * timestamp, nonce and rawString.
     */
    public void postHttpGetHot() {
        showProgress();

        JSONObject postData = new JSONObject();
        try {
            postData.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body1 = new Gson().toJson(postData);
        String rawString = SignUtils.getAscOrderStringByJson(body1);
        // The same nonce and timestamp go into the signed text and into the body, so each is
        // generated once and reused.
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signture="rawString="+rawString+ "&nonce="+nonce+"&timestamp="+timestamp;
        String sign  = HMACSHA1.encryptSHA1(signture);


        try {
            postData.put("signture",sign);
            postData.put("timestamp",timestamp);
            postData.put("nonce",nonce);
            postData.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = postData.toString();
        // Both callbacks only forward to mHandler, code 4 on error and code 5 with the raw
        // response text, so all view updates happen in handleMessage.
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/getHotArea")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception ex, int id) {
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
