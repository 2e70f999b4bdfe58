/*
 * Lets a user publish a new rental listing or edit an existing one, and sends the result as a
 * signed JSON body. Intent extras pick the mode: with an existing id, postHttpGetContent loads the
 * stored listing and handler code 12 fills the form, while a tv_ok click chooses between
 * postHttpSpread and postHttpEditeNewId. Every network callback only posts a Message to mHandler,
 * which parses the reply, updates the String fields that carry the submitted values, and hides the
 * progress indicator. Pickers, multi-select popups, photo uploads from onActivityResult and texts
 * returned through EventBus into putIn all write those same fields.
 */
package com.braritec.gdzf.view.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nanchen.compresshelper.CompressHelper;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.customview.MultiSelectPopWindow.MultiSelectPopWindow;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.utils.ToastUtils;
import com.braritec.gdzf.view.Bean.LablesBean;
import com.braritec.gdzf.view.Bean.SpreadResult;
import com.braritec.gdzf.view.Bean.UpLoadImageResult;
import com.braritec.gdzf.view.httpresult.EditeHouseResult;
import com.braritec.gdzf.view.httpresult.RoomDetailResult;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessagePutInBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in package-private fields shared by the handler, the click handlers and the
 * picker listeners. Network callbacks never touch views or fields directly; they hand the raw
 * reply to mHandler, which does all parsing and updating.
 */
public class SpreadRoomResourceActivity extends BaseActivity implements View.OnClickListener {
    ImageView imageBack;
    TextView tvMianyi;
    TextView tvShuru;
    TextView tvZhengzu;
    TextView tvHezu;
    TextView tvRoomType;
    TextView tvFangyuan;
    EditText etJiage;
    EditText etYajin;
    EditText etName;
    LinearLayout llShangpu;
    TextView tvShangpu;
    LinearLayout llAddPic;
    TextView tvAddPic;
    LinearLayout llHuxing;
    LinearLayout llZhuangxiu;
    LinearLayout llZhifu;
    LinearLayout llPeitao;
    LinearLayout llJiadian;
    LinearLayout llJiaju;
    LinearLayout llFangyuanbiaoqian;
    LinearLayout llWoshi;
    LinearLayout llKeting;
    LinearLayout llToliet;
    LinearLayout llYangtai;
    LinearLayout llSeetime;
    TextView etRoomInfo;
    TextView etTixing;
    TextView etZhoubian;
    EditText etPhone;
    EditText etYanzhengma;
    TextView tvZhuangxiu;
    TextView tvZhifu;
    TextView tvPeitao;
    TextView tvJiadian;
    TextView tvJiaju;
    TextView tvRoomLable;
    TextView tvWoshi;
    TextView tvKeting;
    TextView tvToliet;
    TextView tvYangtai;
    TextView tvSeeRoom;
    TextView tvOk;
    SuggestionSearch mSuggestionSearch;
    TextView tvTitle;
    OptionsPickerView pvRoomType;//房型选择器
    OptionsPickerView pvZhuangxiu;
    OptionsPickerView pvZhifu;
    OptionsPickerView pvSeeRoom;
    //////////////////////////////////////////////////////////////////////////
    String xiaoqu = "";//小区名字
    /**
     * Intent extra. The value "3" hides the llWoshi, llKeting, llToliet and llYangtai photo rows
     * and shows only llShangpu. onCreate applies this, and handler case 12 applies it again when a
     * loaded listing reports house_type "3".
     */
    String house_type = "";
    String spread = ""; //为"spread"时直接发布
    //////////////////////////////////////////////////////////////////////////
    String bid = "";//带到此页面来的id
    String newid = "";//带到此页面来的newid
    /**
     * Sent as "0" or "1" and kept in step with which of tvZhengzu and tvHezu is selected. It
     * starts at "0" to match the selection made in onCreate; onClick and handler case 12 are the
     * only places that change it.
     */
    String part_type = "0";//整租，合租
    /**
     * Set to "1" in onCreate. onClick and handler case 12 switch it; the value "0" also forces
     * etJiage to "0" and turns off typing in it.
     */
    String price_mark = "";//0 免议，1 输入
    /**
     * Filled only from a loaded listing and copied into etYajin. Both submit methods read etYajin
     * directly, so later edits to the field are what gets sent.
     */
    String deposit = "";//押金的数值
    /**
     * Holds the payment picker position plus one, so "1" through "4" follow the order of
     * zhifuList. Handler case 12 maps the stored payment text back to the same numbers.
     */
    String deposit_type = "";//交一，交三
    /**
     * room_bed, room_parlour and room_toilet are digit strings sent as they are. The room-type
     * picker writes them from the wheel positions (bedroom position plus one), and handler case 12
     * takes them from the digits of the stored layout text.
     */
    String room_bed = "";//卧室数量
    String room_parlour = "";//客厅数量
    String room_toilet = "";//卫生间数量
    /**
     * see_time is "1", "2" or "3" in seeRoomList order, i.e. the picker position plus one; handler
     * case 12 maps the stored text to the same codes.
     */
    String see_time = "";//看房时间
    /**
     * decoration_level is "1" through "4" in zhuangxiuList order, i.e. the picker position plus
     * one; handler case 12 maps stored text to the same codes.
     */
    String decoration_level = "";//装修程度
    //////////////////////////////////////////////////////////////////////////
    String house_desc = "";
    String around_desc = "";
    String contact_phone = "";
    String warn_content = "";
    /**
     * Each label field is a comma-separated list of ids with no trailing comma, e.g. ids 3 and 7
     * give "3,7". A multi-select confirm or a loaded listing rebuilds it. On the edit path an
     * empty value is sent as "0"; on the publish path it is sent empty.
     */
    String facilities_label = "";//配套
    String electrical_label = "";//家电
    String furniture_label = "";//家具
    String house_label = "";//房源标签
    String house_label_add = "";
    //以下是图片id信息
    String ac_id = "";//卧室data
    String ac_url = "";
    String bc_id = "";//客厅data
    String bc_url = "";
    String cc_id = "";//卫生间data
    String cc_url = "";
    String dc_id = "";//阳台data
    String dc_url = "";
    String ec_id = "";//门面
    String ec_url = "";
    /**
     * Raw price text of a loaded listing. Handler case 12 shows it in etJiage without its first
     * character; the submit methods read etJiage, not this field.
     */
    String price = "";
    int spareCount1 = 0;
    int spareCount2 = 0;
    int spareCount3 = 0;
    /**
     * zhuangxiu, payType and the three counts below are wheel positions used to preselect pickers
     * when they open. In this class only handler case 12 assigns them, from the loaded listing; a
     * confirm in a picker does not write them back.
     */
    int zhuangxiu = 0;//当前装修的选择
    int payType = 0;//当前支付类型选择
    int bedroomCount = 0;//当前卧室选择
    int parlourCount = 0;//当前客厅选择
    int toiletCount = 0;//当前卫生间选择
    /**
     * Photo counts used only for the row texts. Handler case 12 derives them by counting the
     * comma-separated entries of each stored photo list; nothing in this class sends them.
     */
    int pic_woshi = 0;
    int pic_keting = 0;
    int pic_yangtai = 0;
    int pic_shangpu = 0;
    int pic_toilet = 0;
    String address = "";
    private List<LocalMedia> selectHead = new ArrayList<>();// 选择的图片的集合
    /**
     * Wheel texts for the room-type picker, filled once in initRoomTypePickerView: level1 holds
     * "1室" to "6室", level2 holds "0厅" to "5厅" and level3 holds "0卫" to "5卫".
     */
    private ArrayList<String> level1 = new ArrayList<>();
    private ArrayList<String> level2 = new ArrayList<>();
    private ArrayList<String> level3 = new ArrayList<>();
    /**
     * Option lists for the single-column pickers, filled in their init methods. The position
     * chosen in each list becomes the index-plus-one code that is sent to the server.
     */
    private ArrayList<String> zhuangxiuList = new ArrayList<>();
    private ArrayList<String> zhifuList = new ArrayList<>();
    private ArrayList<String> seeRoomList = new ArrayList<>();
    /**
     * Parallel lists filled by handler case 3. Each list without a suffix holds label names shown
     * in a popup, and the matching list ending in 2 holds the ids at the same positions. A
     * position the popup returns therefore picks both the name and its id.
     */
    private ArrayList<String> peitaoList = new ArrayList<>();
    private ArrayList<String> peitaoList2 = new ArrayList<>();
    private ArrayList<String> jiadianList = new ArrayList<>();
    private ArrayList<String> jiadianList2 = new ArrayList<>();
    private ArrayList<String> jiajuList = new ArrayList<>();
    private ArrayList<String> jiajuList2 = new ArrayList<>();
    private ArrayList<String> roomList = new ArrayList<>();
    private ArrayList<String> roomList2 = new ArrayList<>();
    /**
     * Shared Gson used by the handler to parse replies; the request builders create their own
     * local instances for serialising the body.
     */
    Gson gson = new Gson();

    /**
     * Every network callback in this class reports only through this handler, with msg.what naming
     * the request and outcome: 0 and 1 for publish, 2 and 3 for labels, 5 to 10 for photo uploads,
     * 11 and 12 for loading a listing, and 13 and 14 for edit. Failure codes hide the progress
     * indicator, and the publish and edit failures also show a toast. The handler is built with
     * the no-argument constructor, so it runs on the looper of the thread that creates the
     * activity.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Publish failed at the network level. The form keeps all its values, so the user
                // can submit again.
                case 0:
                    hideProgress();
                    ToastUtils.showToast(SpreadRoomResourceActivity.this, "提交失败，请检查网络后重试");
                    break;
                case 1://发布房源信息
                    // A reply is parsed only after AppManager.checkJson accepts the raw text. The
                    // toast always shows the server message, but the screen closes only on reply
                    // code 1; a rejected publish leaves the form filled for correction.
                    if (AppManager.checkJson(SpreadRoomResourceActivity.this, msg.obj.toString())) {
                        SpreadResult result = gson.fromJson(msg.obj.toString(), SpreadResult.class);
                        ToastUtils.showToast(SpreadRoomResourceActivity.this, result.getMsg());
                        if (result.getCode() == 1) {
                            finish();
                        }
                    }

                    // The indicator hides on every path through this case, whether or not the
                    // reply was accepted.
                    hideProgress();
                    break;
                // Label load failed. The name and id lists keep their earlier contents, which are
                // empty on a first load, so the popups open with nothing to pick.
                case 2:
                    hideProgress();
                    break;
                case 3:// 获取标签列表
                    // Each accepted reply rebuilds the name and id lists from the four label
                    // groups of LablesBean. Those groups then feed the facilities, electrical,
                    // furniture and house-label popups opened from onClick.
                    if (AppManager.checkJson(SpreadRoomResourceActivity.this, msg.obj.toString())) {
                        peitaoList.clear();
                        peitaoList2.clear();
                        jiajuList.clear();
                        jiadianList2.clear();
                        jiadianList.clear();
                        jiadianList2.clear();
                        roomList2.clear();
                        roomList.clear();
                        if (AppManager.checkJson(SpreadRoomResourceActivity.this, msg.obj.toString())) {
                            LablesBean bean = gson.fromJson(msg.obj.toString(), LablesBean.class);
                            List<LablesBean.DataBean.FacilitiesBean> peitaoBeanList = new ArrayList<>();
                            List<LablesBean.DataBean.ElectricalBean> jiadianBeanList = new ArrayList<>();
                            List<LablesBean.DataBean.FurnitureBean> jiajuBeanList = new ArrayList<>();
                            List<LablesBean.DataBean.HouseBean> roomBeanList = new ArrayList<>();
                            // The four groups are copied into local lists before the loops. An
                            // empty group leaves its lists empty and its popup without options.
                            peitaoBeanList.addAll(bean.getData().getFacilities());
                            jiadianBeanList.addAll(bean.getData().getElectrical());
                            jiajuBeanList.addAll(bean.getData().getFurniture());
                            roomBeanList.addAll(bean.getData().getHouse());

                            // Name and id are appended in the same iteration. This keeps each name
                            // list aligned with its id list, which the popup confirm listeners
                            // rely on when they turn positions into ids.
                            for (int i = 0; i < peitaoBeanList.size(); i++) {
                                peitaoList.add(peitaoBeanList.get(i).getName());//label
                                peitaoList2.add(peitaoBeanList.get(i).getId());//值
                            }
                            for (int i = 0; i < jiadianBeanList.size(); i++) {
                                jiadianList.add(jiadianBeanList.get(i).getName());//label
                                jiadianList2.add(jiadianBeanList.get(i).getId());//值
                            }
                            for (int i = 0; i < jiajuBeanList.size(); i++) {
                                jiajuList.add(jiajuBeanList.get(i).getName());//label
                                jiajuList2.add(jiajuBeanList.get(i).getId());//值
                            }
                            for (int i = 0; i < roomBeanList.size(); i++) {
                                roomList.add(roomBeanList.get(i).getName());//label
                                roomList2.add(roomBeanList.get(i).getId());//值
                            }
                        }
                    }

                    hideProgress();
                    break;

                // Upload failure. Nothing changes except the indicator, so the group keeps any id
                // and url from an earlier upload.
                case 5:// 图片
                    hideProgress();
                    break;
                case 6:// 图片
                    // Codes 6 to 10 are the same success path for the five photo groups. On reply
                    // code 1, the group's id and url fields take the returned aid and url, and its
                    // row text changes to the success text. Any other code leaves the previous
                    // values and text in place.
                    if (AppManager.checkJson(SpreadRoomResourceActivity.this, msg.obj.toString())) {
                        UpLoadImageResult result = gson.fromJson(msg.obj.toString(), UpLoadImageResult.class);
                        if (result.getCode() == 1) {
                            ac_id = result.getData().getAid();
                            ac_url = result.getData().getUrl();
                            tvWoshi.setText("上传成功");
                        }
                    }
                    hideProgress();
                    break;
                case 7:// 图片
                    if (AppManager.checkJson(SpreadRoomResourceActivity.this, msg.obj.toString())) {
                        UpLoadImageResult result = gson.fromJson(msg.obj.toString(), UpLoadImageResult.class);
                        if (result.getCode() == 1) {
                            bc_id = result.getData().getAid();
                            bc_url = result.getData().getUrl();
                            tvKeting.setText("上传成功");
                        }
                    }
                    hideProgress();
                    break;
                case 8:// 图片
                    if (AppManager.checkJson(SpreadRoomResourceActivity.this, msg.obj.toString())) {
                        UpLoadImageResult result = gson.fromJson(msg.obj.toString(), UpLoadImageResult.class);
                        if (result.getCode() == 1) {
                            cc_id = result.getData().getAid();
                            cc_url = result.getData().getUrl();
                            tvToliet.setText("上传成功");
                        }
                    }
                    hideProgress();
                    break;
                case 9:// 图片
                    if (AppManager.checkJson(SpreadRoomResourceActivity.this, msg.obj.toString())) {
                        UpLoadImageResult result = gson.fromJson(msg.obj.toString(), UpLoadImageResult.class);
                        if (result.getCode() == 1) {
                            dc_id = result.getData().getAid();
                            dc_url = result.getData().getUrl();
                            tvYangtai.setText("上传成功");
                        }
                    }
                    hideProgress();
                    break;
                case 10:// 图片
                    if (AppManager.checkJson(SpreadRoomResourceActivity.this, msg.obj.toString())) {
                        UpLoadImageResult result = gson.fromJson(msg.obj.toString(), UpLoadImageResult.class);
                        if (result.getCode() == 1) {
                            ec_id = result.getData().getAid();
                            ec_url = result.getData().getUrl();
                            tvShangpu.setText("上传成功");
                        }
                    }
                    hideProgress();
                    break;
                // Load failure leaves the form with its defaults and intent values, while the edit
                // title and button text set in onCreate stay.
                case 11://获取原始数据
                    hideProgress();
                    break;
                case 12://获取原始数据
                    // Fills the form from a stored listing. The server returns display text for
                    // rent type, payment, decoration and viewing time. Each text is mapped back to
                    // the code the submit methods send and to the picker position; text that
                    // matches none of the known values leaves that code unchanged.
                    if (AppManager.checkJson(SpreadRoomResourceActivity.this, msg.obj.toString())) {
                        RoomDetailResult result = gson.fromJson(msg.obj.toString(), RoomDetailResult.class);
                        //租房类型
                        if (result.getData().getPart_type().equals("整租")) {
                            part_type = "0";
                            tvZhengzu.setSelected(true);
                            tvHezu.setSelected(false);
                        } else if (result.getData().getPart_type().equals("合租")) {
                            part_type = "1";
                            tvZhengzu.setSelected(false);
                            tvHezu.setSelected(true);
                        }
                        //小区
                        tvFangyuan.setText(result.getData().getNeighbourhood());
                        //价格类型
                        price_mark = result.getData().getPrice_mark();
                        //价格
                        price = result.getData().getPrice();
                        // Copies every character of price except the first. For a 5-character
                        // price, the last 4 characters go into etJiage; an empty price gives an
                        // empty string.
                        int len = price.length();
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < len; i++) {
                            char aChar = price.charAt(i);//取出第i个字符
                            if (i != 0) {
                                sb.append(aChar);
                            }
                        }
                        // price_mark "1" shows the trimmed price with the cursor at its end. "0"
                        // puts "0" in the field and disables typing, the same state a tvMianyi
                        // click produces.
                        if (price_mark.equals("1")) {
                            tvShuru.setSelected(true);
                            tvMianyi.setSelected(false);
                            etJiage.setText(sb.toString());
                            etJiage.setSelection(sb.toString().length());//把光标的位置调到最后
                        } else if (price_mark.equals("0")) {
                            tvShuru.setSelected(false);
                            tvMianyi.setSelected(true);
                            etJiage.setText("0");
                            etJiage.setInputType(InputType.TYPE_NULL);
                            etJiage.setCursorVisible(false);
                        }
                        //押金金额
                        deposit = result.getData().getDeposit();
                        etYajin.setText(deposit);
                        //交一交三交六
                        String data = result.getData().getDeposit_type();
                        // Each payment text sets deposit_type to its picker position plus one and
                        // payType to the position. For example, 交三押一 gives deposit_type "2" and
                        // payType 1.
                        if (data.equals("交一押一")) {
                            deposit_type = "1";
                            tvZhifu.setText("交一押一");
                            payType = 0;
                        } else if (data.equals("交三押一")) {
                            deposit_type = "2";
                            tvZhifu.setText("交三押一");
                            payType = 1;
                        } else if (data.equals("交六押一")) {
                            deposit_type = "3";
                            tvZhifu.setText("交六押一");
                            payType = 2;
                        } else if (data.equals("年交押一")) {
                            deposit_type = "4";
                            tvZhifu.setText("年交押一");
                            payType = 3;
                        }
                        //房型
                        String format = result.getData().getHouse_format();
                        tvRoomType.setText(format);
                        len = format.length();
                        sb = new StringBuffer();
                        for (int i = 0; i < len; i++) {
                            char aChar = format.charAt(i);//取出第i个字符
                            if (aChar >= '0' && aChar <= '9') {
                                sb.append(aChar);
                            } else if (aChar == '室') {
                                bedroomCount = Integer.parseInt(sb.toString());
                                sb.setLength(0);
                            } else if (aChar == '厅') {
                                parlourCount = Integer.parseInt(sb.toString());
                                sb.setLength(0);
                            } else if (aChar == '卫') {
                                toiletCount = Integer.parseInt(sb.toString());
                                sb.setLength(0);
                            }
                        }
                        // The second pass assigns each single digit character, in order of
                        // appearance, to room_bed, room_parlour and room_toilet. For "2室1厅1卫" that
                        // gives "2", "1" and "1"; digits after the third are ignored.
                        int count = 0;
                        len = format.length();
                        for (int i = 0; i < len; i++) {
                            char aChar = format.charAt(i);//取出第i个字符
                            if (aChar <= '9' && aChar >= '0') {
                                count++;
                                sb = new StringBuffer();
                                sb.append(aChar);
                                if (count == 1) {
                                    room_bed = sb.toString();
                                } else if (count == 2) {
                                    room_parlour = sb.toString();
                                } else if (count == 3) {
                                    room_toilet = sb.toString();
                                }
                            }
                        }
                        //装修程度
                        String decoration = result.getData().getDecoration_level();
                        tvZhuangxiu.setText(decoration);
                        if (decoration.equals("毛坯")) {
                            decoration_level = "1";
                            zhuangxiu = 0;
                        } else if (decoration.equals("简装")) {
                            decoration_level = "2";
                            zhuangxiu = 1;
                        } else if (decoration.equals("精装")) {
                            decoration_level = "3";
                            zhuangxiu = 2;
                        } else if (decoration.equals("豪装")) {
                            decoration_level = "4";
                            zhuangxiu = 3;
                        }

                        //商铺只显示门面图片
                        if (result.getData().getHouse_type().equals("3")) {
                            llShangpu.setVisibility(View.VISIBLE);
                            llWoshi.setVisibility(View.GONE);
                            llKeting.setVisibility(View.GONE);
                            llToliet.setVisibility(View.GONE);
                            llYangtai.setVisibility(View.GONE);
                        }
                        //配套
                        List<RoomDetailResult.DataBean.FacilitiesLabelBean> peitaoBeanList = new ArrayList<>();
                        peitaoBeanList.addAll(result.getData().getFacilities_label());
                        String tempStr = "";
                        len = peitaoBeanList.size();
                        for (int i = 0; i < len; i++) {
                            tempStr = tempStr + peitaoBeanList.get(i).getName() + " ";
                            if (i != len - 1) {
                                facilities_label = facilities_label + peitaoBeanList.get(i).getId() + ",";
                            } else {
                                facilities_label = facilities_label + peitaoBeanList.get(i).getId();
                            }
                        }
                        tvPeitao.setText(tempStr);
                        //家电
                        List<RoomDetailResult.DataBean.ElectricalLabelBean> data1 = new ArrayList<>();
                        data1.addAll(result.getData().getElectrical_label());
                        tempStr = "";
                        len = data1.size();
                        for (int i = 0; i < len; i++) {
                            tempStr = tempStr + data1.get(i).getName();
                            if (i != len - 1) {
                                electrical_label = electrical_label + data1.get(i).getId() + ",";
                            } else {
                                electrical_label = electrical_label + data1.get(i).getId();
                            }
                        }
                        tvJiadian.setText(tempStr);
                        //家具
                        List<RoomDetailResult.DataBean.FurnitureLabelBean> data2 = new ArrayList<>();
                        data2.addAll(result.getData().getFurniture_label());
                        tempStr = "";
                        len = data2.size();
                        for (int i = 0; i < len; i++) {
                            tempStr = tempStr + data2.get(i).getName();
                            if (i != len - 1) {
                                furniture_label = furniture_label + data2.get(i).getId() + ",";
                            } else {
                                furniture_label = furniture_label + data2.get(i).getId();
                            }
                        }
                        tvJiaju.setText(tempStr);
                        //房源标签
                        List<RoomDetailResult.DataBean.HouseLabelBean> data3 = new ArrayList<>();
                        data3.addAll(result.getData().getHouse_label());
                        tempStr = "";
                        len = data3.size();
                        for (int i = 0; i < len; i++) {
                            tempStr = tempStr + data3.get(i).getName();
                            if (i != len - 1) {
                                house_label = house_label + data3.get(i).getId() + ",";
                            } else {
                                house_label = house_label + data3.get(i).getId();
                            }
                        }
                        tvRoomLable.setText(tempStr);
                        //房源信息
                        etRoomInfo.setText(result.getData().getHouse_desc());
                        //周边描述
                        etZhoubian.setText(result.getData().getAround_desc());
                        //特殊提醒
                        etTixing.setText(result.getData().getWarn_content());
                        //手机号码
                        etPhone.setText(result.getData().getContact_phone());
                        //看房时间
                        String data4 = result.getData().getSee_time();
                        if (data4.equals("随时")) {
                            see_time = "1";
                        } else if (data4.equals("周末")) {
                            see_time = "2";
                        } else if (data4.equals("工作日")) {
                            see_time = "3";
                        }
                        tvSeeRoom.setText(data4);
                        //获取卧室图片数量,把内部的，字符都取出来
                        String woshi = result.getData().getBedroom();
                        len = woshi.length();
                        for (int i = 0; i < len; i++) {
                            char aChar = woshi.charAt(i);//取出第i个字符
                            if (aChar == ',') {
                                pic_woshi++;
                            }
                        }
                        if (len != 0) {
                            pic_woshi += 1;
                        }
                        //获取阳台图片数量,把内部的，字符都取出来
                        String yangtai = result.getData().getBalcony();
                        len = yangtai.length();
                        for (int i = 0; i < len; i++) {
                            char aChar = yangtai.charAt(i);//取出第i个字符
                            if (aChar == ',') {
                                pic_yangtai++;
                            }
                        }
                        if (len != 0) {
                            pic_yangtai += 1;
                        }
                        //获取客厅图片数量,把内部的，字符都取出来
                        String keting = result.getData().getParlour();
                        len = keting.length();
                        for (int i = 0; i < len; i++) {
                            char aChar = keting.charAt(i);//取出第i个字符
                            if (aChar == ',') {
                                pic_keting++;
                            }
                        }
                        if (len != 0) {
                            pic_keting += 1;
                        }
                        //获取卫生间图片数量,把内部的，字符都取出来
                        String toilet = result.getData().getToilet();
                        // A null toilet list counts as zero photos.
                        len = toilet == null ? 0 : toilet.length();
                        for (int i = 0; i < len; i++) {
                            char aChar = toilet.charAt(i);//取出第i个字符
                            if (aChar == ',') {
                                pic_toilet++;
                            }
                        }
                        if (len != 0) {
                            pic_toilet += 1;
                        }
                        //获取店面图片数量,把内部的，字符都取出来
                        String shangpu = result.getData().getFull_image();
                        len = shangpu.length();
                        for (int i = 0; i < len; i++) {
                            char aChar = shangpu.charAt(i);//取出第i个字符
                            if (aChar == ',') {
                                pic_shangpu++;
                            }
                        }
                        if (len != 0) {
                            pic_shangpu++;
                        }
                        //显示数量
                        if (pic_woshi == 0) {
                            tvWoshi.setText("点击上传");
                        } else {
                            tvWoshi.setText("已上传" + pic_woshi + "张图片");
                        }
                        if (pic_keting == 0) {
                            tvKeting.setText("点击上传");
                        } else {
                            tvKeting.setText("已上传" + pic_keting + "张图片");
                        }
                        if (pic_toilet == 0) {
                            tvToliet.setText("点击上传");
                        } else {
                            tvToliet.setText("已上传" + pic_toilet + "张图片");
                        }
                        if (pic_yangtai == 0) {
                            tvYangtai.setText("点击上传");
                        } else {
                            tvYangtai.setText("已上传" + pic_yangtai + "张图片");
                        }
                        if (pic_shangpu == 0) {
                            tvShangpu.setText("点击上传");
                        } else {
                            tvShangpu.setText("已上传" + pic_shangpu + "张图片");
                        }
                    }
                    hideProgress();
                    break;
                // Edit failed at the network level. The screen stays open with its values.
                case 13://编辑房源
                    hideProgress();
                    ToastUtils.showToast(SpreadRoomResourceActivity.this, "提交失败，请检查网络后重试");
                    break;
                case 14://编辑房源
                    // Any reply that passes AppManager.checkJson shows its message and closes the
                    // screen, without checking the reply code as case 1 does.
                    if (AppManager.checkJson(SpreadRoomResourceActivity.this, msg.obj.toString())) {
                        EditeHouseResult result = gson.fromJson(msg.obj.toString(), EditeHouseResult.class);
                        ToastUtils.showToast(SpreadRoomResourceActivity.this, result.getMsg());
                        finish();
                    }
                    hideProgress();
                    break;
                // Codes 15 and 16 only hide the progress indicator.
                case 15:
                    hideProgress();
                    break;
                case 16:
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
        // All view lookups must finish before the listeners, the picker setup and the label
        // request below, because those use these fields.
        setContentView(R.layout.activity_spread_room_resource2);
        imageBack = findViewById(R.id.image_back_spread_room);
        tvMianyi = findViewById(R.id.tv_mianyi_spread_room);
        tvShuru = findViewById(R.id.tv_shuru_spread_room);
        tvZhengzu = findViewById(R.id.tv_zhengzu_spread_room);
        tvHezu = findViewById(R.id.tv_hezu_spread_room);
        etJiage = findViewById(R.id.et_jiage_spread_room);
        etYajin = findViewById(R.id.et_yajin_spread_room);
        tvRoomType = findViewById(R.id.tv_room_type_spread_room);
        tvFangyuan = findViewById(R.id.tv_fangyuan_spread_room);
        tvShangpu = findViewById(R.id.tv_shangpu_spread_room);
        etRoomInfo = findViewById(R.id.et_room_info_spread_room);
        etZhoubian = findViewById(R.id.et_miaoshu__spread_room);
        etPhone = findViewById(R.id.et_phone_spread_room);
        etTixing = findViewById(R.id.et_tixing_spread_room);
        etYanzhengma = findViewById(R.id.et_yanzhengma_spread_room);
        llShangpu = findViewById(R.id.ll_shangpu_spread_room);
        llHuxing = findViewById(R.id.ll_huxing_spread_room);
        llZhuangxiu = findViewById(R.id.ll_zhuangxiu_spread_room);
        llZhifu = findViewById(R.id.ll_zhifu_spread_room);
        llPeitao = findViewById(R.id.ll_peitao_spread_room);
        llJiadian = findViewById(R.id.ll_jiadian_spread_room);
        llJiaju = findViewById(R.id.ll_jiaju_spread_room);
        llFangyuanbiaoqian = findViewById(R.id.ll_fangyuan_biaoqian_spread_room);
        llWoshi = findViewById(R.id.ll_woshi_spread_room);
        llKeting = findViewById(R.id.ll_keting_spread_room);
        llToliet = findViewById(R.id.ll_tolite_spread_room);
        llYangtai = findViewById(R.id.ll_yangtai_spread_room);
        llSeetime = findViewById(R.id.ll_see_time_spread_room);
        tvZhuangxiu = findViewById(R.id.tv_zhuangxiu_spread_room);
        tvZhifu = findViewById(R.id.tv_zhifu_spread_room);
        tvPeitao = findViewById(R.id.tv_peitao_spread_room);
        tvJiadian = findViewById(R.id.tv_jiadian_spread_room);
        tvJiaju = findViewById(R.id.tv_jiaju_spread_room);
        tvRoomLable = findViewById(R.id.tv_room_label_spread_room);
        tvWoshi = findViewById(R.id.tv_woshi_spread_room);
        tvKeting = findViewById(R.id.tv_keting_spread_room);
        tvToliet = findViewById(R.id.tv_toliet_spread_room);
        tvYangtai = findViewById(R.id.tv_yangtai_spread_room);
        tvSeeRoom = findViewById(R.id.tv_see_room_spread_room);
        tvOk = findViewById(R.id.tv_ok_spread);
        tvTitle = findViewById(R.id.tv_title_spread_room);
        //初始化建议检索
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        // Intent extras: id is read into bid, then newid, spread, xiaoqu (shown in tvFangyuan) and
        // house_type. A missing extra comes back as null, which the TextUtils.isEmpty checks below
        // treat the same as an empty string.
        Intent intent = getIntent();
        bid = intent.getStringExtra("id");
        newid = intent.getStringExtra("newid");
        spread = intent.getStringExtra("spread");
        xiaoqu = intent.getStringExtra("xiaoqu");
        house_type = intent.getStringExtra("house_type");

        // Each of the three description fields opens PutIn2Activity with its current text and a
        // type of "1", "2" or "3". The edited text comes back as a MessagePutInBack whose kind
        // matches that type, and putIn writes it into the matching field.
        etRoomInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(SpreadRoomResourceActivity.this, PutIn2Activity.class);
                intent1.putExtra("type", "1");
                intent1.putExtra("title", "房源介绍");
                intent1.putExtra("content", etRoomInfo.getText().toString());
                startActivity(intent1);
            }
        });
        etZhoubian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(SpreadRoomResourceActivity.this, PutIn2Activity.class);
                intent2.putExtra("type", "2");
                intent2.putExtra("title", "周边描述");
                intent2.putExtra("content", etZhoubian.getText().toString());
                startActivity(intent2);
            }
        });
        etTixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(SpreadRoomResourceActivity.this, PutIn2Activity.class);
                intent3.putExtra("type", "3");
                intent3.putExtra("title", "特别提醒");
                intent3.putExtra("content", etTixing.getText().toString());
                startActivity(intent3);
            }
        });

        // House type "3" shows only the llShangpu photo row, and the four room rows are hidden.
        if (!TextUtils.isEmpty(house_type) && house_type.equals("3")) {
            llWoshi.setVisibility(View.GONE);
            llKeting.setVisibility(View.GONE);
            llToliet.setVisibility(View.GONE);
            llYangtai.setVisibility(View.GONE);
            llShangpu.setVisibility(View.VISIBLE);
        }

        tvFangyuan.setText(xiaoqu);
        // A newid, or a bid without spread equal to "spread", means an existing listing: the
        // stored content is loaded and the title and button switch to edit wording. With neither,
        // or with a bid plus spread "spread", the form starts blank except for tvFangyuan.
        if (!TextUtils.isEmpty(newid)) {
            postHttpGetContent();
            tvTitle.setText("修改房源信息");
            tvOk.setText("确定修改");
        } else if (!TextUtils.isEmpty(bid) && (TextUtils.isEmpty(spread) || !spread.equals("spread"))) {
            postHttpGetContent();
            tvTitle.setText("修改备案信息");
            tvOk.setText("确定修改");
        }
        /*
         * 租金的首位不能是零
         * */
        etJiage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int len = str.length();
                if (len == 1) {
                    if (str.charAt(0) == '.') {
                        StringBuffer sb = new StringBuffer();
                        etJiage.setText("0.");
                        etJiage.setSelection(2);//把光标的位置调到最后
                    }
                } else if (len >= 2) {
                    if (str.charAt(0) == '0') {
                        if ((str.charAt(1) >= '0') && (str.charAt(1) <= '9')) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(str.substring(1));
                            // The leading zero is dropped, so "05" becomes "5" with the
                            // cursor at the end.
                            etJiage.setText(sb.toString());
                            etJiage.setSelection(sb.length());//把光标的位置调到最后
                        }
                    }
                }
            }
        });

        /*
         * 押金的首位不能是零
         * */
        etYajin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                int len = str.length();
                if (len == 1) {
                    if (str.charAt(0) == '.') {
                        StringBuffer sb = new StringBuffer();
                        etYajin.setText("0.");
                        etYajin.setSelection(2);//把光标的位置调到最后
                    }
                } else if (len >= 2) {
                    if (str.charAt(0) == '0') {
                        if ((str.charAt(1) >= '0') && (str.charAt(1) <= '9')) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(str.charAt(1));
                            etYajin.setText(sb.toString());
                            etYajin.setSelection(1);//把光标的位置调到最后
                        }
                    }
                }
            }
        });

        // The activity is the shared click listener for these rows and buttons; onClick dispatches
        // on the view id.
        imageBack.setOnClickListener(this);
        llHuxing.setOnClickListener(this);
        llZhuangxiu.setOnClickListener(this);
        llZhifu.setOnClickListener(this);
        llPeitao.setOnClickListener(this);
        llJiadian.setOnClickListener(this);
        llJiaju.setOnClickListener(this);
        llFangyuanbiaoqian.setOnClickListener(this);
        llWoshi.setOnClickListener(this);
        llKeting.setOnClickListener(this);
        llToliet.setOnClickListener(this);
        llYangtai.setOnClickListener(this);
        llSeetime.setOnClickListener(this);
        llShangpu.setOnClickListener(this);
        // Initial state is a typed price (price_mark "1") with tvZhengzu selected. Handler case 12
        // overrides both when a listing loads.
        tvShuru.setSelected(true);
        price_mark = "1";
        tvZhengzu.setSelected(true);
        tvHezu.setSelected(false);
        tvZhengzu.setOnClickListener(this);
        tvHezu.setOnClickListener(this);
        tvShuru.setOnClickListener(this);
        tvMianyi.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        //获取所有标签数据
        postHttpGetLabels();
        //初始化房型选择器
        initRoomTypePickerView();
        //初始化装修选择器
        initZhuangXiuPickerView();
        //初始化支付选择器
        initZhifuPickerView();
        //初始化看房选择器
        initSeeRoomPickerView();
        // This registration pairs with the unregister in onDestroy. putIn receives
        // MessagePutInBack events only while the activity is registered.
        EventBus.getDefault().register(this); // 跟activity结合起来
    }

    //接收输入页面返回的内容
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void putIn(MessagePutInBack message) {
        // EventBus calls this on the main thread. Kind "1", "2" or "3" picks the field whose click
        // launched the input screen; any other kind is ignored.
        String kind = message.getKind();
        String s = message.getContent();
        if (kind.equals("1")) {
            etRoomInfo.setText(s);
        } else if (kind.equals("2")) {
            etZhoubian.setText(s);
        } else if (kind.equals("3")) {
            etTixing.setText(s);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages already queued for the handler, so replies waiting in the queue are not
        // applied after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this); // 跟activity解绑
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // No base action bar. The layout supplies its own back image and title text.
        return ActionBarStyle.NONE;
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every click registered in onCreate. A picker row does nothing
        // while its picker is still null.
        switch (v.getId()) {
            case R.id.image_back_spread_room:
                finish();
                break;
            case R.id.tv_zhengzu_spread_room:
                tvZhengzu.setSelected(true);
                tvHezu.setSelected(false);
                part_type = "0";
                break;
            case R.id.tv_hezu_spread_room:
                tvZhengzu.setSelected(false);
                tvHezu.setSelected(true);
                part_type = "1";
                break;
            // Typed-price mode turns decimal number input and the cursor back on. It keeps
            // whatever text is in the field, such as the "0" left by tvMianyi.
            case R.id.tv_shuru_spread_room:
                tvShuru.setSelected(true);
                tvMianyi.setSelected(false);
                price_mark = "1";
                etJiage.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etJiage.setCursorVisible(true);
                etJiage.setSelection(etJiage.getText().toString().length());
                break;
            // price_mark "0" forces the field to "0" and disables typing. The submit methods still
            // read the field, so "0" is sent as the price.
            case R.id.tv_mianyi_spread_room:
                tvShuru.setSelected(false);
                tvMianyi.setSelected(true);
                price_mark = "0";
                etJiage.setText("0");
                etJiage.setInputType(InputType.TYPE_NULL);
                etJiage.setCursorVisible(false);
                break;
            // Preselects the wheel at zhuangxiu before showing it. Confirming writes
            // decoration_level and tvZhuangxiu through the picker's select listener.
            case R.id.ll_zhuangxiu_spread_room:
                if (pvZhuangxiu != null) {
                    pvZhuangxiu.setSelectOptions(zhuangxiu);
                    pvZhuangxiu.show();
                }
                break;
            case R.id.ll_zhifu_spread_room:
                if (pvZhifu != null) {
                    pvZhifu.setSelectOptions(payType);
                    pvZhifu.show();
                }
                break;
            // The id string is emptied as the popup opens, and only the confirm listener rebuilds
            // it from the returned positions. Positions index peitaoList2, which must stay aligned
            // with the peitaoList shown in the popup.
            case R.id.ll_peitao_spread_room:
                facilities_label = "";
                new MultiSelectPopWindow.Builder(this)
                        .setNameArray(peitaoList)
                        .setConfirmListener(new MultiSelectPopWindow.OnConfirmClickListener() {
                            @Override
                            public void onClick(ArrayList<Integer> postionArr, ArrayList<String> nameArr) {
                                String tempStr = "";
                                int len = nameArr.size();
                                for (int i = 0; i < len; i++) {
                                    tempStr = tempStr + nameArr.get(i) + " ";
                                    if (i != len - 1) {
                                        // Example: positions [0, 2] with ids "5" and "8" at those
                                        // places give facilities_label "5,8". The display text
                                        // gets a space after each name.
                                        facilities_label = facilities_label + peitaoList2.get(postionArr.get(i)) + ",";
                                    } else {
                                        facilities_label = facilities_label + peitaoList2.get(postionArr.get(i));
                                    }
                                }
                                tvPeitao.setText(tempStr);
                            }
                        })
                        .setCancel("取消")//设置取消文案
                        .setConfirm("完成")//设置保存文案
                        .setTitle("配套设施")//设置标题
                        .build()
                        .show(findViewById(R.id.ll_peitao_spread_room));
                break;
            // Same flow as the facilities popup, using jiadianList and jiadianList2 to build
            // electrical_label and tvJiadian.
            case R.id.ll_jiadian_spread_room:
                electrical_label = "";
                new MultiSelectPopWindow.Builder(this)
                        .setNameArray(jiadianList)
                        .setConfirmListener(new MultiSelectPopWindow.OnConfirmClickListener() {
                            @Override
                            public void onClick(ArrayList<Integer> postionArr, ArrayList<String> nameArr) {
                                String tempStr = "";
                                int len = nameArr.size();
                                for (int i = 0; i < len; i++) {
                                    tempStr = tempStr + nameArr.get(i) + " ";
                                    if (i != len - 1) {
                                        electrical_label = electrical_label + jiadianList2.get(postionArr.get(i)) + ",";
                                    } else {
                                        electrical_label = electrical_label + jiadianList2.get(postionArr.get(i));
                                    }
                                }
                                tvJiadian.setText(tempStr);
                            }
                        })
                        .setCancel("取消")//设置取消文案
                        .setConfirm("完成")//设置保存文案
                        .setTitle("家电")//设置标题
                        .build()
                        .show(findViewById(R.id.ll_jiadian_spread_room));
                break;
            // Same flow as the facilities popup, using jiajuList and jiajuList2 to build
            // furniture_label and tvJiaju.
            case R.id.ll_jiaju_spread_room:
                furniture_label = "";
                new MultiSelectPopWindow.Builder(this)
                        .setNameArray(jiajuList)
                        .setConfirmListener(new MultiSelectPopWindow.OnConfirmClickListener() {
                            @Override
                            public void onClick(ArrayList<Integer> postionArr, ArrayList<String> nameArr) {
                                String tempStr = "";
                                int len = nameArr.size();
                                for (int i = 0; i < len; i++) {
                                    tempStr = tempStr + nameArr.get(i) + " ";
                                    if (i != len - 1) {
                                        furniture_label = furniture_label + jiajuList2.get(postionArr.get(i)) + ",";
                                    } else {
                                        furniture_label = furniture_label + jiajuList2.get(postionArr.get(i));
                                    }
                                }
                                tvJiaju.setText(tempStr);
                            }
                        })
                        .setCancel("取消")//设置取消文案
                        .setConfirm("完成")//设置保存文案
                        .setTitle("家具")//设置标题
                        .build()
                        .show(findViewById(R.id.ll_jiaju_spread_room));
                break;
            // Same flow as the facilities popup, using roomList and roomList2 to build house_label
            // and tvRoomLable.
            case R.id.ll_fangyuan_biaoqian_spread_room:
                house_label = "";
                new MultiSelectPopWindow.Builder(this)
                        .setNameArray(roomList)
                        .setConfirmListener(new MultiSelectPopWindow.OnConfirmClickListener() {
                            @Override
                            public void onClick(ArrayList<Integer> postionArr, ArrayList<String> nameArr) {
                                String tempStr = "";
                                int len = nameArr.size();
                                for (int i = 0; i < len; i++) {
                                    tempStr = tempStr + nameArr.get(i) + " ";
                                    if (i != len - 1) {
                                        house_label = house_label + roomList2.get(postionArr.get(i)) + ",";
                                    } else {
                                        house_label = house_label + roomList2.get(postionArr.get(i));
                                    }
                                }
                                tvRoomLable.setText(tempStr);
                            }
                        })
                        .setCancel("取消")//设置取消文案
                        .setConfirm("完成")//设置保存文案
                        .setTitle("房源标签")//设置标题
                        .build()
                        .show(findViewById(R.id.ll_fangyuan_biaoqian_spread_room));
                break;

            // Every photo row opens the same multi-select gallery of up to nine items, and only
            // the request code differs: 9901 for llWoshi, 9902 for llKeting, 9903 for llToliet,
            // 9904 for llYangtai and 9905 for llShangpu. This one returns under 9905, which
            // onActivityResult uploads as type 5 and handler code 10 stores in ec_id and ec_url.
            case R.id.ll_shangpu_spread_room:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_num_style)// 主题样式设置
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false) // 是否可播放音频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(4, 3)// int 裁剪比例
                        .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .openClickSound(false)// 是否开启点击声音 true or false
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(9905);
                break;
            // Request code 9901 is uploaded as type 1, and handler code 6 stores the result in
            // ac_id and ac_url.
            case R.id.ll_woshi_spread_room:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_num_style)// 主题样式设置
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false) // 是否可播放音频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪 true or false
                        .minimumCompressSize(80)
                        .cropCompressQuality(100)
                        .compress(true)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(4, 3)// int 裁剪比例
                        .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .openClickSound(false)// 是否开启点击声音 true or false
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(9901);
                break;
            // Request code 9902 is uploaded as type 2, and handler code 7 stores the result in
            // bc_id and bc_url.
            case R.id.ll_keting_spread_room:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_num_style)// 主题样式设置
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false) // 是否可播放音频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(4, 3)// int 裁剪比例
                        .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .openClickSound(false)// 是否开启点击声音 true or false
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(9902);
                break;
            // Request code 9903 is uploaded as type 3, and handler code 8 stores the result in
            // cc_id and cc_url.
            case R.id.ll_tolite_spread_room:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_num_style)// 主题样式设置
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false) // 是否可播放音频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(4, 3)// int 裁剪比例
                        .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .openClickSound(false)// 是否开启点击声音 true or false
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(9903);
                break;
            // Request code 9904 is uploaded as type 4, and handler code 9 stores the result in
            // dc_id and dc_url.
            case R.id.ll_yangtai_spread_room:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_num_style)// 主题样式设置
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(false)// 是否可预览视频 true or false
                        .enablePreviewAudio(false) // 是否可播放音频 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(4, 3)// int 裁剪比例
                        .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 true or false
                        .openClickSound(false)// 是否开启点击声音 true or false
                        .isDragFrame(true)// 是否可拖动裁剪框(固定)
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(9904);
                break;
            case R.id.ll_huxing_spread_room:
                // Opens the room-type wheel at the counts parsed from a loaded layout. The first
                // column starts at one bedroom, so a count of n sits at position n - 1; a loaded
                // "3室" opens at position 2.
                if (pvRoomType != null) {
                    pvRoomType.setSelectOptions(bedroomCount - 1, parlourCount, toiletCount);
                    pvRoomType.show();
                }
                break;
            case R.id.ll_see_time_spread_room:
                if (pvSeeRoom != null) {
                    pvSeeRoom.show();
                }
                break;
            case R.id.tv_ok_spread://发布
                // Publish when there is no id at all, or when spread is "spread"; otherwise the id
                // names an existing listing and its edit endpoint is used. For example, a bid with
                // spread null goes to postHttpEditeNewId, which sends that bid as the id.
                if (TextUtils.isEmpty(newid) && TextUtils.isEmpty(bid)) {
                    postHttpSpread();
                } else if (!TextUtils.isEmpty(spread) && spread.equals("spread")) {
                    postHttpSpread();
                } else {
                    postHttpEditeNewId();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK changes nothing. Each request code collects one path per
        // picked item and uploads the whole batch with its group type.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9901:// 卧室
                    selectHead = PictureSelector.obtainMultipleResult(data);
                    int size = selectHead.size();
                    ArrayList<String> imagePathArr = new ArrayList<>();
                    for (int i = 0; i < selectHead.size(); i++) {
                        LocalMedia media = selectHead.get(i);
                        media.getMimeType();
                        String path = "";
                        // Path choice: an item that is cut but not compressed uses the cut file,
                        // any compressed item uses the compressed file, and anything else uses the
                        // original path.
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
                        imagePathArr.add(path);
                    }
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Type 1 reaches handler code 6 through the upload callback.
                    postHttpUploadImage2(imagePathArr, 1);
                    break;
                case 9902:// 客厅
                    selectHead = PictureSelector.obtainMultipleResult(data);
                    size = selectHead.size();
                    imagePathArr = new ArrayList<>();
                    for (int i = 0; i < selectHead.size(); i++) {
                        LocalMedia media = selectHead.get(i);
                        media.getMimeType();
                        String path = "";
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
                        imagePathArr.add(path);
                    }
                    options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Type 2 reaches handler code 7.
                    postHttpUploadImage2(imagePathArr, 2);
                    break;
                case 9903:// 卫生间
                    selectHead = PictureSelector.obtainMultipleResult(data);
                    imagePathArr = new ArrayList<>();
                    for (int i = 0; i < selectHead.size(); i++) {
                        LocalMedia media = selectHead.get(i);
                        media.getMimeType();
                        String path = "";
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
                        imagePathArr.add(path);
                    }
                    options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Type 3 reaches handler code 8.
                    postHttpUploadImage2(imagePathArr, 3);
                    break;
                case 9904:// 阳台
                    selectHead = PictureSelector.obtainMultipleResult(data);
                    imagePathArr = new ArrayList<>();
                    for (int i = 0; i < selectHead.size(); i++) {
                        LocalMedia media = selectHead.get(i);
                        media.getMimeType();
                        String path = "";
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
                        imagePathArr.add(path);
                    }
                    options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Type 4 reaches handler code 9.
                    postHttpUploadImage2(imagePathArr, 4);
                    break;
                case 9905:// 门面
                    selectHead = PictureSelector.obtainMultipleResult(data);
                    imagePathArr = new ArrayList<>();
                    for (int i = 0; i < selectHead.size(); i++) {
                        LocalMedia media = selectHead.get(i);
                        media.getMimeType();
                        String path = "";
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
                        imagePathArr.add(path);
                    }
                    options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Type 5 reaches handler code 10.
                    postHttpUploadImage2(imagePathArr, 5);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Publishes the form. The body mixes values read from the views at submit time with the codes
     * held in fields. bid is sent as received from the intent; a null bid is left out, because
     * JSONObject.put with a null value removes the key.
     */
    public void postHttpSpread() {
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("bid", bid);
            json.put("part_type", part_type);
            json.put("price_mark", price_mark);
            // price and deposit are read from their text fields now, so a tvMianyi selection sends
            // price "0".
            json.put("price", etJiage.getText().toString());
            json.put("deposit", etYajin.getText().toString());
            json.put("deposit_type", deposit_type);
            json.put("room_bed", room_bed);
            json.put("room_parlour", room_parlour);
            json.put("room_toilet", room_toilet);
            json.put("see_time", see_time);
            json.put("decoration_level", decoration_level);
            // The three descriptions are read from their TextViews, which putIn keeps in step with
            // the input screen.
            json.put("house_desc", etRoomInfo.getText().toString());
            json.put("around_desc", etZhoubian.getText().toString());
            json.put("contact_phone", etPhone.getText().toString());
            json.put("warn_content", etTixing.getText().toString());
            json.put("facilities_label", facilities_label);
            json.put("electrical_label", electrical_label);
            json.put("furniture_label", furniture_label);
            json.put("house_label", house_label);
            json.put("house_label_add", house_label_add);
            json.put("ac_id", ac_id);
            json.put("ac_url", ac_url);
            json.put("bc_id", bc_id);
            json.put("bc_url", bc_url);
            json.put("cc_id", cc_id);
            json.put("cc_url", cc_url);
            json.put("dc_id", dc_id);
            json.put("dc_url", dc_url);
            json.put("ec_id", ec_id);
            json.put("ec_url", ec_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json2 = gson.toJson(json);//新的json字符串
        // The signature is HMAC-SHA1 over "rawString=<sorted body>&nonce=<6 random
        // chars>&timestamp=<10-digit seconds>".
        String rawString = SignUtils.getAscOrderStringByJson(json2);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String serverString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(serverString);
        // These four keys are added after the signature is computed, so they stay out of
        // rawString. Putting them in before the signing step would change what is signed.
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json3 = json.toString();//新的json字符串
        // The token and ukey headers are read from AccountManager at send time. A reply goes to
        // handler code 1 and a network failure to code 0.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/realesHouseNews")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json3)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // A network failure hides the progress indicator and shows a message.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Loads the label catalogue. The business body is empty, so rawString can come back empty; in
     * that case the signed string starts at nonce.
     */
    public void postHttpGetLabels() {
        showProgress();
        JSONObject json = new JSONObject();
        Gson gson = new Gson();
        String json2 = gson.toJson(json);//新的json字符串
        String rawString = SignUtils.getAscOrderStringByJson(json2);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        // Example: an empty rawString signs "nonce=<nonce>&timestamp=<ts>" instead of the
        // three-part form used when rawString has content.
        String serverString = "";
        if (TextUtils.isEmpty(rawString)) {
            serverString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            serverString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        String signture = HMACSHA1.encryptSHA1(serverString);
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json3 = json.toString();//新的json字符串
        // Unlike publish, this request also sends the token as an Authorization header. Success
        // goes to code 3, which fills the label lists, and failure goes to code 2.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getLabels")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json3)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /*
     * 初始化房型选择器
     * */
    private void initRoomTypePickerView() {
        // Six entries per column: bedrooms 1 to 6, living rooms 0 to 5 and toilets 0 to 5.
        // Position i means i + 1 bedrooms but i of the others.
        for (int i = 0; i < 6; i++) {
            level1.add((i + 1) + "室");
            level2.add((i) + "厅");
            level3.add((i) + "卫");
        }
        // On confirm the wheel positions become the three room fields. For example, positions (1,
        // 1, 0) give room_bed "2", room_parlour "1", room_toilet "0" and the text "2室1厅0卫".
        pvRoomType = new OptionsPickerBuilder(SpreadRoomResourceActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                room_bed = "" + (options1 + 1);
                room_parlour = "" + (options2);
                room_toilet = "" + (options3);
                tvRoomType.setText(level1.get(options1) + level2.get(options2) + level3.get(options3));
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCheck = v.findViewById(R.id.tv_finish);
                final TextView tvAdd = v.findViewById(R.id.tv_add);
                TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires the builder's OnOptionsSelectListener with the current
                        // wheel positions before the dialog closes.
                        pvRoomType.returnData();
                        pvRoomType.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel moves the wheels back to the first option without calling the
                        // select listener, so the room fields keep their last confirmed value.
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
        })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        // setNPicker gives independent columns, so each column's position maps straight to its own
        // list.
        pvRoomType.setNPicker(level1, level2, level3);
        // The wheel starts at 1室0厅0卫 until a click on llHuxing preselects the parsed counts.
        pvRoomType.setSelectOptions(0, 0, 0);
    }


    /*
     * 初始化装修选择器
     * */
    private void initZhuangXiuPickerView() {
        // The order here defines decoration_level: position 0 sends "1" and position 3 sends "4".
        // Handler case 12 relies on the same order when it maps stored text back.
        zhuangxiuList.add("毛坯");
        zhuangxiuList.add("简装");
        zhuangxiuList.add("精装");
        zhuangxiuList.add("豪装");
        pvZhuangxiu = new OptionsPickerBuilder(SpreadRoomResourceActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Confirm turns the position into the code sent on submit; position 2 (精装) gives
                // decoration_level "3".
                String value = zhuangxiuList.get(options1);
                decoration_level = "" + (options1 + 1);
                tvZhuangxiu.setText(value);
            }
        }).setLayoutRes(R.layout.pickerview_custom_zhuangxiu, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCheck = v.findViewById(R.id.tv_finish);
                final TextView tvAdd = v.findViewById(R.id.tv_add);
                TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvZhuangxiu.returnData();
                        pvZhuangxiu.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel resets the wheel to the first option and closes without calling
                        // the select listener, so decoration_level keeps its last confirmed value.
                        pvZhuangxiu.setSelectOptions(0, 0);
                        pvZhuangxiu.dismiss();
                    }
                });
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        // Single column. The null second and third lists leave only options1 meaningful in the
        // select listener.
        pvZhuangxiu.setNPicker(zhuangxiuList, null, null);
        pvZhuangxiu.setSelectOptions(0);
    }

    /*
     * 初始化支付选择器
     * */
    private void initZhifuPickerView() {
        // The order defines deposit_type "1" to "4" and matches the texts handler case 12 maps
        // back.
        zhifuList.add("交一押一");
        zhifuList.add("交三押一");
        zhifuList.add("交六押一");
        zhifuList.add("年交押一");
        pvZhifu = new OptionsPickerBuilder(SpreadRoomResourceActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Position 3 (年交押一) gives deposit_type "4".
                String value = zhifuList.get(options1);
                deposit_type = "" + (options1 + 1);
                tvZhifu.setText(value);
            }
        }).setLayoutRes(R.layout.pickerview_custom_zhuangxiu, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCheck = v.findViewById(R.id.tv_finish);
                final TextView tvAdd = v.findViewById(R.id.tv_add);
                TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvZhifu.returnData();
                        pvZhifu.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel resets the wheel to the first option and leaves deposit_type
                        // unchanged.
                        pvZhifu.setSelectOptions(0, 0);
                        pvZhifu.dismiss();
                    }
                });
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        pvZhifu.setNPicker(zhifuList, null, null);
        pvZhifu.setSelectOptions(0);
    }

    /*
     * 初始化看房时间选择器
     * */
    private void initSeeRoomPickerView() {
        // The order defines see_time "1" to "3" and matches the texts handler case 12 maps back.
        seeRoomList.add("随时");
        seeRoomList.add("周末");
        seeRoomList.add("工作日");
        pvSeeRoom = new OptionsPickerBuilder(SpreadRoomResourceActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Position 1 (周末) gives see_time "2".
                String value = seeRoomList.get(options1);
                see_time = "" + (options1 + 1);
                tvSeeRoom.setText(value);
            }
        }).setLayoutRes(R.layout.pickerview_custom_zhuangxiu, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvCheck = v.findViewById(R.id.tv_finish);
                final TextView tvAdd = v.findViewById(R.id.tv_add);
                TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvSeeRoom.returnData();
                        pvSeeRoom.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel resets the wheel to the first option and leaves see_time
                        // unchanged.
                        pvSeeRoom.setSelectOptions(0, 0);
                        pvSeeRoom.dismiss();
                    }
                });
                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        })
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        pvSeeRoom.setNPicker(seeRoomList, null, null);
        pvSeeRoom.setSelectOptions(0);
    }

    /**
     * The result callback is empty, so suggestion search results never change the form.
     */
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
        }
    };

    /*
     * 上传一张图片
     * */
    public void postHttpUploadImage(final String imagePath, final int type) {
        // Single-file upload to the same endpoint as postHttpUploadImage2. It signs a JSON of
        // timestamp, nonce and the file's MD5 (tips) through SignUtils.sign, then sends the file
        // under three form fields. Progress is shown first and hidden in both callbacks.
        showProgress();
        File file = new File(imagePath);
        if (file == null) {
            return;
        }
        String fileMd5 = SignUtils.getFileMd5(file);
        final String tipsString = SignUtils.getFileMd5(file);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        JSONObject json = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis());
        try {
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("tips", tipsString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String signture = SignUtils.sign(json);
        OkHttpUtils
                .post()
                .url(AppValue.APP_URL + "Api/Member/uploadPartPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", String.valueOf(System.currentTimeMillis()))
                .addParams("nonce", com.braritec.gdzf.utils.TextUtils.getRandString(6))
                .addParams("signture", signture)
                .addParams("tips", fileMd5)
                .addParams("type", String.valueOf(type))
                .addFile("file", file.getName(), file)
                .addFile("file1", file.getName(), file)
                .addFile("file2", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Failure reports code 5, which only hides progress.
                        Message message = Message.obtain();
                        message.what = 5;
                        hideProgress();
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Message message = Message.obtain();
                        // Type 1..5 maps to handler code 6..10; any other type leaves what at 0,
                        // the code of a failed submit.
                        if (type == 1) {
                            message.what = 6;
                        } else if (type == 2) {
                            message.what = 7;
                        } else if (type == 3) {
                            message.what = 8;
                        } else if (type == 4) {
                            message.what = 9;
                        } else if (type == 5) {
                            message.what = 10;
                        }
                        hideProgress();
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /*
     * 上传多张图片
     * */
    public void postHttpUploadImage2(ArrayList<String> imagePathArr, int type) {
        // An empty list returns before showProgress, so a result with no paths leaves the screen
        // untouched.
        int len = imagePathArr.size();
        if (len == 0) {
            return;
        }
        showProgress();
        String mdString = "";//各压缩图片md5拼接的字符串
        PostFormBuilder formBuilder = OkHttpUtils.post();
        // Each image is compressed first, and the compressed file is both hashed and uploaded, so
        // the digest matches the bytes sent. The field name image_<i> keeps the files apart even
        // though their file names, built from a seconds timestamp, can repeat within one batch.
        for (int i = 0; i < len; i++) {
            File file = new File(imagePathArr.get(i));
            /*
             * 压缩图片
             * */
            CompressHelper.Builder builder = new CompressHelper.Builder(this);
            // Every picked image is scaled to at most 800 high and 400 wide and written at quality
            // 30 by CompressHelper.
            builder.setMaxHeight(800.0f);
            builder.setMaxWidth(400.0f);
            builder.setQuality(30);
            File compressedImageFile = builder.build().compressToFile(file);
            String fileMd5 = SignUtils.getFileMd5(compressedImageFile);
            mdString += fileMd5;
            formBuilder.addFile("image_" + i, TimeUtils.getStamp10() + ".jpg", compressedImageFile);
        }
        // tips is the MD5 of the concatenated per-file digests. Two files with digests A and B
        // give md5(A + B), so the value depends on file order.
        final String tipsString = SignUtils.stringToMd5(mdString);
        JSONObject json = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis());
        try {
            json.put("tips", tipsString);
            json.put("type", String.valueOf(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json2 = gson.toJson(json);//新的json字符串
        String rawString = SignUtils.getAscOrderStringByJson(json2);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp2 = TimeUtils.getStamp10();
        // Only tips and type are signed; the images themselves are covered only through the digest
        // in tips.
        String serverString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp2;
        String signture = HMACSHA1.encryptSHA1(serverString);
        //多张图片的处理
        formBuilder
                .url(AppValue.APP_URL + "Api/Member/uploadPartPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp2)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", signture)
                .addParams("tips", tipsString)
                .addParams("type", String.valueOf(type))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Failure is code 5, which only hides progress; the group keeps any id and
                        // url from an earlier upload.
                        Message message = Message.obtain();
                        message.what = 5;
                        hideProgress();
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Types 1 to 5 select handler codes 6 to 10, the same mapping as
                        // postHttpUploadImage.
                        Message message = Message.obtain();
                        if (type == 1) {
                            message.what = 6;
                        } else if (type == 2) {
                            message.what = 7;
                        } else if (type == 3) {
                            message.what = 8;
                        } else if (type == 4) {
                            message.what = 9;
                        } else if (type == 5) {
                            message.what = 10;
                        }
                        hideProgress();
                        message.obj = s;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /*
     * 先获取房源的原始信息，再填充
     * */
    public void postHttpGetContent() {
        // newid takes precedence over bid as the id, matching the choice in postHttpEditeNewId.
        // With both empty, the body carries only the signing keys. No progress indicator is shown
        // here, although codes 11 and 12 hide it.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(newid)) {
                json.put("id", newid);
            } else if (!TextUtils.isEmpty(bid)) {
                json.put("id", bid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json2 = gson.toJson(json);//新的json字符串
        String rawString = SignUtils.getAscOrderStringByJson(json2);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String serverString = "";
        if (TextUtils.isEmpty(rawString)) {
            serverString = "nonce=" + nonce + "&timestamp=" + timestamp;
        } else {
            serverString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        }
        // The signing steps match postHttpGetLabels, including the shorter signed string when
        // rawString is empty.
        String signture = HMACSHA1.encryptSHA1(serverString);
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json3 = json.toString();//新的json字符串
        // A reply goes to code 12, which fills the form, and a failure goes to code 11.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/getHouseNewsContent")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json3)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 11;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 12;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Saves changes to the listing named by newid, or by bid when newid is empty, sending the same
     * fields as postHttpSpread. The reply is handled as code 14, which closes the screen.
     */
    public void postHttpEditeNewId() {
        showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("id", !TextUtils.isEmpty(newid) ? newid : bid);
            json.put("part_type", part_type);
            json.put("price_mark", price_mark);
            json.put("price", etJiage.getText().toString());
            json.put("deposit", etYajin.getText().toString());
            json.put("deposit_type", deposit_type);
            json.put("room_bed", room_bed);
            json.put("room_parlour", room_parlour);
            json.put("room_toilet", room_toilet);
            json.put("see_time", see_time);
            json.put("decoration_level", decoration_level);
            json.put("house_desc", etRoomInfo.getText().toString());
            json.put("around_desc", etZhoubian.getText().toString());
            json.put("contact_phone", etPhone.getText().toString());
            json.put("warn_content", etTixing.getText().toString());
            // Empty label lists are sent as "0" here, while postHttpSpread sends them empty.
            json.put("facilities_label", TextUtils.isEmpty(facilities_label) ? "0" : facilities_label);
            json.put("electrical_label", TextUtils.isEmpty(electrical_label) ? "0" : electrical_label);
            json.put("furniture_label", TextUtils.isEmpty(furniture_label) ? "0" : furniture_label);
            json.put("house_label", TextUtils.isEmpty(house_label) ? "0" : house_label);
            json.put("house_label_add", house_label_add);
            json.put("ac_id", ac_id);
            json.put("ac_url", ac_url);
            json.put("bc_id", bc_id);
            json.put("bc_url", bc_url);
            json.put("cc_id", cc_id);
            json.put("cc_url", cc_url);
            json.put("dc_id", dc_id);
            json.put("dc_url", dc_url);
            json.put("ec_id", ec_id);
            json.put("ec_url", ec_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signing follows the same steps as postHttpSpread, over the edit body including id, and
        // the four signing keys are added only afterwards.
        Gson gson = new Gson();
        String json2 = gson.toJson(json);//新的json字符串
        String rawString = SignUtils.getAscOrderStringByJson(json2);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timestamp = TimeUtils.getStamp10();
        String serverString = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(serverString);
        try {
            json.put("signture", signture);
            json.put("timestamp", timestamp);
            json.put("nonce", nonce);
            json.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json3 = json.toString();//新的json字符串
        // Success is code 14, and a failure is code 13, which shows a toast and keeps the screen
        // open.
        OkHttpUtils
                .postString()
                .url(AppValue.APP_URL + "Api/Member/editHouseNews")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(json3)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 13;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Message message = Message.obtain();
                        message.what = 14;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }
}
