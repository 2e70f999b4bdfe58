/*
 * Runs the screen for posting a shared-rental "wanted" listing: the user writes text, picks a
 * district and hot spot, a monthly budget range and extra labels, and attaches images and a video.
 * onCreate builds the budget and area pickers, parses the province asset on a background thread
 * (which fills the district list and requests hot spots), and requests the label catalogue.
 * Network callbacks and the parsing thread post Messages to mHandler, so parsing and UI updates
 * run on the main thread, while EventBus events from the image editor, label, location and music
 * screens fill the shared fields. Publishing first compresses and uploads a chosen video if it is
 * not yet uploaded, then checkAll validates the required fields and postHttpSpread sends the
 * signed JSON body. Image metadata arrives as one MessagePicSelect per image into jsonImagesCache
 * and is only sorted into jsonImages2 when MsgGetPicFinish arrives, so that event must follow the
 * per-image events.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.DonwloadSaveImg;
import com.braritec.gdzf.utils.FullyGridLayoutManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BaiduAddressBean;
import com.braritec.gdzf.view.Bean.HotResultBean;
import com.braritec.gdzf.view.Bean.JsonBean2;
import com.braritec.gdzf.view.Bean.LablesBean;
import com.braritec.gdzf.view.Bean.PeiTaoBean2;
import com.braritec.gdzf.view.Bean.RoomTypeBean;
import com.braritec.gdzf.view.Bean.VedioBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.adapter.GridImageAdapter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageEditPicBack;
import com.braritec.gdzf.view.user.message.MessagePicSelect;
import com.braritec.gdzf.view.user.message.MsgConditionRefresh;
import com.braritec.gdzf.view.user.message.MsgGetMusic;
import com.braritec.gdzf.view.user.message.MsgGetPicFinish;
import com.braritec.gdzf.view.user.message.MsgVedioBack;
import com.braritec.gdzf.view.user.message.MsgWantLabs;
import com.vincent.Util;
import com.vincent.videocompressor.VideoCompress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//发布合租求租
public class SpreadRoomNeed_hezu extends BaseActivity {
    /**
     * View references bound in initView; they stay null until onCreate has called it, so the
     * EventBus subscribers and pickers depend on that order.
     */
    ImageView imageBack;
    LinearLayout llAddress;
    TextView tvAddress;
    LinearLayout llYusuan;
    TextView tvYusuan;
    LinearLayout llPeitao;
    TextView tvPeitao;

    TextView tvSpread;
    EditText etContent;

    RecyclerView recyclerViewPic;

    private OptionsPickerView pvCustomLevel;                            //自定义出价等级
    private OptionsPickerView pvCustomRoomType;                             //选择房间类型
    /**
     * Two-column picker: the first column shows district names from listStrArea, the second the
     * hot spots of the selected district from listStrHot; MSG_LOAD_HOT and the column-change
     * listener refill it.
     */
    private OptionsPickerView pvCustomHot;
    int index22=0;
    String address="";			//用户的定位地址
    String coordinate="";		//地址的经纬度
    String find_type="";		//动态类型
    String content="";			//用户输入内容
    String video_id="";			//用户传递的视频id
    String video="";			//用户传递的视频地址
    String music="";			//用户传递的音频地址
    String images="";			//用户传递的图片数组
    String wanted_labels="";    //求租类型，返回集合和单个均可
    String wanted_house_position = ""; // 意向求租区域
    String wanted_house_hotid = ""; //  意向求租区域热点id
    /**
     * Rent type sent with every post; it starts as "1" and nothing in this class assigns it again.
     */
    String wanted_house_rent_type="1"; // 求租方式
    /**
     * Upper and lower budget amounts, both set together by the budget picker's select listener;
     * checkAll only tests the lower one, which is enough because the two are always assigned as a
     * pair.
     */
    String wanted_house_rent_hmoney = ""; // 预算范围高价
    String wanted_house_rent_lmoney = ""; // 预算范围低价
    String hid = "";				//话题id

    String supporting_facility="";  //设施，多个以逗号分隔
    /**
     * Id of the chosen hot spot, copied into wanted_house_hotid when the user confirms the picker.
     */
    String hotID="0";

    /**
     * Index into areaList and listStrArea of the district in the first picker column; the change
     * listener compares against it so a new hot-spot request fires only when the district really
     * changes.
     */
    int areaIndex=0;            //区域索引

    String pid="";
    String cid="";
    String aid="";
    /**
     * District id sent by postHttpGetHot; initJsonData sets it to the first district of the user's
     * city and the picker's change listener replaces it with the newly selected district.
     */
    String hotid="";

    /**
     * Stop flag for the parsing loop run by MSG_LOAD_DATA; MSG_LOAD_SUCCESS, MSG_LOAD_FAILED and a
     * read error in getJson all set it.
     */
    boolean exit=false;

    /**
     * Positions of the user's province and city in the parsed asset, found by name in
     * initJsonData.
     */
    int indexProvince = 0;              //省索引值
    int indexCity = 0;                  //市索引值
    int indexArea = 0;                  //县索引值
    int indexHot = 0;                   //热点索引值

    String provinceID = "";                 //省id
    String provinceName = "";               //省name
    String cityID = "";                         //市id
    String cityName = "";                       //市name
    String areaID = "";                         //县id
    String areaName = "";                       //县name
    String hotName="";                          //热点名字
    boolean isChange=false;

    /**
     * Budget values for the picker's two columns, filled in onCreate with the same 100 strings
     * "0", "100" … "9900", so a given index means the same amount in either column.
     */
    private ArrayList<String> level1 = new ArrayList<>();
    private ArrayList<String> level2 = new ArrayList<>();
    /**
     * Hot spots of the current district, rebuilt on each MSG_LOAD_HOT; its indexes match
     * listStrHot except when the response was empty and listStrHot holds only the placeholder.
     */
    private ArrayList<HotResultBean.DataBean> hotList = new ArrayList<>(); //热点集合
    /**
     * Districts of the user's city as id/name pairs, in the same order as listStrArea, so a
     * first-column index picks the district id.
     */
    private ArrayList<HotResultBean.DataBean> areaList = new ArrayList<>(); //区域集合
    private ArrayList<RoomTypeBean> roomTypeList = new ArrayList<>();            //租房类型list
    /**
     * Display names for the two hot-spot picker columns.
     */
    private ArrayList<String> listStrArea = new ArrayList<>();
    private ArrayList<String> listStrHot = new ArrayList<>();
    /**
     * Province, city and district levels parsed from the province asset; options2Items and
     * options3Items get one entry per province, each holding that province's cities and, per city,
     * its districts.
     */
    private List<JsonBean2> options1Items = new ArrayList<>();                         //省
    private ArrayList<ArrayList<JsonBean2.ChildBeanX>> options2Items = new ArrayList<>();     //市
    private ArrayList<ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>>> options3Items = new ArrayList<>();//区县
    /**
     * Label names and their id/name/type records from the labels response, kept at matching
     * indexes.
     */
    private ArrayList<String> peitaoList = new ArrayList<>();            //配套设施集合
    private ArrayList<PeiTaoBean2> peitaoList2 = new ArrayList<>();            //配套设施集合
    private Thread thread;
    /**
     * Codes for the province parsing results; their values lie outside the 0–7 range used by the
     * network codes below, so both sets can share mHandler.
     */
    private static final int MSG_LOAD_DATA = 17;
    private static final int MSG_LOAD_SUCCESS = 18;
    private static final int MSG_LOAD_FAILED = 19;

    /**
     * Local path of the chosen video, empty when there is none; getPics uses it to find and
     * re-append the video tile after edited images, and it is cleared when a picked video exceeds
     * 20 seconds or the video tile is deleted.
     */
    String videoLocateUrl="";
    /**
     * Video duration in milliseconds; 20000 is the limit checked against the 20-second message.
     */
    long videoLocateDuration=0;
    long startTime = 0;
    long endTime = 0;
    /**
     * Latest multi-select result from the gallery (request 118).
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectListVedio = new ArrayList<>();           //列表展示
    /**
     * Items shown in the grid, images and video told apart by picture type; each item's position
     * is the sort key used in getPicFinish, and the adapter is rebuilt over this list by
     * refreshPicAdapter.
     */
    private List<LocalMedia> selectListBack = new ArrayList<>();                              //列表展示
    GridImageAdapter adapterPic;
    /**
     * Opens the gallery with the slots left out of nine. Example: three images and a video give
     * size 4 and perNum 5; because a video is present, the gallery allows 6 images only. Three
     * images without a video give perNum 6 with images or video allowed.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //处理图片视频选取
            int size = selectListBack.size();
            int perNum=9-size;
            boolean isVedio=false;
            for (int i=0;i<size;i++){
                // isPictureType maps the MIME string to the library's type constant, which is then
                // compared with the video constant.
                if(PictureMimeType.isPictureType(selectListBack.get(i).getPictureType())==PictureMimeType.ofVideo()){
                    isVedio=true;
                    break;
                }
            }
            if(isVedio){
                //已有视频，只选图片
               takePic(perNum+1,PictureMimeType.ofImage());
            }else{
                //图片或视频
                takePic(perNum,PictureMimeType.ofAll());
            }
        }
    };

    DonwloadSaveImg donwloadSaveImg = new DonwloadSaveImg();

    /**
     * Audio URL from MsgGetMusic, passed to the image preview when an image tile is clicked.
     */
    String musicShowUrl = "";//发布对于的音频资源
    /**
     * Count reported by the last MsgGetPicFinish.
     */
    int numBack=0;         //返回的对应图片数量
    int numBackX=0;        //返回的对应语音数量
    /**
     * Result codes posted to mHandler; each network request has its own success code and error
     * code.
     */
    private static final int MSG_LABELS_ERROR = 0;
    private static final int MSG_LOAD_LABELS = 1;
    private static final int MSG_HANDLE_ERROR1 = 2;
    private static final int MSG_LOAD_UPLOAD =3;
    private static final int MSG_HANDLE_ERROR2 = 4;
    private static final int MSG_LOAD_SPREAD = 5;
    private static final int MSG_HANDLE_ERROR3 = 6;
    private static final int MSG_LOAD_HOT = 7;

    private boolean isRoom = true;

    String strImages="";
    JSONArray jsonImagesCache = new JSONArray();           //缓存对应的图片元素
    JSONArray jsonImages2 = new JSONArray();           //存储所有图片集合 ，编辑回来的

    List<String> idsList = new ArrayList<>();          //图片id
    List<String> urlsList = new ArrayList<>();         //图片地址
    /**
     * Local paths of every edited image received in getPics, including events with a negative
     * position.
     */
    List<String> cacheList = new ArrayList<>();

    /**
     * Only assigned here, so getPicFinish always takes its sorting branch.
     */
    boolean isPic=true;//图片
    /**
     * Grid index of the first video tile, -1 when none; set on publish and read by uploadVedio to
     * find the file to compress.
     */
    int indexVideo=-1; //视频索引
    int lowPriceIndex = 0; //预算等级最低索引
    int highPriceIndex = 0;//预算等级最大索引
    /**
     * True after the server accepted the video (code 1); publish then goes straight to validation,
     * and deleting the video tile sets it back to false.
     */
    boolean isUp=false;

    int picNum=0;
    int vedioNum=0;
    /**
     * Shared parser for all JSON responses handled in mHandler.
     */
    Gson gson = new Gson();
    /**
     * Builds views and pickers, fills the budget levels, starts province parsing off the main
     * thread, requests the label catalogue and registers for EventBus events; onDestroy
     * unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_room_need_hezu);
        initView();
        initYusuanPicker();
        //初始化等级数据
        for (int i=0;i<100;i++){
            level1.add(""+i*100);
            level2.add(""+i*100);
        }

        // Parsing runs off the main thread; for the user's city it also fills the district list
        // and starts the first hot-spot request.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });
        thread.start();
        // Built with whatever listStrArea holds at this moment; MSG_LOAD_HOT refills both columns
        // later.
        initHotPicker();

        postHttpGetLabels();
        // Subscribers write to tvAddress, tvPeitao and the grid, which initView has already bound.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds the views, sets up a four-column grid over selectListBack capped at nine items, and
     * wires back, district, budget, labels and publish clicks.
     */
    private void initView() {
        imageBack=findViewById(R.id.image_back_room_nedd);
        llAddress=findViewById(R.id.ll_address_room_need);
        tvAddress=findViewById(R.id.tv_address_room_need);
        llYusuan=findViewById(R.id.ll_yusuan_room_need);
        tvYusuan=findViewById(R.id.tv_yusuan_room_need);
        llPeitao=findViewById(R.id.ll_peitao_room_need);
        tvPeitao=findViewById(R.id.tv_peitao_room_need);
        tvSpread=findViewById(R.id.tv_spread_qiuzu);
        etContent=findViewById(R.id.et_content_qiuzu);
        // Focus starts in the text field so the keyboard targets the listing text.
        etContent.requestFocus();

        recyclerViewPic=findViewById(R.id.recycle_spread_pic_need);
        FullyGridLayoutManager mFullyGridLayoutManager=new FullyGridLayoutManager(SpreadRoomNeed_hezu.this, 4, OrientationHelper.VERTICAL, false);
        recyclerViewPic.setLayoutManager(mFullyGridLayoutManager);
        // This first adapter gets no delete or click listeners; those are attached only when
        // refreshPicAdapter builds a replacement.
        adapterPic = new GridImageAdapter(SpreadRoomNeed_hezu.this, onAddPicClickListener);
        adapterPic.setList(selectListBack);
        adapterPic.setSelectMax(9);
        recyclerViewPic.setAdapter(adapterPic);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示区域热点选择
                if(pvCustomHot!=null){
					pvCustomHot.show();
                }
                KeybordS.closeKeybord(etContent,SpreadRoomNeed_hezu.this);
            }
        });
        llYusuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The budget picker is built in onCreate before initView's listeners can fire, so
                // it is not null here.
                pvCustomLevel.show();
                //隐藏键盘
                KeybordS.closeKeybord(etContent,SpreadRoomNeed_hezu.this);
            }
        });
        llPeitao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the label screen opens.
                hideInputKeybord();

                // Passes the current label string as "lab"; the chosen labels come back through
                // MsgWantLabs to getLabs.
                Intent intent = new Intent(SpreadRoomNeed_hezu.this, MoreMessageActivity.class);
                intent.putExtra("lab",wanted_labels);
                startActivity(intent);
            }
        });
        tvSpread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress stays visible until a validation failure, an error message, a failed
                // compression or the final response handler hides it.
                showProgress();
                //处理图片数据
                int size = selectListBack.size();
                //找到第一个视频对象
                for (int i=0;i<size;i++){
                    if(PictureMimeType.isPictureType(selectListBack.get(i).getPictureType())==PictureMimeType.ofVideo()){
                        indexVideo=i;
                        break;
                    }
                }
                //取最新的经度纬度
                coordinate=AppValue.longitude+","+AppValue.latitude;
                // A video that has not been uploaded is compressed and uploaded first, and its
                // success handler runs checkAll; otherwise validation runs at once.
                if(indexVideo!=-1){
                    if(!isUp){
                        uploadVedio();
                    }else{
                        checkAll(true);
                    }
                }else{
                    checkAll(true);
                }
            }
        });

    }

    /**
     * 获取名称
     *
     * @param eventAddress 用户选择的位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locatSuccess(BaiduAddressBean eventAddress) {
        address = eventAddress.getAddress();				//用户的定位地址

        tvAddress.setText(address);
        String latitude=eventAddress.getLatitude();
        String longitude=eventAddress.getLongitude();
        if(!TextUtils.isEmpty(longitude))
            coordinate=longitude+","+latitude;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusic(MsgGetMusic msgGetMusic) {
        musicShowUrl=msgGetMusic.getMusicUrl();
    }

    //获取对应编辑的图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPics(MessagePicSelect picSelect) throws JSONException {
        int index = picSelect.getPosition();

        // Grid size before this image is added; the new tiles' positions are offsets from it.
        int sizeMine = selectListBack.size();
        //缓存编辑后的图片地址
        cacheList.add(picSelect.getImageLocateUrl());
        if (index >= 0) {
            String picUrl = picSelect.getImagePath();
            String picUrl2 = picSelect.getImageLocateUrl();
            boolean isVideo = false;
            //找到对应的视频对象
            int indexX=-1;
            // The video tile is found by matching its path with videoLocateUrl.
            for (int i=0;i<sizeMine;i++){
                LocalMedia localMedia=selectListBack.get(i);
                if(!TextUtils.isEmpty(videoLocateUrl)&&localMedia.getPath().equals(videoLocateUrl)){
                        indexX=i;
                        isVideo=true;
                        break;
                    }
                }
                if (!isVideo) {
                    //没有视频
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(picUrl2);
                    localMedia.setPosition(index + sizeMine);
                    selectListBack.add(localMedia);
                    if(!TextUtils.isEmpty(videoLocateUrl)){
                        //相册视频 本地地址不为空
                        LocalMedia localMediaXX = new LocalMedia();
                        localMediaXX.setPath(videoLocateUrl);
                        localMediaXX.setPictureType("video/mp4");
                        localMediaXX.setDuration(videoLocateDuration);
                        localMediaXX.setPosition(index + sizeMine+1);
                        selectListBack.add(localMediaXX);
                    }
                } else {
                    //有视频
                    //先移除掉
                    selectListBack.remove(indexX);

                    //在差入图片地址
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(picUrl2);
                    localMedia.setPosition(index + sizeMine - 1);
                    selectListBack.add(localMedia);
                    if(!TextUtils.isEmpty(videoLocateUrl)){
                    LocalMedia localMediaXX = new LocalMedia();
                    localMediaXX.setPath(videoLocateUrl);
                    localMediaXX.setPictureType("video/mp4");
                    localMediaXX.setDuration(videoLocateDuration);
                    localMediaXX.setPosition(index + sizeMine);
                    selectListBack.add(localMediaXX);
                    }
                }

            // The grid is rebuilt now so the new tile shows before the editor reports completion.
            refreshPicAdapter();
            // images_order stores the editor position, the key getPicFinish sorts the metadata by.
            JSONObject jsonObject = new JSONObject();
            //{"images":[{"images_ratio":"0.56","images_order":1,"images_id":17834,"images_url":"ffdsf","voice_id":17834,"voice_url":"ffdsf","voice_x":"51.8","voice_y":"316","voice_duration":5.6,"label":[{"label_name":"标签0","label_x":"51.8","label_y":"316"},{"label_name":"标签1","label_x":"51.8","label_y":"316"}]}]}
            jsonObject.put("images_ratio",picSelect.getImages_ratio());
            jsonObject.put("images_order",picSelect.getPosition());
            jsonObject.put("images_id",picSelect.getImageId());
            jsonObject.put("images_url",picSelect.getImagePath());
            jsonObject.put("voice_id",picSelect.getVoice_id());
            jsonObject.put("voice_url",picSelect.getVoice_url());
            jsonObject.put("voice_x",picSelect.getVoice_x());
            jsonObject.put("voice_y",picSelect.getVoice_y());
            jsonObject.put("voice_duration",picSelect.getVoice_duration());
            jsonObject.put("label",picSelect.getJsonArray());

            // Held in the cache until MsgGetPicFinish moves it into jsonImages2.
            jsonImagesCache.put(jsonObject);
        } else {
            hideProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPicFinish(MsgGetPicFinish msgGetPicFinish) {
        numBack=msgGetPicFinish.getNum();
        //最后整理较长按顺序集合生成对应的json集合
        if(isPic){
            //按照position顺序排序
            Collections.sort(selectListBack, new Comparator<LocalMedia>() {
                @Override
                public int compare(LocalMedia p1, LocalMedia p2) {
                    if (p1.getPosition() > p2.getPosition()) {
                        return 1;
                    } else if (p1.getPosition() == p2.getPosition()) {
                        return 0;
                    } else {
                        // 按照升序排列
                        return -1;
                    }
                }
            });

            refreshPicAdapter();

            //按照position对应的大小依次整理jsonArray
            List<JSONObject> jsonObjList = new ArrayList<>(); //json对象集合
            // An entry that cannot be read as an object is logged and left out.
            for (int i = 0; i < jsonImagesCache.length(); i++) {
                try {
                    JSONObject jsonObject = jsonImagesCache.getJSONObject(i);
                    jsonObjList.add(jsonObject);                        //存储对应的jsonobject
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(jsonObjList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject p1, JSONObject p2) {
                    int start1 = 0;
                    int start2 = 0;
                    try {
                        // images_order was stored as an int and is read back as text, then parsed;
                        // if a key is missing, the value not yet parsed stays 0.
                        start1 = Integer.parseInt(p1.getString("images_order"));
                        start2 = Integer.parseInt(p2.getString("images_order"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (start1 > start2) {
                        return 1;
                    } else if (start1 == start2) {
                        return 0;
                    } else {
                        // 按照升序排列
                        return -1;
                    }
                }
            });


            JSONObject jsonObject2 = new JSONObject();

            // Appends instead of replacing, so jsonImages2 grows over editing rounds and each
            // round is sorted only within itself; a first round with orders 0 and 1 followed by a
            // round with order 0 gives 0, 1, 0.
            for (int i = 0; i < jsonObjList.size(); i++) {
                JSONObject jsonObject = jsonObjList.get(i);
                jsonImages2.put(jsonObject);
            }

            // A new array empties the cache so the next round starts clean.
            jsonImagesCache = new JSONArray();        //清空原来的数据
            //展示轮播图对应内容-通过图片编辑后的内容替代
            MessageEditPicBack messageEditPicBack = new MessageEditPicBack();
            messageEditPicBack.setImages(jsonImages2);
            EventBus.getDefault().post(messageEditPicBack);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLabs(MsgWantLabs msgWantLabs){
        //获取对应的标签字符串
       wanted_labels=msgWantLabs.getWantLabs();
       tvPeitao.setText(wanted_labels);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @NotNull
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 118: //图片
                    // The result replaces the previous selection rather than adding to it.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> picList = new ArrayList<>();
                    boolean isVideo=false;//是否是视频
                    int indexX=-1;
                    int size = selectList.size();
                    for (int i = 0; i < size; i++) {
                        LocalMedia localMedia = selectList.get(i);
                        // 图片或视频、音频
                        //注意：视频可以配置其封面图
                        if(PictureMimeType.isPictureType(localMedia.getPictureType())==PictureMimeType.ofVideo()){
                            //视频
                            videoLocateUrl=localMedia.getPath();
                            videoLocateDuration=localMedia.getDuration();
                            indexX=i;
                            //视频
                            if(videoLocateDuration>20000){
                                isVideo=true;
                                videoLocateUrl="";
                                Toast.makeText(SpreadRoomNeed_hezu.this,"上传视频不能大于20秒",Toast.LENGTH_SHORT).show();
                                selectList.remove(localMedia);
                                i--;
                                size--;
                            }
                        }else{
                            picList.add(localMedia.getPath());
                        }
                    }

                        // A lone video at index 0 is added as a tile at the end and skips the
                        // editor. Example: one 10-second video appends a tile and sets isVideo
                        // with an empty picList. A lone 30-second video leaves an empty list, so
                        // this test fails, but the rejection already set isVideo and the editor is
                        // skipped as well.
                        if(selectList.size()==1&&indexX==0){
                            //只处理视频
                            if(!TextUtils.isEmpty(videoLocateUrl)){
                                LocalMedia localMediaXX = new LocalMedia();
                                localMediaXX.setPath(videoLocateUrl);
                                localMediaXX.setPictureType("video/mp4");
                                localMediaXX.setDuration(videoLocateDuration);
                                localMediaXX.setPosition(selectListBack.size());
                                selectListBack.add(localMediaXX);
                                refreshPicAdapter();
                            }
                            isVideo=true;
                        }
                        // The editor opens whenever images were picked or no video was flagged. A
                        // valid video picked together with images is not added here; getPics
                        // appends its tile behind the edited images using videoLocateUrl.
                        if (!isVideo || !picList.isEmpty()) {
                            //去编辑完善标签
                            Intent intent = new Intent(SpreadRoomNeed_hezu.this, ShowEditePicActivity_hezu.class);
                            intent.putStringArrayListExtra("pics", (ArrayList<String>) picList);
                            // The editor is told this is not the room flow.
                            intent.putExtra("isRoom",false);
                            startActivity(intent);
                        }
                    Log.e("vedioIndex", "onActivityResult: "+indexVideo );
                    break;
                // A single video longer than 20000 ms is rejected; otherwise progress is shown and
                // its path and duration stored. An empty result broadcasts an MsgVedioBack with
                // empty video and id and hides progress.
                case 119: //视频
                    selectListVedio = PictureSelector.obtainMultipleResult(data);
                    if(selectListVedio.size()!=0){
                        if(selectListVedio.get(0).getDuration()>20000){
                            Toast.makeText(SpreadRoomNeed_hezu.this,"上传视频不能大于20秒",Toast.LENGTH_SHORT).show();
							selectListVedio.clear();                           //清空
                            return;
                        }
                        showProgress();
                        videoLocateUrl=selectListVedio.get(0).getPath();
                        videoLocateDuration=selectListVedio.get(0).getDuration();
                    }else{
                        MsgVedioBack msgVedioBack = new MsgVedioBack();
                        msgVedioBack.setVideo("");
                        msgVedioBack.setVideo_id("");
                        EventBus.getDefault().post(msgVedioBack);
                        Toast.makeText(SpreadRoomNeed_hezu.this,"上传成功",Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }
                    break;
            }
        }
    }

    /**
     * Main-thread dispatcher for the network callbacks and the parsing thread; each message code
     * maps to one response or error.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LABELS_ERROR:
                    hideProgress();
                    break;
                // Rebuilds both label lists from four groups in a fixed order (facilities,
                // electrical, furniture, house labels), with names in peitaoList and id/name/type
                // records in peitaoList2 at the same index.
                case MSG_LOAD_LABELS://标签
                    peitaoList.clear();
                    peitaoList2.clear();

                    // The response is parsed only when AppManager.checkJson accepts it; otherwise
                    // both lists stay empty.
                    if(AppManager.checkJson(SpreadRoomNeed_hezu.this,msg.obj.toString())){
                        LablesBean lablesBean = gson.fromJson(msg.obj.toString(),LablesBean.class);
                        List<LablesBean.DataBean.FacilitiesBean> lablesBeanListFacilities = new ArrayList<>();
                        List<LablesBean.DataBean.ElectricalBean> lablesBeanListElectrical = new ArrayList<>();
                        List<LablesBean.DataBean.FurnitureBean> lablesBeanListFurniture = new ArrayList<>();
                        List<LablesBean.DataBean.HouseBean> lablesBeanListHouse = new ArrayList<>();
                        lablesBeanListFacilities.addAll(lablesBean.getData().getFacilities());
                        lablesBeanListElectrical.addAll(lablesBean.getData().getElectrical());
                        lablesBeanListFurniture.addAll(lablesBean.getData().getFurniture());
                        lablesBeanListHouse.addAll(lablesBean.getData().getHouse());
                        //region 配套设施
                        for (int i=0;i<lablesBeanListFacilities.size();i++){
                            peitaoList.add(lablesBeanListFacilities.get(i).getName());

                            PeiTaoBean2 peiTaoBean=new PeiTaoBean2();
                            peiTaoBean.setId(lablesBeanListFacilities.get(i).getId());
                            peiTaoBean.setName(lablesBeanListFacilities.get(i).getName());
                            peiTaoBean.setType(lablesBeanListFacilities.get(i).getType());
                            peitaoList2.add(peiTaoBean);
                        }
                        //endregion

                        //region 家用电器
                        for (int i=0;i<lablesBeanListElectrical.size();i++){
                            peitaoList.add(lablesBeanListElectrical.get(i).getName());

                            PeiTaoBean2 peiTaoBean=new PeiTaoBean2();
                            peiTaoBean.setId(lablesBeanListElectrical.get(i).getId());
                            peiTaoBean.setName(lablesBeanListElectrical.get(i).getName());
                            peiTaoBean.setType(lablesBeanListElectrical.get(i).getType());
                            peitaoList2.add(peiTaoBean);
                        }
                        //endregion

                        //region 家具
                        for (int i=0;i<lablesBeanListFurniture.size();i++){
                            peitaoList.add(lablesBeanListFurniture.get(i).getName());

                            PeiTaoBean2 peiTaoBean=new PeiTaoBean2();
                            peiTaoBean.setId(lablesBeanListFurniture.get(i).getId());
                            peiTaoBean.setName(lablesBeanListFurniture.get(i).getName());
                            peiTaoBean.setType(lablesBeanListFurniture.get(i).getType());
                            peitaoList2.add(peiTaoBean);
                        }
                        //endregion

                        //region 标签
                        for (int i=0;i<lablesBeanListHouse.size();i++){
                            peitaoList.add(lablesBeanListHouse.get(i).getName());
                            PeiTaoBean2 peiTaoBean=new PeiTaoBean2();
                            peiTaoBean.setId(lablesBeanListHouse.get(i).getId());
                            peiTaoBean.setName(lablesBeanListHouse.get(i).getName());
                            peiTaoBean.setType(lablesBeanListHouse.get(i).getType());
                            peitaoList2.add(peiTaoBean);
                        }
                        //endregion
                    }
                    hideProgress();
                    break;
                case MSG_HANDLE_ERROR1:
                    hideProgress();
                    break;
                // Code 1 stores the video URL and id, marks the video as uploaded, sends them with
                // the local path and duration to other screens and goes on to validation and
                // posting; any other code shows the upload-failed message.
                case MSG_LOAD_UPLOAD:
                    if(AppManager.checkJson(SpreadRoomNeed_hezu.this,msg.obj.toString())){
                        VedioBean vedioBean=gson.fromJson(msg.obj.toString(),VedioBean.class);
                        if(vedioBean.getCode()==1){
                            video = vedioBean.getData().getUrl();
                            video_id = vedioBean.getData().getAid();
                            isUp=true;
                            //通知编辑界面
                            MsgVedioBack msgVedioBack = new MsgVedioBack();
                            msgVedioBack.setVideo(video);
                            msgVedioBack.setVideo_id(video_id);
                            msgVedioBack.setVideoLocateUrl(videoLocateUrl);
                            msgVedioBack.setDuration(videoLocateDuration);
                            EventBus.getDefault().post(msgVedioBack);

                            checkAll(false);
                        }else{
                            hideProgress();
                            Toast.makeText(SpreadRoomNeed_hezu.this,"视频上传失败，请降低分辨率或缩减时长后重新上传",Toast.LENGTH_SHORT).show();
                        }
                    }
                    hideProgress();
                    break;
                case MSG_HANDLE_ERROR2:
                    hideProgress();
                    break;
                // The server message is shown either way; code 1 broadcasts MsgConditionRefresh
                // and closes this screen. This response is parsed without the checkJson gate.
                case MSG_LOAD_SPREAD:
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(SpreadRoomNeed_hezu.this,baseResult.getMsg(),Toast.LENGTH_SHORT).show();
                    if(baseResult.getCode()==1){
                        MsgConditionRefresh msg3 = new MsgConditionRefresh();
                        EventBus.getDefault().post(msg3);
                        finish();
                    }
                    hideProgress();
                    break;
                case MSG_HANDLE_ERROR3:
                    hideProgress();
                    break;
                // Replaces the hot-spot lists with the response and refills the picker with the
                // district column and the new hot spots, keeping the current district selected.
                case MSG_LOAD_HOT:
                    if(AppManager.checkJson(SpreadRoomNeed_hezu.this,msg.obj.toString())) {
                        HotResultBean hotResultBean = gson.fromJson(msg.obj.toString(), HotResultBean.class);
                        String msgResult=hotResultBean.getMsg();
                        hideProgress();
                        hotList.clear();
                        listStrHot.clear();

                        List<HotResultBean.DataBean> listT = hotResultBean.getData();
                        for (int i=0,size= listT.size();i<size;i++){
                            HotResultBean.DataBean dataBean = new HotResultBean.DataBean();
                            dataBean.setId(listT.get(i).getId());
                            dataBean.setName(listT.get(i).getName());
                            hotList.add(dataBean);
                            listStrHot.add(listT.get(i).getName());
                        }
                        // An empty result shows one placeholder so the second column is never
                        // empty; the select listener ignores it because hotList has no entry at
                        // that index.
                        if(listStrHot.size()==0){
                            listStrHot.add(new String("无"));
                        }

						pvCustomHot.setNPicker(listStrArea,listStrHot,null);
						pvCustomHot.setSelectOptions(areaIndex);
							}
                    hideProgress();
                    break;
                case MSG_LOAD_SUCCESS:
                    exit = true;
                    break;
                case MSG_LOAD_FAILED:
                    exit = true;
                    break;

                case MSG_LOAD_DATA:   //重新解析数据
                    exit = false;
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (!exit) {
                                initJsonData();//预取三级联动数据，加快速度，优化体验
                                Log.e("thread is", "running: " + !exit);
                            }
                        }
                    });
                    thread.start();
                    break;

            }
        }
    };

    /**
     * Compresses the video at indexVideo into the public Downloads folder as out_VID_ followed by
     * the date and time in yyyyMMdd_HHmmss form and .mp4, then uploads that file on success; a
     * failed compression only hides progress.
     */
    public void uploadVedio(){
        // Nothing happens unless publish found a video tile.
        if(indexVideo<0){
            return;
        }
        final String destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + "out_VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";

        ArrayList<String> vedios = new ArrayList<>();
        VideoCompress.compressVideoMedium(selectListBack.get(indexVideo).getPath(), destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                // Start, end and total compression time are written through Util.writeFile.
                startTime = System.currentTimeMillis();
                Util.writeFile(SpreadRoomNeed_hezu.this, "Start at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
            }

            @Override
            public void onSuccess() {
                File fileOut = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                endTime = System.currentTimeMillis();
                Util.writeFile(SpreadRoomNeed_hezu.this, "End at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                Util.writeFile(SpreadRoomNeed_hezu.this, "Total: " + (endTime - startTime) / 1000 + "s" + "\n");
                Util.writeFile(SpreadRoomNeed_hezu.this);

                // The list holds only the compressed file, so the upload sends one file.
                vedios.clear();
                vedios.add(destPath);

                postHttpUploadVedio(vedios);
            }

            @Override
            public void onFail() {
                hideProgress();
            }

            @Override
            public void onProgress(float percent) {

            }
        });
    }

    /**
     * Checks in a fixed order: text, hot-spot position, budget, labels; the first missing value
     * shows its message, hides progress and stops. Only when all pass is the post sent.
     */
    public void checkAll(Boolean isBack){
        //判断所有数据完整性
        content=etContent.getText().toString();
        if(TextUtils.isEmpty(content)){
            Toast.makeText(SpreadRoomNeed_hezu.this,"请填写求租信息",Toast.LENGTH_SHORT).show();
            hideProgress();
            return;

        }
        if(TextUtils.isEmpty(wanted_house_position)){
            Toast.makeText(SpreadRoomNeed_hezu.this,"请选择求租位置",Toast.LENGTH_SHORT).show();
            hideProgress();
            return;
        }
        if(TextUtils.isEmpty(wanted_house_rent_lmoney)){
            Toast.makeText(SpreadRoomNeed_hezu.this,"请选择预算",Toast.LENGTH_SHORT).show();
            hideProgress();
            return;
        }
        if(TextUtils.isEmpty(wanted_labels)){
            Toast.makeText(SpreadRoomNeed_hezu.this,"请选择更多信息",Toast.LENGTH_SHORT).show();
            hideProgress();
            return;
        }


        //全部验证通过
        postHttpSpread();
    }

    /**
     * Reads province.json from assets into options1Items and, when a province name is known,
     * builds per province its city and district lists. For the city matching AppValue.CITY_NAME it
     * records indexes, fills areaList and listStrArea with its districts, sets aid to the first
     * district and requests hot spots.
     */
    private void initJsonData() {//解析数据

        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean2> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // Without a province name, only options1Items is set and no success message is sent.
        if(TextUtils.isEmpty(AppValue.CITY_PROVINCE)) return;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<JsonBean2.ChildBeanX> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // Province index is found by name match with AppValue.CITY_PROVINCE.
            if(AppValue.CITY_PROVINCE.equals(jsonBean.get(i).getName())){
                indexProvince=i;
            }

            for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getChild().get(c).getName();

                // The city name match is checked in every province, not only the matched one.
                if(AppValue.CITY_NAME.equals(CityName)){
                    indexCity=c;
                    aid=jsonBean.get(i).getChild().get(c).getChild().get(0).getId();
                    List<JsonBean2.ChildBeanX.ChildBean> idCardsT=jsonBean.get(i).getChild().get(c).getChild();
                    for (int size22=0,size=idCardsT.size();size22<size;size22++){
                        // Districts are appended to the existing lists, which are not cleared
                        // first.
                        listStrArea.add(idCardsT.get(size22).getName());
                        HotResultBean.DataBean dataBean = new HotResultBean.DataBean();
                        dataBean.setId(idCardsT.get(size22).getId());
                        dataBean.setName(idCardsT.get(size22).getName());
                        areaList.add(dataBean);
                    }
                    postHttpGetHot();
                }
                CityList.add(jsonBean.get(i).getChild().get(c));    //添加城市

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
        // Success is reported only when at least one province was parsed.
        if(options1Items.size()!=0){
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        }
    }

    /**
     * Joins the asset's lines without newlines, giving the JSON text on one line; on a read error
     * it sets exit and returns what was read so far.
     */
    public String getJson(Context context, String fileName) {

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
     * Parses the array one element at a time with Gson; any exception is logged, sends
     * MSG_LOAD_FAILED and returns the elements parsed before it. Example: an empty string fails at
     * the JSONArray constructor and yields an empty list.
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

    //mine 自定义方法
    public void takePic(int num,int type ){
        PictureSelector.create(this)
                .openGallery(type)
                .theme(R.style.picture_num_style)
                .maxSelectNum(num)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(4, 3)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .isDragFrame(true)
                .minimumCompressSize(100)
                .forResult(118);
    }

    /**
     * Replaces the adapter each time instead of notifying it, then attaches the delete and click
     * listeners, which read selectListBack by the tile position.
     */
    public void refreshPicAdapter(){
        adapterPic = new GridImageAdapter(SpreadRoomNeed_hezu.this, onAddPicClickListener);
        adapterPic.setList(selectListBack);
        adapterPic.setSelectMax(9);
        recyclerViewPic.setAdapter(adapterPic);

        adapterPic.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // Deleting the video tile clears its path, index, upload flag, URL and id, so the
                // next publish neither reuses nor re-uploads it.
                if(PictureMimeType.isPictureType(selectListBack.get(position).getPictureType())==PictureMimeType.ofVideo()){
                    videoLocateUrl="";
                    indexVideo=-1;
                    isUp=false;
                    video_id="";
                    video="";
                    Log.e("vedioIndex_删除", "onItemDelete: "+indexVideo );
                }
                // Deleting an image removes the jsonImages2 entry at the same index and
                // rebroadcasts the array, so tile order and metadata order are expected to match.
                if(PictureMimeType.isPictureType(selectListBack.get(position).getPictureType())==PictureMimeType.ofImage()){
                    jsonImages2.remove(position);
                    MessageEditPicBack messageEditPicBack = new MessageEditPicBack();
                    messageEditPicBack.setImages(jsonImages2);
                    EventBus.getDefault().post(messageEditPicBack);
                }
            }
        });

        adapterPic.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A video tile opens the player with the local path only.
                if(PictureMimeType.isPictureType(selectListBack.get(position).getPictureType())==PictureMimeType.ofVideo()){
                    Intent intent = new Intent(SpreadRoomNeed_hezu.this,VedioStartActivity.class);
                    intent.putExtra("videoLocateUrl",videoLocateUrl);
                    intent.putExtra("video","");
                    intent.putExtra("videoCut","");
                    startActivity(intent);
                }
                // An image tile opens the preview with the audio URL, the full metadata array and
                // the clicked index.
                if(PictureMimeType.isPictureType(selectListBack.get(position).getPictureType())==PictureMimeType.ofImage()){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("music",musicShowUrl);
                        jsonObject.put("images",jsonImages2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(SpreadRoomNeed_hezu.this,VedioPicsShowActivity.class);
                    intent.putExtra("position",position);
                    intent.putExtra("strImages",jsonObject.toString());
                    intent.putExtra("video_cut","");
                    intent.putExtra("video_url","");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * From API 24 the first entry of the locale list is used, before that the single legacy locale
     * field.
     */
    private Locale getLocale() {
        final Configuration config = getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getSystemLocale(config) : getSystemLocaleLegacy(config);
    }

    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    /**
     * Builds the district/hot-spot picker: confirming copies the selected hot spot into position,
     * id and address; moving the first column resets the second to the placeholder and requests
     * hot spots for the new district.
     */
    private void initHotPicker() {
        pvCustomHot = new OptionsPickerBuilder(SpreadRoomNeed_hezu.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                //没有热点时列表只显示“无”
                if(options2<0||options2>=hotList.size()){
                    return;
                }
                hotName = hotList.get(options2).getName();
                hotID = hotList.get(options2).getId();
                wanted_house_hotid=hotID;
                wanted_house_position=hotName;
                tvAddress.setText(hotName);
                address=hotName;
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // 全局区域索引值
                if(options1!=areaIndex){
                    areaIndex=options1;
                    //找到区域id
                    aid=areaList.get(areaIndex).getId();
                    listStrHot.clear();
                    listStrHot.add("无");
                    // The placeholder is shown until MSG_LOAD_HOT brings the new district's hot
                    // spots.
                    pvCustomHot.setNPicker(listStrArea,listStrHot,null);
                    pvCustomHot.setSelectOptions(areaIndex);
                    postHttpGetHot();
                }
            }
        }).
                setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = v.findViewById(R.id.tv_finish);
                        final TextView tv_add = v.findViewById(R.id.tv_add);
                        final TextView iv_cancel = v.findViewById(R.id.iv_cancel);

                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData makes the picker call onOptionsSelect with the
                                // current selection.
                                pvCustomHot.returnData();
                                pvCustomHot.dismiss();
                            }
                        });
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomHot.dismiss();
                            }
                        });
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Replaces the picker's data with hotList as a single column.
                                pvCustomHot.setPicker(hotList);
                            }
                        });
                    }

                })
                .setOutSideCancelable(true)
                .build();
        pvCustomHot.setNPicker(listStrArea,listStrHot,null);
    }

    /**
     * Builds the budget picker with low amounts from level1 and high amounts from level2;
     * confirming sets both fields and the displayed range, cancel resets the wheels to 0 and 0.
     */
    private void initYusuanPicker() {
        pvCustomLevel = new OptionsPickerBuilder(SpreadRoomNeed_hezu.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Log.e("index1","onOptionsSelect: "+options1+"/"+options2+"==="+(options1>options2));

                // A low index above the high index takes both ends from the low index. Example:
                // options1 5 and options2 2 set both amounts to "500", move the wheels to 5 and 5
                // and show 500—500. Otherwise options1 2 and options2 5 give 200—500.
                if(options1>options2){
                    wanted_house_rent_hmoney=level2.get(options1);
                    wanted_house_rent_lmoney=level1.get(options1);
                    pvCustomLevel.setSelectOptions(options1,options1);
                    //最低预算选择左面
                    isChange=true;
                    tvYusuan.setText(level1.get(options1)+"—"+level2.get(options1)+"元/月");
                }else{
                    wanted_house_rent_lmoney=level1.get(options1);
                    wanted_house_rent_hmoney=level2.get(options2);
                    tvYusuan.setText(level1.get(options1)+"—"+level2.get(options2)+"元/月");
                }
                pvCustomLevel.dismiss();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options_zujin, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = v.findViewById(R.id.tv_finish);
                        final TextView tv_add = v.findViewById(R.id.tv_add);
                        final TextView iv_cancel = v.findViewById(R.id.iv_cancel);

                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData triggers onOptionsSelect, which also dismisses the
                                // picker.
                                pvCustomLevel.returnData();
                            }
                        });
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only moves the wheels back; budget fields and text keep
                                // their last confirmed values.
                                pvCustomLevel.setSelectOptions(0,0);
                                pvCustomLevel.dismiss();
                            }
                        });
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                })
                .setOutSideCancelable(true)
                .build();

        pvCustomLevel.setNPicker(level1,level2, null);
        // Both wheels start at index 0, the "0" amount.
        pvCustomLevel.setSelectOptions(0,0);
    }

    /**
     * Hides the soft keyboard through the window's decor view, doing nothing if that view does not
     * exist yet.
     */
    protected void hideInputKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * Uploads the files as multipart fields "file", "file1", "file2" and so on, with signing
     * fields as form parameters, and posts the response to MSG_LOAD_UPLOAD or MSG_HANDLE_ERROR1.
     * An empty list returns before any request.
     */
    public void postHttpUploadVedio(final ArrayList<String> urls) {
        //拼接url参数和请求头
        String url = AppValue.APP_URL + "Api/House/uploadHouseVideo";
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        File file = null;
        int len = urls.size();
        if (len == 0) {
            return;
        }
        String tips = "";
		String md5Str="";

        for (int i = 0; i < len; i++) {
            // tips ends up holding the SignUtils.getFileMd5 value of the last file in the list.
            file = new File(urls.get(i));
            String fileTips = SignUtils.getFileMd5(file);
			md5Str=md5Str+fileTips;
			tips = fileTips;

            //第一个键值对加前缀
            if (i == 0) {
                postFormBuilder.addFile("file",file.getName(),file);
            } else {
                postFormBuilder.addFile("file"+i,file.getName(),file);
            }
        }

        //拼接url参数和请求头
        JSONObject params1=new JSONObject();
        String millisReportTime = System.currentTimeMillis() + "";
        try {
            params1.put("tips", tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // rawString is built from a JSON object holding only tips.
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(params1));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text has the form rawString=…&nonce=…&timestamp=…, hashed by
        // HMACSHA1.encryptSHA1.
        String param2 = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+timestamp;
        String signture = HMACSHA1.encryptSHA1(param2);
        postFormBuilder
                .url(url)
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language","zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", signture)
                .addParams("tips", tips)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message m = Message.obtain();
                        m.what = MSG_HANDLE_ERROR1;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message = Message.obtain();
                        message.what = MSG_LOAD_UPLOAD;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }

                });
    }

    //获取标签选择的集合
    public void postHttpGetLabels() {
        //拼接url参数和请求头
        JSONObject params=new JSONObject();
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(params));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String param2 = "";
        String signture = "";
        // When rawString is empty the signed text starts at nonce=, without a rawString part.
        if(!TextUtils.isEmpty(rawString)){
            param2="rawString="+rawString+"&nonce="+nonce+"&timestamp="+timestamp;
            signture = HMACSHA1.encryptSHA1(param2);
        }else{
            param2="nonce="+nonce+"&timestamp="+timestamp;
            signture = HMACSHA1.encryptSHA1(param2);
        }
        // Signing fields are added after rawString was computed, so they are not part of the
        // signed text.
        try {
            params.put("signture",signture);
            params.put("timestamp",timestamp);
            params.put("nonce",nonce);
            params.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String string = params.toString();
        // Content-Type: application/json
        String urlPath = AppValue.APP_URL + "Api/House/getLabels";
        OkHttpUtils.postString()
                .url(urlPath)
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())

                .addHeader("Accept-Language","zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(string)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = MSG_LABELS_ERROR;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message = Message.obtain();
                        message.what = MSG_LOAD_LABELS;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }

                });
    }

    //提交发布
    public void postHttpSpread() {
        //拼接url参数和请求头
        JSONObject params1 = new JSONObject();
        try {
            params1.put("find_type", "0");
            if (!TextUtils.isEmpty(content))
                params1.put("content", content);
            if (!TextUtils.isEmpty(video_id)) {
                params1.put("video_id", video_id);
                params1.put("video", video);
            }
            if (!TextUtils.isEmpty(music)) {
                params1.put("music", music);
            }
            // The address and coordinate are left out when the address is empty or the literal
            // text "null".
            if (!TextUtils.isEmpty(address) && !address.equals("null")) {
                params1.put("address", address);
                params1.put("coordinate", coordinate);
            }
            //处理数据
            if (!jsonImages2.toString().equals("[]")) {
                params1.put("images", jsonImages2.toString().replace("\\/","/"));
            }
            if (!TextUtils.isEmpty(wanted_labels)) {
                params1.put("wanted_labels", wanted_labels);
            }
            if (!TextUtils.isEmpty(wanted_house_position)) {
                params1.put("wanted_house_position", wanted_house_position);
                params1.put("wanted_house_hotid", wanted_house_hotid);
            }

            if (!TextUtils.isEmpty(wanted_house_rent_type)) {
                params1.put("wanted_house_rent_type", wanted_house_rent_type);
            }
            if (!TextUtils.isEmpty(wanted_house_rent_hmoney)) {
                params1.put("wanted_house_rent_hmoney", wanted_house_rent_hmoney);
            }
            if (!TextUtils.isEmpty(wanted_house_rent_lmoney)) {
                params1.put("wanted_house_rent_lmoney", wanted_house_rent_lmoney);
            }
            if(!TextUtils.isEmpty(hid)){
            	params1.put("hid",hid);
			}

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // rawString covers the listing fields only; the signing fields are added afterwards.
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(params1));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // The signed text has the form rawString=<ordered fields>&nonce=<6 random
        // chars>&timestamp=<stamp>.
        String param2 = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(param2);

        try {
            params1.put("signture", signture);
            params1.put("timestamp", timestamp);
            params1.put("nonce", nonce);
            params1.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same \/ to / replacement is applied to the whole body, including the images string.
        String string = params1.toString().replace("\\/","/");
        String url = AppValue.APP_URL + "Api/Social/addRoommateNew";
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(string)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = MSG_HANDLE_ERROR2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message = Message.obtain();
                        message.what = MSG_LOAD_SPREAD;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }

                });
    }

    /**
     * Requests the hot spots of district aid with a signed JSON body; the answer goes to
     * MSG_LOAD_HOT, which refills the picker, and failure to MSG_HANDLE_ERROR3.
     */
    public void postHttpGetHot() {
        //拼接url参数和请求头
        JSONObject params=new JSONObject();
        try {
            params.put("aid",aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String rawString = SignUtils.getAscOrderStringByJson(gson.toJson(params));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String param2 = "rawString="+rawString+"&nonce="+nonce+"&timestamp="+timestamp;
        String signture = HMACSHA1.encryptSHA1(param2);
        try {
            params.put("signture",signture);
            params.put("timestamp",timestamp);
            params.put("nonce",nonce);
            params.put("rawString",rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string = params.toString();
        // Content-Type: application/json
        String urlPath = AppValue.APP_URL + "Api/Member/getHotArea";
        OkHttpUtils.postString()
                .url(urlPath)
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language","zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey",AccountManager.INSTANCE.getUKey())
                .content(string)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Message message = Message.obtain();
                        message.what = MSG_HANDLE_ERROR3;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message = Message.obtain();
                        message.what = MSG_LOAD_HOT;
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }

                });
    }
}
