/*
 * Collects the details of a shared-rent listing and submits them to the server. The details are
 * region, hot area, community, layout, per-bedroom price and area, deposit, floor, facilities,
 * description, phone, photos and an optional video. In create mode the signed JSON goes to
 * addHouse. In edit mode (intent extra isChange) the existing listing is loaded from
 * getEditHouseContent and the changes go to editHouse. Every okhttp callback only wraps its
 * response in a Message with a numeric code; mHandler's switch parses it on the main thread and
 * updates fields and views. Results from other screens arrive through EventBus subscribers
 * registered at the end of onCreate and unregistered in onDestroy. A numeric keypad inside the
 * layout (llKB) stands in for the soft keyboard on the deposit and phone fields, and
 * province/city/district data is parsed from an asset on a background thread.
 */
package com.braritec.gdzf.view.user.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.braritec.gdzf.customview.MultiSelectPopWindow.MultiSelectPopWindow;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.Device;
import com.braritec.gdzf.utils.DonwloadSaveImg;
import com.braritec.gdzf.utils.FullyGridLayoutManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.KeybordS;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BaiduAddressBean;
import com.braritec.gdzf.view.Bean.CiwoBean;
import com.braritec.gdzf.view.Bean.EditPicBean;
import com.braritec.gdzf.view.Bean.HotResultBean;
import com.braritec.gdzf.view.Bean.JsonBean2;
import com.braritec.gdzf.view.Bean.LablesBean;
import com.braritec.gdzf.view.Bean.PeiTaoBean2;
import com.braritec.gdzf.view.Bean.RoomBean;
import com.braritec.gdzf.view.Bean.RoomEditInfo1;
import com.braritec.gdzf.view.Bean.VedioBean;
import com.braritec.gdzf.view.dialog.AddPriceMianjiDialog_hezu;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.adapter.CiwoAdpter_hezu;
import com.braritec.gdzf.view.user.adapter.GridImageAdapter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageEditPicBack;
import com.braritec.gdzf.view.user.message.MessagePicSelect;
import com.braritec.gdzf.view.user.message.MessageRefreshRoom;
import com.braritec.gdzf.view.user.message.MsgAddPriceAndMianji;
import com.braritec.gdzf.view.user.message.MsgAddPriceAndMianjiBack;
import com.braritec.gdzf.view.user.message.MsgGetMusic;
import com.braritec.gdzf.view.user.message.MsgGetPicFinish;
import com.braritec.gdzf.view.user.message.MsgSelectAddressBack;
import com.braritec.gdzf.view.user.message.MsgSpreadRoomSucccess;
import com.braritec.gdzf.view.user.message.MsgVedioBack;
import com.vincent.Util;
import com.vincent.videocompressor.VideoCompress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state is kept in instance fields shared by the click listeners, the mHandler cases,
 * the EventBus subscribers and the post methods. Those fields are read and written on the main
 * thread, apart from the region loader thread, which writes the picker lists and index fields.
 */
public class SpreadRoom_hezu extends BaseActivity {
    ImageView imageBack, imageKb;
    TextView tvOk, tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tvDelete, tvDot;
    LinearLayout llKB;
    EditText etDes, etYajin, etPhone;
    TextView tvAddress, tvHot, tv1Type, tv2Type, tvMiaoshu, tvTupian, tvHuxing, tvLouceng, tvXingzhengming, tvFangchanzheng2, tvYizu, tvZizhu, tvZhuangxiu, tvYajin, tvPeitao, tvSpread, tvYajin2, tvFangchanzheng1, tvXiao, tvPicNum, tvZhengzu, tvHezu, tvLocate, tvNext, tvTitle;
    LinearLayout llNoChange, llPic, llFangchanzheng, llJiage, llChuzuType, llHuxing, llLouceng, llMiaoshu, llZhuangxiu, llMianji, llYajin, llPeitao, llPhone, llLocate, llAddress, llHot, llXiaoQu;
    View viewHuxing, viewZhuangxiu, viewMianji, viewPic, viewJiage, viewLouceng, viewChuzuType, viewPeitao, viewPhone, viewYajin, viewBottom;
    LinearLayout llHezu, llTupian;
    RecyclerView recyclerView,recyclerViewPic;
    ImageView imageAddVedio, imageAddPic;
    String id;
    List<RoomBean> list = new ArrayList<>();
    private List<JsonBean2> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean2.ChildBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>>> options3Items = new ArrayList<>();
    /**
     * The loader loops in onCreate and in MSG_LOAD_DATA run while this is false. Writers include
     * the main thread (handler cases, onDestroy) and the worker itself (initJsonData, getJson).
     * volatile makes a write from one thread visible to the loop test on the other, so the loop
     * stops.
     */
    public volatile boolean exit = false; // 加载省市区线程状态
    /**
     * Codes 17 to 19 belong to the region loader. They sit apart from the codes 0 to 11 used by
     * the network callbacks, so both kinds can share the one switch in mHandler.
     */
    private final static int MSG_LOAD_DATA = 17;
    private final static int MSG_LOAD_SUCCESS = 18;
    private final static int MSG_LOAD_FAILED = 19;
    /**
     * Per instance, because each instance fills its own region lists.
     */
    private boolean isLoaded = false;//记录加载状态是否成功
    /**
     * pid, cid and aid are the province, city and district ids, filled by showPickerView or
     * locatSuccess. hotid stays empty until a hot area is picked, and checkAll refuses to submit
     * while pid or hotid is empty. type stays "1", which makes postHttpSpread include the layout,
     * decoration and facility keys.
     */
    String pid = "", cid = "", aid = "", hotid = "", type = "1", name = "", des = "";
    /**
     * Both locatSuccess and getAddress overwrite address. coordinate is always written as
     * longitude first, then a comma, then latitude, for example "113.26,23.13".
     */
    String address = "", coordinate = "";//详细地址
    private ArrayList<HotResultBean.DataBean> hotList = new ArrayList<>();
    OptionsPickerView pvRoomType, pvZhuangxiu, pvCustomHot, pvSeeRoom, pvZhifu, pvLouceng;
    CiwoAdpter_hezu adpter;
    boolean netOpen = true;//热点是否加载
    private Thread thread;
    String provinceID = "", provinceName = "", cityID = "", cityName = "", areaName = "";
    String hotName = "", hotID = "0";
    /**
     * initJsonData sets indexProvince and indexCity so the region picker opens on the province and
     * city named in AppValue. indexArea is never changed and stays 0.
     */
    int indexProvince = 0, indexCity = 0, indexArea = 0;
    int indexHot = 0;
    int position = 0;//点击位置
    NestedScrollView nestedScrollView;
    List<CiwoBean> listCiwo = new ArrayList<>();
    String strMiaoshu = "", strPhone = "";
    String locateAddress1 = "";//定位地址1
    String locateAddress2 = "";//定位地址2
    String strCity = "";
    String strArea = "";
    /**
     * The suggestion-search listener fills log with a longitude and lat with a latitude. Both are
     * passed as extras when SelectAddressActivity_hezu is opened.
     */
    Double log = 0.0;
    Double lat = 0.0;
    /**
     * Read from the intent in onCreate. When true, the create-only rows are hidden, the old
     * content is fetched, and the submit button takes the postHttpChange path instead of checkAll.
     */
    boolean isChange = false;
    private ArrayList<String> level1 = new ArrayList<>();
    private ArrayList<String> level2 = new ArrayList<>();
    private ArrayList<String> level3 = new ArrayList<>();
    /**
     * The last picked layout indices. The llHuxing click reapplies them, so reopening the picker
     * shows the previous choice.
     */
    int roomIndex = 0, parlourIndex = 0, toiletIndex = 0;
    private ArrayList<String> level1_lou = new ArrayList<>();
    private ArrayList<String> level2_lou = new ArrayList<>();
    /**
     * The last picked floor-level and floor-number indices, reapplied when llLouceng is tapped.
     */
    int floorLevelIndex = 0, floorNumIndex = 0;

    private ArrayList<String> zhuangxiuList = new ArrayList<>();

    /**
     * peitaoList holds the display names and peitaoList2 the matching id/name/type beans. Handler
     * case 1 appends to both in the same order, so one popup position indexes both lists.
     */
    private ArrayList<String> peitaoList = new ArrayList<>();

    private ArrayList<PeiTaoBean2> peitaoList2 = new ArrayList<>();

    /////////////////////上传数据//////////////////

    String room = "", parlour = "", toilet = "";//几室几厅几卫
    /**
     * In edit mode, handler case 9 overwrites this with the server's value. The layout picker
     * reads it to reject a one-bedroom layout for shared rent.
     */
    String rent_type = "1";//出租类型 合租 1 整租 0
    /**
     * Not typed by the user; it is derived as bedrooms times 40 when submitting.
     */
    String area = "";//房屋面积
    /**
     * pvLouceng sets height_level to "1" to "3" (low, middle, high) and height_num to "1" to
     * "100". Submission is refused while height_level is empty.
     */
    String height_level = "";//楼层等级
    String height_num = "";//楼层
    String decoration_level = "3";//默认3,好于周边
    String price = "";//租金
    /**
     * "0" means no deposit and "1" means the amount in etYajin is sent. The tvYajin toggle and the
     * etYajin text watcher keep this value in step with tvYajin's selected state, where selected
     * means no deposit.
     */
    String deposit_set = "0";
    String deposit = "";//押金
    String house_desc = "";//房源描述
    String phone = "";
    String supporting_facility = "";//配套设施
    String video_id = "";//视频id
    String video = "";//视频地址
    String videoLocateUrl = "";//本地视频地址
    String music = "";//音乐id
    String musicUrl = "";
    String licence_id = "";//证件id
    String licence = "";//证件地址
    String roommates = "";//合租情况
    /**
     * picBack replaces this array with the posted one. postHttpSpread sends its string form unless
     * that string is "[]", and postHttpChange sends it unless it has no entries.
     */
    JSONArray images = new JSONArray();
    /**
     * Built from listCiwo by getJsonMates right before each submission, so the server always gets
     * the bedroom list as currently shown.
     */
    JSONArray jsonMates = new JSONArray();
    String room_bed = "", room_parlour = "", room_toilet = "";
    boolean isDeposit = true;//是否有押金
    /**
     * picNum is the entry count of the last image array received in picBack. It is used only to
     * build the summary text in tvTupian.
     */
    int picNum = 0;
    int vedioNum = 0;
    /**
     * Created at declaration so the null check in showDialog passes. showDialog still builds a new
     * instance with fresh arguments for every display.
     */
    AddPriceMianjiDialog_hezu addPriceMianjiDialogHezu = new AddPriceMianjiDialog_hezu();

    //视频压缩设置

    long videoLocateDuration = 0;//获取的本地视频时长

    /**
     * startTime and endTime bracket the video compression in uploadVedio. Their difference in
     * seconds is written to the log through Util.writeFile.
     */
    long startTime = 0;

    long endTime = 0;

    /**
     * selectList is the raw gallery result for request 118 and selectListVedio the result for
     * request 119. Neither is shown directly.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private List<LocalMedia> selectListVedio = new ArrayList<>();

    /**
     * The list behind the picture grid. It holds images and at most one video and is ordered by
     * each LocalMedia position. getPics gives the video the highest position so it sorts last.
     */
    private List<LocalMedia> selectListBack = new ArrayList<>();

    //////////////////////图片选择处理///////////////////
    GridImageAdapter adapterPic;

    /**
     * Caps the gallery at 9 grid items. Example: a grid with 3 items including a video gives
     * maxPicNum 6; because the video is already there, images only are offered with a limit of 7.
     * With 3 images and no video the limit is 6, and videos may also be picked.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            int size = selectListBack.size();
            int maxPicNum = 9 - size;//最多选择图片数量
            boolean isVideo = false;
            for (int i = 0; i < size; i++) {
                // Throughout this class, isPictureType returning 2 marks a video and 1 an image.
                int pictureType = PictureMimeType.isPictureType(selectListBack.get(i).getPictureType());
                if (pictureType == 2) {//视频
                    isVideo = true;
                    break;
                }
            }
            if (isVideo) {//如果已经存在视频缩略图
                takePic(maxPicNum + 1, PictureMimeType.ofImage());
            } else {//如果不存在视频缩略图
                takePic(maxPicNum, PictureMimeType.ofAll());
            }
        }
    };

    String strBanner = "";//轮播图
    String strVideo = "";//视频
    String strVideoCut = "";//视频缩略图
    String strMusic = "";//音乐
    List<EditPicBean.ImagesBean> listEditImages = new ArrayList<>();
    private List<LocalMedia> listEditImages2 = new ArrayList<>();

    DonwloadSaveImg donwloadSaveImg = new DonwloadSaveImg();

    /**
     * Set by getMusic. It is sent as "music" in the JSON handed to VedioPicsShowActivity when a
     * grid image is tapped.
     */
    String musicShowUrl = "";//音乐展示地址

    int numBack = 0;//数目反馈

    int numBackX = 0;//最终数目

    private boolean isRoom = true;//是否为房源图

    String strImages = "";

    /**
     * Collects one descriptor per image as getPics receives them. getPicFinish sorts them by
     * images_order, appends them to jsonImages2 and replaces this with an empty array.
     */
    JSONArray jsonImagesCache = new JSONArray();

    /**
     * The ordered image descriptors that accumulate across picking rounds. It is posted to picBack
     * and shown in VedioPicsShowActivity, and deleting grid image N removes entry N here.
     */
    JSONArray jsonImages2 = new JSONArray();

    List<String> idsList = new ArrayList<>();

    List<String> urlsList = new ArrayList<>();

    /**
     * getPics adds every received local image path to cacheList.
     */
    List<String> cacheList = new ArrayList<>();

    /**
     * Only assigned here, so getPicFinish always takes its sorting branch.
     */
    boolean isPic = true;

    /**
     * -1 means no video was found in the grid. The submit handler records the first video's grid
     * index, and deleting the video resets it.
     */
    int indexVideo = -1;

    /**
     * Set after a successful upload (handler case 3), so pressing submit again goes straight to
     * checkAll without uploading the video twice. Deleting the video resets it.
     */
    boolean isUp = false;

    SuggestionSearch mSuggestionSearch;

    /**
     * Receives the results of the requests made in showPickerView (city and district) and in the
     * hot picker (city and hot name). The first suggestion's point becomes lat, log and
     * coordinate, which refines the location after each of those choices.
     */
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            if (res.getAllSuggestions() == null) {
                return;
            }
            // Only the first suggestion is read. If it carries no point, the previous coordinate
            // is kept.
            if (res.getAllSuggestions().get(0).pt != null) {
                lat = res.getAllSuggestions().get(0).pt.latitude;
                log = res.getAllSuggestions().get(0).pt.longitude;
                coordinate = log + "," + lat;
            }
        }
    };

    /**
     * The keypad animators set these flags. The input listeners use isShow to avoid starting the
     * show animation again while the keypad is already up.
     */
    boolean isShowRun = false, isHideRun = false, isShow = false;

    int selectionEnd = 0;

    /**
     * A scratch buffer shared by setETText and the keypad key handlers to hold the current text of
     * the bound field.
     */
    String strEt = "";

    Gson gson = new Gson();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The codes pair up per request: 0/1 labels, 2/3 video upload, 4/5 hot areas, 6/7
            // addHouse, 8/9 edit content, 10/11 editHouse. Each pair is error then response; hex
            // literals such as 0x0005 in the callbacks equal these cases.
            switch (msg.what) {
                case MSG_LOAD_DATA:// 开始解析省市区数据
                    // Resetting exit before starting a new thread lets the new loop run. A stale
                    // true left by an earlier failure would otherwise end it at once.
                    exit = false;
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each pass parses the whole asset again and repeats until
                            // initJsonData or a failure path sets exit.
                            while (!exit) {
                                initJsonData();
                                Log.e("thread is", "running: " + !exit);
                            }
                        }
                    });
                    thread.start();
                    break;
                case MSG_LOAD_SUCCESS:// 解析省市区数据成功
                    // isLoaded is what makes the next llAddress tap open the picker instead of
                    // trying to start a loader.
                    isLoaded = true;
                    exit = true;
                    break;
                case MSG_LOAD_FAILED:// 解析省市区数据失败
                    // Only the loop stops. isLoaded stays false, so a later tap on llAddress can
                    // start a new load through MSG_LOAD_DATA.
                    exit = true;
                    break;
                // Label request failed. peitaoList stays empty, so the facilities row returns
                // without opening its popup.
                case 0:
                    hideProgress();
                    break;

                case 1:
                    // Clearing first means a repeated response cannot duplicate labels. The lists
                    // are filled only when AppManager.checkJson accepts the body.
                    peitaoList.clear();
                    peitaoList2.clear();
                    if (AppManager.checkJson(SpreadRoom_hezu.this, msg.obj.toString())) {
                        LablesBean bean = gson.fromJson(msg.obj.toString(), LablesBean.class);
                        List<LablesBean.DataBean.FacilitiesBean> listF = new ArrayList<>();
                        List<LablesBean.DataBean.ElectricalBean> listE = new ArrayList<>();
                        List<LablesBean.DataBean.FurnitureBean> listT = new ArrayList<>();
                        List<LablesBean.DataBean.HouseBean> listH = new ArrayList<>();
                        listF.addAll(bean.getData().getFacilities());
                        listE.addAll(bean.getData().getElectrical());
                        listT.addAll(bean.getData().getFurniture());
                        listH.addAll(bean.getData().getHouse());
                        // The four loops share one shape and append facilities, electrical,
                        // furniture and house labels in that order. Example: with 2 facilities and
                        // 3 electrical items, the electrical items take positions 2 to 4 in both
                        // lists.
                        for (int i = 0; i < listF.size(); i++) {
                            peitaoList.add(listF.get(i).getName());
                            PeiTaoBean2 bean2 = new PeiTaoBean2();
                            bean2.setId(listF.get(i).getId());
                            bean2.setName(listF.get(i).getName());
                            bean2.setType(listF.get(i).getType());
                            peitaoList2.add(bean2);
                        }

                        for (int i = 0; i < listE.size(); i++) {
                            peitaoList.add(listE.get(i).getName());
                            PeiTaoBean2 bean2 = new PeiTaoBean2();
                            bean2.setId(listE.get(i).getId());
                            bean2.setName(listE.get(i).getName());
                            bean2.setType(listE.get(i).getType());
                            peitaoList2.add(bean2);
                        }

                        for (int i = 0; i < listT.size(); i++) {
                            peitaoList.add(listT.get(i).getName());
                            PeiTaoBean2 bean2 = new PeiTaoBean2();
                            bean2.setId(listT.get(i).getId());
                            bean2.setName(listT.get(i).getName());
                            bean2.setType(listT.get(i).getType());
                            peitaoList2.add(bean2);
                        }
                        for (int i = 0; i < listH.size(); i++) {
                            peitaoList.add(listH.get(i).getName());
                            PeiTaoBean2 bean2 = new PeiTaoBean2();
                            bean2.setId(listH.get(i).getId());
                            bean2.setName(listH.get(i).getName());
                            bean2.setType(listH.get(i).getType());
                            peitaoList2.add(bean2);
                        }
                    }
                    hideProgress();
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // Video upload response. On code 1 the server URL and id are stored, isUp is
                    // set, and MsgVedioBack is posted. Submission then continues through
                    // checkAll(false), because uploadVedio already showed the progress dialog.
                    if (AppManager.checkJson(SpreadRoom_hezu.this, msg.obj.toString())) {
                        VedioBean bean = gson.fromJson(msg.obj.toString(), VedioBean.class);
                        if (bean.getCode() == 1) {
                            video = bean.getData().getUrl();
                            video_id = bean.getData().getAid();
                            isUp = true;
                            MsgVedioBack back = new MsgVedioBack();
                            back.setVideo(video);
                            back.setVideo_id(video_id);
                            back.setVideoLocateUrl(videoLocateUrl);
                            back.setDuration(videoLocateDuration);
                            EventBus.getDefault().post(back);
                            checkAll(false);
                        } else {
                            hideProgress();
                            // Any code other than 1 ends the flow here, and isUp stays false, so
                            // the next submit compresses and uploads again.
                            Toast.makeText(SpreadRoom_hezu.this, "视频上传失败，请降低分辨率或缩减时长后重新上传", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgress();
                    }
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // The hot-area list is copied into new beans, and the picker is given the list
                    // and shown right away. That is why both the llHot tap and locatSuccess open
                    // the hot picker once this response arrives.
                    if (AppManager.checkJson(SpreadRoom_hezu.this, msg.obj.toString())) {
                        HotResultBean bean = gson.fromJson(msg.obj.toString(), HotResultBean.class);
                        String msg1 = bean.getMsg();
                        hideProgress();
                        hotList.clear();
                        List<HotResultBean.DataBean> list = bean.getData();
                        for (int i = 0, len = list.size(); i < len; i++) {
                            HotResultBean.DataBean bean2 = new HotResultBean.DataBean();
                            bean2.setId(list.get(i).getId());
                            bean2.setName(list.get(i).getName());
                            hotList.add(bean2);
                        }
                        netOpen = true;
                        pvCustomHot.setPicker(hotList);
                        pvCustomHot.show();
                    }
                    hideProgress();
                    break;
                case 6:
                    hideProgress();
                    Toast.makeText(SpreadRoom_hezu.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    // addHouse response. Only code 1 shows the message, posts
                    // MsgSpreadRoomSucccess (which spreadSuccess of this activity also receives)
                    // and finishes. Other codes only hide the progress dialog.
                    if (AppManager.checkJson(SpreadRoom_hezu.this, msg.obj.toString())) {
                        BaseResult bean = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        if (bean.getCode() == 1) {
                            Toast.makeText(SpreadRoom_hezu.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            MsgSpreadRoomSucccess msgSpreadRoomSucccess = new MsgSpreadRoomSucccess();
                            EventBus.getDefault().post(msgSpreadRoomSucccess);
                            finish();
                        }
                    }
                    hideProgress();
                    break;
                case 8:
                    hideProgress();
                    break;
                case 9:
                    // Edit content response. Only shared rent ("1") is restored: the bedroom rows
                    // from the roommates JSON, then the deposit, description and phone. Rent type
                    // "0" leaves the form as it was.
                    if (AppManager.checkJson(SpreadRoom_hezu.this, msg.obj.toString())) {
                        RoomEditInfo1 bean = gson.fromJson(msg.obj.toString(), RoomEditInfo1.class);
                        if (bean.getCode() == 1) {

                            rent_type = bean.getData().getRent_type();

                            if (rent_type.equals("1")) {//合租
                                ///////////////数据回显////////////////////
                                listCiwo.clear();
                                String roommates = bean.getData().getPart_info().getRoommates();
                                try {
                                    // Each bedroom row is named from its room_order, for example
                                    // "3" gives "卧室3". switch "0" reads switch_off, and switch "1"
                                    // reads the price and area. A JSONException skips
                                    // notifyDataSetChanged and keeps the rows parsed so far.
                                    JSONArray array = new JSONArray(roommates);
                                    JSONObject jsonObject = null;
                                    for (int i = 0, len = array.length(); i < len; i++) {
                                        jsonObject = array.getJSONObject(i);
                                        CiwoBean bean1 = new CiwoBean();
                                        String room_order = jsonObject.getString("room_order");
                                        bean1.setName("卧室" + room_order);
                                        bean1.setRoom_order(room_order);
                                        String switch1 = jsonObject.getString("switch");
                                        bean1.setSwitch1(switch1);
                                        if (switch1.equals("0")) {
                                            String switch_off = jsonObject.getString("switch_off");
                                            bean1.setSwitch_off(switch_off);
                                        } else if (switch1.equals("1")) {
                                            String roomJiage = jsonObject.getString("room_price");
                                            String roomMianji = jsonObject.getString("room_area");
                                            bean1.setJiage(roomJiage);
                                            bean1.setMianji(roomMianji);
                                        }
                                        listCiwo.add(bean1);
                                    }
                                    adpter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String deposit_set = bean.getData().getPart_info().getDeposit_set();//押金设置
                                String deposit = bean.getData().getPart_info().getDeposit();//押金

                                // setText here also fires the etYajin text watcher, which sets
                                // deposit_set again from whether the text is empty. The local
                                // deposit_set shadows the field and is not stored.
                                if (deposit_set.equals("0")) {
                                    tvYajin.setSelected(true);
                                    etYajin.setText("");
                                } else if (deposit_set.equals("1")) {
                                    tvYajin.setSelected(false);
                                    etYajin.setText(deposit);
                                }

                                String house_desc = bean.getData().getPart_info().getHouse_desc();
                                etDes.setText(house_desc);
                                // Moves the cursor to the end of the restored text. The same is
                                // done for the phone field.
                                etDes.setSelection(house_desc.length());
                                String phone = bean.getData().getPart_info().getPhone();
                                etPhone.setText(phone);//联系电话
                                etPhone.setSelection(phone.length());
                            } else if (rent_type.equals("0")) {//整租

                            }

                        }
                    }
                    hideProgress();
                    break;
                case 10:
                    hideProgress();
                    Toast.makeText(SpreadRoom_hezu.this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    // editHouse response. The server message is shown for every accepted body.
                    // Only code 1 posts MessageRefreshRoom and finishes the activity.
                    if (AppManager.checkJson(SpreadRoom_hezu.this, msg.obj.toString())) {
                        BaseResult bean = gson.fromJson(msg.obj.toString(), BaseResult.class);
                        Toast.makeText(SpreadRoom_hezu.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (bean.getCode() == 1) {
                            MessageRefreshRoom messageRefreshRoom = new MessageRefreshRoom();
                            EventBus.getDefault().post(messageRefreshRoom);
                            finish();
                        }
                    }
                    hideProgress();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_room_hezu);

        // id and isChange must be read before initView, because the bedroom adapter is built with
        // isChange and postHttpGetContent posts id.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        isChange = intent.getBooleanExtra("isChange", false);

        // initKB must run first, because the llKB.post callback and the input listeners set up in
        // initView use the keypad views.
        initKB();
        initView();

        // The deposit and phone fields are typed through llKB, so their soft keyboard is
        // suppressed through hideSoftInputMethod.
        etYajin.clearFocus();
        etPhone.clearFocus();
        hideSoftInputMethod(etYajin);
        hideSoftInputMethod(etPhone);

        etDes.setFocusable(true);
        etDes.setFocusableInTouchMode(true);
        etDes.requestFocus();
        // hideSoftInputMethod set the window to ALWAYS_HIDDEN. This later call wins, so the soft
        // keyboard shows for the description field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // This runs after the first layout pass, when llKB has its real height. The hide started
        // in initKB used a height of 0 and so moved nothing; this call actually slides the keypad
        // out and binds it to the deposit field.
        llKB.post(new Runnable() {
            @Override
            public void run() {
                initClickListener(etYajin, false);
                setHideAnimation(llKB, 200);
                isShow = false;
            }
        });

        initRoomTypePickerView();

        initLouCengPickerView();

        initHotPicker();

        // Region loading starts at creation so the data can be ready before the first llAddress
        // tap. Otherwise that tap only starts a loader.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!exit) {
                    initJsonData();
                    Log.e("SpreadRoom_hezu", "解析省市数据: " + !exit);
                }
            }
        });
        thread.start();

        // Created before the pickers can be used, because showPickerView and the hot picker both
        // call requestSuggestion on it.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);

        if (isChange) {
            // Edit mode hides the create-only block and the floor row. It then asks the server for
            // the current content, which handler case 9 applies.
            llNoChange.setVisibility(View.GONE);
            llLouceng.setVisibility(View.GONE);
            viewLouceng.setVisibility(View.GONE);
            tvTitle.setText("修改房源");
            tvNext.setText("确定修改");
            postHttpGetContent();
        }

        // Labels are needed in both modes, because the facilities popup cannot open until
        // peitaoList has entries.
        postHttpGetLabels();

        // Registered last, so events posted before this point are not delivered to this instance.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        imageBack = findViewById(R.id.image_back_spread_room2);
        llAddress = findViewById(R.id.ll_address_room_detail2);
        llHot = findViewById(R.id.ll_hot_room_detail2);
        llLocate = findViewById(R.id.ll_locate_room_detail2);
        llXiaoQu = findViewById(R.id.ll_xiaoqu_room_detail2);
        tvAddress = findViewById(R.id.tv_address_room_detail2);
        tvHot = findViewById(R.id.tv_hot_room_detail2);
        tvLocate = findViewById(R.id.tv_locate_room_detail2);
        tvXiao = findViewById(R.id.et_xiaoqu_room_detail2);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        etDes = findViewById(R.id.et_des_spread_room_hezu);
        // Opening the keyboard in a posted runnable waits until etDes is attached and can take
        // input.
        etDes.post(new Runnable() {
            @Override
            public void run() {
                KeybordS.openKeybord(etDes, SpreadRoom_hezu.this);
            }
        });
        etDes.requestFocus();
        tvNext = findViewById(R.id.tv_next_spread_room1);
        tvTitle = findViewById(R.id.tv_title_spread_room);
        llNoChange = findViewById(R.id.ll_no_change_spread_room);
        llHuxing = findViewById(R.id.ll_huxing_spread);
        tvHuxing = findViewById(R.id.tv_huxing_spread);

        llLouceng = findViewById(R.id.ll_louceng_spread);
        tvLouceng = findViewById(R.id.tv_louceng_spread);
        viewLouceng = findViewById(R.id.view_louceng_spread);

        //租客以及租金相关
        recyclerView = findViewById(R.id.recycle_ciwo_spread);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter holds listCiwo itself. Later code clears and refills that same list and
        // calls notifyDataSetChanged rather than replacing it, so the adapter keeps seeing current
        // rows.
        adpter = new CiwoAdpter_hezu(this, listCiwo, isChange);
        recyclerView.setAdapter(adpter);

        tvYajin = findViewById(R.id.tv_yajin_room_hezu);
        tvYajin.setSelected(true);
        etYajin = findViewById(R.id.et_yajin_room_hezu);
        llPeitao = findViewById(R.id.ll_peitao_spread);
        tvPeitao = findViewById(R.id.tv_peitao_sread);
        etPhone = findViewById(R.id.et_phone_spread);
        viewBottom = findViewById(R.id.view_bottom_withdraw);
        recyclerViewPic = findViewById(R.id.recycle_spread_pic);

        //////////////////////////图片相关处理//////////////////////////////////
        FullyGridLayoutManager manager4 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        // A four-column grid limited to 9 items, the same cap that onAddPicClickListener computes
        // from.
        recyclerViewPic.setLayoutManager(manager4);
        adapterPic = new GridImageAdapter(this, onAddPicClickListener);
        adapterPic.setList(selectListBack);
        adapterPic.setSelectMax(9);
        recyclerViewPic.setAdapter(adapterPic);

        llHuxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard and the keypad before showing the picker so neither
                // covers the wheel. The saved indices then restore the last pick.
                hideInputKeybord();
                clearFoucs();
                nestedScrollView.clearFocus();
                if (isShow) {
                    setHideAnimation(llKB, 200);
                    isShow = false;
                }
                ///////////////////数据回显户型图///////////////////////
                if (pvRoomType != null) {
                    pvRoomType.setSelectOptions(roomIndex, parlourIndex, toiletIndex);
                    pvRoomType.show();
                }
            }
        });

        llLouceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputKeybord();
                clearFoucs();
                if (isShow) {
                    setHideAnimation(llKB, 200);
                    isShow = false;
                }
                if (pvLouceng != null) {
                    pvLouceng.setSelectOptions(floorLevelIndex, floorNumIndex);
                    pvLouceng.show();
                }
            }
        });

        tvYajin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected (no-deposit) label switches to a deposit, focuses etYajin
                // and shows the keypad bound to it. Tapping again goes back to no deposit and
                // clears the text. Either way the soft keyboard is closed.
                if (tvYajin.isSelected()) {
                    deposit_set = "1";
                    tvYajin.setSelected(false);
                    etYajin.requestFocus();
                    etPhone.clearFocus();
                    if (isShow) {
                        initClickListener(etYajin, false);
                    } else {
                        setShowAnimation(llKB, 200);
                        initClickListener(etYajin, false);
                    }
                } else {
                    deposit_set = "0";
                    tvYajin.setSelected(true);
                    etYajin.setText("");
                }
                KeybordS.closeKeybord(etYajin, SpreadRoom_hezu.this);
            }
        });

        etYajin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps deposit_set tied to the text: typing "500" gives "1" and clears the
                // selection, and emptying the field gives "0" and selects tvYajin.
                if (TextUtils.isEmpty(s.toString())) {
                    deposit_set = "0";
                    tvYajin.setSelected(true);
                } else {
                    deposit_set = "1";
                    tvYajin.setSelected(false);

                }
            }
        });

        //配套信息
        llPeitao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputKeybord();
                clearFoucs();
                if (isShow) {
                    setHideAnimation(llKB, 200);
                    isShow = false;
                }

                // Before handler case 1 has filled the labels there is nothing to choose, so the
                // popup is not built.
                if (peitaoList.size() == 0) {
                    return;
                }
                new MultiSelectPopWindow.Builder(SpreadRoom_hezu.this).setNameArray(peitaoList).setConfirmListener(new MultiSelectPopWindow.OnConfirmClickListener() {
                    @Override
                    public void onClick(ArrayList<Integer> positions, ArrayList<String> nameArray) {
                        // Builds the display text with full-width commas and supporting_facility
                        // as comma-joined ids, both in the order of the chosen positions. Example:
                        // positions [0, 3] with ids 5 and 9 give "5,9".
                        String str = "";
                        supporting_facility = "";
                        for (int i = 0, len = positions.size(); i < len; i++) {
                            if (i != len - 1) {
                                str = str + peitaoList.get(positions.get(i)) + "，";
                                supporting_facility = supporting_facility + peitaoList2.get(positions.get(i)).getId() + ",";
                            } else {
                                str = str + peitaoList.get(positions.get(i));
                                supporting_facility = supporting_facility + peitaoList2.get(positions.get(i)).getId();
                            }
                        }
                        tvPeitao.setText(str);
                    }
                }).setCancel("取消").setConfirm("完成").setTitle("配套设施").build().show(findViewById(R.id.ll_peitao_spread));
            }
        });

        //所在地区
        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFoucs();
                if (isShow) {
                    setHideAnimation(llKB, 200);
                    isShow = false;
                }
                // Before the data is ready, a tap starts a loader only when none is running.
                // The picker opens on a later tap.
                if (isLoaded) {
                    showPickerView();
                } else if (!thread.isAlive()) {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }
            }
        });
        //热点
        llHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFoucs();
                if (isShow) {
                    setHideAnimation(llKB, 200);
                    isShow = false;
                }
                // Hot areas are fetched per district, so the district id from the region picker or
                // locatSuccess must be present.
                if (TextUtils.isEmpty(aid)) {
                    Toast.makeText(SpreadRoom_hezu.this, "请先选择所在地区", Toast.LENGTH_SHORT).show();
                } else {
                    postHttpGetHot();
                }

            }
        });
        //小区名称
        llXiaoQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputKeybord();
                clearFoucs();
                if (isShow) {
                    setHideAnimation(llKB, 200);
                    isShow = false;
                }
                // locateAddress1 (the region text) and locateAddress2 (the hot-area name) are
                // joined as the search address for the next screen. The chosen community comes
                // back through getAddress.
                if (TextUtils.isEmpty(locateAddress1)) {
                    Toast.makeText(SpreadRoom_hezu.this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(locateAddress2)) {
                    Toast.makeText(SpreadRoom_hezu.this, "请选择热点", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i = new Intent(SpreadRoom_hezu.this, SelectAddressActivity_hezu.class);
                i.putExtra("address", locateAddress1 + locateAddress2);
                i.putExtra("lat", lat);
                i.putExtra("log", log);
                startActivity(i);
            }
        });
        //精准位置
        llLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFoucs();
                if (isShow) {
                    setHideAnimation(llKB, 200);
                    isShow = false;
                }
                // Opens LocateActivity with no extras.
                Intent i = new Intent(SpreadRoom_hezu.this, LocateActivity.class);
                startActivity(i);
            }
        });
        //返回
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeybordS.closeKeybord(etDes, SpreadRoom_hezu.this);
                KeybordS.closeKeybord(etPhone, SpreadRoom_hezu.this);
                finish();
            }
        });
        //提交
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rest of the handler runs only when ClickUtils.isClickAllowed() returns true.
                if (ClickUtils.isClickAllowed()) {
                    // The area sent is bedrooms times 40, for example 3 rows give "120". In create
                    // mode postHttpSpread recomputes it from room.
                    deposit = etYajin.getText().toString().trim();
                    phone = etPhone.getText().toString().trim();
                    area = (listCiwo.size() * 40) + "";
                    house_desc = etDes.getText().toString().trim();
                    if (!isChange) {
                        // Create path: the description is required. If the grid holds a video not
                        // yet uploaded, uploadVedio runs first and handler case 3 continues with
                        // checkAll(false); otherwise checkAll(true) validates and submits.
                        des = etDes.getText().toString().trim();
                        if (TextUtils.isEmpty(des)) {
                            Toast.makeText(SpreadRoom_hezu.this, "请填写房源相关描述", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        int size = selectListBack.size();
                        // Only the first video found is recorded. If none is found, indexVideo
                        // keeps its last value, which refreshPicAdapter resets to -1 when the
                        // video is deleted.
                        for (int i = 0; i < size; i++) {
                            int pictureType = PictureMimeType.isPictureType(selectListBack.get(i).getPictureType());
                            if (pictureType == 2) {//视频
                                indexVideo = i;
                                break;
                            }
                        }
                        if (indexVideo != -1) {//视频上传
                            if (!isUp) {
                                uploadVedio();
                            } else {
                                checkAll(true);
                            }
                        } else {
                            checkAll(true);
                        }
                    } else {
                        // Edit path: only the phone length and the deposit are checked here before
                        // postHttpChange. Region, layout and floor are not checked, because those
                        // rows are hidden in edit mode.
                        if (phone.length() != 11) {
                            Toast.makeText(SpreadRoom_hezu.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            try {
                                jsonMates = getJsonMates();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (deposit_set.equals("1") && TextUtils.isEmpty(deposit)) {
                                Toast.makeText(SpreadRoom_hezu.this, "请输入押金", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            postHttpChange();
                        }
                    }
                }
            }
        });
        etYajin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinding the keypad on each tap makes its keys write into the deposit field,
                // with the 8-character limit.
                initClickListener(etYajin, false);
                etYajin.requestFocus();
                selectionEnd = etYajin.getSelectionEnd();
                if (isShow) {
                    return;
                }
                setShowAnimation(llKB, 200);
            }
        });
        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Binding with true selects the 11-character phone limit in setETText.
                initClickListener(etPhone, true);
                etPhone.requestFocus();
                selectionEnd = etYajin.getSelectionEnd();
                if (isShow) {
                    return;
                }
                setShowAnimation(llKB, 200);
            }
        });
        etYajin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus that arrives without a tap also binds and shows the keypad.
                if (b) {
                    initClickListener(etYajin, false);
                    if (isShow) {
                        return;
                    }
                    setShowAnimation(llKB, 200);
                }
            }
        });
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    initClickListener(etPhone, true);
                    if (isShow) {
                        return;
                    }
                    setShowAnimation(llKB, 200);
                }
            }
        });
        etYajin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // A leading dot becomes "0.". Setting the text fires this watcher again with a
                // two-character string, so it does not loop.
                if (s.toString().length() == 1 && s.toString().equals(".")) {
                    etYajin.setText("0.");
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Finds the keypad views and starts hiding llKB at once. Before layout its height is 0, so the
     * real hide is the one posted from onCreate.
     */
    private void initKB() {
        llKB = findViewById(R.id.ll_keyborad);
        setHideAnimation(llKB, 200);
        tv0 = findViewById(R.id.tv0_ks);
        tv1 = findViewById(R.id.tv1_ks);
        tv2 = findViewById(R.id.tv2_ks);
        tv3 = findViewById(R.id.tv3_ks);
        tv4 = findViewById(R.id.tv4_ks);
        tv5 = findViewById(R.id.tv5_ks);
        tv6 = findViewById(R.id.tv6_ks);
        tv7 = findViewById(R.id.tv7_ks);
        tv8 = findViewById(R.id.tv8_ks);
        tv9 = findViewById(R.id.tv9_ks);
        tvDelete = findViewById(R.id.tv_delete_ks);
        tvOk = findViewById(R.id.tv_ok_ks);
        tvDot = findViewById(R.id.tv_dot_ks);
        imageKb = findViewById(R.id.image_ks);
    }

    /**
     * Each call replaces every key's listener, so the keypad always edits the field from the last
     * call. b picks the length limit used by setETText.
     */
    private void initClickListener(EditText et, Boolean b) {

        tv0.setOnClickListener(view -> {
            // A zero is refused when the cursor is at position 0, which blocks a leading zero in
            // both fields.
            if (et.getSelectionEnd() == 0) {
                return;
            }
            setETText(et, "0", b);
        });
        tv1.setOnClickListener(v -> setETText(et, "1", b));
        tv2.setOnClickListener(v -> setETText(et, "2", b));
        tv3.setOnClickListener(v -> setETText(et, "3", b));
        tv4.setOnClickListener(v -> setETText(et, "4", b));
        tv5.setOnClickListener(v -> setETText(et, "5", b));
        tv6.setOnClickListener(v -> setETText(et, "6", b));
        tv7.setOnClickListener(v -> setETText(et, "7", b));
        tv8.setOnClickListener(v -> setETText(et, "8", b));
        tv9.setOnClickListener(v -> setETText(et, "9", b));
        // The dot check reads et's current text into strEt. The dot is refused on empty text or
        // when a '.' is already present.
        tvDot.setOnClickListener(view -> {
            strEt = et.getText().toString();
            int length = strEt.length();
            if (length == 0) {
                return;
            }
            // flag becomes 1 once any '.' is found in the text, so a second dot is never inserted.
            int flag = 0;
            for (int i = 0; i < length; i++) {
                char c = strEt.charAt(i);
                if (c == '.') {
                    flag = 1;
                }
            }
            if (flag == 0) {
                setETText(et, ".", b);
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                strEt = et.getText().toString();

                int length = strEt.length();
                int selectionEnd1 = et.getSelectionEnd();

                if (length == 0) {
                    return;
                }

                char c;
                StringBuffer buffer = new StringBuffer();

                // Rebuilds the text without the character just before the cursor. Example: "1234"
                // with the cursor at 2 becomes "134", and the cursor goes to 1. With the cursor at
                // 0 no index matches, so the text stays the same.
                for (int i = 0; i < length; i++) {

                    c = strEt.charAt(i);

                    if (i != selectionEnd1 - 1) {
                        buffer.append(c);
                    }

                }
                strEt = buffer.toString();

                et.setText(strEt);

                // After deleting the first character, or with the cursor at 0, setSelection is
                // skipped.
                if (selectionEnd1 == 1 || selectionEnd1 == 0) {
                    return;
                }

                et.setSelection(selectionEnd1 - 1);

            }
        });

        tvDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press clears the whole field. Returning false leaves the press unconsumed,
                // so the ordinary click can still run and then stops at the empty-text check.
                strEt = et.getText().toString();
                strEt = "";
                et.setText(strEt);
                return false;
            }
        });

        // The OK key and the keypad image both only slide the keypad away, leaving the text as
        // typed.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHideAnimation(llKB, 200);
                isShow = false;
            }
        });
        imageKb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHideAnimation(llKB, 200);
                isShow = false;
            }
        });
    }

    private void setETText(EditText et, String str, boolean isPhone) {

        // Inserts str at the cursor unless the field is already at its limit: 11 for the phone, 8
        // otherwise. Example: "1358" with the cursor at 2 and "7" gives "13758" with the cursor at
        // 3. At the limit nothing changes.
        int selectionEnd1 = et.getSelectionEnd();
        int length = et.getText().toString().length();

        if (isPhone) {
            if (length == 11) {
                return;
            }
        } else {
            if (length == 8) {
                return;
            }
        }
        strEt = et.getText().toString();
        strEt = strEt.substring(0, selectionEnd1) + str + (selectionEnd1 < strEt.length() ? strEt.substring(selectionEnd1, strEt.length()) : "");

        et.setText(strEt);

        if (isPhone) {
            if (selectionEnd1 < 11) {
                selectionEnd1 = selectionEnd1 + 1;
                et.setSelection(selectionEnd1);
            } else {
                et.setSelection(selectionEnd1);
            }
        } else {
            if (selectionEnd1 < 8) {
                selectionEnd1 = selectionEnd1 + 1;
                et.setSelection(selectionEnd1);
            } else {
                et.setSelection(selectionEnd1);
            }
        }
    }

    public void hideSoftInputMethod(EditText ed) {
        // Hides the soft keyboard for the window, then stops this field from opening it on focus.
        // On API 16+ this uses setShowSoftInputOnFocus and on 14 to 15 setSoftInputShownOnFocus,
        // both called through reflection.
        Window window = SpreadRoom_hezu.this.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        int currentVersion = Build.VERSION.SDK_INT;
        String methodName = null;

        if (currentVersion >= 16) {
            // 4.1
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            // 4.0
            methodName = "setSoftInputShownOnFocus";
        }

        // Below API 14, or when the method is missing, the field gets TYPE_NULL input, which also
        // keeps the soft keyboard away.
        if (methodName == null) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;

            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (NoSuchMethodException e) {
                ed.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void setHideAnimation(View view, int duration) {

        if (view == null || duration < 0) {
            return;
        }
        //属性动画
        final float heigh = view.getHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, heigh);
        animator.setDuration(duration);
        animator.setRepeatCount(0);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //消失开始后改变运行标志
                isHideRun = true;
                isShow = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //消失结束后改变运行标志
                isHideRun = false;
                isShow = false;
                Log.e("hide", "onAnimationEnd: " + (Device.getScreenHeight() - heigh) + "-----" + Device.getScreenHeight());

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //消失被取消后改变运行标志
                isHideRun = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //消失重复开始后改变运行标志
                isHideRun = true;
            }
        });
    }

    public void setShowAnimation(View view, int duration) {

        if (view == null || duration < 0) {
            return;
        }
        //属性动画
        float heigh = view.getHeight();

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", heigh, 0f);
        animator.setDuration(duration);
        animator.setRepeatCount(0);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //出现开始后改变运行标志
                isShowRun = true;
                isShow = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //出现结束后,重置运行标志
                isShowRun = false;
                isShow = true;
                Log.e("show", "onAnimationEnd: " + Device.getScreenHeight() + "-----" + (Device.getScreenHeight() - heigh));

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //出现被取消后改变运行标志
                isShowRun = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //出现重复开始后改变运行标志
                isShowRun = true;
            }
        });

        // If the scroll content reaches below the visible area, it scrolls to the bottom so the
        // lower fields stay above the keypad. Example: content 2000, scrollY 500, view 1200 gives
        // 2000 > 1700, so it scrolls.
        int i = nestedScrollView.getScrollY();
        int height = nestedScrollView.getChildAt(0).getHeight();
        if (height > i + nestedScrollView.getHeight()) {
            nestedScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locatSuccess(BaiduAddressBean bean) {
        address = bean.getAddress();
        tvAddress.setText(address);
        pid = bean.getPid();
        cid = bean.getCid();
        aid = bean.getAid();
        String latitude = bean.getLatitude();
        String longitude = bean.getLongitude();
        if (!TextUtils.isEmpty(longitude)) {
            coordinate = longitude + "," + latitude;
        }
        if (!TextUtils.isEmpty(aid)) {//发送请求
            postHttpGetHot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void spreadSuccess(MsgSpreadRoomSucccess msg) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialog(MsgAddPriceAndMianji msg) {
        clearFoucs();
        if (addPriceMianjiDialogHezu != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", msg.getPosition());
            bundle.putString("price", msg.getJiage());
            bundle.putString("mianji", msg.getMianji());
            addPriceMianjiDialogHezu = new AddPriceMianjiDialog_hezu();
            addPriceMianjiDialogHezu.setArguments(bundle);
            addPriceMianjiDialogHezu.show(getSupportFragmentManager(), "ciwo");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCiwo2(MsgAddPriceAndMianjiBack back) {
        int position = back.getPosition();
        if (TextUtils.isEmpty(back.getPrice())) {
            listCiwo.get(position).setSwitch1("0");
        } else {
            listCiwo.get(position).setSwitch1("1");
        }
        listCiwo.get(position).setJiage("" + back.getPrice());
        listCiwo.get(position).setMianji("" + back.getMianji());
        adpter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting exit ends the loader loop after its current pass. Unregistering stops further
        // EventBus delivery to this finished instance.
        exit = true;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            thread = null;
            mHandler.removeCallbacks(thread);
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusic(MsgGetMusic music) {
        musicShowUrl = music.getMusicUrl();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPics(MessagePicSelect music) throws JSONException {
        int position = music.getPosition();
        int size = selectListBack.size();
        cacheList.add(music.getImageLocateUrl());


        if (position < 0) {
            hideProgress();
            return;
        }

        String imagePath = music.getImagePath();
        String imageLocateUrl = music.getImageLocateUrl();

        //是否已有视频
        boolean isChange = false;

        int changeIndex = -1;

        // Looks for the current video in the grid. When found it is removed and re-added after the
        // new image with a position one higher, so the video still sorts last.
        for (int i = 0; i < size; i++) {

            LocalMedia media = selectListBack.get(i);

            if (!TextUtils.isEmpty(videoLocateUrl)) {
                if (media.getPath().equals(videoLocateUrl)) {
                    isChange = true;
                    changeIndex = i;
                    break;
                }
            }

        }
        // Example: the grid holds one image (size 1), a 10 s video is pending, and an image
        // arrives with position 0. The image gets position 1 and the video 2. When the video is
        // already in the grid, both positions drop by one to make up for the removed entry.
        if (isChange == false) {
            LocalMedia media = new LocalMedia();
            media.setPath(imageLocateUrl);
            media.setPosition(size + position);
            selectListBack.add(media);
            if (!TextUtils.isEmpty(videoLocateUrl)) {
                LocalMedia media1 = new LocalMedia();
                media1.setPath(videoLocateUrl);
                media1.setPictureType("video/mp4");
                media1.setDuration(videoLocateDuration);
                media1.setPosition(size + position + 1);
                selectListBack.add(media1);
            }
        } else {
            selectListBack.remove(changeIndex);
            LocalMedia media = new LocalMedia();
            media.setPath(imageLocateUrl);
            media.setPosition(size + position - 1);
            selectListBack.add(media);
            if (!TextUtils.isEmpty(videoLocateUrl)) {
                LocalMedia media1 = new LocalMedia();
                media1.setPath(videoLocateUrl);
                media1.setPictureType("video/mp4");
                media1.setDuration(videoLocateDuration);
                media1.setPosition(size + position);
                selectListBack.add(media1);
            }
        }

        refreshPicAdapter();


        // The per-image descriptor, cached until getPicFinish sorts it by images_order and sends
        // it on.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("images_ratio", music.getImages_ratio());//图片比例
        jsonObject.put("images_order", music.getPosition());//图片排序
        jsonObject.put("images_id", music.getImageId());//图片编号
        jsonObject.put("images_url", music.getImagePath());//图片地址
        jsonObject.put("voice_id", music.getVoice_id());//音乐id
        jsonObject.put("voice_url", music.getVoice_url());//音乐地址
        jsonObject.put("voice_x", music.getVoice_x());//音乐位置x
        jsonObject.put("voice_y", music.getVoice_y());//音乐位置y
        jsonObject.put("voice_duration", music.getVoice_duration());//音乐剪切之后持续时间
        jsonObject.put("label", music.getJsonArray());//标签
        jsonImagesCache.put(jsonObject);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPicFinish(MsgGetPicFinish finish) {
        numBack = finish.getNum();
        if (isPic) {
            Collections.sort(selectListBack, new Comparator<LocalMedia>() {
                @Override
                public int compare(LocalMedia o1, LocalMedia o2) {
                    int position1 = o1.getPosition();
                    int position2 = o2.getPosition();
                    if (position1 > position2) {
                        return 1;
                    } else if (position1 == position2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            refreshPicAdapter();
            List<JSONObject> list = new ArrayList();
            for (int i = 0; i < jsonImagesCache.length(); i++) {
                try {
                    list.add(jsonImagesCache.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    int o1Key = 0;
                    int o2Key = 0;
                    try {
                        o1Key = Integer.parseInt(o1.getString("images_order"));
                        o2Key = Integer.parseInt(o2.getString("images_order"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (o1Key > o2Key)
                        return 1;

                    if (o1Key == o2Key)
                        return 0;

                    return -1;
                }
            });

            JSONObject json = new JSONObject();
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = list.get(i);
                jsonImages2.put(object);
            }
            jsonImagesCache = new JSONArray();
            MessageEditPicBack bac = new MessageEditPicBack();
            bac.setImages(jsonImages2);
            EventBus.getDefault().post(bac);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void picBack(MessageEditPicBack music) {
        // Replaces the image array used for submission and updates the summary text from the image
        // and video counts.
        images = music.getImages();
        picNum = images.length();
        Log.e("返回数目", "picBack: " + picNum);
        if (picNum != 0) {
            if (vedioNum == 0) {
                tvTupian.setText("已选择图片" + picNum + "张");
            } else {
                tvTupian.setText("已选择图片" + picNum + "张，视频" + vedioNum + "个");
            }
        } else {
            if (vedioNum == 0) {
                tvTupian.setText("点击上传");
            } else {
                tvTupian.setText("已选择视频" + vedioNum + "个");
            }
        }
        // strBanner holds the music URL and the images together as one JSON string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("music", musicUrl);
            jsonObject.put("images", images);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        strBanner = jsonObject.toString();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddress(MsgSelectAddressBack back) {
        address = back.getAddress();
        if (!TextUtils.isEmpty(address)) {
            tvXiao.setText(address);
        }
        String lat = back.getLat();
        String lon = back.getLon();
        if (!TextUtils.isEmpty(lon)) {
            coordinate = lon + "," + lat;
        }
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
                case 118:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String> listLocal = new ArrayList<>();
                    int size = selectList.size();
                    // The loop reads from this copy because it removes entries from selectList,
                    // which would shift the indices of the list being walked.
                    List<LocalMedia> mediaList = new ArrayList<>(selectList);
                    boolean hasVideo = false;
                    int removePosition = -1;
                    for (int i = 0; i < size; i++) {
                        LocalMedia media = mediaList.get(i);
                        int pictureType = PictureMimeType.isPictureType(media.getPictureType());
                        if (pictureType == 2) {

                            videoLocateUrl = media.getPath();
                            videoLocateDuration = media.getDuration();

                            if (videoLocateDuration > 20 * 1000) {
                                Toast.makeText(this, "上传视频不能大于20秒", Toast.LENGTH_SHORT).show();
                                selectList.remove(media);
                                hasVideo = true;
                            }
                            removePosition = i;
                        } else {
                            listLocal.add(media.getPath());
                        }
                    }

                    // When the only item left is the video at index 0, it goes straight into the
                    // grid and the editor is skipped. Example: picking just a 15 s video appends
                    // it at position equal to the grid size.
                    if (selectList.size() == 1 && removePosition == 0) {
                        if (!TextUtils.isEmpty(videoLocateUrl)) {
                            LocalMedia media = new LocalMedia();
                            media.setPath(videoLocateUrl);
                            media.setPictureType("video/mp4");
                            media.setDuration(videoLocateDuration);
                            media.setPosition(selectListBack.size());
                            selectListBack.add(media);
                            refreshPicAdapter();
                        }
                        hasVideo = true;
                    }

                    // The grid is not extended with the picked images here; that happens only in
                    // getPics.
                    if (hasVideo == false) {
                        Intent intent = new Intent(this, ShowEditePicActivity_hezu.class);
                        intent.putStringArrayListExtra("pics", listLocal);
                        intent.putExtra("isRoom", true);
                        startActivity(intent);
                    }
                    Log.e("vedioIndex", "onActivityResult: " + indexVideo);
                    break;

                case 119://视频

                    // Request 119. An empty result clears the video through MsgVedioBack, and a
                    // video over 20000 ms is refused. Otherwise only the local path and duration
                    // are recorded.
                    selectListVedio = PictureSelector.obtainMultipleResult(data);

                    if (selectListVedio.size() == 0) {//删除视频数据
                        MsgVedioBack vedioBack = new MsgVedioBack();
                        vedioBack.setVideo("");
                        vedioBack.setVideo_id("");
                        EventBus.getDefault().post(vedioBack);
                        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
                        hideProgress();
                        return;
                    }
                    if (selectListVedio.get(0).getDuration() > 20000) {
                        Toast.makeText(this, "上传视频不能大于20秒", Toast.LENGTH_SHORT).show();
                        selectListVedio.clear();
                        return;
                    }

                    showProgress();

                    videoLocateUrl = selectListVedio.get(0).getPath();
                    videoLocateDuration = selectListVedio.get(0).getDuration();

                    break;
                default:
                    break;
            }
        }
    }

    public void clearFoucs() {
        // Clears focus from all three inputs and closes the soft keyboard for the description. The
        // focus listeners then stop reacting until a field is tapped again.
        etDes.clearFocus();
        KeybordS.closeKeybord(etDes, SpreadRoom_hezu.this);
        etYajin.clearFocus();
        etPhone.clearFocus();
    }

    public void uploadVedio() {

        // Nothing to upload unless the submit handler found a video.
        if (indexVideo < 0) {
            return;
        }
        showProgress();
        ArrayList<String> listVedios = new ArrayList<>();
        // The output goes to the public Downloads folder, named "out_VID_" plus a yyyyMMdd_HHmmss
        // timestamp and ".mp4". Compression is at medium quality.
        String outPutfile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator +
                "out_VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";

        VideoCompress.compressVideoMedium(selectListBack.get(indexVideo).getPath(), outPutfile, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
                Util.writeFile(SpreadRoom_hezu.this, "Start at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
            }

            @Override
            public void onSuccess() {

                // On success the compressed file is the one uploaded, and handler case 3 continues
                // the submission.
                String outPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                endTime = System.currentTimeMillis();
                Util.writeFile(SpreadRoom_hezu.this, "End at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                Util.writeFile(SpreadRoom_hezu.this, "Total: " + (endTime - startTime) / 1000 + "s" + "\n");
                Util.writeFile(SpreadRoom_hezu.this);
                listVedios.clear();
                listVedios.add(outPutfile);
                postHttpUploadVedio(listVedios);

            }

            @Override
            public void onFail() {
                Toast.makeText(SpreadRoom_hezu.this, "视频上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                hideProgress();
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }

    /**
     * Checks in order: region, hot area, community name, layout, a price for every enabled room,
     * at least one enabled room, the deposit when set, the floor, an 11-digit phone. Each failure
     * hides the progress dialog and shows a toast.
     */
    public void checkAll(Boolean isShowP) {
        name = tvXiao.getText().toString().trim();
        if (TextUtils.isEmpty(pid)) {
            hideProgress();
            Toast.makeText(this, "请选择所在地区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(hotid)) {
            hideProgress();
            Toast.makeText(this, "请选择热点位置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            hideProgress();
            Toast.makeText(this, "请填写小区名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tvHuxing.getText().toString().trim())) {
            hideProgress();
            Toast.makeText(this, "请选择户型", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isOk = false;//是否有房间开启出租
        boolean switchOk = true;
        // Every row is checked without stopping early. Example: rows with switches "0" and "1"
        // where the second has no price give the price toast and stop.
        for (int i = 0, len = listCiwo.size(); i < len; i++) {
            if ("1".equals(listCiwo.get(i).getSwitch1())) {
                if (TextUtils.isEmpty(listCiwo.get(i).getJiage())) {
                    Toast.makeText(this, "请设置房间面积和价格", Toast.LENGTH_SHORT).show();
                    switchOk = false;
                }
                isOk = true;
            }
        }
        if (switchOk == false) {
            hideProgress();
            return;
        }
        if (isOk == false) {
            Toast.makeText(this, "请至少设置一个房间出租", Toast.LENGTH_SHORT).show();
            hideProgress();
            return;
        }
        deposit = etYajin.getText().toString().trim();
        if (deposit_set.equals("1") && TextUtils.isEmpty(deposit)) {
            hideProgress();
            Toast.makeText(this, "请输入押金", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(height_level)) {
            hideProgress();
            Toast.makeText(this, "请选择楼层", Toast.LENGTH_SHORT).show();
            return;
        }
        phone = etPhone.getText().toString().trim();
        if (phone.length() != 11) {
            hideProgress();
            Toast.makeText(this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // isShowP is false when called from handler case 3, because uploadVedio already showed the
        // progress dialog.
        if (isShowP) {
            showProgress();
        }
        postHttpSpread();
    }

    public void refreshGrid() {
        // Clears the selection flag of every RoomBean in list.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RoomBean bean = list.get(i);
            bean.setSelect(false);
        }
    }

    protected void hideInputKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and then there is nothing
        // to hide.
        View view = getWindow().peekDecorView();
        if (null != view) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showPickerView() {// 弹出选择器
        // Builds a new three-level picker on each call. Selection joins the three names, except
        // for one province name where only the district name is used. It also asks suggestion
        // search for city plus district to refine the coordinate.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String opt1tx = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                // Empty levels give empty text instead of indexing into an empty list.
                String opt2tx = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2).getName() : "";
                String opt3tx = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0
                        ? options3Items.get(options1).get(options2).get(options3).getName() : "";
                String result = "";
                if (opt1tx.equals("钓鱼岛")) {
                    result = opt3tx;
                } else {
                    result = opt1tx + opt2tx + opt3tx;
                }

                locateAddress1 = result;

                strCity = opt2tx;
                strArea = opt3tx;

                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .city(strCity)
                        .keyword(strArea));

                tvAddress.setText(result);
                pid = options1Items.get(options1).getId();
                cid = options2Items.get(options1).get(options2).getId();
                String arId = options3Items.get(options1).get(options2).get(options3).getId();
                // Choosing a different district clears the hot area, because hot areas are fetched
                // per district. Picking the same district again keeps it.
                if (!arId.equals(aid)) {
                    aid = arId;
                    tvHot.setText("");
                    hotid = "";
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                Log.e("spread", "onOptionsSelectChanged: " + options1);
                Log.e("spread2", "onOptionsSelectChanged: " + options2);
                Log.e("spread3", "onOptionsSelectChanged: " + options3);
            }
        })
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.base_color_yellow))
                .setCancelColor(Color.BLACK)
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.setSelectOptions(indexProvince, indexCity, indexArea);
        pvOptions.show();

    }

    /**
     * Reads province.json from assets into the three picker levels. indexProvince and indexCity
     * preselect the entries that match AppValue.CITY_PROVINCE and CITY_NAME. With an empty
     * CITY_PROVINCE, no entry is preselected.
     */
    private void initJsonData() {
        String JsonData = getJson(this, "province.json");
        ArrayList<JsonBean2> jsonBean = parseData(JsonData);
        options1Items = jsonBean;
        // For each province, cityList and province_AreaList are built in city order, so
        // options2Items and options3Items are indexed by province and then city. A city name match
        // in any province sets indexCity.
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<JsonBean2.ChildBeanX> cityList = new ArrayList<>();
            ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>> province_AreaList = new ArrayList<>();
            if (TextUtils.equals(AppValue.CITY_PROVINCE, jsonBean.get(i).getName())) {
                indexProvince = i;
            }
            for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {
                String city = jsonBean.get(i).getChild().get(c).getName();
                if (TextUtils.equals(AppValue.CITY_NAME, city)) {
                    indexCity = c;
                }
                cityList.add(jsonBean.get(i).getChild().get(c));
                ArrayList<JsonBean2.ChildBeanX.ChildBean> city_AreaList = new ArrayList<>();
                city_AreaList.addAll(jsonBean.get(i).getChild().get(c).getChild());

                province_AreaList.add(city_AreaList);
            }

            // These lists are appended to, not cleared, on each pass of the loader loop.
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
        // Success stops the loader loop at once and sets isLoaded through MSG_LOAD_SUCCESS.
        if (options1Items.size() != 0) {
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
            exit = true;
        }
    }

    public String getJson(Context context, String fileName) {
        // Lines are joined without separators, which is enough for JSON text. An IOException sets
        // exit so the loader stops, and whatever was read, possibly nothing, is returned.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            exit = true;
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public ArrayList<JsonBean2> parseData(String result) {//Gson 解析
        // Each array element is mapped to JsonBean2 with Gson. Any exception, including the one
        // for an empty input string, sends MSG_LOAD_FAILED and returns the entries parsed so far.
        ArrayList<JsonBean2> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean2 entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean2.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    //////////////////////////////////////户型选择框////////////////////////////////////

    private void initRoomTypePickerView() {// 初始化户型选择器
        // Six wheel entries per level: "1室" to "6室", "0厅" to "5厅" and "0卫" to "5卫". Wheel index
        // op1 therefore means op1 + 1 bedrooms.
        for (int i = 0; i < 6; i++) {
            level1.add((i + 1) + "室");
            level2.add(i + "厅");
            level3.add(i + "卫");
        }

        pvRoomType = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int op1, int op2, int op3, View v) {
                // Index 0 is "1室". Shared rent needs at least two bedrooms, so that choice is
                // rejected and the layout stays unchanged.
                if (rent_type.equals("1") && op1 == 0) {
                    Toast.makeText(SpreadRoom_hezu.this, "合租至少有两个室", Toast.LENGTH_SHORT).show();
                    return;
                }
                //返回的分别是三个级别的选中位置
                room_bed = (op1 + 1) + "室";
                room_parlour = op2 + "厅";
                room_toilet = op3 + "卫";

                roomIndex = op1;
                parlourIndex = op2;
                toiletIndex = op3;


                tvHuxing.setText(level1.get(op1) + level2.get(op2) + level3.get(op3));

                ///////////////上传数据一览////////////////////////
                room = "" + (op1 + 1);
                parlour = "" + op2;
                toilet = "" + op3;

                //卧室列表
                listCiwo.clear();

                // Rebuilds one row per bedroom, each off with switch_off "1" and no price or area.
                // Example: "3室" gives 主卧, 卧室1 and 卧室2. Picking a layout again discards the prices
                // already entered.
                for (int i = 0, len = op1 + 1; i < len; i++) {
                    CiwoBean bean = new CiwoBean();
                    bean.setRoom_order("" + (i + 1));
                    bean.setSwitch1("0");//默认关闭
                    bean.setJiage("");
                    bean.setMianji("");
                    bean.setSwitch_off("1");
                    if (i == 0) {
                        bean.setName("主卧  ");
                    } else {
                        bean.setName("卧室" + i);
                    }
                    listCiwo.add(bean);
                }
                adpter.notifyDataSetChanged();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = v.findViewById(R.id.tv_add);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the current wheel positions to onOptionsSelect
                                // above. Cancel resets the wheels to the first entries without
                                // applying them.
                                pvRoomType.returnData();
                                pvRoomType.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvRoomType.setSelectOptions(0, 0);
                                pvRoomType.dismiss();
                            }
                        });

                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                    }
                }).setOutSideCancelable(false).build();
        pvRoomType.setNPicker(level1, level2, level3);
        pvRoomType.setSelectOptions(0, 0, 0);
    }

    ////////////////////楼层等级选择框/////////////////////////

    private void initLouCengPickerView() { //初始化楼层等级(高/中/低)楼层数目（数字）选择器
        // Three levels (低, 中, 高) and 100 floor numbers, shown as two independent wheels.
        level1_lou.add(new String("低"));
        level1_lou.add(new String("中"));
        level1_lou.add(new String("高"));
        for (int i = 0; i < 100; i++) {
            level2_lou.add(new String((i + 1) + "层"));
        }

        pvLouceng = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int op1, int op2, int op3, View v) {
                // Example: op1 2 and op2 9 show "高/10层" and give height_level "3" and height_num
                // "10".
                floorLevelIndex = op1;
                floorNumIndex = op2;
                tvLouceng.setText(level1_lou.get(op1) + "/" + level2_lou.get(op2));
                height_level = (op1 + 1) + "";
                height_num = (op2 + 1) + "";
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = v.findViewById(R.id.tv_add);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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

                        tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                    }
                }).setOutSideCancelable(false).build();
        pvLouceng.setNPicker(level1_lou, level2_lou, null);
        pvLouceng.setSelectOptions(0, 0);
    }

    // 初始化热点选择器
    private void initHotPicker() {
        // Starts with an empty hotList; handler case 5 fills and shows it. A pick sets hotid and
        // locateAddress2 and asks suggestion search for city plus hot-area name to refine the
        // coordinate.
        pvCustomHot = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int op1, int op2, int op3, View v) {
                //返回的分别是三个级别的选中位置

                hotName = hotList.get(op1).getName();
                hotID = hotList.get(op1).getId();
                tvHot.setText(hotName);

                locateAddress2 = hotName;


                indexHot = op1;
                hotid = "" + hotList.get(op1).getId();
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .city(strCity)
                        .keyword(hotName));
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView tvAdd = v.findViewById(R.id.tv_add);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                                // Reapplies the current hotList to the wheels.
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
        pvCustomHot.setPicker(hotList);//默认不选中
    }

    /**
     * The first argument is the maximum number of items to pick. Results come back to
     * onActivityResult under request code 118.
     */
    public void takePic(int type, int pictureType) {
        KeybordS.closeKeybord(etDes, SpreadRoom_hezu.this);
        PictureSelector.create(SpreadRoom_hezu.this)
                .openGallery(pictureType)
                .theme(R.style.picture_num_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(type)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false)
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(118);
    }

    public void refreshPicAdapter() {
        // Makes a new adapter over the same selectListBack and attaches the delete and click
        // listeners again, so every grid refresh shows the current list.
        adapterPic = new GridImageAdapter(this, onAddPicClickListener);
        adapterPic.setList(selectListBack);
        adapterPic.setSelectMax(9);
        recyclerViewPic.setAdapter(adapterPic);
        adapterPic.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // Deleting the video resets every video field, so the next submit finds no video
                // and does not upload one.
                if (PictureMimeType.isPictureType(selectListBack.get(position).getPictureType()) == 2) {
                    videoLocateUrl = "";
                    indexVideo = -1;
                    isUp = false;
                    video_id = "";
                    video = "";
                    Log.e("vedioIndex_删除", "onItemDelete: " + indexVideo);
                }

                // Deleting an image removes the descriptor at the same position from jsonImages2
                // and reposts the array, so picBack updates images. Positions line up because the
                // video sorts after all images.
                if (PictureMimeType.isPictureType(selectListBack.get(position).getPictureType()) == 1) {
                    jsonImages2.remove(position);
                    MessageEditPicBack bac = new MessageEditPicBack();
                    bac.setImages(jsonImages2);
                    EventBus.getDefault().post(bac);
                }
            }
        });
        adapterPic.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                int pictureType = PictureMimeType.isPictureType(selectListBack.get(position).getPictureType());
                // A tapped video opens VedioStartActivity with its local path. A tapped image
                // opens VedioPicsShowActivity at that position with the music and descriptor JSON.
                if (pictureType == 2) {//点击的是视频
                    Intent intent = new Intent(SpreadRoom_hezu.this, VedioStartActivity.class);
                    intent.putExtra("videoLocateUrl", videoLocateUrl);
                    intent.putExtra("video", "");
                    intent.putExtra("videoCut", "");
                    startActivity(intent);
                }
                if (PictureMimeType.isPictureType(selectListBack.get(position).getPictureType()) == 1) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("music", musicShowUrl);
                        jsonObject.put("images", jsonImages2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(SpreadRoom_hezu.this, VedioPicsShowActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("strImages", jsonObject.toString());
                    intent.putExtra("video_cut", "");
                    intent.putExtra("video_url", "");
                    startActivity(intent);
                }
            }
        });
    }


    private Locale getLocale() {
        // On API 24+ the first entry of the locale list is used, otherwise the single legacy
        // locale. uploadVedio formats its file name and log times with it.
        Configuration config = getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getSystemLocale(config) : getSystemLocaleLegacy(config);
    }

    public JSONArray getJsonMates() throws JSONException {
        // One object per bedroom row. switch "0" adds switch_off and "1" adds price and area.
        // Example: {"room_order":"1","switch":"1","room_price":"800","room_area":"15"}.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0, len2 = listCiwo.size(); i < len2; i++) {
            JSONObject json = new JSONObject();
            json.put("room_order", listCiwo.get(i).getRoom_order());
            json.put("switch", listCiwo.get(i).getSwitch1());
            if (listCiwo.get(i).getSwitch1().equals("0")) {
                json.put("switch_off", listCiwo.get(i).getSwitch_off());
            } else if (listCiwo.get(i).getSwitch1().equals("1")) {
                json.put("room_price", listCiwo.get(i).getJiage());
                json.put("room_area", listCiwo.get(i).getMianji());
            }
            jsonArray.put(json);
        }
        return jsonArray;
    }

    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    //获取热点
    public void postHttpGetHot() {
        showProgress();

        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds only the district id. Code 5 carries the response to handler case 5,
            // which fills and opens the hot picker; code 4 only hides the progress dialog.
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Signing scheme shared by all requests. The body is serialised in ascending key order
        // into rawString, a 6-character nonce and a 10-digit timestamp are added, and
        // "rawString=…&nonce=…&timestamp=…" is run through HMACSHA1. The result is sent under the
        // key "signture", exactly as spelled.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String random = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp10 = TimeUtils.getStamp10();

        String key = "rawString=" + rawString + "&nonce=" + random + "&timestamp=" + stamp10;
        String result = HMACSHA1.encryptSHA1(key);

        try {
            jsonObject.put("signture", result);
            jsonObject.put("timestamp", stamp10);
            jsonObject.put("nonce", random);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        // The account token is sent both as Authorization and as token, with the ukey and fixed
        // language, platform and app-category headers.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getHotArea")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Message m = Message.obtain();
                        m.what = 0x0004;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message m = Message.obtain();
                        m.what = 0x0005;
                        m.obj = response;
                        mHandler.sendMessage(m);
                    }
                });
    }


    //获取配套标签
    public void postHttpGetLabels() {
        // The body is empty, so rawString can be empty, and the signed key then carries only the
        // nonce and timestamp. No progress dialog is shown for this request.
        JSONObject jsonObject = new JSONObject();

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String random = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp10 = TimeUtils.getStamp10();

        String key;
        if (TextUtils.isEmpty(rawString)) {
            key = "nonce=" + random + "&timestamp=" + stamp10;
        } else {
            key = "rawString=" + rawString + "&nonce=" + random + "&timestamp=" + stamp10;
        }
        String result = HMACSHA1.encryptSHA1(key);

        try {
            jsonObject.put("signture", result);
            jsonObject.put("timestamp", stamp10);
            jsonObject.put("nonce", random);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/getLabels")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Message m = Message.obtain();
                        m.what = 0x0000;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message m = Message.obtain();
                        m.what = 0x0001;
                        m.obj = response;
                        mHandler.sendMessage(m);
                    }
                });
    }


    //上传视频
    public void postHttpUploadVedio(ArrayList<String> list) {

        int size = list.size();
        if (size == 0) {
            return;
        }
        String fileTips = "";
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        String fileMd5 = "";
        // The first file is sent as "file" and later ones as "file1", "file2" and so on. tips
        // carries the MD5 of the last file, which is the only file when called from uploadVedio.
        for (int i = 0; i < size; i++) {
            File file = new File(list.get(i));
            fileMd5 = SignUtils.getFileMd5(file);
            fileTips = fileTips + fileMd5;
            if (i == 0) {
                postFormBuilder.addFile("file", file.getName(), file);
            } else {
                postFormBuilder.addFile("file" + i, file.getName(), file);
            }
        }

        JSONObject jsonObject = new JSONObject();
        long time = System.currentTimeMillis();//当前时间毫秒数
        String fileMd52 = time + "";

        try {
            jsonObject.put("tips", fileMd5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Here the signature covers a JSON body holding only tips. The signing fields travel as
        // form parameters next to the file, not inside a JSON body.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));

        String random = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp10 = TimeUtils.getStamp10();

        String key = "rawString=" + rawString + "&nonce=" + random + "&timestamp=" + stamp10;

        String result = HMACSHA1.encryptSHA1(key);

        postFormBuilder
                .url(AppValue.APP_URL + "Api/House/uploadHouseVideo")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", stamp10)
                .addParams("nonce", random)
                .addParams("rawString", rawString)
                .addParams("signture", result)
                .addParams("tips", fileMd5)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Message m = Message.obtain();
                        m.what = 0x0002;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message m = Message.obtain();
                        m.what = 0x0003;
                        m.obj = response;
                        mHandler.sendMessage(m);
                    }

                });
    }

    public void postHttpSpread() {

        // Builds the create body. Because type is "1", room, parlour, toilet, rent_type,
        // decoration_level and supporting_facility are all included. Optional fields are sent only
        // when non-empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", pid);//所在地区
            jsonObject.put("cid", cid);//城市id
            jsonObject.put("aid", aid);//区域id
            jsonObject.put("hotid", hotid);//热点id
            jsonObject.put("type", type);
            jsonObject.put("name", name);//小区名称
            jsonObject.put("address", address);//详细地址
            jsonObject.put("coordinate", coordinate);
            jsonObject.put("app_type", "2");
            if (type.equals("1")
                    || type.equals("2")
                    || type.equals("3")
                    || type.equals("4")) {
                //几室几厅几卫
                jsonObject.put("room", room);
                jsonObject.put("parlour", parlour);
                jsonObject.put("toilet", toilet);
                if (TextUtils.isEmpty(room)) {
                    Toast.makeText(SpreadRoom_hezu.this, "请选择户型", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // room is set whenever tvHuxing has text, which checkAll requires. Example: room "3"
            // gives area "120".
            area = (Integer.parseInt(room) * 40) + "";//面积
            jsonObject.put("area", area);
            if (TextUtils.isEmpty(area)) {
                Toast.makeText(SpreadRoom_hezu.this, "请输入面积", Toast.LENGTH_SHORT).show();
                return;
            }
            if (type.equals("1") || type.equals("2")) {
                jsonObject.put("rent_type", rent_type);
            }
            jsonObject.put("height_level", height_level);//楼层等级
            if (TextUtils.isEmpty(height_level)) {
                Toast.makeText(SpreadRoom_hezu.this, "请选择楼层", Toast.LENGTH_SHORT).show();
                return;
            }
            jsonObject.put("height_num", height_num);//楼层
            if (type.equals("1")
                    || type.equals("2")
                    || type.equals("3")
                    || type.equals("4")) {
                jsonObject.put("decoration_level", decoration_level);//装修情况
            }
            // A price is sent only for whole rent ("0"); shared rent prices each room in
            // roommates.
            if (!rent_type.equals("1")) {
                if (rent_type.equals("0")) {//整租
                    jsonObject.put("price", price);//价格
                }
            }
            jsonObject.put("deposit_set", deposit_set);//是否设置了押金

            if (deposit_set.equals("1")) {
                jsonObject.put("deposit", deposit);
            }

            if (!TextUtils.isEmpty(house_desc)) {
                jsonObject.put("house_desc", house_desc);//房源描述
            }
            jsonObject.put("phone", phone);//联系电话
            if (type.equals("1")
                    || type.equals("2")
                    || type.equals("3")
                    || type.equals("4")) {
                jsonObject.put("supporting_facility", supporting_facility);//配套信息
            }
            if (!TextUtils.isEmpty(video_id)) {
                jsonObject.put("video_id", video_id);
                jsonObject.put("video", video.replace("\\/", "/"));
            }

            if (!TextUtils.isEmpty(music)) {
                jsonObject.put("music", music);
            }

            // org.json escapes '/' as "\/" in its output, so the replace restores plain slashes in
            // the image URLs before the array is embedded as a string.
            String strImages = images.toString();
            strImages = strImages.replace("\\/", "/");
            if (!strImages.equals("[]")) {
                jsonObject.put("images", strImages);
            }
            if (!TextUtils.isEmpty(licence_id)) {
                jsonObject.put("licence_id", licence_id);
                jsonObject.put("licence", licence);
            }
            // Shared rent checks the rooms again, so an enabled room without a price or area stops
            // the request with a toast.
            if (rent_type.equals("1")) {//合租
                boolean isMessage = false;
                try {
                    jsonMates = getJsonMates();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0, len = jsonMates.length(); i < len; i++) {
                    JSONObject json = jsonMates.getJSONObject(i);
                    String aSwitch = json.getString("switch");
                    if (aSwitch.equals("1")) {
                        String room_price = json.getString("room_price");
                        String room_area = json.getString("room_area");
                        if (TextUtils.isEmpty(room_price)
                                || TextUtils.isEmpty(room_area)) {
                            Toast.makeText(SpreadRoom_hezu.this, "请填写房间价格和面积", Toast.LENGTH_SHORT).show();
                            isMessage = true;
                            break;
                        }
                    }
                }
                if (isMessage) {
                    hideProgress();
                    return;
                }
                jsonObject.put("roommates", jsonMates.toString().replace("\\/", "/"));
            } else {
                showProgress();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String random = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp10 = TimeUtils.getStamp10();

        String key = "rawString=" + rawString + "&nonce=" + random + "&timestamp=" + stamp10;
        String result = HMACSHA1.encryptSHA1(key);

        try {
            jsonObject.put("signture", result);
            jsonObject.put("timestamp", stamp10);
            jsonObject.put("nonce", random);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same unescaping is applied to the whole body once the signature fields are in.
        String json = jsonObject.toString().replace("\\/", "/");

        // Codes 6 and 7 carry the result to the handler. Case 7 finishes the activity on code 1,
        // and case 6 shows a network toast.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/addHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Message m = Message.obtain();
                        m.what = 0x0006;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message m = Message.obtain();
                        m.what = 0x0007;
                        m.obj = response;
                        mHandler.sendMessage(m);
                    }
                });
    }

    //////////////////////获取房产编辑内容///////////////////////
    public void postHttpGetContent() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for the listing given by the id intent extra. Handler case 9 fills the form
            // from the response, and case 8 only hides the progress dialog.
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String random = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String stamp10 = TimeUtils.getStamp10();

        String key = "rawString=" + rawString + "&nonce=" + random + "&timestamp=" + stamp10;
        String result = HMACSHA1.encryptSHA1(key);

        try {
            jsonObject.put("signture", result);
            jsonObject.put("timestamp", stamp10);
            jsonObject.put("nonce", random);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/getEditHouseContent")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Message m = Message.obtain();
                        m.what = 0x0008;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message m = Message.obtain();
                        m.what = 0x0009;
                        m.obj = response;
                        mHandler.sendMessage(m);
                    }
                });
    }


    public void postHttpChange() {
        showProgress();

        // Builds the edit body from non-empty values only, and the deposit is sent only when
        // deposit_set is "1". Results arrive as codes 10 and 11.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            if (!TextUtils.isEmpty(area)) {
                jsonObject.put("area", area);
            }
            if (!TextUtils.isEmpty(decoration_level)) {
                jsonObject.put("decoration_level", decoration_level);
            }
            if (!TextUtils.isEmpty(price)) {
                jsonObject.put("price", price);
            }
            if (!TextUtils.isEmpty(deposit_set)) {
                jsonObject.put("deposit_set", deposit_set);
                if (deposit_set.equals("1")) {//设置了押金
                    jsonObject.put("deposit", deposit);
                } else if (deposit_set.equals("0")) {//未设置押金
                }
            }
            if (!TextUtils.isEmpty(house_desc)) {
                jsonObject.put("house_desc", house_desc);
            }
            if (!TextUtils.isEmpty(phone)) {
                jsonObject.put("phone", phone);
            }
            if (!TextUtils.isEmpty(supporting_facility)) {
                jsonObject.put("supporting_facility", supporting_facility);
            }
            if (!TextUtils.isEmpty(video_id)) {
                jsonObject.put("video_id", video_id);
            }
            if (!TextUtils.isEmpty(video)) {
                jsonObject.put("video", video);
            }
            if (!TextUtils.isEmpty(music)) {
                jsonObject.put("music", music);
            }
            if (images.length() != 0) {
                String strImages = images.toString();
                // Only the "\/" escapes are removed from the images string here.
                strImages = strImages.replace("\\/", "/");
                jsonObject.put("images", strImages);
            }
            if (!TextUtils.isEmpty(licence_id)) {
                jsonObject.put("licence_id", licence_id);
            }
            if (!TextUtils.isEmpty(licence)) {
                jsonObject.put("licence", licence);
            }

            // When there are no rows, roommates is left out. Otherwise each enabled room must have
            // both price and area, or the request stops with a toast.
            if (jsonMates.length() == 0) {

            } else {
                boolean isMessage = false;
                for (int i = 0, len = jsonMates.length(); i < len; i++) {
                    JSONObject json = jsonMates.getJSONObject(i);
                    String aSwitch = json.getString("switch");
                    if (aSwitch.equals("1")) {
                        String room_price = json.getString("room_price");
                        String room_area = json.getString("room_area");
                        if (TextUtils.isEmpty(room_price)
                                || TextUtils.isEmpty(room_area)) {
                            Toast.makeText(SpreadRoom_hezu.this, "请填写完整房间价格和面积", Toast.LENGTH_SHORT).show();
                            isMessage = true;
                            break;
                        }
                    }
                }
                if (isMessage) {
                    hideProgress();
                    return;
                }
                String strImages = jsonMates.toString();
                strImages = strImages.replace("\\/", "/");
                jsonObject.put("roommates", strImages);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String random = com.braritec.gdzf.utils.TextUtils.getRandString(6);

        String stamp10 = TimeUtils.getStamp10();

        String key = "rawString=" + rawString + "&nonce=" + random + "&timestamp=" + stamp10;
        String result = HMACSHA1.encryptSHA1(key);

        try {
            jsonObject.put("signture", result);
            jsonObject.put("timestamp", stamp10);
            jsonObject.put("nonce", random);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike postHttpSpread, the whole body is not unescaped. Only the images and roommates
        // strings nested in it had "\/" replaced.
        String json = jsonObject.toString();

        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/House/editHouse")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        Message m = Message.obtain();
                        m.what = 0x000a;
                        mHandler.sendMessage(m);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message m = Message.obtain();
                        m.what = 0x000b;
                        m.obj = response;
                        mHandler.sendMessage(m);
                    }
                });
    }
}
