/*
 * A two-step listing form that publishes a new rental listing, or edits an existing one when
 * started with isChange set to true. onCreate reads the location fields and the type code from the
 * intent, then shows or hides rows for that type and builds the room-type, floor and decoration
 * pickers. In edit mode it also requests the saved listing. Child screens for the description,
 * pictures and video, licence image and per-room price hand their results back through the
 * EventBus subscriber methods, which write into the activity's fields. The Next button checks the
 * input and calls postHttpSpread or postHttpChange. Each network callback posts a numbered Message
 * to mHandler, which updates the screen on the main thread.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.braritec.gdzf.customview.MultiSelectPopWindow.MultiSelectPopWindow;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.CiwoBean;
import com.braritec.gdzf.view.Bean.EditPicBean;
import com.braritec.gdzf.view.Bean.LablesBean;
import com.braritec.gdzf.view.Bean.PeiTaoBean2;
import com.braritec.gdzf.view.Bean.RoomEditInfo1;
import com.braritec.gdzf.view.Bean.RoomEditInfo3;
import com.braritec.gdzf.view.Bean.RoomEditInfo5;
import com.braritec.gdzf.view.Bean.RoomEditInfo7;
import com.braritec.gdzf.view.dialog.AddPriceMianjiDialog;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.adapter.CiwoAdpter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddPriceAndMianji;
import com.braritec.gdzf.view.user.message.MessageAddPriceAndMianji2;
import com.braritec.gdzf.view.user.message.MessageAddPriceAndMianjiBack;
import com.braritec.gdzf.view.user.message.MessageChangePic;
import com.braritec.gdzf.view.user.message.MessageEditPicBack;
import com.braritec.gdzf.view.user.message.MessageGetMusic;
import com.braritec.gdzf.view.user.message.MessageMusicRefresh;
import com.braritec.gdzf.view.user.message.MessagePutInBack;
import com.braritec.gdzf.view.user.message.MessageRefreshAfterChange;
import com.braritec.gdzf.view.user.message.MessageRoomCard;
import com.braritec.gdzf.view.user.message.MessageSpreadRoomSucccess;
import com.braritec.gdzf.view.user.message.MessageVedioBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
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
 * Its fields act as the form's state. Pickers, listeners and EventBus subscribers write them, and
 * postHttpSpread and postHttpChange read them when building the request, so a value appears in a
 * request only if something set it first.
 */
public class SpreadRoomResourceActivity2_2 extends BaseActivity {

    //发布房源2创建房间的小列表
    RecyclerView recyclerView;
    /**
     * Built in initView with isChange, so isChange has to be read from the intent before initView
     * runs.
     */
    CiwoAdpter adpter;
    /**
     * Holds one row per bedroom for a shared rental. The room-type picker and setRoomInfo1 replace
     * its contents, and getJsonMates turns it into the roommates array. Positions carried by
     * MessageAddPriceAndMianji2 and MessageAddPriceAndMianjiBack index straight into it, so the
     * rows must not be reordered while a dialog is open.
     */
    List<CiwoBean> list = new ArrayList<>();

    /**
     * Sent to PutIn2Activity as "content" so the description editor opens with the current text;
     * miaoShu updates it when the editor returns.
     */
    String strMiaoshu = "";//描述的字符串

    //返回键
    ImageView imageBack;

    // 出租方式
    TextView tv1Type, tv2Type;
    LinearLayout llChuzuType;
    View viewChuzuType;

    //房源描述
    LinearLayout llMiaoshu;
    TextView tvMiaoshu;

    //标题需要修改的
    TextView tvTitle;

    //整租
    TextView tvZizhu, tvYizu;

    //户型
    LinearLayout llHuxing;
    TextView tvHuxing;
    View viewHuxing;
    OptionsPickerView pvRoomType;

    //楼层
    LinearLayout llLouceng, llJiage;
    TextView tvLouceng, tvZhuangxiu;
    OptionsPickerView pvLouceng, pvZhuangxiu;
    View viewLouceng, viewJiage;

    //装修
    LinearLayout llZhuangxiu;
    View viewZhuangxiu;

    //配套
    LinearLayout llPeitao;
    TextView tvPeitao;
    View viewPeitao;

    //图片
    LinearLayout llTupian;
    TextView tvTupian;

    LinearLayout llFangchanzheng;//房产证
    TextView tvFangchanzheng1, tvFangchanzheng2;

    //面积
    LinearLayout llMianji;
    View viewMianji;


    //合租
    LinearLayout llHezu;

    //下一步
    TextView tvNext;

    EditText etMianji;//价格  面积

    //押金    价格
    TextView tvYajin1, tvYajin2;
    EditText etYajin, etJiage;
    LinearLayout llYajin;
    View viewYajin;

    //联系电话
    LinearLayout llPhone;
    View viewPhone;
    EditText etPhone;

    //行政名

    TextView tvXingzhengming;
    /**
     * The last trimmed phone text that the watcher wrote back. Comparing against it stops the
     * watcher from calling setText again on its own change.
     */
    String strPhone = "";

    //合租种住
    ImageView imageZhuwo;

    //选择图片的数量
    TextView tvPicNum;


    //户型
    private ArrayList<String> level1 = new ArrayList<>();
    /**
     * Wheel labels for the room-type picker, filled by initRoomTypePickerView with six entries
     * each.
     */
    private ArrayList<String> level2 = new ArrayList<>();
    private ArrayList<String> level3 = new ArrayList<>();
    /**
     * The wheel positions last confirmed in the room-type picker. The row's click listener passes
     * them to setSelectOptions so the picker reopens where the user left it.
     */
    int bedroomIndex = 0, parlourIndex = 0, toiletIndex = 0;
    //楼层
    private ArrayList<String> level1_lou = new ArrayList<>();
    private ArrayList<String> level2_lou = new ArrayList<>();
    /**
     * Confirmed floor and decoration wheel positions, kept for the same reopen behaviour as the
     * room-type indices.
     */
    int floorLevelIndex = 0;
    int floorNumIndex = 0;
    int decorationIndex = 0;

    //装修
    private ArrayList<String> zhuangxiuList = new ArrayList<>();

    //设备配套
    private ArrayList<String> peitaoList = new ArrayList<>();
    /**
     * Parallel to peitaoList by index: entry i of peitaoList is the name of entry i here. This
     * lets the multi-select popup, which returns indices into the name list, find the matching
     * ids.
     */
    private ArrayList<PeiTaoBean2> peitaoList2 = new ArrayList<>();

    //判断是创建房源还是修改房源
    boolean isChange = false;
    //修改房源的房源id
    String id = "";
    /**
     * Location and listing fields taken from the intent in onCreate. Only postHttpSpread sends
     * them; edits send id instead.
     */
    String pid = "", cid = "", aid = "", hotid = "", type = "", name = "", address = "", coordinate = "";
    /**
     * Numeric strings from the room-type picker. room runs from "1" to "6" because it is the first
     * wheel index plus one, while parlour and toilet run from "0" to "5". postHttpSpread treats an
     * empty room as no room type chosen.
     */
    String room = "", parlour = "", toilet = "";//户型
    /**
     * "0" means whole rent and "1" means shared. The two rent-type buttons and setRoomInfo1 switch
     * it. It decides whether price or the roommates array is sent and whether Next rebuilds
     * jsonMates.
     */
    String rent_type = "0";//出租方式


    String area = "";
    /**
     * height_level runs from "1" to "3" (low, middle, high wheel) and height_num from "1" to
     * "100". Both are written only by the floor picker, and postHttpSpread refuses to send while
     * height_level is empty.
     */
    String height_level = "", height_num = "";
    String decoration_level = "", price = "";
    /**
     * "1" means a deposit is required and deposit must be non-empty before submitting. "0" means
     * no deposit, and deposit is then not sent.
     */
    String deposit_set = "1", deposit = "";
    String house_desc = "", phone = "";

    /**
     * Comma-joined facility ids from the multi-select popup, for example "3,8,12". An empty
     * selection leaves it "".
     */
    String supporting_facility = "";

    //房源视频和图片
    String video_id = "", video = "", music = "", musicUrl = "";
    String licence_id = "", licence = "";

    String roommates = "";//合租room
    /**
     * Replaced as a whole by picBack. Both requests test its length, or its serialized form "[]",
     * to decide whether to send images.
     */
    JSONArray images = new JSONArray();

    /**
     * Rebuilt from list by getJsonMates only when Next is pressed in shared mode. postHttpChange
     * sends it whenever it is non-empty, so it keeps the last built value between presses.
     */
    JSONArray jsonMates = new JSONArray();
    String room_bed = "", room_parlour = "", room_toilet = "";

    /**
     * Tracks the same choice as deposit_set. The create path uses it to decide whether to read the
     * deposit field or blank it.
     */
    boolean isDeposit = true;//押金
    /**
     * picNum and vedioNum together set the media row label. vedioNum is set to 0 or 1 only, by
     * videoBack.
     */
    int picNum = 0;//图片的数量
    int vedioNum = 0;//视频的 数量

    /**
     * showDialog creates a new instance for every request, so this initial value only has to be
     * non-null.
     */
    AddPriceMianjiDialog addPriceMianjiDialog = new AddPriceMianjiDialog();


    /**
     * JSON text with "music" and "images", handed to SpreadPicAndVedioActivity as "banner" so it
     * can show the current pictures. picBack rebuilds it, and in edit mode setRoomInfo1/3/5 load
     * it from the saved listing.
     */
    String strBanner = "";//供修改时图片的传递
    String strVideo = "";
    String strVideoCut = "";

    /**
     * The local video path and its duration from the last MessageVedioBack, passed back to the
     * media screen on the next visit.
     */
    String videoLocateUrl = "";
    long duration = 0;


    /**
     * id and isChange are read before initView because initView builds the adapter with isChange.
     * The remaining extras are read afterwards; the listeners installed in initView only read them
     * when clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_room_resource_activity2_2);
        Intent intent = getIntent();
        //修改房源
        id = intent.getStringExtra("id");
        isChange = intent.getBooleanExtra("isChange", false);
        initView();
        // type is dereferenced by the equals checks below and in most handlers, so the caller has
        // to supply a "type" extra.
        type = intent.getStringExtra("type");
        pid = intent.getStringExtra("pid");
        cid = intent.getStringExtra("cid");
        aid = intent.getStringExtra("aid");
        hotid = intent.getStringExtra("hotid");
        name = intent.getStringExtra("name");
        address = intent.getStringExtra("address");
        coordinate = intent.getStringExtra("coordinate");

        //判断发布什么房屋
        if (type.equals("1")) {
            // Each type code shows or hides rows and sets the title. Types 5 and 6 also drop the
            // room-type, decoration and facilities rows, which postHttpSpread does not send for
            // them.
            llChuzuType.setVisibility(View.VISIBLE);
            viewChuzuType.setVisibility(View.VISIBLE);
            tvTitle.setText("发布住宅房源");
        }

        if (type.equals("2")) {
            tvFangchanzheng1.setText("营业执照");
            tvTitle.setText("发布公寓房源");
        }
        if (type.equals("3")) {
            llChuzuType.setVisibility(View.GONE);
            viewChuzuType.setVisibility(View.GONE);
            tvFangchanzheng1.setText("营业执照");
            tvTitle.setText("发布长租公寓房源");
        }
        if (type.equals("4")) {
            llChuzuType.setVisibility(View.GONE);
            viewChuzuType.setVisibility(View.GONE);
            tvFangchanzheng1.setText("营业执照");
            tvTitle.setText("发布民宿房源");
        }
        if (type.equals("5")) {
            llChuzuType.setVisibility(View.GONE);
            viewChuzuType.setVisibility(View.GONE);
            llHuxing.setVisibility(View.GONE);
            viewHuxing.setVisibility(View.GONE);
            llZhuangxiu.setVisibility(View.GONE);
            viewZhuangxiu.setVisibility(View.GONE);
            llPeitao.setVisibility(View.GONE);
            viewPeitao.setVisibility(View.GONE);
            tvTitle.setText("发布写字楼房源");
        }
        // This if/else pair is separate from the checks above, so only type 7 reaches the else
        // branch, where the tvXingzhengming row is shown.
        if (type.equals("6")) {
            llChuzuType.setVisibility(View.GONE);
            viewChuzuType.setVisibility(View.GONE);
            llHuxing.setVisibility(View.GONE);
            viewHuxing.setVisibility(View.GONE);
            llZhuangxiu.setVisibility(View.GONE);
            viewZhuangxiu.setVisibility(View.GONE);
            llPeitao.setVisibility(View.GONE);
            viewPeitao.setVisibility(View.GONE);
            tvTitle.setText("发布商铺房源");
        }
        else if (type.equals("7")) {
            tvXingzhengming.setVisibility(View.VISIBLE);
        }

        //自定义弹出框
        initRoomTypePickerView();
        // Building the pickers fills the label lists. The row click listeners check for a null
        // picker, so a tap before this point does nothing.
        initLouCengPickerView();
        initZhuangXiuPickerView();
        //修改房源
        if (isChange) {
            // Edit mode hides the required-field stars, relabels the buttons, and for types 1 and
            // 2 hides the rent-type, room-type and floor rows. postHttpChange has no fields for
            // those rows. The request for the saved listing is sent last, and its reply fills the
            // form through mHandler case 5.
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            tv4.setVisibility(View.GONE);
            tv5.setVisibility(View.GONE);
            tv6.setVisibility(View.GONE);
            tvXingzhengming.setVisibility(View.GONE);

            tvNext.setText("确定修改");
            tvTitle.setText("修改房源");

            tvTupian.setText("选择替换");
            tvFangchanzheng2.setText("选择替换");
            tvPeitao.setText("选择替换");

            if (type.equals("1") || type.equals("2")) {
                llChuzuType.setVisibility(View.GONE);
                viewChuzuType.setVisibility(View.GONE);
                llHuxing.setVisibility(View.GONE);
                viewHuxing.setVisibility(View.GONE);
                llLouceng.setVisibility(View.GONE);
                viewLouceng.setVisibility(View.GONE);
            } else if (type.equals("3")) {

            } else if (type.equals("4")) {

            }
            postHttpGetContent();
        }
        // Registration must happen before any child screen can post a result. It is paired with
        // the unregister in onDestroy. The facility labels are requested in both modes, and the
        // facilities popup stays closed until they arrive.
        EventBus.getDefault().register(this);
        //配套设施
        postHttpGetLabels();
    }

    /**
     * Binds the views and installs every listener. It also seeds list with two rooms, a master
     * bedroom and bedroom 1, for the shared-rent section, which starts hidden.
     */
    private void initView() {
        imageBack = findViewById(R.id.image_back_spread_room22);

        tv1Type = findViewById(R.id.tv_type1_zu_spread22);
        tv1Type.setSelected(true);
        tv2Type = findViewById(R.id.tv_type2_zu_spread22);
        llChuzuType = findViewById(R.id.ll_chuzu_type_spread);
        viewChuzuType = findViewById(R.id.view_chuzu_type_spread);


        llHuxing = findViewById(R.id.ll_huxing_spread);

        llMianji = findViewById(R.id.ll_mianji_spread);
        viewMianji = findViewById(R.id.view_mianji_spread);

        tvHuxing = findViewById(R.id.tv_huxing_spread);
        viewHuxing = findViewById(R.id.view_huxing_spread);

        tvTitle = findViewById(R.id.tv_title_spread);

        llLouceng = findViewById(R.id.ll_louceng_spread);
        viewLouceng = findViewById(R.id.view_louceng_spread);
        viewJiage = findViewById(R.id.view_jiage_spread);
        tvLouceng = findViewById(R.id.tv_louceng_spread);

        llZhuangxiu = findViewById(R.id.ll_zhuangxiu_spread);
        tvZhuangxiu = findViewById(R.id.tv_zhuangxiu_spread);
        viewZhuangxiu = findViewById(R.id.view_zhuangxiu_sread);

        llMiaoshu = findViewById(R.id.ll_miaoshu_spread);
        tvMiaoshu = findViewById(R.id.tv_miaoshu_spread);

        llPeitao = findViewById(R.id.ll_peitao_spread);
        tvPeitao = findViewById(R.id.tv_peitao_sread);
        viewPeitao = findViewById(R.id.view_peitao_spread);

        llTupian = findViewById(R.id.ll_tupian_spread);
        tvTupian = findViewById(R.id.tv_tupian_spread);


        llFangchanzheng = findViewById(R.id.ll_fangchanzheng_spread);
        tvFangchanzheng1 = findViewById(R.id.tv1_fangchanzheng_spread);
        tvFangchanzheng2 = findViewById(R.id.tv2_fangchanzheng_spread);

        llJiage = findViewById(R.id.ll_jiage_spread);

        llHezu = findViewById(R.id.ll_hezu_spread);
        etMianji = findViewById(R.id.et_mianji_spread);

        etYajin = findViewById(R.id.et_yajin_spread);
        etPhone = findViewById(R.id.et_phone_spread);
        imageZhuwo = findViewById(R.id.image_zhuwo_select_spread);
        tvZizhu = findViewById(R.id.tv_zizhu_spread);
        tvYizu = findViewById(R.id.tv_yizu_spread);

        tvYajin1 = findViewById(R.id.tv_yajin1_spread);
        llYajin = findViewById(R.id.ll_yajin_spread);
        viewYajin = findViewById(R.id.view_yajin_spread);

        llPhone = findViewById(R.id.ll_phone_spread);
        viewPhone = findViewById(R.id.view_phone_spread);

        llPic = findViewById(R.id.ll_tupian_spread);
        viewPic = findViewById(R.id.view_tupian_spread);


        tvYajin1.setSelected(true);
        tvYajin2 = findViewById(R.id.tv_yajin2_spread);
        tvNext = findViewById(R.id.tv_next_spread_room2);

        etJiage = findViewById(R.id.et_jiage_spread);
        tvXingzhengming = findViewById(R.id.tv_xing_zhegnming_spread);


        tvPicNum = findViewById(R.id.tv_pic_num_spread);


        // The watcher keeps the phone field trimmed. For example, typing " 138" gives temp "138",
        // which differs from strPhone, so the field is set to "138" and the cursor moved to
        // position 3. That setText fires afterTextChanged again, now with temp equal to strPhone,
        // so the change stops there.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (!temp.equals(strPhone)) {
                    strPhone = temp;
                    etPhone.setText(temp);
                    int length = temp.length();
                    etPhone.setSelection(length);
                }
            }
        });


        tv1 = findViewById(R.id.tv1_star);
        tv2 = findViewById(R.id.tv2_star);
        tv3 = findViewById(R.id.tv3_star);
        tv4 = findViewById(R.id.tv4_star);
        tv5 = findViewById(R.id.tv5_star);
        tv6 = findViewById(R.id.tv6_star);


        // Whole rent is the default: the shared-room list is hidden and the total price row stays
        // visible.
        tv1Type.setSelected(true);
        llHezu.setVisibility(View.GONE);
        //租住方式选择
        tv2Type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //合租
                rent_type = "1";
                // Shared rent replaces the total price row with the per-room list. postHttpSpread
                // then leaves out price and sends roommates instead.
                tv2Type.setSelected(true);
                tv1Type.setSelected(false);

                llHezu.setVisibility(View.VISIBLE);
                llJiage.setVisibility(View.GONE);
            }
        });
        tv1Type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //整租
                rent_type = "0";
                tv1Type.setSelected(true);
                tv2Type.setSelected(false);

                llHezu.setVisibility(View.GONE);
                llJiage.setVisibility(View.VISIBLE);
            }
        });


        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置合租的RecyclerView
        recyclerView = findViewById(R.id.recycle_ciwo_spread);
        // The two seed rows have switch1 "1", meaning each needs a price and area before a shared
        // listing can be sent. Both have empty price and area until the dialog fills them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CiwoBean bean = new CiwoBean();
        bean.setName("主卧");
        bean.setRoom_order("1");
        bean.setSwitch1("1");
        bean.setJiage("");
        bean.setMianji("");
        bean.setSwitch_off("1");
        list.add(bean);
        CiwoBean bean1 = new CiwoBean();
        bean1.setName("卧室1");
        bean1.setRoom_order("1");
        bean1.setSwitch1("1");
        bean1.setJiage("");
        bean1.setMianji("");
        bean1.setSwitch_off("1");
        list.add(bean1);
        adpter = new CiwoAdpter(this, list, isChange);
        recyclerView.setAdapter(adpter);


        //户型选择
        llHuxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before showing the picker, the wheels are moved back to the last confirmed
                // indices. This overrides the reset done by the picker's cancel button.
                hideInputKeybord();
                if (null != pvRoomType) {
                    pvRoomType.setSelectOptions(bedroomIndex, parlourIndex, toiletIndex);
                    pvRoomType.show();
                }
            }
        });

        //楼层选择
        llLouceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeybord();
                if (null != pvLouceng) {
                    pvLouceng.setSelectOptions(floorLevelIndex, floorNumIndex);
                    pvLouceng.show();
                }
            }
        });

        //装修选择
        llZhuangxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeybord();
                if (null != pvZhuangxiu) {
                    pvZhuangxiu.setSelectOptions(decorationIndex);
                    pvZhuangxiu.show();
                }
            }
        });

        //选择种住情况
        imageZhuwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageZhuwo.isSelected()) {
                    imageZhuwo.setSelected(false);
                } else {
                    imageZhuwo.setSelected(true);
                }
            }
        });

        //自住
        tvZizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvZizhu.setSelected(true);
                tvYizu.setSelected(false);
            }
        });
        //议租
        tvYizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvYizu.setSelected(true);
                tvZizhu.setSelected(false);
            }
        });

        //押金设置
        tvYajin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the deposit on restores decimal-number input and clears the field, so
                // Next sees an empty deposit until the user types one.
                isDeposit = true;
                deposit_set = "1";
                tvYajin1.setSelected(true);
                tvYajin2.setSelected(false);
                etYajin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etYajin.setCursorVisible(true);
                etYajin.setText("");
                etYajin.setHint("请输入");
            }
        });
        tvYajin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the deposit off sets TYPE_NULL so no keyboard opens, and clears the
                // text. A later read of the field therefore gives "".
                hideInputKeybord();
                isDeposit = false;
                deposit_set = "0";
                tvYajin1.setSelected(false);
                tvYajin2.setSelected(true);
                etYajin.setInputType(InputType.TYPE_NULL);
                etYajin.setCursorVisible(true);
                etYajin.setText("");
                etYajin.setHint("");
            }
        });


        llMiaoshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when ClickUtils.isClickAllowed() returns true. The title chosen by
                // type is just display text for the editor. The edited text comes back through
                // miaoShu, which accepts it only when the message kind equals type.
                if (ClickUtils.isClickAllowed()) {
                    hideInputKeybord();
                    Intent intent = new Intent(SpreadRoomResourceActivity2_2.this, PutIn2Activity.class);
                    intent.putExtra("type", type);
                    if (type.equals("1")) {
                        intent.putExtra("title", "住宅描述");
                    } else if (type.equals("2")) {
                        intent.putExtra("title", "公寓描述");
                    } else if (type.equals("3")) {
                        intent.putExtra("title", "长租公寓描述");
                    } else if (type.equals("4")) {
                        intent.putExtra("title", "民宿描述");
                    } else if (type.equals("5")) {
                        intent.putExtra("title", "商铺描述");
                    } else if (type.equals("6")) {
                        intent.putExtra("title", "车位描述");
                    } else if (type.equals("7")) {
                        intent.putExtra("title", "写字楼描述");
                    }
                    intent.putExtra("content", strMiaoshu);
                    startActivity(intent);
                }
            }
        });


        //配套设施
        llPeitao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeybord();
                if (peitaoList.size() == 0) {
                    return;
                }
                // The popup opens only after the labels request has filled peitaoList. An empty
                // list returns at once.
                new MultiSelectPopWindow.Builder(SpreadRoomResourceActivity2_2.this)
                        .setNameArray(peitaoList)
                        .setConfirmListener(new MultiSelectPopWindow.OnConfirmClickListener() {
                            @Override
                            public void onClick(ArrayList<Integer> selectedlist, ArrayList<String> selectedNames) {
                                // On confirm, both strings are rebuilt from scratch. Display names
                                // are joined with a full-width comma, and ids with an ASCII comma
                                // and no trailing separator. For example, selected indices [2, 5]
                                // give "name2，name5" and "id2,id5". An empty selection leaves the
                                // label and supporting_facility empty.
                                String textName = "";
                                supporting_facility = "";
                                int length = selectedlist.size();
                                for (int i = 0; i < length; i++) {
                                    if (i != length - 1) {
                                        textName = textName + peitaoList.get(selectedlist.get(i)) + "，";
                                        supporting_facility += peitaoList2.get(selectedlist.get(i)).getId() + ",";
                                    } else {
                                        textName = textName + peitaoList.get(selectedlist.get(i));
                                        supporting_facility += peitaoList2.get(selectedlist.get(i)).getId();
                                    }
                                }
                                tvPeitao.setText(textName);

                            }
                        })
                        .setCancel("取消")
                        .setConfirm("完成")
                        .setTitle("配套设施")
                        .build()
                        .show(findViewById(R.id.ll_peitao_spread));
            }
        });


        //房产证或营业执照图片
        llFangchanzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The licence screen gets the current licence URL and, when editing, the listing
                // id. Its result returns through fangchanzhengBack or getPic.
                if (ClickUtils.isClickAllowed()) {
                    Intent intent = new Intent(SpreadRoomResourceActivity2_2.this, ChoosePicActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("isChange", isChange);
                    intent.putExtra("imageUrl", licence);
                    startActivity(intent);
                }

            }
        });

        //点击下一步
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These four values are read from the views on every press in both paths. Any
                // value loaded by setRoomInfo is only picked up through the views here.
                deposit = etYajin.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                area = etMianji.getText().toString().trim();
                house_desc = tvMiaoshu.getText().toString().trim();
                // The edit path checks the phone first, then runs the checks for the type group,
                // then calls postHttpChange. Any failed check shows a toast and returns without
                // sending.
                if (isChange) {
                    if (phone.length() != 11) {
                        Toast.makeText(SpreadRoomResourceActivity2_2.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For types 1 and 2 in whole-rent mode, price is read but not required.
                    // postHttpChange leaves out an empty price.
                    if (type.equals("1") || type.equals("2")) {//住宅修改
                        if (rent_type.equals("1")) {//合租
                            try {
                                // A JSONException leaves jsonMates at its previous value, which
                                // may be empty. postHttpChange then sends no roommates.
                                jsonMates = getJsonMates();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (rent_type.equals("0")) {//整租
                            price = etJiage.getText().toString().trim();
                        }
                        if (deposit_set.equals("1")) {
                            if (TextUtils.isEmpty(deposit)) {
                                Toast.makeText(SpreadRoomResourceActivity2_2.this, "请输入押金", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        postHttpChange();
                    } else if (type.equals("3") || type.equals("4")) {//长租丶民宿修改
                        // Types 3 to 6 share the same rule: a non-empty price, plus a deposit when
                        // deposit_set is "1".
                        price = etJiage.getText().toString().trim();
                        if (TextUtils.isEmpty(price)) {
                            Toast.makeText(SpreadRoomResourceActivity2_2.this, "请输入价格", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (deposit_set.equals("1")) {
                            if (TextUtils.isEmpty(deposit)) {
                                Toast.makeText(SpreadRoomResourceActivity2_2.this, "请输入押金", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        postHttpChange();
                    } else if (type.equals("5") || type.equals("6")) {//商铺+车位修改
                        //需要输入价格
                        price = etJiage.getText().toString().trim();
                        if (TextUtils.isEmpty(price)) {
                            Toast.makeText(SpreadRoomResourceActivity2_2.this, "请输入价格", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (deposit_set.equals("1")) {
                            if (TextUtils.isEmpty(deposit)) {
                                Toast.makeText(SpreadRoomResourceActivity2_2.this, "请输入押金", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        postHttpChange();
                    } else if (type.equals("7")) {//写字楼
                        //需要输入价格
                        price = etJiage.getText().toString().trim();
                        // Type 7 requires only a price. Its deposit row is hidden by setRoomInfo7,
                        // so no deposit check is made.
                        if (TextUtils.isEmpty(price)) {
                            Toast.makeText(SpreadRoomResourceActivity2_2.this, "请输入价格", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        postHttpChange();
                    }
                } else {
                    // The create path checks, in order, the price (whole rent only), the phone
                    // length, that some media was chosen, and the deposit. postHttpSpread then
                    // checks the room type, area and floor. The first failure shows a toast and
                    // stops.
                    area = etMianji.getText().toString().trim();
                    //面积  价格
                    price = etJiage.getText().toString().trim();
                    if (rent_type.equals("0")) {
                        if (TextUtils.isEmpty(price)) {
                            Toast.makeText(SpreadRoomResourceActivity2_2.this, "请输入价格", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    //押金
                    if (isDeposit) {
                        // deposit is set to "" when the deposit is off. Together with deposit_set
                        // "0", this keeps the deposit check below from firing.
                        deposit = etYajin.getText().toString().trim();
                    } else {
                        deposit = "";
                    }

                    house_desc = tvMiaoshu.getText().toString();
                    //电话号码
                    phone = etPhone.getText().toString().trim();
                    if (phone.length() != 11) {
                        Toast.makeText(SpreadRoomResourceActivity2_2.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //房源的图片
                    if (images.length() == 0 && TextUtils.isEmpty(video)) {
                        // Submission needs at least one picture or a video. An empty images array
                        // with no video URL blocks it.
                        Toast.makeText(SpreadRoomResourceActivity2_2.this, "请上传视频图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (rent_type.equals("1")) {
                        try {
                            jsonMates = getJsonMates();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (deposit_set.equals("1")) {
                        if (TextUtils.isEmpty(deposit)) {
                            Toast.makeText(SpreadRoomResourceActivity2_2.this, "请输入押金", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // In shared mode jsonMates has just been rebuilt from list, so postHttpSpread
                    // checks the latest per-room values.
                    postHttpSpread();
                }

            }
        });


        //视频和图片
        llTupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isClickAllowed()) {
                    // Passes the current banner JSON, local video path and duration so the media
                    // screen can show what is already chosen.
                    Intent intent = new Intent(SpreadRoomResourceActivity2_2.this, SpreadPicAndVedioActivity.class);
                    intent.putExtra("banner", strBanner);
                    intent.putExtra("video", videoLocateUrl);
                    intent.putExtra("duration", duration);
                    startActivity(intent);
                }

            }
        });


    }

    /**
     * An empty video means the video was removed. vedioNum is set to 0 or 1 and combined with
     * picNum into the row label. For example, picNum 3 with a video gives "已选择图片3张，视频1个", and no
     * pictures with no video gives "点击上传".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoBack(MessageVedioBack messageVedioBack) {
        video = messageVedioBack.getVideo();
        video_id = messageVedioBack.getVideo_id();
        videoLocateUrl = messageVedioBack.getVideoLocateUrl();
        duration = messageVedioBack.getDuration();
        if (TextUtils.isEmpty(video)) {
            vedioNum = 0;
            if (picNum != 0) {
                tvTupian.setText("已选择图片" + picNum + "张");
            } else {
                tvTupian.setText("点击上传");
            }
        } else {
            vedioNum = 1;
            if (picNum != 0) {
                tvTupian.setText("已选择图片" + picNum + "张，" + "视频" + vedioNum + "个");
            } else {
                tvTupian.setText("已选择视频" + vedioNum + "个");
            }
        }

    }

    //房产证的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fangchanzhengBack(MessageRoomCard messageRoomCard) {
        // The URL and id are overwritten even when empty, but the label changes to uploaded only
        // for a non-empty URL.
        licence = messageRoomCard.getAc_url();
        licence_id = messageRoomCard.getAc_id();
        if (!TextUtils.isEmpty(licence)) {
            tvFangchanzheng2.setText("已上传");
        }
    }

    //图片的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void picBack(MessageEditPicBack messageEditPicBack) {
        // Replaces the whole picture array, sets the label with the same four-case rule as
        // videoBack, and rebuilds strBanner. For example, musicUrl "" with two images gives
        // {"music":"","images":[...]}. musicUrl therefore has to arrive before this message to be
        // included.
        images = messageEditPicBack.getImages();
        picNum = images.length();
        Log.e("返回数目", "picBack: " + picNum);

        if (picNum != 0) {
            if (vedioNum == 0) {
                tvTupian.setText("已选择图片" + picNum + "张");
            } else {
                tvTupian.setText("已选择图片" + picNum + "张，" + "视频" + vedioNum + "个");
            }
        } else {
            if (vedioNum == 0) {
                tvTupian.setText("点击上传");
            } else {
                tvTupian.setText("已选择视频" + vedioNum + "个");
            }
        }

        // The music URL and picture array are packed into strBanner here. The next visit to the
        // media screen receives them as its "banner" extra.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("music", musicUrl);
            jsonObject.put("images", images);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        strBanner = jsonObject.toString();


    }

    //房源描述的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void miaoShu(MessagePutInBack messagePutInBack) {
        // The description editor receives type as its kind. Messages whose kind differs from type
        // are ignored, so the field is not overwritten by a result meant for another kind.
        if (messagePutInBack.getKind().equals(type)) {
            strMiaoshu = messagePutInBack.getContent();
            tvMiaoshu.setText(strMiaoshu);
        } else {
            return;
        }

    }


    /**
     * 弹出填写房间价格和面积的对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialog(MessageAddPriceAndMianji message) {
        // A new dialog is created for every request, with the row position and its current price
        // and area as arguments. The values the user enters come back as
        // MessageAddPriceAndMianjiBack, which refreshCiwo2 handles.
        if (null != addPriceMianjiDialog) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", message.getPosition());
            bundle.putString("price", message.getJiage());
            bundle.putString("mianji", message.getMianji());
            addPriceMianjiDialog = new AddPriceMianjiDialog();
            addPriceMianjiDialog.setArguments(bundle);
            addPriceMianjiDialog.show(getSupportFragmentManager(), "ciwo");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCiwo1(MessageAddPriceAndMianji2 message) {
        // Only the row's select flag changes; the adapter is not notified here, so the row is not
        // redrawn by this handler.
        int position = message.getPosition();
        list.get(position).setSelect(message.isSelect());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCiwo2(MessageAddPriceAndMianjiBack message) {
        int position = message.getPosition();
        // The price and area from the dialog are stored as strings on the row at that position,
        // and the adapter is notified so the list shows them. getJsonMates later reads these same
        // strings.
        list.get(position).setJiage(message.getPrice() + "");
        list.get(position).setMianji(message.getMianji() + "");
        adpter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusic(MessageMusicRefresh messageMusicRefresh) {
        // music holds the id that both requests send. getMusicBack stores a separate URL that only
        // goes into strBanner.
        music = messageMusicRefresh.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusicBack(MessageGetMusic messageGetMusic) {
        musicUrl = messageGetMusic.getMusicUrl();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPic(MessageChangePic messageChangePic) {
        // Works like fangchanzhengBack, except that the label is set to uploaded even when the URL
        // is empty.
        licence_id = messageChangePic.getAc_id();
        licence = messageChangePic.getAc_url();
        tvFangchanzheng2.setText("已上传");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate. Without it, a finished activity
        // would keep receiving EventBus posts.
        EventBus.getDefault().unregister(this);
    }


    //隐藏软键盘
    protected void hideInputKeybord() {
        // Hides the keyboard using the decor view's window token. peekDecorView returns null if
        // the window has no decor view yet, in which case nothing is done.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //获取焦点并隐藏软键盘
        View focus = getWindow().peekDecorView();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }


    //户型选择
    private void initRoomTypePickerView() {
        // Six entries per wheel: bedrooms are labelled from 1, while living rooms and bathrooms
        // are labelled from 0. Wheel index i therefore means i+1 bedrooms but i living rooms.
        for (int i = 0; i < 6; i++) {
            level1.add((i + 1) + "室");
            level2.add(i + "厅");
            level3.add(i + "卫");
        }
        pvRoomType = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A shared rental needs at least two bedrooms, so the first bedroom entry is
                // rejected and nothing else changes.
                if (rent_type.equals("1") && options1 == 0) {
                    Toast.makeText(SpreadRoomResourceActivity2_2.this, "合租至少有两个室", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, options (2, 1, 1) give the label "3室1厅1卫" and room "3", parlour
                // "1", toilet "1". The picked indices are saved so the picker reopens at them.
                room_bed = (options1 + 1) + "室";
                room_parlour = options2 + "厅";
                room_toilet = options3 + "卫";

                bedroomIndex = options1;
                parlourIndex = options2;
                toiletIndex = options3;

                tvHuxing.setText(level1.get(options1) + level2.get(options2) + level3.get(options3));
                room = (options1 + 1) + "";
                parlour = options2 + "";
                toilet = options3 + "";

                // The per-room list is rebuilt to one row per bedroom, which discards any prices
                // and areas already entered. With three bedrooms the rows are "主卧  ", "卧室1" and
                // "卧室2", with room_order "1", "2" and "3".
                list.clear();
                int bedroom = options1 + 1;

                for (int i = 0; i < bedroom; i++) {
                    CiwoBean bean = new CiwoBean();
                    bean.setRoom_order((i + 1) + "");
                    bean.setSwitch1("1");
                    bean.setJiage("");
                    bean.setMianji("");
                    bean.setSwitch_off("1");
                    if (i == 0) {
                        bean.setName("主卧  ");
                    } else {
                        bean.setName("卧室" + i);
                    }
                    list.add(bean);
                }
                adpter.notifyDataSetChanged();


            }
        }).
                setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Uses a custom layout with its own buttons. setOutSideCancelable(false)
                        // means only these buttons close the picker.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCenter = (TextView) v.findViewById(R.id.tv_add);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //返回数据
                                pvRoomType.returnData();
                                // returnData() passes the current wheel positions to the select
                                // listener above, which validates and applies them, before the
                                // picker is dismissed.
                                pvRoomType.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel resets the wheels and closes the picker without calling
                                // the select listener, so confirmed values stay as they were. The
                                // row click listener restores the saved indices before the next
                                // show.
                                pvRoomType.setSelectOptions(0, 0);
                                pvRoomType.dismiss();
                            }
                        });

                        tvCenter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .build();

        // Three wheels, each independent, with the first entry selected until the user confirms a
        // choice.
        pvRoomType.setNPicker(level1, level2, level3);
        pvRoomType.setSelectOptions(0, 0, 0);
    }


    private void initLouCengPickerView() {
        // Three level labels (low, middle, high) and floors 1 to 100. The wheel indices map to
        // height_level "1" to "3" and height_num "1" to "100".
        level1_lou.add(new String("低"));
        level1_lou.add(new String("中"));
        level1_lou.add(new String("高"));
        for (int i = 0; i < 100; i++) {
            level2_lou.add(new String("" + (i + 1) + "层"));
        }
        pvLouceng = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                floorLevelIndex = options1;
                floorNumIndex = options2;

                // For example, options (2, 14) show "高/15层" and store height_level "3" and
                // height_num "15".
                tvLouceng.setText(level1_lou.get(options1) + "/" + level2_lou.get(options2));
                height_level = (options1 + 1) + "";
                height_num = (options2 + 1) + "";
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCenter = (TextView) v.findViewById(R.id.tv_add);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //返回数据
                                pvLouceng.returnData();
                                pvLouceng.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvLouceng.setSelectOptions(0, 0);
                                pvLouceng.dismiss();
                            }
                        });
                        tvCenter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .build();
        pvLouceng.setNPicker(level1_lou, level2_lou, null);
        pvLouceng.setSelectOptions(0, 0);
    }

    private void initZhuangXiuPickerView() {
        // Four decoration levels. Index i is stored as decoration_level i+1, and setRoomInfo1/3
        // map "1" to "4" back to these same labels.
        zhuangxiuList.add("毛坯");
        zhuangxiuList.add("简装");
        zhuangxiuList.add("精装");
        zhuangxiuList.add("豪装");
        pvZhuangxiu = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String textName = zhuangxiuList.get(options1);
                decorationIndex = options1;
                tvZhuangxiu.setText(textName);
                decoration_level = (options1 + 1) + "";
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_zhuangxiu, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCenter = (TextView) v.findViewById(R.id.tv_add);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //返回数据
                                pvZhuangxiu.returnData();
                                pvZhuangxiu.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel resets the wheel and closes without calling the select
                                // listener, as with the other pickers.
                                pvZhuangxiu.setSelectOptions(0, 0);
                                pvZhuangxiu.dismiss();
                            }
                        });
                        tvCenter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .build();
        // Only one wheel is used; the other two lists are null.
        pvZhuangxiu.setNPicker(zhuangxiuList, null, null);
        pvZhuangxiu.setSelectOptions(0);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // The layout supplies its own back button and title, so no action bar is used.
        return ActionBarStyle.NONE;
    }

    //必填项的星号
    TextView tv1, tv2, tv3, tv4, tv5, tv6;

    /**
     * Created when the activity is constructed on the main thread, so the messages sent by the
     * network callbacks are handled there. Codes come in pairs per request: 0/1 for labels, 2/3
     * for publishing, 4/5 for loading a listing and 6/7 for editing.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //获取配套设施失败
                    hideProgress();
                    break;
                //获取配套设施
                case 1:
                    // Both lists are cleared before refilling, so a repeated response does not
                    // duplicate entries even when the JSON check fails.
                    peitaoList.clear();
                    peitaoList2.clear();
                    if (AppManager.checkJson(SpreadRoomResourceActivity2_2.this, msg.obj.toString())) {
                        LablesBean lablesBean = gson.fromJson(msg.obj.toString(), LablesBean.class);
                        //设施，电器，家具，房屋
                        List<LablesBean.DataBean.FacilitiesBean> facilities = new ArrayList<>();
                        List<LablesBean.DataBean.ElectricalBean> electrical = new ArrayList<>();
                        List<LablesBean.DataBean.FurnitureBean> furniture = new ArrayList<>();
                        List<LablesBean.DataBean.HouseBean> house = new ArrayList<>();
                        // The four groups are added to both lists in the same order: facilities,
                        // electrical, furniture, house. This keeps index i pointing at the same
                        // item in peitaoList and peitaoList2.
                        facilities.addAll(lablesBean.getData().getFacilities());
                        electrical.addAll(lablesBean.getData().getElectrical());
                        furniture.addAll(lablesBean.getData().getFurniture());
                        house.addAll(lablesBean.getData().getHouse());
                        for (int i = 0; i < facilities.size(); i++) {
                            peitaoList.add(facilities.get(i).getName());
                            PeiTaoBean2 bean2 = new PeiTaoBean2();
                            bean2.setId(facilities.get(i).getId());
                            bean2.setName(facilities.get(i).getName());
                            bean2.setType(facilities.get(i).getType());
                            peitaoList2.add(bean2);
                        }
                        for (int i = 0; i < electrical.size(); i++) {
                            peitaoList.add(electrical.get(i).getName());
                            PeiTaoBean2 bean2 = new PeiTaoBean2();
                            bean2.setId(electrical.get(i).getId());
                            bean2.setName(electrical.get(i).getName());
                            bean2.setType(electrical.get(i).getType());
                            peitaoList2.add(bean2);
                        }
                        for (int i = 0; i < furniture.size(); i++) {
                            peitaoList.add(furniture.get(i).getName());
                            PeiTaoBean2 bean2 = new PeiTaoBean2();
                            bean2.setId(furniture.get(i).getId());
                            bean2.setName(furniture.get(i).getName());
                            bean2.setType(furniture.get(i).getType());
                            peitaoList2.add(bean2);
                        }
                        for (int i = 0; i < house.size(); i++) {
                            peitaoList.add(house.get(i).getName());
                            PeiTaoBean2 bean2 = new PeiTaoBean2();
                            bean2.setId(house.get(i).getId());
                            bean2.setName(house.get(i).getName());
                            bean2.setType(house.get(i).getType());
                            peitaoList2.add(bean2);
                        }
                    }
                    hideProgress();
                    break;
                case 2:
                    //发布房源失败
                    hideProgress();
                    Toast.makeText(SpreadRoomResourceActivity2_2.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    //发布房源结果
                    if (AppManager.checkJson(SpreadRoomResourceActivity2_2.this, msg.obj.toString())) {
                        // Only a result code of 1 shows the server message, posts
                        // MessageSpreadRoomSucccess and closes the screen. Any other code just
                        // hides the progress indicator and leaves the form open.
                        BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (baseResult.getCode() == 1) {
                            Toast.makeText(SpreadRoomResourceActivity2_2.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                            MessageSpreadRoomSucccess message = new MessageSpreadRoomSucccess();
                            EventBus.getDefault().post(message);
                            finish();
                        }
                    }
                    hideProgress();
                    break;
                case 4:
                    //获取房源内容失败
                    hideProgress();
                    break;
                case 5:
                    //获取房源信息成功
                    if (type.equals("1")) {
                        // Types 1 and 2 share setRoomInfo1, and types 3 and 4 share setRoomInfo3.
                        // Each method parses the reply with its own bean class.
                        setRoomInfo1(msg.obj.toString());
                    } else if (type.equals("2")) {
                        setRoomInfo1(msg.obj.toString());
                    } else if (type.equals("3")) {
                        setRoomInfo3(msg.obj.toString());
                    } else if (type.equals("4")) {
                        setRoomInfo3(msg.obj.toString());
                    } else if (type.equals("5")) {
                        setRoomInfo5(msg.obj.toString());
                    } else if (type.equals("6")) {
                        setRoomInfo6(msg.obj.toString());
                    } else if (type.equals("7")) {
                        setRoomInfo7(msg.obj.toString());
                    }
                    hideProgress();
                    break;
                case 6:
                    //修改房源失败
                    hideProgress();
                    Toast.makeText(SpreadRoomResourceActivity2_2.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    //修改房源结果
                    BaseResult baseResult1 = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    // The server message is shown whatever the code. Only code 1 posts
                    // MessageRefreshAfterChange and closes the screen.
                    Toast.makeText(SpreadRoomResourceActivity2_2.this, baseResult1.getMsg(), Toast.LENGTH_SHORT).show();
                    if (baseResult1.getCode() == 1) {
                        MessageRefreshAfterChange messageRefreshAfterChange = new MessageRefreshAfterChange();
                        EventBus.getDefault().post(messageRefreshAfterChange);
                        finish();
                    }
                    hideProgress();
                    break;

            }
        }
    };

    /**
     * Declared after mHandler but used only while a message is handled, which happens after both
     * field initializers have run.
     */
    Gson gson = new Gson();

    /**
     * 获取配套设施
     */
    public void postHttpGetLabels() {
        // The request body starts empty, so rawString may come back empty. That case is handled in
        // the branch below.
        JSONObject json = new JSONObject();
        String text = new Gson().toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(text);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String rawStringReal = "";
        if (TextUtils.isEmpty(rawString)) {
            rawStringReal = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            rawStringReal = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        // This request has no business fields, only the signing fields. When rawString is empty,
        // the signed text drops its rawString part and is just "nonce=<6
        // chars>&timestamp=<stamp>". The other requests always include that part.
        String signture = HMACSHA1.encryptSHA1(rawStringReal);
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = json.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        // Unlike the other three requests, this one also sends the token in an Authorization
        // header.
        postStringBuilder.url(AppValue.APP_URL + "Api/House/getLabels")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(param)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });

    }


    /**
     * 发布房源
     */
    public void postHttpSpread() {
        // Fields are put in the order they are checked. A missing room type, area or floor shows a
        // toast and returns before showProgress, so no progress indicator is left showing.
        JSONObject json = new JSONObject();
        try {
            json.put("pid", pid);
            json.put("cid", cid);
            json.put("aid", aid);
            json.put("hotid", hotid);
            json.put("type", type);
            json.put("name", name);
            json.put("address", address);
            json.put("coordinate", coordinate);
            //住房需要选择户型
            if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
                // Room counts are sent only for types 1 to 4, which are the types that still show
                // the room-type row.
                json.put("room", room);
                json.put("parlour", parlour);
                json.put("toilet", toilet);
                if (TextUtils.isEmpty(room)) {
                    Toast.makeText(this, "请选择户型", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            json.put("area", area);
            // Area is required for every type. The check runs after put, but a return here
            // discards the JSON, so nothing is sent.
            if (TextUtils.isEmpty(area)) {
                Toast.makeText(this, "请输入面积", Toast.LENGTH_SHORT).show();
                return;
            }
            //出租方式
            if (type.equals("1") || type.equals("2")) {
                // rent_type is sent only for types 1 and 2, but its value, default "0", still
                // decides below whether price is sent.
                json.put("rent_type", rent_type);
            }
            //楼层
            json.put("height_level", height_level);
            // The floor is required for every type, including those whose floor row is still shown
            // when creating.
            if (TextUtils.isEmpty(height_level)) {
                Toast.makeText(this, "请选择楼层", Toast.LENGTH_SHORT).show();
                return;
            }
            json.put("height_num", height_num);
            if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
                //装修
                json.put("decoration_level", decoration_level);
            }
            // A shared rental sends no total price; per-room prices travel inside roommates
            // instead.
            if (rent_type.equals("1")) {//合租不传总价
            } else if (rent_type.equals("0")) {//整租
                json.put("price", price);
            }
            //押金
            json.put("deposit_set", deposit_set);
            // deposit_set is always sent, and the deposit amount only when it is "1".
            if (deposit_set.equals("1")) {
                json.put("deposit", deposit);
            }
            // An empty description and an empty facility string are handled differently:
            // house_desc is skipped when empty, while supporting_facility is sent even when "" for
            // types 1 to 4.
            if (!TextUtils.isEmpty(house_desc)) {
                json.put("house_desc", house_desc);
            }
            json.put("phone", phone);
            //配套设施
            if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
                json.put("supporting_facility", supporting_facility);
            }

            if (!TextUtils.isEmpty(video_id)) {
                json.put("video_id", video_id);
                //去反斜杠
                String replace = video.replace("\\/", "/");
                // org.json escapes "/" as "\/" when serializing. Replacing it turns, for example,
                // "a\/b.mp4" into "a/b.mp4". The video URL is sent only when a video id exists.
                json.put("video", replace);
            }
            if (!TextUtils.isEmpty(music)) {
                json.put("music", music);
            }
            // The picture array is sent as a string, not a nested array. Its serialized form "[]"
            // means no pictures, so the field is left out.
            String replace = images.toString().replace("\\/", "/");
            if (!replace.equals("[]")) {
                json.put("images", replace);
            }
            if (!TextUtils.isEmpty(licence_id)) {
                json.put("licence_id", licence_id);
                json.put("licence", licence);
            }
            // Each open room (switch "1") needs both a price and an area. The loop stops at the
            // first gap, for example a room with price "800" but area "", and the send is
            // abandoned.
            if (rent_type.equals("1")) {//合租
                int length = jsonMates.length();
                boolean isBack = false;
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonMates.getJSONObject(i);
                    String aSwitch = jsonObject.getString("switch");
                    if (aSwitch.equals("1")) {
                        String room_price = jsonObject.getString("room_price");
                        String room_area = jsonObject.getString("room_area");
                        if (TextUtils.isEmpty(room_price) || TextUtils.isEmpty(room_area)) {
                            isBack = true;
                            Toast.makeText(this, "请填写房间价格和面积", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                if (isBack) {
                    hideProgress();
                    return;
                }
                // The progress indicator is shown only after every check has passed. The shared
                // branch does this after the per-room loop.
                showProgress();
                json.put("roommates", jsonMates.toString().replace("\\/", "/"));
            } else {
                showProgress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signing must come after every business field has been put, because rawString is built
        // from json at this point. Any field added later is not signed. The signed text is
        // "rawString=<sorted fields>&nonce=<6 chars>&timestamp=<stamp>".
        String text = new Gson().toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(text);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String rawStringReal = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(rawStringReal);
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The slash unescaping is applied to the whole serialized body after the signing fields
        // have been added.
        String param = json.toString().replace("\\/", "/");
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.url(AppValue.APP_URL + "Api/House/addHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(param)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Builds one object per row of list, holding room_order and switch. Rows with switch "0" also
     * carry switch_off, and rows with switch "1" carry room_price and room_area. For example, a
     * row with order "2", switch "1", price "800" and area "15" becomes
     * {"room_order":"2","switch":"1","room_price":"800","room_area":"15"}.
     */
    public JSONArray getJsonMates() throws JSONException {
        JSONArray jsonMates = new JSONArray();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("room_order", list.get(i).getRoom_order());
            jsonObject.put("switch", list.get(i).getSwitch1());
            // Both callers read room_price and room_area only for switch "1" rows, which is the
            // case where they are present.
            if (list.get(i).getSwitch1().equals("0")) {
                jsonObject.put("switch_off", list.get(i).getSwitch_off());
            } else if (list.get(i).getSwitch1().equals("1")) {
                jsonObject.put("room_price", list.get(i).getJiage());
                jsonObject.put("room_area", list.get(i).getMianji());
            }
            jsonMates.put(jsonObject);
        }
        return jsonMates;
    }


    public void postHttpGetContent() {
        // The progress indicator is shown here and hidden by mHandler case 4 on failure or case 5
        // on success.
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = new Gson().toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(text);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String rawStringReal = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(rawStringReal);
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = json.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        // The only business field is the listing id, so rawString is built from just that field.
        postStringBuilder.url(AppValue.APP_URL + "Api/House/getEditHouseContent")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(param)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * 修改房源
     */
    public void postHttpChange() {
        // The progress indicator is shown before the checks, so the per-room check below has to
        // hide it before returning. Apart from id, a field is sent only when it is non-empty.
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            // The values loaded into fields or views by setRoomInfo are sent again unless the user
            // cleared them. The fields the user never touched stay as they were initialised.
            if (!TextUtils.isEmpty(area)) {
                json.put("area", area);
            }
            if (!TextUtils.isEmpty(decoration_level)) {
                json.put("decoration_level", decoration_level);
            }
            if (!TextUtils.isEmpty(price)) {
                json.put("price", price);
            }
            // deposit_set starts as "1"; the deposit buttons and the loaded listing set "1" or "0",
            // so it is always sent. deposit goes along only with "1".
            if (!TextUtils.isEmpty(deposit_set)) {
                json.put("deposit_set", deposit_set);
                if (deposit_set.equals("1")) {
                    json.put("deposit", deposit);
                } else if (deposit_set.equals("0")) {
                }
            }
            if (!TextUtils.isEmpty(house_desc)) {
                json.put("house_desc", house_desc);
            }
            if (!TextUtils.isEmpty(phone)) {
                json.put("phone", phone);
            }
            if (!TextUtils.isEmpty(supporting_facility)) {
                json.put("supporting_facility", supporting_facility);
            }
            if (!TextUtils.isEmpty(video_id)) {
                json.put("video_id", video_id);
            }
            if (!TextUtils.isEmpty(video)) {
                json.put("video", video);
            }
            if (!TextUtils.isEmpty(music)) {
                json.put("music", music);
            }
            // Here every backslash is removed from the picture array text, not only the escaped
            // slashes as in postHttpSpread.
            if (images.length() != 0) {
                String replace = images.toString().replace("\\", "");
                json.put("images", replace);
            }
            if (!TextUtils.isEmpty(licence_id)) {
                json.put("licence_id", licence_id);
            }
            if (!TextUtils.isEmpty(licence)) {
                json.put("licence", licence);
            }
            // jsonMates is non-empty only after Next rebuilt it in shared mode. Otherwise no
            // roommates field is sent and the saved rooms are left as they are.
            if (jsonMates.length() != 0) {
                int length = jsonMates.length();
                boolean isBack = false;
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonMates.getJSONObject(i);
                    // 只有开启的房间带有价格和面积
                    String aSwitch = jsonObject.getString("switch");
                    if (aSwitch.equals("1")) {
                        String room_price = jsonObject.getString("room_price");
                        String room_area = jsonObject.getString("room_area");
                        if (TextUtils.isEmpty(room_price) || TextUtils.isEmpty(room_area)) {
                            isBack = true;
                            Toast.makeText(this, "请填写完整房间价格和面积", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                // The progress indicator was shown at the start of this method, so it is hidden
                // before returning on a missing room price or area.
                if (isBack) {
                    hideProgress();
                    return;
                }
                json.put("roommates", jsonMates.toString().replace("\\", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = new Gson().toJson(json);
        String rawString = SignUtils.getAscOrderStringByJson(text);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String rawStringReal = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(rawStringReal);
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = json.toString();
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.url(AppValue.APP_URL + "Api/House/editHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(param)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message msg = Message.obtain();
                        msg.what = 6;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Message msg = Message.obtain();
                        msg.what = 7;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    public void setRoomInfo1(String roomInfo) {
        // Changes the form only when the reply code is 1. Several locals here share names with
        // fields, so the fields area, price, decoration_level, house_desc and phone keep their
        // values, and Next reads the current text from the views.
        RoomEditInfo1 info = gson.fromJson(roomInfo, RoomEditInfo1.class);
        if (info.getCode() == 1) {
            rent_type = info.getData().getRent_type();
            // A shared listing swaps the price row for the room list and rebuilds list from the
            // roommates JSON string, which replaces the two seed rows.
            if (rent_type.equals("1")) {
                list.clear();
                llHezu.setVisibility(View.VISIBLE);
                llJiage.setVisibility(View.GONE);
                viewJiage.setVisibility(View.GONE);
                // Each saved room is named "卧室" plus its room_order. Switch "0" rooms keep
                // switch_off, and switch "1" rooms keep their price and area, as getJsonMates
                // expects.
                String roommates = info.getData().getPart_info().getRoommates();
                try {
                    JSONArray jsonArray = new JSONArray(roommates);
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CiwoBean ciwoBean = new CiwoBean();
                        String room_order = jsonObject.getString("room_order");
                        ciwoBean.setName("卧室" + room_order);
                        ciwoBean.setRoom_order(room_order);
                        String aSwitch = jsonObject.getString("switch");
                        ciwoBean.setSwitch1(aSwitch);
                        if (aSwitch.equals("0")) {
                            ciwoBean.setSwitch_off(jsonObject.getString("switch_off"));
                        } else if (aSwitch.equals("1")) {
                            String room_price = jsonObject.getString("room_price");
                            String room_area = jsonObject.getString("room_area");
                            ciwoBean.setJiage(room_price);
                            ciwoBean.setMianji(room_area);
                        }
                        list.add(ciwoBean);
                    }
                    adpter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                etMianji.setText(info.getData().getArea());
                String decoration_level = info.getData().getPart_info().getDecoration_level();
                if (decoration_level.equals("1")) {
                    tvZhuangxiu.setText("毛坯");
                } else if (decoration_level.equals("2")) {
                    tvZhuangxiu.setText("简装");
                } else if (decoration_level.equals("3")) {
                    tvZhuangxiu.setText("精装");
                } else if (decoration_level.equals("4")) {
                    tvZhuangxiu.setText("豪装");
                }
                // deposit_set is assigned to the field, so postHttpChange sends the saved deposit
                // choice. The deposit row is set up the same way as by the two deposit buttons.
                deposit_set = info.getData().getPart_info().getDeposit_set();
                String deposit = info.getData().getPart_info().getDeposit();
                if (deposit_set.equals("0")) {
                    tvYajin1.setSelected(false);
                    tvYajin2.setSelected(true);
                    etYajin.setInputType(InputType.TYPE_NULL);
                    etYajin.setCursorVisible(true);
                    etYajin.setText("");
                    etYajin.setHint("");
                } else if (deposit_set.equals("1")) {
                    tvYajin2.setSelected(false);
                    tvYajin1.setSelected(true);
                    etYajin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    etYajin.setCursorVisible(true);
                    etYajin.setText("");
                    // The field is cleared first, then filled with the saved deposit so Next can
                    // read it.
                    etYajin.setText(deposit);
                }
                String house_desc = info.getData().getPart_info().getHouse_desc();
                tvMiaoshu.setText(house_desc);
                // The phone field is filled with the saved number, so it passes the 11-digit check
                // on Next if the number has that length.
                String Phone = info.getData().getPart_info().getPhone();
                etPhone.setText(Phone);

            } else if (rent_type.equals("0")) {
                etMianji.setText(info.getData().getArea());
                String decoration_level = info.getData().getPart_info().getDecoration_level();
                if (decoration_level.equals("1")) {
                    tvZhuangxiu.setText("毛坯");
                } else if (decoration_level.equals("2")) {
                    tvZhuangxiu.setText("简装");
                } else if (decoration_level.equals("3")) {
                    tvZhuangxiu.setText("精装");
                } else if (decoration_level.equals("4")) {
                    tvZhuangxiu.setText("豪装");
                }
                String price = info.getData().getPrice();
                etJiage.setText(price);
                deposit_set = info.getData().getPart_info().getDeposit_set();
                String deposit = info.getData().getPart_info().getDeposit();
                if (deposit_set.equals("0")) {
                    tvYajin1.setSelected(false);
                    tvYajin2.setSelected(true);
                    etYajin.setInputType(InputType.TYPE_NULL);
                    etYajin.setCursorVisible(true);
                    etYajin.setText("");
                    etYajin.setHint("");
                } else if (deposit_set.equals("1")) {
                    tvYajin2.setSelected(false);
                    tvYajin1.setSelected(true);
                    etYajin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    etYajin.setCursorVisible(true);
                    etYajin.setText("");
                    etYajin.setText(deposit);
                }
                String house_desc = info.getData().getPart_info().getHouse_desc();
                tvMiaoshu.setText(house_desc);
                String phone = info.getData().getPart_info().getPhone();
                etPhone.setText(phone);

                // Only whole-rent listings load the saved banner and video here. The banner JSON
                // is parsed for its image count, and a non-empty video adds "视频1个" to the count
                // label.
                strBanner = info.getData().getPart_info().getBanner();
                strVideo = info.getData().getPart_info().getVideo();
                strVideoCut = info.getData().getPart_info().getVideo_cut();

                EditPicBean editPicBean = gson.fromJson(strBanner, EditPicBean.class);
                int size = editPicBean.getImages().size();
                if (TextUtils.isEmpty(strVideo)) {
                    tvPicNum.setText("(图片" + size + "张)");
                } else {
                    tvPicNum.setText("(图片" + size + "张" + "," + "视频1个" + ")");
                }
            }
        }
    }

    public void setRoomInfo2(String roomInfo) {

    }

    public void setRoomInfo3(String roomInfo) {
        RoomEditInfo3 info = gson.fromJson(roomInfo, RoomEditInfo3.class);
        if (info.getCode() == 1) {
            // Types 3 and 4 hide the room-type and floor rows and assign area, decoration_level
            // and price directly to the fields, so postHttpChange can send them unchanged.
            llHuxing.setVisibility(View.GONE);
            viewHuxing.setVisibility(View.GONE);
            area = info.getData().getArea();
            etMianji.setText(area);
            llLouceng.setVisibility(View.GONE);
            viewLouceng.setVisibility(View.GONE);

            decoration_level = info.getData().getPart_info().getDecoration_level();
            if (decoration_level.equals("1")) {
                tvZhuangxiu.setText("毛坯");
            } else if (decoration_level.equals("2")) {
                tvZhuangxiu.setText("简装");
            } else if (decoration_level.equals("3")) {
                tvZhuangxiu.setText("精装");
            } else if (decoration_level.equals("4")) {
                tvZhuangxiu.setText("豪装");
            }
            price = info.getData().getPrice();
            etJiage.setText(price);

            deposit_set = info.getData().getPart_info().getDeposit_set();
            String deposit = info.getData().getPart_info().getDeposit();
            if (deposit_set.equals("0")) {
                tvYajin1.setSelected(false);
                tvYajin2.setSelected(true);
                etYajin.setInputType(InputType.TYPE_NULL);
                etYajin.setCursorVisible(true);
                etYajin.setText("");
                etYajin.setHint("");
            } else if (deposit_set.equals("1")) {
                tvYajin2.setSelected(false);
                tvYajin1.setSelected(true);
                etYajin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etYajin.setCursorVisible(true);
                etYajin.setText("");
                etYajin.setText(deposit);
            }

            String house_desc = info.getData().getPart_info().getHouse_desc();
            tvMiaoshu.setText(house_desc);
            String phone = info.getData().getPart_info().getPhone();
            etPhone.setText(phone);

            //图片和视频
            strBanner = info.getData().getPart_info().getBanner();
            strVideo = info.getData().getPart_info().getVideo();
            strVideoCut = info.getData().getPart_info().getVideo_cut();

            // strBanner is parsed for the picture count and is also handed to the media screen on
            // its next visit, so the user sees the saved pictures.
            EditPicBean editPicBean = gson.fromJson(strBanner, EditPicBean.class);
            int size = editPicBean.getImages().size();
            if (TextUtils.isEmpty(strVideo)) {
                tvPicNum.setText("(图片" + size + "张)");
            } else {
                tvPicNum.setText("(图片" + size + "张" + "," + "视频1个" + ")");
            }


        }
    }

    public void setRoomInfo4(String roomInfo) {

    }

    public void setRoomInfo5(String roomInfo) {
        RoomEditInfo5 info = gson.fromJson(roomInfo, RoomEditInfo5.class);
        if (info.getCode() == 1) {
            // Type 5 hides the floor and decoration rows and fills area, price, deposit,
            // description, phone and the media count in the same way as setRoomInfo3.
            llLouceng.setVisibility(View.GONE);
            viewLouceng.setVisibility(View.GONE);
            area = info.getData().getArea();
            etMianji.setText(area);
            llLouceng.setVisibility(View.GONE);
            viewLouceng.setVisibility(View.GONE);
            llZhuangxiu.setVisibility(View.GONE);
            viewZhuangxiu.setVisibility(View.GONE);

            price = info.getData().getPrice();
            etJiage.setText(price);

            deposit_set = info.getData().getPart_info().getDeposit_set();
            String deposit = info.getData().getPart_info().getDeposit();
            if (deposit_set.equals("0")) {
                tvYajin1.setSelected(false);
                tvYajin2.setSelected(true);
                etYajin.setInputType(InputType.TYPE_NULL);
                etYajin.setCursorVisible(true);
                etYajin.setText("");
                etYajin.setHint("");
            } else if (deposit_set.equals("1")) {
                tvYajin2.setSelected(false);
                tvYajin1.setSelected(true);
                etYajin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etYajin.setCursorVisible(true);
                etYajin.setText("");
                etYajin.setText(deposit);
            }


            String house_desc = info.getData().getPart_info().getHouse_desc();
            tvMiaoshu.setText(house_desc);
            String phone = info.getData().getPart_info().getPhone();
            etPhone.setText(phone);

            strBanner = info.getData().getPart_info().getBanner();
            strVideo = info.getData().getPart_info().getVideo();
            strVideoCut = info.getData().getPart_info().getVideo_cut();

            EditPicBean editPicBean = gson.fromJson(strBanner, EditPicBean.class);
            int size = editPicBean.getImages().size();
            if (TextUtils.isEmpty(strVideo)) {
                tvPicNum.setText("(图片" + size + "张)");
            } else {
                tvPicNum.setText("(图片" + size + "张" + "," + "视频1个" + ")");
            }


        }
    }

    public void setRoomInfo6(String roomInfo) {

    }

    public void setRoomInfo7(String roomInfo) {
        RoomEditInfo7 info = gson.fromJson(roomInfo, RoomEditInfo7.class);
        if (info.getCode() == 1) {
            // Type 7 hides almost every row, leaving price and description visible. The phone row
            // is hidden, but etPhone is still filled, and Next still requires it to hold 11
            // characters.
            llChuzuType.setVisibility(View.GONE);
            viewChuzuType.setVisibility(View.GONE);
            llHuxing.setVisibility(View.GONE);
            viewHuxing.setVisibility(View.GONE);
            llMianji.setVisibility(View.GONE);
            viewMianji.setVisibility(View.GONE);

            llLouceng.setVisibility(View.GONE);
            viewLouceng.setVisibility(View.GONE);
            llZhuangxiu.setVisibility(View.GONE);
            viewZhuangxiu.setVisibility(View.GONE);
            llYajin.setVisibility(View.GONE);
            viewYajin.setVisibility(View.GONE);
            llPeitao.setVisibility(View.GONE);
            viewPeitao.setVisibility(View.GONE);

            // llPic is bound to the same layout id as llTupian, so hiding it also hides the
            // picture and video row.
            llPic.setVisibility(View.GONE);
            viewPic.setVisibility(View.GONE);

            llPhone.setVisibility(View.GONE);
            viewPhone.setVisibility(View.GONE);

            price = info.getData().getPrice();
            etJiage.setText(price);

            String house_desc = info.getData().getPart_info().getHouse_desc();
            tvMiaoshu.setText(house_desc);
            String phone = info.getData().getPart_info().getPhone();
            etPhone.setText(phone);
        }
    }

    //图片
    LinearLayout llPic;
    /**
     * The picture row and its divider, bound in initView. Only setRoomInfo7 hides them.
     */
    View viewPic;

}
