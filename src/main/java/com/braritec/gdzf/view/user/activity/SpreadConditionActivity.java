/*
 * Builds and publishes a post made of text, a topic, an optional address and either up to nine
 * images or one video. Images go out to an editing screen. Each edited image then arrives back
 * through EventBus as its own event, is added to the grid (selectList) and gets a metadata object
 * in jsonImages. A finish event re-sorts both lists by position. A chosen video is compressed,
 * uploaded, and its returned id and url are kept for publishing. Every network callback posts a
 * what-coded Message to mHandler, which updates the UI. EventBus registration opened in onCreate
 * is closed in onDestroy, which also deletes the compressed video files.
 */
package com.braritec.gdzf.view.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltador.nqd.base.actionbar.ActionBarStyle;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.nanchen.compresshelper.CompressHelper;
import com.braritec.gdzf.AppManager;
import com.braritec.gdzf.AppValue;
import com.braritec.gdzf.R;
import com.braritec.gdzf.base.BaseActivity;
import com.braritec.gdzf.utils.ClickUtils;
import com.braritec.gdzf.utils.DeleteFileUtil;
import com.braritec.gdzf.utils.FullyGridLayoutManager;
import com.braritec.gdzf.utils.HMACSHA1;
import com.braritec.gdzf.utils.SignUtils;
import com.braritec.gdzf.utils.TimeUtils;
import com.braritec.gdzf.view.Bean.ImagesBean;
import com.braritec.gdzf.view.Bean.VedioBean;
import com.braritec.gdzf.view.httpresult.BaseResult;
import com.braritec.gdzf.view.user.adapter.DragListener;
import com.braritec.gdzf.view.user.adapter.GridImageAdapter;
import com.braritec.gdzf.view.user.dialog.ChoosePicOrVedioDialog;
import com.braritec.gdzf.view.user.manager.AccountManager;
import com.braritec.gdzf.view.user.message.MessageAddTopicBack;
import com.braritec.gdzf.view.user.message.MessageChoosePicOrVedio5;
import com.braritec.gdzf.view.user.message.MessageEditPicBack;
import com.braritec.gdzf.view.user.message.MessageGetMusic;
import com.braritec.gdzf.view.user.message.MessageGetPicFinish;
import com.braritec.gdzf.view.user.message.MessageMusicRefresh;
import com.braritec.gdzf.view.user.message.MessagePicSelect;
import com.braritec.gdzf.view.user.message.MessageSelectAddressBack;
import com.braritec.gdzf.view.user.message.MessageSpreadSuccess;
import com.braritec.gdzf.view.user.message.MessageTopciSelectBack;
import com.braritec.gdzf.view.user.message.MessageTopicSelectBack;
import com.braritec.gdzf.view.user.message.MessageVedioBack;
import com.vincent.Util;
import com.vincent.videocompressor.VideoCompress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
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

public class SpreadConditionActivity extends BaseActivity {

    ImageView imageBack;
    ImageView imageAddPic, imageAddVedio;
    TextView tvSpread;
    TextView tvTopic, tvAddress;
    LinearLayout llSelect, llShow;
    EditText etContent;
    RecyclerView recyclerView;
    /**
     * Items shown in the grid. It holds the images added by getPics or, after a video pick,
     * exactly the one video. Its size drives both the publish check and the 9 - size limit given
     * to the image picker.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Raw picker result for request 118; it is only read to collect file paths for the editor
     * screen.
     */
    private List<LocalMedia> selectListBack = new ArrayList<>();
    /**
     * One metadata object per image, in the same index order as the grid. Delete listeners remove
     * entries by index. postHttpSpread sends the array as the "images" string, and choosing a
     * video resets it to empty.
     */
    JSONArray jsonImages = new JSONArray();
    /**
     * Ids and urls split from the comma-separated image upload response; index i of each list is
     * written onto jsonImages entry i.
     */
    List<String> idsList = new ArrayList<>();
    List<String> urlsList = new ArrayList<>();
    /**
     * Paths handed to ShowEditePicActivity under the "pics" extra.
     */
    ArrayList<String> imagesSelect = new ArrayList<>();
    /**
     * Image paths reported back per image; kept index-aligned with jsonImages by the getPics
     * delete listener.
     */
    ArrayList<String> imagesEditBack = new ArrayList<>();
    /**
     * Original (uncompressed) path of the chosen video; getPicFinish uploads this list when the
     * last pick was a video.
     */
    ArrayList<String> videoList = new ArrayList<>();
    /**
     * Every compressed output file created here; onDestroy deletes each one.
     */
    List<String> vedioAllList = new ArrayList<>();
    String content = "";
    /**
     * Required before publishing. It comes from the launching intent or from any of the three
     * topic events.
     */
    String topic_id = "";
    /**
     * Filled by a successful video upload (handler case 3) or by MessageVedioBack, and cleared
     * when the video is deleted from the grid; postHttpSpread sends both only when video_id is
     * non-empty.
     */
    String video_id = "";
    String video = "";
    /**
     * Music id sent on publish; musicShowUrl below is only passed to the preview screen.
     */
    String music = "";
    /**
     * Placeholder label. While address still equals it, postHttpSpread omits both address and
     * coordinate.
     */
    String address = "不显示小区";
    String coordinate = "";

    String images = "";

    /**
     * Start from the app-wide location and are replaced by a chosen address; joined as "lon,lat"
     * into coordinate on each publish click.
     */
    String lat = "";
    String lon = "";
    String topic = "";

    /**
     * Timestamps around video compression, used only for the timing lines written to the log file.
     */
    long startTime = 0;
    long endTime = 0;
    String musicShowUrl = ""; //点击跳转
    /**
     * True when the latest pick was images; getPicFinish branches on it to either rebuild the
     * image grid or upload the video.
     */
    boolean isPic = true;
    ChoosePicOrVedioDialog choosePicOrVedioDialog = new ChoosePicOrVedioDialog();

    /**
     * Builds the views, seeds location and topic from app state and intent extras, and subscribes
     * to EventBus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_condition);
        // Views must exist before the topic extra is written into tvTopic below.
        initView();
        lat = AppValue.latitude;

        lon = AppValue.longitude;
        selectList.clear();
        Intent intent = getIntent();
        // Either extra may be absent (null). A null topic leaves the label unchanged, and a null
        // topic_id fails the TextUtils.isEmpty check at publish time.
        topic = intent.getStringExtra("topic");
        topic_id = intent.getStringExtra("topic_id");
        if (!TextUtils.isEmpty(topic)) {
            tvTopic.setText(topic);
        }
        // On API 23+ storage access is requested at runtime with request code 1. onCreate does not
        // wait for the answer and carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        // Needed for every @Subscribe method in this class to receive events; paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        imageBack = findViewById(R.id.image_back_spread_condition);
        llSelect = findViewById(R.id.ll_select_topic_spread);
        llShow = findViewById(R.id.ll_show_spread);
        imageAddPic = findViewById(R.id.image_pic_add_spread_condition);
        imageAddVedio = findViewById(R.id.image_vedio_add_spread_condition);
        tvSpread = findViewById(R.id.tv_spread_spread_condition);
        tvTopic = findViewById(R.id.tv_topic_spread_condition);

        etContent = findViewById(R.id.et_content_spread_condition);
        etContent.requestFocus();
        tvAddress = findViewById(R.id.tv_address_spread_condition);
        recyclerView = findViewById(R.id.recycle_spread_condition);
        // Four thumbnails per row, vertical scrolling.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The first adapter has no list. Each later pick replaces it with a new adapter bound to
        // the current selectList.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        recyclerView.setAdapter(adapter);
        imageAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPic = true;
                // Only the free slots are offered, e.g. 3 images already in the grid gives a
                // picker limit of 9 - 3 = 6.
                takePic(9 - selectList.size());
            }
        });
        imageAddVedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeVedio();
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpreadConditionActivity.this, SelectTopicActivity.class);
                startActivity(intent);
            }
        });
        llShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpreadConditionActivity.this, SelectAddressActivity.class);
                // The current address (or the placeholder) is passed along; the chosen one comes
                // back through MessageSelectAddressBack.
                intent.putExtra("address", address);
                startActivity(intent);
            }
        });
        tvSpread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content may be empty; it is only trimmed here and omitted from the request when
                // blank.
                content = etContent.getText().toString().trim();
                // Rebuilt on every click from the latest lon/lat, e.g. lon "113.2" and lat "23.1"
                // give "113.2,23.1".
                coordinate = lon + "," + lat;
                // Checks run in order: at least one grid item (a single video also counts), then a
                // topic id, and only then the request.
                if (selectList.size() == 0) {
                    Toast.makeText(SpreadConditionActivity.this, "至少上传一张图片", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(topic_id)) {
                        Toast.makeText(SpreadConditionActivity.this, "请选择话题类型", Toast.LENGTH_SHORT).show();
                    } else {
                        postHttpSpread();
                    }

                }

            }
        });
    }

    /**
     * Stores the music URL only for the preview screen; it is not part of the publish body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusic(MessageGetMusic music) {
        musicShowUrl = music.getMusicUrl();
    }
    /**
     * First of three topic events; each sets topic_id and the visible topic label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTopic(MessageTopciSelectBack back) {
        topic_id = back.getId();
        tvTopic.setText(back.getTopic());
    }
    /**
     * Handles the picture-or-video dialog choice. If the grid already has items, the image picker
     * opens with the remaining slots whatever the type. On an empty grid, type "1" opens the image
     * picker, "2" the video picker, and any other value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePicVideo(MessageChoosePicOrVedio5 vedio) {
        if (selectList.size() != 0) {
            int PicSize = selectList.size();
            isPic = true;
            takePic(9 - PicSize);

        } else {
            String type = vedio.getType();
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

    /**
     * Lets another screen supply an already uploaded video url and id for publishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoBack(MessageVedioBack back) {
        video = back.getVideo();
        video_id = back.getVideo_id();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMusic(MessageMusicRefresh refresh) {
        music = refresh.getId();
    }

    /**
     * Receives one edited image per event. A negative position marks the end of the batch and only
     * hides the progress dialog. Otherwise it appends the image to the grid and rebuilds the
     * adapter with fresh listeners. It then appends a metadata object to jsonImages built from the
     * event fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPics(MessagePicSelect select) throws JSONException {
        int position = select.getPosition();
        if (position < 0) {
            hideProgress();
            return;
        }
        String imagePath = select.getImagePath();
        String imageLocateUrl = select.getImageLocateUrl();

        // Kept in the same index order as jsonImages so both can be removed together by grid
        // position.
        imagesEditBack.add(imagePath);

        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(imageLocateUrl);
        // Position is stored so getPicFinish can restore the editor's order once all images have
        // arrived.
        localMedia.setPosition(position);
        selectList.add(localMedia);

        // A new adapter is created for each image so its listeners act on the current lists; the
        // limit stays at 9.
        adapter = new GridImageAdapter(SpreadConditionActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // Removing the same index from both lists keeps them aligned with the grid, e.g.
                // deleting item 1 of [a,b,c] leaves [a,c] in each.
                jsonImages.remove(position);
                imagesEditBack.remove(position);
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // The preview receives the music URL and all image metadata as one JSON string,
                // plus the current video value as both video fields.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("music", musicShowUrl);
                    jsonObject.put("images", jsonImages);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(SpreadConditionActivity.this, VedioPicsShowActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("strImages", jsonObject.toString());
                intent.putExtra("video_cut", video);
                intent.putExtra("video_url", video);
                startActivity(intent);
            }
        });

        /**
         * 拖拽或交换监听
         */
        adapter.setItemLongClickListener((holder, position1, v) -> {
            //如果item不是最后一个，则执行拖拽
            needScaleBig = true;
            needScaleSmall = true;
            // Every item may be dragged while there are fewer than nine. At exactly nine the last
            // layout position cannot be dragged, e.g. size 9 and holder position 8 does nothing.
            int size = adapter.getData().size();
            if (size != 9) {
                mItemTouchHelper.startDrag(holder);
                return;
            }
            if (holder.getLayoutPosition() != size - 1) {
                mItemTouchHelper.startDrag(holder);
            }
        });

        // Drag is allowed in all four directions when the layout manager is a GridLayoutManager,
        // and only up and down otherwise. Swipe flags are 0, so swiping is off.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                /*
                 * 智能判断 拖拽样式
                 */
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            // Accepts every move; neither selectList nor jsonImages is reordered in this callback.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // After a drag ends, the item's background is reset to transparent (color 0).
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(0);
            }
        });
        //定制顺序
        JSONObject jsonObject = new JSONObject();
        // images_order holds the grid position, and getPicFinish sorts on it. images_id and
        // images_url start with the event's values and can be overwritten by the upload response
        // in handler case 1.
        jsonObject.put("images_ratio", select.getImages_ratio());
        jsonObject.put("images_order", select.getPosition());
        jsonObject.put("images_id", select.getImageId());
        jsonObject.put("images_url", select.getImagePath());
        //语音
        jsonObject.put("voice_id", select.getVoice_id());
        jsonObject.put("voice_url", select.getVoice_url());
        jsonObject.put("voice_x", select.getVoice_x());
        jsonObject.put("voice_y", select.getVoice_y());
        jsonObject.put("voice_duration", select.getVoice_duration());
        jsonObject.put("label", select.getJsonArray());

        // Entries are appended in arrival order, which may differ from position order until
        // getPicFinish sorts them.
        jsonImages.put(jsonObject);
    }

    /**
     * Set to true at the start of each long-press drag.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    private boolean isUpward;
    private DragListener mDragListener;

    /**
     * Clears the drag listener's delete and drag states when a listener is set, and resets
     * isUpward.
     */
    private void resetState() {
        if (mDragListener != null) {
            mDragListener.deleteState(false);
            mDragListener.dragState(false);
        }
        isUpward = false;
    }

    private ItemTouchHelper mItemTouchHelper;

    /**
     * Runs when the editor finishes a batch. For images it sorts selectList by position, rebuilds
     * the adapter, and then sorts jsonImages by images_order so both lists share one order. For a
     * video pick it uploads the original video path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPicFinish(MessageGetPicFinish finish) {
        //重新构建图片列表
        if (isPic) {
           /*
           按照position排序*/
            Collections.sort(selectList, new Comparator<LocalMedia>() {
                @Override
                public int compare(LocalMedia o1, LocalMedia o2) {
                    // Ascending by position, e.g. images arriving with positions 2, 0, 1 end up in
                    // order 0, 1, 2.
                    int i = o1.getPosition();
                    int j = o2.getPosition();
                    if (i > j) {
                        return 1;
                    } else if (i == j) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            adapter = new GridImageAdapter(SpreadConditionActivity.this, onAddPicClickListener);
            adapter.setList(selectList);
            adapter.setSelectMax(9);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDelete(int position) {
                    // This delete listener does not touch imagesEditBack. It posts the updated
                    // array as MessageEditPicBack so subscribers see the current image set.
                    jsonImages.remove(position);
                    MessageEditPicBack back = new MessageEditPicBack();
                    back.setImages(jsonImages);
                    EventBus.getDefault().post(back);
                }
            });
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("music", musicShowUrl);
                        jsonObject.put("images", jsonImages);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(SpreadConditionActivity.this, VedioPicsShowActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("strImages", jsonObject.toString());
                    // Video fields are sent empty here, unlike the getPics listener, which passes
                    // the current video.
                    intent.putExtra("video_cut", "");
                    intent.putExtra("video_url", "");
                    startActivity(intent);
                }
            });
            //重新构建jsonObject
            List<JSONObject> list = new ArrayList<>();

            // JSONArray cannot be sorted in place, so its objects are copied to a List first.
            for (int i = 0; i < jsonImages.length(); i++) {
                try {
                    JSONObject object = jsonImages.getJSONObject(i);
                    list.add(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //根据order排序
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    int i = 0;
                    int j = 0;
                    try {
                        // getString returns a stored number as text, e.g. 3 becomes "3" and parses
                        // back to 3. If the key is missing, the JSONException is caught and both
                        // values stay 0, so that pair compares equal.
                        i = Integer.parseInt(o1.getString("images_order"));
                        j = Integer.parseInt(o2.getString("images_order"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (i > j) {
                        return 1;
                    } else if (i == j) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            // The field is replaced with a new sorted array. Listeners read the field when they
            // run, so they use this new array.
            jsonImages = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = list.get(i);
                jsonImages.put(object);
            }

        } else {
            // When the last pick was a video, the original file in videoList is uploaded; results
            // arrive as handler codes 2 and 3.
            postHttpUploadVedio(videoList);
        }

    }

    /**
     * Replaces the placeholder address and the location, so the next publish sends address and
     * coordinate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddress(MessageSelectAddressBack back) {
        address = back.getAddress();
        lat = back.getLat();
        lon = back.getLon();
        tvAddress.setText(address);
    }

    /**
     * Second topic event; only topic_id and the label change, and the topic field is left as it
     * was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTopic(MessageTopicSelectBack back) {
        topic_id = back.getTopic_id();
        String topic = back.getTopic();
        tvTopic.setText(topic);
    }

    /**
     * Third topic event; it also updates the topic field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTopic(MessageAddTopicBack back) {
        topic_id = back.getId();
        topic = back.getTopic();
        tvTopic.setText(topic);
    }

    /**
     * Unregisters from EventBus, deletes each compressed video recorded in vedioAllList, and
     * clears the picker's cache directory.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        int size = vedioAllList.size();
        for (int i = 0; i < size; i++) {
            DeleteFileUtil.deleteFile(vedioAllList.get(i));
        }
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @NotNull
    @Override
    public ActionBarStyle setActionBarStyle() {
        // The screen supplies its own back button and header, so no action bar is used.
        return ActionBarStyle.NONE;
    }

    GridImageAdapter adapter;

    /**
     * Tapping the grid's add tile is throttled by ClickUtils and requires login, otherwise
     * LoginActivity opens. An empty grid shows the picture-or-video dialog, whose choice arrives
     * as MessageChoosePicOrVedio5. A non-empty grid goes straight to the image picker with the
     * remaining slots.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {


        @Override
        public void onAddPicClick() {
            if (ClickUtils.isClickAllowed()) {
                if (AccountManager.INSTANCE.isLogin()) {
                    //弹窗选择  照片  视频
                    if (selectList.size() == 0) {
                        // Both branches show the dialog with type "news"; the else branch first
                        // recreates it when the field is null.
                        if (choosePicOrVedioDialog != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "news");
                            choosePicOrVedioDialog.setArguments(bundle);
                            choosePicOrVedioDialog.show(getSupportFragmentManager(), "choose");
                        } else {
                            choosePicOrVedioDialog = new ChoosePicOrVedioDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "news");
                            choosePicOrVedioDialog.setArguments(bundle);
                            choosePicOrVedioDialog.show(getSupportFragmentManager(), "choose");
                        }
                    } else {
                        int PicSize = selectList.size();
                        isPic = true;
                        takePic(9 - PicSize);

                    }


                } else {
                    Intent intent = new Intent(SpreadConditionActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }

        }
    };


    /**
     * Only RESULT_OK results are handled. Request 118 returns images and 119 returns a video,
     * matching the codes used in takePic and takeVedio.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 118:
                    // 图片选择结果回调
                    selectListBack = PictureSelector.obtainMultipleResult(data);
                    imagesSelect = new ArrayList<>();

                    for (LocalMedia media : selectListBack) {
                        Log.i("图片-----》", media.getPath());
                        imagesSelect.add(media.getPath());
                    }

                    Intent intent = new Intent(this, ShowEditePicActivity.class);
                    intent.putStringArrayListExtra("pics", imagesSelect);
                    intent.putExtra("type", "news");
                    startActivity(intent);
                    break;
                case 119:
                    // 视频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);

                    // Duration is in milliseconds, so 20000 is the 20-second limit in the toast,
                    // e.g. 25000 shows the toast and empties the pick.
                    if (selectList.get(0).getDuration() > 20000) {
                        Toast.makeText(this, "上传视频不能大于20秒", Toast.LENGTH_SHORT).show();
                        selectList.clear();
                    } else {
                        // Progress stays visible until compression fails or the upload callback
                        // reaches the handler.
                        showProgress();
                        // A video post carries no images, so image metadata and edited paths are
                        // discarded.
                        jsonImages = new JSONArray();
                        imagesEditBack.clear();
                        adapter = new GridImageAdapter(SpreadConditionActivity.this, onAddPicClickListener);
                        adapter.setList(selectList);
                        // The grid is limited to one item while it shows a video.
                        adapter.setSelectMax(1);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View v) {
                                Intent intent = new Intent(SpreadConditionActivity.this, VedioStartActivity.class);
                                intent.putExtra("videoLocateUrl", selectList.get(0).getPath());
                                startActivity(intent);
                            }
                        });
                        adapter.setOnItemDeleteLisenter(new GridImageAdapter.OnItemDeleteListener() {
                            @Override
                            public void onItemDelete(int position) {
                                // Clearing both fields makes postHttpSpread omit the video.
                                video = "";
                                video_id = "";
                            }
                        });
                        videoList.clear();
                        videoList.add(selectList.get(0).getPath());

                        ArrayList<String> vedios = new ArrayList<>();
                        // Output goes to the public Downloads directory, named out_VID_ plus the
                        // current time in yyyyMMdd_HHmmss form and ".mp4".
                        String file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                                + File.separator + "out_VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";

                        // Compression runs asynchronously. onSuccess uploads the compressed file,
                        // while onFail only hides the progress dialog and keeps the grid item.
                        VideoCompress.compressVideoMedium(selectList.get(0).getPath(), file, new VideoCompress.CompressListener() {

                            @Override
                            public void onStart() {
                                startTime = System.currentTimeMillis();
                                Util.writeFile(SpreadConditionActivity.this, "Start at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                            }

                            @Override
                            public void onSuccess() {
                                String outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                                endTime = System.currentTimeMillis();
                                Util.writeFile(SpreadConditionActivity.this, "End at: " + new SimpleDateFormat("HH:mm:ss", getLocale()).format(new Date()) + "\n");
                                Util.writeFile(SpreadConditionActivity.this, "Total: " + (endTime - startTime) / 1000 + "s" + "\n");

                                // Writes the start, end and total-seconds lines collected above to
                                // the log file.
                                Util.writeFile(SpreadConditionActivity.this);
                                vedios.clear();
                                vedios.add(file);
                                // Recorded so onDestroy can delete the compressed copy.
                                vedioAllList.add(file);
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
                    break;
            }
        }
    }

    @SuppressWarnings("deprecation")
    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getSystemLocale(config) : getSystemLocaleLegacy(config);
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    /**
     * Opens an image-only gallery picker allowing 1 to length picks; the result comes back to
     * onActivityResult with request code 118.
     */
    public void takePic(int length) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_num_style)
                .maxSelectNum(length)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(4, 3)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .isDragFrame(true)// 是否可拖动裁剪框
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(118);//结果回调onActivityResult code
    }

    /**
     * Opens a video-only gallery picker for exactly one video; the result comes back with request
     * code 119.
     */
    public void takeVedio() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_num_style)
                .maxSelectNum(1)// 最大选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(4, 3)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .isDragFrame(true)// 是否可拖动裁剪框
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(119);//结果回调onActivityResult code
    }


    /**
     * 上传图片
     */
    public void postHttpUploadImage(ArrayList<String> images) {
        // An empty list returns before any progress dialog or request. Each image is compressed to
        // at most 1920 high and 1160 wide at quality 100 and added as form field image0, image1
        // and so on. Its MD5 is appended to a running string. Responses go to mHandler as what 0
        // or 1.
        int size = images.size();
        if (size == 0) {
            return;
        }
        showProgress();
        String temp = "";
        PostFormBuilder builder = OkHttpUtils.post();
        for (int i = 0; i < size; i++) {
            File file = new File(images.get(i));
            //压缩图片
            CompressHelper.Builder cb = new CompressHelper.Builder(this);
            cb.setMaxHeight(1920f);
            cb.setMaxWidth(1160f);
            cb.setQuality(100);
            File file1 = cb.build().compressToFile(file);

            String fileMd5 = SignUtils.getFileMd5(file1);
            temp += fileMd5;
            //文件名
            String temStamp = TimeUtils.getStamp10();

            // The file name is the 10-digit timestamp plus ".jpg", so files added within one
            // second share a name but have distinct field names.
            builder.addFile("image" + i, temStamp + ".jpg", file1);

        }
        // tips is the MD5 of all file MD5s joined in order, e.g. files with hashes A and B give
        // MD5(A+B).
        String tips = SignUtils.stringToMd5(temp);

        JSONObject jsonObject = new JSONObject();
        String s = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signature is HMAC-SHA1 over "rawString=...&nonce=...&timestamp=...". rawString is
        // the key-sorted form of {"tips": ...} built by SignUtils, and the nonce is 6 random
        // characters.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String encryptStr2 = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        String str = HMACSHA1.encryptSHA1(encryptStr2);

        builder.url(AppValue.APP_URL + "Api/Social/uploadSocialPhoto")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")//设置语言
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timeStamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", str)
                .addParams("tips", tips)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // what 0 marks a failed image upload; the handler only hides progress.
                Message message = Message.obtain();
                message.what = 0;
                mHandler.sendMessage(message);

            }

            @Override
            public void onResponse(String response, int id) {

                // what 1 carries the response body, whose comma-separated ids and urls are written
                // onto jsonImages.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response;
                mHandler.sendMessage(message);

            }

        });

    }

    /**
     * 上传视频
     */
    public void postHttpUploadVedio(ArrayList<String> images) {
        // An empty list returns without a request. The first file goes in form field "file", and
        // later ones in "file1", "file2" and so on, each under its own file name. Signing follows
        // the image upload, and responses go to mHandler as what 2 (error) or 3 (body).
        int size = images.size();
        if (size == 0) {
            return;
        }
        String temp = "";
        String imageMd5 = "";
        PostFormBuilder builder = OkHttpUtils.post();
        for (int i = 0; i < size; i++) {
            File file1 = new File(images.get(i));

            imageMd5 = SignUtils.getFileMd5(file1);
            temp += imageMd5;

            if (i == 0) {
                builder.addFile("file", file1.getName(), file1);
            } else {
                builder.addFile("file" + i, file1.getName(), file1);
            }
        }
        // 签名只用最后一个文件的md5
        String tips = imageMd5;

        JSONObject jsonObject = new JSONObject();
        String s = String.valueOf(System.currentTimeMillis());
        try {
            jsonObject.put("tips", tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonObject));
        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String encryptStr2 = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        String str = HMACSHA1.encryptSHA1(encryptStr2);

        builder.url(AppValue.APP_URL + "Api/Social/uploadSocialVideo")
                .addHeader("content-type", "application/json;charset=utf-8")
                .addHeader("Accept-Language", "zh")//设置语言
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .addParams("timestamp", timeStamp)
                .addParams("nonce", nonce)
                .addParams("rawString", rawString)
                .addParams("signture", str)
                .addParams("tips", tips)

                .build().execute(new StringCallback() {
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

    /**
     * 发布
     */
    public void postHttpSpread() {
        // Builds the post body. topic_id is always sent; content, video fields, music and
        // address/coordinate are added only when set. address and coordinate are skipped while
        // address holds the placeholder.
        JSONObject jsonMain = new JSONObject();
        try {
            if (!TextUtils.isEmpty(content)) {
                jsonMain.put("content", content);
            }
            jsonMain.put("topic_id", topic_id);
            if (!TextUtils.isEmpty(video_id)) {
                jsonMain.put("video_id", video_id);
                jsonMain.put("video", video);
            }
            if (!TextUtils.isEmpty(music)) {
                jsonMain.put("music", music);

            }
            if (!TextUtils.isEmpty(address) && !address.equals("不显示小区")) {
                jsonMain.put("address", address);
                jsonMain.put("coordinate", coordinate);
            }

            // An empty JSONArray prints as "[]", so image metadata is sent only when at least one
            // entry exists.
            if (!jsonImages.toString().equals("[]")) {
                String s = jsonImages.toString();
                // JSONArray output escapes "/" as "\/", so "a\/b.jpg" becomes "a/b.jpg". The
                // images value is then stored as a string, not a nested array.
                String substring = s.replace("\\/", "/");
                jsonMain.put("images", substring);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature is computed before the signature fields are added, so it covers only the
        // content fields.
        String rawString = SignUtils.getAscOrderStringByJson(new Gson().toJson(jsonMain));

        String nonce = com.braritec.gdzf.utils.TextUtils.getRandString(6);
        String timeStamp = TimeUtils.getStamp10();
        String encryptStr2 = "rawString=" + rawString + "&nonce=" + nonce + "&timestamp=" + timeStamp;
        String str = HMACSHA1.encryptSHA1(encryptStr2);
        try {
            jsonMain.put("signture", str);
            jsonMain.put("timestamp", timeStamp);
            jsonMain.put("nonce", nonce);
            jsonMain.put("rawString", rawString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Escaped slashes are undone again on the final body text, the same as for the images
        // string.
        String body = jsonMain.toString().replace("\\/", "/");

        OkHttpUtils.postString()
                .url(AppValue.APP_URL + "Api/Social/addNew")
                .addHeader("Accept-Language", "zh")//设置语言
                .addHeader("Version", "2.2.8")
                .addHeader("Platform", "android")
                .addHeader("app-cate", "2")
                .addHeader("token", AccountManager.INSTANCE.getToken())
                .addHeader("ukey", AccountManager.INSTANCE.getUKey())
                .content(body)
                .mediaType(MediaType.parse("application/json;charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message message = Message.obtain();
                // what 4 marks a failed publish; the handler only hides progress.
                message.what = 4;
                mHandler.sendMessage(message);

            }

            @Override
            public void onResponse(String response, int id) {
                Message message = Message.obtain();
                message.what = 5;
                message.obj = response;
                mHandler.sendMessage(message);
            }
        });

    }
    Gson gson = new Gson();
    /**
     * Receives messages from all three request callbacks and runs them on the thread that created
     * the activity. Codes: 0 and 1 are the image upload error and response, 2 and 3 the video
     * upload error and response, 4 and 5 the publish error and response.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    // The body is parsed only when AppManager.checkJson accepts it; progress is
                    // hidden either way.
                    if (AppManager.checkJson(SpreadConditionActivity.this, msg.obj.toString())) {
                        ImagesBean bean = gson.fromJson(msg.obj.toString(), ImagesBean.class);
                        String id = bean.getData().getAid();
                        String url = bean.getData().getUrl();
                        int length = id.length();
                        int lengthUrl = url.length();
                        StringBuffer temp = new StringBuffer();

                        // 按逗号拆分返回的id和url
                        for (int i = 0; i < length; i++) {
                            char s = id.charAt(i);
                            if (s != ',') {
                                temp.append(s);
                                if (i == length - 1) {
                                    idsList.add(temp.toString());
                                }
                            } else {
                                idsList.add(temp.toString());
                                temp.setLength(0);
                            }


                        }
                        StringBuffer temp2 = new StringBuffer();
                        // Same split for the url string, giving urlsList entries in the same order
                        // as the ids.
                        for (int i = 0; i < lengthUrl; i++) {
                            char s = url.charAt(i);
                            if (s != ',') {
                                temp2.append(s);
                                if (i == lengthUrl - 1) {
                                    urlsList.add(temp2.toString());
                                }
                            } else {
                                urlsList.add(temp2.toString());
                                temp2.setLength(0);
                            }

                        }

                        // The id and url at index i are written onto jsonImages entry i, so the
                        // response order must match the grid order.
                        for (int i = 0; i < idsList.size(); i++) {
                            try {
                                jsonImages.getJSONObject(i).put("images_id", idsList.get(i));
                                jsonImages.getJSONObject(i).put("images_url", urlsList.get(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    hideProgress();

                    break;
                case 2:
                    // A failed video upload empties the grid and the stored video path.
                    selectList.clear();
                    adapter.notifyDataSetChanged();
                    videoList.clear();
                    hideProgress();

                    break;
                case 3:
                    if (AppManager.checkJson(SpreadConditionActivity.this, msg.obj.toString())) {
                        VedioBean bean = gson.fromJson(msg.obj.toString(), VedioBean.class);
                        // Only code 1 keeps the uploaded url and id for publishing; any other code
                        // clears the grid just like an upload error.
                        if (bean.getCode() == 1) {
                            video = bean.getData().getUrl();
                            video_id = bean.getData().getAid();
                        } else {
                            selectList.clear();
                            adapter.notifyDataSetChanged();
                            videoList.clear();
                        }
                    }

                    hideProgress();
                    break;
                case 4:
                    hideProgress();

                    break;
                case 5:
                    // The server message is always shown as a toast. On code 1,
                    // MessageSpreadSuccess is posted and the screen closes.
                    BaseResult baseResult = gson.fromJson(msg.obj.toString(), BaseResult.class);
                    Toast.makeText(SpreadConditionActivity.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
                    if (baseResult.getCode() == 1) {
                        MessageSpreadSuccess success = new MessageSpreadSuccess();
                        EventBus.getDefault().post(success);
                        finish();
                    }
                    hideProgress();
                    break;
            }
        }
    };
}
