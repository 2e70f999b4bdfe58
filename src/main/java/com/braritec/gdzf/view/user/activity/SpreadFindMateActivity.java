/*
 * Builds and publishes a roommate-wanted post in one of two modes, chosen by the "type" extra. In
 * the has-room mode the user attaches one of their own listings. In the no-room mode they pick a
 * wanted area, a rent range and a rent type. Media, labels, location and room choices arrive
 * through EventBus subscribers and picker callbacks and are kept in plain fields, chiefly
 * selectList and the parallel jsonImages array. Uploads and the final publish run through OkHttp
 * callbacks that send numbered messages to mHandler, which updates the UI on the main thread,
 * while area data is parsed from a bundled province file on a worker thread.
 */
package com.braritec.gdzf.view.user.activity;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.bumptech.glide.Glide;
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
import com.braritec.gdzf.utils.FullyGridLayoutManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.BaiduAddressBean;
import com.braritec.gdzf.view.Bean.HotResultBean;
import com.braritec.gdzf.view.Bean.ImagesBean;
import com.braritec.gdzf.view.Bean.JsonBean2;
import com.braritec.gdzf.view.Bean.RoomInfo;
import com.braritec.gdzf.view.Bean.RoomTypeBean;
import com.braritec.gdzf.view.Bean.VedioBean;
import com.braritec.gdzf.view.dialog.AddLabDialog;
import com.braritec.gdzf.view.user.dialog.ChoosePicOrVedioDialog;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.adapter.GridImageAdapter;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddLab;
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio4;
import com.braritec.gdzf.view.user.message.MessageEditPicBack;
import com.braritec.gdzf.view.user.message.MessageGetMusic;
import com.braritec.gdzf.view.user.message.MessageGetPicFinish;
import com.braritec.gdzf.view.user.message.MessageMusicRefresh;
import com.braritec.gdzf.view.user.message.MessagePicSelect;
import com.braritec.gdzf.view.user.message.MessageSelectRoomBack;
import com.braritec.gdzf.view.user.message.MessageSelectRoomGo;
import com.braritec.gdzf.view.user.message.MessageSpreadSuccess;
import com.braritec.gdzf.view.user.message.MessageVedioBack;
import com.vincent.Util;
import com.vincent.videocompressor.VideoCompress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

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
 * Fields are declared between the methods that use them; most are package-private and hold form
 * state that the submit handler and postHttpSpread read at publish time.
 */
public class SpreadFindMateActivity extends BaseActivity {

    /**
     * initView must run first because the mode switch below toggles layouts it looks up. Each
     * picker is built only after its backing list (roomTypeList, level1, level2, listStrHot) is
     * filled, since the lists are handed to the picker at build time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_find_mate);

        initView();

        LayoutInflater mInflater = LayoutInflater.from(this);
        flowLayout = findViewById(R.id.flow_layout_spread_mate);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        roomInfo = (RoomInfo) intent.getSerializableExtra("roomInfo");
        // Only "1" (has room) and "0" (no room) are handled. Any other value leaves find_type
        // empty, so the submit handler runs the checks of neither mode. A roomInfo extra in
        // has-room mode pre-fills the listing card through setRoomInfo.
        if (type.equals("1")) {
            find_type = "1";
            llHasRoom.setVisibility(View.VISIBLE);
            llAddRoom.setVisibility(View.GONE);
            llNoRoom.setVisibility(View.GONE);
            tvTitle.setText("有房找室友");
            if (roomInfo != null) {
                setRoomInfo();
            }
        } else if (type.equals("0")) {
            find_type = "0";
            llHasRoom.setVisibility(View.GONE);
            llNoRoom.setVisibility(View.VISIBLE);
            tvTitle.setText("无房找室友");
        }

        // The last entry must stay the "添加" item. onSelected treats the last position as the add
        // button, getLab inserts new labels just before it, and the submit handler skips the last
        // index when building wanted_labels.
        listLab.add(new String("不养狗"));
        listLab.add(new String("只限女生"));
        listLab.add(new String("只限男生"));
        listLab.add(new String("添加"));

        // Each tag view is inflated from tv_lab with attachToRoot false, so it is returned
        // unattached and the flow layout places it itself.
        tagAdapter = new TagAdapter<String>(listLab) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_lab,
                        flowLayout, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Selecting the last tag opens AddLabDialog instead of choosing a label. It is
                // restyled in the grey colour and background so it does not look like a picked
                // label. If it stays in the selected set, the submit loop filters its index out.
                if (position == listLab.size() - 1) {
                    TextView tvItem = view.findViewById(R.id.tv_item_tv2);
                    tvItem.setBackground(getResources().getDrawable(R.drawable.bg_corner12_lab_spread));
                    tvItem.setTextColor(getResources().getColor(R.color.color_999999));
                    if (addLabDialog != null) {
                        addLabDialog.show(getSupportFragmentManager(), "add");
                    }
                }
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };
        flowLayout.setAdapter(tagAdapter);

        // The province asset is read and parsed off the main thread. Results reach the UI through
        // mHandler messages and through the shared lists that the hot-area picker reads.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });
        thread.start();

        // Ids "0" and "1" become wanted_house_rent_type when picked. The list index in the
        // room-type picker maps directly to these entries.
        roomTypeList.add(new RoomTypeBean("0", "整租"));
        roomTypeList.add(new RoomTypeBean("1", "合租"));

        // Both rent columns get 100 string values from 0 to 9900 in steps of 100; for i = 3 each
        // list gets "300". level1 feeds the lower-bound column and level2 the upper one.
        for (int i = 0; i < 100; i++) {
            level1.add(100 * i + "");
            level2.add(100 * i + "");
        }

        // The second hot-area column gets the "无" placeholder when no hot areas are loaded, so it
        // is never empty. The select callback in initHotPicker refuses that row because hotList is
        // still empty.
        if (listStrHot.size() == 0) {
            listStrHot.add(new String("无"));
        }

        initHotPicker();
        initZujinPicker();
        initRoomTypePicker();

        // Registering last means no event reaches a subscriber before the views, lists and pickers
        // it touches exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Fills the selected-listing card from roomInfo and stores its id in hid, which the has-room
     * submit check requires. The area, room-layout and floor views are first made visible and then
     * hidden per type. That way, picking another listing through getRoomInfo does not keep fields
     * hidden by the previous type.
     */
    private void setRoomInfo() {
        llAddRoom.setVisibility(View.VISIBLE);
        llNoRoom.setVisibility(View.GONE);
        hid = roomInfo.getId();

        // Glide is only started while AppManager.isDestroy reports the activity alive. The image
        // address is the room's image path appended to AppValue.APP_URL.
        if (!AppManager.isDestroy(this)) {
            Glide.with(this).load(AppValue.APP_URL + roomInfo.getImageUrl())
                    .apply(AppManager.requestOptions)
                    .into(imageRoom);
        }

        // The verification badge shows only for renzheng "2"; every other value hides it.
        if (roomInfo.getRenzheng().equals("2")) {
            imageRenzheng.setVisibility(View.VISIBLE);
        } else {
            imageRenzheng.setVisibility(View.GONE);
        }

        tvName.setText(roomInfo.getName());

        String type = roomInfo.getType();//房间类型：1住宅，2公寓，3长租公寓，4民宿，5写字楼，6商铺，7车位
        // A hezu value other than "0" or "1" leaves whatever text tvZhengzu already had.
        if (roomInfo.getHezu().equals("0")) {//0 整租 1合租
            tvZhengzu.setText("整租");
        } else if (roomInfo.getHezu().equals("1")) {
            tvZhengzu.setText("合租");
        }
        tvMianji.setText(roomInfo.getPingmi());
        tvShiweiting.setText(roomInfo.getShitingwei());
        tvLouceng.setText(roomInfo.getLouceng());
        tvAddress1.setText(roomInfo.getAddress());
        tvDistance.setText(roomInfo.getDistance());
        tvShiweiting.setVisibility(View.VISIBLE);
        viewShiweiting.setVisibility(View.VISIBLE);
        viewMianji.setVisibility(View.VISIBLE);
        tvLouceng.setVisibility(View.VISIBLE);

        // Types 5 and 6 hide the room-layout text and its divider. Type 7 also hides the area
        // divider and the floor text, and reuses tvMianji to show whether the space is above or
        // below ground. Types outside 1 to 7 keep the previous label text and style.
        if (type.equals("1")) {
            tvLeixing.setText("住宅");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_zhuzhai));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_zhuzhai));
        } else if (type.equals("2")) {
            tvLeixing.setText("公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_gongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_gongyu));
        } else if (type.equals("3")) {
            tvLeixing.setText("长租公寓");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_changzugongyu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_changzugongyu));
        } else if (type.equals("4")) {
            tvLeixing.setText("民宿");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_minsu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_minsu));

        } else if (type.equals("5")) {
            tvLeixing.setText("写字楼");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_xiezilou));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_xiezilou));
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("6")) {
            tvLeixing.setText("商铺");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_shangpu));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_shangpu));
            tvShiweiting.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
        } else if (type.equals("7")) {
            tvLeixing.setText("车位");
            tvLeixing.setBackground(getResources().getDrawable(R.drawable.bg_kuang3_chewei));
            tvLeixing.setTextColor(getResources().getColor(R.color.color_chewei));
            String park_type = roomInfo.getPark_type();//1地上 2地下
            viewMianji.setVisibility(View.GONE);
            viewShiweiting.setVisibility(View.GONE);
            tvShiweiting.setVisibility(View.GONE);
            tvLouceng.setVisibility(View.GONE);
            // park_type "1" shows above ground; any other value shows below ground.
            if (park_type.equals("1")) {
                tvMianji.setText("地上");
            } else {
                tvMianji.setText("地下");
            }
        }
        // Type 4 is priced per day and every other type per month. The unit of the normal price
        // and of the VIP price switch together.
        if (type.equals("4")) {
            tv2Price.setText("元/天");
            tv2VipPrice.setText(R.string.vip_day);
        } else {
            tv2Price.setText("元/月");
            tv2VipPrice.setText(R.string.vip_month);
        }

        // vipSet "0" hides both VIP texts; any other value shows them with the value from
        // getVipPrice.
        if (roomInfo.getVipSet().equals("0")) {
            tvVipPrice.setVisibility(View.GONE);
            tv2VipPrice.setVisibility(View.GONE);
        } else {
            tvVipPrice.setVisibility(View.VISIBLE);
            tv2VipPrice.setVisibility(View.VISIBLE);
            tvVipPrice.setText(roomInfo.getVipPrice());
        }
        tvPrice.setText(roomInfo.getPrice());
        tvLocate.setText(roomInfo.getAddressDetail());
    }

    /**
     * musicShowUrl is only used for the preview payload built in the grid click listeners. The
     * music id sent at publish time comes from MessageMusicRefresh instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusic(MessageGetMusic messageGetMusic) {
        musicShowUrl = messageGetMusic.getMusicUrl();
    }

    /**
     * The selected indices are copied before the list changes and reapplied after
     * notifyDataChanged. The new label goes in just before the add item, so existing indices still
     * point at the same labels. Example: [A, B, C, 添加] with A selected becomes [A, B, C, D, 添加],
     * and index 0 is still A.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLab(MessageAddLab messageAddLab) {
        Set<Integer> mSet = flowLayout.getSelectedList();
        Set<Integer> set = new HashSet<>();
        for (Integer i : mSet) {
            set.add(i);
        }
        listLab.remove(listLab.size() - 1);
        listLab.add(messageAddLab.getContent());
        listLab.add("添加");
        tagAdapter.notifyDataChanged();
        tagAdapter.setSelectedList(set);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocate(BaiduAddressBean baiduAddressBean) {
        tvLocate.setText(baiduAddressBean.getAddress());
        address = baiduAddressBean.getAddress();
        lon = baiduAddressBean.getLongitude();
        lat = baiduAddressBean.getLatitude();
    }

    /**
     * The dialog is created once with the activity and reused for every add click.
     */
    ChoosePicOrVedioDialog choosePicOrVedioDialog = new ChoosePicOrVedioDialog();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePicVideo(MessageChoosePicOrVedio4 messageChoosePicOrVedio) {
        if (selectList.size() != 0) {//有图就可以传图
            int size = selectList.size();
            isPic = true;
            takePic(9 - size);
        } else {//无图可以传图和视频
            String type = messageChoosePicOrVedio.getType();
            if (type.equals("1")) {
                int size = selectList.size();
                isPic = true;
                takePic(9 - size);
            } else if (type.equals("2")) {
                isPic = false;
                takeVedio();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoBack(MessageVedioBack messageVedioBack) {
        video = messageVedioBack.getVideo();
        video_id = messageVedioBack.getVideo_id();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusic(MessageMusicRefresh messageMusicRefresh) {
        music = messageMusicRefresh.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPics(MessagePicSelect messagePicSelect) throws JSONException {
        int position = messagePicSelect.getPosition();
        if (position < 0) {
            hideProgress();
            return;
        }
        String imagePath = messagePicSelect.getImagePath();
        String imageLocateUrl = messagePicSelect.getImageLocateUrl();
        // imagesEditBack collects image paths in arrival order alongside jsonImages. The delete
        // listener below removes the same index from both.
        imagesEditBack.add(imagePath);
        LocalMedia media = new LocalMedia();
        media.setPath(imageLocateUrl);
        media.setPosition(position);
        selectList.add(media);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                jsonImages.remove(position);
                imagesEditBack.remove(position);
            }
        });

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position1, View v) {

                // The preview payload carries musicShowUrl and the whole jsonImages array. Here
                // video is passed as both video_cut and video_url, while the listener set in
                // getPicFinish passes empty strings.
                JSONObject object = new JSONObject();
                try {
                    object.put("music", musicShowUrl);
                    object.put("images", jsonImages);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(
                        SpreadFindMateActivity.this,
                        VedioPicsShowActivity.class);
                intent.putExtra("position", position1);
                intent.putExtra("strImages", object.toString());
                intent.putExtra("video_cut", video);
                intent.putExtra("video_url", video);
                startActivity(intent);

            }
        });

        // Each entry records order, id, URL, aspect ratio, voice-note fields and labels.
        // images_order mirrors the LocalMedia position, so getPicFinish can sort both lists the
        // same way.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("images_ratio", messagePicSelect.getImages_ratio());
        jsonObject.put("images_order", messagePicSelect.getPosition());
        jsonObject.put("images_id", messagePicSelect.getImageId());
        jsonObject.put("images_url", messagePicSelect.getImagePath());
        jsonObject.put("voice_id", messagePicSelect.getVoice_id());
        jsonObject.put("voice_url", messagePicSelect.getVoice_url());
        jsonObject.put("voice_x", messagePicSelect.getVoice_x());
        jsonObject.put("voice_y", messagePicSelect.getVoice_y());
        jsonObject.put("voice_duration", messagePicSelect.getVoice_duration());
        jsonObject.put("label", messagePicSelect.getJsonArray());

        jsonImages.put(jsonObject);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void picBack(MessageEditPicBack messageEditPicBack) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPicFinish(MessageGetPicFinish messageGetPicFinish) {
        if (isPic) {

            // Ascending by position. Collections.sort is stable, so items with equal positions
            // keep their arrival order.
            Collections.sort(selectList, new Comparator<LocalMedia>() {
                @Override
                public int compare(LocalMedia o1, LocalMedia o2) {
                    int p1 = o1.getPosition();
                    int p2 = o2.getPosition();
                    if (p1 > p2) {
                        return 1;
                    } else if (p1 == p2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            adapter = new GridImageAdapter(this, onAddPicClickListener);
            adapter.setList(selectList);
            adapter.setSelectMax(9);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDelete(int position) {
                    // Besides removing the entry, this listener posts MessageEditPicBack with the
                    // remaining array. The picBack subscriber in this class receives that event
                    // and does nothing with it.
                    jsonImages.remove(position);
                    MessageEditPicBack messageEditPicBack = new MessageEditPicBack();
                    messageEditPicBack.setImages(jsonImages);
                    EventBus.getDefault().post(messageEditPicBack);
                }
            });

            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("music", musicShowUrl);
                        object.put("images", jsonImages);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(
                            SpreadFindMateActivity.this,
                            VedioPicsShowActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("strImages", object.toString());
                    intent.putExtra("video_cut", "");
                    intent.putExtra("video_url", "");
                    startActivity(intent);

                }
            });

            // JSONArray cannot be sorted in place, so the entries are copied to a list, sorted by
            // images_order, and written into a fresh JSONArray. Replacing the field means later
            // deletes and the publish body see the sorted order.
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < jsonImages.length(); i++) {
                try {
                    list.add(jsonImages.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    int p1 = 0;
                    int p2 = 0;
                    try {
                        // getString returns the stored number as text and parseInt turns it back.
                        // If a read fails, that value and any not yet read stay 0, so such an
                        // entry sorts as order 0.
                        p1 = Integer.parseInt(o1.getString("images_order"));
                        p2 = Integer.parseInt(o2.getString("images_order"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (p1 > p2) {
                        return 1;
                    } else if (p1 == p2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            jsonImages = new JSONArray();
            JSONObject jsonObject = null;
            for (int i = 0; i < list.size(); i++) {
                jsonObject = list.get(i);
                jsonImages.put(jsonObject);
            }
        } else {
            // In video mode this uploads the paths stored in videoList by onActivityResult case
            // 119. The response is handled by mHandler case 3.
            postHttpUploadVedio(videoList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRoomInfo(MessageSelectRoomBack messageSelectRoomBack) {
        roomInfo = messageSelectRoomBack.getRoomInfo();

        if (roomInfo != null) {
            setRoomInfo();
            llAddRoom.setVisibility(View.VISIBLE);
        } else {
            llAddRoom.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(MessageSelectRoomGo messageSelectRoomGo) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exit = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by every adapter built in this class. Clicks pass only when ClickUtils.isClickAllowed
     * returns true. Users who are not logged in are sent to LoginActivity. An empty grid opens the
     * chooser dialog with type "roomMate" so a picture set or a video can be picked. A non-empty
     * grid goes straight to the image picker for the remaining 9 - size slots.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (ClickUtils.isClickAllowed()) {
                if (AccountManager.INSTANCE.isLogin()) {
                    if (selectList.size() == 0) {
                        // The field is set at declaration and never set to null in this class, so
                        // this first branch is the one taken. Both branches pass the same
                        // arguments.
                        if (choosePicOrVedioDialog != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "roomMate");
                            choosePicOrVedioDialog.setArguments(bundle);
                            choosePicOrVedioDialog.show(getSupportFragmentManager(), "choose");

                        } else {
                            choosePicOrVedioDialog = new ChoosePicOrVedioDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "roomMate");
                            choosePicOrVedioDialog.setArguments(bundle);
                            choosePicOrVedioDialog.show(getSupportFragmentManager(), "choose");
                        }
                    } else {
                        int size = selectList.size();
                        isPic = true;
                        takePic(9 - size);
                    }
                } else {
                    Intent intent = new Intent(SpreadFindMateActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Looks up every view and wires the click handlers. It also seeds address and coordinates from
     * AppValue and installs an empty image grid whose add slot uses onAddPicClickListener.
     */
    private void initView() {
        imageBack = findViewById(R.id.image_back_spread_mate);
        llHasRoom = findViewById(R.id.ll_hasroom_spread_mate);
        tvSpread = findViewById(R.id.tv_spread_spread_room);
        llNoRoom = findViewById(R.id.ll_noroom_spread_mate);
        llAddRoom = findViewById(R.id.ll_add_room_spread_mate);
        llLocate = findViewById(R.id.ll_locate_spread_mate);
        tvLocate = findViewById(R.id.tv_locate1_spread_mate);
        tvTitle = findViewById(R.id.tv_title_spread_room);
        tvAddRoom = findViewById(R.id.tv_select_room_spread_mate);
        etContent = findViewById(R.id.et_content_spread_mate);

        //已选择的房屋
        imageRenzheng = findViewById(R.id.image_renzheng_find_mate);
        imageRoom = findViewById(R.id.image_room_find_mate);
        tvZhengzu = findViewById(R.id.tv_zhengzu_find_mate);
        tvName = findViewById(R.id.tv_name_find_mate);
        tvMianji = findViewById(R.id.tv_mianji_find_mate);
        tvShiweiting = findViewById(R.id.tv_shiweiting_find_mate);
        viewShiweiting = findViewById(R.id.view_shiweiting_find_mate);
        viewMianji = findViewById(R.id.view_mianji_find_mate);
        tvLouceng = findViewById(R.id.tv_louceng_find_mate);
        tvAddress1 = findViewById(R.id.tv_address1_find_mate);
        tvDistance = findViewById(R.id.tv_distance_find_mate);
        tvLeixing = findViewById(R.id.tv_leixing_find_mate);
        tvPrice = findViewById(R.id.tv_price_find_mate);
        tv2Price = findViewById(R.id.tv2_price_find_mate);
        tvVipPrice = findViewById(R.id.tv_vip_price_find_mate);
        tv2VipPrice = findViewById(R.id.tv2_vip_price_find_mate);

        //无房找室友
        llWeizhi = findViewById(R.id.ll_weizhi_spread_mate);
        tvWeizhi = findViewById(R.id.tv_weizhi_spread_mate);
        llZujin = findViewById(R.id.ll_zujin_spread_mate);
        tvZujin = findViewById(R.id.tv_zujin_spread_mate);
        llZuType = findViewById(R.id.ll_zulin_type_spread_mate);
        tvZutype = findViewById(R.id.tv_zulin_type_spread_mate);


        // The hot picker is checked for null; the other two pickers are built in onCreate right
        // after this method, before any click can arrive.
        llWeizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pvCustomHot != null) {
                    pvCustomHot.show();
                }
            }
        });

        llZujin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvCustomLevel.show();
            }
        });
        llZuType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvCustomRoomType.show();
            }
        });

        // Appending "" turns a null AppValue.address into the text "null". That is why this check
        // and postHttpSpread compare against "null" as well as against empty.
        address = AppValue.address + "";
        lat = AppValue.latitude;
        lon = AppValue.longitude;

        if (!TextUtils.isEmpty(address) && !address.equals("null")) {
            // post defers the setText call to the view's message queue instead of running it
            // during initView.
            tvLocate.post(new Runnable() {
                @Override
                public void run() {
                    tvLocate.setText(address);
                }
            });
        }

        recyclerView = findViewById(R.id.recycle_spread_find_mate);
        // The grid shows four thumbnails per row.
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        recyclerView.setAdapter(adapter);

        //监听
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//返回
                finish();
            }
        });

        llLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//定位
                Intent intent = new Intent(SpreadFindMateActivity.this,
                        LocateActivity.class);
                intent.putExtra("type", "spread");
                startActivity(intent);
            }
        });

        tvAddRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//添加房屋
                Intent intent = new Intent(SpreadFindMateActivity.this,
                        SelectRoomActivity.class);
                startActivity(intent);
            }
        });

        // Checks run in order, and the first failure shows a toast and stops. They require trimmed
        // content that is not empty and at least one media item; a picked video counts, since it
        // also sits in selectList. Then come the fields of the current mode, and finally at least
        // one selected label.
        tvSpread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//保存发布
                content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(SpreadFindMateActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectList.size() == 0) {
                    Toast.makeText(SpreadFindMateActivity.this, "至少上传一张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (find_type.equals("1")) {//有房屋
                    if (TextUtils.isEmpty(hid)) {
                        Toast.makeText(SpreadFindMateActivity.this, "请选择房源", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (find_type.equals("0")) {//无房屋
                    if (TextUtils.isEmpty(wanted_house_position)) {
                        Toast.makeText(SpreadFindMateActivity.this, "请选择位置", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both rent bounds are required. The rent picker sets them together in one
                    // callback, so they are either both empty or both filled.
                    if (TextUtils.isEmpty(wanted_house_rent_hmoney)
                            || TextUtils.isEmpty(wanted_house_rent_lmoney)) {
                        Toast.makeText(SpreadFindMateActivity.this, "请选择租金范围",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(wanted_house_rent_type)) {
                        Toast.makeText(SpreadFindMateActivity.this, "请选择租赁方式",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Example: lat "30.1" and lon "120.2" give coordinate "30.1,120.2". Empty values
                // give ",".
                coordinate = lat + "," + lon;
                wanted_labels = "";
                if (flowLayout.getSelectedList().size() == 0) {
                    Toast.makeText(SpreadFindMateActivity.this, "请选择您想和什么样的人住"
                            , Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Each label except the add item is appended with a leading comma, and then
                    // the first comma is dropped. Example: labels A and C selected give ",A,C" and
                    // then "A,C". If only the add item was selected, wanted_labels stays empty and
                    // the field is omitted from the request.
                    Set<Integer> selectedList = flowLayout.getSelectedList();
                    for (Integer i : selectedList) {
                        if (i != listLab.size() - 1) {
                            wanted_labels = wanted_labels + "," + listLab.get(i);
                        }
                    }
                    if (!TextUtils.isEmpty(wanted_labels)) {
                        wanted_labels = wanted_labels.substring(1);
                    }
                }
                postHttpSpread();
            }
        });
    }

    /**
     * NONE means the base class supplies no action bar; this screen's back image closes it
     * instead.
     */
    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        return ActionBarStyle.NONE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 118://选择图片
                    // Picked image paths are passed to ShowEditePicActivity with type "social".
                    // selectList is not touched here; it grows only through getPics events.
                    selectListBack = PictureSelector.obtainMultipleResult(data);
                    imagesSelect = new ArrayList<>();
                    for (LocalMedia media : selectListBack) {
                        Log.i("图片-----》", media.getPath());
                        imagesSelect.add(media.getPath());
                    }
                    Intent intent = new Intent(this,
                            ShowEditePicActivity.class);
                    intent.putStringArrayListExtra("pics", imagesSelect);
                    intent.putExtra("type", "social");
                    startActivity(intent);
                    break;
                case 119://选择视频
                    // The video result replaces selectList. Duration is in milliseconds, so a
                    // 25000 ms clip is over the 20000 ms limit: it is rejected and the list is
                    // cleared before anything is uploaded.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.get(0).getDuration() > 20 * 1000) {
                        Toast.makeText(SpreadFindMateActivity.this, "上传视频不能大于20秒", Toast.LENGTH_SHORT).show();
                        selectList.clear();
                        return;
                    }
                    showProgress();
                    adapter = new GridImageAdapter(SpreadFindMateActivity.this,
                            onAddPicClickListener);
                    adapter.setList(selectList);
                    adapter.setSelectMax(1);
                    recyclerView.setAdapter(adapter);

                    adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {
                            Intent intent = new Intent(
                                    SpreadFindMateActivity.this,
                                    VedioStartActivity.class);
                            intent.putExtra("videoLocateUrl", selectList.get(0).getPath());
                            startActivity(intent);
                        }
                    });

                    // Deleting the video clears video, video_id and selectList. The next add click
                    // then finds an empty list and offers both pictures and video again.
                    adapter.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
                        @Override
                        public void onItemDelete(int position) {
                            video = "";
                            video_id = "";
                            selectList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // videoList keeps the original, uncompressed path; getPicFinish uploads from
                    // this list in video mode.
                    videoList.clear();
                    videoList.add(selectList.get(0).getPath());

                    final ArrayList<String> vedios = new ArrayList<>();
                    // The compressed copy goes to the public Downloads directory. Its name is
                    // out_VID_, then the time in yyyyMMdd_HHmmss pattern formatted with the device
                    // locale, then .mp4.
                    final String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    final String outPutFilePath = outputDir + File.separator + "out_VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";
                    String inputFilePath = selectList.get(0).getPath();

                    VideoCompress.compressVideoMedium(inputFilePath, outPutFilePath, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {
                            startTime = System.currentTimeMillis();
                            Util.writeFile(SpreadFindMateActivity.this, "Start at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                        }

                        @Override
                        public void onSuccess() {
                            final String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                            endTime = System.currentTimeMillis();
                            Util.writeFile(SpreadFindMateActivity.this, "End at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                            Util.writeFile(SpreadFindMateActivity.this, "Total: " + (endTime - startTime) / 1000 + "s" + "\n");
                            Util.writeFile(SpreadFindMateActivity.this);

                            vedios.clear();
                            vedios.add(outPutFilePath);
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
                    break;
            }
        }
    }

    /**
     * From Android N on, the first entry of the configuration's locale list is used; older
     * versions read the single config.locale field.
     */
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getSystemLocale(config);
        } else {
            sysLocale = getSystemLocaleLegacy(config);
        }
        return sysLocale;
    }

    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    boolean isPic = true;
    String lat = "";
    String lon = "";
    String roomType = "";

    /**
     * Shows a three-level province, city and area picker, preset to the indices found by
     * initJsonData. The select handler joins the province, city and area names, using an empty
     * part wherever the matching list is empty.
     */
    private void showPickerView() { // 弹出条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = (options1Items.size() > 0 ?
                                options1Items.get(options1).getPickerViewText() : "")
                                + (options2Items.size() > 0 && options2Items.get(options1).size() > 0
                                ? options2Items.get(options1).get(option2).getName() : "")
                                + (options2Items.size() > 0 &&
                                options3Items.get(options1).size() > 0
                                && options3Items.get(options1).get(option2).size() > 0
                                ? options3Items.get(options1).get(option2).get(options3).getName() : "");
                    }
                }).setTitleText("")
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
     * initJsonData sets the index fields and the first aid. aid then always holds the area id that
     * postHttpGetHot sends.
     */
    int indexProvince = 0;
    int indexCity = 0;
    int indexArea = 0;
    int indexHot = 0;
    String pid = "";
    String cid = "";
    String aid = "";
    String hotid = "";
    /**
     * Index of the hot picker's first column seen last; the change listener compares against it so
     * it only reacts to area changes.
     */
    int areaIndex = 0;
    private Thread thread;
    String music = "";
    String content = "";
    String video = "";
    String address = "";
    String coordinate = "";
    private List<JsonBean2> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean2.ChildBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>>> options3Items = new ArrayList<>();

    /**
     * Filled by the no-room pickers. The rent bounds are strings taken from level1 and level2, and
     * position and hotid are set together by the hot picker.
     */
    String wanted_house_rent_hmoney = "";
    String wanted_house_rent_lmoney = "";
    String wanted_house_position = "";
    String wanted_house_hotid = "";
    String wanted_labels = "";
    String wanted_house_rent_type = "";
    String find_type = "";
    String hid = "";
    String video_id = "";

    /**
     * Runs on a worker thread. It parses the bundled province list, finds the indices of the
     * user's province and city, and loads that city's areas into listStrArea and areaList. It then
     * builds options2Items and options3Items and reports success to mHandler. options1Items is
     * assigned before the CITY_PROVINCE check, so with no province set the province list exists
     * but the city and area lists stay empty and no success message is sent.
     */
    private void initJsonData() {//解析数据
        String JsonData = getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean2> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        if (TextUtils.isEmpty(AppValue.CITY_PROVINCE)) {
            return;
        }
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<JsonBean2.ChildBeanX> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<JsonBean2.ChildBeanX.ChildBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表

            // A name match sets indexProvince; the last match wins, and no match leaves it at 0.
            if (AppValue.CITY_PROVINCE.equals(jsonBean.get(i).getName())) {
                indexProvince = i;
            }


            for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getChild().get(c).getName();
                // For the user's city, aid becomes the id of the first area, matching areaIndex 0.
                // listStrArea and areaList are filled in the same order, so index i in the first
                // picker column names areaList entry i. The hot-area request starts here, and its
                // response reaches the UI through mHandler case 7.
                if (AppValue.CITY_NAME.equals(CityName)) {
                    indexCity = c;
                    aid = jsonBean.get(i).getChild().get(c).getChild().get(0).getId();
                    List<JsonBean2.ChildBeanX.ChildBean> ss = jsonBean.get(i).getChild().get(c).getChild();
                    int areaSize = ss.size();
                    for (int j = 0; j < areaSize; j++) {
                        listStrArea.add(ss.get(j).getName());

                        HotResultBean.DataBean mHotResultBean = new HotResultBean.DataBean();
                        mHotResultBean.setId(ss.get(j).getId());
                        mHotResultBean.setName(ss.get(j).getName());
                        areaList.add(mHotResultBean);
                    }
                    postHttpGetHot();
                }
                cityList.add(jsonBean.get(i).getChild().get(c));//添加城市
                ArrayList<JsonBean2.ChildBeanX.ChildBean> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                city_AreaList.addAll(jsonBean.get(i).getChild().get(c).getChild());
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }

        // MSG_LOAD_SUCCESS only sets exit, which ends the retry loop of MSG_LOAD_DATA.
        if (options1Items.size() != 0) {
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        }
    }

    /**
     * Lines are joined without separators, which leaves JSON intact since newlines are only
     * whitespace. On an IOException, exit is set and whatever was read so far is returned,
     * possibly an empty string.
     */
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            exit = true;
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Converts each array element with Gson. Any failure is caught, such as text that is not a
     * JSON array or an element that is not an object. It then sends MSG_LOAD_FAILED and returns
     * the entries parsed before the failure.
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
        } catch (Exception exception) {
            exception.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }


    String lv1 = "";
    String lv2 = "";

    int i1 = 0;
    int i2 = 0;

    long startTime = 0L;
    long endTime = 0L;

    private OptionsPickerView pvCustomHot;
    private OptionsPickerView pvCustomLevel;
    private OptionsPickerView pvCustomRoomType;


    /**
     * Two-column picker: areas of the user's city on the left, and hot areas of the chosen area on
     * the right. Changing the left column refetches the right one from the server.
     */
    private void initHotPicker() {//条件选择器初始化，自定义布局
        pvCustomHot = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (option2 >= hotList.size()) {
                    return;
                }
                hotName = hotList.get(option2).getName();
                hotID = hotList.get(option2).getId();
                wanted_house_hotid = hotID;
                wanted_house_position = hotName;
                tvWeizhi.setText(hotName);

            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Only a change of the first column matters. The second column is reset to the
                // placeholder and the picker is rebuilt at the new area. postHttpGetHot then asks
                // for that area's hot list, and mHandler case 7 fills it in.
                if (options1 != areaIndex) {
                    areaIndex = options1;
                    aid = areaList.get(areaIndex).getId();
                    listStrHot.clear();
                    listStrHot.add("无");
                    pvCustomHot.setNPicker(listStrArea, listStrHot, null);
                    pvCustomHot.setSelectOptions(areaIndex);
                    postHttpGetHot();
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                final TextView tvAdd = v.findViewById(R.id.tv_add);
                final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData hands the current positions to the select listener above
                        // before the picker closes.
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
                        pvCustomHot.setPicker(hotList);
                    }
                });

            }
        })
                .setOutSideCancelable(true)
                .build();
        pvCustomHot.setNPicker(listStrArea, listStrHot, null);
    }

    private void initZujinPicker() {//条件选择器初始化，自定义布局
        // Picks a rent range from the two level columns. Both bounds and the label are written at
        // once and the picker closes itself.
        pvCustomLevel = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                wanted_house_rent_hmoney = level2.get(option2);
                wanted_house_rent_lmoney = level1.get(options1);
                tvZujin.setText(level1.get(options1) + "—" + level2.get(option2) + "元/月");

                pvCustomLevel.dismiss();
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Keeps the upper bound at least the lower: with the columns at 5 and 2, both are
                // moved to 5, a range of 500 to 500.
                if (options1 > options2) {
                    pvCustomLevel.setSelectOptions(options1, options1);
                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_options_zujin, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                final TextView tvAdd = v.findViewById(R.id.tv_add);
                final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomLevel.returnData();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only moves the wheels back to 0 and 0; bounds already chosen stay
                        // in the fields.
                        pvCustomLevel.setSelectOptions(0, 0);
                        pvCustomLevel.dismiss();
                    }
                });

                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }
        })
                .setOutSideCancelable(true)
                .build();
        pvCustomLevel.setNPicker(level1, level2, null);
        pvCustomLevel.setSelectOptions(0, 0);
    }

    /**
     * Single-column picker over roomTypeList; the picked entry's id becomes wanted_house_rent_type
     * and its name is shown.
     */
    private void initRoomTypePicker() {//条件选择器初始化，自定义布局
        pvCustomRoomType = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                wanted_house_rent_type = roomTypeList.get(options1).getId();
                tvZutype.setText(roomTypeList.get(options1).getName());
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                final TextView tvAdd = v.findViewById(R.id.tv_add);
                final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomRoomType.returnData();
                        pvCustomRoomType.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomRoomType.dismiss();
                    }
                });

                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomRoomType.setPicker(roomTypeList);
                    }
                });

            }
        })
                .setOutSideCancelable(true)
                .build();
        pvCustomRoomType.setPicker(roomTypeList);
    }

    /**
     * hotList and listStrHot are filled together in mHandler case 7, so row i of the second column
     * is hotList entry i whenever hot data exists.
     */
    private ArrayList<HotResultBean.DataBean> hotList = new ArrayList<>();
    private ArrayList<HotResultBean.DataBean> areaList = new ArrayList<>();
    private ArrayList<RoomTypeBean> roomTypeList = new ArrayList<>();
    private ArrayList<String> level1 = new ArrayList<>();
    private ArrayList<String> level2 = new ArrayList<>();

    String hotName = "";
    String hotID = "0";
    private ArrayList<String> listStrArea = new ArrayList<>();
    private ArrayList<String> listStrHot = new ArrayList<>();

    //选择图片
    public void takePic(final int nums) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_num_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(nums)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(4, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(118);
    }

    /**
     * Picks exactly one video; the result comes back to onActivityResult with code 119.
     */
    public void takeVedio() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_num_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(1)// 最大选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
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
                .forResult(119);
    }

    String musicShowUrl = "";
    /**
     * Tag labels for flowLayout; the last entry is always the add item.
     */
    List<String> listLab = new ArrayList<>();
    AddLabDialog addLabDialog = new AddLabDialog();
    TagFlowLayout flowLayout;//标签
    TagAdapter<String> tagAdapter;

    EditText etContent;
    ImageView imageBack;
    LinearLayout llHasRoom, llNoRoom, llAddRoom, llLocate;
    LinearLayout llWeizhi, llZujin, llZuType;
    TextView tvLocate;
    TextView tvTitle, tvAddRoom;
    TextView tvSpread;
    TextView tvWeizhi, tvZujin, tvZutype;

    Gson gson = new Gson();
    //已选择的房屋
    ImageView imageRenzheng;
    ImageView imageVip;
    RoundedImageView imageRoom;
    TextView tvZhengzu, tvName, tvMianji, tvShiweiting, tvLouceng;
    TextView tvAddress1, tvDistance, tvLeixing, tvPrice, tvVipPrice;
    TextView tv2Price, tv2VipPrice;
    View viewShiweiting, viewMianji;

    /**
     * These codes lie outside 0 to 7, which the network callbacks use, so both kinds of message
     * share one switch.
     */
    private final static int MSG_LOAD_DATA = 17;
    private final static int MSG_LOAD_SUCCESS = 18;
    private final static int MSG_LOAD_FAILED = 19;
    /**
     * Loop flag for the MSG_LOAD_DATA worker; set by the load result messages, by onDestroy and by
     * a failed asset read.
     */
    boolean exit = false;
    RecyclerView recyclerView;
    GridImageAdapter adapter;
    /**
     * Either the chosen pictures, in order, or a single video; index i of a picture matches index
     * i of jsonImages after getPicFinish sorts both.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectListBack = new ArrayList<>();
    RoomInfo roomInfo;
    String type = "";

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://图片上传失败
                    Toast.makeText(SpreadFindMateActivity.this, "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                    // A failed image upload drops every chosen picture and shows an empty grid
                    // again with room for nine.
                    selectList.clear();
                    adapter.setList(selectList);
                    adapter.setSelectMax(9);
                    recyclerView.setAdapter(adapter);
                    hideProgress();
                    break;
                case 1://图片上传成功
                    if (AppManager.checkJson(SpreadFindMateActivity.this,
                            msg.obj.toString())) {
                        ImagesBean mImagesBean = gson.fromJson(msg.obj.toString(),
                                ImagesBean.class);
                        if (mImagesBean.getCode() == 1) {
                            // The server returns ids and URLs as comma-separated strings. "11,12"
                            // becomes "11" and "12". A trailing comma adds nothing, so "11," gives
                            // only "11", and a leading comma adds an empty first item.
                            String aids = mImagesBean.getData().getAid();
                            String urls = mImagesBean.getData().getUrl();
                            int aidLength = aids.length();
                            int urlLength = urls.length();
                            StringBuffer temp = new StringBuffer();
                            for (int i = 0; i < aidLength; i++) {
                                char aid = aids.charAt(i);
                                if (aid != ',') {
                                    temp.append(aid);
                                    if (i == aidLength - 1) {
                                        idsList.add(temp.toString());
                                    }
                                } else {
                                    idsList.add(temp.toString());
                                    temp.setLength(0);
                                }
                            }

                            StringBuffer temp1 = new StringBuffer();
                            for (int i = 0; i < urlLength; i++) {
                                char url = urls.charAt(i);
                                if (url != ',') {
                                    temp1.append(url);
                                    if (i == urlLength - 1) {
                                        urlsList.add(temp1.toString());
                                    }
                                } else {
                                    urlsList.add(temp1.toString());
                                    temp1.setLength(0);
                                }
                            }

                            // Ids and URLs are written into jsonImages by index, so the i-th
                            // returned id belongs to the i-th picture in order.
                            for (int i = 0; i < idsList.size(); i++) {
                                try {
                                    jsonImages.getJSONObject(i).put("images_id",
                                            idsList.get(i));
                                    jsonImages.getJSONObject(i).put("images_url",
                                            urlsList.get(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        hideProgress();
                    }
                    break;
                case 2:
                    hideProgress();
                    break;
                case 3:
                    // On code 1 the uploaded video's URL and id replace video and video_id, which
                    // postHttpSpread sends.
                    if (AppManager.checkJson(
                            SpreadFindMateActivity.this,
                            msg.obj.toString())) {
                        VedioBean vedioBean = gson.fromJson(msg.obj.toString(), VedioBean.class);
                        if (vedioBean.getCode() == 1) {
                            video = vedioBean.getData().getUrl();
                            video_id = vedioBean.getData().getAid();
                            Toast.makeText(SpreadFindMateActivity.this,
                                    "视频上传成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                    hideProgress();
                    break;
                case 4:
                    hideProgress();
                    break;
                case 5:
                    // The server message is always shown. Only code 1 posts MessageSpreadSuccess
                    // and closes the screen.
                    BaseResult mBaseResult = gson.fromJson(msg.obj.toString(),
                            BaseResult.class);
                    Toast.makeText(SpreadFindMateActivity.this,
                            mBaseResult.getMsg(), Toast.LENGTH_SHORT).show();
                    if (mBaseResult.getCode() == 1) {
                        MessageSpreadSuccess messageSpreadSuccess = new MessageSpreadSuccess();
                        EventBus.getDefault().post(messageSpreadSuccess);
                        finish();
                    }
                    hideProgress();

                    break;
                case 6:
                    hideProgress();
                    break;
                case 7:
                    // Rebuilds hotList and listStrHot from the response, using "无" when the data
                    // is empty. The picker is then reset to both lists at the current areaIndex.
                    if (AppManager.checkJson(
                            SpreadFindMateActivity.this,
                            msg.obj.toString())) {
                        HotResultBean mHotResultBean = gson.fromJson(
                                msg.obj.toString(), HotResultBean.class);
                        mHotResultBean.getMsg();
                        hideProgress();

                        hotList.clear();
                        listStrHot.clear();
                        List<HotResultBean.DataBean> data = mHotResultBean.getData();
                        for (int i = 0, size = data.size(); i < size; i++) {
                            HotResultBean.DataBean mDataBean = new HotResultBean.DataBean();
                            mDataBean.setId(data.get(i).getId());
                            mDataBean.setName(data.get(i).getName());
                            hotList.add(mDataBean);
                            listStrHot.add(data.get(i).getName());
                        }
                        if (listStrHot.size() == 0) {
                            listStrHot.add(new String("无"));
                        }
                        pvCustomHot.setNPicker(listStrArea, listStrHot, null);
                        pvCustomHot.setSelectOptions(areaIndex);
                    }
                    hideProgress();
                    break;

                case MSG_LOAD_DATA: {
                    // Restarts province parsing in a loop that repeats initJsonData until exit
                    // turns true, which the success or failure message or onDestroy does.
                    exit = false;
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (!exit) {
                                initJsonData();
                                Log.e("thread is", "running: " + (!exit));
                            }
                        }
                    });
                    thread.start();
                    break;
                }
                case MSG_LOAD_SUCCESS: {
                    exit = true;
                    break;
                }

                case MSG_LOAD_FAILED: {
                    exit = true;
                    break;
                }
            }
        }
    };

    /**
     * Fetches hot areas for the current aid; the callbacks send codes 6 and 7 to mHandler.
     */
    public void postHttpGetHot() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("aid", aid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signing scheme shared by every request. The body is sorted into rawString, a 6-character
        // nonce and a 10-digit timestamp are added, and HMAC-SHA1 is taken over
        // "rawString=…&nonce=…&timestamp=…".
        String keyUrl = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(keyUrl);//排序
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//随机数
        String timestamp = TimeUtils.getStamp10();//当前时间戳
        final String str = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(str);//加密
        // The signature fields are put in after signing, so they are not part of the signed
        // rawString.
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Member/getHotArea")
                .addHeader("Authorization", AccountManager.INSTANCE.getToken())
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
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
                             public void onResponse(String response, int id) {
                                 Message msg = Message.obtain();
                                 msg.what = 7;
                                 msg.obj = response;
                                 mHandler.sendMessage(msg);
                             }
                         }
                );
    }

    /**
     * Compresses each image, attaches it as image0, image1 and so on, and signs a tips value made
     * from the file hashes. An empty list returns before any progress is shown.
     */
    public void postHttpUploadImage(ArrayList<String> selectImageList) {
        int size = selectImageList.size();
        if (size == 0) {
            return;
        }
        showProgress();
        PostFormBuilder builder = OkHttpUtils.post();
        String md5s = "";
        for (int i = 0; i < size; i++) {
            File file = new File(selectImageList.get(i));

            // Each image is scaled to fit 1160 by 1920 at quality 100 before hashing, so the hash
            // is of the compressed file actually sent.
            int maxWidth = 1160;
            int maxHeight = 1920;

            CompressHelper.Builder builder1 = new CompressHelper.Builder(SpreadFindMateActivity.this);
            builder1.setMaxHeight(maxHeight);
            builder1.setMaxWidth(maxWidth);
            builder1.setQuality(100);
            File file1 = builder1.build().compressToFile(file);
            // tips is the MD5 of the joined per-file MD5 digests: files with digests a and b give
            // MD5 of a followed by b.
            md5s = md5s + SignUtils.getFileMd5(file1);
            builder.addFile("image" + i, TimeUtils.getStamp10() + ".jpg", file1);
        }
        String tips = SignUtils.stringToMd5(md5s);
        JSONObject jsonObject = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stringJson = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(stringJson);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//随机数
        String timestamp1 = TimeUtils.getStamp10();//当前时间戳
        String str = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp1;
        String signture = HMACSHA1.encryptSHA1(str);//加密
        builder
                .url(AppValue.APP_URL + "Api/Social/uploadSocialPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp1)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", signture)
                .addParams("tips", tips)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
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

    /**
     * Uploads video files as multipart parts and signs tips, which holds the MD5 of the last file
     * in the list. Both callers pass a single-item list, so that is the only file.
     */
    public void postHttpUploadVedio(ArrayList<String> selectVedioList) {
        int size = selectVedioList.size();
        if (size == 0) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post();
        String md5s = "";
        String md5 = "";
        for (int i = 0; i < size; i++) {
            File file = new File(selectVedioList.get(i));
            md5 = SignUtils.getFileMd5(file);
            md5s = md5s + md5;
            // The first part is named "file" and later ones "file1", "file2" and so on.
            if (i == 0) {
                builder.addFile("file", file.getName(), file);
            } else {
                builder.addFile("file" + i, file.getName(), file);
            }
        }

        JSONObject jsonObject = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stringJson = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(stringJson);
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//随机数
        String timestamp1 = TimeUtils.getStamp10();//当前时间戳
        String str = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp1;
        String signture = HMACSHA1.encryptSHA1(str);//加密
        builder
                .url(AppValue.APP_URL + "Api/Social/uploadSocialVideo")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timestamp1)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", signture)
                .addParams("tips", md5)
                .build()
                .execute(new StringCallback() {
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

    String images = "";
    /**
     * Picture metadata aligned index by index with selectList; sent as the images field of the
     * publish body.
     */
    JSONArray jsonImages = new JSONArray();
    List<String> idsList = new ArrayList<>();
    List<String> urlsList = new ArrayList<>();
    ArrayList<String> imagesSelect = new ArrayList<>();
    ArrayList<String> imagesEditBack = new ArrayList<>();
    ArrayList<String> videoList = new ArrayList<>();

    /**
     * Publishes the post. Only fields with values are included, apart from find_type, which is
     * always sent. The body is then signed the same way as the other requests and posted; the
     * callbacks send codes 4 and 5.
     */
    public void postHttpSpread() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("find_type", find_type);
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(video_id)) {
                jsonObject.put("video_id", video_id);
                jsonObject.put("video", video);
            }
            if (!TextUtils.isEmpty(music)) {
                jsonObject.put("music", music);
            }
            // Address and coordinate go together, and both are skipped when address is empty or
            // the text "null".
            if (!TextUtils.isEmpty(address) && !address.equals("null")) {
                jsonObject.put("address", address);
                jsonObject.put("coordinate", coordinate);
            }
            // "[]" is the text of an empty JSONArray. Otherwise the images go as one JSON string,
            // not a nested array, with escaped slashes restored.
            if (!jsonImages.toString().equals("[]")) {
                jsonObject.put("images", jsonImages.toString().replace("\\/", "/"));
            }
            if (!TextUtils.isEmpty(wanted_labels)) {
                jsonObject.put("wanted_labels", wanted_labels);
            }
            if (!TextUtils.isEmpty(wanted_house_position)) {
                jsonObject.put("wanted_house_position", wanted_house_position);
                jsonObject.put("wanted_house_hotid", wanted_house_hotid);
            }
            if (!TextUtils.isEmpty(wanted_house_rent_type)) {
                jsonObject.put("wanted_house_rent_type", wanted_house_rent_type);
            }
            if (!TextUtils.isEmpty(wanted_house_rent_hmoney)) {
                jsonObject.put("wanted_house_rent_hmoney", wanted_house_rent_hmoney);
            }
            if (!TextUtils.isEmpty(wanted_house_rent_lmoney)) {
                jsonObject.put("wanted_house_rent_lmoney", wanted_house_rent_lmoney);
            }
            if (!TextUtils.isEmpty(hid)) {
                jsonObject.put("hid", hid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String stringJson = new Gson().toJson(jsonObject);
        String rawString = SignUtils.getAscOrderStringByJson(stringJson);//排序
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);//随机数
        String timestamp = TimeUtils.getStamp10();//当前时间戳
        final String str = "rawString=" + rawString + "&nonce=" + nonce
                + "&timestamp=" + timestamp;
        String signture = HMACSHA1.encryptSHA1(str);//加密
        try {
            jsonObject.put("signture", signture);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("nonce", nonce);
            jsonObject.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The replace turns every \/ escape in the serialized body back into a plain slash.
        String data = jsonObject.toString().replace("\\/", "/");
        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/addRoommateNew")
                .addHeader("Accept-Language", "zh")
                .addHeader("Version", "2.0.6")
                .addHeader("Platform", "android")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(data)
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
                             public void onResponse(String response, int id) {
                                 Message msg = Message.obtain();
                                 msg.what = 5;
                                 msg.obj = response;
                                 mHandler.sendMessage(msg);
                             }
                         }
                );
    }

    //    地址信息
    String areaID = "";
    String areaName = "";
    String cityID = "";
    String cityName = "";
    String provinceID = "";
    String provinceName = "";
}
