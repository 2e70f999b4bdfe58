/*
 * Shows a rental listing's details for a contract-extension request and sends one of two confirm
 * requests, depending on the role passed in the intent. onCreate reads the id and role, builds the
 * views and the term picker, then fetches details from one of two endpoints; pull-to-refresh
 * repeats that fetch. Each of the four requests signs its JSON body with HMAC-SHA1 over a sorted
 * raw string, a nonce and a timestamp, and hands its result to mHandler under its own message
 * code, so parsing and view updates happen in one place. setRoomInfo fills the views and rebuilds
 * the picker when the listing type changes. The picker's selection becomes expire_time for the
 * first confirm request, and a confirm answered with code 1 posts a refresh event and closes the
 * screen.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TextUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.XuqianResult;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MsgXuqianRefresh;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in fields: the view references bound in initView, the role flag and id from
 * the intent, the listing type from the latest detail response, and the picker's chosen term,
 * which the confirm requests read.
 */
public class XuqianActivity_hezu extends BaseActivity {

    ImageView imageBack;
    SmartRefreshLayout refreshLayout;
    RoundedImageView imageRoom;
    ImageView imageRenzheng;
    TextView tvZhengzu;
    TextView tvName;
    TextView tvMianji;
    TextView tvShiweiting;
    TextView tvLouceng;
    TextView tvAddress;
    TextView tvLeixing;
    TextView tvNum;
    View viewMianji;
    View viewShiweiting;
    LinearLayout llYajin;
    View viewYajin;
    TextView tvNameDong;
    TextView tvNameKe;
    TextView tvStartTime;
    TextView tvYajin;
    TextView tvPrice;
    TextView tvAddress2;
    TextView tvQixian;
    TextView tvOk;
    LinearLayout llQixian;
    ImageView imageTime;
    /**
     * Read from the intent extra "isFangdon". It selects the endpoint pair
     * (moreContinueContract/dealContinueContract when true,
     * applyContinueContract/confirmContinueContract when false) and decides whether the term row
     * opens the picker.
     */
    boolean isFangdong = false;

    /**
     * Read from the "id" extra and sent as "" + id in every request, so a missing extra is sent as
     * the text null.
     */
    String id = "";
    /**
     * Listing type from the most recent detail response. It starts empty, so the first picker is
     * month-based, and "4" switches the picker to day labels.
     */
    String type = "";
    String leixing="";
    /**
     * Set to 1 when the picker is built with month labels and to 0 when it is built with day
     * labels.
     */
    int unit = 0;
    /**
     * The chosen term as a 1-based count in string form. It resets to "1" whenever the picker is
     * rebuilt and is sent as expire_time by postHttpConfirm1.
     */
    String expire_time = "1";
    /**
     * Sent as the status field of postHttpConfirm2.
     */
    String status = "";
    /**
     * Labels for the picker's single column, 60 entries after each rebuild.
     */
    private ArrayList<String> level1 = new ArrayList<>();

    /**
     * Replaced by every call to initTimeContractPickerView; the click listeners always use the
     * current instance.
     */
    OptionsPickerView pvContractTime2;

    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            switch (msg.what) {
                // On failure only the refresh spinner and progress dialog stop; the views keep
                // whatever the last successful load showed.
                case 0: //getContent1 onerror
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 1: //getContent1 success
                    // checkJson gates parsing, and only code 1 updates the views; the spinner and
                    // progress are cleared either way.
                    if (AppManager.checkJson(XuqianActivity_hezu.this, msg.obj.toString())) {
                        XuqianResult result = gson.fromJson(msg.obj.toString(), XuqianResult.class);
                        if (result.getCode() == 1) {
                            setRoomInfo(result);
                        }
                    }
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                case 2://getContent2 onerror
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                // Both detail endpoints answer in the XuqianResult shape, so this case is handled
                // exactly like case 1.
                case 3://getContent2 success
                    if (AppManager.checkJson(XuqianActivity_hezu.this, msg.obj.toString())) {
                        XuqianResult result = gson.fromJson(msg.obj.toString(), XuqianResult.class);
                        if (result.getCode() == 1) {
                            setRoomInfo(result);
                        }
                    }
                    refreshLayout.finishRefresh();
                    hideProgress();
                    break;
                // A failed confirm leaves the screen open with no message, so the user can tap the
                // button again.
                case 4://confirm1 onerror
                    hideProgress();
                    break;
                // The server message is toasted for any code, so failure reasons reach the user
                // too.
                case 5://confirm1 sucess
                    if (AppManager.checkJson(XuqianActivity_hezu.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(XuqianActivity_hezu.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        if (result.getCode() == 1) {
                            //刷新列表
                            MsgXuqianRefresh msgXuqianRefresh = new MsgXuqianRefresh();
                            // Subscribers to MsgXuqianRefresh get this before finish() closes the
                            // screen.
                            EventBus.getDefault().post(msgXuqianRefresh);
                            finish();
                        }
                    }
                    hideProgress();
                    break;
                case 6://confirm2 onerror
                    hideProgress();
                    break;
                // As confirm1: the server message is toasted, and only code 1 posts the refresh
                // event and closes the screen.
                case 7://confirm2 sucess
                    if (AppManager.checkJson(XuqianActivity_hezu.this, msg.obj.toString())) {
                        BaseResult result = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(XuqianActivity_hezu.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        if (result.getCode() == 1) {
                            //刷新列表
                            MsgXuqianRefresh msgXuqianRefresh = new MsgXuqianRefresh();
                            EventBus.getDefault().post(msgXuqianRefresh);
                            finish();
                        }
                    }
                    hideProgress();
                    break;
            }
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up views by id.
        setContentView(R.layout.activity_xuqian);

        Intent intent = getIntent();
        // The role extra key is "isFangdon" and defaults to false when absent, which selects the
        // first endpoint pair.
        id = intent.getStringExtra("id");
        isFangdong = intent.getBooleanExtra("isFangdon", false);

        // Views must be bound before a request starts, because the handler cases call
        // refreshLayout and the detail views. The picker built here sees an empty type, so it
        // starts with month labels.
        initView();

        // The initial load uses the same role-based endpoint choice as pull-to-refresh.
        if (isFangdong) {
            postHttpGetContent2();
        } else {
            postHttpGetContent1();
        }
    }

    /**
     * Binds every view by id, builds the first picker, then wires the back, term-row, confirm and
     * refresh listeners, each branching on isFangdong.
     */
    private void initView() {
        imageBack = findViewById(R.id.image_back_xuqian);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.refresh_xuqian);
        imageRoom = findViewById(R.id.image_room_xuqian);
        imageRenzheng = findViewById(R.id.image_renzheng_xuqian);
        tvZhengzu = findViewById(R.id.tv_zhengzu_xuqian);
        tvName = findViewById(R.id.tv_name_xuqian);
        tvMianji = findViewById(R.id.tv_mianji_xuqian);
        tvShiweiting = findViewById(R.id.tv_shiweiting_xuqian);
        tvLouceng = findViewById(R.id.tv_louceng_xuqian);
        tvAddress = findViewById(R.id.tv_address_xuqian);
        tvLeixing = findViewById(R.id.tv_leixing_xuqian);
        tvNum = findViewById(R.id.tv_num_xuqian);
        viewMianji = findViewById(R.id.view_mianji_xuqian);
        viewShiweiting = findViewById(R.id.view_shiweiting_xuqian);
        llYajin = findViewById(R.id.ll_yajin_xuqian);
        viewYajin = findViewById(R.id.view_yajin_xuqian);
        tvNameDong = findViewById(R.id.tv_fangdong_xuqian);
        tvNameKe = findViewById(R.id.tv_fangke_xuqian);
        tvStartTime = findViewById(R.id.tv_start_xuqian);
        tvYajin = findViewById(R.id.tv_yajin_xuqian);
        tvPrice = findViewById(R.id.tv_price_xuqian);
        tvAddress2 = findViewById(R.id.tv_address2_xuqian);
        tvQixian = findViewById(R.id.tv_qixian_xuqian);
        llQixian = findViewById(R.id.ll_qixian_xuqian);
        tvOk = findViewById(R.id.tv_xuqian_xuqian);
        imageTime = findViewById(R.id.image_time_xuiqan);

        // Built before the term-row listener is attached, so that listener normally finds a picker
        // ready. It is rebuilt later if the loaded type differs.
        initTimeContractPickerView();

        // View.setOnClickListener below marks the row clickable again, so the isFangdong check
        // inside that listener is what keeps the picker closed for this role.
        if (isFangdong) {
            llQixian.setClickable(false);
        } else {
            llQixian.setClickable(true);
            // The arrow icon is made visible only for the role that may pick a term; otherwise it
            // keeps its layout visibility.
            imageTime.setVisibility(View.VISIBLE);
        }

        llQixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Only the non-fangdong role opens the picker, and only once it has been built.
                if (!isFangdong && pvContractTime2 != null) {
                    pvContractTime2.show();
                }
            }
        });

        // The confirm button sends confirm2 (id and status) for the fangdong role and confirm1 (id
        // and chosen term) otherwise.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                if (isFangdong) {
                    postHttpConfirm2();
                } else {
                    postHttpConfirm1();
                }
            }
        });

        // The lambda's refreshLayout parameter shadows the field; the handler stops the spinner
        // through the field once the request ends.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (isFangdong) {
                    postHttpGetContent2();
                } else {
                    postHttpGetContent1();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    /**
     * Fills every detail view from one response. Views hidden for a particular type are not shown
     * again here if a later response brings a different type.
     */
    private void setRoomInfo(XuqianResult result) {
        // The picker is rebuilt only when the type changes, so refreshing the same listing keeps
        // the user's chosen term. For example, a first load returning "4" moves from "" to "4" and
        // rebuilds with 60 day labels, resetting expire_time to "1".
        String oldType = type;
        type = result.getData().getType();
        if (!type.equals(oldType)) {
            initTimeContractPickerView();
        }

        // Type "7" has no deposit row, so the row and its divider are hidden.
        if (type.equals("7")) {
            llYajin.setVisibility(View.GONE);
            viewYajin.setVisibility(View.GONE);
        }

        //房源图片
        if (!AppManager.isDestroy(this)) {
            // The load is skipped once the activity is destroyed, since Glide rejects a destroyed
            // activity. The image path from the server is relative and is prefixed with APP_URL.
            Glide.with(this)
                    .load(AppValue.APP_URL + result.getData().getList_image())
                    .apply(AppManager.requestOptions)
                    .into(imageRoom);
        }
        //是否认证
        if (result.getData().getCheck_status().equals("0")) {
            // check_status values other than "0" and "1" leave the badge's visibility unchanged.
            imageRenzheng.setVisibility(View.GONE);
        } else if (result.getData().getCheck_status().equals("1")) {
            imageRenzheng.setVisibility(View.VISIBLE);
        }
        //标题名称
        tvName.setText(result.getData().getName());
        //整租还是合租
        String houseType = result.getData().getType();
        // rent_type drives the whole/shared label, while type (houseType below) drives the
        // category badge.
        if (result.getData().getRent_type().equals("0")) {
            tvZhengzu.setText("整租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_zhengzu));
        } else if (result.getData().getRent_type().equals("1")) {
            tvZhengzu.setText("合租");
            tvZhengzu.setTextColor(getResources().getColor(R.color.color_hezu));
        }
        //面积
        tvMianji.setText(result.getData().getArea() + "㎡");
        //室位厅
        tvShiweiting.setText(result.getData().getRoom() + "室" + result.getData().getParlour() + "厅" +
                result.getData().getToilet() + "卫");
        //楼层
        //楼层级别  1低 2中 3高
        String louceng = "";
        // The height level maps to a prefix and any other value gives an empty one; for example
        // level "2" with height_num "12" shows 中/12层, and level "9" shows /12层.
        String level = result.getData().getHeight_level();
        if (level.equals("1")) {
            louceng = "低";
        } else if (level.equals("2")) {
            louceng = "中";
        } else if (level.equals("3")) {
            louceng = "高";
        }
        tvLouceng.setText(louceng + "/" + result.getData().getHeight_num() + "层");
        //房源类型
        if (houseType.equals("1")) {
            // Each type from "1" to "7" sets its own label, background and colour; any other type
            // leaves the badge as the layout defines it.
            tvLeixing.setText("住宅");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_zhuzhai));
        } else if (houseType.equals("2")) {
            tvLeixing.setText("公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_gongyu));
        } else if (houseType.equals("3")) {
            tvLeixing.setText("长租公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_changzugongyu));
        } else if (houseType.equals("4")) {
            tvLeixing.setText("民宿");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_minsu));
        } else if (houseType.equals("5")) {
            tvLeixing.setText("写字楼");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_xiezilou));
            // Types "5" and "6" have no room, parlour or toilet counts, so that text and its
            // divider are hidden.
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (houseType.equals("6")) {
            tvLeixing.setText("商铺");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_shangpu));
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (houseType.equals("7")) {
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));
            //地上 地下
            String carType = result.getData().getPark_type();
            // For type "7" the area slot is reused for the park type, and the room and floor
            // fields are hidden. park_type "1" shows 地上, and any other value shows 地下.
            viewMianji.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
            if (carType.equals("1")) {
                tvMianji.setText("地上");
            } else {
                tvMianji.setText("地下");
            }
        }
        //房东名 房客名
        tvNameDong.setText(result.getData().getOwner_name());
        // Owner and user names are copied as given, with no fallback for empty values.
        tvNameKe.setText(result.getData().getUse_name());
        //租期时间
        if (houseType.equals("4")) {
            // end_time arrives in seconds; appending "000" makes the millisecond string that
            // stampToDateDay takes, for example "1600000000" becomes "1600000000000". The shown
            // date is the contract's end time.
            String startTime = result.getData().getEnd_time() + "000";
            tvStartTime.setText(TimeUtils.stampToDateDay(startTime));
        } else {
            String startTime = result.getData().getEnd_time() + "000";
            tvStartTime.setText(TimeUtils.stampToDateDay(startTime));
        }
        //租金
        tvPrice.setText(result.getData().getPrice());
        //押金
        if (!houseType.equals("7")) {//非车位
            // Only "0" and "1" are handled; other values leave the deposit text unchanged.
            String deposit_set = result.getData().getDeposit_set();//0:免押金；1:有押金
            if (deposit_set.equals("0")) {
                tvYajin.setText("免押金");
            } else if (deposit_set.equals("1")) {
                tvYajin.setText(result.getData().getDeposit() + "元");
            }
        } else {
            // Type "7" hides the deposit text along with the row hidden earlier.
            tvYajin.setVisibility(View.GONE);
        }
    }

    /**
     * Builds 60 options labelled 1 to 60. level1 is rebuilt from scratch and the selection resets
     * to 1 on each call.
     */
    private void initTimeContractPickerView() {
        // Clearing first stops repeated calls from growing the list past 60 entries.
        level1.clear();
        // Resetting keeps the stored term in line with the picker, which also starts at the first
        // option.
        expire_time = "1";
        // Only type "4" uses days; every other type, including the initial empty one, uses months.
        if (!type.equals("4")) {
            //预留60个月
            for (int i = 0; i < 60; i++) {
                level1.add((i + 1) + "月");
                unit = 1;
            }
            // Shown right away so the label matches the preselected first option before the user
            // picks anything.
            tvQixian.setText("1月");
        } else {
            //民宿按天计算，预留60天。
            for (int i = 0; i < 60; i++) {
                level1.add((i + 1) + "日");
                unit = 0;
            }
            tvQixian.setText("1天");
        }

        //时间选择器

        pvContractTime2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect( int options1, int options2, int options3, View v) {
                // options1 is the 0-based wheel index, so index 11 shows 12月 (or 12天 for type "4")
                // and stores expire_time "12".
                tvQixian.setText((options1 + 1) + (type.equals("4") ? "天" : "月"));
                expire_time = (options1 + 1) + "";
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged( int options1, int options2, int options3) {
                    }
                })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout( View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick( View v) {
                                // returnData hands the current wheel position to the select
                                // listener above, which updates the label and expire_time before
                                // the dialog closes.
                                pvContractTime2.returnData();
                                pvContractTime2.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick( View v) {
                                // Cancel only scrolls the wheel back to the first option; tvQixian
                                // and expire_time keep the last confirmed choice.
                                pvContractTime2.setSelectOptions(0, 0);
                                pvContractTime2.dismiss();
                            }
                        });
                        // The add button has a listener that does nothing.
                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick( View v) {
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .build();

        // One column only; the second and third levels are null.
        pvContractTime2.setNPicker(level1, null, null);
        // Index 0 matches the expire_time of "1" set at the start of this method.
        pvContractTime2.setSelectOptions(0);
    }

    /**
     * 获取详情1
     */
    public void postHttpGetContent1() {
        // Dismissed by the handler on code 0 or 1, whatever the outcome.
        showProgress();

        JSONObject jsonRawData = new JSONObject();
        try {
            // The id is the only field, so rawString here is built from it alone.
            jsonRawData.put("id", "" + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body's fields are put into a key-sorted string, so signer and verifier get the same
        // text whatever order the fields were inserted in.
        String rawstring = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonRawData));
        // A 6-character random nonce and a 10-digit seconds timestamp go into both the signed
        // string and the body, so the server can rebuild the same input.
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The canonical string is "rawString=<sorted>&nonce=<6 chars>&timestamp=<10-digit
        // seconds>". Field order here must match the order the signature is checked against.
        String signString = "rawString=" + rawstring + "&nonce=" + nonce + "&timestamp=" + timestamp;
        // The signature covers only the fields present at this point; the four fields added next
        // are not part of rawString.
        String signature = HMACSHA1.encryptSHA1(signString);

        try {
            // The signature goes in under the key "signture", with the timestamp, nonce and
            // rawString it was computed from.
            jsonRawData.put("signture", signature);
            jsonRawData.put("timestamp", timestamp);
            jsonRawData.put("nonce", nonce);
            jsonRawData.put("rawString", rawstring);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppValue.APP_URL + "Api/House/applyContinueContract";
        // The session token and ukey are read from AccountManager for each request, and the body
        // is sent as raw JSON text.
        OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(jsonRawData.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Message.obtain reuses pooled messages. Failures carry no payload, so the
                        // handler never reads msg.obj for even codes.
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        // The raw response body is passed on as is; the handler checks and parses
                        // it.
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * 获取详情2
     */
    public void postHttpGetContent2() {
        // Same signing and headers as postHttpGetContent1; only the endpoint and the handler codes
        // (2 and 3) differ.
        showProgress();

        JSONObject jsonRawData = new JSONObject();
        try {
            jsonRawData.put("id", "" + id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawstring = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonRawData));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawstring + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(signString);

        try {
            jsonRawData.put("signture", signature);
            jsonRawData.put("timestamp", timestamp);
            jsonRawData.put("nonce", nonce);
            jsonRawData.put("rawString", rawstring);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Detail endpoint for the fangdong role.
        String url = AppValue.APP_URL + "Api/House/moreContinueContract";
        OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(jsonRawData.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Code 2 only stops the spinner and progress.
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        // Code 3 is parsed exactly like code 1.
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * 提交1
     */
    public void postHttpConfirm1() {
        // Dismissed by the handler on code 4 or 5.
        showProgress();

        JSONObject jsonRawData = new JSONObject();
        try {
            // id, the picked term and app_type "2" are all put in before signing, so all three are
            // covered by rawString.
            jsonRawData.put("id", "" + id);
            // expire_time is "1" unless the user confirmed another option in the picker.
            jsonRawData.put("expire_time", "" + expire_time);
            jsonRawData.put("app_type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawstring = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonRawData));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawstring + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(signString);

        try {
            jsonRawData.put("signture", signature);
            jsonRawData.put("timestamp", timestamp);
            jsonRawData.put("nonce", nonce);
            jsonRawData.put("rawString", rawstring);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Confirm endpoint for the non-fangdong role.
        String url = AppValue.APP_URL + "Api/House/confirmContinueContract";
        OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(jsonRawData.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Code 4 only hides progress; the screen stays open.
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        // Code 5 toasts the server message and closes the screen only on code 1.
                        msg.what = 5;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * 提交2
     */
    public void postHttpConfirm2() {
        // Dismissed by the handler on code 6 or 7.
        showProgress();

        JSONObject jsonRawData = new JSONObject();
        try {
            jsonRawData.put("id", "" + id);
            // The body carries id and status; no term is sent for this role.
            jsonRawData.put("status", "" + status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawstring = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonRawData));
        String nonce = TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String signString = "rawString=" + rawstring + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = HMACSHA1.encryptSHA1(signString);

        try {
            jsonRawData.put("signture", signature);
            jsonRawData.put("timestamp", timestamp);
            jsonRawData.put("nonce", nonce);
            jsonRawData.put("rawString", rawstring);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Confirm endpoint for the fangdong role.
        String url = AppValue.APP_URL + "Api/House/dealContinueContract";
        OkHttpUtils.postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .content(jsonRawData.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        // Code 6 only hides progress.
                        msg.what = 6;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message msg = Message.obtain();
                        // Code 7 is handled like code 5: the message is toasted, and code 1 posts
                        // the refresh event and closes the screen.
                        msg.what = 7;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

}
